/*
 * Defines the byte layout of a fixed status-response record made of 22 consecutive 4-byte fields,
 * and reads and writes those fields in a byte array supplied by the caller. The constructor works
 * out every field's offset once, starting from a base offset, by chaining each field's start to
 * the end of the field before it. Each getter and setter passes its precomputed offset to
 * ConvertFromByte or ConvertToByte, and the object keeps none of the field values itself. Six of
 * the fields are handled as floats and the rest as ints. getSize gives the record length so
 * callers can size or slice the buffer.
 */
package com.renbeRio.common.exph;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

import org.apache.log4j.Logger;

public class ExphCtrlMpsStatusRsp_t
{
	static Logger logger = Logger.getLogger("exph");

	public final static int EXPH_CTRL_MPS_STATUS_ID = 0x10;
	/**
	 * Constant message id for this record type, returned by getMsgId and identical for every
	 * instance.
	 */
	public final static int msgId = EXPH_CTRL_MPS_STATUS_ID;
	private static final String msgIdStr = "EXPH_CTRL_MPS_STATUS_ID"; 

	/**
	 * Base position of the record inside the caller's buffer, set once by the constructor; it
	 * becomes RETCODE_OFFSET and so anchors every later offset.
	 */
	protected int offset = 0;

	/**
	 * Each field takes one 4-byte slot. The _SIZE constants feed both the offset chain in the
	 * constructor and the sum in getSize, so changing one size moves every later field and changes
	 * the total length.
	 */
	private final int RETCODE_SIZE = 4;
	/**
	 * Offsets are instance fields rather than constants because they depend on the base offset
	 * given to the constructor.
	 */
	private int RETCODE_OFFSET;

	private final int BLENDCTRL_SIZE = 4;
	private int BLENDCTRL_OFFSET;

	private final int VOLUMEADJUST_SIZE = 4;
	private int VOLUMEADJUST_OFFSET;

	private final int DIVERSITYDELAYVALUE_SIZE = 4;
	private int DIVERSITYDELAYVALUE_OFFSET;

	private final int DIVERSITYDELAYINCREMENT_SIZE = 4;
	private int DIVERSITYDELAYINCREMENT_OFFSET;

	private final int DIVERSITYDELAYRATE_SIZE = 4;
	private int DIVERSITYDELAYRATE_OFFSET;

	private final int DIVERSITYDELAYVALUEINSECONDS_SIZE = 4; // float IEEE single precision
	private int DIVERSITYDELAYVALUEINSECONDS_OFFSET;

	/**
	 * Like the field before it, this slot is read and written as a float by its accessors, even
	 * though no float note appears here.
	 */
	private final int DIVERSITYDELAYCURRENTINSECONDS_SIZE = 4;
	private int DIVERSITYDELAYCURRENTINSECONDS_OFFSET;

	private final int MONITOREDSTREAM_SIZE = 4;
	private int MONITOREDSTREAM_OFFSET;

	private final int PERCENTAGEDIVERSITY_SIZE = 4;
	private int PERCENTAGEDIVERSITY_OFFSET;

	private final int PERCENTAGEOFAUDIOCARD0IN_SIZE = 4;
	private int PERCENTAGEOFAUDIOCARD0IN_OFFSET;

	private final int PERCENTAGEOFAUDIOCARD0OUT_SIZE = 4;
	private int PERCENTAGEOFAUDIOCARD0OUT_OFFSET;

	private final int PERCENTAGEOFAUDIOCARD1IN_SIZE = 4;
	private int PERCENTAGEOFAUDIOCARD1IN_OFFSET;

	private final int PERCENTAGEOFAUDIOCARD1OUT_SIZE = 4;
	private int PERCENTAGEOFAUDIOCARD1OUT_OFFSET;

	private final int AUDIOLEVELENABLE_SIZE = 4;
	private int AUDIOLEVELENABLE_OFFSET;

	private final int AUDIOLEVELTIMECONSTANTAVERAGESECONDS_SIZE = 4; // float IEEE single precision
	private int AUDIOLEVELTIMECONSTANTAVERAGESECONDS_OFFSET;

