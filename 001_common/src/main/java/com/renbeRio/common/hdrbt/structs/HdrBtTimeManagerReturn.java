/*
 * Bundles a time manager with a result string and logs both. The manager's details are logged by
 * HdrBtTimeManager.displayTimeManagerInfo.
 */
package com.renbeRio.common.hdrbt.structs;

import org.apache.log4j.Logger;

/** return type for methods in HdrTimeManager class */
public class HdrBtTimeManagerReturn {
	private static final Logger logger = Logger.getLogger("jbroadcasttokenlibrary");
	
	/**
	 * Hands the manager on without a null check, unlike the parameter check in the decrypt
	 * display. A null timeManagerReturn itself throws NullPointerException.
	 */
	public static void displayTimeManagerReturnInfo(HdrBtTimeManagerReturn timeManagerReturn) {
		logger.debug("TimeManagerReturn Display Info");
		logger.debug("ReturnString: " + timeManagerReturn.getReturnString());
		HdrBtTimeManager.displayTimeManagerInfo(timeManagerReturn.getHdrTimeManager());
	}
	
	private HdrBtTimeManager hdrTimeManager;
	private String returnString;
	
	public HdrBtTimeManagerReturn(HdrBtTimeManager tms, String rS){
		this.hdrTimeManager = tms;
		this.returnString = rS;
	}
	
	/**
	 * Leaves both fields null.
	 */
	public HdrBtTimeManagerReturn() {
		
	}

	public String getReturnString() {
		return returnString;
	}

	public HdrBtTimeManager getHdrTimeManager() {
		return hdrTimeManager;
	}

	public void setReturnString(String returnString) {
		this.returnString = returnString;
	}
	
	public void setHdrTimeManager(HdrBtTimeManager hdrTimeManager){
		this.hdrTimeManager = hdrTimeManager;
	}
}
