package com.renbeRio.common.hdrexp;

import org.apache.log4j.Logger;

/**
 * HDR EXP Control - Set DBG Vars Cmd Struct
 */

public class HdrExpCtrlSetDbgVarsCmd_t {

  static Logger logger = Logger.getLogger("hdrexp");

  private int RNCDBGVARS_OFFSET;

  private int RNCDBGVARS_SIZE;

  HdrExpRncDbg_t rncDbgVars = null;

  protected int offset = 0;

  /**
   * Public Constructor.
   */
  public HdrExpCtrlSetDbgVarsCmd_t() {
    this(0);
  }

  /**
   * Public Constructor.
   */

  public HdrExpCtrlSetDbgVarsCmd_t(int offset) {
    // The debug block starts at the base offset, and its size comes from the block itself.
    this.offset = offset;
    this.RNCDBGVARS_OFFSET = offset;
    this.rncDbgVars = new HdrExpRncDbg_t(this.RNCDBGVARS_OFFSET);
    this.RNCDBGVARS_SIZE = this.rncDbgVars.getSize();
  }

  // define the external encapsulate functions
  /**
   * getSize.
   * 
   * @return int
   */

  public int getSize() {
    return (this.RNCDBGVARS_SIZE);
  }

  /**
   * getMsgId.
   * 
   * @return int
   */

  public int getMsgId() {
    return (HdrExpMsgId_t.HDR_EXP_CTRL_SET_DBG_VARS_ID);
  }

  /**
   * Getter for property 'rncDbgVars'.
   *
   * @return Value for property 'rncDbgVars'.
   */
  public HdrExpRncDbg_t getRncDbgVars() {
    return (this.rncDbgVars);
  }

  /**
   * setRncDbgVars.
   * 
   * @param value
   *          HdrExpRncDbg_t
   */

  public void setRncDbgVars(HdrExpRncDbg_t value) {
    // RNCDBGVARS_SIZE is not recomputed here. getSize keeps reporting the size of the block built
    // in the constructor, and the new value keeps whatever offset it was built with.
    this.rncDbgVars = value;
  }
}
