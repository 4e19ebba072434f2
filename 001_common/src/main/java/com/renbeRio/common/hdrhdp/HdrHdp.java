/*
 * Builds and parses a two-layer binary frame. The outer frame has the sync bytes 'A','F', a 4-byte
 * length, a sequence number, revision and protocol bytes, source and destination ids and a
 * trailing 2-byte CRC slot. It wraps an inner 12-byte header with flags, sequence number, message
 * id and body length. hdp_pack packs the inner layer into a temporary buffer and then the outer
 * layer into the caller's array, and hdp_unpack reverses these steps. hdp_msg_locate cuts complete
 * frames out of a streaming receive buffer, and hdpHandle keeps sequence numbers and the CRC
 * setting between calls.
 */
package com.renbeRio.common.hdrhdp;

import com.renbeRio.common.hdrcrc.HdrCrc;

import org.apache.log4j.Logger;

public class HdrHdp {

	static Logger logger = Logger.getLogger(HdrHdp.class);

    public static final long serialVersionUID = 0x2A;

	/**
	 * lastError holds the latest failure message until getLastError consumes it; localError is
	 * only the slot used for that hand-off.
	 */
	private  String lastError = null;
	private  String localError = null;

	/**
	 * Bytes ahead of the length-covered part of an outer frame: 2 sync, 4 length, 2 sequence, 1
	 * revision and 1 protocol byte.
	 */
	public static final int HDR_HDP_AFL_HEADER_SIZE = 10;
	private static final int HDR_HDPi_MAX_BUFFER_LEN = 0x8000;
	private static final int HDR_HDPi_TAL_REVISION_NUM = 0x10;
	private static final int HDR_HDPi_CL_REVISION_NUM = 0x10;	
	/**
	 * Revision byte sent when CRC is on; the unpacker reads its 0x80 bit to decide whether a CRC
	 * is checked, so the 0x10 value below means no check.
	 */
	private static final int HDR_HDPi_AFL_REV_NUMBER = 0x90;
	private static final int HDR_HDPi_AFL_REV_NUMBER_NO_CRC = 0x10;
	private static final int HDR_HDPi_AFL_PROTOCOL_TYPE = 'i';
	private static final int HDR_HDPi_AFL_CRC_SIZE = 2;
	private static final int HDR_HDPi_MAX_MAC_LEN = 0x07;
	private static final int HDR_HDPi_AFL_SYNC_BYTE_1 = 'A';
	private static final int HDR_HDPi_AFL_SYNC_BYTE_2 = 'F';
	private static final int HDR_HDPi_AFL_SYNC_BYTES = ((HDR_HDPi_AFL_SYNC_BYTE_2 << 8) | HDR_HDPi_AFL_SYNC_BYTE_1);
	/**
	 * Fixed bytes counted by the length field after the protocol byte: TAL revision, option byte,
	 * source id and destination id. hdp_dlm_msg adds these to the body length when packing and
	 * subtracts them one by one when unpacking.
	 */
	private static final int HDR_HDPi_TAL_HEADER_MIN_SIZE = 4;
	private static final int HDR_HDPi_TAL_HEADER_MAX_SIZE = 20;
	private static final int HDR_HDPi_DLM_HEADER_MAX_SIZE = 16;
	/**
	 * Smallest outer header, the 10 prefix bytes plus the 4 fixed TAL bytes; shorter input is
	 * rejected before any field is read.
	 */
	private static final int HDR_HDPi_DLM_HEADER_MIN_SIZE = 14;

	private static final int HDR_HDPi_OPERATION_TYPE_PACK = 0;
	private static final int HDR_HDPi_OPERATION_TYPE_UNPACK = 1;

	/**
	 * Success is 1, and each failure code shares the 0x0BAD0000 base with a detail in the low
	 * bits, so callers must compare against HDR_HDP_RC_PASS rather than against zero.
	 */
	public final static int HDR_HDP_RC_PASS                              = 1;
	public final static int HDR_HDP_RC_FAIL                              = 0x0BAD0000;
	public final static int HDR_HDP_RC_SEQ_MISMATCH                      = HDR_HDP_RC_FAIL | 1;
	public final static int HDR_HDP_RC_INVALID_VERSION                   = HDR_HDP_RC_FAIL | 2;
	public final static int HDR_HDP_RC_INVALID_PROTOCOL                  = HDR_HDP_RC_FAIL | 3;
	public final static int HDR_HDP_RC_INVALID_RSRV_BYTE                 = HDR_HDP_RC_FAIL | 4;
	public final static int HDR_HDP_RC_CRC_ERROR                         = HDR_HDP_RC_FAIL | 5;
	public final static int HDR_HDP_RC_INVALID_LEN                       = HDR_HDP_RC_FAIL | 6;


