package de.oelkers.sim;

import java.sql.SQLException;

/**
 * Table result: an exam result (written by simResult).
 * The columns stay in this order: the inserts fill them by position.
 */
public class certiResult {

	public static String createTable(dbConnection conn) throws SQLException {
		return dbConnection.create(conn, "create table result (id int auto_increment primary key, participant varchar(255), starttime datetime, endtime datetime, type int, percent int)");
	}
}
