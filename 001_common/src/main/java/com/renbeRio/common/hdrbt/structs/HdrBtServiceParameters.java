/*
 * Holds the service parameters carried in a broadcast token and builds them from plain strings.
 * generateObjFromStringInput parses the numeric strings and maps the mode and access names to enum
 * constants. It derives the scan code, data type and MIME type from one parsed MIME hash, and
 * displayHdrBtServiceParameters logs every field. The array fields start at default sizes, but the
 * array setters replace them whole.
 */
package com.renbeRio.common.hdrbt.structs;

import com.renbeRio.common.hdrbt.HdrBtStatics;
import com.renbeRio.common.hdrbt.enums.HdrBtCaLevel;
import com.renbeRio.common.hdrbt.enums.HdrBtProcInfo;

import java.io.UnsupportedEncodingException;

import org.apache.log4j.Logger;

/** wraps broadcast token service parameters encrypted in the token <li>procInfo: processing info </li>
 * <li> caLevel: conditional access level: none, public, or private </li>
 * <li>serviceProviderID: </li>
 * <li>broadcastTokenServiceID: 0x0000~0xFFFF, stored as short for the java library</li>
 * <li>expDate: expiration date
 * <li>scan code derived from the mime hash</li>
 *
 */
public class HdrBtServiceParameters {
	private static final Logger logger = Logger.getLogger("jbroadcasttokenlibrary");
	
	/**
	 * servId and mH must be decimal integers in int range, or Integer.valueOf throws
	 * NumberFormatException; a null string argument throws NullPointerException. An unknown
	 * procInfo or caLevel name only logs an error and leaves that field null.
	 */
	public static HdrBtServiceParameters generateObjFromStringInput(String serviceProviderId, String procInfo, String caLevel,   
																	String servId, short r,              String mH, String expirationDate) throws UnsupportedEncodingException {
		HdrBtServiceParameters hdrBtServiceParameters = new HdrBtServiceParameters();

		int serviceId = Integer.valueOf(servId);
		// The cast keeps the low 16 bits, so servId "65535" is stored as short -1 and "65536" as
		// 0.
		short broadcastTokenServiceID = (short)serviceId;
		
		short reserved = r; //2 bytes
		int mimeHash = Integer.valueOf(mH); 
		 
		// Replaces the default provider array with the encoded bytes, so its length becomes the
		// string's length. Characters outside US-ASCII are encoded as '?'.
		hdrBtServiceParameters.setServiceProviderID(serviceProviderId.getBytes("US-ASCII"));
		hdrBtServiceParameters.setProcInfo(convertStringToProcInfo(procInfo)); 
		hdrBtServiceParameters.setCaLevel(convertStringToCaLevel(caLevel));
		hdrBtServiceParameters.setExpDate(expirationDate.getBytes("US-ASCII"));
		hdrBtServiceParameters.setMimeHash(mimeHash);  
			// The value is zero-padded to eight hex digits, and negative values print in two's
			// complement, so indexes 5 to 8 always exist. For mH "305419896" (0x12345678), hexStr
			// is "12345678" and the scan code is "0x678", the low 12 bits.
			String hexStr = String.format("%08x", mimeHash);
			String scanCode = "0x" + hexStr.substring(5, 8);
			hdrBtServiceParameters.setScanCode(scanCode);
	
		hdrBtServiceParameters.setReserved(reserved);
		hdrBtServiceParameters.setBroadcastTokenServiceID(broadcastTokenServiceID); 
		
		// Data type and MIME type are looked up from the same parsed hash, so they agree with mH.
		hdrBtServiceParameters.setDataType(HdrBtStatics.getDataTypeFromMimeHash(mimeHash)); 
		hdrBtServiceParameters.setMimeType(HdrBtStatics.getMimeTypeFromMimeHash(mimeHash));
		
		return hdrBtServiceParameters;
	} 
	
	/**
	 * Logs each field at debug level; a null argument throws NullPointerException at the first
	 * getter. A stored service ID of -1 logs as -1 and then as 65535.
	 */
	public static void displayHdrBtServiceParameters(HdrBtServiceParameters hdrBtServiceParameters){
		int dispVal;
		/** display short value as its unsigned 16-bit equivalent, with range 0x0000~0xFFFF */
		dispVal = hdrBtServiceParameters.getBroadcastTokenServiceID();
			// bitwise and unsigned integer semantics (2^16 - 1)
			dispVal &= 0xFFFF;
		logger.debug("ServiceProviderId: " + HdrBtStatics.byteArrayToAsciiString(hdrBtServiceParameters.getServiceProviderID()));
		logger.debug("ProcInfo: " + hdrBtServiceParameters.getProcInfo());
		logger.debug("CaLevel: " + hdrBtServiceParameters.getCaLevel());
		logger.debug("BroadcastTokenServiceID (short): " + hdrBtServiceParameters.getBroadcastTokenServiceID());
		logger.debug("BroadcastTokenServiceID (int): " + dispVal);
		logger.debug("Reserved: " + hdrBtServiceParameters.getReserved());
		logger.debug("MimeHash (int): " + hdrBtServiceParameters.getMimeHash());
		// Unlike the scan code, this hex form has no zero padding, so 0x00000678 logs as 678.
		logger.debug("MimeHash (hex): " + Integer.toHexString(hdrBtServiceParameters.getMimeHash()) );
		logger.debug("ScanCode: " + hdrBtServiceParameters.getScanCode());
		logger.debug("MimeType: " + hdrBtServiceParameters.getMimeType());
		logger.debug("Data Type: " + hdrBtServiceParameters.getDataType());
		logger.debug("ExpirationDate: " + HdrBtStatics.byteArrayToAsciiString(hdrBtServiceParameters.getExpDate()));
	}
	
