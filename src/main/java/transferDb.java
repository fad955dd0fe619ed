/*
 * Copies exam data between two MySQL databases. The user fills a login form for the source and one
 * for the target, connects each with its button, then presses transfer. transferData,
 * transferCategory, transferQuestion and transferAnswer walk type, category, question and answer
 * rows: each reads children by the old id and writes them under the new id that the target
 * assigned to the parent. Old and new id pairs are appended to the log area in the lower half of a
 * split pane.
 */
import de.oelkers.sim.certiAnswer;
import de.oelkers.sim.certiCategory;
import de.oelkers.sim.certiQuestion;
import de.oelkers.sim.certiType;
import de.oelkers.sim.dbConnection;
import de.oelkers.traceLog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;

class transferDb extends JFrame implements ActionListener {
	
	loginForm loginSource = new loginForm();
	dbConnection sourceConn = null;

	loginForm loginTarget = new loginForm();
	dbConnection targetConn = null;
	
	JPanel    canvas   = new JPanel( );
	private JSplitPane splitPane;
	JPanel    logPanel = null;
	JTextArea log      = new JTextArea();

	/**
	 * addButton returns the created button, so the listener is attached in the same expression
	 * below; actionPerformed matches these labels as action commands.
	 */
	buttonLine buttonLine = new buttonLine();
	
	transferDb( ) { 
		JPanel pane = new JPanel( new BorderLayout( ) );
		int menueWide = 600;
		
		pane.add( loginSource, BorderLayout.WEST );
		pane.add( loginTarget, BorderLayout.EAST );
		pane.setSize( 400, 200 );
		loginSource.setPreferredSize( new Dimension( menueWide / 2 - 50, 120 ) );
		loginTarget.setPreferredSize( new Dimension( menueWide / 2 - 50, 120 ) ); 

		pane.add( buttonLine, BorderLayout.SOUTH );
		buttonLine.setPreferredSize( new Dimension(menueWide, 30 ) );
		buttonLine.addButton( "source DB"  ).addActionListener( this );
		buttonLine.addButton( "transfer"   ).addActionListener( this );
		buttonLine.addButton( "target DB"  ).addActionListener( this );
		buttonLine.addButton( "close"      ).addActionListener( this );

		logPanel = new JPanel(new BorderLayout( ) );
		logPanel.add( new JScrollPane( log ) );
		// The forms and buttons sit above the divider at 200 pixels, and the scrolling log sits
		// below it.
		splitPane = new JSplitPane( JSplitPane.VERTICAL_SPLIT, pane, logPanel );
		splitPane.setOneTouchExpandable( true );
		splitPane.setDividerLocation( 200 );

		add(splitPane );
		
		this.setTitle( "" );
		this.setSize(menueWide,400);
		this.setLocation(100,100);
		this.setResizable(false);
		this.setVisible(true);
		// Closing disposes only this window and does not end the program.
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		log.setEditable(false);
		buttonLine.revalidate();
		buttonLine.repaint();
		this.repaint();
		this.revalidate();

	}
	
	// ----------------------------------------------
	public void paintComponent( Graphics g ) {
		loginSource.setBounds( 5, 5, getWidth() / 2 -5, 120 );
		loginTarget.setBounds( getWidth() / 2 + 5, 5, getWidth() / 2 -5, 120 );
		buttonLine.setBounds( 0, 150, getWidth(), 30 );
	}
	
	// ----------------------------------------------
	public void actionPerformed(ActionEvent e) {
		String action = e.getActionCommand();

		if ( action.equals( "close" ) )                    { this.dispose(); }
		else if ( action.equals( "source DB" ) )           { if ( sourceConn != null ) sourceConn.close(); sourceConn = connectToDb( loginSource ); } 
		else if ( action.equals( "target DB" ) )           { if ( targetConn != null ) targetConn.close(); targetConn = connectToDb( loginTarget ); } 
		else if ( action.equals( "transfer" ) )            {
			// Both connections must be open.
			if ( ( sourceConn != null ) && ( targetConn != null ) )  { 
				transferData( ); 
			} else {
				JOptionPane.showMessageDialog( this, "I need to active database connection to transfer data.\nPlease check your input!", "Error", JOptionPane.ERROR_MESSAGE);
			}
		} 
		else { traceLog.add( e.getActionCommand() ); }
		// Button states are refreshed after every action. An earlier connection is closed before
		// connecting again; a failed connect returns null and replaces it.
		buttonLine.setState( sourceConn, targetConn);
	}

