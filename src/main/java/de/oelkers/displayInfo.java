/*
 * Opens a frame titled with the last path segment of the URL that shows the page read-only in a
 * scroll pane, or the exception text when the page cannot be loaded.
 */
package de.oelkers;

import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

/**
 * Window showing one HTML page.
 */
public class displayInfo extends JFrame {
	JEditorPane pane = null;

	public displayInfo(URL page, int width, int height) {
		setTitle(page.getFile().substring(page.getFile().lastIndexOf('/') + 1));
		try {
			pane = new JEditorPane(page);
		} catch (Exception e) {
			pane = new JEditorPane("text/plain", e.toString());
		}
		pane.setEditable(false);
		add(new JScrollPane(pane));
		setSize(width, height);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setVisible(true);
	}
}