	/**
	 * Carries the outer and inner sequence numbers and the CRC flag across hdp_pack and hdp_unpack
	 * calls; hdp_msg copies them into fresh per-call handles and writes the sequence numbers back
	 * afterwards.
	 */
	private HDR_HDPi_HANDLE_TYPE_HDP_t hdpHandle = null;
	/**
	 * Only hdp_cl_unpack uses this handle, so its sequence state carries over between standalone
	 * inner-header unpacks.
	 */
	private HDR_HDPi_HANDLE_TYPE_CL_t clHandle=null;
	private HDR_HDPi_CL_HEADER_t clHdr=null;
	public HdrCrc hdpCrc=null;
	
	public HdrHdp() {
		this(true);
	}
	/**
	 * With both tracking flags off, packed sequence numbers come from the caller's HdrHdpInfo_t
	 * rather than from a counter in the handle.
	 */
	public HdrHdp(boolean crcEnabled) {
		hdpHandle = new HDR_HDPi_HANDLE_TYPE_HDP_t();		
		clHandle = new HDR_HDPi_HANDLE_TYPE_CL_t();
		hdpHandle.trackCLSeqNumInternally = false;
		hdpHandle.trackAFLSeqNumInternally = false;
		hdpHandle.isCrcEnabled = crcEnabled;		
		clHdr = new HDR_HDPi_CL_HEADER_t();
		hdpCrc = new HdrCrc();
	}

	/**
	 * Writes the low len bytes of val big-endian starting at offset; for len 2 and val 0x1234 it
	 * stores 0x12 then 0x34. Higher bytes of val are dropped, and the caller must make sure
	 * offset+len fits in array.
	 */
	private void hdp_fillByteByByte(byte[] array, int offset, int len, int val) {
		int i=0;
		for(int p=len-1;p>=0;p--) {
			array[offset+i]=(byte)((val >> p*8) & 0x000000ff);
			i++;
		}
	}

	/**
	 * Reads four bytes big-endian, masking each byte after the shift so a negative byte cannot
	 * sign-extend into the higher bytes.
	 */
	private static int toInt(byte[] in, int pos) {
		int ch1,ch2,ch3,ch4;

		ch1 = (in[pos + 0] << 24) & 0xff000000;
		ch2 = (in[pos + 1] << 16) & 0x00ff0000;
		ch3 = (in[pos + 2] << 8)  & 0x0000ff00;
		ch4 = (in[pos + 3])       & 0x000000ff;
		return ch1 + ch2 + ch3 + ch4;
	}


	/**
	 * Reads two bytes big-endian into a short, so values above 0x7FFF come back negative.
	 */
	private static short toShort(byte[] in , int pos) {
		int ch1,ch2;

		ch1 = (in[pos + 0] << 8) & 0xff00;
		ch2 = (in[pos + 1])       & 0x00ff;
		return (short)(ch1 + ch2);
	}

	private int hdp_getValue(byte[] array, int len, int offset) {
		int i=0;
		int val = 0;
		for(int p=len-1;p>=0;p--) {
			val+=(array[offset+i++]<<p*8);
		}
		return val;
	}


	/**
	 * Fixed overhead of a packed frame with no optional words: 14-byte outer header, 12-byte inner
	 * header and 2-byte CRC slot. hdp_pack's output array needs this plus the body length.
	 */
	public int hdp_getHdrSize() {
		return 28;
	}
	/*
	 * HDR HDP interface for packing and unpacking
	 * OUT parameter pdu for pack - dataout
	 * IN  parameter pdu for unpack - datain
	 * OUT parameter info for unpack
	 * IN  parameter info for pack
	 */
	public int hdp_pack(HdrHdpInfo_t hdpInfoIn, byte[] dataOut) {
		int ret = HDR_HDP_RC_PASS;
		// dataOut is written from index 0 with the whole frame, so it must hold hdp_getHdrSize()
		// plus the body length bytes.
		ret = hdp_msg(hdpHandle, hdpInfoIn, dataOut, HDR_HDPi_OPERATION_TYPE_PACK);
		if(ret != HDR_HDP_RC_PASS) {
			logger.error("hdp_msg returned error");
			setLastError("hdp_msg returned error");
		}
		return ret;
	}

	public int hdp_unpack(HdrHdpInfo_t hdpInfoOut, byte[] dataIn) {
		int ret = HDR_HDP_RC_PASS;
		// On failure hdpInfoOut may still be partly filled, because hdp_msg copies out whatever
		// each layer decoded.
		ret = hdp_msg(hdpHandle, hdpInfoOut, dataIn, HDR_HDPi_OPERATION_TYPE_UNPACK);
		if(ret != HDR_HDP_RC_PASS) {
			logger.error("hdp_msg returned error");
			setLastError("hdp_msg returned error");
		}
		return ret;
	}

