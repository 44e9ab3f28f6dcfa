/*
 * Loads an XYZ-style atom list from a URL relative to the document base, finds bonds by distance,
 * and draws atoms as circles over bond lines, fitted to the applet by a shared scale and centre.
 * init reads the file, builds the bonds, then registers listeners: a resize refits through
 * applyScale, 'b' and 'm' open dialogs, 't' shows the raw text, and a click recolours every atom
 * of the clicked element. screenX and screenY turn model coordinates into pixels for paint and
 * atomAt alike.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Molecule viewer: reads the XYZ file named by the parameter "file" and draws it projected on x-y.
 */
public class jade3d extends Applet{
	/**
	 * Radius in model units; paint and atomAt multiply it by scale, so circles grow and shrink
	 * with the fit.
	 */
	static final double ATOM_RADIUS=0.15;
	boolean dialogOpen=false;
	boolean onlyOppositeCharges=false;
	double minLength=0.4,maxLength=1.9,hbondMax=1.2;
	/**
	 * Fraction of the applet's smaller side left empty around the molecule.
	 */
	float margin=0.1f;
	boolean autoScale=true;
	int atomCount;
	/**
	 * Kept whole so the text window can show the file as read.
	 */
	String[] lines=new String[0];
	String[] element;
	double[] x,y,z,charge;
	Color[] atomColor;
	// Each bond is an int[2] of atom indices.
	Vector bonds=new Vector();
	double scale=1,centreX,centreY;
	TextWindow textWindow;

