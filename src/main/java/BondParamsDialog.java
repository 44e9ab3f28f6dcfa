/*
 * Lets the user set the viewer's bond length window and hydrogen-bond cutoff, then rebuilds the
 * bonds. There are three scrollbars, each paired with a text field. Moving a scrollbar writes its
 * value into the matching field and, when auto apply is ticked, calls apply. apply reads all three
 * fields back, copies them and the charge flag into the viewer, rebuilds bonds and repaints, so
 * the fields, not the scrollbars, hold the values used. viewer.dialogOpen is set while the dialog
 * is shown and cleared on every close path: window close, ok and cancel.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class BondParamsDialog extends Dialog 
	implements ActionListener{	
	Button okButton;
	Button cancelButton;
	Checkbox autoApplyBox;
	Checkbox bondOppositeBox;
	jade3d viewer;
	Scrollbar minLengthScrollbar;
	Scrollbar maxLengthScrollbar;
	Scrollbar hbondScrollbar;
	
	/**
	 * Set by each scrollbar move and cleared by apply, so ok only reapplies when a move happened
	 * while auto apply was off.
	 */
	boolean changed;
	boolean onlyOppositeCharges;
	/**
	 * The initial values are captured once in the constructor and are what cancel restores.
	 */
	double initialHBondMax,hbondMax;
	double minLength,initialMinLength;
	double maxLength,initialMaxLength;

	TextField hbondField;
	TextField minField;
	TextField maxField;
	
	public BondParamsDialog(Frame parent,jade3d viewer,double minLength,double maxLength,double hbondMax,int x,int y){	
		super(parent, "",false);
		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e){
			 // Closing through the window frame keeps whatever was last applied; it only clears
			 // the open flag.
			 BondParamsDialog.this.viewer.dialogOpen=false;
			 dispose();
			}
		});
		this.viewer=viewer;
		this.hbondMax=hbondMax;
		this.initialHBondMax=this.hbondMax;
		this.minLength=minLength;
		this.initialMinLength=this.minLength;
		this.maxLength=maxLength;
		this.initialMaxLength=this.maxLength;
		
		updateTitle();
		// The charge checkbox starts from the viewer's current setting, not from a constructor
		// argument.
		onlyOppositeCharges=this.viewer.onlyOppositeCharges;
		okButton=new Button("ok");
		okButton.addActionListener(this);
		cancelButton=new Button("cancel");
		cancelButton.addActionListener(this);
		autoApplyBox=new Checkbox("auto apply",true);
		bondOppositeBox=new Checkbox("bond only opposite charges",onlyOppositeCharges);
		
		hbondField=new TextField();
		hbondField.setText(Float.toString((float)(this.hbondMax)));
		maxField=new TextField();
		maxField.setText(Float.toString((float)(this.maxLength)));
		minField=new TextField();
		minField.setText(Float.toString((float)(this.minLength)));
		// Ticking auto apply pushes the current field values at once; unticking does nothing.
		autoApplyBox.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e){
				if(autoApplyBox.getState()){
					apply();
				}
			}
		});
		// This checkbox applies immediately, whether or not auto apply is ticked.
		bondOppositeBox.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e){
				onlyOppositeCharges=bondOppositeBox.getState();
				apply();
			}
		});
		// Scrollbar units are tenths, and the value is truncated, so 1.55 starts at 15. With
		// visible amount 1 and maximum 50 the reachable values are 0 to 49, that is 0.0 to 4.9.
		minLengthScrollbar=new Scrollbar(Scrollbar.HORIZONTAL,(int)(initialMinLength*10),1,0,50);
		minLengthScrollbar.addAdjustmentListener(new AdjustmentListener(){
			public void adjustmentValueChanged(AdjustmentEvent e){
				changed=true;
				// The value is divided back by 10 and written to the field, because apply reads
				// the field and not the scrollbar.
				BondParamsDialog.this.minLength=minLengthScrollbar.getValue()/10f;
				minField.setText(Float.toString((float)(BondParamsDialog.this.minLength)));
				if(autoApplyBox.getState()){
					apply();
				}
				updateTitle();
			}
		});
		maxLengthScrollbar=new Scrollbar(Scrollbar.HORIZONTAL,(int)(initialMaxLength*10),1,0,50);
		maxLengthScrollbar.addAdjustmentListener(new AdjustmentListener(){
			public void adjustmentValueChanged(AdjustmentEvent e){
				changed=true;
				BondParamsDialog.this.maxLength=maxLengthScrollbar.getValue()/10f;
				maxField.setText(Float.toString((float)(BondParamsDialog.this.maxLength)));
				if(autoApplyBox.getState()){
					apply();
				}
				updateTitle();
			}
		});
		// The hydrogen-bond range is narrower: values 0 to 19 give a cutoff of 0.0 to 1.9.
		hbondScrollbar=new Scrollbar(Scrollbar.HORIZONTAL,(int)(initialHBondMax*10),1,0,20);
		hbondScrollbar.addAdjustmentListener(new AdjustmentListener(){
			public void adjustmentValueChanged(AdjustmentEvent e){
				changed=true;
				BondParamsDialog.this.hbondMax=hbondScrollbar.getValue()/10f;
				hbondField.setText(Float.toString((float)(BondParamsDialog.this.hbondMax)));
				if(autoApplyBox.getState()){
					apply();
				}
				updateTitle();
			}
		});
		Panel pS=new Panel();pS.setLayout(new GridLayout(3,3,2,0));
		pS.add(new Label("min.length"));pS.add(minLengthScrollbar);pS.add(minField);
		pS.add(new Label("max.length"));pS.add(maxLengthScrollbar);pS.add(maxField);
		pS.add(new Label("H-bond max."));pS.add(hbondScrollbar);pS.add(hbondField);
		Panel p=new Panel();p.setLayout(new FlowLayout());
		p.add(autoApplyBox);
		p.add(cancelButton);p.add(okButton);		
		setLayout(new BorderLayout());
		add("Center",pS);
		add("South",bondOppositeBox);
		add("East",p);
		setLocation(x,y);
		this.viewer.dialogOpen=true;
		pack();
		show();toFront();	
		// Pressing Enter in a field applies the typed value directly; typing does not move the
		// matching scrollbar.
		hbondField.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				apply();					  
			}
		});
		minField.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				apply();
			}
		});
		maxField.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				apply();
			}
		});	
		
	}
	/**
	 * Fields are parsed in the order hbond, min, max. Text that is not a number makes
	 * Double.valueOf throw NumberFormatException, and any field already copied to the viewer keeps
	 * its new value.
	 */
	void apply(){
		hbondMax=Double.valueOf(hbondField.getText()).doubleValue();
		viewer.hbondMax=hbondMax;
		minLength=Double.valueOf(minField.getText()).doubleValue();
		viewer.minLength=minLength;
		maxLength=Double.valueOf(maxField.getText()).doubleValue();
		viewer.maxLength=maxLength;
		viewer.onlyOppositeCharges=onlyOppositeCharges;
		viewer.rebuildBonds(minLength,maxLength,hbondMax,onlyOppositeCharges);
		viewer.repaint();
		changed=false;
	}
	public void actionPerformed(ActionEvent e){
		String arg=e.getActionCommand();
		if(arg=="ok"&&changed){
			apply();
		}
		// Cancel writes the initial values back into the fields and applies them. This reverts the
		// viewer even if auto apply had already pushed intermediate values.
		if(arg=="cancel"){
			hbondField.setText(Float.toString((float)(initialHBondMax)));
			minField.setText(Float.toString((float)(initialMinLength)));
			maxField.setText(Float.toString((float)(initialMaxLength)));
			apply();
		}
		viewer.dialogOpen=false;
		dispose();
	}
	/**
	 * The title shows the dialog's own fields, which only the scrollbar handlers refresh; apply
	 * does not call this.
	 */
	void updateTitle(){
		setTitle("Bond length = ["+Float.toString((float)(minLength))
			+","+Float.toString((float)(maxLength))+"]"
			+"  Hydrogen bond max="+Float.toString((float)(hbondMax)));
	}
}
