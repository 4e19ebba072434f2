/*
 * Opens the application's connect frame when the listener fires, sized 500 by 130 pixels and
 * placed at the application's top-left corner on screen. A new frame is created when none exists,
 * or when the existing one reports a frame count of zero; otherwise the click does nothing. Each
 * side shrinks to 80% of the display's size when the display is smaller than the default.
 */
package com.renbeRio.msac.jstlogoApp;

import java.awt.DisplayMode;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class connectListener implements ActionListener {
	    public static final long serialVersionUID = 42L;
	    /**
	     * Set only by the constructor; its connectFrame field is read and then replaced on each
	     * opening.
	     */
	    public StlogoApp app = null;
		public connectListener(StlogoApp thisApp) {
			app = thisApp;
			    }  
		@Override
		public void actionPerformed(ActionEvent Event ) {  
			 

		       // These stay 0 if there are no screen devices, so both size checks then shrink the
		       // frame to 0 by 0.
		       int dHeight = 0;
		       int dWidth = 0;
		       GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		       GraphicsDevice[] gs = ge.getScreenDevices();
		 
		       // the size of the last screen device is used as the display limit
		       for (int j = 0; j < gs.length; j++) {
		           GraphicsDevice gd = gs[j];
		           DisplayMode dm = gd.getDisplayMode();
		           dHeight = dm.getHeight();
		           dWidth = dm.getWidth();
		       }
			if ( app.connectFrame != null) {
				// An existing frame is replaced only when its count is zero, so a frame still in
				// use is left alone.
				if (app.connectFrame.getFrameCount() == 0) {
                    int xloc, yloc, xsize, ysize;
                    xloc = (int)app.getLocationOnScreen().getX();  // top left of the application on screen
                    yloc = (int)app.getLocationOnScreen().getY();
                    xsize = 500;
                    ysize = 130;
                    // For example, on a 400-pixel-wide display 500 > 400, so the width becomes
                    // (int)(0.8 * 400) = 320.
                    if (xsize > dWidth) {
                         xsize = (int)(0.8f*dWidth);
                    }
                    if (ysize > dHeight) {
                         ysize = (int)(0.8f*dHeight);
                    }
					// Storing the new frame in app.connectFrame makes later clicks test this
					// frame.
					app.connectFrame = new StarterConnectFrame(" Importer Connect Info ",app);
					app.connectFrame.setSize(xsize,ysize);
					app.connectFrame.setLocation(xloc,yloc); 
					app.connectFrame.setVisible(true);
				}
			} else if (app.connectFrame == null) {
                int xsize, ysize, xloc, yloc;
                xsize = 500;
                ysize = 130;
                if (xsize > dWidth) {
                     xsize = (int)(0.8f*dWidth);
                }
                if (ysize > dHeight) {
                     ysize = (int)(0.8f*dHeight);
                }
				xloc = (int)app.getLocationOnScreen().getX();  // top left of the application on screen
				yloc = (int)app.getLocationOnScreen().getY();
				app.connectFrame = new StarterConnectFrame(" Importer Connect Info ",app);
				app.connectFrame.setSize(xsize,ysize);
				app.connectFrame.setLocation(xloc,yloc); 
				app.connectFrame.setVisible(true);
			}
		}
	}
