/*
 * Maps a fixed byte layout of audio settings onto a caller-supplied buffer, starting at a chosen
 * offset. The constructor chains each field's offset from the end of the one before. Every getter
 * and setter reads or writes that position through ConvertFromByte or ConvertToByte, so the object
 * holds only offsets and never the values. The layout is five 4-byte integers and two 128-byte
 * text slots, 276 bytes in all.
 */
package com.renbeRio.common.hdrexp;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

/**
 * External Audio Source peristant data.
 */
public class HdrExpAddPersist_t {

  // define externals
  private int ADDENABLE_OFFSET;

  private int ADDENABLE_SIZE;

  private int ANALOGPHASEINVERSION_OFFSET;
  
  private int ANALOGPHASEINVERSION_SIZE;

  /**
   * size of input / ouput devices
   */
  private static final int AUDIO_DEVICE_LEN = 128;

  private int AUDIOINPUTDEVICE_OFFSET;
  
  private int AUDIOINPUTDEVICE_SIZE;

  private int AUDIOOUTPUTDEVICE_OFFSET;
  
  private int AUDIOOUTPUTDEVICE_SIZE;

  private int DELAY_OFFSET;
  
  private int DELAY_SIZE;

  private int RATE_OFFSET;
  
  private int RATE_SIZE;

  private int FORCEDELAYTOZERO_OFFSET;
  
  private int FORCEDELAYTOZERO_SIZE;

  /**
   * Start of the record in the buffer. Every *_OFFSET is already absolute, so the accessors never
   * add this again.
   */
  protected int offset = 0;

  public HdrExpAddPersist_t() { // define internal sizes
    this(0);
  }

  /**
   * The order of these assignments is the byte order of the record, and changing a size moves
   * every later field. Example offset 100: add-enable at 100, phase inversion at 104, input device
   * at 108, output device at 236, delay at 364, rate at 368, force-delay-to-zero at 372, ending at
   * 376.
   */
  public HdrExpAddPersist_t(int offset) { // define internal sizes
    this.offset = offset;
    this.ADDENABLE_OFFSET = offset;
    this.ADDENABLE_SIZE = 4; // = sizeof(uint32);
    this.ANALOGPHASEINVERSION_OFFSET = this.ADDENABLE_OFFSET + this.ADDENABLE_SIZE; 
    this.ANALOGPHASEINVERSION_SIZE = 4; //  = sizeof(uint32);
    this.AUDIOINPUTDEVICE_OFFSET = this.ANALOGPHASEINVERSION_OFFSET + this.ANALOGPHASEINVERSION_SIZE;
    this.AUDIOINPUTDEVICE_SIZE = HdrExpAddPersist_t.AUDIO_DEVICE_LEN; 
    this.AUDIOOUTPUTDEVICE_OFFSET = this.AUDIOINPUTDEVICE_OFFSET + this.AUDIOINPUTDEVICE_SIZE;
    this.AUDIOOUTPUTDEVICE_SIZE = HdrExpAddPersist_t.AUDIO_DEVICE_LEN; 
    this.DELAY_OFFSET = this.AUDIOOUTPUTDEVICE_OFFSET + this.AUDIOOUTPUTDEVICE_SIZE;
    this.DELAY_SIZE = 4; // = sizeof(uint32);
    this.RATE_OFFSET = this.DELAY_OFFSET + this.DELAY_SIZE;
    this.RATE_SIZE = 4; // = sizeof(uint32);
    this.FORCEDELAYTOZERO_OFFSET = this.RATE_OFFSET + this.RATE_SIZE;
    this.FORCEDELAYTOZERO_SIZE = 4; // = sizeof(uint32);
  }

  // define the external encapsulate functions
  public int getSize() {
    // Sums the field sizes to 276 for any offset. A buffer needs at least offset + 276 bytes for
    // every accessor to fit.
    return (ADDENABLE_SIZE + ANALOGPHASEINVERSION_SIZE + AUDIOINPUTDEVICE_SIZE + AUDIOOUTPUTDEVICE_SIZE
        + DELAY_SIZE + RATE_SIZE + FORCEDELAYTOZERO_SIZE);
  }

  /**
   * Reads the four bytes at the record start. The value lives only in the buffer passed in.
   */
  public int getAddEnable(byte[] in) {
    return (ConvertFromByte.toInt(in, ADDENABLE_OFFSET));
  }

  public void setAddEnable(byte[] in, int value) {
    ConvertToByte.fromInt(in, ADDENABLE_OFFSET, value);
  }

  public void setAnalogPhaseInversion(byte[] in, int value) {
    ConvertToByte.fromInt(in, ANALOGPHASEINVERSION_OFFSET, value);
  }

  public int getAnalogPhaseInversion(byte[] in) {
    return (ConvertFromByte.toInt(in, ANALOGPHASEINVERSION_OFFSET));
  }

  /**
   * Reads the 128-byte slot that starts 8 bytes into the record, passing the slot size to the
   * converter along with the offset.
   */
  public String getAudioInputDevice(byte[] in) {
    return (ConvertFromByte.toString(in, AUDIOINPUTDEVICE_OFFSET, AUDIOINPUTDEVICE_SIZE));
  }

  public void setAudioInputDevice(byte[] in, String value) {
    ConvertToByte.fromString(in, AUDIOINPUTDEVICE_OFFSET, AUDIOINPUTDEVICE_SIZE, value);
  }

  public String getAudioOutputDevice(byte[] in) {
    return (ConvertFromByte.toString(in, AUDIOOUTPUTDEVICE_OFFSET, AUDIOOUTPUTDEVICE_SIZE));
  }

  /**
   * The output slot follows the input slot, 136 bytes into the record.
   */
  public void setAudioOutputDevice(byte[] in, String value) {
    ConvertToByte.fromString(in, AUDIOOUTPUTDEVICE_OFFSET, AUDIOOUTPUTDEVICE_SIZE, value);
  }

  public void setDelay(byte[] in, int value) {
    ConvertToByte.fromInt(in, DELAY_OFFSET, value);
  }

  public int getDelay(byte[] in) {
    return (ConvertFromByte.toInt(in, DELAY_OFFSET));
  }

  public int getRate(byte[] in) {
    return (ConvertFromByte.toInt(in, RATE_OFFSET));
  }

  public void setRate(byte[] in, int value) {
    ConvertToByte.fromInt(in, RATE_OFFSET, value);
  }
  
  /**
   * Writes the last four bytes of the record, 272 bytes past its start.
   */
  public void setForceDelayToZero(byte[] in,  int value) {
    ConvertToByte.fromInt(in, FORCEDELAYTOZERO_OFFSET, value);    
  }
  
  public int getForceDelayToZero(byte[] in) {
    return (ConvertFromByte.toInt(in, FORCEDELAYTOZERO_OFFSET));    
  }
}
