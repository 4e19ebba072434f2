package com.renbeRio.msac.schedulerobj;

import com.renbeRio.common.id3obj.Id3Comment;
import com.renbeRio.common.id3obj.Id3Commercial;
import com.renbeRio.common.id3obj.Id3Core;
import com.renbeRio.common.id3obj.Id3Obj;
import com.renbeRio.common.id3obj.Id3Ufid;
import com.renbeRio.common.id3obj.Id3Xhdr;
import com.renbeRio.common.javautil.JavaUtil;
import com.renbeRio.common.mp3.id3v23.ID3v23Tag;
import com.renbeRio.common.xmlutil.XmlUtil;
import com.renbeRio.jpsdgen.PsdGen;
import com.renbeRio.msac.dataobj.DataObj;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.Semaphore;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;

public class SchedulerObj implements Runnable{
	static Logger logger = Logger.getLogger(SchedulerObj.class);

	public Semaphore remoteFileSem = null;
	public String remoteFileDir = null;
	public PsdGen psdObj = null;

	/**
	 * Method name: processHTTPFileCopyMsg 
	 * 
	 * Function: It processes the HTTP file copy message. It goes out to the
	 *           remote fileSource via HTTP, gets the binary file and writes it
	 *           to the configured remote file directory. If the file already
	 *           exists and overwrite is not requested, no copy is made. If an
	 *           error occurs it returns an error string.
	 * 
	 * @param reqDataO
	 *            DataObj
	 *            
	 * @return byte[]      
	 */
	public byte[] processHTTPFileCopyMsg(DataObj reqDataO) {

		DefaultHttpClient httpclient = new DefaultHttpClient();
		// tracks whether remoteFileSem is currently held by this method
		boolean semHeld = false;

		try {
			// Do we actually need to perform the copy
			remoteFileSem.acquire();
			semHeld = true;
			File remoteFile = new File (remoteFileDir, reqDataO.fileDestination);
			if (remoteFile.exists()) {
				if (!reqDataO.getOverwrite()) {
					logger.info("no need to copy " + reqDataO.fileDestination + " already exists");
					remoteFile.setLastModified(System.currentTimeMillis());
					remoteFileSem.release();
					semHeld = false;
					return createCopySendResponse("OK, did not need to copy", reqDataO);
				} else {
					if (!remoteFile.delete()) {
						logger.info("could not delete " + reqDataO.fileDestination);
					}
				}
			}
			remoteFileSem.release();
			semHeld = false;
			if (reqDataO.username != null) {
				// A Username is provided, so set up the credentials
				httpclient.getCredentialsProvider().setCredentials(new AuthScope(AuthScope.ANY), new UsernamePasswordCredentials(reqDataO.username, reqDataO.password));
			}
			HttpGet httpget = new HttpGet(reqDataO.fileSource);

			logger.debug("executing request" + httpget.getRequestLine());
			HttpResponse response = httpclient.execute(httpget);
			HttpEntity entity = response.getEntity();
			if (entity == null) {
				logger.info(response.getStatusLine());
				logger.info("null entity returned from server");
				EntityUtils.consume(entity);
				httpclient.getConnectionManager().shutdown();
				return processCopyErrorStr(
						"HTTP ERROR :: " + response.getStatusLine() + " website :: " + reqDataO.fileSource, reqDataO);
			} else {     
				logger.info("Response content length: " + entity.getContentLength());
				logger.info(response.getStatusLine());
				byte[] fileByteArr = EntityUtils.toByteArray(entity);
				if (response.getStatusLine().getStatusCode() >= 300 ) {
					logger.info("############  ERROR RETURN FROM HTTP SERVER ####################");
					logger.info(" ");
					logger.info(new String(fileByteArr));
					logger.info(" ");
					logger.info("############  ERROR RETURN FROM HTTP SERVER ####################");
					EntityUtils.consume(entity);
					return processCopyErrorStr(
							"HTTP ERROR :: " + response.getStatusLine() + " website ::" + reqDataO.fileSource, reqDataO); // return HTTP Error to user
				} else {                    

					remoteFileSem.acquire();
					semHeld = true;
					String fpFileName = new String (remoteFileDir+reqDataO.fileDestination);
					File outFileName = new File(fpFileName);
					logger.info("destination file name --> " + outFileName.getPath());
					FileOutputStream out = new FileOutputStream(outFileName.getPath());
					out.write(fileByteArr);
					out.close();
					remoteFileSem.release();
					semHeld = false;
					EntityUtils.consume(entity);
				}
			}
			} catch (Exception e) {
				if (semHeld) {
					remoteFileSem.release();
				}
				logger.info("http exception " + e);
				httpclient.getConnectionManager().shutdown();
				return processCopyErrorStr("HTTP ERROR :: " + e + " :: URL :: " + reqDataO.fileSource, reqDataO);
			} finally {
				httpclient.getConnectionManager().shutdown();
			}
		return createCopySendResponse("OK", reqDataO);
	}

