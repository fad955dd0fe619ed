package de.oelkers.sim;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * One JDBC connection, e.g. jdbc:mysql://localhost:3306/dummy. The constructors throw when no
 * connection can be made.
 */
public class dbConnection {
	Connection connection = null;
	String url = null;

	public dbConnection(String dbType, String host, String port, String dbName, String user, String password) throws SQLException {
		url = "jdbc:" + dbType + "://" + host + ":" + port + "/" + dbName;
		connection = DriverManager.getConnection(url, user, password);
	}

	/**
	 * Connects to the server alone, without a database (createDB's admin login).
	 */
	public dbConnection(String dbType, String host, String port, String user, String password) throws SQLException {
		this(dbType, host, port, "", user, password);
	}

	public Connection getConnection() {
		return connection;
	}

	public boolean execute(String sql) throws SQLException {
		return connection.createStatement().execute(sql);
	}

	/**
	 * A new statement per call, so result sets of earlier calls stay open.
	 */
	public ResultSet executeQuery(String sql) throws SQLException {
		return connection.createStatement().executeQuery(sql);
	}

	public PreparedStatement perparedStatement(String sql) throws SQLException {
		return connection.prepareStatement(sql);
	}

	/**
	 * Inserts the values when id is 0 and returns the new id; otherwise updates the row of that id
	 * (its last parameter) and returns the id.
	 */
	int save(int id, String insert, String update, Object... values) throws SQLException {
		PreparedStatement stmt = (id == 0) ? connection.prepareStatement(insert, Statement.RETURN_GENERATED_KEYS) : connection.prepareStatement(update);
		for (int i = 0; i < values.length; i++) {
			stmt.setObject(i + 1, values[i]);
		}
		if (id != 0) {
			stmt.setInt(values.length + 1, id);
		}
		stmt.executeUpdate();
		if (id == 0) {
			ResultSet keys = stmt.getGeneratedKeys();
			keys.next();
			id = keys.getInt(1);
		}
		return id;
	}

	/**
	 * The row of the given id, positioned on it; SQLException when there is none.
	 */
	ResultSet row(String sql, int id) throws SQLException {
		PreparedStatement stmt = connection.prepareStatement(sql);
		stmt.setInt(1, id);
		ResultSet rs = stmt.executeQuery();
		if (!rs.next()) {
			throw new SQLException("no row for id " + id + ": " + sql);
		}
		return rs;
	}

	/**
	 * Runs a create statement and gives it back for the log.
	 */
	static String create(dbConnection conn, String sql) throws SQLException {
		conn.execute(sql);
		return sql;
	}

	public void setAutoCommit(boolean autoCommit) throws SQLException {
		connection.setAutoCommit(autoCommit);
	}

	public void commit() throws SQLException {
		connection.commit();
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Closes the connection; closing a closed one does nothing, and a failure is only printed.
	 */
	public void close() {
		try {
			connection.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
