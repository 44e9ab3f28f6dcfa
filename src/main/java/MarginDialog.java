/*
 * Lets the user adjust the viewer's margin with one scrollbar. Each move writes the margin
 * straight into the viewer, and with auto apply ticked it rescales through applyScale(-1).
 * viewer.dialogOpen is set while the dialog is open. Closing the window or pressing ok clears it
 * and sets viewer.autoScale back to true, while the auto scale box only affects scaling while the
 * dialog is open.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class MarginDialog extends Dialog 
	implements ActionListener{	
	Button okButton;
	Button resetButton;
	Checkbox autoApplyBox;
	Checkbox autoScaleBox;
	float initialMargin;
	float margin;
	jade3d viewer;
	Scrollbar marginScrollbar;
	boolean changed;
	
	public MarginDialog(Frame parent,jade3d viewer,float initialMargin,int x,int y){	
		super(parent, "",false);
		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e){
			 MarginDialog.this.viewer.dialogOpen=false;
			 MarginDialog.this.viewer.autoScale=true;
			 dispose();
			}
		});
		this.viewer=viewer;
		this.initialMargin=initialMargin;
		updateTitle();
		okButton=new Button("ok");
		okButton.addActionListener(this);
		resetButton=new Button("reset");
		resetButton.addActionListener(this);
		
		autoApplyBox=new Checkbox("auto apply",true);
		autoScaleBox=new Checkbox("auto scale",false);
		autoApplyBox.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e){
				if(autoApplyBox.getState()){
					MarginDialog.this.viewer.applyScale(-1);			     
				}
			}
		});
		// Units are twentieths: a margin of 0.25 starts at 5. Visible amount 1 against maximum 20
		// allows values 0 to 19, that is 0.0 to 0.95.
		marginScrollbar=new Scrollbar(Scrollbar.HORIZONTAL,(int)(this.initialMargin*20),1,0,20);
		marginScrollbar.addAdjustmentListener(new AdjustmentListener(){
			public void adjustmentValueChanged(AdjustmentEvent e){
				margin=marginScrollbar.getValue()/20.0f;
				// The viewer margin changes on every move even with auto apply off; only the
				// rescale is deferred.
				MarginDialog.this.viewer.margin=margin;
				changed=true;
				MarginDialog.this.viewer.autoScale=autoScaleBox.getState();
				if(autoApplyBox.getState()){
					MarginDialog.this.viewer.applyScale(-1);
					changed=false;
				}
				updateTitle();
			}
		});
		Panel pS=new Panel();pS.setLayout(new BorderLayout());
		pS.add("Center",marginScrollbar);
		Panel p=new Panel();p.setLayout(new FlowLayout());
		p.add(autoApplyBox);p.add(autoScaleBox);p.add(resetButton);p.add(okButton);
		setLayout(new BorderLayout());
		add("Center",pS);add("East",p);
		setLocation(x,y);
		this.viewer.dialogOpen=true;
		setSize(400,70);
		show();toFront();
	}
	public void actionPerformed(ActionEvent e){
		String arg=e.getActionCommand();
		if(arg=="ok"){
			// ok rescales only if a move was not yet applied, then restores autoScale regardless.
			if(changed){
				viewer.margin=marginScrollbar.getValue()/20.0f;
				viewer.autoScale=autoScaleBox.getState();
				viewer.applyScale(-1);
			}
			viewer.autoScale=true;
		 	viewer.dialogOpen=false;
		 	dispose();
		}
		// Reset rescales to the starting margin but leaves the dialog open; the auto scale setting
		// is left as the last move set it.
		if(arg=="reset"){
			marginScrollbar.setValue((int)(initialMargin*20));
			viewer.margin=initialMargin;
			viewer.applyScale(-1);
			updateTitle();
			changed=false;	
		}
	}
	void updateTitle(){
		// The title reads the viewer's margin rather than this dialog's copy, so it also reflects
		// a reset.
		setTitle("margin="+Float.toString(viewer.margin)
			+"   atoms="+Integer.toString(viewer.atomCount));
	}
}
