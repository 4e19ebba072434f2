package com.renbeRio.msac.jmsacApp;

import com.renbeRio.common.javautil.JavaUtil;
import com.renbeRio.msac.mpclientobj.MpClientObj;
import com.renbeRio.msac.schedulerobj.SchedulerObj;
import com.renbeRio.msac.version.Version;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Properties;
import java.util.concurrent.Semaphore;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * 
 * This is the main MSAC App class.
 * It reads the configuration, creates the MP client and the scheduler
 * and kicks off the utility timers and the app thread.
 * 
 */
public class MsacApp implements Runnable
{
	
	static Logger logger = Logger.getLogger( MsacApp.class );
	public static final long serialVersionUID = 42L;
	
	// MSAC Properties files
	private static String log4jPropertiesFile = new String ("../cfg/log4j.properties");
    private static String cfgPropertiesFile = new String ("../cfg/jmsacCfg.properties");
    private static String mpPropertiesFile = new String("../cfg/mpClientCfg.properties");
    
    // Default MSAC Work/Remote File Locations
    public static String workDirectory = new String("../data/work/");
    public static String REMOTE_FILE_DIR_DEFAULT = new String("../data/remote/");
    
    // MSAC Properties files for Windows
    private static String log4jPropertiesFileWin = new String ("..\\cfg\\log4j.properties");
	public static String cfgPropertiesFileWin = new String ("..\\cfg\\jmsacCfg.properties");
    public static String mpPropertiesFileWin = new String("..\\cfg\\mpClientCfg.properties");
	
    // Default MSAC Work/Remote File Locations for Windows
	public static String workDirectoryWin = new String("..\\data\\work\\");
	public static String REMOTE_FILE_DIR_DEFAULT_WIN = new String("..\\data\\remote\\");
	
	// Default Port and ID Values 
	public static final int UDP_INPUT_PORT_DEFAULT = 15000;
	public static final int UDP_OUTPUT_PORT_DEFAULT = 15001;
	public static final int LAST_LOT_ID_DEFAULT = 0;
	public static final int TCP_LISTEN_PORT_DEFAULT = 7777;
	
	public static final int REMOTE_DIR_EXP_DAYS_DEFAULT = 5;
	
	// MSAC data items from config file
	public String importerTcpName = null;
	public String username = null;
	public String password = null;
	public String mpFpFileName = null;
	public String exporterUdpName = null;
	
	public boolean protocolTcp = false;
	public boolean protocolUdp = false;
	
	public boolean keepTcpConnected = true;
	
	public double importerVersion = 4.46;
	
	private int errorCount = 0;                     // error count
	private FileInputStream logFileStream = null;   // Stream to read in log file
		
    public static String logFileName =  new String("..//data//logFile");
    
    public static MsacApp thisApp = null;
    public static MpClientObj mpCliObj = null;
    public static SchedulerObj scheduler = null;
    
	// Various Port and ID Values
    public static int udpInPort = 0;                   // UDP input port
    public static int udpOutPort = 0;                  // UDP output port
    public static int tcpListenPort = 0;               // TCP listening port 
    
    public static int tcpListenPortTimeout = 1;        // TCP listening port timeout
    
    public static int lastLotId = 0;                   // last Lot ID
    
    public Semaphore remoteFileSem = new Semaphore(1);
    public int remoteDirExpDays = 0;                   // number of days before files in the remote directory expire
    public String remoteFileDir = null;                // remote file directory  
    
    public float dutyCycle = 0.0F;                     // duty cycle for number of repeats calculation
    public float fracOfSongForRepeats = 0.0F;          // fraction of song duration images can be sent
    
    public int maxNumRepeats = 1;                      // maximum number of repeats
    
    public int secToRetryConnect = 3600;               // seconds to retry connection with the Importer
	
	public String your_os = null;                      // OS that MSAC is running on

	public boolean fileOverwrite = false;              // flag to determine whether or not to allow file overwrites

