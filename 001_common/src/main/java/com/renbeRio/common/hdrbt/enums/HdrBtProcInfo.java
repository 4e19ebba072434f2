/*
 * Maps each processing mode to an int code; LOT uses 3 rather than 2, and INVALID uses -1.
 */
package com.renbeRio.common.hdrbt.enums;

/** broadcast token processing info values **/
public enum HdrBtProcInfo {
	HDR_BT_PROC_INFO_STREAM(0),
	HDR_BT_PROC_INFO_PACKET(1),
	HDR_BT_PROC_INFO_LOT(3),
	HDR_BT_PROC_INFO_INVALID(-1);
	 
	private final int value;

	private HdrBtProcInfo(int value) {
    this.value = value;
  }
	
	public int getValue() { return value; }
}
