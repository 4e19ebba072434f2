/*
 * Carries one HDP message between processing steps as plain mutable state: CL identifiers, an
 * encryption flag, TAL addressing and sequence values, and a body with a separately stored length.
 * The fields are public and also reachable through getters and setters, none of which validate or
 * copy. initialize() sets everything back to zero, false or null so one instance can be reused for
 * the next message.
 */
package com.renbeRio.common.hdrhdp;

public class HdrHdpInfo_t {
	public int clMsgId; //  CL Message ID
	public int clSeqNum; //  CL or IP Sequence Number
	public boolean isDataEncrypted;
	public byte talSrcId; //  Primary TAL SRC ID
	public byte talDestId; //  Primary TAL Destination ID
	public short talSeqNum; //  TAL Sequence Number
	public int bodyLen; //  HDP body length
	public byte[] body; //  HDP body contents

	/**
	 * to initialize the member variables
	 * 
	 */
	public void initialize() {
		this.clMsgId = 0;
		this.clSeqNum = 0;
		this.isDataEncrypted = false;
		this.talSrcId = 0;
		this.talDestId = 0;
		this.talSeqNum = 0;
		this.bodyLen = 0;
		this.body = null;
	}

	public int getBodyLen() {
		return bodyLen;
	}

	public void setBodyLen(int bodyLen) {
		this.bodyLen = bodyLen;
	}

	public byte[] getBody() {
		return body;
	}

	/**
	 * The array is kept by reference and bodyLen is not updated from it, so callers must set both
	 * to keep them in step.
	 */
	public void setBody(byte[] body) {
		this.body = body;
	}

	public byte getTalSrcId() {
		return talSrcId;
	}

	public void setTalSrcId(byte talSrcId) {
		this.talSrcId = talSrcId;
	}

	public byte getTalDestId() {
		return talDestId;
	}

	public void setTalDestId(byte talDestId) {
		this.talDestId = talDestId;
	}

	public int getClMsgId() {
		return clMsgId;
	}

	public void setClMsgId(int clMsgId) {
		this.clMsgId = clMsgId;
	}

	public int getClSeqNum() {
		return clSeqNum;
	}

	public void setClSeqNum(int clSeqNum) {
		this.clSeqNum = clSeqNum;
	}

	public short getTalSeqNum() {
		return talSeqNum;
	}

	public void setTalSeqNum(short talSeqNum) {
		this.talSeqNum = talSeqNum;
	}

	public boolean getIsDataEncrypted() {
		return isDataEncrypted;
	}

	public void setIsDataEncrypted(boolean isDataEncrypted) {
		this.isDataEncrypted = isDataEncrypted;
	}
}
