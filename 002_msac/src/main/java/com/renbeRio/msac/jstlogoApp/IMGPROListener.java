/*
 * Stores the clicked menu item's text as the logo component's image processing choice, then
 * repaints the panel so the choice is applied.
 */
package com.renbeRio.msac.jstlogoApp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

class IMGPROListener implements ActionListener {
	 
	public static final long serialVersionUID = 42L;
	 
	public StlogoApp app = null;

	public IMGPROListener (StlogoApp thisApp) {
		app = thisApp;
	}
	
	public void actionPerformed(ActionEvent Event) {
		JMenuItem item = null;
	     item = (JMenuItem)Event.getSource( );
	     // The menu item text is passed on as it stands, as the process name.
	     app.jPanel.jLogo.setImageProcessString( item.getText() );
	     app.jPanel.repaint();
	     StlogoApp.logger.info( "image processing string --> " + item.getText() );
	 }
}
