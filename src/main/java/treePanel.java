import de.oelkers.sim.dbConnection;
import de.oelkers.traceLog;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Enumeration;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Left side of the question tab: the types in a combo box, the tree of the chosen type with its
 * categories and their questions, and the buttons. The question panel listens to all of them.
 */
class treePanel extends JPanel {
	dbConnection conn = null;
	JComboBox comboBox = new JComboBox();
	JTree tree = new JTree(new nodeWithId(nodeWithId.EMPTY));
	SortedMap<String,String> types = new TreeMap<String,String>();	// name -> type id

	public treePanel(dbConnection conn, question parent) {
		super(new BorderLayout());
		this.conn = conn;
		add(comboBox, BorderLayout.NORTH);
		comboBox.setActionCommand("comboBox");
		comboBox.addActionListener(parent);
		add(new JScrollPane(tree), BorderLayout.CENTER);
		tree.addTreeSelectionListener(parent);
		JPanel buttons = new JPanel(new GridLayout(0, 1));
		for (String command : new String[]{"NEW TYPE", "NEW CATEGORY", "NEW QUESTION", "DELETE NODE"}) {
			JButton b = new JButton(command);
			b.addActionListener(parent);
			buttons.add(b);
		}
		add(buttons, BorderLayout.SOUTH);
	}

	public void loadData(dbConnection conn) {
		this.conn = conn;
		loadData((String) null);
	}

	/**
	 * Reloads the type names and shows the tree of the given type, or of the first when it is gone.
	 */
	public void loadData(String typeName) {
		Vector<String> names = new Vector<String>();
		types.clear();
		try {
			ResultSet rs = conn.executeQuery("select type, name from type order by name");
			while (rs.next()) {
				types.put(rs.getString("name"), rs.getString("type"));
				names.add(rs.getString("name"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!names.contains(typeName)) {
			typeName = names.isEmpty() ? null : names.get(0);
		}
		// The model gets its selection before the combo box, so no action event reloads the tree twice.
		DefaultComboBoxModel model = new DefaultComboBoxModel(names);
		model.setSelectedItem(typeName);
		comboBox.setModel(model);
		loadTree(typeName);
	}

	/**
	 * Reloads the tree of the chosen type and selects the node of that type and id, which opens its form.
	 */
	public void loadData(int nodeType, int id) {
		loadData(getSelectedType());
		Enumeration<?> nodes = ((nodeWithId) tree.getModel().getRoot()).breadthFirstEnumeration();
		while (nodes.hasMoreElements()) {
			nodeWithId node = (nodeWithId) nodes.nextElement();
			if (node.getNodeType() == nodeType && node.getNodeId().equals("" + id)) {
				TreePath path = new TreePath(node.getPath());
				tree.setSelectionPath(path);
				tree.scrollPathToVisible(path);
			}
		}
	}

	public void loadTree(String typeName) {
		nodeWithId root = new nodeWithId(nodeWithId.EMPTY);
		try {
			if (typeName != null) {
				root = new nodeWithId(typeName, nodeWithId.TYPE, types.get(typeName));
				PreparedStatement stmt = conn.perparedStatement("select category, ctext from category where type = ? order by category");
				stmt.setString(1, types.get(typeName));
				ResultSet categories = stmt.executeQuery();
				while (categories.next()) {
					nodeWithId category = new nodeWithId(categories.getString("ctext"), nodeWithId.CATEGORY, categories.getString("category"));
					root.add(category);
					stmt = conn.perparedStatement("select question, qtext from question where category = ? order by question");
					stmt.setString(1, categories.getString("category"));
					ResultSet questions = stmt.executeQuery();
					while (questions.next()) {
						category.add(new nodeWithId(questions.getString("qtext"), nodeWithId.QUESTION, questions.getString("question")));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		tree.setModel(new DefaultTreeModel(root));
		for (int row = 0; row < tree.getRowCount(); row++) {
			tree.expandRow(row);
		}
	}

	public String getSelectedType() {
		return (String) comboBox.getSelectedItem();
	}

	public int getSelectedTypeId() {
		return Integer.parseInt(types.get(getSelectedType()));
	}

	public nodeWithId getSelectedNode() {
		return (nodeWithId) tree.getLastSelectedPathComponent();
	}

	public int getSelectedNodeIdInt() {
		return getSelectedNode().getNodeIdInt();
	}

	/**
	 * Deletes the row of the selected type, category or question; the triggers delete what hangs
	 * below it. Then all tabs are reloaded.
	 */
	public void deleteNode() {
		String[] tables = {null, "type", "category", "question"};
		nodeWithId node = getSelectedNode();
		traceLog.add("delete: " + node);
		try {
			PreparedStatement stmt = conn.perparedStatement("delete from " + tables[node.getNodeType()] + " where " + tables[node.getNodeType()] + " = ?");
			stmt.setInt(1, node.getNodeIdInt());
			stmt.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
		((adminCerti) JFrame.getFrames()[0]).reloadData();
	}
}