	private final int AUDIOLEVELTIMECONSTANTPEAKSECONDS_SIZE = 4; // float
	private int AUDIOLEVELTIMECONSTANTPEAKSECONDS_OFFSET;

	private final int AUDIOLEVELTIMECONSTANTPEAKHOLDSECONDS_SIZE = 4; // float
	private int AUDIOLEVELTIMECONSTANTPEAKHOLDSECONDS_OFFSET;

	private final int AUDIOLEVELDBFSDISPLAYRANGE_SIZE = 4; // float
	private int AUDIOLEVELDBFSDISPLAYRANGE_OFFSET;

	private final int AESANALOGINPUTFAULT_SIZE = 4;
	private int AESANALOGINPUTFAULT_OFFSET;

	private final int AESDIGITALINPUTFAULT_SIZE = 4;
	private int AESDIGITALINPUTFAULT_OFFSET;

	/**
	 * Last field of the record; its offset plus its size marks the end of the record.
	 */
	private final int ISDIGITALPHASEINVERTED_SIZE = 4;
	private int ISDIGITALPHASEINVERTED_OFFSET;

	/**
	 * Places the record at the very start of the buffer.
	 */
	public ExphCtrlMpsStatusRsp_t()
	{
		this(0);
	}

	/**
	 * Builds the offset chain, where each offset equals the previous offset plus the previous
	 * size, with no padding between fields. For example, with offset 8, RETCODE sits at 8,
	 * BLENDCTRL at 12 and VOLUMEADJUST at 16, and ISDIGITALPHASEINVERTED lands at 8 + 21*4 = 92,
	 * so the record ends at byte 95.
	 */
	public ExphCtrlMpsStatusRsp_t(int offset)
	{
		this.offset = offset;

		// The return code is the first field and starts exactly at the base offset.
		RETCODE_OFFSET = offset;
		BLENDCTRL_OFFSET = RETCODE_OFFSET + RETCODE_SIZE;
		VOLUMEADJUST_OFFSET = BLENDCTRL_OFFSET + BLENDCTRL_SIZE;
		DIVERSITYDELAYVALUE_OFFSET = VOLUMEADJUST_OFFSET + VOLUMEADJUST_SIZE;
		DIVERSITYDELAYINCREMENT_OFFSET = DIVERSITYDELAYVALUE_OFFSET + DIVERSITYDELAYVALUE_SIZE;
		DIVERSITYDELAYRATE_OFFSET = DIVERSITYDELAYINCREMENT_OFFSET + DIVERSITYDELAYINCREMENT_SIZE;
		DIVERSITYDELAYVALUEINSECONDS_OFFSET = DIVERSITYDELAYRATE_OFFSET + DIVERSITYDELAYRATE_SIZE;
		DIVERSITYDELAYCURRENTINSECONDS_OFFSET = DIVERSITYDELAYVALUEINSECONDS_OFFSET
				+ DIVERSITYDELAYVALUEINSECONDS_SIZE;
		// Offsets must be assigned in this top-to-bottom order, because each line reads the offset
		// assigned on the line before it.
		MONITOREDSTREAM_OFFSET = DIVERSITYDELAYCURRENTINSECONDS_OFFSET + DIVERSITYDELAYCURRENTINSECONDS_SIZE;
		PERCENTAGEDIVERSITY_OFFSET = MONITOREDSTREAM_OFFSET + MONITOREDSTREAM_SIZE;
		PERCENTAGEOFAUDIOCARD0IN_OFFSET = PERCENTAGEDIVERSITY_OFFSET + PERCENTAGEDIVERSITY_SIZE;
		PERCENTAGEOFAUDIOCARD0OUT_OFFSET = PERCENTAGEOFAUDIOCARD0IN_OFFSET + PERCENTAGEOFAUDIOCARD0IN_SIZE;
		PERCENTAGEOFAUDIOCARD1IN_OFFSET = PERCENTAGEOFAUDIOCARD0OUT_OFFSET + PERCENTAGEOFAUDIOCARD0OUT_SIZE;
		PERCENTAGEOFAUDIOCARD1OUT_OFFSET = PERCENTAGEOFAUDIOCARD1IN_OFFSET + PERCENTAGEOFAUDIOCARD1IN_SIZE;
		AUDIOLEVELENABLE_OFFSET = PERCENTAGEOFAUDIOCARD1OUT_OFFSET + PERCENTAGEOFAUDIOCARD1OUT_SIZE;
		AUDIOLEVELTIMECONSTANTAVERAGESECONDS_OFFSET = AUDIOLEVELENABLE_OFFSET + AUDIOLEVELENABLE_SIZE;
		AUDIOLEVELTIMECONSTANTPEAKSECONDS_OFFSET = AUDIOLEVELTIMECONSTANTAVERAGESECONDS_OFFSET
				+ AUDIOLEVELTIMECONSTANTAVERAGESECONDS_SIZE;
		AUDIOLEVELTIMECONSTANTPEAKHOLDSECONDS_OFFSET = AUDIOLEVELTIMECONSTANTPEAKSECONDS_OFFSET
				+ AUDIOLEVELTIMECONSTANTPEAKSECONDS_SIZE;
		AUDIOLEVELDBFSDISPLAYRANGE_OFFSET = AUDIOLEVELTIMECONSTANTPEAKHOLDSECONDS_OFFSET
				+ AUDIOLEVELTIMECONSTANTPEAKHOLDSECONDS_SIZE;
		AESANALOGINPUTFAULT_OFFSET = AUDIOLEVELDBFSDISPLAYRANGE_OFFSET + AUDIOLEVELDBFSDISPLAYRANGE_SIZE;
		AESDIGITALINPUTFAULT_OFFSET = AESANALOGINPUTFAULT_OFFSET + AESANALOGINPUTFAULT_SIZE;
		// Last link of the chain, at base offset + 84, so the whole record spans base offset + 88
		// bytes.
		ISDIGITALPHASEINVERTED_OFFSET = AESDIGITALINPUTFAULT_OFFSET + AESDIGITALINPUTFAULT_SIZE;
	}

