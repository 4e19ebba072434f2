/*
 * Top-level window that hosts the application's asPanel for association and schedule information.
 * The constructor sizes the panel to 80% of app.dWidth by 20% of app.dHeight, places it at the
 * application's screen position and adds it to the centre of the content pane. frame_count becomes
 * 1 on construction and drops back to 0 when the window closes; associateListener reads it to
 * decide whether to build a new frame.
 */
package com.renbeRio.msac.jmsaccfgApp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;

@SuppressWarnings("serial")
class StarterAssociateFrame  extends JFrame {

	int frame_count = 0;
	public int getFrameCount() { return frame_count; }
	Container content = null;

	Font font = new Font("serif", Font.BOLD, 12 );
	
	public static final long serialVersionUID = 42L;
	public StarterAssociateFrame(String s, MsacCfgApp app )
	{
		super(s);
		//===================================================
		if (frame_count == 0)
        {
        	// The setting is static, so it applies to frames created after this call rather than
        	// only to this one.
        	JFrame.setDefaultLookAndFeelDecorated(true);	        
        	
        	Container content = this.getContentPane(); 
        	JComponent cp = (JComponent) this.getContentPane();
            JComponent rp = this.getRootPane();
	        rp.setDoubleBuffered(false);
	        cp.setDoubleBuffered(false);
	        cp.setOpaque(true);
	        
	        frame_count++;
	    	// Example: with dWidth 1920 and dHeight 1080 the panel gets 1536 by 216.
	    	int xsize = (int) (.80f * app.dWidth);
	    	int ysize = (int) (.20f * app.dHeight);
	    	app.asPanel.setSize(xsize, ysize);
	    	// getLocationOnScreen throws IllegalComponentStateException unless the application
	    	// component is showing.
	    	int xloc = (int) app.getLocationOnScreen().getX();
			int yloc = (int) app.getLocationOnScreen().getY();
			app.asPanel.setLocation(xloc,yloc);
	    	content.add( app.asPanel.init(app.asPanel, app) , BorderLayout.CENTER);
	        content.add( app.asPanel , BorderLayout.CENTER);
	        content.setVisible(true);
	        content.setBackground(Color.darkGray);
	        this.addWindowListener(new WindowAdapter() 
	        {
	        	public void windowClosing(WindowEvent e)
	        	{       
	        	    MsacCfgApp.logger.info("closing associate window ");
	        		frame_count--;
	        	}
	        });
	            
        }
	}
	 //===================================================
	@Override
	public void validate()
	{  this.setSize(this.getPreferredSize().width, this.getPreferredSize().height);

		// The frame has just been set to its preferred size, so every validate resizes the window
		// to fit its content before the layout pass.
		super.validate();
	}

   }//end StarterAssociateFrame
