/*
 * Builds the window that holds the app's shared connect panel and places it at the applet's screen
 * position. The panel gets a fixed 500 by 130 size, which shrinks to 80% of the display on screens
 * too small for it. Like the association window, it keeps a counter that becomes 1 once the
 * content is built and drops back to 0 when the user closes the window, readable through
 * getFrameCount.
 */
package com.renbeRio.msac.jstlogoApp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.DisplayMode;
import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;

import org.apache.log4j.Logger;

class StarterConnectFrame extends JFrame {
	int frame_count = 0;
	Container content = null;
	Font font = new Font("serif", Font.BOLD, 12);
	public static final long serialVersionUID = 42L;
	/**
	 * Logs under the StlogoApp category, so these messages follow the main app's logger settings.
	 */
	static Logger logger = Logger.getLogger(StlogoApp.class);

	public int getFrameCount() {
		return frame_count;
	}

	public StarterConnectFrame(String frameTitle, StlogoApp app) {
		super(frameTitle);

		  GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment(); 
		  GraphicsDevice[] gs = ge.getScreenDevices();
		  
		  int dHeight =0;
		  int dWidth =0;
		  
		  // Each pass overwrites the size, so with several screens the last device listed decides
		  // the limits used below.
		  for (int j = 0; j < gs.length; j++) { 
		      GraphicsDevice gd = gs[j]; 
		      DisplayMode dm =  gd.getDisplayMode(); 
		      dHeight = dm.getHeight();
		      dWidth = dm.getWidth();
		  }
		
		if (frame_count == 0) {
			JFrame.setDefaultLookAndFeelDecorated(true);
			Container content = getContentPane();
			JComponent cp = (JComponent) getContentPane();
			JComponent rp = getRootPane();
			rp.setDoubleBuffered(false);
			cp.setDoubleBuffered(false);
			cp.setOpaque(true);
			frame_count++;

			int xsize =500;
			int ysize = 130;
			
			// Each axis is clamped on its own: a 400 pixel wide display gives a width of 320,
			// while the height stays 130 if it fits.
			if (xsize > dWidth) {
				xsize = (int) (0.8f * dWidth);
			}
			if (ysize > dHeight) {
				ysize = (int) (0.8f * dHeight);
			}
			
			app.conPanel.setSize(xsize, ysize);

			int xloc = (int) app.getLocationOnScreen().getX();
			int yloc = (int) app.getLocationOnScreen().getY();

			app.conPanel.setLocation(xloc, yloc);

			content.add(app.conPanel.init(app.conPanel, app), BorderLayout.CENTER);
			content.add(app.conPanel, BorderLayout.CENTER);
			content.setVisible(true);
			content.setBackground(Color.darkGray);

			logger.info("opening the connect window");
			
			addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent event) {
					StlogoApp.logger.info("closing connect window ");
					frame_count--;
				}
			});

		}

	}

	public void validate() {

		super.validate();
	}

}
