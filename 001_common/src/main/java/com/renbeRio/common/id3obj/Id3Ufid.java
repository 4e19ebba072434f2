/*
 * Holds a UFID entry (an owner id and identifier bytes) and builds its encoded form once, in the
 * constructor.
 */
package com.renbeRio.common.id3obj;

public class Id3Ufid {

    private String ownerId = null;
    private byte identifierId[] = null;
    private byte[] outArr = null;

    public Id3Ufid(String ownerId, byte[] identifierId) {
	try {
	    this.ownerId = new String(ownerId);
	    this.identifierId = identifierId;
	    byte[] ownerIdBytes = ownerId.getBytes();

	    if (identifierId != null && identifierId.length >= 1) {
		// Encoded size is the owner bytes, one zero terminator, then the identifier bytes: owner
		// "ab" with a 3-byte identifier gives 2 + 1 + 3 = 6. A null ownerId throws inside the try
		// and leaves every field null.
		outArr = new byte[ownerIdBytes.length + 1 + identifierId.length];
	    } else {
		outArr = new byte[ownerIdBytes.length + 1];
	    }

	    // owner id, a zero terminator, then the identifier bytes
	    System.arraycopy(ownerIdBytes, 0, outArr, 0, ownerIdBytes.length);
	    outArr[ownerIdBytes.length] = 0x00;
	    if (identifierId != null && identifierId.length >= 1) {
		System.arraycopy(identifierId, 0, outArr, ownerIdBytes.length + 1, identifierId.length);
	    }
	} catch (Exception e) {
	    outArr = null;
	}
    }

    public Id3Ufid() {
    }

    public String getOwnerId() {
	return ownerId;
    }

    public byte[] getIdentifierId() {
	return identifierId;
    }

    public byte[] getOutArr() {
	return outArr;
    }

    /**
     * Neither setter rebuilds outArr, so outArr keeps reflecting the values given to the
     * constructor.
     */
    public void setOwnerId(String ownerId) {
	this.ownerId = ownerId;
    }

    public void setIdentifierId(byte[] identifierId) {
	if (identifierId != null) {
	    this.identifierId = new byte[identifierId.length];
	    for (int i = 0; i < identifierId.length; i++) {
		this.identifierId[i] = identifierId[i];
    	    }
	} else {
	    this.identifierId = null;
	}
    }
}
