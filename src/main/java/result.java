/*
 * A results panel: a combo box lists the type names that have results, a table lists the results
 * of the chosen type by start time, and selecting a row fills a second table with that result's
 * percent per category. Building is driven by buildForm, which swaps in fresh scroll panes around
 * the tables refilled by getResult and getDetail. A row-selection listener calls getDetail, and
 * both the combo box and the refresh button end in actionPerformed, which rebuilds the panel.
 * paintComponent only places the widgets, or asks for a connection when there is none.
 */
import de.oelkers.sim.dbConnection;
import de.oelkers.traceLog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

class result extends JPanel implements ActionListener {
	JComboBox comboBox = null;
	dbConnection conn = null;
    /**
     * Kept so that loadType can close the previous statement before creating a new one.
     */
    Statement query = null;
    /**
     * Maps each type name to its type key, as read by loadType.
     */
    SortedMap<String,String> types = new TreeMap<String,String>();
    JTable resultTable = null;
    JTable detailTable = null;
    /**
     * The id column, removed from the view but still column 0 of the model; getDetail reads result
     * ids from it.
     */
    TableColumn hiddenColumn = null;
    Vector<String> certiTypes = null;
    JScrollPane scrollResult = null;
    JScrollPane scrollDetail = null;
    JButton refreshButton = new JButton("refresh");
        
    public result(dbConnection conn) {
    	
    	this.conn = conn;
    	// Model column order: id, participant, start date, start time, end date, end time,
    	// percent.
    	DefaultTableModel dtm = new DefaultTableModel(new String[]{"id","participant","start","time","end","time","%"},0);
    	resultTable = new JTable(dtm) {

    		public boolean isCellEditable(int row, int column) {
    			return false;
    		}
    	};

    	// Selecting a row refills the detail table for that row.
    	rowListener(resultTable);
    	TableColumnModel colModel = resultTable.getColumnModel();
    	// the id column is kept in the model but not shown
    	hiddenColumn = colModel.getColumn(0);
    	colModel.removeColumn(hiddenColumn);

    	dtm = new DefaultTableModel(new String[]{"Category","%"},0);
    	detailTable = new JTable(dtm) {
    		public boolean isCellEditable(int row, int column) {
    			return false;
    		}
    	};

    	comboBox = new JComboBox();
    	comboBox.setPreferredSize(new Dimension(750,20));
    	add(comboBox);
    	comboBox.addActionListener(this);
    	
    	add(refreshButton);
    	refreshButton.addActionListener(this);
    	refreshButton.setPreferredSize(new Dimension(150,20));
    	
    	if (conn != null) {
        	loadData(conn);
    	}
    }
    
