package de.oelkers.sim;

import java.sql.SQLException;

/**
 * Table simulation: a simulation, the categories of a type that make up an exam (written by prepare).
 * The columns stay in this order: the inserts fill them by position.
 */
public class certiSimulation {

	public static String createTable(dbConnection conn) throws SQLException {
		return dbConnection.create(conn, "create table simulation (name varchar(255) not null, categories varchar(1024))");
	}
}
