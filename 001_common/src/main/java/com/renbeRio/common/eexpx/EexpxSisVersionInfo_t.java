/*
 * Maps a packed 52-byte version record into a caller's byte buffer. For the exporter and then the
 * importer, it holds in order a 10-byte core software version string, a 1-byte core status, a
 * 1-byte core valid flag, a 10-byte manufacturer software version, a 2-byte manufacturer id, a
 * 1-byte manufacturer status and a 1-byte manufacturer valid flag. The constructor chains each
 * field's offset from the previous offset plus size, and every getter or setter touches only its
 * own bytes of the array it is given. No padding bytes are inserted between fields.
 */
package com.renbeRio.common.eexpx;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

/*
 * Contains the version and status of the HD Radio hybrid content exporter and
 * importer software. The HD Radio Exporter and Importer each contain an Exporter
 * Core and an Exporter/Importer Manufacturer. All four elements will contain
 * software version and status data that will be exchanged between the Exporter
 * and Importer.
 * 
 * 
 */
public class EexpxSisVersionInfo_t 
{
	
	/**
	 * Width in bytes of each of the four software version strings; changing it shifts every later
	 * offset and the total from getSize.
	 */
	private static final int SW_VERSION_LENGTH = 10; 
	/**
	 * Width in bytes of the two manufacturer id strings.
	 */
	private static final int MANUF_ID_LENGTH = 2;
	
	
	private int EXPORTERCORESWVERSION_OFFSET;
	private int EXPORTERCORESWVERSION_SIZE;
	
	private int EXPORTERCORESWSTATUS_OFFSET;
	private int EXPORTERCORESWSTATUS_SIZE;
	
	private int EXPORTERCOREINFOVALID_OFFSET;
	private int EXPORTERCOREINFOVALID_SIZE;
	
	private int EXPORTERMANUFSWVERSION_OFFSET;
	private int EXPORTERMANUFSWVERSION_SIZE;
	
	private int EXPORTERMANUFID_OFFSET;
	private int EXPORTERMANUFID_SIZE;
	
	private int EXPORTERMANUFSWSTATUS_OFFSET;
	private int EXPORTERMANUFSWSTATUS_SIZE;
	
	private int EXPORTERMANUFINFOVALID_OFFSET;
	private int EXPORTERMANUFINFOVALID_SIZE;
	
	private int IMPORTERCORESWVERSION_OFFSET;
	private int IMPORTERCORESWVERSION_SIZE;
	
	private int IMPORTERCORESWSTATUS_OFFSET;
	private int IMPORTERCORESWSTATUS_SIZE;
	
	private int IMPORTERCOREINFOVALID_OFFSET;
	private int IMPORTERCOREINFOVALID_SIZE;
	
	private int IMPORTERMANUFSWVERSION_OFFSET;
	private int IMPORTERMANUFSWVERSION_SIZE;
	
	private int IMPORTERMANUFID_OFFSET;
	private int IMPORTERMANUFID_SIZE;
	
	private int IMPORTERMANUFSWSTATUS_OFFSET;
	private int IMPORTERMANUFSWSTATUS_SIZE;
	
	private int IMPORTERMANUFINFOVALID_OFFSET;
	private int IMPORTERMANUFINFOVALID_SIZE;
	/**
	 * Start of this record within the buffer; every field offset is absolute and computed from it
	 * once in the constructor, so a later change to this field does not move any accessor.
	 */
	protected int offset = 0;
	
	public EexpxSisVersionInfo_t() {
		this(0);
	}
	
