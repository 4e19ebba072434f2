/*
 * Swing panel that tests the link to the importer and shows the resulting configuration. Its Test
 * Connect button runs populateMap, which connects over dataTcp, logs in through mpO, reads the
 * audio program list, builds the association data from the importer when the association file is
 * absent, and asks the importer to verify and associate the services. When populateMap returns
 * non-null, the handler prints the configuration properties, the client properties and the
 * association XML into responseArea. mapQ is the same list object as parentApp.mapQ, so clearing
 * or filling it here also changes the application's queue.
 */
package com.renbeRio.msac.jmsaccfgApp;

import com.renbeRio.msac.mapobj.MapObj;
import com.renbeRio.msac.mpobj.MpObj;
import com.renbeRio.msac.tcpclientobj.TcpClientObj;
import com.renbeRio.msac.utilities.GBC;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

import org.apache.log4j.Logger;

public class MsacCfgPanel extends  JPanel
{
	/**
	 * The logger is keyed to MsacCfgApp, so messages from this panel share that logger's name and
	 * configuration.
	 */
	static Logger logger = Logger.getLogger(MsacCfgApp.class);

	public static final long serialVersionUID = 42L;
	Integer itemp  = new Integer(0);
	Float   ftemp  = new Float(0.0f);
	Double  dtemp  = new Double(0.0);
	/**
	 * regFont is applied to responseArea on every button press, replacing the monospaced 11-point
	 * font set in the constructor.
	 */
	Font regFont   = new Font ("Time-Romain" , Font.ITALIC  , 14);
	Font bigFont   = new Font ("Time-Romain" , Font.BOLD | Font.ITALIC  , 16);
	Font subHead   = new Font ("Time-Romain" , Font.ITALIC  , 14);
	JFrame frameParent = null;
	MsacCfgApp parentApp = null;

	GridBagLayout gbl;
	GridBagConstraints   gbc;

	JSeparator sep0 = new JSeparator();
	JSeparator sep1 = new JSeparator();
	JSeparator sep2 = new JSeparator();
	JSeparator sep3 = new JSeparator();
	JSeparator sep4 = new JSeparator();
	JTable     table = null;
	int panelH = 0;
	int panelW = 0;
	int sw     = 0;

	JButton connectButton = new JButton("Test Connect");  // to connect to the Importer
	/**
	 * One connection object is reused on every press. The login, audio-list, verify and exception
	 * paths of populateMap each end with tcpDisconnect on it.
	 */
	TcpClientObj dataTcp = new TcpClientObj(false);
	/**
	 * mpO runs the importer steps over dataTcp in this order: login, audio list, optional map
	 * fill, then verify and associate.
	 */
	MpObj     mpO = new MpObj();

	JComboBox<String> dataServiceNameCBox        = new JComboBox<String>();
	JComboBox<String> audioProgramIdCBox         = new JComboBox<String>();
	JComboBox<String> schedulePolicyCBox         = new JComboBox<String>();
	JComboBox<String> scheduleDynamicRate        = new JComboBox<String>();
	JComboBox<String> scheduleRate               = new JComboBox<String>();
	JComboBox<String> schedulePriority           = new JComboBox<String>();
	JComboBox<String> scheduleRatePercent        = new JComboBox<String>();
	JComboBox<String> scheduleCompleteTime       = new JComboBox<String>();

	JRadioButton      mps     = new JRadioButton("ProgID 0");
	JRadioButton      sps1    = new JRadioButton("ProgID 1");
	JRadioButton      sps2    = new JRadioButton("ProgID 2");
	JRadioButton      sps3    = new JRadioButton("ProgID 3");
	JRadioButton      sps4    = new JRadioButton("ProgID 4");
	JRadioButton      sps5    = new JRadioButton("ProgID 5");
	JRadioButton      sps6    = new JRadioButton("ProgID 6");
	JRadioButton      sps7    = new JRadioButton("ProgID 7");