	/**
	 * Adds the 22 slot sizes to get 88 bytes. The base offset is not included, so a buffer read or
	 * written at offset N must hold at least N + getSize() bytes; this class does no length check
	 * of its own.
	 */
	public int getSize()
	{
		return RETCODE_SIZE + BLENDCTRL_SIZE + VOLUMEADJUST_SIZE + DIVERSITYDELAYVALUE_SIZE
				+ DIVERSITYDELAYINCREMENT_SIZE + DIVERSITYDELAYRATE_SIZE + DIVERSITYDELAYVALUEINSECONDS_SIZE
				+ DIVERSITYDELAYCURRENTINSECONDS_SIZE + MONITOREDSTREAM_SIZE + PERCENTAGEDIVERSITY_SIZE
				+ PERCENTAGEOFAUDIOCARD0IN_SIZE + PERCENTAGEOFAUDIOCARD0OUT_SIZE + PERCENTAGEOFAUDIOCARD1IN_SIZE
				+ PERCENTAGEOFAUDIOCARD1OUT_SIZE + AUDIOLEVELENABLE_SIZE + AUDIOLEVELTIMECONSTANTAVERAGESECONDS_SIZE
				+ AUDIOLEVELTIMECONSTANTPEAKSECONDS_SIZE + AUDIOLEVELTIMECONSTANTPEAKHOLDSECONDS_SIZE
				+ AUDIOLEVELDBFSDISPLAYRANGE_SIZE + AESANALOGINPUTFAULT_SIZE + AESDIGITALINPUTFAULT_SIZE
				+ ISDIGITALPHASEINVERTED_SIZE;
	}


