/*
 * Shows the first length strings, one per line, in a read-only monospaced text area inside a W by
 * H frame; closing only hides it.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class TextWindow extends Frame
{
	public TextWindow(String[] text,int length,int W,int H)
	{	
		String s="";
		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e){setVisible(false);}
		});
		// text must hold at least length entries; each gets a trailing newline, so {"a","b"}
		// becomes "a\nb\n".
		for(int i=0;i<length;i++)s=s+text[i]+"\n";		
		TextArea t=new TextArea(length,30);
		t.setFont(new Font("Courier", Font.PLAIN, 12));			
		t.setText(s); 
		t.setEditable(false);
		setTitle("(c)Acme - Java Applet");
		setLayout(new BorderLayout());
		add("Center",t);
		setSize(new Dimension(W,H));
	}
}
