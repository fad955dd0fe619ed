/*
 * Lets an admin define simulations: a combo box picks a certification type and checkboxes pick
 * which of its categories belong to its simulation, saved as one row of comma-separated category
 * ids per name. loadData must run before any button or combo event, since it creates the shared
 * statement, the combo box and the buttons. actionPerformed edits the simulation table and reloads
 * the defined simulations, which paintComponent draws beside the components it positions.
 */
import de.oelkers.sim.dbConnection;
import de.oelkers.traceLog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

class prepare extends JPanel implements ActionListener{

	JComboBox   comboBox    = null;
	dbConnection conn       = null;

	ArrayList<JCheckBox> arrCheckBox = new ArrayList<JCheckBox>();    //  Liste der categories im Panel
	ArrayList<JButton>   arrButton   = new ArrayList<JButton>();
	/**
	 * Maps a type's name, as shown in the combo box, to its value in column type, the key for its
	 * categories. It is never cleared, so names of an earlier load stay.
	 */
	SortedMap<String,String> types   = new TreeMap<String, String>();
	/**
	 * Maps a category's display text to its id, so save can turn ticked checkbox texts back into
	 * ids. It is never cleared, so other types' entries remain and a repeated text maps to the id
	 * read last.
	 */
	SortedMap<String,String> categories   = new TreeMap<String, String>();
	SortedMap <String,String> definedSimulations  = null;

	Statement query =null;

	public prepare(dbConnection conn){
		super();
		this.conn = conn;

	}

	/**
	 * Any exception in the first block ends that block, but the panel is still rebuilt with the
	 * type names read until then.
	 */
	public void loadData(dbConnection conn){
		Vector <String> pattern = new Vector<String>();
		try{
			this.conn = conn;
			String mysql= "select * from type order by name";
			// This statement is kept in a field and reused by "clean" and getSimulations, so
			// loadData must have run before those. The one of an earlier load is closed.
			if (query != null) query.close();
			query = conn.getConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			ResultSet rset = query.executeQuery(mysql);
			while(rset.next()){
				types.put(rset.getString("name") , rset.getString("type"));
				pattern.add(rset.getString("name"));
			}
			// The cutoff is seven days before the current day as yyyy-MM-dd; results with an
			// earlier starttime are deleted on every load.
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.DAY_OF_MONTH, -7);
			String Datestring = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
			mysql = "delete from result where starttime < '"+Datestring +"'";
			traceLog.add(mysql);
			query.execute(mysql);
		}catch(Exception e){
			e.printStackTrace();
		}
		// delete old JComponents from the panel
		for(Component c: getComponents()) remove(c);

		getSimulations();	// Liste der bereits definierten SImulationen

		// The Vector constructor selects the first name, so the checkboxes are filled for it here,
		// before the listener is attached.
		add(comboBox = new JComboBox(pattern));		//		Combobox mit Name des Prüfung
		comboBox.setPreferredSize(new Dimension(500,20));
			fillJCheckBoxArray((String)comboBox.getSelectedItem());		// alle category des ausgewählten Zertifikats müssen gelesen werden
		comboBox.setActionCommand("comboBox");
		comboBox.addActionListener(this);
		arrButton = new ArrayList<JButton>()	;	// liste der Button
		arrButton.add(new JButton("clean DB"));
		arrButton.get(arrButton.size()-1).setActionCommand("clean");
		arrButton.add(new JButton("save"));
		arrButton.get(arrButton.size()-1).setActionCommand("save");
		arrButton.add(new JButton("select all"));
		arrButton.get(arrButton.size()-1).setActionCommand("all");
		arrButton.add(new JButton("unselect all"));
		arrButton.get(arrButton.size()-1).setActionCommand("none");

		for( JButton b: arrButton){
			add(b);
			b.addActionListener(this);
		}
	}

	/**
	 * Only exit skips the database branch below, so a combo change or select all/none also passes
	 * through the empty try and reloads the defined simulations.
	 */
	public void actionPerformed(ActionEvent ae){
			String cmd = ae.getActionCommand();
			String mysql = null;
	 if(cmd.equals("comboBox")){
		 JComboBox cb = (JComboBox) ae.getSource();
			fillJCheckBoxArray((String)cb.getSelectedItem());
			repaint();
	 }
			if (cmd.equals("all")){
				for( JCheckBox cb: arrCheckBox){
					cb.setSelected(true);
				}
			}
			if (cmd.equals("none")){
				for( JCheckBox cb: arrCheckBox){
					cb.setSelected(false);
				}
			}
			if(cmd.equals("exit")){
				if(confirm())System.exit(0);
			}else{    // Simulationen in der Datenbank ändern
				try{
				if (cmd.equals("clean")) {
					mysql = "delete from simulation";
					 query.execute(mysql);
				}else if (cmd.equals("save")) {

					// Save replaces: the row for this name is deleted first, so each name keeps at
					// most one row.
					mysql = "delete from simulation where name = ?";
					PreparedStatement pstmt = conn.getConnection().prepareStatement(mysql);
					pstmt.setString(1, String.valueOf(comboBox.getSelectedItem()));
					pstmt.execute();
					pstmt.close();
					// Example: ticking categories with ids 3 and 7 builds "3,7," and the substring
					// below drops the last comma, giving "3,7". With none ticked, substring(0, -1)
					// throws, the catch logs it and the delete above stands.
					String categoryList = "";
					for (JCheckBox cb : arrCheckBox) {
						if (cb.isSelected()) {
							categoryList += categories.get(cb.getText()) + ",";
						}
					}
					mysql ="insert into simulation values( ?, ?)";
					pstmt = conn.getConnection().prepareStatement(mysql);
					pstmt.setString(1, String.valueOf(comboBox.getSelectedItem()));
					pstmt.setString(2, categoryList.substring(0, categoryList.length() - 1));
					pstmt.execute();
					pstmt.close();
				}}catch (Exception e){
					traceLog.add(cmd);
					e.printStackTrace();
				}
				getSimulations();
			}
		repaint();

	}

