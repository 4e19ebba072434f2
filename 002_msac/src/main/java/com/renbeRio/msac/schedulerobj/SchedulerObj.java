package com.renbeRio.msac.schedulerobj;

import com.renbeRio.jpsdgen.PsdGen;
import com.renbeRio.msac.dataobj.DataObj;
import com.renbeRio.msac.jmsacApp.MsacApp;
import com.renbeRio.msac.mpclientobj.MpClientObj;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.LinkedList;
import java.util.concurrent.Semaphore;
import org.apache.log4j.Logger;

/**
 * Scheduler for the queued data objects. Holds the shared state fields,
 * the constructor that clears the inbound UDP socket and starts the scheduler
 * thread, and helper methods that pick data objects from the queue by state,
 * policy and priority.
 */
public class SchedulerObj implements Runnable {

	public final static long serialVersionUID = 42L ;

	static Logger logger = Logger.getLogger(SchedulerObj.class);
	public MpClientObj mpClient = null;
	public LinkedList<DataObj> dataQ = new LinkedList<DataObj>();
	public Semaphore dataQSem = new Semaphore(1);

	protected final static int SCHEDULER_RCVBUF_SZ = 65536;
	protected DatagramSocket udpInSock = null;
	protected DatagramSocket udpOutSock = null;
	public int    udpInPort = 0;
	public int    udpOutPort = 0;
	public int    lastLotId = 0;
	public int    tcpListenPort = 0;
	public boolean protocolUdp = false;
	public int     tcpListenPortTimeout = 1;
	public InetAddress ipAddress = null;
	public Semaphore udpInSem = new Semaphore(1); 
	public Semaphore udpOutSem = new Semaphore(1);

	public int rrHighCount[] = { 0, 0, 0 };
	public int rrMedCount[] = { 0, 0, 0 };
	public int rrLowCount[] = { 0, 0, 0 };
	public int spgCount = 0;
	public int fifoHighCount[] = { 0, 0, 0, 0 };
	public int fifoMedCount[] = { 0, 0, 0, 0 };
	public int fifoLowCount[] = { 0, 0, 0, 0 };

	public static MsacApp parentApp = null;

	public Semaphore remoteFileSem = null;
	public String remoteFileDir = null;
	public String your_os = null;

	public boolean runThread = true;
	public Thread appRunner = null;
	public PsdGen  psdObj = null;

	public boolean     fileOverwrite = false;


	public SchedulerObj( MpClientObj mpClient, MsacApp parentApp ){
		this.mpClient = mpClient;
		SchedulerObj.parentApp = parentApp;
		byte tByte[] = null;
		int pktLen = 1;

		psdObj = new PsdGen();
		udpInPort = MsacApp.udpInPort;
		udpOutPort = MsacApp.udpOutPort;
		lastLotId = MsacApp.lastLotId;
		protocolUdp = parentApp.protocolUdp;
		tcpListenPort = MsacApp.tcpListenPort;
		remoteFileDir = parentApp.remoteFileDir;
		remoteFileSem = parentApp.remoteFileSem;
		your_os = parentApp.your_os;
		tcpListenPortTimeout = MsacApp.tcpListenPortTimeout;
		fileOverwrite = parentApp.fileOverwrite;


		if( protocolUdp ){                     // clean out the udp socket
			try {
				udpInSem.acquire();
				udpInSock = new DatagramSocket( udpInPort );
           		udpInSock.setReuseAddress( true );
           		udpInSock.setReceiveBufferSize(65536);
           		udpInSock.setSoTimeout( 1 );          // one 1/1000 seconds timeout

				tByte = new byte[ SCHEDULER_RCVBUF_SZ ];
           		DatagramPacket packet = new DatagramPacket( tByte, tByte.length );

				while( pktLen > 0 ){
					udpInSock.receive( packet );
					pktLen = packet.getLength();
				}
				udpInSem.release();
            } catch(SocketTimeoutException se) {
   				logger.info(" Clean Out UDP Socket on port "+udpInPort +" "+ se);
				udpInSem.release();
            } catch(IOException ex) {
   				logger.error(" Clean Out IO Exception on udpInPort "+udpInPort + " "+ ex);
				udpInSem.release();
			} catch(Exception e) {
				logger.error("error on udpInSem");
				udpInSem.release(); 
			}
			try{
				udpInSock.close();
			} catch( Exception e ){ logger.info("error "+e);}
		} // if protocolUDP		

		appRunner = new Thread(this);
        appRunner.start();
	}


	public DataObj process5MinRuleDataObj(){
		DataObj dataO = null;
		DataObj retDO = null;

		for(int i=0; i < dataQ.size(); i++ ) {
			dataO = dataQ.get(i);
			if( dataO.getState() == 2 ) {
				if( dataO.is5MinuteRuleClose() ) {
					dataO.resetLot5MinuteRuleCounter();
					logger.info(" 5 minute Rule injection for filename/dataService "+dataO.getFileName()+"/"
                            		+dataO.getMap().getDataServiceName());
					retDO = dataO;
					return( retDO );
				} // is5MinuteRuleClose()
			} else if( dataO.getState() == 3 ) {
				if( dataO.is5MinuteRuleClose() ) {
					dataO.resetLot5MinuteRuleCounter( );
					dataO.setLot5MinuteRuleInterrupt( true );
					logger.info(" 5 minute Rule injection for filename/dataService "+dataO.getFileName()+"/"
                             +dataO.getMap().getDataServiceName());
					retDO = dataO;
					return( retDO );
				} 
			}
		} // for(int i=0;

		return( retDO );
	} // process5MinRuleDataObj()


