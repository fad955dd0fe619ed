/*
 * Panel of the exam list. It keeps its own list of the icon buttons built from the simulation
 * table and adds them as children. On each paint it places one button per 30-pixel row and draws
 * the exam name beside it, taken from the action command, inside a framed table whose header shows
 * the count.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;

import javax.swing.JButton;

class simSelection extends drawJPanel {

	ArrayList<JButton> buttonList  = new ArrayList<JButton>();
	
	
	public simSelection( ArrayList<JButton> buttonList ) {
		super(Color.WHITE);

		for ( JButton btn : buttonList ) {
			this.buttonList.add( btn );
			add( btn );
		}
		
	}


	public void paintComponent( Graphics g ) {
		int    leftMargin = 95;
		int    topMargin  = 50;
		int    yPos       = 45;
		
		g.setFont( normal );
		g.setColor( Color.LIGHT_GRAY );
		g.fillRect( leftMargin + 10, yPos - 15, 100, 20 );
		g.setColor( Color.BLACK );
		g.drawString( "Exams(" + buttonList.size() + ")", leftMargin + 25, yPos );	
		g.setColor( Color.LIGHT_GRAY );
		yPos += 15;
		g.fillRect( leftMargin + 10, yPos, getWidth() - 2 * ( leftMargin + 10 ), 20 );
		g.setColor( Color.BLACK );
		yPos += 15;
		g.drawString( "Start",                                  leftMargin + 45,  yPos );	
		g.drawString( "Available Exams",                         240,             yPos );	
		yPos += 25;

		// Buttons are placed while painting. The first row starts at y 100 after the two header
		// bands; each button is 21 pixels square at x 150, and its name is drawn 15 pixels above
		// the next row's top.
		for ( JButton btn : buttonList) {
			g.setColor( Color.WHITE );
			btn.setBounds( 150, yPos, 21, 21 );
			yPos += 30;
			g.setColor( Color.BLACK );
            g.drawString( btn.getActionCommand(), 240, yPos - 15 );
			
		}
		g.setColor( Color.LIGHT_GRAY );
		// Both frames grow with the final row position; for two exams it ends at 160, so the outer
		// frame is 120 high.
		g.drawRect( leftMargin,     topMargin, getWidth() - 2 * leftMargin,          yPos - 40 );
		g.drawRect( leftMargin + 10, topMargin + 10, getWidth() - 2 * ( leftMargin + 10 ), yPos - 60 );
	}
	
	
	
	public void selection( String cmd ) {
		System.out.println( cmd );

	}
}
