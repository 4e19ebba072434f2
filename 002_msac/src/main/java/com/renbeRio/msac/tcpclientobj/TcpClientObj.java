/*
 * Acts as a TCP client that connects to a host:port importer endpoint. It exchanges XML messages
 * wrapped in an HDRadio-Envelope/Importer-Message pair and streams raw payload bytes after the
 * XML. tcpConnect opens the socket, keeps its output stream in outputStream and at once sends a
 * login built from the stored user name and password; every create/send method writes to that same
 * stream, so a connection must exist first. The process methods parse response bytes handed in by
 * the caller: processLoginRsp fills serviceID, name, type and serviceQ, processAudioProgramListRsp
 * adds audio programs to serviceQ, processOpenSessionRsp reports where a trailing GetData message
 * starts, and processGetData records expected bandwidth, channel rate and ALFN counters. The
 * open-session senders use the serviceID taken from the login response, each GetData reply is
 * stamped with the incrementing seqNum, and tcpDisconnect or a repeated tcpConnect resets all of
 * this per-connection state.
 */
package com.renbeRio.msac.tcpclientobj;

import com.renbeRio.common.xmlutil.XmlUtil;
import com.renbeRio.msac.mapobj.MapObj;
import com.renbeRio.msac.serviceobj.ServiceObj;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.LinkedList;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import org.apache.log4j.Logger;

/***************************************
 * this class defines the host properties
 * and methods related to the MSAC as a
 * tcp client to the MSI also known as
 * the importer.
 ***************************************
 */
public class TcpClientObj  {

	
	static Logger logger = Logger.getLogger(TcpClientObj.class);
	/***************************************
	 * this is the serial version uid
	 ***************************************
	 */
	public static final long serialVersionUID = 42L;
	
	/**
	 * Static, so it is shared by every instance; each constructor call overwrites it, and the last
	 * TcpClientObj built decides whether createSendGetDataRsp appends payloads to the
	 * ..\data\tmp.dat file.
	 */
	private static boolean FILE_ENABLED = false;
	
    /***************************************
     * this is the Not Connected String
     ***************************************
     */
	public String tcpOffStr = new String("Not Connected !!");
    /***************************************
     * this is the Connected String
     ***************************************
     */
	public String tcpOnStr  = new String("Connected !!!!!!");
	/***************************************
	 * this is the tcp client version
	 ***************************************
	 */
	public double version     = 4.32;
	/***************************************
	 * versions above this one carry alfn
	 * info in get data messages
	 ***************************************
	 */
	public double versionWall = 4.3;
	/***************************************
	 * this is the tcp client service id
	 ***************************************
	 */
	public int serviceID = -1;
	/***************************************
	 * this is the tcp client service name
	 ***************************************
	 */
	public String name = new String("0");
	
	/***************************************
	 * this is the tcp client service type
	 ***************************************
	 */
	public String type = new String("0");

	/***************************************
	 * this is the tcp client service genre id
	 ***************************************
	 */
	public int genreId = -1;
	
	/***************************************
	 * this is the tcp client service mimeType
	 ***************************************
	 */
	public String mimeType = new String("0");
	
	/***************************************
	 * this is the tcp client string
	 * expected bandwidth
	 ***************************************
	 */
	public String expectBW = new String("0");
	/***************************************
	 * this is the tcp client integer
	 * expected bandwidth
	 ***************************************
	 */
	public int expectBWInt = 0;
	/***************************************
	 * this is the tcp client maximun
	 * expectBW
	 ***************************************
	 */
	public int maxExpectBWInt = 0;
	
	
	/***************************************
	 * this is the tcp client float
	 * expected channel rate
	 ***************************************
	 */
	public float channelRateFlt = 0;
	/***************************************
	 * this is the tcp client string
	 * expected channel rate
	 ***************************************
	 */
	public String channelRate = null;
	
	/***************************************
	 * tcp server sequence number for
	 * get data service command response
	 ***************************************
	 */
	public int seqNum = 0; 
	
	/**
	 * ALFN counters taken from the alfn element of a GetData command when version is above
	 * versionWall: currentALFN from current, dataALFN from data, mpsAudioALFN from mpsAudio and
	 * spsAudioALFN from spsAudio. This class only ever resets lastALFN to 0, and all five go back
	 * to 0 on disconnect.
	 */
	public int currentALFN = 0;
	public int mpsAudioALFN = 0;
	public int spsAudioALFN = 0;
	public int dataALFN = 0;
	public int lastALFN = 0;
	
	
	
	/***************************************
	 * indicates tcp client open session
	 * failed
	 ***************************************
	 */
	public static final int OPEN_SESSION_FAIL = -1;
	/***************************************
	 * indicates tcp client open session
	 * was successful
	 ***************************************
	 */
	public static final int OPEN_SESSION_PASS =  0;
	/***************************************
	 * indicates tcp client connection
	 * is closed
	 ***************************************
	 */
	public static final int TCP_CLOSED   = 0;
	/***************************************
	 * indicates tcp client connection
	 * is open
	 ***************************************
	 */
	public static final int TCP_OPEN     = 1;
	/***************************************
	 * indicates tcp client connection
	 * is logged in
	 ***************************************
	 */
	public static final int TCP_LOGIN   = 2;
	/***************************************
	 * indicates tcp client connection
	 * has a session
	 ***************************************
	 */
	public static final int TCP_SESSION   = 3;
	
	
	/***************************************
	 * indicates that info about service
	 * processing should be returned
	 ***************************************
	 */
	public static final int PROCESSING_INFO_LOT  = 3;
	/***************************************
	 * indicates that info about service
	 * processing should not be returned
	 ***************************************
	 */
	public static final int PROCESSING_INFO_NULL  = 0;
	 
	/***************************************
	 * indicates tcp client connection status
	 * open or closed
	 ***************************************
	 */
	public int tcpOpen = TCP_CLOSED;
	
    /***************************************
     * this is the tcp client socket 
     ***************************************
     */
	public Socket socketPtr = null;
	
	/***************************************
	 * this is the tcp client output stream
	 ***************************************
	 */
	public OutputStream outputStream = null;
	
	/**
	 * Services learned from the login response and the audio program list, in arrival order. Data
	 * services are appended without checks; other services are skipped when a queued service has
	 * the same name ignoring case, except the first program-list entry queued while
	 * numAudioServices is still 0. The list is replaced by an empty one on disconnect.
	 */
	public LinkedList<ServiceObj> serviceQ = null;
	
	/**
	 * numServices tracks the queue length, because every add in this class increments it and the
	 * queue is only emptied together with resetting it; the duplicate scans rely on this to rotate
	 * the queue exactly once. numDataServices and numAudioServices split that count into data and
	 * non-data services.
	 */
	public int numServices = 0;
	public int numDataServices = 0;
	public int numAudioServices = 0;
	
	/**
	 * Credentials and the host:port string kept by tcpConnect; the no-argument
	 * createAndSendLoginMessage writes uName and pWord into the login XML, and tcpDisconnect logs
	 * uName.
	 */
	String uName = null;
	String pWord = null;
	String importerTcpName = null;
	
	/**
	 * fileData goes into the static FILE_ENABLED flag, so it takes effect for all instances, not
	 * only this one. The service queue starts empty so the duplicate scans and getServiceQ never
	 * see null.
	 */
	public TcpClientObj(boolean fileData) {
		
		FILE_ENABLED = fileData;
		serviceQ = new LinkedList<ServiceObj>();   
	}
	
	/**
	 * version decides which branch processGetData takes: it reads the alfn element and demands
	 * non-zero ALFN values only while version is greater than versionWall. With the defaults 4.32
	 * > 4.3 the ALFN branch runs; setVersion(4.3) makes the strict test false and the older branch
	 * is used.
	 */
	public void setVersion(double version)
	{
		this.version = version;
	}
    /***************************************
     * method to get the version
     ***************************************
     */
    public double getVersion () 
    {
    	return version;
    }
    public double getVersionWall () 
    {
    	return versionWall;
    }

	
    /***************************************
     * method to disconnect the tcp client
     * socket
     ***************************************
     */
	public String tcpDisconnect () 
	{
		// Returns tcpOffStr when a connection was marked open and has now been torn down, and null
		// when tcpOpen was already TCP_CLOSED, in which case nothing is reset.
		String ret  = null;
		
		if (tcpOpen != TCP_CLOSED)
		{
			
			try {
				
				// A close failure is only logged; the state below is reset either way, so the
				// object always ends up closed.
				socketPtr.close();
			}
			catch (Exception e) 
			{
				logger.error ("socket close exception --> " + e);
			}
			tcpOpen = TCP_CLOSED;
			logger.info ("user --> " + uName + " closed tcp connection");
		    socketPtr = null;
		    
		    // Per-connection values go back to their field initialisers, so a new login and
		    // GetData exchange starts from serviceID -1, seqNum 0 and zero ALFN counters. The same
		    // block appears in tcpConnect, so a new session field has to be reset in both places
		    // to keep the two paths in step.
		    serviceID = -1;
		    name      = new String("0");
		    type      = new String("0");
		    genreId   = -1;
		    mimeType  = new String("0");
		    expectBW  = new String("0");
		    expectBWInt = 0;
		    maxExpectBWInt = 0;
		    channelRateFlt = 0;
		    channelRate = null;
		    seqNum = 0;
		    
		    currentALFN = 0;
		    mpsAudioALFN = 0;
		    spsAudioALFN = 0;
		    dataALFN = 0;
		    lastALFN = 0;
		    
			// The queue is emptied and then replaced, so a caller still holding the list from
			// getServiceQ keeps an empty list rather than the new one.
			while (serviceQ.size() > 0) {
				serviceQ.remove();
			}
			serviceQ = null;
			serviceQ = new LinkedList<ServiceObj>();
		    
		    // The counters are cleared together with the queue so numServices keeps matching the
		    // queue length.
		    numServices = 0;
		    numDataServices = 0;
		    numAudioServices = 0;
		    
			
			ret = tcpOffStr;
		}
			
		return (ret); 
	}
	
