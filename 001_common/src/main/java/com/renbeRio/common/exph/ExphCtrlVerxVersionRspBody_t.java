/*
 * Maps a version response body onto a caller-supplied byte array. The body is a 4-byte int return
 * code followed by two fixed arrays of 32 strings, labels first and versions after, with every
 * string slot 32 bytes wide. The index-based accessors compute a slot position from the base
 * offset and pass the slot width to the string converters. getListSize tells callers how many
 * slots each array has.
 */
package com.renbeRio.common.exph;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

import org.apache.log4j.Logger;

public class ExphCtrlVerxVersionRspBody_t {

	static Logger logger = Logger.getLogger("exph");
	public static final int EXPH_CTRL_VERX_VERSION_ID = 0x5;
	private static final int EXPH_CTRL_MAX_LIST_SIZE =32;
	private static final int EXPH_CTRL_MAX_LABEL_SIZE =32;
	private static final int EXPH_CTRL_MAX_STRING_SIZE =32;
	public static final int msgId = EXPH_CTRL_VERX_VERSION_ID;
	private static final String msgIdStr = "EXPH_CTRL_VERX_VERSION_ID";
	protected int offset = 0;
	private int RETCODE_SIZE = Integer.SIZE/Byte.SIZE;
	private int RETCODE_OFFSET;
	private int LABELS_OFFSET;
	private int LABELS_SIZE;
	private int VERSIONS_OFFSET;
	private int VERSIONS_SIZE;

	public ExphCtrlVerxVersionRspBody_t() {
		this(0);
	}

	public ExphCtrlVerxVersionRspBody_t(final int offset )	{
		this.offset = offset;
		RETCODE_OFFSET = offset;
		// Reassigns the same 4 that the field initializer already set.
		RETCODE_SIZE = Integer.SIZE/Byte.SIZE;

		LABELS_OFFSET = RETCODE_OFFSET +RETCODE_SIZE;
		LABELS_SIZE = EXPH_CTRL_MAX_LABEL_SIZE ;
		// The versions array starts after all 32 label slots. With base 0 that is 4 + 32*32 =
		// 1028, so version index 0 covers bytes 1028-1059.
		VERSIONS_OFFSET = LABELS_OFFSET + LABELS_SIZE * EXPH_CTRL_MAX_LIST_SIZE;
		VERSIONS_SIZE = EXPH_CTRL_MAX_STRING_SIZE;
	}

	public int getRetCode(byte [] in) {
		return ConvertFromByte.toInt(in, RETCODE_OFFSET);
	}

	public void setRetCode(byte [] in, final int value) {
		ConvertToByte.fromInt(in, RETCODE_OFFSET, value);
	}

	/**
	 * Slot i starts at LABELS_OFFSET + i*32, so index 2 with base 0 starts at 4 + 64 = 68. Callers
	 * must keep index between 0 and getListSize()-1, because nothing here checks it; index 32
	 * would address the first version slot.
	 */
	public String getLabels(byte [] in, final int index) {
		return ConvertFromByte.toString(in, LABELS_OFFSET + index*LABELS_SIZE, LABELS_SIZE);
	}

	public void setLabels(byte [] in, final int index, final String value) {
		ConvertToByte.fromString(in, LABELS_OFFSET + index*LABELS_SIZE, LABELS_SIZE, value);
	}

	public String getVersions(byte [] in, final int index) {
		return ConvertFromByte.toString(in, VERSIONS_OFFSET + index*VERSIONS_SIZE, VERSIONS_SIZE);
	}

	public void setVersions(byte [] in, final int index, final String value) {
		ConvertToByte.fromString(in, VERSIONS_OFFSET + index*VERSIONS_SIZE, VERSIONS_SIZE, value);
	}

	public int getListSize() {
		return EXPH_CTRL_MAX_LIST_SIZE;
	}

	public int getMsgId() {
		return EXPH_CTRL_VERX_VERSION_ID;
	}

	public String getMsgIdStr() {
		return msgIdStr;
	}

	/**
	 * 4 + 32*(32+32) = 2052 bytes, which matches the end of the last version slot at base + 2052.
	 */
	public int getSize() {
		return RETCODE_SIZE+ EXPH_CTRL_MAX_LIST_SIZE *(LABELS_SIZE+VERSIONS_SIZE);
	}
}
