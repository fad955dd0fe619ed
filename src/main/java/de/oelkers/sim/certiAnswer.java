package de.oelkers.sim;

import java.sql.SQLException;

/**
 * An answer of a question (table answers): its text, info and whether it is correct; in the exam
 * also the participant's choice.
 */
public class certiAnswer {
	dbConnection conn = null;
	int answerId = 0;
	int questionId = 0;
	String answerText = "";
	String answerInfo = "";
	boolean answerState = false;
	boolean choice = false;

	public certiAnswer() {
	}

	public certiAnswer(dbConnection conn) {
		this.conn = conn;
	}

	public void setAnswerId(int answerId) { this.answerId = answerId; }
	public int getAnswerId() { return answerId; }
	public void setQuestionId(int questionId) { this.questionId = questionId; }
	public void setAnswerText(String answerText) { this.answerText = answerText; }
	public String getAnswerText() { return answerText; }
	public void setAnswerInfo(String answerInfo) { this.answerInfo = answerInfo; }
	public String getAnswerInfo() { return answerInfo; }
	public void setAnswerState(boolean answerState) { this.answerState = answerState; }
	public boolean getAnswerState() { return answerState; }

	/**
	 * Inserts when the id is 0, then getAnswerId() gives the new id; updates otherwise.
	 */
	public void save() throws SQLException {
		answerId = conn.save(answerId,
				"insert into answers (question, atext, info, true_false) values (?, ?, ?, ?)",
				"update answers set question = ?, atext = ?, info = ?, true_false = ? where answer = ?",
				questionId, answerText, answerInfo, answerState);
	}

	/**
	 * questionForm's save; a failure is printed.
	 */
	public void save(int questionId) {
		this.questionId = questionId;
		try {
			save();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static String createTable(dbConnection conn) throws SQLException {
		return dbConnection.create(conn, "create table answers (answer int auto_increment primary key, question int not null, atext text, info text, "
				+ "true_false boolean not null default false)");
	}

	// exam members
	public String getText() { return answerText; }
	public String getInfo() { return answerInfo; }
	/**
	 * Whether the answer is stored as correct.
	 */
	public boolean getState() { return answerState; }
	public boolean getChoice() { return choice; }
	public void switchChoice() { choice = !choice; }
}
