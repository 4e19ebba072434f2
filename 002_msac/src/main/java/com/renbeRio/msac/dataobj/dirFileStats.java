/*
 * Builds the ordered list of files to send from one directory and hands out their contents in
 * chunks, tracking which file is current and whether that file and the whole directory are
 * finished. The constructor either parses a fileSeqList XML (checked for four tag levels, then
 * matched against underscore-separated name templates) or, when there is none, takes every
 * non-empty file except the names in three DataObj exclusion constants, summing sizes into
 * totalSize. Callers then call getBytes or getBytesTerm repeatedly. Each call reads from the
 * current file's pointer or, when lotting is enabled on the shared DataObj, pulls lot packets from
 * it. It advances currentFile and sets fileSendComplete, dirSendComplete and forceReset when a
 * file or the directory ends.
 */
package com.renbeRio.msac.dataobj;

import com.renbeRio.common.xmlutil.XmlUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.util.LinkedList;
import java.util.StringTokenizer;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

import org.apache.log4j.Logger;

/**
 * This package private dirFileStats class keeps track of the files of a directory,
 * their sizes, and which file is currently being sent as a supporting class in
 * DatObj.
 */
class dirFileStats {
    /**
     * Registered under DataObj's class, so this class logs under that logger's name and level
     * settings.
     */
    static Logger logger = Logger.getLogger(com.renbeRio.msac.dataobj.DataObj.class);
    /**
     * Files in send order; stays null when the directory had no usable files or the sequence list
     * was invalid or matched nothing, in which case both getBytes methods return null.
     */
    fileStats[] fStats = null;
    /**
     * Index into fStats of the file being sent; set back to 0 whenever a directory pass ends or an
     * error occurs.
     */
    int currentFile = 0;
    boolean dirSendComplete = false;
    int numFiles = 0;
    /**
     * Cleared at the start of every getBytes or getBytesTerm call and set only on the call that
     * finishes the current file, so it is true for exactly one call per file.
     */
    boolean fileSendComplete = false;
    DataObj dataO = null;
    boolean fileSeqListExists = false;
    File fileSeqListFile = null;
    /**
     * Set true by the plain-directory constructor path and at the end of every pass. A fileSeqList
     * Parameters element can set it either way.
     */
    boolean forceReset = false;
    /**
     * Lot ids given to plain-directory files follow listing order after empty files are skipped:
     * 1000, 1001, 1002 and so on.
     */
    int PhantomLotIdStart = 1000;
    /**
     * Sum of the byte lengths of all listed files, as measured at construction; returned by
     * getDirectorySendSize.
     */
    int totalSize = 0;
    boolean dirSendCompleteTerminate = false;
    int lotNumRepeats = 0;
    /**
     * Counts down in getBytesTerm each time the file sequence wraps back to index 0, so the
     * directory is sent lotNumRepeatsLeft + 1 times in all.
     */
    int lotNumRepeatsLeft = 0;

    /**
     * Constructor that can resume at a previous file position
     * 
     * @param dir
     * @param dataO
     * @param lastCurrentFile
     * @param lastForceReset
     */
    public dirFileStats(File dir, DataObj dataO, int lastCurrentFile, boolean lastForceReset) {

        // The list must be built first so that the restored index applies to the new fStats.
        this(dir, dataO);
        // resume at the last file unless a reset was forced
        logger.debug("currFile " + lastCurrentFile + " forceReset " + lastForceReset);
        // Zero is the default start, so there is nothing to restore. A restored index must be
        // below numFiles, because both getBytes methods index fStats with it directly.
        if ((lastCurrentFile != 0) && (!lastForceReset)) {
            setCurrentFile(lastCurrentFile);
        }

    }

