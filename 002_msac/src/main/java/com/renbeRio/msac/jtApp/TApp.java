/*
 * Runs a scripted request/response test client against a remote server. main sets up log4j from an
 * OS-dependent path, keeps the command-line arguments as script file names and builds a TApp,
 * whose constructor reads an XML properties file and then starts run on its own thread. run takes
 * each script in argument order and, if it is an enveloped "MSAC-Request", may rewrite its
 * startTime or uniqueTag attributes depending on msgType. It then sends the request over UDP or
 * TCP, saves the reply as "Response-" plus the script name and, when the reply's returnString is
 * "OK", queues the reply's dataServiceName/uniqueTag pair in dataTagQ so later requests for the
 * same service can reuse the tag. "MSAC-Tester-Request" scripts only pause for a given number of
 * milliseconds.
 */
package com.renbeRio.msac.jtApp;

import com.renbeRio.common.javautil.JavaUtil;
import com.renbeRio.common.xmlutil.XmlUtil;
import com.renbeRio.msac.dataobj.DataObj;
import com.renbeRio.msac.version.Version;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.Properties;
import java.util.concurrent.Semaphore;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Holds the configuration, the sockets and the tag queue used by run; the constructor sets the
 * configuration fields before starting the thread, and Thread.start makes those writes visible to
 * run.
 */
public class TApp implements Runnable {
	

	
	// default Logger...Log4j
	static Logger logger = Logger.getLogger( TApp.class );
	// default serialVersion
	public static final long serialVersionUID = 42L;
    
	
	
	// Log4j configuration file
	private static String log4jPropertiesFile = new String("../cfg/log4j.properties");
	
	// application configuration file
    private static String cfgPropertiesFile = new String("../cfg/jtCfg.properties");

    // comand Response Directory
    private static String commandResponseDir = new String("../script/");
    
    
	/*
	 * if using Windows OS replace file separator with "\"
	 */
	// Log4j configuration file
	private static String log4jPropertiesFileWin = new String("..\\cfg\\log4j.properties");
		
	// application configuration file
	private static String cfgPropertiesFileWin = new String("..\\cfg\\jtCfg.properties");
	
	// comand Response Directory
	private static String commandResponseDirWin = new String("..\\script\\");

	
	
	
    /**
     * Defaults for the three ports, used only when the matching property is absent from the
     * configuration file.
     */
    private static final int UDP_INPUT_PORT_DEFAULT = 15001;
    private static final int UDP_OUTPUT_PORT_DEFAULT = 15000;
    public static final int TCP_LISTEN_PORT_DEFAULT = 7777;
	
	
	
	
	/**
	 * Used both as the socket receive-buffer request and as the size of each receive array; 65536
	 * bytes is at least as large as any UDP datagram payload, so the array itself never cuts a
	 * reply short.
	 */
	private static final int JTEST_RCVBUF_SZ = 65536;
	
	
	// MSAC host IP address
	public String jmsacIpAddStr = null;
	/**
	 * Resolved from jmsacIpAddStr in readCFGProperties and stays null if that method returns
	 * before reaching it.
	 */
	public InetAddress jmsacIpAdd = null;
	
	
	
	// input Test Script
	public static String[] fileName = null;

	
	
	/**
	 * readCFGProperties sets at most one of these flags to true; run tests only protocolUdp, so
	 * any state where it is false, including a failed configuration read, takes the TCP path.
	 */
	public boolean protocolTcp = false;
	public boolean protocolUdp = false;

	
	// MSAC statistics
	private int errorCount = 0;

	
	
	private FileInputStream logFileStream = null;
	public static String logFileName = new String("..//data//logFile");

	
	
	/**
	 * Static handle to the most recently constructed instance, assigned first in the constructor.
	 */
	public static TApp thisApp = null;
	
	/**
	 * These stay 0 until readCFGProperties assigns them, from the file or from the defaults above.
	 */
	public static int udpInPort = 0;
	public static int udpOutPort = 0;
	public static int tcpListenPort = 0;
	
	
	/**
	 * Both sockets are created anew for each exchange in run and closed right after use, so these
	 * fields only hold the latest one.
	 */
	protected DatagramSocket udpInSock = null;
	protected DatagramSocket udpOutSock = null;
	
	/**
	 * One-permit semaphores acquired around the creation, use and closing of the matching socket;
	 * in the shown code only the run thread acquires them.
	 */
	public Semaphore udpInSem = new Semaphore(1);
	public Semaphore udpOutSem = new Semaphore(1);

	
	/**
	 * Pairs of dataServiceName and uniqueTag taken from "OK" replies; run adds entries after
	 * replies, removes one on an async-send request, and reads them to fill uniqueTag into later
	 * requests.
	 */
	public LinkedList<dataTag> dataTagQ = new LinkedList<dataTag>();
	
	
	/**
	 * Lower-cased os.name; any value containing "win" selects the backslash paths for scripts and
	 * responses.
	 */
	public String your_os = null;
	
	
	
