/*
 * Runs the station logo client: main sets up log4j for the host OS and creates the app. The
 * constructor measures the display, reads two XML property files into public fields, opens the
 * main window, whose constructor calls init to build the panels and menus, and then starts a
 * background thread. That thread waits until the logo panel can load the association map named in
 * the config, builds the table, optionally starts the MSAC server, loads the logo and idles until
 * the run flag is cleared. Frames and listeners read the public fields directly.
 */
package com.renbeRio.msac.jstlogoApp;

import com.renbeRio.common.javautil.JavaUtil;
import com.renbeRio.msac.jmsacApp.MsacApp;
import com.renbeRio.msac.version.Version;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.DisplayMode;
import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Properties;

import javax.imageio.ImageIO;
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

public class StlogoApp extends JApplet implements Runnable {

	static Logger logger = Logger.getLogger(StlogoApp.class);

	private static final boolean FILE_LOT_ENABLED = false;

	public static final long serialVersionUID = 42L;

	/**
	 * Paths are relative to the working directory; the Unix-style or Windows-style set is chosen
	 * by whether the lower-cased OS name contains "win".
	 */
	private static String log4jPropertiesFile = new String(
			"../cfg/log4j.properties");
	private static String cfgPropertiesFile = new String(
			"../cfg/jmsacCfg.properties");
	private static String mpPropertiesFile = new String(
			"../cfg/mpClientCfg.properties");

	public static String logoStr = new String("../data/init/logo.gif");

	private static String log4jPropertiesFileWin = new String(
			"..\\cfg\\log4j.properties");
	private static String cfgPropertiesFileWin = new String(
			"..\\cfg\\jmsacCfg.properties");
	private static String mpPropertiesFileWin = new String(
			"..\\cfg\\mpClientCfg.properties");

	public static String logoStrWin = new String("..\\data\\init\\logo.gif");

	// Types of supported menu items
	private static final int ITEM_PLAIN = 0;
	/**
	 * CreateMenuItem maps these to checkbox, radio or plain items; any other value also yields a
	 * plain item.
	 */
	private static final int ITEM_CHECK = 1;
	private static final int ITEM_RADIO = 2;

	Font font = new Font("serif", Font.BOLD, 12);
	Font bigfont = new Font("Time-Romain", Font.BOLD | Font.ITALIC, 14);
	Font subHead = new Font("Time-Romain", Font.BOLD | Font.ITALIC, 12);

	/**
	 * Width and height of the last screen device listed, set in the constructor and used by the
	 * frames and listeners to size themselves.
	 */
	public int dHeight = 0;
	public int dWidth = 0;

	private int errorCount = 0;

	public String importerTcpName = null;

	public String username = null;
	public String password = null;
	public String fpFileName = null;
	public String fpAssFileName = null;
	public String exporterUdpName = null;

	/**
	 * Each readCFGProperties call sets exactly one of these to true and never resets either.
	 */
	public boolean protocolTcp = false;
	public boolean protocolUdp = false;
	public boolean keepTcpConnected = true;

	/**
	 * True by default; only a config entry other than "true" turns it off, and then run does not
	 * create MsacApp.
	 */
	public boolean startMsac = true;
	
	/**
	 * appRunner executes run; the main window's close handler clears appRunnerState to end run's
	 * idle loop.
	 */
	public Thread appRunner = null;
	public boolean appRunnerState = false;

	public int CTRL_WIDTH = 950;
	public int CTRL_HEIGHT = 550;
	public int CTRL_XLOC = 0;
	public int CTRL_YLOC = 0;

	protected JMenu menuFile;

	protected JMenu menuImgPro;
	protected JMenu menuHelp;
	private JMenuBar mainMenuBar;
	private JMenuItem connectMenu;
	private JMenuItem associateMenu;
	private JMenuItem imgProMenu;

