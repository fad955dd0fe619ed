/*
 * Holds one row of the type table, blank for a new type or read by id, and writes it back through
 * dbConnection.save, where id 0 inserts and any other id updates. All fields other than the id are
 * kept as strings, the form's text as it was typed.
 */
package de.oelkers.sim;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A certification type (table type): the exam's name, title, version and the percent to pass.
 */
public class certiType {
	dbConnection conn = null;
	int type = 0;
	String name = "";
	String ttext = "";
	String version = "";
	String subversion = "";
	/**
	 * Text while the column is int; save passes it unchanged to setObject.
	 */
	String percent = "";

	public certiType(dbConnection conn) {
		this.conn = conn;
	}

	public certiType(int type, dbConnection conn) throws SQLException {
		this(conn);
		// When no type has this id, row throws and the constructor fails with it.
		ResultSet rs = conn.row("select * from type where type = ?", type);
		this.type = type;
		name = rs.getString("name");
		ttext = rs.getString("ttext");
		version = rs.getString("version");
		subversion = rs.getString("subversion");
		percent = rs.getString("percent");
	}

	public void setType(int type) { this.type = type; }
	public int getType() { return type; }
	public void setName(String name) { this.name = name; }
	public String getName() { return name; }
	public void setTtext(String ttext) { this.ttext = ttext; }
	public String getTtext() { return ttext; }
	public void setVersion(String version) { this.version = version; }
	public String getVersion() { return version; }
	public void setSubversion(String subversion) { this.subversion = subversion; }
	public String getSubversion() { return subversion; }
	public void setPercent(String percent) { this.percent = percent; }
	public String getPercent() { return percent; }

	/**
	 * Inserts when the id is 0, then getType() gives the new id; updates otherwise.
	 */
	public int save() throws SQLException {
		// Assigning the result keeps the generated id, so the next save on this object updates
		// instead of inserting again.
		return type = conn.save(type,
				"insert into type (name, ttext, version, subversion, percent) values (?, ?, ?, ?, ?)",
				"update type set name = ?, ttext = ?, version = ?, subversion = ?, percent = ? where type = ?",
				name, ttext, version, subversion, percent);
	}

	public static String createTable(dbConnection conn) throws SQLException {
		return dbConnection.create(conn, "create table type (type int auto_increment primary key, name varchar(255) not null, ttext varchar(255), "
				+ "version varchar(20), subversion varchar(20), percent int)");
	}
}
