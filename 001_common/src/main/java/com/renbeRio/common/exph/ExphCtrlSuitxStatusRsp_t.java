/*
 * Describes a fixed 20-byte binary layout and reads or writes each field directly in a
 * caller-supplied byte array, holding no message data of its own. The constructor chains every
 * offset from the base offset, so each field starts where the previous one ends. The order is a
 * 4-byte int return code, then twelve 1-byte boolean flags, then a 4-byte int timeout. Offsets are
 * fixed once the object is built, so one instance can serve any number of buffers that use the
 * same base offset.
 */
package com.renbeRio.common.exph;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

import org.apache.log4j.Logger;

public class ExphCtrlSuitxStatusRsp_t {

	/**
	 * Shared "exph" logger; within this class only setSystemOperational writes to it.
	 */
	static Logger logger = Logger.getLogger("exph");
	public static final int EXPH_CTRL_SUITX_STATUS_RSP_ID = 0x0;
	public static final int msgId = EXPH_CTRL_SUITX_STATUS_RSP_ID;
	private static final String msgIdStr = "EXPH_CTRL_SUITX_STATUS_RSP_ID";
	/**
	 * Base position of the layout within the buffer. Every field offset below is derived from it,
	 * and getSize does not include it.
	 */
	protected int offset = 0;
	/**
	 * Each field has a SIZE and OFFSET pair set in the constructor. Adding a field means inserting
	 * it into the offset chain and adding its size to getSize, otherwise later offsets and the
	 * total will not match.
	 */
	private int RETCODE_SIZE;
	private int RETCODE_OFFSET;
	private int ISPRESENT_SIZE;
	private int ISPRESENT_OFFSET;
	private int SYSTEMOPERATIONAL_SIZE;
	private int SYSTEMOPERATIONAL_OFFSET;
	private int SYSTEMALARM_SIZE;
	private int SYSTEMALARM_OFFSET;
	private int AUDIOABYPASSON_SIZE;
	private int AUDIOABYPASSON_OFFSET;
	private int AUDIOBBYPASSON_SIZE;
	private int AUDIOBBYPASSON_OFFSET;
	private int AUDIOAAUTOSTARTUP_SIZE;
	private int AUDIOAAUTOSTARTUP_OFFSET;
	private int AUDIOBAUTOSTARTUP_SIZE;
	private int AUDIOBAUTOSTARTUP_OFFSET;
	private int AUDIOAAUTOSHUTDOWN_SIZE;
	private int AUDIOAAUTOSHUTDOWN_OFFSET;
	private int AUDIOBAUTOSHUTDOWN_SIZE;
	private int AUDIOBAUTOSHUTDOWN_OFFSET;
	private int SYSTEMOPERATIONALMESSAGEHASBEENRECEIVED_SIZE;
	private int SYSTEMOPERATIONALMESSAGEHASBEENRECEIVED_OFFSET;
	private int SIFOUTPUTSWRITETESTON_SIZE;
	private int SIFOUTPUTSWRITETESTON_OFFSET;
	private int SIFWATCHDOGON_SIZE;
	private int SIFWATCHDOGON_OFFSET;
	private int SIFWATCHDOGTIMEOUTSECONDS_SIZE;
	private int SIFWATCHDOGTIMEOUTSECONDS_OFFSET;

	/**
	 * Places the layout at the start of the buffer.
	 */
	public ExphCtrlSuitxStatusRsp_t() {
		this (0);
	}
	