    /***************************************
     * method to check connection status of
     * the tcp client socket
     ***************************************
     */
	public boolean isTcpConnected () 
	{
		// A null socket means never connected or already disconnected. Socket.isConnected stays
		// true after a socket is closed, so this check depends on both disconnect paths setting
		// socketPtr to null.
		if ((socketPtr == null) || (socketPtr.isConnected() ==false))
		{
			return (false);
		}
		return (true);
	}
	
	
	
    /***************************************
     * method to connect the tcp client
     * socket
     ***************************************
     */
	public String tcpConnect (String importerTcpName, String uName, String pWord) 
	{
		String ret  = null;
		int port    = 0;
        String host = null;
	    // The arguments are stored before the state test, so even a call that only disconnects
	    // replaces the remembered host and credentials.
	    this.importerTcpName = importerTcpName;
	    this.uName     = uName;
	    this.pWord     = pWord;
	    
		// When a connection is already marked open this call acts as a disconnect, not a
		// reconnect: it closes the socket, resets the same state as tcpDisconnect and returns
		// tcpOffStr. A second call is needed to open a fresh connection.
		if (tcpOpen != TCP_CLOSED)
		{
			
			try {
				
				socketPtr.close();
			}
			catch (Exception e) 
			{
				logger.error ("socket close exception --> " + e);
			}
			tcpOpen = TCP_CLOSED;
		    socketPtr = null;
		    
		    serviceID = -1;
		    name      = new String("0");
		    type      = new String("0");
		    genreId   = -1;
		    mimeType  = new String("0");
		    expectBW  = new String("0");
		    expectBWInt = 0;
		    maxExpectBWInt = 0;
		    channelRateFlt = 0;
		    channelRate = null;
		    seqNum = 0;
		    
		    currentALFN = 0;
		    mpsAudioALFN = 0;
		    spsAudioALFN = 0;
		    dataALFN = 0;
		    lastALFN = 0;
		    
			while (serviceQ.size() > 0) {
				serviceQ.remove();
			}
			serviceQ = null;
			serviceQ = new LinkedList<ServiceObj>();
		    
		    numServices = 0;
		    numDataServices = 0;
		    numAudioServices = 0;
					
			ret = tcpOffStr;
		}
		else if (tcpOpen  == TCP_CLOSED)
		{
			try {
				host = getHost(importerTcpName);
				port = getPort(importerTcpName);
		       	InetAddress server = InetAddress.getByName(host);
				// The Socket constructor blocks until the connection is made or throws, so a
				// refused or unreachable host also lands in the catch with ret still null.
				socketPtr = new Socket(server, port);
				
				logger.debug ("tcp Open Attempt --> " + importerTcpName + " for userName --> " + uName);
				
				if (socketPtr.isConnected() == true)
				{
					logger.debug("tcpTransfer Open--> " + importerTcpName);
	
					socketPtr.setKeepAlive(true);
					socketPtr.setReuseAddress(true);
		
					ret = tcpOnStr;
					logger.debug("local port -->" + socketPtr.getLocalPort());
					logger.debug("local inet -->" + socketPtr.getLocalAddress ());
					// The output stream is cached once per connection; every create/send method in
					// this class writes to this field.
					outputStream = socketPtr.getOutputStream();
					
					logger.debug("sending login message to importer");
					// The login goes out before tcpOpen changes. createAndSendLoginMessage catches
					// and logs its own errors, so tcpOpen becomes TCP_OPEN once the socket is up
					// even if the login bytes were not written.
					createAndSendLoginMessage();
					tcpOpen = TCP_OPEN;
				}
				
			}
			catch (Exception e)  {
				
				logger.error("Socket Error --> " + e);
			}
		}
		return (ret); 
	}
	


    /**
     * Returns the text before the first colon. Without a colon indexOf gives -1 and substring(0,
     * -1) throws StringIndexOutOfBoundsException; an IPv6 literal would be cut at its first colon.
     */
    public String getHost (String hostAndPort)
    {
    	
    	int index = hostAndPort.indexOf (":");
 	    logger.debug ("host IP --> " + hostAndPort.substring(0, index));
    	return (hostAndPort.substring(0, index));
    }
    
    /**
     * Parses the text after the first colon as a decimal int; for example hostA:7001 returns 7001.
     * Without a colon the whole string is parsed, and non-numeric text throws
     * NumberFormatException.
     */
    public int getPort (String hostAndPort)
    {
    	
    	int index = hostAndPort.indexOf (":");
    	String portStr = hostAndPort.substring(index + 1, hostAndPort.length());
    	Integer portInt = new Integer (portStr);
 	    logger.debug ("host Port --> " + portInt.intValue());
    	return (portInt);
    }
    
	
    /**
     * Returns the live list itself, so a caller that adds or removes entries breaks the match
     * between numServices and the list length that the duplicate scans assume.
     */
    public LinkedList<ServiceObj> getServiceQ ()
    {
    	return (serviceQ);
    }
    
    /**
     * Builds the login request from the uName and pWord stored by tcpConnect and writes the whole
     * buffer, XML declaration included, to outputStream. writeEndDocument closes the Login,
     * Importer-Message and envelope elements still open. Errors, including a null outputStream,
     * are caught and only logged, so the caller gets no signal of failure.
     */
    public void createAndSendLoginMessage()
    {
        try {
		      
              XMLOutputFactory factory =
                  XMLOutputFactory.newInstance();
              ByteArrayOutputStream buffer =
                  new ByteArrayOutputStream();

              XMLStreamWriter writer;
                  
                  writer = factory.createXMLStreamWriter(buffer);
                  
                	writer.writeStartDocument();
                	writer.writeStartElement("HDRadio-Envelope");
                	writer.writeAttribute("xmlns:xs","http://www.w3.org/2001/XMLSchema-instance");
                	writer.writeAttribute("xmlns:importer","urn:importer");
                	writer.writeAttribute("xs:schemaLocation","urn:importer ../cfg/importer.xsd");
                	   
                	writer.writeStartElement("Importer-Message");
                	writer.writeAttribute ("response", "yes");
                	writer.writeStartElement("Login");
                		writer.writeStartElement("Uid");writer.writeCharacters(uName);writer.writeEndElement();
                		writer.writeStartElement("Pwd");writer.writeCharacters(pWord);writer.writeEndElement();
                	
                	
                	writer.writeEndDocument();
                	writer.flush(); 
                    writer.close();
                    // Unlike the two-argument overload, the buffer is written as is, without
                    // trimming to the first '<' and last '>'.
                    outputStream.write(buffer.toByteArray(), 0, buffer.size());
                    
                    buffer.close();

        } catch (Exception e)  {
        	
      	logger.error ("XML LoginIn Error --> " + e);
        }

    }
    
    /**
     * Advances the parser until a start element whose qualified name, as QName.toString prints it,
     * equals stringToMatch ignoring case and spaces around the element name. A namespaced element
     * prints as {uri}local, so callers must pass that form to match it. On true the parser rests
     * on the matching element and its attributes can be read next; on false the stream has been
     * consumed to its end or a parse error was logged.
     */
    public boolean find(XMLStreamReader parser, String stringToMatch) 
    {
        
    	try {
            while (parser.hasNext ()) {
    			int event = parser.next ();
                switch (event) {
    			case XMLStreamConstants.START_ELEMENT:
    				if (parser.getName().toString().trim().compareToIgnoreCase(stringToMatch) == 0)
    				{
    					return true;
    				}
    				else {
    					// continue moves on to the next event of the while loop; the default case
    					// gets there through break.
    					continue;
    				}
                
    			default:
    				break;
    			
                }
            }
                
    	}
    	catch (Exception e) 
    	{
    		logger.error ("XML Find " + stringToMatch + " Error --> " + e);
    		
    	}
		return false;
    }
    
