/*
 * Describes a fixed 24-byte time record inside a byte array that the caller supplies. The record
 * holds six consecutive 4-byte int fields: year, day of year, hours, minutes, seconds and present
 * leap seconds. The constructor computes each field's absolute offset once from a base offset.
 * Each getter and setter then passes the array and that offset to ConvertFromByte or
 * ConvertToByte. The object holds no buffer of its own, so one instance can serve any number of
 * arrays that share this layout.
 */
package com.renbeRio.common.eexpx;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

import org.apache.log4j.Logger;

// ========================================================================
// description:  EEXPX_CORE_ALFN_TIME_T
// ========================================================================

public class EexpxCoreAlfnTime_t {
	//logger for log4j
	static Logger logger = Logger.getLogger("eexpx");

	/**
	 * Base position of the record within the caller's array; the constructor derives every field
	 * offset below from it.
	 */
	protected int offset = 0;


    private int YEAR_OFFSET;
    private int YEAR_SIZE;
    private int DAYOFYEAR_OFFSET;
    private int DAYOFYEAR_SIZE;
    private int HOURS_OFFSET;
    private int HOURS_SIZE;
    private int MINUTES_OFFSET;
    private int MINUTES_SIZE;
    private int SECONDS_OFFSET;
    private int SECONDS_SIZE;
    private int PRESENTLEAPSECS_OFFSET;
    private int PRESENTLEAPSECS_SIZE;

	public EexpxCoreAlfnTime_t() {
		this(0);
	}

	/**
	 * Chains each field directly after the previous one, so with offset 10 the fields start at 10,
	 * 14, 18, 22, 26 and 30 and the record ends before byte 34.
	 */
	public EexpxCoreAlfnTime_t(int offset) {
		this.offset = offset;
	    YEAR_OFFSET = offset;
	    YEAR_SIZE = 4;
	    DAYOFYEAR_OFFSET = YEAR_OFFSET + YEAR_SIZE;
	    DAYOFYEAR_SIZE = 4;
	    HOURS_OFFSET = DAYOFYEAR_OFFSET + DAYOFYEAR_SIZE;
	    HOURS_SIZE = 4;
	    MINUTES_OFFSET = HOURS_OFFSET + HOURS_SIZE;
	    MINUTES_SIZE = 4;
	    SECONDS_OFFSET = MINUTES_OFFSET + MINUTES_SIZE;
	    SECONDS_SIZE = 4;
	    PRESENTLEAPSECS_OFFSET = SECONDS_OFFSET + SECONDS_SIZE;
	    PRESENTLEAPSECS_SIZE = 4;
	}

	/**
	 * Sums the six 4-byte sizes to 24. The base offset is not included, so a caller finds the
	 * record's end by adding the offset itself.
	 */
	public int getSize() {
		return (YEAR_SIZE + 
		DAYOFYEAR_SIZE + 
		HOURS_SIZE + 
		MINUTES_SIZE + 
		SECONDS_SIZE + 
		PRESENTLEAPSECS_SIZE);
	}

	public int getYear(byte[] in) {
		return ConvertFromByte.toInt(in, YEAR_OFFSET);
	}

	public void setYear(byte[] in, int value) {
		ConvertToByte.fromInt(in, YEAR_OFFSET, value);
	}

	public int getDayOfYear(byte[] in) {
		return ConvertFromByte.toInt(in, DAYOFYEAR_OFFSET);
	}

	public void setDayOfYear(byte[] in, int value) {
		ConvertToByte.fromInt(in, DAYOFYEAR_OFFSET, value);
	}

	public int getHours(byte[] in) {
		return ConvertFromByte.toInt(in, HOURS_OFFSET);
	}

	public void setHours(byte[] in, int value) {
		ConvertToByte.fromInt(in, HOURS_OFFSET, value);
	}

	public int getMinutes(byte[] in) {
		return ConvertFromByte.toInt(in, MINUTES_OFFSET);
	}

	public void setMinutes(byte[] in, int value) {
		ConvertToByte.fromInt(in, MINUTES_OFFSET, value);
	}

	public int getSeconds(byte[] in) {
		return ConvertFromByte.toInt(in, SECONDS_OFFSET);
	}

	public void setSeconds(byte[] in, int value) {
		ConvertToByte.fromInt(in, SECONDS_OFFSET, value);
	}

	public int getPresentLeapSecs(byte[] in) {
		return ConvertFromByte.toInt(in, PRESENTLEAPSECS_OFFSET);
	}

	public void setPresentLeapSecs(byte[] in, int value) {
		ConvertToByte.fromInt(in, PRESENTLEAPSECS_OFFSET, value);
	}
}
