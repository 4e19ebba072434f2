/*
 * Edits the importer "host:port" string, the user name and the password in three editable combo
 * boxes, and keeps a string field for each. init() seeds each box and its field from the StlogoApp
 * and selects that value. Each box's action listener copies its current item into the matching
 * field. The Set Info button calls persistCfg(), which writes the three fields back into
 * StlogoApp, so init() must run before the button is used. getHost and getPort split a "host:port"
 * string.
 */
package com.renbeRio.msac.jstlogoApp;

import com.renbeRio.msac.utilities.GBC;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;

import org.apache.log4j.Logger;

public class ConnectPanel extends JPanel {

	static Logger logger = Logger.getLogger(StlogoApp.class);

	public static final long serialVersionUID = 42L;
	
	Integer itemp = new Integer (0);
	Float ftemp = new Float(0);
	Double dtemp = new Double(0);
	
	Font font = new Font("serif", Font.BOLD, 12);
	Font subHead = new Font("Time-Romain", Font.ITALIC, 14);
	
	Font startFnt = new Font ( "monospaced", Font.PLAIN, 12);
	Font boldFnt = new Font ( "monospaced", Font.BOLD, 12);
	JLabel impConnectTitle = new JLabel ( " Importer Connection" );

	JSeparator sep0 = new JSeparator();
	JSeparator sep1 = new JSeparator();
	JSeparator sep2 = new JSeparator();
	JSeparator sep3 = new JSeparator();
	JSeparator sep4 = new JSeparator();
	JSeparator sep5 = new JSeparator();
	JSeparator sep6 = new JSeparator();
	JSeparator sep7 = new JSeparator();
	JSeparator sep8 = new JSeparator();
	JSeparator sep9 = new JSeparator();
	JSeparator sep10 = new JSeparator();

	JLabel dataImporterTcpLabel = new JLabel ( "Multiport Data Client to Importer Tcp Info" );
	
	JLabel dataUserNameLabel = new JLabel ( "Data Client UserName " );

	JLabel dataPasswordLabel = new JLabel ( "Data Client Password " );

	JButton setButton = new JButton ( "Set Info" );

	ButtonGroup modeGroup = new ButtonGroup();

	JComboBox<String> dataImporterTcpCBox = new JComboBox<String>();

	JComboBox<String> dataUserNameBox = new JComboBox<String>();

	JComboBox<String> dataPasswordBox = new JComboBox<String>();

	String dataImporterTcpName = null;

	String dataUserName = null;

	String dataPassword = null;

	StlogoApp parentApp = null;
	
	public ConnectPanel() {

		super(new GridLayout(1, 0));

		GridBagLayout gbl = new GridBagLayout();
		setLayout(gbl);
		
		//
		// Display Importer Connection Info
		//
		impConnectTitle.setFont(new Font("Time-Romain", Font.ITALIC, 14));

		add(dataImporterTcpLabel, new GBC(0, 0, 1, 1).setAnchor(GridBagConstraints.WEST)
				.setWeight(100, 100));
		dataImporterTcpLabel.setFont(subHead);
		dataImporterTcpLabel.setForeground(Color.black);
		add(dataImporterTcpCBox, new GBC(1, 0, 1, 1).setAnchor(GridBagConstraints.WEST)
				.setWeight(100, 100));
		dataImporterTcpCBox.setForeground(Color.black);
		dataImporterTcpCBox.setEditable(true);
		dataImporterTcpCBox.addActionListener(new ActionListener (){
			public void actionPerformed(ActionEvent event) {
				// Editing in an editable combo box fires an action, so typed text reaches the
				// field even though it was never added as an item.
				dataImporterTcpName = (String)dataImporterTcpCBox.getSelectedItem();
			}
		});
		
		add(setButton, new GBC(3, 1, 1, 1).setAnchor(GridBagConstraints.CENTER)
				.setWeight(100, 100));
		setButton.setForeground(Color.black);
		setButton.addActionListener(new ActionListener (){
			public void actionPerformed(ActionEvent event) {
				persistCfg();
			}
		});
		
		add(dataUserNameLabel, new GBC(0, 1, 1, 1).setAnchor(GridBagConstraints.WEST)
				.setWeight(100, 100));
		dataUserNameLabel.setFont(subHead);
		dataUserNameLabel.setForeground(Color.black);
		add(dataUserNameBox, new GBC(1, 1, 1, 1).setAnchor(GridBagConstraints.WEST)
				.setWeight(100, 100));
		dataUserNameBox.setForeground(Color.black);
		dataUserNameBox.setEditable(true);
		dataUserNameBox.addActionListener(new ActionListener (){
			public void actionPerformed(ActionEvent event) {
				dataUserName = (String)dataUserNameBox.getSelectedItem();
			}
		});

		add(dataPasswordLabel, new GBC(0, 2, 1, 1).setAnchor(GridBagConstraints.WEST)
				.setWeight(100, 100));
		dataPasswordLabel.setFont(subHead);
		dataPasswordLabel.setForeground(Color.black);
		add(dataPasswordBox, new GBC(1, 2, 1, 1).setAnchor(GridBagConstraints.WEST)
				.setWeight(100, 100));
		dataPasswordBox.setForeground(Color.black);
		dataPasswordBox.setEditable(true);
		dataPasswordBox.addActionListener(new ActionListener (){
			public void actionPerformed(ActionEvent event) {
				dataPassword = (String)dataPasswordBox.getSelectedItem();
			}
		});

	}
	
