/*
 * Maps a 4-byte command body onto a caller-supplied byte array. The body holds four one-byte
 * boolean flags, in the order restart, reset, shutdown and console, starting at the base offset.
 * Sizes are static constants and the offsets are computed once in the constructor. Each accessor
 * reads or writes one byte of the buffer passed to it, so one instance can be reused across
 * buffers that share the same base.
 */
package com.renbeRio.common.exph;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

import org.apache.log4j.Logger;

public class ExphCtrlSysmsgShutdownBodyCmd_t {

	static Logger logger = Logger.getLogger("exph");
	public static final int EXPH_CTRL_SYSMSG_SHUTDOWN_ID = 0x7;
	public static final int msgId = EXPH_CTRL_SYSMSG_SHUTDOWN_ID;
	private static final String msgIdStr = "EXPH_CTRL_SYSMSG_SHUTDOWN_ID";
	protected int offset = 0;
	private static final int RESTART_SIZE = 1;
	private int RESTART_OFFSET;
	private static final int RESET_SIZE = 1;
	private int RESET_OFFSET;
	private static final int SHUTDOWN_SIZE = 1;
	private int SHUTDOWN_OFFSET;
	private static final int CONSOLE_SIZE = 1;
	private int CONSOLE_OFFSET;

	public ExphCtrlSysmsgShutdownBodyCmd_t() {
		this(0);
	}

	public ExphCtrlSysmsgShutdownBodyCmd_t(final int offset) {

		this.offset = offset;
		// Each offset adds the previous field's size, so with base 0 the flags sit at bytes 0, 1,
		// 2 and 3. Reordering these lines reorders the byte layout.
		RESTART_OFFSET = offset + 0;
		RESET_OFFSET = RESTART_OFFSET +RESTART_SIZE;
		SHUTDOWN_OFFSET = RESET_OFFSET + RESET_SIZE;
		CONSOLE_OFFSET = SHUTDOWN_OFFSET + SHUTDOWN_SIZE;
	}

	public boolean getRestart(byte [] in) {
		return ConvertFromByte.toBool(in, RESTART_OFFSET);
	}

	public void setRestart(byte [] in, final boolean value) {
		ConvertToByte.fromBool(in, RESTART_OFFSET, value);
	}

	public boolean getReset(byte [] in) {
		return ConvertFromByte.toBool(in, RESET_OFFSET);
	}

	public void setReset(byte [] in, final boolean value) {
		ConvertToByte.fromBool(in, RESET_OFFSET, value);
	}

	public boolean getShutdown(byte [] in) {
		return ConvertFromByte.toBool(in, SHUTDOWN_OFFSET);
	}

	public void setShutdown(byte [] in, final boolean value) {
		ConvertToByte.fromBool(in, SHUTDOWN_OFFSET, value);
	}
	public boolean getConsole(byte [] in) {
		return ConvertFromByte.toBool(in, CONSOLE_OFFSET);
	}
	public void setConsole(byte [] in, final boolean value) {
		ConvertToByte.fromBool(in, CONSOLE_OFFSET, value);
	}
	public int getMsgId() {
		return EXPH_CTRL_SYSMSG_SHUTDOWN_ID;
	}

	public String getMsgIdStr() {
		return msgIdStr;
	}

	/**
	 * The total is 1+1+1+1 = 4 bytes and does not include the base offset.
	 */
	public int getSize() {
		return RESTART_SIZE+RESET_SIZE+SHUTDOWN_SIZE+CONSOLE_SIZE;
	}
}
