package com.renbeRio.common.hdrexp;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

import org.apache.log4j.Logger;

/**
 * HDR EXP Control - Get System Status Response Struct
 */

// Holds the return code followed by the status of each subsystem.
public class HdrExpCtrlGetSysStatusRsp_t {

  static Logger logger = Logger.getLogger("hdrexp");

  private int RETCODE_OFFSET;

  private int RETCODE_SIZE;

  // rnc status
  HdrExpSysStatus_t rncStatus = null;

  private int RNCSTATUS_OFFSET;

  private int RNCSTATUS_SIZE;

  // tsm status
  HdrExpSysStatus_t tsmStatus = null;

  private int TSMSTATUS_OFFSET;

  private int TSMSTATUS_SIZE;

  // eex status
  HdrExpSysStatus_t eexStatus = null;

  private int EEXSTATUS_OFFSET;

  private int EEXSTATUS_SIZE;

  // add status
  HdrExpSysStatus_t addStatus = null;

  private int ADDSTATUS_OFFSET;

  private int ADDSTATUS_SIZE;

  // mps status
  HdrExpSysStatus_t mpsStatus = null;

  private int MPSSTATUS_OFFSET;

  private int MPSSTATUS_SIZE;

  protected int offset = 0;

  /**
   * Public Constructor.
   */

  public HdrExpCtrlGetSysStatusRsp_t() {
    this(0);
  }

  /**
   * Public Constructor.
   */

  public HdrExpCtrlGetSysStatusRsp_t(int offset) {
    // After a 4-byte return code come five HdrExpSysStatus_t blocks. Each block is built at its
    // own absolute offset, so its accessors address the same buffer as this struct.
    this.offset = offset;
    this.RETCODE_OFFSET = offset;
    this.RETCODE_SIZE = 4; // = sizeof(uint32);
    this.RNCSTATUS_OFFSET = this.RETCODE_OFFSET + this.RETCODE_SIZE;
    // Each block must be constructed before the next offset can be computed, because that offset
    // depends on the block's getSize().
    this.rncStatus = new HdrExpSysStatus_t(this.RNCSTATUS_OFFSET);
    this.RNCSTATUS_SIZE = this.rncStatus.getSize();
    this.TSMSTATUS_OFFSET = this.RNCSTATUS_OFFSET + this.RNCSTATUS_SIZE;
    this.tsmStatus = new HdrExpSysStatus_t(this.TSMSTATUS_OFFSET);
    this.TSMSTATUS_SIZE = this.tsmStatus.getSize();
    this.EEXSTATUS_OFFSET = this.TSMSTATUS_OFFSET + this.TSMSTATUS_SIZE;
    this.eexStatus = new HdrExpSysStatus_t(this.EEXSTATUS_OFFSET);
    this.EEXSTATUS_SIZE = this.eexStatus.getSize();
    this.ADDSTATUS_OFFSET = this.EEXSTATUS_OFFSET + this.EEXSTATUS_SIZE;
    this.addStatus = new HdrExpSysStatus_t(this.ADDSTATUS_OFFSET);
    this.ADDSTATUS_SIZE = this.addStatus.getSize();
    this.MPSSTATUS_OFFSET = this.ADDSTATUS_OFFSET + this.ADDSTATUS_SIZE;
    this.mpsStatus = new HdrExpSysStatus_t(this.MPSSTATUS_OFFSET);
    this.MPSSTATUS_SIZE = this.mpsStatus.getSize();
  }

  // define the external encapsulate functions
  /**
   * getSize.
   * 
   * @return int
   */

  public int getSize() {
    // 4 bytes plus five times HdrExpSysStatus_t.getSize(), excluding the base offset.
    return (this.RETCODE_SIZE + this.RNCSTATUS_SIZE + this.TSMSTATUS_SIZE + this.EEXSTATUS_SIZE
        + this.ADDSTATUS_SIZE + this.MPSSTATUS_SIZE);
  }

  /**
   * getMsgId.
   * 
   * @return int
   */

  public int getMsgId() {
    // Shares the command's id constant.
    return (HdrExpCtrlGetSysStatusCmd_t.HDR_EXP_CTRL_GET_SYS_STATUS_ID);
  }

  /**
   * getRetCode.
   * 
   * @param in
   *          byte[]
   * @return int
   */

  public int getRetCode(byte[] in) {
    return (ConvertFromByte.toInt(in, RETCODE_OFFSET));
  }

  /**
   * setRetCode.
   * 
   * @param in
   *          byte[]
   * @param value
   *          int
   */

  public void setRetCode(byte[] in, int value) {
    ConvertToByte.fromInt(in, RETCODE_OFFSET, value);
  }

  /**
   * Getter for property 'rncStatus'.
   *
   * @return Value for property 'rncStatus'.
   */
  public HdrExpSysStatus_t getRncStatus() {
    // Returns the block held by this struct, not a copy. It reads and writes at RNCSTATUS_OFFSET
    // in whatever buffer is passed to it.
    return (this.rncStatus);
  }

  /**
   * Getter for property 'tsmStatus'.
   *
   * @return Value for property 'tsmStatus'.
   */
  public HdrExpSysStatus_t getTsmStatus() {
    return (this.tsmStatus);
  }

  /**
   * Getter for property 'eexStatus'.
   *
   * @return Value for property 'eexStatus'.
   */
  public HdrExpSysStatus_t getEexStatus() {
    return (this.eexStatus);
  }

  /**
   * Getter for property 'addStatus'.
   *
   * @return Value for property 'addStatus'.
   */
  public HdrExpSysStatus_t getAddStatus() {
    return (this.addStatus);
  }

  /**
   * Getter for property 'mpsStatus'.
   *
   * @return Value for property 'mpsStatus'.
   */
  public HdrExpSysStatus_t getMpsStatus() {
    return (this.mpsStatus);
  }
}
