package com.renbeRio.common.hdrhdp;

/**
 * This structure defines Control Layer Header
 * 
 */
class HDR_HDPi_CL_HEADER_t {
    /**
     * The field widths 1+1+2+4+4 add up to the 12 bytes in size, so changing any field type means
     * updating size as well.
     */
    public byte ver;       /* version */
    public byte rsrvd;     /* reserved */
    public short seqNum;   /* Sequence Number */
    public int msgId;      /* Message Id assigned */
    public int bodyLen;    /* Length of the Body */

    /* Header Size: ver - 1 + rsrvd - 1 + seqNum - 2 + msgId - 4 + bodyLen - 4 = 12*/
    public static final int size = 12;

    public HDR_HDPi_CL_HEADER_t() {
    }

    // Get Header Size
    public int getHdrSize() {
        return size;
    }
    
}