	public static final int UDP_INPUT_PORT_DEFAULT = 15000;
	public static final int UDP_OUTPUT_PORT_DEFAULT = 15001;
	public static final int LAST_LOT_ID_DEFAULT = 0;
	public static final int TCP_LISTEN_PORT_DEFAULT = 7777;

	/**
	 * Created in init; run and the frames reach them through these fields, so init must have run
	 * first.
	 */
	public StlogoPanel jPanel = null;
	public ConnectPanel conPanel = null;
	public AssociatePanel asPanel = null;

	public StlogoApp thisApp = null;
	
	public StarterAssociateFrame associateFrame = null;
	public StarterConnectFrame connectFrame = null;
	
	public static int udpInPort = 0;
	public static int udpOutPort = 0;
	public static int lastLotId = 0;
	public static int tcpListenPort = 0;
	public static double importerVersion = 4.46;

	public String your_os = null;

	public StlogoApp() {

		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice[] gs = ge.getScreenDevices();

		// Each pass overwrites the display size, so with several screens the last device listed
		// decides dWidth and dHeight.
		for (int j = 0; j < gs.length; j++) {
			GraphicsDevice gd = gs[j];
			DisplayMode dm = gd.getDisplayMode();
		
			dHeight = dm.getHeight();
			dWidth = dm.getWidth();
			
			logger.info( "display Height -->"+ dm.getHeight() + " display width -->"+ dm.getWidth());
		}

		// Each axis shrinks to 80% of the display only when the default exceeds it: on an 800 by
		// 600 display the width becomes 640 and the height stays 550.
		if ( CTRL_WIDTH > dWidth) {
			CTRL_WIDTH =  (int)(0.8f * dWidth);
		}
		
		if ( CTRL_HEIGHT > dHeight) {
			CTRL_HEIGHT =  (int)(0.8f * dHeight);
		}
		
		// The window is offset by 10% of the display, e.g. 192 and 108 on a 1920 by 1080 display.
		CTRL_XLOC = (int)(0.1f * dWidth);
		CTRL_YLOC = (int)(0.1f *  dHeight);
		
		thisApp = this;

		// your_os must be set before readCFGProperties, which picks the file paths from it.
		your_os = System.getProperty("os.name").toLowerCase();
		readCFGProperties();

		// The frame's constructor calls init, so jPanel exists before the thread below starts
		// using it.
		StarterJstlogoFrame jstlogoFrame = new StarterJstlogoFrame(
				" Java HD Station Logo Client", CTRL_WIDTH, CTRL_HEIGHT, this);

		jstlogoFrame.setSize(CTRL_WIDTH, CTRL_HEIGHT);
		jstlogoFrame.setLocation(CTRL_XLOC, CTRL_YLOC);
		jstlogoFrame.setVisible(true);

		appRunner = new Thread(this);
		appRunnerState = true;
		appRunner.start();

	}

	/**
	 * Builds one menu item of the given type and adds it to the menu. The group is used only for
	 * checkbox and radio items; acceleratorKey becomes a mnemonic only when it is positive, and a
	 * null image or tooltip is skipped.
	 */
	public JMenuItem CreateMenuItem(JMenu menu, int iType, String sText,
			ImageIcon image, int acceleratorKey, String sToolTip,
			ActionListener listen, ButtonGroup group) {
		JMenuItem menuItem = null;

		switch (iType) {
		case ITEM_CHECK:
			menuItem = new JCheckBoxMenuItem();
			if (group != null) {
				group.add(menuItem);
			}
			break;
		case ITEM_RADIO:
			menuItem = new JRadioButtonMenuItem();
			if (group != null) {
				group.add(menuItem);
			}
			break;
		default:
			menuItem = new JMenuItem();
			break;
		}

		menuItem.setText(sText);

		if (image != null) {
			menuItem.setIcon(image);
		}

		if (acceleratorKey > 0) {
			menuItem.setMnemonic(acceleratorKey);

		}

		if (sToolTip != null) {
			menuItem.setToolTipText(sToolTip);
		}

		menuItem.addActionListener(listen);
		menu.add(menuItem);

		return (menuItem);
	}

