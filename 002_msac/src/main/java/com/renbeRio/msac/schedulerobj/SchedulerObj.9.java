package com.renbeRio.msac.schedulerobj;

import com.renbeRio.common.xmlutil.XmlUtil;
import com.renbeRio.msac.dataobj.DataObj;
import com.renbeRio.msac.mapobj.MapObj;
import com.renbeRio.msac.mpclientobj.MpClientObj;
import com.renbeRio.msac.version.Version;

import java.io.ByteArrayOutputStream;
import java.util.LinkedList;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;
import org.apache.log4j.Logger;

public class SchedulerObj implements Runnable  {
	static Logger logger = Logger.getLogger(SchedulerObj.class);
	public MpClientObj mpClient = null;
	public LinkedList<DataObj> dataQ = new LinkedList<DataObj>();

	public String your_os = null;

	private byte[] processCancelorSetIncludeInSigMsg(DataObj reqDataO) {
		boolean serviceMapMatch = false;
		boolean serviceDataMatch = false;
		String errorStr = null;
		byte[] outBuf = null;

		DataObj testO = null;
		MapObj mapO = null;

		try {		

			mpClient.mapQSem.acquire();

			for (int i=0; i < mpClient.mapQ.size(); i++) {
				mapO = mpClient.mapQ.get(i);
				if ((reqDataO.getMap().getDataServiceName() != null) && (mapO.getDataServiceName() != null)) {
					if (reqDataO.getMap().getDataServiceName().trim().compareToIgnoreCase(mapO.getDataServiceName()) == 0) {
						serviceMapMatch = true;
						break;
					}
				}
			}

			
			// first search the Queue for the matching uniqueTag, if found stop there
			if (serviceMapMatch) {
				for (int i=0; i < dataQ.size(); i++) {
					testO = dataQ.get(i);
					
					if ((reqDataO.getUniqueTag() != null) && (testO.getUniqueTag() != null)) {
						if (reqDataO.getUniqueTag().trim().compareToIgnoreCase(testO.getUniqueTag()) == 0) {
							serviceDataMatch = true;
							if (reqDataO.msgType.compareToIgnoreCase(DataObj.DATA_MSG_TYPE_CANCEL_INCLUDE_IN_SIG) == 0){
								testO.setIncludeInSig(false);
							} else if (reqDataO.msgType.compareToIgnoreCase(DataObj.DATA_MSG_TYPE_SET_INCLUDE_IN_SIG) == 0){
								testO.setIncludeInSig(true);
							}
							break;
						}
					}
				}
				
				// if not found search the Queue for a matching dataServiceName, if found - stop there
				if (!serviceDataMatch) {
					for (int i=0; i < dataQ.size(); i++) {
						testO = dataQ.get(i);
						
						if ((testO.getMap().getDataServiceName() != null) && (reqDataO.getMap().getDataServiceName() != null)) {
							if (testO.getMap().getDataServiceName().trim().compareToIgnoreCase(reqDataO.getMap().getDataServiceName().trim()) == 0) {
								serviceDataMatch = true;
								if (reqDataO.msgType.compareToIgnoreCase(DataObj.DATA_MSG_TYPE_CANCEL_INCLUDE_IN_SIG) == 0){
									testO.setIncludeInSig(false);
								} else if (reqDataO.msgType.compareToIgnoreCase(DataObj.DATA_MSG_TYPE_SET_INCLUDE_IN_SIG) == 0){
									testO.setIncludeInSig(true);
								}
								break;
							}
						}
					}

					if (serviceMapMatch) {
						if (!serviceDataMatch) {
							// was not in the Data Queue before will be added now
							reqDataO.setMap(mapO);
							reqDataO.setChangeIncludeInSig(true);
							dataQ.add(reqDataO);
							serviceDataMatch = true;
						}
					}
				}
			}

			if (!serviceDataMatch) {
				if (reqDataO.getMap().getDataServiceName() != null) {
					errorStr = new String ("Change Include In Sig: did not find match for dataServiceName " + 
							reqDataO.getMap().getDataServiceName() + " need to have sent in Initial Request before it can be canceled"); 
				} else {
					errorStr = new String ("Change Include In Sig: dataServiceName is NULL"); 
				}
				logger.info(errorStr);
			}

			if (errorStr == null) {
				outBuf = createResponse(reqDataO);
			} else {
				outBuf = processErrorStr(errorStr, reqDataO);
			}
			mpClient.mapQSem.release();
		} catch(Exception e) {
			logger.error("error in the processCancelInudeInSig " + e);
			errorStr = "error in the processCancelInudeInSig " + e;
			outBuf = processErrorStr(errorStr, reqDataO);
			try {
				mpClient.mapQSem.release();

			} catch(Exception semE) {
			}
		}

		return outBuf;


	}