	public boolean asyncSendRateIncreaseOnError = false;    // flag to determine whether or not to increase the async send rate on error

    
	/**
	 * Construction order matters: config is read first, the scheduler needs the MP client, and
	 * jmsacAppUtility.start reads MsacApp.scheduler, so it must follow both.
	 */
	public MsacApp()
	{

		// make this object available globally
		thisApp = this;
		
		// determine the OS the app is being run from
		your_os = System.getProperty("os.name").toLowerCase();
		
		// read in MSAC Configuration File Properties for MODE 
		if( this.readCFGProperties() == false )
		{
			// On a config failure nothing else is built: mpCliObj and scheduler stay null and no
			// timers or app thread start.
			logger.error(" readCFGProperties is in error, aborting");
			return;
		}
		
				
		// clean up any old files
		this.deleteOldWorkFiles();
		
		// create MP Client Object
		this.mpCliObj = new MpClientObj( thisApp );
		
		// scheduler
		this.scheduler = new SchedulerObj( this.mpCliObj, thisApp );
		
    	// Initiate thread for Utility
    	jmsacAppUtility jmu = new jmsacAppUtility();
		
		// The expiry days and directory are handed over as values here, so later changes to these
		// fields do not reach the timers.
		jmu.start(this, logger, this.remoteDirExpDays,remoteFileSem, remoteFileDir);    	// JMSACApp Utility Timers
	    
		Thread appRunner = new Thread( this );
		
		// start all threads, beware of thread safety support
		appRunner.start();

		// all done
		return;
	}

	public static void main(String[] args)
	{
		// get OS we are running on 
		String your_os = System.getProperty("os.name").toLowerCase();
		// Any os.name containing "win" after lowercasing selects the backslash paths; the same
		// test is repeated wherever a path is chosen.
		if ( your_os.indexOf("win") >= 0) 
		{	
		    // The log4j file is rechecked every 1000 ms, so logging changes apply without a
		    // restart. This must come before the first log call.
		    PropertyConfigurator.configureAndWatch( log4jPropertiesFileWin, 1000 );		    
		}
		else
		{	
		    PropertyConfigurator.configureAndWatch( log4jPropertiesFile, 1000 );
		}
		
		// get the version and build of the app
		logger.info(" MSAC   Version   :: " + Version.getVersion() + " (OS --> " + your_os + ")" );
		logger.info(" COMMON BuildInfo :: " + JavaUtil.getJarBuildInfo("jcommon.jar"));
		logger.info(" PSDGEN BuildInfo :: " + JavaUtil.getJarBuildInfo("jpsdgen.jar"));
		logger.info(" MSAC   BuildInfo :: " + JavaUtil.getJarBuildInfo("jmsacApp.jar"));
		
		// start application
		new MsacApp();
		
		// shutdown hook to cleanup scheduler
		JVMShutdownHook jvmShutdownHook = new JVMShutdownHook(); 
		// Registered after construction so the static scheduler is already assigned; it is null if
		// the config could not be read.
		jvmShutdownHook.setScheduler(scheduler);
		jvmShutdownHook.setLogger(logger);
		
        //Add a shutdown hook to the JVM
        Runtime.getRuntime().addShutdownHook(jvmShutdownHook);		
		
		return;
	}
	
	// method to clean up work directory
	public void deleteOldWorkFiles()
	{
		File tempFile = null;
		
		// set file directory based on OS
		if ( your_os.indexOf("win") >= 0) 
		{	
			tempFile = new File(workDirectoryWin);
		}
		else
		{
			tempFile = new File(workDirectory);	
		}
	        
		File[] tFiles = tempFile.listFiles();
		
		// work directory missing or not readable
		if( tFiles == null )
		{
			return;
		}
		
		// Only plain files are removed; subdirectories stay and delete failures are ignored.
		for ( int i=0; i < tFiles.length; i++)
		{
			// remove old file from work directory
			if( tFiles[i].isFile() )
			{
				tFiles[i].delete();
			}
		}	
    	    	
		return;
	}
	
