/*
 * Main application window. The constructor sizes the MsacCfgApp panel to the given width and
 * height at the origin, runs its init with this frame, then adds it to the centre of the content
 * pane. Closing this window ends the JVM through System.exit(0), whereas the connect and associate
 * frames only lower their counters.
 */
package com.renbeRio.msac.jmsaccfgApp;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;

import org.apache.log4j.Logger;

/*===============================================
       this frame object is where the base panel is added
       
   =============================================== */
@SuppressWarnings("serial")
class StarterJmsacCfgFrame  extends JFrame 

{
	public static final long serialVersionUID = 42L;
	
	static Logger logger = Logger.getLogger(MsacCfgApp.class);
	Container content = null;
	int width  = 0;
	int height = 0; 	
	///---------------------------------------------
	public StarterJmsacCfgFrame(String s, int width, int height, MsacCfgApp aApplet)
	{
		super(s);
		
		//===================================================

        	
        	this.content = this.getContentPane(); 
        	JComponent cp = (JComponent) this.getContentPane();
            JComponent rp = this.getRootPane();
	        rp.setDoubleBuffered(false);
	        cp.setDoubleBuffered(false);
            
            MsacCfgApp app = aApplet;
            this.width  = width;
            this.height = height;
             // Size and origin are set before init, so init runs against a panel that already has
             // these dimensions. The app is added to the content pane only after init returns.
             app.setSize(width, height);
             app.setLocation(0,0);
        		
			// now call the init() after the setup for the graphics environment
			 app.init(this);  
			 
		      this.content.add(app, BorderLayout.CENTER);
		      this.content.setVisible(true);
		      this.addWindowListener(new WindowAdapter() 
		      {
		      	public void windowClosing(WindowEvent e)
		      	{
			        	// Exits the JVM with status 0, so any child windows close with it.
			        	System.exit(0);
		      	}
		      });

	}
	 //===================================================
	@Override

	public void validate()
	{  
		super.validate();
	}

   }//end StarterJmsacCfgFrame