	/**
	 * Only a reference, assigned from parentApp.mapQ in the constructor. It holds the MapObj
	 * entries that createMpClientXml turns into XML text.
	 */
	public  LinkedList <MapObj> mapQ = null;
	public  JLabel       respWindow     = new JLabel (" Response Window");  // to return info on the tcp connection
	public  JTextArea    responseArea;
	public  JScrollPane  scrollingResponsePane;
//-------------------------------------------------------------------------
	public MsacCfgPanel( final JFrame frameParent, final MsacCfgApp parentApp)
	{   super(new GridLayout(1, 0));
		this.frameParent = frameParent;
		this.parentApp   = parentApp;
		// parentApp must be non-null here because its mapQ is read at once.
		mapQ             = parentApp.mapQ;

		GridBagLayout gbl1 = new GridBagLayout();
		GridBagConstraints gbc1 = new GridBagConstraints();
		// The GridLayout passed to super is replaced here by this GridBagLayout, which the GBC
		// constraints below are built for.
		this.setLayout(gbl1);

		this.add(connectButton,       new GBC(3, 1, 1, 1).setAnchor(GBC.CENTER).setWeight(100.0, 100.0));
		connectButton.setForeground(Color.black);
		connectButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent event)
			{
				// Each press starts from an empty area, so output from earlier presses is not
				// kept. Messages appended inside populateMap appear above the configuration
				// sections.
				responseArea.setText(""); // clear the response area
				responseArea.setFont(regFont);

				// connect to the importer and verify/associate the services, then show the configuration
				if (populateMap(mapQ) == null)
				{  // do nothing for now
				   logger.info("populateMap failed in cfgPanel");
				}
				else
				{
					// Reached whenever populateMap returned non-null. That covers a successful
					// verify and associate, and also a connect reply other than tcpOnStr. Three
					// framed sections follow.
					responseArea.append("################################################");
					responseArea.append("\n");
					responseArea.append("<-----jmsacCfg.properties file START--------->");
					responseArea.append("\n");
					responseArea.append("\n");
					responseArea.append(readCFGPropertiesIntoString());
					responseArea.append("\n");
					responseArea.append("\n");
					responseArea.append("<-----jmsacCfg.properties file END--------->");
					responseArea.append("\n");
					responseArea.append("################################################");
					responseArea.append("\n");

					responseArea.append("\n");
					responseArea.append("################################################");
					responseArea.append("\n");
					responseArea.append("<-----mpClientCfg.properties START--------->");
					responseArea.append("\n");
					responseArea.append(getMpClientCfg());
					responseArea.append("\n");
					responseArea.append("\n");
					responseArea.append("<-----mpClientCfg.properties END--------->");
					responseArea.append("\n");
					responseArea.append("################################################");
					responseArea.append("\n");

					responseArea.append("\n");
					responseArea.append("################################################");
					responseArea.append("\n");
					// getFpAssFileName is called for both the start and end markers.
					// createMpClientXml between them builds the XML from whatever mapQ holds after
					// populateMap.
					responseArea.append("<-----"+ getFpAssFileName() +" START--------->");
					responseArea.append("\n");
					responseArea.append(createMpClientXml());
					responseArea.append("\n");
					responseArea.append("\n");
					responseArea.append("<-----"+ getFpAssFileName() +" END--------->");
					responseArea.append("\n");
					responseArea.append("################################################");
					responseArea.append("\n");
					responseArea.append("\n");
				}

		   } // end actionPerformed
		});

		this.add(sep3,        new GBC(0, 16, 10, 1).setWeight(100.0, 100.0));       // spares
	    this.add(sep4,        	 new GBC(0, 17, 10, 1).setAnchor(GBC.CENTER).setFill(GBC.HORIZONTAL).setWeight(100.0, 100.0));

	    this.respWindow.setForeground(Color.black);
        this.add(respWindow, new GBC(0, 19, 5, 1).setAnchor(GBC.WEST).setWeight(100.0, 100.0));
		// The text area is created after the button's listener is registered. The listener only
		// touches it when pressed, and by then it exists.
		responseArea = new JTextArea(10, 80);
		responseArea.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		responseArea.setFont(new Font("monospaced", Font.PLAIN, 11));
		scrollingResponsePane = new JScrollPane(responseArea, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		this.add(scrollingResponsePane,  new GBC(0, 20, 5, 10).setAnchor(GBC.WEST).setWeight(100.0, 100.0));

		scrollingResponsePane.requestFocusInWindow();

		responseArea.setLineWrap(true);
		responseArea.setWrapStyleWord(true);



	}// end constructor
