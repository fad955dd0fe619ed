package de.oelkers.sim;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * A question (table question) with its answers and picture; in the exam also its mark and whether
 * it was attempted.
 */
public class certiQuestion {
	dbConnection conn = null;
	int questionId = 0;
	int categoryId = 0;
	int nrCorrectAnswer = 0;
	String questionText = "";
	String questionInfo = "";
	Image picture = null;
	ArrayList<certiAnswer> answers = new ArrayList<certiAnswer>();
	boolean mark = false;
	boolean attemted = false;

	public certiQuestion(dbConnection conn) {
		this.conn = conn;
	}

	/**
	 * Loads the question, its answers and its picture.
	 */
	public certiQuestion(int questionId, dbConnection conn) throws SQLException, IOException {
		this(conn);
		ResultSet rs = conn.row("select * from question where question = ?", questionId);
		this.questionId = questionId;
		categoryId = rs.getInt("category");
		nrCorrectAnswer = rs.getInt("no_ok");
		questionText = rs.getString("qtext");
		questionInfo = rs.getString("note");
		byte[] bytes = rs.getBytes("picture");
		if (bytes != null) {
			picture = ImageIO.read(new ByteArrayInputStream(bytes));
		}
		PreparedStatement stmt = conn.perparedStatement("select * from answers where question = ? order by answer");
		stmt.setInt(1, questionId);
		rs = stmt.executeQuery();
		while (rs.next()) {
			certiAnswer answer = new certiAnswer(conn);
			answer.setAnswerId(rs.getInt("answer"));
			answer.setQuestionId(questionId);
			answer.setAnswerText(rs.getString("atext"));
			answer.setAnswerInfo(rs.getString("info"));
			answer.setAnswerState(rs.getBoolean("true_false"));
			answers.add(answer);
		}
	}

	public void setQuestionId(int questionId) { this.questionId = questionId; }
	public int getQuestionId() { return questionId; }
	public void setCategoryId(int categoryId) { this.categoryId = categoryId; }
	public int getCategoryId() { return categoryId; }
	public void setNrCorrectAnswer(int nrCorrectAnswer) { this.nrCorrectAnswer = nrCorrectAnswer; }
	public int getNrCorrectAnswer() { return nrCorrectAnswer; }
	public void setQuestionText(String questionText) { this.questionText = questionText; }
	public String getQuestionText() { return questionText; }
	public void setQuestionInfo(String questionInfo) { this.questionInfo = questionInfo; }
	public String getQuestionInfo() { return questionInfo; }
	public void setPicture(Image picture) { this.picture = picture; }
	public Image getPicture() { return picture; }
	public boolean gotPicture() { return picture != null; }
	public ArrayList<certiAnswer> getAnswers() { return answers; }

	/**
	 * Inserts when the id is 0 and returns the new id; updates otherwise. The picture is stored as
	 * PNG bytes. A failure is printed and the id stays as it was.
	 */
	public int save() {
		try {
			byte[] bytes = null;
			if (picture != null) {
				// ImageIcon waits until an image from Toolkit.getImage or createImage is loaded.
				Image image = new ImageIcon(picture).getImage();
				BufferedImage buffered = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_ARGB);
				buffered.getGraphics().drawImage(image, 0, 0, null);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				ImageIO.write(buffered, "png", out);
				bytes = out.toByteArray();
			}
			questionId = conn.save(questionId,
					"insert into question (category, qtext, note, no_ok, picture) values (?, ?, ?, ?, ?)",
					"update question set category = ?, qtext = ?, note = ?, no_ok = ?, picture = ? where question = ?",
					categoryId, questionText, questionInfo, nrCorrectAnswer, bytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return questionId;
	}

	public static String createTable(dbConnection conn) throws SQLException {
		return dbConnection.create(conn, "create table question (question int auto_increment primary key, category int not null, qtext text, note text, "
				+ "no_ok int not null default 0, picture mediumblob)");
	}

	// exam members
	public int getId() { return questionId; }
	/**
	 * The category id, as the key that sapquestion uses.
	 */
	public String getCategory() { return "" + categoryId; }
	public String getText() { return questionText; }
	public String getInfo() { return questionInfo; }
	public int nrOfCorrectAnswer() { return nrCorrectAnswer; }

	/**
	 * The stored answers agree with the stored number of correct answers, and there is one at least.
	 */
	public boolean questionGotSolution() {
		int correct = 0;
		for (certiAnswer answer : answers) {
			if (answer.getState()) correct++;
		}
		return correct == nrCorrectAnswer && correct > 0;
	}

	/**
	 * Every answer is chosen exactly when it is correct.
	 */
	public boolean solutionOk() {
		for (certiAnswer answer : answers) {
			if (answer.getChoice() != answer.getState()) return false;
		}
		return true;
	}

	public void clearAllChoices() {
		for (certiAnswer answer : answers) {
			if (answer.getChoice()) answer.switchChoice();
		}
	}

	public boolean getMark() { return mark; }
	public void toggleMark() { mark = !mark; }
	public boolean getAttemted() { return attemted; }
	public void setAttemted() { attemted = true; }
}
