package com.renbeRio.msac.schedulerobj;
import com.renbeRio.common.xmlutil.XmlUtil;
import com.renbeRio.msac.dataobj.AsyncRateIncrease;
import com.renbeRio.msac.dataobj.DataObj;
import com.renbeRio.msac.version.Version;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.concurrent.Semaphore;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.net.PrintCommandListener;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPConnectionClosedException;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.ftp.FTPSClient;
import org.apache.log4j.Logger;

public class SchedulerObj  implements Runnable
{
	static Logger logger = Logger.getLogger(SchedulerObj.class);
	public LinkedList<DataObj>  dataQ = new LinkedList<DataObj> ();
    public Semaphore remoteFileSem = null;
	public String remoteFileDir = null;
	public String your_os = null;
	
	private void checkDestination(String name) throws IOException
	{
		String dir = (remoteFileDir == null) ? "" : remoteFileDir;
		File base = new File(dir).getAbsoluteFile().getCanonicalFile();
		File target = new File(base, name).getCanonicalFile();
		String basePath = base.getPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		if (!target.getPath().startsWith(prefix))
		{
			throw new IOException("destination " + name + " is outside of " + dir);
		}
	}
	
	private byte[] processErrorStr(String errorStr, DataObj reqDataO)
	{
		byte[] dataOut = null;
		try
	    {
	        
	        XMLOutputFactory  factory   = XMLOutputFactory.newInstance();
	        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	        XMLStreamWriter writer  = factory.createXMLStreamWriter(buffer);
	        writer.writeStartDocument();
	        writer.writeStartElement("HDRadio-Envelope");
		
	        writer.writeStartElement("MSAC-Response");
            writer.writeAttribute("returnString", errorStr);
            writer.writeAttribute("MSAC-OS", your_os);
            writer.writeAttribute("MSAC-Version", Version.getVersion());
	
		    writer.writeStartElement("Msg-Info");
		    if (reqDataO != null)
		    {	
		    	writer.writeAttribute("msgType", reqDataO.getMsgType());
    			writer.writeAttribute("dataServiceName", reqDataO.getMap().getDataServiceName());
    			writer.writeAttribute("state", reqDataO.getStateStr());
		    }
		    else
		    {
		    	writer.writeAttribute("msgType", "");
    			writer.writeAttribute("dataServiceName", "");
    			writer.writeAttribute("state", "");
		    }
		    writer.writeEndElement();
		    
		    if (reqDataO != null  &&  reqDataO.lotP != null  &&  reqDataO.getLotP().getLotEnable())
		    {
			    writer.writeStartElement("Lot-Info");
			    Integer   iTmp = new Integer(reqDataO.getLotP().getLotId());
			    writer.writeAttribute("lotId", iTmp.toString());
			    writer.writeEndElement();
		    }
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
	    catch (Exception e)
	    {
	    	logger.error("Create ErrorString error --> " + e);
	    }
	    return dataOut;	
	}
	
	public byte[] createCopySendResponse(String returnOK, DataObj dataO)
	{
		byte[] dataOut = null;
		try
	    {
	        XMLOutputFactory  factory   = XMLOutputFactory.newInstance();
	        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	        XMLStreamWriter writer  = factory.createXMLStreamWriter(buffer);
	        writer.writeStartDocument();
	        writer.writeStartElement("HDRadio-Envelope");
		
	        writer.writeStartElement("MSAC-Response");
            writer.writeAttribute("returnString", returnOK);
	        writer.writeStartElement("Msg-Info");
	        writer.writeAttribute("msgType", dataO.getMsgType());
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
	    catch (Exception e)
	    {
	    	logger.error("Create Response error --> " + e);
	    }
	    return dataOut;		
	}
	
	public byte[] processIncreaseAsyncSendRateMsg(DataObj reqDataO)
	{
		byte[] outBuf = null;
		DataObj aSync = null;
		int i;
		LinkedList<DataObj> asyncQ = new LinkedList<DataObj> ();
		i = 0;
		while (i < dataQ.size())
		{
			/* only do this for async data */
			aSync = dataQ.get(i);
			if (aSync.getMsgType().trim().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_ASYNC_SEND) == 0)
			{
				asyncQ.add(aSync);
			}
			i++;
		}
		if (asyncQ.size() > 0)
		{
			int bitsPerSecSavings = (int)(240000.0F/(float)(reqDataO.songDuration * asyncQ.size()) + 0.5);
	        Calendar cal = new GregorianCalendar();
			cal.add(Calendar.SECOND, reqDataO.songDuration);
			AsyncRateIncrease rateIncrease = new AsyncRateIncrease();
			rateIncrease.setRateIncrease(bitsPerSecSavings);
			rateIncrease.setExpireCal(cal);
			int oldBitRate = 0;
			for (i = 0; i < asyncQ.size(); i++)
			{
				aSync = asyncQ.get(i);
				aSync.setIncreasingAsyncSendRate(true);
				oldBitRate = aSync.getSchedule().getScheduleRate();
				aSync.getSchedule().setScheduleRate(aSync.getSchedule().getScheduleRate() + bitsPerSecSavings);
				aSync.rateIncreaseQ.add(rateIncrease);
			}
			logger.info("Increased " + asyncQ.size() + " Async Sends from  " + oldBitRate + " bits/sec to " 
					+ aSync.getSchedule().getScheduleRate() + " bits/sec");
		}
		else
			logger.info("no Async Sends to increase the rate for that are active !!!!!!!");
		outBuf = createResponse(reqDataO, reqDataO.getMsgType());
		
		return outBuf;
	}
	
	public byte[] processDirectFileCopyMsg(DataObj reqDataO)
	{
		try
		{
			remoteFileSem.acquire();
			checkDestination(reqDataO.fileDestination);
			File remoteFile = new File(remoteFileDir, reqDataO.fileDestination);
			if (remoteFile.exists())
			{
				if (reqDataO.getOverwrite() == false)
				{
					logger.info("no need to copy " + reqDataO.fileDestination + " already exists");
					remoteFile.setLastModified(System.currentTimeMillis());
					remoteFileSem.release();
					return createCopySendResponse("OK, did not need to copy", reqDataO);
				}
				else
				{
					if (remoteFile.delete() == false)
					{
						logger.info("could not delete " + reqDataO.fileDestination); 
					}
				}
			}
			remoteFileSem.release();
		}
		catch (Exception e)
		{
			logger.error("error exception " + e);
			remoteFileSem.release();
			return processCopyErrorStr("Direct File Copy Error :: " + e, reqDataO);
		}
		try
		{
			if (reqDataO.binaryData == null)
			{
				logger.error("binaryData NULL !!!!!");
				remoteFileSem.release();
				return processCopyErrorStr("No data at end of Request XML file", reqDataO);
			}
			if (reqDataO.binaryData.length != reqDataO.fileSize  ||  reqDataO.binaryData.length <= 0)
			{
				int sizeDiff = (reqDataO.fileSize - reqDataO.binaryData.length);
				logger.error("Direct File Copy size issue size diff :: " + sizeDiff);
				remoteFileSem.release();
				return processCopyErrorStr("Direct File Copy size issue size diff :: " + sizeDiff, reqDataO);
			}

	        String fpFileName = new String(remoteFileDir + reqDataO.fileDestination);
	        OutputStream output = new FileOutputStream(fpFileName);
	        output.write(reqDataO.binaryData, 0, reqDataO.fileSize);
	        output.close();
		}
		catch (Exception e)
		{
			logger.error("error exception " + e);
			remoteFileSem.release();
			return processCopyErrorStr("Direct Copy Client Error :: " + e, reqDataO);
		}
		return createCopySendResponse("OK", reqDataO);
	}
	
    public byte[] processFTPFileCopyMsg(DataObj reqDataO)
    {
    	
    	try
		{
			remoteFileSem.acquire();
			checkDestination(reqDataO.fileDestination);
			File remoteFile = new File(remoteFileDir, reqDataO.fileDestination);
			if (remoteFile.exists())
			{
				if (reqDataO.getOverwrite() == false)
				{
					logger.info("no need to copy " + reqDataO.fileDestination + " already exists");
					remoteFile.setLastModified(System.currentTimeMillis());
					remoteFileSem.release();
					return createCopySendResponse("OK, did not need to copy", reqDataO);
				}
				else
				{
					if (remoteFile.delete() == false)
					{
						logger.info("could not delete " + reqDataO.fileDestination); 
					}
				}
			}
			remoteFileSem.release();
		}
		catch (Exception e)
		{
			logger.error("error exception " + e);
			remoteFileSem.release();
			return processCopyErrorStr("FTP Client Error :: " + e + " ftpSite " + reqDataO.ftpSite, reqDataO);
		}
        
		String server = new String(reqDataO.ftpSite);
		String username = new String(reqDataO.username);
		String password = new String(reqDataO.password);
		String directory = null;
		if (reqDataO.ftpDirectory != null)
			directory = new String(reqDataO.ftpDirectory);
		String ftpFile = new String(reqDataO.fileSource);
		String ftpDest = new String(remoteFileDir + reqDataO.fileDestination);

		FTPClient ftp;
		
 		try
		{
			
			ftp = new FTPClient();
		}
		catch(Exception e)
		{
    		logger.error("FTPS Client error " + e);
    		return processCopyErrorStr("FTP Client Error :: " + e + "ftp site :: " + reqDataO.ftpSite, reqDataO); 
		}
		
	

		// the login password is masked in the printed protocol trace
		ftp.addProtocolCommandListener(new PrintCommandListener(new PrintWriter(System.out), true));
		logger.info("about to ftp connect to get data");
		try
		{
			logger.info("attempting to connect to  " +server);
			ftp.connect(server);	
			logger.info("Connected to " + server);
			// After connection attempt, you should check the reply code to verify success.
			int reply = ftp.getReplyCode();
			if (!FTPReply.isPositiveCompletion(reply))
			{
				ftp.disconnect();
				logger.info("FTP -> "+ reqDataO.ftpSite + " " +"server refused connection.");
				return processCopyErrorStr("FTP :: "+ reqDataO.ftpSite + " " + " server refused connection.", reqDataO);  
			}
		}
		catch (IOException e)
		{
			if (ftp.isConnected())
			{
				try
				{
					ftp.disconnect();
				}
				catch (IOException f)
				{
					// do nothing
				}
			}
			logger.info("Could not connect to server." + e);
			return processCopyErrorStr("could not connect to ftp server :: " + reqDataO.ftpSite, reqDataO); 
		}

		try
		{
			if (!ftp.login(username, password))
			{
				ftp.logout();
				if(ftp.isConnected())
				{
					
					try
					{
					ftp.disconnect();
					}
					catch (Exception e)
					{
						
					}
				}

				logger.info("could not log in to server --> " + server);
				return processCopyErrorStr("could not log in to server :: " + reqDataO.ftpSite, reqDataO); 
			}
			logger.info("Remote system is " + ftp.getSystemName());
			ftp.setFileType(FTP.BINARY_FILE_TYPE);
			ftp.enterLocalPassiveMode();
			
			remoteFileSem.acquire();
			if ((directory != null)  &&  (!ftp.changeWorkingDirectory(directory)))
			{
				logger.info("ERROR could not change directory to  --> " + directory);
				remoteFileSem.release();
				ftp.logout();
				if(ftp.isConnected())
				{
					
					try
					{
					ftp.disconnect();
					}
					catch (Exception e)
					{
						
					}
				}

				return processCopyErrorStr("ERROR could not change ftp directory to " + directory, reqDataO);
			}
			String fpRemoteFileName = new String(ftpFile);
			String fpLocalFileName = new String(ftpDest);
			OutputStream output = new FileOutputStream(fpLocalFileName);
			if (!ftp.retrieveFile(fpRemoteFileName, output))
			{
				logger.info("ERROR copy of Remote File --> " + fpRemoteFileName + "failed ");
				output.close();
				remoteFileSem.release();
				ftp.logout();
				
				if(ftp.isConnected())
				{
					try
					{
						ftp.disconnect();
					}
					catch (Exception e)
					{
						
					}
				}

				return processCopyErrorStr("ERROR copy of file " + fpRemoteFileName + "failed", reqDataO);
			}
			logger.info("copied Remote File --> " + fpRemoteFileName + " to --> " + fpLocalFileName);
	        output.close();
			remoteFileSem.release();
			ftp.logout();
			if(ftp.isConnected())
			{
				
				try
				{
				ftp.disconnect();
				}
				catch (Exception e)
				{
					
				}
			}
		}
		catch (FTPConnectionClosedException ftpe)
		{
			remoteFileSem.release();
			if(ftp.isConnected())
			{
				
				try
				{
				ftp.disconnect();
				}
				catch (Exception e)
				{
					
				}
			}
			logger.info("Server closed connection. " + ftpe);
			return processCopyErrorStr("Server closed connection " + ftpe, reqDataO); 
		}
		catch (IOException ioe)
		{
			remoteFileSem.release();
			if(ftp.isConnected())
			{
				
				try
				{
				ftp.disconnect();
				}
				catch (Exception e)
				{
					
				}
			}
			logger.info("IO exception --> " + ioe);
			return processCopyErrorStr("IO exception  " + ioe, reqDataO); 
		}
		
		catch (Exception e)
		{
			remoteFileSem.release();
			if(ftp.isConnected())
			{
				try
				{
					ftp.disconnect();
				}
				catch (IOException ioe){
					
				}
			}
			logger.info("exception --> " + e);
			return processCopyErrorStr("exception  " + e, reqDataO); 
		}
		finally
		{
			if(ftp.isConnected())
			{
				try
				{
					ftp.disconnect();
				}
				catch (IOException f)
				{
					logger.info("ftp disconnect exception " + f );
				}
			}
		}
		return createCopySendResponse("OK", reqDataO);
    }
    
    
    public byte[] processFTPSFileCopyMsg(DataObj reqDataO)
    {
    	
    	try
		{
			remoteFileSem.acquire();
			checkDestination(reqDataO.fileDestination);
			File remoteFile = new File(remoteFileDir, reqDataO.fileDestination);
			if (remoteFile.exists())
			{
				if (reqDataO.getOverwrite() == false)
				{
					logger.info("no need to copy " + reqDataO.fileDestination + " already exists");
					remoteFile.setLastModified(System.currentTimeMillis());
					remoteFileSem.release();
					return createCopySendResponse("OK, did not need to copy", reqDataO);
				}
				else
				{
					if (remoteFile.delete() == false)
					{
						logger.info("could not delete " + reqDataO.fileDestination); 
					}
				}
			}
			remoteFileSem.release();
		}
		catch (Exception e)
		{
			logger.error("error exception " + e);
			remoteFileSem.release();
			return processCopyErrorStr("FTPS Client Error :: " + e + " ftpSite :: " + reqDataO.ftpSite, reqDataO);
		}
        
		String server = new String(reqDataO.ftpSite);
		String username = new String(reqDataO.username);
		String password = new String(reqDataO.password);
		String directory = null;
		if (reqDataO.ftpDirectory != null)
			directory = new String(reqDataO.ftpDirectory);
		String ftpFile = new String(reqDataO.fileSource);
		String ftpDest = new String(remoteFileDir + reqDataO.fileDestination);

		FTPSClient ftp;
		
		
		try
		{
			
			ftp = new FTPSClient("SSL");
			
		}
		catch(Exception e)
		{
    		logger.error("FTPS Client error " + e);
    		return processCopyErrorStr("FTP Client Error :: " + e + " ftp site :: " + reqDataO.ftpSite, reqDataO); 
		}
		
	

		// the login password is masked in the printed protocol trace
		ftp.addProtocolCommandListener(new PrintCommandListener(new PrintWriter(System.out), true));
		logger.info("about to ftp connect to get data");
		try
		{
			logger.info("attempting to connect to  " +server);
			ftp.connect(server);	
			logger.info("Connected to " + server);
			// After connection attempt, you should check the reply code to verify success.
			int reply = ftp.getReplyCode();
			if (!FTPReply.isPositiveCompletion(reply))
			{
				ftp.disconnect();
				logger.info("FTP -> "+ reqDataO.ftpSite + " " +"server refused connection.");
				return processCopyErrorStr("FTP :: "+ reqDataO.ftpSite + " " + " server refused connection.", reqDataO);  
			}
		}
		catch (IOException e)
		{
			if (ftp.isConnected())
			{
				try
				{
					ftp.disconnect();
				}
				catch (IOException f)
				{
					// do nothing
				}
			}
			logger.info("Could not connect to server." + e);
			return processCopyErrorStr("could not connect to ftp server :: " + reqDataO.ftpSite, reqDataO); 
		}

		try
		{
			if (!ftp.login(username, password))
			{
				ftp.logout();
				

				logger.info("could not log in to server --> " + server);
				return processCopyErrorStr("could not log in to server :: " + reqDataO.ftpSite, reqDataO); 
			}
			logger.info("Remote system is " + ftp.getSystemName());
			ftp.setFileType(FTP.BINARY_FILE_TYPE);
			ftp.enterLocalPassiveMode();
			
			remoteFileSem.acquire();
			if ((directory != null)  &&  (!ftp.changeWorkingDirectory(directory)))
			{
				logger.info("ERROR could not change directory to  --> " + directory);
				remoteFileSem.release();
				ftp.logout();
				if(ftp.isConnected())
				{
					
					try
					{
					ftp.disconnect();
					}
					catch (Exception e)
					{
						
					}
				}

				return processCopyErrorStr("ERROR could not change ftp directory to " + directory, reqDataO);
			}
			String fpRemoteFileName = new String(ftpFile);
			String fpLocalFileName = new String(ftpDest);
			OutputStream output = new FileOutputStream(fpLocalFileName);
			if (!ftp.retrieveFile(fpRemoteFileName, output))
			{
				logger.info("ERROR copy of Remote File --> " + fpRemoteFileName + "failed ");
				output.close();
				remoteFileSem.release();
				ftp.logout();
				
				if(ftp.isConnected())
				{
					try
					{
						ftp.disconnect();
					}
					catch (Exception e)
					{
						
					}
				}

				return processCopyErrorStr("ERROR copy of file " + fpRemoteFileName + "failed", reqDataO);
			}
			logger.info("copied Remote File --> " + fpRemoteFileName + " to --> " + fpLocalFileName);
	        output.close();
			remoteFileSem.release();
			ftp.logout();
			if(ftp.isConnected())
			{
				
				try
				{
				ftp.disconnect();
				}
				catch (Exception e)
				{
					
				}
			}
		}
		catch (FTPConnectionClosedException ftpe)
		{
			remoteFileSem.release();
			if(ftp.isConnected())
			{
				
				try
				{
				ftp.disconnect();
				}
				catch (Exception e)
				{
					
				}
			}
			logger.info("Server closed connection. " + ftpe);
			return processCopyErrorStr("Server closed connection :: " + ftpe, reqDataO); 
		}
		catch (IOException ioe)
		{
			remoteFileSem.release();
			if(ftp.isConnected())
			{
				
				try
				{
				ftp.disconnect();
				}
				catch (Exception e)
				{
					
				}
			}
			logger.info("IO exception --> " + ioe);
			return processCopyErrorStr("IO exception  :: " + ioe, reqDataO); 
		}
		
		catch (Exception e)
		{
			remoteFileSem.release();
			if(ftp.isConnected())
			{
				try
				{
					ftp.disconnect();
				}
				catch (IOException ioe){
					
				}
			}
			logger.info("exception --> " + e);
			return processCopyErrorStr("exception  :: " + e, reqDataO); 
		}
		finally
		{
			if(ftp.isConnected())
			{
				try
				{
					ftp.disconnect();
				}
				catch (IOException f)
				{
					logger.info("ftp disconnect exception :: " + f );
				}
			}
		}
		return createCopySendResponse("OK", reqDataO);
    }
}
