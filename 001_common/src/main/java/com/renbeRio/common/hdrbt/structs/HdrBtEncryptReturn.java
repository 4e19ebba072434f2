package com.renbeRio.common.hdrbt.structs;

import com.renbeRio.common.hdrbt.HdrBtStatics;
import com.renbeRio.common.hdrbt.enums.HdrBtRc;
import com.renbeRio.common.javautil.JavaUtil;

import org.apache.log4j.Logger;

/** wraps return information from broadcast token encrypt token
 * <li> returnCode: encryption return code (valid or not and why)  </li>
 * <li> returnMessage: additional information regarding encryption </li>
 * <li> token: the broadcast token to be attached to data </li>
*/
public class HdrBtEncryptReturn {
	private static final Logger logger = Logger.getLogger("jbroadcasttokenlibrary");
	
	public static void displayEncryptReturn(HdrBtEncryptReturn encRet){
		String strTok;
		logger.debug("----------Encrypt Return Start----------");

		// Every debug line sits inside the try, so a NullPointerException from any of them,
		// including a null encRet, skips the code and message lines and is logged at error level
		// instead of thrown.
		try {
			strTok = HdrBtStatics.byteArrayToAsciiString(encRet.getToken());
		
			logger.debug("Token: " + strTok);
			logger.debug("Return Code: " + encRet.getReturnCode());
			logger.debug("Return Message: " + encRet.getReturnMessage());
			logger.debug("-----------Encrypt Return End-----------");
		} catch (NullPointerException e){
			logger.error("NullPointerException in byteArrayToAsciiString: " + e.toString());
			logger.error(JavaUtil.getExPrintStackTrace(e, 10));
		}
	} 
	
  private byte[] token;
  private HdrBtRc returnCode;
  private String returnMessage;

  /**
   * Keeps the caller's token array by reference, so later writes to that array show through
   * getToken().
   */
  public HdrBtEncryptReturn(byte[] t, HdrBtRc rC, String rM) {
  	this.token = t;
  	this.returnCode = rC;
  	this.returnMessage = rM;
  }

  public HdrBtEncryptReturn(){
  	
  }
	
	public String getReturnMessage() {
		return returnMessage;
	}

	public HdrBtRc getReturnCode() {
		return returnCode;
	}
	
	public byte[] getToken(){
		return token;
	}

	public void setReturnMessage(String returnMessage) {
		this.returnMessage = returnMessage;
	}

	public void setReturnCode(HdrBtRc returnCode) {
		this.returnCode = returnCode;
	}
	
	public void setToken(byte[] token){
		this.token = token;
	}
	
}