	private byte[] processSyncEventMsg(DataObj reqDataO) {
		MapObj mapO = null;
		boolean dataMatch = false;
		String errorStr = null;
		byte[] outBuf = null;
		DataObj testO = null;


		try {		
					
			// first search the Queue for the matching uniqueTag, if found stop there
			for (int i=0; i < dataQ.size(); i++) {
				testO = dataQ.get(i);
				if ((reqDataO.getUniqueTag() != null) && (testO.getUniqueTag() != null)) {
					if (reqDataO.getUniqueTag().trim().compareToIgnoreCase(testO.getUniqueTag()) == 0) {
						dataMatch = true;
						break;
					}
				}
			}
			// if not found search the Queue for a matching LotId also matching map, if found - then modify start time
			if (!dataMatch) {
				for (int i=0; i < dataQ.size(); i++) {
					testO = dataQ.get(i);

					if (reqDataO.getLotP() != null && testO.getLotP() != null) {
						logger.debug("reqData lotId " + reqDataO.getLotP().getLotId() );
						logger.debug("testO lotId " + testO.getLotP().getLotId() );
						
						if ((testO.getMap().getDataServiceName() != null) && (reqDataO.getMap().getDataServiceName() != null)) {
							if ((testO.getMap().getDataServiceName().trim().compareToIgnoreCase(reqDataO.getMap().getDataServiceName().trim()) == 0) && 
								(reqDataO.getLotP().getLotId() == testO.getLotP().getLotId())) {
									dataMatch = true;
									break;
							}
						}
					}
				}
			}
			
			// if dataMatch then change the sync time for this map
			// else send a pre Send
			if (dataMatch) {
				// change sync time only on active data triggers
				if (testO.getTriggerType() == 1) {
					// if still first pending then reset pending and pending sync
					if (testO.getState() == 1) {
						testO.setFirstPending();
						testO.setFirstPendingSync();
					} else {
						testO.setFirstPendingSync();
					}
					testO.setSyncStartTime(reqDataO.getSyncStartTime());
					logger.info("Sync Start Time Changed to " + testO.getSyncStartTime().getTime() + " for  " + testO.getFileName());
				} else { 
					if (reqDataO.getUniqueTag() != null) {
						logger.info("Trigger Type not Active for dataServiceName::uniqueTag " + reqDataO.getMap().getDataServiceName() + "::"+ reqDataO.getUniqueTag());
						errorStr = new String("Trigger Type not Active for dataServiceName::uniqueTag " + reqDataO.getMap().getDataServiceName() + "::"+ reqDataO.getUniqueTag());
					} else {
						logger.info("Trigger Type not Active for dataServiceName::uniqueTag " + reqDataO.getMap().getDataServiceName() + ":: null");
						errorStr = new String("Trigger Type not Active for dataServiceName::uniqueTag " + reqDataO.getMap().getDataServiceName() + ":: null");
					}
				}
			} else {
				// also turn it into a passive trigger type
				// this is only valid if they sent a FileName with it
				if (reqDataO.getFileName() != null) {
					logger.info("turning a Sync Event Request for dataServiceName ( " + reqDataO.getMap().getDataServiceName() + ") into a Passive Trigger Sync Pre Send"); 
					reqDataO.setTriggerType(0);
					reqDataO.setMsgType(DataObj.DATA_MSG_TYPE_SYNC_PRE_SEND);
					outBuf = processSendMsg(reqDataO);
					
					return outBuf;
				
				} else {
					if (reqDataO.getUniqueTag() != null) {
						logger.info("did not find a match for dataServiceName::uniqueTag " + reqDataO.getMap().getDataServiceName() + "::"+ reqDataO.getUniqueTag());
						errorStr = new String ("did not find match for dataServiceName::uniqueTag " + reqDataO.getMap().getDataServiceName() + "::"+ reqDataO.getUniqueTag());
					} else {
						logger.info("did not find a match for dataServiceName::uniqueTag " + reqDataO.getMap().getDataServiceName() + ":: null");
						errorStr = new String ("did not find match for dataServiceName::uniqueTag " + reqDataO.getMap().getDataServiceName() + ":: null");
					}
				}
			}

			
			if (errorStr == null) {
				outBuf = createResponse(testO, reqDataO.getMsgType());
			} else {
				outBuf = processErrorStr(errorStr, reqDataO);
			}
		} catch(Exception e) {
			logger.error("error in the processSyncEventMsg " + e);
		}

		return outBuf;
	}

