/*
 * Starts two hourly java.util.Timer tasks from data set up by MsacApp's constructor. One task
 * holds the scheduler's dataQ semaphore and logs each queued DataObj, with the fields logged
 * depending on its message type. The other logs the current time, asks for garbage collection when
 * free heap is low, and then holds the remote-file semaphore while it deletes files in the remote
 * directory older than the configured number of days. start must run after MsacApp.scheduler has
 * been assigned, because it reads the queue and its semaphore from that object.
 */
package com.renbeRio.msac.jmsacApp;

import com.renbeRio.msac.dataobj.DataObj;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;

import org.apache.log4j.Logger;

class jmsacAppUtility
{
	public static final long serialVersionUID = 42L;
	
	private MsacApp jmsacAppLoc = null;                    // reference to main App
	private Logger logger = null;  // logger
	private Runtime rt = Runtime.getRuntime();	
	
	/**
	 * Parameters are copied into final locals so that the anonymous TimerTasks can capture them;
	 * start returns at once, and the work runs later on each Timer's own thread.
	 */
	public void start( MsacApp jmsacAppInput, Logger loggerInput, int remoteDirExpDays, Semaphore remoteFileSem,String remoteFileDir )
	{
		this.jmsacAppLoc = jmsacAppInput;
		
		final Semaphore remoteFSem = remoteFileSem;
		final int remoteDirExp = remoteDirExpDays;
		final String remoteDir = remoteFileDir;
		// Dereferences MsacApp.scheduler directly, so it throws NullPointerException if the
		// scheduler has not been built yet; MsacApp's constructor creates it before calling start.
		final Semaphore dataQSem = MsacApp.scheduler.dataQSem;	
		final LinkedList<DataObj> dataQ = MsacApp.scheduler.dataQ;
		this.logger = loggerInput;
		
		// log delay and period
		int logDelay = 500;
		// 1000*60*60 is 3,600,000 ms, so after the first run at 500 ms this task repeats every
		// hour.
		int logPeriod = 1000 *60*60;  // once an hour
		
    	// Logging Timer
    	Timer logTimer = new Timer();
    	
    	// One Hour Timer
    	int oneHourPeriod = 1000*60*60; // every hour
    	// A zero delay makes the first dataQ review run as soon as the timer is scheduled.
    	int oneHourDelay = 0; 
    	
    	Timer oneHourTimer = new Timer();
		
		// JMSacApp One Hour Timer:
		//  logs the data objects currently in the dataQ, for debug and
		//  processor load analysis. 
		oneHourTimer.scheduleAtFixedRate(new TimerTask()
		{
			public void run()
			{
				try
			    {
					// Holding the semaphore while indexing keeps the queue from changing between
					// size() and get(i) for other users of the same semaphore.
					dataQSem.acquire();
					
					int numDataObj = dataQ.size();
					DataObj dataO = null;
					
					if( numDataObj > 0 )
					{
						logger.info("*************** start dataQ Review *****************");
						for(int i=0; i<numDataObj;i++)
						{
							// Get obj and go to next
							dataO = dataQ.get(i);
							
							logger.info("messageType :: " + dataO.getMsgType() );
							
							// Only these three message types get details; any other type logs just
							// its messageType line.
							if( dataO.getMsgType().compareToIgnoreCase( DataObj.DATA_MSG_TYPE_SYNC_PRE_SEND ) == 0)
							{
								logger.info("fileName \t:: " + dataO.getFileName() );
								logger.info("State\t \t:: " + dataO.getStateStr() );
								logger.info("uniqueTag\t:: " + dataO.getUniqueTag() );
								logger.info("lotId\t \t:: " + dataO.getLot().getLotId() );
								// trigger type: 0 passive, 1 active, 2 active then passive
								if( dataO.getTriggerType() == DataObj.DATA_TRIGGER_PASSIVE )
								{
									logger.info("triggerType:: PASSIVE " );
								}
								else if( dataO.getTriggerType() == DataObj.DATA_TRIGGER_ACTIVE )
								{
									logger.info("triggerType:: ACTIVE " );
								}
								else if( dataO.getTriggerType() == DataObj.DATA_TRIGGER_ACTIVE_THEN_PASSIVE )
								{
									logger.info("triggerType:: ACTIVE THEN PASSIVE " );
								}								
							}
							else if( dataO.getMsgType().compareToIgnoreCase( DataObj.DATA_MSG_TYPE_ASYNC_SEND ) == 0 )
							{
								logger.info("fileName :: " + dataO.getFileName() );
								logger.info("State\t :: " + dataO.getStateStr() );
								logger.info("uniqueTag:: " + dataO.getUniqueTag() );
								logger.info("lotId\t :: " + dataO.getLot().getLotId() );														
							}
							else if( dataO.getMsgType().compareToIgnoreCase( DataObj.DATA_MSG_TYPE_REPEAT_SEND_LOCAL_CHECK ) == 0 )
							{
								logger.info("directory :: " + dataO.getLocalDirectory() );
								logger.info("State\t  :: " + dataO.getStateStr() );
								logger.info("uniqueTag :: " + dataO.getUniqueTag() );	
								logger.info("Lot       :: " + dataO.getLotP().getLotEnable());
							}
						}
						logger.info("*************** end dataQ Review ********************");
					}
			    }
				catch(Exception e)
				{
					logger.error("exception in jmsacApp One Hour Timer " + e );
				}
				// Release sits after the catch, so an exception thrown while logging a queue entry
				// still frees the queue.
				dataQSem.release();
			}
		},oneHourDelay,oneHourPeriod);
		
		
		// this timer is for log file only
		logTimer.scheduleAtFixedRate( new TimerTask()
		{
            Date dateStamp = new Date( System.currentTimeMillis() );
            public void run()
            {
            	// check free memory
            	long freeMem = rt.freeMemory() / 1048576L;                                     // convert to megabytes
            	// freeMemory is in bytes and the division truncates to whole megabytes; for
            	// example 30,000,000 bytes gives 28, which is under 32 and triggers the gc request
            	// with before and after figures.
            	if( freeMem < 32L )
            	{
            		logger.info("Calling Garbage Collector:  freeMem before -->  "+ freeMem + " Mb");
            		System.gc();
            		freeMem = rt.freeMemory() / 1048576L;   
            		logger.info("Calling Garbage Collector:  freeMem after -->  "+ freeMem + " Mb");
            	}
            	
            	dateStamp.setTime(System.currentTimeMillis());
            	String time = dateStamp.toString();
            	logger.info("log Window: Current Time -->  "+ time );
            	
            	
            	try
            	{
					// only check if expiration is > 0, 0 means not in effect.
            		remoteFSem.acquire();
            		// A value of zero or less turns off remote-directory cleanup entirely.
            		if( remoteDirExp > 0 )
            		{
            			File remoteFileDir = new File(remoteDir);
            			
            			if( remoteFileDir.exists() )
            			{
            				File[] filesInRemote = remoteFileDir.listFiles();
                			
                			// get calendar dates
                			Calendar calNow = new GregorianCalendar();
                			
                			// The cast comes before the multiplications, so the product is
                			// computed in long; for example 5 days gives 432,000,000 ms.
                			long daysOfMsecs = (long) remoteDirExp * 24 * 60 * 60 * 1000;
                	
                			for( int i=0; i<filesInRemote.length; i++ )
                			{
                				if( filesInRemote[i].isFile() )
                    			{
                    				// check if file should be deleted
                    				long timeDiff = calNow.getTimeInMillis() - filesInRemote[i].lastModified();
                    				
                    				// A file is deleted only when its age is strictly greater than
                    				// the limit; a file exactly at the limit stays until a later
                    				// hourly run.
                    				if ( timeDiff > daysOfMsecs )
                    				{                    					
                    					logger.info("Deleting Remote file " + filesInRemote[i].getName() + " from remote directory");
                    					if( !filesInRemote[i].delete() )
                    					{
                    						logger.info("error deleting file " + filesInRemote[i].getName() + " from remote directory");
                    					}
                    				}
                    			}       				
                			}           			
            			}
            		}
            	}
				catch( Exception e )
				{
					logger.error("exception in jmsacAppUtil " + e );					
				}
				// The remote-file semaphore is released here even after an exception, so the files
				// under remoteDir are not left locked.
				remoteFSem.release();
            }
            
		}, logDelay, logPeriod);
	}

}