    /**
     * Returns the name of the event the parser is on without moving it. On an event that has no
     * name, such as character data, getName throws IllegalStateException, which is logged and
     * turned into null.
     */
    public String getCurrentName(XMLStreamReader parser) 
    {
    	
        try {
				
        		return parser.getName().toString().trim();   		
		}
		catch (Exception e) 
		{
			logger.error ("XML getCurrentName Error --> " + e);
			
		}
		return null;
    }
    
    /**
     * Moves to the next start element at any depth and returns its name, consuming everything
     * before it. Returns null both when the document ends and when parsing throws, so callers
     * cannot tell the two apart.
     */
    public String getNextName(XMLStreamReader parser) 
    {
    	
        try {
        	while (parser.hasNext()) {
                int event = parser.next();
                switch (event) {
                case XMLStreamConstants.START_ELEMENT:
                	
                	return   parser.getName().toString().trim();   		
				}
			}
			return null;
		}
		catch (Exception e) 
		{
			logger.error ("XML getNextName Error --> " + e);
			
		}
		return null;
    }
    
    /**
     * Parses a login response held in tByte; lenInBytes plays no part, as XmlUtil gets the whole
     * array. Returns true only when LoginResponse has result="ok" and the id, name and type
     * attributes were each seen on at least one Service. Along the way it fills serviceQ and, from
     * the service parsed while numServices is 0, the serviceID, name and type fields that the
     * open-session messages use.
     */
    public boolean processLoginRsp(final byte[] tByte, int lenInBytes)
    {
    	ServiceObj service = null;
		
		int event = 0;
		int len   = lenInBytes;
		
		boolean loginResponseResultFound = false;
		boolean loginResponseIdFound = false;
		boolean loginResponseNameFound= false;
		boolean loginResponseTypeFound = false;
		boolean genreFound = false;
		boolean mimeTypeFound = false;
		
		int offset = 0;
		
		try {
        	final XmlUtil xmlU = new XmlUtil(tByte);
        	XMLStreamReader parser = xmlU.getParser();
        	
		    // XmlUtil reports whether the bytes form a complete message; a partial read fails here
		    // before any state changes.
		    if (xmlU.getMessageComplete() == false)
		    {
				logger.error(" incomplete XML Message");
				return (false);
		    }
            
		    if (   (xmlU.find(parser, "Importer-Message") == false))
		    {
		    	logger.error ("ProcessLoginRsp returning false no Importer-Message");
				return (false);
		    }
		    if ((xmlU.find(parser, "LoginResponse") == false))
		    {
		    	logger.error ("ProcessLoginRsp returning false no LoginResponse");
				return (false);
		    }
		    								
		    // The parser is on LoginResponse, so these are its attributes; result must equal ok,
		    // ignoring case.
		    for (int i = 0; i < parser.getAttributeCount(); i++)
	            {
		    	if ((parser.getAttributeName(i).toString().trim().compareToIgnoreCase("result") == 0) && parser.getAttributeValue (i).trim().compareToIgnoreCase("ok") == 0)
	                {
		    			loginResponseResultFound = true;
	                }
	            }
		    
				boolean serviceRet = true;
				// One pass per Service element: when find returns false the continue re-tests
				// serviceRet, which is now false, and the loop ends. Services queued before an
				// exception stay in serviceQ even though the method then returns false.
				while (serviceRet)
				{
					serviceRet = xmlU.find(parser, "Service");
					if (serviceRet == false)
					{
						continue;
					}
					serviceRet = true;
					
				    service = new ServiceObj ();
	               
				    for (int i = 0; i < parser.getAttributeCount(); i++)
		            {
		            	// The service parsed while numServices is 0 also sets the class-level
		            	// serviceID, name and type; later services only fill their own ServiceObj.
		            	// A non-numeric id throws NumberFormatException and the whole parse
		            	// returns false.
		            	if ((parser.getAttributeName(i).toString().trim().compareToIgnoreCase("id") == 0) && parser.getAttributeValue (i).trim() != null)
		                {
		                    loginResponseIdFound = true;
		                    Integer iTmp = new Integer (parser.getAttributeValue (i).trim());
		                    if (numServices == 0)
		                    {
		                    	serviceID = iTmp;
		                    }
		                    service.setServiceId(iTmp);
		                }
		            	if ((parser.getAttributeName(i).toString().trim().compareToIgnoreCase("name") == 0) && parser.getAttributeValue (i).trim() != null)
		                {
		            		loginResponseNameFound= true;
		            		if (numServices == 0)
		                    {
		                    	name = parser.getAttributeValue (i).trim();
		                    }
		                    service.setName(parser.getAttributeValue (i).trim());
		            		
		                }
		            	if ((parser.getAttributeName(i).toString().trim().compareToIgnoreCase("type") == 0) && parser.getAttributeValue (i).trim() != null)
		                {
		            		loginResponseTypeFound= true;
		            		if (numServices == 0)
		                    {
		                    	type = parser.getAttributeValue (i).trim();
		                    }
		            		service.setType (parser.getAttributeValue (i).trim());
		                }
		                				
		            }

				    // Audio services carry no mimeType, so mimeTypeFound is preset true and the
				    // scan below stops after genre; every other type waits for both genre and
				    // mimeType.
				    genreFound = false;
			    	if (service.getType().compareToIgnoreCase("audio") == 0)
			    	{
			    		mimeTypeFound = true;
			    	}
			    	else
			    	{
			    		mimeTypeFound = false;
			    	}

				    
				    // The scan reads forward from the Service start tag without watching for that
				    // element's end, so each Service's genre, and mimeType for non-audio types,
				    // must appear before the next Service; otherwise the next Service is read
				    // through here and the outer find does not see it. A genre text that is not an
				    // integer throws and the method returns false.
				    while (parser.hasNext()) {
					    if ((genreFound) && (mimeTypeFound)){
  		            		break;
  		            	}
				    	event = parser.next();
  	    			
  	    			switch (event) {
  	    			case XMLStreamConstants.START_ELEMENT:
  	    				
  	    				if (parser.getName().toString().trim().compareToIgnoreCase("genre") == 0)
  	    				{
  	    					genreFound = true;
  	                		// getElementText leaves the parser on the genre end tag, and continue
  	                		// returns to the loop test so the exit condition is checked before the
  	                		// next read.
  	                		Integer iTmp = new Integer (parser.getElementText());
  	                		service.setGenreId(iTmp);
  	                		continue;
  	    				}
  	    				else if (parser.getName().toString().compareToIgnoreCase("mimeType") == 0) 	{
  		             		mimeTypeFound = true;
  		             		service.setMimeType (parser.getElementText());
  	    				}
  	    			// The mimeType case falls through to here; both paths return to the loop test.
  	    			default:
  	    				continue;
                	}
  	    			
  	    			
				    } // end while
				    
				    // Data services are queued without a duplicate check; numAudioServices counts
				    // every other type, not only audio.
				    if (service.getType().compareToIgnoreCase("data") == 0)
				    {
				    	serviceQ.add(service);
				    	numDataServices++;
				    	numServices++;
				    }
				    else
				    {
				    	boolean skip = false;
				    	
				    	// Rotates the queue once while comparing names: each pass moves the head
				    	// to the tail, so after numServices passes the order is back where it
				    	// started. For example [A, B, C] becomes [B, C, A], then [C, A, B], then
				    	// [A, B, C], with each entry's name compared to the new service. This
				    	// relies on numServices equalling the queue length.
				    	for (int i = 0; i < numServices; i++)
				    	{
				    		ServiceObj srv = serviceQ.remove();
				    		serviceQ.add(srv);
				    		if (service.getName().compareToIgnoreCase(srv.getName()) == 0)
				    		{
				    			skip = true;
				    		}
				    	}
				    	if (skip == false)
				    	{
				    		serviceQ.add(service);
				    		numServices++;
				    		numAudioServices++;
				    	}
				    } 
    			}
		}
		catch (Exception e) 
		{
			logger.error ("Process Login Error --> " + e);
			return (false);
		}

		// All four flags are needed, so a response with result ok but no Service elements returns
		// false.
		if (   (loginResponseResultFound == true)
				&& (loginResponseIdFound == true) 
				&& (loginResponseNameFound == true)
				&& (loginResponseTypeFound == true))
		{
			logger.debug ("ProcessLoginRsp returning true");
			logger.debug ("Service Name --> " + name);
			return (true);
		}
		else 
		{
			logger.info ("ProcessLoginRsp returning false");
			return (false);
		}
    }
    /**
     * Sends a GetAudioProgramList request with no response attribute. The serialized bytes are
     * trimmed to the span from the first '<' to the last '>' before writing; since the writer's
     * output starts with the XML declaration and ends with the closing envelope tag, that span is
     * normally the whole buffer.
     */
    public void createAndSendGetAudioProgramListMessage()
    {
    	boolean finished = false;
    	boolean found    = false;
    	int leadOff      = 0;
    	int len          = 0;
    	byte[] tByte     = null;
        try {
              XMLOutputFactory factory =
                  XMLOutputFactory.newInstance();
              ByteArrayOutputStream buffer =
                  new ByteArrayOutputStream();

              XMLStreamWriter writer;
                  
                  writer = factory.createXMLStreamWriter(buffer);
                  
                	writer.writeStartDocument();
                	writer.writeStartElement("HDRadio-Envelope");
                	writer.writeAttribute("xmlns:xs","http://www.w3.org/2001/XMLSchema-instance");
                	writer.writeAttribute("xmlns:importer","urn:importer");
                	writer.writeAttribute("xs:schemaLocation","urn:importer ../cfg/importer.xsd");
                	   
                	writer.writeStartElement("Importer-Message");
                    writer.writeStartElement("GetAudioProgramList");

                	writer.writeEndDocument();
                	writer.flush(); 
                	writer.close();

                	tByte = buffer.toByteArray();
                    len   = buffer.size();
                    finished = false;
                   
                    // Walks len back from the buffer end until the byte before it is '>'; a
                    // 180-byte buffer ending in '>' keeps len at 180.
                    while (finished == false)
                    {
                    	if ((tByte[len - 1] == '>') || (len == 0))
                		{
                    		finished = true;
                		}
                    	else
                    	{
                    		len--;
                    	}
                    }
                     
                    if (len == 0)
            		{
            			logger.error ("did not find > in createAndSendOpenSessionMessage");
            			return;
            		} 
                    
                    found   = false;
                    leadOff = 0;
                    finished = false;
                   
                    // Finds leadOff, the index of the first '<'; with the declaration at the start
                    // this is 0, so the len - leadOff bytes from leadOff are exactly the document.
                    while (finished == false)
                    {
                    	if ((tByte[leadOff] == '<') && (leadOff != len) )
                		{
                    		finished = true;
                    		found = true;
                		}
                    	else
                    	{
                    		leadOff++;
                    	}
                    }
                    
            		if (found == false)
            		{
            			logger.error ("did not find < in createAndSendGetAudioProgramListMessage");
            			return;
            		}
            		
                    outputStream.write(tByte, leadOff, len - leadOff);
                    
                    buffer.close();
                    
        } catch (Exception e)  {
        	
      	logger.error ("XML CreateAndSend GetAudioProgramList Error --> " + e);
        }
        
    }
    
