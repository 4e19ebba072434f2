package com.renbeRio.common.hdrhdp;

/**
 * This structure is used to manage the context of the Handle.
 * 
 */
class HDR_HDPi_HANDLE_TYPE_CL_t {
    public String lastErrorString;
    /**
     * A 16-bit short, the same width as seqNum in the CL header.
     */
    public short sequenceNum;              // Sequence number for the messages to be sent
    public boolean trackSeqNumInternally;  // If True, Sequence Number would be handled by the proxy
    
    public HDR_HDPi_HANDLE_TYPE_CL_t() {
    }
    
}