    /** This ctor takes all files from a directory */
    public dirFileStats(File dir, DataObj dataO) {
        // Stored before listing because both branches below and both getBytes methods read lot
        // parameters from dataO.
        this.dataO = dataO;

        String[] excludeStrs;
        File[] fileList;
        // dir must be an existing directory: File.listFiles returns null otherwise, and the loop
        // below would throw.
        fileList = dir.listFiles();
        for (int i = 0; i < fileList.length; i++) {
            logger.debug("file list(" + i + ") --> " + stripPath(fileList[i].toString().trim()));
            // The match uses the base name and ignores case. The first match wins and switches the
            // whole directory into sequence-list mode, bypassing the exclusion filter.
            if (stripPath(fileList[i].toString().trim()).compareToIgnoreCase(DataObj.DATA_FILE_SEQ_LIST_NAME_STR) == 0) {
                fileSeqListExists = true;
                fileSeqListFile = fileList[i];
                break; // just get the first one
            }
        }

        if (!fileSeqListExists) {

            excludeStrs = new String[] { DataObj.DATA_LOCK_FILE_NAME_STR, DataObj.DATA_MAC_DS_STORE_NAME_STR,
                    DataObj.DATA_MAC_DS_STORE_NAME2_STR };
            FilenameFilter filesToExclude = new excludeFiles(excludeStrs);
            File[] wFiles = dir.listFiles(filesToExclude);
            // Only files left after the exclusion filter count here; an empty result takes the
            // else branch.
            if (wFiles.length > 0) {
                setForceReset(true);

                // On a new instance lotNumRepeats is 0, so this copies any positive repeat count
                // from the lot parameters and starts the countdown at the same value.
                if (lotNumRepeats < (dataO.getLotP().getLotNumRepeats())) {

                    lotNumRepeats = (dataO.getLotP().getLotNumRepeats());
                    lotNumRepeatsLeft = lotNumRepeats;

                }

                // Two passes are made: the first counts non-empty files so the array is sized
                // exactly, the second fills it, and both skip zero-length files so indexes line
                // up. Example: sizes 10, 0, 5 give numFiles 2 and totalSize 15.
                numFiles = 0;
                for (int i = 0; i < wFiles.length; i++) {
                    if (wFiles[i].length() > 0) {
                        numFiles++;
                        totalSize += wFiles[i].length();
                    }
                }

                fStats = new fileStats[numFiles];
                // empty files are skipped, so they get no slot
                int idx = 0;
                for (int i = 0; i < wFiles.length; i++) {
                    if (wFiles[i].length() > 0) {
                        fStats[idx] = new fileStats(wFiles[i], wFiles[i].length());
                        // idx counts only non-empty files, so with lotting enabled the files of
                        // sizes 10 and 5 above get lot ids 1000 and 1001.
                        if (dataO.getLotP().getLotEnable()) fStats[idx].setLotId(PhantomLotIdStart + idx);
                        idx++;
                    }

                }
            } else {
                // With nothing to send, both completion flags are set so callers see an already
                // finished directory; fStats stays null and numFiles stays 0.
                logger.error("ERROR no files to copy in  " + dir.toString());

                this.dirSendComplete = true;
                this.fileSendComplete = true;
            }

        } else if (fileSeqListExists) {
            // process the fileSeqList file
            fStats = fileSeq(dir.listFiles(), fileSeqListFile);
            // fileSeq returns null on any validation, read or match failure; numFiles then stays
            // 0.
            if (fStats != null) {
                numFiles = fStats.length;
                for (int i = 0; i < numFiles; i++) {
                    logger.info("fileSeqList(" + i + ") --> " + fStats[i].getName());
                    // Sizes come from each file's length when its fileStats was built, not from a
                    // later read.
                    totalSize += fStats[i].getSizeInBytes();
                }
            } else {
                logger.debug("fStats null, no files to process");
            }

        }
    }

    public int getDirectorySendSize() {
        return totalSize;
    }

    /** strips the path from the front of a file name */
    public String stripPath(String fileName) {

        // Keeps the last token after splitting on backslash and then on '/', so "a\\b/c.txt"
        // becomes "c.txt".
        String fn = null;

        // first delete everything before last slash if any

        StringTokenizer st = new StringTokenizer(fileName, "\\");
        while (st.hasMoreTokens()) {
            fn = st.nextToken();

        }

        // StringTokenizer treats each character of the delimiter string separately, so "//" splits
        // on single slashes, the same as the pass below.
        st = new StringTokenizer(fn, "//");

        fn = null;
        while (st.hasMoreTokens()) {

            fn = st.nextToken();

        }

        st = new StringTokenizer(fn, "/");

        while (st.hasMoreTokens()) {

            fn = st.nextToken();

        }

        return fn;

    }

