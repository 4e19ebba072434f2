/*
 * A Swing configuration utility that loads two XML property files into public fields, shows them
 * in a frame with a File menu, and saves edited values back to the same files. main sets up log4j
 * and constructs the app. The constructor sizes the window from the screen, sets your_os, calls
 * readCFGProperties, and only then opens a StarterJmsacCfgFrame that receives this app. Every file
 * method picks the Windows or Unix relative path by checking whether your_os contains "win", so
 * your_os must be set before any of them runs. The write methods reload the file and overwrite
 * only their own keys, so other keys in the file survive a save.
 */
package com.renbeRio.msac.jmsaccfgApp;

import com.renbeRio.common.javautil.JavaUtil;
import com.renbeRio.msac.mapobj.MapObj;
import com.renbeRio.msac.version.Version;

import java.awt.Color;
import java.awt.Container;
import java.awt.DisplayMode;
import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.LinkedList;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class MsacCfgApp extends JApplet
{
	static Logger logger = Logger.getLogger(MsacCfgApp.class);

	private static final boolean FILE_LOT_ENABLED = false;
	
	public static final long serialVersionUID = 42L;
	
	/** Logging configuration file */
	private static String log4jPropertiesFile = new String("../cfg/log4j.properties");
	/** Configuration file */	
	private static String cfgPropertiesFile = new String("../cfg/jmsacCfg.properties");
	/**
	 * XML properties file holding the "username", "password" and "filename" keys, read at the end
	 * of readCFGProperties and rewritten by writeMpProperties.
	 */
	private static String mpPropertiesFile = new String("../cfg/mpClientCfg.properties");
	public static String logoStr = new String("../data/init/logo.gif");
	
		// Windows directories
	private static String log4jPropertiesFileWin = new String("..\\cfg\\log4j.properties");
	/**
	 * Windows variants of the Unix paths above, used whenever the lower-cased os name contains
	 * "win".
	 */
	private static String cfgPropertiesFileWin = new String("..\\cfg\\jmsacCfg.properties");
	private static String mpPropertiesFileWin = new String("..\\cfg\\mpClientCfg.properties");
	public static String logoStrWin = new String("..\\data\\init\\logo.gif");

	/**
	 * Used for remoteFileDir only when the "Remote File Directory" key is absent.
	 */
	public static String REMOTE_FILE_DIR_DEFAULT = new String("../data/remote/");
	public static String REMOTE_FILE_DIR_DEFAULT_WIN = new String("..\\data\\remote\\");



	/**
	 * Choices for the iType argument of CreateMenuItem; any other value produces a plain
	 * JMenuItem.
	 */
	private static final int ITEM_PLAIN = 0;
	private static final int ITEM_CHECK = 1;
	private static final int ITEM_RADIO = 2;

	Font font = new Font("serif", Font.BOLD, 12);

	Font bigfont = new Font("Time-Romain", Font.BOLD | Font.ITALIC, 14);
	Font subHead = new Font("Time-Romain", Font.BOLD | Font.ITALIC, 12);

	/**
	 * After the constructor's loop these hold the display mode of the last screen device returned,
	 * not necessarily the primary one.
	 */
	public int dHeight=0, dWidth=0;
	
	private int errorCount = 0;

	/** Remote host and port number of importer
	 */
	public String importerTcpName = null;

	public String username = null;
	public String password = null;
	public String fpAssFileName = null;

	public String exporterUdpName = null;

	/**
	 * Each call to readCFGProperties sets exactly one of these to true and never resets the other;
	 * writeCFGProperties looks only at protocolUdp.
	 */
	public boolean protocolTcp = false;
	public boolean protocolUdp = false;
	public String remoteFileDir = null;
	/**
	 * Stays true unless the keep-alive key is present with a value other than "true".
	 */
	public boolean keepTcpConnected = true;

	/**
	 * Default window size, shrunk in the constructor when it exceeds the display.
	 */
	public int CTRL_WIDTH = 600;
	public int CTRL_HEIGHT = 300;
	public int CTRL_XLOC = 0;
	public int CTRL_YLOC = 0;

	// Menus
	protected JMenu menuFile,menuHelp;

	private JMenuBar mainMenuBar;
	private JMenuItem connectMenu,associateMenu;


	public static final int UDP_INPUT_PORT_DEFAULT = 15000;
	public static final int UDP_OUTPUT_PORT_DEFAULT = 15001;
	public static final int LAST_LOT_ID_DEFAULT = 0;
	public static final int TCP_LISTEN_PORT_DEFAULT = 7777;


	public MsacCfgPanel jPanel = null;
	public ConnectPanel conPanel = null;
	public AssociatePanel asPanel = null;

  public MsacCfgApp thisApp = null;
	public StarterAssociateFrame associateFrame = null;
	public StarterConnectFrame connectFrame = null;

	/**
	 * Static, so all instances share the values loaded by readCFGProperties and saved by
	 * writeCFGProperties.
	 */
	public static int udpInPort = 0;
	public static int udpOutPort = 0;
	/**
	 * Loaded from "Last Lot ID" but never set by writeCFGProperties; the stored key survives a
	 * save only because the file is reloaded first.
	 */
	public static int lastLotId = 0;
	public static int tcpListenPort = 0;

	public LinkedList<MapObj> mapQ = new LinkedList <MapObj>();

	// lower-cased operating system name
	public String your_os = null;

	/** Set up GUI components,
	 *  read the properties files,
	 *  open the Application
	 */
	public MsacCfgApp()
	{
		// Each iteration overwrites dHeight and dWidth, so the last device wins.
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice[] gs = ge.getScreenDevices();
		for (int j = 0; j < gs.length; j++)
		{
			GraphicsDevice gd = gs[j];
			DisplayMode dm = gd.getDisplayMode();
			dHeight = dm.getHeight();
			dWidth = dm.getWidth();
			logger.info("display Height -->" + dm.getHeight() + " display width -->" + dm.getWidth());
		}

		// Example: on an 800x250 display the width stays 600, the height becomes
		// (int)(250*0.4)=100, and the window sits at (80,25), 10% in from each edge.
		if (CTRL_WIDTH > dWidth)
		{
			CTRL_WIDTH = (int)(dWidth * 0.6f);
		}
		if (CTRL_HEIGHT > dHeight)
		{
			CTRL_HEIGHT = (int)(dHeight * 0.4f);
		}
		CTRL_XLOC = (int)(dWidth * 0.1f);
		CTRL_YLOC = (int)(dHeight * 0.1f);
		

		// Self-reference handed to the menu listeners created in init.
		thisApp = this;

		// Must be set before readCFGProperties, which branches on it for every path.
		your_os = System.getProperty("os.name").toLowerCase();
		
		// Read in properties file
		readCFGProperties();

		// Created after the properties are read, so the frame sees the loaded values.
		StarterJmsacCfgFrame jmsacCfgFrame = new StarterJmsacCfgFrame(" Java HD MSAC CFG Utility", CTRL_WIDTH,CTRL_HEIGHT,this);
		jmsacCfgFrame.setSize(CTRL_WIDTH,CTRL_HEIGHT);
		jmsacCfgFrame.setLocation(CTRL_XLOC,CTRL_YLOC);
		jmsacCfgFrame.setVisible(true);
	}

	/** Create MenuItem with specified properties and listener.
	   @param menu JMenu to insert into
	   @param iType type of menu item
	   @param sText menu item text of JMenuItem
	   @param image if non-null, specifies image icon for JMenuItem
	   @param acceleratorKey keyboard mnemonic for JMenuItem
	   @param sToolTip if non-null, specifies tooltip text for JMenuItem
	   @param listen ActionListener for selection events of JMenuItem
	   @param group if non-null, adds JMenuItem to specified ButtonGroup
	   @return instance of desired JMenuItem subclass
	   */
	public JMenuItem CreateMenuItem(JMenu menu, int iType, String sText,
		ImageIcon image, int acceleratorKey, String sToolTip,
		ActionListener listen, ButtonGroup group)
	{
		JMenuItem menuItem;

		// A group is joined only by check and radio items; plain items ignore it.
		switch (iType)
		{
			case ITEM_CHECK:
				menuItem = new JCheckBoxMenuItem();
				if (group != null)
					group.add(menuItem);
				break;
			case ITEM_RADIO:
				menuItem = new JRadioButtonMenuItem();
				if (group != null)
					group.add(menuItem);
				break;
			default:
				menuItem = new JMenuItem();
				break;
		}
		menuItem.setText(sText);
		if (image != null)
			menuItem.setIcon(image);
		// Zero or negative skips the mnemonic.
		if (acceleratorKey > 0)
			menuItem.setMnemonic(acceleratorKey);
		if (sToolTip != null)
			menuItem.setToolTipText(sToolTip);
		// The listener is attached unconditionally.
		menuItem.addActionListener(listen);
		menu.add(menuItem);
		return menuItem;
	}

	/** Initialise panel of GUI components.
	    <p>Should be called after parent frame has been resized.
	    */

	public void init(JFrame parent)
	{
		// Builds a scroll pane around a dark holder panel containing the MsacCfgPanel; conPanel
		// and asPanel are created here but not added to this content pane.
		Container contentPane=getContentPane();
		JPanel holderPanel = new JPanel();
		JScrollPane sp = new JScrollPane(holderPanel);
		jPanel = new MsacCfgPanel(parent,this);
		conPanel = new ConnectPanel();
		asPanel = new AssociatePanel();

		holderPanel.setBackground(Color.darkGray);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		jPanel.setBorder(BorderFactory.createEtchedBorder(getBackground().brighter(),getBackground().darker()));
		holderPanel.add(jPanel,gbc);
		holderPanel.setFont(font);
		holderPanel.revalidate();
		holderPanel.setOpaque(false);
		contentPane.add(sp);
		mainMenuBar = new JMenuBar();
    mainMenuBar.setBorder(BorderFactory.createRaisedBevelBorder());

    // "North" is the BorderLayout position for the menu bar; the scroll pane added above takes the
    // default centre.
    getContentPane().add(mainMenuBar,"North");


		// separate listeners and button groups for each menu item
		connectListener conListener = new connectListener(thisApp);
		// Each menu item gets its own listener and group, all built with thisApp so they act on
		// this instance.
		ButtonGroup conGroup = new ButtonGroup();
		associateListener asListener = new associateListener(thisApp);
		ButtonGroup asGroup = new ButtonGroup();


		///////////////////////////////////////////////////////////
		//                  MAIN MENU OPTIONS                    //
		///////////////////////////////////////////////////////////

		menuFile = new JMenu("File");
		menuFile.setMnemonic('F');
		mainMenuBar.add(menuFile);


		menuHelp = new JMenu("Help");
		menuHelp.setMnemonic('H');

		mainMenuBar.add(menuHelp);

		//
		// File Menu stuff
		connectMenu = CreateMenuItem(menuFile,ITEM_PLAIN,"Parameters",null,
			'P',null, conListener,conGroup) ;
		associateMenu = CreateMenuItem(menuFile,ITEM_PLAIN,"Associate/Schedule",null,
			'A',null, asListener,asGroup) ;

 
	}


  ///////////////////////////////////////////////////////////////////////////
  //                                                                       //
  // Main   Main   Main   Main   Main   Main   Main   Main   Main   Main   //
  //                                                                       //
  ///////////////////////////////////////////////////////////////////////////

  public static void main(String[] args)
  {
		// Chooses the log4j file by OS and has log4j re-check it every 1000 ms, so logging changes
		// apply without a restart.
		String your_os = System.getProperty("os.name").toLowerCase();
		if( your_os.indexOf( "win" ) >= 0)
		{
			PropertyConfigurator.configureAndWatch(log4jPropertiesFileWin,1000);
		}
		else
		{
			PropertyConfigurator.configureAndWatch(log4jPropertiesFile,1000);
		}
		logger.info(" MSAC   Version   :: " + Version.getVersion() + " (OS --> " + your_os + ")");
    logger.info(" COMMON BuildInfo :: " + JavaUtil.getJarBuildInfo("jcommon.jar"));
		logger.info(" PSDGEN BuildInfo :: " + JavaUtil.getJarBuildInfo("jpsdgen.jar"));
		logger.info(" MSAC   BuildInfo :: " + JavaUtil.getJarBuildInfo("jmsacCfgApp.jar"));

		// The constructor does all setup; no reference is kept.
		new MsacCfgApp();
	}

  // read in properties file
  public boolean readCFGProperties()
  {
  	// Steps run in order, and an early return leaves every later field untouched: failing to open
  	// or parse the cfg file, or a missing importer key, returns false before any field is set.
  	Properties cfgProp = new Properties();
  	FileInputStream cfgInFile = null;

		Properties mpProp = new Properties();
		FileInputStream mpInFile = null;





  	String value = null;


			// get the JMSAC properties
			try
			{	
				if( your_os.indexOf( "win" ) >= 0)
				{
					cfgInFile = new FileInputStream(cfgPropertiesFileWin);
				}
				else
				{
					cfgInFile = new FileInputStream(cfgPropertiesFile);
				}
			}
			catch(FileNotFoundException e)
			{
				logger.error("get mode Cfg Properties file failed");
				return false;
			}



			try
			{
				cfgProp.loadFromXML(cfgInFile);
				cfgInFile.close();
			}
			catch(Exception e)
			{
				logger.error("could not open/close the mode CFG file ");
				try
				{
					cfgInFile.close();
				}
				catch(Exception ce)
				{
				}
				return false;
			}




		// read in listen importer (address : port)
		try
		{
			// If "Exporter IP Address" is absent, building the string throws; the catch only logs
			// it, and importerTcpName has already been set.
			value = cfgProp.getProperty("Importer IP Address:Port");
			if (value == null)
			{
				logger.error(" Importer IP Address:Port is missing ");
				return false;
			}
			importerTcpName = new String(value);
			value = cfgProp.getProperty("Exporter IP Address");
			exporterUdpName = new String(value);
		}
		catch (Exception e)
		{
			logger.info("error reading importer/exporter " + e);
		}


			//
			// Listen ports for UDP (either Exporter or Importer)
			//
		try
		{
			value = cfgProp.getProperty("UDP Input Port");
			if (value != null)
			{
				// A non-numeric value throws NumberFormatException, which is logged; if the input
				// port fails, the output port in the same try is not read and keeps its earlier
				// value.
				Integer iTmp = new Integer(value);
				udpInPort = iTmp.intValue();
			}
			else
			{
				udpInPort = UDP_INPUT_PORT_DEFAULT;
			}
			

			value = cfgProp.getProperty("UDP Output Port");
			if (value != null)
			{
				Integer iTmp = new Integer(value);
				udpOutPort = iTmp.intValue() ;
			}
			else
			{
				udpOutPort = UDP_OUTPUT_PORT_DEFAULT;
			}
		}
		catch (Exception e)
		{
			logger.info("error reading udp in/out ports " + e);
		}
			
			
			//
			// last LOT ID used
			//
		value = cfgProp.getProperty("Last Lot ID");
		try
		{
			if (value != null)
			{
				Integer iTmp = new Integer(value);
				lastLotId = iTmp.intValue() ;
			}
			else
			{
				lastLotId = LAST_LOT_ID_DEFAULT;
			}

				//
				// Keep the TCP connection active if an ACK is received
				//
			value = cfgProp.getProperty("Importer TCP Connection Keep Alive");
			if (value != null)
			{
				// Case-insensitive, so "TRUE" or "True" keep the connection; any other text such
				// as "yes" turns it off.
				if (value.compareToIgnoreCase("true") == 0)
				{
					logger.info("tcp keep alive --> " + value);
					keepTcpConnected = true;
				}
				else
				{
					logger.info("tcp keep alive --> " + value);
					keepTcpConnected = false;
				}
			}
		}
		catch (Exception e)
		{
			logger.info("error with last lot id or tcp kep alive " + e);
		}

				
			//
			// what is the protocol udp or tcp
			//
		try
		{
			value = cfgProp.getProperty("TCP or UDP");
			if (value != null)
			{
				// Only "TCP", in any case, selects TCP; any other value or a missing key selects
				// UDP.
				if (value.compareToIgnoreCase("TCP") == 0)
				{
					logger.info("Request/Response Protocol TCP");
					protocolTcp = true;
				}
				else
				{
					logger.info("Request/Response Protocol UDP");
					protocolUdp = true;
				}
			}
			else
			{
				logger.info("Request/Response Protocol UDP");
				protocolUdp = true;
			}

				//
				// What is the Importer TCP port number
				//
			value = cfgProp.getProperty("TCP Listen Port");
			if (value != null)
			{
				Integer iTmp = new Integer(value);
				// The mask keeps the low 16 bits, so 7777 passes through but 70000 becomes 4464.
				tcpListenPort = (iTmp.intValue()) & 0xFFFF;
			}
			else
			{
				tcpListenPort = TCP_LISTEN_PORT_DEFAULT;
			}
		}
		catch (Exception e)
		{
			logger.info("error with udp or tcp " + e);
		}
		
		
		value = cfgProp.getProperty("Remote File Directory"); 
		if (value != null)
		{
			remoteFileDir = new String(value);
		}
		else
		{
			if( your_os.indexOf( "win" ) >= 0)
			{
				remoteFileDir = REMOTE_FILE_DIR_DEFAULT_WIN;
			}
			else
			{
				remoteFileDir = REMOTE_FILE_DIR_DEFAULT;
			}
		}

		

		// get the MP properties
		try
		{	
			// A failure here returns false after every cfg-file field has already been applied.
			if( your_os.indexOf( "win" ) >= 0)
			{
				mpInFile = new FileInputStream(mpPropertiesFileWin);
			}
			else
			{
				mpInFile = new FileInputStream(mpPropertiesFile);
			}
		}
		catch(FileNotFoundException e)
		{
			logger.error("get mode Cfg Properties file failed");
			return false;
		}


		try
		{
			mpProp.loadFromXML(mpInFile);
			mpInFile.close();
		}
		catch(Exception e)
		{
			logger.error("could not open/close the MP CFG file ");
			try
			{
				mpInFile.close();
			}
			catch(Exception ce)
			{
			}
			return false;
		}

		try
		{
			// A missing key leaves the matching field null.
			value = mpProp.getProperty("username");
			username = value;

			value = mpProp.getProperty("password");
			password = value;

			value = mpProp.getProperty("filename");
			fpAssFileName = value;
		}
		catch(Exception e)
		{
			logger.info("error reading user/pword filename from mpClientMap file" + e);
		}

		
		return true;
  }
  
/** read in the entire file and return it as one string */
  public String readMpPropertiesIntoString()
  {
	// On failure the returned string is an error message rather than file content, so callers
	// receive text in both cases.
	FileInputStream mpInFile = null;
	byte[] inBytes = null;
	
	// get the MP properties
	try
	{	
		if ( your_os.indexOf( "win" ) >= 0 )
		{
			mpInFile = new FileInputStream(mpPropertiesFileWin);
		}
		else
		{
			mpInFile = new FileInputStream(mpPropertiesFile);
		}
		
		// The buffer is sized from available() and filled by a single read; the bytes are decoded
		// with the platform default charset.
		int bytesAvailable = mpInFile.available();
		inBytes = new byte[bytesAvailable];
		mpInFile.read(inBytes);
		mpInFile.close();
	}
	catch(FileNotFoundException e)
	{
		logger.error("get mode Cfg Properties file failed");
		return ("get MP Properties file failed in readMpPropertiesIntoString " + e); 
	}
	catch(Exception ee)
	{
		logger.error("general exception in readCfgPropertiesIntoString " + ee);
		return ("general exception in readMpPropertiesIntoString " + ee); 
	}
  
	return new String(inBytes);
  }
  

/** read in the entire file and return it as one string */
  public String readCFGPropertiesIntoString()
  {
	// Same approach as readMpPropertiesIntoString, but for the jmsac cfg file.
	FileInputStream cfgInFile = null;
	byte[] inBytes = null;
	
	
	try
	{	
		if( your_os.indexOf( "win" ) >= 0)
		{
			cfgInFile = new FileInputStream(cfgPropertiesFileWin);
		}
		else
		{
			cfgInFile = new FileInputStream(cfgPropertiesFile);
		}
		
		int bytesAvailable = cfgInFile.available();
		inBytes = new byte[bytesAvailable];
		cfgInFile.read(inBytes);
		
		if( cfgInFile != null )
		{
			cfgInFile.close();
		}
	}
	catch(FileNotFoundException e)
	{
		logger.error("get mode Cfg Properties file failed " + e);
		return ("get mode Cfg Properties file failed in readCfgPropertiesIntoString " + e); 
	}
	catch(Exception ee)
	{
		logger.error("general exception in readCfgPropertiesIntoString " + ee);
		return ("general exception in readCfgPropertiesIntoString " + ee); 
	}
  
	return new String(inBytes);
  }

	// write the JMSAC properties back to the file
	public boolean writeCFGProperties()
	{
		// Reloads the current file so keys this method does not set, such as "Exporter IP
		// Address", "Last Lot ID" and the keep-alive key, are written back unchanged.
		Properties cfgProp = new Properties();
		FileOutputStream cfgOutFile = null;
		FileInputStream cfgInFile = null;


			// get the JMSAC properties
			try
			{
				if( your_os.indexOf( "win" ) >= 0)
				{	
					cfgInFile = new FileInputStream(cfgPropertiesFileWin);
				}
				else
				{
					cfgInFile = new FileInputStream(cfgPropertiesFile);
				}
			}
			catch(FileNotFoundException e)
			{
				logger.error("get mode Cfg Properties file failed");
				return false;
			}

			try
			{
				cfgProp.loadFromXML(cfgInFile);
				cfgInFile.close();
			}
			catch(Exception e)
			{
				logger.error("could not open/close the mode CFG file ");
				try
				{
					cfgInFile.close();
				}
				catch(Exception ce)
				{
				}
				return false;
			}
		

			// set the properties to be written out
		cfgProp.setProperty("Importer IP Address:Port",importerTcpName);
		cfgProp.setProperty("UDP Input Port", (new Integer(udpInPort)).toString());
		cfgProp.setProperty("UDP Output Port", (new Integer(udpOutPort)).toString());

		// Example: if protocolTcp is true and protocolUdp is false, "TCP" is stored; if both are
		// true, "UDP" wins.
		if (protocolUdp)
		{
			cfgProp.setProperty("TCP or UDP","UDP");
		}
		else
		{
			cfgProp.setProperty("TCP or UDP","TCP");
		}

			cfgProp.setProperty("TCP Listen Port", (new Integer(tcpListenPort)).toString());
			cfgProp.setProperty("Remote File Directory", remoteFileDir);


		// open up the file
		try
		{
			if( your_os.indexOf( "win" ) >= 0)
			{
				// false means the file is truncated and replaced rather than appended to.
				cfgOutFile = new FileOutputStream(cfgPropertiesFileWin, false);
			}
			else
			{
				cfgOutFile = new FileOutputStream(cfgPropertiesFile, false);
			}
			cfgProp.storeToXML(cfgOutFile,"jmsac Config XML document");
			cfgOutFile.flush();
			cfgOutFile.close();
		}
		catch(Exception e)
		{
			logger.error ("writing the jmsac cfg prop file error");
			return false;
		}
		return true;
	}

	// write the MP properties back to the file
	public boolean writeMpProperties()
	{
		// Same reload, modify and overwrite sequence as writeCFGProperties, applied to the MP
		// file.
		Properties mpProp = new Properties();
		FileOutputStream mpOutFile = null;
		FileInputStream mpInFile = null;


			// get the MP properties
			try
			{
				if( your_os.indexOf( "win" ) >= 0)
				{
				mpInFile = new FileInputStream(mpPropertiesFileWin);
				}
				else
				{
				mpInFile = new FileInputStream(mpPropertiesFile);
				}
			}
			catch(FileNotFoundException e)
			{
				logger.error("get mode mp Properties file failed");
				return false;
			}


			try
			{
				mpProp.loadFromXML(mpInFile);
				mpInFile.close();
			}
			catch(Exception e)
			{
				logger.error("could not open/close mp properties file ");
				try
				{
					mpInFile.close();
				}
				catch(Exception ce)
				{
				}
				return false;
			}


		
		// username, password and fpAssFileName must be non-null, since a null value makes
		// Properties throw outside any try; a key missing at load time therefore blocks saving
		// until the field is set.
		mpProp.setProperty("username",username);
		mpProp.setProperty("password",password);
		mpProp.setProperty("filename",fpAssFileName);

		// open up the file
		try
		{
			if( your_os.indexOf( "win" ) >= 0)
			{
				mpOutFile = new FileOutputStream(mpPropertiesFileWin, false);
			}
			else
			{
				mpOutFile = new FileOutputStream(mpPropertiesFile, false);
			}
			
			// Written as XML so the next loadFromXML call in readCFGProperties can parse it.
			mpProp.storeToXML(mpOutFile, "MultiPort XML document");
			mpOutFile.flush();
			mpOutFile.close();
		}
		catch(Exception e)
		{
			logger.error ("writing the mp prop file error");
			return false;
		}
		return true;
	}
		
}