	public int hdp_cl_unpack(HdrHdpClInfo_t clInfoOut, byte[] dataIn){  
		int ret = HDR_HDP_RC_PASS;       
		// Clearing first means a failure leaves zeroed fields rather than values from an earlier
		// call.
		clInfoOut.initialize();
		ret = hdp_cl_msg(clHandle,clInfoOut,dataIn,HDR_HDPi_OPERATION_TYPE_UNPACK);                                    
		return ret;
	}

	public int hdp_cl_pack(HdrHdpClInfo_t clInfoIn, byte[] dataOut){
		int ret = HDR_HDP_RC_PASS;
		// This local handle shadows the clHandle field, so a standalone pack neither reads nor
		// advances the shared sequence state.
		HDR_HDPi_HANDLE_TYPE_CL_t clHandle=new HDR_HDPi_HANDLE_TYPE_CL_t();
		ret = hdp_cl_msg(clHandle, clInfoIn, dataOut, HDR_HDPi_OPERATION_TYPE_PACK);
		if(ret != HDR_HDP_RC_PASS) {
			logger.error("hdp_msg returned error");
			setLastError("hdp_msg returned error");
		}
		return ret;
	}

	public int hdp_msg_locate(byte[] dataIn, int dataInLength, HdrHdpInfo_t info) {
		int len = 0;
		int packetLen = 0;
		int i = 0;

		/*
		 * Searches dataIn for the AFL sync bytes 'A' and 'F' followed by a supported
		 * AFL revision and protocol id. When a complete packet is found it is copied
		 * into info's body and the bytes after it are moved to the start of dataIn.
		 * Otherwise info's body is set to null and the unscanned tail, from the start
		 * of a packet that has not fully arrived, is moved to the start of dataIn.
		 * Returns the number of bytes left in dataIn.
		 */

		if(dataIn==null || dataIn.length <= HDR_HDP_AFL_HEADER_SIZE || dataInLength <= HDR_HDP_AFL_HEADER_SIZE) {
			info.setBody(null);
			// A null buffer reports 0 bytes left; a buffer too short for a prefix is left
			// untouched and its length is returned.
			return (dataIn==null) ? 0 : dataInLength;
		}

		byte[] dataOut = null; 

		/*
		 * Iterate over data identifying sync bytes
		 */
		len = dataInLength;
		// len counts the bytes from i to the end of valid data, and the loop needs a full 10-byte
		// prefix at i so reads up to i+9 stay within dataInLength.
		i = 0;

		while( len >= HDR_HDP_AFL_HEADER_SIZE) {
			if((dataIn[i] == HDR_HDPi_AFL_SYNC_BYTE_1) && (dataIn[i+1] == HDR_HDPi_AFL_SYNC_BYTE_2)) {
				packetLen = toInt(dataIn, i +2);
				packetLen = packetLen + HDR_HDP_AFL_HEADER_SIZE;

				if(((dataIn[i+8]&0xFF) == HDR_HDPi_AFL_REV_NUMBER) || ((dataIn[i+8]&0xFF) == HDR_HDPi_AFL_REV_NUMBER_NO_CRC )) {
					// Frame size is the length field plus 10 prefix bytes plus 2 CRC bytes. The
					// CRC slot is counted for both revisions, matching the packer, which always
					// writes it. For example, a length field of 8 gives a 20-byte frame.
					packetLen += HDR_HDPi_AFL_CRC_SIZE;

					// packetLen > 0 rejects length fields that turn negative, either as read or
					// when the 12 bytes are added.
					if((dataIn[i+9] == HDR_HDPi_AFL_PROTOCOL_TYPE) && (packetLen > 0) && ((dataInLength - i) >= packetLen)) {
						dataOut = new byte[packetLen];
						System.arraycopy(dataIn,i,dataOut,0,packetLen);
						if((dataInLength - i - packetLen) > 0) {
							// Example: with 30 valid bytes and a 20-byte frame at i=3, the 7 bytes
							// after it move to index 0 and 7 is returned; the 3 bytes before i are
							// discarded.
							System.arraycopy(dataIn,i+packetLen,dataIn,0,(dataInLength - i - packetLen));
						}
						info.setBody(dataOut);
						return (dataInLength - i - packetLen);
					}
					// An incomplete frame that could still fit in the buffer stops the scan so it
					// is kept. A frame claiming more than the buffer's capacity is treated as a
					// false sync, and scanning continues.
					if((dataIn[i+9] == HDR_HDPi_AFL_PROTOCOL_TYPE) && (packetLen > 0) && (packetLen <= dataIn.length)) {
						break; // the rest of this packet has not arrived yet
					}
				}
			}
			i++;
			len--;
		}
		info.setBody(null);
		// len is now either the count from the start of a partial frame or, after a full scan, the
		// last 9 bytes, which may hold the start of a header; everything before them is dropped.
		System.arraycopy(dataIn,dataInLength-len,dataIn,0,len);
		return len;
	}

