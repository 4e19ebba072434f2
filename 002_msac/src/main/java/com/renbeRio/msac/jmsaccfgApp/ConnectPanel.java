/*
 * Swing panel for editing the importer connection settings held by a MsacCfgApp. It has nine combo
 * boxes, eight of them editable. Each box's listener copies the chosen text into a matching String
 * field, and the editable boxes also add that text to their own list. init wraps the panel in a
 * scroll pane, stores the parent and fills the fields and boxes from the parent's values. The Set
 * Info button calls persistCfg, which copies the fields back into the parent and into MsacCfgApp's
 * static ports, then asks the parent to write its properties. init must run before persistCfg,
 * because persistCfg dereferences parentApp.
 */
package com.renbeRio.msac.jmsaccfgApp;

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

	static Logger logger = Logger.getLogger(MsacCfgApp.class);
	public static final long serialVersionUID = 42L;

	Integer itemp = new Integer(0);
	Float ftemp = new Float(0.0f);
	Double dtemp = new Double(0.0d);

	//Fonts
	Font font = new Font("serif", Font.BOLD, 12);
	/**
	 * Sub-heading font applied to every row label in the constructor.
	 */
	Font subHead = new Font("Time-Romain", Font.BOLD | Font.ITALIC, 14);
	Font startFnt = new Font("monospaced", Font.PLAIN, 12);
	Font boldFnt = new Font("monospaced", Font.BOLD, 12);

	JLabel       impConnectTitle    = new JLabel(" Importer Connection");;

	JSeparator sep0  = new JSeparator();
	JSeparator sep1  = new JSeparator();
	JSeparator sep2  = new JSeparator();
	JSeparator sep3  = new JSeparator();
	JSeparator sep4  = new JSeparator();
	JSeparator sep9  = new JSeparator();
	JSeparator sep10 = new JSeparator();
	JSeparator sep5  = new JSeparator();
	JSeparator sep6  = new JSeparator();
	JSeparator sep7  = new JSeparator();
	JSeparator sep8  = new JSeparator();

	JLabel  dataImporterTcpLabel          = new JLabel("Multiport Data Client to Importer Tcp Info");
	JLabel  dataUserNameLabel             = new JLabel("Data Client UserName ");
	JLabel  dataPasswordLabel             = new JLabel("Data Client Password ");
	JLabel  fpAssFileNameLabel            = new JLabel("Association/Schedule File Name ");
	JLabel  tcpOrUdpLabel                 = new JLabel("TCP or UDP (Request/Response API");
	JLabel  tcpListenPortLabel            = new JLabel("TCP Listen Port");
	JLabel  udpInPortLabel                = new JLabel("UDP Input Port");
	JLabel  udpOutPortLabel               = new JLabel("UDP Output Port");
	JLabel  remoteFileDirLabel            = new JLabel("Remote File Directory");

	/**
	 * Shared save button; its listener calls persistCfg, so it only works once init has set
	 * parentApp.
	 */
	JButton setButton                 = new JButton("Set Info");


	ButtonGroup modeGroup   = new ButtonGroup();
	JComboBox<String>        dataImporterTcpCBox = new JComboBox<String>();
	JComboBox<String>        dataUserNameCBox = new JComboBox<String>();
	JComboBox<String>        dataPasswordCBox = new JComboBox<String>();
	JComboBox<String>        fpAssFileNameCBox = new JComboBox<String>();
	JComboBox<String>        tcpOrUdpCBox = new JComboBox<String>();
	JComboBox<String>        tcpListenPortCBox = new JComboBox<String>();
	JComboBox<String>        udpInPortCBox = new JComboBox<String>();
	JComboBox<String>        udpOutPortCBox = new JComboBox<String>();
	JComboBox<String>        remoteFileDirCBox = new JComboBox<String>();

	/**
	 * Last value chosen or typed in each matching combo box. The box listeners write these fields,
	 * init seeds them from the parent, and persistCfg reads them.
	 */
	String importerTcpName = null;
	String dataUserName = null;
	String dataPassword = null;
	String fpAssFileName = null;
	String tcpOrUdp = null;
	String tcpListenPort = null;
	String udpInPort = null;
	String udpOutPort = null;
	String remoteFileDir = null;

	/**
	 * Set only by init; it stays null until init runs, so persistCfg before init hits its catch
	 * block and returns false.
	 */
	MsacCfgApp	 parentApp = null;

	public ConnectPanel() {

		// The GridLayout given to super is replaced at once by the GridBagLayout below, so every
		// add here uses GBC constraints.
		super(new GridLayout(1, 0));
		GridBagLayout gbl = new GridBagLayout();
		setLayout(gbl);

		// Grid row counter. Each label sits in column 0 and its box in column 1 on row ndx, which
		// advances after each pair, so the nine rows run from 0 to 8.
		int ndx = 0;

		//Importer Data Client Range
		//****************************************************
		impConnectTitle.setFont(new Font("Time-Romain", Font.BOLD | Font.ITALIC, 14));
		add(dataImporterTcpLabel, new GBC(0, ndx, 1, 1).setAnchor(GBC.WEST).setWeight(100.0,100.0));
		dataImporterTcpLabel.setFont(subHead);
		dataImporterTcpLabel.setForeground(Color.black);
		add(dataImporterTcpCBox, new GBC(1, ndx, 1, 1).setAnchor(GBC.WEST).setWeight(100.0,100.0));
		dataImporterTcpCBox.setForeground(Color.black);
		dataImporterTcpCBox.setEditable(true);
		// Firing on selection or on Enter in the editor, this stores the text and then remembers
		// it in the drop-down list for reuse.
		dataImporterTcpCBox.addActionListener(new ActionListener () {
			public void actionPerformed( ActionEvent event) {
				importerTcpName = (String) dataImporterTcpCBox.getSelectedItem();
				addTcpName(importerTcpName);
			}

		});
		ndx++;

		add(dataUserNameLabel, new GBC(0, ndx, 1, 1).setAnchor(GBC.WEST).setWeight(100.0,100.0));
		dataUserNameLabel.setFont(subHead);
		dataUserNameLabel.setForeground(Color.black);
		add(dataUserNameCBox, new GBC(1, ndx, 1, 1).setAnchor(GBC.WEST).setWeight(100.0,100.0));
		dataUserNameCBox.setForeground(Color.black);
		dataUserNameCBox.setEditable(true);
		dataUserNameCBox.addActionListener(new ActionListener () {
			public void actionPerformed( ActionEvent event) {
				dataUserName = (String) dataUserNameCBox.getSelectedItem();
				addUserName(dataUserName);
			}

		});
		// Placed in column 3 on the user name row (row 1), beside the form rather than below it.
		add(setButton, new GBC(3, ndx, 1, 1).setAnchor(GBC.CENTER).setWeight(100.0,100.0));
		setButton.setForeground(Color.black);
		setButton.addActionListener(new ActionListener () {
			public void actionPerformed( ActionEvent event) {
				persistCfg();
			}

		});
		ndx++;

		add(dataPasswordLabel, new GBC(0, ndx, 1, 1).setAnchor(GBC.WEST).setWeight(100.0,100.0));
		dataPasswordLabel.setFont(subHead);
		dataPasswordLabel.setForeground(Color.black);
		add(dataPasswordCBox, new GBC(1, ndx, 1, 1).setAnchor(GBC.WEST).setWeight(100.0,100.0));
		dataPasswordCBox.setForeground(Color.black);
		dataPasswordCBox.setEditable(true);
		dataPasswordCBox.addActionListener(new ActionListener () {
			public void actionPerformed( ActionEvent event) {
				dataPassword = (String) dataPasswordCBox.getSelectedItem();
				addPassword(dataPassword);
			}

		});
		ndx++;

		add(fpAssFileNameLabel, new GBC(0, ndx, 1, 1).setAnchor(GBC.WEST).setWeight(100.0,100.0));
		fpAssFileNameLabel.setFont(subHead);
		fpAssFileNameLabel.setForeground(Color.black);
		add(fpAssFileNameCBox, new GBC(1, ndx, 1, 1).setAnchor(GBC.WEST).setWeight(100.0,100.0));
		fpAssFileNameCBox.setForeground(Color.black);
		fpAssFileNameCBox.setEditable(true);
		fpAssFileNameCBox.addActionListener(new ActionListener () {
			public void actionPerformed( ActionEvent event) {
				fpAssFileName = (String) fpAssFileNameCBox.getSelectedItem();
				addAssFile(fpAssFileName);
			}

		});
		ndx++;

		//TCP or UDP selection
		add(tcpOrUdpLabel, new GBC(0, ndx, 1, 1).setAnchor(GBC.WEST).setWeight(100.0,100.0));
		tcpOrUdpLabel.setFont(subHead);
		tcpOrUdpLabel.setForeground(Color.black);
		add(tcpOrUdpCBox, new GBC(1, ndx, 1, 1).setAnchor(GBC.WEST).setWeight(100.0,100.0));
		tcpOrUdpCBox.setForeground(Color.black);
		// Not editable, so only the TCP and UDP entries that init adds can be chosen; unlike the
		// other listeners, this one stores the choice without adding list entries.
		tcpOrUdpCBox.setEditable(false);
		tcpOrUdpCBox.addActionListener(new ActionListener () {
			public void actionPerformed( ActionEvent event) {
				tcpOrUdp = (String) tcpOrUdpCBox.getSelectedItem();

			}

		});
		ndx++;

		add(tcpListenPortLabel, new GBC(0, ndx, 1, 1).setAnchor(GBC.WEST).setWeight(100.0,100.0));
		tcpListenPortLabel.setFont(subHead);
		tcpListenPortLabel.setForeground(Color.black);
		add(tcpListenPortCBox, new GBC(1, ndx, 1, 1).setAnchor(GBC.WEST).setWeight(100.0,100.0));
		tcpListenPortCBox.setForeground(Color.black);
		tcpListenPortCBox.setEditable(true);
		tcpListenPortCBox.addActionListener(new ActionListener () {
			public void actionPerformed( ActionEvent event) {
				tcpListenPort = (String) tcpListenPortCBox.getSelectedItem();
				addTcpListenPort(tcpListenPort);
			}

		});
		ndx++;

		add(udpInPortLabel, new GBC(0, ndx, 1, 1).setAnchor(GBC.WEST).setWeight(100.0,100.0));
		udpInPortLabel.setFont(subHead);
		udpInPortLabel.setForeground(Color.black);
		add(udpInPortCBox, new GBC(1, ndx, 1, 1).setAnchor(GBC.WEST).setWeight(100.0,100.0));
		udpInPortCBox.setForeground(Color.black);
		udpInPortCBox.setEditable(true);
		udpInPortCBox.addActionListener(new ActionListener () {
			public void actionPerformed( ActionEvent event) {
				udpInPort = (String) udpInPortCBox.getSelectedItem();
				addUdpInPort(udpInPort);
			}

		});
		ndx++;

		add(udpOutPortLabel, new GBC(0, ndx, 1, 1).setAnchor(GBC.WEST).setWeight(100.0,100.0));
		udpOutPortLabel.setFont(subHead);
		udpOutPortLabel.setForeground(Color.black);
		add(udpOutPortCBox, new GBC(1, ndx, 1, 1).setAnchor(GBC.WEST).setWeight(100.0,100.0));
		udpOutPortCBox.setForeground(Color.black);
		udpOutPortCBox.setEditable(true);
		udpOutPortCBox.addActionListener(new ActionListener () {
			public void actionPerformed( ActionEvent event) {
				udpOutPort = (String) udpOutPortCBox.getSelectedItem();
				addUdpOutPort(udpOutPort);
			}

		});
		ndx++;

		add(remoteFileDirLabel, new GBC(0, ndx, 1, 1).setAnchor(GBC.WEST).setWeight(100.0,100.0));
		remoteFileDirLabel.setFont(subHead);
		remoteFileDirLabel.setForeground(Color.black);
		add(remoteFileDirCBox, new GBC(1, ndx, 1, 1).setAnchor(GBC.WEST).setWeight(100.0,100.0));
		remoteFileDirCBox.setForeground(Color.black);
		remoteFileDirCBox.setEditable(true);
		remoteFileDirCBox.addActionListener(new ActionListener () {
			public void actionPerformed( ActionEvent event) {
				remoteFileDir = (String) remoteFileDirCBox.getSelectedItem();
				addRemoteFileDir(remoteFileDir);
			}

		});
	}

	/**
	 * Adds remoteFileDir only if no existing entry matches it ignoring case, so "/Data" is skipped
	 * when "/data" is present. The loop scans every entry without breaking early. The argument
	 * must be non-null whenever the box has entries, because compareToIgnoreCase is called on it.
	 */
	public void addRemoteFileDir(String remoteFileDir) {

		int itemCount = remoteFileDirCBox.getItemCount();
		boolean itemIncluded = false;
		for(int i=0;i<itemCount;i++) {

			if(remoteFileDir.compareToIgnoreCase(remoteFileDirCBox.getItemAt(i)) == 0) {
				itemIncluded = true;
			}
		}

		if(itemIncluded == false) {
			remoteFileDirCBox.addItem(remoteFileDir);
		}

	}

	/**
	 * Same case-insensitive add-if-absent rule as addRemoteFileDir, applied to the UDP output port
	 * list.
	 */
	public void addUdpOutPort(String udpOutPort) {

		int itemCount = udpOutPortCBox.getItemCount();
		boolean itemIncluded = false;
		for(int i=0;i<itemCount;i++) {

			if(udpOutPort.compareToIgnoreCase(udpOutPortCBox.getItemAt(i)) == 0) {
				itemIncluded = true;
			}
		}

		if(itemIncluded == false) {
			udpOutPortCBox.addItem(udpOutPort);
		}

	}

	/**
	 * Same add-if-absent rule for the UDP input port list; the entries are text, so "05000" and
	 * "5000" count as different.
	 */
	public void addUdpInPort(String udpInPort) {

		int itemCount = udpInPortCBox.getItemCount();
		boolean itemIncluded = false;
		for(int i=0;i<itemCount;i++) {

			if(udpInPort.compareToIgnoreCase(udpInPortCBox.getItemAt(i)) == 0) {
				itemIncluded = true;
			}
		}

		if(itemIncluded == false) {
			udpInPortCBox.addItem(udpInPort);
		}

	}

	/**
	 * Same add-if-absent rule for the TCP listen port list.
	 */
	public void addTcpListenPort(String tcpListenPort) {

		int itemCount = tcpListenPortCBox.getItemCount();
		boolean itemIncluded = false;
		for(int i=0;i<itemCount;i++) {

			if(tcpListenPort.compareToIgnoreCase(tcpListenPortCBox.getItemAt(i)) == 0) {
				itemIncluded = true;
			}
		}

		if(itemIncluded == false) {
			tcpListenPortCBox.addItem(tcpListenPort);
		}

	}

	/**
	 * Same add-if-absent rule for the importer TCP list; the constructor's listener and init both
	 * use it.
	 */
	public void addTcpName(String importerTcpName) {

		int itemCount = dataImporterTcpCBox.getItemCount();
		boolean itemIncluded = false;
		for(int i=0;i<itemCount;i++) {

			if(importerTcpName.compareToIgnoreCase(dataImporterTcpCBox.getItemAt(i)) == 0) {
				itemIncluded = true;
			}
		}

		if(itemIncluded == false) {
			dataImporterTcpCBox.addItem(importerTcpName);
		}

	}

	/**
	 * Same add-if-absent rule for the user name list.
	 */
	public void addUserName(String dataUserName) {

		int itemCount = dataUserNameCBox.getItemCount();
		boolean itemIncluded = false;
		for(int i=0;i<itemCount;i++) {

			if(dataUserName.compareToIgnoreCase(dataUserNameCBox.getItemAt(i)) == 0) {
				itemIncluded = true;
			}
		}

		if(itemIncluded == false) {
			dataUserNameCBox.addItem(dataUserName);
		}

	}

	/**
	 * Same add-if-absent rule for the password list; the stored entries stay in the box's list as
	 * plain text.
	 */
	public void addPassword(String dataPassword) {

		int itemCount = dataPasswordCBox.getItemCount();
		boolean itemIncluded = false;
		for(int i=0;i<itemCount;i++) {

			if(dataPassword.compareToIgnoreCase(dataPasswordCBox.getItemAt(i)) == 0) {
				itemIncluded = true;
			}
		}

		if(itemIncluded == false) {
			dataPasswordCBox.addItem(dataPassword);
		}

	}

	/**
	 * Same add-if-absent rule for the association/schedule file list.
	 */
	public void addAssFile(String fpAssFileName) {

		int itemCount = fpAssFileNameCBox.getItemCount();
		boolean itemIncluded = false;
		for(int i=0;i<itemCount;i++) {

			if(fpAssFileName.compareToIgnoreCase(fpAssFileNameCBox.getItemAt(i)) == 0) {
				itemIncluded = true;
			}
		}

		if(itemIncluded == false) {
			fpAssFileNameCBox.addItem(fpAssFileName);
		}

	}

	/**
	 * Builds a scroll pane around connectPan and loads the parent's current settings into this
	 * panel's boxes. Any parent string that is null makes the new String copies throw, so the
	 * parent must be loaded first.
	 */
	public JScrollPane init(ConnectPanel connectPan, MsacCfgApp parentApp) {
		JPanel ctrl = new JPanel();
		JScrollPane sp   = new JScrollPane(ctrl);
		ctrl.setBackground(Color.darkGray);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.insets = new Insets(0,0,0,0);
		gbc.gridwidth = GridBagConstraints.REMAINDER;

		// The etched border takes its light and dark shades from this panel's own background
		// colour.
		connectPan.setBorder(BorderFactory.createEtchedBorder(getBackground().brighter(), getBackground().darker()));
		ctrl.add(connectPan, gbc);

		ctrl.setFont( font );
		ctrl.revalidate();
		ctrl.setOpaque(false);

		this.parentApp = parentApp;

		//Set loaded parameters in GUI
		importerTcpName = new String(parentApp.importerTcpName);
		dataUserName = new String(parentApp.username);
		dataPassword = new String(parentApp.password);

		fpAssFileName = new String(parentApp.fpAssFileName);

		// Each value is added before it is selected, so setSelectedItem finds it in the list and
		// the box shows the loaded value.
		addTcpName(parentApp.importerTcpName);
		addPassword(dataPassword);
		addUserName(dataUserName);
		dataImporterTcpCBox.setSelectedItem(importerTcpName);

		addAssFile(fpAssFileName);
		// Four fixed choices follow the loaded file; if the loaded name equals one of them
		// ignoring case, it is not listed twice.
		addAssFile("../cfg/mpClient.xml");
		addAssFile("../cfg/mpClient2.xml");
		addAssFile("../cfg/mpClient3.xml");
		addAssFile("../cfg/mpClient4.xml");

		fpAssFileNameCBox.setSelectedItem(fpAssFileName);


		// The list is cleared first so a second init call does not duplicate the two fixed
		// protocol entries.
		tcpOrUdpCBox.removeAllItems();
		tcpOrUdpCBox.addItem("TCP");
		tcpOrUdpCBox.addItem("UDP");
		// Only protocolTcp is read; when it is false the box shows UDP, whatever protocolUdp
		// holds.
		if(parentApp.protocolTcp)
		{
			tcpOrUdpCBox.setSelectedItem("TCP");
		}
		else
		{
			tcpOrUdpCBox.setSelectedItem("UDP");
		}
		// The static int port is turned into decimal text, for example 5000 becomes "5000", to
		// match the String entries in the box.
		tcpListenPort = new String( (new Integer(MsacCfgApp.tcpListenPort )).toString() );
		addTcpListenPort(tcpListenPort);
		tcpListenPortCBox.setSelectedItem(tcpListenPort);

		udpInPort = new String( (new Integer(MsacCfgApp.udpInPort )).toString() );
		addUdpInPort(udpInPort);
		udpInPortCBox.setSelectedItem(udpInPort);

		udpOutPort = new String( (new Integer(MsacCfgApp.udpOutPort )).toString() );
		addUdpOutPort(udpOutPort);
		udpOutPortCBox.setSelectedItem(udpOutPort);

		remoteFileDir = new String(parentApp.remoteFileDir);
		addRemoteFileDir(remoteFileDir);
		remoteFileDirCBox.setSelectedItem(remoteFileDir);

		return sp;
	}

	/**
	 * Copies the edited fields into the parent and then writes both property sets. It returns true
	 * on success. Any exception is logged and returns false, for example a null field or a port
	 * that is not a number. Values assigned before the failure stay in the parent.
	 */
	public boolean persistCfg() {

		try {
			parentApp.importerTcpName = new String(importerTcpName);
			parentApp.username = new String(dataUserName);
			parentApp.password = new String(dataPassword);
			parentApp.fpAssFileName = new String(fpAssFileName);

			// Any choice other than TCP, ignoring case, selects UDP, and the two flags are always
			// set as opposites.
			if(tcpOrUdp.compareToIgnoreCase("TCP") == 0)
			{
				parentApp.protocolTcp = true;
				parentApp.protocolUdp = false;
			}
			else
			{
				parentApp.protocolTcp = false;
				parentApp.protocolUdp = true;
			}

			// Masking keeps only the low 16 bits, so 70000 becomes 70000 - 65536 = 4464 and -1
			// becomes 65535.
			MsacCfgApp.tcpListenPort = (new Integer(tcpListenPort)).intValue() & 0xFFFF;
			MsacCfgApp.udpInPort = (new Integer(udpInPort)).intValue() & 0xFFFF;
			MsacCfgApp.udpOutPort = (new Integer(udpOutPort)).intValue() & 0xFFFF;
			parentApp.remoteFileDir = new String(remoteFileDir);

			// The write calls come after every assignment, so they see the new values.
			parentApp.writeCFGProperties();
			parentApp.writeMpProperties();
		}
		catch(Exception e)
		{
			logger.error("persistCfg error " + e);
			return false;
		}

		return true;
	}

	/**
	 * Climbs to the top-most ancestor and validates the whole tree from there. This panel must
	 * already have a parent, or the loop throws a NullPointerException.
	 */
	public void validateAll() {
		Container c = this.getParent();
		while ((c.getParent()) != null) {
			c = c.getParent();
		}
		c.validate();
	}

	/**
	 * Paints first and then validates, rather than relying on the inherited clear-and-paint
	 * behaviour.
	 */
	public void update(Graphics g) {
		paint(g);
		this.validate();
	}

	public void paint(Graphics g) {
		super.paint(g);
	}

	public String getHost(String hostAndPort) {
		int index = hostAndPort.indexOf(":");
		logger.info("host IP --> " + hostAndPort.substring(0,index));

		return(hostAndPort.substring(0,index));
	}

	public int getPort(String hostAndPort) {
		int index = hostAndPort.indexOf(":");
		String portStr = hostAndPort.substring(index + 1,hostAndPort.length());
		Integer portInt = new Integer(portStr);
		logger.info("host Port --> " + portInt.intValue());
		return(portInt.intValue());
	}
}
