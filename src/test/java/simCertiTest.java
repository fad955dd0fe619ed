import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.oelkers.mysql.sapquestion;
import de.oelkers.sim.certiQuestion;
import de.oelkers.sim.dbConnection;

import java.awt.Frame;
import java.sql.ResultSet;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class simCertiTest {
	static String db;
	static dbConnection conn;

	@BeforeAll
	static void seed() throws Exception {
		db = TestSupport.scratchDb();
		conn = TestSupport.connect(db);
		TestSupport.seed(conn);
		conn.execute("insert into type (name, percent) values ('Exam B', 50)");
		conn.execute("insert into simulation values ('Exam B', '%')");
	}

	@AfterAll
	static void dropDb() throws Exception {
		TestSupport.drop(db);
	}

	/**
	 * Starts simCerti as its users do and gives back its new window.
	 */
	static simCerti start(String... more) {
		String[] args = {"-dbType", "mysql", "-host", "localhost", "-dbName", db, "-user", "sapquestion", "-password", TestSupport.password};
		String[] all = java.util.Arrays.copyOf(args, args.length + more.length);
		System.arraycopy(more, 0, all, args.length, more.length);
		List<Frame> before = List.of(Frame.getFrames());
		simCerti.main(all);
		for (Frame f : Frame.getFrames()) {
			if (f instanceof simCerti && !before.contains(f)) return (simCerti) f;
		}
		throw new AssertionError("no simCerti window");
	}

	static void click(simCerti sim, String text) {
		TestSupport.button(sim.getContentPane(), text).doClick();
	}

	static <T> T shown(simCerti sim, Class<T> type) {
		Object centre = ((java.awt.BorderLayout) sim.getContentPane().getLayout()).getLayoutComponent(java.awt.BorderLayout.CENTER);
		return type.cast(centre instanceof JScrollPane ? ((JScrollPane) centre).getViewport().getView() : centre);
	}

	static certiPanel exam(simCerti sim) {
		click(sim, "Exam A");
		click(sim, "continue");
		return shown(sim, certiPanel.class);
	}

	static List<String> drawn(certiPanel panel) {
		panel.setSize(1200, 1000);
		return TestSupport.drawn(g -> panel.paintComponent(g));
	}

	/**
	 * The right answers to the first two questions, a wrong one to the third.
	 */
	static void answer(certiPanel panel) {
		panel.arrToggleButtonList.get(0).doClick();
		panel.next();
		panel.arrToggleButtonList.get(0).doClick();
		panel.arrToggleButtonList.get(1).doClick();
		panel.next();
		panel.arrToggleButtonList.get(0).doClick();
	}

	static String submit(simCerti sim) throws Exception {
		return TestSupport.answerDialog(() -> click(sim, "submit Exam"), JOptionPane.YES_OPTION);
	}

	/**
	 * One start button per simulation, with its name.
	 */
	@Test
	void examList() {
		simCerti sim = start();
		simSelection list = shown(sim, simSelection.class);
		assertEquals(2, list.buttonList.size());
		List<String> strings = TestSupport.drawn(g -> list.paintComponent(g));
		assertTrue(strings.containsAll(List.of("Exams(2)", "Exam A", "Exam B")), strings.toString());
		sim.dispose();
	}

	/**
	 * The intro with title, question count, minutes and percent to pass; an exam whose type is
	 * gone shows its intro under its own name, and without questions it does not start.
	 */
	@Test
	void intro() throws Exception {
		simCerti sim = start();
		click(sim, "Exam A");
		String page = shown(sim, certiIntroA.class).htmlPane.getText();
		assertTrue(page.contains("Test exam 1.0"), page);
		assertTrue(page.contains("<b>3</b> questions") && page.contains("<b>3</b> minutes") && page.contains("<b>50 %</b>"), page);
		assertNotNull(TestSupport.button(sim.getContentPane(), "continue"));
		sim.dispose();
		conn.execute("insert into simulation values ('Exam Z', '%')");
		try {
			simCerti other = start();
			click(other, "Exam Z");
			page = shown(other, certiIntroA.class).htmlPane.getText();
			assertTrue(page.contains("Exam Z") && page.contains("<b>0</b> questions"), page);
			assertEquals("This exam has no questions.", TestSupport.answerDialog(() -> click(other, "continue"), 0));
			assertNotNull(shown(other, certiIntroA.class));
			other.dispose();
		} finally {
			conn.execute("delete from simulation where name = 'Exam Z'");
		}
	}

	/**
	 * Radio buttons for one correct answer, checkboxes for several; the choices stay with each
	 * question; the clock counts down from three questions' time.
	 */
	@Test
	void takeExam() throws Exception {
		simCerti sim = start();
		certiPanel panel = exam(sim);
		assertTrue(drawn(panel).containsAll(List.of("1 of 3", "Topic: first", "one of two", "one of two answer 1")));
		assertTrue(panel.arrToggleButtonList.get(0) instanceof JRadioButton);
		panel.arrToggleButtonList.get(0).doClick();
		panel.arrToggleButtonList.get(1).doClick();
		panel.next();
		assertTrue(panel.arrToggleButtonList.get(0) instanceof JCheckBox);
		panel.arrToggleButtonList.get(0).doClick();
		panel.arrToggleButtonList.get(2).doClick();
		panel.previous();
		assertFalse(panel.arrToggleButtonList.get(0).isSelected());
		assertTrue(panel.arrToggleButtonList.get(1).isSelected());
		panel.next();
		assertTrue(panel.arrToggleButtonList.get(0).isSelected() && !panel.arrToggleButtonList.get(1).isSelected() && panel.arrToggleButtonList.get(2).isSelected());
		// a question of two lines is drawn as two, also where the platform ends lines with \r\n
		String separator = System.getProperty("line.separator");
		System.setProperty("line.separator", "\r\n");
		panel.aktQuestion.setQuestionText("line one\nline two");
		List<String> lines = drawn(panel);
		System.setProperty("line.separator", separator);
		assertTrue(lines.containsAll(List.of("line one", "line two")), lines.toString());
		long left = sim.getSapQuestion().getNrOfQuestion() * simCerti.timeForQuestion;
		Thread.sleep(2500);
		header head = TestSupport.find(sim.getContentPane(), header.class).get(0);
		assertTrue(head.getSecondsLeft() < left && head.getSecondsLeft() > left - 5);
		sim.dispose();
	}

	/**
	 * Previous and next wrap round at both ends.
	 */
	@Test
	void previousAndNextWrap() {
		simCerti sim = start();
		certiPanel panel = exam(sim);
		click(sim, "< Previous Question");
		assertTrue(drawn(panel).contains("3 of 3"));
		click(sim, "Next Question >");
		assertTrue(drawn(panel).contains("1 of 3"));
		sim.dispose();
	}

	/**
	 * The navigator shows every question, coloured when attempted and with the icon when
	 * marked; a click jumps to that question.
	 */
	@Test
	void navigatorAndFlag() {
		simCerti sim = start();
		certiPanel panel = exam(sim);
		panel.arrToggleButtonList.get(0).doClick();
		click(sim, "toggleFlag");
		assertTrue(panel.aktQuestion.getMark());
		click(sim, "Assessment Navigator");
		naviPanel navi = TestSupport.find(panel, naviPanel.class).get(0);
		JScrollPane scroll = (JScrollPane) navi.getParent().getParent();
		scroll.validate();
		List<JButton> buttons = TestSupport.find(navi, JButton.class);
		assertEquals(3, buttons.size());
		for (JButton b : buttons) {
			assertTrue(b.getY() + b.getHeight() <= navi.getHeight(), "button " + b.getText() + " out of reach");
		}
		assertSame(navi.marked, buttons.get(0).getIcon());
		assertEquals(drawJPanel.attemted, buttons.get(0).getBackground());
		assertEquals(drawJPanel.unsolved, buttons.get(1).getBackground());
		buttons.get(2).doClick();
		assertTrue(drawn(panel).contains("3 of 3"));
		click(sim, "Assessment Navigator");
		assertTrue(TestSupport.find(panel, naviPanel.class).isEmpty());
		sim.dispose();
	}

	/**
	 * Submit after confirmation: the score per topic and in all, passed against the type's
	 * percent, and the rows in result and resultPerCategory.
	 */
	@Test
	void submitExam() throws Exception {
		simCerti sim = start();
		answer(exam(sim));
		assertTrue(submit(sim).contains("Do you want to finish the Examination?"));
		simResult result = shown(sim, simResult.class);
		List<String> strings = TestSupport.drawn(g -> result.paintComponent(g));
		assertTrue(strings.containsAll(List.of("first", "100 %", "info first", "second", "0 %", "Exam result", "66 %", "Congratulation! You passed the Exam")), strings.toString());
		ResultSet rs = conn.executeQuery("select * from result order by id desc");
		rs.next();
		assertEquals(66, rs.getInt("percent"));
		assertEquals(2, TestSupport.count(conn, "select count(*) from resultPerCategory where resultId = " + rs.getInt("id")));
		assertEquals(0, TestSupport.count(conn, "select count(*) from resultPerCategory where resultId = " + rs.getInt("id") + " and percent not in (0, 100)"));
		sim.dispose();
	}

	/**
	 * The result comes by itself when the time is up.
	 */
	@Test
	void timeRunsOut() throws Exception {
		simCerti sim = start();
		int time = simCerti.timeForQuestion;
		simCerti.timeForQuestion = 1;
		try {
			certiPanel panel = exam(sim);
			for (int i = 0; i < 60 && !(shown(sim, Object.class) instanceof simResult); i++) Thread.sleep(100);
			assertTrue(shown(sim, Object.class) instanceof simResult);
			assertFalse(panel.getInputState());
		} finally {
			simCerti.timeForQuestion = time;
		}
		sim.dispose();
	}

	/**
	 * The review marks your choices and mistakes, with -solveAfterExam the correct answers in
	 * blue; submit goes back to the result, Exit ends the program.
	 */
	@Test
	void analyzeQuestions() throws Exception {
		for (boolean solve : new boolean[]{false, true}) {
			simCerti sim = solve ? start("-solveAfterExam") : start();
			certiPanel panel = exam(sim);
			answer(panel);
			submit(sim);
			simResult result = shown(sim, simResult.class);
			click(sim, "analyze Question");
			assertSame(panel, shown(sim, certiPanel.class));
			List<String> first = drawn(panel);
			assertTrue(first.contains("X") && !first.contains("Your answer contains a mistake."), first.toString());
			assertTrue(first.contains("Info: info first"));
			click(sim, "< Previous Question");
			List<String> third = drawn(panel);
			assertTrue(third.contains("Your answer contains a mistake."));
			assertEquals(solve, third.contains("BLUE with picture answer 1"), third.toString());
			click(sim, "submit Exam");
			assertSame(result, shown(sim, simResult.class));
			assertEquals(0, TestSupport.exitStatus(() -> click(sim, "Exit")));
			sim.dispose();
		}
	}

	/**
	 * The scoring rules: a question is solved when every answer is chosen exactly when correct; it
	 * has a solution when the stored count matches its correct answers; the percent per category
	 * and in all count solved questions.
	 */
	@Test
	void scoringRules() throws Exception {
		conn.execute("update simulation set categories = '%' where name = 'Exam A'");
		sapquestion exam = new sapquestion(conn, "Exam A");
		conn.execute("update simulation set categories = '1,2' where name = 'Exam A'");
		assertEquals(3, exam.getNrOfQuestion());
		certiQuestion twoOfThree = exam.getQuestionList().get(1);
		assertTrue(twoOfThree.questionGotSolution());
		twoOfThree.getAnswers().get(0).switchChoice();
		assertFalse(twoOfThree.solutionOk());
		twoOfThree.getAnswers().get(1).switchChoice();
		assertTrue(twoOfThree.solutionOk());
		twoOfThree.getAnswers().get(2).switchChoice();
		assertFalse(twoOfThree.solutionOk());
		twoOfThree.getAnswers().get(2).switchChoice();
		assertEquals(33, exam.getResultInPercent());
		assertEquals(List.of(50, 0), List.copyOf(exam.getResult().values()));
		twoOfThree.clearAllChoices();
		assertFalse(twoOfThree.solutionOk());
		twoOfThree.setNrCorrectAnswer(1);
		assertFalse(twoOfThree.questionGotSolution());
	}
}
