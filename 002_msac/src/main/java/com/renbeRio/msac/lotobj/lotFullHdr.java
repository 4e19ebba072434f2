package com.renbeRio.msac.lotobj;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.StringTokenizer;
import java.util.TimeZone;

import org.apache.log4j.Logger;

/**
 * Full header: the 8 byte fragment header, then four little endian ints (version, discard time,
 * file size, mime hash) at bytes 8..23, then the file name bytes without any path.
 */
class lotFullHdr {

	static Logger logger = Logger.getLogger(LotObj.class);

	public int versionNum;
	public int discardTime;
	public int fileSize;
	public int mimeHash;
	public String fileName;
	public Calendar discardDateTime;
	lotFragHdr fragHdr;

	public String shortName;  
	public int fullHeaderSize;  // size of header from bytes received
	
	public lotFullHdr() {
		this.versionNum = 1;
		this.discardTime = 0;
		this.fileSize = 0;
		this.mimeHash = 0;
		this.fileName = new String();
		this.discardDateTime = new GregorianCalendar(); 
		this.fragHdr = new lotFragHdr(); 
		this.shortName = null;
	}
	
	public lotFullHdr(String fileName, byte repeatTime, int lotId, int mimeHash, Calendar discardDateTime, int fileSize) {
		this.versionNum = 1;
		this.discardTime = 0;
		this.mimeHash = mimeHash;
		this.fileName = fileName;
		this.fileSize = fileSize;
		this.discardDateTime = discardDateTime; 
		this.shortName = null;
		this.fragHdr = new lotFragHdr(); 
		this.fragHdr.repeatTime = repeatTime;
		this.fragHdr.lotId = lotId;
	}
	
	
	int getVersionNum() {
		return versionNum;
	}
	
	void setVersionNum(int nSet) {
		versionNum = nSet;
	}
	
	int getDiscardTime() {
		return discardTime;
	}
	
	void setDiscardTime( int nSet ) {
		discardTime = nSet;
	}
	
	int getFileSize() {
		return fileSize;
	}
	
	void setFileSize(int nSet) {
		fileSize = nSet;
	}
	
	int getMimeHash() {
		return mimeHash;
	}
	
	void setMimeHash( int nSet ) {
		mimeHash = nSet;
	}

	String getShortName() {
		return shortName;
	}

	String getFileName() {
		return fileName;
	}
	
	void setFileName( String pSet ) {
		fileName = pSet;
	}
	
	Calendar getDiscardDateTime() {
		return discardDateTime;
	}
	
	void setDiscardDateTime(Calendar pSet) {
		discardDateTime = pSet;
	}
	
	/**
	 * 24 fixed bytes plus the stripped name length in default charset bytes; e.g. "dir\a.txt"
	 * gives 29. fileName needs a character other than '\' or '/', or fn stays null and the next
	 * step throws.
	 */
	int getHeaderLength() {	

		StringTokenizer st = new StringTokenizer(fileName,"\\");
		String fn = null;
		while (st.hasMoreTokens()) {
			fn = st.nextToken();
		}
		// StringTokenizer treats each character of "//" as a delimiter, so this splits on every
		// single '/'.
		st = new StringTokenizer(fn,"//");
		fn = null;
		while (st.hasMoreTokens()) {
			fn = st.nextToken();
		}
		int fileNameLength = fn.getBytes().length;
		
		return (6 * 4) + fileNameLength;
	}
	