	public ExphCtrlSuitxStatusRsp_t(final int offset) {

		this.offset = offset;
		// Integer.SIZE/Byte.SIZE is 32/8 = 4 bytes. With offset 0 the return code covers bytes
		// 0-3, the flags 4-15 and the timeout 16-19. With offset 10 everything shifts by 10, to
		// 10-13, 14-25 and 26-29.
		RETCODE_OFFSET = offset;
		RETCODE_SIZE = Integer.SIZE/Byte.SIZE;
		ISPRESENT_OFFSET = RETCODE_OFFSET + RETCODE_SIZE;
		ISPRESENT_SIZE = 1;
		SYSTEMOPERATIONAL_OFFSET = ISPRESENT_OFFSET + ISPRESENT_SIZE;
		SYSTEMOPERATIONAL_SIZE = 1;
		SYSTEMALARM_OFFSET = SYSTEMOPERATIONAL_OFFSET + SYSTEMOPERATIONAL_SIZE;
		SYSTEMALARM_SIZE = 1;
		AUDIOABYPASSON_OFFSET = SYSTEMALARM_OFFSET + SYSTEMALARM_SIZE;
		AUDIOABYPASSON_SIZE = 1;
		AUDIOBBYPASSON_OFFSET = AUDIOABYPASSON_OFFSET + AUDIOABYPASSON_SIZE;
		AUDIOBBYPASSON_SIZE = 1;
		AUDIOAAUTOSTARTUP_OFFSET = AUDIOBBYPASSON_OFFSET + AUDIOBBYPASSON_SIZE;
		AUDIOAAUTOSTARTUP_SIZE = 1;
		AUDIOBAUTOSTARTUP_OFFSET = AUDIOAAUTOSTARTUP_OFFSET + AUDIOAAUTOSTARTUP_SIZE;
		AUDIOBAUTOSTARTUP_SIZE = 1;
		AUDIOAAUTOSHUTDOWN_OFFSET = AUDIOBAUTOSTARTUP_OFFSET + AUDIOBAUTOSTARTUP_SIZE;
		AUDIOAAUTOSHUTDOWN_SIZE = 1;
		AUDIOBAUTOSHUTDOWN_OFFSET = AUDIOAAUTOSHUTDOWN_OFFSET + AUDIOAAUTOSHUTDOWN_SIZE;
		AUDIOBAUTOSHUTDOWN_SIZE = 1;
		SYSTEMOPERATIONALMESSAGEHASBEENRECEIVED_OFFSET = AUDIOBAUTOSHUTDOWN_OFFSET + AUDIOBAUTOSHUTDOWN_SIZE;
		SYSTEMOPERATIONALMESSAGEHASBEENRECEIVED_SIZE = 1;
		SIFOUTPUTSWRITETESTON_OFFSET = SYSTEMOPERATIONALMESSAGEHASBEENRECEIVED_OFFSET + SYSTEMOPERATIONALMESSAGEHASBEENRECEIVED_SIZE;
		SIFOUTPUTSWRITETESTON_SIZE = 1;
		SIFWATCHDOGON_OFFSET = SIFOUTPUTSWRITETESTON_OFFSET + SIFOUTPUTSWRITETESTON_SIZE;
		SIFWATCHDOGON_SIZE = 1;
		// The timeout follows the last flag, at offset + 4 + 12 = offset + 16, and is the only
		// field after the flags that is wider than one byte.
		SIFWATCHDOGTIMEOUTSECONDS_OFFSET = SIFWATCHDOGON_OFFSET + SIFWATCHDOGON_SIZE;
		SIFWATCHDOGTIMEOUTSECONDS_SIZE = Integer.SIZE/Byte.SIZE;
	}
	
	/**
	 * Sums the field sizes, 4 + 12*1 + 4 = 20, which is the body length only. A buffer must hold
	 * at least offset + 20 bytes for every accessor to stay in range.
	 */
	public int getSize() {
		return (RETCODE_SIZE + ISPRESENT_SIZE + SYSTEMOPERATIONAL_SIZE
				+ SYSTEMALARM_SIZE + AUDIOABYPASSON_SIZE
				+ AUDIOBBYPASSON_SIZE + AUDIOAAUTOSTARTUP_SIZE
				+ AUDIOBAUTOSTARTUP_SIZE + AUDIOAAUTOSHUTDOWN_SIZE
				+ AUDIOBAUTOSHUTDOWN_SIZE
				+ SYSTEMOPERATIONALMESSAGEHASBEENRECEIVED_SIZE
				+ SIFOUTPUTSWRITETESTON_SIZE
				+ SIFWATCHDOGON_SIZE
				+ SIFWATCHDOGTIMEOUTSECONDS_SIZE);
	}
	
	/**
	 * Decodes the 4 bytes at RETCODE_OFFSET through ConvertFromByte.toInt. Each getter and setter
	 * pair in this class uses the same offset field, so both methods for one field always touch
	 * the same bytes.
	 */
	public int getRetCode(byte [] in) {
		return ConvertFromByte.toInt(in, RETCODE_OFFSET);
	}

	public void setRetCode(byte [] in, int value) {
		ConvertToByte.fromInt(in, RETCODE_OFFSET, value);
	}

	/**
	 * Boolean flags take one byte each and are decoded with ConvertFromByte.toBool at their own
	 * offset.
	 */
	public boolean getIsPresent(byte [] in) {
		return ConvertFromByte.toBool(in, ISPRESENT_OFFSET);
	}

	public void setIsPresent(byte [] in, boolean value) {
		ConvertToByte.fromBool(in, ISPRESENT_OFFSET, value);
	}

	public boolean getSystemOperational(byte [] in) {
		return ConvertFromByte.toBool(in, SYSTEMOPERATIONAL_OFFSET);
	}