    /**
     * Same path stripping as stripPath, then drops everything from the first dot:
     * "dir/seg_1F_a.bin.gz" gives "seg_1F_a".
     */
    public String stripPathAndExt(String fileName) {

        String fn = null;

        // first delete everything before last slash if any

        StringTokenizer st = new StringTokenizer(fileName, "\\");
        while (st.hasMoreTokens()) {
            fn = st.nextToken();

        }

        st = new StringTokenizer(fn, "//");

        fn = null;
        while (st.hasMoreTokens()) {

            fn = st.nextToken();

        }

        st = new StringTokenizer(fn, "/");

        while (st.hasMoreTokens()) {

            fn = st.nextToken();

        }

        // second, deleted extension
        st = new StringTokenizer(fn, ".");

        // Takes only the first dot-separated token, so multi-part extensions are removed entirely.
        fn = st.nextToken();

        return fn;

    }

    /**
     * Reads the whole list into memory, requires the tags MSAC-CFG, File-Sequence-Info, Parameters
     * and File, then matches templates against candidateFiles. Returns null on any failure.
     */
    public fileStats[] fileSeq(File[] candidateFiles, File fileSeqListFile) {

        byte[] inputList;
        int bytesAvailable;
        fileStats[] fileListStats = null;

        try {
            FileInputStream fileSeqListStream = new FileInputStream(fileSeqListFile);
            // available() sizes the buffer and a single read fills it. A short read is only
            // logged, and parsing continues on the buffer with its unread tail left as zeros.
            bytesAvailable = fileSeqListStream.available();
            inputList = new byte[bytesAvailable];
            int bytesRead = fileSeqListStream.read(inputList);
            fileSeqListStream.close();
            if (bytesRead != bytesAvailable) {
                logger.info("  error on reading fileSeqList in from file " + fileSeqListFile.toString());
            }
            // Each check builds a fresh parser over the same bytes, so the order only decides
            // which missing tag is reported first.
            if (!validateXmlApi(inputList, "MSAC-CFG")) {
                logger.error(fileSeqListFile.toString() + " does not have MSAC-CFG tag level");
                return null;
            }
            if (!validateXmlApi(inputList, "File-Sequence-Info")) {
                logger.error(fileSeqListFile.toString() + " does not have File-Sequence-Info tag level");
                return null;
            }
            if (!validateXmlApi(inputList, "Parameters")) {
                logger.error(fileSeqListFile.toString() + " does not have Parameters tag level");
                return null;
            }
            if (!validateXmlApi(inputList, "File")) {
                logger.error(fileSeqListFile.toString() + " does not have File tag level");
                return null;
            }

            fileListStats = buildFileList(candidateFiles, inputList);

            if (fileListStats == null) logger.info("no files matched from directory to the templates given in the fileSeqList");

        } catch (Exception e) {
            // Any exception, such as an unreadable list file, is logged and leaves fileListStats
            // null.
            logger.error("exception in fileSeq " + e);
        }

        return fileListStats;
    }

