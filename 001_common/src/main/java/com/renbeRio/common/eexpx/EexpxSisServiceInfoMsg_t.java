/*
 * Maps a service-info message onto a caller's byte array: three four-byte ints (MPS program type,
 * MPS processing info, audio count), eight fixed audio slots, a four-byte data count and
 * twenty-four fixed data slots, each placed right after the previous one. The constructor computes
 * every offset once from the base offset and builds one slot descriptor per position. The
 * accessors then read or write whatever buffer is passed in. The per-slot copy methods move one
 * record between this message layout and a standalone record starting at offset zero.
 */
package com.renbeRio.common.eexpx;

import com.renbeRio.common.utils.ConvertFromByte;
import com.renbeRio.common.utils.ConvertToByte;

import org.apache.log4j.Logger;

public class EexpxSisServiceInfoMsg_t {
	static Logger logger = Logger.getLogger("eexpx");

	protected int offset = 0;
	private int MPSPROGTYPE_OFFSET;
	private int MPSPROGTYPE_SIZE;
	private int MPSPROCESSINGINFO_OFFSET;
	private int MPSPROCESSINGINFO_SIZE;
	private int NOOFSPSAUDIOINFO_OFFSET;
	private int NOOFSPSAUDIOINFO_SIZE;;
	private int SPSAUDIOINFO_OFFSET;
	private int SPSAUDIOINFO_SIZE;
	/**
	 * Slot counts are fixed, so the layout and getSize do not depend on the count fields stored in
	 * the buffer.
	 */
	private static final int EEXPX_SIS_STATN_MAX_AUDIO_SERV_INFO = 8;	
    private EexpxSisStatnAudioSrvInfo_t[] spsAudioInfo = null;
	private int NOOFDATAINFO_OFFSET;
	private int NOOFDATAINFO_SIZE;
	private int DATAINFO_OFFSET;
	private int DATAINFO_SIZE;
    private static final int EEXPX_SIS_STATN_MAX_DATA_SERV_INFO = 24;
    private EexpxSisStatnDataSrvInfo_t[] dataInfo = null;
	
	/*****************************************************************************
	 * Default constructor.
	 ****************************************************************************/
	public EexpxSisServiceInfoMsg_t() 
	{
		this(0); // 0 is the offset.
	}

	/*****************************************************************************
	 * Constructor that uses an offset.
	 ****************************************************************************/
	public EexpxSisServiceInfoMsg_t(int offset)
	{
		this.offset = offset;

		MPSPROGTYPE_OFFSET         = offset;
		MPSPROGTYPE_SIZE           = 4;
		MPSPROCESSINGINFO_OFFSET   = MPSPROGTYPE_OFFSET + MPSPROGTYPE_SIZE;
		MPSPROCESSINGINFO_SIZE     = 4;
		NOOFSPSAUDIOINFO_OFFSET    = MPSPROCESSINGINFO_OFFSET + MPSPROCESSINGINFO_SIZE;
		NOOFSPSAUDIOINFO_SIZE      = 4;
		// With offset 0 the three ints take bytes 0 to 11, so the first audio slot starts at 12.
		SPSAUDIOINFO_OFFSET        = NOOFSPSAUDIOINFO_OFFSET + NOOFSPSAUDIOINFO_SIZE;

        spsAudioInfo = new EexpxSisStatnAudioSrvInfo_t[EEXPX_SIS_STATN_MAX_AUDIO_SERV_INFO];
	    spsAudioInfo[0]    = new EexpxSisStatnAudioSrvInfo_t(SPSAUDIOINFO_OFFSET);
	    // Slot size comes from the audio record class; at 16 bytes per record, the eight slots
	    // span bytes 12 to 139 for offset 0.
	    SPSAUDIOINFO_SIZE  = spsAudioInfo[0].getSize();
	    
	    for (int i = 1; i < EEXPX_SIS_STATN_MAX_AUDIO_SERV_INFO; i++) {
	    	spsAudioInfo[i] = new EexpxSisStatnAudioSrvInfo_t(SPSAUDIOINFO_OFFSET + (i * SPSAUDIOINFO_SIZE));
		}
		// The data count follows the last audio slot whether or not every slot is used: 12 + 8 ×
		// 16 = 140 for offset 0, so data slots begin at 144.
		NOOFDATAINFO_OFFSET        = SPSAUDIOINFO_OFFSET + (EEXPX_SIS_STATN_MAX_AUDIO_SERV_INFO * SPSAUDIOINFO_SIZE);
		NOOFDATAINFO_SIZE          = 4;
		DATAINFO_OFFSET            = NOOFDATAINFO_OFFSET + NOOFDATAINFO_SIZE;
        dataInfo                   = new EexpxSisStatnDataSrvInfo_t[EEXPX_SIS_STATN_MAX_DATA_SERV_INFO];
        dataInfo[0]                = new EexpxSisStatnDataSrvInfo_t(DATAINFO_OFFSET);
	    DATAINFO_SIZE              = dataInfo[0].getSize(); 

	    for (int i = 1; i < EEXPX_SIS_STATN_MAX_DATA_SERV_INFO; i++) {
	    	dataInfo[i] = new EexpxSisStatnDataSrvInfo_t(DATAINFO_OFFSET + (i * DATAINFO_SIZE));
		}
	}

