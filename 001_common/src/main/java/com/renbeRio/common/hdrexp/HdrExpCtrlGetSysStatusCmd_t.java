package com.renbeRio.common.hdrexp;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

import org.apache.log4j.Logger;

/**
 * EXP Control - Get System Status Cmd Struct
 */

public class HdrExpCtrlGetSysStatusCmd_t {

  static Logger logger = Logger.getLogger("hdrexp");

  /**
   * This message defines its own id here rather than in HdrExpMsgId_t. HdrExpCtrlGetSysStatusRsp_t
   * refers to this constant.
   */
  public static final int HDR_EXP_CTRL_GET_SYS_STATUS_ID = 0x45;

  public static final int msgId = HDR_EXP_CTRL_GET_SYS_STATUS_ID;

  private final String msgIdStr = "HDR_EXP_CTRL_GET_SYS_STATUS_ID";

  private int DUMMY_OFFSET;

  private int DUMMY_SIZE;

  // Dummy field, carries no data

  protected int offset = 0;

  /**
   * Public Constructor.
   */

  public HdrExpCtrlGetSysStatusCmd_t() {
    this(0);
  }

  /**
   * Public Constructor.
   */

  public HdrExpCtrlGetSysStatusCmd_t(int offset) {
    this.offset = offset;
    this.DUMMY_OFFSET = offset;
    // The dummy field carries no data, but its 4 bytes keep the payload at 4 bytes rather than
    // empty.
    this.DUMMY_SIZE = 4; // = sizeof(uint32);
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
   * getMsgId.
   * 
   * @return int
   */

  public int getMsgId() {
    return (HDR_EXP_CTRL_GET_SYS_STATUS_ID);
  }

  public int getDummy(byte[] in) {
    return (ConvertFromByte.toInt(in, DUMMY_OFFSET));
  }

  public void setDummy(byte[] in, int value) {
    ConvertToByte.fromInt(in, DUMMY_OFFSET, value);
  }
}