	/**
	 * The order matters: the OS name must be known before readCFGProperties picks a path, and the
	 * thread starts only after configuration is loaded so run sees the ports, address and protocol
	 * flags.
	 */
	public TApp() {

		// instantiate this for TApp
		thisApp = this;
		
		// get the Windows or Linux operating system
		your_os = System.getProperty("os.name").toLowerCase();
		
		
		// read the jtApp configuration file
		readCFGProperties();

		// The constructor returns at once; this non-daemon thread keeps the JVM running after main
		// ends, until every script is processed.
		Thread appRunner = new Thread(this);
		appRunner.start();

    }
	
	/**
	 * Entry point; each argument is a script file name relative to the script directory.
	 */
	public static void main(String args[]) {
		

		// Computed locally because no instance, and so no your_os field, exists yet.
		String your_os = System.getProperty("os.name").toLowerCase();
		
		if( your_os.indexOf("win") >= 0 ) {
			
			// configureAndWatch reloads the log4j configuration from this file whenever it
			// changes, checking every 1000 ms.
			PropertyConfigurator.configureAndWatch(log4jPropertiesFileWin, 1000);
			
		} else {
		
			PropertyConfigurator.configureAndWatch(log4jPropertiesFile, 1000);
		}
	  
		logger.info(" MSAC   Version   :: " +Version.getVersion()  +" (OS --> " +your_os +")");
		logger.info(" COMMON BuildInfo :: " +JavaUtil.getJarBuildInfo("jcommon.jar"));
		logger.info(" PSDGEN BuildInfo :: " +JavaUtil.getJarBuildInfo("jpsdgen.jar"));
		logger.info(" MSAC   BuildInfo :: " +JavaUtil.getJarBuildInfo("jtApp.jar"));
		
		
		// fileName must be filled before the TApp is built, since its thread reads it; with no
		// arguments run processes nothing and just logs that it is ending.
		fileName = new String[args.length];
		for(int i=0; i<args.length; i++) {
			fileName[i] = args[i];
			System.out.println("commandLine Arg(" + i +") --> " +fileName[i]);
			
		}
		

		new TApp();
	
	} 
     
		
	
	
	
	/*
	 * readCFGProperties: read the properties from the CFG file.
	 *                    called by constructor
	 */
	public void readCFGProperties() {
		
		Properties    cfgProp = new Properties();
		// Reads the XML properties file and fills the address, ports and protocol flag; it returns
		// early, leaving those fields at their initial values, if the file cannot be opened or
		// parsed.
		FileInputStream  cfgInFile = null;
		Properties messageProp = new Properties();
		FileInputStream messageInFile = null;
		
		String str = null;
		
		/**
		 * get the configuration Properties file
		 * (jtCfg.properties)
		 */
		try {
			if( your_os.indexOf("win") >= 0 ) {
				
				cfgInFile = new FileInputStream(cfgPropertiesFileWin);
				
			} else {
				
				cfgInFile = new FileInputStream(cfgPropertiesFile);
				
			}
			
		} catch(FileNotFoundException e) {
			
			// Returning here leaves the address null, the ports 0 and both protocol flags false.
			logger.error("get mode Cfg Properties file failed");
			
			// better exit if the Properties file is not present
			return;
			
		}
		
		try {
				
			// loadFromXML expects the Java XML properties format with entry elements, not the
			// key=value text format.
			cfgProp.loadFromXML(cfgInFile);
			cfgInFile.close();
			
		} catch(Exception e) {
			
			logger.error("could not open/close the mode CFG file ");
			
			
			return;
			
		}
		
		
		// Any exception in this block is only logged and stops the remaining assignments; for
		// example a missing "jmsac IP Address" makes new String(null) throw, so the ports stay 0
		// and no protocol flag is set.
		try {		
			
			// jmsac IP address
			str = cfgProp.getProperty("jmsac IP Address");
			jmsacIpAddStr = new String(str);
			jmsacIpAdd = InetAddress.getByName(jmsacIpAddStr);
			
			
			str = cfgProp.getProperty("UDP Output Port");
			if( str != null ) {
				// new Integer throws NumberFormatException for a non-numeric value, which ends the
				// block through the catch below.
				Integer iTmp = new Integer(str);
				udpOutPort = iTmp.intValue();
			} else {
				udpOutPort = UDP_OUTPUT_PORT_DEFAULT;
			}
			
			
			str = cfgProp.getProperty("UDP Input Port");
			if( str != null ) {
				Integer iTmp = new Integer(str);
				udpInPort = iTmp.intValue();
			} else {
				udpInPort = UDP_INPUT_PORT_DEFAULT;
			}
			
			
		    // Only the value "TCP" in any letter case selects TCP; "tcp" gives TCP, while "UDP",
		    // "xyz" or a missing property all give UDP.
		    str = cfgProp.getProperty("TCP or UDP");
			if( str != null ) {
				if( str.compareToIgnoreCase("TCP") == 0 ) {
					logger.info("Request/Response Protocol TCP");
					protocolTcp = true;
				} else {
					logger.info("Request/Response Protocol UDP");
					protocolUdp = true;
				}
			} else {
				logger.info("Request/Response Protocol UDP");
				protocolUdp = true;
			}

		    str = cfgProp.getProperty("TCP Listen Port");
			if( str != null ) {
				Integer iTmp = new Integer(str);
				// Masking keeps the low 16 bits, so a configured 70000 becomes 70000 - 65536 =
				// 4464.
				tcpListenPort = ((iTmp.intValue()) & 0xffff);
				
			} else {
				tcpListenPort = TCP_LISTEN_PORT_DEFAULT;
				
			}
						
			
		} catch( Exception e) {
			logger.info("readCFGProperties error " +e);
		}
		
	}
	
	
	