	/**
	 * Builds the applet's content: the logo panel in a scroll pane, the connect and association
	 * panels kept for their frames, and a menu bar in the north region of the content pane.
	 */
	public void init(JFrame parent) {
		Container contentPane = getContentPane();
		JPanel holderPanel = new JPanel();
		JScrollPane sp = new JScrollPane(holderPanel);

		jPanel = new StlogoPanel(parent, this);
		conPanel = new ConnectPanel();
		asPanel = new AssociatePanel();

		holderPanel.setBackground(Color.darkGray);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.gridwidth = GridBagConstraints.REMAINDER;

		jPanel.setBorder(BorderFactory.createEtchedBorder(getBackground()
				.brighter(), getBackground().darker()));

		holderPanel.add(jPanel, gbc);
		holderPanel.setFont(font);
		holderPanel.revalidate();
		holderPanel.setOpaque(false);
		contentPane.add(sp);

		mainMenuBar = new JMenuBar();

		mainMenuBar.setBorder(BorderFactory.createRaisedBevelBorder());
		getContentPane().add(mainMenuBar, BorderLayout.NORTH);

		connectListener conListener = new connectListener(thisApp);
		ButtonGroup conGroup = new ButtonGroup();

		associateListener asListener = new associateListener(thisApp);
		ButtonGroup asGroup = new ButtonGroup();

		IMGPROListener imgProListener = new IMGPROListener(thisApp);
		ButtonGroup imgProGroup = new ButtonGroup();

		menuFile = new JMenu("File");
		menuFile.setMnemonic('F');
		mainMenuBar.add(menuFile);

		menuImgPro = new JMenu("Image Process");
		menuImgPro.setMnemonic('I');
		mainMenuBar.add(menuImgPro);

		menuHelp = new JMenu("Help");
		menuHelp.setMnemonic('H');
		mainMenuBar.add(menuHelp);

		// Plain items ignore their button groups, so conGroup and asGroup stay empty.
		connectMenu = CreateMenuItem(menuFile, ITEM_PLAIN, "Connect", null,
				'C', null, conListener, conGroup);
		associateMenu = CreateMenuItem(menuFile, ITEM_PLAIN, "Associate", null,
				'A', null, asListener, asGroup);

		// One radio item per image process name, all in one group so only one can be selected.
		// Mnemonics run '1', '2' and on from the index, and the first item starts selected.
		for (int i = 0; i < jPanel.jLogo.iPro.getProcessNames().size(); i++) {
			imgProMenu = CreateMenuItem(menuImgPro, ITEM_RADIO, jPanel.jLogo.iPro
					.getProcessNames().elementAt(i), null, '1' + i, null,
					imgProListener, imgProGroup);

			if (i == 0) {
				imgProMenu.setSelected(true);
			}
		}

	}

	/**
	 * The one-second watch makes log4j reload its properties file when it changes while the app
	 * runs.
	 */
	public static void main(String[] args) {

		String your_os = System.getProperty("os.name").toLowerCase();

		if (your_os.indexOf("win") >= 0) {
			PropertyConfigurator.configureAndWatch(log4jPropertiesFileWin, 1000);
		} else {
			PropertyConfigurator.configureAndWatch(log4jPropertiesFile, 1000);
		}

		logger.info(" MSAC   Version   :: " + Version.getVersion()
				+ " (OS --> " + your_os + ")");
		logger.info(" COMMON BuildInfo :: " + JavaUtil.getJarBuildInfo("jcommon.jar"));
		logger.info(" PSDGEN BuildInfo :: " + JavaUtil.getJarBuildInfo("jpsdgen.jar"));
		logger.info(" MSAC   BuildInfo :: " + JavaUtil.getJarBuildInfo("jstlogoApp.jar"));

		// instantiates the jstlogoApp
		new StlogoApp();
	}