    /**
     * Parses the reply to GetAudioProgramList; lenInBytes plays no part. The return value depends
     * only on result="ok" on the GetAudioProgramList element: a reply without Services returns
     * that flag at once, and an exception while reading services is logged but still returns it,
     * keeping any services queued so far.
     */
    public boolean processAudioProgramListRsp(final byte[] tByte, int lenInBytes)
    {
		
		int event = 0;
		
		boolean audioProgramListServicesRspFound = false;
		boolean audioProgramListRspFound = false;
		int offset = 0;
		
		try {
        	final XmlUtil xmlU = new XmlUtil(tByte);
        	XMLStreamReader parser = xmlU.getParser();
		    if (xmlU.getMessageComplete() == false)
		    {
				logger.error(" incomplete XML Message");
				return (false);
		    }
            
		    if (xmlU.find(parser, "Importer-Message") == false)
		    {
		    	logger.error ("ProcessLoginRsp returning false no Importer-Message");
				return (false);
		    }
            
		    if (xmlU.find(parser, "GetAudioProgramList") == false)
		    {
		    	logger.error ("processAudioProgramListRsp returning false GetAudioProgramList");
				return (false);
		    }
		    

		    for (int i = 0; i < parser.getAttributeCount(); i++)
            {
	    		if ((parser.getAttributeName(i).toString().trim().compareToIgnoreCase("result") == 0) && parser.getAttributeValue (i).trim().compareToIgnoreCase("ok") == 0)
                {
	    			audioProgramListRspFound = true;
                }
            }                    
		    
		    
		    // The Services wrapper is optional; its absence means no audio programs, not a
		    // failure.
		    if (xmlU.find(parser, "Services") == false)
		    {
		    	logger.info ("no audio services");
		    	return (audioProgramListRspFound);
		    }
		    
			audioProgramListServicesRspFound = true;
			
			boolean serviceRet = true;
			while (serviceRet)
			{
				serviceRet = xmlU.find(parser, "Service");
				if (serviceRet == false)
				{
					continue;
				}
				serviceRet = true;
				
			    ServiceObj service = new ServiceObj ();
			    
			
			    // progId must be numeric or the exception ends the whole parse; name and spId are
			    // stored as text.
			    for (int i = 0; i < parser.getAttributeCount(); i++)
	            {
	            	if ((parser.getAttributeName(i).toString().trim().compareToIgnoreCase("progId") == 0) && parser.getAttributeValue (i).trim() != null)
	                {
	                    Integer iTmp = new Integer (parser.getAttributeValue (i).trim());
	                    service.setProgId(iTmp);
	                    logger.debug ("progId --> " + service.getProgId());
	                }
	            	if ((parser.getAttributeName(i).toString().trim().compareToIgnoreCase("name") == 0) && parser.getAttributeValue (i).trim() != null)
	                {
	                    service.setName(parser.getAttributeValue (i).trim());
	                    logger.debug ("name --> " + service.getName());
	                }
	            	if ((parser.getAttributeName(i).toString().trim().compareToIgnoreCase("spId") == 0) && parser.getAttributeValue (i).trim() != null)
	                {
	                    service.setSpId (parser.getAttributeValue (i).trim());
	                    logger.debug ("spId --> " + service.getSpId());
	                }
	                				
	            }
			    // While no audio service has been counted yet, the entry is queued without a name
			    // check, even if a data service from the login response has the same name. Later
			    // entries go through the same rotating name scan as in processLoginRsp, and type
			    // is set to audio only on entries actually queued.
			    if (numAudioServices == 0)
			    {
	                service.setType ("audio");
			    	serviceQ.add(service);
			    	numAudioServices ++;
			    	numServices++;
			    }
			    else
			    {
			    	boolean skip = false;
			    	
			    	for (int i = 0; i < numServices; i++)
			    	{
			    		ServiceObj srv = serviceQ.remove();
			    		serviceQ.add(srv);
			    		if (service.getName().compareToIgnoreCase(srv.getName()) == 0)
			    		{
			    			skip = true;
			    		}
			    	}
			    	if (skip == false)
			    	{
		                service.setType ("audio");
				    	serviceQ.add(service);
			    		numServices++;
			    		numAudioServices++;
	
			    	}
			    } 

			    
			}
		}
		catch (Exception e) 
		{
			logger.error ("process Audio Program List Rsp Error --> " + e);
			
		}
		if (audioProgramListRspFound == true)
		{
			logger.debug ("process Audio Program List returned true");
			return (true);
		}
		else 
		{
			logger.info ("process Audio Program List returned false");
			return (false);
		}
    }
    
