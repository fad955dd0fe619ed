/*
 * Checks command-line parsing on one fixed argument list, in which -dbType and -dbName carry
 * values while -solveAfterExam and -expert stand alone as flags.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.oelkers.cmdOption;

import org.junit.jupiter.api.Test;

class cmdOptionTest {
	/**
	 * The list puts one flag between two pairs and ends with another, so both positions of a flag
	 * are covered.
	 */
	cmdOption options = new cmdOption(new String[]{"-dbType", "mysql", "-solveAfterExam", "-dbName", "exam", "-expert"});

	@Test
	void pairsAndFlags() throws Exception {
		assertEquals("mysql", options.getParameter("-dbType", true));
		assertEquals("exam", options.getParameter("-dbName", true));
		assertTrue(options.existOption("-solveAfterExam"));
		assertTrue(options.existOption("-expert"));
		assertFalse(options.existOption("-host"));
	}

	@Test
	void defaultsAndOptionalOptions() throws Exception {
		// A default is used only when the option is absent; the next line shows that a present
		// value wins.
		assertEquals("3306", options.getParameter("-port", false, "3306"));
		assertEquals("exam", options.getParameter("-dbName", false, "other"));
		// An optional, absent option with no default yields null rather than an exception.
		assertNull(options.getParameter("-user", false));
	}

	/**
	 * A missing mandatory option, or a flag where a value is needed, is reported by its name.
	 */
	@Test
	void missingMandatoryOptionIsNamed() {
		assertTrue(assertThrows(Exception.class, () -> options.getParameter("-host", true)).getMessage().contains("-host"));
		assertTrue(assertThrows(Exception.class, () -> options.getParameter("-expert", true)).getMessage().contains("-expert"));
	}
}
