/*
 * Lays components out in form rows with GridBagLayout: a label column at natural width, an
 * optional middle field, and a last field that ends the row and takes the spare width.
 */
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class formLayout extends JPanel {
	private GridBagConstraints labelColumn = null, lastColumn = null, middleColumn = null;
	GridBagLayout gbl = null;
	
	public formLayout() {
		this.gbl = new GridBagLayout();
		this.setLayout(gbl);
		lastColumn = new GridBagConstraints(); 
		lastColumn.fill = GridBagConstraints.HORIZONTAL; 
		lastColumn.anchor = GridBagConstraints.NORTHWEST; 
		lastColumn.weightx = 1.0; 
		lastColumn.gridwidth = GridBagConstraints.REMAINDER; 
		lastColumn.insets = new Insets(1,1,1,1); 
		
		// Clones keep the three templates independent; RELATIVE makes a middle field the
		// next-to-last cell of its row.
		middleColumn = (GridBagConstraints) lastColumn.clone();
		middleColumn.gridwidth = GridBagConstraints.RELATIVE;
		
		labelColumn = (GridBagConstraints) lastColumn.clone();
		// Weight 0 keeps labels at their preferred width, so the fields absorb any resizing.
		labelColumn.weightx=0.0; 
		labelColumn.gridwidth = 1; 
	}
	
	public void addLastField(Component c) {
		gbl.setConstraints(c, lastColumn);
		 add(c);
	}
	
	public void addLabel(Component c) {
		gbl.setConstraints(c, labelColumn);
		add(c);
	}

	public JLabel addLabel(String s) {
		JLabel label = new JLabel(s);
		addLabel(label);
		return label;
	}
	
	public void addMiddleField(Component c) {
		gbl.setConstraints(c, middleColumn);
		add(c);
	}

	public void addButton(Component c) {
		// A copy is changed so middleColumn keeps weight 1.0; at 0.5 a button gets half the share
		// of spare width that a full-weight field gets.
		GridBagConstraints constraints = (GridBagConstraints) middleColumn.clone();
		constraints.weightx = 0.5;
		gbl.setConstraints(c, constraints);
		add(c);
	}

}
