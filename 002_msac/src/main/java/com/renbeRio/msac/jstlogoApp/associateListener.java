/*
 * Handles the Associate menu item by building and showing the association window at the applet's
 * screen position, sized to 60% by 40% of the display. It does so only when no window exists yet
 * or the existing one has been closed, so repeated clicks while it is open do nothing.
 */
package com.renbeRio.msac.jstlogoApp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class associateListener implements ActionListener {

	public static final long serialVersionUID = 42L;
	public StlogoApp app = null;

	public associateListener(StlogoApp thisApp) {
		app = thisApp;
	}

	public void actionPerformed(ActionEvent Event) {
		// reopens the associate frame when the current one reports no open frame
		if (app.associateFrame != null) {
			if (app.associateFrame.getFrameCount() == 0) {

				int xloc = (int) app.getLocationOnScreen().getX();
				int yloc = (int) app.getLocationOnScreen().getY();

				// The new frame replaces the closed one; adding the shared asPanel to it detaches
				// the panel from the hidden old frame, since a component has only one parent.
				app.associateFrame = new StarterAssociateFrame(
						" Multiport Association ", app);
				
				int xsize = (int) (0.6f * app.dWidth);
				int ysize = (int) (0.4f * app.dHeight);
				
				app.associateFrame.setSize(xsize,ysize);
				app.associateFrame.setLocation(xloc, yloc);
				app.associateFrame.setVisible(true);
			}
		}

		// creates the associate frame the first time
		else if (app.associateFrame == null) {

			int xloc = (int) app.getLocationOnScreen().getX();
			int yloc = (int) app.getLocationOnScreen().getY();

			app.associateFrame = new StarterAssociateFrame(" Multiport Association ", app);
			int xsize = (int) (0.6f * app.dWidth);
			int ysize = (int) (0.4f * app.dHeight);
			app.associateFrame.setSize( xsize, ysize );
			app.associateFrame.setLocation(xloc, yloc);
			app.associateFrame.setVisible(true);

		}
	}
}
