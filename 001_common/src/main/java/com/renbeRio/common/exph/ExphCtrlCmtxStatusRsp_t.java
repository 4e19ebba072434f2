/*
 * Maps a status response onto a byte array, starting at the given offset: a return code, a current
 * config id, a block of 101 configuration records, then a platform id. The constructor computes
 * every field offset once. Getters and setters then read or write ints at those offsets, while
 * getList hands out per-record views that do the same for their own fields. Offsets after the list
 * depend on the record size reported by ExphCtrlConfiguration_t.
 */
package com.renbeRio.common.exph;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

import org.apache.log4j.Logger;

public class ExphCtrlCmtxStatusRsp_t {

	static Logger logger = Logger.getLogger("exph");
	
	public static final int EXPH_CTRL_CMTX_STATUS_ID = 1;
	/**
	 * Number of configuration records; it sets both the array length and the byte span reserved
	 * for the list.
	 */
	private static final int EXPH_CTRL_MAX_CONFIG = 101;
	
	public static final int msgId = EXPH_CTRL_CMTX_STATUS_ID;
	private static final String msgIdStr = "EXPH_CTRL_CMTX_STATUS_ID";
	
	protected int offset = 0;
	
	private int RETCODE_SIZE = 4;
	private int RETCODE_OFFSET;
	
	private int CURCFGID_OFFSET;
	private int CURCFGID_SIZE;
	
	private int LIST_OFFSET;
	private int LIST_SIZE;
	private ExphCtrlConfiguration_t[] list;
	
	private int PLATID_OFFSET;
	private int PLATID_SIZE;
	
	private int ALIGNMENT = 0;
	
	/* constructor */
	public ExphCtrlCmtxStatusRsp_t() {
		this(0);
	}
	
	public ExphCtrlCmtxStatusRsp_t(int offset) {
		
		int i;
		
		this.offset = offset;
		
		this.RETCODE_OFFSET = offset;
		this.RETCODE_SIZE = 4;
		
		/* compute offset for cur_cfgId field */
		this.CURCFGID_OFFSET = this.RETCODE_OFFSET + this.RETCODE_SIZE;
		this.CURCFGID_SIZE = 4;
		
		/* initialize array of cfg list */
		this.LIST_OFFSET = this.CURCFGID_OFFSET + this.CURCFGID_SIZE;
		this.list = new ExphCtrlConfiguration_t[EXPH_CTRL_MAX_CONFIG];
		/* retrieve size of inner elem */
		this.list[0] = new ExphCtrlConfiguration_t(this.LIST_OFFSET);
		// Record size is read from the first record so this layout follows
		// ExphCtrlConfiguration_t; its 55+1+1 fields give 57 bytes.
		this.LIST_SIZE = this.list[0].getSize();
		/* initialize inner elements */
		for (i=1;i<EXPH_CTRL_MAX_CONFIG;i++) {
			// Each record view gets its own absolute start; with offset 0, record 2 starts at 8 +
			// 2*57 = 122.
			this.list[i] = new ExphCtrlConfiguration_t(this.LIST_OFFSET + i*this.LIST_SIZE);
		}
		
		/* alignment */
		this.ALIGNMENT = 3;
		/* NOTE: tolerate 3-byte alignment */
		
		/* compute offset for plat_id field */
		this.PLATID_OFFSET = this.LIST_OFFSET + EXPH_CTRL_MAX_CONFIG*this.LIST_SIZE + this.ALIGNMENT;
		this.PLATID_SIZE = 4;
	}
	/* get msg size: */
	public int getSize() {
		// Totals 4 + 4 + 101*57 + 4 + 3 = 5772 bytes; it counts field sizes only and does not add
		// the starting offset.
		return this.RETCODE_SIZE + this.CURCFGID_SIZE + 
		EXPH_CTRL_MAX_CONFIG*this.LIST_SIZE + this.PLATID_SIZE + this.ALIGNMENT;
	}
	/* get/set return code: */
	public int getRetCode(byte[] in) {
		return ConvertFromByte.toInt(in, this.RETCODE_OFFSET);
	}
	public void setRetCode(byte[] in, int value) {
		ConvertToByte.fromInt(in, this.RETCODE_OFFSET, value);
	}
	/* get/set cur_cfgId: */
	public int getCurCfgId(byte[] in) {
		return ConvertFromByte.toInt(in, this.CURCFGID_OFFSET);
	}
	public void setCurCfgId(byte[] in, int value) {
		ConvertToByte.fromInt(in, this.CURCFGID_OFFSET, value);
	}
	/* get ref to elem of cfg list: */
	public ExphCtrlConfiguration_t[] getList() {
		return this.list;
	}
	public ExphCtrlConfiguration_t getList(int i) {
		// There is no range check, so i outside 0..100 throws ArrayIndexOutOfBoundsException.
		return this.list[i];
	}
	/* get/set plat_id: */
	public int getPlatId(byte[] in) {
		return ConvertFromByte.toInt(in, this.PLATID_OFFSET);
	}
	public void setPlatId(byte[] in, int value) {
		ConvertToByte.fromInt(in, this.PLATID_OFFSET, value);
	}
	/* get msgId/msgIdStr: */
	public int getMsgId() {
		return msgId;
	}
	public String getMsgIdStr() {
		return msgIdStr;
	}
}
