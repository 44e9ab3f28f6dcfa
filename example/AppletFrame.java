// Stands in for the browser's applet plug-in, which can't be had here: it hosts jade3d in a Frame,
// with the first argument as the applet's "file" parameter and the current folder as its base.
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;

@SuppressWarnings("removal")
public class AppletFrame{
	public static void main(final String[] args) throws Exception{
		final URL here=new File(".").getCanonicalFile().toURI().toURL();
		jade3d applet=new jade3d();
		applet.setStub(new AppletStub(){
			public boolean isActive(){return true;}
			public URL getDocumentBase(){return here;}
			public URL getCodeBase(){return here;}
			public String getParameter(String name){return name.equals("file")?args[0]:null;}
			public AppletContext getAppletContext(){return null;}
			public void appletResize(int width,int height){}
		});
		Frame frame=new Frame("jade3d");
		frame.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e){System.exit(0);}
		});
		frame.add("Center",applet);
		applet.init();
		frame.setSize(500,500);
		frame.show();
		applet.start();
	}
}
