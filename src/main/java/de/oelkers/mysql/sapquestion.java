/*
 * Loads the exam of one simulation in the constructor and scores it later. The type row named like
 * the simulation gives id, title and pass mark, the simulation row selects categories of that type
 * into two maps keyed by category id as text, and only questions of those categories are kept. The
 * result methods read the choices at call time, so they score whatever was chosen since loading. A
 * failure while loading is printed and leaves the fields as far as they got.
 */
package de.oelkers.mysql;

import de.oelkers.sim.certiQuestion;
import de.oelkers.sim.dbConnection;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The exam of one simulation: the type whose name is the simulation's name, the categories of the
 * simulation, their questions with answers and pictures, and the score of the choices made.
 */
public class sapquestion {
	String name = null;
	String title = null;
	int id = 0;
	int percentToPass = 0;
	Map<String,String> categoryText = new HashMap<String,String>();
	Map<String,String> categoryInfo = new HashMap<String,String>();
	ArrayList<certiQuestion> questionList = new ArrayList<certiQuestion>();

	public sapquestion(dbConnection conn, String name) {
		this.name = name;
		try {
			PreparedStatement stmt = conn.perparedStatement("select * from type where name = ?");
			stmt.setString(1, name);
			ResultSet rs = stmt.executeQuery();
			rs.next();
			id = rs.getInt("type");
			// E.g. ttext "Test exam", version 1 and subversion 0 give "Test exam 1.0".
			title = rs.getString("ttext") + " " + rs.getString("version") + "." + rs.getString("subversion");
			percentToPass = rs.getInt("percent");
			stmt = conn.perparedStatement("select categories from simulation where name = ?");
			stmt.setString(1, name);
			rs = stmt.executeQuery();
			rs.next();
			String categories = rs.getString("categories");
			stmt = conn.perparedStatement("select * from category where type = ? order by category");
			stmt.setInt(1, id);
			rs = stmt.executeQuery();
			while (rs.next()) {
				// With categories "3, 5" the list becomes ",3,5,", which contains ",3," and ",5,"
				// but not ",35,".
				String category = rs.getString("category");
				// "%" means every category of the type, otherwise the comma-separated ids.
				if (categories.equals("%") || ("," + categories.replace(" ", "") + ",").contains("," + category + ",")) {
					categoryText.put(category, rs.getString("ctext"));
					categoryInfo.put(category, rs.getString("info"));
				}
			}
			stmt = conn.perparedStatement("select question.question, question.category from question inner join category on category.category = question.category "
					+ "where type = ? order by category, question");
			stmt.setInt(1, id);
			rs = stmt.executeQuery();
			while (rs.next()) {
				// The keys are the category column as text, the same form
				// certiQuestion.getCategory returns.
				if (categoryText.containsKey(rs.getString("category"))) {
					// A question that fails to load ends the loop through the outer catch; the
					// questions loaded before it stay.
					questionList.add(new certiQuestion(rs.getInt("question"), conn));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ArrayList<certiQuestion> getQuestionList() { return questionList; }
	public int getNrOfQuestion() { return questionList.size(); }
	public String getName() { return name; }
	public String getTitle() { return title; }
	/**
	 * The id of the type.
	 */
	public int getId() { return id; }
	public int getPercentToPass() { return percentToPass; }
	public String getCategoryText(String id) { return categoryText.get(id); }
	public String getCategoryInfo(String id) { return categoryInfo.get(id); }

	/**
	 * Category id to the percent of its questions solved, in the order of the questions.
	 */
	public Map<String,Integer> getResult() {
		Map<String,int[]> count = new LinkedHashMap<String,int[]>();
		for (certiQuestion question : questionList) {
			// Index 0 counts the solved questions and index 1 all questions of the category; the
			// map keeps first-seen order.
			int[] solvedOfAll = count.computeIfAbsent(question.getCategory(), k -> new int[2]);
			if (question.solutionOk()) solvedOfAll[0]++;
			solvedOfAll[1]++;
		}
		Map<String,Integer> result = new LinkedHashMap<String,Integer>();
		for (Map.Entry<String,int[]> entry : count.entrySet()) {
			// Integer division rounds down, e.g. 2 solved of 3 gives 66.
			result.put(entry.getKey(), entry.getValue()[0] * 100 / entry.getValue()[1]);
		}
		return result;
	}

	/**
	 * The percent of all questions solved.
	 */
	public int getResultInPercent() {
		int solved = 0;
		for (certiQuestion question : questionList) {
			if (question.solutionOk()) solved++;
		}
		return solved * 100 / questionList.size();
	}
}