	/**
	 * Method name: getHost 
	 * 
	 * Function: Returns the host part (everything before the first ':') of a
	 *           "host:port" string.
	 * 
	 * @param hostAndPort
	 *            String
	 *            
	 * @return String      
	 */
	public String getHost(String hostAndPort) {

		/*
		 * sample input hostAndDir = 192.168.100.1:1964/ or
		 * 192.168.100.1:19564/parkingAd.txt
		 */
		int index = hostAndPort.indexOf(":");
		logger.debug("host IP --> " + hostAndPort.substring(0, index));
		return hostAndPort.substring(0, index);
	}

	public int getPort(String hostAndPort) {

		/*
		 * sample input hostAndDir = 192.168.100.1:1964/ or
		 * 192.168.100.1:19564/parkingAd.txt
		 */
		int index = hostAndPort.indexOf(":");
		String portStr = hostAndPort.substring(index + 1, hostAndPort.length());
		logger.debug("host Port --> " + new Integer(portStr));
		Integer portInt = new Integer(portStr);
		return portInt.intValue();
	}

	/**
	 * Method name: processPsdSendMsg 
	 * 
	 * Function: It processes the PSD Send message. The input is either in
	 *           ID3 format (binary attachment) or in XML format (an ID3
	 *           object already built from the message). In both cases the
	 *           PSD is set up via PsdGen and sent to the psdOutputLocation
	 *           according to the psdOutputFormat. Only the tcpip output
	 *           protocol is supported. If everything is OK a PSD send
	 *           response is returned, otherwise an error response.
	 * 
	 * @param reqDataObj
	 *            DataObj
	 * @return byte[]
	 */
	private byte[] processPsdSendMsg(DataObj reqDataObj) {

		/*
		 * validate psd data.  We're validating psdInputFormat, psdOutputLocation, psdOutputFormat and
		 * psdOutputProtocol
		 * this method returns an OK if everything is OK.  If NOT OK it returns an error string
		 * 
		 */
		String error = null;
		PsdGen psdObj = new PsdGen();
		
		try {
			
			if (reqDataObj.psdInputFormat == 1) { // id3 input
				/**
				 * First Validate the output location stuff
				 * 1 == socket, 
				 * 2 == request output stream, 
				 * 3 == to jpsd stuff 
				 */						
				getHost(reqDataObj.psdOutputLocation); 
				getPort(reqDataObj.psdOutputLocation);
				if (reqDataObj.psdOutputFormat == 1) { // ipd send with tm9				
					if (reqDataObj.psdOutputProtocol != 1) {
						logger.error("unknown and unsupported protocol error ");
						return processPsdErrorStr("unknown protocol error in procesPsdSendMsg", reqDataObj);
						// we only support the tcpip protocol right now
					}
					// *** Need to validate the host and port when doing TMU9
					Id3Obj id3Out = null;
					if (reqDataObj.fileSize > 0){
						if (reqDataObj.binaryData.length != reqDataObj.fileSize){
							logger.error( "PSD ID3 received attachment size " + reqDataObj.binaryData.length +
										" did not match non-zero fileSize attribute " + reqDataObj.fileSize);
						}
					}
					if ((id3Out=psdObj.setPsd(reqDataObj.binaryData, "../data/id3/received/", "../data/id3/sent/", reqDataObj.psdAudioProgram))!=null){
						if (!psdObj.sendPsd(id3Out, reqDataObj.psdOutputLocation, true, true)){
							String errorRet = psdObj.getLastError();
							return processPsdErrorStr(errorRet, reqDataObj);
						}
					} else {
						if (psdObj.getLastError()!=null){
							return processPsdErrorStr(psdObj.getLastError(), reqDataObj);
						}
					}
				} else if (reqDataObj.psdOutputFormat == 2) { // ipd send
					Id3Obj id3Out = null;
					if (reqDataObj.fileSize > 0){
						if (reqDataObj.binaryData.length != reqDataObj.fileSize){
							logger.error( "PSD ID3 received attachment size " + reqDataObj.binaryData.length +
										" did not match non-zero fileSize attribute " + reqDataObj.fileSize);
						}
					}
					
					if ((id3Out=psdObj.setPsd(reqDataObj.binaryData, "../data/id3/received/", "../data/id3/sent/", reqDataObj.psdAudioProgram))==null){
						String errorRet = psdObj.getLastError();
						return processPsdErrorStr(errorRet, reqDataObj);
					}
					if (reqDataObj.psdOutputProtocol != 1) {
						logger.error("error, unknown protocol ");
						return processPsdErrorStr("unknown protocol in procesPsdSendMsg", reqDataObj);
					}
					if (!psdObj.sendPsd(id3Out, reqDataObj.psdOutputLocation, true, false)) {
						String errorRet = psdObj.getLastError();
						return processPsdErrorStr(errorRet, reqDataObj);
					}
				} else if (reqDataObj.psdOutputFormat == 3) { // jpsd send
					Id3Obj id3Out = null;
					if (reqDataObj.fileSize > 0){
						if (reqDataObj.binaryData.length != reqDataObj.fileSize){
							logger.error( "PSD ID3 received attachment size " + reqDataObj.binaryData.length +
										" did not match non-zero fileSize attribute " + reqDataObj.fileSize);
						}
					}
					if ((id3Out=psdObj.setPsd(reqDataObj.binaryData, "../data/id3/received/", "../data/id3/sent/", reqDataObj.psdAudioProgram))==null){
						String errorRet = psdObj.getLastError();
						return processPsdErrorStr(errorRet, reqDataObj);
					}
					if (reqDataObj.psdOutputProtocol != 1) {
						logger.error("error, unknown protocol ");
						return processPsdErrorStr("unknown protocol in procesPsdSendMsg", reqDataObj);
					}
					if (!psdObj.sendPsd(id3Out, reqDataObj.psdOutputLocation, false, false)) {
						String errorRet = psdObj.getLastError();
						return processPsdErrorStr(errorRet, reqDataObj);
					}
				} else {
					logger.info("unknown output format ");
					return processPsdErrorStr("unknown output format in procesPsdSendMsg", reqDataObj);				
				}
			} else if (reqDataObj.psdInputFormat == 2) { // xml input
				/**
				 * where to write the thing
				 * 1 == tmu9/socket, 
				 * 2 == request output stream, 
				 * 3 == to jpsd stuff 
				 */
				Id3Obj id3Input = reqDataObj.id3Object;
				getHost(reqDataObj.psdOutputLocation); 
				getPort(reqDataObj.psdOutputLocation);
				if (reqDataObj.psdOutputFormat == 1) { // tmu9 send				
					if (reqDataObj.psdOutputProtocol != 1) {
						logger.error("unknown and unsupported protocol error ");
						return processPsdErrorStr("unknown protocol error in procesPsdSendMsg", reqDataObj);
						// we only support the tcpip protocol right now
					}
					// *** Need to validate the host and port when doing TMU9
					Id3Obj id3Out = null;
					if ((id3Out=psdObj.setPsd(id3Input, reqDataObj.psdAudioProgram, "../data/id3/sent/", true))==null){
						String errorRet = psdObj.getLastError();
						return processPsdErrorStr(errorRet, reqDataObj);
					}
					if (!psdObj.sendPsd(id3Out, reqDataObj.psdOutputLocation, true, true)){
						String errorRet = psdObj.getLastError();
						return processPsdErrorStr(errorRet, reqDataObj);
					}
				} else if (reqDataObj.psdOutputFormat == 2) { // ipd send
					if (reqDataObj.psdOutputProtocol != 1) {
						logger.error("unknown and unsupported protocol error ");
						return processPsdErrorStr("unknown protocol error in procesPsdSendMsg", reqDataObj);
						// we only support the tcpip protocol right now
					}
					Id3Obj id3Out = null;
					if ((id3Out=psdObj.setPsd(id3Input, reqDataObj.psdAudioProgram, "../data/id3/sent/", true))==null){
						String errorRet = psdObj.getLastError();
						return processPsdErrorStr(errorRet, reqDataObj);
					}
					if (!psdObj.sendPsd(id3Out, reqDataObj.psdOutputLocation, true, false)) {
						String errorRet = psdObj.getLastError();
						return processPsdErrorStr(errorRet, reqDataObj);
					}
				} else if (reqDataObj.psdOutputFormat == 3) { // jpsd send
					Id3Obj id3Out = null;
					if ((id3Out=psdObj.setPsd(id3Input, reqDataObj.psdAudioProgram, "../data/id3/sent/", true))==null){
						String errorRet = psdObj.getLastError();
						return processPsdErrorStr(errorRet, reqDataObj);
					}					
					if (reqDataObj.psdOutputProtocol != 1) {
						logger.error("error, unknown protocol ");
						return processPsdErrorStr("unknown protocol in procesPsdSendMsg", reqDataObj);
					}
					if (!psdObj.sendPsd(id3Out, reqDataObj.psdOutputLocation, false, false)) {
						String errorRet = psdObj.getLastError();
						return processPsdErrorStr(errorRet, reqDataObj);
					}
				} else {
					logger.info("unknown output format ");
					return processPsdErrorStr("unknown output format in procesPsdSendMsg", reqDataObj);				
				}
			} else {
				logger.error("id3 and xml are only supported psdInputFormats presently");
				return processPsdErrorStr("error id3 and xml are only supported psdInputFormats in procesPsdSendMsg", reqDataObj);
			}
			return createPsdSendResponse(reqDataObj, psdObj.getLastError());
		} catch (Exception e) {
			logger.error("Error in processPsd exception " + e.getMessage());
			return processPsdErrorStr("exception in procesPsdSendMsg, exception " + e.getMessage(), reqDataObj);				
		}
	}

