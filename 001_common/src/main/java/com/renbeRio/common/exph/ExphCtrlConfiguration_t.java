/*
 * Lays out one configuration record as a 55-byte description string followed by a one-byte protect
 * flag and a one-byte saved flag. All three are placed relative to the constructor's offset.
 * Instances hold only offsets, so one object can read and write any byte array passed to its
 * accessors. ExphCtrlCmtxStatusRsp_t builds 101 of these at successive offsets and spaces them by
 * getSize.
 */
package com.renbeRio.common.exph;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

import org.apache.log4j.Logger;

public class ExphCtrlConfiguration_t {

	static Logger logger = Logger.getLogger("exph");
	
	private static final int EXPH_CTRL_MAX_CONFIG_DESC_STRING_LEN = 55;

	protected int offset = 0;
	
	private int DESC_SIZE;
	private int DESC_OFFSET;
	
	private int PROTECT_SIZE;
	private int PROTECT_OFFSET;
	
	private int SAVED_SIZE;
	private int SAVED_OFFSET;
	
	/* constructor */
	public ExphCtrlConfiguration_t() {
		this(0);
	}
	
	public ExphCtrlConfiguration_t(int offset) {
		this.offset = offset;
		
		this.DESC_OFFSET = offset;
		// The description is a fixed 55-byte field; getDesc and setDesc always pass this length,
		// whatever the string's own length.
		this.DESC_SIZE = EXPH_CTRL_MAX_CONFIG_DESC_STRING_LEN;
		
		// The flag offsets follow the description with no padding; offset 0 puts protect at 55 and
		// saved at 56.
		this.PROTECT_OFFSET = this.DESC_OFFSET + this.DESC_SIZE;
		this.PROTECT_SIZE = 1;
		
		this.SAVED_OFFSET = this.PROTECT_OFFSET + this.PROTECT_SIZE;
		this.SAVED_SIZE = 1;
	}
	

	/* get/set desc: */
	public String getDesc(byte[] in) {
		return ConvertFromByte.toString(in, this.DESC_OFFSET, this.DESC_SIZE);
	}
	public void setDesc(byte[] in, String value) {
		ConvertToByte.fromString(in, this.DESC_OFFSET, this.DESC_SIZE, value);
	}
	/* get/set protect: */
	public boolean getProtect(byte[] in) {
		return ConvertFromByte.toBool(in, this.PROTECT_OFFSET);
	}
	public void setProtect(byte[] in, boolean value) {
		ConvertToByte.fromBool(in, this.PROTECT_OFFSET, value);
	}
	/* get/set saved: */
	public boolean getSaved(byte[] in) {
		return ConvertFromByte.toBool(in, this.SAVED_OFFSET);
	}
	public void setSaved(byte[] in, boolean value) {
		ConvertToByte.fromBool(in, this.SAVED_OFFSET, value);
	}
	/* get size: */
	public int getSize() {
		// 55 + 1 + 1 = 57 bytes. This odd total means a list of these records can end off a
		// four-byte boundary, as in the status response.
		return this.DESC_SIZE + this.PROTECT_SIZE + this.SAVED_SIZE;
	}
}