	public EexpxSisVersionInfo_t(int offset) 
	{
		this.offset = offset;
		
		// Exporter half: fields run 0 to 25 relative to the start offset (core version 0-9, status
		// 10, valid 11, manufacturer version 12-21, id 22-23, status 24, valid 25).
		EXPORTERCORESWVERSION_OFFSET = offset;
		EXPORTERCORESWVERSION_SIZE = SW_VERSION_LENGTH;
		
		EXPORTERCORESWSTATUS_OFFSET = EXPORTERCORESWVERSION_OFFSET+EXPORTERCORESWVERSION_SIZE;
		EXPORTERCORESWSTATUS_SIZE = 1;
		
		
		EXPORTERCOREINFOVALID_OFFSET = EXPORTERCORESWSTATUS_OFFSET+EXPORTERCORESWSTATUS_SIZE;
		EXPORTERCOREINFOVALID_SIZE = 1;
		
		EXPORTERMANUFSWVERSION_OFFSET = EXPORTERCOREINFOVALID_OFFSET+EXPORTERCOREINFOVALID_SIZE;
		EXPORTERMANUFSWVERSION_SIZE = SW_VERSION_LENGTH;
		
		EXPORTERMANUFID_OFFSET = EXPORTERMANUFSWVERSION_OFFSET + EXPORTERMANUFSWVERSION_SIZE;
		EXPORTERMANUFID_SIZE = MANUF_ID_LENGTH;
		
		EXPORTERMANUFSWSTATUS_OFFSET = EXPORTERMANUFID_OFFSET+EXPORTERMANUFID_SIZE;
		EXPORTERMANUFSWSTATUS_SIZE = 1;
		
		EXPORTERMANUFINFOVALID_OFFSET = EXPORTERMANUFSWSTATUS_OFFSET+EXPORTERMANUFSWSTATUS_SIZE;
		EXPORTERMANUFINFOVALID_SIZE = 1;
		
		// Importer half begins 26 bytes after the start and repeats the exporter layout, so with
		// offset 0 the importer core version is bytes 26-35 and the importer manufacturer valid
		// flag is byte 51.
		IMPORTERCORESWVERSION_OFFSET = EXPORTERMANUFINFOVALID_OFFSET+EXPORTERMANUFINFOVALID_SIZE;
		IMPORTERCORESWVERSION_SIZE = SW_VERSION_LENGTH;
		
		IMPORTERCORESWSTATUS_OFFSET = IMPORTERCORESWVERSION_OFFSET+IMPORTERCORESWVERSION_SIZE;
		IMPORTERCORESWSTATUS_SIZE = 1;
		
		IMPORTERCOREINFOVALID_OFFSET = IMPORTERCORESWSTATUS_OFFSET+IMPORTERCORESWSTATUS_SIZE;
		IMPORTERCOREINFOVALID_SIZE = 1;
		
		IMPORTERMANUFSWVERSION_OFFSET = IMPORTERCOREINFOVALID_OFFSET+IMPORTERCOREINFOVALID_SIZE;
		IMPORTERMANUFSWVERSION_SIZE = SW_VERSION_LENGTH;
		
		IMPORTERMANUFID_OFFSET = IMPORTERMANUFSWVERSION_OFFSET+IMPORTERMANUFSWVERSION_SIZE;
		IMPORTERMANUFID_SIZE = MANUF_ID_LENGTH;
		
		IMPORTERMANUFSWSTATUS_OFFSET = IMPORTERMANUFID_OFFSET+IMPORTERMANUFID_SIZE;
		IMPORTERMANUFSWSTATUS_SIZE = 1;
		
		IMPORTERMANUFINFOVALID_OFFSET = IMPORTERMANUFSWSTATUS_OFFSET+IMPORTERMANUFSWSTATUS_SIZE;
		IMPORTERMANUFINFOVALID_SIZE = 1;
	}
	public String getExporterCoreSwVersion(byte [] in){
		return ConvertFromByte.toString(in, EXPORTERCORESWVERSION_OFFSET, EXPORTERCORESWVERSION_SIZE);
	}
	
	public void setExporterCoreSwVersion(byte [] in, String  value){
		ConvertToByte.fromString(in, EXPORTERCORESWVERSION_OFFSET, EXPORTERCORESWVERSION_SIZE, value);
	}
	
	/**
	 * Status bytes are read and written by direct array indexing with no conversion helper; a
	 * position past the array end throws ArrayIndexOutOfBoundsException.
	 */
	public byte getExporterCoreSwStatus(byte [] in){
		return in[EXPORTERCORESWSTATUS_OFFSET];
	}
	
	public void setExporterCoreSwStatus(byte [] in, byte value){
		in[EXPORTERCORESWSTATUS_OFFSET]=value;
	}
	
	/**
	 * Valid flags occupy one byte each and go through the shared boolean conversion helpers,
	 * unlike the status bytes beside them.
	 */
	public boolean getExporterCoreInfoValid(byte [] in){
		return ConvertFromByte.toBool(in, EXPORTERCOREINFOVALID_OFFSET);
	}
	
	public void setExporterCoreInfoValid(byte [] in, boolean value){
		ConvertToByte.fromBool(in, EXPORTERCOREINFOVALID_OFFSET, value);
	}
	
	public String getExporterManufSwVersion(byte [] in){
		return ConvertFromByte.toString(in, EXPORTERMANUFSWVERSION_OFFSET, EXPORTERMANUFSWVERSION_SIZE);
	}
	
	public void setExporterManufSwVersion(byte [] in, String value){
		 ConvertToByte.fromString(in, EXPORTERMANUFSWVERSION_OFFSET,EXPORTERMANUFSWVERSION_SIZE, value );
	}
	
	/**
	 * The manufacturer id is handled as a 2-byte string field, the same way as the version strings
	 * but narrower.
	 */
	public String getExporterManufId(byte [] in){
		return ConvertFromByte.toString(in, EXPORTERMANUFID_OFFSET, EXPORTERMANUFID_SIZE);
	}
	
