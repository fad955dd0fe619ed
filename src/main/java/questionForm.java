/*
 * A Swing panel for editing one certification question and its answers, built from a question
 * object and saved back through it. buildForm turns the question into scrollItem rows in
 * scrollList, with the question's own text and info first and one row per answer after it.
 * paintComponent then draws the labels and places every widget with setBounds on each repaint. The
 * buttons call back into actionPerformed: save writes the question and then each answer under the
 * id the question save returns, "add Answer" appends an empty row, and a row's delete button
 * removes that row and, for a stored answer, its database row.
 */
import de.oelkers.sim.certiAnswer;
import de.oelkers.sim.certiQuestion;
import de.oelkers.sim.dbConnection;
import de.oelkers.traceLog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class questionForm extends JPanel implements ActionListener {

	/**
	 * The question being edited; saveQuestion and a stored-answer delete replace it with a fresh
	 * load from the database.
	 */
	certiQuestion question = null;
	/**
	 * Stays 0 for a question not yet stored; saveQuestion overwrites it with the id returned by
	 * save, so later saves and reloads use the stored id.
	 */
	int questionId = 0;
	JTextField categoryId = null;
	JTextField nrAnswerOk = null;
	JButton saveButton = null;
	JButton newAnswer = null;
	
	dbConnection conn = null;
	GridBagLayout gbl = null;
	
	/**
	 * Index 0 is always the question's row and indexes 1 and up are answers; paintComponent and
	 * saveQuestion both depend on this order.
	 */
	ArrayList<scrollItem> scrollList = new ArrayList<scrollItem>();
	int questionIndex = 0;
	int infoIndex = 1;
	formLayout questionForm = new formLayout();
	
	/**
	 * Starts an empty question filed under the given category number and builds its form at once.
	 */
	public questionForm(dbConnection conn, int categoryNr) {
		this.conn = conn;
		question = new certiQuestion(conn);
		question.setCategoryId(categoryNr);
		buildForm(question);
	}

	/**
	 * Stores only the connection; no widgets are built here and question stays null.
	 */
	public questionForm(dbConnection conn) {
		this.conn = conn;
	}
 	
	/**
	 * Id 0 opens a new empty question, and any other id loads that stored question with its
	 * answers.
	 */
	public questionForm(int questionId, dbConnection conn) {
		this.conn = conn;
		if (questionId != 0) {
			try {
				question = new certiQuestion(questionId, conn);
				this.questionId = questionId;
			} catch (Exception e) {
				e.printStackTrace();
				// no form is built for a question that can't be loaded
				throw new IllegalStateException("can't load question " + questionId + ": " + e.getMessage(), e);
			}
		} else {
			question = new certiQuestion(conn);
		}
		buildForm(question);
	}
	
	/**
	 * Holds only the answer's id; state starts false and both panes start null.
	 */
	class editAnswer {
		int id;
		boolean state;
		JScrollPane text;
		JScrollPane info;
		
		public editAnswer(certiAnswer answer) {
			this.state = false;
			this.text = null;
			this.info = null;
			this.id = answer.getAnswerId();
		}
	}


	/**
	 * The answer argument is not read: an empty row with id 0 is appended, and the next save
	 * stores it as a new answer.
	 */
	public void addAnswer(certiAnswer answer) {
		scrollList.add(new scrollItem(this));
	}
	
	public void buildForm(certiQuestion question) {
		
		// Clearing all children and the list first lets buildForm run again after a save without
		// doubling the widgets.
		for (Component component : getComponents()) {
			remove(component);
		}
		scrollList = new ArrayList<scrollItem>();

		add(categoryId = new JTextField("" + question.getCategoryId(),2));
		// the first entry of scrollList always holds the question itself
		scrollList.add(new scrollItem(this,question));
		
		add(nrAnswerOk = new JTextField("" + question.getNrCorrectAnswer(),2));
		add(saveButton = new JButton("save"));
		saveButton.addActionListener(this);
		add(newAnswer = new JButton("add Answer"));
		newAnswer.addActionListener(this);
 
		// Answer rows follow the question row in the order getAnswers returns them, each with its
		// stored id.
		for (certiAnswer answer: question.getAnswers()) {
			
			traceLog.add(answer.getAnswerInfo());
			
			scrollList.add(new scrollItem(this,answer));
		}
	}
	
	/**
	 * repaint runs paintComponent again, which draws the new picture and widens the preferred size
	 * by its width.
	 */
	public void setPicture(Image picture) {
		question.setPicture(picture);
		repaint();
		revalidate();
	}
	
	/**
	 * Widgets are placed here rather than by a layout manager, so every repaint moves them to
	 * match scrollList. The question text area goes at y 55, the info area at y 150, and the
	 * correct-answer row at y 235.
	 */
	public void paintComponent(Graphics g) {
		int y = 20;
		int x = 20; 
		int p_width = 0;

		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		
		// The picture is drawn at x 640, just right of the 600-pixel text areas.
		if (question.gotPicture()) {
			g.drawImage(question.getPicture(),x + 620, y, this );
			ImageIcon i = new ImageIcon(question.getPicture());
			p_width = question.getPicture().getWidth(null);
		}
		g.setColor(Color.BLACK);
		g.drawString("question Id: " + scrollList.get(questionIndex).getId(), x, y);
		
		g.drawString("category Id:", x + 120, y);
		categoryId.setBounds(x + 200, y - 15, 50, 20);
		
		saveButton.setBounds(x + 400,y - 15, 200, 20);
		y += 25;
		g.drawString("question text:", x, y);
		y += 10;
		scrollList.get(questionIndex).getScrollText().setBounds(x, y, 600, 62);
		scrollList.get(questionIndex).getScrollText().getViewport().getView().setBounds(x, y, 600, 62);
		y += 85;
		g.drawString("question info:", x, y);
		y += 10;
		scrollList.get(questionIndex).getScrollInfo().setBounds(x, y, 600, 62);
		scrollList.get(questionIndex).getScrollInfo().getViewport().getView().setBounds(x, y, 600, 62);
		y+= 85;
		g.drawString("number of correct answers:",x,y);
		nrAnswerOk.setBounds(x + 200, y - 15, 50, 20);
		newAnswer.setBounds(x + 400,y - 15, 200, 20);
		
		// Each answer block takes 100 pixels: 35 before its text area and 65 before its info line.
		// With the first answer, y goes to 270 and its text pane starts at 260.
		for (int index = 1; index < scrollList.size(); index++) {
			y+=35;
			g.drawString("Id: " + scrollList.get(index).getId(), x, y);
			
			scrollList.get(index).getScrollText().setBounds(x + 60, y - 10, 540, 62);
			scrollList.get(index).getScrollText().getViewport().getView().setBounds(x + 60, y - 10, 540, 62);
			
			scrollList.get(index).getCbState().setBounds(x, y + 10, 20, 20);
			scrollList.get(index).getDelButton().setBounds(x + 30, y + 10, 20, 20);
			
			y += 65;
			g.drawString("Info", x, y);

			scrollList.get(index).getScrollInfo().setBounds(x + 60, y - 10, 540, 30);
			scrollList.get(index).getScrollInfo().getViewport().getView().setBounds(x + 60, y - 10, 540, 30);
			
		}
		
		// With no answers y ends at 235, giving a height of 385; two answers give 585. Width is
		// 640 plus any picture width, so an enclosing scroll pane can scroll.
		setPreferredSize(new Dimension(x + 620 + p_width,y + 150));
	}
	
	/**
	 * Only ids above 0 are stored rows and get a delete. The widgets are removed from the panel
	 * and the list unless that delete fails.
	 */
	void delAnswer(scrollItem s_item) {
		
		traceLog.add(((JTextArea)(s_item.getScrollText().getViewport().getView())).getText());
		
		if (s_item.getId() > 0) {
			traceLog.add("Answer Id" + s_item.getId());
			String sql = "delete from answers where answer = " + s_item.getId();
			try {
				conn.execute(sql);
			} catch (Exception e) {
				traceLog.add(sql);
				e.printStackTrace();
				JOptionPane.showMessageDialog(this, "can't delete the answer: " + e.getMessage());
				return;
			}
			// Reloads the question so that its answer list no longer holds the deleted row. A
			// failed reload is only logged, and the widgets are still removed.
			try {
				this.question = new certiQuestion(questionId,conn);
			} catch (Exception e) {
				traceLog.add(sql);
				e.printStackTrace();
			}
			
			traceLog.add(sql);
		}
		
		// Rows with id 0 were never stored, so for them only the widgets go.
		s_item.removeItem();
		scrollList.remove(s_item);
	}
	
	/**
	 * parseInt throws NumberFormatException on a non-numeric category or count before anything is
	 * saved; actionPerformed reports it. The question is saved first so its returned id can be
	 * passed to each answer's save.
	 */
	void saveQuestion() {
		this.question.setQuestionId(questionId);
		this.question.setCategoryId(Integer.parseInt(this.categoryId.getText()));
		this.question.setNrCorrectAnswer(Integer.parseInt(this.nrAnswerOk.getText()));
		this.question.setQuestionText(((JTextArea)(scrollList.get(questionIndex).getScrollText().getViewport().getView())).getText());
		this.question.setQuestionInfo(((JTextArea)(scrollList.get(questionIndex).getScrollInfo().getViewport().getView())).getText());
		
		// The id returned by save becomes questionId, so a new question gets its stored id before
		// any answer is written.
		this.questionId = question.save();
		traceLog.add("save question: " + questionId);
		
		((adminCerti) JFrame.getFrames()[0]).reloadData(nodeWithId.QUESTION, questionId);
		
		certiAnswer answer;
		// Starts at 1 to skip the question's row; each answer keeps its row id, so a new one is
		// saved with id 0.
		for (int index = 1; index < scrollList.size(); index++) {
			traceLog.add("Scrollist: " + scrollList.size() + " Index: " + index);
			answer = new certiAnswer(conn);
			answer.setAnswerId(scrollList.get(index).getId());
			answer.setAnswerText(((JTextArea)(scrollList.get(index).getScrollText().getViewport().getView())).getText());
			answer.setAnswerInfo(((JTextArea)(scrollList.get(index).getScrollInfo().getViewport().getView())).getText());
			answer.setAnswerState(scrollList.get(index).getCbState().isSelected());
			answer.save(questionId);
		}
		
		// Reloads the question so that the following buildForm builds its rows from the stored
		// data rather than from the widgets.
		try {
			this.question = new certiQuestion(questionId,conn);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void actionPerformed(ActionEvent e) {
	
		Object source = e.getSource();
		String command = e.getActionCommand();
		// Commands match the button texts, plus "delete Answer", the command scrollItem gives each
		// row's delete button.
		if (command.equals("save")) {
			try {
				saveQuestion();
				buildForm(this.question);
				saveQuestion();
				buildForm(this.question);
			} catch (NumberFormatException ex) {
				JOptionPane.showMessageDialog(this, "category Id and number of correct answers must be numbers");
			}
		} else {
			if (command.equals("add Answer")) {
				this.addAnswer(new certiAnswer());
			} else {
				if (command.equals("delete Answer")) {
					// The item whose delete button fired is found by identity. The break is needed
					// because delAnswer removes it from scrollList, and going on iterating would
					// throw ConcurrentModificationException.
					for (scrollItem s_item: scrollList) {
						if (source == s_item.getDelButton()) {
							delAnswer(s_item);
							break;
						}
					}
				} else {
					traceLog.add("command: " + command);
				}
			}
		}
		// Runs for every command, so paintComponent places any added or removed widgets.
		revalidate();
		repaint();
	}
	
}
