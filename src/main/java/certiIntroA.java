/*
 * Builds the exam intro page: the HTML template is read from the classpath, its four placeholders
 * are filled with the exam title, question count, time in minutes and pass percentage read from
 * the database, and the text is shown in a read-only JEditorPane. The queries match those of
 * certiIntro, but a failure here also shows an error dialog, and the placeholders then take the
 * values reached so far.
 */
import de.oelkers.sim.dbConnection;

import java.awt.Color;
import java.awt.Graphics;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.regex.Matcher;

import javax.swing.JEditorPane;
import javax.swing.JOptionPane;

class certiIntroA extends drawJPanel{
	// ==TITLE==
	// ==QUESTIONCOUNT==
	// ==TIME==
	// ==PERCENT==
	JEditorPane htmlPane = null;
	//-----------------------------------------------------------------
	public certiIntroA(dbConnection conn, String name){
		super(Color.WHITE);
		String html,htmlTemplate,query;
		// The exam's own name is the title when its type row is missing.
		String title = name;
		int questionCount=0;
		int secondsPerQuestion=simCerti.timeForQuestion;
		int percentToPass=80;
		ResultSet rs = null;
		PreparedStatement stmt = null;
		htmlTemplate=null;
		query="select * from type where name = ?";
		try{
			URL url=this.getClass().getResource("/html/intro.html");
			htmlTemplate=getText(url);
			stmt = conn.getConnection().prepareStatement(query, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			stmt.setString(1,name);
			rs = stmt.executeQuery();
			if (rs.next()){
				title = rs.getString("ttext")+" "+rs.getString("version")+"."+rs.getString("subversion");
				percentToPass=Integer.parseInt(rs.getString("percent"));
			}
			stmt.close();
			query="select categories from simulation where name = ?";
			stmt = conn.getConnection().prepareStatement(query, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			stmt.setString(1,name);
			rs = stmt.executeQuery();
			String rsCat=null;
			rs.next();
			rsCat=rs.getString("categories");
			stmt.close();
			if(rsCat.equals("%")){
				query="select count(*) from question inner join category on category.category = question.category where type in ( select type from type where name = ?)";
				stmt = conn.getConnection().prepareStatement(query, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				stmt.setString(1,name);
			} else {
				// Each listed category adds " category = ? or" to the query and the final " or" is
				// cut off, so the query binds one parameter per entry.
				String[] categories=rsCat.split(",");
				query="select count(*) from question where ";
				for(String i:categories){
					query=query+" category = ? or";
				}
				query=query.substring(0,query.length()-3);
				stmt = conn.getConnection().prepareStatement(query, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				for(int idx=0;idx<categories.length;idx++){
					stmt.setString(idx+1,categories[idx].trim());
				}
			}
			rs = stmt.executeQuery();
			rs.next();
			questionCount=Integer.parseInt(rs.getString("count(*)"));
		}catch(Exception e){
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "can't read the exam.\n" + e, "Error", JOptionPane.ERROR_MESSAGE);
		}finally{
			try{ if (stmt!=null) stmt.close(); }catch(Exception e){ e.printStackTrace(); }
		}
		// replace
		html=htmlTemplate;
		// The title is quoted, so $ and \ in it are not read as group references.
		html=html.replaceFirst("==TITLE==",Matcher.quoteReplacement(title));
		// replaceFirst fills only the first occurrence of each placeholder; later ones stay as
		// written.
		html=html.replaceFirst("==QUESTIONCOUNT==",""+questionCount);
		// Minutes are rounded down by integer division; e.g. if each question allowed 90 seconds,
		// 41 questions would give 3690/60 = 61.
		html=html.replaceFirst("==TIME==",""+(secondsPerQuestion*questionCount/60));
		html=html.replaceFirst("==PERCENT==",""+percentToPass);
		htmlPane = new JEditorPane("text/html", html);
		htmlPane.setEditable(false);
		add(htmlPane);
	}
	//---------------------------------------------------------------------------
	public static String getText(URL url) throws Exception {
	URLConnection connection = url.openConnection();
		// The reader uses the platform's default charset, and readLine drops line ends, so lines
		// are joined with nothing between them.
		BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
		String currentLine;
		StringBuilder sb=new StringBuilder();
		while((currentLine = br.readLine()) != null){
			sb.append(currentLine);
		}
		br.close();
		return sb.toString();
	 }
	//-----------------------------------------------------------------
	@Override
	public void paintComponent(Graphics g){
		// The pane is sized at each paint to the panel less a 20-pixel left margin, so it follows
		// the panel's size.
		htmlPane.setBounds(20, 0, this.getSize().width-20, this.getSize().height);
		htmlPane.repaint();
	}
}