	// method to setup all required configuration properties for MSAC
	public boolean readCFGProperties()
	{
		
		Properties cfgProp = new Properties();
		FileInputStream cfgInFile = null;
		Properties mpProp = new Properties();
		FileInputStream mpInFile = null;
		
		String str = null;
		
		// get MSAC CFG file data
		try
		{
			if ( your_os.indexOf("win") >= 0) 
			{	
				cfgInFile = new FileInputStream( cfgPropertiesFileWin );
			}
			else
			{
				cfgInFile = new FileInputStream( cfgPropertiesFile );
			}	
		}
		catch (FileNotFoundException e)
		{
			logger.error("get mode Cfg Properties file failed");
			return false;
		}
		
		try
		{
			// The files use the Properties XML format, not key=value text.
			cfgProp.loadFromXML( cfgInFile );
			cfgInFile.close();
		}
		catch(Exception e)
		{
			logger.error("could not open/close the mode CFG file ");
			try { cfgInFile.close(); } catch( Exception ce ) { }
			return false;
		}
		
		// Get "TCP Listen Port Timeout". If nothing, set to a value of 1 
		str = cfgProp.getProperty("TCP Listen Port Timeout");
		if( str != null )
		{
			// Numeric keys are parsed without a guard; a non-numeric value throws
			// NumberFormatException out of this method instead of returning false.
			Integer iTmp = new Integer( str );
			
			tcpListenPortTimeout = iTmp.intValue();
		}

		
		// Importer version
		str = cfgProp.getProperty("Importer Version");
		if( str != null )
		{
			// Parsed as float then widened, so "4.46" becomes about 4.4600000381, not exactly
			// 4.46.
			Float fTmp = new Float(str);
			this.importerVersion = fTmp.floatValue();
		}
		
	
		
		// Importer IP Address:Port
		str = cfgProp.getProperty("Importer IP Address:Port");
		// This is the only key whose absence fails the whole read.
		if( str == null )
		{
			logger.error(" Importer IP Address:Port is missing ");
			return false;
		}
		this.importerTcpName = new String( str );
		
		// Exporter IP Address
		str = cfgProp.getProperty("Exporter IP Address");
		// this not required if not using
		this.exporterUdpName = ( str != null ) ? new String( str ) : null;
		
		//UDP Input Port
		str = cfgProp.getProperty("UDP Input Port");
		if( str != null )
		{
			Integer iTmp = new Integer( str );
			MsacApp.udpInPort = iTmp.intValue();
		}
		else
		{
			MsacApp.udpInPort = UDP_INPUT_PORT_DEFAULT;
		}
		
		//UDP Output Port
		str = cfgProp.getProperty("UDP Output Port");
		if( str != null )
		{
			Integer iTmp = new Integer( str );
			MsacApp.udpOutPort = iTmp.intValue();
		}
		else
		{
			MsacApp.udpOutPort = UDP_OUTPUT_PORT_DEFAULT;
		}
		
		// Get Last Lot Id
		str = cfgProp.getProperty("Last Lot ID");
		if( str != null )
		{
			Integer iTmp = new Integer( str );
			MsacApp.lastLotId = iTmp.intValue();
		}
		else
		{
			MsacApp.lastLotId = LAST_LOT_ID_DEFAULT;
		}
		

		
		str = cfgProp.getProperty("Importer TCP Connection Keep Alive");
		if( str != null )
		{
			// Any value other than "true" turns keep-alive off; a missing key leaves the default
			// true.
			if( str.compareToIgnoreCase("true") == 0 )
			{
				logger.info("tcp keep alive --> " + str );
				this.keepTcpConnected = true;
			}
			else
			{
				logger.info("tcp keep alive --> " + str );
				this.keepTcpConnected = false;
			}
		}
		
		// TCP or UDP
		str = cfgProp.getProperty("TCP or UDP");
		if( str != null )
		{
			// Only "TCP" in any case selects TCP. Any other value or a missing key selects UDP,
			// and just one of the two flags is set.
			if( str.compareToIgnoreCase("TCP") == 0 )
			{
				logger.info("Request/Response Protocol TCP");
				this.protocolTcp = true;
			}
			else
			{
				logger.info("Request/Response Protocol UDP");
				this.protocolUdp = true;				
			}
		}
		else
		{
			logger.info("Request/Response Protocol UDP");
			this.protocolUdp = true;				
		}
			
		// Get TCP Listen Port 
		str = cfgProp.getProperty("TCP Listen Port");
		if( str != null )
		{
			Integer iTmp = new Integer( str );
			// The port is masked to 16 bits, e.g. 70000 becomes 4464 and -1 becomes 65535.
			MsacApp.tcpListenPort = iTmp.intValue() & 0xffff;
		}
		else
		{
			MsacApp.tcpListenPort = TCP_LISTEN_PORT_DEFAULT;
		}
	
		// Remote Expiration in Days
		str = cfgProp.getProperty("Remote Expiration in Days");
		if( str != null )
		{
			Integer iTmp = new Integer( str );
			// 0 turns off the hourly remote-file expiry in jmsacAppUtility.
			this.remoteDirExpDays = iTmp.intValue();
		}
		else
		{
			this.remoteDirExpDays = REMOTE_DIR_EXP_DAYS_DEFAULT;
		}
		
		// Remote File Directory
		str = cfgProp.getProperty("Remote File Directory");
		if( str != null )
		{
			this.remoteFileDir = new String( str );
		}
		else
		{
			if ( your_os.indexOf("win") >= 0) 
			{	
				this.remoteFileDir = REMOTE_FILE_DIR_DEFAULT_WIN;
			}
			else
			{
				this.remoteFileDir = REMOTE_FILE_DIR_DEFAULT;
			}
		}

		// duty cycle for number of repeats calculation
		str = cfgProp.getProperty("Duty Cycle For Number Of Repeat Calculation");
		// A missing duty cycle or fraction leaves 0.0.
		if( str != null )
		{
			Float fTmp = new Float ( str );
			this.dutyCycle = fTmp.floatValue();
		}
		
		// fraction of song duration images can be sent
		str = cfgProp.getProperty("Fraction Of Song Duration Images Can Be Sent");
		if( str != null )
		{
			Float fTmp = new Float ( str );
			this.fracOfSongForRepeats = fTmp.floatValue();
		}
		
		// Maximum number of repeats
		str = cfgProp.getProperty("Maximum Number Of Repeats");
		if( str != null )
		{
			Integer iTmp = new Integer( str );
			this.maxNumRepeats = iTmp.intValue();
		}	
		
		// seconds between Importer connection retries
		str = cfgProp.getProperty("Seconds To Retry Importer Connection");
		if( str != null )
		{
			Integer iTmp = new Integer( str );
			this.secToRetryConnect = iTmp.intValue();
		}	
		
		// File Overwrite flag
		str = cfgProp.getProperty("File Overwrite");
		if( str != null )
		{
			if( str.compareToIgnoreCase("true") == 0 )
			{
				logger.info("fileOverwrite --> " + str );
				this.fileOverwrite = true;
			}
			else
			{
				logger.info("fileOverwrite --> " + str );
				this.fileOverwrite = false;
			}
		}
		else 
		{
			logger.info("File Overwrite element not found in "+ cfgPropertiesFile +" file, setting to false");
		}
		
		// Async Send Rate Increase on Error flag
		str = cfgProp.getProperty("Increase Async Send Rate On Error");
		if( str != null )
		{
			if( str.compareToIgnoreCase("true") == 0 )
			{
				logger.info("Increase Async Send Rate On Error --> " + str );
				this.asyncSendRateIncreaseOnError = true;
			}
			else
			{
				logger.info("Increase Async Send Rate On Error --> " + str );
				this.asyncSendRateIncreaseOnError = false;
			}
		}
		else 
		{
			logger.info("Increase Async Send Rate On Error element not found in "+ cfgPropertiesFile +" file, setting to false");
		}
		
		// get MP CFG file data
		try
		{
			if ( your_os.indexOf("win") >= 0) 
			{	
				mpInFile = new FileInputStream( mpPropertiesFileWin );
			}
			else
			{
				mpInFile = new FileInputStream( mpPropertiesFile );
			}	
		}
		catch (FileNotFoundException e)
		{
			logger.error("get mode Cfg Properties file failed");
			return false;
		}
		
		try
		{
			mpProp.loadFromXML( mpInFile );
			mpInFile.close();
		}
		catch( Exception e )
		{
			logger.error("could not open/close the MP CFG file ");
			try { mpInFile.close(); } catch( Exception ce ) { }
			return false;
		}
		
		// username
		str = mpProp.getProperty("username");
		// Missing MP keys leave these fields null.
		this.username = str;
		// password
		str = mpProp.getProperty("password");
		this.password = str;
		// mpFpFileName
		str = mpProp.getProperty("filename");
		this.mpFpFileName = str;
		return true;
	}
	