	/**
	 * Matches the exact upper-case names with equals, so "stream" is not accepted. An unknown name
	 * logs an error and returns null, and a null string throws NullPointerException.
	 */
	private static HdrBtProcInfo convertStringToProcInfo(String procInfoString){
		 if (procInfoString.equals("STREAM")){
			return HdrBtProcInfo.HDR_BT_PROC_INFO_STREAM; 
		} else if (procInfoString.equals("PACKET")){
			return HdrBtProcInfo.HDR_BT_PROC_INFO_PACKET;
		} else if (procInfoString.equals("LOT")){
			return HdrBtProcInfo.HDR_BT_PROC_INFO_LOT;
		} else if (procInfoString.equals("INVALID")){
			return HdrBtProcInfo.HDR_BT_PROC_INFO_INVALID;
		} else {
			logger.error("invalid proc info selected");
			return null;
		}
	}
	
	/**
	 * Follows the same rule as the processing-info mapping: NONE, PUBLIC or PRIVATE only, and null
	 * for anything else.
	 */
	private static HdrBtCaLevel convertStringToCaLevel(String caLevelString){
		 if (caLevelString.equals("NONE")){
			return HdrBtCaLevel.HDR_BT_CALEVEL_NONE; 
		} else if (caLevelString.equals("PUBLIC")){
			return HdrBtCaLevel.HDR_BT_CALEVEL_PUBLIC;
		} else if (caLevelString.equals("PRIVATE")){
			return HdrBtCaLevel.HDR_BT_CALEVEL_PRIVATE;
		} else {
			logger.error("invalid ca level selected");
			return null;
		}
	}
	
	/**
	 * The default size is one more than the provider ID length from HdrBtStatics. The array setter
	 * and the constructor can replace it with an array of any length.
	 */
	private byte[] serviceProviderID = new byte[HdrBtStatics.getHDR_BT_SVC_PROV_ID_LEN()+1];
	private HdrBtProcInfo procInfo;
	private HdrBtCaLevel caLevel;
	private short broadcastTokenServiceID;
	private short reserved;
	private int mimeHash;
	private String scanCode;
	private String mimeType;
	private int dataType;
	private byte[] expDate = new byte[HdrBtStatics.getHDR_BT_EXPIRATION_DATETIME_LEN()];
	
	public HdrBtServiceParameters() {
	}
	
	/**
	 * Stores every argument as given, including both arrays, so later per-index writes reach the
	 * caller's arrays.
	 */
	public HdrBtServiceParameters(byte[] spId, HdrBtProcInfo pInfo, HdrBtCaLevel cLvl, 
								  short btSpId, short r,             int mH,  String sC, 
								  String mT, int dT, byte[] expD) {
		this.serviceProviderID = spId;
		this.procInfo = pInfo;
		this.caLevel = cLvl;
		this.broadcastTokenServiceID = btSpId;
		this.reserved = r;
		this.mimeHash = mH;
		this.scanCode = sC;
		this.mimeType = mT;
		this.dataType = dT;
		this.expDate = expD;
	} 

	public short getReserved() {
		return reserved;
	}

	public String getScanCode(){
		return scanCode;
	}

	public String getMimeType(){
		return mimeType;
	}

	public int getDataType(){
		return dataType;
	}
	
	public HdrBtProcInfo getProcInfo() {
		return procInfo;
	}

	public HdrBtCaLevel getCaLevel() {
		return caLevel;
	}

	public byte[] getExpDate() {
		return expDate;
	}

	public int getMimeHash() {
		return mimeHash;
	}

	public short getBroadcastTokenServiceID() {
		return broadcastTokenServiceID;
	}

	// this overloads for single index based return of the byte array 
	public byte getServiceProviderID(int i) {
		return serviceProviderID[i];
	}

	// return entire byte array
	public byte[] getServiceProviderID() {
		return serviceProviderID;
	}
	
	public void setReserved(short reserved) {
		this.reserved = reserved;
	}

	public void setProcInfo(HdrBtProcInfo procInfo) {
		this.procInfo = procInfo;
	}

	public void setCaLevel(HdrBtCaLevel caLevel) {
		this.caLevel = caLevel;
	}

	// this overloads for single index based setting
	public void setExpDate(int i, byte x) {
		this.expDate[i] = x;
	}

	// array based setting
	public void setExpDate(byte[] x) {
		this.expDate = x;
	}
	
	public void setMimeHash(int mimeHash) {
		this.mimeHash = mimeHash;
	}

	public void setBroadcastTokenServiceID(short broadcastTokenServiceID) {
		this.broadcastTokenServiceID = broadcastTokenServiceID;
	}

	// this overloads for single index based setting
	public void setServiceProviderID(int i, byte x) {
		this.serviceProviderID[i] = x;
	}

	// array based setting
	public void setServiceProviderID(byte[] x) {
		this.serviceProviderID = x;
	}
	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public void setScanCode(String scanCode) {
		this.scanCode = scanCode;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

}
