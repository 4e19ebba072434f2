/*
 * Holds the fixed-width byte fields of a broadcast token I/O record and logs them. Each array
 * field is allocated at its field width and filled one byte at a time through index setters. The
 * getters return the live arrays, so writes through them change the record. Only the expiration
 * date can be swapped for a new array.
 */
package com.renbeRio.common.hdrbt.structs;

import com.renbeRio.common.hdrbt.HdrBtStatics;

import org.apache.log4j.Logger;

/** the struct type defined in the broadcast token format specification */
public class HdrBtIoParams {
	private static final Logger logger = Logger.getLogger("jbroadcasttokenlibrary");
	
	/**
	 * Logs the fields at debug level. Version and procInfoCaLvl are signed bytes, so a stored 0xFF
	 * logs as -1.
	 */
	public static void dispIoParams(HdrBtIoParams ioParams){
		logger.debug("IO Params Display");
		logger.debug("Service Provider ID: " + HdrBtStatics.byteArrayToAsciiString(ioParams.getServiceProviderID()));
		logger.debug("Version: " + ioParams.getVersion());
		logger.debug("ProcInfoCaLevel: " + ioParams.getProcInfoCaLvl());
		logger.debug("Broadcast Token Service ID: " + HdrBtStatics.byteArrayToAsciiString(ioParams.getBroadcastTokenServiceID()));
		logger.debug("Reserved: "+ HdrBtStatics.byteArrayToAsciiString(ioParams.getReserved()));
		logger.debug("MimeHash: " + HdrBtStatics.byteArrayToAsciiString(ioParams.getMimeHash()));
		logger.debug("ExpDate: " + HdrBtStatics.byteArrayToAsciiString(ioParams.getExpDate()));
		logger.debug("CRC: " + HdrBtStatics.byteArrayToAsciiString(ioParams.getCrc()));
	}	
	
	/**
	 * Sized from HdrBtStatics when the object is built; the other arrays use fixed widths of 2 or
	 * 4 bytes.
	 */
	private  final byte[] serviceProviderID = new byte[HdrBtStatics.getHDR_BT_SVC_PROV_ID_LEN()];
	private byte version;
	private byte procInfoCaLvl;
	private  final byte[] broadcastTokenServiceID = new byte[2];
	private  final byte[] reserved = new byte[2];
	private  final byte[] mimeHash = new byte[4];
 	private  byte[] expDate = new byte[4];
	private  final byte[] crc = new byte[2];
	
	public byte getProcInfoCaLvl() {
		return procInfoCaLvl;
	}
	public byte[] getCrc() {
		return crc;
	}
	public byte[] getExpDate() {
		return expDate;
	}
	public byte[] getMimeHash() {
		return mimeHash;
	}
	public byte[] getReserved() {
		return reserved;
	}
	public byte[] getBroadcastTokenServiceID() {
		return broadcastTokenServiceID;
	}
	public byte[] getServiceProviderID() {
		return serviceProviderID;
	}
	public byte getVersion() {
		return version;
	}
	public void setProcInfoCaLvl(byte procInfoCaLvl) {
		this.procInfoCaLvl = procInfoCaLvl;
	}
	/**
	 * Index setters throw ArrayIndexOutOfBoundsException when i is outside the array, for example
	 * i = 2 on the 2-byte crc.
	 */
	public void setCrc(int i, byte x) {
		this.crc[i] = x;
	}
	public void setExpDate(int i, byte x) {
		this.expDate[i] = x;
	}

	/* replaces the whole expiration date array */
	public void setExpDate(byte[] expDate) {
		// Stores the caller's array itself, so its length need not be 4, and later setExpDate(int,
		// byte) calls write into that array.
		this.expDate = expDate;
	}
	
	public void setMimeHash(int i, byte x) {
		this.mimeHash[i] = x;
	}
	public void setBroadcastTokenServiceId(int i, byte x) {
		this.broadcastTokenServiceID[i] = x;
	}
	public void setServiceProviderID(int i, byte x) {
		this.serviceProviderID[i] = x;
	}
	public void setVersion(byte version) {
		this.version = version;
	}
	public void setReserved(int i, byte x) {
		this.reserved[i] = x;
	}
}
