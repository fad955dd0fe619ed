/*
 * Supplies the shared colors, fonts and text metrics that the drawing panels use, plus
 * constructors that set an opaque background and optionally a fixed position and size.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JPanel;

/**
 * common properties for the panels. constants 
 */
class drawJPanel extends JPanel {
	/**
	 * Static, so every panel shares one instance of each color and font.
	 */
	static Color colorInfo = new Color(150, 150, 0);
	static Color darkYellow = new Color(230, 180, 0);
	static Color unsolved = new Color(230,230,230);
	static Color attemted = new Color(200,230,180);
	static Color solved = new Color(180,180,80);
	static Font big = new Font("Dialog", Font.BOLD, 20);
	static Font small = new Font("Dialog", Font.BOLD, 10);
	static Font normal = new Font("Dialog", Font.BOLD, 14);
	static Font normalIntro = new Font("Dialog", Font.PLAIN, 12);
	static Font bigIntro = new Font("Dialog", Font.BOLD, 16);
	static Font boldIntro = new Font("Dialog", Font.BOLD, 12);
	static Font cursiveIntro = new Font("Dialog", Font.BOLD | Font.ITALIC, 12);
	static Font categoryFont = new Font("Dialog", Font.BOLD, 16);
	static Font questionFont = new Font("Dialog", Font.BOLD, 12);
	/**
	 * Pixel metrics for subclasses: certiPanel divides its width by letterWidth to get characters
	 * per line and steps y by lineHeight.
	 */
	int letterWidth = 10;
	int lineHeight = 15;
	Dimension panelSize = null;
	
	public drawJPanel(Color color) {
		this.setBackground(color);
		this.setOpaque(true);
	}
	
	public drawJPanel(Color color, Dimension dim) {
		this(color, new Rectangle(0, 0, dim.width, dim.height));
	}

	/**
	 * Bounds and preferred size both come from the rectangle, so the panel keeps that size under a
	 * null layout and when a layout asks.
	 */
	public drawJPanel(Color color, Rectangle rect) {
		this(color);
		panelSize = new Dimension(rect.width, rect.height);
		setBounds(rect);
		this.setPreferredSize(panelSize);		
	}
}
