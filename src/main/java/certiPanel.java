import de.oelkers.sim.certiAnswer;
import de.oelkers.sim.certiQuestion;
import de.oelkers.mysql.sapquestion;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;

/**
 * the center panel together with toggle and navi button definition.
 */
class certiPanel extends drawJPanel implements ItemListener {
	sapquestion sapQuestion = null;
	int questionCount = 0;
	int aktIndex = 0;
	certiQuestion aktQuestion = null; // the current question with its answer choices
	boolean input = true;
	/**
	 * Static, so every certiPanel shares this flag; calling setAnalyeOption on one panel changes
	 * how all of them paint answers.
	 */
	public static boolean solveAfterExam = false;

	private JScrollPane naviScroll = null;
	private naviPanel naviPane = null;
	private boolean naviVisible = false;
	ArrayList<certiQuestion> arrQuestion = null;
	/**
	 * Kept in the same order as aktQuestion's answers; itemStateChanged finds a button's answer by
	 * its position in this list.
	 */
	ArrayList<JToggleButton> arrToggleButtonList = new ArrayList<JToggleButton>(); // holds the checkboxes for the answers 

	/**
	 * constructor takes the sapquestion object to get all the data from DB.
	 *  
	 * @param sapQuestion
	 */
	public certiPanel(sapquestion sapQuestion) {
		super(Color.WHITE);
		this.sapQuestion = sapQuestion;
		arrQuestion = sapQuestion.getQuestionList();
		questionCount = arrQuestion.size();
		// Loads question 0 before naviPane exists, so the question list must not be empty or
		// get(0) throws.
		getContent();
		// Null layout: the answer buttons and the navi scroll pane are placed by hand with
		// setBounds in drawAnswers and toggleNavi.
		setLayout(null);
		naviPane = new naviPanel(sapQuestion, this);
		naviScroll = new JScrollPane(naviPane, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,  JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		naviScroll.setPreferredSize(new Dimension(100, 100));
	}

	/**
	 * switch the navigation panel visibility.
	 */	
	public void toggleNavi() {
		if (naviVisible) {
			remove(naviScroll);
			naviVisible = false;
		} else {
			add(naviScroll);
			naviVisible = true;
			// Places the navi pane 200 px in from the bottom-right corner at 150x150; on an
			// 800x600 panel it sits at (600, 400).
			naviScroll.setBounds(getSize().width - 200, getSize().height - 200, 150, 150);
		}
		repaint();
		naviScroll.revalidate();
	}
	
	public void getContent() {
		// aktIndex must be within 0..questionCount-1; setIndex passes its value through unchecked.
		aktQuestion = arrQuestion.get(aktIndex);
		createCheckboxAnswers();
	}
	
	/**
	 * configure if the answers are marked in blue or not
	 * 
	 * @param option
	 */
	public void setAnalyeOption(boolean option) {
		solveAfterExam = option;
	}
	
	public void previous() {
		aktIndex--;
		if (aktIndex < 0) {
			// Wraps around: going back from the first question shows the last.
			aktIndex = questionCount - 1;
		}
		getContent();
	}
	
	public void toggleMark() {
		aktQuestion.toggleMark();
		naviPane.defineButton();
	}

	public void next() {
		aktIndex++;
		if (aktIndex >= questionCount) {
			// Wraps around: going forward from the last question shows the first.
			aktIndex = 0;
		}
		getContent();
	}
	
	public boolean getInputState() {
		return input;
	}
	
	/**
	 * set the current paintscroll index (if somebody clicked in the navi panel)
	 * 
	 * @param index
	 */
	public void setIndex(int index) {
		aktIndex = index;
		getContent();
		repaint();
		revalidate();
	}
	
	public void disableInput() {
		input = false;
		// input is cleared before getContent, so no answer buttons are rebuilt and the review
		// starts at the first question.
		aktIndex = 0;
		getContent();
		repaint();
		if (naviVisible) {
			toggleNavi();
		}
		for (JToggleButton current : arrToggleButtonList) {
			remove(current);
		}
		arrToggleButtonList.clear();
	}
	
	void createCheckboxAnswers() {
		JToggleButton current = null;
		// The previous question's buttons are removed first; otherwise they would stay on the
		// panel next to the new ones.
		for (JToggleButton b : arrToggleButtonList) {
			remove(b);
		}
		arrToggleButtonList.clear();
		if (input) {
			ArrayList<certiAnswer> aktAnswer = aktQuestion.getAnswers();
			// One group per question; only radio buttons join it, so checkboxes stay independent.
			ButtonGroup buttonGroup = new ButtonGroup();
			for (certiAnswer answer : aktAnswer) {
				// Exactly one correct answer gives radio buttons; zero or several give checkboxes.
				if (aktQuestion.nrOfCorrectAnswer() == 1) {
					// create radio button (only one answer possible)
					current = new JRadioButton("", answer.getChoice());
					buttonGroup.add(current);
				} else {
					// create checkbox
					current = new JCheckBox("", answer.getChoice());
				}
				arrToggleButtonList.add(current);
				current.setBackground(Color.WHITE);
				add(current);
				// get action (mouse click)
				current.addItemListener(this);
			}
		}
	}
	
	/**
	 * save checkbox choice. each checkbox has a partner in certiAnswerList (same position) on this special postion 
	 * the 'choice' choice flag is changed.
	 */
	@Override
	public void itemStateChanged(ItemEvent e) {
		// pos counts list positions and must match the answer index.
		int pos = 0;
		ItemSelectable is = e.getItemSelectable();
		for (JToggleButton b : arrToggleButtonList) {
			if (is == b) {
				// found the (position in) the arrList (should be the same position as on the view). 
				if (aktQuestion.nrOfCorrectAnswer() == 1) {
					// only one answer possible: clear all choices and set the new one 
					aktQuestion.clearAllChoices();
				}
				certiAnswer answer = aktQuestion.getAnswers().get(pos);
				answer.switchChoice();
				// Only the first change marks the question attempted and refreshes the navi
				// buttons; later clicks skip the refresh.
				if (! aktQuestion.getAttemted()) {
					aktQuestion.setAttemted();
					naviPane.defineButton();
				}
				break;
			}
			pos++;
		}
	}
	
	int drawInfo(Graphics g, String info, int x, int y) {
		// Info is drawn only in review mode (input off) and only when it is not blank.
		if (! input && info != null && ! info.trim().equals("")) {
			g.setColor(colorInfo);
			// colLength is width / letterWidth, e.g. 800 / 10 = 80 chars. drawMultiLine returns
			// two line heights below the last baseline, so subtracting 2 * lineHeight goes back to
			// that baseline.
			y = drawMultiLine(g, "Info: " + info,  getWidth() / letterWidth, x, y + lineHeight) - 2 * lineHeight;
		}
		return y;
	}
	
	public int drawCategory(Graphics g, int x, int y) {
		g.setColor(Color.BLACK);
		y += 30;
		g.setFont(categoryFont);
		g.drawString("Topic: " + sapQuestion.getCategoryText(aktQuestion.getCategory()), x, y);
		return drawInfo(g, sapQuestion.getCategoryInfo(aktQuestion.getCategory()), x, y + 5);
	}
	
	public int drawQuestion(Graphics g, int x, int y) {
		g.setColor(Color.BLACK);
		g.setFont(questionFont);
		y += 30;
		// Shown 1-based, e.g. "3 of 40".
		g.drawString("" + (aktIndex + 1) + " of " + questionCount, 20, y);
		// question text
		if (! input) {
			g.setColor(Color.RED);
			if (! aktQuestion.solutionOk()) {
				g.drawString("Your answer contains a mistake.", 100, y);
			}
			if (! aktQuestion.questionGotSolution()) {
				g.setFont(categoryFont);
				g.drawString("This Question does not have a consistent solution in the DB yet", getWidth() - 570, getHeight() - 60);
				g.setFont(questionFont);
			}
			g.setColor(Color.BLACK);
			g.drawString("" + sapQuestion.getId() + " / " + aktQuestion.getCategory() + " / " + aktQuestion.getId(), getWidth() - 110, getHeight() - 45);
		}
		y += lineHeight;
		y = drawMultiLine(g, aktQuestion.getText(),  getWidth() / letterWidth, 30, y);
		// Moved back two lines so the info starts right under the question text.
		y = drawInfo(g, aktQuestion.getInfo(), 30, y - ( 2 * lineHeight ));
		g.setColor(Color.BLACK);
		y = (int) (y + lineHeight * 1.5);
		if (! input) {
			if (aktQuestion.nrOfCorrectAnswer() > 1) {
				y += lineHeight / 2;
				g.drawString("Note: There are " + aktQuestion.nrOfCorrectAnswer() + " correct answers.", 30, y);
				y += lineHeight;
			}
		}
		return y;
	}

	int drawMultiLine(Graphics g, String s, int colLength, int x, int y) {
		int actIndex = 0;
		int endIndex = 0;
		// Literal backslash-n sequences in stored text become real line breaks, and each tab
		// becomes eight spaces.
		s = s.replaceAll("\\\\n", "\n").replaceAll("\t", "        ");
		// A line ends at \n or \r\n, whatever the platform's separator. Limit -1 keeps trailing
		// empty lines, so they still advance y.
		String[] arr = s.split("\\r?\\n", -1);
		for (int i = 0; i < arr.length; i++) {
			actIndex = 0;
			endIndex = 0;
			if (arr[i] == null || arr[i].equals("")) {
				y += lineHeight;
			} else {
				for (; (arr[i].length() - actIndex) > 0 && endIndex >= 0; actIndex += endIndex) {
					if (colLength > arr[i].length() - actIndex) {
						endIndex = arr[i].length() - actIndex;
					} else {
						// Breaks after the last blank within colLength, keeping that blank. With
						// colLength 10 and "hello world", the window "hello worl" has its blank at
						// 5, so "hello " is drawn.
						endIndex = arr[i].substring(actIndex, actIndex + colLength).lastIndexOf(" ") + 1;
						if (endIndex == 0) {
							// no blank to break at: cut the word at the line length
							endIndex = Math.max(colLength, 1);
						}
					}
					String linestring = arr[i].substring(actIndex, actIndex + endIndex);
					if (endIndex >= 0) {
						g.drawString(linestring, x, y);
						y += lineHeight;
					}
				}
			}
		}
		// Leaves one blank line below the text.
		return y + lineHeight;
	}
	
	int drawAnswers(Graphics g, int colLength, int x, int y) {
		ArrayList<certiAnswer> aktAnswer = aktQuestion.getAnswers();
		for (int i = 0; i < aktAnswer.size(); i++) {
			if (input) {
				// A 17x17 button sits level with the answer's first text line. There is one button
				// per answer, built only while input is on.
				arrToggleButtonList.get(i).setBounds(x, y - lineHeight + 3, 17, 17);
			} else {
				g.setColor(Color.BLACK);
				if (aktAnswer.get(i).getChoice() ) {
					g.drawString("X", x, y);
				} else {
					g.drawString(" ", x, y);
				}
				// The blue stays set for the text drawn next, so correct answers are shown in
				// blue.
				if (solveAfterExam && aktAnswer.get(i).getState()) { 
					g.setColor(Color.BLUE);
				}
			}
			y = drawMultiLine(g, aktAnswer.get(i).getText(), getWidth() / letterWidth, x + 40, y);
			y = (int) (drawInfo(g, aktAnswer.get(i).getInfo(), x + 40, y - ( 2 * lineHeight )) + (lineHeight * 1.5));
		}
		return y;
	}
	
	/**
	 * paint panel with question and all answers.
	 */	
	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		int qX = 20;
		int qY = drawCategory(g, qX, 0) + lineHeight;
		qY = drawQuestion(g, qX, qY) + lineHeight;
		qY = drawAnswers(g, getWidth() / letterWidth, qX + 30, qY);
		if (aktQuestion.gotPicture()) {
			g.drawImage(aktQuestion.getPicture(), qX + 30, qY + 20, this);
			ImageIcon icon = new ImageIcon(aktQuestion.getPicture());
			// Leaves a 20 px gap above and a 20 px gap below the picture.
			qY += aktQuestion.getPicture().getHeight(null) + 20 + 20;
		}
		// The preferred height follows the drawn content, so an enclosing scroll pane can reach
		// the end.
		setPreferredSize(new Dimension(getSize().width, qY));
	}
}
