package com.renbeRio.msac.dataobj;

import java.io.File;
import java.io.FilenameFilter;

/** This package private class is used to exclude files by name from being built */
class excludeFiles implements FilenameFilter {
    String[] fileNames;

    /** Constructor take an array of file names to exclude */
    public excludeFiles(String[] excFileNames) {
        fileNames = excFileNames;

    }

    @Override
    public boolean accept(File dir, String name) {
        for (int i = 0; i < fileNames.length; i++) {
            // A name is dropped only on a whole-name match, ignoring case.
            if (name.compareToIgnoreCase(fileNames[i]) == 0) return false;
        }
        return true;
    }
}