	public JScrollPane init(ConnectPanel connectPan, StlogoApp parentApp) {
		JPanel holderPanel = new JPanel();
	    JScrollPane sp = new JScrollPane(holderPanel);

	    holderPanel.setBackground(Color.darkGray);

	    GridBagConstraints gbc = new GridBagConstraints();
	    gbc.anchor = GridBagConstraints.CENTER;
	    gbc.insets = new Insets (0, 0, 0, 0);
	    gbc.gridwidth = GridBagConstraints.REMAINDER; // end row
	    connectPan.setBorder(BorderFactory.createEtchedBorder(
				getBackground().brighter(), getBackground().darker()));

	    holderPanel.add(connectPan, gbc);

		holderPanel.setFont(font);
		holderPanel.revalidate();
		holderPanel.setOpaque(false);

		this.parentApp = parentApp;
		
		// The fields are filled before the boxes, so persistCfg has values even if no combo action
		// fires. The parentApp values must be non-null, because new String(null) throws.
		dataImporterTcpName = new String ( parentApp.importerTcpName );
		dataUserName = new String ( parentApp.username );
		dataPassword = new String ( parentApp.password );

		dataImporterTcpCBox.addItem(parentApp.importerTcpName);
		dataUserNameBox.addItem(parentApp.username);
		dataPasswordBox.addItem(parentApp.password);

		// Selecting the items fires the action listeners, which assign the same values to the
		// fields again.
		dataPasswordBox.setSelectedItem(dataPassword);
		dataUserNameBox.setSelectedItem(dataUserName);
		dataImporterTcpCBox.setSelectedItem(dataImporterTcpName);
		
		return sp;
	}

	public boolean persistCfg() {
		// Returns true on every path. The fields are copied into new String objects rather than
		// shared with parentApp.
		parentApp.importerTcpName = new String ( dataImporterTcpName);
		parentApp.username = new String( dataUserName );
		parentApp.password = new String ( dataPassword );
		return true;
	}

	public void validateAll() {
		Container c = getParent();
		// Walks up to the top-level container and validates the whole tree. The panel must already
		// be inside a parent.
		while (c.getParent() != null) {
			c = c.getParent();
		}
		c.validate();
	}	
	
	  public void update(Graphics g) {
		    paint(g);
		    validate();
		  }
		  
	  public void paint(Graphics g) {
		    super.paint(g);
	  }

	  // Returns the host part of a "host:port" string
	  public String getHost ( String hostAndPort ) {
		  // The string must contain a colon. For "srv:5000" the result is "srv", the text before
		  // the first colon.
		  int index = hostAndPort.indexOf(":");
		  logger.info("host IP --> " + hostAndPort.substring(0,index));
		  return hostAndPort.substring(0,index);
	  }
	  
	  public int getPort ( String hostAndPort ) {
		  int index = hostAndPort.indexOf(":");
		  // Takes the text after the first colon, so "srv:5000" gives 5000. Text that is not a
		  // whole number makes the Integer constructor throw NumberFormatException.
		  String portStr = hostAndPort.substring(index+1, hostAndPort.length());
		  Integer portInt = new Integer( portStr );
		  logger.info("host Port --> " + portInt.intValue());
		  return portInt.intValue();
	  }
}
