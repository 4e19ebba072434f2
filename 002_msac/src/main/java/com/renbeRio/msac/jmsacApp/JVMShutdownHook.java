package com.renbeRio.msac.jmsacApp;

import com.renbeRio.msac.schedulerobj.SchedulerObj;

import org.apache.log4j.Logger;

/**
 * This class is used to add a workable shutdown hook to cleanup the SchedulerObj LOCK Files.  
 */
class JVMShutdownHook extends Thread {
	private SchedulerObj scheduler = null;
	private Logger logger = null;
	
	public JVMShutdownHook()
	{
	}
	
	public void setScheduler(SchedulerObj schedulerSetLocal)
	{
		this.scheduler = schedulerSetLocal;
	}
	
	public void setLogger(Logger loggerSetLocal)
	{
		this.logger = loggerSetLocal;
	}
	
	public void run() 
	{
		/*
         * This is executed on JVM shutdown, either by calling "System.exit" or
         * shutdown from console.
         */
		logger.info("!!!!!!!!!!!!!!!! ---> JVM Shutdown Hook: MSAC SHUTTING DOWN <--- !!!!!!!!!!!!!!!");
		// Both setters must be called before this runs; a null scheduler or logger throws here and
		// the lock files stay.
		scheduler.cleanUpLOCKFiles();
		
		
		return;
	}
}
