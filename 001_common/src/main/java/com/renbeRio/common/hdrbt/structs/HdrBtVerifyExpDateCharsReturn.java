/*
 * Reports whether an expiration date's characters passed a check, as a boolean plus a message
 * string, and logs both at debug level.
 */
package com.renbeRio.common.hdrbt.structs;

import org.apache.log4j.Logger;

/** return type for verifyExpDateChars method, string with error message if false*/
public class HdrBtVerifyExpDateCharsReturn {
	private static final Logger logger = Logger.getLogger("jbroadcasttokenlibrary");
	
	public static void displayVerifyExpDateCharsReturnInfo(HdrBtVerifyExpDateCharsReturn verifyExpDateCharsReturn){
		logger.debug("VerifyExpDateCharsReturn Display Info");
		logger.debug("ReturnBool: " + verifyExpDateCharsReturn.isReturnBool());
		logger.debug("ReturnString: " + verifyExpDateCharsReturn.getReturnString());
	}	
	
	/**
	 * The no-argument constructor leaves this false and the string null, so an unset result reads
	 * as a failed check.
	 */
	private boolean returnBool;
	private String returnString;
	
	public HdrBtVerifyExpDateCharsReturn(boolean retBool, String retStr){
		returnBool = retBool;
		returnString = retStr;
	}
	
	public HdrBtVerifyExpDateCharsReturn(){
		
	}

	public String getReturnString() {
		return returnString;
	}

	public boolean isReturnBool() {
		return returnBool;
	}

	public void setReturnBool(boolean returnBool) {
		this.returnBool = returnBool;
	}

	public void setReturnString(String returnString) {
		this.returnString = returnString;
	}
}
