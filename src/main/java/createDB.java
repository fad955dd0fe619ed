/*
 * Builds a Swing form that collects the MySQL server, an admin login, a new database name and an
 * application user, and on "create DB" runs the whole setup while echoing each step into a
 * read-only log area. The admin connection creates the database and the grants; then conn is
 * closed and replaced by a connection as the new user, which creates the tables through the certi*
 * classes and installs the delete triggers. Statements pass through execSql, so the log shows them
 * before they run, and passwords appear there only masked. The conn field is shared by these steps
 * and is closed when the attempt ends, whatever the outcome.
 */
import de.oelkers.sim.certiAnswer;
import de.oelkers.sim.certiCategory;
import de.oelkers.sim.certiQuestion;
import de.oelkers.sim.certiResult;
import de.oelkers.sim.certiResultPerCategory;
import de.oelkers.sim.certiSimulation;
import de.oelkers.sim.certiType;
import de.oelkers.sim.dbConnection;
import de.oelkers.traceLog;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Statement;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * dialog connect to the mysql server, and create a new Database with all the necessary tables 
 *
 */
@SuppressWarnings("serial")
class createDB extends JFrame implements ActionListener {
	JButton button;
	JPanel panel;
	JPanel logPanel;
	dbConnection conn = null;
	Statement query = null;
	private JSplitPane splitPane;
	final JTextField dbHost, port, dbName, adminUser, adminPassword, userName, password, password2; 
	JTextArea log = new JTextArea();
	 
