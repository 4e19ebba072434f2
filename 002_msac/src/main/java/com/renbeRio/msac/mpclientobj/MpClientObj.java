/*
 * Runs a background thread that holds a TCP link to an importer and answers its get-data requests
 * with data from the shared scheduler. Connecting goes through tcpConnect(), which calls
 * committAll(). committAll() connects, logs in, reads the audio program list, verifies the
 * services of the configured file into mapQ and opens a session. The run loop reads requests, asks
 * the scheduler for a block when the expected bandwidth allows, sends the response, and reconnects
 * when reading fails or stays idle too long. A one-permit semaphore guards mapQ for the whole
 * session setup.
 */
package com.renbeRio.msac.mpclientobj;

import com.renbeRio.msac.dasobj.DasObj;
import com.renbeRio.msac.jmsacApp.MsacApp;
import com.renbeRio.msac.mapobj.MapObj;
import com.renbeRio.msac.mpobj.MpObj;
import com.renbeRio.msac.scheduleobj.ScheduleObj;
import com.renbeRio.msac.schedulerobj.SchedulerObj;
import com.renbeRio.msac.tcpclientobj.TcpClientObj;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.concurrent.Semaphore;

import org.apache.log4j.Logger;

public class MpClientObj implements Runnable {

	static Logger logger = Logger.getLogger( MpClientObj.class );

	public static final long serialVersionUID = 42L;


	public Thread runner = null;
	public boolean runnerState = false;
	public TcpClientObj dataTcp = null;
	public String username = new String( "username" );
	public String password = new String( "password" );
	public String importerTcpName = new String( "importerTcpName" );
	public String mpFpFileName = new String( "mpFilename" );
	public Thread mpRunner = null;
	public ScheduleObj schedule;
	public LinkedList<MapObj> mapQ = null;
	public int debug_cnt = 0;
	public boolean keepTcpConnected = true;
	/**
	 * Overwritten from parentApp in the constructor; the run loop counts 100 ms sleeps against it.
	 */
	public int secToRetryConnect = 3600;
	public double importerVersion = 4.46;
	/**
	 * Static, so every instance shares the application passed to the most recently constructed
	 * one.
	 */
	public static MsacApp parentApp = null;
	public Semaphore mapQSem = null;
	public MpObj mpO = null;
	/**
	 * killThread() clears this to end the inner read loop of run(). The outer loop then reconnects
	 * and sets it true again.
	 */
	public boolean runThread = true;
	public static SchedulerObj scheduler = null;

	/**
	 * Copies the connection settings from the application and builds the TCP client, queue and
	 * semaphore. The worker thread is started last, so run() sees every field already set.
	 */
	public MpClientObj( MsacApp parentApp ) {
		super();
		MpClientObj.parentApp = parentApp;
		this.username = parentApp.username;
		this.password = parentApp.password;
		this.importerTcpName = parentApp.importerTcpName;
		this.mpFpFileName = parentApp.mpFpFileName;
		this.keepTcpConnected = parentApp.keepTcpConnected;
		this.secToRetryConnect = parentApp.secToRetryConnect;
		this.importerVersion = parentApp.importerVersion;
		this.dataTcp = new TcpClientObj( false );
		this.dataTcp.setVersion( importerVersion );
		logger.info( "importer version at least --> " + importerVersion );
		mapQ = new LinkedList<MapObj>();
		mapQSem = new Semaphore( 1 );
		mpO = new MpObj();	
		mpRunner = new Thread( this );
		mpRunner.start();
	}
	
	public boolean killThread() {
		runThread = false;
		return( true );
	}
	
