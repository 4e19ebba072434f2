/*
 * Button action that opens the association window. It builds a new StarterAssociateFrame when
 * app.associateFrame is null, or when the existing frame reports a count of 0 because its window
 * was closed. While that frame is still open, a press does nothing. Each new frame is sized to 80%
 * of app.dWidth by 20% of app.dHeight at the application's screen position.
 */
package com.renbeRio.msac.jmsaccfgApp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class associateListener implements ActionListener
	{
		public static final long serialVersionUID = 42L;
		public MsacCfgApp app = null;
		public associateListener(MsacCfgApp thisApp)
		{   app = thisApp;
		}
		 public void actionPerformed  (ActionEvent Event)
         {   if (app.associateFrame != null)
         	 { if (app.associateFrame.getFrameCount() == 0)
			   { // build the associate frame
				  // The old frame reference is replaced by the new one. The frame constructor
				  // sizes asPanel by the same rule, and these calls then size the frame itself.
				  int xloc = (int) app.getLocationOnScreen().getX();
				  int yloc = (int) app.getLocationOnScreen().getY();
				  app.associateFrame = new StarterAssociateFrame(" Multiport Association/Schedule Info ", app);
				  // Example: dWidth 1280 and dHeight 800 give a 1024 by 160 window.
				  int xsize = (int) (.80f * app.dWidth);
				  int ysize = (int) (.20f * app.dHeight);
				  app.associateFrame.setSize(xsize,ysize);
				  app.associateFrame.setLocation(xloc,yloc);
				  app.associateFrame.setVisible(true);
			   }
         	 }
			 else
			 if (app.associateFrame == null)
			 { int xloc = (int) app.getLocationOnScreen().getX();
			   int yloc = (int) app.getLocationOnScreen().getY();
			   app.associateFrame = new StarterAssociateFrame(" Multiport Association/Schedule Info ", app);
			   int xsize = (int) (.80f * app.dWidth);
			   int ysize = (int) (.20f * app.dHeight);
			   app.associateFrame.setSize(xsize,ysize);
			   app.associateFrame.setLocation(xloc,yloc);
			   app.associateFrame.setVisible(true);
			 }
         } // end actionPerformed
	}// end class associateListener
