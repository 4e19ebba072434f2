package com.renbeRio.msac.dataobj;

import java.io.File;

/**
 * This package private fileStats class is used to keep track of a file name, its size, and the current pointer used as
 * it is sent as a supporting class in DatObj.
 */
class fileStats {
    File name = null;
    long sizeInBytes = 0;
    /**
     * -1 means no lot id has been assigned.
     */
    int lotId = -1;
    /**
     * Offset of the next byte to send from this file.
     */
    int currentPtr = 0;
    /**
     * Set once the file is handed to the lot sender, so the lot setup is not repeated.
     */
    boolean loted = false;

    /** This ctor is just the filen ame and the size */
    public fileStats(File name, long size) {
        this.name = name;
        this.sizeInBytes = size;

    }

    /** This ctor takes the size from the file and sets the lot id */
    public fileStats(File name, int lotId) {
        this.name = name;
        // Size is taken from the file at construction and is not refreshed later.
        this.sizeInBytes = name.length();
        this.lotId = lotId;

    }

    /**
     * @return Returns the size.
     */
    public long getSizeInBytes() {
        return sizeInBytes;
    }

    /**
     * @param sizeInBytes
     *            The size to set.
     */
    public void setSizeInBytes(long sizeInBytes) {
        this.sizeInBytes = sizeInBytes;
    }

    /**
     * @return Returns the name.
     */
    public File getName() {
        return name;
    }

    /**
     * @param name
     *            The name to set.
     */
    public void setName(File name) {
        this.name = name;
    }

    /**
     * @return Returns the currentPtr.
     */
    public int getCurrentPtr() {
        return currentPtr;
    }

    /**
     * @param currentPtr
     *            The currentPtr to set.
     */
    public void setCurrentPtr(int currentPtr) {
        this.currentPtr = currentPtr;
    }

    /**
     * @param lotId
     *            sets the lotId
     */
    public void setLotId(int lotId) {
        this.lotId = lotId;

    }

    /**
     * @return lotId
     */
    public int getLotId() {
        return lotId;

    }

    /**
     * @return lotted status for this file
     */
    public boolean isFileLoted() {
        return loted;
    }

    /**
     * @param loted
     *            The loted to set.
     */
    public void setFileLoted(boolean loted) {
        this.loted = loted;
    }

}