	public void run() {
		int lenInBytes = 0;
		// Each read takes at most 10000 bytes of the available input into this buffer.
		byte[] tByte = new byte[ 10000 ];
		byte[] dataByte = null;
		InputStream inData = null;
		byte[] array = null;
		// Holds a scheduler result across iterations; while it is non-null, no new block is
		// requested and the held one is sent.
		DasObj das = null;
		boolean fullGetData = false;
		int nullCount = 0;
		boolean reStart = false;
		int idleCount = 0;
		int bytesRead = 0;
		
		while( true ) {

			// Retries the whole connect and session setup every 5 seconds until it succeeds.
			while( tcpConnect() == false ) {
				logger.info( "tcpConnect connect failed trying again .... " );
				try {
					Thread.sleep( 5000 );
				} catch( Exception e ) {
					logger.info( "error waiting for tcpConnect to start" + e );
				}
			}
			
			logger.info( "tcpConnect connect success, keepAlive " + keepTcpConnected );

			// The scheduler is started in a separate thread; wait until it
			// is available before answering get data commands

			while( MsacApp.scheduler == null ) {
				try {
					Thread.sleep( 200 );
				} catch( Exception e ) {
					logger.info( "error waiting for scheduler to start" + e );
				}
			}
			
			scheduler = MsacApp.scheduler;
			
			logger.info( "scheduler started, initiating GetdataCommandResponse" );

			runThread = true;
			
			while( runThread == true ) {
				try {
					inData = dataTcp.socketPtr.getInputStream();
									
					// Checking available() first keeps read() from blocking, so idle passes can be
					// counted.
					if( ( bytesRead = inData.available() ) > 0 ) {
						idleCount = 0;
						lenInBytes = inData.read( tByte );

						// A true result marks a complete get-data request. Otherwise an empty
						// response is sent and fullGetData is false.
						if( dataTcp.processGetData( tByte,( lenInBytes ) ) == true ) {

							// Only an expected bandwidth above 25 asks the scheduler for data. A
							// value of 25 or less is logged and answered without data, unless a
							// block is already held.
							if( das == null && dataTcp.expectBWInt > 25 ) {
								das = scheduler.getData( dataTcp.expectBWInt, dataTcp.channelRateFlt,
									dataTcp.currentALFN, dataTcp.mpsAudioALFN, dataTcp.spsAudioALFN, dataTcp.dataALFN );
							} else if( dataTcp.expectBWInt <= 25 ) {							
								logger.error( "EBW too small --> " + dataTcp.expectBWInt );
							}

							if( das == null ) {
								dataTcp.createSendGetDataRsp( null, "data",  dataTcp.serviceID );
							} else {
								dataTcp.createSendGetDataRsp( das.getData(), "data", das.getServiceId(),
									das.getIncludeInSig() );
							}
							
							fullGetData = true;
						} else {
							dataTcp.createSendGetDataRsp( null, "data",  dataTcp.serviceID );
							fullGetData = false;
						}

						// In non-keep-alive mode, a sent block resets the empty counter. The
						// fourth full request in a row without data makes the client reconnect and
						// search for data itself.
						if( fullGetData == true && keepTcpConnected == false ) {
							if( das != null && das.getData() != null ) {
								nullCount = 0;
								das = null;
							} else {
								if( ++nullCount >= 4 ) {
									// Dump and reconnect the importer looking for new data
									int eBW = dataTcp.maxExpectBWInt;
									// Captures the last request's parameters for the search below,
									// using maxExpectBWInt in place of the current bandwidth.
									float chanRate = dataTcp.channelRateFlt;
									int cALFN = dataTcp.currentALFN;
									int maALFN = dataTcp.mpsAudioALFN;
									int saALFN = dataTcp.spsAudioALFN;
									int dALFN= dataTcp.dataALFN;

									int blkCount = 0;
									// Retried every 500 ms until committAll() reports success; it
									// is called again after the search.
									while( tcpConnect() == false ) {
										Thread.sleep( 500 );
									}

									Thread.sleep( 1000 );
							
									boolean noData = true;

									// Polls the scheduler every 92 ms until it returns a block
									// with data. After each 16 empty polls, about 1.5 seconds, all
									// four ALFN values advance by one. The found block stays in
									// das and is sent on the next full request.
									while( noData == true ) {
										Thread.sleep ( 92 );
										das = scheduler.getData( eBW, chanRate, cALFN, maALFN, saALFN, dALFN );
										if( das == null || das.getData() == null ) {
											if( ++blkCount % 16 == 0 ) {
												cALFN++;
												maALFN++;
												saALFN++;
												dALFN++;
											}
										} else {
											noData = false;
										}
									}
							
									nullCount = 0;
	
									while( tcpConnect() == false ) {
										Thread.sleep( 500 );
									}

									Thread.sleep( 1000 );
								}
							}
						} else if( keepTcpConnected == true ) {
							// In keep-alive mode the block is dropped after each response, so the
							// next request fetches a new one.
							das = null;
						}
					} else {
						Thread.sleep( 100 );
						// At 100 ms per idle pass, secToRetryConnect * 10 passes is about
						// secToRetryConnect seconds; 3600 gives 36000 passes, roughly one hour.
						if( ++idleCount >= ( secToRetryConnect * 10 ) ) {
							reStart = true;
							logger.info( "No data for a while, data socket to importer must be broken attempting reStart" );
							// tcpConnect() is called here and again by the outer loop after
							// killThread() ends the inner loop.
							tcpConnect();
							killThread();
							idleCount = 0;
						}
					}
				} catch( IOException ioe ) {
					// A read failure ends the inner loop so the outer loop reconnects; other
					// exceptions are only logged and the loop goes on.
					reStart = true;
					killThread();
					logger.info( "IOException " + ioe + " restarting main thread...." );
				} catch( Exception e ) {
					logger.info( "mpClientObj run exception --> " + e );
				}
			}
			
			if( mpRunner != null ) {
				logger.info( "restarting the thread --> " + mpRunner.getName() );
			}
		}
	}


