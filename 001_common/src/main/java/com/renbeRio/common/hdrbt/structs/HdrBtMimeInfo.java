/*
 * Pairs a MIME type string with its integer MIME hash, set by the constructor or setters, and logs
 * both at debug level.
 */
package com.renbeRio.common.hdrbt.structs;

import org.apache.log4j.Logger;

/** wraps information for mime type and mime hash */
public class HdrBtMimeInfo {
	private static final Logger logger = Logger.getLogger("jbroadcasttokenlibrary");
	public static void dispMimeInfo (HdrBtMimeInfo mimeInfo){
		logger.debug("Mime Info Display");
		logger.debug("MimeType: " + mimeInfo.getMimeType());
		logger.debug("MimeHash: " + mimeInfo.getMimeHash());
	}
	
	private String mimeType;
	/**
	 * The hash is logged as a signed decimal int. The no-argument constructor leaves it at 0 and
	 * the type null.
	 */
	private int mimeHash;
	
	public HdrBtMimeInfo(String mt, int mh){
		mimeType = mt;
		mimeHash = mh;
	}
	
	public HdrBtMimeInfo(){
		
	}

	public String getMimeType() {
		return mimeType;
	}

	public int getMimeHash() {
		return mimeHash;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public void setMimeHash(int mimeHash) {
		this.mimeHash = mimeHash;
	}
}
