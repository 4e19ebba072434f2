package com.renbeRio.common.hdrbt.enums;

/** conditional access level for broadcast token decoder */
public enum HdrBtCaLevel {
	/**
	 * Values are protocol numbers, not ordinal(); NONE is -1.
	 */
	HDR_BT_CALEVEL_NONE(-1),
	HDR_BT_CALEVEL_PUBLIC(0),
	HDR_BT_CALEVEL_PRIVATE(1);

	private final int value;

	private HdrBtCaLevel(int value) {
	    this.value = value;
	  }
	
	public int getValue() { return value; }
}