	public void init(){
		try{
			BufferedReader in=new BufferedReader(new InputStreamReader(
				new URL(getDocumentBase(),getParameter("file")).openStream()));
			Vector v=new Vector();
			for(String s=in.readLine();s!=null;s=in.readLine())v.addElement(s);
			in.close();
			lines=new String[v.size()];
			v.copyInto(lines);
			int n=Integer.parseInt(lines[0].trim());
			element=new String[n];
			x=new double[n];y=new double[n];z=new double[n];
			charge=new double[n];
			atomColor=new Color[n];
			for(int i=0;i<n;i++){
				StringTokenizer t=new StringTokenizer(lines[i+2]);
				element[i]=t.nextToken();
				x[i]=Double.valueOf(t.nextToken()).doubleValue();
				y[i]=Double.valueOf(t.nextToken()).doubleValue();
				z[i]=Double.valueOf(t.nextToken()).doubleValue();
				// A missing fifth column gives charge 0, which can never pass the opposite-charge
				// rule.
				charge[i]=t.hasMoreTokens()?Double.valueOf(t.nextToken()).doubleValue():0;
				atomColor[i]=Color.white;
			}
			// Set only after every atom parsed, so on any read or parse failure atomCount stays 0
			// and rebuildBonds, paint and atomAt ignore the partly filled arrays.
			atomCount=n;
		}catch(Exception e){
			System.err.println("jade3d: cannot read "+getParameter("file")+": "+e);
		}
		// Runs even after a failed read; with no atoms it leaves an empty bond list.
		rebuildBonds(minLength,maxLength,hbondMax,onlyOppositeCharges);
		addComponentListener(new ComponentAdapter(){
			public void componentResized(ComponentEvent e){
				if(autoScale){
					// Scale stays at 1 until the first resize event fits the molecule.
					applyScale(-1);
				}
			}
		});
		addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent e){
				Point p=getLocationOnScreen();
				char c=e.getKeyChar();
				if(c=='b'&&!dialogOpen){
					new BondParamsDialog(frame(),jade3d.this,minLength,maxLength,hbondMax,p.x,p.y);
				}
				if(c=='m'&&!dialogOpen){
					new MarginDialog(frame(),jade3d.this,margin,p.x,p.y);
				}
				if(c=='t'){
					// Created once and reused, so closing and pressing 't' again shows the same
					// window.
					if(textWindow==null){
						textWindow=new TextWindow(lines,lines.length,400,300);
					}
					textWindow.show();
				}
			}
		});
		addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e){
				// Takes focus so the key listener receives later key presses.
				requestFocus();
				int a=atomAt(e.getX(),e.getY());
				if(a<0){
					return;
				}
				ColorPickerDialog picker=new ColorPickerDialog(frame(),element[a]);
				Point p=getLocationOnScreen();
				picker.showAt(p.x+e.getX(),p.y+e.getY());
				if(picker.selectedColor!=null){
					for(int i=0;i<atomCount;i++){
						// Recolours by element, not by index, so every atom sharing the clicked
						// atom's symbol changes.
						if(element[i].equals(element[a]))atomColor[i]=picker.selectedColor;
					}
					repaint();
				}
			}
		});
	}
	/**
	 * The parameters shadow the fields, which this method does not update.
	 */
	void rebuildBonds(double minLength,double maxLength,double hbondMax,boolean onlyOppositeCharges){
		Vector v=new Vector();
		for(int i=0;i<atomCount;i++){
			// Starting at i+1 tests each unordered pair once, giving bonds with the lower index
			// first.
			for(int j=i+1;j<atomCount;j++){
				double dx=x[i]-x[j],dy=y[i]-y[j],dz=z[i]-z[j];
				double d=Math.sqrt(dx*dx+dy*dy+dz*dz);
				// If either atom is hydrogen the hydrogen limit replaces maxLength, even when that
				// limit is larger.
				double max=element[i].equals("H")||element[j].equals("H")?hbondMax:maxLength;
				// The product is negative only when both charges are non-zero and of opposite
				// sign.
				if(d>=minLength&&d<=max&&(!onlyOppositeCharges||charge[i]*charge[j]<0)){
					v.addElement(new int[]{i,j});
				}
			}
		}
		bonds=v;
	}
	/**
	 * A size of -1 fits the smaller side of the applet.
	 */
	void applyScale(int size){
		if(size==-1){
			size=Math.min(getSize().width,getSize().height);
		}
		double minX=0,maxX=0,minY=0,maxY=0;
		for(int i=0;i<atomCount;i++){
			// The first atom seeds all four bounds; with no atoms they stay 0.
			if(i==0||x[i]<minX)minX=x[i];
			if(i==0||x[i]>maxX)maxX=x[i];
			if(i==0||y[i]<minY)minY=y[i];
			if(i==0||y[i]>maxY)maxY=y[i];
		}
		// Using the larger span keeps the aspect ratio. With x from -1.4 to 1.5 and y from 0 to
		// 1.1, extent is 2.9; margin 0.1 on a 400 side gives scale 0.9*400/2.9, about 124.1.
		double extent=Math.max(maxX-minX,maxY-minY);
		// A single atom, or none, gives extent 0 and the scale is left unchanged, avoiding
		// division by zero.
		if(extent>0){
			scale=(1-margin)*size/extent;
		}
		centreX=(minX+maxX)/2;
		centreY=(minY+maxY)/2;
		repaint();
	}
	int screenX(int i){
		return getSize().width/2+(int)((x[i]-centreX)*scale);
	}
	int screenY(int i){
		// Subtracted because screen y grows downward, so larger model y is drawn higher.
		return getSize().height/2-(int)((y[i]-centreY)*scale);
	}
	/**
	 * The atom drawn last under the point, or -1.
	 */
	int atomAt(int px,int py){
		// Truncated to whole pixels; when scale is small r can be 0 and only the exact centre
		// hits.
		int r=(int)(ATOM_RADIUS*scale);
		// Searched from the highest index because paint draws later atoms on top.
		for(int i=atomCount-1;i>=0;i--){
			int dx=px-screenX(i),dy=py-screenY(i);
			if(dx*dx+dy*dy<=r*r)return i;
		}
		return -1;
	}
	Frame frame(){
		// Walks up the parents to the enclosing Frame; returns null if none is found.
		Component c=getParent();
		while(c!=null&&!(c instanceof Frame))c=c.getParent();
		return (Frame)c;
	}
	public void paint(Graphics g){
		g.setColor(Color.black);
		// Bonds are drawn first so the filled circles hide their ends at the atom centres.
		for(int b=0;b<bonds.size();b++){
			int[] pair=(int[])bonds.elementAt(b);
			g.drawLine(screenX(pair[0]),screenY(pair[0]),screenX(pair[1]),screenY(pair[1]));
		}
		int r=(int)(ATOM_RADIUS*scale);
		for(int i=0;i<atomCount;i++){
			g.setColor(atomColor[i]);
			g.fillOval(screenX(i)-r,screenY(i)-r,2*r,2*r);
			g.setColor(Color.black);
			g.drawOval(screenX(i)-r,screenY(i)-r,2*r,2*r);
		}
	}
}
