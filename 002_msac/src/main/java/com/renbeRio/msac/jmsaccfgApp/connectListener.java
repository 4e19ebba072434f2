/*
 * Button action that opens the configuration window under the same rule as the association
 * listener. A new StarterConnectFrame is built when app.connectFrame is null, or when its frame
 * count has dropped to 0 after closing; a press while it is open does nothing. First it measures
 * the display so the window can be 600 by 450, shrunk to 80% of the display on any axis that is
 * too small.
 */
package com.renbeRio.msac.jmsaccfgApp;

import java.awt.DisplayMode;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class connectListener implements ActionListener
	{
		public static final long serialVersionUID = 42L;
		public MsacCfgApp app = null;
		public connectListener(MsacCfgApp thisApp)
		{   app = thisApp;
		}
		 public void actionPerformed  (ActionEvent Event)
         {   // find the display size
			 GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
			 GraphicsDevice[] gs = ge.getScreenDevices();
			 int dHeight = 0;
			 int dWidth  = 0;
			 // The last screen device's display mode wins when there are several. With none, both
			 // stay 0 and the computed size becomes 0 by 0.
			 for (int j = 0; j < gs.length; j++)
			 { GraphicsDevice gd = gs[j];
			   DisplayMode dm = gd.getDisplayMode();
			   dHeight = dm.getHeight();  dWidth = dm.getWidth();
			 }

			 if (app.connectFrame != null)
         	 { if (app.connectFrame.getFrameCount() == 0)
			   { // build the connect frame
				  int xloc = (int) app.getLocationOnScreen().getX();
				  int yloc = (int) app.getLocationOnScreen().getY();
				  int xsize = 600;
				  int ysize = 450;
				  // Example: a 1366 by 768 display leaves 600 by 450 unchanged, while an 800 by
				  // 400 display keeps a width of 600 and gives a height of (int)(0.80 * 400) =
				  // 320.
				  if (xsize > dWidth)  xsize = (int) (0.80f * dWidth);
				  if (ysize > dHeight) ysize = (int) (0.80f * dHeight);
				  // The new frame's constructor sizes conPanel by the same rule, and the following
				  // calls size the frame itself.
				  app.connectFrame = new StarterConnectFrame(" MSAC CFG Info ", app);
				  app.connectFrame.setSize(xsize,ysize);
				  app.connectFrame.setLocation(xloc,yloc);
				  app.connectFrame.setVisible(true);
			   }
         	 }
			 else
			 if (app.connectFrame == null)
			 { int xsize = 600;
			   int ysize = 450;
			   if (xsize > dWidth)  xsize = (int) (0.80f * dWidth);
			   if (ysize > dHeight) ysize = (int) (0.80f * dHeight);
			   int xloc = (int) app.getLocationOnScreen().getX();
			   int yloc = (int) app.getLocationOnScreen().getY();
			   app.connectFrame = new StarterConnectFrame(" MSAC CFG Info ", app);
			   app.connectFrame.setSize(xsize,ysize);
			   app.connectFrame.setLocation(xloc,yloc);
			   app.connectFrame.setVisible(true);
			 }
         } // end actionPerformed
	}// end class connectListener
