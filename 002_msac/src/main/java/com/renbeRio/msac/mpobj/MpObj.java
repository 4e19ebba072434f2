/*
 * Reads an XML file that maps data services to audio programs and schedule settings, checks those
 * maps against the service list held by a TcpClientObj, drives that client through login, audio
 * program listing and session opening, and writes the maps back out as XML. The parse and write
 * methods share one element layout: HDRadio-Envelope, MSAC-CFG and Associate wrap one Map element
 * per MapObj. The LinkedList of MapObj is the shared state: the parse and fill methods append to
 * it, the verify method completes its entries from the client's service queue, and
 * getProcessingInfo and processDataClientOpenSession read it. MpObj holds no per-instance state,
 * so every method works only on the arguments it is given.
 */
package com.renbeRio.msac.mpobj;

import com.renbeRio.msac.mapobj.MapObj;
import com.renbeRio.msac.scheduleobj.ScheduleObj;
import com.renbeRio.msac.serviceobj.ServiceObj;
import com.renbeRio.msac.tcpclientobj.TcpClientObj;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import org.apache.log4j.Logger;

public class MpObj 
{
	/**
	 * One static logger is shared by all instances. Every method reports failures through it and
	 * also returns false.
	 */
	static Logger logger = Logger.getLogger(MpObj.class);
	public static final long serialVersionUID = 42L;
	
	
	public MpObj()
	{

	}	
	/**
	 * Returns true only if the HDRadio-Envelope, MSAC-CFG and Associate tags all appear somewhere
	 * in the file; nesting and order are not checked. Map elements are appended to mapQ as they
	 * are met, so entries stay in the list even when the method later returns false. A read
	 * failure on the file is thrown to the caller, while any exception during parsing is logged
	 * and turns into false.
	 */
	public boolean processMpClientXML(File file, LinkedList<MapObj> mapQ) throws IOException
    {
		
		Integer tmp = null;
		File fileList = null;
		InputStream is = new FileInputStream(file);
		boolean hdRadioEnvelopeFound = false;
		boolean msacCfgFound = false;
		boolean associateFound = false;
		ScheduleObj schedule = null;
		
		// The whole file is buffered first and parsed from memory. The array is sized from the
		// length reported before reading starts.
		long length = file.length();
	    // Create the byte array to hold the data
	    byte[] bytes = new byte[(int)length];
	    // Read in the bytes
	    int offset = 0;
	    int numRead=0;
	    // A single read may return fewer bytes than asked for, so the loop repeats until the
	    // buffer is full or read returns -1 at end of stream.
	    while (offset < bytes.length && (numRead=is.read(bytes, offset, bytes.length-offset)) >= 0) 
	    {
	    	offset += numRead;
	    }
	    // Ensure all the bytes have been read in
	    if (offset < bytes.length) 
	    {
	    	// This is reached when the stream ends before the reported length is filled, for
	    	// example when the file shrinks during the read.
	    	throw new IOException("Could not completely read file " + file.getName());
	    }
	
	    // Close the input stream
	    is.close();
		
		try
		{
			
			ByteArrayInputStream  buffer = new ByteArrayInputStream(bytes,0,offset);
			
			XMLInputFactory factory = XMLInputFactory.newInstance();
			// With this property set to false, the parser does not resolve external entities
			// declared in the document.
			factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
			XMLStreamReader parser = factory.createXMLStreamReader(buffer);
			// This is a single forward pass. Only start-element events matter, and every other
			// event falls through to the default case.
			while(parser.hasNext())
			{
				int event = parser.next();
				switch (event)
				{
				case XMLStreamConstants.START_ELEMENT:	
					// Names compare case-insensitively. QName.toString prefixes the name with
					// {namespace} when the element has one, so only unqualified names match.
					if(parser.getName().toString().trim().compareToIgnoreCase("HDRadio-Envelope") == 0)
					{
						logger.debug(" file --> " + file.getName() + " has tag --> " + parser.getName().toString().trim());
						hdRadioEnvelopeFound = true;
					}
					else if(parser.getName().toString().compareToIgnoreCase("MSAC-CFG") == 0)
					{
						logger.debug(" file --> " + file.getName() + " has tag --> " + parser.getName().toString().trim());
						msacCfgFound = true;
					}
					else if(parser.getName().toString().compareToIgnoreCase("Associate") == 0)
					{
						logger.debug(" file --> " + file.getName() + " has tag --> " + parser.getName().toString().trim());
						associateFound = true;
					}
					else if(parser.getName().toString().compareToIgnoreCase("Map") == 0)
					{
						// Attributes missing from the element keep whatever values the MapObj
						// constructor gives them. If an attribute is repeated, the last value read
						// is kept.
						MapObj mapO = new MapObj();
						// Attribute names are trimmed and compared without case, and unrecognised
						// attributes are skipped. This is why the lotEnable name written by
						// createMpClientXML still matches LotEnable here.
						for (int i=0;i < parser.getAttributeCount();i++)
						{
							if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("dataServiceName") == 0)
							{
								if(parser.getAttributeValue(i).trim() != null)
								{
									logger.debug("dataServiceName --> " + parser.getAttributeValue(i).trim());
									mapO.setDataServiceName(parser.getAttributeValue(i).trim());
								}
								
							}
							else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("audioServiceName") == 0)
							{
								if(parser.getAttributeValue(i).trim() != null)
								{
									logger.debug("audioServiceName --> " + parser.getAttributeValue(i).trim());
									mapO.setAudioServiceName(parser.getAttributeValue(i).trim());
								}
							}
							else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("LotEnable") == 0)
							{
								if(parser.getAttributeValue(i).trim() != null)
								{
									// Any value other than TRUE or FALSE leaves the LOT flag as it
									// was.
									if(parser.getAttributeValue(i).trim().compareToIgnoreCase("TRUE")==0)
									{
										logger.debug("LotEnable --> true");										
										mapO.setLotEnable(true);
									}
									else if(parser.getAttributeValue(i).trim().compareToIgnoreCase("FALSE")==0)
									{
										logger.debug("LotEnable --> false");										
										mapO.setLotEnable(false);
									}
									
								}
							}																	
							else if(parser.getAttributeName(i).toString().trim().compareToIgnoreCase("programId") == 0)
							{
								if (parser.getAttributeValue(i).trim() != null)
								{
									logger.debug("programId --> "+parser.getAttributeValue(i).trim());
									// A non-numeric value makes the Integer constructor throw
									// NumberFormatException. The outer catch then returns false
									// for the whole file, and maps parsed before it remain in
									// mapQ.
									Integer iTmp = new Integer(parser.getAttributeValue(i).trim());
									mapO.setProgId(iTmp);
								}
							}
							else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("schedulePolicy") == 0)
							{
								if (parser.getAttributeValue(i).trim() != null)
								{
									// Only FIFO, RR and SPG are accepted. Any other text leaves
									// the policy unchanged.
									if(parser.getAttributeValue(i).trim().compareToIgnoreCase("FIFO")==0)
									{
										logger.debug("schedule policy --> "+parser.getAttributeValue(i).trim());
										mapO.getSchedule().setSchedulePolicy(ScheduleObj.SCHEDULE_POLICY_FIFO);
									}
									else if(parser.getAttributeValue(i).trim().compareToIgnoreCase("RR")==0)
									{
										logger.debug("schedule policy --> "+parser.getAttributeValue(i).trim());
										mapO.getSchedule().setSchedulePolicy(ScheduleObj.SCHEDULE_POLICY_RR);
									}
									else if(parser.getAttributeValue(i).trim().compareToIgnoreCase("SPG")==0)
									{
										logger.debug("schedule policy --> "+parser.getAttributeValue(i).trim());
										mapO.getSchedule().setSchedulePolicy(ScheduleObj.SCHEDULE_POLICY_SPG);
									}
								}								
							}
							else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("schedulePriority") == 0)
							{
								if(parser.getAttributeValue(i).trim() != null)
								{
									// Only HIGH, MED and LOW are accepted. Any other value keeps
									// the existing priority.
									if(parser.getAttributeValue(i).trim().compareToIgnoreCase("HIGH")==0)
									{
										logger.debug("schedule priority --> "+parser.getAttributeValue(i).trim());
										mapO.getSchedule().setSchedulePriority(ScheduleObj.SCHEDULE_PRIORITY_HIGH);
									}
									else if(parser.getAttributeValue(i).trim().compareToIgnoreCase("MED")==0)
									{
										logger.debug("schedule priority --> "+parser.getAttributeValue(i).trim());
										mapO.getSchedule().setSchedulePriority(ScheduleObj.SCHEDULE_PRIORITY_MED);
									}
									else if(parser.getAttributeValue(i).trim().compareToIgnoreCase("LOW")==0)
									{
										logger.debug("schedule priority --> "+parser.getAttributeValue(i).trim());
										mapO.getSchedule().setSchedulePriority(ScheduleObj.SCHEDULE_PRIORITY_LOW);
									}
								}
							}
							else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("scheduleDynamicRate") == 0)
							{
								if(parser.getAttributeValue(i).trim() != null)
								{
									// Only ON and OFF change the dynamic-rate flag. Any other
									// value leaves it unchanged.
									if(parser.getAttributeValue(i).trim().compareToIgnoreCase("ON")==0)
									{
										logger.debug("schedule dynamic rate --> "+parser.getAttributeValue(i).trim());
										mapO.getSchedule().setScheduleDynamicRate(true);
									}
									else if(parser.getAttributeValue(i).trim().compareToIgnoreCase("OFF")==0)
									{
										logger.debug("schedule dynamic rate --> "+parser.getAttributeValue(i).trim());
										mapO.getSchedule().setScheduleDynamicRate(false);
									}
								}
							}
							else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("scheduleRate") == 0)
							{
								if(parser.getAttributeValue(i).trim() != null)
								{
									// The rate, rate percent and complete time all go through the
									// Integer constructor, so non-numeric text fails the whole
									// parse the same way programId does.
									Integer iTmp = new Integer(parser.getAttributeValue(i).trim());
									mapO.getSchedule().setScheduleRate(iTmp);
									logger.debug("schedule rate --> "+parser.getAttributeValue(i).trim());
								}
							}
							else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("scheduleRatePercent") == 0)
							{
								if(parser.getAttributeValue(i).trim() != null)
								{
									Integer iTmp = new Integer(parser.getAttributeValue(i).trim());
									mapO.getSchedule().setScheduleRatePercent(iTmp);
									logger.debug("schedule rate percent --> "+parser.getAttributeValue(i).trim());
								}
							}
							else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("scheduleCompleteTime") == 0)
							{
								if(parser.getAttributeValue(i).trim() != null)
								{
									Integer iTmp = new Integer(parser.getAttributeValue(i).trim());
									mapO.getSchedule().setScheduleCompleteTime(iTmp);
									logger.debug("schedule complete time --> "+mapO.getSchedule().getScheduleCompleteTime());
								}
							}
							else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("includeInSigTimeoutMinutes") == 0)
							{
								// createMpClientXML does not write this value, so it is lost when
								// the maps are written out and read back.
								if(parser.getAttributeValue(i).trim() != null)
								{
									Integer iTmp = new Integer(parser.getAttributeValue(i).trim());
									mapO.setIncludeInSigTimeout(iTmp);
									logger.debug("include In Sig Timeout In Minute --> "+mapO.getIncludeInSigTimeout());
								}
							}
							
						}
						// add map object to mapQ
						mapQ.add(mapO);
					}
					break;
					default:
						break;
				}
				
			}
		}
        catch (Exception e)
        {
                logger.error("Process MP Client XML Error --> "+e);
                return false;
        }
		// The tag check runs only after the whole document parsed without an exception.
		if(associateFound == false || msacCfgFound == false || hdRadioEnvelopeFound == false)
		{
			logger.info("high level tags are not correct in processMpClient");
			return false;
		}
		//else all high level tags are found
		else
		{
			return true;
		}
    }
	//Fill Map Branch.
	public boolean fillMapFromImporter(LinkedList<MapObj> mapQ, TcpClientObj dataTcp)
	{
		// Appends one MapObj for each service whose type equals "data" in any case, copying its
		// name, service id, genre id and mime type. Audio fields and schedule settings are left at
		// their defaults, and mapQ is not cleared first. The method always returns true.
		MapObj mapO = null;
		ServiceObj srv = null;
		
		int numServices = dataTcp.getServiceQ().size();
		//Create a Map Object for every data service of the Importer.
		for (int j=0; j<numServices; j++)
		{
		
			srv = dataTcp.getServiceQ().get(j);
			if(srv.getType().compareToIgnoreCase("data") == 0)
			{
				mapO = new MapObj();
				mapO.setDataServiceName(srv.getName());
				mapO.setServiceId(srv.getServiceId());
				mapO.setGenreId(srv.getGenreId());
				mapO.setMimeType(srv.getMimeType());
				mapO.setObjectType();//set processing type for each sig obj type!
				mapQ.add(mapO);
			}
		}
		return true;
	}
	//Service Verification Branch.
	public boolean processServiceVerifyAndAssoc(String fpFileName, LinkedList<MapObj> mapQ, TcpClientObj dataTcp)
	{
		//start xml file processing code
		File mapFile = new File(fpFileName);
		
		// Parses the file into mapQ and links each map to the client's services. It returns false
		// unless every map found a data service and every data service found a map. Entries
		// already in mapQ before the call are checked along with the new ones.
		if (!mapFile.exists() )// basic existence test
		{
			logger.error("file --> " +fpFileName+ " does not exist");
			return false;
		}
		
		try
		{
			// processMpClientXML throws IOException when the file cannot be fully read; the catch
			// below turns that into false.
			if(processMpClientXML(mapFile, mapQ) != true)
			{
				logger.error("error reading full path file name of MpClient XML "+fpFileName);
				return false;
			}
		}
		catch(Exception e)
		{
			logger.error("could not open the file --> "+fpFileName);
			return false;
		}

		int numMaps = mapQ.size();
		int numServices = dataTcp.getServiceQ().size();
		MapObj mapO = null;
		ServiceObj srv = null;
		try
		{
			// First, for each map, the data service with the same name (ignoring case) supplies
			// its service id, genre id and mime type.
			for (int i=0;i<numMaps;i++)
			{
				mapO = mapQ.get(i);
				for (int j=0;j<numServices;j++)
				{
					srv = dataTcp.getServiceQ().get(j);
					if(srv.getType().compareToIgnoreCase("data") == 0)
					{
						if(mapO.getDataServiceName() != null)
						{
							if(srv.getName().compareToIgnoreCase(mapO.getDataServiceName())==0)
							{
								mapO.setServiceId(srv.getServiceId());
								// Setting j to numServices ends the inner loop after this pass,
								// since j++ then fails the bound; the remaining setters in this
								// block still run. Only the first matching service is used.
								j = numServices;
								mapO.setGenreId(srv.getGenreId());
								mapO.setMimeType(srv.getMimeType());
								mapO.setObjectType();//set processing type for each sig obj type!
							}
						}
					}
				}
	
				// Audio linking uses the program id. A program id of -1 clears the audio name at
				// the first audio service found. If no audio services exist, the name is left as
				// parsed. If no audio service matches a set program id, the parsed name is kept as
				// well.
				for(int j=0;j<numServices;j++)
				{
					srv = dataTcp.getServiceQ().get(j);
					if(srv.getType().compareToIgnoreCase("audio") == 0)
					{
						if(mapO.getProgId() == -1)
						{
							logger.debug("no audio MATCH for " + mapO.getAudioServiceName());
							mapO.setAudioServiceName(null);
							break;
						}
						else
						{
							if(srv.getProgId() == mapO.getProgId())
							{
								mapO.setAudioServiceName(srv.getName());
								
								logger.debug("audio MATCH for progId " + srv.getProgId() + " audio Srv Name " + srv.getName());
								break;
							}
						}
					}
				}//for numservices
			}//for mapobjs
			
			
			//test to see that service Id was set for every service.
			for (int i=0;i<numMaps;i++)
			{
				mapO = mapQ.get(i);
				// A service id still at -1 means the first loop found no data service with this
				// name. A map with a null data service name always ends up here.
				if(mapO.getServiceId() == -1)
				{
					if (mapO.getDataServiceName() != null)
						logger.error(mapO.getDataServiceName() + " NOT in Importer Config");
					
					logger.error("MSAC / Importer Configuration Problem ");
					return false;
				}
			}
			
			
			// Verify that every data service of the Importer is configured in MSAC.
			for (int j=0;j<numServices;j++)
			{

				// This is the reverse check: each data service in the queue must be named by at
				// least one map. For example, two maps against three data services fails on the
				// unnamed one.
				srv = dataTcp.getServiceQ().get(j);
				if(srv.getType().compareToIgnoreCase("data") == 0)
				{
					boolean match = false;
					for (int i=0;i<numMaps;i++)
					{
						mapO = mapQ.get(i);
						if(mapO.getDataServiceName() != null)
						{
							if(srv.getName().compareToIgnoreCase(mapO.getDataServiceName())==0)
							{
								match = true;
								// Setting i to numMaps stops the search after the first match.
								i = numMaps;
							}
						}
					}
					if(!match)
					{
						logger.error("MSAC / Importer Configuration Problem " + srv.getName() + " NOT in MSAC Config");
						return false;
					}
					
				}
				
			}
		}
		catch(Exception e)
		{
			logger.error("Exception in validating MSAC / Importer Configurations "+e.toString());
		    return false;			
		}
	
		//all is well in service ID, Genre, and Mime Type.
		return true;
	}//end service verify and assoc.
	//Get AudioProgList Branch
	 public boolean processGetAudioProgList(TcpClientObj dataTcp, boolean[] audioEnabled)
	 {
		//versions up to the version wall do not list audio, so manual program num assignment is done there
	 	
		if(dataTcp.getVersion()>dataTcp.getVersionWall())
		{
			// Clients newer than the version wall are asked for their audio programs over the
			// socket. Older ones get four fixed audio services added in the else branch.
			try
			 {			
				dataTcp.createAndSendGetAudioProgramListMessage();
				InputStream inData = dataTcp.socketPtr.getInputStream();
				byte[] tByte = new byte[10000];
				int lenInBytes = 0;
				// Polls up to 20 times with a 50 ms sleep between empty checks, so it waits about
				// 20 × 50 = 1000 ms in total. On timeout lenInBytes stays 0 and the check after
				// the loop returns false.
				int count = 0;//poll the socket up to 20 times
				String tStr = null;
				while(true)
				{
					count++;
					if (count > 20) //Worry about count*50msecs latency.
						break;
					
					if(inData.available()>0)
					{
						// Only one read is made, of up to 10000 bytes. A response split across
						// several TCP segments is handed to the parser as just its first chunk.
						lenInBytes = inData.read(tByte);
						if (lenInBytes > 0)
						{
							tStr = new String(tByte,0,lenInBytes);
							break;
						}
						else 
							return false;
					}
					else
					{
						Thread.sleep(50);
						continue;
					}
					
				}//while waiting for GetAudioListRsp
				//check for error on read
				if (lenInBytes <= 0)
					return false;
	
				int numSer = 0;
				ServiceObj service = null;
				logger.debug(" Get Audio Program List Rsp--> "+tStr);
				
				// The client parses the response into its service queue. numServices is then read
				// back and used as the index bound for that queue.
				if(dataTcp.processAudioProgramListRsp(tByte, lenInBytes) == true)						
				{
					numSer = dataTcp.numServices;
					logger.debug("From GetAudioProgramList");
	
					for (int i=0;i<numSer;i++)
					{
						service = dataTcp.getServiceQ().get(i);
						if(service.getType().compareToIgnoreCase("audio") == 0)
						{											
							logger.debug(" Service " + i + " name " +service.getName()  + " progId " + service.getProgId() + " spId " + service.getSpId());
							// audioEnabled is indexed by program id, so the caller's array must be
							// longer than MAP_SPS7_PROG_ID. A negative id would throw, and the
							// generic catch would turn that into false.
							if (service.getProgId() <= MapObj.MAP_SPS7_PROG_ID)
								audioEnabled[service.getProgId()] = true;
						}
						else if(service.getType().compareToIgnoreCase("data") == 0)
						{
							logger.debug(" Service " + i + " name " + service.getName() + " id " + service.getServiceId());
						}		
					}
				}
				else	
				{
					return false;
				}
			}
			catch(IOException ioe )
			{
				logger.info("IOException " + ioe);
				return false;
			}catch(Exception e)
			{
				logger.error("processGetAudioProgList error " + e);
				return false;
			}
		}
		else
		{
			//manually assign audio program list.
			try
			{
				// This adds MPS and SPS1 to SPS3 as audio services, each with sp id SELF. It sets
				// audioEnabled[0] to [3] and raises both service counters once per entry, so the
				// counters track the queue.
				ServiceObj service = null;
				//0 mps self aud
				service = new ServiceObj();
				service.setProgId(MapObj.MAP_MPS_PROG_ID);
				service.setName("MPS");
				service.setSpId("SELF");
				audioEnabled[0] = true;
				service.setType("audio");
				dataTcp.getServiceQ().add(service);
				dataTcp.numAudioServices++;
				dataTcp.numServices++;
		
				if(service.getType().compareToIgnoreCase("audio") == 0)
				{											
					logger.debug(" Audio Service  name " +service.getName() 
							+ " progId " + service.getProgId()
							+ " spId " + service.getSpId());
				}
		
				//1 sps1 aud
				service = new ServiceObj();
				service.setProgId(MapObj.MAP_SPS1_PROG_ID);
				service.setName("SPS1");
				service.setSpId("SELF");
				audioEnabled[1] = true;
				service.setType("audio");
				dataTcp.getServiceQ().add(service);
				dataTcp.numAudioServices++;
				dataTcp.numServices++;
				
				if(service.getType().compareToIgnoreCase("audio") == 0)
				{											
					logger.debug(" Audio Service  name " +service.getName() 
							+ " progId " + service.getProgId()
							+ " spId " + service.getSpId());
				}
				//2 sps2 aud
				service = new ServiceObj();
				service.setProgId(MapObj.MAP_SPS2_PROG_ID);
				service.setName("SPS2");
				service.setSpId("SELF");
				audioEnabled[2] = true;
				service.setType("audio");
				dataTcp.getServiceQ().add(service);
				dataTcp.numAudioServices++;
				dataTcp.numServices++;
			
				
				if(service.getType().compareToIgnoreCase("audio") == 0)
				{											
					logger.debug(" Audio Service  name " +service.getName() 
							+ " progId " + service.getProgId()
							+ " spId " + service.getSpId());
				}
				
				//3 sps3 aud
				service = new ServiceObj();
				service.setProgId(MapObj.MAP_SPS3_PROG_ID);
				service.setName("SPS3");
				service.setSpId("SELF");
				audioEnabled[3] = true;
				service.setType("audio");
				dataTcp.getServiceQ().add(service);
				dataTcp.numAudioServices++;
				dataTcp.numServices++;
				
				if(service.getType().compareToIgnoreCase("audio") == 0)
				{											
					logger.debug(" Audio Service  name " +service.getName() 
							+ " progId " + service.getProgId()
							+ " spId " + service.getSpId());
				}
			}
			catch(Exception e)
			{
				logger.error("not getting audio list error " + e);
				return false;
			}
		}//end if(dataTcp.getVersion()>dataTcp.getVersionWall()) else
	// Both branches reach here only without error, and the caller's audioEnabled array has been
	// updated.
	return true;
	 }//end audio list
	//Login Branch
	 public boolean processMPDataClientLogin(TcpClientObj dataTcp)
	 {
	 // Nothing is sent before reading; the login response is expected to arrive on its own on the
	 // socket. Reading uses the same 20 × 50 ms polling and single read as the audio list request.
	 try
	 {
		// login here
		InputStream inData = dataTcp.socketPtr.getInputStream();
		byte[] tByte = new byte[10000];
		String tStr = null;
		int lenInBytes = 0;
		int count = 0;//poll the socket up to 20 times
		while(true)
		{
			count++;
			if (count > 20) //Worry about count*50msecs timeout.
				break;
			
			if(inData.available()>0)
			{
				lenInBytes = inData.read(tByte);
				if (lenInBytes > 0)
				{
					tStr = new String(tByte,0,lenInBytes);
					break;
				}
				else 
					return false;
			}
			else
			{
				Thread.sleep(50);
				continue;
			}
			
		}//while waiting to get loginrsp
		//check for error on read
		if (lenInBytes <= 0)
			return false;
		
		int numSer = 0;
		ServiceObj service = null;
		logger.debug("login response --> " + tStr + " len --> " + lenInBytes);
		// processLoginRsp fills the client's service list. On success, every listed service is
		// logged.
		if(dataTcp.processLoginRsp(tByte, lenInBytes) == true)
		{
			numSer = dataTcp.numServices;
			for (int i=0;i<numSer;i++)
			{
				service = dataTcp.getServiceQ().get(i);
											
				logger.debug(" Service " + i 
					+ " name " +service.getName() 
					+ " serviceId " + service.getServiceId()
					+ " type      " + service.getType());			
			}
			
			// Any service count above zero moves the client into the TCP_LOGIN state. Zero
			// services is treated as a failed login.
			if(numSer > 0)
			{
				logger.debug("login rsp did showed more than 1 service");
				dataTcp.tcpOpen=TcpClientObj.TCP_LOGIN;
				return true;
			}
			else //no services listed
			{
				logger.error("error, only one service on multiport, this is wrong");
				return false;
			}
			
		}
		else //error calling processloginrsp
			return false;
		
	 }
	 catch(IOException ioe )
	 {
	 	logger.info("IOException " + ioe);
	 	return false;
	 }catch(Exception e)
	 {
	 	logger.error("processMPDataClientLogin error " + e);
	 	return false;
	 }

	}//end processMPDataClientLogin
	//get processing info
	 public int getProcessingInfo(LinkedList<MapObj> mapQ, TcpClientObj dataTcp)
	 {
		// First forces the LOT flag on for any map whose mime type contains the sync or async
		// object-type string. Then it returns PROCESSING_INFO_LOT if any map has the flag set.
		// Every map needs a non-null mime type here, such as one copied in by fillMapFromImporter
		// or the verify method. For example, with three maps where only the second contains the
		// sync string, the second loop returns LOT at i = 1.
		int numMaps = mapQ.size();
		MapObj mapO = null;
		//set lot for all signature types that require
		for (int i=0;i<numMaps;i++)
		{
			mapO = mapQ.get(i);
			// lastIndexOf returns -1 only when the substring is absent, so this is a plain
			// contains test.
			if(mapO.getMimeType().lastIndexOf(MapObj.MAP_OBJECT_TYPE_SYNC_STR) != -1)
			{
					mapO.setLotEnable(true);
			}
			else if(mapO.getMimeType().lastIndexOf(MapObj.MAP_OBJECT_TYPE_ASYNC_STR)!= -1)
			{
					mapO.setLotEnable(true);
			}
		}
		
		for (int i=0;i<numMaps;i++)
		{
			mapO = mapQ.get(i);
			//return LOT, if any objects need LOT processing.
			if(mapO.getLotEnable() == true)
			{
				logger.info("SETTING PROCESSING INFO TO LOT");	
				return TcpClientObj.PROCESSING_INFO_LOT;
			}
		}
		
		logger.info(" LOT PROCESSING NOT SET FOR THIS MSAC INSTANCE ");
		return TcpClientObj.PROCESSING_INFO_NULL;
	 }
	//Open Session Branch
	 public boolean processDataClientOpenSession(TcpClientObj dataTcp, LinkedList<MapObj> mapQ, int processingInfo)
	 {
		//start open session
		try
		{
			// The processing info from getProcessingInfo and the map list go out together in the
			// open-session request.
			dataTcp.createAndSendMpOpenSessionMessage(processingInfo, mapQ);
			InputStream inData = dataTcp.socketPtr.getInputStream();
			byte[] tByte = new byte[10000];
			String tStr = null;		
			// Unlike the login and audio-list steps, this is one blocking read with no polling or
			// timeout of its own.
			int lenInBytes = inData.read(tByte);
			if(lenInBytes <= 0)
				return false;
			
			tStr = new String(tByte,0,lenInBytes);
			logger.debug("openSession Rsp --> " + tStr);			
			// The result has three cases: OPEN_SESSION_PASS, OPEN_SESSION_FAIL, or a header length
			// meaning more data follows in the same buffer.
			int openSessionRet = dataTcp.processOpenSessionRsp(tByte, lenInBytes);
			if(openSessionRet == TcpClientObj.OPEN_SESSION_PASS)
			{
				dataTcp.tcpOpen = TcpClientObj.TCP_SESSION;
				logger.debug("Open Session PASS");				
				return true;
			}
			else if(openSessionRet != TcpClientObj.OPEN_SESSION_FAIL) // openSessionRet holds the size of the open session header.
			{
				dataTcp.tcpOpen = TcpClientObj.TCP_SESSION; //openSession passed, going into connect state.
				logger.debug("Open Session Get data ");
				//pass the additional data to processGetData.
				byte[] tB2 = new byte[lenInBytes - openSessionRet]; //the amount of data after the open session header.
				//start at the size of the open session header to include the rest of the data.
				for (int i=0; i < (lenInBytes - openSessionRet); i++)
				{
					// Copies the bytes after the header into their own array. For example, with
					// 120 bytes read and a 40-byte header, tB2 holds 80 bytes taken from tByte[40]
					// through tByte[119].
					tB2[i] = tByte[openSessionRet+i];
				}
				// Once the trailing data has been handled, a data response is sent back, and the
				// session counts as open just as in the pass case.
				dataTcp.processGetData(tB2, tB2.length);
				//send result to make up for not getting a result from getData as you would in Client.				
				dataTcp.createSendGetDataRsp(null, "data", dataTcp.serviceID, true);
				return true;
			}
			else 
			{
				logger.error("Open Session Error");
				return false;
			}
		}
		catch(IOException ioe )
		{
			logger.info("IOException " + ioe);
			return false;
		}catch(Exception e)
		{
			logger.error("processDataClientOpenSession error " + e);
			return false;
		}//end open session
		
	}

		// write the MP file
	public static byte[] createMpClientXML(LinkedList<MapObj> mapQ, String fpAssFileName)
	{
		// Builds the document in memory and also writes it to fpAssFileName. It returns the bytes,
		// or null if an exception comes before toByteArray. If only the file write fails, the
		// bytes are still returned, because dataOut is already assigned.
		byte[] dataOut = null;
		try
		{
			// Create factory
			XMLOutputFactory factory = XMLOutputFactory.newInstance();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			XMLStreamWriter xmlWriter = factory.createXMLStreamWriter(buffer);
		
			// Create a new document
			xmlWriter.writeStartDocument();
			// The newline characters only lay the output out one element per line. The parser
			// ignores them, since it reacts only to start elements.
			xmlWriter.writeCharacters("\n");

			// Write the root element
			xmlWriter.writeStartElement("HDRadio-Envelope");
			xmlWriter.writeCharacters("\n");

			xmlWriter.writeStartElement("MSAC-CFG");
			xmlWriter.writeCharacters("\n");

			// Associate stays open while the Map children are written. It is closed by the first
			// of the three end-element calls at the bottom.
			xmlWriter.writeStartElement("Associate");
		
			int mapQSize = mapQ.size();
			if (mapQSize > 0)
			{
						// write one Map element per list entry
				for (int i = 0;i < mapQSize;i++)
				{
					MapObj mapO =  mapQ.get(i);
					xmlWriter.writeCharacters("\n");

					xmlWriter.writeStartElement("Map");


					xmlWriter.writeAttribute("dataServiceName", mapO.getDataServiceName());

					// programId is written alongside any audio name. Without an audio name, it is
					// written only when the id is not -1. After verification, a map with id -1 has
					// its audio name cleared, so it gets neither attribute.
					if (mapO.getAudioServiceName() != null)
					{
						xmlWriter.writeAttribute("audioServiceName", mapO.getAudioServiceName());
						xmlWriter.writeAttribute("programId", (new Integer (mapO.getProgId())).toString());
					}
					else
					{
						if (mapO.getProgId() != -1)
						{
							xmlWriter.writeAttribute("programId", (new Integer (mapO.getProgId())).toString());
						}
					}

								// LOT is enabled explicitly or for object types 1 and 2
					if (mapO.getLotEnable())
					{
						// LOT is written as TRUE if the flag is set or the object type is sync or
						// async; otherwise it is FALSE. This attribute is always present.
						xmlWriter.writeAttribute("lotEnable", "TRUE");
					}	
					else if (mapO.getObjectType() == MapObj.MAP_OBJECT_TYPE_SYNC)
					{
						xmlWriter.writeAttribute("lotEnable", "TRUE");
					}
					else if (mapO.getObjectType() == MapObj.MAP_OBJECT_TYPE_ASYNC)
					{
						xmlWriter.writeAttribute("lotEnable", "TRUE");
					}
					else
					{
						xmlWriter.writeAttribute("lotEnable", "FALSE");
					}
		
								// find out if the schedule is default or not
					if (mapO.getSchedule().getSchedulePolicy() != ScheduleObj.SCHEDULE_POLICY_NOT_SET)
					{
						if (mapO.getSchedule().getSchedulePolicy() == ScheduleObj.SCHEDULE_POLICY_RR)
						{
							xmlWriter.writeAttribute("schedulePolicy", "RR");
						}
						else if (mapO.getSchedule().getSchedulePolicy() == ScheduleObj.SCHEDULE_POLICY_FIFO)
						{
							xmlWriter.writeAttribute("schedulePolicy", "FIFO");
						}
						else if (mapO.getSchedule().getSchedulePolicy() == ScheduleObj.SCHEDULE_POLICY_SPG)
						{
							xmlWriter.writeAttribute("schedulePolicy", "SPG");
						}
					}
					if (mapO.getSchedule().getSchedulePriority() != ScheduleObj.SCHEDULE_PRIORITY_NOT_SET)
					{
						if (mapO.getSchedule().getSchedulePriority() == ScheduleObj.SCHEDULE_PRIORITY_LOW)
						{
							xmlWriter.writeAttribute("schedulePriority", "LOW");
						}
						else if (mapO.getSchedule().getSchedulePriority() == ScheduleObj.SCHEDULE_PRIORITY_MED)
						{
							xmlWriter.writeAttribute("schedulePriority", "MED");
						}
						else if (mapO.getSchedule().getSchedulePriority() == ScheduleObj.SCHEDULE_PRIORITY_HIGH)
						{
							xmlWriter.writeAttribute("schedulePriority", "HIGH");
						}

					}
					// Dynamic rate, rate, rate percent and complete time are always written, even
					// when they still hold defaults.
					if (mapO.getSchedule().getScheduleDynamicRate())
					{
						xmlWriter.writeAttribute("scheduleDynamicRate", "ON");
					}
					else
					{
						xmlWriter.writeAttribute("scheduleDynamicRate", "OFF");
					}
								// write out the rate
					xmlWriter.writeAttribute("scheduleRate", (new Integer(mapO.getSchedule().getScheduleRate())).toString());
					xmlWriter.writeAttribute("scheduleRatePercent", (new Integer(mapO.getSchedule().getScheduleRatePercent())).toString());
					xmlWriter.writeAttribute("scheduleCompleteTime", (new Integer(mapO.getSchedule().getScheduleCompleteTime())).toString());
					logger.debug("complete time --> " + mapO.getSchedule().getScheduleCompleteTime());
					xmlWriter.writeEndElement();
					xmlWriter.writeCharacters("\n");
				}
			}

			// Close element 
			xmlWriter.writeEndElement();
			// The three end-element calls close Associate, MSAC-CFG and HDRadio-Envelope in
			// reverse order of opening. This gives processMpClientXML all three tags it requires.
			xmlWriter.writeCharacters("\n");


			// Close element 
			xmlWriter.writeEndElement();
			xmlWriter.writeCharacters("\n");

			// Close element 
			xmlWriter.writeEndElement();
			xmlWriter.writeCharacters("\n");

			// Close document 
			xmlWriter.writeEndDocument();
			xmlWriter.flush();
			xmlWriter.close();

			dataOut = buffer.toByteArray();

			int len = dataOut.length;
			int offset = 0;
			buffer.close();


			// FileOutputStream replaces any existing file at this path.
			FileOutputStream fOut = new FileOutputStream(fpAssFileName);

			fOut.write(dataOut);
			fOut.close();
		}
		catch (Exception e)
		{
			// An error is only logged. The caller learns of it only from a null return, or not at
			// all if the failure came after the bytes were built.
			logger.error("Create MSAC-CFG error --> " + e);
		}
		return dataOut;
	}
}