	/**
	 * The method to call to load the mp file into the importer and get data rolling 
	 * for the MSAC.
	 */
	public String committAll() {
		
		String ret = null;
		boolean audioEnabled[] = { false, false, false, false, false, false, false, false };

		try {
			
			// The returned string is compared with tcpOnStr and tcpOffStr; null means the call
			// failed, and committAll() returns null.
			ret = dataTcp.tcpConnect( importerTcpName, username,  password );

			if ( ret == null ) {
				logger.debug( "tcpConnect failed on connect/disconnect" );
				return( null );
			} else 	if( ret.compareToIgnoreCase( dataTcp.tcpOnStr ) == 0 ) {

				// The permit is held from clearing mapQ through session setup. Each failure path
				// below calls dataTcp.tcpConnect() again, releases the permit and returns null.
				mapQSem.acquire();
				mapQ.clear();
				logger.debug( "MP data TCP is Connected " );

				if( mpO.processMPDataClientLogin( dataTcp ) == false ) {
					ret = dataTcp.tcpConnect( importerTcpName, username,  password );
					logger.debug( "MP data TCP is disconnected " );
					mapQSem.release();
					return( null );
				} else if( mpO.processGetAudioProgList( dataTcp, audioEnabled ) == false ) { 
					ret = dataTcp.tcpConnect( importerTcpName, username,  password );
					logger.info( "MP data TCP is disconnected " );
					mapQSem.release();
					return( null );
				} else if( mpO.processServiceVerifyAndAssoc( mpFpFileName, mapQ, dataTcp ) == false ) {
					logger.info( " MpClientXML file is NOT supported by current Importer Cfg" );
					ret = dataTcp.tcpConnect( importerTcpName, username,  password );
					logger.info( "MP data TCP is disconnected " );
					mapQSem.release();
					return( null );
				} else {

					logger.debug( " MpClientXML file is supported by current Importer Cfg" );

					// retrieve all the information to make open session work
					int processingInfo = mpO.getProcessingInfo( mapQ, dataTcp );

					if( mpO.processDataClientOpenSession( dataTcp, mapQ, processingInfo ) == false ) {
						logger.info( "Open Session failed" );
						ret = dataTcp.tcpConnect( importerTcpName, username, password );
						logger.info( "MP data TCP is disconnected " );
						mapQSem.release();
						return( null );
					} else {
						logger.info( "Open Session passed" );
						for(int i = 0; i < mapQ.size(); i++) { 
							MapObj mapO = mapQ.get( i );
							logger.debug( "map( " + i + " ) --> " + mapO.getDataServiceName() );
						}
					}
					mapQSem.release();
				}
			} else if( ret.compareToIgnoreCase( dataTcp.tcpOffStr ) == 0 ) {
				logger.info( "MP data TCP is disconnected " );
			}


		}catch( Exception e ) {
			logger.error( "committAll  --> " + e );
			// The permit is released only when ret matched tcpOnStr, which is the branch that
			// acquired it.
			if( ret != null && ret.compareToIgnoreCase( dataTcp.tcpOnStr ) == 0 ) {
				dataTcp.tcpConnect( importerTcpName, username,  password );
				mapQSem.release();
			}
			return( null );
		}

		return( ret );
	}

	/**
	 * Returns true whenever committAll() returns a non-null string, including the tcpOffStr
	 * result.
	 */
	public boolean tcpConnect() {
		logger.debug( "tcpConnect attempting to connect/disconnect" );

		logger.debug( "about to call committAll() " );
		
		String ret = committAll();
		
		if ( ret == null ) {
			logger.debug( "no tcpConnect" );
			return( false );
		}
		
		return( true );
	}
}