	/**
	 * Loads the main config and then the multiport client config, both in XML properties format.
	 * Returns false if either file cannot be opened or loaded, or if the importer address entry is
	 * missing; fields assigned before that point keep their new values. A bad value inside a try
	 * block is logged and skips the rest of that block, while a non-numeric Importer Version
	 * throws NumberFormatException to the caller.
	 */
	public boolean readCFGProperties() {
		Properties cfgProp = new Properties();
		FileInputStream cfgInFile = null;

		Properties mpProp = new Properties();
		FileInputStream mpInFile = null;

		String str = null;
		Integer iTmp = 0;
		Float fTmp = 0.0f;

		try {
			if (your_os.indexOf("win") >= 0) {
				cfgInFile = new FileInputStream(cfgPropertiesFileWin);
			} else {
				cfgInFile = new FileInputStream(cfgPropertiesFile);
			}

		} catch (FileNotFoundException e) {
			logger.error("get mode Cfg Properties file failed");
			return false;
		}

		try {

			cfgProp.loadFromXML(cfgInFile);
			cfgInFile.close();

		} catch (Exception e) {

			logger.error("could not open/close the mode CFG file ");
			try {
				cfgInFile.close();
			} catch (Exception ce) {
			}
			return false;
		}

		str = cfgProp.getProperty("Importer Version");
		if (str != null) {
			fTmp = new Float(str);
			this.importerVersion = fTmp.floatValue();
		}

		try {

			str = cfgProp.getProperty("Importer IP Address:Port");
			if (str == null) {
				logger.error(" Importer IP Address:Port is missing ");
				return false;
			}

			this.importerTcpName = new String(str);
			// A missing exporter entry makes new String throw NullPointerException, which the
			// catch logs; importerTcpName is already set by then and exporterUdpName stays null.
			str = cfgProp.getProperty("Exporter IP Address");
			this.exporterUdpName = new String(str);

		} catch (Exception e) {
			logger.info("error reading importer/exporter " + e);
		}

		try {
			
			// A missing entry falls back to its default constant, while a non-numeric one jumps to
			// the catch, so the second port keeps its prior value.
			str = cfgProp.getProperty("UDP Input Port");
			if (str != null) {
				iTmp = new Integer(str);
				this.udpOutPort = iTmp.intValue(); 
			} else {
				this.udpOutPort = UDP_INPUT_PORT_DEFAULT;
			}
			
			str = cfgProp.getProperty("UDP Output Port");
			if (str != null) {
				iTmp = new Integer(str);
				this.udpInPort = iTmp.intValue();
			} else {
				this.udpInPort = UDP_OUTPUT_PORT_DEFAULT;
			}

		} catch (Exception e) {
			logger.info("error reading udp in/out ports " + e);
		}

		// A missing lot id gives 0; a bad one aborts this block before the keep-alive entry is
		// read.
		str = cfgProp.getProperty("Last Lot ID");

		try {
			if (str != null) {
				iTmp = new Integer(str);
				this.lastLotId = iTmp.intValue();
			} else {
				this.lastLotId = LAST_LOT_ID_DEFAULT;
			}

			str = cfgProp.getProperty("Importer TCP Connection Keep Alive");
			// Only "true" in any letter case keeps the flag set; any other text clears it, and a
			// missing entry leaves the default of true.
			if (str != null) {
				if (str.compareToIgnoreCase("true") == 0) {
					logger.info("tcp keep alive --> " + str);
					this.keepTcpConnected = true;
				} else {
					logger.info("tcp keep alive --> " + str);
					this.keepTcpConnected = false;
				}
			}
		} catch (Exception e) {
			logger.info("error with last lot id or tcp kep alive " + e);
		}

		try {

			str = cfgProp.getProperty("TCP or UDP");
			if (str != null) {
				// Only "TCP" in any letter case selects TCP; any other value, or no entry, selects
				// UDP.
				if (str.compareToIgnoreCase("TCP") == 0) {
					logger.info("Request/Response Protocol TCP");
					this.protocolTcp = true;
				} else {
					logger.info("Request/Response Protocol UDP");
					this.protocolUdp = true;
				}
			} else {
				logger.info("Request/Response Protocol UDP");
				this.protocolUdp = true;
			}

			str = cfgProp.getProperty("TCP Listen Port");
			if (str != null) {
				iTmp = new Integer(str);
				// The mask keeps the low 16 bits, so 70000 becomes 4464 and -1 becomes 65535.
				this.tcpListenPort = iTmp.intValue() & 0x0ffff;
			} else {
				this.tcpListenPort = TCP_LISTEN_PORT_DEFAULT;
			}

		} catch (Exception e) {
			logger.info("error with udp or tcp " + e);
		}

		try {
			
			str = cfgProp.getProperty("Start MSAC with Station Logo Client");
			
			if(str != null) {
			
			if (str.compareToIgnoreCase("true") == 0) {
				logger.info("station logo client will start MSAC");
				this.startMsac = true;
			} else {
				logger.info("station logo client will NOT start MSAC");
				this.startMsac = false;
			}	
			} else {
				logger.info("station logo client will start MSAC, no cfg entry");
			}	

		} catch (Exception e) {
			logger.info("error with start Msac cfg entry " + e);
		}
	
		
		/******************************************************************************
		 * open the multiport client configuration file to read
		 */
		try {
			if (your_os.indexOf("win") >= 0) {
				mpInFile = new FileInputStream(mpPropertiesFileWin);
			} else {
				mpInFile = new FileInputStream(mpPropertiesFile);
			}

		} catch (FileNotFoundException e) {
			logger.error("get mode Cfg Properties file failed");
			return false;
		}

		try {
			mpProp.loadFromXML(mpInFile);
			mpInFile.close();
		} catch (Exception e) {
			logger.error("could not open/close the MP CFG file ");
			try {
				mpInFile.close();
			} catch (Exception ce) {
			}
			return false;
		}

		try {

			// Missing entries leave these fields null; the filename names the association map that
			// run loads.
			str = mpProp.getProperty("username");
			this.username = str;

			str = mpProp.getProperty("password");
			this.password = str;

			str = mpProp.getProperty("filename");
			this.fpAssFileName = str;
			
		} catch (Exception e) {
			logger.info("error reading user/pword filename from mpClientMap file"+ e);
		}

		return true;
	}

