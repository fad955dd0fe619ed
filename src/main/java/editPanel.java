/*
 * Shows a prompt to connect while no database connection is held; conn is static, so each new
 * panel replaces it for all instances.
 */
import de.oelkers.sim.dbConnection;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.sql.Statement;

import javax.swing.JPanel;

class editPanel extends JPanel {
	Statement query = null;
	static dbConnection conn;
	
	public editPanel(dbConnection c) {
		conn = c;
		setLayout(new BorderLayout());
	}
	
	@Override
	public void paintComponent(Graphics g) {
		int y = 50;
		int x = 50;
		g.setColor(Color.BLACK);
		if (conn == null) {
			g.drawString("please connect to a database", x, y);
		}		
	}
}
