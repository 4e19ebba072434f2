/*
 * Lays out a persisted audio settings block in a caller-supplied byte array and reads or writes
 * each field in place. From the base offset it holds two 128-byte device-name strings followed by
 * four 4-byte integers. Each accessor passes the buffer and the field's fixed offset to
 * ConvertFromByte or ConvertToByte.
 */
package com.renbeRio.common.hdrexp;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

public class HdrExpMpsPersist_t {

    /**
     * Byte width of each device-name field.
     */
    private static final int AUDIO_DEVICE_LEN = 128;
	private int AUDIOINPUTDEVICE_OFFSET;
	private int AUDIOINPUTDEVICE_SIZE;
	private int AUDIOOUTPUTDEVICE_OFFSET;
	private int AUDIOOUTPUTDEVICE_SIZE;
	private int BLENDCTRL_OFFSET;
	private int BLENDCTRL_SIZE;
	private int VOLUMEADJUST_OFFSET;
	private int VOLUMEADJUST_SIZE;
	private int NUMAUDIOSAMPLESTOPREFILL_OFFSET;
	private int NUMAUDIOSAMPLESTOPREFILL_SIZE;
	private int DIGITALPHASEINVERSION_OFFSET;
	private int DIGITALPHASEINVERSION_SIZE;
	
	protected int offset=0;
	
	public HdrExpMpsPersist_t() {
	    this(0);
	}
	
	/**
	 * With base offset 0 the fields begin at 0, 128, 256, 260, 264 and 268. Each offset is the
	 * previous one plus its size, so inserting or resizing a field shifts every field after it.
	 */
	public HdrExpMpsPersist_t(int offset) {
	    this.offset = offset;
	    AUDIOINPUTDEVICE_OFFSET = offset;
	    AUDIOINPUTDEVICE_SIZE = AUDIO_DEVICE_LEN;
	    AUDIOOUTPUTDEVICE_OFFSET = AUDIOINPUTDEVICE_OFFSET + AUDIOINPUTDEVICE_SIZE;
	    AUDIOOUTPUTDEVICE_SIZE = AUDIO_DEVICE_LEN;
	    BLENDCTRL_OFFSET = AUDIOOUTPUTDEVICE_OFFSET + AUDIOOUTPUTDEVICE_SIZE;
	    BLENDCTRL_SIZE = 4;
	    VOLUMEADJUST_OFFSET = BLENDCTRL_OFFSET + BLENDCTRL_SIZE;
	    VOLUMEADJUST_SIZE = 4;
	    NUMAUDIOSAMPLESTOPREFILL_OFFSET = VOLUMEADJUST_OFFSET + VOLUMEADJUST_SIZE;
	    NUMAUDIOSAMPLESTOPREFILL_SIZE = 4;
	    DIGITALPHASEINVERSION_OFFSET = NUMAUDIOSAMPLESTOPREFILL_OFFSET + NUMAUDIOSAMPLESTOPREFILL_SIZE;
	    DIGITALPHASEINVERSION_SIZE = 4;
	}
	
	/**
	 * Returns 272 bytes (128 + 128 + 4 × 4), the block length without the base offset.
	 */
	public int getSize()
	{
	    return AUDIOINPUTDEVICE_SIZE +
	           AUDIOOUTPUTDEVICE_SIZE +
	           BLENDCTRL_SIZE +
	           VOLUMEADJUST_SIZE +
	           NUMAUDIOSAMPLESTOPREFILL_SIZE +
	           DIGITALPHASEINVERSION_SIZE;
	}
	
	public String getAudioInputDevice(byte[] in)
	{
	    return ConvertFromByte.toString(in, AUDIOINPUTDEVICE_OFFSET, AUDIOINPUTDEVICE_SIZE);
	}
	
	/**
	 * The value goes into the fixed 128-byte input-device field; fitting longer or shorter names
	 * to that width is left to ConvertToByte.
	 */
	public void setAudioInputDevice(byte[] in, String value)
	{
	    ConvertToByte.fromString(in, AUDIOINPUTDEVICE_OFFSET, AUDIOINPUTDEVICE_SIZE, value);
	}
	
	
	public String getAudioOutputDevice(byte[] in)
	{
	    return ConvertFromByte.toString(in, AUDIOOUTPUTDEVICE_OFFSET, AUDIOOUTPUTDEVICE_SIZE);
	}
	
	public void setAudioOutputDevice(byte[] in, String value)
	{
	    ConvertToByte.fromString(in, AUDIOOUTPUTDEVICE_OFFSET, AUDIOOUTPUTDEVICE_SIZE, value);
	}
	
	public int getBlendCtrl(byte[] in)
	{
	    return ConvertFromByte.toInt(in, BLENDCTRL_OFFSET);
	}

	public void setBlendCtrl(byte[] in, int value)
	{
	    ConvertToByte.fromInt(in, BLENDCTRL_OFFSET,  value);
	}

	/**
	 * The volume field sits at base offset + 260, and the integer accessors rely on the 4-byte
	 * size set in the constructor.
	 */
	public void setVolumeAdjust(byte[] in, int value)
	{
	    ConvertToByte.fromInt(in, VOLUMEADJUST_OFFSET,  value);
	}
	
	public int getVolumeAdjust(byte[] in)
	{
	    return ConvertFromByte.toInt(in, VOLUMEADJUST_OFFSET);
	}

	public void setNumAudioSamplesToPrefill(byte[] in, int value)
	{
	    ConvertToByte.fromInt(in, NUMAUDIOSAMPLESTOPREFILL_OFFSET, value);
	}
	
	public int getNumAudioSamplesToPrefill(byte[] in)
	{
	    return ConvertFromByte.toInt(in, NUMAUDIOSAMPLESTOPREFILL_OFFSET);
	}
	
	public int getDigitalPhaseInversion(byte[] in)
	{
	    return ConvertFromByte.toInt(in, DIGITALPHASEINVERSION_OFFSET);
	}
	
	public void setDigitalPhaseInversion(byte[] in, int value)
	{
	    ConvertToByte.fromInt(in, DIGITALPHASEINVERSION_OFFSET, value);
	}
	
	
	
}
