package com.renbeRio.msac.lotobj;

class lotFragHdr {

	private static final int LOT_FRAGMENT_HEADER_LENGTH = 8;
	private static final int LOT_SEGMENT_DATA_LENGTH = 256;
	private static final int MAX_MSG = 1024;

	/*
	 *  Fixed 8 byte fragment header, little endian:
	 *  headerLength  byte [0]
	 *  repeatTime    byte [1]
	 *  lotId         bytes [2..3]
	 *  position      bytes [4..7]
	 */
	public byte headerLength = LOT_FRAGMENT_HEADER_LENGTH;
	
	public byte repeatTime;
	public int lotId;
	public int position;
	
	public lotFragHdr() {
		this.repeatTime = 0x00;
		this.lotId = 0;
		this.position = 0;
	}
	
	public lotFragHdr(byte repeatTime, int lotId, int position) {
		this.repeatTime = repeatTime;
		this.lotId = lotId;
		this.position = position;
	}

	public byte getHeaderLength() {
		return headerLength;
	}
	
	public byte getRepeatTime() {
		return repeatTime;
	}
	
	public void setRepeatTime(byte nSet) {
		repeatTime = nSet;
	}
	
	public int getLotId() {
		return lotId;
	}
	
	public void setLotId(int nSet) {
		lotId = nSet;
	}
	
	public int getPosition() {
		return position;
	}
	
	public void setPosition(int nSet) {
		position = nSet;
	}
	
	/**
	 * Reads the 8 byte header, so buffer must hold at least 8 bytes. Returns false only for a null
	 * buffer. headerLength takes buffer[0] as a signed byte.
	 */
	public boolean parseHeader(byte[] buffer) {
		
		boolean bRet = false;
		
		int i = 0;
		if (buffer != null) {
			headerLength = buffer[i++];  // extract the header length byte [0] and bump index [1]
			repeatTime = buffer[i++];  // extract the repeatTime byte [1] and bump index [2]
			// Each byte is masked after shifting to drop sign extension; bytes 0x34 then 0x12 give
			// lotId 0x1234.
			lotId = buffer[i++] & 0x000000ff; 		// extract the lotId low byte [2] and bump index [3]
			lotId += (buffer[i++] << 8) & 0x0000ff00; 	// extract the lotId high byte [3] and bump index [4]
			position = buffer[i++] & 0x000000ff; 		// extract the position byte[0] [4] and bump index [5]
			position += (buffer[i++] << 8) & 0x0000ff00; 	// extract the position byte[1] [5] and bump index [6]
			position += (buffer[i++] << 16) & 0x00ff0000; 	// extract the position byte[2] [6] and bump index [7]
			// The top byte keeps bit 31, so positions of 0x80000000 and above read back negative.
			position += (buffer[i++] << 24) & 0xff000000; 	// extract the position byte[3] [7] and bump index [8]
			
			bRet = true;
		}
		
		return bRet;
	}
	
	/**
	 * Writes 8 bytes at the start of buffer; only the low 16 bits of lotId are kept.
	 */
	public boolean buildHeader(byte[] buffer) {
		
		boolean bRet = false;
		
		int i = 0;
		if (buffer != null) {
			buffer[i++] = headerLength; // header length byte  [0] and bump index [1]
			buffer[i++] = repeatTime; // repeatTime byte  [1] and bump index [2]
			buffer[i++] = (byte)(lotId & 0xff);			// 0xff masks the low byte
			buffer[i++] = (byte)((lotId >> 8) & 0xff); 	// 0xff masks the low byte after shifting 
			for ( int j = 0; j < 4; j++ ) {
				buffer[i++] = (byte)((position >> (j*8)) & 0xff);	// 0xff masks the low byte after shifting
			}
			bRet = true;
		}
		
		return bRet;
	}
}
