/*
 * Holds ID3 commercial information as strings plus one received-as code byte, with the code values
 * and matching text labels published as constants. The full constructor stores its arguments as
 * given, while each string setter stores a fresh copy. Nothing here encodes the data or checks
 * that recvAs is one of the listed codes.
 */
package com.renbeRio.common.id3obj;

public class Id3Commercial {

    /**
     * Codes 0x00 to 0x08 for recvAs; each _STR constant below gives a text label for one code, but
     * nothing in this class converts between them.
     */
    public static final byte COMM_RECVAS_OTHER = 0x00;
    public static final byte COMM_RECVAS_STANDARD_CD = 0x01;
    public static final byte COMM_RECVAS_COMPRESSED_AUDIO = 0x02;
    public static final byte COMM_RECVAS_FILE_OVER_THE_INTERNET = 0x03;
    public static final byte COMM_RECVAS_STREAM_OVER_THE_INTERNET = 0x04;
    public static final byte COMM_RECVAS_AS_NOTE_SHEETS = 0x05;
    public static final byte COMM_RECVAS_AS_NOTE_SHEETS_IN_A_BOOK = 0x06;
    public static final byte COMM_RECVAS_MUSIC_ON_OTHER_MEDIA = 0x07;
    public static final byte COMM_RECVAS_NON_MUSICAL_MERCHANDISE = 0x08;

    /**
     * Built with new String, so each label is a distinct object and must be compared with equals,
     * not ==.
     */
    public static final String COMM_RECVAS_OTHER_STR = new String("other");
    public static final String COMM_RECVAS_STANDARD_CD_STR = new String("standard cd");
    public static final String COMM_RECVAS_COMPRESSED_AUDIO_STR = new String("compressed audio");
    public static final String COMM_RECVAS_FILE_OVER_THE_INTERNET_STR = new String("file over the internet");
    public static final String COMM_RECVAS_STREAM_OVER_THE_INTERNET_STR = new String("stream over the internet");
    public static final String COMM_RECVAS_AS_NOTE_SHEETS_STR = new String("as note sheets");
    public static final String COMM_RECVAS_AS_NOTE_SHEETS_IN_A_BOOK_STR = new String("as note sheets in a book");
    public static final String COMM_RECVAS_MUSIC_ON_OTHER_MEDIA_STR = new String("music on other media");
    public static final String COMM_RECVAS_NON_MUSICAL_MERCHANDISE_STR = new String("non-musical merchandise");

    private String price = null;
    private String validUntil = null;
    private String url = null;
    private byte recvAs = 0;
    private String seller = null;
    private String desc = null;

    /**
     * Stores arguments by reference with no null or range checks; unlike the setters it accepts
     * null strings.
     */
    public Id3Commercial(String price, String validUntil, String url, byte recvAs, String seller, String desc) {
	this.price = price;
	this.validUntil = validUntil;
	this.url = url;
	this.recvAs = recvAs;
	this.seller = seller;
	this.desc = desc;
    }

    public Id3Commercial() {
    }

    public String getPrice() {
	return price;
    }

    public String getValidUntil() {
	return validUntil;
    }

    public String getUrl() {
	return url;
    }

    public byte getRecvAs() {
	return recvAs;
    }

    public String getSeller() {
	return seller;
    }

    public String getDesc() {
	return desc;
    }

    /**
     * new String throws NullPointerException for a null argument, so neither this nor the other
     * string setters can clear a field back to null.
     */
    public void setDesc(String description) {
	this.desc = new String(description);
    }

    public void setPrice(String price) {
	this.price = new String(price);
    }

    public void setValidUntil(String validUntil) {
	this.validUntil = new String(validUntil);
    }

    public void setUrl(String urlStr) {
	this.url = new String(urlStr);
    }

    public void setSeller(String seller) {
	this.seller = new String(seller);
    }

    public void setRecvAs(byte recvAs) {
	this.recvAs = recvAs;
    }
}
