/*
 * Holds an expiration date and time as five integers that the constructor sets once, with no range
 * checks, and writes them to the shared jbroadcasttokenlibrary log4j logger at debug level.
 */
package com.renbeRio.common.hdrbt.structs;

import org.apache.log4j.Logger;

/** expiration date and time, converted to decimal numbers by the time manager */
public class HdrBtTimeManager {
	private static final Logger logger = Logger.getLogger("jbroadcasttokenlibrary");
	
	/**
	 * A null manager logs a marker line instead of throwing; the fields are read directly because
	 * the class has no getters.
	 */
	public static void displayTimeManagerInfo(HdrBtTimeManager timeManager) {
		logger.debug("TimeManager Display Info");
		if (timeManager == null) {
			logger.debug("TimeManager: null");
			return;
		}
		logger.debug("Year: " + timeManager.year + " Month: " + timeManager.month + " Day: " + timeManager.day
				+ " Hour: " + timeManager.hour + " Minute: " + timeManager.minute);
	}
	
	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;
	
	public HdrBtTimeManager(int year, int month, int day, int hour, int minute) {
		this.year = year;
		this.month = month;
		this.day = day;
		this.hour = hour;
		this.minute = minute;
	}
}
