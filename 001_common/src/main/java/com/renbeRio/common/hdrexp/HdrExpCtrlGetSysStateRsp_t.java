package com.renbeRio.common.hdrexp;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

import org.apache.log4j.Logger;

/**
 * HDR EXP Control - Get System State Response Struct
 */

public class HdrExpCtrlGetSysStateRsp_t {

  static Logger logger = Logger.getLogger("hdrexp");

  /**
   * Return-code value stored in the RETCODE field for a passing result.
   */
  public static final int HDR_EXP_RC_PASS = 0;

  private int RETCODE_OFFSET;

  private int RETCODE_SIZE;

  // Ret Code

  private int RNCSYSSTATE_OFFSET;

  private int RNCSYSSTATE_SIZE;

  // RNC System State

  private int TSMSYSSTATE_OFFSET;

  private int TSMSYSSTATE_SIZE;

  // TSM System State

  private int EEXSYSSTATE_OFFSET;

  private int EEXSYSSTATE_SIZE;

  // EEX System State

  private int ADDSYSSTATE_OFFSET;

  private int ADDSYSSTATE_SIZE;

  // ADD System State

  private int MPSSYSSTATE_OFFSET;

  private int MPSSYSSTATE_SIZE;

  // MPS System State

  protected int offset = 0;

  /**
   * Public Constructor.
   */

  public HdrExpCtrlGetSysStateRsp_t() {
    this(0);
  }

  /**
   * Lays out the internal offsets starting at the given offset.
   *
   * @param offset
   *          int
   */

  public HdrExpCtrlGetSysStateRsp_t(int offset) {
    // define internal sizes
    this.offset = offset;
    // Six consecutive uint32 fields. With base 0 they sit at 0, 4, 8, 12, 16 and 20, and
    // reordering them changes the layout.
    this.RETCODE_OFFSET = offset;
    this.RETCODE_SIZE = 4; // = sizeof(uint32);
    this.RNCSYSSTATE_OFFSET = this.RETCODE_OFFSET + this.RETCODE_SIZE;
    this.RNCSYSSTATE_SIZE = 4; // = sizeof(uint32);
    this.TSMSYSSTATE_OFFSET = this.RNCSYSSTATE_OFFSET + this.RNCSYSSTATE_SIZE;
    this.TSMSYSSTATE_SIZE = 4; // = sizeof(uint32);
    this.EEXSYSSTATE_OFFSET = this.TSMSYSSTATE_OFFSET + this.TSMSYSSTATE_SIZE;
    this.EEXSYSSTATE_SIZE = 4; // = sizeof(uint32);
    this.ADDSYSSTATE_OFFSET = this.EEXSYSSTATE_OFFSET + this.EEXSYSSTATE_SIZE;
    this.ADDSYSSTATE_SIZE = 4; // = sizeof(uint32);
    this.MPSSYSSTATE_OFFSET = this.ADDSYSSTATE_OFFSET + this.ADDSYSSTATE_SIZE;
    this.MPSSYSSTATE_SIZE = 4; // = sizeof(uint32);
  }

  // define the external encapsulate functions
  /**
   * getSize.
   * 
   * @return int
   */

  public int getSize() {
    // 6 × 4 = 24 bytes, not counting the base offset.
    return (this.RETCODE_SIZE + this.RNCSYSSTATE_SIZE + this.TSMSYSSTATE_SIZE + this.EEXSYSSTATE_SIZE
        + this.ADDSYSSTATE_SIZE + this.MPSSYSSTATE_SIZE);
  }

  /**
   * Gets the message id.
   * 
   * @return int
   */

  public int getMsgId() {
    // This is the same id as HdrExpCtrlGetSysStateCmd_t.
    return (HdrExpMsgId_t.HDR_EXP_CTRL_GET_SYS_STATE);
  }

  /**
   * Gets the ret code.
   * 
   * @param in
   *          byte[]
   * @return int
   */

  public int getRetCode(byte[] in) {
    return (ConvertFromByte.toInt(in, RETCODE_OFFSET));
  }

  /**
   * Sets the ret code.
   * 
   * @param in
   *          byte[]
   * @param value
   *          int
   */

  public void setRetCode(byte[] in, int value) {
    ConvertToByte.fromInt(in, RETCODE_OFFSET, value);
  }

  public int getRncSysState(byte[] in) {
    return (ConvertFromByte.toInt(in, RNCSYSSTATE_OFFSET));
  }

  public void setRncSysState(byte[] in, int value) {
    ConvertToByte.fromInt(in, RNCSYSSTATE_OFFSET, value);
  }

  public int getTsmSysState(byte[] in) {
    return (ConvertFromByte.toInt(in, TSMSYSSTATE_OFFSET));
  }

  public void setTsmSysState(byte[] in, int value) {
    ConvertToByte.fromInt(in, TSMSYSSTATE_OFFSET, value);
  }

  public int getEexSysState(byte[] in) {
    return (ConvertFromByte.toInt(in, EEXSYSSTATE_OFFSET));
  }

  public void setEexSysState(byte[] in, int value) {
    ConvertToByte.fromInt(in, EEXSYSSTATE_OFFSET, value);
  }

  public int getAddSysState(byte[] in) {
    return (ConvertFromByte.toInt(in, ADDSYSSTATE_OFFSET));
  }

  public void setAddSysState(byte[] in, int value) {
    ConvertToByte.fromInt(in, ADDSYSSTATE_OFFSET, value);
  }

  public int getMpsSysState(byte[] in) {
    return (ConvertFromByte.toInt(in, MPSSYSSTATE_OFFSET));
  }

  public void setMpsSysState(byte[] in, int value) {
    ConvertToByte.fromInt(in, MPSSYSSTATE_OFFSET, value);
  }
}