	/**
	 * buffer[0] is read unsigned and must be at least 24 and within the buffer, or the name read
	 * throws. Only the packed discardTime is read; discardDateTime keeps its previous value.
	 */
	boolean parseHeader(byte[] buffer) {
		
		boolean bRet = false;
		
		int i = 0;
		int j = 0;
		if (buffer != null) {
			fullHeaderSize = buffer[i++] & 0x000000ff;  // extract the header length byte [0] and bump index [1]
			fragHdr.repeatTime = buffer[i++];  		// extract the fragment repeatTime byte [1] and bump index [2]
			fragHdr.lotId = buffer[i++] & 0x000000ff; 		//  extract the fragment lotId low byte [2] and bump index [3]
			fragHdr.lotId += ((buffer[i++] << 8) & 0x0000ff00); 	// extract the lotId high byte [3] and bump index [4]
			fragHdr.position = buffer[i++] & 0x000000ff; 		// extract the fragment position byte[0] [4] and bump index [5]
			fragHdr.position += ((buffer[i++] << 8) & 0x0000ff00); // extract the fragment position byte[1] [5] and bump index [6]
			fragHdr.position += ((buffer[i++] << 16) & 0x00ff0000); // extract the fragment position byte[2] [6] and bump index [7]
			fragHdr.position += ((buffer[i++] << 24) & 0xff000000); // extract the fragment position byte[3] [7] and bump index [8]
			versionNum = buffer[i++] & 0x000000ff;  // extract the versionNum byte[0] [8]
			versionNum += ((buffer[i++] << 8) & 0x0000ff00);// extract the versionNum byte[1] [9]
			versionNum += ((buffer[i++] << 16) & 0x00ff0000); // extract the versionNum byte[2] [10]
			versionNum += ((buffer[i++] << 24) & 0xff000000); // extract the versionNum byte[3] [11]
			discardTime = buffer[i++] & 0x000000ff;  // extract the discardTime byte[0] [12]
			discardTime += ((buffer[i++] << 8) & 0x0000ff00);// extract the discardTime byte[1] [13]
			discardTime += ((buffer[i++] << 16) & 0x00ff0000); // extract the discardTime byte[2] [14]
			discardTime += ((buffer[i++] << 24) & 0xff000000); // extract the discardTime byte[3] [15]
			
			int f1 = buffer[i++] & 0x000000ff;  // extract the fileSize byte[0] [16]
			int f2 = ((buffer[i++] << 8) & 0x0000ff00);// extract the fileSize byte[1] [17]
			int f3 = ((buffer[i++] << 16) & 0x00ff0000); // extract the fileSize byte[2] [18]
			int f4 = ((buffer[i++] << 24) & 0xff000000); // extract the fileSize byte[3] [19]
			
			fileSize = f1 + f2 + f3 + f4;
			
			mimeHash = buffer[i++] & 0x000000ff;  // extract the mimeHash byte[0] [20]
			mimeHash += ((buffer[i++] << 8) & 0x0000ff00);// extract the mimeHash byte[1] [21]
			mimeHash += ((buffer[i++] << 16) & 0x00ff0000); // extract the mimeHash byte[2] [22]
			mimeHash += ((buffer[i++] << 24) & 0xff000000); // extract the mimeHash byte[3] [23]
			// The name runs from byte 24 up to the header length and is decoded with the default
			// charset.
			fileName = new String(buffer,i,fullHeaderSize-i);
			
			// strip any path from the file name
			StringTokenizer st = new StringTokenizer(fileName,"\\");
			String fn = null;
			while (st.hasMoreTokens()) {
				fn = st.nextToken();	
			}
			shortName = fn;  

			st = new StringTokenizer(shortName,"//");
			fn = null;
			while (st.hasMoreTokens()) {
				fn = st.nextToken();	
			}
			shortName = fn;
			
			bRet = true;
		}
		
		return bRet;
	}
	