    /**
     * Refills detailTable for the result in the given model row and returns the same table. An
     * index of -1, or a row past the end, leaves it empty.
     */
    JTable getDetail(int index) {
		
		DefaultTableModel dtm = (DefaultTableModel)detailTable.getModel();
		dtm.setRowCount(0);
		
		if (index >= 0) {
			if (resultTable.getModel().getRowCount() > index) {
				
				traceLog.add("index: " + index);
			
				TableColumnModel colModel = resultTable.getColumnModel();
				colModel.addColumn(hiddenColumn);
				
				// Ids were added as strings by getResult, which is why the cast to String holds.
				int resultId = Integer.parseInt((String)(resultTable.getModel().getValueAt(index, 0)));
				
				colModel.removeColumn(hiddenColumn);
										
				// One row per category of the result, with the category text and its percent.
				String sql = "select ctext, percent from resultPerCategory join category on category.category = resultPerCategory.categoryId where resultId = ?";
				traceLog.add(sql + " - " + resultId);
			
				try {
					PreparedStatement ps = conn.perparedStatement(sql);
					ps.setInt(1, resultId);
					ResultSet rs = ps.executeQuery();
	
					dtm = (DefaultTableModel)detailTable.getModel();
					dtm.setRowCount(0);
					while (rs.next()){
						dtm.addRow(new Object[]{rs.getString("ctext"),rs.getString("percent") + " %"});
						traceLog.add(rs.getString("ctext") + "\t\t " + rs.getString("percent") + " %");
					}
					
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				
				}
		}

		detailTable.repaint();
		return detailTable;
	}


	/**
	 * Refills resultTable with the results whose type has the given name, oldest start first, and
	 * returns the same table.
	 */
	JTable getResult(String type) {
			
		String sql = "select * from result join type on type.type = result.type where name = ? order by starttime";
		
		DefaultTableModel dtm = (DefaultTableModel)resultTable.getModel();
		dtm.setRowCount(0);
		
		resultTable.getColumnModel().addColumn(hiddenColumn);
		
		traceLog.add(sql + " - " + type);
	
		try {
			PreparedStatement ps = conn.perparedStatement(sql);
			ps.setString(1, type);
			ResultSet rs = ps.executeQuery();

			while (rs.next()){
				// The start and end values are read as text: characters 0 to 9 give the date part
				// and 11 to 15 the hour and minute, so yyyy-MM-dd HH:mm:ss yields yyyy-MM-dd and
				// HH:mm.
				dtm.addRow(new Object[]{rs.getString("id"),rs.getString("participant"),rs.getString("starttime").substring(0,10),rs.getString("starttime").substring(11,16),rs.getString("endtime").substring(0,10),rs.getString("endtime").substring(11,16),rs.getString("percent")});
				traceLog.add(rs.getString("id") + rs.getString("participant") + rs.getString("starttime") + rs.getString("endtime") + rs.getString("percent"));
			}
			
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		// The id column is added back during the fill and removed again here, so it never stays in
		// view.
		resultTable.getColumnModel().removeColumn(hiddenColumn);
		
		resultTable.repaint();
		
		traceLog.add("tux here: " + type);
		
		return resultTable; 
	}
	
	public void rowListener(JTable table) {
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // The lead index is the row last selected, or -1 when nothing is.
                detailTable = getDetail(((DefaultListSelectionModel) e.getSource()).getLeadSelectionIndex());
            }
        });
    	revalidate();

    }
	
	/**
	 * Reloads the type list, then the results of the first type; with no types the result table is
	 * just emptied.
	 */
	public void loadData(dbConnection conn) {

    	loadType(conn);

		if (comboBox.getItemCount() > 0) {
			loadData(conn,(String)comboBox.getItemAt(0));
			resultTable = getResult((String)comboBox.getItemAt(0));
		} else {
			DefaultTableModel dtm = (DefaultTableModel) resultTable.getModel();
			dtm.setRowCount(0); 
		}
	}

	/**
	 * The table itself is filled by getResult for the selected type name.
	 */
	public void loadData(dbConnection conn, String selectedType) {

    	String sql = "select * from result join type on type.type = result.type where name = ?";
    	try {
    		traceLog.add(sql);
    		PreparedStatement ps = this.conn.perparedStatement(sql);
    		ps.setString(1, selectedType);
    		ps.executeQuery();
    		traceLog.add(selectedType);
    	} catch (Exception e1) {
    		e1.printStackTrace();
    	}
    	resultTable = getResult(selectedType);
    }
    	    
    void loadType() {
    	loadType(conn);
    }
    
    /**
     * Replaces the connection, the name list and the map, then puts the names in the combo box and
     * builds the panel for the first one.
     */
    void loadType(dbConnection conn) {
    	this.conn = conn;
    	certiTypes = new Vector<String>();
    	types = new TreeMap<String,String>();
    	ResultSet rs;
    	
    	// Joining on result means only type names with at least one result appear, once each,
    	// sorted by name.
    	String sql = "select type.type, name from type join result on type.type = result.type group by name order by name";
    	
    	try {
    		if (query != null) query.close();
    		query = conn.getConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
    		rs = query.executeQuery(sql);
    		while (rs.next()) {
    			types.put(rs.getString("name"),rs.getString("type"));
    			certiTypes.add(rs.getString("name"));
    		}
    		comboBox.setModel(new DefaultComboBoxModel(certiTypes));
    		if (!certiTypes.isEmpty()) {
    			buildForm(certiTypes.get(0));
    		}

    	} catch (Exception e1) {
    		e1.printStackTrace();
    	}
    	

    }
    
    void buildForm() {
    	buildForm((String)comboBox.getSelectedItem());
    }
    
    /**
     * A new scroll pane wraps the refilled result table on every call, and the old one is removed
     * first so panes don't pile up.
     */
    void buildForm(String selectedItem) {
    	
    	int width = 750;
    	if (scrollResult != null) remove(scrollResult);
    	add(scrollResult = new JScrollPane(resultTable = getResult(selectedItem)));
    	scrollResult.setPreferredSize(new Dimension(width,200));
    	
		int index = resultTable.getSelectionModel().getLeadSelectionIndex();
    	
		// detailTable is set in the constructor, so this branch normally runs and shows the detail
		// for the lead row.
		if (detailTable != null) {
	    	if (scrollDetail != null) {
	    		remove(scrollDetail);
	    	} 
			add(scrollDetail = new JScrollPane(detailTable = getDetail(index)));
			scrollDetail.setPreferredSize(new Dimension(width,200));
		} else {
			scrollDetail = null;
		}

		revalidate();		
    }
    
    /**
     * Widgets are placed while painting, inside a fixed width of 750. With a 150-pixel button the
     * combo box spans 550 from x 50, the button sits at x 650, the result pane at y 80 and the
     * detail pane at y 280.
     */
    public void paintComponent(Graphics g) {
    	
    	int y = 50;
    	int x = 50;
    	int maxWidth = getWidth();
    	
    	g.setColor(getBackground());
    	g.fillRect(0, 0, maxWidth, getHeight());
    	g.setColor(Color.BLACK);
    	
    	if (conn == null) {
    		g.drawString("please connect to a database", x, y);
    	} else {
    		
    		maxWidth = 750;
            comboBox.setBounds(x, y, maxWidth - refreshButton.getSize().width - 50, 20);
            refreshButton.setBounds(maxWidth - refreshButton.getSize().width + 50, y, refreshButton.getSize().width, 20);
            
            if (scrollResult != null) scrollResult.setBounds(x, y += 30 , scrollResult.getSize().width, scrollResult.getSize().height);
            if (scrollDetail != null) scrollDetail.setBounds(x, y += 200 , scrollDetail.getSize().width, scrollDetail.getSize().height);
    	}
  
    }

	@Override
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();

		// Refresh reloads the type names and then tries the earlier choice again; JComboBox keeps
		// its current item when that choice is no longer in the list.
		if (command.equals("refresh")) {
			Object selected = comboBox.getSelectedItem();
			loadType();
			comboBox.setSelectedItem(selected);
		}
		traceLog.add(command + " pressed");
		System.out.println(command);
			
		// Every event, including a combo box change, rebuilds the tables for the selected name.
		buildForm();
	}
}
