/*
 * Runs the administration application: main reads the command-line options, and the constructor
 * builds and shows a separate window with Database, Picture and Help menus over prepare, result
 * and question tabs. Every menu item reports to actionPerformed, which dispatches on the item's
 * label. Connecting goes through a Login frame that calls the static connectToDB, which replaces
 * the shared connection and reloads all three tabs. The tabs and the connection are static fields,
 * so the static connect path and the instance reload methods share them.
 */
import de.oelkers.cmdOption;
import de.oelkers.displayInfo;
import de.oelkers.sim.dbConnection;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class adminCerti extends JFrame implements ActionListener{
	/**
	 * Null until a connection succeeds; the tabs receive the value it has when the constructor
	 * runs.
	 */
	static dbConnection conn=null;
	/**
	 * The constructor sets all three tab fields together, which is why connectToDB checks only
	 * this one before reloading them.
	 */
	static prepare prepareTab=null;
	static result resultTab=null;
	static question questionTab=null;
	public static String log="Application Log";
	public static String defaultPassword="CHANGE_ME";
	//----------------------------------------------------------------------
	void connectToDB(){
		try{
			// The Login frame is placed 50 pixels right of and below this object's location, and
			// it calls connectToDB(String...) when its connect button is pressed.
			Login dialog=new Login();
			dialog.setSize(300,150);
			dialog.setLocation(this.getLocation().x+50,this.getLocation().y+50);
			dialog.setVisible(true);
		}catch(Exception e){
			JOptionPane.showMessageDialog(null,e.getMessage());
		}
	}
	static boolean connectToDB(String host,String port,String dbname,String username,String password){
		dbConnection earlier=conn;
		try{
			conn=new dbConnection("mysql", host,port,dbname,username,password);
			if(prepareTab!=null){
				prepareTab.loadData(conn);
				resultTab.loadData(conn);
				questionTab.loadData(conn);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		// Success means a new connection was made; when it fails, the exception is printed and conn
		// and the tabs keep the earlier connection.
		return(conn!=earlier);
	}
	//----------------------------------------------------------------------
    public void reloadData(int nodeType,int id){
		questionTab.loadData(nodeType,id);
        prepareTab.loadData(conn);
        resultTab.loadData(conn);
	}
	//----------------------------------------------------------------------
	public void reloadData(){
		// The type passed on is the question tab's current selection.
		reloadData(questionTab.getSelectedType());
	}
	//----------------------------------------------------------------------
	public void reloadData(String typeName){
		prepareTab.loadData(conn);
		resultTab.loadData(conn);
		questionTab.loadData(typeName);
	}
	//----------------------------------------------------------------------
    public static void main(String[] args){
		cmdOption options=new cmdOption(args);
		new adminCerti(options);
    }
    //---------------------------------------------
	@Override
	public void actionPerformed(ActionEvent e){
		String btnName=e.getActionCommand();
		// Items are matched by their exact label, so a renamed menu item falls through to the
		// trace log unless its label is changed here too.
		if(btnName.equals("exit")){
			System.exit(0);
		} else if(btnName.equals("connect")){
			connectToDB();
		} else if(btnName.equals("transfer")){
			new transferDb();
		} else if(btnName.equals("create New database")){
			createDB dialog=new createDB();
			dialog.setLocation(this.getLocation().x+50,this.getLocation().y+50);
		} else if(btnName.equals("upload")){
			questionTab.uploadPicture();
			this.repaint();
			this.revalidate();
		} else if(btnName.equals("delete")){
			questionTab.deletePicture();
		} else if(btnName.equals("Documentation")){
			new displayInfo(this.getClass().getResource("/html/docu.html"),500,400);
		} else if(btnName.equals("Trace")){
			de.oelkers.traceLog.display();
		} else if(btnName.equals("about")){
			new displayInfo(this.getClass().getResource("/html/about.html"),600,450);
		} else {
			de.oelkers.traceLog.add(e.getActionCommand());
		}
	}
	//---------------------------------------------
	public void getPicture(){
	}
	//---------------------------------------------
	void addMenuAction(JMenu menu, JMenuItem[] items) {
		for(JMenuItem item:items){
			menu.add(item);
			item.addActionListener(this);
		}
	}
	//---------------------------------------------
    public adminCerti(cmdOption options){
    	JFrame cert=new JFrame("administration certification simulation");
		JMenu jMenu;
        // The window shown is this new JFrame, not this object, which only listens to the menu
        // items; closing the window ends the program.
        cert.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        JMenuBar jMenuBar=new JMenuBar();
		jMenu=new JMenu("Database");
		JMenuItem jMenuTransfer=new JMenuItem("transfer");
		// Without the -expert option the transfer item exists but stays hidden.
		if(!options.existOption("-expert")){
			jMenuTransfer.setVisible(false);
		}
		JMenuItem[] items={
			new JMenuItem("connect"),
			new JMenuItem("create New database"),
			jMenuTransfer,
			new JMenuItem("exit")
		};
		addMenuAction(jMenu, items);
		jMenuBar.add(jMenu);
		jMenu=new JMenu("Picture");
		items=new JMenuItem[]{
			new JMenuItem("upload"),
			new JMenuItem("delete")
		};
		addMenuAction(jMenu, items);
		jMenuBar.add(jMenu);
		jMenu=new JMenu("Help");
		items=new JMenuItem[]{
			new JMenuItem("Documentation"),
			new JMenuItem("Trace"),
			new JMenuItem("about")
		};
		addMenuAction(jMenu, items);
		jMenuBar.add(jMenu);
		cert.setJMenuBar(jMenuBar);
		JTabbedPane tabs=new JTabbedPane();
		cert.add(tabs,BorderLayout.CENTER);
		// Each tab is stored in its static field inside the JScrollPane call so that connectToDB
		// and reloadData can reach it later.
		JScrollPane sp=new JScrollPane(prepareTab=new prepare(conn),JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		tabs.add("prepare",sp);
		sp=new JScrollPane(resultTab=new result(conn),JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		tabs.add("result",sp);
		sp=new JScrollPane(questionTab=new question(conn),JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		tabs.add("question",sp);
		cert.setSize(new Dimension(1024,700));
        cert.setVisible(true);
        cert.setResizable(false);
    }
}