	/**
	 * buffer must hold 24 bytes plus the name. Also overwrites discardTime and shortName, and
	 * switches discardDateTime to a zero offset zone.
	 */
	boolean buildHeader(byte[] buffer) {
		boolean bRet = false;
		
		int i = 1;  // [0] is the header length, filled in last
		if (buffer != null) {
			buffer[i++] = fragHdr.repeatTime;
			buffer[i++] = (byte)(fragHdr.lotId & 0xff);			// 0xff masks the low byte
			buffer[i++] = (byte)((fragHdr.lotId >> 8) & 0xff); // 0xff masks the high byte
			int j = 0; 
			for (j = 0; j < 4; j++ ) {
				buffer[i++] = (byte)((fragHdr.position >> (j*8)) & 0xff);	// 0xff masks the low byte after shifting
			}
			for (j = 0; j < 4; j++ ) {
				buffer[i++] = (byte)((versionNum >> (j*8)) & 0xff);	// 0xff masks the low byte after shifting
			}
			
			// turn the calendar into a discardTime number
			discardTime = buildDiscardDateTime(discardDateTime);
			for (j = 0; j < 4; j++ ) {
				buffer[i++] = (byte)((discardTime >> (j*8)) & 0xff);	// 0xff masks the low byte after shifting
			}
			
			for (j = 0; j < 4; j++ ) {
				buffer[i++] = (byte)((fileSize >> (j*8)) & 0xff);	// 0xff masks the low byte after shifting
			}
			for (j = 0; j < 4; j++ ) {
				buffer[i++] = (byte)((mimeHash >> (j*8)) & 0xff);	// 0xff masks the low byte after shifting
			}
			
			// strip any path from the file name
			StringTokenizer st = new StringTokenizer(fileName,"\\");
			String fn = null;
			while (st.hasMoreTokens()) {
				fn = st.nextToken();
			}
			st = new StringTokenizer(fn,"//");
			fn = null;
			while (st.hasMoreTokens()) {
				fn = st.nextToken();
			}
			byte[] tByte = fn.getBytes();
			int fileNameLength = tByte.length;
			
			for ( j = 0; j < fileNameLength; j++) {
				buffer[i++] = tByte[j];
			}
			shortName = fn;
			// The length goes in as one byte and parseHeader reads it unsigned, so names of up to
			// 231 bytes (255 - 24) round-trip.
			buffer[0] = (byte)i;
			// A mismatch is only logged; the header is still reported as built.
			if (i != getHeaderLength()) {
				logger.error("set hdr len " + i + " get Hdr Len " + getHeaderLength());  
			}
			bRet = true;
		}
		return bRet;
	}

	/**
	 * Packs the time in a zero offset zone: minute in bits 0-5, hour 6-10, day 11-15, month 16-19
	 * (1-12), year 20-31. Changes the zone of cal itself.
	 */
	int buildDiscardDateTime( Calendar cal ) {
		
		int nRet = 0;
		int Nmonth = cal.get(Calendar.MONTH);
		int Nday = cal.get(Calendar.DAY_OF_MONTH);
		int Nyear = cal.get(Calendar.YEAR);
		int Nhour = cal.get(Calendar.HOUR_OF_DAY);
		int Nminute = cal.get(Calendar.MINUTE);
		logger.debug("Nmonth --> " + Nmonth);
		logger.debug("Nday --> " + Nday);
		logger.debug("Nyear --> " + Nyear);
		logger.debug("Nhour --> " + Nhour);
		logger.debug("Nminute --> " + Nminute);
		
		// switch the calendar to a zero offset zone
		String ids[] = TimeZone.getAvailableIDs();
		// Offset 0 with no daylight saving, whatever zone ids[0] names; only its ID string is
		// used.
		SimpleTimeZone gmt =  new SimpleTimeZone(0, ids[0]);
		cal.setTimeZone(gmt);
		int Gmonth = cal.get(Calendar.MONTH);
		int Gday = cal.get(Calendar.DAY_OF_MONTH);
		int Gyear = cal.get(Calendar.YEAR);
		int Ghour = cal.get(Calendar.HOUR_OF_DAY);
		int Gminute = cal.get(Calendar.MINUTE);
		logger.debug("Gmonth --> " + Gmonth);
		logger.debug("Gday --> " + Gday);
		logger.debug("Gyear --> " + Gyear);
		logger.debug("Ghour --> " + Ghour);
		logger.debug("Gminute --> " + Gminute);
		
		// pack minute, hour, day, month and year into bit fields
		nRet = cal.get(Calendar.MINUTE) & 0x0000003f;
		nRet |= cal.get(Calendar.HOUR_OF_DAY) << 6 & 0x000007c0;
		nRet |= cal.get(Calendar.DAY_OF_MONTH) << 11 & 0x0000f800;
		nRet |= (cal.get(Calendar.MONTH) + 1) << 16 & 0x000f0000;
		nRet |= cal.get(Calendar.YEAR) << 20 & 0xfff00000;
		
		String td = String.format("0x%x", nRet);
		logger.debug("discard time --> " + td);
		logger.debug("expire time --> " + cal.getTime());
		return nRet;
	}
	
}