	/**
	 * Retries loading the association map every 5 seconds until populateMap returns non-null, so
	 * nothing below runs until the map can be read. It then builds the table, waits a second,
	 * starts MsacApp if startMsac is set and loads the logo. After that it wakes once a second
	 * until appRunnerState is cleared, and then clears appRunner.
	 */
	public void run() {

		 while (jPanel.populateMap(this.fpAssFileName) == null) {
			 
			try {
				Thread.sleep(5000);
			} catch (Exception e) {
				logger.error("error with runner --> " + appRunner.getName());
			}

		}
		
		// initializes the table in the stlogpanel.java.
		jPanel.initTable();
	
		try {
			Thread.sleep(1000);
		} catch (Exception e) {
			logger.error("error with runner --> " + appRunner.getName());
		}
		
		if (this.startMsac == true) {
			logger.info("going to attempt to start the jmsacApp server ...");
			new MsacApp();
			logger.info("jmsacApp server running .......");
		}

		try {
			// The path comes from logoStr on every OS; any exception here is only logged, and the
			// idle loop still starts.
			jPanel.inputImage = ImageIO.read(new File(logoStr));

			jPanel.jLogo.updateImage(jPanel.inputImage);
			
		} catch (Exception e) {
			logger.error("error with HD Radio logo file read");
		}
		
			while (this.appRunnerState == true) {

			try {
				Thread.sleep(1000);
			} catch (Exception e) {
				logger.error("error with runner --> " + appRunner.getName());
			}
		
		}
		
			appRunner = null;
	
	}

}
