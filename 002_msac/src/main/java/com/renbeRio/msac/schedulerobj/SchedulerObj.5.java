package com.renbeRio.msac.schedulerobj;
import com.renbeRio.common.xmlutil.XmlUtil;
import com.renbeRio.msac.dataobj.DataObj;
import com.renbeRio.msac.jmsacApp.MsacApp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.Semaphore;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;
import org.apache.log4j.Logger;

public class SchedulerObj implements Runnable {
	public Semaphore dataQSem = new Semaphore(1);
	protected DatagramSocket udpInSock = null;
	protected DatagramSocket udpOutSock = null;
	public int udpInPort = 0;
	public int udpOutPort = 0;
	public int tcpListenPort = 0;
	public boolean protocolUdp = false;
	
	public int tcpListenPortTimeout = 1;
	
	public Semaphore udpInSem = new Semaphore(1);
	public Semaphore udpOutSem = new Semaphore(1);
	
	public static MsacApp parentApp = null;

	public void incNextDataTime(DataObj dataO, byte[] data){
		int completeTimeInSec = 0;
		if (dataO.getDataTime() == null) {
			dataO.setDataTime(new GregorianCalendar());
		}
		
		int timeInSecToAdd = (int)((float)(1.0*data.length*8.0)/dataO.getSchedule().getScheduleRate());
		dataO.getDataTime().add(Calendar.SECOND, timeInSecToAdd);
		if (dataO.getObjectType() == 2) {
			completeTimeInSec = dataO.getSchedule().getScheduleCompleteTime();

			if (completeTimeInSec < 0 ) {
				completeTimeInSec = 400;
			}
			
			// a data time lagging more than twice the complete time is restarted from now
			Calendar cal = new GregorianCalendar();
			cal.add(Calendar.SECOND, -(2*completeTimeInSec));
			if (cal.compareTo(dataO.getDataTime()) > 0) {
				logger.info("Time too old on ASYNC SEND " + dataO.getFileName() + " resetting time ");
				dataO.setDataTime(new GregorianCalendar());
				dataO.getDataTime().add(Calendar.SECOND, timeInSecToAdd);
				
			}
		}
	}
	
	static Logger logger = Logger.getLogger(SchedulerObj.class);

	public boolean runThread = true;
	public Thread appRunner = null;