	private int hdp_msg(HDR_HDPi_HANDLE_TYPE_HDP_t hdpHdl, HdrHdpInfo_t info, byte[] data, int operation) {
		// Per-call handles are seeded from hdpHdl, so both layers work on copies; only the
		// sequence numbers are written back at the end.
		HDR_HDPi_HANDLE_TYPE_CL_t clHandle = new HDR_HDPi_HANDLE_TYPE_CL_t();
		HdrHdpClInfo_t clInfo = new HdrHdpClInfo_t();
		HDR_HDPi_HANDLE_TYPE_DLM_t dlmHandle = new HDR_HDPi_HANDLE_TYPE_DLM_t();
		HDR_HDPi_DLM_INFO_t dlmInfo = new HDR_HDPi_DLM_INFO_t(); 
		int ret = HDR_HDP_RC_PASS;
		clHandle.lastErrorString = new String();
		clHandle.sequenceNum = hdpHdl.clSequenceNum;
		clHandle.trackSeqNumInternally = hdpHdl.trackCLSeqNumInternally;
		
		dlmHandle.lastErrorString = new String();
		dlmHandle.isCrcEnabled = hdpHdl.isCrcEnabled;
		dlmHandle.sequenceNum = hdpHdl.aflSequenceNum;
		dlmHandle.trackSeqNumInternally = hdpHdl.trackAFLSeqNumInternally;
		
		switch(operation) {
		case HDR_HDPi_OPERATION_TYPE_PACK:	
			clInfo.bodyLen = info.bodyLen;
			clInfo.body = info.body;
			clInfo.isEncrypted = info.isDataEncrypted;
			clInfo.msgId = info.clMsgId;
			if( hdpHdl.trackCLSeqNumInternally)
				clInfo.seqNum = clHandle.sequenceNum;
			else
				clInfo.seqNum = info.clSeqNum;
			// The inner layer is packed into its own buffer of CL header size plus body, which
			// then becomes the outer frame's body.
			dlmInfo.body = new byte[(HDR_HDPi_CL_HEADER_t.size + info.bodyLen)];	
			ret = hdp_cl_msg(clHandle, clInfo, dlmInfo.body, HDR_HDPi_OPERATION_TYPE_PACK);
			if(ret == HDR_HDP_RC_PASS) {
				dlmInfo.bodyLen = clInfo.bodyLen + HDR_HDPi_CL_HEADER_t.size;
				dlmInfo.destId = info.talDestId;
				dlmInfo.srcId = info.talSrcId;
				if(dlmHandle.trackSeqNumInternally)
					dlmInfo.seqNum = dlmHandle.sequenceNum;
				else
					dlmInfo.seqNum = info.talSeqNum;
				ret = hdp_dlm_msg(dlmHandle, dlmInfo, data, HDR_HDPi_OPERATION_TYPE_PACK);

				if(ret != HDR_HDP_RC_PASS) {
					logger.error(dlmHandle.lastErrorString);
					setLastError(dlmHandle.lastErrorString);
				}
			} else {
				logger.error(clHandle.lastErrorString);        
			} 
			// Sequence numbers are written back even on failure, using whatever the info structs
			// hold at this point.
			hdpHdl.clSequenceNum = (short) clInfo.seqNum;
			hdpHdl.aflSequenceNum = (short) dlmInfo.seqNum;
			break;
		case HDR_HDPi_OPERATION_TYPE_UNPACK:
			
			clInfo.initialize();
			dlmInfo.initialize();
			// The outer frame is checked first, and the inner header is parsed from the body it
			// extracted.
			ret = hdp_dlm_msg(dlmHandle, dlmInfo, data, HDR_HDPi_OPERATION_TYPE_UNPACK);
			if(ret == HDR_HDP_RC_PASS) {
				ret = hdp_cl_msg(clHandle, clInfo, dlmInfo.body, HDR_HDPi_OPERATION_TYPE_UNPACK);
				
				if(ret != HDR_HDP_RC_PASS){		
					logger.error(clHandle.lastErrorString);        
				}
			} else {
				logger.error(dlmHandle.lastErrorString);
				setLastError(dlmHandle.lastErrorString);
			}
			hdpHdl.clSequenceNum = (short) clInfo.seqNum;
			hdpHdl.aflSequenceNum = (short) dlmInfo.seqNum;

			// Results are copied out even when a layer failed; after an outer failure the inner
			// fields are the zeros set by initialize.
			info.body = clInfo.body;
			info.bodyLen = clInfo.bodyLen;
			info.clMsgId = clInfo.msgId;
			info.clSeqNum = clInfo.seqNum;
			info.talDestId = dlmInfo.destId;
			info.talSrcId = dlmInfo.srcId;
			info.isDataEncrypted = clInfo.isEncrypted;
			info.talSeqNum = (short) dlmInfo.seqNum;
			
			break;
		default :
			break;
		}       
		return ret;
	}

