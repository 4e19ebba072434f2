/*
 * Lays out the fixed-size encoder init command inside a caller-owned byte array and reads or
 * writes each field in place. The constructor places a HdrHdcEncodeMsgHdr_t at the given offset,
 * then chains fifteen 4-byte fields one after another behind the 12-byte header, each offset
 * derived from the one before. Every getter and setter takes the buffer as an argument and keeps
 * no reference to it, so one instance can serve many buffers that put the message at the same
 * offset. The message id is a class constant; the header's own id and length slots are written
 * only through getMsgHdr().
 */
package com.renbeRio.common.hdrhdcmsgs;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

public class HdrHdcEncodeInitCmd_t {
	/**
	 * Same value as HdrHdcEncodeMsgId_t.HDR_HDC_ENCODE_INIT_MSG_ID and as HdrHdcEncodeInitRsp_t's
	 * id, so the id alone does not tell this command from its response.
	 */
	public static final int HDR_HDC_ENCODE_INIT_MSG_ID		= 0x00;
	public static final int msgId = HDR_HDC_ENCODE_INIT_MSG_ID;
	private  static final String msgIdStr = "HDR_HDC_ENCODE_INIT_MSG_ID";
	/**
	 * Absolute start of the message in the buffer; every field offset includes it, and getSize
	 * subtracts it back out.
	 */
	protected int offset = 0;
	/**
	 * Header placed at the same offset; its 12 bytes come before the first payload field.
	 */
	private HdrHdcEncodeMsgHdr_t msgHdr = null;

	/**
	 * Absolute byte positions and widths of the payload fields, set once by the constructor; each
	 * width is 4 and is used only to chain the offsets and, for the last field, in getSize.
	 */
	private int SYSTEMMODE_OFFSET,
				SYSTEMMODE_SIZE,
				MAXPDUSIZECORE_OFFSET,
				MAXPDUSIZECORE_SIZE,
				MAXPDUSIZEENH_OFFSET,
				MAXPDUSIZEENH_SIZE,
				STREAMDLYCORE_OFFSET,
				STREAMDLYCORE_SIZE,
				STREAMDLYENH_OFFSET,
				STREAMDLYENH_SIZE,
				TOTALDIVERSITYDLY_OFFSET,
				TOTALDIVERSITYDLY_SIZE,
				HDCDLY_OFFSET,
				HDCDLY_SIZE,
				VOLUMEADJUST_OFFSET,
				VOLUMEADJUST_SIZE,
				BLENDCTRL_OFFSET,
				BLENDCTRL_SIZE,
				CCPERPDUCORE_OFFSET,
				CCPERPDUCORE_SIZE,
				CCPERPDUENH_OFFSET,
				CCPERPDUENH_SIZE,
				CHANMODECORE_OFFSET,
				CHANMODECORE_SIZE,
				CHANMODEENH_OFFSET,
				CHANMODEENH_SIZE,
				DECODERON_OFFSET,
				DECODERON_SIZE,
				PROGRAMTYPE_OFFSET,
				PROGRAMTYPE_SIZE;

	public HdrHdcEncodeInitCmd_t() {
		// Places the message at the very start of the buffer.
		this(0);
	}

