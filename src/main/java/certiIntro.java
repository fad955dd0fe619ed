/*
 * A white panel that loads the intro HTML page into a text pane and looks up, for the named exam,
 * its title, pass percentage and number of questions. The values are kept in fields; the page is
 * shown as loaded, without filling them in.
 */
import de.oelkers.sim.dbConnection;

import java.awt.Color;
import java.net.URL;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JTextPane;

class certiIntro extends drawJPanel{
	// ==TITLE==
	// ==QUESTIONCOUNT==
	// ==TIME==
	// ==PERCENT==
	String title = null;
	int xPosStart=30;
	int xPosTab=70;
	int xPosTab2=100;
	int fontSpace=11;
	int questionCount=0;
	int secondsPerQuestion=simCerti.timeForQuestion;
	/**
	 * Stays 80 when no type row matches the name.
	 */
	int percentToPass=80;
	JTextPane tp;
	//-----------------------------------------------------------------
	public certiIntro(dbConnection conn,String selectedName){
		super(Color.WHITE);
		add(tp=new JTextPane());
		String query="select * from type where name = ?";
		PreparedStatement stmt = null;
		try{
			URL url=this.getClass().getResource("/html/intro.html");
			tp.setPage(url);
			stmt = conn.getConnection().prepareStatement(query, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			stmt.setString(1,selectedName);
			ResultSet rs = stmt.executeQuery();
			// Only the first matching type row is read.
			if (rs.next()){
				title = rs.getString("ttext")+" "+rs.getString("version")+"."+rs.getString("subversion");
				percentToPass=Integer.parseInt(rs.getString("percent"));
			}
			stmt.close();
			query="select categories from simulation where name = ?";
			stmt = conn.getConnection().prepareStatement(query, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			stmt.setString(1,selectedName);
			rs = stmt.executeQuery();
			String rsCat=null;
			rs.next();
			rsCat=rs.getString("categories");
			stmt.close();
			// A categories value of % counts every question whose category belongs to a type of
			// that name; otherwise the value is a comma-separated list of categories.
			if(rsCat.equals("%")){
				query="select count(*) from question inner join category on category.category = question.category where type in ( select type from type where name = ?)";
				stmt = conn.getConnection().prepareStatement(query, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				stmt.setString(1,selectedName);
			} else {
				String[] categories=rsCat.split(",");
				query="select count(*) from question where ";
				for(String i:categories){
					query=query+" category = ? or";
				}
				// Cutting the last three characters drops the trailing " or"; e.g. "1, 3" gives
				// "... category = ? or category = ?" with parameters "1" and "3" after trimming.
				query=query.substring(0,query.length()-3);
				stmt = conn.getConnection().prepareStatement(query, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				for(int idx=0;idx<categories.length;idx++){
					stmt.setString(idx+1,categories[idx].trim());
				}
			}
			rs = stmt.executeQuery();
			rs.next();
			this.questionCount=Integer.parseInt(rs.getString("count(*)"));
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{ if (stmt!=null) stmt.close(); }catch(Exception e){ e.printStackTrace(); }
		}
	}
	//-----------------------------------------------------------------
	//-----------------------------------------------------------------
}