	// ----------------------------------------------
	dbConnection connectToDb( loginForm form ) {
		// Returns null when a form field is missing or the connect fails, after telling the user;
		// the database type is always "mysql". The trace line records host, port, database and
		// user, but not the password.
		dbConnection conn = null;
		
		if ( form.allDataCollected() ) {
			traceLog.add( form.getDbhost( ) + " " + form.getPort( ) + " " + form.getDbname( ) + " " + form.getUsername( ) );
			try { conn = new dbConnection("mysql", form.getDbhost( ),  form.getPort( ),  form.getDbname(),   form.getUsername(),   form.getPassword() );
				  log.setText( log.getText() + "\nconnectet to: " + conn.getUrl( ) );
			} catch (Exception ex) { ex.printStackTrace(); 
				JOptionPane.showMessageDialog( this, "can't connect to DB.\nPlease check your input!", "Error", JOptionPane.ERROR_MESSAGE);
			}
		} else {
			JOptionPane.showMessageDialog( this, "Please fill all Fields", "Error", JOptionPane.ERROR_MESSAGE);
		}
		return( conn );
	}

	// ----------------------------------------------
	void transferData( ) {
        // One timestamp for the whole run, so every type copied in this run gets the same suffix.
        DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
        Date date = new Date();
		certiType         cType = new certiType( targetConn );
		try {	  
			// Commits happen per category, question and answer further down. If an exception
			// occurs, it is logged, the remaining types are skipped, what is not committed yet is
			// rolled back, and autocommit is on again.
			targetConn.setAutoCommit( false );
			
				ResultSet typList = sourceConn.executeQuery( "select * from type" );
				while( typList.next() ) {
					// One certiType object is reused for every source row, so its id is reset to 0
					// before each row is filled and saved.
					cType.setType( 0 );
					cType.setTtext( typList.getString("ttext") );
					cType.setVersion( typList.getString("version") );
					cType.setSubversion( typList.getString("subversion") );
					// Any earlier " - transfered: ..." tail is stripped before a new one is added.
					// For example, "Exam A" from database src becomes "Exam A - transfered: <time>
					// from src", and copying that copy again replaces the tail instead of adding a
					// second one.
					cType.setName( typList.getString("name").replaceAll( " - transfered:.*$", "" ) + " - transfered: " + dateFormat.format(date) + " from " + loginSource.getDbname());
					cType.setPercent( typList.getString("percent") );
					cType.save();
					log.setText( log.getText() + "\nold Id: " + typList.getInt("type")+ "\tnew Id: " + cType.getType() + "\tType:\t" + typList.getString("ttext") );
					// After save, getType returns the id the target assigned, and the categories
					// are attached to it.
					transferCategory( typList.getInt("type"), cType.getType() );
					this.revalidate( );
				}
			targetConn.setAutoCommit( true );
		} catch (Exception e) {
			log.setText( log.getText() + "\n" + e.toString() );
			try { targetConn.getConnection().rollback(); targetConn.setAutoCommit( true ); }
			catch (Exception ex) { log.setText( log.getText() + "\n" + ex.toString() ); }
		} 
	}
	
