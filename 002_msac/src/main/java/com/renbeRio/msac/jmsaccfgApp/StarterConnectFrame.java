/*
 * Top-level window that hosts the application's conPanel for configuration information. The
 * constructor reads the display size and sizes the panel to 600 by 450, cut to 80% of the display
 * on any axis where that would not fit. It then places the panel at the application's screen
 * location in the centre of the content pane. frame_count becomes 1 on construction and drops to 0
 * on close; connectListener checks it before building another frame.
 */
package com.renbeRio.msac.jmsaccfgApp;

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

@SuppressWarnings("serial")
class StarterConnectFrame  extends JFrame {
   
	int frame_count = 0;
	public int getFrameCount() { return frame_count; }
	Container content = null;

	Font font = new Font("serif", Font.BOLD, 12 );
	
	public static final long serialVersionUID = 42L;
	static Logger logger = Logger.getLogger(MsacCfgApp.class);
	public StarterConnectFrame(String s, MsacCfgApp app )
	{
		super(s);
		// find the display size
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        // With several screens the loop keeps overwriting dHeight and dWidth, so the last device's
        // display mode wins. With no devices both stay 0, and the panel size then becomes 0 by 0.
        GraphicsDevice[] gs = ge.getScreenDevices();
        int dHeight = 0;
        int dWidth  = 0;
        for (int j = 0; j < gs.length; j++)
        { GraphicsDevice gd = gs[j];
          DisplayMode dm = gd.getDisplayMode();
          dHeight = dm.getHeight();  dWidth = dm.getWidth();
        }


		//===================================================
		if (frame_count == 0)
        {
        	JFrame.setDefaultLookAndFeelDecorated(true);	        
        	
        	Container content = this.getContentPane(); 
        	JComponent cp = (JComponent) this.getContentPane();
            JComponent rp = this.getRootPane();
	        rp.setDoubleBuffered(false);
	        cp.setDoubleBuffered(false);
	        cp.setOpaque(true);
	        
	        frame_count++;
	    	int xsize = 600;
	    	int ysize = 450;

	    	// Example: on a 1024 by 400 display the width stays 600, but 450 exceeds 400, so the
	    	// height becomes (int)(0.80 * 400) = 320.
	    	if (xsize > dWidth)  xsize = (int) (0.80f * dWidth);
	    	if (ysize > dHeight) ysize = (int) (0.80f * dHeight);

	    	app.conPanel.setSize(xsize, ysize);
	    	// The panel is placed at the application's top-left screen point. The application must
	    	// be showing for getLocationOnScreen to succeed.
	    	int xloc = (int) app.getLocationOnScreen().getX();
			int yloc = (int) app.getLocationOnScreen().getY();
			app.conPanel.setLocation(xloc,yloc);
	    	content.add( app.conPanel.init(app.conPanel, app) , BorderLayout.CENTER);
	        content.add( app.conPanel , BorderLayout.CENTER);
	        content.setVisible(true);
	        content.setBackground(Color.darkGray);
	        MsacCfgApp.logger.info("opening the connect window");
	        this.addWindowListener(new WindowAdapter() 
	        {
	        	public void windowClosing(WindowEvent e)
	        	{       
	        		MsacCfgApp.logger.info("closing connect window ");
	        		frame_count--;
	        	}
	        });
	            
        }
	}
	 //===================================================
	@Override


	public void validate()
	{
		// Unlike the associate frame, no resize to the preferred size happens here.
		super.validate();
	}

   }//end StarterConnectFrame
