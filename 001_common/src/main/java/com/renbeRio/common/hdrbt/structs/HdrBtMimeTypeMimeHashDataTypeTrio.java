package com.renbeRio.common.hdrbt.structs;

import org.apache.log4j.Logger;

/** associates service data type and mime type with a mime hash
 * <li> mimeType: e.g. text/plain </li>
 * <li>mimeHash: the mime hash as a string </li>
 * <li>serviceDataEnum: maps to mimeType </li>
 * 
 * */
public class HdrBtMimeTypeMimeHashDataTypeTrio {
	
	private static final Logger logger = Logger.getLogger("jbroadcasttokenlibrary");
	
	public static void dispMimeTypeMimeHashDataTypeTrioInfo(HdrBtMimeTypeMimeHashDataTypeTrio mtmhdtTrio) {
		logger.debug("MimeTypeMimeHashDataTypeTrio Info Display");
		logger.debug("MimeType: " + mtmhdtTrio.getMimeType());
		logger.debug("MimeHash: " + mtmhdtTrio.getMimeHash());
		logger.debug("ServiceDataType: " + mtmhdtTrio.getServiceDataEnum());
	}

	private String mimeType;
	/**
	 * Kept as a String here, while HdrBtMimeInfo and HdrBtServiceParameters hold the hash as an
	 * int.
	 */
	private String mimeHash;
	/**
	 * A plain int with no range check.
	 */
	private int serviceDataEnum;

	public HdrBtMimeTypeMimeHashDataTypeTrio(String mt, String mh, int sde) {
		this.mimeType = mt;
		this.mimeHash = mh; 
		this.serviceDataEnum = sde;
	}

	/**
	 * Leaves mimeType and mimeHash null and serviceDataEnum 0.
	 */
	public HdrBtMimeTypeMimeHashDataTypeTrio() {

	}

	public String getMimeType() {
		return mimeType;
	}
	
	public int getServiceDataEnum() {
		return serviceDataEnum;
	}
	
	public String getMimeHash() {
		return mimeHash;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}
	
	public void setServiceDataEnum(int serviceDataEnum){
		this.serviceDataEnum = serviceDataEnum;
	}
	
	public void setMimeHash(String mimeHash){
		this.mimeHash = mimeHash;
	}
}
