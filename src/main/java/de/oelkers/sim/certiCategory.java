/*
 * Holds one row of the category table, either blank for a new category or read by id, and writes
 * it back through dbConnection.save. The id decides the statement: 0 inserts and stores the
 * generated id in the object, any other value updates the row of that id.
 */
package de.oelkers.sim;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A question category of a type (table category).
 */
public class certiCategory {
	dbConnection conn = null;
	int categoryId = 0;
	int typeId = 0;
	String categoryText = "";
	String categoryInfo = "";

	public certiCategory(dbConnection conn) {
		this.conn = conn;
	}

	public certiCategory(int categoryId, dbConnection conn) throws SQLException {
		this(conn);
		// row throws when no category has this id, so the constructor fails and no half-filled
		// object is returned.
		ResultSet rs = conn.row("select * from category where category = ?", categoryId);
		this.categoryId = categoryId;
		typeId = rs.getInt("type");
		categoryText = rs.getString("ctext");
		categoryInfo = rs.getString("info");
	}

	public void setCategoryId(int categoryId) { this.categoryId = categoryId; }
	public int getCategoryId() { return categoryId; }
	public void setTypeId(int typeId) { this.typeId = typeId; }
	public int getTypeId() { return typeId; }
	public void setCategoryText(String categoryText) { this.categoryText = categoryText; }
	public String getCategoryText() { return categoryText; }
	public void setCategoryInfo(String categoryInfo) { this.categoryInfo = categoryInfo; }
	public String getCategoryInfo() { return categoryInfo; }

	/**
	 * Inserts when the id is 0 and returns the new id; updates otherwise.
	 */
	public int save() throws SQLException {
		return categoryId = conn.save(categoryId,
				"insert into category (type, ctext, info) values (?, ?, ?)",
				"update category set type = ?, ctext = ?, info = ? where category = ?",
				typeId, categoryText, categoryInfo);
	}

	/**
	 * categoryForm's save; a failure is printed and the id stays as it was.
	 */
	public int save(int categoryId, int typeId, String ctext, String info) {
		// The given id picks the statement, so passing 0 inserts a new row even for an object that
		// was saved before.
		this.categoryId = categoryId;
		this.typeId = typeId;
		this.categoryText = ctext;
		this.categoryInfo = info;
		try {
			save();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// After a failed save this is the id passed in, not the one held before the call.
		return this.categoryId;
	}

	public static String createTable(dbConnection conn) throws SQLException {
		return dbConnection.create(conn, "create table category (category int auto_increment primary key, type int not null, ctext varchar(255), info text)");
	}
}
