/*
 * Collects database connection data in a loginForm and offers connect and cancel buttons, both
 * handled by actionPerformed through their labels. Connect hands the form's five values to
 * adminCerti.connectToDB and closes this frame only when that returns true; otherwise an error
 * dialog leaves the input in place for correction. Cancel just closes the frame.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

class Login extends JFrame implements ActionListener{
    JButton button;
    loginForm login=new loginForm();

    Login(){
        add(login,BorderLayout.CENTER);
        button=new JButton("connect");
        login.add(button);
		button.addActionListener(this);
        // The field is reused, so after construction it holds only the cancel button.
        button=new JButton("cancel");
        login.add(button);
		button.addActionListener(this);
        setTitle("connect to database");
    }
    //-----------------------------------------------
	@Override
    public void actionPerformed(ActionEvent e) {
        String btnName=e.getActionCommand();
        if(btnName.equals("connect")){
            if(login.allDataCollected()){
                de.oelkers.traceLog.add(e.getActionCommand());
                if(adminCerti.connectToDB(login.getDbhost(),login.getPort(),login.getDbname(),login.getUsername(),login.getPassword())){ // connection is ok
					this.dispose();
				}else { // no connection
					JOptionPane.showMessageDialog(this, "can't connect to DB.\nPlease check your input!", "Error", JOptionPane.ERROR_MESSAGE);
				}
			}else{
				JOptionPane.showMessageDialog(this, "Please fill all Fields", "Error", JOptionPane.ERROR_MESSAGE);
            }
        } else if(btnName.equals("cancel")){
			this.dispose();
		} else {
			de.oelkers.traceLog.add(e.getActionCommand());
		}
	}
}