	/**
	 * Writes the ID3 data to ../data/id3/received/hd<hdChan>.id3, reads it
	 * back as an ID3v23 tag and builds the PSD ID3 object from it.
	 * Returns null on error.
	 */
	public Id3Obj processId3(byte[] data, int hdChan, String error){
		FileOutputStream bufOut = null;
		Id3Obj id3 = null;
		File id3File = null;
		String id3FileName = null;
		File newId3File = null;
		try {
			String directory = ".."+File.separator+"data"+File.separator+"id3"+File.separator+"received";
			Integer iChannel = new Integer(hdChan);
			newId3File = new File(directory);
			id3FileName = new String(directory+File.separator+"hd");
			id3FileName = id3FileName.concat(iChannel.toString());
			id3FileName = id3FileName.concat(".id3");
		
			if (!newId3File.exists()){
				// Make the directory
				if (!newId3File.mkdir()){
					logger.error("could not make directory --> " + directory);
					bufOut = null;
					return null;
				}
			}
			bufOut = new FileOutputStream(id3FileName);
			bufOut.write(data);
			bufOut.flush();
			bufOut.close();
			} catch (Exception e){
					logger.error(e.toString());
					logger.error(JavaUtil.getExPrintStackTrace(e, 10));
					error = e.toString();
					return null;				
			}
			try {
					id3File = new File (id3FileName);
					ID3v23Tag id3Tag = new ID3v23Tag(id3File);
					id3Tag.getHeader().getSize();
					PsdGen psdObj = new PsdGen();
					Id3Core id3Core = psdObj.getId3Core(id3Tag);
					Id3Comment id3Comment = psdObj.getId3Comment(id3Tag);
					Id3Commercial id3Commercial = psdObj.getId3Commercial(id3Tag);
					Id3Ufid[] id3Ufids = psdObj.getId3Ufid(id3Tag);
					Id3Xhdr[] id3Xhdrs = psdObj.getId3Xhdr(id3Tag);
					id3 = null;
					id3 = psdObj.setPsd(id3Core, id3Comment, id3Commercial, id3Ufids, id3Xhdrs, hdChan, "../data/id3/sent/", true);
					
					error = psdObj.getLastError();
				} catch (Exception e){
					logger.error(e.toString());
					logger.error(JavaUtil.getExPrintStackTrace(e, 10));
					error = e.toString();
					return null;				
			}
			return id3;
	}
	
