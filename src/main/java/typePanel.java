/*
 * Builds a labelled form for one certification type, read by id or left blank, and writes the
 * fields back on save. On the save button, every field is copied into the certiType, which is
 * saved, the resulting id is shown in the id label, and then the first frame, cast to adminCerti,
 * reloads with the entered name, which happens even when the save threw.
 */
import de.oelkers.sim.certiType;
import de.oelkers.sim.dbConnection;
import de.oelkers.traceLog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Form of one certification type; id 0 means a new type.
 */
public class typePanel extends JPanel implements ActionListener {
	certiType type = null;
	JLabel typeId = null;
	JTextField name = null;
	JTextField ttext = null;
	JTextField version = null;
	JTextField subversion = null;
	JTextField percent = null;
	formLayout typeForm = new formLayout();
	//----------------------------------------------------------------------
	public typePanel(int typeId, dbConnection conn) {
		// A blank type comes first, so when loading fails the form opens empty with id 0 and its
		// save inserts a new type.
		type = new certiType(conn);
		if (typeId != 0) {
			try {
				type = new certiType(typeId, conn);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		typeForm.addLabel("type Id");
		// Shows 0 for a new type until the first save replaces it.
		typeForm.addLastField(this.typeId = new JLabel("" + type.getType()));
		typeForm.addLabel("name");
		typeForm.addLastField(name = new JTextField(type.getName(), 40));
		typeForm.addLabel("text");
		typeForm.addLastField(ttext = new JTextField(type.getTtext(), 40));
		typeForm.addLabel("version");
		typeForm.addLastField(version = new JTextField(type.getVersion(), 5));
		typeForm.addLabel("subversion");
		typeForm.addLastField(subversion = new JTextField(type.getSubversion(), 5));
		typeForm.addLabel("percent to pass  ");
		typeForm.addLastField(percent = new JTextField(type.getPercent(), 3));
		typeForm.addLabel("");
		JButton b = new JButton("save");
		typeForm.addButton(b);
		typeForm.addLastField(new JLabel(""));
		b.addActionListener(this);
		add(typeForm);
		traceLog.add("typePanel: " + typeId);
	}
	//----------------------------------------------------------------------
	@Override
	public void actionPerformed(ActionEvent e) {
		// The button has no action command of its own, so it sends its text "save".
		if (e.getActionCommand().equals("save")) {
			type.setName(name.getText());
			type.setTtext(ttext.getText());
			type.setVersion(version.getText());
			type.setSubversion(subversion.getText());
			type.setPercent(percent.getText());
			try {
				// A new type gets its id here, so a second save updates it.
				typeId.setText("" + type.save());
				traceLog.add("save type: " + type.getType());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			((adminCerti) JFrame.getFrames()[0]).reloadData(name.getText());
		}
	}
}
