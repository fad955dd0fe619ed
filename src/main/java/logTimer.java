import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * logTimer.java
 */

class logTimer extends Thread {
	JTextArea log ;
	public logTimer(JTextArea log){
		this.log =log;
	}
	/**
	 * Every second this appends text to the log, then revalidates and repaints the top-level
	 * components of the active window, both on the event thread. Only an interrupt ends the loop.
	 */
	public void run(){
	   try{while(true){
		   sleep(1000);
		   SwingUtilities.invokeLater(() -> log.append("new Text"));
	   System.out.println("########################### tick ############################ ");
	   KeyboardFocusManager kbfm =KeyboardFocusManager.getCurrentKeyboardFocusManager();
		Window focusedWindow=kbfm.getActiveWindow();
	   if (focusedWindow != null) {	// kein aktives Fenster, wenn die Anwendung nicht im Vordergrund ist
	   System.out.println( "Active Window = "+focusedWindow.getClass().getName()+"\n" );
	   for( Component c:focusedWindow.getComponents()   ){
		   SwingUtilities.invokeLater(() -> { c.invalidate();c.revalidate(); c.repaint(); });
	   }
	   }


   }}catch(InterruptedException iex){
	   }
	}
}