	public boolean killThread() {
		runThread = false;
		return true;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run()	{
		int pktLen = 0;
		byte[] tByte = null;
		DatagramPacket retPacket = null;
		DatagramPacket packet = null;
		boolean done = false;
		
        if (protocolUdp) {   
          	while (runThread) {
            	pktLen = 0;
                try
                {
                	udpInSem.acquire();
                	udpInSock = new DatagramSocket(udpInPort);
                	udpInSock.setSoTimeout(3600000);
                	tByte = new byte[65536];
                	packet = new DatagramPacket(tByte, tByte.length);
                	logger.info("waiting for receive pkts ...");
                	udpInSock.receive(packet);
                	pktLen = packet.getLength();
                	udpInSem.release();
            	}
                catch (SocketTimeoutException se)
                {
                  logger.info(" did not get data on port " + udpInPort + " " + se);
                  udpInSem.release();
                }
                catch (IOException ex) {
                	logger.error(" IO Exception on udpInPort " + udpInPort + " " + ex);
                	udpInSem.release();
                }
                catch (Exception e)
                {
                  logger.error("error on udpInSem " + e);
                  udpInSem.release();
                }
                try {
                	udpInSock.close();
                }
                catch (Exception e){
                	logger.info("error " + e);
                }

                if (pktLen > 0) {
                	logger.info("got a pkt of size " + pktLen);   
					retPacket = null;
					byte[] byteArr = new byte[pktLen];
					System.arraycopy(tByte,0,byteArr,0,pktLen);
					
				    byte[] retBuf = parseAndProcessRequestResponse(byteArr);
				    retPacket = new DatagramPacket(retBuf,retBuf.length,packet.getAddress(),udpOutPort);
					if (retPacket != null) {
	                	try {
	            			udpOutSem.acquire();
	            			udpOutSock = new DatagramSocket();
	            			logger.info("sending pkt size " + retPacket.getLength() + " to " + retPacket.getAddress() + "::" + retPacket.getPort());
	                		Thread.sleep(10);
	            			udpOutSock.send(retPacket);
	            			udpOutSem.release();
	            		}
	                    catch (IOException ex) {
	                    	logger.error(" did not get port " + udpOutPort + " " + ex);
	                		udpOutSem.release();
	                	}
	                    catch (Exception e) {
	                    	logger.error("error " + e);
	                		udpOutSem.release();
	                	}
					}
					else {
						logger.info("error in parseAndProcessRequestResponse");
					}
                }
          	}
        }
        else { // protocol TCP
            try {
		    	ServerSocket sSock = new ServerSocket(tcpListenPort);
			    int recvMsgSize = 0;
		    	InputStream in = null;
		    	OutputStream out = null;
			    int count = 0;
			    
		    	Socket clientSock = null;
		    	
		    	while (runThread) {
			    	done = false;
			    	count = 0;
	        		logger.debug("ABOUT TO WAIT FOR A CLIENT ACCEPT ON SERVER"
	        				);
			    	clientSock = sSock.accept();
			    	
			    	
							    	SocketAddress clientAddress = clientSock.getRemoteSocketAddress();
				    	logger.info("accepting TCP connection from "
				    				+ clientAddress);
						in = clientSock.getInputStream();
						out = clientSock.getOutputStream();
			
						while (done != true) {
	        			if (in.available() > 0) {
							tByte = new byte[65536];
			                recvMsgSize = in.read(tByte);
							if (recvMsgSize > 0) {
								byte[] byteArr = new byte[recvMsgSize];
								System.arraycopy(tByte,0,byteArr,0,recvMsgSize);
								
							    byte[] retBuf = parseAndProcessRequestResponse(byteArr);
							    out.write(retBuf);
							    Thread.sleep(100);
				        		logger.debug("MSAC BREAKING CONNECTION !!!!!"
			        					);
							    done = true;
					            
								
							}
							
							count = 0;
						}
						else
							count++;
						
						// idle polls of 100 ms each before the connection is dropped
						if (count > (10*tcpListenPortTimeout))
							done = true;
						
						Thread.sleep(100);
  					}
					
					in.close();
					out.close();
					in = null;
					out = null;
				    recvMsgSize = 0;
					clientSock.close();
					clientSock = null;
				}
				
				if (in != null)
					in.close();
				if (out != null)
					out.close();
				if (clientSock != null)
					clientSock.close();
				
				in = null;
				out = null;
				clientSock = null;
            }
            catch (Exception e) {
            	logger.info("tcp socket exception "+  e);	
            }

        }

		logger.info("killing thread --> " + appRunner.getName());
	}

  	public byte[] parseAndProcessRequestResponse(byte[] inData) {
        byte[] outBuf = null;
        try {
        	if (!validateRequestResponseApi(inData)) {
        		logger.info("error in formatting of requestResponseApi");
				outBuf = processErrorStr("Error in formatting of the request XML message",null);
        		return outBuf;
        	}
				
          	DataObj reqDataObj = null;
          	if ((reqDataObj = getRequestDataObj(inData)) == null) {
        		logger.info("getRequestDataObj failed");
				outBuf = processErrorStr("Error getting Request Data Object",null);
        		return outBuf;
          	}
          
          	
          	if (reqDataObj.errorStr != null) {
          		if ((reqDataObj.getMsgType().trim().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_SYNC_PRE_SEND ) != 0 &&
          			reqDataObj.getMsgType().trim().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_SYNC_EVENT) != 0) ||
          			!parentApp.asyncSendRateIncreaseOnError) {
    				logger.info("getRequestDataObj failed, error --> " + reqDataObj.errorStr);
    				outBuf = processErrorStr("Error getRequestDataObj failed, error --> " + reqDataObj.errorStr,null);
            		return outBuf;          			
          		}
          		
          		if (reqDataObj.getFileErrorIncreaseAsyncSendRate()) {
          			if (reqDataObj.songDuration > 0) {
            			logger.debug(" converting " + reqDataObj.getMsgType().trim() + " to a INCREASE_ASYNC_SEND_RATE ");
	    				reqDataObj.setMsgType(DataObj.DATA_MSG_TYPE_INCREASE_ASYNC_SEND_RATE);
	    				logger.debug("msgType --> " + reqDataObj.getMsgType());
	    				if (reqDataObj.lotP != null && reqDataObj.getLotP().getLotEnable()){
	    					logger.debug(reqDataObj.getLotP().getLotId());
	    				}
	    				if (reqDataObj != null && reqDataObj.getMap() != null) {
	    					logger.debug("dataServiceName --> " + reqDataObj.getMap().getDataServiceName());
	    					logger.debug("state --> " + reqDataObj.getStateStr());
	    				}
	    				
	    				try {
	    					dataQSem.acquire();
	    				}
	    				catch (Exception e) {
	    	        		logger.info("error with dataQSem acquire " + e.toString());
	    					
	    				}
	    				outBuf = processIncreaseAsyncSendRateMsg(reqDataObj);
	    				try {
	    					dataQSem.release();
	    				}
	    				catch (Exception e) {
	    	        		logger.info("error with dataQSem release " + e.toString());
	    					
	    				}
	    		        return outBuf;
          			}
          			else {
          				String str = " can not convert " + reqDataObj.getMsgType().trim() + " to a INCREASE_ASYNC_SEND_RATE, need positive songDuration!!!!! ";
          				logger.info(str);
          				outBuf = processErrorStr(str,null);
          			}
          		}
          		else {
    				logger.info("getRequestDataObj failed, error --> " + reqDataObj.errorStr);
    				outBuf = processErrorStr("Error getRequestDataObj failed, error --> " + reqDataObj.errorStr,null);
          		}
  				reqDataObj.setFileErrorIncreaseAsyncSendRate(false);
          		return outBuf;          			
          	}
          	
          	try {
         		dataQSem.acquire();
         	}
         	catch (Exception e) {
        		logger.info("error with dataQSem acquire " + e);
         	}

        	logger.debug("about to call process stuff msgType --> " +
        			reqDataObj.getMsgType());
     
         	if (reqDataObj.getMsgType().trim().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_ERROR) == 0 ) {
			    outBuf = processErrorStr("Error getMsgType returned TYPE ERROR",reqDataObj);
         	}
         	else if (reqDataObj.getMsgType().trim().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_NOT_SET) == 0) {
			    outBuf = processErrorStr("Error getMsgType Returned NOT SET",reqDataObj);
         	}
          	else if (reqDataObj.getMsgType().trim().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_SYNC_PRE_SEND) == 0 )
          		outBuf = processSendMsg(reqDataObj);
          	else if (reqDataObj.getMsgType().trim().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_SYNC_EVENT ) == 0)
              	outBuf = processSyncEventMsg(reqDataObj);
          	else if (reqDataObj.getMsgType().trim().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_ASYNC_SEND) == 0)
              	outBuf = processAsyncSendMsg(reqDataObj);
          	else if (reqDataObj.getMsgType().trim().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_OTHER_SEND) == 0)
              	outBuf = processSendMsg(reqDataObj);
          	else if (reqDataObj.getMsgType().trim().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_STATUS_REQUEST) == 0)
              	outBuf = processStatusRequestMsg(reqDataObj);
          	else if (reqDataObj.getMsgType().trim().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_CANCEL_SEND) == 0)
              	outBuf = processCancelSendMsg(reqDataObj);
          	else if (reqDataObj.getMsgType().trim().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_MODIFY_START) == 0)
              	outBuf = processModifyStartMsg(reqDataObj);
          	else if (reqDataObj.getMsgType().trim().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_PSD_SEND) == 0)
              	outBuf = processPsdSendMsg(reqDataObj);
	        else if (reqDataObj.getMsgType().trim().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_DIRECT_FILE_COPY) == 0)
              	outBuf = processDirectFileCopyMsg(reqDataObj);
         	else if (reqDataObj.getMsgType().trim().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_FTP_FILE_COPY) == 0)
              	outBuf = processFTPFileCopyMsg(reqDataObj);
         	else if (reqDataObj.getMsgType().trim().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_FTPS_FILE_COPY) == 0)
              	outBuf = processFTPSFileCopyMsg(reqDataObj);
         	else if (reqDataObj.getMsgType().trim().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_HTTP_FILE_COPY) == 0)
             	outBuf = processHTTPFileCopyMsg(reqDataObj);
         	else if (reqDataObj.getMsgType().trim().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_REPEAT_SEND_LOCAL_CHECK) == 0)
             	outBuf = processRepeatSendMsg(reqDataObj);
          	else if (reqDataObj.getMsgType().trim().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_LOCAL_TIME) == 0)
              	outBuf = processLocalTimeMsg(reqDataObj);
          	else if (reqDataObj.getMsgType().trim().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_INCREASE_ASYNC_SEND_RATE) == 0)
              	outBuf = processIncreaseAsyncSendRateMsg(reqDataObj);
            else if (reqDataObj.getMsgType().trim().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_CANCEL_INCLUDE_IN_SIG) == 0)
              	outBuf = processCancelorSetIncludeInSigMsg(reqDataObj);
            else if (reqDataObj.getMsgType().trim().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_SET_INCLUDE_IN_SIG) == 0)
              	outBuf = processCancelorSetIncludeInSigMsg(reqDataObj);
          	else {
        		logger.info("msgType --> " + reqDataObj.getMsgType() + " not recognized ");
				outBuf = processErrorStr("Error msgType --> " + reqDataObj.getMsgType() + " not recognized ",reqDataObj);
          	}
         	try {
        		dataQSem.release();
         	}
         	catch (Exception e) {
        		logger.info("error with dataQSem release " + e);
         	}
        	
        }
        catch (Exception e) {
        	logger.info("error in parseAndProcessRequestResponse " + e);
			return(outBuf);
        }
		return(outBuf);
        
    }

  	
  	private byte[] processCopyErrorStr(String errorStr, DataObj reqDataO) {
  		byte[] dataOut = null;
  		try {
  			XMLOutputFactory factory = XMLOutputFactory.newInstance();
  			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
  			XMLStreamWriter writer = factory.createXMLStreamWriter(buffer);
			writer.writeStartDocument();
			writer.writeStartElement("HDRadio-Envelope");
				writer.writeStartElement("MSAC-Response");
				writer.writeAttribute("returnString", errorStr);
				writer.writeStartElement("Msg-Info"); 
				if (reqDataO != null)
					writer.writeAttribute("msgType", reqDataO.getMsgType());
				else
					writer.writeAttribute("msgType", "");
				writer.writeEndElement();
				writer.writeEndElement();
			writer.writeEndElement();
			writer.writeEndDocument();
			writer.flush();
			writer.close();
			
			dataOut = buffer.toByteArray();
			XmlUtil xmlU = new XmlUtil(dataOut);
			dataOut = xmlU.getXmlData();
	        logger.info(" ######### RESPONSE MESSAGE START #############");
	        logger.info("");
	        logger.info(xmlU.getXmlString());
	        logger.info("");
	        logger.info(" ######### RESPONSE MESSAGE END ###############");
  			buffer.close();
  		}
    	catch (Exception e) {
       		logger.error("Create ErrorString error --> " + e);
       	}
   		return(dataOut);
  		
  	}

  	private byte[] processPsdErrorStr(String errorStr, DataObj reqDataO) {
  		byte[] dataOut = null;
  		try {
  			XMLOutputFactory factory = XMLOutputFactory.newInstance();
  			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
  			XMLStreamWriter writer = factory.createXMLStreamWriter(buffer);

			writer.writeStartDocument();
			writer.writeStartElement("HDRadio-Envelope");
				writer.writeStartElement("MSAC-Response");
				if (errorStr != null)
					writer.writeAttribute("returnString", errorStr);
				else
					writer.writeAttribute("returnString", "errorString null");
				
				writer.writeStartElement("Msg-Info"); 
				if (reqDataO != null)
					writer.writeAttribute("msgType", reqDataO.getMsgType());
				else
					writer.writeAttribute("msgType", "");
				writer.writeEndElement();
				writer.writeEndElement();
			writer.writeEndElement();
			writer.writeEndDocument();

			writer.flush();
  			writer.close();
			
			dataOut = buffer.toByteArray();
			XmlUtil xmlU = new XmlUtil(dataOut);
			dataOut = xmlU.getXmlData();
	        logger.info(" ######### RESPONSE MESSAGE START #############");
	        logger.info("");
	        logger.info(xmlU.getXmlString());
	        logger.info("");
	        logger.info(" ######### RESPONSE MESSAGE END ###############");
  			buffer.close();
  		}
    	catch (Exception e) {
       		logger.error("Create ErrorString error --> " + e);
       	}
   		return(dataOut);
  		
  	}


}
