import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This file draws the header of the simulation
 */

class header extends drawJPanel {
	String today = null;		//	aktuelles Datum auf dem Panel
	String hostname = "";
	Image logo = Toolkit.getDefaultToolkit().getImage(
			this.getClass().getResource("/de/oelkers/icons/saptux.png"));

	long startTime = 0;        //  startzeit der Simulation
	boolean input = true;       //  Timekalkulation
	int questionCount = 0;      //  Anzahl der Fragen mit der Timeberechnung
	String typeText = "";        //  Zertifikatstitel auf dem Panel
	String typeName = "";        //  Zertifikatsname auf dem Panel
	int secondsLeft = 0;       //  Sekunden pro Frage * Anzahl der Fragen
	String timeLeft = "";
	simCerti simCerti=null;

	/**
	 * Konstruktor
	 *
	 * @param simCerti
	 * @param d
	 */
	public header(simCerti simCerti, Dimension d) {
		// The chained constructor runs first, so the date and host name are set before the timer
		// fields.
		this(d);
		startTime = System.currentTimeMillis();
		this.simCerti=simCerti;		//  Die Klasse Zertifikatssimulation übergeben wegen Endtimefunktion
		questionCount = simCerti.getSapQuestion().getNrOfQuestion();    //  Anzahl der Fragen
		// The total test time is questions times seconds per question, e.g. 60 questions × 90 s =
		// 5400 s.
		secondsLeft = questionCount * simCerti.timeForQuestion;
		typeName = simCerti.getSapQuestion().getName();
		typeText = simCerti.getSapQuestion().getTitle();
	}

	/**
	 * Konstruktor
	 *
	 * @param d
	 */
	public header(Dimension d) {
		super(Color.WHITE, d);
		today = new SimpleDateFormat("MMMM dd yyyy").format(new Date());      //      aktuelles Datum
		try{hostname =InetAddress.getLocalHost().getHostName();                             //     Hostname
		}catch(Exception e){e.printStackTrace();}
	}

	long getStartTime(){return startTime;}

	/**
	 * This returns the remaining seconds as a number, not the formatted string field with the same
	 * name.
	 */
	long timeLeft(){return secondsLeft;}   //  Sekunden die für den ganzen Test verbleiben

	/**
	 * Called once per elapsed second. timeRunOut fires only when the count reaches exactly 0, so
	 * it fires once; later calls go negative and do not fire it again.
	 */
	public void setSecondsLeft() {
			secondsLeft--;
			// Formats the count as h:mm:ss, e.g. 3725 → "1:02:05".
			timeLeft = String.format("%d:%02d:%02d", secondsLeft / 3600, (secondsLeft % 3600) / 60, (secondsLeft % 60));
			if (secondsLeft == 0) {    // Zeit ist abg´elaufen
				simCerti.timeRunOut();
				input = false;
			}
			repaint();
	}

	public long getSecondsLeft() {
		return timeLeft();
	}

	/**
	 * solange input false ist, wird die Restzeit nicht mehr angezeigt
	 */
	public void setInput(boolean input) {
		this.input = input;
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		int y = 0;
		g.setColor(darkYellow);
		g.fillRect(0, 0, panelSize.width, 5);
		g.setColor(Color.BLACK);

		g.setFont(big);
		y = 50;
		g.drawString("Certification Simulation", 20, y);

		g.setFont(small);
		if (typeName != null) {
			g.drawString(typeName, 300, y - 10);
			g.drawString(typeText, 300, y);
		}
		// The panel is passed as image observer, so it repaints once the asynchronously loaded
		// logo is available.
		g.drawImage(logo, panelSize.width-45, 10, 45, 50, this);

		g.setColor(Color.LIGHT_GRAY);
		g.fillRect(0, 65, panelSize.width, 3);
		g.setColor(Color.BLACK);
		y = 50+32;

		g.drawString(today + "" + "  |  Participant: " + hostname, 20, y);
		// The remaining time is hidden once it hits 0 or after input is switched off.
		if (secondsLeft>0	&& input ) {
			g.drawString("Time remaining:  " + timeLeft, getWidth() - 220, y);
		}
		g.setColor(Color.LIGHT_GRAY);
		g.fillRect(0, panelSize.height-1, panelSize.width, 1);
	}
}