	public byte[] createPsdSendResponse(DataObj dataO, String errorStr) {
		
		XMLStreamWriter rspWriter = null;
		ByteArrayOutputStream buffer;
		byte[] dataOut = null;
		try {
			XMLOutputFactory factory = XMLOutputFactory.newInstance();
			buffer = new ByteArrayOutputStream();
			rspWriter = factory.createXMLStreamWriter(buffer);
			rspWriter.writeStartDocument();
			  //This will add 1.0 as the version string
			    rspWriter.writeStartElement("HDRadio-Envelope"); 

			      rspWriter.writeStartElement("MSAC-Response");
			      if (errorStr!=null){
					  rspWriter.writeAttribute("returnString", "OK but " + errorStr);			    	  
			      } else {
				      rspWriter.writeAttribute("returnString", "OK");
			      }			      			      

			        rspWriter.writeStartElement("Msg-Info");
			        rspWriter.writeAttribute("msgType", dataO.getMsgType());
			        
			        rspWriter.writeEndElement();
			         
			      rspWriter.writeEndElement();
			    rspWriter.writeEndElement();
			 rspWriter.writeEndDocument();
			 rspWriter.flush();
			 rspWriter.close();

			 dataOut = buffer.toByteArray();

			 XmlUtil xmlU = new XmlUtil(dataOut);
			 dataOut = xmlU.getXmlData();
			 
			 logger.info(" ######### RESPONSE MESSAGE START #############");
			 logger.info("");
			 logger.info(xmlU.getXmlString());
			 logger.info("");
			 logger.info(" ######### RESPONSE MESSAGE END ###############");

			 buffer.close();

			} catch (Exception e) {
				logger.error("Create Response error --> " + e);
			}

		return dataOut;
	}
	