	public boolean updateLotIdInPropFile()
	{
		
		Properties cfgProp = new Properties();
		FileInputStream cfgInFile = null;
		FileOutputStream cfgOutFile = null;
		String str = null;
		
		// get MSAC CFG file data
		try
		{
			if ( your_os.indexOf("win") >= 0) 
			{	
				cfgInFile = new FileInputStream( cfgPropertiesFileWin );
			}
			else
			{
				cfgInFile = new FileInputStream( cfgPropertiesFile );
			}	
		}
		catch (FileNotFoundException e)
		{
			logger.error("get mode Cfg Properties file failed");
			return false;
		}
		
		try
		{
			// The whole file is reloaded so that every other key is written back unchanged with
			// the new lot ID.
			cfgProp.loadFromXML( cfgInFile );
			cfgInFile.close();
		}
		catch(Exception e)
		{
			logger.error("could not open/close the mode CFG file ");
			try { cfgInFile.close(); } catch( Exception ce ) { }
			return false;
		}		

		// set the Last Lot ID with current lastLotId value
		Integer iTmp = new Integer( this.lastLotId );
		cfgProp.setProperty("Last Lot ID", iTmp.toString());
		
		// write out the value
		try
		{
			if ( your_os.indexOf("win") >= 0) 
			{	
				// append=false truncates the file before storeToXML rewrites it.
				cfgOutFile = new FileOutputStream( cfgPropertiesFileWin, false );
			}
			else
			{
				cfgOutFile = new FileOutputStream( cfgPropertiesFile, false );
			}
			
			// Written in the same XML format readCFGProperties loads.
			cfgProp.storeToXML(cfgOutFile, "jmsac properties XML document");
			cfgOutFile.flush();
			cfgOutFile.close();
			return true;
		}
		catch( Exception e )
		{
			logger.error("updating the main prop file error for lot ID " );
			try { cfgOutFile.close(); } catch( Exception ce ) { }
			return false;
		}
	}
	
