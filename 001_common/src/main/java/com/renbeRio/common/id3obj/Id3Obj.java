/*
 * Gathers the parts of an ID3 object (core fields, comment, commercial details, and lists of UFID
 * and XHDR entries) together with byte arrays that hold its encoded outputs. Both the full
 * constructor and the part setters copy each incoming part into a new instance, so replacing or
 * editing the caller's part objects does not change this one, although byte arrays inside them may
 * still be shared. The getters hand back the held instances directly. The encoded outputs are
 * never built here; other code computes them and stores them through the byte-array setters.
 */
package com.renbeRio.common.id3obj;

public class Id3Obj {

    public static final byte ID3OBJ_CURRENT_VERSION = 0x00;

    public static final byte ID3OBJ_TYPE_PSD = 0x00;
    public static final byte ID3OBJ_TYPE_AUDIO = 0x01;
    public static final byte ID3OBJ_TYPE_VIDEO = 0x02;

    /**
     * Format values repeat across groups (0x00 and 0x01 each appear twice), so a format byte is
     * only meaningful together with a type byte.
     */
    public static final byte ID3OBJ_FORMAT_PSD_XML = 0x00;
    public static final byte ID3OBJ_FORMAT_PSD_ID3 = 0x01;

    public static final byte ID3OBJ_FORMAT_AUDIO_LINEAR = 0x00;
    public static final byte ID3OBJ_FORMAT_AUDIO_HDC = 0x01;

    private Id3Core core = null;
    private Id3Comment comment = null;
    private Id3Commercial commercial = null;
    private Id3Ufid ufid[] = null; // multiple possible
    private Id3Xhdr xhdr[] = null; // multiple possible
    private byte[] hdpOut = null;
    private byte[] tag = null;
    private byte[] oldHdpOut = null;
    private byte[] psdMsgOut = null;

    /**
     * Public static instance made by the no-arg constructor, so its strings start null and recvAs
     * starts at 0; its setters can change it, and every user of the class shares it.
     */
    public static final Id3Commercial comm = new Id3Commercial();

    public Id3Obj(Id3Core core, Id3Comment comment, Id3Commercial commercial, Id3Ufid ufid[],
	    Id3Xhdr xhdr[]) {
	if (core != null)
	    this.core = new Id3Core(core.getTitle(), core.getArtist(), core.getGenre(), core.getAlbum());

	if (comment != null)
	    this.comment = new Id3Comment(comment.getDesc(), comment.getText());

	if (commercial != null)
	    this.commercial = new Id3Commercial(commercial.getPrice(), commercial.getValidUntil(),
		    commercial.getUrl(), commercial.getRecvAs(), commercial.getSeller(),
		    commercial.getDesc());

	// Each UFID is rebuilt from its owner id and identifier, so the copy recomputes its own
	// encoded array but shares the identifier byte array; a null element throws
	// NullPointerException.
	if (ufid != null && ufid.length > 0) {
	    this.ufid = new Id3Ufid[ufid.length];
	    for (int i = 0; i < ufid.length; i++) {
		this.ufid[i] = new Id3Ufid(ufid[i].getOwnerId(), ufid[i].getIdentifierId());
	    }
	}

	if (xhdr != null && xhdr.length > 0) {
	    this.xhdr = new Id3Xhdr[xhdr.length];
	    for (int i = 0; i < xhdr.length; i++) {
		// The package-private copy constructor shares the source's parameter entries and encoded
		// array rather than copying them.
		this.xhdr[i] = new Id3Xhdr(xhdr[i]);
	    }
	}
    }

    public Id3Obj() {
    }

    public Id3Core getId3Core() {
	return core;
    }

    public Id3Comment getId3Comment() {
	return comment;
    }

    public Id3Commercial getId3Commercial() {
	return commercial;
    }

    public Id3Ufid[] getId3Ufid() {
	return ufid;
    }

    public Id3Xhdr[] getId3Xhdr() {
	return xhdr;
    }

    public byte[] getHdpOut() {
	return hdpOut;
    }

    public byte[] getTag() {
	return tag;
    }

    public byte[] getOldHdpOut() {
	return oldHdpOut;
    }

    public byte[] getPsdMsgOut() {
	return psdMsgOut;
    }

    public void setHdpOut(byte[] hdpOut) {
	this.hdpOut = hdpOut;
    }

    public void setTag(byte[] tag) {
	this.tag = tag;
    }

    public void setPsdMsgOut(byte[] psdMsgOut) {
	this.psdMsgOut = psdMsgOut;
    }

    public void setOldHdpOut(byte[] oldHdpOut) {
	this.oldHdpOut = oldHdpOut;
    }

    /**
     * A null argument, or an empty array in the array setters, leaves the current part in place
     * instead of clearing it.
     */
    public void setId3Core(Id3Core core) {
	if (core != null)
	    this.core = new Id3Core(core.getTitle(), core.getArtist(), core.getGenre(), core.getAlbum());
    }

    public void setId3Comment(Id3Comment comment) {
	if (comment != null)
	    this.comment = new Id3Comment(comment.getDesc(), comment.getText());
    }

    public void setId3Commercial(Id3Commercial commercial) {
	if (commercial != null)
	    this.commercial = new Id3Commercial(commercial.getPrice(), commercial.getValidUntil(),
		    commercial.getUrl(), commercial.getRecvAs(), commercial.getSeller(),
		    commercial.getDesc());
    }

    public void setId3Ufid(Id3Ufid ufid[]) {
	if (ufid != null && ufid.length > 0) {
	    this.ufid = new Id3Ufid[ufid.length];
	    for (int i = 0; i < ufid.length; i++) {
		this.ufid[i] = new Id3Ufid(ufid[i].getOwnerId(), ufid[i].getIdentifierId());
	    }
	}
    }

    public void setId3Xhdr(Id3Xhdr xhdr[]) {
	if (xhdr != null && xhdr.length > 0) {
	    this.xhdr = new Id3Xhdr[xhdr.length];
	    for (int i = 0; i < xhdr.length; i++) {
		this.xhdr[i] = new Id3Xhdr(xhdr[i]);
	    }
	}
    }

}