	/**
	 * Unlike the other setters, this one wraps the write so that the value and offset are logged
	 * at info level before the same exception is rethrown, so callers still see the failure.
	 */
	public void setSystemOperational(byte [] in, boolean value) {
		try {
			ConvertToByte.fromBool(in, SYSTEMOPERATIONAL_OFFSET, value);
		} catch (Exception e) {
			logger.info("Error at value "+value+ " offset "+ SYSTEMOPERATIONAL_OFFSET);
			throw e;
		}
	}

	public boolean getSystemAlarm(byte [] in) {
		return ConvertFromByte.toBool(in, SYSTEMALARM_OFFSET);
	}

	public void setSystemAlarm(byte [] in, boolean value) {
		ConvertToByte.fromBool(in, SYSTEMALARM_OFFSET, value);
	}

	public boolean getAudioABypassOn(byte [] in) {
		return ConvertFromByte.toBool(in, AUDIOABYPASSON_OFFSET);
	}

	public void setAudioABypassOn(byte [] in, boolean value) {
		ConvertToByte.fromBool(in, AUDIOABYPASSON_OFFSET, value);
	}

	public boolean getAudioBBypassOn(byte [] in) {
		return ConvertFromByte.toBool(in, AUDIOBBYPASSON_OFFSET);
	}

	public void setAudioBBypassOn(byte [] in, boolean value) {
		ConvertToByte.fromBool(in, AUDIOBBYPASSON_OFFSET, value);
	}

	public boolean getAudioAAutoStartup(byte [] in) {
		return ConvertFromByte.toBool(in, AUDIOAAUTOSTARTUP_OFFSET);
	}

	public void setAudioAAutoStartup(byte [] in, boolean value) {
		ConvertToByte.fromBool(in, AUDIOAAUTOSTARTUP_OFFSET, value);
	}

	public boolean getAudioBAutoStartup(byte [] in) {
		return ConvertFromByte.toBool(in, AUDIOBAUTOSTARTUP_OFFSET);
	}

	public void setAudioBAutoStartup(byte [] in, boolean value) {
		ConvertToByte.fromBool(in, AUDIOBAUTOSTARTUP_OFFSET, value);
	}

	public boolean getAudioAAutoShutdown(byte [] in) {
		return ConvertFromByte.toBool(in, AUDIOAAUTOSHUTDOWN_OFFSET);
	}

	public void setAudioAAutoShutdown(byte [] in, boolean value) {
		ConvertToByte.fromBool(in, AUDIOAAUTOSHUTDOWN_OFFSET, value);
	}

	public boolean getAudioBAutoShutdown(byte [] in) {
		return ConvertFromByte.toBool(in, AUDIOBAUTOSHUTDOWN_OFFSET);
	}

	public void setAudioBAutoShutdown(byte [] in, boolean value) {
		ConvertToByte.fromBool(in, AUDIOBAUTOSHUTDOWN_OFFSET, value);
	}

	public boolean getSystemOperationalMessageHasBeenReceived(byte [] in) {
		return ConvertFromByte.toBool(in, SYSTEMOPERATIONALMESSAGEHASBEENRECEIVED_OFFSET);
	}

	public void setSystemOperationalMessageHasBeenReceived(byte [] in, boolean value) {
		ConvertToByte.fromBool(in, SYSTEMOPERATIONALMESSAGEHASBEENRECEIVED_OFFSET, value);
	}
	
	public boolean getSifOutputsWriteTestOn(byte [] in) {
		return ConvertFromByte.toBool(in, SIFOUTPUTSWRITETESTON_OFFSET);
	}

	public void setSifOutputsWriteTestOn(byte [] in, boolean value) {
		ConvertToByte.fromBool(in, SIFOUTPUTSWRITETESTON_OFFSET, value);
	}

	public boolean getSifWatchDogOn(byte [] in) {
		return ConvertFromByte.toBool(in, SIFWATCHDOGON_OFFSET);
	}

	public void setSifWatchDogOn(byte [] in, boolean value) {
		ConvertToByte.fromBool(in, SIFWATCHDOGON_OFFSET, value);
	}
	
	/**
	 * Reads the 4-byte int at offset + 16, after all twelve flags.
	 */
	public int getSifWatchDogTimeoutSeconds(byte [] in) {
		return ConvertFromByte.toInt(in, SIFWATCHDOGTIMEOUTSECONDS_OFFSET);
	}

	public void setSifWatchDogTimeoutSeconds(byte [] in, int value) {
		ConvertToByte.fromInt(in, SIFWATCHDOGTIMEOUTSECONDS_OFFSET, value);
	}

	/**
	 * Returns the class constant, so the result does not depend on the offset the instance was
	 * built with; the same holds for getMsgIdStr.
	 */
	public int getMsgId() {
		return EXPH_CTRL_SUITX_STATUS_RSP_ID;
	}

	public String getMsgIdStr() {
		return msgIdStr;
	}
}