// *********************************************************************************

	boolean confirm(){
		int n = JOptionPane.showConfirmDialog(
				null, "do you want leave the program?",
				"Warning", JOptionPane.OK_CANCEL_OPTION);
		if (n == JOptionPane.OK_OPTION) return true;
		else return false;
	}

	// für ein Zertifikat alle Fragenkategorien lesen
	void fillJCheckBoxArray(String type) {
		// The old checkboxes are removed from the panel as well as the list, or they would stay
		// displayed.
		for(JCheckBox cb : arrCheckBox) remove(cb);	// lösche alle JCheckBox
		arrCheckBox.clear();

		try {
			Vector<String> pattern = new Vector<String>();
			int i = -1;

			String mysql="select * from simulation where name = ?";
			PreparedStatement pstmt = conn.getConnection().prepareStatement(mysql);
			pstmt.setString(1, type);
			ResultSet rSet=pstmt.executeQuery();
			if( rSet.next()){
				String[] simulation = rSet.getString("categories").split(",");
				for (String s : simulation) pattern.add(s);
				// binarySearch below needs this natural String order; example: saved "7,3" sorts
				// to ["3","7"], and category "7" is found, so its box starts ticked.
				Collections.sort(pattern);
			}
			pstmt.close();

			mysql  = "select * from category " +
					"where type = ?";
			pstmt = conn.getConnection().prepareStatement(mysql);
			pstmt.setString(1, types.get(type));
			rSet = pstmt.executeQuery();
			while (rSet.next()){
				String category = rSet.getString("category");
				String ctext    = rSet.getString("ctext");
				categories.put(ctext,category);
				arrCheckBox.add(new JCheckBox(ctext, Collections.binarySearch(pattern, category) >= 0));
				add(arrCheckBox.get(arrCheckBox.size()-1));
				arrCheckBox.get(arrCheckBox.size()-1).setHorizontalAlignment(SwingConstants.LEFT);
			}
			pstmt.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the statement kept by loadData; the fresh TreeMap keeps the names sorted for
	 * drawing.
	 */
	void getSimulations(){
		definedSimulations =  new TreeMap <String,String>();
		String mysql ="select * from simulation";
		try {
			ResultSet rSet=query.executeQuery(mysql);
			while( rSet.next()){
				definedSimulations.put( rSet.getString("name"), rSet.getString("categories"));
			}
	}catch( Exception ex){
		ex.printStackTrace();
	}
	}

	/**
	 * Without a connection only a prompt is drawn. Otherwise the combo box sits at (50, 50) with
	 * checkboxes 25 px apart below it, and the simulation list starts at x = 600, y = 70, rows 20
	 * px apart, with the buttons 45 px apart under it.
	 */
	public void paintComponent(Graphics g){
	int xAchse         = 50;    //  x-Verschiebung
	int yAchse         = 50;    //  y-Verschiebung
	int height         = 20;
	int width          = 500;

			g.setColor(Color.BLACK);
		if( conn ==null) {
			g.drawString("please connect to a database",50,50);
		}
		else {
			g.setColor(getBackground());
			g.fillRect(0,0,getWidth(),getHeight());
			comboBox.setBounds(xAchse, yAchse, width, height);
			for (JCheckBox cb : arrCheckBox) {
				yAchse +=25;
				cb.setBounds(xAchse, yAchse, width, height);
			}
			int yLastCheckBox =yAchse;	// unterste Position der Checkboxen
			// draw the defined Simulations
			yAchse =50;
			g.setColor(Color.BLUE);
			yAchse += 20;
			g.drawString("Defined simulations",xAchse+width+50,yAchse);
			for( Map.Entry<String,String> me : definedSimulations.entrySet()){
				String key = me.getKey();
				yAchse +=20;
			g.drawString(key,xAchse+width+50,yAchse);
				g.drawString(me.getValue(),xAchse+width+200,yAchse);
			}
			// draw the buttons
			for( JButton b: arrButton){
				yAchse += 45;
				b.setBounds( xAchse+width+50, yAchse,200,30);
			}
			// The preferred height follows the taller column. Example: four checkboxes end at 150;
			// two simulations end at 110, so the buttons sit at 155 to 290, and the height becomes
			// 290 + 50 = 340.
			if( yAchse<yLastCheckBox) yAchse =yLastCheckBox;	// max. Eintrag
		}
		setPreferredSize(new Dimension(850,yAchse+50));
		repaint();
	}
}
