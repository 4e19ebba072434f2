package com.renbeRio.common.hdrexp;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

import org.apache.log4j.Logger;

/**
 * HDR EXP Control - Get System State Command Struct
 */

public class HdrExpCtrlGetSysStateCmd_t {

  static Logger logger = Logger.getLogger("hdrexp");

  private int DUMMY_OFFSET;

  private int DUMMY_SIZE;

  // Dummy field, carries no data

  protected int offset = 0;

  /**
   * Public Constructor.
   */

  public HdrExpCtrlGetSysStateCmd_t() {
    this(0);
  }

  /**
   * Public Constructor.
   */

  public HdrExpCtrlGetSysStateCmd_t(int offset) {
    // The dummy field carries no data, but its 4 bytes still count in getSize. The payload is
    // therefore 4 bytes, not empty.
    this.offset = offset;
    this.DUMMY_OFFSET = offset;
    this.DUMMY_SIZE = 4;
  }

  // define the external encapsulate functions
  /**
   * getSize.
   * 
   * @return int
   */

  public int getSize() {
    return (this.DUMMY_SIZE);
  }

  /**
   * HdrExpCtrlGetSysStateRsp_t returns this same id.
   */
  public int getMsgId() {
    return (HdrExpMsgId_t.HDR_EXP_CTRL_GET_SYS_STATE);
  }

  public int getDummy(byte[] in) {
    return (ConvertFromByte.toInt(in, DUMMY_OFFSET));
  }

  public void setDummy(byte[] in, int value) {
    ConvertToByte.fromInt(in, DUMMY_OFFSET, value);
  }
}
