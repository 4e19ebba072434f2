/*
 * Runs the data-service scheduler. A thread started by the constructor receives XML requests over
 * UDP or TCP. For each request, getRequestDataObj builds a DataObj, parseAndProcessRequestResponse
 * dispatches it by msgType, and an XML response goes back from createResponse or one of the error
 * builders. Queued entries live in dataQ; getData picks the next one to emit by walking the
 * 5-minute rule, terminated entries, include-in-signal changes, then FIFO, RR and SPG lists by
 * priority and state, and getDataUpdateState advances the chosen entry one state step. dataQSem
 * guards dataQ, mpClient.mapQSem guards the configured map list, and remoteFileSem serialises file
 * writes into remoteFileDir. calculateTiming and incNextDataTime store the times that later calls
 * compare against the clock.
 */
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
import com.renbeRio.msac.dasobj.DasObj;
import com.renbeRio.msac.dataobj.AsyncRateIncrease;
import com.renbeRio.msac.dataobj.DataObj;
import com.renbeRio.msac.jmsacApp.MsacApp;
import com.renbeRio.msac.lotparobj.LotParObj;
import com.renbeRio.msac.mapobj.MapObj;
import com.renbeRio.msac.mpclientobj.MpClientObj;
import com.renbeRio.msac.scheduleobj.ScheduleObj;
import com.renbeRio.msac.version.Version;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.math.BigInteger;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.SimpleTimeZone;
import java.util.concurrent.Semaphore;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;
import org.apache.commons.net.PrintCommandListener;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPConnectionClosedException;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.ftp.FTPSClient;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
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
	/**
	 * Source of the configured MapObj list (mapQ) and its semaphore. The request handlers match a
	 * request's dataServiceName against that list, and usually adopt the matched map, before
	 * anything is queued or changed.
	 */
	public MpClientObj mpClient = null;
	/**
	 * Every queued DataObj lives here in arrival order. The selection helpers read entries by
	 * index, and getDataUpdateState and the include-in-signal path remove entries, so getData and
	 * the request dispatcher take dataQSem before walking or changing it.
	 */
	public LinkedList<DataObj> dataQ = new LinkedList<DataObj>();
	/**
	 * One-permit semaphore used as a lock around dataQ. Acquire and release are paired by hand in
	 * each caller, including the early-return and exception paths, so any new return path must
	 * release it as well.
	 */
	public Semaphore dataQSem = new Semaphore(1);

	/**
	 * Size in bytes of the UDP receive buffer and of each per-read byte array in the constructor
	 * and run(). A single datagram or TCP read delivers at most this many bytes to the parser.
	 */
	protected final static int SCHEDULER_RCVBUF_SZ = 65536;
	/**
	 * Both sockets are recreated for each receive or send in run() and closed right after, so
	 * neither stays open between messages.
	 */
	protected DatagramSocket udpInSock = null;
	protected DatagramSocket udpOutSock = null;
	/**
	 * Ports and the lot counter are copied from MsacApp statics in the constructor. run() listens
	 * on udpInPort and sends each reply to the requesting host on udpOutPort.
	 */
	public int    udpInPort = 0;
	public int    udpOutPort = 0;
	public int    lastLotId = 0;
	/**
	 * TCP listening port, used only when protocolUdp is false.
	 */
	public int    tcpListenPort = 0;
	/**
	 * Selects the transport in run(): true waits for UDP datagrams on udpInPort, false accepts TCP
	 * connections on tcpListenPort.
	 */
	public boolean protocolUdp = false;
	/**
	 * Idle limit for a TCP client in units of about one second. run() polls every 100 ms and drops
	 * the client after more than 10 times this many empty polls, so the default 1 allows 11 polls,
	 * about 1.1 s.
	 */
	public int     tcpListenPortTimeout = 1;
	public InetAddress ipAddress = null;
	/**
	 * One-permit locks held while udpInSock or udpOutSock is created and used; the catch blocks
	 * release them on every failure path.
	 */
	public Semaphore udpInSem = new Semaphore(1); 
	public Semaphore udpOutSem = new Semaphore(1);

	/**
	 * Rotation counters for the RR selection in getData, one slot per state searched: slot 0 for
	 * ACTIVE and slot 1 for PENDING. Each counter is incremented before taking count % listSize,
	 * so consecutive calls start from successive entries of the matching list.
	 */
	public int rrHighCount[] = { 0, 0, 0 };
	public int rrMedCount[] = { 0, 0, 0 };
	public int rrLowCount[] = { 0, 0, 0 };
	/**
	 * Rotation counter for the PENDING SPG list in getData, used the same way as the RR counters.
	 * ACTIVE SPG entries rotate by their own active flag and data count instead.
	 */
	public int spgCount = 0;
	/**
	 * Rotation counters for the FIFO lists in getData: slot 0 ACTIVE, slot 1 PENDING, slot 2
	 * PENDING_SYNC, one array per priority.
	 */
	public int fifoHighCount[] = { 0, 0, 0, 0 };
	public int fifoMedCount[] = { 0, 0, 0, 0 };
	public int fifoLowCount[] = { 0, 0, 0, 0 };

	/**
	 * Static, so all SchedulerObj instances share the MsacApp passed to the most recent
	 * constructor. calculateTiming reads dutyCycle, fracOfSongForRepeats and maxNumRepeats from
	 * it, and the request handlers read asyncSendRateIncreaseOnError, your_os and
	 * updateLotIdInPropFile().
	 */
	public static MsacApp parentApp = null;

	/**
	 * Taken from parentApp in the constructor. The copy handlers hold it while checking, deleting
	 * or writing files under remoteFileDir.
	 */
	public Semaphore remoteFileSem = null;
	/**
	 * Destination directory for copied files. Written paths are formed as remoteFileDir +
	 * fileDestination with no separator added, while checkDestination resolves the same name with
	 * new File(dir, name).
	 */
	public String remoteFileDir = null;
	/**
	 * OS string sent back as the MSAC-OS attribute in general responses;
	 * processRepeatSendCopyFiles reads parentApp.your_os and picks the Windows work directory when
	 * it contains "win".
	 */
	public String your_os = null;

	/**
	 * Checked at the top of each loop pass in run(). killThread clears it, but a pass already
	 * blocked in receive or accept finishes that wait before the flag is seen.
	 */
	public boolean runThread = true;
	/**
	 * Thread created and started in the constructor to execute run(); run() logs its name on exit.
	 */
	public Thread appRunner = null;
	/**
	 * Created in the constructor. processPsdSendMsg and processId3 each build their own PsdGen per
	 * call.
	 */
	public PsdGen  psdObj = null;

	/**
	 * Default overwrite flag copied into each file-copy and send DataObj built by
	 * getRequestDataObj.
	 */
	public boolean     fileOverwrite = false;


	/**
	 * Copies configuration from parentApp and the MsacApp statics, drains stale datagrams from the
	 * UDP port when UDP is in use, then starts run() on a new thread, so the scheduler is already
	 * listening when the constructor returns.
	 */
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


		// Datagrams left waiting on udpInPort from before start-up are read and thrown away, so
		// the request loop in run() sees only new messages.
		if( protocolUdp ){                     // clean out the udp socket
			try {
				// udpInSem is held for the whole drain, and each catch below releases it, so run()
				// cannot bind the same port at the same time.
				udpInSem.acquire();
				udpInSock = new DatagramSocket( udpInPort );
           		udpInSock.setReuseAddress( true );
           		udpInSock.setReceiveBufferSize(SCHEDULER_RCVBUF_SZ);
           		udpInSock.setSoTimeout( 1 );          // one 1/1000 seconds timeout

				// The buffer is reused for every drained datagram; the contents are never read,
				// only the length.
				tByte = new byte[ SCHEDULER_RCVBUF_SZ ];
           		DatagramPacket packet = new DatagramPacket( tByte, tByte.length );

				// The loop keeps reading while datagrams are waiting. With the 1 ms timeout, the
				// first empty wait throws SocketTimeoutException, which is the normal exit and is
				// logged at info level. A zero-length datagram also ends the loop, because pktLen
				// becomes 0.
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
			// The drain socket is closed so run() can bind udpInPort again on its first pass. If
			// the socket was never created, the close fails and only a log line results.
			try{
				udpInSock.close();
			} catch( Exception e ){ logger.info("error "+e);}
		} // if protocolUDP		

		// run() starts inside the constructor, so request handling begins before the caller has
		// stored the returned object.
		appRunner = new Thread(this);
        appRunner.start();
	}


	/**
	 * Returns the first entry in dataQ order that is ACTIVE or PENDING_SYNC and whose
	 * is5MinuteRuleClose() reports true, after resetting its 5-minute counter; returns null when
	 * none qualifies. For a PENDING_SYNC entry it also sets the interrupt flag. The caller holds
	 * dataQSem.
	 */
	public DataObj process5MinRuleDataObj(){
		DataObj dataO = null;

		for(int i=0; i < dataQ.size(); i++ ) {
			dataO = dataQ.get(i);
			if( dataO.getState() == DataObj.DATA_STATE_ACTIVE ) {
				if( dataO.is5MinuteRuleClose() ) {
					dataO.resetLot5MinuteRuleCounter();
					logger.info(" 5 minute Rule injection for filename/dataService "+dataO.getFileName()+"/"
                            		+dataO.getMap().getDataServiceName());
					return( dataO );
				} // is5MinuteRuleClose()
			} else if( dataO.getState() == DataObj.DATA_STATE_PENDING_SYNC ) {
				// A PENDING_SYNC entry has no new packets to send until its next sync slot, so the
				// rule is met by resending its saved last packet instead.
				if( dataO.is5MinuteRuleClose() ) {
					dataO.resetLot5MinuteRuleCounter( );
					// getDataUpdateState's PENDING_SYNC branch consumes this flag: while the next
					// sync time has not arrived, it clears the flag and returns getLastData()
					// once.
					dataO.setLot5MinuteRuleInterrupt( true );
					logger.info(" 5 minute Rule injection for filename/dataService "+dataO.getFileName()+"/"
                             +dataO.getMap().getDataServiceName());
					return( dataO );
				} 
			}
		} // for(int i=0;

		return( null );
	} // process5MinRuleDataObj()


	/**
	 * Calls testMSACLockFileAndRelease on each REPEAT_SEND entry in dataQ order; it takes no
	 * semaphore itself, so the caller decides what protects dataQ during the walk.
	 */
	public void cleanUpLOCKFiles(){
		DataObj dataO = null;

		for(int i=0; i < dataQ.size(); i++ ) {
			dataO = dataQ.get(i);
			if( dataO.getObjectType() == MapObj.MAP_OBJECT_TYPE_REPEAT_SEND ) {
					dataO.testMSACLockFileAndRelease();
			}
		} // for (int i=0;
	} // cleanUpLOCKFiles()
 
	/**
	 * Collects, in dataQ order, every entry whose state equals the argument. It returns null
	 * rather than an empty list when nothing matches, and getData tests for that null to skip a
	 * block.
	 */
	public LinkedList<DataObj> processDataObjs( int state ){
		DataObj dataO = null;
		LinkedList<DataObj> retDataQ = new LinkedList<DataObj>();

		for(int i=0; i < dataQ.size(); i++ ) {
			dataO = dataQ.get(i);
			if( dataO.getState() == state ) {
					retDataQ.add( dataO );
			} // == state
		}

		if( retDataQ.size() == 0 )
				return( null );

		return( retDataQ );
	} // processDataObjs()


	/**
	 * Same filter as processDataObjs, narrowed to FIFO policy and the given priority. For example,
	 * two ACTIVE FIFO HIGH entries and one ACTIVE FIFO MED entry give a two-element list for
	 * (HIGH, ACTIVE) and a one-element list for (MED, ACTIVE).
	 */
	public LinkedList<DataObj> processFIFODataObjs( int priority, int state ){
		DataObj dataO = null;
		LinkedList<DataObj> retDataQ = new LinkedList<DataObj>();

		for(int i=0; i < dataQ.size(); i++ ) {
			dataO = dataQ.get(i);
			if( dataO.getState() == state ) {
				if( (dataO.getSchedule().getSchedulePolicy() == ScheduleObj.SCHEDULE_POLICY_FIFO) ) {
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



	/**
	 * Returns the first entry in dataQ order that matches state, policy and priority together, or
	 * null; unlike the list helpers it stops at the first match.
	 */
	public DataObj processDataObj( int policy, int priority, int state ){
		DataObj dataO = null;

		for(int i=0; i < dataQ.size(); i++ ) {
			dataO = dataQ.get(i);
			if(dataO.getState() == state){
				if( dataO.getSchedule().getSchedulePolicy() == policy ) {
					if( (dataO.getSchedule().getSchedulePriority() == priority) ) {
						return( dataO );
					}
				}
			}	
		}

		return( null );
	} // processDataObj()



	/**
	 * RR counterpart of processFIFODataObjs: keeps entries with the given state, RR policy and
	 * priority, and returns null when none match.
	 */
	public LinkedList<DataObj> processRRDataObjs( int priority, int state ){
		DataObj dataO = null;
		LinkedList<DataObj> retDataQ = new LinkedList<DataObj>();

		for(int i=0; i < dataQ.size(); i++ ) {
			dataO = dataQ.get(i);
			if( dataO.getState() == state ){
				if( (dataO.getSchedule().getSchedulePolicy() == ScheduleObj.SCHEDULE_POLICY_RR) ) {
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



	/**
	 * SPG entries are filtered by state and policy only; priority plays no part, so all SPG
	 * entries of one state share a single rotation in getData.
	 */
	public LinkedList<DataObj> processSPGDataObjs( int state ){
		DataObj dataO = null;
		LinkedList<DataObj> retDataQ = new LinkedList<DataObj>();

		for(int i=0; i < dataQ.size(); i++ ) {
			dataO = dataQ.get(i);
			if( dataO.getState() == state ) {
				if( (dataO.getSchedule().getSchedulePolicy() == ScheduleObj.SCHEDULE_POLICY_SPG) ) {
					retDataQ.add( dataO );
				} // Policy SPG
			} // == state
		}

		if( retDataQ.size() == 0 )
				return( null );

		return( retDataQ );
	} // processSPGDataObjs()


	/**
	 * Finds the first entry flagged by getChangeIncludeInSig and sets includeInSig from its
	 * msgType: CANCEL gives false, SET gives true, any other type false. It then clears the flag
	 * so the change is reported once, and returns the entry; returns null when no entry is
	 * flagged.
	 */
	public DataObj processChangeIncludeInSig( ){
		DataObj dataO = null;

		for(int i=0; i < dataQ.size(); i++ ) {
			 dataO = dataQ.get(i);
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
				// Clearing the flag before returning keeps the same entry from being picked again
				// on the next getData call.
				dataO.setChangeIncludeInSig(false);
				return dataO;
			} 
		} // for(int i=0;
		return( null );

	} // processChangeIncludeInSig()

	// Selects the next data object to send, checking the 5-minute rule, terminated entries,
	// include-in-signal changes, FIFO, round-robin and SPG queues in turn, and builds a DasObj
	// from the first one that yields data.
	public DasObj getData(int expectedBw, float channelRateFlt, int currentAlfn, int mpsAudioAlfn, int spsAudioAlfn, int dataAlfn) {

		// getData runs once per caller request for data. Each block below asks a helper for
		// candidates, and a null result means that combination has none.
		DataObj dataO = null;
		DasObj retDAS = null;
		byte[] returnData = null;
		int indx = 0;
		LinkedList<DataObj> rrDataQ = new LinkedList<DataObj>();
		LinkedList<DataObj> fifoDataQ = new LinkedList<DataObj>();
		LinkedList<DataObj> termDataQ = new LinkedList<DataObj>();
		LinkedList<DataObj> spgDataQ = new LinkedList<DataObj>();

		// Every early return below releases dataQSem just before returning; the fall-through path
		// releases it in the final try.
		try {
			dataQSem.acquire();
		} catch (Exception e) {
			logger.info("error with dataQSem acquire " +e);
		}

		try {

			// An entry whose 5-minute check fires takes precedence over every policy-based choice,
			// and its DasObj gets service id and data but no includeInSig value.
			if ((dataO = process5MinRuleDataObj()) != null) {
				returnData = getDataUpdateState(dataO, expectedBw, channelRateFlt, currentAlfn, mpsAudioAlfn, spsAudioAlfn, dataAlfn);
			}

			if (returnData != null) {
				retDAS = new DasObj();
				retDAS.setServiceId(dataO.getMap().getServiceId());
				retDAS.setData(returnData);

				dataQSem.release();
				return retDAS;
			}




			// TERMINATED entries are run through getDataUpdateState, whose TERMINATED branches
			// remove them from dataQ; REPEAT_SEND entries are removed only when no repeat request
			// is waiting. termDataQ is a separate list, so removals from dataQ do not disturb this
			// loop.
			if ((termDataQ = processDataObjs(DataObj.DATA_STATE_TERMINATED)) != null) {
				
				int termSize = termDataQ.size();
				
				for (int ii = 0; ii < termSize; ii++) {
					DataObj termDataO = termDataQ.get(ii);
				
					returnData = getDataUpdateState(termDataO, expectedBw, channelRateFlt, currentAlfn, mpsAudioAlfn, spsAudioAlfn, dataAlfn);
				
					// A terminated entry has no send step, so any non-null result here is only
					// logged and never sent.
					if (returnData != null) {
						logger.info("return is from a terminated state should be null and is not ");
					}
				}
			}

			/* Process objects that have a change in their include flag */
			if ((dataO = processChangeIncludeInSig()) != null) {
				// An include-in-signal change is answered with a DasObj carrying service id and
				// the flag but no data, and ends this call.
				retDAS = new DasObj();
				retDAS.setServiceId(dataO.getMap().getServiceId());
				retDAS.setIncludeInSig(dataO.getIncludeInSig());

				// An entry whose own msgType is CANCEL or SET only carries the flag change, so it
				// leaves dataQ once reported; other entries whose flag changed stay queued.
				if ((dataO.msgType.compareToIgnoreCase(DataObj.DATA_MSG_TYPE_CANCEL_INCLUDE_IN_SIG) == 0) ||
						(dataO.msgType.compareToIgnoreCase(DataObj.DATA_MSG_TYPE_SET_INCLUDE_IN_SIG)   == 0)) {
					logger.info("removing dataObject --> " + dataO.msgType);
					dataQ.remove(dataO);
				}
				dataQSem.release();
				return retDAS;
			}


			/* FIFO Scheme */
			if ((fifoDataQ = processFIFODataObjs(ScheduleObj.SCHEDULE_PRIORITY_HIGH, DataObj.DATA_STATE_ACTIVE)) != null) {
				// FIFO lists are tried in priority order HIGH, MED, LOW, and within each priority
				// in the order ACTIVE, PENDING, PENDING_SYNC. The first entry that yields data
				// ends the call.
				int fifoSize = fifoDataQ.size();

				for (int ii = 0; ii < fifoSize; ii++) {
					// The counter is incremented before the modulo. With a fresh counter of 0 and
					// three entries, the first call starts at index 1, the next call at 2, then 0.
					// The loop tries at most fifoSize entries, and the counter keeps advancing
					// past entries that return nothing.
					indx = ++fifoHighCount[0] % fifoSize;
					DataObj fifoDataO = fifoDataQ.get(indx);
 
					// A call that returns null may still change the entry's state or timing, so
					// later blocks and later calls can see a different picture.
					returnData = getDataUpdateState(fifoDataO, expectedBw, channelRateFlt, currentAlfn, mpsAudioAlfn, spsAudioAlfn, dataAlfn);
					if (returnData != null) {
						retDAS = new DasObj();
						retDAS.setServiceId(fifoDataO.getMap().getServiceId());
						retDAS.setIncludeInSig(fifoDataO.getIncludeInSig());
						retDAS.setData(returnData);

						// Clearing the temporary list does not touch dataQ; the selected entry
						// stays queued for later calls.
						fifoDataQ.clear();
						dataQSem.release();
						return retDAS;
					}
				}
			}


			// For a SYNC object, a PENDING entry passed here computes its timing and turns ACTIVE
			// once its start time is reached, even though that call itself returns no data.
			if ((fifoDataQ = processFIFODataObjs(ScheduleObj.SCHEDULE_PRIORITY_HIGH, DataObj.DATA_STATE_PENDING)) != null) {
				int fifoSize = fifoDataQ.size();

				for (int ii = 0; ii < fifoSize; ii++) {
					indx = ++fifoHighCount[1] % fifoSize;
					DataObj fifoDataO = fifoDataQ.get(indx);

					returnData = getDataUpdateState(fifoDataO, expectedBw, channelRateFlt, currentAlfn, mpsAudioAlfn, spsAudioAlfn, dataAlfn);
					if (returnData != null) {
						retDAS = new DasObj();
						retDAS.setServiceId(fifoDataO.getMap().getServiceId());
						retDAS.setIncludeInSig(fifoDataO.getIncludeInSig());
						retDAS.setData(returnData);

						fifoDataQ.clear();
						dataQSem.release();
						return retDAS;
					}
				}
			}

			// PENDING_SYNC entries either wait for their next sync slot, or return their saved
			// packet once when the 5-minute interrupt is set.
			if ((fifoDataQ = processFIFODataObjs(ScheduleObj.SCHEDULE_PRIORITY_HIGH, DataObj.DATA_STATE_PENDING_SYNC)) != null) {
				int fifoSize = fifoDataQ.size();

				for (int ii = 0; ii < fifoSize; ii++) {
					indx = ++fifoHighCount[2] % fifoSize;
					DataObj fifoDataO = fifoDataQ.get(indx);

					returnData = getDataUpdateState(fifoDataO, expectedBw, channelRateFlt, currentAlfn, mpsAudioAlfn, spsAudioAlfn, dataAlfn);
					if (returnData != null) {
						retDAS = new DasObj();
						retDAS.setServiceId(fifoDataO.getMap().getServiceId());
						retDAS.setIncludeInSig(fifoDataO.getIncludeInSig());
						retDAS.setData(returnData);

						fifoDataQ.clear();
						dataQSem.release();
						return retDAS;
					}
				}
			}

			// Same pass at MED priority for ACTIVE entries, rotated by fifoMedCount slot 0.
			if ((fifoDataQ = processFIFODataObjs(ScheduleObj.SCHEDULE_PRIORITY_MED, DataObj.DATA_STATE_ACTIVE)) != null) {
				int fifoSize = fifoDataQ.size();

				for (int ii = 0; ii < fifoSize; ii++) {
					indx = ++fifoMedCount[0] % fifoSize;
					DataObj fifoDataO = fifoDataQ.get(indx);

					returnData = getDataUpdateState(fifoDataO, expectedBw, channelRateFlt, currentAlfn, mpsAudioAlfn, spsAudioAlfn, dataAlfn);
					if (returnData != null) {
						retDAS = new DasObj();
						retDAS.setServiceId(fifoDataO.getMap().getServiceId());
						retDAS.setIncludeInSig(fifoDataO.getIncludeInSig());
						retDAS.setData(returnData);

						fifoDataQ.clear();
						dataQSem.release();
						return retDAS;
					}
				}
			}

			// MED priority, PENDING entries, rotated by fifoMedCount slot 1.
			if ((fifoDataQ = processFIFODataObjs(ScheduleObj.SCHEDULE_PRIORITY_MED, DataObj.DATA_STATE_PENDING)) != null) {
				int fifoSize = fifoDataQ.size();

				for (int ii = 0; ii < fifoSize; ii++) {
					indx = ++fifoMedCount[1] % fifoSize;
					DataObj fifoDataO = fifoDataQ.get(indx);

					returnData = getDataUpdateState(fifoDataO, expectedBw, channelRateFlt, currentAlfn, mpsAudioAlfn, spsAudioAlfn, dataAlfn);
					if (returnData != null) {
						retDAS = new DasObj();
						retDAS.setServiceId(fifoDataO.getMap().getServiceId());
						retDAS.setIncludeInSig(fifoDataO.getIncludeInSig());
						retDAS.setData(returnData);

						fifoDataQ.clear();
						dataQSem.release();
						return retDAS;
					}
				}
			}

			// MED priority, PENDING_SYNC entries, rotated by fifoMedCount slot 2.
			if ((fifoDataQ = processFIFODataObjs(ScheduleObj.SCHEDULE_PRIORITY_MED, DataObj.DATA_STATE_PENDING_SYNC)) != null) {
				int fifoSize = fifoDataQ.size();

				for (int ii = 0; ii < fifoSize; ii++) {
					indx = ++fifoMedCount[2] % fifoSize;
					DataObj fifoDataO = fifoDataQ.get(indx);

					returnData = getDataUpdateState(fifoDataO, expectedBw, channelRateFlt, currentAlfn, mpsAudioAlfn, spsAudioAlfn, dataAlfn);
					if (returnData != null) {
						retDAS = new DasObj();
						retDAS.setServiceId(fifoDataO.getMap().getServiceId());
						retDAS.setIncludeInSig(fifoDataO.getIncludeInSig());
						retDAS.setData(returnData);

						fifoDataQ.clear();
						dataQSem.release();
						return retDAS;
					}
				}
			}


			// LOW priority, ACTIVE entries, rotated by fifoLowCount slot 0.
			if ((fifoDataQ = processFIFODataObjs(ScheduleObj.SCHEDULE_PRIORITY_LOW, DataObj.DATA_STATE_ACTIVE)) != null) {
				int fifoSize = fifoDataQ.size();

				for (int ii = 0; ii < fifoSize; ii++) {
					indx = ++fifoLowCount[0] % fifoSize;
					DataObj fifoDataO = fifoDataQ.get(indx);

					returnData = getDataUpdateState(fifoDataO, expectedBw, channelRateFlt, currentAlfn, mpsAudioAlfn, spsAudioAlfn, dataAlfn);
					if (returnData != null) {
						retDAS = new DasObj();
						retDAS.setServiceId(fifoDataO.getMap().getServiceId());
						retDAS.setIncludeInSig(fifoDataO.getIncludeInSig());
						retDAS.setData(returnData);

						fifoDataQ.clear();
						dataQSem.release();
						return retDAS;
					}
				}
			}

			// LOW priority, PENDING entries, rotated by fifoLowCount slot 1.
			if ((fifoDataQ = processFIFODataObjs(ScheduleObj.SCHEDULE_PRIORITY_LOW, DataObj.DATA_STATE_PENDING)) != null) {
				int fifoSize = fifoDataQ.size();

				for (int ii = 0; ii < fifoSize; ii++) {
					indx = ++fifoLowCount[1] % fifoSize;
					DataObj fifoDataO = fifoDataQ.get(indx);

					returnData = getDataUpdateState(fifoDataO, expectedBw, channelRateFlt, currentAlfn, mpsAudioAlfn, spsAudioAlfn, dataAlfn);
					if (returnData != null) {
						retDAS = new DasObj();
						retDAS.setServiceId(fifoDataO.getMap().getServiceId());
						retDAS.setIncludeInSig(fifoDataO.getIncludeInSig());
						retDAS.setData(returnData);

						fifoDataQ.clear();
						dataQSem.release();
						return retDAS;
					}
				}
			}

			// LOW priority, PENDING_SYNC entries, rotated by fifoLowCount slot 2; this is the last
			// FIFO pass before RR.
			if ((fifoDataQ = processFIFODataObjs(ScheduleObj.SCHEDULE_PRIORITY_LOW, DataObj.DATA_STATE_PENDING_SYNC)) != null) {
				int fifoSize = fifoDataQ.size();

				for (int ii = 0; ii < fifoSize; ii++) {
					indx = ++fifoLowCount[2] % fifoSize;
					DataObj fifoDataO = fifoDataQ.get(indx);

					returnData = getDataUpdateState(fifoDataO, expectedBw, channelRateFlt, currentAlfn, mpsAudioAlfn, spsAudioAlfn, dataAlfn);
					if (returnData != null) {
						retDAS = new DasObj();
						retDAS.setServiceId(fifoDataO.getMap().getServiceId());
						retDAS.setIncludeInSig(fifoDataO.getIncludeInSig());
						retDAS.setData(returnData);

						fifoDataQ.clear();
						dataQSem.release();
						return retDAS;
					}
				}
			}



			/* Round Robin Scheme */
			if ((rrDataQ = processRRDataObjs(ScheduleObj.SCHEDULE_PRIORITY_HIGH, DataObj.DATA_STATE_ACTIVE)) != null) {
				// RR lists are searched only after every FIFO list came up empty. The order is
				// HIGH ACTIVE, HIGH PENDING, MED ACTIVE, MED PENDING, LOW PENDING, LOW ACTIVE, and
				// no PENDING_SYNC list is searched for RR.
				int rrSize = rrDataQ.size();

				for (int ii = 0; ii < rrSize; ii++) {
					// ASYNC entries are required to be RR. An ACTIVE one returns a packet only
					// when its send time has come, unless dynamic rate is on, so the rotation
					// decides which ready entry gets the turn.
					indx = ++rrHighCount[0] % rrSize;
					DataObj rrDataO = rrDataQ.get(indx);

					returnData = getDataUpdateState(rrDataO, expectedBw, channelRateFlt, currentAlfn, mpsAudioAlfn, spsAudioAlfn, dataAlfn);
					if (returnData != null) {
						retDAS = new DasObj();
						retDAS.setServiceId(rrDataO.getMap().getServiceId());
						retDAS.setIncludeInSig(rrDataO.getIncludeInSig());
						retDAS.setData(returnData);

						rrDataQ.clear();
						dataQSem.release();
						return retDAS;
					}
				}
			}
		

			// HIGH priority PENDING RR entries; an ASYNC entry here loads its whole lot and
			// returns its first packet in the same call.
			if ((rrDataQ = processRRDataObjs(ScheduleObj.SCHEDULE_PRIORITY_HIGH, DataObj.DATA_STATE_PENDING)) != null) {
				int rrSize = rrDataQ.size();

				for (int ii = 0; ii < rrSize; ii++) {
					indx = ++rrHighCount[1] % rrSize;
					DataObj rrDataO = rrDataQ.get(indx);
	
					returnData = getDataUpdateState(rrDataO, expectedBw, channelRateFlt, currentAlfn, mpsAudioAlfn, spsAudioAlfn, dataAlfn);
					if (returnData != null) {
						retDAS = new DasObj();
						retDAS.setServiceId(rrDataO.getMap().getServiceId());
						retDAS.setIncludeInSig(rrDataO.getIncludeInSig());
						retDAS.setData(returnData);

						rrDataQ.clear();
						dataQSem.release();
						return retDAS;
					}
				}
			}

			// MED priority ACTIVE RR entries, rotated by rrMedCount slot 0.
			if ((rrDataQ = processRRDataObjs(ScheduleObj.SCHEDULE_PRIORITY_MED, DataObj.DATA_STATE_ACTIVE)) != null) {
				int rrSize = rrDataQ.size();

				for (int ii = 0; ii < rrSize; ii++) {
					indx = ++rrMedCount[0] % rrSize;
					DataObj rrDataO = rrDataQ.get(indx);

					returnData = getDataUpdateState(rrDataO, expectedBw, channelRateFlt, currentAlfn, mpsAudioAlfn, spsAudioAlfn, dataAlfn);
					if (returnData != null) {
						retDAS = new DasObj();
						retDAS.setServiceId(rrDataO.getMap().getServiceId());
						retDAS.setIncludeInSig(rrDataO.getIncludeInSig());
						retDAS.setData(returnData);

						rrDataQ.clear();
						dataQSem.release();
						return retDAS;
					}
				}
			}
		

			// MED priority PENDING RR entries, rotated by rrMedCount slot 1.
			if ((rrDataQ = processRRDataObjs(ScheduleObj.SCHEDULE_PRIORITY_MED, DataObj.DATA_STATE_PENDING)) != null) {
				int rrSize = rrDataQ.size();

				for (int ii = 0; ii < rrSize; ii++) {
					indx = ++rrMedCount[1] % rrSize;
					DataObj rrDataO = rrDataQ.get(indx);
	
					returnData = getDataUpdateState(rrDataO, expectedBw, channelRateFlt, currentAlfn, mpsAudioAlfn, spsAudioAlfn, dataAlfn);
					if (returnData != null) {
						retDAS = new DasObj();
						retDAS.setServiceId(rrDataO.getMap().getServiceId());
						retDAS.setIncludeInSig(rrDataO.getIncludeInSig());
						retDAS.setData(returnData);

						rrDataQ.clear();
						dataQSem.release();
						return retDAS;
					}
				}
			}



			// At LOW priority the PENDING list is tried before the ACTIVE list, the reverse of the
			// HIGH and MED order.
			if ((rrDataQ = processRRDataObjs(ScheduleObj.SCHEDULE_PRIORITY_LOW, DataObj.DATA_STATE_PENDING)) != null) {
				int rrSize = rrDataQ.size();

				for (int ii = 0; ii < rrSize; ii++) {
					indx = ++rrLowCount[1] % rrSize;
					DataObj rrDataO = rrDataQ.get(indx);

					returnData = getDataUpdateState(rrDataO, expectedBw, channelRateFlt, currentAlfn, mpsAudioAlfn, spsAudioAlfn, dataAlfn);
					if (returnData != null) {
						retDAS = new DasObj();
						retDAS.setServiceId(rrDataO.getMap().getServiceId());
						retDAS.setIncludeInSig(rrDataO.getIncludeInSig());
						retDAS.setData(returnData);

						rrDataQ.clear();
						dataQSem.release();
						return retDAS;
					}
				}
			}
		

			// LOW priority ACTIVE RR entries, rotated by rrLowCount slot 0; this is the last RR
			// pass before SPG.
			if ((rrDataQ = processRRDataObjs(ScheduleObj.SCHEDULE_PRIORITY_LOW, DataObj.DATA_STATE_ACTIVE)) != null) {
				int rrSize = rrDataQ.size();

				for (int ii = 0; ii < rrSize; ii++) {
					indx = ++rrLowCount[0] % rrSize;
					DataObj rrDataO = rrDataQ.get(indx);
	
					returnData = getDataUpdateState(rrDataO, expectedBw, channelRateFlt, currentAlfn, mpsAudioAlfn, spsAudioAlfn, dataAlfn);
					if (returnData != null) {
						retDAS = new DasObj();
						retDAS.setServiceId(rrDataO.getMap().getServiceId());
						retDAS.setIncludeInSig(rrDataO.getIncludeInSig());
						retDAS.setData(returnData);

						rrDataQ.clear();
						dataQSem.release();
						return retDAS;
					}
				}
			}


			/* SPG Scheme */
			if ((spgDataQ = processSPGDataObjs(DataObj.DATA_STATE_PENDING)) != null) {
				// PENDING SPG entries are tried before ACTIVE ones and rotated with spgCount. For
				// a REPEAT_SEND entry the PENDING step only moves it to ACTIVE and returns no
				// data, so a later call reaches the ACTIVE SPG block for it.
				int spgSize = spgDataQ.size();

				for (int ii = 0; ii < spgSize; ii++) {
					// Same pre-increment rotation as the FIFO and RR blocks, using the single
					// spgCount for all SPG entries.
					indx = ++spgCount % spgSize;
					DataObj spgDataO = spgDataQ.get(indx);

					returnData = getDataUpdateState(spgDataO, expectedBw, channelRateFlt, currentAlfn, mpsAudioAlfn, spsAudioAlfn, dataAlfn);
					if (returnData != null) {
						retDAS = new DasObj();
						retDAS.setServiceId(spgDataO.getMap().getServiceId());
						retDAS.setIncludeInSig(spgDataO.getIncludeInSig());
						retDAS.setData(returnData);

						spgDataQ.clear();
						dataQSem.release();
						return retDAS;
					}
				}
			}
		

			// Among ACTIVE SPG entries one holds the turn at a time. It keeps the turn for a
			// number of calls proportional to its share of the total data size, then passes the
			// turn to the next entry in list order.
			if ((spgDataQ = processSPGDataObjs(DataObj.DATA_STATE_ACTIVE)) != null) {
				int spgSize = spgDataQ.size();
				int tSize=0;
				DataObj spgDataO = null;
				int ii;
				int currentDataCnt = 0;
				int currentSize = 0;
				// -1 means no entry in the list is marked active yet.
				int activeIndex = -1;
				int totalNumCnts = 0;
				
				/* Loop and get the activeIndex and the totalNumCnts */
				for (ii=0; ii<spgSize; ++ii) {
					// Sums every entry's data size and records the active one. If several are
					// marked active, the last one in list order wins.
					spgDataO = spgDataQ.get(ii);
					tSize += spgDataO.getDataSize();
					
					if (spgDataO.getIsActive()) {
						activeIndex = ii;
						currentDataCnt = spgDataO.getDataCount();
						currentSize = spgDataO.getDataSize();
					}
					
				}
				
				if (activeIndex > -1) { // found the active element
					// Example: three entries of sizes 100, 100 and 200 with the 200-byte one
					// active give tSize 400 and (int)(10*3*200/400 + 0.5) = 15 turns; a 100-byte
					// entry would get (int)(7.5 + 0.5) = 8.
					totalNumCnts = (int)((float)(10*spgSize*currentSize)/(float)tSize + .5F); // counts for the active entry, in proportion to its share of the total size
					// When all sizes are 0 the division gives NaN and the cast gives 0, so this
					// floor of 1 keeps each entry taking at least one turn.
					if (totalNumCnts < 1) {
						totalNumCnts = 1;
					}
										
					spgDataO = spgDataQ.get(activeIndex);
					
					// The count is compared before this call's increment. An entry with a quota of
					// 15 therefore sends on 15 calls (counts 0 to 14), and on the 16th call the
					// turn passes and the next entry sends instead.
					if (currentDataCnt >= totalNumCnts) { // move on to the next entry
						spgDataO = spgDataQ.get(activeIndex);
						spgDataO.setIsActive(false);
						spgDataO.setDataCount(0);
						
						// The index wraps to 0 after the last entry, so the turn cycles through
						// the list in order. The new holder starts from count 0, which is raised
						// to 1 below before its first send.
						activeIndex++;
						activeIndex %= spgSize;
						spgDataO = spgDataQ.get(activeIndex);
						currentDataCnt = 0;
						spgDataO.setDataCount(currentDataCnt);
						spgDataO.setIsActive(true);
					}
				}
				else { // activeIndex not set so no one has been started yet
					// No entry is active yet, so the first one in list order starts the cycle.
					activeIndex = 0;
					spgDataO = spgDataQ.get(activeIndex);
					spgDataO.setDataCount(0);
					currentDataCnt=0;
					spgDataO.setIsActive(true);
				}
				
				
				logger.debug("localDir(" + activeIndex + ") " + spgDataO.getLocalDirectory());
				logger.debug("dataCnt::size::tSize  " + currentDataCnt + "::" + spgDataO.getDataSize() + "::" + tSize);
				
				// The count is raised whether or not getDataUpdateState returns data, so calls
				// that yield nothing still use up the entry's quota.
				currentDataCnt++;
				spgDataO.setDataCount(currentDataCnt);
				
				returnData = getDataUpdateState(spgDataO, expectedBw, channelRateFlt, currentAlfn, mpsAudioAlfn, spsAudioAlfn, dataAlfn);
				if (returnData != null) {
					retDAS = new DasObj();
					retDAS.setServiceId(spgDataO.getMap().getServiceId());
					retDAS.setIncludeInSig(spgDataO.getIncludeInSig());
					retDAS.setData(returnData);

					spgDataQ.clear();
					dataQSem.release();
					return retDAS;
				}
					
			}

		} catch (Exception e) {
			// Any exception in the selection path is logged; control then falls through to release
			// dataQSem and return null.
			logger.info("error with getData Process " + e);
		}


		try {
			dataQSem.release();
		} catch (Exception e) {
			logger.info("error with dataQSem release " + e);
		}
		
		// null tells the caller that no entry produced bytes on this call.
		return null;
	}
	
	/**
	 * Returns the length in bytes of a regular file, or -1 when the path is missing or names a
	 * directory; callers treat any negative value as an error.
	 */
	public	long getFileSize(String fileName){
		File file = new File(fileName);		
		if ((file.exists()) && (file.isFile())) {
			return(file.length());
		}
		else {
			logger.info("File --> " + fileName + " doesn't exist");
            return (-1);
		}
	}
	
	/**
	 * Plans send timing for a SYNC entry: the data start time and each sync time go into
	 * syncStartArray, with the highest index holding the data start and each lower index a later
	 * sync time. Returns false only when the file size cannot be read. The repeat count comes from
	 * song length, duty cycle and transfer time, capped by parentApp.maxNumRepeats.
	 */
	public boolean calculateTiming(DataObj dataO, int eBw, float channelRateFlt, int currentAlfn, int mpsAudioAlfn, int spsAudioAlfn, int dataAlfn) {
		// Only the first call while isFirstPending() holds does any work; later calls return true
		// at once so stored times are not shifted again.
		if (dataO.isFirstPending() == false) {
			return true;
		}
		long fileSize = getFileSize(dataO.getFileName());
		// Returning false before the first-pending flag is cleared means the next call tries again
		// from the start.
		if (fileSize < 0){
			logger.info("fileSize error ");
			return false;
		}
		// Transfer time in seconds. Example: a 120000-byte file with channelRateFlt 1.0 and eBw
		// 4000 gives 30 s. The division is in float, so eBw 0 gives Infinity rather than throwing.
		float secondsToTransfer = (fileSize*channelRateFlt)/(eBw);  //real time for the file.
		// Both clones leave the requested time itself untouched. The original copy is kept so a
		// later sync event can shift every stored time by its distance from this one.
		Calendar startDataTime = (Calendar) dataO.getSyncStartTime().clone();
		Calendar origSyncStartTime = (Calendar) dataO.getSyncStartTime().clone();
		dataO.setOrigSyncStartTime(origSyncStartTime);
		dataO.setStartDataTime(startDataTime);
		// Now modify the dataO start and sync times for the data
		float alfnTime = 1.4860771f; //seconds
		// The ALFN gaps between data and each program's audio are turned into seconds. With
		// dataAlfn 10 above mpsAudioAlfn, the MPS offset is about 14.86 s, which becomes 15 s when
		// rounded and subtracted below.
		float dmmpsTime = alfnTime * (dataAlfn - mpsAudioAlfn);				//time difference between data and audio for MSP
		float dmspsTime = alfnTime * (dataAlfn - spsAudioAlfn);  //time difference between data and audio for SPS
        //start sending at the right time so we are complete by the syncStartTime.
        //The audio data is dmXsp ALFN's after that.
        Calendar sdt = (Calendar) dataO.getStartDataTime().clone();
        // Data sending starts six transfer times before the sync time; in the 30 s example that is
        // 180 s earlier.
        sdt.add(Calendar.SECOND, -((int) (6.0 * secondsToTransfer)));
        dataO.setStartDataTime(sdt);

        logger.info(dataO.getFileName()+ " Pre alfn start --> " + dataO.getStartDataTime().getTime());
        logger.info(dataO.getFileName()+ " Pre alfn sync --> " + dataO.getSyncStartTime().getTime());
        // Clearing the flag here makes any later call take the early return at the top, whichever
        // branch below runs.
        dataO.clearFirstPending();

        // A positive songDuration plans repeats across the song. Otherwise the final else sends
        // once, with the window closing 15 minutes after the sync time.
        if (dataO.songDuration > 0) {
        	// The three tuning values come from the shared parentApp, so every SYNC entry is
        	// planned with the same settings.
        	float dutyCycle = parentApp.dutyCycle ;
        	float fracOfSongForRepeats = parentApp.fracOfSongForRepeats;
        	int   maxNumRepeatsAllowed = parentApp.maxNumRepeats;
        	// Example: songDuration 240 s, dutyCycle 0.5, fracOfSongForRepeats 0.75 and a 30 s
        	// transfer give 240*0.5*0.75/30 = 3.0 repeats.
        	float fltMaxNumRepeats = dataO.songDuration * dutyCycle * fracOfSongForRepeats / secondsToTransfer;
			// Adding 0.5 and truncating rounds to the nearest whole number for positive values.
			// Anything below 0.5 becomes 0 and takes the zero-repeat branch.
			int maxNumRepeats = (int)(float)(fltMaxNumRepeats + 0.5);  // round to nearest integer
            logger.info("**********************************************");
            logger.info("sondDuration (seconds) "+dataO.songDuration);
            logger.info("file name/size (bytes) "+dataO.getFileName() + "/" + fileSize);
            logger.info("BW (bytes/sec) "+eBw/channelRateFlt);
            logger.info("secondsToTransfer " + secondsToTransfer);
            logger.info("numRepeats int/float "+ maxNumRepeats+"/"+fltMaxNumRepeats);
            logger.info("dutyCycle "+ dutyCycle );
            logger.info("fracOfSongForRepeats "+ fracOfSongForRepeats);
            logger.info("maxNumRepeatsAllowed "+ maxNumRepeatsAllowed);
            logger.info("**********************************************");
            if (maxNumRepeats > 1) {
            	// A planned count above the configured maximum is lowered to it, so the stored
            	// repeat count never exceeds maxNumRepeatsAllowed.
            	if (maxNumRepeats > maxNumRepeatsAllowed) {
            		logger.info("max Num Repeats "+maxNumRepeats+" being limited to max Allowed " + maxNumRepeatsAllowed);
            		maxNumRepeats = maxNumRepeatsAllowed;
            	}
                // The capped count replaces the requested one in the lot parameters before the lot
                // file is written again on the next line.
                dataO.getLotP().setLotNumRepeats((byte) maxNumRepeats);
                logger.info("resetting num Repeats to " + maxNumRepeats + " for " +dataO.getFileName());
                // Write the LotP file for the pending song
                dataO.addLotFile(true);
            	// maxNumRepeats+1 slots: index maxNumRepeats holds the data start, maxNumRepeats-1
            	// the first sync, and each lower index a later sync. With 3 repeats the slots are
            	// 3, 2, 1, 0.
            	dataO.syncStartArray = new Calendar[maxNumRepeats + 1];
            	dataO.syncStartArray[maxNumRepeats] = (Calendar) dataO.getStartDataTime().clone();
            	dataO.syncStartArray[maxNumRepeats - 1] = (Calendar) dataO.getSyncStartTime().clone();
                // Shift the data and first sync time by the data/audio ALFN offset
                if (dataO.getMap().getProgId()==MapObj.MAP_MPS_PROG_ID)  {
                    // MPS programs use the MPS audio offset and every other program id uses the
                    // SPS offset; both slots are moved earlier by the same rounded number of
                    // seconds.
                    dataO.syncStartArray[maxNumRepeats].add(Calendar.SECOND, -((int)(dmmpsTime + 0.5)));
                    dataO.syncStartArray[maxNumRepeats - 1].add(Calendar.SECOND, -((int)(dmmpsTime + 0.5)));
                }
                else {
                    dataO.syncStartArray[maxNumRepeats].add(Calendar.SECOND, -((int)(dmspsTime + 0.5)));
                    dataO.syncStartArray[maxNumRepeats - 1].add(Calendar.SECOND, -((int)(dmspsTime + 0.5)));
                }
                // The entry's start and sync times now come from the offset-adjusted slots.
                dataO.setStartDataTime(dataO.syncStartArray[maxNumRepeats]);         //start sending at first repeat
                dataO.setSyncStartTime(dataO.syncStartArray[maxNumRepeats - 1]);
                // Spacing between syncs in whole seconds. In the example, (int)(240*0.75/4) = 45
                // s, and syncEndTime lands 4*45 = 180 s after the adjusted sync start.
                int syncSpacing = (int) (dataO.songDuration * fracOfSongForRepeats / (maxNumRepeats+1));
                // syncEndTime is computed from the adjusted sync start before the first sync slot
                // is moved one spacing later.
                dataO.syncEndTime = (Calendar) dataO.syncStartTime.clone();
                dataO.syncEndTime.add(Calendar.SECOND, (maxNumRepeats+1) * syncSpacing);

                // The first repeat is one sync spacing after the sync start
                dataO.syncStartArray[maxNumRepeats - 1].add(Calendar.SECOND, syncSpacing);

                logger.info("syncArray["+maxNumRepeats+"] "+ dataO.syncStartArray[maxNumRepeats].getTime());
                logger.info("syncArray["+(maxNumRepeats-1)+"] "+ dataO.syncStartArray[maxNumRepeats - 1].getTime());
				// Each lower slot is one spacing later than the slot above it. With adjusted sync
				// start S in the 3-repeat example, slots 2, 1 and 0 hold S+45, S+90 and S+135 s,
				// all before syncEndTime at S+180.
				for (int i = maxNumRepeats-2; i > -1;i--){
					dataO.syncStartArray[i]  = (Calendar) dataO.syncStartArray[i+1].clone();
					dataO.syncStartArray[i].add(Calendar.SECOND, syncSpacing);
					logger.info("syncArray["+i+"] "+ dataO.syncStartArray[i].getTime());
				}
            }
            else {
                // Exactly one repeat: a two-slot array holding the data start and one sync time,
                // with the sync moved toward the middle of the usable part of the song.
                if (maxNumRepeats == 1) {
                	dataO.syncStartArray = new Calendar[2];
                	dataO.syncStartArray[1] = (Calendar) dataO.getStartDataTime().clone();
                	dataO.syncStartArray[0] = (Calendar) dataO.getSyncStartTime().clone();
                	// This bit lines up the sync for a single song at the half-way mark to ensure that we have it all in the sidebuffer
                	int centerOffset = (int) (0.5 * ((dataO.songDuration * fracOfSongForRepeats) - secondsToTransfer));
                	if (centerOffset > 0 ) {
                		dataO.syncStartArray[0].add(Calendar.SECOND, centerOffset);
                	}
                    if (dataO.getMap().getProgId()==MapObj.MAP_MPS_PROG_ID)  {
                    	dataO.syncStartArray[1].add(Calendar.SECOND, -((int)(dmmpsTime + 0.5)));
                    	dataO.syncStartArray[0].add(Calendar.SECOND, -((int)(dmmpsTime + 0.5)));
                    }
                    else  {
                    	dataO.syncStartArray[1].add(Calendar.SECOND, -((int)(dmspsTime + 0.5)));
                    	dataO.syncStartArray[0].add(Calendar.SECOND, -((int)(dmspsTime + 0.5)));
                    }
                	// Both entry times are taken from the adjusted slots, and the window ends one
                	// usable song span after the sync time.
                	dataO.setStartDataTime(dataO.syncStartArray[1]);
                	dataO.setSyncStartTime(dataO.syncStartArray[0]);
                	logger.info("syncArray[1] "+ dataO.syncStartArray[1].getTime());
                	logger.info("syncArray[0] "+ dataO.syncStartArray[0].getTime());
                    dataO.syncEndTime = (Calendar) dataO.syncStartTime.clone();
                    dataO.syncEndTime.add(Calendar.SECOND, (int) ((dataO.songDuration * fracOfSongForRepeats)));
                }
                else {
                	// Zero repeats: a one-slot array holding only the data start time, and the
                	// lot's repeat count is forced to 0 before the lot file is written again.
                	if (maxNumRepeats <= 0) {
                		// The last mile -- this song is way too long to transfer in time!!
                		// ergo ... it will be transmitted but only over this ALFN
                    	dataO.syncStartArray = new Calendar[1];
                    	dataO.syncStartArray[0] = (Calendar) dataO.getStartDataTime().clone();
                        maxNumRepeats = 0;
                        dataO.getLotP().setLotNumRepeats((byte) maxNumRepeats);
                        logger.info("resetting num Repeats to " + maxNumRepeats + " for " +dataO.getFileName());
                        // Write the LotP file for the pending song
                        dataO.addLotFile(true);
                        // Set timing for this one-shot ALFN send of the data
                        if (dataO.getMap().getProgId()==MapObj.MAP_MPS_PROG_ID)  {
                        	dataO.syncStartArray[0].add(Calendar.SECOND, -((int)(dmmpsTime + 0.5)));
                        }
                        else  {
                        	dataO.syncStartArray[0].add(Calendar.SECOND, -((int)(dmspsTime + 0.5)));
                        }
                        // Only the start time is replaced here; the sync time stays as requested.
                        dataO.setStartDataTime(dataO.syncStartArray[0]);
                        logger.info("syncArray[0] "+ dataO.syncStartArray[0].getTime());
                        dataO.syncEndTime = (Calendar) dataO.syncStartTime.clone();
                        dataO.syncEndTime.add(Calendar.SECOND, (int) ((dataO.songDuration * fracOfSongForRepeats)));
                	}
                }
            }
        }
        else { // both start and sync should be the same now... start sending early enough to get it all in in time...
        	// Without a song duration, data start and sync time each get the program's ALFN
        	// offset, and the window closes 15 minutes after the sync time.
        	dataO.syncStartArray = new Calendar[2];
        	dataO.syncStartArray[1] = (Calendar) dataO.getStartDataTime().clone();
        	dataO.syncStartArray[0] = (Calendar) dataO.getSyncStartTime().clone();
            if (dataO.getMap().getProgId()==MapObj.MAP_MPS_PROG_ID)  {
            	dataO.syncStartArray[1].add(Calendar.SECOND, -((int)(dmmpsTime + 0.5)));
            	dataO.syncStartArray[0].add(Calendar.SECOND, -((int)(dmmpsTime + 0.5)));
            }
            else  {
            	dataO.syncStartArray[1].add(Calendar.SECOND, -((int)(dmspsTime + 0.5)));
            	dataO.syncStartArray[0].add(Calendar.SECOND, -((int)(dmspsTime + 0.5)));
            }
        	dataO.setStartDataTime(dataO.syncStartArray[1]);
        	dataO.setSyncStartTime(dataO.syncStartArray[0]);
        	logger.info("syncArray[1] "+ dataO.syncStartArray[1].getTime());
        	logger.info("syncArray[0] "+ dataO.syncStartArray[0].getTime());
            dataO.syncEndTime = (Calendar) dataO.syncStartTime.clone();
            dataO.syncEndTime.add(Calendar.MINUTE, 15);
        }
        return true;
	}

    /**
     * Runs one step of the state machine of a data object and returns the bytes to send.
     *
     * @param dataO          data object to process
     * @param eBw            available bandwidth
     * @param channelRateFlt channel rate
     * @param currentAlfn    current ALFN
     * @param mpsAudioAlfn   MPS audio ALFN
     * @param spsAudioAlfn   SPS audio ALFN
     * @param dataAlfn       data ALFN
     * @return bytes to send, or null if there is nothing to send
     */
    public byte[] getDataUpdateState(DataObj dataO, int eBw, float channelRateFlt, int currentAlfn, int mpsAudioAlfn,
            int spsAudioAlfn, int dataAlfn) {
        byte[] data = null;
        int arraySize = 0;
        try {
            // Dispatch is by object type (SYNC, ASYNC, REPEAT_SEND, OTHER) and then by state. Each
            // call takes at most one state step and returns at most one packet, or null.
            if (dataO.getObjectType() == MapObj.MAP_OBJECT_TYPE_SYNC) { // SYNC object
                // Error Checking

                if (dataO.getSchedule().getSchedulePolicy() != ScheduleObj.SCHEDULE_POLICY_FIFO) // error message!!
                {
                    // A SYNC entry under a non-FIFO policy is only logged and still processed,
                    // unlike the ASYNC case below, which returns null.
                    logger.info("error, sync object " + dataO.getFileName() + " not at FIFO schedule policy");
                    logger.info("error, policy set to " + dataO.getSchedule().getSchedulePolicy());
                }
                if (!dataO.getSchedule().getScheduleDynamicRate()) {
                    logger.debug("error, sync object " + dataO.getFileName() + " dynamic rate off should be on");
                }

                // PENDING: timing is planned on the first call, then the entry waits until the
                // clock reaches startDataTime before turning ACTIVE. The call that changes the
                // state returns no data.
                if (dataO.getState() == DataObj.DATA_STATE_PENDING) { // IDLE
                    // A false result means the file could not be sized; the entry stays PENDING
                    // and the next call plans again.
                    if (!calculateTiming(dataO, eBw, channelRateFlt, currentAlfn, mpsAudioAlfn, spsAudioAlfn, dataAlfn)) {
                        return null;
                    } else {
                        // wait for the start time
                        if (dataO.getStartDataTime() != null) {
                            Calendar cal = new GregorianCalendar();
                            // compareTo >= 0 means the clock is at or past the start time; before
                            // that the entry stays PENDING and each later call checks again.
                            if (cal.compareTo(dataO.getStartDataTime()) >= 0) {
                                dataO.setState(DataObj.DATA_STATE_ACTIVE);
                                logger.info("state to ACTIVE for " + dataO.getFileName());
                                logger.info("next sync time --> " + dataO.getSyncStartTime().getTime());
                            }
                        } else {
                            // Without a start time there is nothing to wait for, so the entry is
                            // finished instead of left pending.
                            logger.error("error, startDataTime null for file " + dataO.getFileName());
                            dataO.setState(DataObj.DATA_STATE_FINISHED);
                        }
                    }
                } else if (dataO.getState() == DataObj.DATA_STATE_ACTIVE) { // ACTIVE
                    // ACTIVE: one lot packet per call. A null packet means the lot is exhausted,
                    // so the entry finishes and its lot file is closed.
                    data = dataO.getLot().getNextLotDataPacket();
                    if (data == null) {
                        dataO.setState(DataObj.DATA_STATE_FINISHED);
                        logger.info("state to FINISHED for " + dataO.getFileName());
                        dataO.getLot().closeLotFile();
                    }
                    // All Packets have been Sent once by the Active send, we go
                    // into syncPending until another sync event occurs
                    if (dataO.didNumRepeatsDec()) {
                        // From PENDING_SYNC the entry returns to ACTIVE only when its next sync
                        // slot arrives, in the branch below.
                        dataO.setState(DataObj.DATA_STATE_PENDING_SYNC);
                        logger.info("state to SYNC PENDING for the " + dataO.getFileName());
                        // save the last packet of sync data to re-send
                        dataO.setLastData(data);
                    }

                } else if (dataO.getState() == DataObj.DATA_STATE_PENDING_SYNC) { // SYNC PENDING
                    // trigger type is ACTIVE CHECK, NOT A SYNC Event, so Check
                    // SyncEndTime Instead of preAssignedSyncTime
                    if (dataO.getTriggerType() == DataObj.DATA_TRIGGER_ACTIVE) {
                        // For an ACTIVE trigger, the first check sets a 15-minute end time from
                        // the current sync start. On the first pending-sync pass after a sync
                        // event, every stored slot is shifted by the event's change.
                        Calendar cal = new GregorianCalendar();
                        if (dataO.isThisFirstActiveCheck()) {
                            dataO.setFirstActiveCheck(false);
                            dataO.syncEndTime = (Calendar) dataO.syncStartTime.clone();
                            dataO.syncEndTime.add(Calendar.MINUTE, 15);
                        }

                        if (dataO.isFirstPendingSync()) {
                            // Without a planned slot array there is nothing to shift, so the entry
                            // is finished and its lot file closed.
                            if (dataO.syncStartArray == null) {
                                logger.error("syncStartArray was null in active trigger ???");
                                dataO.setState(DataObj.DATA_STATE_FINISHED);
                                logger.info("state to FINISHED for " + dataO.getFileName());
                                dataO.getLot().closeLotFile();
                                return null;
                            }

                            // Example: if a sync event set the sync start 20 s after
                            // origSyncStartTime, diff is 20000 ms and every slot, the data-start
                            // slot included, moves 20 s later.
                            arraySize = dataO.syncStartArray.length;
                            // align all syncArray times with new sync time
                            long diff = dataO.getSyncStartTime().getTimeInMillis()
                                    - dataO.getOrigSyncStartTime().getTimeInMillis();

                            for (int i = arraySize - 1; i > -1; i--) {
                                long timeInMsec = dataO.syncStartArray[i].getTimeInMillis() + diff;
                                dataO.syncStartArray[i].setTimeInMillis(timeInMsec);
                                logger.info("Recalculated From Sync Event Request syncArray[" + i + "] "
                                        + dataO.syncStartArray[i].getTime());
                            }

                            // After the shift the trigger becomes ACTIVE_THEN_PASSIVE, so the
                            // passive slot check below runs on this same call with the shifted
                            // times.
                            dataO.clearFirstPendingSync();
                            dataO.clearFirstPending();
                            // allow sync triggers again now that syncTime is in future
                            dataO.setTriggerType(DataObj.DATA_TRIGGER_ACTIVE_THEN_PASSIVE);
                        } else if (cal.compareTo(dataO.syncEndTime) >= 0) {
                            // Past syncEndTime with no shift pending, the entry finishes and its
                            // lot file is closed.
                            logger.info(" past syncEndTime of " + dataO.syncEndTime.getTime() + " for file "
                                    + dataO.getFileName() + " terminating sends !!!!");
                            dataO.setState(DataObj.DATA_STATE_FINISHED);
                            logger.info("state to FINISHED for " + dataO.getFileName());
                            dataO.getLot().closeLotFile();
                        }
                    }

                    if ((dataO.getTriggerType() == DataObj.DATA_TRIGGER_PASSIVE)
                            || (dataO.getTriggerType() == DataObj.DATA_TRIGGER_ACTIVE_THEN_PASSIVE)) {
                        // The current repeat count indexes syncStartArray directly, so each
                        // decrement moves the wait to the next later slot in calculateTiming's
                        // layout.
                        Calendar nextSyncTime = (Calendar) dataO.syncStartArray[dataO.getCurrentNumRepeats()].clone();
                        Calendar cal = new GregorianCalendar();
                        if (cal.compareTo(nextSyncTime) >= 0) {
                            // Reaching the slot sends the entry back to ACTIVE for another full
                            // pass of lot packets.
                            dataO.setState(DataObj.DATA_STATE_ACTIVE);
                            logger.info("state to ACTIVE for " + dataO.getFileName());
                            logger.info("Sync event occured for " + dataO.getFileName());
                            if (dataO.getCurrentNumRepeats() - 1 >= 0) {
                                logger.info("next sync time --> "
                                        + dataO.syncStartArray[dataO.getCurrentNumRepeats() - 1].getTime());
                            }
                        }
                        // check if I need to send previous packet for lot state
                        // change dataState machine with 5 Minute rule
                        else if (dataO.getLot5MinuteRuleInterrupt()) {
                            // The 5-minute interrupt applies only while the sync time has not
                            // arrived; the flag is cleared and the saved packet is returned once.
                            dataO.setLot5MinuteRuleInterrupt(false);
                            data = dataO.getLastData();
                        }

                        // This end check runs after a possible switch to ACTIVE, so a slot reached
                        // at or after syncEndTime still ends in FINISHED.
                        if (cal.compareTo(dataO.syncEndTime) >= 0) {
                            logger.info(" past syncEndTime of " + dataO.syncEndTime.getTime() + " for file "
                                    + dataO.getFileName() + " terminating sends !!!!");
                            dataO.setState(DataObj.DATA_STATE_FINISHED);
                            logger.info("state to FINISHED for " + dataO.getFileName());
                            dataO.getLot().closeLotFile();
                        }
                    }
                } else if (dataO.getState() == DataObj.DATA_STATE_TERMINATED) { // TERMINATED
                    // TERMINATED: the entry is found in dataQ by identity, removed, and null
                    // returned; dataQ changes here, so the caller must hold dataQSem.
                    for (int i = 0; i < dataQ.size(); i++) {
                        if (dataO == dataQ.get(i)) {
                            logger.info("Removing the TERMINATED STATE " + dataO.getFileName());
                            dataQ.remove(i);
                            return null;
                        }
                    }
                }
            } else if (dataO.getObjectType() == MapObj.MAP_OBJECT_TYPE_ASYNC) { // ASYNC object
                // Error Checking
                if (dataO.getSchedule().getSchedulePolicy() != ScheduleObj.SCHEDULE_POLICY_RR) // error
                    // message!!
                {
                    // ASYNC entries must use the RR policy; any other policy returns null with the
                    // state unchanged.
                    logger.info("error, async object " + dataO.getFileName() + " not at RR schedule policy");
                    logger.info("error, policy set to " + dataO.getSchedule().getSchedulePolicy());
                    return null;
                }
                // PENDING: the whole lot is read once into the entry's asyncQ, the bit rate needed
                // to send it within the schedule's complete time is computed, and the first packet
                // is returned as the state turns ACTIVE.
                if (dataO.getState() == DataObj.DATA_STATE_PENDING) { // IDLE
                    long fileSize = getFileSize(dataO.getFileName());
                    // An unreadable file leaves the entry PENDING, so the next call tries again.
                    if (fileSize < 0) {
                        logger.info("fileSize error ");
                        return null;
                    }
                    logger.info("attempting to get full file across in " + dataO.getSchedule().getScheduleCompleteTime()
                            + " seconds ");
                    // Get/Store entire File as a big FIFO in first pass
                    int repeatNum = 1;
                    byte[] asyncData;
                    // Pointer and byte total start from zero, so the rate below covers exactly the
                    // packets read in this pass.
                    dataO.setAsyncPktPtr(0);
                    dataO.setTotalLotSizeInBytes(0);

                    // Packets are read until getRepeatNum() drops to 0 or below. The body runs at
                    // least once because repeatNum starts at 1.
                    while (repeatNum > 0) {
                        asyncData = dataO.getLot().getNextLotDataPacket();
                        dataO.addTotalLotSizeInBytes(asyncData.length);
                        dataO.getAsyncQ().add(asyncData);

                        repeatNum = dataO.getLot().getRepeatNum();

                    }

                    // Example: 300000 bytes to be sent in 600 s give 300000*8/600 = 4000 bits per
                    // second.
                    float bitRate = (float) (dataO.getTotalLotSizeInBytes() * 8.0)
                            / dataO.getSchedule().getScheduleCompleteTime();
                    // The computed rate, rounded to the nearest integer, replaces the configured
                    // schedule rate.
                    dataO.getSchedule().setScheduleRate((int) (bitRate + 0.5));
                    // The first packet goes out on this PENDING call itself, before any wait, and
                    // the pointer then moves to packet 1.
                    data = dataO.getAsyncQ().get(dataO.getAsyncPktPtr());
                    // The pointer wraps with modulo. With 5 cached packets it runs 0, 1, 2, 3, 4,
                    // 0, so the cached lot is sent again and again.
                    dataO.setAsyncPktPtr((dataO.getAsyncPktPtr() + 1) % dataO.getAsyncQ().size());

                    // The first next-send time is set from now, using the rate just computed.
                    incNextDataTime(dataO, data);
                    Calendar cal = new GregorianCalendar();
                    logger.info("current time   " + cal.getTime());
                    logger.info("next send Time " + dataO.getDataTime().getTime());
                    logger.info(
                            "service :: bitrate  " + dataO.getMap().getDataServiceName() + " :: " + dataO.getSchedule().getScheduleRate());
                    dataO.setState(DataObj.DATA_STATE_ACTIVE);

                } else if (dataO.getState() == DataObj.DATA_STATE_ACTIVE) { // ACTIVE

                    // With a fixed rate a packet goes out only once the clock reaches
                    // getDataTime(), and that time then advances by the packet's transmit time.
                    if (!dataO.getSchedule().getScheduleDynamicRate()) {
                        Calendar cal = new GregorianCalendar();
                        if (cal.compareTo(dataO.getDataTime()) >= 0) {
                            data = dataO.getAsyncQ().get(dataO.getAsyncPktPtr());
                            dataO.setAsyncPktPtr((dataO.getAsyncPktPtr() + 1) % dataO.getAsyncQ().size());
                            incNextDataTime(dataO, data);
                            logger.debug("current time   " + cal.getTime());
                            logger.debug("next send Time " + dataO.getDataTime().getTime());
                            logger.debug("service :: bitrate  " + dataO.getMap().getDataServiceName() + " :: "
                                    + dataO.getSchedule().getScheduleRate());

                        }
                    } //END scheduledRate OFF
                    else { //dynamic Rate on, send as fast as possible	
                        // Dynamic rate sends on every call, ignores getDataTime() and does not
                        // advance it.
                        data = dataO.getAsyncQ().get(dataO.getAsyncPktPtr());
                        dataO.setAsyncPktPtr((dataO.getAsyncPktPtr() + 1) % dataO.getAsyncQ().size());
                    }
                    // Temporary rate increases carry an expiry. Once an increase has expired, its
                    // amount is taken off the schedule rate and the increase is removed from the
                    // entry's queue.
                    if (dataO.getIncreasingAsyncSendRate())
                    {
                        Calendar cal = new GregorianCalendar();
                        // loop through all the rate change events
                        int asyncRateIncreaseSize = dataO.rateIncreaseQ.size();
                        int ri = 0;
                        try {
                            if (dataO.rateIncreaseQ.size() > 0) {
                                // Expired increases are checked against the current time on every
                                // ACTIVE call, after the packet for this call has already been
                                // chosen.
                                for (ri = 0; ri < dataO.rateIncreaseQ.size(); ri++) {
                                    AsyncRateIncrease rateIncrease = dataO.rateIncreaseQ.get(ri);
                                    if (cal.compareTo(rateIncrease.getExpireCal()) >= 0) // Expired
                                    {
                                        // Change Async Send Scheduled Schedule
                                        // Rate
                                        int oldBitRate = dataO.getSchedule().getScheduleRate();
                                        // Example: a rate of 4500 with an expired increase of 500
                                        // falls back to 4000. If the result would be 0 or below,
                                        // it is set to 0.
                                        int newBitRate = dataO.getSchedule().getScheduleRate()
                                                - rateIncrease.getRateIncrease();
                                        if (newBitRate <= 0) {
                                            logger.error(
                                                    "Async Bit Rate less than or equal to zero !!!!!!!! being set to zero ");
                                            newBitRate = 0;
                                        }
                                        dataO.getSchedule().setScheduleRate(newBitRate);
                                        logger.info("Resetting Async Send Schedule Rate from " + oldBitRate + " to "
                                                + dataO.getSchedule().getScheduleRate() + " bits/sec for Async Send of "
                                                + dataO.fileName);
                                        dataO.rateIncreaseQ.remove(ri);
                                    }
                                }
                            }
                            // With no increases left the flag is cleared, so this block stops
                            // running until processIncreaseAsyncSendRateMsg sets it again.
                            if (dataO.rateIncreaseQ.size() == 0) {
                                dataO.setIncreasingAsyncSendRate(false);
                            }
                        } catch (Exception e) {
                            // A failure while walking the increases is logged with the index
                            // reached and does not affect the packet already chosen.
                            logger.error("error --> " + e.toString() + " at rateIncrease resetting index --> " + ri
                                    + " size --> " + asyncRateIncreaseSize);
                        }
                    }

                } else if (dataO.getState() == DataObj.DATA_STATE_TERMINATED) { // TERMINATED
                    for (int i = 0; i < dataQ.size(); i++) {
                        if (dataO == dataQ.get(i)) {
                            logger.info("Removing the TERMINATED STATE " + dataO.getFileName());
                            dataQ.remove(i);
                            return null;
                        }
                    }
                }

            } else if (dataO.getObjectType() == MapObj.MAP_OBJECT_TYPE_REPEAT_SEND) { // SPOOL object
                // Segment size for this call; it stays 0 unless a branch below computes it.
                int BW = 0;

                // test the lock file to see if additional files are available
                boolean test = dataO.testMSACLockFileAndRelease();
                // The lock file is tested on every call in any state, with one retry when the
                // first test fails; a second failure is only logged.
                if (!test) {
                    logger.info("testMSACLockFile returned false first time");
                    test = dataO.testMSACLockFileAndRelease();
                    if (!test) {
                        logger.info("testMSACLockFile returned false second time");
                    }
                }
               
                // PENDING turns ACTIVE on the first call in both the LOT and non-LOT cases; only
                // the log line differs.
                if (dataO.getState() == DataObj.DATA_STATE_PENDING) { // IDLE

                    if (!dataO.getLotP().getLotEnable()) {
                        logger.info("we should be peparing non LOT files to spool");
                        dataO.setState(DataObj.DATA_STATE_ACTIVE);
                    } else {
                        logger.info("we should be peparing LOT files to spool");
                        dataO.setState(DataObj.DATA_STATE_ACTIVE);
                    }
                } else if (dataO.getState() == DataObj.DATA_STATE_ACTIVE) { // ACTIVE
                    // The ACTIVE step depends on the check-quanta mode: directory, file,
                    // immediate, or otherwise a single pass through dirSendGetBytesTerm that ends
                    // in TERMINATED.
                    if (dataO.isCheckQuantaDir()) {
                        if (!dataO.isDirSendComplete()) {
                            // Segment size without LOT is a percentage of eBw: eBw 8000 at 25
                            // percent gives 2000. With LOT it is getLotDataSize().
                            if (!dataO.getLotP().getLotEnable()) { // segment size by percentage rate
                                BW = (int) (((float) eBw) * (dataO.getSchedule().getScheduleRatePercent()) / 100.0f);
                            } else if (dataO.getLotP().getLotEnable()) { // segment size by bytes sent to stream
                                BW = dataO.getLotDataSize();
                            }

                            // The same directory send call serves both the directory and the file
                            // modes; they differ in which completion flag is checked afterwards.
                            data = dataO.dirSendGetBytes(BW);

                            // directory send complete, reset everything, stays
                            // in active state
                            if (dataO.isDirSendComplete()) {
                                // When a directory pass completes, a pending repeat request copies
                                // in fresh files; otherwise the same directory is reset and sent
                                // again, so the entry stays ACTIVE indefinitely.
                                logger.info("directory send complete on " + dataO.getLocalDirectory());
                                if (dataO.getRepeatSendRequest()) {
                                    logger.info("reacting to additional repeatSendRequest");
                                    String errorStr = processRepeatSendCopyFiles(dataO);
                                    if (errorStr != null) {
                                        logger.info(errorStr);
                                    }
                                    dataO.setRepeatSendRequest(false);
                                } else {
                                    logger.info(
                                            "check Quanta DIR :: sending dir " + dataO.getWorkFileDir() + " again");
                                    dataO.resetDirStats();
                                }
                            } else {
                                logger.debug("directory send not complete yet");
                            }

                        }

                        else // send complete true
                        {
                            // Reached when the directory was already complete at the start of this
                            // call, so no bytes are read and only the repeat-or-reset step runs.
                            if (dataO.isDirSendComplete()) {
                                logger.info("directory send complete 2");
                                if (dataO.getRepeatSendRequest()) {
                                    logger.info("reacting to additional repeatSendRequest");
                                    String errorStr = processRepeatSendCopyFiles(dataO);
                                    if (errorStr != null) {
                                        logger.info(errorStr);
                                    }
                                    dataO.setRepeatSendRequest(false);
                                } else {
                                    logger.info(
                                            "check Quanta DIR :: sending dir " + dataO.getWorkFileDir() + " again");
                                    dataO.resetDirStats();
                                }
                            }
                        }
                    } else if (dataO.isCheckQuantaFile()) {
                        // File mode checks completion per file: after each finished file a pending
                        // repeat request is handled, and the directory resets only once all files
                        // are sent.
                        if (!dataO.isFileSendComplete()) {
                            if (!dataO.getLotP().getLotEnable()) { // segment size by percentage rate
                                BW = (int) (((float) eBw) * (dataO.getSchedule().getScheduleRatePercent()) / 100.0f);
                            } else if (dataO.getLotP().getLotEnable()) { // segment size by bytes sent to stream
                                BW = dataO.getLotDataSize();
                            }

                            data = dataO.dirSendGetBytes(BW);

                            // file send complete, stays in active state
                            if (dataO.isFileSendComplete()) {
                                if (dataO.getRepeatSendRequest()) {
                                    logger.info("reacting to additional repeatSendRequest");
                                    String errorStr = processRepeatSendCopyFiles(dataO);
                                    if (errorStr != null) {
                                        logger.info(errorStr);
                                    }
                                    dataO.setRepeatSendRequest(false);
                                }

                                // reset the dir contents once all files
                                // have been sent
                                if (dataO.isDirSendComplete()) {
                                    // The directory is reset only after its last file, so a later
                                    // call starts the pass again from the first file.
                                    logger.info("check Quanta FILE :: sending dir " + dataO.getWorkFileDir() + " again");
                                    dataO.resetDirStats();
                                }
                            }
                        } else // isFile Send Complete true
                        {
                            if (dataO.isFileSendComplete()) {
                                data = dataO.dirSendGetBytes(BW);
                                if (dataO.isFileSendComplete()) {
                                    if (dataO.getRepeatSendRequest()) {
                                        logger.info("reacting to additional repeatSendRequest");
                                        String errorStr = processRepeatSendCopyFiles(dataO);
                                        if (errorStr != null) {
                                            logger.info(errorStr);
                                        }
                                        dataO.setRepeatSendRequest(false);
                                    }

                                    if (dataO.isDirSendComplete()) {
                                        logger.info(
                                                "check Quanta FILE :: sending dir " + dataO.getWorkFileDir() + " again");
                                        dataO.resetDirStats();
                                    }
                                }

                            }
                        }

                    } else if (dataO.isCheckQuantaImmediate()) {

                        // In immediate mode no bytes are read in this call: it only handles a
                        // pending repeat request, closing the lot file when LOT is on, and resets
                        // the directory once it is complete.
                        if (!dataO.getLotP().getLotEnable()) { // segment size by percentage rate
                            BW = (int) (((float) eBw) * (dataO.getSchedule().getScheduleRatePercent()) / 100.0f);
                        } else if (dataO.getLotP().getLotEnable()) { // segment size by bytes sent to stream
                            BW = dataO.getLotDataSize();
                        }

                        if (dataO.getRepeatSendRequest()) {
                            logger.info("reacting to additional repeatSendRequest");
                            String errorStr = processRepeatSendCopyFiles(dataO);
                            if (errorStr != null) {
                                logger.info(errorStr);
                            }
                            dataO.setRepeatSendRequest(false);
                            if (dataO.getLotP().getLotEnable() && dataO.getLot() != null) {
                                dataO.getLot().closeLotFile();
                            }
                        }

                        // reset the dir contents once all files have
                        // been sent
                        if (dataO.isDirSendComplete()) {
                            logger.info("check Quanta IMMEDIATE :: sending dir " + dataO.getWorkFileDir() + " again"); 
                                   dataO.resetDirStats();   
                        }
                    } else // send the Term Send Method for acion << Complete
                           // >>
                    {

                        // Any other quanta value sends the directory once through
                        // dirSendGetBytesTerm. When that pass completes, the entry goes TERMINATED
                        // unless a new repeat request arrived, which instead copies in new files
                        // and keeps it ACTIVE.
                        if (!dataO.getLotP().getLotEnable()) { // segment size by percentage rate
                            BW = (int) (((float) eBw) * (dataO.getSchedule().getScheduleRatePercent()) / 100.0f);
                        } else if (dataO.getLotP().getLotEnable()) { // segment size by bytes sent to stream
                            BW = dataO.getLotDataSize();
                        }

                        data = dataO.dirSendGetBytesTerm(BW);

                        // terminate if the repeat Request is not pending
                        if (dataO.isDirSendCompleteTerm()) {
                            if (dataO.getRepeatSendRequest()) {
                                logger.info("reacting to additional repeatSendRequest");
                                String errorStr = processRepeatSendCopyFiles(dataO);
                                if (errorStr != null) {
                                    logger.info(errorStr);
                                }
                                dataO.setRepeatSendRequest(false);
                            }
                            else
                            {
                                dataO.setState(DataObj.DATA_STATE_TERMINATED); // terminate if the complete file is sent
                            }
                        }
                    }

                } else if (dataO.getState() == DataObj.DATA_STATE_TERMINATED) { // TERMINATED
                    // TERMINATED REPEAT_SEND entries are removed only when no repeat request is
                    // waiting. A request set after termination is processed here instead, and the
                    // entry stays TERMINATED until a later call removes it.
                    for (int i = 0; i < dataQ.size(); i++) {
                        if (dataO == dataQ.get(i)) {
                            if (!dataO.getRepeatSendRequest()) {
                                logger.info("Removing the TERMINATED STATE " + dataO.getFileName());
                                dataQ.remove(i);
                                return null;
                            } else { // catch the case where someone sets the
                                     // repeat request while in the terminated
                                     // state, so we have to react to it
                                logger.info("reacting to additional repeatSendRequest");
                                String errorStr = processRepeatSendCopyFiles(dataO);
                                if (errorStr != null) {
                                    logger.info(errorStr);
                                }
                                dataO.setRepeatSendRequest(false);
                            }
                        }
                    }
                }

            } else if (dataO.getObjectType() == MapObj.MAP_OBJECT_TYPE_OTHER) { // STATIC object
                // PENDING with LOT enabled returns the first lot packet and turns ACTIVE; without
                // LOT the entry is finished at once.
                if (dataO.getState() == DataObj.DATA_STATE_PENDING) { // IDLE

                    // IF LOT PROTOCOL !
                    if (dataO.getLotP().getLotEnable()) {

                        data = dataO.getLot().getNextLotDataPacket();
                        dataO.setState(DataObj.DATA_STATE_ACTIVE);
                    } else {
                        logger.info("NON-LOT PROTOCOL not implemented yet, terminating");
                        dataO.setState(DataObj.DATA_STATE_FINISHED);
                        logger.info("state to FINISHED for " + dataO.getFileName());
                    }
                    incNextDataTime(dataO, data);
                } else if (dataO.getState() == DataObj.DATA_STATE_ACTIVE) { // ACTIVE
                    // IF LOT PROTOCOL !!!!
                    if (dataO.getLotP().getLotEnable()) {
                        // SEND out each fragment in approximately equal packets
                        if (dataO.getSchedule().getScheduleDynamicRate()) {
                            // Dynamic rate sends a packet on every call. Fixed rate, below, waits
                            // until getDataTime() and then advances it by the packet's transmit
                            // time.
                            data = dataO.getLot().getNextLotDataPacket();
                            // A null packet means the lot is exhausted, so the entry finishes and
                            // its lot file is closed.
                            if (data == null) {
                                dataO.setState(DataObj.DATA_STATE_FINISHED);
                                logger.info("state to FINISHED for " + dataO.getFileName());
                                dataO.getLot().closeLotFile();
                            } else {
                                incNextDataTime(dataO, data);
                            }
                        } else {// send out each fragment + segment header at
                            // approximately the equivalent bitrate
                            Calendar cal = new GregorianCalendar();
                            // Before the send time the call returns null and the entry stays
                            // ACTIVE.
                            if (cal.compareTo(dataO.getDataTime()) >= 0) {
                                data = dataO.getLot().getNextLotDataPacket();
                                if (data == null) {
                                    dataO.setState(DataObj.DATA_STATE_FINISHED);
                                    logger.info("state to FINISHED for " + dataO.getFileName());
                                    dataO.getLot().closeLotFile();
                                } else {
                                    incNextDataTime(dataO, data);
                                }
                            }
                        }

                        // Non LOT
                    } else {
                        logger.info("NON-LOT PROTOCOL not implemented yet");
                        dataO.setState(DataObj.DATA_STATE_FINISHED);
                        logger.info("state to FINISHED for " + dataO.getFileName());
                    }
                } else if (dataO.getState() == DataObj.DATA_STATE_TERMINATED) { // TERMINATED
                    for (int i = 0; i < dataQ.size(); i++) {
                        if (dataO == dataQ.get(i)) {
                            logger.info("Removing the TERMINATED STATE " + dataO.getFileName());
                            dataQ.remove(i);
                            return null;
                        }
                    }
                }
            }

            // call after object type send, to properly set 5 minute rule
            // send something out before end of 5 minutes
            if (dataO.getLotP().getLotEnable()) {
                // Any handled entry with LOT enabled restarts its 5-minute counter here, including
                // calls that returned no data, so process5MinRuleDataObj measures time from the
                // last pass through this method.
                dataO.resetLot5MinuteRuleCounter();
            }
        } catch (Exception e) {
            // Exceptions are logged and the method returns whatever data was set before the
            // failure, possibly null, with any state change made before that point kept.
            logger.info("error in getData " + e.toString());

        }

        return data;
    }

	/**
	 * Advances the entry's next send time by the whole seconds this packet takes at the schedule
	 * rate, starting from now on the first call. For ASYNC entries, a time that lags too far
	 * behind the clock is restarted.
	 */
	public void incNextDataTime(DataObj dataO, byte[] data){
		int completeTimeInSec = 0;
		if (dataO.getDataTime() == null) {
			dataO.setDataTime(new GregorianCalendar());
		}
		
		// Example: a 1000-byte packet at 4000 bits/s adds (int)(8000/4000) = 2 s; at 16000 bits/s
		// it adds (int)0.5 = 0, so small packets at high rates leave the time unchanged.
		int timeInSecToAdd = (int)((float)(1.0*data.length*8.0)/dataO.getSchedule().getScheduleRate());
		dataO.getDataTime().add(Calendar.SECOND, timeInSecToAdd);
		if (dataO.getObjectType() == MapObj.MAP_OBJECT_TYPE_ASYNC) {
			completeTimeInSec = dataO.getSchedule().getScheduleCompleteTime();

			// A negative complete time falls back to SCHEDULE_DEFAULT_COMPLETE_TIME for the lag
			// check only; the schedule itself is not changed.
			if (completeTimeInSec < 0 ) {
				completeTimeInSec = ScheduleObj.SCHEDULE_DEFAULT_COMPLETE_TIME;
			}
			
			// a data time lagging more than twice the complete time is restarted from now
			Calendar cal = new GregorianCalendar();
			// Example: with a 600 s complete time, a next-send time more than 1200 s in the past
			// is replaced by now plus this packet's seconds.
			cal.add(Calendar.SECOND, -(2*completeTimeInSec));
			if (cal.compareTo(dataO.getDataTime()) > 0) {
				logger.info("Time too old on ASYNC SEND " + dataO.getFileName() + " resetting time ");
				dataO.setDataTime(new GregorianCalendar());
				dataO.getDataTime().add(Calendar.SECOND, timeInSecToAdd);
				
			}
		}
	}

	/**
	 * Only clears the loop flag and returns true at once; it does not wait for run() to exit.
	 */
	public boolean killThread() {
		runThread = false;
		return true;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run()	{
		// Serves requests until runThread is cleared. UDP mode handles one datagram per pass and
		// replies to the sender's host on udpOutPort. TCP mode accepts one client at a time,
		// answers its first non-empty read, and then closes the connection.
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
                	// A new socket is bound on each pass and closed after the receive, so the port
                	// is free between messages. The first pass can bind only after the
                	// constructor's drain has closed its socket.
                	udpInSock = new DatagramSocket(udpInPort);
                	// The one-hour timeout wakes the loop at least hourly, so a cleared runThread
                	// is noticed even without traffic.
                	udpInSock.setSoTimeout(3600000);
                	tByte = new byte[SCHEDULER_RCVBUF_SZ];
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
                // The socket is closed after every receive, whether it succeeded or failed.
                try {
                	udpInSock.close();
                }
                catch (Exception e){
                	logger.info("error " + e);
                }

                // Only the received length is copied out, so the parser sees exactly the
                // datagram's bytes and not the rest of the 64 KB buffer.
                if (pktLen > 0) {
                	logger.info("got a pkt of size " + pktLen);   
					retPacket = null;
					byte[] byteArr = new byte[pktLen];
					System.arraycopy(tByte,0,byteArr,0,pktLen);
					
				    // The reply is built while dataQSem and other locks are taken inside the
				    // parser, not while udpInSem is held.
				    byte[] retBuf = parseAndProcessRequestResponse(byteArr);
				    if (retBuf != null)
				    	retPacket = new DatagramPacket(retBuf,retBuf.length,packet.getAddress(),udpOutPort);
					// Replies go to the sender's host address on the fixed udpOutPort, not to the
					// sender's source port.
					if (retPacket != null) {
	                	try {
	            			udpOutSem.acquire();
	            			// An unbound socket is enough for sending, because the destination is
	            			// carried in the packet.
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
	                	try {
	                		udpOutSock.close();
	                	}
	                	catch (Exception e) {
	                		logger.info("error " + e);
	                	}
					}
					else {
						logger.info("error in parseAndProcessRequestResponse");
					}
                }
          	}
        }
        else { // protocol TCP
            // try-with-resources closes the listening socket when the loop ends or an exception
            // leaves it. An exception from accept reaches the outer catch and ends TCP serving.
            try (ServerSocket sSock = new ServerSocket(tcpListenPort)) {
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
			    	// accept blocks until a client connects, so a cleared runThread is seen only
			    	// after the next connection.
			    	clientSock = sSock.accept();
			    	
			    	
							    	SocketAddress clientAddress = clientSock.getRemoteSocketAddress();
				    	logger.info("accepting TCP connection from "
				    				+ clientAddress);
						in = clientSock.getInputStream();
						out = clientSock.getOutputStream();
			
						try {
						while (done != true) {
	        			// Polling available() lets the loop count idle 100 ms periods instead of
	        			// blocking in read.
	        			if (in.available() > 0) {
							tByte = new byte[SCHEDULER_RCVBUF_SZ];
			                // A single read is treated as the whole request message, and only the
			                // bytes actually read are handed to the parser.
			                recvMsgSize = in.read(tByte);
							if (recvMsgSize > 0) {
								byte[] byteArr = new byte[recvMsgSize];
								System.arraycopy(tByte,0,byteArr,0,recvMsgSize);
								
							    byte[] retBuf = parseAndProcessRequestResponse(byteArr);
							    out.write(retBuf);
							    Thread.sleep(100);
				        		logger.debug("MSAC BREAKING CONNECTION !!!!!"
			        					);
							    // Setting done after the first non-empty read makes each
							    // connection serve exactly one request.
							    done = true;
					            
								
							}
							
							// Any pass with data waiting resets the idle count.
							count = 0;
						}
						else
							count++;
						
						// idle polls of 100 ms each before the connection is dropped
						if (count > (10*tcpListenPortTimeout))
							done = true;
						
						Thread.sleep(100);
  					}
						}
						catch (Exception e) {
							logger.info("tcp client exception " + e);
						}
					
					// Streams and socket are closed after each client, whether the exchange
					// finished or failed, before the next accept.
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

  	/**
  	 * Turns one raw request into response bytes. It validates the envelope, builds a DataObj,
  	 * answers parse-time errors, then dispatches by msgType while holding dataQSem. Returns null
  	 * when an exception escapes before a response was built or when a response builder fails.
  	 */
  	public byte[] parseAndProcessRequestResponse(byte[] inData) {
        byte[] outBuf = null;
        // Records whether this method holds a dataQSem permit, so the outer catch releases only a
        // permit it actually took.
        boolean dataQHeld = false;
        try {
        	// Structural check first: an incomplete message or one missing MSAC-Request or
        	// Msg-Info gets an error response without being parsed further.
        	if (!validateRequestResponseApi(inData)) {
        		logger.info("error in formatting of requestResponseApi");
				outBuf = processErrorStr("Error in formatting of the request XML message",null);
        		return outBuf;
        	}
				
          	DataObj reqDataObj = null;
          	// A null DataObj covers every parse failure in getRequestDataObj, including an unknown
          	// or NOT_SET msgType.
          	if ((reqDataObj = getRequestDataObj(inData)) == null) {
        		logger.info("getRequestDataObj failed");
				outBuf = processErrorStr("Error getting Request Data Object",null);
        		return outBuf;
          	}
          
          	
          	// A DataObj can carry an errorStr from its constructor. Such errors are answered at
          	// once, except for SYNC_PRE_SEND and SYNC_EVENT requests when
          	// asyncSendRateIncreaseOnError is on, which may raise ASYNC send rates instead.
          	if (reqDataObj.errorStr != null) {
          		if ((reqDataObj.getMsgType().trim().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_SYNC_PRE_SEND ) != 0 &&
          			reqDataObj.getMsgType().trim().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_SYNC_EVENT) != 0) ||
          			!parentApp.asyncSendRateIncreaseOnError) {
    				logger.info("getRequestDataObj failed, error --> " + reqDataObj.errorStr);
    				outBuf = processErrorStr("Error getRequestDataObj failed, error --> " + reqDataObj.errorStr,null);
            		return outBuf;          			
          		}
          		
          		// With getFileErrorIncreaseAsyncSendRate set and a positive songDuration, the
          		// request is rewritten as INCREASE_ASYNC_SEND_RATE and handled under dataQSem. A
          		// non-positive duration gets an error response.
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
	    				// The rate handler walks dataQ, so it runs between this acquire and
	    				// release, just as the normal dispatch below does.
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
          	
          	// From here until the release, every handler runs with dataQSem held, so getData
          	// cannot pick or remove entries while a request changes the queue.
          	try {
         		dataQSem.acquire();
         		dataQHeld = true;
         	}
         	catch (Exception e) {
        		logger.info("error with dataQSem acquire " + e);
         	}

        	logger.debug("about to call process stuff msgType --> " +
        			reqDataObj.getMsgType());
     
         	// msgType is compared trimmed and case-insensitively. CANCEL and SET include-in-sig
         	// share one handler, and SYNC_PRE_SEND and OTHER_SEND share processSendMsg.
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
        		// A DataObj whose msgType matches no branch still gets an error response that
        		// carries its details.
        		logger.info("msgType --> " + reqDataObj.getMsgType() + " not recognized ");
				outBuf = processErrorStr("Error msgType --> " + reqDataObj.getMsgType() + " not recognized ",reqDataObj);
          	}
         	try {
        		dataQSem.release();
        		dataQHeld = false;
         	}
         	catch (Exception e) {
        		logger.info("error with dataQSem release " + e);
         	}
        	
        }
        catch (Exception e) {
        	// On an exception outBuf is whatever the handler produced before failing, usually
        	// null, and the permit is released only if this method took it.
        	logger.info("error in parseAndProcessRequestResponse " + e);
        	if (dataQHeld)
        		dataQSem.release();
			return(outBuf);
        }
		return(outBuf);
        
    }

  	
  	/**
  	 * Builds the error response for copy requests: MSAC-Response with returnString, and a Msg-Info
  	 * holding only msgType, which is empty when reqDataO is null. Returns null if writing the XML
  	 * fails.
  	 */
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
				// Every copy handler in this class passes its request, so msgType is normally
				// filled.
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
			// The written bytes are loaded into XmlUtil; getXmlData() is what goes back to the
			// client and getXmlString() is the copy that is logged.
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

  	/**
  	 * Same shape as processCopyErrorStr, but a null errorStr is replaced by a fixed text, since
  	 * PsdGen.getLastError() may return null.
  	 */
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
	
	/**
	 * Throws IOException unless name resolves, after canonicalisation, to a path strictly inside
	 * remoteFileDir, or inside the working directory when remoteFileDir is null. With base "out",
	 * "sub/f.bin" passes, while "../f.bin" and "." resolve outside it or to the base itself and
	 * are rejected.
	 */
	private void checkDestination(String name) throws IOException
	{
		String dir = (remoteFileDir == null) ? "" : remoteFileDir;
		// getCanonicalFile resolves ".." segments and symbolic links for both base and target, so
		// the prefix test compares real paths.
		File base = new File(dir).getAbsoluteFile().getCanonicalFile();
		File target = new File(base, name).getCanonicalFile();
		String basePath = base.getPath();
		// The separator is appended so that a sibling directory whose name only starts with the
		// base name, such as "out2" next to "out", does not pass the prefix test.
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		if (!target.getPath().startsWith(prefix))
		{
			throw new IOException("destination " + name + " is outside of " + dir);
		}
	}
	
	/**
	 * General response used for errors: MSAC-Response gets the message, OS and version; Msg-Info
	 * gets the request's msgType, dataServiceName and state; a Lot-Info lotId is added when the
	 * request's lot is enabled. Returns null if writing fails.
	 */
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
    			// A request without a map makes getMap() throw here, and the method then returns
    			// null instead of a response.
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
		    
		    // lotP is read directly before getLotP(), so requests parsed without any lot data skip
		    // Lot-Info without an exception.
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
	
	/**
	 * Success response for copy requests: returnString carries the given text and Msg-Info only
	 * msgType. dataO must be non-null, or the method returns null.
	 */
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
	
	/**
	 * Raises the send rate of every queued entry whose msgType is ASYNC_SEND by one shared amount
	 * for songDuration seconds. getDataUpdateState's ASYNC ACTIVE branch takes the amount back off
	 * once it expires.
	 */
	public byte[] processIncreaseAsyncSendRateMsg(DataObj reqDataO)
	{
		byte[] outBuf = null;
		DataObj aSync = null;
		int i;
		LinkedList<DataObj> asyncQ = new LinkedList<DataObj> ();
		i = 0;
		// Entries are picked by msgType, not by object type, so only requests queued as ASYNC_SEND
		// are affected.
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
			// Example: songDuration 240 with 2 ASYNC entries gives (int)(240000/(240*2) + 0.5) =
			// 500 bits/s added to each entry.
			int bitsPerSecSavings = (int)(240000.0F/(float)(reqDataO.songDuration * asyncQ.size()) + 0.5);
	        // The expiry is now plus songDuration seconds.
	        Calendar cal = new GregorianCalendar();
			cal.add(Calendar.SECOND, reqDataO.songDuration);
			// One AsyncRateIncrease object is added to every entry's queue, so all entries share
			// the same amount and expiry.
			AsyncRateIncrease rateIncrease = new AsyncRateIncrease();
			rateIncrease.setRateIncrease(bitsPerSecSavings);
			rateIncrease.setExpireCal(cal);
			int oldBitRate = 0;
			for (i = 0; i < asyncQ.size(); i++)
			{
				aSync = asyncQ.get(i);
				// Setting the flag makes getDataUpdateState check this entry's increases on each
				// ACTIVE call.
				aSync.setIncreasingAsyncSendRate(true);
				oldBitRate = aSync.getSchedule().getScheduleRate();
				aSync.getSchedule().setScheduleRate(aSync.getSchedule().getScheduleRate() + bitsPerSecSavings);
				aSync.rateIncreaseQ.add(rateIncrease);
			}
			// The log reports the old and new rate of the last entry in the loop only.
			logger.info("Increased " + asyncQ.size() + " Async Sends from  " + oldBitRate + " bits/sec to " 
					+ aSync.getSchedule().getScheduleRate() + " bits/sec");
		}
		else
			logger.info("no Async Sends to increase the rate for that are active !!!!!!!");
		// The response is built from the request and reports OK even when no ASYNC entry was
		// found.
		outBuf = createResponse(reqDataO, reqDataO.getMsgType());
		
		return outBuf;
	}
	
	/**
	 * Writes the binary attachment to remoteFileDir + fileDestination in two phases, each under
	 * remoteFileSem: first the destination check and existing-file handling, then size validation
	 * and the write. An existing file with overwrite off only has its modified time refreshed and
	 * gets an OK response.
	 */
	public byte[] processDirectFileCopyMsg(DataObj reqDataO)
	{
		try
		{
			remoteFileSem.acquire();
			// checkDestination runs before any file is touched, so a rejected destination gets an
			// error response with nothing changed on disk.
			checkDestination(reqDataO.fileDestination);
			File remoteFile = new File(remoteFileDir, reqDataO.fileDestination);
			if (remoteFile.exists())
			{
				if (reqDataO.getOverwrite() == false)
				{
					logger.info("no need to copy " + reqDataO.fileDestination + " already exists");
					// Touching the existing file's time records the request even though no copy is
					// made.
					remoteFile.setLastModified(System.currentTimeMillis());
					remoteFileSem.release();
					return createCopySendResponse("OK, did not need to copy", reqDataO);
				}
				else
				{
					// A failed delete is only logged; the write below opens the same path and
					// replaces its contents anyway.
					if (remoteFile.delete() == false)
					{
						logger.info("could not delete " + reqDataO.fileDestination); 
					}
				}
			}
			// The semaphore is released between the two phases, so another copy can run in the
			// gap.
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
			remoteFileSem.acquire();
			if (reqDataO.binaryData == null)
			{
				logger.error("binaryData NULL !!!!!");
				remoteFileSem.release();
				return processCopyErrorStr("No data at end of Request XML file", reqDataO);
			}
			// Example: fileSize 1000 with a 990-byte attachment gives a size difference of 10 and
			// an error response. An empty attachment is rejected whatever fileSize says.
			if (reqDataO.binaryData.length != reqDataO.fileSize  ||  reqDataO.binaryData.length <= 0)
			{
				int sizeDiff = (reqDataO.fileSize - reqDataO.binaryData.length);
				logger.error("Direct File Copy size issue size diff :: " + sizeDiff);
				remoteFileSem.release();
				return processCopyErrorStr("Direct File Copy size issue size diff :: " + sizeDiff, reqDataO);
			}

	        String fpFileName = new String(remoteFileDir + reqDataO.fileDestination);
	        OutputStream output = new FileOutputStream(fpFileName);
	        // Exactly fileSize bytes are written, which equals the attachment length after the
	        // check above.
	        output.write(reqDataO.binaryData, 0, reqDataO.fileSize);
	        output.close();
			remoteFileSem.release();
		}
		catch (Exception e)
		{
			logger.error("error exception " + e);
			remoteFileSem.release();
			return processCopyErrorStr("Direct Copy Client Error :: " + e, reqDataO);
		}
		return createCopySendResponse("OK", reqDataO);
	}
	
    /**
     * Fetches fileSource from ftpSite into remoteFileDir + fileDestination in binary passive mode,
     * after the same destination and overwrite check as the direct copy. remoteFileSem is held
     * from the directory change through the local write, and semHeld tracks it so every error path
     * releases it once.
     */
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
        
		// new String(null) throws, so ftpSite, username, password and fileSource must be present;
		// if not, the exception leaves this method and the dispatcher's catch handles it.
		String server = new String(reqDataO.ftpSite);
		String username = new String(reqDataO.username);
		String password = new String(reqDataO.password);
		String directory = null;
		// ftpDirectory is optional; without it the file is fetched from the login directory.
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
		// The listener printing the FTP dialogue to standard output is attached before connect, so
		// connection and login exchanges are traced too.
		logger.info("about to ftp connect to get data");
		try
		{
			logger.info("attempting to connect to  " +server);
			ftp.connect(server);	
			logger.info("Connected to " + server);
			// After connection attempt, you should check the reply code to verify success.
			int reply = ftp.getReplyCode();
			// A reply code outside the 2xx range after connect means the server refused; the
			// client disconnects and an error response is returned.
			if (!FTPReply.isPositiveCompletion(reply))
			{
				ftp.disconnect();
				logger.info("FTP -> "+ reqDataO.ftpSite + " " +"server refused connection.");
				return processCopyErrorStr("FTP :: "+ reqDataO.ftpSite + " " + " server refused connection.", reqDataO);  
			}
		}
		catch (IOException e)
		{
			// A failed connect may leave a half-open connection, so it is closed before the error
			// response.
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

		boolean semHeld = false;
		try
		{
			// A rejected login logs out and disconnects before answering with an error.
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
			// Binary type transfers the bytes unchanged, and local passive mode makes the client
			// open the data connection to the server.
			ftp.setFileType(FTP.BINARY_FILE_TYPE);
			ftp.enterLocalPassiveMode();
			
			// The semaphore is taken only after login, so slow network steps before this point do
			// not block other copies.
			remoteFileSem.acquire();
			semHeld = true;
			if ((directory != null)  &&  (!ftp.changeWorkingDirectory(directory)))
			{
				logger.info("ERROR could not change directory to  --> " + directory);
				remoteFileSem.release();
				semHeld = false;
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
			// FileOutputStream creates or truncates the local file before the transfer starts.
			OutputStream output = new FileOutputStream(fpLocalFileName);
			// retrieveFile returns false when the server rejects the transfer; the stream is
			// closed and the semaphore released before the error response.
			if (!ftp.retrieveFile(fpRemoteFileName, output))
			{
				logger.info("ERROR copy of Remote File --> " + fpRemoteFileName + "failed ");
				output.close();
				remoteFileSem.release();
				semHeld = false;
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
			// Success path: close the output, release the semaphore, then log out; the finally
			// block disconnects if the connection is still open.
			logger.info("copied Remote File --> " + fpRemoteFileName + " to --> " + fpLocalFileName);
	        output.close();
			remoteFileSem.release();
			semHeld = false;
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
			// Each catch releases the semaphore only if semHeld shows it is still held, so no path
			// releases it twice.
			if (semHeld)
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
			if (semHeld)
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
			if (semHeld)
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
			// The finally block runs after every return above, including the success path, and
			// disconnects any connection still open.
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
    
    
    /**
     * Same flow as processFTPFileCopyMsg, using an FTPSClient built with the protocol name "SSL";
     * in Apache Commons Net that constructor gives explicit mode, where the client connects in
     * plain text and then asks the server to switch to TLS.
     */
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

		boolean semHeld = false;
		try
		{
			if (!ftp.login(username, password))
			{
				// After a failed login this path logs out and leaves the disconnect to the finally
				// block.
				ftp.logout();
				

				logger.info("could not log in to server --> " + server);
				return processCopyErrorStr("could not log in to server :: " + reqDataO.ftpSite, reqDataO); 
			}
			logger.info("Remote system is " + ftp.getSystemName());
			ftp.setFileType(FTP.BINARY_FILE_TYPE);
			ftp.enterLocalPassiveMode();
			
			remoteFileSem.acquire();
			semHeld = true;
			if ((directory != null)  &&  (!ftp.changeWorkingDirectory(directory)))
			{
				logger.info("ERROR could not change directory to  --> " + directory);
				remoteFileSem.release();
				semHeld = false;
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
				semHeld = false;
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
			semHeld = false;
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
			if (semHeld)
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
			if (semHeld)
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
			if (semHeld)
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

		// A client per request; its connection manager is shut down in finally on every path,
		// including early returns.
		DefaultHttpClient httpclient = new DefaultHttpClient();
		// tracks whether remoteFileSem is currently held by this method
		boolean semHeld = false;

		try {
			// Do we actually need to perform the copy
			remoteFileSem.acquire();
			// semHeld mirrors whether remoteFileSem is held, so the catch releases it only when
			// needed.
			semHeld = true;
			// The destination is checked before the existence test, and a rejected name ends in
			// the catch with an error response.
			checkDestination(reqDataO.fileDestination);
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
			// The semaphore is released before the download, so network time does not block other
			// copies.
			remoteFileSem.release();
			semHeld = false;
			// Credentials are offered for any host and realm, and only when a username was
			// supplied.
			if (reqDataO.username != null) {
				// A Username is provided, so set up the credentials
				httpclient.getCredentialsProvider().setCredentials(new AuthScope(AuthScope.ANY), new UsernamePasswordCredentials(reqDataO.username, reqDataO.password));
			}
			HttpGet httpget = new HttpGet(reqDataO.fileSource);

			logger.debug("executing request" + httpget.getRequestLine());
			HttpResponse response = httpclient.execute(httpget);
			HttpEntity entity = response.getEntity();
			// A response without a body is an error; EntityUtils.consume(null) simply returns.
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
				// The whole body is read into memory before the status is checked.
				byte[] fileByteArr = EntityUtils.toByteArray(entity);
				// Status 300 or above is an error: the body is logged as text and nothing is
				// written.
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

					// remoteFileSem is held only for the local write of the downloaded bytes.
					remoteFileSem.acquire();
					semHeld = true;
					// The path is remoteFileDir + fileDestination, the same file tested above
					// through new File(dir, name).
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
		// Without a ':' indexOf returns -1 and substring throws StringIndexOutOfBoundsException.
		return hostAndPort.substring(0, index);
	}

	/**
	 * Returns the integer after the first ':'. The rest of the string must be digits only, or new
	 * Integer throws NumberFormatException; without a ':' the whole string is parsed.
	 */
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
		// A fresh PsdGen per request keeps getLastError() tied to this request alone.
		PsdGen psdObj = new PsdGen();
		
		try {
			
			// ID3 input sends the attachment bytes to setPsd. The output format sets the two flags
			// passed to sendPsd: true,true for id3; true,false for hdp; false,false for oldhdp.
			if (reqDataObj.psdInputFormat == DataObj.DATA_OBJECT_INPUT_PSD_ID3_FORMAT) { // id3 input
				/**
				 * First Validate the output location stuff
				 * 1 == socket, 
				 * 2 == request output stream, 
				 * 3 == to jpsd stuff 
				 */						
				getHost(reqDataObj.psdOutputLocation); 
				// getHost and getPort are called only for their exceptions: a malformed location
				// throws here, before any file is written, and the outer catch returns an error
				// response.
				getPort(reqDataObj.psdOutputLocation);
				if (reqDataObj.psdOutputFormat == DataObj.DATA_OBJECT_OUTPUT_PSD_ID3_FORMAT) { // ipd send with tm9				
					// Every output branch accepts only the UDP protocol value, and any other value
					// returns an error response.
					if (reqDataObj.psdOutputProtocol != DataObj.DATA_OBJECT_OUTPUT_PSD_UDP_PROTOCOL) {
						logger.error("unknown and unsupported protocol error ");
						return processPsdErrorStr("unknown protocol error in procesPsdSendMsg", reqDataObj);
						// we only support the tcpip protocol right now
					}
					// *** Need to validate the host and port when doing TMU9
					Id3Obj id3Out = null;
					// A size mismatch with a positive fileSize is only logged, and processing goes
					// on with the bytes actually received.
					if (reqDataObj.fileSize > 0){
						if (reqDataObj.binaryData.length != reqDataObj.fileSize){
							logger.error( "PSD ID3 received attachment size " + reqDataObj.binaryData.length +
										" did not match non-zero fileSize attribute " + reqDataObj.fileSize);
						}
					}
					// setPsd is given the received and sent directories under ../data/id3 along
					// with the audio program from the request.
					if ((id3Out=psdObj.setPsd(reqDataObj.binaryData, "../data/id3/received/", "../data/id3/sent/", reqDataObj.psdAudioProgram))!=null){
						if (!psdObj.sendPsd(id3Out, reqDataObj.psdOutputLocation, true, true)){
							String errorRet = psdObj.getLastError();
							return processPsdErrorStr(errorRet, reqDataObj);
						}
					} else {
						// In this branch, a null setPsd result with no recorded error falls
						// through to the OK response.
						if (psdObj.getLastError()!=null){
							return processPsdErrorStr(psdObj.getLastError(), reqDataObj);
						}
					}
				} else if (reqDataObj.psdOutputFormat == DataObj.DATA_OBJECT_OUTPUT_PSD_HDP_FORMAT) { // ipd send
					// hdp output checks the protocol only after setPsd has run, so the ID3 data is
					// processed even when the protocol is rejected afterwards.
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
					if (reqDataObj.psdOutputProtocol != DataObj.DATA_OBJECT_OUTPUT_PSD_UDP_PROTOCOL) {
						logger.error("error, unknown protocol ");
						return processPsdErrorStr("unknown protocol in procesPsdSendMsg", reqDataObj);
					}
					if (!psdObj.sendPsd(id3Out, reqDataObj.psdOutputLocation, true, false)) {
						String errorRet = psdObj.getLastError();
						return processPsdErrorStr(errorRet, reqDataObj);
					}
				} else if (reqDataObj.psdOutputFormat == DataObj.DATA_OBJECT_OUTPUT_PSD_OLDHDP_FORMAT) { // jpsd send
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
					if (reqDataObj.psdOutputProtocol != DataObj.DATA_OBJECT_OUTPUT_PSD_UDP_PROTOCOL) {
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
			} else if (reqDataObj.psdInputFormat == DataObj.DATA_OBJECT_INPUT_PSD_XML_FORMAT) { // xml input
				/**
				 * where to write the thing
				 * 1 == tmu9/socket, 
				 * 2 == request output stream, 
				 * 3 == to jpsd stuff 
				 */
				Id3Obj id3Input = reqDataObj.id3Object;
				getHost(reqDataObj.psdOutputLocation); 
				getPort(reqDataObj.psdOutputLocation);
				// XML input passes the ID3 object assembled by getRequestDataObj, with the audio
				// program, to setPsd, then sends it with the same flag pairs as the ID3 input
				// path.
				if (reqDataObj.psdOutputFormat == DataObj.DATA_OBJECT_OUTPUT_PSD_ID3_FORMAT) { // tmu9 send				
					if (reqDataObj.psdOutputProtocol != DataObj.DATA_OBJECT_OUTPUT_PSD_UDP_PROTOCOL) {
						logger.error("unknown and unsupported protocol error ");
						return processPsdErrorStr("unknown protocol error in procesPsdSendMsg", reqDataObj);
						// we only support the tcpip protocol right now
					}
					// *** Need to validate the host and port when doing TMU9
					Id3Obj id3Out = null;
					// The object-based setPsd overload takes the program, the sent directory and a
					// final true flag; a null result returns its last error.
					if ((id3Out=psdObj.setPsd(id3Input, reqDataObj.psdAudioProgram, "../data/id3/sent/", true))==null){
						String errorRet = psdObj.getLastError();
						return processPsdErrorStr(errorRet, reqDataObj);
					}
					if (!psdObj.sendPsd(id3Out, reqDataObj.psdOutputLocation, true, true)){
						String errorRet = psdObj.getLastError();
						return processPsdErrorStr(errorRet, reqDataObj);
					}
				} else if (reqDataObj.psdOutputFormat == DataObj.DATA_OBJECT_OUTPUT_PSD_HDP_FORMAT) { // ipd send
					if (reqDataObj.psdOutputProtocol != DataObj.DATA_OBJECT_OUTPUT_PSD_UDP_PROTOCOL) {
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
				} else if (reqDataObj.psdOutputFormat == DataObj.DATA_OBJECT_OUTPUT_PSD_OLDHDP_FORMAT) { // jpsd send
					Id3Obj id3Out = null;
					if ((id3Out=psdObj.setPsd(id3Input, reqDataObj.psdAudioProgram, "../data/id3/sent/", true))==null){
						String errorRet = psdObj.getLastError();
						return processPsdErrorStr(errorRet, reqDataObj);
					}					
					if (reqDataObj.psdOutputProtocol != DataObj.DATA_OBJECT_OUTPUT_PSD_UDP_PROTOCOL) {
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
				// Any input format other than id3 or xml, including an absent inputFormat, is
				// rejected.
				logger.error("id3 and xml are only supported psdInputFormats presently");
				return processPsdErrorStr("error id3 and xml are only supported psdInputFormats in procesPsdSendMsg", reqDataObj);
			}
			// A non-null last error after a successful send still gives OK, with the error text
			// appended to returnString.
			return createPsdSendResponse(reqDataObj, psdObj.getLastError());
		} catch (Exception e) {
			// Any exception, including those from getHost and getPort, becomes an error response
			// naming the exception message.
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
			// The attachment is written to ../data/id3/received/hd<hdChan>.id3, so a later call
			// for the same channel replaces the file.
			String directory = ".."+File.separator+"data"+File.separator+"id3"+File.separator+"received";
			Integer iChannel = new Integer(hdChan);
			newId3File = new File(directory);
			id3FileName = new String(directory+File.separator+"hd");
			id3FileName = id3FileName.concat(iChannel.toString());
			id3FileName = id3FileName.concat(".id3");
		
			// Only the last directory level is created; if ../data/id3 does not exist, mkdir fails
			// and null is returned.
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
					// The file just written is read back as an ID3v23 tag, and each PSD sub-object
					// is pulled from it.
					ID3v23Tag id3Tag = new ID3v23Tag(id3File);
					id3Tag.getHeader().getSize();
					PsdGen psdObj = new PsdGen();
					Id3Core id3Core = psdObj.getId3Core(id3Tag);
					Id3Comment id3Comment = psdObj.getId3Comment(id3Tag);
					Id3Commercial id3Commercial = psdObj.getId3Commercial(id3Tag);
					Id3Ufid[] id3Ufids = psdObj.getId3Ufid(id3Tag);
					Id3Xhdr[] id3Xhdrs = psdObj.getId3Xhdr(id3Tag);
					id3 = null;
					// hdChan is passed to setPsd in the audio-program position.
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
	
	/**
	 * returnString is "OK", or "OK but " followed by errorStr when PsdGen recorded an error;
	 * Msg-Info carries only msgType.
	 */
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
			        // localTime is Date.toString() of the current time, which uses the JVM's
			        // default time zone.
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

  /**
   * Handles a repeat-send request under mpClient.mapQSem. It matches dataServiceName to a
   * configured map and adopts that map. It then either queues the request as a new PENDING entry
   * after copying its files to a work directory, or, when an entry for the same service is already
   * queued, marks that entry for another repeat and copies in the new directory settings.
   */
  private byte[] processRepeatSendMsg( DataObj reqDataO) {
      MapObj              mapO            = null;
      boolean             dataMatch       = false;
      String              errorStr        = null;
      byte[]              outBuf          = null;
      DataObj             testO           = null;
      DataObj             activeO         = null;
      DataObj             reportO         = reqDataO;
	  int				  includeInSigTimeout = 0;

      try {
          mpClient.mapQSem.acquire();

          //----------------------------------------------------
          // Check to see that this is a legit request
          //----------------------------------------------------
          for( int i = 0; i < mpClient.mapQ.size(); i++ ) {
            mapO = mpClient.mapQ.get(i);
            
            // Only configured services are accepted; the request's name is trimmed, the map's name
            // is not.
            if( reqDataO.getMap().getDataServiceName() != null && mapO.getDataServiceName() != null ) {
              // if we get a match, lift some of the specific source from 
              // map object
              if( reqDataO.getMap().getDataServiceName().trim()
                  .compareToIgnoreCase( mapO.getDataServiceName() ) == 0 ) {
				  {
					  // A request timeout of 0 or more replaces the value on the adopted map; a
					  // negative value keeps the configured one.
					  includeInSigTimeout = reqDataO.getMap().getIncludeInSigTimeout();
					  reqDataO.setMap(mapO);
					  if (includeInSigTimeout >= 0){
						  reqDataO.getMap().setIncludeInSigTimeout(includeInSigTimeout);
					  }
					  dataMatch = true;
					  break;
				  }
              }
            }
          }
            
          if( dataMatch == true ) {
            //----------------------------------------------
            // Set the uniqueTag for this data
            //----------------------------------------------
            if( reqDataO.getUniqueTag() == null ) {          
              // A request without a tag gets one here, and the response reports it back.
              reqDataO.setUniqueTag();
              logger.info("uniqueTag --> "+reqDataO.getUniqueTag() );
            }        
                    
            // branch if it is lottable
            if( reqDataO.getMap().getLotEnable() == true ) {
                
                //-----------------------------------------------------------                                                    
                // Make sure that there is a lot with this module specified             
                //-----------------------------------------------------------
                reqDataO.getLotP().setLotEnable(true);
                
                //-----------------------------------------------------
                // Walk the queue and see if there are any active 
                //  Lots for this datatype.  If so, add this file to that
                // lot and do not add any new entries to the queue.  
                // Assume all will go out at the same time
                //-----------------------------------------------------
                reqDataO.disable5MinuteRule();
                // The first queued entry with the same service name is taken as the active one; in
                // the LOT case only its lot discard date is updated here.
                for( int i = 0; i < dataQ.size(); i++ ){
                  activeO = dataQ.get(i);
                  
                  if( activeO.getMap().getDataServiceName()   != null && 
                      reqDataO.getMap().getDataServiceName()  != null  ) {
                      if( activeO.getMap().getDataServiceName().trim()
                            .compareToIgnoreCase( 
                                reqDataO.getMap().getDataServiceName().trim() ) == 0 ){
                        
                          activeO.getLotP().setLotDiscardDate( reqDataO.getLotP().getLotDiscardDate() );
                          break;
                      }
                  }
                  // activeO is reset after each non-match, so it is non-null after the loop only
                  // when a match broke out of it.
                  activeO = null;
                }  
                
                // A new entry is queued as PENDING only if copying its files succeeded; otherwise
                // the error text becomes the response.
                if( activeO == null) {
                  //------------------------------------------------
                  // No Active Lot for this type, save it
                  //------------------------------------------------
                  errorStr = processRepeatSendCopyFiles(reqDataO);
                  if( errorStr == null  ) {
                    reqDataO.setState(DataObj.DATA_STATE_PENDING);
                    // startRunner() is called before queuing, and a false return is only logged.
                    if (!reqDataO.startRunner()){
						logger.info("runner already started for "+reqDataO.getMap().getDataServiceName());
					} else {
						logger.info("starting runner to keep tabs on Include In Sig timeout for "+reqDataO.getMap().getDataServiceName());
					}
                    dataQ.add( reqDataO );
                    logger.info("got First Repeat Send Request" );
                  } 
                  else {
                      logger.info(errorStr);
                  }
                } else {
                  // Copy over new request contents into existing Data Lot
                  activeO.setRepeatSendRequest( true );
                  // reportO switches to the queued entry, so the response shows its state and lot
                  // rather than the request's.
                  reportO = activeO;  
                  // The queued entry takes over the request's quanta mode, directory and lock
                  // attempts, and its include-in-signal timeout restarts with the flag set to
                  // true.
                  activeO.setCheckQuanta( reqDataO.getCheckQuanta() );
                  activeO.setLocalDirectory( reqDataO.getLocalDirectory() );
                  activeO.setLockAttempts( reqDataO.getLockAttempts() );
				  activeO.resetIncludeInSigTimeoutCounter();
				  activeO.setIncludeInSig(true);
                  logger.info("got Additional Repeat Send Request for "+activeO.getMap().getDataServiceName());
                }
            } else if( reqDataO.getLotP().getLotEnable() == false ) {
              
                //-----------------------------------------------------
                // Walk the queue and see if there are any active 
                //  requests for this datatype.  If so, update that one
                // instead of queueing a new one.
                //-----------------------------------------------------
                reqDataO.disable5MinuteRule();
                // Without LOT the service match works the same way, but the queued entry's discard
                // date is left alone.
                for( int i = 0; i < dataQ.size(); i++ ){
                  activeO = dataQ.get(i);
                  
                  if( activeO.getMap().getDataServiceName()   != null && 
                      reqDataO.getMap().getDataServiceName()  != null  ) {
                      if( activeO.getMap().getDataServiceName().trim()
                            .compareToIgnoreCase( 
                                reqDataO.getMap().getDataServiceName().trim() ) == 0 ) {
                        break;
                      }
                  }
                  activeO = null;
                }  
                
                if( activeO == null) {
                    //------------------------------------------------
                  // No Active Lot for this type, save it
                  //------------------------------------------------
                  errorStr = processRepeatSendCopyFiles(reqDataO);
                  if( errorStr == null  ) {
                    reqDataO.setState(DataObj.DATA_STATE_PENDING);
                    if (!reqDataO.startRunner()){
						logger.info("runner already started for "+reqDataO.getMap().getDataServiceName());
					} else {
						logger.info("starting runner to keep tabs on Include In Sig timeout for "+reqDataO.getMap().getDataServiceName());
					}
                    dataQ.add( reqDataO );
                  } 
                  else {
                      logger.info(errorStr);
                  }
                } else {
                  // Copy over new request contents into existing Data Lot
                  activeO.setRepeatSendRequest( true );
                  reportO = activeO;
                  activeO.setCheckQuanta( reqDataO.getCheckQuanta() );
                  activeO.setLocalDirectory( reqDataO.getLocalDirectory() );
                  activeO.setLockAttempts( reqDataO.getLockAttempts() );
				  activeO.resetIncludeInSigTimeoutCounter();
				  activeO.setIncludeInSig(true);
                  logger.info("got Additional Repeat Send Request for "+activeO.getMap().getDataServiceName());
                }
                
            } else {
              //-----------------------------------------------------------                                                    
              // A file is lot enabled and mpClient is not: 
              // report an error.
              //-----------------------------------------------------------
              logger.info("ERROR request lot is enabled, but mpClient.xml lot is not");
              // Lot enabled in the request but not in the configured map ends in an error response
              // and nothing is queued.
              errorStr = new String("request lot is enabled, but mpClient.xml lot is not enabled "+reqDataO.getMap().getDataServiceName());
            } 
          } else {
            logger.info("REPEAT SEND :: did not find a match for dataServiceName "+
                reqDataO.getMap().getDataServiceName()+
                " there are "+mpClient.mapQ.size()+
                " names ");
           
           // On no match every configured name is logged next to the requested one.
           for( int i = 0; i < mpClient.mapQ.size(); i++ ) {
             mapO = mpClient.mapQ.get(i);
                logger.info("req --> "+reqDataO.getMap().getDataServiceName().trim() );
                logger.info("map --> "+mapO.getDataServiceName().trim() );
            }
            errorStr = new String("did not find match for dataServiceName "+reqDataO.getMap().getDataServiceName());
          }
      
          // create and send response
          if( errorStr == null ) {
              outBuf = createResponse( reportO );
          } else {
              outBuf = processErrorStr( errorStr, reportO );
          }

          // The semaphore is released after the response is built; the catch releases it too when
          // an exception cuts the method short.
          mpClient.mapQSem.release();
      }
      catch (Exception e) {
          logger.error("error in the processRepeatSendMsg "+e);
          try { mpClient.mapQSem.release(); }
          catch (Exception semE) {}
      }
      return(outBuf);
  } // completion of processRepeatSendMsg()

	/**
	 * Creates the entry's work directory, takes its directory lock, copies the remote directory's
	 * files in and releases the lock. Returns null on success or an error text; a failed copy also
	 * sets the entry TERMINATED.
	 */
	private String processRepeatSendCopyFiles(DataObj reqDataO) {
	  File			workDir		=	null;
	  File			remoteDir	=	null;
	  boolean		ret			=	false;
	  boolean		gotLock		=	false;
	  int			lockTries	=	0;
	  String		errorStr	=	null;
	  
	  // The work directory depends on parentApp.your_os, while the source is always remoteFileDir.
	  if( parentApp.your_os.indexOf("win") >= 0 ) {
		  workDir		=	new File( MsacApp.workDirectoryWin );
		  remoteDir		=	new File( remoteFileDir );
	  } else {
		  workDir		=	new File( MsacApp.workDirectory );
		  remoteDir		=	new File( remoteFileDir );
	  }

	  //----------------------------------------------------------------------
	  // if there is a file contained as the quantum of activity create a 
	  // working directory
	  //----------------------------------------------------------------------
	  if( reqDataO.createDir(remoteDir, workDir) ) {
		  // get a lock while to protect the file dir
		  lockTries = 0;
		  // Example: lockAttempts 4 gives four lock tries with 250 ms sleeps after each failure,
		  // and the loop gives up after the fourth sleep, about 1 s later. A value of 0 or below
		  // gives one try and one sleep.
		  while( !(gotLock =  reqDataO.getDirLock()) ) {
			 try {
				 Thread.sleep(250);
				 lockTries++;
				 if( lockTries < reqDataO.getLockAttempts() ) {
					continue;
				} else {
					break;
				}
			 } catch (Exception e ) {
				 logger.info("lock attempt sleep issue"+ e);
				errorStr = new String(" could not get dirLock for "+reqDataO.getWorkFileDir() );
				return errorStr;
			 }
		  }
		  // copy over working files, and
		  // Set Processing Status to MsacDataObj to notify 
		  // executeScheduler() to process this dir now
		  if( gotLock == true ) {
			// if worked, move the files from the remote dir
			ret = reqDataO.copyRepeatSendDir();
			// The lock is released right after the copy whether or not the copy succeeded.
			logger.debug("copied files");
	
			// clear the lock
			reqDataO.releaseDirLock();
			logger.debug("releasedLock");
	
			// report the error
			if( ret == false ) {
				errorStr = new String("ERROR with copyRepeatSendDir for "+remoteDir.toString());
				// A failed copy terminates the entry, so getDataUpdateState removes it unless a
				// repeat request is waiting.
				reqDataO.setState(DataObj.DATA_STATE_TERMINATED);
			}
		  } else {
			errorStr = new String(" could not get dirLock for "+reqDataO.getWorkFileDir() );
		  }
	  } else {
		errorStr = new String(" could not create working dir"+ reqDataO.getWorkFileDir());
	  }
	  return errorStr;

	}
  /**
   * Handles SYNC_PRE_SEND and OTHER_SEND under mpClient.mapQSem. It adopts the matching configured
   * map, assigns a unique tag, cancels or detects duplicates among earlier entries for the same
   * service, allocates a lot id when needed, adds the file to its lot and queues the request as
   * PENDING.
   */
  private byte[] processSendMsg( DataObj reqDataO) {
      MapObj              mapO            = null;
      boolean             dataMatch       = false;
      String              errorStr        = null;
      byte[]              outBuf          = null;
      DataObj             testO           = null;
      boolean             addData         = true;

      try {
          mpClient.mapQSem.acquire();

          //----------------------------------------------------
          // Check to see that this is a legit request
          //----------------------------------------------------
          for( int i = 0; i < mpClient.mapQ.size(); i++ ) {
            mapO = mpClient.mapQ.get(i);
            
            if( reqDataO.getMap().getDataServiceName() != null && mapO.getDataServiceName() != null ) {
              // if we get a match, lift some of the specific source from 
              // map object
              if( reqDataO.getMap().getDataServiceName().trim()
                  .compareToIgnoreCase( mapO.getDataServiceName() ) == 0 ) {
                  
                  reqDataO.setMap(mapO);
                  dataMatch = true;
                  break;
              }
            }
          }
            
          if( dataMatch == true ) {
            //----------------------------------------------
            // Set the uniqueTag for this data
            //----------------------------------------------
            if( reqDataO.getUniqueTag() == null ) {
              reqDataO.setUniqueTag();
              logger.info("uniqueTag --> "+reqDataO.getUniqueTag() );
            }
            else {
              logger.info("uniqueTag is not null, SEND error");
              errorStr = new String("there was a uniqueTag in this Send Message");
            }
            
            //-------------------------------------------------------------------
            // If CancelPrior flag is set, set prior entries for this data
            // service to state 5, so that they don't fire..
            //-------------------------------------------------------------------
            if( reqDataO.getCancelPrior() == true ) {
              // cancelPrior moves every same-service entry that is not NOT_SET, FINISHED or
              // TERMINATED to CANCELED; the entries stay in dataQ.
              for( int i = 0; i < dataQ.size(); i++){
                  testO = dataQ.get(i);
                  
                  if( testO.getMap().getDataServiceName()   != null && 
                      reqDataO.getMap().getDataServiceName()  != null  ) {
                      if( testO.getMap().getDataServiceName().trim()
                            .compareToIgnoreCase( 
                                reqDataO.getMap().getDataServiceName().trim() ) == 0 ){
                        int state = testO.getState();  
                        if (state != DataObj.DATA_STATE_NOT_SET && state != DataObj.DATA_STATE_FINISHED && state != DataObj.DATA_STATE_TERMINATED) {
                          testO.setState( DataObj.DATA_STATE_CANCELED ); 
                        }
                      }
                  }
              }
            } else if( reqDataO.getCancelPrior() == false ) { 
            	// Without cancelPrior, an earlier entry with the same service and the same lot id
            	// marks this request as a duplicate: nothing is queued, and the file named by that
            	// queued entry is deleted.
            	for( int i = 0; i < dataQ.size(); i++){
                    testO = dataQ.get(i);
                    
                    // if there is a data service name in the dataQ,
                    if( testO.getMap().getDataServiceName()   != null && 
                        reqDataO.getMap().getDataServiceName()  != null  ) {
                        //....and it matches the new data service request,
                        if( testO.getMap().getDataServiceName().trim()
                              .compareToIgnoreCase( 
                                  reqDataO.getMap().getDataServiceName().trim() ) == 0 ) {
                          // ....and if the stored data has a lot id, that is the same....
                          if( reqDataO.getLotP() != null && testO.getLotP() != null ) {
                        	  
                	  		logger.debug("reqData lotId " + reqDataO.getLotP().getLotId());
                	  		logger.debug("testO lotId " + testO.getLotP().getLotId());
                	  		
            	  		  // Lot ids are compared as plain integers, so two requests without a
            	  		  // Lot-Info lotId compare with whatever default id their LotParObj
            	  		  // carries.
            	  		  if( reqDataO.getLotP().getLotId() == testO.getLotP().getLotId() ) {
            	  			addData = false;
            	    	        // don't queue this file, and delete it
            	    	        DataObj.deleteFile( testO.getFileName() );
            	       		    errorStr = new String("ignoring redundant send for dataServiceName "+reqDataO.getMap().getDataServiceName());
            	       		    break;
            	    	      }
                          }
                        }
                    }
                }
            }
            
            // Only lot-enabled requests are queued. A request without LOT passes through with no
            // error and gets an OK response.
            if( reqDataO.getLotP().getLotEnable() == true && addData == true  ) {
              //-----------------------------------------------------------                                                    
              // Make sure that there is a lot with this module specified 
              //-----------------------------------------------------------
              if( reqDataO.getLotP().getLotId() < 0 ) {       
                // Lot ids come from the shared MsacApp.lastLotId counter, incremented first and
                // wrapped with % 65536, so after 65535 the next id is 0. The new value is saved
                // through parentApp.
                MsacApp.lastLotId = ++MsacApp.lastLotId % 65536;                
                reqDataO.getLotP().setLotId( MsacApp.lastLotId);
                if( parentApp.updateLotIdInPropFile() == false ) {
                  logger.info("error updating the prop file after Lot ID change");
                }
              }
              
              // add this file to lot, 
              // set based on the settings in lot and/or mpClient
              if( reqDataO.addLotFile(true) == true ) {                
                // Only a request whose file was added to its lot is queued, as PENDING, where
                // getData's FIFO, RR or SPG passes can pick it up.
                reqDataO.setState( DataObj.DATA_STATE_PENDING );
              
                dataQ.add( reqDataO );
                logger.info("  Adding file "+reqDataO.getFileName()+
                    " w/lot ID --> "+reqDataO.getLotP().getLotId()+" to lot");
              } else {
                errorStr = 
                  new String( " addFile(" + reqDataO.getLot().getFileName() + ") to lotObj did not succeed" );
              }
            }
          } else if( reqDataO.getMap().getDataServiceName() != null ) {
            logger.info("SEND :: did not find a match for dataServiceName "+
                reqDataO.getMap().getDataServiceName()+
                " there are "+mpClient.mapQ.size()+
                " names ");
           
           for( int i = 0; i < mpClient.mapQ.size(); i++ ) {
             mapO = mpClient.mapQ.get(i);
                logger.info("req --> "+reqDataO.getMap().getDataServiceName().trim() );
                logger.info("map --> "+mapO.getDataServiceName().trim() );
            }
            errorStr = new String("did not find match for dataServiceName "+reqDataO.getMap().getDataServiceName());
          } else {
            logger.info("SEND :: dataServiceName is NULL");
            errorStr = new String("dataServiceName id NULL");
          }
      
          // create and send response
          if( errorStr == null ) {
              outBuf = createResponse( reqDataO );
          }
          else {
              outBuf = processErrorStr( errorStr, reqDataO );
          }
         
          mpClient.mapQSem.release();
      }
      catch (Exception e) {
          logger.error("error in the processSendMsg "+e);
          try { mpClient.mapQSem.release(); }
          catch (Exception semE) {}
      }
      return(outBuf);
  } // completion of processSendMsg()

    
  /**
   * Same map matching and lot handling as processSendMsg. Every earlier same-service entry that is
   * still live is moved to CANCELED, and there is no duplicate lot check.
   */
  private byte[] processAsyncSendMsg( DataObj reqDataO) {
      MapObj              mapO            = null;
      boolean             dataMatch       = false;
      String              errorStr        = null;
      byte[]              outBuf          = null;
      DataObj             testO           = null;
    

      //----------------------------------
      //  for asynchronous sends, it is just like sends
      //----------------------------------
      try {
          mpClient.mapQSem.acquire();

          //----------------------------------------------------
          // Check to see that this is a legit request
          //----------------------------------------------------
          for( int i = 0; i < mpClient.mapQ.size(); i++ ) {
            mapO = mpClient.mapQ.get(i);
            
            
            if( reqDataO.getMap().getDataServiceName() != null && mapO.getDataServiceName() != null ) {
              // if we get a match, lift some of the specific source from 
              // map object
              if( reqDataO.getMap().getDataServiceName().trim()
                  .compareToIgnoreCase( mapO.getDataServiceName() ) == 0 ) {
                  
                  reqDataO.setMap(mapO);
                  dataMatch = true;
                  break;
              }
            }
          }
            
          if( dataMatch == true ) {
              // Set the uniqueTag for this data
              if( reqDataO.getUniqueTag() == null ) {
                reqDataO.setUniqueTag();
                logger.info("uniqueTag --> "+reqDataO.getUniqueTag() );
              }
              else {
                logger.info("uniqueTag is not null, SEND error");
                errorStr = new String("there was a uniqueTag in this Send Message");
              }
              //check to see if there are duplicates in the active queues, 
              for( int i = 0; i < dataQ.size(); i++){
                testO = dataQ.get(i);
                
                if( testO.getMap().getDataServiceName().trim()
                      .compareToIgnoreCase( 
                          reqDataO.getMap().getDataServiceName().trim() ) == 0 ){
                  // Entries already NOT_SET, FINISHED or TERMINATED keep their state, so a
                  // finished entry is not turned into a cancelled one.
                  int state = testO.getState();  
                  if (state != DataObj.DATA_STATE_NOT_SET && state != DataObj.DATA_STATE_FINISHED && state != DataObj.DATA_STATE_TERMINATED) {
                    testO.setState( DataObj.DATA_STATE_CANCELED ); 
                  }
                }
              }
              
              if( reqDataO.getLotP().getLotEnable() == true ) {
                // Make sure that there is a lot with this module specified                 
                if( reqDataO.getLotP().getLotId() < 0 ) {       
                  MsacApp.lastLotId = ++MsacApp.lastLotId % 65536;                
                  reqDataO.getLotP().setLotId( MsacApp.lastLotId);
                  if( parentApp.updateLotIdInPropFile() == false ) {
                    logger.info("error updating prop file after Lot ID change");
                  }
                }
                
                // add this file to lot, 
                // set based on the settings in lot and/or mpClient
                if( reqDataO.addLotFile(true) == true ) {                
                  reqDataO.setState( DataObj.DATA_STATE_PENDING );
                
                  dataQ.add( reqDataO );
                  logger.info("  Adding file "+reqDataO.getFileName()+
                      " w/lot ID --> "+reqDataO.getLotP().getLotId()+" to lot");
                }
                else {
                  errorStr = 
                    new String( " addFile(" + reqDataO.getLot().getFileName() + ") to lotObj did not succeed" );
                }
              }
          }
          else if( reqDataO.getMap().getDataServiceName() != null ) {
              logger.info("SEND :: did not find a match for dataServiceName "+
                  reqDataO.getMap().getDataServiceName()+
                  " there are "+mpClient.mapQ.size()+
                  " names ");
             
             for( int i = 0; i < mpClient.mapQ.size(); i++ ) {
               mapO = mpClient.mapQ.get(i);
                  logger.info("req --> "+reqDataO.getMap().getDataServiceName().trim() );
                  logger.info("map --> "+mapO.getDataServiceName().trim() );
              }
              errorStr = new String("did not find match for dataServiceName "+reqDataO.getMap().getDataServiceName());
          }
          else {
              logger.info("SEND :: dataServiceName is NULL");
              errorStr = new String("dataServiceName id NULL");
          }
      
          // create and send response
          if( errorStr == null ) {
              outBuf = createResponse( reqDataO );
          }
          else {
              outBuf = processErrorStr( errorStr, reqDataO );
          }
          mpClient.mapQSem.release();
      }
      catch (Exception e) {
          logger.error("error in the processAsyncSendMsg "+e);
          try { mpClient.mapQSem.release(); }
          catch (Exception semE) {}
      }
      return( outBuf );
  } // completion of processAsyncSendMsg()

	/**
	 * Applies CANCEL_INCLUDE_IN_SIG or SET_INCLUDE_IN_SIG. If the service is configured, the first
	 * queued entry with the same uniqueTag, or failing that the first with the same service name,
	 * gets its flag changed directly. If neither is queued, the request itself is queued with the
	 * change flag set.
	 */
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
				// Tags are compared only when both sides have one, so untagged requests go
				// straight to the service-name search.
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
							// getData's processChangeIncludeInSig reports a queued request once
							// and then removes it from dataQ, since its msgType is CANCEL or SET.
							reqDataO.setChangeIncludeInSig(true);
							dataQ.add(reqDataO);
							serviceDataMatch = true;
						}
					}
				}
			}

			// Without a match, the error text depends on whether the request named a service at
			// all.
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

	/**
	 * Moves the sync start of a queued entry found by uniqueTag, or failing that by service name
	 * plus lot id; only ACTIVE-trigger entries accept the change. Without a match, a request that
	 * names a file becomes a PASSIVE SYNC_PRE_SEND handled by processSendMsg.
	 */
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

					// Service name and lot id must both match, and entries without lot data are
					// skipped.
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
				if (testO.getTriggerType() == DataObj.DATA_TRIGGER_ACTIVE) {
					// if still first pending then reset pending and pending sync
					if (testO.getState() == DataObj.DATA_STATE_PENDING) {
						// An entry still PENDING gets both first flags set, so calculateTiming
						// plans again from the new time; an entry in a later state gets only the
						// pending-sync flag, which makes getDataUpdateState shift its stored slots
						// by the change.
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
					// Converted requests become PASSIVE, so their later sync times come from the
					// planned slots rather than from further sync events.
					reqDataO.setTriggerType(DataObj.DATA_TRIGGER_PASSIVE);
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
				// The response describes the matched queued entry with the request's msgType.
				outBuf = createResponse(testO, reqDataO.getMsgType());
			} else {
				outBuf = processErrorStr(errorStr, reqDataO);
			}
		} catch(Exception e) {
			logger.error("error in the processSyncEventMsg " + e);
		}

		return outBuf;
	}

	/**
	 * Cancels queued entries for a configured service. With a uniqueTag only the entry with that
	 * tag is affected. Without one, every matching non-REPEAT_SEND entry is cancelled, while the
	 * first REPEAT_SEND match is set TERMINATED and ends the search.
	 */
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
			// mapQSem is released right after the map lookup, so the dataQ search runs under the
			// dataQSem taken by the dispatcher.
			mpClient.mapQSem.release();


			// if dataService matched then start looking in the dataQ
			if (dataServiceMatch) {
				// first just look for tags
				if (reqDataO.getUniqueTag() != null){
					for (int i=0; i < dataQ.size(); i++) {
						testO = dataQ.get(i);
						if (reqDataO.getUniqueTag().trim().compareToIgnoreCase(testO.getUniqueTag()) == 0) {
							// IP type objects go to the IP cancel state
							if (testO.getObjectType() == MapObj.MAP_OBJECT_TYPE_REPEAT_SEND) {
								// REPEAT_SEND entries go to TERMINATED so getDataUpdateState
								// removes them; other entries become CANCELED unless they are
								// already NOT_SET, FINISHED or TERMINATED.
								testO.setState(DataObj.DATA_STATE_TERMINATED);
							} else {
								int state = testO.getState();
								if ( (state != DataObj.DATA_STATE_NOT_SET) && (state != DataObj.DATA_STATE_FINISHED)
										&& (state != DataObj.DATA_STATE_TERMINATED)) {
									testO.setState(DataObj.DATA_STATE_CANCELED);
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
							if (candidateTestO.getObjectType() == MapObj.MAP_OBJECT_TYPE_REPEAT_SEND) {
								logger.info("processCancelSendMsg :: terminating --> " + candidateTestO.getMap().getDataServiceName());
								candidateTestO.setState(DataObj.DATA_STATE_TERMINATED);
								dataMatch = true;
								testO = candidateTestO;
								break;
							} else {
								int state = candidateTestO.getState();
								if ( (state != DataObj.DATA_STATE_NOT_SET) && (state != DataObj.DATA_STATE_FINISHED)
										&& (state != DataObj.DATA_STATE_TERMINATED)) {
									candidateTestO.setState(DataObj.DATA_STATE_CANCELED);
								} 
							}
							// Without a tag the loop goes on through all of dataQ, and the last
							// matching entry is the one reported in the response.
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

	/**
	 * Changes the sync start of the entry with the given uniqueTag, but only while it is PENDING,
	 * and resets its first flags so calculateTiming plans again. A later state is logged as too
	 * late and still answered with OK.
	 */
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
				// Only uniqueTag is used to find the entry; a request without a tag never matches.
				if ((reqDataO.getUniqueTag() != null) && (reqDataO.getUniqueTag().trim().compareToIgnoreCase(testO.getUniqueTag()) == 0)) {
					dataMatch = true;
					break;
				}
			}

			if (dataMatch) {
				// only a still first pending entry can get a new start time
				if (testO.getState() == DataObj.DATA_STATE_PENDING) {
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

	/**
	 * Reports the state of the entry found by uniqueTag, or, without a tag, of the first entry
	 * with the service name; the response is built from that queued entry.
	 */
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


	/**
	 * Uses the entry's own msgType in Msg-Info.
	 */
	public byte[] createResponse(DataObj dataO) {
		return createResponse(dataO, dataO.getMsgType());
	}

	/**
	 * Success response: MSAC-Response carries the entry's uniqueTag when set, plus OK, OS and
	 * version. Msg-Info carries the given msgType and the entry's service name and state. Lot-Info
	 * is added for an enabled lot with id 0 or more. Failures inside Msg-Info or Lot-Info are
	 * logged and writing continues.
	 */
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
					// A lot id of -1 or below leaves Lot-Info out, so a lot still waiting for an
					// id is not reported.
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

	/**
	 * Accepts the message only when XmlUtil reports it complete and the parser finds both
	 * MSAC-Request and Msg-Info elements; any exception counts as invalid.
	 */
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





    /**
     * Parses the request XML message and creates the DataObj
     * that we use here locally
     * @param data the raw request message bytes
     * @return DataObj object, or null on error
     */
    private DataObj getRequestDataObj(byte[] data) {
        //
        // the official input byte array
        //
        byte[] binaryData = null;



        //
        // temporary values to support string to numeric format conversions
        //
        Integer tmp = null;
        Byte    bTmp = null;


        //
        // data we wish to set for the LotParObj
        //
        LotParObj lotP = null;


        //
        // data we wish to set for the MapObj
        //
        MapObj mapO = null;



        // NRSS XML Properties
        String      fileName = null;
        String      msgType = null;
        Calendar    cal = null;
        String      uniqueTag = null;
        ScheduleObj schedule = null;
        boolean     cancelPrior = false;


        // we search for attributes and elements
        boolean  hdRadioEnvelopeFound = false;
        boolean  msacRequestFound = false;
        boolean  msgInfoFound = false;


        // PSD XML Properties
        int    psdInputFormat = 0;
        int    psdOutputFormat = 0;
        int    psdOutputProtocol = 0;
        int    psdAudioProgram = 0;
        String psdOutputLocation = null;
        int    offset = 0;

        // File Copy properties
        String fileSource = null;
        String fileDestination = null;
        String ftpSite = null;

        String username = null;
        String password = null;
        String ftpDirectory = null;
        int    fileSize = 0;


        // local Directory and number of lock attempts
        String localDirectory = null;
        // Default when the request has no lockAttempts attribute.
        int    lockAttempts = -1;

        // how we check the directory/file for content
        int checkQuanta = 0;

        // song duration in seconds
        int songDuration = -1;

        // Active or prepared Trigger
        int triggerType = 0;


        // This is the ID3 Object we fill in
        Id3Obj iObj = null;


        // This is the sub-object Id3Core we fill in
        Id3Core iCore = null;

        // This is the sub-object Id3Comment we fill in
        Id3Comment iComment = null;

        // This is the sub-object Id3Commercial we fill in
        Id3Commercial iCommercial = null;


        // This is the sub-object List of Id3Ufid we fill in
        LinkedList<Id3Ufid> ufidQ = null;


        // This is the sub-object List of Id3Xhdr we fill in
        LinkedList<Id3Xhdr> xhdrQ = null;


        // create the XML parser
        try {
            // getBytes() is the binary content of the message; direct copies and ID3 PSD input use
            // it as the file data.
            XmlUtil xmlU = new XmlUtil(data);
            binaryData = xmlU.getBytes();  // the binary content of the message

            // parser object
            XMLStreamReader parser = xmlU.getParser();

            // Did we get the complete XML Message ?
            if (!xmlU.getMessageComplete()) {
                // An incomplete message gives null, which the dispatcher answers with a generic
                // error.
                logger.error(" incomplete XML Message ");
                return null;
            }
            logger.info(" ######### REQUEST MESSAGE START #############");
            logger.info("");
            logger.info(xmlU.getXmlString());
            logger.info("");
            logger.info(" ######### REQUEST MESSAGE END ###############");


            // loop through the XML  and set our values
            while (parser.hasNext()) {
                // Only START_ELEMENT events are handled. Attributes of Msg-Info, Lot-Info and the
                // PSD elements fill the local variables, and a later occurrence overwrites an
                // earlier one.
                int event = parser.next();

                switch (event) {
                    case XMLStreamConstants.START_ELEMENT:
                        // look at the attributes of the Msg-Info
                        if (parser.getName().toString().trim().compareToIgnoreCase("Msg-Info") == 0) {

                            // search for the msgType and other attributes
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                // the REQUIRED attribute, msgType

                                if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("msgType") == 0) {
                                    if (parser.getAttributeValue(i).trim() != null) {
                                        // NOT_SET or any unrecognised msgType ends parsing with
                                        // null; the dispatcher answers that with "Error getting
                                        // Request Data Object".
                                        if (parser.getAttributeValue(i).trim().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_NOT_SET) == 0) {
                                            msgType = new String(DataObj.DATA_MSG_TYPE_NOT_SET);
                                            return null;
                                        }
                                        else if (parser.getAttributeValue(i).trim().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_SYNC_PRE_SEND) == 0) {
                                            msgType = new String(DataObj.DATA_MSG_TYPE_SYNC_PRE_SEND);

                                            // activate the LotParObj
                                            if (lotP == null)
                                                lotP = new LotParObj();
                                            // SYNC_PRE_SEND, SYNC_EVENT and ASYNC_SEND always get
                                            // an enabled LotParObj, even without a Lot-Info
                                            // element.
                                            lotP.setLotEnable(true);

                                        }
                                        else if (parser.getAttributeValue(i).trim().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_SYNC_EVENT) == 0) {
                                            msgType = new String(DataObj.DATA_MSG_TYPE_SYNC_EVENT);

                                            // activate the LotParObj
                                            if (lotP == null)
                                                lotP = new LotParObj();
                                            lotP.setLotEnable(true);

                                        }
                                        else if (parser.getAttributeValue(i).trim().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_ASYNC_SEND) == 0) {
                                            msgType = new String(DataObj.DATA_MSG_TYPE_ASYNC_SEND);

                                            // activate the LotParObj
                                            if (lotP == null)
                                                lotP = new LotParObj();
                                            lotP.setLotEnable(true);

                                        }
                                        else if (parser.getAttributeValue(i).trim().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_OTHER_SEND) == 0) {
                                            msgType = new String(DataObj.DATA_MSG_TYPE_OTHER_SEND);
                                        }
                                        else if (parser.getAttributeValue(i).trim().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_STATUS_REQUEST) == 0) {
                                            msgType = new String(DataObj.DATA_MSG_TYPE_STATUS_REQUEST);
                                        }
                                        else if (parser.getAttributeValue(i).trim().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_CANCEL_SEND) == 0) {
                                            msgType = new String(DataObj.DATA_MSG_TYPE_CANCEL_SEND);
                                        }
                                        else if (parser.getAttributeValue(i).trim().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_MODIFY_START) == 0) {
                                            msgType = new String(DataObj.DATA_MSG_TYPE_MODIFY_START);
                                        }
                                        else if (parser.getAttributeValue(i).trim().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_PSD_SEND) == 0) {
                                            msgType = new String(DataObj.DATA_MSG_TYPE_PSD_SEND);
                                        }
                                        else if (parser.getAttributeValue(i).trim().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_DIRECT_FILE_COPY) == 0) {
                                            msgType = new String(DataObj.DATA_MSG_TYPE_DIRECT_FILE_COPY);
                                        }
                                        else if (parser.getAttributeValue(i).trim().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_FTPS_FILE_COPY) == 0) {
                                            msgType = new String(DataObj.DATA_MSG_TYPE_FTPS_FILE_COPY);
                                        }
                                        else if (parser.getAttributeValue(i).trim().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_FTP_FILE_COPY) == 0) {
                                            msgType = new String(DataObj.DATA_MSG_TYPE_FTP_FILE_COPY);
                                        }
                                        else if (parser.getAttributeValue(i).trim().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_HTTP_FILE_COPY) == 0) {
                                            msgType = new String(DataObj.DATA_MSG_TYPE_HTTP_FILE_COPY);
                                        }
                                        else if (parser.getAttributeValue(i).trim().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_REPEAT_SEND_LOCAL_CHECK) == 0) {
                                            msgType = new String(DataObj.DATA_MSG_TYPE_REPEAT_SEND_LOCAL_CHECK);
                                        }
                                        else if (parser.getAttributeValue(i).trim().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_LOCAL_TIME) == 0) {
                                            msgType = new String(DataObj.DATA_MSG_TYPE_LOCAL_TIME);
                                        }
                                        else if (parser.getAttributeValue(i).trim().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_INCREASE_ASYNC_SEND_RATE) == 0) {
                                            msgType = new String(DataObj.DATA_MSG_TYPE_INCREASE_ASYNC_SEND_RATE);
                                        }
                                        else if (parser.getAttributeValue(i).trim().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_CANCEL_INCLUDE_IN_SIG) == 0) {
                                            msgType = new String(DataObj.DATA_MSG_TYPE_CANCEL_INCLUDE_IN_SIG);
                                        }
                                        else if (parser.getAttributeValue(i).trim().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_SET_INCLUDE_IN_SIG) == 0) {
                                            msgType = new String(DataObj.DATA_MSG_TYPE_SET_INCLUDE_IN_SIG);
                                        }

                                        else {
                                            logger.error("msgType --> " + parser.getAttributeValue(i).trim() + " not recognized");
                                            return null;
                                        }
                                        logger.debug("msgType --> " + msgType);
                                    }
                                }


                                // the input format
                                else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("inputFormat") == 0) {
                                    // inputFormat values other than id3 and xml set the NULL
                                    // format, which processPsdSendMsg rejects.
                                    if (parser.getAttributeValue(i).trim() != null) {
                                        if (parser.getAttributeValue(i).trim().compareToIgnoreCase("id3") == 0) {
                                            psdInputFormat = DataObj.DATA_OBJECT_INPUT_PSD_ID3_FORMAT;
                                        }
                                        else if (parser.getAttributeValue(i).trim().compareToIgnoreCase("xml") == 0) {
                                            psdInputFormat = DataObj.DATA_OBJECT_INPUT_PSD_XML_FORMAT;

                                            // instantiate the iObj only when input format is XML
                                            iObj = new Id3Obj();
                                        }
                                        else
                                            psdInputFormat = DataObj.DATA_OBJECT_INPUT_PSD_NULL_FORMAT;

                                    }
                                }


                                // the audio program
                                else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("audioProgram") == 0) {
                                    if (parser.getAttributeValue(i).trim() != null) {
                                        // Values other than hd1 through hd8 leave psdAudioProgram
                                        // at 0.
                                        if (parser.getAttributeValue(i).trim().compareToIgnoreCase("hd1") == 0) {
                                            psdAudioProgram = DataObj.DATA_OBJECT_INPUT_AUDIO_PROGRAM_HD1;
                                        }
                                        else if (parser.getAttributeValue(i).trim().compareToIgnoreCase("hd2") == 0) {
                                            psdAudioProgram = DataObj.DATA_OBJECT_INPUT_AUDIO_PROGRAM_HD2;
                                        }
                                        else if (parser.getAttributeValue(i).trim().compareToIgnoreCase("hd3") == 0) {
                                            psdAudioProgram = DataObj.DATA_OBJECT_INPUT_AUDIO_PROGRAM_HD3;
                                        }
                                        else if (parser.getAttributeValue(i).trim().compareToIgnoreCase("hd4") == 0) {
                                            psdAudioProgram = DataObj.DATA_OBJECT_INPUT_AUDIO_PROGRAM_HD4;
                                        }
                                        else if (parser.getAttributeValue(i).trim().compareToIgnoreCase("hd5") == 0) {
                                            psdAudioProgram = DataObj.DATA_OBJECT_INPUT_AUDIO_PROGRAM_HD5;
                                        }
                                        else if (parser.getAttributeValue(i).trim().compareToIgnoreCase("hd6") == 0) {
                                            psdAudioProgram = DataObj.DATA_OBJECT_INPUT_AUDIO_PROGRAM_HD6;
                                        }
                                        else if (parser.getAttributeValue(i).trim().compareToIgnoreCase("hd7") == 0) {
                                            psdAudioProgram = DataObj.DATA_OBJECT_INPUT_AUDIO_PROGRAM_HD7;
                                        }
                                        else if (parser.getAttributeValue(i).trim().compareToIgnoreCase("hd8") == 0) {
                                            psdAudioProgram = DataObj.DATA_OBJECT_INPUT_AUDIO_PROGRAM_HD8;
                                        }
                                    }
                                }



                                // the output format for PSD
                                else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("outputFormat") == 0) {
                                    // outputFormat values other than id3, hdp and oldhdp set the
                                    // NULL format, which processPsdSendMsg rejects.
                                    if (parser.getAttributeValue(i).trim() != null) {
                                        if (parser.getAttributeValue(i).trim().compareToIgnoreCase("id3") == 0) {
                                            psdOutputFormat = DataObj.DATA_OBJECT_OUTPUT_PSD_ID3_FORMAT;
                                        }
                                        else if (parser.getAttributeValue(i).trim().compareToIgnoreCase("hdp") == 0) {
                                            psdOutputFormat = DataObj.DATA_OBJECT_OUTPUT_PSD_HDP_FORMAT;
                                        }
                                        else if (parser.getAttributeValue(i).trim().compareToIgnoreCase("oldhdp") == 0) {
                                            psdOutputFormat = DataObj.DATA_OBJECT_OUTPUT_PSD_OLDHDP_FORMAT;
                                        }
                                        else
                                            psdOutputFormat = DataObj.DATA_OBJECT_OUTPUT_PSD_NULL_FORMAT;

                                    }
                                }

                                // the output protocol for PSD
                                else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("protocol") == 0) {
                                    // Only udp is accepted later by processPsdSendMsg; tcp is
                                    // parsed but every output branch rejects it.
                                    if (parser.getAttributeValue(i).trim() != null) {
                                        if (parser.getAttributeValue(i).trim().compareToIgnoreCase("udp") == 0) {
                                            psdOutputProtocol = DataObj.DATA_OBJECT_OUTPUT_PSD_UDP_PROTOCOL;
                                        }
                                        else if (parser.getAttributeValue(i).trim().compareToIgnoreCase("tcp") == 0) {
                                            psdOutputProtocol = DataObj.DATA_OBJECT_OUTPUT_PSD_TCP_PROTOCOL;
                                        }
                                        else
                                            psdOutputProtocol = DataObj.DATA_OBJECT_OUTPUT_PSD_NULL_PROTOCOL;

                                    }
                                }



                                // the location of the audio OutPut for PSD
                                else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("location") == 0) {
                                    if (parser.getAttributeValue(i).trim() == null) {
                                        logger.error("location of psd Ouptut is null in PSD SEND message");
                                        return null;
                                    }
                                    psdOutputLocation = parser.getAttributeValue(i).trim();
                                }



                                // the offset
                                else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("offset") == 0) {
                                    if (parser.getAttributeValue(i).trim() == null) {
                                        logger.error("offset is null in SEND message");
                                        return null;
                                    }
                                    // new Integer throws NumberFormatException on non-numeric
                                    // text, and the outer catch then returns null for the whole
                                    // request.
                                    tmp = new Integer(parser.getAttributeValue(i).trim());
                                    offset = tmp.intValue();
                                }



                                // the fileSize for file copies
                                else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("fileSize") == 0) {
                                    if (parser.getAttributeValue(i).trim() == null) {
                                        logger.error("fileSize is null in input message");
                                        return null;
                                    }
                                    tmp = new Integer(parser.getAttributeValue(i).trim());
                                    fileSize = tmp.intValue();

                                }


                                // get the destination for a file copy
                                else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("fileDestination") == 0) {
                                    if (parser.getAttributeValue(i).trim() == null) {
                                        logger.error("fileDestination of a file copy error");
                                        return null;
                                    }
                                    fileDestination = parser.getAttributeValue(i).trim();
                                }


                                // get the source for a file copy
                                else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("fileSource") == 0) {
                                    if (parser.getAttributeValue(i).trim() == null) {
                                        logger.error("fileSource of a file copy error");
                                        return null;
                                    }
                                    fileSource = parser.getAttributeValue(i).trim();
                                }

                                // get the destination ftp Site
                                else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("ftpSite") == 0) {
                                    if (parser.getAttributeValue(i).trim() == null) {
                                        logger.error("ftpSite of a file copy error");
                                        return null;
                                    }
                                    ftpSite = parser.getAttributeValue(i).trim();
                                }


                                // get the username for ftp or ftps
                                else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("username") == 0) {
                                    if (parser.getAttributeValue(i).trim() == null) {
                                        logger.error("username of a file copy error");
                                        return null;
                                    }
                                    username = parser.getAttributeValue(i).trim();
                                }


                                // get the password for ftp or ftps
                                else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("password") == 0) {
                                    if (parser.getAttributeValue(i).trim() == null) {
                                        logger.error("password of a file copy error");
                                        return null;
                                    }
                                    password = parser.getAttributeValue(i).trim();
                                }

                                // get the local directory
                                else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("localDirectory") == 0) {
                                    if (parser.getAttributeValue(i).trim() == null) {
                                        logger.error("localDirectory error");
                                        return null;
                                    }
                                    localDirectory = parser.getAttributeValue(i).trim();
                                    logger.debug("localDirectory --> "+localDirectory);
                                }


                                // get the number of lock attempts
                                else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("lockAttempts") == 0) {
                                    if (parser.getAttributeValue(i).trim() == null) {
                                        logger.error("lockAttempts error");
                                        return null;
                                    }
                                    tmp = new Integer(parser.getAttributeValue(i).trim());
                                    lockAttempts = tmp.intValue();
                                    logger.debug("lockAttempts --> "+lockAttempts);
                                }

                                // get the include-in-SIG timeout in minutes
                                else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("includeInSigTimeoutMinutes") == 0) {
                                    // The timeout is stored on a MapObj that may be created here
                                    // before dataServiceName is seen; both attributes use the same
                                    // mapO, so their order within Msg-Info does not matter.
                                    if (parser.getAttributeValue(i).trim() != null) {
                                        Integer iTmp = new Integer(parser.getAttributeValue(i).trim());
                                        if (mapO == null)
                                            mapO = new MapObj();
                                        mapO.setIncludeInSigTimeout(iTmp.intValue());
                                        logger.debug("include In Sig Timeout In Minute --> "+mapO.getIncludeInSigTimeout());
                                    }
                                }


                                // the checkQuanta for Repeat Send checks
                                else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("checkQuanta") == 0) {
                                    if (parser.getAttributeValue(i).trim() == null) {
                                        logger.error("checkQuanta error");
                                        return null;
                                    }
                                    // An unknown checkQuanta value falls back to directory mode,
                                    // with a log line.
                                    if (parser.getAttributeValue(i).trim().compareToIgnoreCase("directory") == 0) {
                                        checkQuanta = DataObj.DATA_CHECK_QUANTA_DIRECTORY;
                                    }
                                    else if (parser.getAttributeValue(i).trim().compareToIgnoreCase("file") == 0) {
                                        checkQuanta = DataObj.DATA_CHECK_QUANTA_FILE;
                                    }
                                    else if (parser.getAttributeValue(i).trim().compareToIgnoreCase("immediate") == 0) {
                                        checkQuanta = DataObj.DATA_CHECK_QUANTA_IMMEDIATE;
                                    }
                                    else {
                                        logger.info("checkQuanta set to "+parser.getAttributeValue(i).trim()+" being set to directory");
                                        checkQuanta = DataObj.DATA_CHECK_QUANTA_DIRECTORY;
                                    }
                                }


                                // the song duration in seconds
                                else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("songDuration") == 0) {
                                    if (parser.getAttributeValue(i).trim() == null) {
                                        logger.error("song duration error");
                                        return null;
                                    }
                                    tmp = new Integer(parser.getAttributeValue(i).trim());
                                    songDuration = tmp.intValue();
                                    logger.info("song Duration in seconds --> "+songDuration);

                                }


                                // the trigger type, Active or Prepared
                                else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("triggerType") == 0) {
                                    if (parser.getAttributeValue(i).trim() == null) {
                                        logger.error("trigger type error");
                                        return null;
                                    }
                                    // Active, in any case, selects ACTIVE; any other value selects
                                    // PASSIVE; without the attribute triggerType stays 0.
                                    if (parser.getAttributeValue(i).trim().compareToIgnoreCase("Active") == 0) {
                                        triggerType = DataObj.DATA_TRIGGER_ACTIVE;
                                        logger.info("Trigger in Active Mode");
                                    } else
                                        triggerType = DataObj.DATA_TRIGGER_PASSIVE;

                                }


                                // get the directory for an FTP copy
                                else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("ftpDirectory") == 0) {
                                    if (parser.getAttributeValue(i).trim() == null) {
                                        logger.error("ftpDirectory of a file copy error");
                                        return null;
                                    }
                                    ftpDirectory = parser.getAttributeValue(i).trim();
                                }


                                // our date
                                else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("startTime") == 0) {
                                    if (parser.getAttributeValue(i).trim() == null) {
                                        logger.error("startTime is null");
                                        return null;
                                    }
                                    String time = parser.getAttributeValue(i).trim();
                                    // startTime is read as six space-separated fields: weekday,
                                    // month abbreviation, day, HH:MM:SS, zone and year. Fewer
                                    // fields throw ArrayIndexOutOfBoundsException, and the request
                                    // parse returns null.
                                    String[] pieces = time.split(" ");

                                    String dayOWeek = pieces[0];
                                    String month = pieces[1];
                                    String dayOfMonth = pieces[2];
                                    String timeStr = pieces[3];
                                    String zone = pieces[4];
                                    String year = pieces[5];

                                    String hour, minute, second;

                                    String hourMinuteSecond = timeStr;
                                    String[] hm = hourMinuteSecond.split(":");
                                    hour = hm[0];
                                    minute = hm[1];
                                    second = hm[2];

                                    //
                                    // set the date and time fields
                                    //
                                    cal = new GregorianCalendar();
                                    tmp = new Integer(year);
                                    cal.set(Calendar.YEAR, tmp.intValue());
                                    // strToIntMonth returns -1 for an unknown month, and the
                                    // default lenient calendar turns -1 into December of the
                                    // previous year.
                                    cal.set(Calendar.MONTH, strToIntMonth(month));
                                    tmp = new Integer(dayOfMonth);
                                    cal.set(Calendar.DAY_OF_MONTH, tmp.intValue());
                                    tmp = new Integer(hour);
                                    cal.set(Calendar.HOUR_OF_DAY, tmp.intValue());
                                    tmp = new Integer(minute);
                                    cal.set(Calendar.MINUTE, tmp.intValue());
                                    tmp = new Integer(second);
                                    cal.set(Calendar.SECOND, tmp.intValue());

                                    //
                                    // timezones
                                    //
                                    int msecPerHour = 3600*1000;
                                    // Zone abbreviations map to fixed offsets with no daylight
                                    // rules. Daylight names get the next offset east: PDT is -7 h
                                    // labelled MST, and EDT is -4 h labelled PRT. Unknown zones
                                    // keep the JVM default zone.
                                    if (zone.compareToIgnoreCase("GMT") == 0) {
                                        SimpleTimeZone stz = new SimpleTimeZone(0,"GMT");
                                        cal.setTimeZone(stz);
                                    }
                                    else if (zone.compareToIgnoreCase("UTC") == 0) {
                                        SimpleTimeZone stz = new SimpleTimeZone(0,"GMT");
                                        cal.setTimeZone(stz);
                                    }
                                    else if (zone.compareToIgnoreCase("SDT") == 0) {
                                        SimpleTimeZone stz = new SimpleTimeZone(-10*msecPerHour,"HST");
                                        cal.setTimeZone(stz);
                                    }
                                    else if (zone.compareToIgnoreCase("HST") == 0) {
                                        SimpleTimeZone stz = new SimpleTimeZone(-10*msecPerHour,"HST");
                                        cal.setTimeZone(stz);
                                    }
                                    else if (zone.compareToIgnoreCase("SST") == 0) {
                                        SimpleTimeZone stz = new SimpleTimeZone(-11*msecPerHour,"MIT");
                                        cal.setTimeZone(stz);
                                    }
                                    else if (zone.compareToIgnoreCase("HADT") == 0) {
                                        SimpleTimeZone stz = new SimpleTimeZone(-9*msecPerHour,"AST");
                                        cal.setTimeZone(stz);
                                    }
                                    else if (zone.compareToIgnoreCase("HAST") == 0) {
                                        SimpleTimeZone stz = new SimpleTimeZone(-10*msecPerHour,"HST");
                                        cal.setTimeZone(stz);
                                    }
                                    else if (zone.compareToIgnoreCase("AKDT") == 0) {
                                        SimpleTimeZone stz = new SimpleTimeZone(-8*msecPerHour,"PST");
                                        cal.setTimeZone(stz);
                                    }
                                    else if (zone.compareToIgnoreCase("AKST") == 0) {
                                        SimpleTimeZone stz = new SimpleTimeZone(-9*msecPerHour,"AST");
                                        cal.setTimeZone(stz);
                                    }
                                    else if (zone.compareToIgnoreCase("PDT") == 0) {
                                        SimpleTimeZone stz = new SimpleTimeZone(-7*msecPerHour,"MST");
                                        cal.setTimeZone(stz);
                                    }
                                    else if (zone.compareToIgnoreCase("PST") == 0) {
                                        SimpleTimeZone stz = new SimpleTimeZone(-8*msecPerHour,"PST");
                                        cal.setTimeZone(stz);
                                    }
                                    else if (zone.compareToIgnoreCase("MDT") == 0) {
                                        SimpleTimeZone stz = new SimpleTimeZone(-6*msecPerHour,"CST");
                                        cal.setTimeZone(stz);
                                    }
                                    else if (zone.compareToIgnoreCase("MST") == 0) {
                                        SimpleTimeZone stz = new SimpleTimeZone(-7*msecPerHour,"MST");
                                        cal.setTimeZone(stz);
                                    }
                                    else if (zone.compareToIgnoreCase("CDT") == 0) {
                                        SimpleTimeZone stz = new SimpleTimeZone(-5*msecPerHour,"EST");
                                        cal.setTimeZone(stz);
                                    }
                                    else if (zone.compareToIgnoreCase("CST") == 0) {
                                        SimpleTimeZone stz = new SimpleTimeZone(-6*msecPerHour,"CST");
                                        cal.setTimeZone(stz);
                                    }
                                    else if (zone.compareToIgnoreCase("EDT") == 0) {
                                        SimpleTimeZone stz = new SimpleTimeZone(-4*msecPerHour,"PRT");
                                        cal.setTimeZone(stz);
                                    }
                                    else if (zone.compareToIgnoreCase("EST") == 0) {
                                        SimpleTimeZone stz = new SimpleTimeZone(-5*msecPerHour,"EST");
                                        cal.setTimeZone(stz);
                                    }
                                    else if (zone.compareToIgnoreCase("AST") == 0) {
                                        SimpleTimeZone stz = new SimpleTimeZone(-4*msecPerHour,"PRT");
                                        cal.setTimeZone(stz);
                                    }

                                    else {
                                        logger.info("unsupported timezone "+zone+ " setting to local ");
                                    }

                                }


                                // our filename
                                else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("fileName") == 0) {
                                    if (parser.getAttributeValue(i).trim() == null) {
                                        logger.error("fileName is null in request XML message");
                                        return null;
                                    }
                                    fileName = new String(parser.getAttributeValue(i).trim());
                                }


                                // our unique Tag
                                else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("uniqueTag") == 0) {
                                    if (parser.getAttributeValue(i).trim() == null) {
                                        continue;
                                    }
									else {
	                                    uniqueTag = new String(parser.getAttributeValue(i).trim());
									}
                                }


                                // whether to cancel Prior
                                else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("cancelPrior") == 0) {
                                    if (parser.getAttributeValue(i).trim() == null) {
                                        continue;
                                    }
									else {
                                    	String cancelPriorStr = new String(parser.getAttributeValue(i).trim());
										// cancelPrior is true for YES, TRUE or OK in any case; any
										// other value leaves it false.
										if (cancelPriorStr.compareToIgnoreCase("YES") == 0)
											cancelPrior = true;
										else if (cancelPriorStr.compareToIgnoreCase("TRUE") == 0)
											cancelPrior = true;
										else if (cancelPriorStr.compareToIgnoreCase("OK") == 0)
											cancelPrior = true;
									}
                                }


                                // our dataServiceName
                                else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("dataServiceName") == 0) {
                                    if (parser.getAttributeValue(i).trim() == null) {
                                        logger.error("dataServiceName in request XML Message is null");
                                        return null;
                                    }
                                    // The MapObj is created on first use, so a request without
                                    // dataServiceName or a timeout leaves mapO null.
                                    if (mapO == null)
                                        mapO = new MapObj();
                                    mapO.setDataServiceName(parser.getAttributeValue(i).trim());
                                    logger.debug("dataServiceName --> "+mapO.getDataServiceName());
                                }


                            }
                        }


                        // look at the attributes of the Lot-Info
                        else if (parser.getName().toString().trim().compareToIgnoreCase("Lot-Info") == 0) {

                            // Any Lot-Info element enables the lot, creating a LotParObj if
                            // Msg-Info did not already.
                            if (lotP == null)
                                lotP = new LotParObj();
                            lotP.setLotEnable(true);


                            // search for the attributes
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                // lotId
                                if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("lotId") == 0) {
                                    if (parser.getAttributeValue(i).trim() != null) {
                                        tmp = new Integer(parser.getAttributeValue(i).trim());
                                        if (lotP == null)
                                            lotP = new LotParObj();
                                        lotP.setLotId(tmp.intValue());
                                        logger.debug("lot ID --> "+lotP.getLotId());
                                    }
                                    else {
                                        logger.info("lotId is null");
                                        if (lotP == null)
                                            lotP = new LotParObj();
                                    }
                                }


                                // expiration date
                                else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("expirationDate") == 0) {
                                    // expirationDate uses the same six-field format and zone table
                                    // as startTime, and the result becomes the lot discard date.
                                    if (parser.getAttributeValue(i).trim() != null) {
                                        String time = parser.getAttributeValue(i).trim();
                                        String[] pieces = time.split(" ");

                                        String dayOWeek = pieces[0];
                                        String month = pieces[1];
                                        String dayOfMonth = pieces[2];
                                        String timeStr = pieces[3];
                                        String zone = pieces[4];
                                        String year = pieces[5];

                                        String hour, minute, second;

                                        String hourMinuteSecond = timeStr;
                                        String[] hm = hourMinuteSecond.split(":");
                                        hour = hm[0];
                                        minute = hm[1];
                                        second = hm[2];



                                        //
                                        // set the date and time fields
                                        //
                                        Calendar exp = new GregorianCalendar();
                                        tmp = new Integer(year);
                                        exp.set(Calendar.YEAR, tmp.intValue());
                                        exp.set(Calendar.MONTH, strToIntMonth(month));
                                        tmp = new Integer(dayOfMonth);
                                        exp.set(Calendar.DAY_OF_MONTH, tmp.intValue());
                                        tmp = new Integer(hour);
                                        exp.set(Calendar.HOUR_OF_DAY, tmp.intValue());
                                        tmp = new Integer(minute);
                                        exp.set(Calendar.MINUTE, tmp.intValue());
                                        tmp = new Integer(second);
                                        exp.set(Calendar.SECOND, tmp.intValue());

                                        //
                                        // timezones
                                        //
                                        int msecPerHour = 3600*1000;
                                        if (zone.compareToIgnoreCase("GMT") == 0) {
                                            SimpleTimeZone stz = new SimpleTimeZone(0,"GMT");
                                            exp.setTimeZone(stz);
                                        }
                                        else if (zone.compareToIgnoreCase("UTC") == 0) {
                                            SimpleTimeZone stz = new SimpleTimeZone(0,"GMT");
                                            exp.setTimeZone(stz);
                                        }
                                        else if (zone.compareToIgnoreCase("SDT") == 0) {
                                            SimpleTimeZone stz = new SimpleTimeZone(-10*msecPerHour,"HST");
                                            exp.setTimeZone(stz);
                                        }
                                        else if (zone.compareToIgnoreCase("HST") == 0) {
                                            SimpleTimeZone stz = new SimpleTimeZone(-10*msecPerHour,"HST");
                                            exp.setTimeZone(stz);
                                        }
                                        else if (zone.compareToIgnoreCase("SST") == 0) {
                                            SimpleTimeZone stz = new SimpleTimeZone(-11*msecPerHour,"MIT");
                                            exp.setTimeZone(stz);
                                        }
                                        else if (zone.compareToIgnoreCase("HADT") == 0) {
                                            SimpleTimeZone stz = new SimpleTimeZone(-9*msecPerHour,"AST");
                                            exp.setTimeZone(stz);
                                        }
                                        else if (zone.compareToIgnoreCase("HAST") == 0) {
                                            SimpleTimeZone stz = new SimpleTimeZone(-10*msecPerHour,"HST");
                                            exp.setTimeZone(stz);
                                        }
                                        else if (zone.compareToIgnoreCase("AKDT") == 0) {
                                            SimpleTimeZone stz = new SimpleTimeZone(-8*msecPerHour,"PST");
                                            exp.setTimeZone(stz);
                                        }
                                        else if (zone.compareToIgnoreCase("AKST") == 0) {
                                            SimpleTimeZone stz = new SimpleTimeZone(-9*msecPerHour,"AST");
                                            exp.setTimeZone(stz);
                                        }
                                        else if (zone.compareToIgnoreCase("PDT") == 0) {
                                            SimpleTimeZone stz = new SimpleTimeZone(-7*msecPerHour,"MST");
                                            exp.setTimeZone(stz);
                                        }
                                        else if (zone.compareToIgnoreCase("PST") == 0) {
                                            SimpleTimeZone stz = new SimpleTimeZone(-8*msecPerHour,"PST");
                                            exp.setTimeZone(stz);
                                        }
                                        else if (zone.compareToIgnoreCase("MDT") == 0) {
                                            SimpleTimeZone stz = new SimpleTimeZone(-6*msecPerHour,"CST");
                                            exp.setTimeZone(stz);
                                        }
                                        else if (zone.compareToIgnoreCase("MST") == 0) {
                                            SimpleTimeZone stz = new SimpleTimeZone(-7*msecPerHour,"MST");
                                            exp.setTimeZone(stz);
                                        }
                                        else if (zone.compareToIgnoreCase("CDT") == 0) {
                                            SimpleTimeZone stz = new SimpleTimeZone(-5*msecPerHour,"EST");
                                            exp.setTimeZone(stz);
                                        }
                                        else if (zone.compareToIgnoreCase("CST") == 0) {
                                            SimpleTimeZone stz = new SimpleTimeZone(-6*msecPerHour,"CST");
                                            exp.setTimeZone(stz);
                                        }
                                        else if (zone.compareToIgnoreCase("EDT") == 0) {
                                            SimpleTimeZone stz = new SimpleTimeZone(-4*msecPerHour,"PRT");
                                            exp.setTimeZone(stz);
                                        }
                                        else if (zone.compareToIgnoreCase("EST") == 0) {
                                            SimpleTimeZone stz = new SimpleTimeZone(-5*msecPerHour,"EST");
                                            exp.setTimeZone(stz);
                                        }
                                        else if (zone.compareToIgnoreCase("AST") == 0) {
                                            SimpleTimeZone stz = new SimpleTimeZone(-4*msecPerHour,"PRT");
                                            exp.setTimeZone(stz);
                                        }

                                        else {
                                            logger.info("unsupported timezone "+zone+ " setting to local ");
                                        }


                                        if (lotP == null)
                                            lotP = new LotParObj();
                                        lotP.setLotDiscardDate(exp);
                                    }
                                    else {
                                        logger.info("expiration Date is null");
                                        if (lotP == null)
                                            lotP = new LotParObj();
                                        lotP.setLotDiscardDate(null);
                                    }

                                }


                                // repeat
                                else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("numRepeats") == 0) {
                                    if (parser.getAttributeValue(i).trim() != null) {
                                        // numRepeats is parsed as a signed byte, so values above
                                        // 127 throw and the whole request parse returns null.
                                        bTmp = new Byte(parser.getAttributeValue(i).trim());
                                        if (lotP == null)
                                            lotP = new LotParObj();
                                        lotP.setLotNumRepeats(bTmp.byteValue());
                                    }
                                    else {
                                        logger.info("numRepeats is null");
                                        if (lotP == null)
                                            lotP = new LotParObj();
                                        lotP.setLotNumRepeats((byte) 1); //hard code 1 repeat
                                    }
                                }
                                else {
                                    // Any other Lot-Info attribute rejects the whole request.
                                    logger.error("unrecognized attribute --> "+parser.getAttributeName(i).toString().trim());
                                    return null;
                                }
                            }
                        }

                        // look at the attributes of the PSD request
                        else if (parser.getName().toString().trim().compareToIgnoreCase("PSD-Fields") == 0) {
                                // instantiate the UFID and XHDR queues
                                ufidQ = new LinkedList<Id3Ufid>();
                                // The UFID and XHDR lists exist only after a PSD-Fields element;
                                // ufid and xhdr elements seen before one are logged and dropped.
                                xhdrQ = new LinkedList<Id3Xhdr>();
                                logger.debug("PSD-Fields PROCESSING !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                        }


                        // look at the attributes of the PSD Core request
                        else if (parser.getName().toString().trim().compareToIgnoreCase("core") == 0) {
                                logger.debug("core PROCESSING !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                                // Each core element replaces the previous one; an exception while
                                // reading attributes drops the core entirely.
                                iCore = new Id3Core();
                                try {
                                    for (int i = 0; i < parser.getAttributeCount(); i++) {

                                        // get the title
                                        if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("title") == 0) {
                                            if ((parser.getAttributeValue(i) != null) && (parser.getAttributeValue(i).trim() != null)) {
                                                if (iCore != null)
                                                    iCore.setTitle(parser.getAttributeValue(i).trim());
                                            }
                                        }

                                        // get the artist
                                        if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("artist") == 0) {
                                            if ((parser.getAttributeValue(i) != null) && (parser.getAttributeValue(i).trim() != null))
                                                if (iCore != null)
                                                    iCore.setArtist(parser.getAttributeValue(i).trim());
                                        }

                                        // get the genre
                                        if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("genre") == 0) {
                                            if ((parser.getAttributeValue(i) != null) && (parser.getAttributeValue(i).trim() != null))
                                                if (iCore != null)
                                                    iCore.setGenre(parser.getAttributeValue(i).trim());
                                        }

                                        // get the album
                                        if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("album") == 0) {
                                            if ((parser.getAttributeValue(i) != null) && (parser.getAttributeValue(i).trim() != null))
                                                if (iCore != null)
                                                    iCore.setAlbum(parser.getAttributeValue(i).trim());
                                        }
                                    }
                                } catch (Exception e) {
                                    logger.error("XML core error --> " + e.getMessage());
                                    iCore = null;
                                }
                        }


                        // look at the attributes of the PSD Comment request
                        else if (parser.getName().toString().trim().compareToIgnoreCase("comment") == 0) {
                                logger.debug("comment PROCESSING !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                                iComment = new Id3Comment();
                                try {
                                    for (int i = 0; i < parser.getAttributeCount(); i++) {

                                        // get the description
                                        if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("description") == 0) {
                                            if ((parser.getAttributeValue(i) != null) && (parser.getAttributeValue(i).trim() != null)) {
                                                if (iComment != null)
                                                    iComment.setDesc(parser.getAttributeValue(i).trim());
                                            }
                                        }

                                        // get the text
                                        if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("text") == 0) {
                                            if ((parser.getAttributeValue(i) != null) && (parser.getAttributeValue(i).trim() != null))
                                                if (iComment != null)
                                                    iComment.setText(parser.getAttributeValue(i).trim());
                                        }

                                    }
                                } catch (Exception e) {
                                    logger.error("XML comment error --> " + e.getMessage());
                                    iComment = null;
                                }
                        }


                        // look at the attributes of the PSD Commercial request
                        else if (parser.getName().toString().trim().compareToIgnoreCase("commercial") == 0) {
                                logger.debug("commercial PROCESSING !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                                // Commercial fields are copied as text; recvAs is mapped to one of
                                // the Id3Commercial constants.
                                iCommercial = new Id3Commercial();
                                try {
                                    for (int i = 0; i < parser.getAttributeCount(); i++) {

                                        // get the price
                                        if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("price") == 0) {
                                            if ((parser.getAttributeValue(i) != null) && (parser.getAttributeValue(i).trim() != null)) {
                                                if (iCommercial != null)
                                                    iCommercial.setPrice(parser.getAttributeValue(i).trim());
                                                logger.debug("price --> " + parser.getAttributeValue(i).trim());
                                                logger.debug("price --> " + iCommercial.getPrice());
                                            }
                                        }

                                        // get the validUntil
                                        if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("validUntil") == 0) {
                                            if ((parser.getAttributeValue(i) != null) && (parser.getAttributeValue(i).trim() != null))
                                                if (iCommercial != null)
                                                    iCommercial.setValidUntil(parser.getAttributeValue(i).trim());
                                        }


                                        // get the url
                                        if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("url") == 0) {
                                            if ((parser.getAttributeValue(i) != null) && (parser.getAttributeValue(i).trim() != null))
                                                if (iCommercial != null)
                                                    iCommercial.setUrl(parser.getAttributeValue(i).trim());
                                        }

                                        // get the recvAs
                                        if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("recvAs") == 0) {
                                            if ((parser.getAttributeValue(i) != null) && (parser.getAttributeValue(i).trim() != null)) {
                                                if (iCommercial != null) {
                                                    if (parser.getAttributeValue(i).trim().compareToIgnoreCase(Id3Commercial.COMM_RECVAS_OTHER_STR) == 0) {
                                                        iCommercial.setRecvAs(Id3Commercial.COMM_RECVAS_OTHER);
                                                    }
                                                    else if (parser.getAttributeValue(i).trim().compareToIgnoreCase(Id3Commercial.COMM_RECVAS_STANDARD_CD_STR) == 0) {
                                                        iCommercial.setRecvAs(Id3Commercial.COMM_RECVAS_STANDARD_CD);
                                                    }
                                                    else if (parser.getAttributeValue(i).trim().compareToIgnoreCase(Id3Commercial.COMM_RECVAS_COMPRESSED_AUDIO_STR) == 0) {
                                                        iCommercial.setRecvAs(Id3Commercial.COMM_RECVAS_COMPRESSED_AUDIO);
                                                    }
                                                    else if (parser.getAttributeValue(i).trim().compareToIgnoreCase(Id3Commercial.COMM_RECVAS_FILE_OVER_THE_INTERNET_STR) == 0) {
                                                        iCommercial.setRecvAs(Id3Commercial.COMM_RECVAS_FILE_OVER_THE_INTERNET);
                                                    }
                                                    else if (parser.getAttributeValue(i).trim().compareToIgnoreCase(Id3Commercial.COMM_RECVAS_STREAM_OVER_THE_INTERNET_STR) == 0) {
                                                        iCommercial.setRecvAs(Id3Commercial.COMM_RECVAS_STREAM_OVER_THE_INTERNET);
                                                    }
                                                    else if (parser.getAttributeValue(i).trim().compareToIgnoreCase(Id3Commercial.COMM_RECVAS_AS_NOTE_SHEETS_STR) == 0) {
                                                        iCommercial.setRecvAs(Id3Commercial.COMM_RECVAS_AS_NOTE_SHEETS);
                                                    }
                                                    else if (parser.getAttributeValue(i).trim().compareToIgnoreCase(Id3Commercial.COMM_RECVAS_AS_NOTE_SHEETS_IN_A_BOOK_STR) == 0) {
                                                        iCommercial.setRecvAs(Id3Commercial.COMM_RECVAS_AS_NOTE_SHEETS_IN_A_BOOK);
                                                    }
                                                    else if (parser.getAttributeValue(i).trim().compareToIgnoreCase(Id3Commercial.COMM_RECVAS_MUSIC_ON_OTHER_MEDIA_STR) == 0) {
                                                        iCommercial.setRecvAs(Id3Commercial.COMM_RECVAS_MUSIC_ON_OTHER_MEDIA);
                                                    }
                                                    else if (parser.getAttributeValue(i).trim().compareToIgnoreCase(Id3Commercial.COMM_RECVAS_NON_MUSICAL_MERCHANDISE_STR) == 0) {
                                                        iCommercial.setRecvAs(Id3Commercial.COMM_RECVAS_NON_MUSICAL_MERCHANDISE);
                                                    }
                                                    else {
                                                        // An unknown recvAs value falls back to the OTHER
                                                        // constant.
                                                        iCommercial.setRecvAs(Id3Commercial.COMM_RECVAS_OTHER);
                                                    }

                                                }
                                            }
                                        }


                                        // get the seller
                                        if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("seller") == 0) {
                                            if ((parser.getAttributeValue(i) != null) && (parser.getAttributeValue(i).trim() != null))
                                                if (iCommercial != null)
                                                    iCommercial.setSeller(parser.getAttributeValue(i).trim());
                                        }


                                        // get the description
                                        if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("description") == 0) {
                                            if ((parser.getAttributeValue(i) != null) && (parser.getAttributeValue(i).trim() != null))
                                                if (iCommercial != null)
                                                    iCommercial.setDesc(parser.getAttributeValue(i).trim());
                                        }
                                    }
                                } catch (Exception e) {
                                    logger.error("XML commercial error --> " + e.getMessage());
                                    iCommercial = null;
                                }
                        }


                        // look at the attributes of the PSD UFID request
                        else if (parser.getName().toString().trim().compareToIgnoreCase("ufid") == 0) {
                                logger.debug("ufid PROCESSING !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                                Id3Ufid ufid = new Id3Ufid();
                                // A UFID is kept only when an ownerId longer than one character
                                // was seen.
                                boolean ownerIdPresent = false;
                                try {
                                    for (int i = 0; i < parser.getAttributeCount(); i++) {

                                        // get the ownerId
                                        if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("ownerId") == 0) {
                                            if ((parser.getAttributeValue(i).trim() != null) && (parser.getAttributeValue(i).trim().length() > 1)) {
                                                if (ufid != null) {
                                                    ufid.setOwnerId(parser.getAttributeValue(i).trim());
                                                    ownerIdPresent = true;
                                                }
                                            }
                                        }

                                        // get identifierId
                                        if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("identifierId") == 0) {
                                            if ((parser.getAttributeValue(i) != null) && (parser.getAttributeValue(i).trim() != null) && (parser.getAttributeValue(i).trim().length() >= 1)) {
                                                byte[] numByteArr = null;
                                                String str = parser.getAttributeValue(i).trim();
                                                int numCharLength = 0;
                                                String numAsString = null;

                                                // convert a hex number to a byte array, anything else leaves it null
                                                try {
                                                    // identifierId is taken only as hex text with a 0x
                                                    // or 0X prefix; any other text leaves the identifier
                                                    // null. Example: "0xABC" has odd length, becomes
                                                    // "0ABC" and converts to the bytes 0x0A, 0xBC.
                                                    if ((str.startsWith("0x")) || (str.startsWith("0X"))) {
                                                        try {
                                                            if ((str.substring(2).length() / 2) * 2 == str.substring(2).length()) {
                                                                numCharLength = str.substring(2).length();
                                                                numAsString = str.substring(2);
                                                                logger.debug("identifierId big endian String --> "+numAsString);
                                                                numByteArr = new byte[numCharLength/2];

                                                            } else { // odd length so add a 0 in the beginning
                                                                numCharLength = str.substring(2).length() + 1;
                                                                numAsString = new String("0");
                                                                numAsString = numAsString.concat(str.substring(2));
                                                                logger.debug("identifierId big endian String --> "+numAsString);
                                                                numByteArr = new byte[numCharLength/2];
                                                            }
                                                            // Invalid hex digits make the conversion fail and
                                                            // the identifier is set to null.
                                                            if (!hexStringToBytes(numByteArr, numAsString)) {
                                                                logger.error("Exception converting UFID string to byte array");
                                                                if (ufid != null)
                                                                    numByteArr = null;
                                                            }

                                                        } catch (Exception ex) {
                                                            logger.error("Exception with UFID IdentifierId parsing "+ex.getMessage());
                                                            if (ufid != null)
                                                                numByteArr = null;
                                                        }
                                                    }

                                                     if (ufid != null) {
                                                         ufid.setIdentifierId(numByteArr);
                                                         if (numByteArr != null) {
                                                            logger.debug("identifierId little endian String --> "+ufid.getIdentifierId().toString());
                                                         }
                                                     }
                                                } catch (Exception e) {
                                                    logger.error("Exception with UFID IdentifierId numerical entry, nulling out"+e.getMessage());
                                                    if (ufid != null)
                                                        ufid.setIdentifierId(null);
                                                }
                                            }
                                            else if (ufid != null) {
                                                ufid.setIdentifierId(null);
                                            }
                                        }


                                        // get identifierIdStr
                                        if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("identifierIdStr") == 0) {

                                            if ((parser.getAttributeValue(i) != null) && (parser.getAttributeValue(i).trim() != null)  & (parser.getAttributeValue(i).trim().length() >= 1)) {
                                                if (ufid != null) {
                                                    // identifierIdStr stores the text's bytes in the
                                                    // platform default charset; whichever identifier
                                                    // attribute comes last wins.
                                                    ufid.setIdentifierId((parser.getAttributeValue(i).trim().getBytes()));  // the identifier stored as the string's bytes
                                                }
                                            } else {
                                                if (ufid != null) {
                                                    ufid.setIdentifierId(null);
                                                }
                                            }
                                        }
                                    }
                                    if ((ufidQ == null) || (ufid == null)) {
                                        logger.error("XML getRequestDataObj error on ufid, ufidQ or ufid is null ");
                                    }
                                    else {
                                        // A UFID without an ownerId is logged and discarded.
                                        if (ownerIdPresent) {
                                            ufidQ.add(ufid);
                                        } else {
                                            logger.error("no ownerId in UFID, disgarding !!!!");
                                        }
                                    }
                                } catch (Exception e) {
                                    logger.error("XML ufid error --> " + e.getMessage());
                                    ufid = null;
                                }
                        }


                        // look at the attributes of the PSD XHDR request
                        else if (parser.getName().toString().trim().compareToIgnoreCase("xhdr") == 0) {
                                logger.debug("xhdr PROCESSING !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                                Id3Xhdr xhdr = new Id3Xhdr();
                                try {
                                    for (int i = 0; i < parser.getAttributeCount(); i++) {

                                        // get mimeType
                                        if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("mimeType") == 0) {
                                            // mimeType accepts 0x-prefixed hex or decimal text at
                                            // least two characters long, so "0x10" gives 16 while
                                            // "7" is rejected. A rejected or unparsable value
                                            // drops the whole xhdr.
                                            if ((parser.getAttributeValue(i) != null) && (parser.getAttributeValue(i).trim() != null) && (parser.getAttributeValue(i).trim().length() >  1)) { // must be a minimum 2 characters
                                                BigInteger num = null;
                                                String str = parser.getAttributeValue(i).trim();
                                                try {
                                                    if (((str.startsWith("0x")) || (str.startsWith("0X")))) {
                                                        num = new BigInteger(str.substring(2), 16);

                                                    } else {
                                                        num = new BigInteger(str, 10);
                                                    }
                                                    xhdr.setMimeType(num.intValue());
                                                } catch (Exception e) {
                                                    logger.error("Exception on XHDR "+e.getMessage());
                                                    xhdr = null;
                                                    break;
                                                }
                                            }
                                            else {
                                                logger.error("No mimeType in the XHDR, nulling out xhdr");
                                                xhdr = null;
                                                break;
                                            }
                                        }

                                        // get trigger
                                        if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("trigger") == 0) {
                                            // true in any case sets the flag; any other value of
                                            // two or more characters clears it; a one-character
                                            // value is ignored. The same rule applies to
                                            // blankScreen and flushMemory.
                                            if ((parser.getAttributeValue(i) != null) && (parser.getAttributeValue(i).trim() != null) && (parser.getAttributeValue(i).trim().length() >  1)) {
                                                if  (parser.getAttributeValue(i).trim().compareToIgnoreCase("true") == 0) {
                                                    if (xhdr != null) {
                                                        xhdr.setTrigger(true);
                                                    }
                                                }
                                                else {
                                                    if (xhdr != null) {
                                                        xhdr.setTrigger(false);
                                                    }
                                                }
                                            }
                                        }

                                        // get blankScreen
                                        if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("blankScreen") == 0) {
                                            if ((parser.getAttributeValue(i) != null) && (parser.getAttributeValue(i).trim() != null) && (parser.getAttributeValue(i).trim().length() > 1)) {
                                                if  (parser.getAttributeValue(i).trim().compareToIgnoreCase("true") == 0) {
                                                    if (xhdr != null) {
                                                        xhdr.setBlankScreen(true);
                                                    }
                                                }
                                                else {
                                                    if (xhdr != null) {
                                                        xhdr.setBlankScreen(false);
                                                    }
                                                }
                                            }
                                        }

                                        // get flushMemory
                                        if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("flushMemory") == 0) {
                                            if ((parser.getAttributeValue(i) != null) && (parser.getAttributeValue(i).trim() != null) && (parser.getAttributeValue(i).trim().length() > 1)) {
                                                if  (parser.getAttributeValue(i).trim().compareToIgnoreCase("true") == 0) {
                                                    if (xhdr != null) {
                                                        xhdr.setFlushMemory(true);
                                                    }
                                                }
                                                else {
                                                    if (xhdr != null) {
                                                        xhdr.setFlushMemory(false);
                                                    }
                                                }
                                            }
                                        }

                                        // get lotId
                                        if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("lotId") == 0) {
                                            // lotId needs at least two characters, so a
                                            // single-digit id such as 5 is ignored while 15 is
                                            // kept.
                                            if ((parser.getAttributeValue(i) != null) && (parser.getAttributeValue(i).trim() != null) && (parser.getAttributeValue(i).trim().length() > 1)) {
                                                tmp = new Integer(parser.getAttributeValue(i).trim());
                                                if (xhdr != null) {
                                                    xhdr.setLotId(tmp.intValue());
                                                }
                                            }
                                        }
                                    }
                                    if ((xhdrQ == null) || (xhdr == null)) {
                                        logger.error("XML getRequestDataObj error on xhdr, xhdrQ or xhdr is null ");
                                        xhdr = null;
                                    } else {
                                        xhdrQ.add(xhdr);
                                    }
                                } catch (Exception e) {
                                    logger.error("XML xhdr error --> " + e.getMessage());
                                    xhdr = null;
                                }
                        }
                        break;
                }
            }
        }
        catch (Exception e) {
            // Any exception during the walk, such as a bad number, rejects the whole request with
            // null.
            logger.error("XML getRequestDataObj error --> " + e.getMessage());
            return null;
        }


        // instantiate the new DataObj
        try {
            // A missing msgType attribute leaves msgType null, and the resulting
            // NullPointerException is caught below so null is returned.
            if (msgType.compareToIgnoreCase(DataObj.DATA_MSG_TYPE_PSD_SEND) == 0) {
                int iCoreLen = 0;
                int iCommercialLen = 0;
                int iCommentLen = 0;
                int iUfidLen = 0;
                int iXhdrLen = 0;


                // attach the parsed sub-objects to the ID3 object and total up their content
                if ((iObj != null)) {
                    // Field lengths are summed only to decide whether the PSD request has any
                    // content; the sub-objects are attached to iObj as they are found.
                    if (iCore != null) {
                        if (iCore.getAlbum() != null)
                            iCoreLen = iCore.getAlbum().length();
                        if (iCore.getArtist() != null)
                            iCoreLen += iCore.getArtist().length();
                        if (iCore.getGenre() != null)
                            iCoreLen += iCore.getGenre().length();
                        if (iCore.getTitle() != null)
                            iCoreLen += iCore.getTitle().length();
                        iObj.setId3Core(iCore);
                        logger.debug("set iCore !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                    }

                    if (iCommercial != null) {
                        iCommercialLen = iCommercial.getDesc().trim().length() + iCommercial.getSeller().trim().length() + iCommercial.getUrl().trim().length() + iCommercial.getValidUntil().trim().length() + iCommercial.getPrice().trim().length();
                        logger.debug("set iCommercial !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                            iObj.setId3Commercial(iCommercial);
                    }

                    Id3Ufid[] ufidArr = null;
                    if (ufidQ != null) {
                        if (ufidQ.size() > 0) {
                            logger.debug("num ufids --> " + ufidQ.size());
                            ufidArr = new Id3Ufid[ufidQ.size()];
                            for (int i = 0; i < ufidQ.size(); i++) {
                                ufidArr[i] = ufidQ.get(i);
                            }
                            // UFID and XHDR lists count as one unit each, whatever their size.
                            iUfidLen = 1;
                                iObj.setId3Ufid(ufidArr);
                                logger.debug("set ufid !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                        }
                    }

                    Id3Xhdr[] xhdrArr = null;
                    if (xhdrQ != null) {
                        if (xhdrQ.size() > 0) {
                            logger.debug("num xhdrs --> " + xhdrQ.size());
                            xhdrArr = new Id3Xhdr[xhdrQ.size()];
                            for (int i = 0; i < xhdrQ.size(); i++) {
                                xhdrArr[i] = xhdrQ.get(i);
                            }
                            iObj.setId3Xhdr(xhdrArr);
                            logger.debug("set xhdr !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                            iXhdrLen = 1;
                            xhdrArr = iObj.getId3Xhdr();
                            logger.debug("mimeType --> " + xhdrArr[0].getMimeType());
                        }
                    }

                    if (iComment != null) {
                        iCommentLen = iComment.getDesc().trim().length() + iComment.getText().trim().length();
                        iObj.setId3Comment(iComment);
                        logger.debug(" set iComment !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                    }
                }




                // A PSD request with no text in any parsed field and no attachment is rejected.
                if (((iCoreLen + iCommercialLen + iCommentLen + iUfidLen + iXhdrLen) <= 0) && (binaryData.length <= 0)) {
                    logger.error("XML getRequestDataObj at dataObj Error, no content in the PSD message ");
                    return null;
                }

                return new DataObj(msgType, psdInputFormat, psdOutputFormat, psdOutputProtocol, psdOutputLocation, psdAudioProgram, binaryData, fileSize, iObj);
            }

            else if (msgType.compareToIgnoreCase(DataObj.DATA_MSG_TYPE_HTTP_FILE_COPY) == 0) {
                return new DataObj(msgType, fileSource, fileDestination, username, password, fileOverwrite);
            }

            else if (msgType.compareToIgnoreCase(DataObj.DATA_MSG_TYPE_FTP_FILE_COPY) == 0) {
                return new DataObj(msgType, fileSource, fileDestination, ftpSite, username, password, ftpDirectory, fileOverwrite);
            }

            else if (msgType.compareToIgnoreCase(DataObj.DATA_MSG_TYPE_FTPS_FILE_COPY) == 0) {
                return new DataObj(msgType, fileSource, fileDestination, ftpSite, username, password, ftpDirectory, fileOverwrite);
            }
            else if (msgType.compareToIgnoreCase(DataObj.DATA_MSG_TYPE_DIRECT_FILE_COPY) == 0) {
                return new DataObj(msgType, fileDestination, fileSize, binaryData, fileOverwrite);
            }

            else if (msgType.compareToIgnoreCase(DataObj.DATA_MSG_TYPE_REPEAT_SEND_LOCAL_CHECK) == 0) {
                return new DataObj(mapO, msgType, localDirectory, lockAttempts, lotP, null, checkQuanta);
            }

            else if (msgType.compareToIgnoreCase(DataObj.DATA_MSG_TYPE_LOCAL_TIME) == 0) {
                return new DataObj(msgType);
            }

            else if (msgType.compareToIgnoreCase(DataObj.DATA_MSG_TYPE_SYNC_EVENT) == 0) {
                // SYNC_EVENT keeps the parsed start time, tag, trigger, lot, file name and
                // duration, so it can turn into a PASSIVE SYNC_PRE_SEND when no queued entry
                // matches.
                return new DataObj(mapO, cal, msgType, uniqueTag, triggerType, lotP, fileName, songDuration, remoteFileDir, fileOverwrite);
            }

            else if (msgType.compareToIgnoreCase(DataObj.DATA_MSG_TYPE_INCREASE_ASYNC_SEND_RATE) == 0) {
                return new DataObj(msgType, mapO, songDuration);
            }

            else if (msgType.compareToIgnoreCase(DataObj.DATA_MSG_TYPE_CANCEL_INCLUDE_IN_SIG) == 0) {
                return new DataObj(msgType, mapO);
            }

            else if (msgType.compareToIgnoreCase(DataObj.DATA_MSG_TYPE_SET_INCLUDE_IN_SIG) == 0) {
                return new DataObj(msgType, mapO);
            }




            else {
                // Every other type, namely SYNC_PRE_SEND, ASYNC_SEND, OTHER_SEND, STATUS_REQUEST,
                // CANCEL_SEND and MODIFY_START, uses the general constructor.
                return new DataObj(mapO, cal, fileName, msgType, lotP, null, uniqueTag, cancelPrior, songDuration, triggerType, remoteFileDir, fileOverwrite);
            }
        }
        catch (Exception e) {
            logger.error("XML getRequestDataObj at dataObj call area, error --> " + e.getMessage());
            return null;
        }
    }


  /**
   * Checks that the characters at index and index+1 are hex digits in either case. An index past
   * the end makes substring throw StringIndexOutOfBoundsException.
   */
  private boolean validateNibbleToByte(String nibble, int index) {
    byte value = 0;
    for (int i = 0; i < 2; i++) {
      String hex = nibble.substring(index + i, index + i + 1);

      switch (hex) {
        case "0":
        case "1":
        case "2":
        case "3":
        case "4":
        case "5":
        case "6":
        case "7":
        case "8":
        case "9":
        case "A":
        case "a":
        case "B":
        case "b":
        case "C":
        case "c":
        case "D":
        case "d":
        case "E":
        case "e":
        case "F":
        case "f": {
          break;
        }
        default: {
          return false;
        }
      }
    }

    return true;
  }

  /**
   * Fills bytes from hexStr two characters per byte, high digit first. bytes.length decides how
   * many pairs are read, so hexStr must hold at least twice that many characters. "0ABC" gives
   * 0x0A, 0xBC; "0G12" fails on the first pair and returns false.
   */
  private boolean hexStringToBytes(byte[] bytes, String hexStr) {

    for (int i = 0; i < bytes.length; i++) {
      if (!validateNibbleToByte(hexStr, i * 2)) {
        return false;
      }

      bytes[i] = fromNibbleToByte(hexStr, i * 2);

    }
    return true;
  }

  /**
   * Combines high digit times 16 with the low digit in byte arithmetic. "BC" gives high8 (byte)176
   * = -80 and low8 12, and (byte)(-80 + 12) = -68, which is 0xBC read as unsigned.
   */
  private byte fromNibbleToByte(String nibble, int index) {
    byte value = 0;
    byte high8 = 0;
    byte low8 = 0;

    for (int i = 0; i < 2; i++) {
      String hex = nibble.substring(index + i, index + i + 1);

      switch (hex) {
        case "0": {
          value = 0x0;
          break;
        }
        case "1": {
          value = 0x1;
          break;
        }
        case "2": {
          value = 0x2;
          break;
        }
        case "3": {
          value = 0x3;
          break;
        }
        case "4": {
          value = 0x4;
          break;
        }
        case "5": {
          value = 0x5;
          break;
        }
        case "6": {
          value = 0x6;
          break;
        }
        case "7": {
          value = 0x7;
          break;
        }
        case "8": {
          value = 0x8;
          break;
        }
        case "9": {
          value = 0x9;
          break;
        }
        case "A":
        case "a": {
          value = 0xa;
          break;
        }
        case "B":
        case "b": {
          value = 0xb;
          break;
        }
        case "C":
        case "c": {
          value = 0xc;
          break;
        }
        case "D":
        case "d": {
          value = 0xd;
          break;
        }
        case "E":
        case "e": {
          value = 0xe;
          break;
        }
        case "F":
        case "f": {
          value = 0xf;
          break;
        }
        default: {
          return 0;
        }
      }

      if (i == 0) {
        high8 = (byte) (value * 16);
      } else {
        low8 = value;
      }

    }
    return (byte) (high8 + low8);
  }

  /**
   *
   * @param val - represents the month as string
   * @return the Calender equivalence of the string , else return -1 if not
   * found
   */
  public int strToIntMonth(String val) {
    // Three-letter English month names, case ignored, map to Calendar's zero-based month
    // constants: "Jan" gives 0 and "dec" gives 11.
    if (val.compareToIgnoreCase("Jan") == 0) {
      return Calendar.JANUARY;
    }

    if (val.compareToIgnoreCase("Feb") == 0) {
      return Calendar.FEBRUARY;
    }

    if (val.compareToIgnoreCase("Mar") == 0) {
      return Calendar.MARCH;
    }

    if (val.compareToIgnoreCase("Apr") == 0) {
      return Calendar.APRIL;
    }

    if (val.compareToIgnoreCase("May") == 0) {
      return Calendar.MAY;
    }

    if (val.compareToIgnoreCase("Jun") == 0) {
      return Calendar.JUNE;
    }

    if (val.compareToIgnoreCase("Jul") == 0) {
      return Calendar.JULY;
    }

    if (val.compareToIgnoreCase("Aug") == 0) {
      return Calendar.AUGUST;
    }

    if (val.compareToIgnoreCase("Sep") == 0) {
      return Calendar.SEPTEMBER;
    }

    if (val.compareToIgnoreCase("Oct") == 0) {
      return Calendar.OCTOBER;
    }

    if (val.compareToIgnoreCase("Nov") == 0) {
      return Calendar.NOVEMBER;
    }

    if (val.compareToIgnoreCase("Dec") == 0) {
      return Calendar.DECEMBER;
    }

    return -1;
  }
} // class SchedulerObj