	public HdrHdcEncodeInitCmd_t(int offset) {
		this.offset = offset;
		msgHdr = new HdrHdcEncodeMsgHdr_t(offset);

		// The payload begins right after the header: byte 12 for offset 0, byte 20 for offset 8.
		SYSTEMMODE_OFFSET = offset + msgHdr.getSize();
		SYSTEMMODE_SIZE = 4;
		// Each field starts where the previous one ends, so this chain fixes the wire order;
		// inserting a field here shifts every later offset by its size.
		MAXPDUSIZECORE_OFFSET = SYSTEMMODE_OFFSET + SYSTEMMODE_SIZE;
		MAXPDUSIZECORE_SIZE = 4;
		MAXPDUSIZEENH_OFFSET = MAXPDUSIZECORE_OFFSET + MAXPDUSIZECORE_SIZE;
		MAXPDUSIZEENH_SIZE = 4;
		STREAMDLYCORE_OFFSET = MAXPDUSIZEENH_OFFSET + MAXPDUSIZEENH_SIZE;
		STREAMDLYCORE_SIZE = 4;
		STREAMDLYENH_OFFSET = STREAMDLYCORE_OFFSET + STREAMDLYCORE_SIZE;
		STREAMDLYENH_SIZE = 4;
		TOTALDIVERSITYDLY_OFFSET = STREAMDLYENH_OFFSET + STREAMDLYENH_SIZE;
		TOTALDIVERSITYDLY_SIZE = 4;
		HDCDLY_OFFSET = TOTALDIVERSITYDLY_OFFSET + TOTALDIVERSITYDLY_SIZE;
		HDCDLY_SIZE = 4;
		VOLUMEADJUST_OFFSET = HDCDLY_OFFSET + HDCDLY_SIZE;
		VOLUMEADJUST_SIZE = 4;
		BLENDCTRL_OFFSET = VOLUMEADJUST_OFFSET + VOLUMEADJUST_SIZE;
		BLENDCTRL_SIZE = 4;
		CCPERPDUCORE_OFFSET = BLENDCTRL_OFFSET + BLENDCTRL_SIZE;
		CCPERPDUCORE_SIZE = 4;
		CCPERPDUENH_OFFSET = CCPERPDUCORE_OFFSET + CCPERPDUCORE_SIZE;
		CCPERPDUENH_SIZE = 4;
		CHANMODECORE_OFFSET = CCPERPDUENH_OFFSET + CCPERPDUENH_SIZE;
		CHANMODECORE_SIZE = 4;
		CHANMODEENH_OFFSET = CHANMODECORE_OFFSET + CHANMODECORE_SIZE;
		CHANMODEENH_SIZE = 4;
		DECODERON_OFFSET = CHANMODEENH_OFFSET + CHANMODEENH_SIZE;
		DECODERON_SIZE = 4;
		// Last field of the message: with offset 0 ProgramType occupies bytes 68 to 71.
		PROGRAMTYPE_OFFSET = DECODERON_OFFSET + DECODERON_SIZE;
		PROGRAMTYPE_SIZE = 4;
	}
	/******************************************************************************
	Constant, Type and Message Definitions
	 ******************************************************************************/
	public String getMsgIdStr()
	{
	    return msgIdStr;
	}

	public int getMsgId()
	{
		// Returns the class constant, not the id stored in any buffer's header.
		return msgId;
	}

	/******************************************************************************
	Message Size
	 ******************************************************************************/

	public int getSize()
	{
		// Length of the message itself, independent of placement: 12 header bytes plus 15 fields
		// of 4 bytes is 72; with offset 8, PROGRAMTYPE_OFFSET is 76, and 76 + 4 - 8 is still 72.
		return PROGRAMTYPE_OFFSET + PROGRAMTYPE_SIZE - offset;
	}

	/*****************************************************************************
	Message Header
	 ******************************************************************************/
	public HdrHdcEncodeMsgHdr_t getMsgHdr() {
		return msgHdr;
	}

	/*************************************************************************************/
	/* SystemMode */
	/*************************************************************************************/
	public int getSystemMode(byte in[]) {
		// Each getter reads the int at the field's absolute position through
		// ConvertFromByte.toInt; the buffer must reach the end of that field, not just past the
		// header.
		return ConvertFromByte.toInt(in, SYSTEMMODE_OFFSET);
	}
	
	public void setSystemMode(byte in[], int value) {
		// Each setter writes at the same position its getter reads, so a set followed by a get on
		// the same buffer addresses the same 4 bytes.
		ConvertToByte.fromInt(in, SYSTEMMODE_OFFSET, value);

	}

	/*************************************************************************************/
	/* MaxPduSizeCore */
	/*************************************************************************************/
	public int getMaxPduSizeCore(byte in[]) {
		return ConvertFromByte.toInt(in, MAXPDUSIZECORE_OFFSET);
	}
	
	public void setMaxPduSizeCore(byte in[], int value) {
		ConvertToByte.fromInt(in, MAXPDUSIZECORE_OFFSET, value);

	}

	/*************************************************************************************/
	/* MaxPduSizeEnh */
	/*************************************************************************************/
	public int getMaxPduSizeEnh(byte in[]) {
		return ConvertFromByte.toInt(in, MAXPDUSIZEENH_OFFSET);
	}
	
	public void setMaxPduSizeEnh(byte in[], int value) {
		ConvertToByte.fromInt(in, MAXPDUSIZEENH_OFFSET, value);

	}

	/*************************************************************************************/
	/* StreamDlyCore */
	/*************************************************************************************/
	public int getStreamDlyCore(byte in[]) {
		return ConvertFromByte.toInt(in, STREAMDLYCORE_OFFSET);
	}
	
	public void setStreamDlyCore(byte in[], int value) {
		ConvertToByte.fromInt(in, STREAMDLYCORE_OFFSET, value);

	}

	/*************************************************************************************/
	/* StreamDlyEnh */
	/*************************************************************************************/
	public int getStreamDlyEnh(byte in[]) {
		return ConvertFromByte.toInt(in, STREAMDLYENH_OFFSET);
	}
	
