/*
 * Drives the question tab's tree panel on a seeded scratch database connected through
 * adminCerti.connectToDB. Helpers find a tree node by its text in a breadth-first walk from the
 * root, select it, and return whatever form the tab then shows in its edit pane. Tests check the
 * forms opened for type, category and question nodes, the creation of types, categories and
 * questions through the NEW buttons, and deletion of nodes down to their database rows. The
 * database, tab and tree are static and shared, so types and nodes added by one test remain for
 * later ones.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.oelkers.cmdOption;
import de.oelkers.sim.certiType;
import de.oelkers.sim.dbConnection;

import java.util.Enumeration;

import javax.swing.JTextArea;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class questionTabTest {
	static String db;
	static dbConnection conn;
	static certiType type;
	static question tab;
	static treePanel tree;

	@BeforeAll
	static void start() throws Exception {
		new adminCerti(new cmdOption(new String[0]));
		db = TestSupport.scratchDb();
		conn = TestSupport.connect(db);
		type = TestSupport.seed(conn);
		assertTrue(adminCerti.connectToDB("localhost", "3306", db, "sapquestion", TestSupport.password));
		tab = adminCerti.questionTab;
		// The tree panel is the first component of its class inside the tab.
		tree = TestSupport.find(tab, treePanel.class).get(0);
	}

	@AfterAll
	static void dropDb() throws Exception {
		TestSupport.drop(db);
	}

	/**
	 * Returns the first node in breadth-first order whose text matches, or null when none does;
	 * deleteNodes relies on null to see that a node is gone.
	 */
	static nodeWithId node(String text) {
		Enumeration<?> nodes = ((nodeWithId) tree.tree.getModel().getRoot()).breadthFirstEnumeration();
		while (nodes.hasMoreElements()) {
			nodeWithId node = (nodeWithId) nodes.nextElement();
			if (node.toString().equals(text)) return node;
		}
		return null;
	}

	static Object select(String text) {
		tree.tree.setSelectionPath(new TreePath(node(text).getPath()));
		// The view is read straight after the selection, so the form must open within the
		// selection call.
		return tab.editPane.getViewport().getView();
	}

	static void chooseType(String name) {
		// Changing the combo box reloads the tree for that type.
		tree.comboBox.setSelectedItem(name);
	}

	/**
	 * The chosen type's tree; a type, category or question node opens its form with the stored
	 * values; a node whose row is gone is reported and leaves no form.
	 */
	@Test
	void treeOpensForms() throws Exception {
		chooseType("Exam A");
		nodeWithId root = (nodeWithId) tree.tree.getModel().getRoot();
		assertEquals("Exam A", root.toString());
		assertEquals("first", root.getChildAt(0).toString());
		// The seed gives "first" two questions.
		assertEquals(2, node("first").getChildCount());
		assertEquals("50", ((typePanel) select("Exam A")).percent.getText());
		assertEquals("info second", ((categoryForm) select("second")).info.getText());
		questionForm form = (questionForm) select("two of three");
		assertEquals("2", form.nrAnswerOk.getText());
		assertEquals(4, form.scrollList.size());
		int gone = TestSupport.category(conn, type.getType(), "gone");
		// The tree is reloaded so the new category shows as a node, and its row is deleted
		// afterwards so that loading it fails.
		tree.loadData("Exam A");
		conn.execute("delete from category where category = " + gone);
		assertTrue(TestSupport.answerDialog(() -> select("gone"), 0).startsWith("can't load category " + gone));
		// A failed load leaves the edit pane empty.
		assertEquals(null, tab.editPane.getViewport().getView());
	}

	/**
	 * A new type is saved, shows in the combo boxes, and a second save updates it.
	 */
	@Test
	void newType() throws Exception {
		TestSupport.button(tree, "NEW TYPE").doClick();
		typePanel form = (typePanel) tab.editPane.getViewport().getView();
		// A new type shows id 0 until it is saved.
		assertEquals("0", form.typeId.getText());
		form.name.setText("Exam B");
		form.ttext.setText("Second exam");
		form.version.setText("2");
		form.subversion.setText("1");
		form.percent.setText("70");
		TestSupport.button(form, "save").doClick();
		assertEquals("Exam B", tree.getSelectedType());
		// Saving a type also registers it with the prepare tab.
		assertTrue(adminCerti.prepareTab.types.containsKey("Exam B"));
		form.percent.setText("75");
		TestSupport.button(form, "save").doClick();
		assertEquals(1, TestSupport.count(conn, "select count(*) from type where name = 'Exam B' and ttext = 'Second exam' and version = '2' and subversion = '1' and percent = 75"));
		// Two types, seeded Exam A and Exam B; a third row would mean the second save inserted
		// instead of updating.
		assertEquals(2, TestSupport.count(conn, "select count(*) from type"));
	}

	/**
	 * A category for the chosen type, a question in the selected category; after each save
	 * the tree shows the new node selected.
	 */
	@Test
	void newCategoryAndQuestion() throws Exception {
		chooseType("Exam A");
		TestSupport.button(tree, "NEW CATEGORY").doClick();
		categoryForm category = (categoryForm) tab.editPane.getViewport().getView();
		// The new category is prefilled with the id of the chosen type.
		assertEquals("" + type.getType(), category.typeId.getText());
		category.ctext.setText("third");
		TestSupport.button(category, "save").doClick();
		assertEquals(nodeWithId.CATEGORY, tree.getSelectedNode().getNodeType());
		assertEquals("third", tree.getSelectedNode().toString());
		TestSupport.button(tree, "NEW QUESTION").doClick();
		questionForm question = (questionForm) tab.editPane.getViewport().getView();
		// The question takes its category from the selected node, which is the category just
		// saved.
		assertEquals("" + tree.getSelectedNodeIdInt(), question.categoryId.getText());
		((JTextArea) question.scrollList.get(0).getScrollText().getViewport().getView()).setText("new question");
		TestSupport.button(question, "add Answer").doClick();
		TestSupport.button(question, "save").doClick();
		assertEquals(nodeWithId.QUESTION, tree.getSelectedNode().getNodeType());
		assertEquals("new question", tree.getSelectedNode().toString());
		assertEquals("third", tree.getSelectedNode().getParent().toString());
		// After saving, the form is reloaded with the question and its one answer, two items.
		assertEquals(2, ((questionForm) tab.editPane.getViewport().getView()).scrollList.size());
	}

	/**
	 * Deleting a question, a category and a type removes them and what hangs below them from the
	 * database and from the tree.
	 */
	@Test
	void deleteNodes() throws Exception {
		// The type is saved directly through certiType, which assigns its id before the category
		// is created.
		certiType doomed = new certiType(conn);
		doomed.setName("Exam C");
		doomed.setPercent("60");
		doomed.save();
		int category = TestSupport.category(conn, doomed.getType(), "c1");
		TestSupport.question(conn, category, "q1", null, true, false);
		TestSupport.question(conn, category, "q2", null, true);
		// A simulation row for this type lets the last step check that deleting the type also
		// removes the simulation and the prepare tab's entry.
		conn.execute("insert into simulation values ('Exam C', '" + category + "')");
		tree.loadData("Exam C");
		select("q1");
		TestSupport.button(tree, "DELETE NODE").doClick();
		assertEquals(null, node("q1"));
		assertEquals(0, TestSupport.count(conn, "select count(*) from question where qtext = 'q1'"));
		// Only the answers of q2 remain under the category once q1 is deleted.
		assertEquals(1, TestSupport.count(conn, "select count(*) from answers join question using (question) where category = " + category));
		select("c1");
		TestSupport.button(tree, "DELETE NODE").doClick();
		assertEquals(null, node("c1"));
		assertEquals(0, TestSupport.count(conn, "select count(*) from question where category = " + category));
		// The pattern matches answers of both q1 and q2, so none of either may remain once the
		// category is deleted.
		assertEquals(0, TestSupport.count(conn, "select count(*) from answers where atext like 'q_ answer%'"));
		select("Exam C");
		TestSupport.button(tree, "DELETE NODE").doClick();
		assertFalse(tree.types.containsKey("Exam C"));
		assertFalse(adminCerti.prepareTab.definedSimulations.containsKey("Exam C"));
		assertEquals(0, TestSupport.count(conn, "select count(*) from type where name = 'Exam C'"));
		assertEquals(0, TestSupport.count(conn, "select count(*) from simulation where name = 'Exam C'"));
	}
}
