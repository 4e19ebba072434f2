/*
 * Reports the result of an expiration date check as an HdrBtRc return code and a message string. A
 * static helper logs both at debug level.
 */
package com.renbeRio.common.hdrbt.structs;

import com.renbeRio.common.hdrbt.enums.HdrBtRc;

import org.apache.log4j.Logger;

/** return type for verifyExpirationDate method, returns RC and corresponding error message if no pass */
public class HdrBtVerifyExpirationDateReturn {
	private static final Logger logger = Logger.getLogger("jbroadcasttokenlibrary");
	
	/**
	 * A null argument throws NullPointerException at the first getter; null fields log as the text
	 * null.
	 */
	public static void displayVerifyExpirationDateReturnInfo(HdrBtVerifyExpirationDateReturn verifyExpDateReturn){
	logger.debug("VerifyExpDateCharsReturn Display Info");
	logger.debug("ReturnCode: " + verifyExpDateReturn.getReturnCode());
	logger.debug("ReturnString: " + verifyExpDateReturn.getReturnString());
	}	
	
	private HdrBtRc returnCode;
	private String returnString;
	
	public HdrBtVerifyExpirationDateReturn(HdrBtRc retCode, String retStr){
		returnCode = retCode;
		returnString = retStr;
	}
	
	/**
	 * Leaves the code and message null until they are set.
	 */
	public HdrBtVerifyExpirationDateReturn(){
	
	}

	public HdrBtRc getReturnCode() {
		return returnCode;
	}

	public String getReturnString() {
		return returnString;
	}

	public void setReturnCode(HdrBtRc returnCode) {
		this.returnCode = returnCode;
	}

	public void setReturnString(String returnString) {
		this.returnString = returnString;
	}
	
}
