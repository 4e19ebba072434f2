/*
 * Builds the window that holds the app's shared association panel, sizing that panel to 60% by 40%
 * of the display and placing it at the applet's screen position. A counter becomes 1 when the
 * content is built and returns to 0 when the user closes the window. associateListener reads it
 * through getFrameCount to decide whether to build a new frame.
 */
package com.renbeRio.msac.jstlogoApp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;

class StarterAssociateFrame extends JFrame {
	int frame_count = 0;
	Container content = null;
	Font font = new Font("serif", Font.BOLD, 12);
	public static final long serialVersionUID = 42L;

	public int getFrameCount() {
		return frame_count;
	}

	public StarterAssociateFrame(String frameTitle, StlogoApp app) {
		super(frameTitle);
		if (frame_count == 0) {
			JFrame.setDefaultLookAndFeelDecorated(true);
			Container content = getContentPane();
			JComponent cp = (JComponent) getContentPane();
			JComponent rp = getRootPane();
			rp.setDoubleBuffered(false);
			cp.setDoubleBuffered(false);
			cp.setOpaque(true);
			frame_count++;
			//
			// sets the associate frame sizes...
			//
			int xsize = (int) (0.6f * app.dWidth);
			// For a 1920 by 1080 display the panel is 1152 by 432.
			int ysize = (int) (0.4f * app.dHeight);
			
			app.asPanel.setSize( xsize, ysize );

			int xloc = (int) app.getLocationOnScreen().getX();
			int yloc = (int) app.getLocationOnScreen().getY();

			app.asPanel.setLocation(xloc, yloc);

			content.add(app.asPanel.init(app.asPanel, app), BorderLayout.CENTER);
			content.add(app.asPanel, BorderLayout.CENTER);
			content.setVisible(true);
			content.setBackground(Color.darkGray);
			
			addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent event) {
					StlogoApp.logger.info("closing associate window ");
					frame_count--;
				}
			});
		}
	}

	public void validate() {
		// Every validate resizes the frame to its preferred size, so a size set with setSize holds
		// only until the next validation.
		setSize(getPreferredSize().width, getPreferredSize().height);

		super.validate();
	}

}
