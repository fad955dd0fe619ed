/*
 * Tests the administration program's database work on a real server. start opens the admin frame,
 * creates and seeds a scratch database, adds a result dated ten days back, and then connects the
 * application through adminCerti.connectToDB, so its static tabs use that database. Tests drive
 * the create-database dialog, the transfer between two databases, the prepare and result tabs, the
 * category and question forms, picture upload and the delete triggers. They check the outcomes
 * with count queries on the test's own connection. All tests share the one seeded database, so
 * categories and questions added by one test are present in later ones.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.oelkers.cmdOption;
import de.oelkers.sim.certiQuestion;
import de.oelkers.sim.certiType;
import de.oelkers.sim.dbConnection;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.sql.ResultSet;

import javax.imageio.ImageIO;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class databaseTest {
	static String db;
	static dbConnection conn;
	static certiType type;

	@BeforeAll
	static void start() throws Exception {
		// The admin frame must exist before connectToDB, which fills prepareTab, resultTab and
		// questionTab used below.
		new adminCerti(new cmdOption(new String[0]));
		db = TestSupport.scratchDb();
		conn = TestSupport.connect(db);
		type = TestSupport.seed(conn);
		// a result of ten days ago, which connecting deletes
		conn.execute("insert into result values (null, 'old', now() - interval 10 day, now() - interval 10 day, " + type.getType() + ", 10)");
		// The arguments are host, port, database name, user and password; true means the
		// connection succeeded.
		assertTrue(adminCerti.connectToDB("localhost", "3306", db, "sapquestion", TestSupport.password));
	}

	@AfterAll
	static void dropDb() throws Exception {
		TestSupport.drop(db);
	}

	/**
	 * The tables and triggers exist; an empty field and a password mismatch are refused.
	 */
	@Test
	void createDatabase() throws Exception {
		// Counting through information_schema with table_schema = database() limits the count to
		// this scratch database; seven tables and four triggers is what a freshly created schema
		// holds here.
		assertEquals(7, TestSupport.count(conn, "select count(*) from information_schema.tables where table_schema = database()"));
		assertEquals(4, TestSupport.count(conn, "select count(*) from information_schema.triggers where trigger_schema = database()"));
		createDB dialog = new createDB();
		dialog.dbName.setText("");
		// With an empty name, the field check fires before the password comparison.
		assertEquals("Please fill all Fields", TestSupport.answerDialog(() -> TestSupport.button(dialog, "create DB").doClick(), 0));
		dialog.dbName.setText("never_made");
		dialog.password2.setText("other");
		// The mismatch is reported before anything else runs, so the log area stays empty.
		assertEquals("passsword confirmation failed!", TestSupport.answerDialog(() -> TestSupport.button(dialog, "create DB").doClick(), 0));
		assertEquals("", dialog.log.getText());
		dialog.dispose();
	}

	/**
	 * Everything is copied under the renamed type, pictures included; without both connections
	 * the transfer is refused.
	 */
	@Test
	void transfer() throws Exception {
		// A second scratch database is the transfer target; finally drops it even when an
		// assertion fails.
		String target = TestSupport.scratchDb();
		try {
			transferDb transfer = new transferDb();
			transfer.loginSource.dbName.setText(db);
			transfer.loginTarget.dbName.setText(target);
			// With neither database connected yet, the transfer is refused with a message.
			assertTrue(TestSupport.answerDialog(() -> TestSupport.button(transfer, "transfer").doClick(), 0).startsWith("I need to active database connection"));
			// Each button connects with the fields of its login panel and sets the flag checked
			// next.
			TestSupport.button(transfer, "source DB").doClick();
			TestSupport.button(transfer, "target DB").doClick();
			assertTrue(transfer.buttonLine.db1Conneted && transfer.buttonLine.db2Conneted);
			TestSupport.button(transfer, "transfer").doClick();
			dbConnection copy = TestSupport.connect(target);
			ResultSet rs = copy.executeQuery("select * from type");
			rs.next();
			// The copied type gets a suffix ending in the source name; the message argument shows
			// the actual name on failure.
			assertTrue(rs.getString("name").startsWith("Exam A - transfered: "), rs.getString("name"));
			assertTrue(rs.getString("name").endsWith(" from " + db));
			assertEquals("50", rs.getString("percent"));
			// Counts are compared with the source at the moment of the transfer, so rows that
			// other tests added earlier count on both sides.
			for (String table : new String[]{"category", "question", "answers"}) {
				assertEquals(TestSupport.count(conn, "select count(*) from " + table), TestSupport.count(copy, "select count(*) from " + table), table);
			}
			// Only the seeded question with this text carries a picture, so exactly one copied row
			// must hold one.
			assertEquals(1, TestSupport.count(copy, "select count(*) from question where picture is not null and qtext = 'with picture'"));
			assertEquals(TestSupport.count(conn, "select count(*) from answers where true_false"), TestSupport.count(copy, "select count(*) from answers where true_false"));
			// The log lists each copied question after tab-separated labels.
			assertTrue(transfer.log.getText().contains("\tQuestion:\ttwo of three"));
			transfer.dispose();
		} finally {
			TestSupport.drop(target);
		}
	}

	/**
	 * Save, select all, unselect all, clean DB and the defined simulations; connecting deleted
	 * the old result.
	 */
	@Test
	void prepareSimulations() throws Exception {
		assertEquals(0, TestSupport.count(conn, "select count(*) from result where participant = 'old'"));
		prepare tab = adminCerti.prepareTab;
		// Choosing a type loads one checkbox per category of that type into arrCheckBox.
		tab.comboBox.setSelectedItem("Exam A");
		assertEquals(TestSupport.count(conn, "select count(*) from category where type = " + type.getType()), tab.arrCheckBox.size());
		assertTrue(box(tab, "first").isSelected() && box(tab, "second").isSelected());
		TestSupport.button(tab, "unselect all").doClick();
		assertFalse(box(tab, "first").isSelected() || box(tab, "second").isSelected());
		box(tab, "second").setSelected(true);
		TestSupport.button(tab, "save").doClick();
		// With only "second" checked, the saved entry for Exam A equals that category's own entry
		// in categories, with no other id joined to it.
		assertEquals(tab.categories.get("second"), tab.definedSimulations.get("Exam A"));
		TestSupport.button(tab, "select all").doClick();
		assertTrue(box(tab, "first").isSelected());
		// clean DB empties both the in-memory map and the simulation table.
		TestSupport.button(tab, "clean DB").doClick();
		assertTrue(tab.definedSimulations.isEmpty());
		assertEquals(0, TestSupport.count(conn, "select count(*) from simulation"));
	}

	static JCheckBox box(prepare tab, String text) {
		// Buttons are found by their text; the category checkboxes carry the category names, so
		// the cast holds.
		return (JCheckBox) TestSupport.button(tab, text);
	}

	/**
	 * The results of a type and the per-category percent of the selected one.
	 */
	@Test
	void results() throws Exception {
		conn.execute("insert into result values (null, 'host', now(), now(), " + type.getType() + ", 67)");
		// max(id) is the result just inserted; min(category) over the cross join is the lowest
		// category id, which the detail table must show as "first".
		ResultSet rs = conn.executeQuery("select max(id), min(category) from result, category");
		rs.next();
		conn.execute("insert into resultPerCategory values (" + rs.getInt(1) + ", " + rs.getInt(2) + ", 50)");
		result tab = adminCerti.resultTab;
		// refresh re-reads the results, so the row inserted above is included.
		TestSupport.button(tab, "refresh").doClick();
		tab.comboBox.setSelectedItem("Exam A");
		assertEquals("Exam A", tab.comboBox.getSelectedItem());
		// One row only: the ten-day-old result was deleted on connect, leaving just the row
		// inserted here.
		assertEquals(1, tab.resultTable.getRowCount());
		assertEquals("host", tab.resultTable.getValueAt(0, 0));
		// Column 5 holds the percent, shown as text.
		assertEquals("67", tab.resultTable.getValueAt(0, 5));
		tab.resultTable.setRowSelectionInterval(0, 0);
		// Selecting the row fills the detail table with one line per category, the percent
		// followed by " %".
		assertEquals(1, tab.detailTable.getRowCount());
		assertEquals("first", tab.detailTable.getValueAt(0, 0));
		assertEquals("50 %", tab.detailTable.getValueAt(0, 1));
	}

	/**
	 * The first save inserts the category, the next updates it.
	 */
	@Test
	void saveCategory() throws Exception {
		// A form built from the connection and a type id has no category yet; the first save
		// inserts it and sets categoryId.
		categoryForm form = new categoryForm(conn, type.getType());
		form.ctext.setText("third");
		TestSupport.button(form, "save").doClick();
		int id = form.categoryId;
		assertEquals(1, TestSupport.count(conn, "select count(*) from category where ctext = 'third' and category = " + id));
		form.ctext.setText("third, renamed");
		form.info.setText("more");
		TestSupport.button(form, "save").doClick();
		// The second save keeps the id and updates the row, so the old text no longer exists.
		assertEquals(id, form.categoryId);
		assertEquals(1, TestSupport.count(conn, "select count(*) from category where ctext = 'third, renamed' and info = 'more' and category = " + id));
		assertEquals(0, TestSupport.count(conn, "select count(*) from category where ctext = 'third'"));
	}

	static void type(scrollItem item, String text, String info) {
		((JTextArea) item.getScrollText().getViewport().getView()).setText(text);
		((JTextArea) item.getScrollInfo().getViewport().getView()).setText(info);
	}

	/**
	 * A question with answers is saved once, reloads the same, and an answer is deleted.
	 */
	@Test
	void saveQuestion() throws Exception {
		int category = TestSupport.category(conn, type.getType(), "for questions");
		// A new form starts with one item for the question itself; three clicks give four items,
		// index 0 the question and 1 to 3 the answers.
		questionForm form = new questionForm(conn, category);
		TestSupport.button(form, "add Answer").doClick();
		TestSupport.button(form, "add Answer").doClick();
		TestSupport.button(form, "add Answer").doClick();
		type(form.scrollList.get(0), "Which?", "a hint");
		type(form.scrollList.get(1), "right", "yes");
		type(form.scrollList.get(2), "wrong", "no");
		type(form.scrollList.get(3), "right too", "");
		form.scrollList.get(1).getCbState().setSelected(true);
		form.scrollList.get(3).getCbState().setSelected(true);
		// Two matches the two answers marked correct.
		form.nrAnswerOk.setText("2");
		TestSupport.button(form, "save").doClick();
		assertEquals(1, TestSupport.count(conn, "select count(*) from question where category = " + category));
		// Three answers, because item 0 is the question.
		assertEquals(3, TestSupport.count(conn, "select count(*) from answers where question = " + form.questionId));
		certiQuestion saved = new certiQuestion(form.questionId, conn);
		assertEquals("Which?", saved.getQuestionText());
		assertEquals("a hint", saved.getQuestionInfo());
		assertEquals(2, saved.getNrCorrectAnswer());
		// Answers reload in the order they were entered.
		assertEquals("right wrong right too", saved.getAnswers().get(0).getAnswerText() + " " + saved.getAnswers().get(1).getAnswerText() + " " + saved.getAnswers().get(2).getAnswerText());
		assertTrue(saved.getAnswers().get(0).getAnswerState() && !saved.getAnswers().get(1).getAnswerState() && saved.getAnswers().get(2).getAnswerState());
		assertEquals("yes", saved.getAnswers().get(0).getAnswerInfo());
		// Deleting an answer removes its row at once, without a save, and drops its item from the
		// list: four items become three.
		SwingUtilities.invokeAndWait(() -> form.scrollList.get(2).getDelButton().doClick());
		assertEquals(0, TestSupport.count(conn, "select count(*) from answers where atext = 'wrong'"));
		assertEquals(3, form.scrollList.size());
	}

	/**
	 * Upload, save, reload; delete, save; and the message with no question shown.
	 */
	@Test
	void picture() throws Exception {
		question tab = adminCerti.questionTab;
		// With no form in the pane, both picture actions warn instead of acting.
		tab.editPane.setViewportView(null);
		assertEquals("please select a question", TestSupport.answerDialog(() -> tab.uploadPicture(), 0));
		assertEquals("please select a question", TestSupport.answerDialog(() -> tab.deletePicture(), 0));
		int id = TestSupport.question(conn, TestSupport.category(conn, type.getType(), "pictures"), "a picture", null, true);
		tab.editPane.setViewportView(new questionForm(id, conn));
		File file = File.createTempFile("picture", ".png");
		// A 30 by 20 image with one red pixel at (3, 4) lets the reload check both size and
		// content; PNG is lossless, so the colour survives.
		BufferedImage image = new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB);
		image.setRGB(3, 4, 0xff0000);
		ImageIO.write(image, "png", file);
		// invokeLater, because the upload opens a modal file chooser that would block; the loop
		// then polls the windows up to 100 times at 100 ms for the chooser.
		SwingUtilities.invokeLater(() -> tab.uploadPicture());
		JFileChooser chooser = null;
		for (int i = 0; i < 100 && chooser == null; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && !TestSupport.find(w, JFileChooser.class).isEmpty()) chooser = TestSupport.find(w, JFileChooser.class).get(0);
			}
		}
		// An effectively final copy is needed for use inside the lambda.
		JFileChooser dialog = chooser;
		SwingUtilities.invokeAndWait(() -> { dialog.setSelectedFile(file); dialog.approveSelection(); });
		// The picture reaches the database only when the form is saved.
		SwingUtilities.invokeAndWait(() -> TestSupport.button((questionForm) tab.editPane.getViewport().getView(), "save").doClick());
		certiQuestion saved = new certiQuestion(id, conn);
		assertEquals(30, saved.getPicture().getWidth(null));
		// The mask drops the alpha byte, so only the RGB value is compared.
		assertEquals(0xff0000, ((BufferedImage) saved.getPicture()).getRGB(3, 4) & 0xffffff);
		tab.editPane.setViewportView(new questionForm(id, conn));
		assertTrue(((questionForm) tab.editPane.getViewport().getView()).question.gotPicture());
		tab.deletePicture();
		// deletePicture clears the picture in the form; the save then stores no picture.
		SwingUtilities.invokeAndWait(() -> TestSupport.button((questionForm) tab.editPane.getViewport().getView(), "save").doClick());
		assertNull(new certiQuestion(id, conn).getPicture());
	}

	/**
	 * Deleting a type removes its categories, questions, answers and simulation; deleting a result
	 * its rows per category.
	 */
	@Test
	void triggersCascade() throws Exception {
		// A separate database keeps the cascading deletes away from the shared rows.
		dbConnection other = TestSupport.connect(TestSupport.scratchDb());
		try {
			certiType doomed = TestSupport.seed(other);
			other.execute("insert into result values (1, 'host', now(), now(), " + doomed.getType() + ", 50)");
			// Row (1, 1) ties to the result with id 1 inserted above; deleting results must remove
			// it through a trigger.
			other.execute("insert into resultPerCategory values (1, 1, 50)");
			other.execute("delete from type where type = " + doomed.getType());
			other.execute("delete from result");
			for (String table : new String[]{"type", "category", "question", "answers", "simulation", "resultPerCategory"}) {
				assertEquals(0, TestSupport.count(other, "select count(*) from " + table), table);
			}
		} finally {
			// The database name is the part of the connection URL after its last slash.
			TestSupport.drop(TestSupport.count(other, "select 0") == 0 ? other.getUrl().substring(other.getUrl().lastIndexOf('/') + 1) : "");
		}
	}
}