    /**
     * Sends an OpenSession request that also associates program ids with service ids. It uses the
     * serviceID field from processLoginRsp (-1 before any login response), a sigTimeout of 40 and
     * response="yes". A processingInfo element holding 3 is added only when processingInfo equals
     * PROCESSING_INFO_LOT; any other value leaves it out.
     */
    public void createAndSendMpOpenSessionMessage(final int processingInfo, LinkedList<MapObj> mapQ)
    {

    	boolean finished = false;
    	boolean found    = false;
    	int     leadOff  = 0;
    	int     len      = 0;
    	byte[]  tByte    = null;
    	
    	
        try {
      	
              XMLOutputFactory factory =
                  XMLOutputFactory.newInstance();
              ByteArrayOutputStream buffer =
                  new ByteArrayOutputStream();

              XMLStreamWriter writer;
                  
              writer = factory.createXMLStreamWriter(buffer);
                  
              writer.writeStartDocument();
              writer.writeStartElement("HDRadio-Envelope");
              writer.writeAttribute("xmlns:xs","http://www.w3.org/2001/XMLSchema-instance");
              writer.writeAttribute("xmlns:importer","urn:importer");
              writer.writeAttribute("xs:schemaLocation","urn:importer ../cfg/importer.xsd");
                	   
              writer.writeStartElement("Importer-Message");
              writer.writeAttribute ("response", "yes");
              writer.writeStartElement("OpenSession");
              writer.writeAttribute ("sigTimeout", "40");
              Integer iTmp = new Integer (serviceID);
              writer.writeAttribute("serviceID", iTmp.toString());
                	
              writer.writeStartElement("Source");
              writer.writeAttribute ("protocol", "Default");
              writer.writeEndElement();
                	
                
              if (processingInfo == PROCESSING_INFO_LOT)
              {
            	  writer.writeStartElement("processingInfo");
            	  Integer tInt = new Integer (PROCESSING_INFO_LOT);
            	  writer.writeCharacters(tInt.toString());
            	  writer.writeEndElement();
              }
              
              writer.writeStartElement("Associate");
          	
              // Each MapObj with a progId of 0 or more becomes a Service element with id and
              // progID attributes; negative progIds are skipped, so a list holding only negative
              // entries yields an empty Associate element.
              for (int i = 0; i < mapQ.size(); i++) {
    				MapObj map = mapQ.get(i);
    				{
    		     		if (map.getProgId() >= 0)				
    					{
                        	writer.writeStartElement("Service");
                        	iTmp = new Integer (map.getServiceId());
                        	writer.writeAttribute("id", iTmp.toString());
                        	iTmp = new Integer (map.getProgId());
                        	writer.writeAttribute("progID", iTmp.toString());
                        	writer.writeEndElement();
    					}
    				}
              }
              // Closes Associate; writeEndDocument then closes OpenSession, Importer-Message and
              // the envelope.
              writer.writeEndElement();

              writer.writeEndDocument();
              writer.flush(); 
              writer.close();
            				 
              tByte = buffer.toByteArray();
              len    = buffer.size();
              finished = false;
               
              // Same trim as the other senders: len stops just after the last '>' and leadOff on
              // the first '<'.
              while (finished == false)
              {
            	  if ((tByte[len - 1] == '>') || (len == 0))
            	  {
            		  finished = true;
            	  }
            	  else
            	  {
            		  len--;
            	  }
              }
      		
              if (len == 0)
              {
            	  logger.error ("did not find > in createAndSendOpenSessionMessage");
            	  return;
              }

              found    = false;
              leadOff  = 0;
              finished = false;
              
              while (finished == false)
              {
            	  if ((tByte[leadOff] == '<') && (leadOff != len) )
            	  {
            		  finished = true;
            		  found = true;
            	  }
            	  else
            	  {
            		  leadOff++;
            	  }
              }
               
              if (found == false)
              {
            	  logger.error ("did not find < in createAndSendOpenSessionMessage");
            	  return;
              }
               
              
              outputStream.write(tByte, leadOff, len - leadOff);
              // Logs len - leadOff bytes counted from index 0; with leadOff 0, as the writer's
              // output gives, this is exactly the message just sent.
              String tStr = new String (tByte, 0,  len - leadOff);
              logger.debug (tStr);
                    
              buffer.close();
         
        } catch (Exception e)  {
        	
        	logger.error ("XML CreateAndSend Open Session Error --> " + e);
        }
    }
    
    /**
     * Plain OpenSession request for the serviceID field, with no response attribute, no sigTimeout
     * and no Associate list; processingInfo is handled as in createAndSendMpOpenSessionMessage.
     */
    public void createAndSendOpenSessionMessage(final int processingInfo)
    {

    	boolean finished = false;
    	boolean found    = false;
    	int     leadOff  = 0;
    	int     len      = 0;
    	byte[]  tByte    = null;
        try {
      	
              XMLOutputFactory factory =
                  XMLOutputFactory.newInstance();
              ByteArrayOutputStream buffer =
                  new ByteArrayOutputStream();

              XMLStreamWriter writer;
                  
              writer = factory.createXMLStreamWriter(buffer);
                  
              writer.writeStartDocument();
              writer.writeStartElement("HDRadio-Envelope");
              writer.writeAttribute("xmlns:xs","http://www.w3.org/2001/XMLSchema-instance");
              writer.writeAttribute("xmlns:importer","urn:importer");
              writer.writeAttribute("xs:schemaLocation","urn:importer ../cfg/importer.xsd");
                	   
              writer.writeStartElement("Importer-Message");
              writer.writeStartElement("OpenSession");
              Integer iTmp = new Integer (serviceID);
              writer.writeAttribute("serviceID", iTmp.toString());
                	
              writer.writeStartElement("Source");
              writer.writeAttribute ("protocol", "Default");
              writer.writeEndElement();
                	
              if (processingInfo == PROCESSING_INFO_LOT)
              {
            	  writer.writeStartElement("processingInfo");
            	  Integer tInt = new Integer (PROCESSING_INFO_LOT);
            	  writer.writeCharacters(tInt.toString());
            	  writer.writeEndElement();
              }
            				
              writer.writeEndDocument();
              writer.flush(); 
              writer.close();

              tByte    = buffer.toByteArray();
              len      = buffer.size();
              finished = false;
               
              while (finished == false)
              {
            	  if ((tByte[len - 1] == '>') || (len == 0))
            	  {
            		  finished = true;
            	  }
            	  else
            	  {
            		  len--;
            	  }
              }
               
              if (len == 0)
              {
            	  logger.error ("did not find > in createAndSendOpenSessionMessage");
            	  return;
              }
              
              leadOff  = 0;
              found    = false;
              finished = false;
              
              while (finished == false)
              {
            	  if ((tByte[leadOff] == '<') && (leadOff != len) )
            	  {
            		  finished = true;
            		  found = true;
            	  }
            	  else
            	  {
            		  leadOff++;
            	  }
              }
               
                    
              if (found == false)
              {
            	  logger.error ("did not find < in createAndSendOpenSessionMessage");
            	  return;
              }
               
              
              outputStream.write(tByte, leadOff, len - leadOff);
              
              buffer.close();
                  
        } catch (Exception e)  {
        	
        	logger.error ("XML CreateAndSend Open Session Error --> " + e);
        }
    }
    
    
    /**
     * Login sender that takes the credentials as arguments; they shadow the fields, which are
     * neither read nor updated, so tcpDisconnect still logs the name given to tcpConnect. Unlike
     * the no-argument version the bytes are trimmed to the first '<' through the last '>' before
     * writing.
     */
    public void createAndSendLoginMessage(String uName, String pWord)
    {

    	boolean finished = false;
    	boolean found    = false;
    	int leadOff      = 0;
    	int len          = 0;
    	byte[] tByte     = null;
    	
        try {
      	
              XMLOutputFactory factory =
                  XMLOutputFactory.newInstance();
              ByteArrayOutputStream buffer =
                  new ByteArrayOutputStream();

              XMLStreamWriter writer;
                  
              writer = factory.createXMLStreamWriter(buffer);
                  
              writer.writeStartDocument();
              writer.writeStartElement("HDRadio-Envelope");
              writer.writeAttribute("xmlns:xs","http://www.w3.org/2001/XMLSchema-instance");
              writer.writeAttribute("xmlns:importer","urn:importer");
              writer.writeAttribute("xs:schemaLocation","urn:importer ../cfg/importer.xsd");
                	   
              writer.writeStartElement("Importer-Message");
              writer.writeAttribute ("response", "yes");
              writer.writeStartElement("Login");
              writer.writeStartElement("Uid");writer.writeCharacters(uName);writer.writeEndElement();
              writer.writeStartElement("Pwd");writer.writeCharacters(pWord);writer.writeEndElement();
            				
              writer.writeEndDocument();
              writer.flush(); 
              writer.close();

              tByte = buffer.toByteArray();
              len    = buffer.size();
              finished = false;
               
              while (finished == false)
              {
            	  if ((tByte[len - 1] == '>') || (len == 0))
            	  {
            		  finished = true;
            	  }
            	  else
            	  {
            		  len--;
            	  }
              }
               
              if (len == 0)
              {
            	  logger.error ("did not find > in createAndSendLoginMessage");
            	  return;
              }
               
              leadOff  = 0;
              found    = false;
              finished = false;
              
              while (finished == false)
              {
            	  if ((tByte[leadOff] == '<') && (leadOff != len) )
            	  {
            		  finished = true;
            		  found = true;
            	  }
            	  else
            	  {
            		  leadOff++;
            	  }
              }
               
                    
              if (found == false)
              {
            	  logger.error ("did not find < in createAndSendLoginMessage");
            	  return;
              }
               
              

              outputStream.write(tByte, leadOff, len - leadOff);
                    
              buffer.close();
                  
        } catch (Exception e)  {
        	
        	logger.error ("XML LoginIn Error --> " + e);
        }

    }
    