    public int getMpsProgType(byte[] in)
    {
        return ConvertFromByte.toInt(in, MPSPROGTYPE_OFFSET);
    }
	
	public void setMpsProgType(byte[] in, int value)
	{
		ConvertToByte.fromInt(in, MPSPROGTYPE_OFFSET, value);
	}

    public int getMpsProcessingInfo(byte[] in)
    {
        return ConvertFromByte.toInt(in, MPSPROCESSINGINFO_OFFSET);
    }
	
	public void setMpsProcessingInfo(byte[] in, int value)
	{
		ConvertToByte.fromInt(in, MPSPROCESSINGINFO_OFFSET, value);
	}

    public int getNoOfSpsAudioInfo(byte[] in)
    {
        return ConvertFromByte.toInt(in, NOOFSPSAUDIOINFO_OFFSET);
    }
    
    public void setNoOfSpsAudioInfo(byte[] in, int value)
    {
    	ConvertToByte.fromInt(in, NOOFSPSAUDIOINFO_OFFSET, value);
    }
	
	/**
	 * Copies a standalone audio record in src, laid out from offset zero, into slot indx of the
	 * message in dest, field by field; indx outside 0 to 7 throws ArrayIndexOutOfBoundsException.
	 */
	public void setSpsAudioInfo(byte[] dest, byte[] src, int indx) {
		// We are only using this class to get offsets. Data written to
		// the destination or taken from the source is taken from the parameters.
		EexpxSisStatnAudioSrvInfo_t spsAudioInfoSrc = new EexpxSisStatnAudioSrvInfo_t();
		EexpxSisStatnAudioSrvInfo_t spsAudioInfoDest = spsAudioInfo[indx];
		spsAudioInfoDest.setProgType(dest, spsAudioInfoSrc.getProgType(src));
		spsAudioInfoDest.setCaLevel(dest, spsAudioInfoSrc.getCaLevel(src));
		spsAudioInfoDest.setProcessingInfo(dest, spsAudioInfoSrc.getProcessingInfo(src));
		spsAudioInfoDest.setProgNum(dest, spsAudioInfoSrc.getProgNum(src));
	}

