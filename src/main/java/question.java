/*
 * Provides an editor with a tree of types, categories and questions on the left and a form for the
 * selected node on the right. Tree selection events reach valueChanged, which builds the form
 * matching the node's type; action events with commands such as "NEW CATEGORY" or "DELETE" open a
 * blank form or delete the node. The picture methods act only while the shown form is a
 * questionForm.
 */
import de.oelkers.sim.dbConnection;
import de.oelkers.traceLog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Statement;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class question extends JPanel implements ActionListener, TreeSelectionListener {
	dbConnection conn = null;
	Statement query =null;
	SortedMap <String,String> types = new TreeMap<String, String>();
	private JSplitPane splitPane;
	/**
	 * Static, so all question panels share one tree; each constructor replaces it with a new one
	 * bound to that instance as listener.
	 */
	private static treePanel tree=null;
	JScrollPane editPane =null;


	public question(dbConnection conn){
		super();
		this.conn = conn;
		splitPane =
				new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
						tree = new treePanel(conn,this),
						editPane = new JScrollPane(null,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED));
		splitPane.setPreferredSize(new Dimension(975, 600));
		splitPane.setOneTouchExpandable(true);
		splitPane.setDividerLocation(200);
		add(splitPane,BorderLayout.WEST);
		// Loaded once the tree and the split pane exist.
		if (conn!=null)   loadData(conn);

	}

	public void setSplitPaneSize(Dimension d){
		splitPane.setPreferredSize(d);

	}

	/**
	 * Each loadData reloads the tree, then revalidates the split pane so it lays out the tree's
	 * new size.
	 */
	public void loadData(int nodeType, int id){
		tree.loadData(nodeType,id);
		splitPane.revalidate();
	}

	public void loadData(String typeName){
		tree.loadData(typeName);
		splitPane.revalidate();
	}
/**
 *   lösche das Picture von der Frage
 */
	public void deletePicture(){
		// The class-name test matches questionForm itself only, not a subclass.
		if (editPane.getViewport().getView() !=null &&
		editPane.getViewport().getView().getClass().getName().equals("questionForm")){
				((questionForm)editPane.getViewport().getView()).setPicture(null);
		}else
		{
			JOptionPane.showMessageDialog(this,
					"please select a question");
		}
	}
/**
 *  lade ein Picture hoch
 *
 */
	public void uploadPicture(){
		if (editPane.getViewport().getView() !=null && editPane.getViewport().getView().getClass().getName().equals("questionForm")){
			traceLog.add(editPane.getViewport().getView().getClass().getName());
			JFileChooser file = new JFileChooser();
			file.setAcceptAllFileFilterUsed(false);
			int i = file.showDialog(this,"select Picture ");
			if(i==JFileChooser.APPROVE_OPTION){
 				// Toolkit.getImage loads lazily, so the width traced below can be -1 while the
 				// image is not yet loaded.
 				Image tmpImage = Toolkit.getDefaultToolkit().getImage(file.getSelectedFile().getAbsolutePath());
				traceLog.add(""+file.getSelectedFile().getName() + " " + tmpImage.getWidth(null));
				((questionForm)editPane.getViewport().getView()).setPicture(tmpImage);
			}
		}else
		{
			JOptionPane.showMessageDialog(this,
					"please select a question");
		}
	}
	public void loadData(dbConnection conn){
		this.conn = conn;
		tree.loadData(conn);
		splitPane.revalidate();
	}
	 	public String getSelectedType(){return tree.getSelectedType();}
		public nodeWithId getSelectedNode(){
			return tree.getSelectedNode();
	}
	/**
	 *   zeigt das Formular zum ausgewählten Knoten im rechten Bereich
	 *
	 */
	public void valueChanged(TreeSelectionEvent e) {

		traceLog.add("treeEvent: " +e);
		try {
			// A cleared selection gives a null path; that exception is passed over. A form that
			// can't be built, e.g. for a row that is gone, is reported and no form stays shown.
			nodeWithId node = (nodeWithId) e.getNewLeadSelectionPath().getLastPathComponent();
			traceLog.add("node Name: " + node.toString()
					+ "\nnodeType: " + node.getNodeType()
					+ "\nnodeId: " + node.getNodeId()
					+ "\npath: " + e.getNewLeadSelectionPath()
			);
			if (node != null) {
				// Each form gets the node id parsed as an int; a non-numeric id throws and reaches
				// the catch below.
				switch (node.getNodeType()) {
					case nodeWithId.TYPE:
						editPane.setViewportView(new typePanel(Integer.parseInt(node.getNodeId()), conn));
						break;
					case nodeWithId.CATEGORY:
						editPane.setViewportView(new categoryForm(Integer.parseInt(node.getNodeId()), conn));
						break;
					case nodeWithId.QUESTION:
						editPane.setViewportView(new questionForm(Integer.parseInt(node.getNodeId()), conn));
						break;
					// An unknown node type is only logged, and the current form stays shown.
					default:
						traceLog.add("nodeType: " + node.getNodeType() + node.getUserObject().toString()
								+ " : " + node.getNodeId() + " path: " + e.getNewLeadSelectionPath());
				}
			}
			editPane.repaint();
		} catch (Exception ex) {
			// With a null path, as when the selection is cleared, the form shown is left as it
			// was.
			if (e.getNewLeadSelectionPath() != null) {
				editPane.setViewportView(null);
				JOptionPane.showMessageDialog(this, ex.getMessage());
			}
		}
	}

	/**
	 *  Event in question or category
	 */
	public void actionPerformed(ActionEvent ae) {
		// The first word of the command selects the action; for NEW the second word names the kind
		// of node, so a NEW command without one throws, uncaught.
		String cmdList[] = ae.getActionCommand().split(" ");

		traceLog.add("command: " + ae.getActionCommand());
		if (cmdList[0].equals("comboBox")) {    // change db selected type
			traceLog.add("selection: " + ((JComboBox)ae.getSource()).getSelectedIndex());
			tree.loadTree((String) ((JComboBox) ae.getSource()).getSelectedItem());
			traceLog.add("selection: " + ((JComboBox) ae.getSource()).getSelectedItem());
		} else if (cmdList[0].equals("NEW")) {    // neuen Knoten erzeugen

			traceLog.add("############# From the tree ###################### ");
			if (cmdList[1].equals("TYPE")) {
				// Id 0 gives a blank type form; a new category form gets the selected type id and
				// a new question form the selected node's id.
				editPane.setViewportView(new typePanel(0, conn));
			} else if(cmdList[1].equals("CATEGORY")){
				editPane.setViewportView(new categoryForm(conn,tree.getSelectedTypeId()));
			} else if(cmdList[1].equals("QUESTION")){
				editPane.setViewportView(new questionForm(conn,tree.getSelectedNodeIdInt()));
			}

		} else if (cmdList[0].equals("DELETE")) {
			traceLog.add("############# delete node from tree ######################");
			tree.deleteNode();
			// The form is cleared after the delete so none stays open for the removed node.
			editPane.setViewportView(null);
		} else {
traceLog.add("command: "+ cmdList);
		}
	}

}