	/**
	 * For PACK, data receives sync, length, sequence, revision, protocol 'i', TAL revision, option
	 * byte, source, destination, body and 2 CRC bytes. For UNPACK, the same fields are validated
	 * in order and the body is copied into info.
	 */
	private int hdp_dlm_msg(HDR_HDPi_HANDLE_TYPE_DLM_t dlmHdl, HDR_HDPi_DLM_INFO_t info, byte[] data, int operation) {
		int i = 0;
		short seq = 0;
		int len = 0;
		byte mac =0;
		int crcVal = 0;
		byte macLen = 0;
		short recvdCrc = 0 ;
		byte srcId = 0;
		byte destId = 0;
		int crcCalcLen = 0;
		switch(operation) {
		case HDR_HDPi_OPERATION_TYPE_PACK:
			data[i]= (byte)HDR_HDPi_AFL_SYNC_BYTE_1;
			i++;
			data[i]= (byte)HDR_HDPi_AFL_SYNC_BYTE_2;
			i++;		
			// The length field covers the 4 fixed TAL bytes and the body, not the 10-byte prefix
			// or the CRC.
			hdp_fillByteByByte(data, i, 4, (info.bodyLen+HDR_HDPi_TAL_HEADER_MIN_SIZE));
			i +=4;
			// With tracking on, the handle's counter is sent and copied into info; otherwise
			// info's value is sent and becomes the handle's counter.
			if(dlmHdl.trackSeqNumInternally) {
				hdp_fillByteByByte(data, i, 2, dlmHdl.sequenceNum);
				info.seqNum = dlmHdl.sequenceNum;
				i +=2;
			} else {
				hdp_fillByteByByte(data, i, 2, info.seqNum);
				dlmHdl.sequenceNum = (short) info.seqNum;
				i +=2;
			}

			if(dlmHdl.isCrcEnabled) {
				data[i] = (byte) HDR_HDPi_AFL_REV_NUMBER;
				i++;
			} else {
				data[i] = (byte) HDR_HDPi_AFL_REV_NUMBER_NO_CRC;
				i++;
			}

			data[i] = (byte) HDR_HDPi_AFL_PROTOCOL_TYPE;
			i++;

			data[i] = (byte) HDR_HDPi_TAL_REVISION_NUM;
			i++;

			data[i] = 0; // no optional header fields
			i++;

			data[i] = info.srcId;
			i++;

			data[i] = info.destId;
			i++;

			if(info.body!=null)
				System.arraycopy( info.body, 0, data, i, info.bodyLen );
			i += info.bodyLen;
			// The CRC covers every byte written so far, from the first sync byte through the body.
			crcCalcLen = i;
			if(dlmHdl.isCrcEnabled) {
				// crc_calc signals failure with -1; otherwise the 16-bit CRC sits in the upper
				// half of the result and is shifted down before inverting.
				crcVal = hdpCrc.crc_calc( HdrCrc.HDR_CRC_16,data, crcCalcLen);
				if(crcVal == -1) {
					logger.error("crc_calc failed in hdp_dlm_msg ");
					return(HDR_HDP_RC_CRC_ERROR);
				}
				//Converting it to inverted format (1's complement) to send
				crcVal >>= 16;
				crcVal = crcVal^0xFFFF;
			} else {
				// Without CRC the two trailing bytes are still written as zero, so the frame size
				// does not depend on the CRC setting.
				crcVal = 0;
			}      
			hdp_fillByteByByte(data, i, 2, crcVal);
			i +=2;
			// The counter advances only after a successful pack, so the next frame carries the
			// next number.
			if(dlmHdl.trackSeqNumInternally)
				dlmHdl.sequenceNum++;
			return HDR_HDP_RC_PASS; 

		case HDR_HDPi_OPERATION_TYPE_UNPACK: 

			byte[] tempArr = null;
			// info is cleared first so early failures return empty fields.
			info.initialize();
			if(data == null							) {
				dlmHdl.lastErrorString = "dataIn in NULL";
				setLastError(dlmHdl.lastErrorString);
				logger.error(dlmHdl.lastErrorString);
				return (HDR_HDP_RC_FAIL);
			}

			if(data.length < HDR_HDPi_DLM_HEADER_MIN_SIZE) {
				dlmHdl.lastErrorString = "packet size "+ data.length+" less than min length "+HDR_HDPi_DLM_HEADER_MIN_SIZE;
				logger.error(dlmHdl.lastErrorString);
				setLastError(dlmHdl.lastErrorString);
				return (HDR_HDP_RC_FAIL);
			}

			if(data[i] != HDR_HDPi_AFL_SYNC_BYTE_1) {
				dlmHdl.lastErrorString = "invalid first afl sync byte received "+ Integer.toHexString(data[i])+ " != expected "+HDR_HDPi_AFL_SYNC_BYTE_1;
				logger.error(dlmHdl.lastErrorString);
				setLastError(dlmHdl.lastErrorString);
				return (HDR_HDP_RC_INVALID_PROTOCOL);
			}   
			i++;
			if(data[i] != HDR_HDPi_AFL_SYNC_BYTE_2) {
				dlmHdl.lastErrorString = "invalid second afl sync byte received "+Integer.toHexString(data[i])+ " != expected "+HDR_HDPi_AFL_SYNC_BYTE_2;
				logger.error(dlmHdl.lastErrorString);
				setLastError(dlmHdl.lastErrorString);
				return (HDR_HDP_RC_INVALID_PROTOCOL);
			}         
			i++;
			// len starts as the length field and shrinks as each TAL byte and optional word is
			// consumed, leaving the body length.
			len = toInt(data, i);
			i += 4;
			seq = toShort(data, i);
			i += 2;
			if(((data[i]&0xFF) != HDR_HDPi_AFL_REV_NUMBER_NO_CRC) && ((data[i]&0xFF) != HDR_HDPi_AFL_REV_NUMBER))  {
				dlmHdl.lastErrorString = "unsupported afl version received "+Integer.toHexString(data[i]&0xFF)+" != expected "+HDR_HDPi_AFL_REV_NUMBER;
				logger.error(dlmHdl.lastErrorString);
				setLastError(dlmHdl.lastErrorString);
				return (HDR_HDP_RC_INVALID_VERSION );
			}         

			// The CRC setting comes from the received revision's 0x80 bit and replaces the
			// handle's value: 0x90 means the CRC is checked, 0x10 means it is not.
			dlmHdl.isCrcEnabled  = false;
			if((data[i]&0x80)==0x80){
				dlmHdl.isCrcEnabled   = true;  
			}

			i++;
			if(data[i] != HDR_HDPi_AFL_PROTOCOL_TYPE) {
				dlmHdl.lastErrorString  = "unsupported protocol received "+((char)data[i])+" expected "+ (char)HDR_HDPi_AFL_PROTOCOL_TYPE;
				logger.error(dlmHdl.lastErrorString);
				setLastError(dlmHdl.lastErrorString);
				return (HDR_HDP_RC_INVALID_PROTOCOL);
			}   
			i++;
			if(data[i] != HDR_HDPi_TAL_REVISION_NUM) {
				dlmHdl.lastErrorString = "unsupported tal version received "+Integer.toHexString(data[i])+" expected "+HDR_HDPi_TAL_REVISION_NUM;
				logger.error(dlmHdl.lastErrorString);
				setLastError(dlmHdl.lastErrorString);
				return (HDR_HDP_RC_INVALID_VERSION);
			}

			/*
			 * We have determined valid afl header
			 */
			i++;
			len--;

			mac = data[i];
			i++;
			len--;

			// The top 3 bits of the option byte give the number of 4-byte optional words; 0x40
			// gives 2, so 8 bytes are skipped and taken off len.
			macLen = (byte) ((mac&0xFF)>>5);

			// skip the optional 4-byte header fields
			if((macLen > 0) && (macLen <= HDR_HDPi_MAX_MAC_LEN)) {
				i += (4*macLen);
				len -= 4*macLen;
			}
			
			// Makes sure the source and destination bytes exist after optional words have moved i
			// forward.
			if(i + 2 > data.length) {
				dlmHdl.lastErrorString = "packet size "+ data.length+" too short for header length "+(i + 2);
				logger.error(dlmHdl.lastErrorString);
				setLastError(dlmHdl.lastErrorString);
				return (HDR_HDP_RC_INVALID_LEN);
			}

			srcId = data[i];
			i++;
			len--;

			destId = data[i];
			i++;
			len--;

			// The body must fit between i and the CRC, if there is one. A negative len means the
			// length field was smaller than the TAL bytes already consumed.
			if((len < 0) || (len > (data.length - i - (dlmHdl.isCrcEnabled ? HDR_HDPi_AFL_CRC_SIZE : 0)))) {
				dlmHdl.lastErrorString = "invalid body length "+ len+" for packet size "+data.length;
				logger.error(dlmHdl.lastErrorString);
				setLastError(dlmHdl.lastErrorString);
				return (HDR_HDP_RC_INVALID_LEN);
			}

			if (dlmHdl.isCrcEnabled)
			{
				// The calculation runs up to the array's last two bytes, so data is taken to hold
				// exactly one frame. The received CRC is read right after the body, a position the
				// length check above keeps in range.
				crcCalcLen = data.length - HDR_HDPi_AFL_CRC_SIZE; /* Length excluding CRC field at end */                
				crcVal = hdpCrc.crc_calc( HdrCrc.HDR_CRC_16, data, crcCalcLen);
				if( crcVal == -1)
				{
					dlmHdl.lastErrorString  = "crc_calc failed";
					logger.error(dlmHdl.lastErrorString);
					setLastError(dlmHdl.lastErrorString);
					// When the CRC calculation itself fails, the decoded fields and body are still
					// returned alongside the error.
					info.bodyLen = len;
					info.srcId = srcId;
					info.destId = destId;
					info.seqNum = seq;
					tempArr  = new byte[info.bodyLen];
					info.body = tempArr;
					System.arraycopy(data, i ,info.body, 0, info.bodyLen);
					return (HDR_HDP_RC_CRC_ERROR);
				} else {
					info.bodyLen = len;
					info.srcId = srcId;
					info.destId = destId;
					info.seqNum = seq;
					tempArr  = new byte[info.bodyLen];
					info.body = tempArr;
					System.arraycopy(data, i ,info.body, 0, info.bodyLen);
				}
				i += len; /* Moved out of body content */
				recvdCrc = toShort(data, i);
				crcVal >>= 16; /* Leaving the 16MSB */
				crcVal = crcVal^0xFFFF; /* Taking inverse */
				// Both sides are compared as shorts, so a computed 0xFFFF equals a received -1.
				short crcValShort = (short) (crcVal&0xFFFF);
				if( crcValShort != recvdCrc )
				{
					dlmHdl.lastErrorString  = "crc failed expected "+
							Integer.toHexString(
									crcValShort) + " received "+ Integer.toHexString((recvdCrc)&0xFFFF);
					logger.error(dlmHdl.lastErrorString);
					setLastError(dlmHdl.lastErrorString);
					// The body copied above stays in info, so a mismatch still hands the caller
					// the unchecked payload.
					info.bodyLen = len;
					info.srcId = srcId;
					info.destId = destId;
					info.seqNum = seq;
					return (HDR_HDP_RC_CRC_ERROR);
				}
			} else {
				info.bodyLen = len;
				info.srcId = srcId;
				info.destId = destId;
				info.seqNum = seq;
				tempArr  = new byte[info.bodyLen];
				info.body = tempArr;
				System.arraycopy(data, i ,info.body, 0, info.bodyLen);
			}            
			// The handle's counter advances on every successful decode, whether or not tracking is
			// on.
			dlmHdl.sequenceNum++;
			info.bodyLen = len;
			info.srcId = srcId;
			info.destId = destId;
			info.seqNum = seq;
			// Expected frame size is the body plus 14 header bytes, the optional words and 2 CRC
			// bytes; a mismatch is logged and recorded, but the result stays PASS.
			int tLen = info.bodyLen+HDR_HDPi_DLM_HEADER_MIN_SIZE+(macLen*4)+HDR_HDPi_AFL_CRC_SIZE;
			if((tLen) !=data.length)
			{
				dlmHdl.lastErrorString  = "invalid length value should be  "+ tLen+" received "+data.length;
				logger.error(dlmHdl.lastErrorString);
				setLastError(dlmHdl.lastErrorString);
			}
			return HDR_HDP_RC_PASS; 
		 default:		
			 setLastError("operation type unidentified");
			 logger.error("operation type unidentified");
			return (HDR_HDP_RC_FAIL); 
		}
	}

