/*
 * Collects the five settings for a MySQL connection in labelled text fields, prefilled with the
 * given values or the defaults of the no-argument constructor. Callers read them back through the
 * getters, after checking with allDataCollected that none is empty.
 */
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class loginForm extends JPanel{
	public final JTextField dbHost;
	public final JTextField port;
	public final JTextField dbName;
	public final JTextField userName;
	public final JTextField password;
	loginForm(){
		this("localhost","3306","dummy","sapquestion",adminCerti.defaultPassword);
	}
	loginForm(String host,String port,String dbname,String user,String password){
		super();
		// With six rows fixed, GridLayout derives the columns from the ten components added:
		// ceil(10 / 6) = 2, so each label sits beside its field and the sixth row stays empty.
		setLayout(new GridLayout(6,1));
		add(new JLabel("mysql server"));add(dbHost     = new JTextField(host));
		add(new JLabel("port")); add(this.port        = new JTextField(port,5));
		add(new JLabel("database"));add(dbName        = new JTextField(dbname,30));
		add(new JLabel("user"));add(userName          = new JTextField(user,30));
		add(new JLabel("password"));add(this.password = new JPasswordField(password, 30));
	}
	public boolean allDataCollected(){
		// True only if all five fields hold at least one character; nothing is trimmed, so a field
		// of spaces counts as filled.
		if (dbHost.getText().length()>0 &&
				port.getText().length()>0 &&
				dbName.getText().length()>0 &&
				userName.getText().length()>0 &&
				password.getText().length()>0)return true;
		else return false;
	}
	public String getDbhost(){ return dbHost.getText();}
	public String getPort(){ return port.getText();}
	public String getDbname(){ return dbName.getText();}
	public String getUsername(){ return userName.getText();}
	public String getPassword(){ return password.getText();}
}