	private byte[] processCancelSendMsg(DataObj reqDataO) {
		MapObj mapO = null;
		boolean dataMatch = false;
		boolean dataServiceMatch = false;
		String errorStr = null;
		byte[] outBuf = null;
		DataObj testO = null;
		DataObj candidateTestO = null;
		
		try {		
			mpClient.mapQSem.acquire();

			// check the map Queue first and see whether data matched
			for (int i=0; i < mpClient.mapQ.size(); i++) {
				mapO = mpClient.mapQ.get(i);
				if (reqDataO.getMap().getDataServiceName().trim().compareToIgnoreCase(mapO.getDataServiceName()) == 0) {
					dataServiceMatch = true;
					break;
				}
			}
			mpClient.mapQSem.release();


			// if dataService matched then start looking in the dataQ
			if (dataServiceMatch) {
				// first just look for tags
				if (reqDataO.getUniqueTag() != null){
					for (int i=0; i < dataQ.size(); i++) {
						testO = dataQ.get(i);
						if (reqDataO.getUniqueTag().trim().compareToIgnoreCase(testO.getUniqueTag()) == 0) {
							// IP type objects go to the IP cancel state
							if (testO.getObjectType() == 4) {
								testO.setState(6);
							} else {
								int state = testO.getState();
								if ( (state != 0) && (state != 4)
										&& (state != 6)) {
									testO.setState(5);
								}
							}
							dataMatch = true;
							break;
						}
					}
				} else {
					// without a uniqueTag cancel every entry in dataQ with a matching dataServiceName
					for (int i=0; i < dataQ.size(); i++) {
						candidateTestO = dataQ.get(i);
						if (reqDataO.getMap().getDataServiceName().trim().compareToIgnoreCase(candidateTestO.getMap().getDataServiceName()) == 0) {
							// IP type objects go to the IP cancel state
							if (candidateTestO.getObjectType() == 4) {
								logger.info("processCancelSendMsg :: terminating --> " + candidateTestO.getMap().getDataServiceName());
								candidateTestO.setState(6);
								dataMatch = true;
								testO = candidateTestO;
								break;
							} else {
								int state = candidateTestO.getState();
								if ( (state != 0) && (state != 4)
										&& (state != 6)) {
									candidateTestO.setState(5);
								} 
							}
							dataMatch = true;
							testO = candidateTestO;
						}
					}
				}
			}

			if ((!(dataServiceMatch)) || (!(dataMatch))) { 
				logger.info("did not find a match for dataServiceName::uniqueTag " + reqDataO.getMap().getDataServiceName() + "::"+ reqDataO.getUniqueTag());
				errorStr = new String ("did not find match for dataServiceName::uniqueTag " + reqDataO.getMap().getDataServiceName() + "::"+ reqDataO.getUniqueTag());
			} 

			
			if (errorStr == null) {
				outBuf = createResponse(testO, reqDataO.getMsgType());
			} else {
				outBuf = processErrorStr(errorStr, reqDataO);
			}
		} catch(Exception e) {
			logger.error("error in the processCancelSendMsg " + e);
			mpClient.mapQSem.release();

		}

		return outBuf;
	}