    /**
     * Parses a GetData command carried in tByte (lenInBytes plays no part) and records its values
     * in the fields. expectBW and channelRate come from GetData attributes, and expectBWInt raises
     * maxExpectBWInt when larger, so maxExpectBWInt holds the highest value since the last reset.
     * Fields are updated as they are read, even when the method later returns false.
     */
    public boolean processGetData(final byte[] tByte, int lenInBytes)
    {

		boolean expectBWMessageFound = false;
		boolean lastResultMessageFound = false;
		boolean currentALFNMessageFound = false;
		boolean mpsAudioALFNMessageFound = false;
		boolean spsAudioALFNMessageFound = false;
		boolean dataALFNMessageFound = false;
		boolean channelRateMessageFound = false;
		int offset = 0;
		String tagStr  = new String ("none");
		
		try {
        	final XmlUtil xmlU = new XmlUtil(tByte);
        	XMLStreamReader parser = xmlU.getParser();
 		    if (xmlU.getMessageComplete() == false)
		    {
				logger.error(" incomplete XML Message");
				return (false);
		    }
            
		    if (xmlU.find(parser, "Importer-Message") == false)
		    {
		    	logger.error ("ProcessLoginRsp returning false no Importer-Message");
				return (false);
		    }
            
		    // The Command element name is given in {namespace}local form, the form QName.toString
		    // produces for a namespaced element.
		    if (xmlU.find(parser, "{urn:content}Command") == false)
		    {
		    	logger.error ("processGetData returning false no content");
				return (false);
		    }
            
		    if (xmlU.find(parser,"GetData") == false)
		    {
		    	logger.error ("processGetData returning false GetData");
				return (false);
		    }
		    
		    
		    for (int i = 0; i < parser.getAttributeCount(); i++)
     	    {
 	    	
     	    	if (  (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("expectBW") == 0) 
     	    		&& parser.getAttributeValue (i).trim() != null)
	            {
	            	expectBW      = parser.getAttributeValue (i).trim();
	            	// A non-numeric expectBW throws NumberFormatException after the text was
	            	// already stored in expectBW; the flag stays unset, so after the catch the
	            	// method returns false.
	            	Integer tmp = new Integer (parser.getAttributeValue (i).trim());
	            	expectBWInt = tmp;
	            		                    
	                if (expectBWInt > maxExpectBWInt)
	                {
	                	maxExpectBWInt = expectBWInt;
	                }
     	    		expectBWMessageFound = true;
	            }
 	    	
	            // channelRate is parsed as a float; non-numeric text throws and fails the method
	            // the same way.
	            if (   (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("channelRate") == 0) 
	            	&& parser.getAttributeValue (i).trim() != null)
	            {
	            	channelRate = parser.getAttributeValue (i).trim();
	            	Float fTmp = new Float (parser.getAttributeValue (i).trim());
	            	channelRateFlt = fTmp;
	            	channelRateMessageFound = true;
	            }
 	    	
 	    	
 	    	}
	    	
		    // Newer peers: the two start elements right after GetData are read by name, in either
		    // order, as lastResult and alfn. j counts elements examined, not matches, so any other
		    // element in those two places uses up a slot, and a null name from the end of the
		    // document or a parse error uses one too.
		    if (version > versionWall)
	    	{
			    int j = 2;
				while (j > 0)
				{
					// This local name hides the service-name field, which is left untouched.
					String name = getNextName (parser);
					
					if (name == null)
					{
						j--;
						continue;
					}
				    
			         else if (name.compareToIgnoreCase ("lastResult") == 0)
			         {
			        	 	boolean lastErrorFoundHere = false;
			        	    // lastResult only needs an errorCode attribute to count as found; a
			        	    // non-zero code stops the attribute scan but does not change the
			        	    // return value.
			        	    for (int i = 0; i < parser.getAttributeCount(); i++)
			         	    {	
				                if (   (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("errorCode") == 0)
				                	&& (parser.getAttributeValue (i).trim() != null))
				                {
				                	lastResultMessageFound = true;
	                                if (parser.getAttributeValue (i).trim().compareToIgnoreCase("0") !=0 )
		                               {
		                            	   lastErrorFoundHere = true;
		                            	   break;
		                               }
				                }
				                		                
			         	    }
			         }
			         else if (name.compareToIgnoreCase ("alfn") == 0)
			         {
			        	 	Integer tmp;
			         		
			         		// Each ALFN field is stored whatever its value, but its flag is set
			         		// only when the value is not 0. For example current="0" leaves
			         		// currentALFNMessageFound false, so the method returns false even with
			         		// expectBW, channelRate and lastResult present.
			         		for (int i = 0; i < parser.getAttributeCount(); i++)
					         {	
		     	    	
					             if (   (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("current") == 0)
					                	&& (parser.getAttributeValue (i).trim() != null))
				                {
				                    	
			                    	tmp = new Integer (parser.getAttributeValue (i).trim());
			                    	currentALFN = tmp;
			                    	if (currentALFN != 0)
			                        {
			                    		currentALFNMessageFound = true;
			                        }
				                }
					             if (   (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("data") == 0)
					                	&& (parser.getAttributeValue (i).trim() != null))
				                {
			                    	tmp = new Integer (parser.getAttributeValue (i).trim());
			                    	dataALFN = tmp;
		                		 	if (dataALFN != 0)
		                            {
		                			   dataALFNMessageFound = true;
		                            }
				                }
				                if (   (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("mpsAudio") == 0)
				                	&& (parser.getAttributeValue (i).trim() != null))
				                {
			                    	tmp = new Integer (parser.getAttributeValue (i).trim());
			                    	mpsAudioALFN = tmp;
		                		    if (mpsAudioALFN != 0)
		                            {
		                			   mpsAudioALFNMessageFound = true;
		                            }
				                }
				                if (   (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("spsAudio") == 0)
				                	&& (parser.getAttributeValue (i).trim() != null))
				                {
			                    	tmp = new Integer (parser.getAttributeValue (i).trim());
			                    	spsAudioALFN = tmp;
		                		    if (spsAudioALFN != 0)
		                            {
		                			   spsAudioALFNMessageFound = true;
		                            }
				                }
				            }
			         }
			         j--;
				}
	    	}    
		    else
		    {
			    // Older peers: the same two-element read happens but only lastResult is looked at,
			    // the ALFN fields keep their values, and afterwards every flag except expectBW is
			    // forced true, so success here needs only the expectBW attribute.
			    int j = 2;
				while (j > 0)
				{
					String name = getNextName (parser);
					
					if (name == null)
					{
						j--;
						continue;
					}
				    
			         else if (name.compareToIgnoreCase ("lastResult") == 0)
			         {
			        	 	boolean lastErrorFoundHere = false;
			        	    for (int i = 0; i < parser.getAttributeCount(); i++)
			         	    {	
				                if (   (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("errorCode") == 0)
				                	&& (parser.getAttributeValue (i).trim() != null))
				                {
				                	lastResultMessageFound = true;
	                                if (parser.getAttributeValue (i).trim().compareToIgnoreCase("0") !=0 )
		                               {
		                            	   lastErrorFoundHere = true;
		                            	   break;
		                               }
				                }
				                		                
			         	    }
			         }
			         j--;
				}
		      	lastResultMessageFound = true;		      	
		      	channelRateMessageFound = true;

		      	currentALFNMessageFound = true;
				mpsAudioALFNMessageFound = true;
				spsAudioALFNMessageFound = true;
				dataALFNMessageFound = true;

		    }
			
		}
		catch (Exception e) 
		{
			// An exception is logged and the flags gathered before it still decide the result.
			logger.error ("Process Get Data Error --> " + e);
		}
		
		// Success needs expectBW, lastResult and channelRate, and then all four non-zero ALFN
		// values; the two failure cases are logged separately.
		if (   (expectBWMessageFound  == true)
			&& (lastResultMessageFound == true) 
			&& (channelRateMessageFound == true))
		{
            if (   (currentALFNMessageFound == true)
				&& (mpsAudioALFNMessageFound  == true) 
			    && (spsAudioALFNMessageFound  == true) 
			    && (dataALFNMessageFound  == true))
			{
            	return (true);
			}
            else
            {
            	logger.debug ("getdata without alfn info!!!!!!!");
            	return (false);
            }
		}
		else 
		{
			logger.debug ("Process Get Gata returned false "
					+ " :: expectBWMessage found --> " + expectBWMessageFound 
					+ " :: channelRateMessage found --> " + channelRateMessageFound 
					+ " :: lastResultMessage found --> " + lastResultMessageFound 
				 );
			return (false);
		}
    }
    
