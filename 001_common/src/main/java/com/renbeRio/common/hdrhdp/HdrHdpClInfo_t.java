/*
 * Holds the inner header fields and body that hdp_cl_msg reads when packing and fills when
 * unpacking; initialize resets them to zero, false and null before each decode.
 */
package com.renbeRio.common.hdrhdp;

public class HdrHdpClInfo_t {

	/**
	 * Revision, flags, 2-byte sequence, 4-byte message id and 4-byte body length: 1+1+2+4+4;
	 * hdp_cl_msg rejects shorter input.
	 */
	private static final int HDR_HDP_CL_HDR_SIZE = 12;
	public  int    msgId;
	public  int     seqNum;
	public  boolean     isEncrypted;
	/**
	 * Counts only the payload; after an unpack, body is null when this is zero.
	 */
	public  int  bodyLen;
	public  byte[] body;
	
	public void initialize() {
		msgId=0;               /*Message Id type (CL_MESSAGE_ID)*/
		seqNum = 0;         /*Sequence number */
		isEncrypted = false;    /*Indicate whether msg body is encrypted*/
		bodyLen = 0 ;     /*Size of msg body actual data*/
		body = null;       /*Pointer to body data*/						
	}
    public void setSeqNum(int seqNum)
    {
        this.seqNum = seqNum;
    }
    public int getSeqNum()
    {
        return seqNum;
    }
    public int getMsgId()
    {
        return msgId;
    }
    public void setMsgId(int msgId)
    {
        this.msgId = msgId;
    }
    public boolean getIsEncrypted()
    {
        return isEncrypted;
    }
    public void setIsEncrypted(boolean isEncrypted)
    {
        this.isEncrypted = isEncrypted;
    }
    public int getBodyLen()
    {
        return bodyLen;
    }
    public void setBodyLen(int bodyLen)
    {
        this.bodyLen = bodyLen;
    }
    public byte[] getBody()
    {
        return body;
    }
    public void setBody(byte[] body)
    {
        this.body = body;
    }
    public int getHdrSize() {
        return HDR_HDP_CL_HDR_SIZE;
    }
	
}