//--------------------------------------------------------------------------------------------------
	public String readCFGPropertiesIntoString()
	{
	  // Reloads the properties through the parent before formatting them, so the string reflects
	  // what readCFGProperties has just read.
	  parentApp.readCFGProperties();
	  return parentApp.readCFGPropertiesIntoString();
	}
//--------------------------------------------------------------------------------------------------
	public String  getFpAssFileName()
	{   return parentApp.fpAssFileName;
	}
//--------------------------------------------------------------------------------------------------
	public String  createMpClientXml()
	{
		// The XML text is built by MpObj from the current mapQ and the association file name held
		// by parentApp.
		String str = new String(MpObj.createMpClientXML(mapQ, parentApp.fpAssFileName));

		return str;
	}
//--------------------------------------------------------------------------------------------------
	public String getMpClientCfg()
	{  return parentApp.readMpPropertiesIntoString();
	}
//--------------------------------------------------------------------------------------------------
	public String populateMap(LinkedList <MapObj> mapQ)
	{
		// ret starts as the connect reply and is later overwritten by tcpDisconnect's reply. A
		// null return tells the button handler to skip the configuration display.
		String ret = null; // returns the response string of the tcpConnect.
        // Eight flags start false and are handed to processGetAudioProgList to fill. They are
        // dropped when the method returns.
        boolean audioEnabled[] = { false, false, false, false, false, false, false, false}; // local to this method

        try
        {
	        // The importer host name and credentials come from parentApp. A null reply means the
	        // connect attempt failed, and null is returned without a disconnect.
	        ret = dataTcp.tcpConnect(parentApp.importerTcpName, parentApp.username, parentApp.password);
            if (ret == null)
	        {
	          logger.info("tcpConnect failed on connect/disconnect");
	          return null;
	        }
			else
			{
				// Only a reply equal to tcpOnStr, ignoring case, runs the login sequence. Any
				// other non-null reply is returned unchanged by the else branch below.
				if (  ret.compareToIgnoreCase(dataTcp.tcpOnStr) == 0)
				{	// must do the following when the connection comes UP
				    // mapQ is cleared before login so entries from an earlier press do not carry
				    // into this run. Login must succeed before the audio list is requested. Each
				    // failed step disconnects, appends a message and returns null.
				    logger.info("MP data TCP is Connected ");
                    // 1) clear mapQ, 2) logon to importer 3) get audioProgList, 4) associate if file exists, or Properties are waiting for it.
                    //    if exists, set audioEnabled[]entries from audioProgList to true
					mapQ.clear();
					// must do a processMPDataClientLogin before getting the audioList
					if (mpO.processMPDataClientLogin(dataTcp) == true) // logon to the importer over the dataTcp
					{
								// need to get audio list here
					   if (mpO.processGetAudioProgList(dataTcp, audioEnabled))
					   {
					     // If the file named by parentApp.fpAssFileName is absent, the queue is
					     // filled from the importer's current setup and passed to
					     // createMpClientXml, whose returned string is discarded. The queue is
					     // then cleared so the verify step starts from an empty mapQ. If the file
					     // exists, this branch is skipped.
					     File mapFile = new File(parentApp.fpAssFileName);
					     if (!mapFile.exists())
						 {  // fill the mapQ with the current importer information,
							 // then create the xml file from the current importer.
							   mpO.fillMapFromImporter(mapQ, dataTcp);
							   createMpClientXml();
							   mapQ.clear();
						 }
					   // now call processServiceVerifyAndAssoc
						 if (mpO.processServiceVerifyAndAssoc(parentApp.fpAssFileName, mapQ, dataTcp) == true)
						 {
					        logger.debug("verify and associated returned true");
					        responseArea.append("Verify and Associate returned true from Importer");
						    responseArea.append("\n");
						    responseArea.append("\n");
					        // On success the disconnect reply becomes the result, so the handler
					        // shows the configuration only if tcpDisconnect returns non-null. mapQ
					        // is left as the verify step left it, for the XML display.
					        ret = dataTcp.tcpDisconnect(); // do NOT clear Q until process completed
							return ret;
						 }
						 else
						 {  logger.info(" MpClientXML file is NOT supported by current Importer Cfg");
						    ret = dataTcp.tcpDisconnect();    logger.info("MP data TCP is disconnected ");
						    responseArea.append(" MpClientXML file is NOT supported by current Importer Cfg");
						    responseArea.append("\n");
						    responseArea.append("\n");
						    return null;
						 }
					   }
					   else
					   {  logger.error(" error in get audio list");
					      ret = dataTcp.tcpDisconnect();   logger.info("MP data TCP is disconnected ");
						  responseArea.append(" error in the get audio list");
						  responseArea.append("\n");
						  responseArea.append("\n");
					      return null;
					   }
					} // through processMpClientLogin
					else
					{  logger.error(" error in MP client login ");
					   ret = dataTcp.tcpDisconnect();   logger.info("MP data TCP is disconnected ");
					   responseArea.append(" error in Multiport client login to Importer");
						  responseArea.append("\n");
					   responseArea.append("\n");
					   return null;
					}

				 } // end if on
				 else
				 {  // connection did not come up, hand back the response
					// The connection did not report tcpOnStr, so the raw reply is returned.
					// Because it is non-null, the handler still prints the configuration sections.
					return ret;
				 }
			 } // ends else responseStr = NON_null
		  }
          catch(Exception e)
		  {
			 // Any exception in the sequence is logged and the connection is closed. The
			 // disconnect reply is dropped and null is returned.
			 logger.error("populateMap  --> " + e);
			 ret = dataTcp.tcpDisconnect();
			 return null;
		  }
	}// end populateMap