    /**
     * Parses an OpenSession response that may have a GetData message joined after it. Returns
     * OPEN_SESSION_FAIL (-1), OPEN_SESSION_PASS (0), or, when trailing data was found, the length
     * of the open-session part, which is also the offset in tByte where the trailing message
     * begins. That length includes the 19-byte closing tag, so it is at least 19 and cannot be
     * confused with 0 or -1.
     */
    public int processOpenSessionRsp(final byte[] tByte, int lenInBytes)
    {
		int len = lenInBytes;

		boolean hdRadioEnvelopeFound = false;
		boolean importerMessageFound = false;
		boolean openSessionRspFound  = false;

		// closing envelope tag; anything after it is a GetData message
		final byte[] getDataStartTag = {
				'<',
				'/',
				'H',
				'D',
				'R',
				'a',
				'd',
				'i',
				'o',
				'-',
				'E',
				'n',
				'v',
				'e',
				'l',
				'o',
				'p',
				'e',
				'>',
		}; 

		int pos =0;
		int envelopeEnd = 0;
		boolean getDataFlag = false;
		
		// Searches the first lenInBytes bytes for the closing envelope tag, one start position at
		// a time; only the first occurrence is used.
		while (pos < len)
		{
			if (tByte[pos] == getDataStartTag[0] 
					&& tByte[pos + 1] == getDataStartTag[1] 
					&& tByte[pos + 2] == getDataStartTag[2] 
					&& tByte[pos + 3] == getDataStartTag[3]
					&& tByte[pos + 4] == getDataStartTag[4]
					&& tByte[pos + 5] == getDataStartTag[5] 
					&& tByte[pos + 6] == getDataStartTag[6] 
					&& tByte[pos + 7] == getDataStartTag[7]
					&& tByte[pos + 8] == getDataStartTag[8]
					&& tByte[pos + 9] == getDataStartTag[9] 
					&& tByte[pos + 10] == getDataStartTag[10] 
					&& tByte[pos + 11] == getDataStartTag[11]
					&& tByte[pos + 12] == getDataStartTag[12]
					&& tByte[pos + 13] == getDataStartTag[13] 
					&& tByte[pos + 14] == getDataStartTag[14] 
					&& tByte[pos + 15] == getDataStartTag[15]
					&& tByte[pos + 16] == getDataStartTag[16]
					&& tByte[pos + 17] == getDataStartTag[17]
					&& tByte[pos + 18] == getDataStartTag[18])
			{
				// More than three bytes after the tag count as a following message, while up to
				// three, such as a line ending, are ignored. For example with lenInBytes 500 and
				// the tag at 200, envelopeEnd is 219 and 222 < 500, so len becomes 219; with the
				// tag at 478, envelopeEnd is 497 and 500 < 500 fails, so no GetData is assumed.
				envelopeEnd = pos + 19;
				if ((envelopeEnd + 3) < len)
				{
					len = envelopeEnd;
					getDataFlag = true;
				}
				break;
			}
			pos++;
		}
		if (getDataFlag == true)
		{
			logger.debug("FOUND GetData message at end of open session");
		}
		else {
			logger.debug("DID NOT FIND GetData message at end of open session");

		}
		// Drops trailing bytes after the last '>' so the parser sees only the XML; after a
		// truncation len already ends on '>' and nothing changes.
		while (tByte[len - 1] != '>') {
			len--;
		}
		
		try {
			final ByteArrayInputStream buffer = new ByteArrayInputStream(tByte, 0, len);
			 XMLInputFactory factory = 
		          XMLInputFactory.newInstance();
			 // DTD and external entity support are switched off on this parser, which reads only
			 // the first len bytes.
			 factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			 factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			 XMLStreamReader parser = factory.createXMLStreamReader (buffer);
			 
			 // Uses this class's own find, with the envelope checked explicitly before
			 // Importer-Message and OpenSessionResponse.
			 if (find (parser, "HDRadio-Envelope") == false)
			    {
			    	logger.info ("processOpenSessionRsp returning false no HDRadio-Envelope");
					return (OPEN_SESSION_FAIL);
			    }
			 else
			 {
				 hdRadioEnvelopeFound = true;
			 }
			 if (find (parser, "Importer-Message") == false)
			    {
			    	logger.info ("processOpenSessionRsp returning false no Importer-Message");
					return (OPEN_SESSION_FAIL);
			    }
			 else
			 {
				importerMessageFound = true;
			 }

			 if (find (parser, "OpenSessionResponse") == false)
			{
			    logger.info ("processOpenSessionRsp returning false no OpenSessionResponse");
				return (OPEN_SESSION_FAIL);
			}
			// openSessionRspFound requires result="ok" on OpenSessionResponse; any other result
			// makes the method fail even though the element exists.
			for (int i = 0; i < parser.getAttributeCount(); i++)
	            {
		    	if ((parser.getAttributeName(i).toString().trim().compareToIgnoreCase("result") == 0) && parser.getAttributeValue (i).trim().compareToIgnoreCase("ok") == 0)
	                {
		    			openSessionRspFound = true;
	                }
	            }                    
		}
		catch (Exception e) 
		{
			logger.error ("Process Open Session Error --> " + e);
			
		}
		if (   (hdRadioEnvelopeFound == true)
			&& (importerMessageFound == true) 
			&& (openSessionRspFound  == true))
		{
			// The trailing-data case takes precedence over the plain pass value.
			if (getDataFlag == true)
			{
				logger.debug ("Process Open Session + GetData");
				return (len);
			}
			else
			{
				logger.debug ("Process Open Session returned true");
				return (OPEN_SESSION_PASS);
			}
		}
		else 
		{
			logger.info ("Process Open Session returned false");
			return (OPEN_SESSION_FAIL);
		}
	}
    /**
     * Sends one GetData response: an XML header describing the payload followed directly by the
     * raw payload bytes. The header is a complete document with Binary and the envelope already
     * closed, and its size attribute gives the payload length, so the receiver knows how many
     * bytes follow the closing envelope tag. gainOrServiceId is written as serviceID for content
     * type data and as audioGain for audio; other types ignore it. Returns true only after a
     * payload was written; the null-payload path sends a header with size 0 but still returns
     * false.
     */
    public boolean createSendGetDataRsp(final byte[] dataByte, String  contentType, int gainOrServiceId)
    {
        byte[] tByte = null;
        int    len   = 0;
        int    i     = 0;
 		int    leadOff = 0;
    	byte[] buf = null;
    	boolean ret = false;
    
    	
    	
      try {
        	XMLOutputFactory factory =
                XMLOutputFactory.newInstance();
            
        	ByteArrayOutputStream buffer =
               new ByteArrayOutputStream();
            XMLStreamWriter writer;
             
                
            writer = factory.createXMLStreamWriter(buffer);
            writer.writeStartDocument();
            
        	writer.writeStartElement("HDRadio-Envelope");
            writer.writeAttribute("xmlns:xs","http://www.w3.org/2001/XMLSchema-instance");
            writer.writeAttribute("xmlns:importer","urn:importer");
            writer.writeAttribute("xs:schemaLocation","urn:importer ../cfg/importer.xsd");
            	  
            writer.writeStartElement("Importer-Message");
            writer.writeStartElement("content:CommandResponse");
            writer.writeAttribute ("xmlns:content","urn:content");
            writer.writeAttribute ("type", contentType);
           	writer.writeAttribute ("replace", "yes");
            // Only data responses name the target service.
            if (contentType.compareToIgnoreCase("data") == 0)
            {
                Integer iTmp = new Integer (gainOrServiceId);
            	writer.writeAttribute("serviceID", iTmp.toString());
            }
                	
            writer.writeStartElement("Binary");
            // format is pcm for audio and id3v2.3 for psd; any other type gets a Binary element
            // with no format attribute.
            if (contentType.compareToIgnoreCase("audio") == 0)
            {
            	writer.writeAttribute("format","pcm");
               
                Integer iTmp = new Integer (gainOrServiceId);
            	writer.writeAttribute("audioGain", iTmp.toString());
            }
            else if (contentType.compareToIgnoreCase("psd") == 0)
            {
            	writer.writeAttribute("format","id3v2.3");
            }              
            if (dataByte != null)
            {
                Integer size = new Integer (dataByte.length);
             	// When FILE_ENABLED, each payload is appended to ..\data\tmp.dat before sending; a
             	// file error throws into the catch and nothing is sent.
             	if (FILE_ENABLED){
               	           	
               	FileOutputStream fos =  new FileOutputStream ("..\\data\\tmp.dat", true);
               	fos.write(dataByte);
               	fos.flush();
               	fos.close();
             	}
            	writer.writeAttribute("size", size.toString());
               
            	// seqNum is post-incremented, so the first response after a reset carries 0, the
            	// next 1, and so on; the null-payload path consumes a number as well.
            	Integer temp = new Integer(seqNum++);
            	writer.writeAttribute ("seqNum", temp.toString());
            	writer.writeAttribute ("offset", "0");
            	writer.writeEndElement();
            	writer.writeEndDocument();
            	writer.flush(); 

           	 	tByte = buffer.toByteArray();
        	 	len   = buffer.size();
            
        	 	boolean finished = false;
        	 	// len is cut back to just after the last '>' so nothing the writer emitted after
        	 	// the closing tag sits between the header and the payload.
        	 	while (finished == false) {
        	 		if ((tByte[len - 1] == '>' ) || (len == 0))
       		{
        	 			finished = true;
       		}
            else
            {
            	len--;
            }
            	}
            
        	 	if (len == 0)
        	 	{
        	 		logger.error ("did not find > in createSendGetDataRsp");
            	return ret;
        	 	}
        	 	   
          	 	// Header and payload are copied into one array so they go out in a single write; a
          	 	// 200-byte header and a 1000-byte payload give a 1200-byte tByte2 with the payload
          	 	// starting at index 200.
          	 	byte[] tByte2 = new byte[len + dataByte.length];
         	 	for (i = 0; i < len; i++){
        	 		tByte2[i] = tByte[i];
        	 	}
         	 	for (i = 0; i < dataByte.length; i++){
        	 		tByte2[len + i] = dataByte[i];
        	 	}
     			
            	leadOff = 0;
            	finished = false;
            	// leadOff lands on the header's first '<', which is index 0 for the writer's
            	// output, so the write normally covers all of tByte2.
            	while (finished == false) {
        	 		
            		if ((tByte2[leadOff] == '<') && (leadOff != len))
       		{
            			finished = true;
       		}
            		else
            		{
            			leadOff++;
            		}
            	}
            
            	if (leadOff == len)
        	 	{
        	 		logger.error ("did not find < in createSendGetDataRsp");
            		return ret;
        	 	}
               
             	outputStream.write(tByte2, leadOff, tByte2.length - leadOff);
                
            	// For psd content the full header-plus-payload buffer overwrites ..\data\tmp.id3
            	// on every call, independent of FILE_ENABLED.
            	if (contentType.compareToIgnoreCase("psd") == 0)
            	{
            		FileOutputStream fos =  new FileOutputStream ("..\\data\\tmp.id3", false);
            		fos.write(tByte2);
            		fos.flush();
            		fos.close();
            	}
                  
            	ret = true;
                 
            }
            else{
            	// Without a payload only the header is sent, with size 0, written from index 0 up
            	// to its last '>'.
            	writer.writeAttribute("size", "0");
            	Integer temp = new Integer(seqNum++);
            	writer.writeAttribute ("seqNum", temp.toString());
            	writer.writeAttribute ("offset", "0");
            	writer.writeEndElement();
            	writer.writeEndDocument();
            	writer.flush(); 
            	
       	 		tByte = buffer.toByteArray();
            	len    = buffer.size();
             
            	boolean finished = false;
            	while (finished == false) {
        	 		if ((tByte[len - 1] == '>' ))
       		{
        	 			finished = true;
       		}
            	else
            	{
            		len--;
            	}
            	}
      
            	outputStream.write(tByte, 0, len);
                    
            	writer.close();
            	buffer.close(); 
            	
            
            }
            
            writer.close();
            buffer.close(); 
               
        } catch (Exception e)  {
        	
      	logger.error ("XML CreateAndSend Get Data Response Error --> contentType --> " + contentType + e);
        }
        return (ret);
    }
    