	/**
	 * Works the other way from setSpsAudioInfo: it reads slot indx of the message in src and
	 * returns it as a new array of one record's size, with the record at offset zero, for example
	 * 16 bytes whatever the slot.
	 */
	public byte[] getSpsAudioInfo(byte[] src, int indx) {
		// We are only using this class to get offsets. Data written to
		// the destination or taken from the source is taken from the parameters.
		EexpxSisStatnAudioSrvInfo_t spsAudioInfoDest = new EexpxSisStatnAudioSrvInfo_t();
		EexpxSisStatnAudioSrvInfo_t spsAudioInfoSrc = spsAudioInfo[indx];
		byte[] dest = new byte[spsAudioInfoDest.getSize()];
	    spsAudioInfoDest.setProgType(dest, spsAudioInfoSrc.getProgType(src));
		spsAudioInfoDest.setCaLevel(dest, spsAudioInfoSrc.getCaLevel(src));
		spsAudioInfoDest.setProcessingInfo(dest, spsAudioInfoSrc.getProcessingInfo(src));
		spsAudioInfoDest.setProgNum(dest, spsAudioInfoSrc.getProgNum(src));
		return dest;
	}
    
    /**
     * Writes the data count just after the audio slots; the value is stored as given, and the
     * layout stays at 24 data slots regardless.
     */
    public void setNoOfDataInfo(byte[] in, int value)
    {
         ConvertToByte.fromInt(in, NOOFDATAINFO_OFFSET, value);
    }
	
	/**
	 * Does the same copy as setSpsAudioInfo for data records. src holds one record at offset zero,
	 * and dest receives it in slot indx, which must be 0 to 23.
	 */
	public void setDataInfo(byte[] dest, byte[] src, int indx) {
		// We are only using this class to get offsets. Data written to
		// the destination or taken from the source is taken from the parameters.
		EexpxSisStatnDataSrvInfo_t dataInfoSrc = new EexpxSisStatnDataSrvInfo_t();
		EexpxSisStatnDataSrvInfo_t dataInfoDest = dataInfo[indx];
		dataInfoDest.setDataType(dest, dataInfoSrc.getDataType(src));
		dataInfoDest.setCaLevel(dest, dataInfoSrc.getCaLevel(src));
		dataInfoDest.setMimeType(dest, dataInfoSrc.getMimeType(src));
	}

	/**
	 * Extracts data slot indx from src into a new array of one data record's size, with the record
	 * at offset zero.
	 */
	public byte[] getDataInfo(byte[] src, int indx) {
		// We are only using this class to get offsets. Data written to
		// the destination or taken from the source is taken from the parameters.
		EexpxSisStatnDataSrvInfo_t dataInfoDest = new EexpxSisStatnDataSrvInfo_t();
		EexpxSisStatnDataSrvInfo_t dataInfoSrc = dataInfo[indx];
		byte[] dest = new byte[dataInfoDest.getSize()];
	    dataInfoDest.setDataType(dest, dataInfoSrc.getDataType(src));
		dataInfoDest.setCaLevel(dest, dataInfoSrc.getCaLevel(src));
		dataInfoDest.setMimeType(dest, dataInfoSrc.getMimeType(src));
		return dest;
	}
	
	/**
	 * Returns the internal array itself, so replacing its elements changes the slot offsets this
	 * object uses.
	 */
	public EexpxSisStatnAudioSrvInfo_t[] getSpsAudioInfo()
	{
		return spsAudioInfo;
	}

	public EexpxSisStatnAudioSrvInfo_t getSpsAudioInfo(int i)
	{
		return spsAudioInfo[i];
	}

	public EexpxSisStatnDataSrvInfo_t[] getDataInfo()
	{
		return dataInfo;
	}

	public EexpxSisStatnDataSrvInfo_t getDataInfo(int i)
	{
		return dataInfo[i];
	}

	/**
	 * Sums the fixed field sizes and the full slot arrays, so the result does not depend on the
	 * base offset. With 16-byte audio records, the part before the data slots is 144 bytes.
	 */
	public int getSize()
	{
		int totalSize = MPSPROGTYPE_SIZE + MPSPROCESSINGINFO_SIZE;
		totalSize += NOOFSPSAUDIOINFO_SIZE;
		totalSize += (SPSAUDIOINFO_SIZE * EEXPX_SIS_STATN_MAX_AUDIO_SERV_INFO);
		totalSize += NOOFDATAINFO_SIZE;
		totalSize += (DATAINFO_SIZE * EEXPX_SIS_STATN_MAX_DATA_SERV_INFO);
		return totalSize;
	}
}