// ----------------------------------------------------------
	public void  validateAll()
	{
		// Climbs from the parent to the top-level container and validates it, so the whole window
		// is laid out again. The panel must already sit in a container; otherwise c is null and
		// the loop condition throws NullPointerException.
		Container c = this.getParent();
		while (c.getParent() != null)
		   c = c.getParent();

		c.validate();
	}
//--------------------------------------------------------------------------------------------
	public void update (Graphics g)
	{   // update the added panels in here
		// After the normal update, the owning frame and then this panel are validated, so
		// frameParent must be non-null.
		super.update(g);
		frameParent.validate();
		this.validate();
	}
//-----------------------------------------------------------
	public void paint (Graphics g)
	{
		super.paint(g);
	}
	/**
	 * Builds an XML request in memory: an HDRadio-Envelope holding an MSAC-Request, whose Msg-Info
	 * element carries msgType "Async Send" plus the given service and file names as attributes.
	 * Returns the document bytes, or null if any writer step throws, because dataOut is assigned
	 * only after the writer is closed.
	 */
	public byte[]  createResponse(String dataServiceName, String imgFileName)
	{  byte dataOut[] = null;
	   try
	   {
	     XMLOutputFactory factory = XMLOutputFactory.newInstance();
	     ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	     XMLStreamWriter writer = factory.createXMLStreamWriter(buffer);

	     writer.writeStartDocument();
	     writer.writeStartElement("HDRadio-Envelope");
	     writer.writeStartElement("MSAC-Request");
	     writer.writeStartElement("Msg-Info");
	     writer.writeAttribute("msgType", "Async Send");
	     writer.writeAttribute("dataServiceName", dataServiceName);
	     writer.writeAttribute("fileName", imgFileName);
	     // The three end calls close Msg-Info, MSAC-Request and HDRadio-Envelope, in that order.
	     writer.writeEndElement();
	     writer.writeEndElement();
	     writer.writeEndElement();
	     writer.writeEndDocument();
	     writer.flush();  writer.close();
	     dataOut = buffer.toByteArray();
	     buffer.close();
	    }
	    catch (Exception e)
		{
	      logger.error("Create Async Send Request error --> " + e);
		}
        return dataOut;
	}
}