    /**
     * Walks every start element. Parameters sets forceReset and lotIdFormat, and each File name
     * template is tried against every candidate. Matches are queued in template order, then in
     * listing order, so a file fitting two templates is queued twice. Example: template
     * "SEG_LOTID_XXX" against "dir/seg_1F_a.bin" strips to "seg_1F_a", which has three tokens like
     * the template. SEG equals seg ignoring case, 1F parses to lot id 31, and XXX matches
     * anything, so the file is queued with lot id 31.
     */
    private fileStats[] buildFileList(File[] candidateFiles, byte[] input) {
        // finds all matches in all candidateFiles and returns an array with files in the order
        // given by the File templates
        Integer tmp = null;
        LinkedList<fileStats> fileQ = new LinkedList<fileStats>();
        fileStats[] returnFS = null;
        fileStats fs = null;

        // Default used when Parameters gives no lotIdFormat.
        String lotIdFormat = new String("base64");

        try {
            XmlUtil xmlU = new XmlUtil(input);

            // get the xmlStreamReader
            XMLStreamReader parser = xmlU.getParser();

            // process each event in the Xml message
            while (parser.hasNext()) {

                // get the next event from xmlStreamReader
                int event = parser.next();

                // determine the type of event encountered
                switch (event) {
                // we got a START ELEMENT
                case XMLStreamConstants.START_ELEMENT:

                    if (parser.getName().toString().trim().compareToIgnoreCase("Parameters") == 0) {

                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("forceReset") == 0) {
                                if (parser.getAttributeValue(i).trim() != null) {
                                    // Any value other than "true", ignoring case, turns forceReset
                                    // off.
                                    if (parser.getAttributeValue(i).trim().compareToIgnoreCase("true") == 0) {
                                        forceReset = true;
                                    } else {
                                        forceReset = false;
                                    }
                                } else {
                                    logger.error("forceReset attribute value null");
                                }
                            } else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("lotIdFormat") == 0) {
                                if (parser.getAttributeValue(i).trim() != null) {
                                    // Only "base64" is accepted; any other value is logged and the
                                    // current format is kept.
                                    if (parser.getAttributeValue(i).trim().compareToIgnoreCase("base64") == 0)
                                        lotIdFormat = new String("base64");
                                    else
                                        logger.info("lotIdFormat being set to base64, currently only supported format");
                                } else {
                                    logger.error("lotIdFormat attribute value null");
                                }
                            }
                        }

                    }

                    if (parser.getName().toString().trim().compareToIgnoreCase("File") == 0) {
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            // Only the name attribute of a File element is used as a template;
                            // other attributes are ignored.
                            if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("name") == 0) {
                                if (parser.getAttributeValue(i).trim() != null) {
                                    logger.debug("template -->" + parser.getAttributeValue(i).trim());

                                    String activeTemplate = parser.getAttributeValue(i).trim();
                                    StringTokenizer st = null;
                                    StringTokenizer ca = null;
                                    String nextTemplatePiece = null;
                                    String nextCandidatePiece = null;
                                    String currentCandidate;
                                    // Stays -1 for a template with no LOTID token, so its matches
                                    // carry lot id -1.
                                    int lotId = -1;
                                    boolean match;
                                    int numTokens;
                                    for (int j = 0; j < candidateFiles.length; j++) {

                                        // Both tokenizers are consumed by the comparison, so they
                                        // are rebuilt for every candidate.
                                        st = new StringTokenizer(activeTemplate, "_");
                                        // Candidates are compared without path or extension, so
                                        // templates must not contain a dot.
                                        currentCandidate = this.stripPathAndExt(candidateFiles[j].toString());
                                        logger.debug("candidate --> " + currentCandidate);
                                        ca = new StringTokenizer(currentCandidate, "_");

                                        // Token counts must be equal and the file non-empty, so
                                        // zero-length files never match and "A_B" cannot match
                                        // "A_B_C".
                                        if ((ca.countTokens() == st.countTokens()) && (candidateFiles[j].length() != 0)) {
                                            // matched length
                                            numTokens = ca.countTokens();
                                            match = true;
                                            for (int k = 0; k < numTokens; k++) {
                                                nextTemplatePiece = st.nextToken();
                                                nextCandidatePiece = ca.nextToken();

                                                logger.debug(nextTemplatePiece + "::" + nextCandidatePiece);

                                                // An XXX template token is a wildcard for one
                                                // candidate token.
                                                if (nextTemplatePiece.compareToIgnoreCase("XXX") == 0)
                                                    continue; // no check
                                                else if (nextTemplatePiece.compareToIgnoreCase("LOTID") == 0) {
                                                    tmp = new Integer(0);

                                                    try {
                                                        // The LOTID token is parsed with radix 16, so "1F"
                                                        // gives 31. A token that is not hexadecimal throws
                                                        // and rejects this candidate.
                                                        if (lotIdFormat.trim().compareToIgnoreCase("base64") == 0)
                                                            tmp = Integer.parseInt(nextCandidatePiece, 16);
                                                        else {
                                                            logger.error("unsupported lotIdFormat " + lotIdFormat + "lotId being set to 0");
                                                            tmp = 0; // default ins case
                                                        }
                                                        lotId = tmp;
                                                    } catch (Exception e) {
                                                        logger.error("error, LOTID on file " + currentCandidate + " not correct");
                                                        match = false;
                                                        break;

                                                    }
                                                } else {
                                                    // check alphanumeric and fail if not a match
                                                    if (nextTemplatePiece.compareToIgnoreCase(nextCandidatePiece) != 0) {
                                                        match = false;
                                                        break;
                                                    }

                                                }

                                            }

                                            if (match) {
                                                logger.info("match(" + lotId + ") --> " + currentCandidate);
                                                // This constructor takes the size from the file
                                                // itself and stores the parsed lot id.
                                                fs = new fileStats(candidateFiles[j], lotId);
                                                fileQ.add(fs);
                                            }

                                        } // lengths must be the same

                                    }
                                } else {
                                    logger.error("File attribute NULL in fileSeqList.xml");
                                }
                            }
                        }
                    }
                    break;
                default:
                    // do nothing
                    break;

                } // end switch

            } // end while loop (processing events)

            // at this point I have a queue with the filestats in it at the required positions.

            // build list, first get the size.
            int fileListSize = fileQ.size();
            // No matches gives null, which fileSeq logs and the constructor treats as nothing to
            // send.
            if (fileListSize <= 0)
                return null;
            else {
                returnFS = new fileStats[fileListSize];
                for (int l = 0; l < fileListSize; l++) {
                    // pop removes from the head, so the array keeps the order in which matches
                    // were queued.
                    returnFS[l] = fileQ.pop();
                }
                return returnFS;
            }

        } catch (Exception e) {

            // A parse error part way through discards every match found so far.
            logger.error("build File List Error --> " + e);
            return null;
        }

    }

    /**
     * Builds a fresh XmlUtil over the bytes and returns true only when XmlUtil reports the message
     * complete and finds the tag. Any exception returns false.
     */
    private boolean validateXmlApi(byte[] data, String tag) {
        boolean tagFound = false;

        try {

            // initialize the xmlUtil
            XmlUtil xmlU = new XmlUtil(data);

            // get the xmlStreamReader
            XMLStreamReader parser = xmlU.getParser();

            // check the message complete status
            if (xmlU.getMessageComplete() != true) {
                logger.info(" incomplete XML Message");
                return false;
            } else {
                // now verify supplied tag is present
                tagFound = xmlU.find(parser, tag);
                if (tagFound) {
                    return true;
                } else {
                    logger.info("no " + tag + " in XML Message");
                    return false;
                }
            }
        } catch (Exception e) {
            logger.info("ValidateXmlApi error " + e);
            return false;

        }

    }

    /**
     * @param dataO
     *            The dataO to set.
     */
    public void setDataO(DataObj dataO) {
        this.dataO = dataO;
    }

    public fileStats[] getFileStatsArray() {
        return fStats;
    }

    /**
     * index must be below numFiles, or the array access throws.
     */
    public fileStats getFileStats(int index) {
        return fStats[index];
    }

    /**
     * @return Returns the currentFile.
     */
    public int getCurrentFile() {
        return currentFile;
    }

    /**
     * @param currentFile
     *            The currentFile to set.
     */
    public void setCurrentFile(int currentFile) {
        this.currentFile = currentFile;
    }

    /**
     * @return true if the file is finsihed sending
     */
    public boolean isFileSendComplete() {
        // Returns the same flag as getFileSendComplete.
        return this.fileSendComplete;
    }

    /**
     * Allow internal states to be toggled.
     * 
     * @param state
     *            true or false
     */
    private void setFileSendComplete(boolean state) {
        this.fileSendComplete = state;
    }

    /**
     * @return file send completion status
     */
    public boolean getFileSendComplete() {
        return this.fileSendComplete;
    }

    /**
     * @return true if the dirrectory is finished the entire send
     */
    public boolean isDirSendComplete() {
        return this.dirSendComplete;
    }

    /**
     * Allow internal states to be toggled.
     * 
     * @param state
     *            true or false
     */
    public void setDirSendComplete(boolean state) {
        this.dirSendComplete = state;
    }

    /**
     * @return true if the dirrectory is finished the entire send
     */
    public boolean isDirSendCompleteTerminate() {
        // Set only by getBytesTerm and its error path; getBytes never touches it.
        return this.dirSendCompleteTerminate;
    }

    /**
     * Allow internal states to be toggled.
     * 
     * @param state
     *            true or false
     */
    public void setDirSendCompleteTerminate(boolean state) {
        this.dirSendCompleteTerminate = state;
    }

    public void setForceReset(boolean state) {
        this.forceReset = state;
    }

    public boolean getForceReset() {
        return this.forceReset;
    }

    /**
     * Returns the next chunk of the current file, or the next lot packet when lotting is on. The
     * file is reopened on every call and skipped forward to its pointer. Example: a 250-byte file
     * with size 100 yields 100, 100, then 50 bytes. The third call sets fileSendComplete and moves
     * to the next file, and after the last file it sets dirSendComplete and forceReset and returns
     * to file 0. Returns null when there is no list or the current file has no bytes left.
     */
    public byte[] getBytes(int size) {

        byte[] array = null;
        try {
            if (fStats == null) return null;
            if (fStats.length <= 0) return null;
            fileStats fStat = fStats[currentFile];

            // LOTing specific
            if ((dataO.lotP.getLotEnable()) && (!fStat.isFileLoted())) {
                dataO.lotP.setLotId(fStat.getLotId());
                dataO.lotP.setLotNumRepeats((byte) 1);// set to send only 1 time
                dataO.setFileName(fStat.getName().toString());
                dataO.addLotFile(false);
                fStat.setFileLoted(true);

            }

            // Cleared on every call so the flag marks only the call that ends a file.
            setFileSendComplete(false);
            long sizeAvailable;

            if (!dataO.lotP.getLotEnable()) {
                long currPtr = fStat.getCurrentPtr();
                // A pointer already at the end gives no bytes; neither branch runs and the method
                // returns null.
                sizeAvailable = fStat.getSizeInBytes() - currPtr;
                if ((sizeAvailable > 0) && (sizeAvailable >= size)) {
                    array = new byte[size];
                    try (FileInputStream fIn = new FileInputStream(fStat.getName())) {
                        fIn.skip(currPtr);
                        logger.info("file --> " + fStat.getName() + "  currPtr --> " + currPtr);
                        fIn.read(array);
                    }
                    // Advancing by exactly size means an exact fit, such as 200 bytes read in
                    // chunks of 100, ends the file on the second call through the >= test.
                    fStat.setCurrentPtr((int) currPtr + size);
                    if (fStat.getCurrentPtr() >= fStat.getSizeInBytes()) {
                        // setup for new file
                        int nextFile = getCurrentFile() + 1;
                        this.setFileSendComplete(true);
                        if (nextFile >= numFiles) {
                            setDirSendComplete(true);
                            setCurrentFile(0);
                            setForceReset(true);
                        } else {
                            logger.info("changing file to -> " + fStats[nextFile].getName().toString());

                            setCurrentFile(nextFile);
                        }
                    }
                } else if ((sizeAvailable > 0) && (sizeAvailable < size)) {
                    // adjust size here and return to make make dataPacket
                    size = (int) sizeAvailable;
                    array = new byte[size];
                    try (FileInputStream fIn = new FileInputStream(fStat.getName())) {
                        fIn.skip(currPtr);
                        logger.debug("file --> " + fStat.getName() + "  currPtr --> " + currPtr);
                        fIn.read(array);
                    }
                    // if we got here, then at EOF, so change
                    // pointers
                    int nextFile = getCurrentFile() + 1;
                    this.setFileSendComplete(true);
                    if (nextFile >= numFiles) {
                        setDirSendComplete(true);
                        setCurrentFile(0);
                        setForceReset(true);
                    } else {
                        logger.debug("changing file to -> " + fStats[nextFile].getName().toString());
                        setCurrentFile(nextFile);
                    }
                }
            } else if (dataO.lotP.getLotEnable()) {
                // Each call returns one packet from the lot. A repeat number of 0 marks the file
                // finished; its lot file is closed before moving on.
                array = dataO.getLot().getNextLotDataPacket();
                if (dataO.getLot().getRepeatNum() == 0) {

                    int nextFile = getCurrentFile() + 1;
                    this.setFileSendComplete(true);
                    dataO.getLot().closeLotFile();

                    if (nextFile >= numFiles) {
                        setDirSendComplete(true);
                        setCurrentFile(0);
                        setForceReset(true);
                        logger.debug("finished directory");
                    } else {
                        logger.info("changing file to -> " + fStats[nextFile].getName().toString());
                        setCurrentFile(nextFile);
                    }
                }
            }

            return array;
        } catch (Exception e) {
            logger.info("ERROR with getBytes " + e);
            setDirSendComplete(true);
            setFileSendComplete(true);
            setCurrentFile(0);
            setForceReset(true);
            return null;
        }

    }

    /**
     * Works like getBytes but also sets dirSendCompleteTerminate when the directory ends. In lot
     * mode it cycles through the list lotNumRepeatsLeft + 1 times. Example: 3 files with 2 repeats
     * left. The first pass ends at file 2 and wraps to 0, decrementing to 1. The second pass wraps
     * again, decrementing to 0. In the third pass, leaving file 2 gives nextFile 3, which is at
     * least 3 * (0 + 1), so the directory finishes.
     */
    public byte[] getBytesTerm(int size) {

        byte[] array = null;
        try {
            if (fStats == null) return null;
            if (fStats.length <= 0) return null;
            fileStats fStat = fStats[currentFile];

            if ((dataO.lotP.getLotEnable()) && (!fStat.isFileLoted())) {

                dataO.lotP.setLotId(fStat.getLotId());
                // Each file's lot is loaded with the repeats still remaining, narrowed to a byte.
                dataO.lotP.setLotNumRepeats((byte) lotNumRepeatsLeft);// send the remaining number of repeats
                dataO.setFileName(fStat.getName().toString());
                dataO.addLotFile(false);
                fStat.setFileLoted(true);
            }

            setFileSendComplete(false);
            long sizeAvailable;

            if (!dataO.lotP.getLotEnable()) {
                long currPtr = fStat.getCurrentPtr();
                sizeAvailable = fStat.getSizeInBytes() - currPtr;
                if ((sizeAvailable > 0) && (sizeAvailable >= size)) {
                    array = new byte[size];
                    try (FileInputStream fIn = new FileInputStream(fStat.getName())) {
                        fIn.skip(currPtr);
                        fIn.read(array);
                    }
                    fStat.setCurrentPtr((int) currPtr + size);
                    if (fStat.getCurrentPtr() >= fStat.getSizeInBytes()) {
                        // setup for new file
                        int nextFile = getCurrentFile() + 1;
                        this.setFileSendComplete(true);
                        if (nextFile >= numFiles) {
                            setDirSendComplete(true);
                            setDirSendCompleteTerminate(true);
                            setCurrentFile(0);
                            setForceReset(true);
                        } else {
                            logger.info("changing file to -> " + fStats[nextFile].getName().toString());

                            setCurrentFile(nextFile);
                        }
                    }
                } else if ((sizeAvailable > 0) && (sizeAvailable < size)) {
                    // adjust size here and return to make make dataPacket
                    size = (int) sizeAvailable;
                    array = new byte[size];
                    try (FileInputStream fIn = new FileInputStream(fStat.getName())) {
                        fIn.skip(currPtr);
                        fIn.read(array);
                    }
                    // if we got here, then at EOF, so change
                    // pointers
                    int nextFile = getCurrentFile() + 1;
                    this.setFileSendComplete(true);
                    if (nextFile >= numFiles) {
                        setDirSendComplete(true);
                        setCurrentFile(0);
                        setDirSendCompleteTerminate(true);
                        setForceReset(true);
                    } else {
                        logger.info("changing file to -> " + fStats[nextFile].getName().toString());
                        setCurrentFile(nextFile);
                    }
                }
            } else if (dataO.lotP.getLotEnable()) {
                array = dataO.getLot().getNextLotDataPacket();

                // The method stays on the current file while a packet came back and the lot's
                // repeat number still equals lotNumRepeatsLeft; otherwise the file is finished.
                if ((dataO.getLot().getRepeatNum() == lotNumRepeatsLeft) && (array != null)) {
                } else {
                    int nextFile = getCurrentFile() + 1;
                    this.setFileSendComplete(true);
                    dataO.getLot().closeLotFile();
                    // Clearing loted makes the next pass reload this file's lot with the lower
                    // remaining count.
                    fStat.setFileLoted(false);

                    // currentFile stays below numFiles, so this bound is reached only once
                    // lotNumRepeatsLeft has counted down to 0 and the last file ends.
                    if (nextFile >= (this.numFiles * (lotNumRepeatsLeft + 1))) {
                        setDirSendComplete(true);
                        setDirSendCompleteTerminate(true);
                        setCurrentFile(0);
                        setForceReset(true);
                        logger.debug("finished directory");
                    } else {
                        int nextFileMod = (nextFile % numFiles);
                        logger.info("changing file to -> " + fStats[nextFileMod].getName().toString());
                        setCurrentFile(nextFile % numFiles);

                        // A wrap to index 0 starts a new pass, so one repeat is used up.
                        if (nextFileMod == 0) lotNumRepeatsLeft--;
                    }
                }

            }

            return array;
        } catch (Exception e) {
            // Same error handling as getBytes, and it also marks the terminating send complete.
            logger.info("ERROR with getBytes " + e);
            setDirSendComplete(true);
            setFileSendComplete(true);
            setDirSendCompleteTerminate(true);
            setCurrentFile(0);
            setForceReset(true);
            return null;
        }

    }

}