	/**
	 * Processes the scripts one after another; each exchange finishes, by reply or timeout, before
	 * the next script is read, so a script can use a uniqueTag queued from an earlier reply.
	 */
	@Override
	public void run() {
		
		
		byte[] tByte = null;
		
		int pktLen = 1;
	    FileOutputStream Response = null;
		DatagramPacket packet = null;

		
		
		try {
		
			for(int i=0; i<fileName.length; i++) {
				
				
				
				String fpFileName = null;
				// For script "req.xml" this gives "../script/req.xml" on Linux and
				// "..\\script\\req.xml" on Windows.
				if( your_os.indexOf("win") >= 0 ) {
				  fpFileName = new String(commandResponseDirWin +fileName[i]);
				} else {
				  fpFileName = new String(commandResponseDir +fileName[i]);
				}
				
				
				
				FileInputStream Command = new FileInputStream(fpFileName);

				// available() on a freshly opened file gives its size, so one read into an array
				// of that size is meant to load the whole script.
				int bytesAvailable = Command.available();
				byte[] inputCommand = new byte[bytesAvailable];

				int bytesRead = Command.read(inputCommand);
				Command.close();
				
				// A short read is only logged; the request is still processed with the unfilled
				// tail of the array left as zero bytes.
				if( bytesRead != bytesAvailable ) {
					logger.info("  error on reading command in from file " +fileName[i]);
				}
				
				
				// Requests need both the envelope and a "MSAC-Request" element; anything else
				// falls through to the tester check and then to the log line.
				if( validateXmlApi(inputCommand, "MSAC-Request") ) {

					logger.debug("past validateXmlApi");
					
					
					
					
					// getMsgType returns null for an incomplete or non-request message; calling
					// compareToIgnoreCase on null throws, and the outer catch then ends processing
					// of all remaining scripts.
					if( getMsgType(inputCommand).compareToIgnoreCase(DataObj.DATA_MSG_TYPE_SYNC_PRE_SEND) == 0 ) {
						
						logger.debug("past getMsgTYpe sync pre send");
						
						
						Calendar					    cal = new GregorianCalendar();
						
				    	// The start time is set 120 seconds from now in Date.toString form, and
				    	// with force false it is only added when the request has no startTime of
				    	// its own.
				    	cal.add(Calendar.SECOND, 120);
				    	inputCommand = modifyAttribute (inputCommand, "startTime", cal.getTime().toString(), false);
						logger.debug("past modifyAttribute");
						
						
					} else
						
					// modify start
					if( getMsgType(inputCommand).compareToIgnoreCase(DataObj.DATA_MSG_TYPE_MODIFY_START) == 0 ) {
						
						Calendar					    cal = new GregorianCalendar();
						
						
				    	cal.add(Calendar.SECOND, 120);
				    	logger.info("modify start to --> " +cal.getTime().toString());
				    	// With force true any startTime already in the script is overwritten.
				    	inputCommand = modifyAttribute(inputCommand, "startTime", cal.getTime().toString(), true);
				    	
				    	
				    	
				    	// The first queue entry whose service name matches case-insensitively
				    	// supplies uniqueTag, and break stops the search there; the request is
				    	// re-parsed for its service name on every iteration.
				    	for(int j=0; j<dataTagQ.size(); j++) {
				    		
				    		String dataSN = getDataServiceName(inputCommand);
				    		if( dataSN != null ) {
				    		
				    		  if( dataTagQ.get(j).getDataServiceName().compareToIgnoreCase(dataSN) == 0 ) {
				    		  

				    				logger.info("j=" +j +" dataSN=" +dataSN +"::" +dataTagQ.get(j).getDataServiceName() +"::" +dataTagQ.get(j).getUniqueTag() );

				    			  
				    			  	inputCommand = modifyAttribute(inputCommand, "uniqueTag", dataTagQ.get(j).getUniqueTag(), true);
				    			    break;
				    		  }
				    		  
				    		} else 
				    			logger.info("dataServiceName not in Request");
				    		
				    	  
				    	}
				    	
					} else
					
					    if( getMsgType(inputCommand).compareToIgnoreCase(DataObj.DATA_MSG_TYPE_SYNC_EVENT) == 0 ) {
							
					    	// A sync event gets the current time as startTime, with no 120-second
					    	// shift.
					    	Calendar					    cal = new GregorianCalendar();
					    	logger.info("sync event to --> " +cal.getTime().toString());
					    	inputCommand = modifyAttribute(inputCommand, "startTime", cal.getTime().toString(), true);
					    	
					    	
					    	for(int j=0; j<dataTagQ.size(); j++) {
					    		
					    		String dataSN = getDataServiceName(inputCommand);
					    		if( dataSN != null ) {
					    		
					    		  if( dataTagQ.get(j).getDataServiceName().compareToIgnoreCase(dataSN) == 0 ) {
					    		  

					    				logger.info("j=" +j +" dataSN=" +dataSN +"::" +dataTagQ.get(j).getDataServiceName() +"::" +dataTagQ.get(j).getUniqueTag() );

					    			  
					    			  	inputCommand = modifyAttribute(inputCommand, "uniqueTag", dataTagQ.get(j).getUniqueTag(), true);
					    			    break;
					    		  }
					    		  
					    		} else 
					    			logger.info("dataServiceName not in Request");
					    		
					    	  
					    	}
					    	

					    } else
					    	
					    	if( getMsgType(inputCommand).compareToIgnoreCase(DataObj.DATA_MSG_TYPE_ASYNC_SEND) == 0 ) {
					    		
					    		// if an async response later delete the old dataTag
					    		
					    		
					    		boolean deleteDataTag = false;
					    		// An async send leaves the request unchanged and removes the first
					    		// queued entry whose service name matches; a request without a
					    		// service name matches nothing, since equalsIgnoreCase(null) is
					    		// false.
					    		dataTag dt = null;
					    		
					    		
					    		for(int j=0; j<dataTagQ.size(); j++) {
					    			
					    			dt = dataTagQ.get(j);
					    			if( dt.getDataServiceName().equalsIgnoreCase( getDataServiceName(inputCommand)) ) {
					    				deleteDataTag = true;
					    				break;
					    			}
					    		}
					    		
					    		if( deleteDataTag )
					    			dataTagQ.remove(dt);
					    		
					    		
					    	} else
					    		
					    		
							if((getMsgType(inputCommand).compareToIgnoreCase(DataObj.DATA_MSG_TYPE_CANCEL_SEND) == 0) || 
							   (getMsgType(inputCommand).compareToIgnoreCase(DataObj.DATA_MSG_TYPE_STATUS_REQUEST) == 0) ||
							   (getMsgType(inputCommand).compareToIgnoreCase(DataObj.DATA_MSG_TYPE_SYNC_EVENT) == 0) ) {
						    	
						    	
						    	// Cancel and status requests get the queued uniqueTag for their
						    	// service in the same way as the branches above.
						    	for(int j=0; j<dataTagQ.size(); j++) {
						    		
						    		String dataSN = getDataServiceName(inputCommand);
						    		if( dataSN != null ) {
						    		
						    		  if( dataTagQ.get(j).getDataServiceName().compareToIgnoreCase(dataSN) == 0 ) {
						    		  

						    				logger.info("j=" +j +" dataSN=" +dataSN +"::" +dataTagQ.get(j).getDataServiceName() +"::" +dataTagQ.get(j).getUniqueTag() );

						    			  
						    			  	inputCommand = modifyAttribute(inputCommand, "uniqueTag", dataTagQ.get(j).getUniqueTag(), true);
						    			    break;
						    		  }
						    		  
						    		} else 
						    			logger.info("dataServiceName not in Request");
						    		
						    	  
						    	}
							}

					
				    // UDP exchange: send from an ephemeral port, then wait on udpInPort, so the
				    // server must reply to that fixed port.
				    if( protocolUdp ) {

					
					try {
				
						DatagramPacket cmdPacket = new DatagramPacket(inputCommand, inputCommand.length);
						udpOutSem.acquire();
						
						// The send socket is unbound, so the system picks a free local port for
						// each send.
						udpOutSock = new DatagramSocket();
						
						cmdPacket.setPort(udpOutPort);
						cmdPacket.setAddress(jmsacIpAdd);


						logger.info("jtApp sending pkt size " +inputCommand.length +" to " +cmdPacket.getAddress() +"::" +cmdPacket.getPort());

						
						
						
						// Brief 10 ms pause before each send.
						Thread.sleep(10);
						udpOutSock.send(cmdPacket);
						
						
						udpOutSock.close();
						
						
						
						udpOutSem.release();
					
											
						
						udpInSem.acquire();
					
						udpInSock = new DatagramSocket(udpInPort);
						
						
						
						
						
						
						// With this 10-second timeout a missing reply raises
						// SocketTimeoutException, handled below.
						udpInSock.setSoTimeout(10000);
						udpInSock.setReuseAddress(true);
						
						udpInSock.setReceiveBufferSize(JTEST_RCVBUF_SZ);

						tByte = new byte[JTEST_RCVBUF_SZ];
						packet = new DatagramPacket(tByte, tByte.length);
					
						udpInSock.receive(packet);
						
						logger.info("received a pkt of size "  +packet.getLength());
											
						udpInSock.close();
						
						udpInSem.release();

						
					} catch (SocketTimeoutException se) {
						
						// Setting packet to null marks the timeout so the reply handling below is
						// skipped.
						packet = null;
						
						logger.info("jtApp receive timeout");
					
					    udpInSock.close();
					
					    udpInSem.release();
						
					}

					
					// With no reply, no response file is written and the queue is unchanged.
					if ((packet == null) || (packet.getLength() <= 0)) {
						
					} else {
					
						String respFpFileName = null;
						if( your_os.indexOf("win") >= 0 ) {
						  respFpFileName = new String(commandResponseDirWin +"Response-" +fileName[i]);
						} else {
						  respFpFileName = new String(commandResponseDir +"Response-" +fileName[i]);
						}
						// For script "req.xml" the reply goes to "../script/Response-req.xml",
						// replacing any file from an earlier run.
						Response = new FileOutputStream(respFpFileName);
					
						Response.write(packet.getData(), 0, packet.getLength());
						
						Response.close();

						// check the return string
						String errorRet = getReturnString(packet.getData(), packet.getLength());
						// A null from getReturnString, from an unparsable reply or one without
						// returnString, becomes this text so the comparison cannot throw and the
						// value is logged as an error return.
						if( errorRet == null ) errorRet = new String("error Ret string was null");
						if( errorRet.compareToIgnoreCase("OK") == 0 ) {
							
							// get the dataServiceName and UniqueTag
							// create a dataTagQ entry and add to list 
							dataTag dt = getDataTag(packet.getData(), packet.getLength());
							
							// a response without uniqueTag is not queued
							boolean addDataTag = (dt.getUniqueTag() != null);
							// The tag is queued only when it is present and not already queued;
							// uniqueTag values are compared case-insensitively.
							for(int j=0; addDataTag && j<dataTagQ.size(); j++) {
								if( dataTagQ.get(j).getUniqueTag().compareToIgnoreCase(dt.getUniqueTag()) == 0 ) {
									addDataTag = false;
									break;
								}
							}

							if( addDataTag ) {
								dataTagQ.add(dt);
							}
								
							
						} else {
							logger.info("ERROR RETURN --> " +errorRet);
						
						}
					
					}
					

					// try to clean out any async responses
					try {

						// Drains late datagrams on udpInPort so they are not taken as the reply to
						// the next request; each one is logged and dropped.
						udpInSem.acquire();
						
						udpInSock = new DatagramSocket(udpInPort);
						udpInSock.setReuseAddress(true);
						udpInSock.setReceiveBufferSize(JTEST_RCVBUF_SZ);

						// With a 1 ms timeout the loop ends through the timeout catch once the
						// port is empty, or normally if a zero-length datagram arrives.
						udpInSock.setSoTimeout(1);
						
						// Reuses the receive array from the exchange above.
						packet = new DatagramPacket(tByte, tByte.length);
						
						pktLen = 1;
						while(pktLen > 0) {
							
							udpInSock.receive(packet);
							
							pktLen = packet.getLength();
							if( pktLen > 0 ) {
								logger.error(" Clean Out UDP Socket in port " +udpInPort +" pktLen ->" + pktLen);
							}
						}

						
						udpInSock.close();
						udpInSem.release();
						
					} catch (SocketTimeoutException se) {
						
						udpInSock.close();
						udpInSem.release();
						
					}

					
				    } else {

				    /*
				     * Do it via TCP !!!
				      */
				    	
		

					try {
				
						// TCP exchange: a new connection per request, one write of the whole
						// request, then polling for the reply.
						int recvMsgSize = 0;
						InputStream in = null;
						OutputStream out = null;
						int count = 0;
						boolean done = false;
						Socket socket = null;
		
						socket = new Socket(jmsacIpAdd, tcpListenPort);
						
						in = socket.getInputStream();
						out = socket.getOutputStream();
						
						
						// The request bytes are written as they are, with no length prefix or
						// delimiter added.
						out.write(inputCommand, 0, inputCommand.length);

						
						// keep polling
						while(!done) {

							// Polls every 200 ms; count rises only on empty polls, so after 11
							// empty polls, about 2.2 seconds, the exchange gives up.
							if( in.available() > 0 ) {
		
								tByte = new byte[JTEST_RCVBUF_SZ];
								// A single read takes whatever has arrived, up to 65536 bytes, and
								// the connection is closed right after, so only that read is saved
								// and parsed.
								recvMsgSize = in.read(tByte);
								
								// disconnect, was one send/receive and then breaking connection after response was sent back
								
								in.close();
								out.close();
								socket.close();
								
								done = true;
								logger.debug("BREAKING TCP CONNECTION !!!!");
								
								if( recvMsgSize > 0 ) {
									
									String respFpFileName = null;
									if( your_os.indexOf("win") >= 0 ) {
									  respFpFileName = new String(commandResponseDirWin +"Response-" +fileName[i]);
									} else {
									  respFpFileName = new String(commandResponseDir +"Response-" +fileName[i]);
									}
									Response = new FileOutputStream(respFpFileName);

									Response.write(tByte, 0, recvMsgSize);

									Response.close();
									
									// check the return string
									String errorRet = getReturnString(tByte, recvMsgSize);
									if( errorRet == null ) errorRet = new String("error Ret string was null");
									if( errorRet.compareToIgnoreCase("OK") == 0 ) {
										
										// get the dataServiceName and UniqueTag
										// create a dataTagQ entry and add to list 
										dataTag dt = getDataTag(tByte, recvMsgSize);
																				
										
										// Same rule as the UDP path: a reply tag is queued only
										// when present and not already in the queue.
										boolean addDataTag = true;
										if( dt.getUniqueTag() != null ) {
										  for(int j=0; j<dataTagQ.size(); j++) {

											if( dataTagQ.get(j).getUniqueTag().compareToIgnoreCase(dt.getUniqueTag()) == 0 ) {
												addDataTag = false;
												break;
											}
										  }
									    } else if( dt.getUniqueTag() == null ) {
  												addDataTag = false;
									    }
										
										
										if( addDataTag ) {
											dataTagQ.add(dt);
										}
										
									} else {
										logger.info("ERROR RETURN --> " +errorRet);
									
									}

								}
									
							} else {

								count++;
							}
							
							
							
							
							// give up after more than 10 polls without a response from MSAC
							if( count > 10 ) {
								done = true;
								logger.info("DID NOT GET RESPONSE FROM MSAC");


								in.close();
								out.close();
								socket.close();
								
								in = null;
								out = null;
								socket = null;

								
							}

							
							// The sleep also runs once after done is set, before the loop exits.
							Thread.sleep(200);
						}
					
				    } catch (Exception e) {
						logger.info(" tcp error in jtApp " +e );
				    }
					
				    
				    
				    
				    }
						
				} else if( validateXmlApi(inputCommand, "MSAC-Tester-Request") ) {
						
						
						// A missing or unparsable delay gives 0; a negative value makes
						// Thread.sleep throw, and the outer catch then ends the run.
						int delay = getDelay(inputCommand);
						Thread.sleep(delay);
						
						
				} else {
						logger.info("unidentified request !!!!! " +inputCommand);
						
				}
			}
			
			
			logger.info("jt ending!!!!!");

			
	
		} catch (Exception e) {
			// Any exception that reaches here ends processing of all remaining scripts.
			logger.info("error in run for jt " +e);
		}
		

	}
	