	public void cleanUpLOCKFiles(){
		DataObj dataO = null;

		for(int i=0; i < dataQ.size(); i++ ) {
			dataO = (DataObj) dataQ.get(i);
			if( dataO.getObjectType() == 4 ) {
					dataO.testMSACLockFileAndRelease();
			}
		} // for (int i=0;
	} // cleanUpLOCKFiles()
 
	public LinkedList<DataObj> processDataObjs( int state ){
		DataObj dataO = null;
		LinkedList<DataObj> retDataQ = new LinkedList<DataObj>();

		for(int i=0; i < dataQ.size(); i++ ) {
			dataO = (DataObj) dataQ.get(i);
			if( dataO.getState() == state ) {
					retDataQ.add( dataO );
			} // == state
		}

		if( retDataQ.size() == 0 )
				return( null );

		return( retDataQ );
	} // processDataObjs()


	public LinkedList<DataObj> processFIFODataObjs( int priority, int state ){
		DataObj dataO = null;
		LinkedList<DataObj> retDataQ = new LinkedList<DataObj>();

		for(int i=0; i < dataQ.size(); i++ ) {
			dataO = (DataObj) dataQ.get(i);
			if( dataO.getState() == state ) {
				if( (dataO.getSchedule().getSchedulePolicy() == 2) ) {
					if( (dataO.getSchedule().getSchedulePriority() == priority) ) {
						retDataQ.add( dataO );
					} // == priority
				} // Policy FIFO
			} // == state
		}

		if( retDataQ.size() == 0 )
				return( null );

		return( retDataQ );
	} // processFIFODataObjs()



	public DataObj processDataObj( int policy, int priority, int state ){
		DataObj retDO = null;
		DataObj dataO = null;

		for(int i=0; i < dataQ.size(); i++ ) {
			dataO = (DataObj) dataQ.get(i);
			if(dataO.getState() == state){
				if( dataO.getSchedule().getSchedulePolicy() == policy ) {
					if( (dataO.getSchedule().getSchedulePriority() == priority) ) {
						retDO = dataO;
						return( retDO );
					}
				}
			}	
		}

		return( null );
	} // processDataObj()



	public LinkedList<DataObj> processRRDataObjs( int priority, int state ){
		DataObj dataO = null;
		LinkedList<DataObj> retDataQ = new LinkedList<DataObj>();

		for(int i=0; i < dataQ.size(); i++ ) {
			dataO = (DataObj) dataQ.get(i);
			if( dataO.getState() == state ){
				if( (dataO.getSchedule().getSchedulePolicy() == 1) ) {
					if( (dataO.getSchedule().getSchedulePriority() == priority) ) {
						retDataQ.add( dataO );
					} // == priority
				} // Policy RR
			} // == state
		}

		if( retDataQ.size() == 0 )
				return( null );

		return( retDataQ );
	} // processRRDataObjs()



	public LinkedList<DataObj> processSPGDataObjs( int state ){
		DataObj dataO = null;
		LinkedList<DataObj> retDataQ = new LinkedList<DataObj>();

		for(int i=0; i < dataQ.size(); i++ ) {
			dataO = (DataObj) dataQ.get(i);
			if( dataO.getState() == state ) {
				if( (dataO.getSchedule().getSchedulePolicy() == 3) ) {
					retDataQ.add( dataO );
				} // Policy SPG
			} // == state
		}

		if( retDataQ.size() == 0 )
				return( null );

		return( retDataQ );
	} // processSPGDataObjs()


	public DataObj processChangeIncludeInSig( ){
		DataObj dataO = null;
		DataObj retDO = null;

		for(int i=0; i < dataQ.size(); i++ ) {
			 dataO = (DataObj) dataQ.get(i);
			if( dataO.getChangeIncludeInSig() ){
				if( dataO.msgType.compareToIgnoreCase(DataObj.DATA_MSG_TYPE_CANCEL_INCLUDE_IN_SIG) == 0) 
				{
					logger.info("data object --> "+dataO.getMap().getDataServiceName()+ " Include in Sig being set to false" );
					dataO.setIncludeInSig(false);
				}else if (dataO.msgType.compareToIgnoreCase(DataObj.DATA_MSG_TYPE_SET_INCLUDE_IN_SIG) == 0){
					logger.info("data object --> "+dataO.getMap().getDataServiceName()+ " Include in Sig being set to true");
					dataO.setIncludeInSig(true);
				} else {
					logger.info("msg Type --> "+dataO.getMsgType() + "  data object --> "+dataO.getMap().getDataServiceName()+ " Include in Sig being set to false" );
					dataO.setIncludeInSig(false);
				}
				dataO.setChangeIncludeInSig(false);
				retDO = dataO;
				return retDO;
			} 
		} // for(int i=0;
		return( null );

	} // processChangeIncludeInSig()


} // class SchedulerObj
