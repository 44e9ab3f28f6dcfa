/*
 * Checks the viewer end to end: each test writes a small molecule file to a temporary folder,
 * hosts the applet in a Frame through a stub, and drives it by dispatching synthetic key, action,
 * adjustment and mouse events on the AWT event thread. Helpers wait for queued events, find the
 * showing dialog of a given class, and render the bond list as "i-j" pairs for comparison. Every
 * window is disposed after each test so later lookups find only their own dialogs.
 */
import static org.junit.Assert.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Button;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Scrollbar;
import java.awt.TextArea;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.net.URL;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class jade3dTest{
	// Atoms 0-1 are 1.5 apart, 0-2 1.1 (a hydrogen, no charge column), 0-3 1.4; the hydrogen is
	// 1.86 from atom 1 and 1.78 from atom 3, beyond the hydrogen maximum.
	static final String MOLECULE="4\ntest\nC 0 0 0 0.2\nC 1.5 0 0 0.2\nH 0 1.1 0\nO -1.4 0 0 -0.4\n";
	/**
	 * Largest span of the molecule: x runs from -1.4 to 1.5, wider than the 1.1 y span.
	 */
	static final double EXTENT=2.9;
	@Rule public TemporaryFolder folder=new TemporaryFolder();
	jade3d viewer;

	void open(String text) throws Exception{
		// With null no file is written, so opening mol.xyz fails and the viewer loads nothing.
		if(text!=null){
			FileWriter out=new FileWriter(new File(folder.getRoot(),"mol.xyz"));
			out.write(text);
			out.close();
		}
		final URL base=folder.getRoot().toURI().toURL();
		viewer=new jade3d();
		viewer.setStub(new AppletStub(){
			public boolean isActive(){return true;}
			public URL getDocumentBase(){return base;}
			public URL getCodeBase(){return base;}
			public String getParameter(String name){return name.equals("file")?"mol.xyz":null;}
			public AppletContext getAppletContext(){return null;}
			public void appletResize(int width,int height){}
		});
		Frame frame=new Frame();
		frame.add("Center",viewer);
		viewer.init();
		frame.setSize(400,400);
		frame.show();
		// Lets the resize from showing the frame run, which sets the fitted scale.
		flush();
	}
	@After
	public void closeWindows(){
		for(Window w:Window.getWindows())w.dispose();
	}
	static void flush() throws Exception{
		// Returns once every event queued before this empty task has been handled.
		EventQueue.invokeAndWait(()->{});
	}
	void key(char c) throws Exception{
		EventQueue.invokeAndWait(()->viewer.dispatchEvent(
			new KeyEvent(viewer,KeyEvent.KEY_PRESSED,0,0,KeyEvent.VK_UNDEFINED,c)));
	}
	static void press(Button b) throws Exception{
		EventQueue.invokeAndWait(()->b.dispatchEvent(
			new ActionEvent(b,ActionEvent.ACTION_PERFORMED,b.getActionCommand())));
	}
	static void scroll(Scrollbar s,int value) throws Exception{
		EventQueue.invokeAndWait(()->{
			// Scrollbar.setValue does not itself fire an AdjustmentEvent, so one is dispatched by
			// hand.
			s.setValue(value);
			s.dispatchEvent(new AdjustmentEvent(s,AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,AdjustmentEvent.TRACK,value));
		});
	}
	static <T> T showing(Class<T> type){
		// Only windows still showing count, so a closed dialog is not returned.
		for(Window w:Window.getWindows())if(type.isInstance(w)&&w.isShowing())return type.cast(w);
		return null;
	}
	String bonds(){
		String s="";
		for(int b=0;b<viewer.bonds.size();b++){
			int[] pair=(int[])viewer.bonds.elementAt(b);
			s+=" "+pair[0]+"-"+pair[1];
		}
		// Trimming drops the leading space; an empty bond list gives "".
		return s.trim();
	}
	int side(){
		// Matches the side applyScale(-1) fits to.
		return Math.min(viewer.getSize().width,viewer.getSize().height);
	}

	@Test
	public void loadsFitsAndBondsByLengthHydrogenAndChargeRules() throws Exception{
		open(MOLECULE);
		assertEquals(4,viewer.atomCount);
		// 1-2 is 1.86 and 2-3 is 1.78, both over the 1.2 hydrogen limit; 1-3 is 2.9, over 1.9.
		assertEquals("0-1 0-2 0-3",bonds());
		assertEquals(0.9*side()/EXTENT,viewer.scale,1e-3);
		viewer.rebuildBonds(0.4,1.9,1.2,true);
		// Only 0-3 has opposite charges (0.2 times -0.4); 0-2 fails because the hydrogen's charge
		// is 0.
		assertEquals("0-3",bonds());
		viewer.rebuildBonds(1.45,1.9,1.2,false);
		// Raising the minimum to 1.45 drops 0-2 at 1.1 and 0-3 at 1.4, leaving 0-1 at 1.5.
		assertEquals("0-1",bonds());
	}
	@Test
	public void unreadableFileLeavesAnEmptyView() throws Exception{
		open(null);
		assertEquals(0,viewer.atomCount);
		assertEquals("",bonds());
	}
	@Test
	public void bondDialogAppliesATypedLength() throws Exception{
		open(MOLECULE);
		key('b');
		BondParamsDialog d=showing(BondParamsDialog.class);
		assertTrue(viewer.dialogOpen);
		d.maxField.setText("1.45");
		EventQueue.invokeAndWait(()->d.maxField.dispatchEvent(
			new ActionEvent(d.maxField,ActionEvent.ACTION_PERFORMED,"")));
		assertEquals(1.45,viewer.maxLength,0);
		// A maximum of 1.45 removes 0-1 at 1.5; 0-2 stays because hydrogen pairs use the 1.2
		// limit.
		assertEquals("0-2 0-3",bonds());
	}
	@Test
	public void bondDialogCancelRestoresAndOkAppliesAPendingChange() throws Exception{
		open(MOLECULE);
		key('b');
		BondParamsDialog d=showing(BondParamsDialog.class);
		assertTrue(d.okButton.isShowing()&&d.cancelButton.isShowing());
		scroll(d.minLengthScrollbar,15);
		// With auto-apply on, the scroll changes the bonds before OK or Cancel is pressed.
		assertEquals("0-1",bonds());
		press(d.cancelButton);
		assertEquals(0.4,viewer.minLength,0);
		assertEquals("0-1 0-2 0-3",bonds());
		assertFalse(viewer.dialogOpen);

		key('b');
		BondParamsDialog again=showing(BondParamsDialog.class);
		again.autoApplyBox.setState(false);
		scroll(again.minLengthScrollbar,15);
		// With auto-apply off the scroll alone must not change the viewer.
		assertEquals(0.4,viewer.minLength,0);
		press(again.okButton);
		assertEquals(1.5,viewer.minLength,0);
		assertEquals("0-1",bonds());
		assertFalse(again.isShowing());
	}
	@Test
	public void marginDialogRescalesKeepsScaleOnResizeAndResets() throws Exception{
		open(MOLECULE);
		key('m');
		MarginDialog d=showing(MarginDialog.class);
		scroll(d.marginScrollbar,10);
		assertEquals(0.5f,viewer.margin,0);
		double scale=0.5*side()/EXTENT;
		assertEquals(scale,viewer.scale,1e-3);
		// "auto scale" is unchecked, so a resize keeps the scale.
		EventQueue.invokeAndWait(()->viewer.setSize(200,300));
		flush();
		assertEquals(scale,viewer.scale,1e-3);
		press(d.resetButton);
		assertEquals(0.1f,viewer.margin,0);
		// The new side is 200, the smaller of 200 and 300, so the reset fits 0.9*200/2.9.
		assertEquals(0.9*200/EXTENT,viewer.scale,1e-3);
	}
	@Test
	public void colourPickRecoloursTheClickedElement() throws Exception{
		open(MOLECULE);
		// The corner point is far from every atom centre, so no picker should open.
		EventQueue.invokeLater(()->viewer.dispatchEvent(new MouseEvent(viewer,MouseEvent.MOUSE_CLICKED,0,0,2,2,1,false)));
		flush();
		assertNull(showing(ColorPickerDialog.class));

		// Posted with invokeLater and the picker polled for up to about five seconds, so the test
		// thread is not held waiting on the listener, which reads selectedColor only after showAt
		// returns.
		EventQueue.invokeLater(()->viewer.dispatchEvent(new MouseEvent(viewer,MouseEvent.MOUSE_CLICKED,0,0,
			viewer.screenX(1),viewer.screenY(1),1,false)));
		ColorPickerDialog picker=null;
		for(int i=0;i<100&&picker==null;i++){
			Thread.sleep(50);
			picker=showing(ColorPickerDialog.class);
		}
		assertEquals("select new atom color - C",picker.getTitle());
		press(picker.colorButtons[10]);
		flush();
		// The test expects that button to give red; both carbons change, the hydrogen stays white.
		assertEquals(Color.red,viewer.atomColor[0]);
		assertEquals(Color.red,viewer.atomColor[1]);
		assertEquals(Color.white,viewer.atomColor[2]);
	}
	@Test
	public void textWindowHoldsTheFileAndShowsAgainAfterClosing() throws Exception{
		open(MOLECULE);
		key('t');
		TextWindow w=showing(TextWindow.class);
		assertEquals(MOLECULE,((TextArea)w.getComponent(0)).getText());
		EventQueue.invokeAndWait(()->w.dispatchEvent(new WindowEvent(w,WindowEvent.WINDOW_CLOSING)));
		assertFalse(w.isShowing());
		key('t');
		// The same instance is shown again, not a new one.
		assertSame(w,showing(TextWindow.class));
	}
}