	public void setStreamDlyEnh(byte in[], int value) {
		ConvertToByte.fromInt(in, STREAMDLYENH_OFFSET, value);

	}

	/*************************************************************************************/
	/* TotalDiversityDly */
	/*************************************************************************************/
	public int getTotalDiversityDly(byte in[]) {
		return ConvertFromByte.toInt(in, TOTALDIVERSITYDLY_OFFSET);
	}
	
	public void setTotalDiversityDly(byte in[], int value) {
		ConvertToByte.fromInt(in, TOTALDIVERSITYDLY_OFFSET, value);

	}

	/*************************************************************************************/
	/* HdcDly */
	/*************************************************************************************/
	public int getHdcDly(byte in[]) {
		return ConvertFromByte.toInt(in, HDCDLY_OFFSET);
	}
	
	public void setHdcDly(byte in[], int value) {
		ConvertToByte.fromInt(in, HDCDLY_OFFSET, value);

	}

	/*************************************************************************************/
	/* VolumeAdjust */
	/*************************************************************************************/
	public int getVolumeAdjust(byte in[]) {
		return ConvertFromByte.toInt(in, VOLUMEADJUST_OFFSET);
	}
	
	public void setVolumeAdjust(byte in[], int value) {
		ConvertToByte.fromInt(in, VOLUMEADJUST_OFFSET, value);

	}

	/*************************************************************************************/
	/* BlendCtrl */
	/*************************************************************************************/
	public int getBlendCtrl(byte in[]) {
		return ConvertFromByte.toInt(in, BLENDCTRL_OFFSET);
	}
	
	public void setBlendCtrl(byte in[], int value) {
		ConvertToByte.fromInt(in, BLENDCTRL_OFFSET, value);

	}

	/*************************************************************************************/
	/* CcPerPduCore */
	/*************************************************************************************/
	public int getCcPerPduCore(byte in[]) {
		return ConvertFromByte.toInt(in, CCPERPDUCORE_OFFSET);
	}
	
	public void setCcPerPduCore(byte in[], int value) {
		ConvertToByte.fromInt(in, CCPERPDUCORE_OFFSET, value);

	}

	/*************************************************************************************/
	/* CcPerPduEnh */
	/*************************************************************************************/
	public int getCcPerPduEnh(byte in[]) {
		return ConvertFromByte.toInt(in, CCPERPDUENH_OFFSET);
	}
	
	public void setCcPerPduEnh(byte in[], int value) {
		ConvertToByte.fromInt(in, CCPERPDUENH_OFFSET, value);

	}

	/*************************************************************************************/
	/* ChanModeCore */
	/*************************************************************************************/
	public int getChanModeCore(byte in[]) {
		return ConvertFromByte.toInt(in, CHANMODECORE_OFFSET);
	}
	
	public void setChanModeCore(byte in[], int value) {
		ConvertToByte.fromInt(in, CHANMODECORE_OFFSET, value);

	}

	/*************************************************************************************/
	/* ChanModeEnh */
	/*************************************************************************************/
	public int getChanModeEnh(byte in[]) {
		return ConvertFromByte.toInt(in, CHANMODEENH_OFFSET);
	}
	
	public void setChanModeEnh(byte in[], int value) {
		ConvertToByte.fromInt(in, CHANMODEENH_OFFSET, value);

	}

	/*************************************************************************************/
	/* DecodeOn */
	/*************************************************************************************/
	public boolean getDecodeOn(byte in[]) {
		// The flag is stored as a full 4-byte int; any positive value reads as true, while 0 and
		// negative values read as false, so a stored -1 gives false.
		int ret = ConvertFromByte.toInt(in, DECODERON_OFFSET);
		if (ret >0){
			return true;
		}
		else{
			return false;
		}
		
	}
	
	public void setDecodeOn(byte in[], boolean value) {
		if (value){
		// true is always written as 1 and false as 0, which round-trips through getDecodeOn.
		ConvertToByte.fromInt(in, DECODERON_OFFSET, 1);
		}
		else{
			ConvertToByte.fromInt(in, DECODERON_OFFSET, 0);
		}

	}

	/*************************************************************************************/
	/* ProgramType */
	/*************************************************************************************/
	public int getProgramType(byte in[]) {
		return ConvertFromByte.toInt(in, PROGRAMTYPE_OFFSET);
	}
	
	public void setProgramType(byte in[], int value) {
		// Writing the last field needs a buffer that extends to offset + 72.
		ConvertToByte.fromInt(in, PROGRAMTYPE_OFFSET, value);

	}

}
