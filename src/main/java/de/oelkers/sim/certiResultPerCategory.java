package de.oelkers.sim;

import java.sql.SQLException;

/**
 * Table resultPerCategory: the percent of one category in an exam result (written by simResult).
 * The columns stay in this order: the inserts fill them by position.
 */
public class certiResultPerCategory {

	public static String createTable(dbConnection conn) throws SQLException {
		return dbConnection.create(conn, "create table resultPerCategory (resultId int not null, categoryId int not null, percent int)");
	}
}
