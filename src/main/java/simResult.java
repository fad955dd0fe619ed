/*
 * Stores a finished exam's result and draws it. The constructor inserts one result row with host
 * name, start and end time, exam id and overall percent. It reads that row's id back by host,
 * start time and type, then inserts one resultPerCategory row per category. paintComponent uses
 * the same sapquestion to draw a table of category scores, the total and a pass or fail line, and
 * it grows the preferred height to fit the rows.
 */
import de.oelkers.sim.dbConnection;
import de.oelkers.mysql.sapquestion;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.net.InetAddress;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;

class simResult extends drawJPanel {

	String title = null;
	sapquestion sapQuestion = null;
	
	public simResult( dbConnection conn, sapquestion q, long startTime ) {
		super(Color.WHITE);
		sapQuestion = q;
		String hostName   = null;
		
		try ( Statement stmt =  conn.getConnection().createStatement( ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY ) ) {
			// The local host name is stored as the participant; together with start time and type
			// it is the key used to find the inserted row again.
			hostName = InetAddress.getLocalHost().getHostName();
			stmt.execute( "insert into result values( " 
			               + "null, '" 
			               + hostName + "', '" 
			               + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(startTime) + "', '"
						   + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date( )) + "', " 
			               + q.getId() + ", " + q.getResultInPercent() 
			               + ")" );
			// Must format startTime exactly as the insert did; otherwise no row matches and
			// rs.next finds nothing.
			String selectString = "select id from result where participant = '" + hostName + "' and starttime ='" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(startTime) + "' and type = " + q.getId();
			System.out.println(selectString);
			ResultSet rs = stmt.executeQuery( selectString );
			// Only the first matching row is used, and its id links the per-category rows. Any
			// exception is printed and reported, and the panel is still shown.
			rs.next( );
			int id = rs.getInt( "ID" );
			// Category key and percent are written unquoted, one row per entry of the result map,
			// all tied to the id read above.
			for( Map.Entry<String,Integer> entry : q.getResult().entrySet() ) {
				stmt.execute( "insert into resultPerCategory values( " + id + ", " + entry.getKey() + ", " + entry.getValue() + " )" );
			}
		} catch ( Exception ex ) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog( null, "Your result could not be stored.\n" + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE );
		}
	}
	
	public void paintComponent( Graphics g ) {
		// Minimum overall percent to pass, compared with the total below.
		int    minPassPercent = sapQuestion.getPercentToPass();
		int    topicYPos      =             40;
		int    headerYPos     =             70;
		int    yPos           =     headerYPos;
		int    scorePos       =            800;
		int    infoPos        =            900;
		int    column0Pos     =             80;
		int    column0Width   =           1100;
		int    column1Pos     =            100;
		
		g.setFont( normal );
        g.setColor(Color.WHITE);
        g.fillRect( 0,0,getSize().width,getSize().height);
        g.setColor(Color.LIGHT_GRAY);
        // Header band 30 pixels high from y 70; the column titles sit at baseline 90.
        g.fillRect( column0Pos, headerYPos, column0Width, 30 ); yPos += 20;
        g.setColor( Color.BLACK );
        g.drawString( "Topic", column1Pos,  yPos );
        g.drawString( "Score", scorePos,    yPos );
        g.drawString( "Info",  infoPos,     yPos );
        yPos += 10;
        // Each category adds a 30-pixel row. Example with three categories: rows at 130, 160 and
        // 190, the total band from 195, the frame 125 high, the total text at 215 and a preferred
        // height of 265.
        for( Map.Entry<String,Integer> entry : sapQuestion.getResult().entrySet() ) {
            g.setColor( Color.BLACK );
            String topic = sapQuestion.getCategoryText( entry.getKey() );
            yPos += 30;
        	g.drawString( topic,                         column1Pos, yPos );
            g.drawString( "" + entry.getValue() + " %",  scorePos,   yPos );
            // The info column is drawn only for categories that have info text.
            if ( sapQuestion.getCategoryInfo( entry.getKey() ) != null )
                g.drawString( sapQuestion.getCategoryInfo( entry.getKey() ),         infoPos,    yPos );
            // Each row ends with a one-pixel grey rule; the colour stays grey so the total band
            // below is filled grey as well.
            g.setColor( Color.LIGHT_GRAY);
            g.fillRect( column0Pos, yPos + 5,    column0Width,    1 );
        }
        yPos += 5;

        g.fillRect( column0Pos, yPos, column0Width, 30 );
        g.drawRect( column0Pos, headerYPos,    column0Width, yPos - headerYPos );
        g.setColor( Color.BLACK );
        yPos += 20;
        g.drawString( "Exam result",   column1Pos, yPos );
        g.drawString( "" + sapQuestion.getResultInPercent() + " %",          scorePos,   yPos ); 
 
        g.setFont( big );       
        // A total equal to the threshold passes; for example, 65 against 65 shows the green
        // message.
        if ( ( sapQuestion.getResultInPercent() < minPassPercent ) ) {
            g.setColor( Color.RED );
            g.drawString("Sorry! You did not pass the Exam.", 20, topicYPos );
        } else {
            g.setColor( Color.GREEN );
            g.drawString("Congratulation! You passed the Exam", 20, topicYPos );
        }
		// Setting the preferred height while painting lets the enclosing scroll pane learn how
		// tall the table is; the width stays the current one.
		this.setPreferredSize( new Dimension( getSize().width , yPos + 50 ) );
	}		
}