	private byte[] processModifyStartMsg(DataObj reqDataO) {
		MapObj mapO = null;
		boolean dataMatch = false;
		String errorStr = null;
		byte[] outBuf = null;
		DataObj testO = null;


		try {		
			// search the queue for the matching uniqueTag
			for (int i=0; i < dataQ.size(); i++) {
				testO = dataQ.get(i);
				if (reqDataO.getUniqueTag().trim().compareToIgnoreCase(testO.getUniqueTag()) == 0) {
					dataMatch = true;
					break;
				}
			}

			if (dataMatch) {
				// only a still first pending entry can get a new start time
				if (testO.getState() == 1) {
					testO.setFirstPending();
					testO.setFirstPendingSync();
					testO.setSyncStartTime(reqDataO.getSyncStartTime());
					logger.info("start Time Changed to " + testO.getSyncStartTime().getTime() + " for  " + testO.getFileName());
				} else { 
					logger.info("too late to change sync Time for " + testO.getFileName());
					logger.info("too late to change the sync Time for  " + reqDataO.getMap().getDataServiceName() + "::" + reqDataO.getUniqueTag());
				}
			} else {
				logger.info("did not find a match for dataServiceName::uniqueTag " + reqDataO.getMap().getDataServiceName() + "::"+ reqDataO.getUniqueTag());
				errorStr = new String ("did not find match for dataServiceName::uniqueTag " + reqDataO.getMap().getDataServiceName() + "::"+ reqDataO.getUniqueTag());
			}

			
			if (errorStr == null) {
				outBuf = createResponse(testO, reqDataO.getMsgType());
			} else {
				outBuf = processErrorStr(errorStr, reqDataO);
			}
		} catch(Exception e) {
			logger.error("error in the processModifyStartMsg " + e);

		}

		return outBuf;
	}

	private byte[] processStatusRequestMsg(DataObj reqDataO) {
		MapObj mapO = null;
		boolean dataMatch = false;
		boolean dataServiceMatch = false;
		String errorStr = null;
		byte[] outBuf = null;
		DataObj testO = null;


		try {		
			mpClient.mapQSem.acquire();

			// start by searching the map Queue and set the return MapObj correctly
			for (int i=0; i < mpClient.mapQ.size(); i++) {
				mapO = mpClient.mapQ.get(i);
				if (reqDataO.getMap().getDataServiceName().trim().compareToIgnoreCase(mapO.getDataServiceName()) == 0) {
					// set the reqDataO to the map object found here
					reqDataO.setMap(mapO);
					dataServiceMatch = true;
					break;
				}
			}
			mpClient.mapQSem.release();
	
			if (dataServiceMatch) {
				if (reqDataO.getUniqueTag() != null) {
					for (int i=0; i < dataQ.size(); i++) {
						testO = dataQ.get(i);
						
						if (reqDataO.getUniqueTag().trim().compareToIgnoreCase(testO.getUniqueTag()) == 0) {
							dataMatch = true;
							break;
						}
					}
				} else {
					for (int i=0; i < dataQ.size(); i++) {
						testO = dataQ.get(i);
						if (reqDataO.getMap().getDataServiceName().trim().compareToIgnoreCase(testO.getMap().getDataServiceName()) == 0) {
							dataMatch = true;
							break;
						}
					}
				}
			}

			
			if (!dataServiceMatch || !dataMatch) {
				logger.info("did not find a match for dataServiceName :: uniqueTag " + reqDataO.getMap().getDataServiceName() + " :: " + reqDataO.getUniqueTag());
				errorStr = new String ("did not find match for dataServiceName::uniqueTag " + reqDataO.getMap().getDataServiceName() + " :: " + reqDataO.getUniqueTag());
			} 

			
			if (errorStr == null)
			{
				// send Back the XML Response
				outBuf = createResponse(testO, reqDataO.getMsgType());
			} else {
				outBuf = processErrorStr(errorStr, reqDataO);
			}
		} catch(Exception e) {
			logger.error("error in the processCancelSendMsg " + e);
			mpClient.mapQSem.release();

		}

		return outBuf;
	}