	/*
	 * validateXmlApi: validate the byte array passed in
	 * 
	 */
	private boolean validateXmlApi(byte[] data, String tag) {
		Integer tmp = null;
		// True only when the envelope element and then the given tag are both found by the same
		// parser, in that order; any parse exception gives false.
		boolean hdRadioEnvelopeFound = false;
		boolean msacRequestFound = false;
		boolean msgInfoFound = false;
		
		try {
			XmlUtil xmlU = new XmlUtil(data);
			XMLStreamReader parser = xmlU.getParser();

			/*
			 * Envelope ??
			 */
			hdRadioEnvelopeFound = xmlU.find(parser, "HDRadio-Envelope");
			if (!hdRadioEnvelopeFound) {
				logger.info("no HDRadio-Envelope in RequestCommand XML Message");
				return false;
			}
					
			
			/*
			 * MSAC Request ??
			 */
			msacRequestFound = xmlU.find(parser, tag);
			if (msacRequestFound) {
				return true;
			} else {
				return false;
			}

		} catch (Exception e) {
			logger.info("ValidateXmlApi error " +e);
			return false;
		}
	}

	/*
	 * getReturnString: get the return string 
	 * 
	 * 
	 */
	private String getReturnString(byte[] data, int dataLength) {
		Integer tmp = null;
		String retString = null;
		

		try {
			XmlUtil xmlU = new XmlUtil(data);
			XMLStreamReader parser = xmlU.getParser();


			// Returns null for a message XmlUtil reports as incomplete; otherwise scans every
			// element.
			if( !xmlU.getMessageComplete() ) {
				logger.info(" incomplete XML Message");
				return null;
			}
			

			
			while (parser.hasNext()) {
				int event = parser.next();

				
				switch (event) {
				case XMLStreamReader.START_ELEMENT:

					// get the MSAC-Response return any errors
					if( parser.getName().toString().trim().compareToIgnoreCase("MSAC-Response") == 0 ) {
												
						// If several "MSAC-Response" elements carry returnString, the last one
						// read wins; the result is null when none has it.
						for(int i=0; i<parser.getAttributeCount(); i++) {

							if( parser.getAttributeName(i).toString().trim().compareToIgnoreCase("returnString") == 0 ) {
								if( parser.getAttributeValue(i).trim() != null ) {
									retString = parser.getAttributeValue(i).trim();
								}
							}
						}
						
					}
						
					break;

					
				case XMLStreamReader.END_ELEMENT:

					break;
				case XMLStreamReader.CHARACTERS:
					break;
				}
			}

			
			
			return retString;

		} catch (Exception e) {
			logger.info("getReturnString error " +e);
			return null;
		}
	}

	
	