    /**
     * All accessors take the buffer as a parameter and use only the fixed offsets, so one instance
     * can serve any number of buffers that share the same base offset. A getter returns whatever
     * bytes are currently in that slot.
     */
    public int getRetCode( byte[] in ) { return ConvertFromByte.toInt( in, RETCODE_OFFSET ); }
    public void setRetCode( byte[] in, int value ) { ConvertToByte.fromInt( in, RETCODE_OFFSET, value ); }
    public int getBlendCtrl( byte[] in ) { return ConvertFromByte.toInt( in, BLENDCTRL_OFFSET ); }
    public void setBlendCtrl( byte[] in, int value ) { ConvertToByte.fromInt( in, BLENDCTRL_OFFSET, value ); }
    public int getVolumeAdjust( byte[] in ) { return ConvertFromByte.toInt( in, VOLUMEADJUST_OFFSET ); }
    public void setVolumeAdjust( byte[] in, int value ) { ConvertToByte.fromInt( in, VOLUMEADJUST_OFFSET, value ); }
    public int getDiversityDelayValue( byte[] in ) { return ConvertFromByte.toInt( in, DIVERSITYDELAYVALUE_OFFSET ); }
    public void setDiversityDelayValue( byte[] in, int value ) { ConvertToByte.fromInt( in, DIVERSITYDELAYVALUE_OFFSET, value ); }
    public int getDiversityDelayIncrement( byte[] in ) { return ConvertFromByte.toInt( in, DIVERSITYDELAYINCREMENT_OFFSET ); }
    public void setDiversityDelayIncrement( byte[] in, int value ) { ConvertToByte.fromInt( in, DIVERSITYDELAYINCREMENT_OFFSET, value ); }
    public int getDiversityDelayRate( byte[] in ) { return ConvertFromByte.toInt( in, DIVERSITYDELAYRATE_OFFSET ); }
    public void setDiversityDelayRate( byte[] in, int value ) { ConvertToByte.fromInt( in, DIVERSITYDELAYRATE_OFFSET, value ); }
    /**
     * This accessor pair and five others use toFloat/fromFloat while the remaining sixteen fields
     * use toInt/fromInt. A new field needs its own size, a link in the offset chain, a term in
     * getSize and the accessor pair that matches its type.
     */
    public float getDiversityDelayValueInSeconds( byte[] in ) { return ConvertFromByte.toFloat( in, DIVERSITYDELAYVALUEINSECONDS_OFFSET ); }
    public void setDiversityDelayValueInSeconds( byte[] in, float value ) { ConvertToByte.fromFloat( in, DIVERSITYDELAYVALUEINSECONDS_OFFSET, value ); }
    public float getDiversityDelayCurrentInSeconds( byte[] in ) { return ConvertFromByte.toFloat( in, DIVERSITYDELAYCURRENTINSECONDS_OFFSET ); }
    public void setDiversityDelayCurrentInSeconds( byte[] in, float value ) { ConvertToByte.fromFloat( in, DIVERSITYDELAYCURRENTINSECONDS_OFFSET, value ); }
    public int getMonitoredStream( byte[] in ) { return ConvertFromByte.toInt( in, MONITOREDSTREAM_OFFSET ); }
    public void setMonitoredStream( byte[] in, int value ) { ConvertToByte.fromInt( in, MONITOREDSTREAM_OFFSET, value ); }
    public int getPercentageDiversity( byte[] in ) { return ConvertFromByte.toInt( in, PERCENTAGEDIVERSITY_OFFSET ); }
    public void setPercentageDiversity( byte[] in, int value ) { ConvertToByte.fromInt( in, PERCENTAGEDIVERSITY_OFFSET, value ); }
    public int getPercentageOfAudioCard0In( byte[] in ) { return ConvertFromByte.toInt( in, PERCENTAGEOFAUDIOCARD0IN_OFFSET ); }
    public void setPercentageOfAudioCard0In( byte[] in, int value ) { ConvertToByte.fromInt( in, PERCENTAGEOFAUDIOCARD0IN_OFFSET, value ); }
    public int getPercentageOfAudioCard0Out( byte[] in ) { return ConvertFromByte.toInt( in, PERCENTAGEOFAUDIOCARD0OUT_OFFSET ); }
    public void setPercentageOfAudioCard0Out( byte[] in, int value ) { ConvertToByte.fromInt( in, PERCENTAGEOFAUDIOCARD0OUT_OFFSET, value ); }
    public int getPercentageOfAudioCard1In( byte[] in ) { return ConvertFromByte.toInt( in, PERCENTAGEOFAUDIOCARD1IN_OFFSET ); }
    public void setPercentageOfAudioCard1In( byte[] in, int value ) { ConvertToByte.fromInt( in, PERCENTAGEOFAUDIOCARD1IN_OFFSET, value ); }
    public int getPercentageOfAudioCard1Out( byte[] in ) { return ConvertFromByte.toInt( in, PERCENTAGEOFAUDIOCARD1OUT_OFFSET ); }
    public void setPercentageOfAudioCard1Out( byte[] in, int value ) { ConvertToByte.fromInt( in, PERCENTAGEOFAUDIOCARD1OUT_OFFSET, value ); }
    public int getAudioLevelEnable( byte[] in ) { return ConvertFromByte.toInt( in, AUDIOLEVELENABLE_OFFSET ); }
    public void setAudioLevelEnable( byte[] in, int value ) { ConvertToByte.fromInt( in, AUDIOLEVELENABLE_OFFSET, value ); }
    /**
     * The four audio-level accessor pairs from here on are float fields placed back to back,
     * covering base offset + 60 through + 75.
     */
    public float getAudioLevelTimeConstantAverageSeconds( byte[] in ) { return ConvertFromByte.toFloat( in, AUDIOLEVELTIMECONSTANTAVERAGESECONDS_OFFSET ); }
    public void setAudioLevelTimeConstantAverageSeconds( byte[] in, float value ) { ConvertToByte.fromFloat( in, AUDIOLEVELTIMECONSTANTAVERAGESECONDS_OFFSET, value ); }
    public float getAudioLevelTimeConstantPeakSeconds( byte[] in ) { return ConvertFromByte.toFloat( in, AUDIOLEVELTIMECONSTANTPEAKSECONDS_OFFSET ); }
    public void setAudioLevelTimeConstantPeakSeconds( byte[] in, float value ) { ConvertToByte.fromFloat( in, AUDIOLEVELTIMECONSTANTPEAKSECONDS_OFFSET, value ); }
    public float getAudioLevelTimeConstantPeakHoldSeconds( byte[] in ) { return ConvertFromByte.toFloat( in, AUDIOLEVELTIMECONSTANTPEAKHOLDSECONDS_OFFSET ); }
    public void setAudioLevelTimeConstantPeakHoldSeconds( byte[] in, float value ) { ConvertToByte.fromFloat( in, AUDIOLEVELTIMECONSTANTPEAKHOLDSECONDS_OFFSET, value ); }
    public float getAudioLevelDbfsDisplayRange( byte[] in ) { return ConvertFromByte.toFloat( in, AUDIOLEVELDBFSDISPLAYRANGE_OFFSET ); }
    public void setAudioLevelDbfsDisplayRange( byte[] in, float value ) { ConvertToByte.fromFloat( in, AUDIOLEVELDBFSDISPLAYRANGE_OFFSET, value ); }
    public int getAesAnalogInputFault( byte[] in ) { return ConvertFromByte.toInt( in, AESANALOGINPUTFAULT_OFFSET ); }
    public void setAesAnalogInputFault( byte[] in, int value ) { ConvertToByte.fromInt( in, AESANALOGINPUTFAULT_OFFSET, value ); }
    public int getAesDigitalInputFault( byte[] in ) { return ConvertFromByte.toInt( in, AESDIGITALINPUTFAULT_OFFSET ); }
    public void setAesDigitalInputFault( byte[] in, int value ) { ConvertToByte.fromInt( in, AESDIGITALINPUTFAULT_OFFSET, value ); }
    /**
     * The final pair works on the slot at base offset + 84.
     */
    public int getIsDigitalPhaseInverted( byte[] in ) { return ConvertFromByte.toInt( in, ISDIGITALPHASEINVERTED_OFFSET ); }
    public void setIsDigitalPhaseInverted( byte[] in, int value ) { ConvertToByte.fromInt( in, ISDIGITALPHASEINVERTED_OFFSET, value ); }

	public int getMsgId()
	{
		return msgId;
	}

	/**
	 * Returns the fixed name string paired with msgId, the same for every instance.
	 */
	public String getMsgIdStr()
	{
		return msgIdStr;
	}
}
