/*
 * Runs an undecorated exam simulator window. main reads the connection options, opens the database
 * and builds the frame, which lists the exams from the simulation table as buttons. The frame is
 * the ActionListener of every button it creates, so actionPerformed drives each step: chosen exam,
 * intro, question pages, submission and result view. Each step rebuilds the footer buttons with
 * clearButtons, then addButton, then setFooter, and swaps the centre scroll pane for a new panel.
 * The fields certiPane, sapQuestion, header and examsTimer carry the running exam from one step to
 * the next, and timeRunOut performs the same swap to the result panel without a button event.
 */
import de.oelkers.cmdOption;
import de.oelkers.sim.dbConnection;
import de.oelkers.mysql.sapquestion;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class simCerti extends JFrame implements ActionListener {

	public static int timeForQuestion = 60;

	private header          header        = null;
	private JPanel          mainPanel     = null;
	private footer          footer        = null;
	private certiPanel      certiPane     = null;
	private simResult       resultPane    = null;
	/**
	 * Set by main before the frame is built, and read by setFrame for the exam list; a simCerti
	 * built before main assigns it would pass null to selButton.
	 */
	static  dbConnection    conn          = null;
	private JScrollPane     scroller      = null;
	/**
	 * Holds the capped screen size. It sizes the window and is later reused as the preferred size
	 * of the question panel on previous and next.
	 */
	private static Dimension scr 	      = null;
	/**
	 * Header and footer heights are subtracted from the window height to get the height of the
	 * centre scroll pane.
	 */
	private int 			headerHeight  =   90;
	private int 			footerHeight  =   40;
	/**
	 * Comes from the -solveAfterExam command-line flag and is handed to the question panel when an
	 * exam starts.
	 */
	private static boolean  solveAfterExam  = false;
	private Container 	    container      = getContentPane();
	private sapquestion     sapQuestion     = null;
	private JScrollPane     jScrollPane;
	/**
	 * Icon of the toggleFlag footer button.
	 */
	ImageIcon flagGray = new ImageIcon(getClass().getResource("/de/oelkers/icons/flagGrey.png"));
	ImageIcon flagRed  = new ImageIcon(getClass().getResource("/de/oelkers/icons/flagGrey.png"));

	/**
	 * @return the sapQuestion
	 */
	public sapquestion getSapQuestion() {
		return sapQuestion;
	}

	// ------------------------------------------------
	void setFrame() {
		// Builds the window: header at the top, the scrollable exam list in the centre and the
		// footer at the bottom, all sized from the capped screen size.
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setResizable(false);
		setUndecorated(true);
		// Example: a 1920x1200 screen is capped to a height of 1024, and its width above 1600
		// becomes 1280; subtracting 30 then gives a 1280x994 window. A 1366x768 screen keeps its
		// width and becomes 1366x738.
		scr = Toolkit.getDefaultToolkit().getScreenSize();
		if ( scr.height > 1024 ) 
			scr.height = 1024;
		if ( scr.width > 1600 ) 
			scr.width = 1280;
		scr.height   -= 30;
		setBounds(0, 0, scr.width, scr.height);

		container.add( header = new header( new Dimension( scr.width, headerHeight ) ), BorderLayout.NORTH );

		// selButton queries the simulation table through conn, so the connection must already be
		// open here.
		mainPanel = new simSelection( selButton( conn ) );
		scroller = new JScrollPane( mainPanel, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
		container.add( scroller, BorderLayout.CENTER );
		// With a window height of 994, the centre area is 994 - 40 - 90 = 864 pixels high.
		scroller.setPreferredSize( new Dimension(scr.width, scr.height - footerHeight - headerHeight));
		scroller.setBackground(Color.WHITE);
		container.add( footer = new footer( new Dimension( scr.width, footerHeight ) ), BorderLayout.SOUTH );
		
		pack();
		setVisible(true);
		revalidate();
	}

	// ------------------------------------------------
    simCerti() {
		setFrame();
    }

    // ----------------------------------------------
    ArrayList<JButton> selButton( dbConnection conn ) {
    	// Creates one icon-only button per simulation row, ordered by name, with the exam name as
    	// its action command. Because the button has no text, getText returns an empty string, and
    	// actionPerformed uses that to recognise exam buttons. On an SQL error it shows a dialog
    	// and returns the buttons made so far, which may be none.
    	JButton btn = null;
        ImageIcon check  = new ImageIcon(getClass().getResource("/de/oelkers/icons/circleWithGreenArrow.png"));

    	ArrayList<JButton> buttons = new ArrayList<JButton>();
        String         sqlString = "select name from simulation order by name";
        ResultSet      sqlList   = null;
        
        try ( Statement stmt = conn.getConnection().createStatement( ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY ) ) {
			sqlList = stmt.executeQuery(sqlString);
	        while ( sqlList.next() ) {
	        	btn = new JButton( check );
	            btn.setBorderPainted( false );
	        	buttons.add( btn );
	        	add( btn );
	        	btn.setActionCommand(sqlList.getString( "name" ));  
	        	btn.addActionListener(this);
	        }
		} catch (SQLException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog( null, "can't read the exams.\n" + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE );
		}
        
         return( buttons );
    }
    
    // ----------------------------------------------
	public static void main(String[] args) {
		// Any exception while parsing the options or connecting prints the trace and exits with
		// status 1, so the frame is only built after conn is set. -port falls back to 3306 when it
		// is not given.
		cmdOption options = null;

		try {
			options = new cmdOption(args);
			options.printAll();
			conn = new dbConnection(	options.getParameter( "-dbType", true ),
					                 	options.getParameter( "-host",   true), 
					                 	options.getParameter( "-port",   false, "3306"),
					                 	options.getParameter( "-dbName", true),
					                 	options.getParameter( "-user",   true),
					                 	options.getParameter( "-password",  true));
			solveAfterExam     =   options.existOption( "-solveAfterExam" );
		} catch (Exception e) { e.printStackTrace(); System.exit( 1 ); }
		new simCerti();
	}


	/**
	 * Footer buttons of the current step. Every entry is a child of the frame and has this frame
	 * as its listener until clearButtons removes both.
	 */
	ArrayList<JButton> buttonList = new ArrayList<JButton>();

	/**
	 * Detaches the listener before removing each button, so a discarded button cannot fire an
	 * action into a later step.
	 */
	void clearButtons() {
		for ( JButton btn : buttonList ) { btn.removeActionListener(this); remove( btn ); }
		buttonList.clear();
	}
	
	/**
	 * The label doubles as the action command, for example "continue".
	 */
	void addButton( String text ) { addButton( text, text ); }
	
	void addButton( String text, String command ) {
		JButton btn = new JButton( text );
		btn.setActionCommand( command );
		addButtonToList( btn );
		btn.setSize( new Dimension( 200, 30 ) );
	}

	void addButton( ImageIcon img, String command ) {
		JButton btn = new JButton( img );
		btn.setBackground( Color.LIGHT_GRAY );
		btn.setActionCommand( command );
		btn.setBorderPainted( false );
		btn.setSize( new Dimension( 30, 30 ) );
		addButtonToList( btn );
	}

	/**
	 * All footer buttons pass through here, so each one is listed, added to the frame and wired to
	 * actionPerformed.
	 */
	void addButtonToList( JButton btn ) {
		buttonList.add( btn );
		add( btn );
		btn.addActionListener(this);
	}
	
	
	/**
	 * Hands the current list to the footer, then removes the footer and adds it again at SOUTH so
	 * the layout places it anew.
	 */
	void setFooter() {
		footer.setButtonList( buttonList );
		container.remove( footer );
		container.add(footer, BorderLayout.SOUTH);
	}

	
	// ----------------------------------------------
	examsTimer examsTimer = null;
	
	/**
	 * Replaces the centre pane with the result panel, following the same steps actionPerformed
	 * uses, but without a repaint call.
	 */
	public void timeRunOut() {
		container.remove( scroller );  // remove old pane
		scroller = new JScrollPane(  submitResult(), ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scroller.setBackground(Color.WHITE);
		container.add( scroller, BorderLayout.CENTER );
		revalidate();
	}

	
	// ----------------------------------------------
	JPanel submitResult() { // called by actionPerformed and timeRunOut
		// examsTimer is only assigned when an exam starts, and submitResult is only reached after
		// that, so it is not null here.
		examsTimer.interrupt();
		clearButtons();
		addButton( "analyze Question",           "analyze" ); 
		addButton( "Exit",                        "exit" ); 
		setFooter();
		// The result panel is created once. A later call returns the same panel, so the result
		// rows written by its constructor are stored only once.
		certiPane.disableInput( );
		if ( resultPane == null )
			resultPane = new simResult( conn, sapQuestion, header.getStartTime() );
		return( resultPane );
	}
	
	/**
	 * Name of the exam whose intro was opened; "continue" uses it to load that exam's questions.
	 */
	String certiType = null;
	// ----------------------------------------------
	public void actionPerformed(ActionEvent e) {
		// Every listened component is a JButton created in this class, so the cast holds.
		String btnName =  ((JButton) e.getSource()).getText();
		String action  =  e.getActionCommand();
		JPanel newPane = null;

		// This check has to come before the empty-label test, because the flag button is icon-only
		// and its label is also empty.
		if ( action.equals( "toggleFlag" ) ) {
			certiPane.toggleMark();
		} else if ( btnName.equals( "" ) ) { 
			clearButtons( );
			addButton( "continue" );
			setFooter( );
			certiType = action;
			newPane = new certiIntroA( conn, certiType );
		} else if ( action == "continue" ) { 
			// An exam without questions is not started; the intro stays.
			if ( ( sapQuestion = new sapquestion( conn, certiType ) ).getNrOfQuestion() == 0 ) {
				JOptionPane.showMessageDialog( this, "This exam has no questions.", "Error", JOptionPane.ERROR_MESSAGE );
				return;
			}
			// The exam has questions, so the footer switches to navigation, the flag, the
			// navigator toggle and submit.
			clearButtons( );
			addButton( "< Previous Question", "previous" ); 
			addButton( "Next Question >"    ,     "next" ); 
			addButton( "Assessment Navigator",  "navigator" ); // show Navigator Panel
			addButton( flagGray,     "toggleFlag" );
			addButton( "submit Exam",          "submit" );
			setFooter( );
			newPane = certiPane = new certiPanel( sapQuestion );
			certiPane.setAnalyeOption( solveAfterExam );
			// The header is rebuilt with this frame and the old header's size, and the timer gets
			// the new header; the start time that submitResult reads later comes from this header.
			container.remove( header );
			container.add( header = new header( this, header.getSize() ), BorderLayout.NORTH );
			(examsTimer = new examsTimer( header) ).start();
		} else if ( action.equals( "navigator" ) ) { // show / hide navigator Panel
			certiPane.toggleNavi( );
		} else if ( action.equals( "previous" ) ) { 
			certiPane.previous( );
			certiPane.setPreferredSize( scr );
			certiPane.revalidate();
		} else if ( action.equals( "next" ) ) { 
			certiPane.next( ) ;
			certiPane.setPreferredSize( scr  );
			certiPane.revalidate();
		} else if ( action == "submit" ) { 
			// When certiPane reports that input is no longer accepted, the exam is submitted
			// without asking; otherwise the user has to confirm with Yes.
			if (    ( ! certiPane.getInputState() )
			     || ( JOptionPane.showConfirmDialog(null, 
			    		                 "After you submit your Solution you can't change your answers anymore. \n\n" +
			                             "Did you memorize one question?\n\n" +
			                             "Do you want to finish the Examination?", 
			                             "Warning", 
			                             JOptionPane.YES_NO_OPTION
			                            ) == JOptionPane.YES_OPTION
			   )    )  {
				header.setInput( false );
				newPane = submitResult();
			}
		} else if ( action == "analyze" ) {
			// Reuses the question panel, whose input submitResult has disabled, so the answers can
			// be reviewed page by page.
			clearButtons(); 
			addButton( "< Previous Question", "previous" );
			addButton( "Next Question >", "next" );
			addButton( "submit Exam", "submit" );
			setFooter();
			newPane = certiPane;
		} else if ( action == "exit" ) { 
			System.exit( 0 );
		} else {
			// Any unmatched command is only printed to standard output.
			System.out.println("Action:" + btnName + ":" + " " + action);
		}
		
		// Runs after every action: while the exam still accepts input and the header shows no
		// seconds left, the result panel overrides whatever this action chose. For example,
		// pressing next at zero seconds shows the result instead of the next question.
		if ( ( certiPane != null )  && ( certiPane.getInputState() ) && ( header.getSecondsLeft() <= 0 ) )  
			newPane = submitResult();
		
		// Actions that change the question panel in place, such as navigator, previous or flag,
		// leave newPane null and keep the current scroll pane.
		if ( newPane != null )  {
			container.remove( scroller );  // remove old pane
			scroller = new JScrollPane( newPane, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
			scroller.setBackground(Color.WHITE);
			container.add( scroller, BorderLayout.CENTER );
			revalidate();
			repaint();
		}
	}
}