	public byte[] createPsdSendResponse(DataObj dataO) {
		return createPsdSendResponse(dataO, null);
	}
	
	/**
	 * Method name: processLocalTimeMsg 
	 * 
	 * Function: It processes the LocalTime message and returns a response
	 *           holding the current local time. 
	 * 
	 * @param dataO
	 *            DataObj
	 * 
	 * @return byte[] dataOut
	 * 
	 */
	
	private byte[] processLocalTimeMsg(DataObj dataO) {

		XMLStreamWriter rspWriter = null;
		ByteArrayOutputStream buffer;
		byte[] dataOut = null;
		
		try {
			
			XMLOutputFactory factory = XMLOutputFactory.newInstance();
			buffer = new ByteArrayOutputStream();
			rspWriter = factory.createXMLStreamWriter(buffer);

			rspWriter.writeStartDocument();
			  //This will add 1.0 as the version string
			    rspWriter.writeStartElement("HDRadio-Envelope"); 

			      rspWriter.writeStartElement("MSAC-Response");
			      rspWriter.writeAttribute("returnString", "OK");

			        rspWriter.writeStartElement("Msg-Info");
			        rspWriter.writeAttribute("msgType", dataO.getMsgType());
			        Calendar cal = new GregorianCalendar();			        
			        rspWriter.writeAttribute("localTime", cal.getTime().toString());
					        
			        rspWriter.writeEndElement();
			      rspWriter.writeEndElement();
			    rspWriter.writeEndElement();
			 rspWriter.writeEndDocument();
			 rspWriter.flush();
			 rspWriter.close();
			 
			 dataOut = buffer.toByteArray();
			 
			 XmlUtil xmlU = new XmlUtil(dataOut);
			 dataOut = xmlU.getXmlData();
			 			 
			 logger.info(" ######### RESPONSE MESSAGE START #############");
			 logger.info("");
			 logger.info(xmlU.getXmlString());
			 logger.info("");
			 logger.info(" ######### RESPONSE MESSAGE END ###############");

			 buffer.close();

			} catch (Exception e) {
				logger.error("Create Response error --> " + e);
			}

		return dataOut;
	}
}