	/**
	 * Works on the 12-byte inner header: revision 0x10, flag byte with bit 0 for encryption,
	 * 2-byte sequence, 4-byte message id and 4-byte body length, followed by the body.
	 */
	private int hdp_cl_msg(HDR_HDPi_HANDLE_TYPE_CL_t clHdl, HdrHdpClInfo_t info, byte[] data, int operation) {

		int i = 0;
		if(data == null) {
			logger.info("output data memory is null");
			setLastError("output data memory is null");
			return (HDR_HDP_RC_FAIL);
		}
		switch(operation) {
		case HDR_HDPi_OPERATION_TYPE_PACK:
			data[i] = (byte) HDR_HDPi_CL_REVISION_NUM;
			i++;
			if(info.isEncrypted)
				data[i] = (byte) ((info.isEncrypted == true)? 1:0);
			else
				data[i] = 0;
			i++;
			// With tracking on, the handle's counter is written, copied into info and advanced;
			// otherwise info's sequence number is sent unchanged.
			if(clHdl.trackSeqNumInternally) {
				hdp_fillByteByByte(data,i,2,clHdl.sequenceNum);
				i +=2;
				info.seqNum = clHdl.sequenceNum;
				clHdl.sequenceNum++;
			} else {
				hdp_fillByteByByte(data,i,2,info.seqNum);
				i +=2;
			}

			hdp_fillByteByByte(data,i,4,info.msgId);
			i +=4;

			hdp_fillByteByByte(data,i,4,info.bodyLen);
			i +=4;

			if(info.body!=null)
				System.arraycopy( info.body, 0, data, i, info.bodyLen );

			// data must be exactly the 12 header bytes plus body.length, with a null body counting
			// as 0.
			int bodySize = (info.body == null) ? 0 : info.body.length;
			if(data.length !=(i+bodySize)) {
				clHdl.lastErrorString  = "data length --> "+data.length + " hdr + body --> "+i+bodySize;
				logger.error(clHdl.lastErrorString);
				setLastError(clHdl.lastErrorString);
				return (HDR_HDP_RC_FAIL);
			} else {
				return HDR_HDP_RC_PASS;  

			}
		case HDR_HDPi_OPERATION_TYPE_UNPACK:	

			boolean   isEncrypted = false;
			short seqNum=0;
			byte[] tempArr = null;
			HDR_HDPi_CL_HEADER_t clHdrTmp = new HDR_HDPi_CL_HEADER_t();
			info.initialize();
			
			if(data == null							) {
				clHdl.lastErrorString = "dataIn in NULL";
				setLastError(clHdl.lastErrorString);
				logger.error(clHdl.lastErrorString);
				return (HDR_HDP_RC_FAIL);
			}

			if(data.length < clHdrTmp.getHdrSize() ) {
				clHdl.lastErrorString = "packet size "+ data.length+" less than min length "+clHdrTmp.getHdrSize();
				setLastError(clHdl.lastErrorString);
				logger.error(clHdl.lastErrorString);
				return HDR_HDP_RC_FAIL;
			}                       

			// The revision is compared unsigned, and anything but 0x10 is rejected.
			if((data[i]&0xFF) != HDR_HDPi_CL_REVISION_NUM) {
				clHdl.lastErrorString= "cl version mismatch, got "+data[i]+"expected "+HDR_HDPi_CL_REVISION_NUM;
				setLastError(clHdl.lastErrorString);
				logger.error(clHdl.lastErrorString);
				return (HDR_HDP_RC_INVALID_VERSION);
			}
			i++;
			if((data[i]&0x01) > 0 ) {
				isEncrypted = true;
			}
			// Bit 0 marks encryption. Any other set bit fails, because a nonzero data&0xFE is even
			// and so at least 2: for example, 0x01 passes as encrypted and 0x03 is rejected.
			if(( (data[i]&0xFE) != 0) && (!isEncrypted || (data[i]&0xFE) > 1 )) {
				clHdl.lastErrorString= "invalid reserved val got "+(data[i]&0xFE)+"expected 0";
				setLastError(clHdl.lastErrorString);
				logger.error(clHdl.lastErrorString);
				return (HDR_HDP_RC_INVALID_RSRV_BYTE);
			}

			/* This is valid CL packet, peek so far*/
			
			i++;                        
			info.setIsEncrypted(isEncrypted);
			seqNum = toShort(data, i);
			info.setSeqNum(seqNum);
			i +=2;

			info.setMsgId(toInt(data, i));
			i +=4;

			info.setBodyLen(toInt(data, i));
			i +=4;

			// The body length must be non-negative and fit in the bytes after the header; any
			// extra trailing bytes are ignored.
			if((info.getBodyLen() < 0) || (info.getBodyLen() > (data.length - i))) {
				clHdl.lastErrorString = "invalid body length "+info.getBodyLen()+" available "+(data.length - i);
				setLastError(clHdl.lastErrorString);
				logger.error(clHdl.lastErrorString);
				return (HDR_HDP_RC_INVALID_LEN);
			}

			// A zero-length body is returned as null rather than as an empty array.
			if(info.getBodyLen() > 0) {
				tempArr  = new byte[info.getBodyLen()];
				System.arraycopy( data, i, tempArr, 0, info.getBodyLen());
				info.setBody(tempArr);
			} else {
				info.setBody(null);
			}

			// On a mismatch the counter resyncs to the received number plus 1 and SEQ_MISMATCH is
			// returned with info already filled; for example, expecting 5 and receiving 9 sets the
			// counter to 10.
			if(clHdl.trackSeqNumInternally) {
				if(seqNum != clHdl.sequenceNum) {
					clHdl.lastErrorString = "sequence number mismatch got "+seqNum+" expected "+clHdl.sequenceNum;
					clHdl.sequenceNum = seqNum;
					clHdl.sequenceNum++;
					setLastError(clHdl.lastErrorString);
					logger.error(clHdl.lastErrorString);
					return HDR_HDP_RC_SEQ_MISMATCH;
				}
				clHdl.sequenceNum++;
			}

			return HDR_HDP_RC_PASS;  		
		default:
			setLastError("operation --> "+operation+" not implemented in hdp_cl_msg");
			logger.error("operation --> "+operation+" not implemented in hdp_cl_msg");
			return (HDR_HDP_RC_FAIL); 
		}
	}

	private void setLastError(String lastError) {
		this.lastError = new String(lastError); 
	}

	/**
	 * Returns the last recorded message and clears it, so a second call returns null until another
	 * failure is recorded.
	 */
	public String getLastError() {
		if(lastError==null)
			localError = null;
		localError = lastError;
		lastError=null;
		return localError; //make lastError null once it is read
	}
}