	/*
	 * getDelay: get the number of milliseconds to wait
	 *              
	 * 
	 */
	private int getDelay(byte[] data) {
		Integer tmp = null;
		boolean msacRequestFound = false;
		int delayTimeMsec = 0;
		

		try {
			XmlUtil xmlU = new XmlUtil(data);
			XMLStreamReader parser = xmlU.getParser();


			// Returns 0 for an incomplete message or one without "MSAC-Tester-Request"; otherwise
			// reads delayTimeMsec from "Msg-Info" elements.
			if( !xmlU.getMessageComplete() ) {
				logger.info(" incomplete XML Message");
				return 0;
			}
			
			
			/*
			 * MSAC Request ??
			 */
			msacRequestFound = xmlU.find(parser, "MSAC-Tester-Request");
			if (!msacRequestFound) {
				logger.info("no MSAC-Tester-Request in Command XML Message");
				return 0;
			}
			
			
			
			
			
			
			while (parser.hasNext()) {
				int event = parser.next();

				
				switch (event) {
				case XMLStreamReader.START_ELEMENT:

					// get the delay time
					if( parser.getName().toString().trim().compareToIgnoreCase("Msg-Info") == 0 ) {
						
						for(int i=0; i<parser.getAttributeCount(); i++) {

							if( parser.getAttributeName(i).toString().trim().compareToIgnoreCase("msgType") == 0 ) {
								if( parser.getAttributeValue(i).trim() != null ) {
									
								}
							} else if( parser.getAttributeName(i).toString().trim().compareToIgnoreCase("delayTimeMsec") == 0 ) {
								if( parser.getAttributeValue(i).trim() != null ) {

									logger.info("delayTimeMsec --> " +parser.getAttributeValue(i).trim());

									
									// The last delayTimeMsec read wins; a non-numeric value throws
									// and the catch returns 0.
									Integer iTmp = new Integer(parser.getAttributeValue(i).trim());
									delayTimeMsec = iTmp.intValue();
								}
							}
						}
						
					}
						
						

						
					break;

					
				case XMLStreamReader.END_ELEMENT:

					break;
				case XMLStreamReader.CHARACTERS:
					break;
				}
			}

			
			
			return delayTimeMsec;

		} catch (Exception e) {
			logger.info("getDelayTime error " +e);
			return 0;
		}
	}

	
	
	
	/*
	 * getMsgType: get the msg type from the request
	 *              
	 * 
	 */
	private String getMsgType(byte[] data) {
		Integer tmp = null;
		boolean msacRequestFound = false;
		String msgType = "";
		

		try {
			XmlUtil xmlU = new XmlUtil(data);
			XMLStreamReader parser = xmlU.getParser();


			// Returns null for an incomplete message, one without "MSAC-Request", or on an
			// exception; returns "" when no "Msg-Info" has msgType, which matches none of the
			// types tested in run.
			if( !xmlU.getMessageComplete() ) {
				logger.info(" incomplete XML Message");
				return null;
			}
			
			
			/*
			 * MSAC Request ??
			 */
			msacRequestFound = xmlU.find(parser, "MSAC-Request");
			if (!msacRequestFound) {
				logger.info("no MSAC-Request in Command XML Message");
				return null;
			}
			
			
			
			
			
			
			while (parser.hasNext()) {
				int event = parser.next();

				
				switch (event) {
				case XMLStreamReader.START_ELEMENT:

					// get the Msg type
					if( parser.getName().toString().trim().compareToIgnoreCase("Msg-Info") == 0 ) {
						
						for(int i=0; i<parser.getAttributeCount(); i++) {

							if( parser.getAttributeName(i).toString().trim().compareToIgnoreCase("msgType") == 0 ) {
								if( parser.getAttributeValue(i).trim() != null ) {
									
									msgType = new String(parser.getAttributeValue(i).trim());
									// Returns at the first msgType found, so later "Msg-Info"
									// elements are not read.
									return msgType;
									
								}
							}
						}
						
					}
						
						

						
					break;

					
				case XMLStreamReader.END_ELEMENT:

					break;
				case XMLStreamReader.CHARACTERS:
					break;
				}
			}

			
			
			return msgType;

		} catch (Exception e) {
			logger.info("getMsgtype error " +e);
			return null;
		}
	}

	
	/*
	 * getDataServiceName: get the service name from the request
	 *              
	 * 
	 */
	private String getDataServiceName(byte[] data) {
		Integer tmp = null;
		boolean msacRequestFound = false;
		String dataServiceName = null;
		
		

		try {
			XmlUtil xmlU = new XmlUtil(data);
			XMLStreamReader parser = xmlU.getParser();


			// Returns null for an incomplete or non-request message, on an exception, or when no
			// "Msg-Info" has dataServiceName.
			if( !xmlU.getMessageComplete() ) {
				logger.info(" incomplete XML Message");
				return null;
			}
			
			
			/*
			 * MSAC Request ??
			 */
			msacRequestFound = xmlU.find(parser, "MSAC-Request");
			if (!msacRequestFound) {
				logger.info("no MSAC-Request in Command XML Message");
				return null;
			}
			
			
			
			
			
			
			while (parser.hasNext()) {
				int event = parser.next();

				
				switch (event) {
				case XMLStreamReader.START_ELEMENT:

					// get the data service name
					if( parser.getName().toString().trim().compareToIgnoreCase("Msg-Info") == 0 ) {
						
						for(int i=0; i<parser.getAttributeCount(); i++) {

							if( parser.getAttributeName(i).toString().trim().compareToIgnoreCase("dataServiceName") == 0 ) {
								if( parser.getAttributeValue(i).trim() != null ) {
									
									// Unlike getMsgType the scan goes on, so the last
									// dataServiceName found wins.
									dataServiceName = new String(parser.getAttributeValue(i).trim());
								}
							}
						}
						
					}
						
						

						
					break;

					
				case XMLStreamReader.END_ELEMENT:

					break;
				case XMLStreamReader.CHARACTERS:
					break;
				}
			}

			
			
			return dataServiceName;

		} catch (Exception e) {
			logger.info("getDataServiceName error " +e);
			return null;
		}
	}

	
	