	void transferCategory( int oldTypeId, int newTypeId  ) throws Exception {
		String queryString = "select * from category where type = " + oldTypeId;
		ResultSet catList      = sourceConn.executeQuery( queryString );
		while ( catList.next() ) {
			certiCategory cat = new certiCategory( targetConn );
			cat.setTypeId( newTypeId );
			cat.setCategoryId(  0 );
			cat.setCategoryText( catList.getString("ctext") );
			cat.setCategoryInfo( catList.getString("info") );
			// save returns the new category id, which becomes the parent of the copied questions.
			cat.setCategoryId( cat.save() );
			log.setText( log.getText() + "\nold Id: " + catList.getInt("category")+ "\tnew Id: " + cat.getCategoryId() + "\tCategory:\t" + catList.getString("ctext") );			
			transferQuestion( catList.getInt("category"), cat.getCategoryId() );
			// Commits after all of the category's questions and answers are copied.
			targetConn.commit();
			log.repaint();
		}
		
	}
	
	// ----------------------------------------------
	void transferQuestion( int oldCategoryId, int newCategoryId  ) throws Exception {
		// One question object is reused for all rows of this category, so its id is reset before
		// each save.
		certiQuestion     cQuestion = new certiQuestion( targetConn );
		String  queryString = "select * from question where category = " + oldCategoryId;
		ResultSet quesList = sourceConn.executeQuery ( queryString );
			
			while ( quesList.next()) {
				cQuestion.setQuestionId(  0 );
				cQuestion.setCategoryId( newCategoryId );
				cQuestion.setQuestionText( quesList.getString("qtext") );
				cQuestion.setQuestionInfo( quesList.getString("note") );
				cQuestion.setNrCorrectAnswer( quesList.getInt("no_ok") );
				// A null stream means no picture. read() returns 0 to 255, or -1 at the end.
				if ( quesList.getBinaryStream("picture") != null ) {
					InputStream in = quesList.getBinaryStream("picture");
					// Reads the picture one byte at a time into a buffer, then builds an image
					// from the collected bytes.
					ByteArrayOutputStream buffer = new ByteArrayOutputStream();
					int read = in.read();
					while ( read >= 0 ) {
						buffer.write(read);
						read = in.read();
					}
					cQuestion.setPicture( Toolkit.getDefaultToolkit().createImage( buffer.toByteArray() ) ) ;
				} else 
					cQuestion.setPicture( null );
				// The returned id is stored and committed before the answers are copied, because
				// they reference it.
				cQuestion.setQuestionId( cQuestion.save( ) );
				targetConn.commit();
				log.setText( log.getText() + "\nold Id: " + quesList.getInt("question") + "\tnew Id: " + cQuestion.getQuestionId() + "\tQuestion:\t" + quesList.getString("qtext") );
				transferAnswer( quesList.getInt("question"), cQuestion.getQuestionId() );
			}
	}
	// ----------------------------------------------
	void transferAnswer( int oldQuestionId, int newQuestionId ) throws Exception {
			// Copies each answer of one question under the new question id, reusing one answer
			// object and committing after every row.
			certiAnswer  cAnswer   = new certiAnswer( targetConn );		
			
			String queryString = "select * from answers where question = " + oldQuestionId;
			ResultSet ansList     = sourceConn.executeQuery ( queryString );

			while ( ansList.next( ) ) {
				cAnswer.setAnswerId( 0 );
				cAnswer.setQuestionId( newQuestionId );
				cAnswer.setAnswerState(  ansList.getBoolean( "true_false" ) );
				cAnswer.setAnswerText( ansList.getString("atext") );
				cAnswer.setAnswerInfo( ansList.getString("info") );
				cAnswer.save( );
				targetConn.commit();
				System.out.println( "new qId: " + newQuestionId + "\told Id: " + ansList.getInt("answer")+ "\tnew Id: " + cAnswer.getAnswerId() + "\tAnswer:\t" + ansList.getString("atext") );
			    // Appends the line and moves the caret to the end, so the log scrolls to the
			    // newest entry.
			    log.append( "\nold Id: " + ansList.getInt("answer")+ "\tnew Id: " + cAnswer.getAnswerId() + "\tAnswer:\t" + ansList.getString("atext") );
			    log.setCaretPosition(log.getDocument().getLength());
			} 					
	}
}