	createDB() {
		// With a nonzero row count GridLayout ignores the column argument: 8 labels, 8 fields and
		// 2 buttons make 18 components in 9 rows, so 2 columns, pairing each label with its field
		// and putting both buttons on the last row.
		panel = new JPanel(new GridLayout(9, 1));
		panel.add(new JLabel("mysql server"));
		panel.add(dbHost = new JTextField("localhost", 30));
		panel.add(new JLabel("port"));
		panel.add(port = new JTextField("3306", 5));
		panel.add(new JLabel("admin user"));
		panel.add(adminUser = new JTextField("root", 30));
		panel.add(new JLabel("admin password"));
		panel.add(adminPassword = new JPasswordField(adminCerti.defaultPassword, 30));
		panel.add(new JLabel("database"));
		panel.add(dbName = new JTextField("dummy", 30));
		panel.add(new JLabel("user"));
		panel.add(userName = new JTextField("sapquestion", 30));
		panel.add(new JLabel("password"));
		panel.add(password = new JPasswordField(adminCerti.defaultPassword, 30));
		panel.add(new JLabel("retype password"));
		panel.add(password2 = new JPasswordField(adminCerti.defaultPassword, 30));
		add(panel, BorderLayout.CENTER);
		button = new JButton("create DB");
		panel.add(button);
		button.addActionListener(this);
		// button is reused, so after the constructor it refers to the cancel button, which
		// createDatabase later relabels.
		button = new JButton("cancel");
		panel.add(button);
		button.addActionListener(this);
		logPanel = new JPanel( new BorderLayout() );
	    logPanel.add( new JScrollPane( log ) );
	    splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, panel, logPanel);
	    splitPane.setOneTouchExpandable(true);
	    splitPane.setDividerLocation(200);
	    add(splitPane);
	    setTitle("connect to database");
		setSize(600, 400);
	    setLocation(100, 100);
		setVisible(true);
		log.setEditable(false);
	}
	
	void execSql(String sql) throws Exception {
		execSql(sql, sql);
	}
	
	// logText is written to the log instead of the statement, so passwords stay out of it
	void execSql(String sql, String logText) throws Exception {
		// The text is logged before the statement runs, so a statement that throws is still the
		// last line in the log.
		log.setText(log.getText() + logText + "\n");
		revalidate();
		conn.execute(sql);
	}
	
	// quoted mysql string literal
	static String quoteString(String s) {
		// Backslashes are doubled before quotes are escaped, so the backslash added for a quote is
		// not doubled again: O'Brien becomes 'O\'Brien'.
		return "'" + s.replace("\\", "\\\\").replace("'", "\\'") + "'";
	}
	
	// quoted mysql identifier
	static String quoteName(String s) {
		// Backticks inside the name are doubled, so a`b becomes `a``b` and cannot end the
		// identifier early.
		return "`" + s.replace("`", "``") + "`";
	}
	
	void createDatabase() throws Exception {
		log.setText(log.getText() + "\n****************** creating database: " + dbName.getText() + " ***************\n");
		log.setText(log.getText() + "creating database " + dbName.getText() + "\n");
		execSql("create database " + quoteName(dbName.getText()));
		// The user gets the same grant twice, once for localhost and once for '%', any other host;
		// the logged copy masks the password.
		String grantLocal = "GRANT ALL PRIVILEGES ON " + quoteName(dbName.getText()) + ".* TO " + quoteString(userName.getText()) + "@'localhost' IDENTIFIED BY ";
		execSql(grantLocal + quoteString(password.getText()), grantLocal + "'********'");
		String grantAll = "GRANT ALL PRIVILEGES ON " + quoteName(dbName.getText()) + ".* TO " + quoteString(userName.getText()) + "@'%' IDENTIFIED BY ";
		execSql(grantAll + quoteString(password.getText()), grantAll + "'********'");
		log.setText(log.getText() + "connecting as user: " + userName.getText() + "\n");
		// The admin connection is closed and conn now logs in as the new user directly into the
		// new database, where the createTable calls below run.
		conn.close();
		conn = new dbConnection("mysql", dbHost.getText(), port.getText(), dbName.getText(), userName.getText(), password.getText());
		// Each createTable returns text that is appended to the log; the tables exist before the
		// triggers below, which refer to them.
		log.setText(log.getText() + certiType.createTable(conn) + "\n");
		log.setText(log.getText() + certiCategory.createTable(conn) + "\n");
		log.setText(log.getText() + certiQuestion.createTable(conn) + "\n");
		log.setText(log.getText() + certiAnswer.createTable(conn) + "\n");
		log.setText(log.getText() + certiResult.createTable(conn) + "\n");
		log.setText(log.getText() + certiResultPerCategory.createTable(conn) + "\n");
		log.setText(log.getText() + certiSimulation.createTable(conn) + "\n");
		// The triggers chain deletes: removing a type removes its categories and simulations, each
		// removed category removes its questions, and each removed question removes its answers,
		// so one type delete clears its whole tree.
		execSql("CREATE TRIGGER  deleteCategoryAndSimulation BEFORE DELETE ON type FOR EACH ROW BEGIN DELETE FROM category WHERE type = OLD.type; DELETE FROM simulation WHERE name = OLD.name; END  ");
		execSql("CREATE TRIGGER deleteQuestion BEFORE DELETE ON category FOR EACH ROW DELETE FROM question WHERE category = OLD.category ");
		execSql("CREATE TRIGGER deleteAnswers BEFORE DELETE ON question FOR EACH ROW DELETE FROM answers WHERE question = OLD.question");
		execSql("CREATE TRIGGER deleteResultPerCategory BEFORE DELETE ON result FOR EACH ROW  delete from resultPerCategory where resultid = OLD.id");
		// A button without an explicit action command reports its label, so the former cancel
		// button now sends close, which actionPerformed also handles by disposing the frame.
		button.setLabel("close");
		log.setText(log.getText() + "\n\n****************** database: " + dbName.getText() + " created ***************\n");
	}
	
	@Override
	public void actionPerformed (ActionEvent e) {
		String command = e.getActionCommand();
		if (command.equals("create DB")) {
			// All eight fields must be non-empty before any connection is made; otherwise only a
			// dialog appears.
			if (dbHost.getText().length() > 0 && port.getText().length() > 0 && adminUser.getText().length() > 0 && adminPassword.getText().length() > 0 
					&& dbName.getText().length() > 0 && userName.getText().length() > 0 && password.getText().length() > 0 && password2.getText().length() > 0) {
				if (password.getText().equals(password2.getText())) {
					try {
						// The admin connection is opened without the database name, which is
						// passed only to the later user connection.
						conn = new dbConnection("mysql", dbHost.getText(), port.getText(), adminUser.getText(), adminPassword.getText());
						createDatabase();
					} catch (Exception ex) {
						// Any failure, from connecting or from any statement, is appended with no
						// trailing newline and the remaining steps are skipped.
						log.setText(log.getText() + ex.toString());
					} finally {
						// Closed after every attempt; nothing runs on it afterwards.
						if (conn != null) conn.close();
					}
				} else {
					JOptionPane.showMessageDialog(this, "passsword confirmation failed!", "Error", JOptionPane.ERROR_MESSAGE);
				}
			} else {
				JOptionPane.showMessageDialog(this, "Please fill all Fields", "Error", JOptionPane.ERROR_MESSAGE);
			}
		} else if (command.equals("cancel") || command.equals("close")) {
			dispose();
		} else {
			// Any other command is only recorded in traceLog.
			traceLog.add(e.getActionCommand());
		}
	}
 }