	/*
	 * getDataTag: get the data service name and unique tag from the MSAC-Response
	 *             the unique tag is used in later requests for the same service
	 *              
	 * 
	 */
	private dataTag getDataTag(byte[] data, int dataLen) {
		Integer tmp = null;
		
		dataTag dt = null;
		

		try {
			XmlUtil xmlU = new XmlUtil(data);
			XMLStreamReader parser = xmlU.getParser();


			// Returns null for an incomplete message or on an exception; otherwise a new dataTag
			// each call.
			if( !xmlU.getMessageComplete() ) {
				logger.info(" incomplete XML Message");
				return null;
			}
			
			
			dt = new dataTag();
			
			
			while (parser.hasNext()) {
				int event = parser.next();

				
				switch (event) {
				case XMLStreamReader.START_ELEMENT:

					// get the data service name
					if( parser.getName().toString().trim().compareToIgnoreCase("Msg-Info") == 0 ) {
						
						for(int i=0; i<parser.getAttributeCount(); i++) {
							
							
							if( parser.getAttributeName(i).toString().trim().compareToIgnoreCase("dataServiceName") == 0 ) {
								if( parser.getAttributeValue(i).trim() != null ) {
									
									// The service name comes from "Msg-Info" and the tag from
									// "MSAC-Response"; a setter is not called when its attribute
									// is absent, which is why run checks getUniqueTag for null.
									dt.setDataServiceName(parser.getAttributeValue(i).trim());
									
								}
							}

						}
						
						
					} else if( parser.getName().toString().trim().compareToIgnoreCase("MSAC-Response") == 0 ) {
						

						for(int i=0; i<parser.getAttributeCount(); i++) {

							if( parser.getAttributeName(i).toString().trim().compareToIgnoreCase("uniqueTag") == 0 ) {
								if( parser.getAttributeValue(i).trim() != null ) {
									
									dt.setUniqueTag(parser.getAttributeValue(i).trim());
									
								}
							}
						}

						

						
					}
						
						

						
					break;

					
				case XMLStreamReader.END_ELEMENT:

					break;
				case XMLStreamReader.CHARACTERS:
					break;
				}
			}

			
			
			return dt;

		} catch (Exception e) {
			logger.info("getDataTag error " +e);
			return null;
		}
	}

	
   /*
    * modifyAttribute: modify the attribute in the Msg-Info element
    *                  if force then force this regardless of the attribute exists already or not
    *                  if NOT force then only add the attribute when it is missing
     * 
    */
   public byte[] modifyAttribute(byte[] data, String attribute, String newVal, boolean force) {
	  
	   // Parses the region of data that XmlUtil reports, from getOffset up to getLen, and sets the
	   // attribute on the first "Msg-Info" element; bytes outside that region are not carried into
	   // the result.
	   int len = data.length;
	   int offset = 0;
	   
	   byte[] retByte = data;
	   byte[] outStrmByte = null;
		
	   
	   XmlUtil  xmlU = new XmlUtil(data);
	   offset = xmlU.getOffset();

	   
	   len = xmlU.getLen(); 


	   try {
	   
		   // wrap the XML part of the byte array in an InputStream
		   ByteArrayInputStream inBuffer = new ByteArrayInputStream(data, offset, len-offset); 
		   ByteArrayOutputStream outBuffer = new ByteArrayOutputStream();

		
		   DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		   // do not resolve external entities
		   docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		   docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		   DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
				
				
		   Document doc = docBuilder.parse(inBuffer);
	
		   Node entry = doc.getFirstChild();
					
		   // If there is no "Msg-Info", item(0) is null and the next line throws
		   // NullPointerException, which none of the catches below handle, so it reaches the
		   // caller.
		   Node MsgInfo = doc.getElementsByTagName("Msg-Info").item(0);
		   NamedNodeMap attr = MsgInfo.getAttributes();
					
		   Node nodeAttr = attr.getNamedItem(attribute);

		   // With force false an existing attribute is left as it is; with force true setNamedItem
		   // replaces any attribute of the same name.
		   if( force == false ) {
		   
			   if( nodeAttr == null ) {
						

					Attr newAttr = doc.createAttribute(attribute);
					newAttr.setValue(newVal);
	        		
					attr.setNamedItem(newAttr);
						
			   }
		   } else {
			   
					Attr newAttr = doc.createAttribute(attribute);
					newAttr.setValue(newVal);
	        		
					attr.setNamedItem(newAttr);
			   
		   }
				
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			DOMSource source = new DOMSource(doc);
			StreamResult result = new StreamResult(outBuffer); 
			// Re-serializes the whole DOM, so the output may differ from the input in formatting
			// and declaration even where attributes are unchanged.
			transformer.transform(source, result);

			
			outStrmByte = outBuffer.toByteArray();
			
			
			// Figure out where XML starts and ends
			xmlU = new XmlUtil(outStrmByte);
			// The serialized bytes are cut again to the region XmlUtil reports, so the returned
			// array holds only that XML part.
			offset = xmlU.getOffset();
			len = xmlU.getLen();

			
			retByte = new byte[len-offset];
			
			for(int i=0; i<len-offset; i++) {
				retByte[i] = outStrmByte[offset+i];
			}

			
	        outBuffer.close();
	   	    inBuffer.close();
		 
		} catch (ParserConfigurationException pce) {
			// On any of these caught exceptions the original array is returned unchanged.
			logger.info(pce);
		} catch (TransformerException tfe) {
			logger.info(tfe);
		} catch (IOException ioe) {
			logger.info(ioe);
		} catch (SAXException sae) {
			logger.info(sae);
		}
			
			
		return retByte;
	}

		
}
