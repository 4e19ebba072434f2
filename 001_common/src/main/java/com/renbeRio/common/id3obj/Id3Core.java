/*
 * Plain holder for the four ID3 text fields; PsdGen writes a text frame only for each non-null
 * field, and returns no Id3Core when a read tag has none of the four.
 */
package com.renbeRio.common.id3obj;

public class Id3Core {

    private String title = null;
    private String artist = null;
    private String genre = null;
    private String album = null;

    public Id3Core(String title, String artist, String genre, String album) {
	this.title = title;
	this.artist = artist;
	this.genre = genre;
	this.album = album;
    }

    /**
     * All four fields stay null until their setters are called.
     */
    public Id3Core() {
    }

    public String getTitle() {
	return title;
    }

    public String getArtist() {
	return artist;
    }

    public String getGenre() {
	return genre;
    }

    public String getAlbum() {
	return album;
    }

    public void setTitle(String title) {
	this.title = title;
    }

    public void setArtist(String artist) {
	this.artist = artist;
    }

    public void setGenre(String genre) {
	this.genre = genre;
    }

    public void setAlbum(String album) {
	this.album = album;
    }
}