	public void setExporterManufId(byte [] in, String value){
		 ConvertToByte.fromString(in, EXPORTERMANUFID_OFFSET,EXPORTERMANUFID_SIZE, value );
	}
	
	public byte getExporterManufSwStatus(byte [] in){
		return in[EXPORTERMANUFSWSTATUS_OFFSET] ;
	}
	
	public void setExporterManufSwStatus(byte [] in, byte value){
		in[EXPORTERMANUFSWSTATUS_OFFSET] = value;
	}
	
	public boolean getExporterManufInfoValid(byte [] in){
		return ConvertFromByte.toBool(in, EXPORTERMANUFINFOVALID_OFFSET);
	}
	
	public void setExporterManufInfoValid(byte [] in, boolean value){
		ConvertToByte.fromBool(in,EXPORTERMANUFINFOVALID_OFFSET, value);
	}
	
	/**
	 * Importer accessors mirror the exporter ones at positions 26 bytes further on.
	 */
	public String getImporterCoreSwVersion(byte [] in){
		return ConvertFromByte.toString(in, IMPORTERCORESWVERSION_OFFSET, IMPORTERCORESWVERSION_SIZE);
	}
	
	public void setImporterCoreSwVersion(byte [] in, String value){
		ConvertToByte.fromString(in, IMPORTERCORESWVERSION_OFFSET, IMPORTERCORESWVERSION_SIZE, value);
	}
	
	public byte getImporterCoreSwStatus(byte [] in){
		return in[IMPORTERCORESWSTATUS_OFFSET];
	}
	
	public void setImporterCoreSwStatus(byte [] in, byte value){
		in[IMPORTERCORESWSTATUS_OFFSET] = value;
	}
	
	public boolean getImporterCoreInfoValid(byte [] in){
		return ConvertFromByte.toBool(in, IMPORTERCOREINFOVALID_OFFSET);
	}
	
	public void setImporterCoreInfoValid(byte [] in, boolean value){
		ConvertToByte.fromBool(in,IMPORTERCOREINFOVALID_OFFSET, value);
	}
	
	public String getImporterManufSwVersion(byte [] in){
		return ConvertFromByte.toString(in, IMPORTERMANUFSWVERSION_OFFSET, IMPORTERMANUFSWVERSION_SIZE);
	}
	
	public void setImporterManufSwVersion(byte [] in, String value){
		 ConvertToByte.fromString(in,IMPORTERMANUFSWVERSION_OFFSET,IMPORTERMANUFSWVERSION_SIZE, value );
	}
	
	public String getImporterManufId(byte [] in){
		return ConvertFromByte.toString(in, IMPORTERMANUFID_OFFSET, IMPORTERMANUFID_SIZE);
	}
	
	public void setImporterManufId(byte [] in, String value){
		 ConvertToByte.fromString(in,IMPORTERMANUFID_OFFSET,IMPORTERMANUFID_SIZE, value );
	}
	
	public byte getImporterManufSwStatus(byte [] in){
		return in[IMPORTERMANUFSWSTATUS_OFFSET];
	}
	
	public void setImporterManufSwStatus(byte [] in, byte value){
		in[IMPORTERMANUFSWSTATUS_OFFSET] = value;
	}
	
	public boolean getImporterManufInfoValid(byte [] in){
		return ConvertFromByte.toBool(in, IMPORTERMANUFINFOVALID_OFFSET);
	}
	
	public void setImporterManufInfoValid(byte [] in, boolean value){
		ConvertToByte.fromBool(in,IMPORTERMANUFINFOVALID_OFFSET, value);
	}
	/**
	 * Sums the fourteen field widths: two halves of 10+1+1+10+2+1+1 = 26 bytes, giving 52. Since
	 * no padding is counted, this equals the distance from the start offset to just past the last
	 * valid flag.
	 */
	public int getSize(){
		return (	EXPORTERCORESWVERSION_SIZE +
					EXPORTERCORESWSTATUS_SIZE +
					EXPORTERCOREINFOVALID_SIZE +
					EXPORTERMANUFSWVERSION_SIZE +
					EXPORTERMANUFID_SIZE +
					EXPORTERMANUFSWSTATUS_SIZE +
					EXPORTERMANUFINFOVALID_SIZE +
					IMPORTERCORESWVERSION_SIZE +
					IMPORTERCORESWSTATUS_SIZE +
					IMPORTERCOREINFOVALID_SIZE +
					IMPORTERMANUFSWVERSION_SIZE +
					IMPORTERMANUFID_SIZE +
					IMPORTERMANUFSWSTATUS_SIZE +
					IMPORTERMANUFINFOVALID_SIZE 
				); 
	}
}
