package com.renbeRio.common.hdrhdp;

/**
 * This structure defines DLM Message Information
 * 
 */
class HDR_HDPi_DLM_INFO_t {
    public byte srcId;    /* Source Id info present in DLM Header */
    public byte destId;   /* DestinatioId infor present in DLM HEader */
    public int seqNum;    /* Sequence Number */
    public int bodyLen;   /* Length of the Body */
    byte[] body;          /* Body */
    
    public HDR_HDPi_DLM_INFO_t() {
    }
    
    
    /**
     * Zeroes every field and drops the body reference, so no value from an earlier message
     * remains.
     */
    public void initialize(){
        srcId = 0;
        destId = 0;
        seqNum = 0;
        bodyLen = 0;
        body = null;
    }
}
