/*
 * Shows one category in an editable form and saves it: a constructor loads or creates a
 * certiCategory, buildForm lays out its id, type id, text and info with a save button, and
 * actionPerformed writes the fields back through certiCategory.save. After a save it asks the
 * adminCerti frame to reload its tabs at the saved category.
 */
import de.oelkers.sim.certiCategory;
import de.oelkers.sim.dbConnection;
import de.oelkers.traceLog;

import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class categoryForm extends JPanel implements ActionListener{
	certiCategory category=null;
	/**
	 * Taken from the category while the form is built, then replaced by each id that save returns.
	 */
	int categoryId=0;
	JTextField typeId=null;
	JTextField ctext=null;
	JTextField info=null;
	dbConnection conn=null;
	GridBagLayout gbl=null;
	formLayout form=new formLayout();
	//----------------------------------------------------------------------
	public categoryForm(dbConnection conn,int typeId){
		this.category = new certiCategory(conn);
		this.category.setTypeId(typeId);
		buildForm(this.category);
	}
	//----------------------------------------------------------------------
	public categoryForm(dbConnection conn){
		this.conn=conn;
	}
	//----------------------------------------------------------------------
	public categoryForm(int categoryId,dbConnection conn){
		this.conn=conn;
		// An id of 0 means a new category; any other id is loaded. If loading throws, the
		// exception is printed and the constructor throws, so no form is built.
		if (categoryId != 0){
			try{
				category = new certiCategory(categoryId,conn);
			}catch(Exception e){
				e.printStackTrace();
				throw new IllegalStateException("can't load category " + categoryId + ": " + e.getMessage(), e);
			}
		}else{
			category = new certiCategory(conn);
		}
		buildForm(this.category);
	}
	//----------------------------------------------------------------------
	private void buildForm(certiCategory category){
		JButton b=null;
		this.setLocation(0, 0);
		form.addLabel("category Id");
		// The id label is fixed at build time and is not updated after a save.
		form.addLastField(new JLabel(""+(categoryId=category.getCategoryId())));
		form.addLabel("type Id");
		form.addLastField(typeId=new JTextField(""+category.getTypeId(),2));
		form.addLabel("category text");
		form.addLastField(ctext=new JTextField(category.getCategoryText(),40));
		form.addLabel("category info  ");
		form.addLastField(info=new JTextField(category.getCategoryInfo(),40));
		form.addLabel("");
		form.addButton(b=new JButton("save"));
		form.addLastField(new JLabel(""));
		b.addActionListener(this);
		this.setLocation(0,0);
		add(form);
		traceLog.add("categoryForm: "+categoryId);
	}
	//----------------------------------------------------------------------
	//----------------------------------------------------------------------
	//---------------------------------------------
	@Override
	public void actionPerformed(ActionEvent e){
		String btnName=e.getActionCommand();
		if(btnName.equals("save")){
			// A non-numeric type id is refused with a message. The returned id replaces
			// categoryId, so a later save from this form passes it.
			try{
				categoryId = category.save(categoryId,Integer.parseInt(typeId.getText()),ctext.getText(),info.getText());
			}catch(NumberFormatException ex){
				JOptionPane.showMessageDialog(this, "type Id must be a number");
				return;
			}
			traceLog.add("save category: "+(categoryId));
			// The first frame from getFrames is cast to adminCerti, so this needs the adminCerti
			// object at index 0 of that array; anything else there throws ClassCastException.
			Frame[] jf=JFrame.getFrames(); // aktuelles Frame finden
			((adminCerti)jf[0]).reloadData(nodeWithId.CATEGORY,categoryId);
		} else {
			traceLog.add("command: "+btnName);
		}
		// Runs after every command except a save refused for a bad type id.
		revalidate();
	}
}
