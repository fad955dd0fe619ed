/*
 * Draws a status line: a circle at each end, green when the matching connection passed to setState
 * is non-null and red otherwise, with the added buttons spread evenly between them.
 */
import de.oelkers.sim.dbConnection;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JPanel;

class buttonLine extends JPanel{
    boolean db1Conneted=false;
    boolean db2Conneted=false;
    ArrayList<JButton> buttonList=new ArrayList<JButton>();

    public JButton addButton(String name){
        JButton btn=new JButton(name);
        this.buttonList.add(btn);
        this.add(btn);
        return btn;
    }

    @Override
    public void paintComponent(Graphics g){
        int width=getWidth();
        int sepWidth=5;
        int connectSize=20;
        int y=(getHeight()-connectSize)/2;
        g.setColor(getBackground());
        g.fillRect(0,0,getWidth(),getHeight());
        if(db1Conneted){
            g.setColor(Color.GREEN);
        }else{
            g.setColor(Color.RED);
        }
        g.fillOval(sepWidth,y,connectSize,connectSize);
        if(db2Conneted){
            g.setColor(Color.GREEN);
        }else{
            g.setColor(Color.RED);
        }
        g.fillOval(getWidth()-(connectSize+sepWidth),y,connectSize,connectSize);
        // At least one button must be added first, because the width is divided by the count; e.g.
        // a width of 400 with three buttons gives (400-50)/3-5 = 111, placing buttons at x 30, 146
        // and 262 and leaving the right circle at 375.
        int btnWidth=(getWidth()-2*(connectSize+sepWidth))/buttonList.size()-sepWidth;
        int x=connectSize+2*sepWidth;
        for(JButton btn:this.buttonList){
            btn.setBounds(x,y,btnWidth,connectSize);
            g.fillRect(x, y, btnWidth, connectSize);
            x=x+btnWidth+sepWidth;
        }
    }
    public void setState(dbConnection db1,dbConnection db2){
        db1Conneted = (db1!=null);
        db2Conneted = (db2!=null);
        repaint();
    }

}
