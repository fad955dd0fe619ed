import static org.junit.jupiter.api.Assertions.assertTrue;

import de.oelkers.sim.certiAnswer;
import de.oelkers.sim.certiCategory;
import de.oelkers.sim.certiQuestion;
import de.oelkers.sim.certiType;
import de.oelkers.sim.dbConnection;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.security.Permission;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.DebugGraphics;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Scratch databases made by the program's own createDB dialog, and ways to reach the windows.
 */
class TestSupport {
	static String password = adminCerti.defaultPassword;

	/**
	 * A new database made through Database > create New database, with its tables and triggers.
	 */
	static String scratchDb() {
		String name = "test_" + System.nanoTime();
		createDB dialog = new createDB();
		dialog.dbName.setText(name);
		button(dialog, "create DB").doClick();
		dialog.dispose();
		assertTrue(dialog.log.getText().contains("database: " + name + " created"), dialog.log.getText());
		return name;
	}

	static dbConnection connect(String db) throws Exception {
		return new dbConnection("mysql", "localhost", "3306", db, "sapquestion", password);
	}

	static void drop(String db) throws Exception {
		new dbConnection("mysql", "localhost", "3306", "root", password).execute("drop database if exists " + db);
	}

	/**
	 * A type "Exam A" (50 % to pass) with two categories: "first" holds a question with one correct
	 * answer of two and one with two correct of three, "second" a question with one correct answer
	 * of two and a picture. The simulation "Exam A" holds both categories.
	 */
	static certiType seed(dbConnection conn) throws Exception {
		certiType type = new certiType(conn);
		type.setName("Exam A");
		type.setTtext("Test exam");
		type.setVersion("1");
		type.setSubversion("0");
		type.setPercent("50");
		type.save();
		int first = category(conn, type.getType(), "first");
		int second = category(conn, type.getType(), "second");
		question(conn, first, "one of two", null, true, false);
		question(conn, first, "two of three", null, true, true, false);
		question(conn, second, "with picture", new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), false, true);
		PreparedStatement stmt = conn.perparedStatement("insert into simulation values (?, ?)");
		stmt.setString(1, "Exam A");
		stmt.setString(2, first + "," + second);
		stmt.execute();
		return type;
	}

	static int category(dbConnection conn, int type, String text) throws Exception {
		certiCategory category = new certiCategory(conn);
		category.setTypeId(type);
		category.setCategoryText(text);
		category.setCategoryInfo("info " + text);
		return category.save();
	}

	static int question(dbConnection conn, int category, String text, BufferedImage picture, boolean... states) throws Exception {
		certiQuestion question = new certiQuestion(conn);
		question.setCategoryId(category);
		question.setQuestionText(text);
		question.setPicture(picture);
		int correct = 0;
		for (boolean state : states) if (state) correct++;
		question.setNrCorrectAnswer(correct);
		int id = question.save();
		for (int i = 0; i < states.length; i++) {
			certiAnswer answer = new certiAnswer(conn);
			answer.setQuestionId(id);
			answer.setAnswerText(text + " answer " + i);
			answer.setAnswerState(states[i]);
			answer.save();
		}
		return id;
	}

	static int count(dbConnection conn, String sql) throws Exception {
		java.sql.ResultSet rs = conn.executeQuery(sql);
		rs.next();
		return rs.getInt(1);
	}

	static <T> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) found.add(type.cast(child));
			if (child instanceof Container) found.addAll(find((Container) child, type));
		}
		return found;
	}

	static AbstractButton button(Container c, String text) {
		for (AbstractButton b : find(c, AbstractButton.class)) {
			if (text.equals(b.getText()) || text.equals(b.getActionCommand())) return b;
		}
		throw new AssertionError("no button " + text);
	}

	static <T> T frame(Class<T> type) {
		for (Frame f : Frame.getFrames()) {
			if (type.isInstance(f) && f.isDisplayable()) return type.cast(f);
		}
		throw new AssertionError("no window " + type.getName());
	}

	/**
	 * Clicks on the event thread where the click opens a modal option pane, answers the pane with
	 * the given value and gives back its message.
	 */
	static String answerDialog(Runnable click, Object value) throws Exception {
		SwingUtilities.invokeLater(click);
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && !find((Container) w, JOptionPane.class).isEmpty()) {
					JOptionPane pane = find((Container) w, JOptionPane.class).get(0);
					String message = String.valueOf(pane.getMessage());
					SwingUtilities.invokeAndWait(() -> pane.setValue(value));
					// waits until the click has done its work after the dialog
					SwingUtilities.invokeAndWait(() -> { });
					return message;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog");
	}

	/**
	 * The strings that a paint draws.
	 */
	static List<String> drawn(Consumer<Graphics> paint) {
		List<String> strings = new ArrayList<String>();
		paint.accept(new DebugGraphics(new BufferedImage(1200, 1000, BufferedImage.TYPE_INT_RGB).createGraphics()) {
			@Override
			public void drawString(String s, int x, int y) {
				strings.add(Color.BLUE.equals(getColor()) ? "BLUE " + s : s);
			}
		});
		return strings;
	}

	/**
	 * The status with which the click ends the program.
	 */
	@SuppressWarnings("removal")
	static int exitStatus(Runnable click) {
		class exitCalled extends SecurityException {
			final int status;
			exitCalled(int status) { this.status = status; }
		}
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}
			@Override
			public void checkExit(int status) {
				throw new exitCalled(status);
			}
		});
		try {
			click.run();
			throw new AssertionError("the program did not end");
		} catch (exitCalled e) {
			return e.status;
		} finally {
			System.setSecurityManager(null);
		}
	}
}