	public void writeMpProperties()
	{
		Properties mpProperties = new Properties();
		FileOutputStream mpOutFile = null;
		int post = 0;
		
		// write out the MP client login info
		if( this.mpCliObj != null )
		{
			mpProperties.setProperty("username", mpCliObj.username );
			mpProperties.setProperty("password",  mpCliObj.password );
			mpProperties.setProperty("filename", mpCliObj.mpFpFileName );
		}

		// write out the file now
		try
		{
			if ( your_os.indexOf("win") >= 0) 
			{				
				mpOutFile = new FileOutputStream( mpPropertiesFileWin, false );
			}
			else
			{
				mpOutFile = new FileOutputStream( mpPropertiesFile, false );				
			}
			mpProperties.storeToXML(mpOutFile, "MultiPort XML document");
			mpOutFile.flush();
			mpOutFile.close();

		}
		catch( Exception e )
		{
			logger.error("writing the mp prop file error");
			try { mpOutFile.close(); } catch( Exception ce ) { }
		}
	}
	
	
	// main run implementation
	public void run()
	{

		// This thread only sleeps 10 s and ends; the timers keep running on their own threads.
		try
		{
			// sleep
			Thread.sleep( 10000 );
		}
		catch( Exception e )
		{
			logger.info("error in run for jmsac");
		}		
	}
}
