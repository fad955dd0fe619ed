/*
 * Creates and adds to a given panel the widgets for one editable entry: a text pane, an info pane
 * and, for answers, a correct-answer check box and a delete button. The panel keeps laying these
 * out; it reads them back through the getters and calls removeItem to take them off. The delete
 * button reports "delete Answer" to the panel, which therefore has to be an ActionListener.
 */
import de.oelkers.sim.certiAnswer;
import de.oelkers.sim.certiQuestion;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class scrollItem {

	/**
	 * 0 marks an entry not yet stored; otherwise it is the answer or question id.
	 */
	int id = 0;
	JCheckBox cb = new JCheckBox();
	JScrollPane spText = null;
	JScrollPane spInfo = null;
	JButton delButton = null;
	String delImage = "/de/oelkers/icons/trash.png"; 
	String delCommand = "delete Answer";
	JPanel sp = null;
	
	

	/**
	 * An empty answer row for a new answer, with id 0.
	 */
	public scrollItem(JPanel sp) {
		this.sp = sp;
		sp.add(spText = scrolledTextArea(""));
		sp.add(spInfo = scrolledTextArea(""));
		sp.add(cb);
		
		delButton = imageButton(delImage,delCommand,sp);
	}
	
	/**
	 * Takes all four widgets off the panel; the panel's own list of items is not changed here.
	 */
	public void removeItem() {
		this.sp.remove(spText);
		this.sp.remove(spInfo);
		this.sp.remove(cb);
		this.sp.remove(delButton);
	}

	JScrollPane scrolledTextArea(String text) {
		JTextArea textArea = new JTextArea(text);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		return new JScrollPane(textArea);
	}
	
	/**
	 * The icon is loaded from the classpath, and the panel is cast to ActionListener, which throws
	 * ClassCastException if it is not one.
	 */
	JButton imageButton(String fileName, String command, JPanel sp) {
		this.sp = sp;
		
		JButton imageButton = new JButton(new ImageIcon( getClass().getResource( fileName ) ) );
		imageButton.setActionCommand(command);
		imageButton.addActionListener( (ActionListener) sp);
		imageButton.setSize(new Dimension( 10, 10));
		imageButton.setBorderPainted(false);
		imageButton.setBorder(null);
		
		sp.add(imageButton);
		
		return imageButton;
	}

	/**
	 * An answer row filled from a stored answer, its check box showing whether the answer is
	 * correct.
	 */
	public scrollItem(JPanel sp, certiAnswer answer) {
		this.sp = sp;
		this.id = answer.getAnswerId();
		this.cb.setSelected(answer.getAnswerState());
		
		sp.add(this.cb);
		sp.add(this.spText = scrolledTextArea(answer.getAnswerText()));
		sp.add(this.spInfo = scrolledTextArea(answer.getAnswerInfo()));
		this.delButton = imageButton(this.delImage,this.delCommand,sp);
	}

	/**
	 * The question's row has only the text and info panes: its check box is never added and
	 * delButton stays null.
	 */
	public scrollItem(JPanel sp, certiQuestion question) {
		this.sp = sp;
		
		this.id = question.getQuestionId();
		sp.add(this.spText = scrolledTextArea(question.getQuestionText()));
		sp.add(this.spInfo = scrolledTextArea(question.getQuestionInfo()));
	
	}

	public JScrollPane getScrollText() {
		return this.spText;
	}
	
	public JScrollPane getScrollInfo() {
		return this.spInfo;
	}

	public JCheckBox getCbState() {
		return this.cb;
	}

	public JButton getDelButton() {
		return this.delButton;
	}

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	
}