	public byte[] createResponse(DataObj dataO) {
		return createResponse(dataO, dataO.getMsgType());
	}

	public byte[] createResponse(DataObj dataO, String msgType)  {

		byte [] dataOut = null;
		try  {
			XMLOutputFactory factory = XMLOutputFactory.newInstance();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			XMLStreamWriter writer = factory.createXMLStreamWriter(buffer);

			// <HDRadio-Envelope>
			writer.writeStartDocument();
			writer.writeStartElement("HDRadio-Envelope");
			// <MSAC-Response ......">
			writer.writeStartElement("MSAC-Response");
			if (dataO.getUniqueTag() != null) {
				writer.writeAttribute("uniqueTag", dataO.getUniqueTag());
			}
			writer.writeAttribute("returnString", "OK");
			writer.writeAttribute("MSAC-OS", your_os);
			writer.writeAttribute("MSAC-Version", Version.getVersion());
			// <Msg-Info>
			try {
				writer.writeStartElement("Msg-Info");
					writer.writeAttribute("msgType", msgType);
					if (dataO != null && dataO.getMap() != null) {
						if (dataO.getMap().getDataServiceName() != null) {
							writer.writeAttribute("dataServiceName", dataO.getMap().getDataServiceName());
						}
						if (dataO.getStateStr() != null)  {
							writer.writeAttribute("state", dataO.getStateStr());
						}
					}
				// </Msg-Info>
				writer.writeEndElement();
			} catch(Exception e)  {
				logger.error("error with msgType or getMap or getStateStr ");

			}

			// this is where the lot info comes in
			try {
				if (dataO != null && dataO.lotP != null ) {
					if (dataO.getLotP().getLotEnable() && dataO.getLotP().getLotId() > -1) {
						writer.writeStartElement("Lot-Info");
							Integer iTmp = new Integer (dataO.getLotP().getLotId());
							writer.writeAttribute("lotId", iTmp.toString());
						// </Lot-Info>
						writer.writeEndElement();
					}
				}
			} catch(Exception e) {
				logger.error ("error with Lot-Info ");
			}
			// </MSAC-Response>
			writer.writeEndElement();
			// </HDRadio-Envelope>
			writer.writeEndElement();
			writer.writeEndDocument();
			writer.flush();
			writer.close();

			dataOut = buffer.toByteArray();

			XmlUtil xmlU = new XmlUtil (dataOut);
			dataOut = xmlU.getXmlData();
			
			logger.info(" ######### RESPONSE MESSAGE START #############");
			logger.info("");
			logger.info(xmlU.getXmlString());
			logger.info("");
			logger.info(" ######### RESPONSE MESSAGE END ###############");
			buffer.close();

		}  catch (Exception e)  {
			logger.error("Create Response error --> "  + e);
		}

		return dataOut;

	}

	private boolean validateRequestResponseApi(byte[] data) {
		Integer tmp = null;
		boolean msacRequestFound = false;
		boolean msgInfoFound = false;

		try {
			XmlUtil xmlU = new XmlUtil (data);
			XMLStreamReader parser = xmlU.getParser();

			if (!(xmlU.getMessageComplete())) {
				logger.info(" incomplete XML Message");
				return false;
			}

			if (!(msacRequestFound = xmlU.find(parser, "MSAC-Request"))) {
				logger.info("no MSAC-Request in Command XML Message");
				return false;
			}

			if (!(msgInfoFound = xmlU.find(parser, "Msg-Info"))) {
				logger.info("no Msg-Info in Command XML Message");
				return false;
			}

			return true;

		} catch (Exception e) {
			logger.info("XML validateRequestResponseApi error " + e);
			return false;
		}

	}


}
