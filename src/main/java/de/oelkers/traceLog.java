package de.oelkers;

import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Keeps the trace lines of the program; display shows them in a window.
 */
public class traceLog {
	static ArrayList<String> lines = new ArrayList<String>();

	public static synchronized void add(String line) {
		lines.add(line);
	}

	public static synchronized void display() {
		JTextArea text = new JTextArea(String.join("\n", lines));
		text.setEditable(false);
		JFrame frame = new JFrame("Trace");
		frame.add(new JScrollPane(text));
		frame.setSize(600, 400);
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.setVisible(true);
	}
}
