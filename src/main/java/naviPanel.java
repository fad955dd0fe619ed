import de.oelkers.sim.certiQuestion;
import de.oelkers.mysql.sapquestion;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

class naviPanel extends drawJPanel implements ActionListener {
	certiPanel parent = null;
	ImageIcon marked = new ImageIcon(this.getClass().getResource("/de/oelkers/icons/marked.png"));
	ArrayList<certiQuestion> arrQuestion = null;

	/**
	 *  Konstruktor
	 *
	 * @param sapQuestion
	 * @param parent
	 */
	public naviPanel(sapquestion sapQuestion, certiPanel parent) {
		super(Color.WHITE);
		this.parent = parent;
		arrQuestion = sapQuestion.getQuestionList();
		defineButton();
	}

//************************************************************************************************/
// AWT Funktionen


	/**
	 * definiert und erstellt das Panel mit den Buttons, ein Button pro Frage
	 */

	public void defineButton() {
		int i = 1;
		// Existing buttons are removed first so that a rebuild after a mark or attempt change does
		// not add duplicates.
		for (Component c : getComponents()) remove(c);
		for (certiQuestion question : arrQuestion) {
			JButton aNewButton = new JButton();
			add(aNewButton);
			if (question.getMark()) {
				aNewButton.setIcon(marked);
			}
			// The label is the 1-based question number. With no action command set, the button
			// reports its label as the command, which actionPerformed parses back.
			aNewButton.setLabel("" + i++);
			aNewButton.setHorizontalTextPosition(SwingConstants.CENTER);
			aNewButton.setVerticalTextPosition(SwingConstants.CENTER);

			aNewButton.setBorder(null);
			if (question.getAttemted())
				aNewButton.setBackground(attemted);
			else
				aNewButton.setBackground(unsolved);
			aNewButton.setBorderPainted(false);
			aNewButton.setMargin(new Insets(0, 0, 0, 0));
			aNewButton.setPreferredSize(new Dimension(27, 27));
			aNewButton.addActionListener(this);
		}
		// Height assumes rows of four buttons at 32 px. A partial last row counts as a row:
		// 10 questions give 3 × 32 = 96, and 1 to 4 give 32.
		setPreferredSize(new Dimension(100, ((arrQuestion.size() + 3) / 4) * 32));
		repaint();
	}

//******************************************************************************************************


	/**
	 * Mausklick
	 * Eine einzelne Frage wird ausgewählt
	 *
	 * @param e
	 */

		public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		parent.setPreferredSize(new Dimension(1000, 1000));
		// Converts the 1-based button label to the 0-based question index.
		parent.setIndex(Integer.parseInt(command) - 1);

	}
}
