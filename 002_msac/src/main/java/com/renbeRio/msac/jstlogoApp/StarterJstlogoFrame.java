/*
 * Creates the main window around the StlogoApp applet. It sizes the applet to the given
 * dimensions, calls its init with this frame so the panels and menus get built, and puts it in the
 * center of the content pane. Closing the window clears the app's run flag and ends the whole JVM.
 */
package com.renbeRio.msac.jstlogoApp;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;

import org.apache.log4j.Logger;

class StarterJstlogoFrame extends JFrame {
	public static final long serialVersionUID = 42L;
	static Logger logger = Logger.getLogger(StlogoApp.class);
	Container content = null;
	int width = 0;
	int height = 0;

	public StarterJstlogoFrame(String frameTitle, int width, int height,
			StlogoApp aApplet) {
		super(frameTitle);

		content = getContentPane();
		JComponent cp = (JComponent) getContentPane();
		JComponent rp = getRootPane();
		rp.setDoubleBuffered(false);
		cp.setDoubleBuffered(false);

		final StlogoApp app = aApplet;
		this.width = width;
		this.height = height;

		app.setSize(width, height);
		app.setLocation(0,0);
		app.init(this);

		content.add(app, BorderLayout.CENTER);
		content.setVisible(true);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent event) {
				logger.info("closing Java HD Station Logo App ");
				// Clearing the flag ends the idle loop in StlogoApp.run, and System.exit then
				// stops every remaining thread.
				app.appRunnerState=false;
				   System.exit(0);
				
			} // close windowClosing() method of anonymous class
		}); // close addWindowListener and close method invocation expression

	}// end of <init>

	public void validate() {

		super.validate();
	}

} // eof StarterJstlogoFrame