    /**
     * Same message as the three-argument version, except that data responses also carry
     * includeInSig set to true or false, and the header text is logged before sending.
     */
    public boolean createSendGetDataRsp(final byte[] dataByte
    									, String  contentType
    									, int     gainOrServiceId
    									, boolean includeInSig)
    {
        byte[] tByte = null;
        int    len   = 0;
        int    i     = 0;
 		int    leadOff = 0;
    	byte[] buf = null;
    	boolean ret = false;

    	String tStr;
    	
      try {
        	XMLOutputFactory factory =
                XMLOutputFactory.newInstance();
            
        	ByteArrayOutputStream buffer =
               new ByteArrayOutputStream();
            XMLStreamWriter writer;
             
                
            writer = factory.createXMLStreamWriter(buffer);
            writer.writeStartDocument();
            
        	writer.writeStartElement("HDRadio-Envelope");
            writer.writeAttribute("xmlns:xs","http://www.w3.org/2001/XMLSchema-instance");
            writer.writeAttribute("xmlns:importer","urn:importer");
            writer.writeAttribute("xs:schemaLocation","urn:importer ../cfg/importer.xsd");
            	  
            writer.writeStartElement("Importer-Message");
            writer.writeStartElement("content:CommandResponse");
            writer.writeAttribute ("xmlns:content","urn:content");
            writer.writeAttribute ("type", contentType);
           	writer.writeAttribute ("replace", "yes");
            if (contentType.compareToIgnoreCase("data") == 0)
            {
                Integer iTmp = new Integer (gainOrServiceId);
            	writer.writeAttribute("serviceID", iTmp.toString());
            	if (includeInSig == true)
            	{
            		writer.writeAttribute("includeInSig", "true");
            	}
            	else
				{
            		writer.writeAttribute("includeInSig", "false");
				}
            }
                	
            writer.writeStartElement("Binary");
            if (contentType.compareToIgnoreCase("audio") == 0)
            {
            	writer.writeAttribute("format","pcm");
               
                Integer iTmp = new Integer (gainOrServiceId);
            	writer.writeAttribute("audioGain", iTmp.toString());
            }
            else if (contentType.compareToIgnoreCase("psd") == 0)
            {
            	writer.writeAttribute("format","id3v2.3");
            }              
            if (dataByte != null)
            {
                Integer size = new Integer (dataByte.length);
             	if (FILE_ENABLED){
               	           	
               	FileOutputStream fos =  new FileOutputStream ("..\\data\\tmp.dat", true);
               	fos.write(dataByte);
               	fos.flush();
               	fos.close();
             	}
            	writer.writeAttribute("size", size.toString());
               
            	Integer temp = new Integer(seqNum++);
            	writer.writeAttribute ("seqNum", temp.toString());
            	writer.writeAttribute ("offset", "0");
            	writer.writeEndElement();
            	writer.writeEndDocument();
            	writer.flush(); 

           	 	tByte = buffer.toByteArray();
        	 	len   = buffer.size();
            
        	 	boolean finished = false;
        	 	while (finished == false) {
        	 		if ((tByte[len - 1] == '>' ) || (len == 0))
       		{
        	 			finished = true;
       		}
            else
            {
            	len--;
            }
            	}
            
        	 	if (len == 0)
        	 	{
        	 		logger.error ("did not find > in createSendGetDataRsp");
            	return ret;
        	 	}

        	 	// Logs the header alone, before the payload is appended.
        	 	tStr = new String (tByte, 0, len);
        	 	logger.debug(tStr);
        	 	   
          	 	byte[] tByte2 = new byte[len + dataByte.length];
         	 	for (i = 0; i < len; i++){
        	 		tByte2[i] = tByte[i];
        	 	}
         	 	for (i = 0; i < dataByte.length; i++){
        	 		tByte2[len + i] = dataByte[i];
        	 	}
     			
            	leadOff = 0;
            	finished = false;
            	while (finished == false) {
        	 		
            		if ((tByte2[leadOff] == '<') && (leadOff != len))
       		{
            			finished = true;
       		}
            		else
            		{
            			leadOff++;
            		}
            	}
            
            	if (leadOff == len)
        	 	{
        	 		logger.error ("did not find < in createSendGetDataRsp");
            		return ret;
        	 	}
               
            	outputStream.write(tByte2, leadOff, tByte2.length - leadOff);
                
            	if (contentType.compareToIgnoreCase("psd") == 0)
            	{
            		FileOutputStream fos =  new FileOutputStream ("..\\data\\tmp.id3", false);
            		fos.write(tByte2);
            		fos.flush();
            		fos.close();
            	}
                  
            	ret = true;
                 
            }
            else{
            	writer.writeAttribute("size", "0");
            	Integer temp = new Integer(seqNum++);
            	writer.writeAttribute ("seqNum", temp.toString());
            	writer.writeAttribute ("offset", "0");
            	writer.writeEndElement();
            	writer.writeEndDocument();
            	writer.flush(); 
            	
       	 		tByte = buffer.toByteArray();
            	len    = buffer.size();
             
            	boolean finished = false;
            	while (finished == false) {
        	 		if ((tByte[len - 1] == '>' ))
       		{
        	 			finished = true;
       		}
            	else
            	{
            		len--;
            	}
            	}
      
            	outputStream.write(tByte, 0, len);
            	tStr = new String (tByte, 0, len);
            	logger.debug(tStr);
                    
            	writer.close();
            	buffer.close(); 
            	
            
            }
            
            writer.close();
            buffer.close(); 
               
        } catch (Exception e)  {
        	
      	logger.error ("XML CreateAndSend Get Data Response Error --> contentType --> " + contentType + e);
        }
        return (ret);
    }


}
