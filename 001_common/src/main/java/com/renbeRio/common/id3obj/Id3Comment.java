/*
 * Holds an ID3 comment as a description and text pair, both stored by reference and null until
 * set; either may be null.
 */
package com.renbeRio.common.id3obj;

public class Id3Comment {

    private String desc = null;
    private String text = null;

    public Id3Comment(String desc, String text) {
	this.desc = desc;
	this.text = text;
    }

    public Id3Comment() {
    }

    public String getDesc() {
	return desc;
    }

    public String getText() {
	return text;
    }

    public void setDesc(String description) {
	this.desc = description;
    }

    public void setText(String text) {
	this.text = text;
    }
}
