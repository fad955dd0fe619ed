/*
 * Drives the administration window through its Swing components against a scratch database. start
 * builds the admin frame with no command-line options, finds it among the open frames by its
 * title, and creates the database that dropDb removes after all tests. Tests find menu items by
 * their text, click them, and then check the dialogs, the help windows and the static connection
 * that adminCerti shares with its three tabs. The window and adminCerti.conn are static and shared
 * across tests, so a login in one test leaves the connection set for the others.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.oelkers.cmdOption;
import de.oelkers.displayInfo;
import de.oelkers.sim.dbConnection;
import de.oelkers.traceLog;

import java.awt.Frame;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class adminCertiTest {
	static adminCerti admin;
	static JFrame window;
	static String db;

	@BeforeAll
	static void start() {
		// An empty argument array means no -expert option, which frameShowsMenusAndTabs relies on
		// to find the transfer item hidden.
		admin = new adminCerti(new cmdOption(new String[0]));
		for (Frame f : Frame.getFrames()) {
			// If no frame carries this title, window stays null and every test fails at its first
			// menu access.
			if ("administration certification simulation".equals(f.getTitle())) window = (JFrame) f;
		}
		db = TestSupport.scratchDb();
	}

	@AfterAll
	static void dropDb() throws Exception {
		TestSupport.drop(db);
	}

	static JMenuItem menuItem(String text) {
		// Searches every menu of the bar, so labels must be unique across menus, or the first
		// match wins.
		for (int i = 0; i < window.getJMenuBar().getMenuCount(); i++) {
			for (java.awt.Component item : window.getJMenuBar().getMenu(i).getMenuComponents()) {
				// The cast assumes every component in a menu is a JMenuItem; any other component
				// would throw ClassCastException.
				if (text.equals(((JMenuItem) item).getText())) return (JMenuItem) item;
			}
		}
		throw new AssertionError("no menu item " + text);
	}

	/**
	 * Menus, tabs, and the prompt to connect; the transfer item is hidden without -expert.
	 */
	@Test
	void frameShowsMenusAndTabs() {
		assertTrue(window.isShowing());
		assertEquals("Database", window.getJMenuBar().getMenu(0).getText());
		assertEquals("Picture", window.getJMenuBar().getMenu(1).getText());
		assertEquals("Help", window.getJMenuBar().getMenu(2).getText());
		JTabbedPane tabs = TestSupport.find(window.getContentPane(), JTabbedPane.class).get(0);
		// Joining the three titles with spaces checks their text and order in one comparison.
		assertEquals("prepare result question", tabs.getTitleAt(0) + " " + tabs.getTitleAt(1) + " " + tabs.getTitleAt(2));
		assertFalse(menuItem("transfer").isVisible());
		// Guarded because test order is not fixed: once login has run, the connection is set and
		// the prompt is no longer painted.
		if (adminCerti.conn == null) {
			assertTrue(TestSupport.drawn(g -> adminCerti.resultTab.paintComponent(g)).contains("please connect to a database"));
		}
	}

	/**
	 * An empty field and a wrong password each give their message, the right data connects and
	 * loads the tabs.
	 */
	@Test
	void login() throws Exception {
		menuItem("connect").doClick();
		Login login = TestSupport.frame(Login.class);
		login.login.dbName.setText(db);
		// A blank port alone is enough to trigger the empty-field message before any connection is
		// tried.
		login.login.port.setText("");
		// answerDialog performs the click, answers the modal message with option 0 and returns its
		// text.
		assertEquals("Please fill all Fields", TestSupport.answerDialog(() -> TestSupport.button(login, "connect").doClick(), 0));
		login.login.port.setText("3306");
		login.login.password.setText("wrong");
		assertTrue(TestSupport.answerDialog(() -> TestSupport.button(login, "connect").doClick(), 0).startsWith("can't connect to DB"));
		assertNull(adminCerti.conn);
		login.login.password.setText(TestSupport.password);
		TestSupport.button(login, "connect").doClick();
		// A successful connect disposes the login frame, so it is no longer displayable.
		assertFalse(login.isDisplayable());
		assertNotNull(adminCerti.conn);
		// The same connection object is handed to every tab, so each comparison is against one
		// instance.
		assertEquals(adminCerti.conn, adminCerti.prepareTab.conn);
		assertEquals(adminCerti.conn, adminCerti.resultTab.conn);
		assertEquals(adminCerti.conn, adminCerti.questionTab.conn);
		// a wrong second login is refused and keeps the earlier connection
		Object earlier = adminCerti.conn;
		menuItem("connect").doClick();
		Login second = TestSupport.frame(Login.class);
		second.login.dbName.setText(db);
		second.login.password.setText("wrong");
		assertTrue(TestSupport.answerDialog(() -> TestSupport.button(second, "connect").doClick(), 0).startsWith("can't connect to DB"));
		// A refused login keeps its window open for another attempt.
		assertTrue(second.isDisplayable());
		assertEquals(earlier, adminCerti.conn);
		assertEquals(earlier, adminCerti.prepareTab.conn);
	}

	/**
	 * A question tab made with a connection shows its types at once.
	 */
	@Test
	void questionTabWithConnection() throws Exception {
		dbConnection conn = TestSupport.connect(db);
		conn.execute("insert into type (name, percent) values ('Exam T', 50)");
		question tab = new question(conn);
		// The tab reads its types in the constructor, so the row inserted just before is selected
		// with no further call.
		assertEquals("Exam T", TestSupport.find(tab, treePanel.class).get(0).getSelectedType());
	}

	/**
	 * Documentation and about show their pages, Trace the trace lines.
	 */
	@Test
	void helpWindows() throws Exception {
		// clicked on the event thread, as a user's click is: the two pages share Swing's style sheet
		SwingUtilities.invokeAndWait(() -> { menuItem("Documentation").doClick(); menuItem("about").doClick(); });
		String pages = "";
		for (Frame f : Frame.getFrames()) {
			if (f instanceof displayInfo && f.isShowing()) {
				JEditorPane pane = TestSupport.find((displayInfo) f, JEditorPane.class).get(0);
				// Pages may load after the click returns, so each pane is polled up to 50 times at
				// 100 ms, about five seconds, until the expected text appears.
				for (int i = 0; i < 50 && !pane.getText().contains("simCerti"); i++) Thread.sleep(100);
				pages += pane.getText();
			}
		}
		assertTrue(pages.contains("create New database"));
		assertTrue(pages.contains("simulates a timed certification exam"));
		// The line is added before the window opens so the window's text must already hold it.
		traceLog.add("a line to trace");
		menuItem("Trace").doClick();
		boolean shown = false;
		for (Frame f : Frame.getFrames()) {
			if ("Trace".equals(f.getTitle()) && f.isShowing()) {
				// Using |= keeps shown true if any one of several open Trace windows holds the
				// line.
				shown |= TestSupport.find((JFrame) f, JTextArea.class).get(0).getText().contains("a line to trace");
			}
		}
		assertTrue(shown);
	}

	/**
	 * Exit ends the program with status 0.
	 */
	@Test
	void exit() {
		// exitStatus runs the click and returns the status the program tried to end with.
		assertEquals(0, TestSupport.exitStatus(() -> menuItem("exit").doClick()));
	}
}
