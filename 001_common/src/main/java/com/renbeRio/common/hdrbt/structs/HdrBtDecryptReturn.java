/*
 * Carries the outcome of a decrypt call: the recovered service parameters, a return code and a
 * message. These are set through the constructor or setters, and a static helper logs them at
 * debug level.
 */
package com.renbeRio.common.hdrbt.structs;

import com.renbeRio.common.hdrbt.enums.HdrBtRc;

import org.apache.log4j.Logger;

/** the return struct for the decrypt method */
public class HdrBtDecryptReturn {
	private static final Logger logger = Logger.getLogger("jbroadcasttokenlibrary");

	/**
	 * Skips the service parameter block when it is null, so a failed decrypt that has only a code
	 * and a message still logs. A null decRet throws NullPointerException.
	 */
	public static void dispDecryptReturn(HdrBtDecryptReturn decRet) {
		logger.debug("----------Decrypt Return Start----------");
		if (decRet.getHdrBtServiceParameters() != null) {
			HdrBtServiceParameters.displayHdrBtServiceParameters(decRet.getHdrBtServiceParameters());
		}
		logger.debug("Return Code: " + decRet.getReturnCode());
		logger.debug("Return Message: " + decRet.getReturnMessage());
		logger.debug("-----------Decrypt Return End-----------");
	}
	
  private HdrBtServiceParameters hdrBtServiceParameters;
  private HdrBtRc returnCode;
  private String returnMessage;

  public HdrBtDecryptReturn(HdrBtServiceParameters params, HdrBtRc rC, String rM) {
  	this.hdrBtServiceParameters = params;
  	this.returnCode = rC;
  	this.returnMessage = rM;
  }

  /**
   * Leaves all three fields null until the setters are called.
   */
  public HdrBtDecryptReturn(){
  	
  }
	
	public String getReturnMessage() {
		return returnMessage;
	}

	public HdrBtRc getReturnCode() {
		return returnCode;
	}
	
	public HdrBtServiceParameters getHdrBtServiceParameters(){
		return hdrBtServiceParameters;
	}

	public void setReturnMessage(String returnMessage) {
		this.returnMessage = returnMessage;
	}

	public void setReturnCode(HdrBtRc returnCode) {
		this.returnCode = returnCode;
	}
	
	public void setHdrBtServiceParameters(HdrBtServiceParameters hdrBtServiceParameters){
		this.hdrBtServiceParameters = hdrBtServiceParameters;
	}
}
