package com.renbeRio.common.hdrhdp;

/**
 * This structure is used to manage the context of the Handle.
 * 
 */
class HDR_HDPi_HANDLE_TYPE_HDP_t {
    public String lastErrorString;            // Last Error Code used to provide more details on the error
    /**
     * CL and AFL have separate counters and tracking flags, so the two streams are numbered
     * independently; the CL counter matches the header's short seqNum.
     */
    public short clSequenceNum;               // Sequence number for CL Messages
    public boolean trackCLSeqNumInternally;   // If True, Sequence Number would be handled by the proxy
    public short aflSequenceNum;              // Sequence number for AFL messages
    public boolean trackAFLSeqNumInternally;  // If True, Sequence Number would be handled by the proxy for AFL
    public boolean isCrcEnabled;              // If True, CRC is enabled for CL Messages
    
    public HDR_HDPi_HANDLE_TYPE_HDP_t() {
        
    }
    
}
