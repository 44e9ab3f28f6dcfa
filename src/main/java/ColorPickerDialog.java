/*
 * Shows a modal single-row palette of 34 colour buttons built from colorTable. Clicking one
 * records its colour and index, then closes the dialog. Because the dialog is modal, showAt's
 * show() blocks until dispose. When it returns, selectedColor and selectedIndex hold the pick, or
 * keep their previous values (initially null and -1) if the window was closed instead.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ColorPickerDialog extends Dialog
	implements ActionListener{
	Button[] colorButtons=new Button[34];
	Color selectedColor=null;
	int selectedIndex=-1;	 
	boolean defaultTitle=true;
	
	/**
	 * Rows are RGB triples; a row's position is both its button's index and its action command, so
	 * the table must keep exactly 34 rows.
	 */
	int[][] colorTable={
			{255,255,255},
	    		{201,201,201},
	    	    {130,130,130},
			{100,100,100},
			{0  ,0  ,0  },

			{255,255,204},
			{255,255,153},
			{255,255,0  },
			{255,201,0  },
			{255,153,0  },
			{255,0  ,0  },
			{204,0  ,51 },
			{153,0  ,0  },

			{204,153,102},
			{255,204,204},
			{255,0  ,153},
			{204,102,153},
			{255,102,255},
			{204,153,255},
			{153,102,255},
			{153,51 ,153},
			{0  ,0  ,153},
			{0  ,0  ,255},
			{0  ,204,255},
			{204,255,255},
			{153,255,255},
			{0  ,255,153},

			{0  ,255,0  },
			{153,204,102},	
			{0  ,153,51 },
			{0  ,102,0  },
			{153,153,51 },	
			{204,204,102},
			{204,204,153},
		};


	public ColorPickerDialog(Frame parent, String title) {
		super(parent, "select new atom color - "+title, true);
		defaultTitle=true;
		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e){
			 dispose();
			}
		});
		setLayout(new GridLayout(1,34));
		for(int i=0;i<34;i++){
			colorButtons[i]=new Button("");
			colorButtons[i].setBackground(new Color(colorTable[i][0],colorTable[i][1],colorTable[i][2]));
			// The index is stored as the action command so one listener can tell the buttons
			// apart.
			colorButtons[i].setActionCommand(Integer.toString(i));
			colorButtons[i].addActionListener(this);
			add(colorButtons[i]);
		}
		pack();
	}
	public void showAt(int x,int y){	
		setLocation(x,y);
		show();
		toFront();
	}			    			    
	
	public void actionPerformed(ActionEvent e){
		// The command text, for example "7", is parsed back to 7. The range check keeps the
		// selection unchanged for any other value.
		int i=(int)Double.valueOf(e.getActionCommand()).doubleValue();
		if(i>=0 && i<34){
			selectedColor=new Color(colorTable[i][0],colorTable[i][1],colorTable[i][2]);
			selectedIndex=i;
		}
		dispose();
	}
	
	public void setDefaultTitle(String title){
		setTitle("select new atom color - "+title);
		defaultTitle=true;
	}
	public void setCustomTitle(String title){
		setTitle(title);
		defaultTitle=false;
	}
}
