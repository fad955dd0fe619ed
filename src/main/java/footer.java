/*
 * Draws a light-gray button bar: the last button in buttonList is pinned to the right edge and the
 * others run left to right from x 10.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.ArrayList;

import javax.swing.JButton;

@SuppressWarnings("serial")
class footer extends drawJPanel {
	ArrayList<JButton> buttonList = new ArrayList<JButton>();
	
	public footer(Dimension dim) {
		super(Color.WHITE, dim);
	}
	
	@Override
	public void paintComponent(Graphics g) {
		JButton current = null;
		int x = 10;
		// Child components are removed on every paint; only the bounds of the listed buttons are
		// set afterwards.
		for (Component c : this.getComponents()) {
			remove(c);
		}
		super.paintComponent(g);
		g.setColor(Color.BLACK);
		if (buttonList.size() > 0) {
			current = buttonList.get(buttonList.size() - 1);
			current.setBounds(getSize().width - current.getWidth() - 10, getLocation().y + 5, current.getWidth(), current.getHeight());
			for (int i = 0; i < buttonList.size() - 1; i++) {
				current = buttonList.get(i);
				// Each button starts 10 pixels after the previous one: widths 80 and 60 place them
				// at x 10 and 100.
				current.setBounds(x, getLocation().y + 5, current.getWidth(), current.getHeight());
				x += current.getWidth() + 10;
			}
		}
	}
	
	/**
	 * The single button becomes the last entry and goes to the right edge; unlike setButtonList
	 * this does not repaint.
	 */
	public void setButton(JButton button) {
		setBackground(Color.LIGHT_GRAY);
		buttonList.clear();
		buttonList.add(button);
	}
	
	public void setButtonList(ArrayList<JButton> buttontList) {
		buttonList.clear();
		setBackground(Color.LIGHT_GRAY);
		for (JButton button : buttontList) {
			buttonList.add(button);
		}
		repaint();
	}
}
