/*
 * Models one unit of outbound data for a service: its message type, the map configuration and
 * schedule, an optional lot file, and its transmission state. Each kind of message has its own
 * constructor. The file-carrying constructors reduce the given name to its last path component,
 * then copy it, or validate and resize it as an image, into a work directory, recording any
 * failure in errorStr. Once a thread is started, run() wakes every second to count time spent
 * pending or active, cancel overdue objects, and finally terminate them and delete their work
 * file. The static copyFile and deleteFile share one semaphore and a ".count" side file, so
 * several objects can share one work file. Repeat-send directory objects call createDir first,
 * then getDirLock and copyRepeatSendDir, and clear the LOCK file in the remote directory with
 * releaseDirLock.
 */
package com.renbeRio.msac.dataobj;

import com.renbeRio.common.id3obj.Id3Obj;
import com.renbeRio.msac.imageprocess.ImageInfo;
import com.renbeRio.msac.imageprocess.ImageRescale;
import com.renbeRio.msac.lotobj.LotObj;
import com.renbeRio.msac.lotparobj.LotParObj;
import com.renbeRio.msac.mapobj.MapObj;
import com.renbeRio.msac.scheduleobj.ScheduleObj;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.StringTokenizer;
import java.util.concurrent.Semaphore;

import org.apache.log4j.Logger;

/**
 * Implements Runnable so that startRunner or addLotFile can run the per-second watchdog in run()
 * on its own thread. Most fields are public and are read and written both directly by callers and
 * through the accessors below, so the watchdog thread and callers share them.
 */
public class DataObj implements Runnable {

	public static final long serialVersionUID = 42L;			// should change if fields change meaning
	static Logger logger = Logger.getLogger(com.renbeRio.msac.dataobj.DataObj.class);
	/**
	 * Both work paths are relative to the process working directory; the file constructors pick
	 * the backslash form when the lower-cased os.name contains "win" and the slash form otherwise.
	 */
	private static String workDirectoryWin = new String("..\\data\\work\\");
	private static String workDirectory = new String("../data/work/");

	/**
	 * Sizes stateStrArr, which setState indexes by state value, so it must stay one more than the
	 * highest state constant (DATA_STATE_TERMINATED).
	 */
	public static final int numStates = 7;
	public static final int DATA_STATE_NOT_SET = 0;						//	not set
	public static final int DATA_STATE_PENDING = 1;						//	Pending - not active yet
	public static final int DATA_STATE_ACTIVE = 2;						//	Active - transmitting data
	public static final int DATA_STATE_PENDING_SYNC = 3;				//	Pending Ready State Sync
	public static final int DATA_STATE_FINISHED = 4;					//	data finished transmitting
	public static final int DATA_STATE_CANCELED = 5;					//	Data was canceled
	public static final int DATA_STATE_TERMINATED = 6;					//	data was terminated by MSAC

	/**
	 * Display labels that fillStates places into stateStrArr at the index of the matching state
	 * constant; setState copies the label into stateStr.
	 */
	public static final String DATA_STATE_NOT_SET_STR = new String("Not Set");
	public static final String DATA_STATE_PENDING_STR = new String("Pending");
	public static final String DATA_STATE_ACTIVE_STR = new String("Active");
	public static final String DATA_STATE_PENDING_SYNC_STR = new String("Pending Sync");
	public static final String DATA_STATE_FINISHED_STR = new String("Finished");
	public static final String DATA_STATE_CANCELED_STR = new String("Canceled");
	public static final String DATA_STATE_TERMINATED_STR = new String("Terminated");
	/**
	 * Name of the lock file kept in remoteDir; the lock methods read and write it, and
	 * copyRepeatSendDir leaves it out when copying the directory.
	 */
	public static final String DATA_LOCK_FILE_NAME_STR = new String("LOCK");
	public static final String DATA_FILE_SEQ_LIST_NAME_STR = new String("fileSeqList.xml");
	/**
	 * Desktop metadata file names that copyRepeatSendDir excludes together with the lock file, so
	 * they never reach the working directory.
	 */
	public static final String DATA_MAC_DS_STORE_NAME_STR = new String(".DS_Store");
	public static final String DATA_MAC_DS_STORE_NAME2_STR = new String("._.DS_Store");

	public static final int DATA_TRIGGER_PASSIVE = 0;						//	no triggers enabled
	public static final int DATA_TRIGGER_ACTIVE = 1;						//	cancel on next pending to active transistion
	public static final int DATA_TRIGGER_ACTIVE_THEN_PASSIVE = 2;			//	cancel on next pending to active transition and only create new files after cancel

	public int triggerType = DATA_TRIGGER_PASSIVE;			// don't use triggers

	public boolean firstActiveCheck = true;
	//	These publically accessible memebers of DataObj

	public int state = DATA_STATE_NOT_SET;							//	_NOT_SET, _PENDING, _ACTIVE, _PENDING_SYNC, _FINISHED, _CANCELED, _TERMINATED
	/**
	 * Always set together with state by setState, so the two agree as long as state is changed
	 * only through setState.
	 */
	public String stateStr = DataObj.DATA_STATE_NOT_SET_STR;
	/**
	 * Filled only by fillStates, which some constructors call and others do not; setState copies
	 * its entry into stateStr, so it depends on fillStates having run.
	 */
	public String[] stateStrArr = new String[numStates];
	public ScheduleObj schedule = null;
	public MapObj map = null;						//	generated from configuration
	public LotObj lot = null;
	public LotParObj lotP = null;
	public float avgBitRate = 0.0f;
	public String fileName = null;
	/**
	 * Either passed into a constructor or built by setUniqueTag from the current time, including
	 * milliseconds.
	 */
	public String uniqueTag = null;					//	generated from time and date to milli-second accuracy
	public boolean watchRepeatCountZero = true;

	/**
	 * Cached repeat count that addLotFile seeds from lotP and didNumRepeatsDec compares with the
	 * lot's current value.
	 */
	public byte currentNumRepeats = 0;
	public boolean cancelPrior = false;

	/**
	 * Stays null until a watchdog thread is started; startRunner and addLotFile check it so at
	 * most one thread runs run() per object.
	 */
	Thread appRunner = null;

	/**
	 * Counts seconds spent pending, active or pending sync since the last reset, incremented by
	 * run(); reads and writes elsewhere go through lot5MinuteRuleSem, which addLotFile creates.
	 */
	public int lot5MinuteRuleCounter = 0;
	public Semaphore lot5MinuteRuleSem = null;

	//	on MSAC side, need to signal type of message centralized vs decentralized
	//						  when a service sends a message to MSAC, Error, PreSend, Async or Other
	//
	//							centralized			decentralized		centralized
	//						Error Raised	     Modify Start			Other Send
	//						Sync Event		     Cancel Send			Status Request
	//
	public static final String DATA_MSG_TYPE_ERROR = new String("Error");
	/**
	 * All message types are compared case-insensitively with compareToIgnoreCase, so callers may
	 * pass any letter case.
	 */
	public static final String DATA_MSG_TYPE_NOT_SET = new String("Not Set");
	public static final String DATA_MSG_TYPE_SYNC_PRE_SEND = new String("Sync Pre Send");
	public static final String DATA_MSG_TYPE_SYNC_EVENT = new String("Sync Event");
	public static final String DATA_MSG_TYPE_ASYNC_SEND = new String("Async Send");
	public static final String DATA_MSG_TYPE_OTHER_SEND = new String("Other Send");
	public static final String DATA_MSG_TYPE_MODIFY_START = new String("Modify Start");
	public static final String DATA_MSG_TYPE_STATUS_REQUEST = new String("Status Request");
	public static final String DATA_MSG_TYPE_CANCEL_SEND = new String("Cancel Send");
	public static final String DATA_MSG_TYPE_PSD_SEND = new String("PSD Send");
	public static final String DATA_MSG_TYPE_DIRECT_FILE_COPY = new String("Direct File Copy");
	public static final String DATA_MSG_TYPE_FTP_FILE_COPY = new String("FTP File Copy");
	public static final String DATA_MSG_TYPE_FTPS_FILE_COPY = new String("FTPS File Copy");
	public static final String DATA_MSG_TYPE_HTTP_FILE_COPY = new String("HTTP File Copy");
	public static final String DATA_MSG_TYPE_REPEAT_SEND_LOCAL_CHECK = new String("Repeat Send Local Check");
	public static final String DATA_MSG_TYPE_LOCAL_TIME = new String("Local Time");
	public static final String DATA_MSG_TYPE_INCREASE_ASYNC_SEND_RATE = new String("Increase Async Send Rate");
	public static final String DATA_MSG_TYPE_CANCEL_INCLUDE_IN_SIG = new String("Cancel Include In Sig");
	public static final String DATA_MSG_TYPE_SET_INCLUDE_IN_SIG = new String("Set Include In Sig");

	/**
	 * The PSD input, output, audio program and protocol codes are stored only by the PSD
	 * constructor.
	 */
	public static final int DATA_OBJECT_INPUT_PSD_NULL_FORMAT = 0;		// format neither set in or out
	public static final int DATA_OBJECT_INPUT_PSD_ID3_FORMAT = 1;		// format of ID3 receive, need to output new format
	public static final int DATA_OBJECT_INPUT_PSD_XML_FORMAT = 2;		// format of XML receive, need to output new format

	public static final int DATA_OBJECT_OUTPUT_PSD_NULL_FORMAT = 0;		// format neither set
	public static final int DATA_OBJECT_OUTPUT_PSD_ID3_FORMAT = 1;		// output is ID3 out
	public static final int DATA_OBJECT_OUTPUT_PSD_HDP_FORMAT = 2;		// output is HDP out
	public static final int DATA_OBJECT_OUTPUT_PSD_OLDHDP_FORMAT = 3;	// output is a previous version of HDP out

	public static final int DATA_OBJECT_INPUT_AUDIO_PROGRAM_HD1 = 1;
	public static final int DATA_OBJECT_INPUT_AUDIO_PROGRAM_HD2 = 2;
	public static final int DATA_OBJECT_INPUT_AUDIO_PROGRAM_HD3 = 3;
	public static final int DATA_OBJECT_INPUT_AUDIO_PROGRAM_HD4 = 4;
	public static final int DATA_OBJECT_INPUT_AUDIO_PROGRAM_HD5 = 5;
	public static final int DATA_OBJECT_INPUT_AUDIO_PROGRAM_HD6 = 6;
	public static final int DATA_OBJECT_INPUT_AUDIO_PROGRAM_HD7 = 7;
	public static final int DATA_OBJECT_INPUT_AUDIO_PROGRAM_HD8 = 8;

	public static final int DATA_OBJECT_OUTPUT_PSD_NULL_PROTOCOL = 0;		// protocol neither set
	public static final int DATA_OBJECT_OUTPUT_PSD_UDP_PROTOCOL = 1;		// output over UDP
	public static final int DATA_OBJECT_OUTPUT_PSD_TCP_PROTOCOL = 2;		// output over TCP

	/**
	 * Stored in checkQuanta; the constructor and setCheckQuanta accept only positive values, so
	 * the default stays DIRECTORY on zero or negative input.
	 */
	public static final int	DATA_CHECK_QUANTA_DIRECTORY = 1;		// DIRECTORY means check for changes only when needed to read in another file from directory
	public static final int DATA_CHECK_QUANTA_FILE = 2;				// FILE means check constantly for changes in the file contents and HDP can use as an image
	public static final int DATA_CHECK_QUANTA_IMMEDIATE = 3;		// IMMEDIATE means data in file has changed and want to get in immediate queue

	/**
	 * Starts as NOT_SET; the local-check constructor logs an error when it is still NOT_SET after
	 * construction.
	 */
	public String msgType = DataObj.DATA_MSG_TYPE_NOT_SET;
	public Calendar origSyncStartTime = null;
	public Calendar syncStartTime = null;
	public Calendar dataTime = null;
	public Calendar startDataTime = null;
	public Calendar syncEndTime = null;
	public Calendar[] syncStartArray = null;
	public byte[] lastData = null;						// used to determine if data has changed
	public byte[] binaryData = null;
	public int psdInputFormat = DATA_OBJECT_INPUT_PSD_NULL_FORMAT;
	public int psdOutputFormat = DATA_OBJECT_OUTPUT_PSD_NULL_FORMAT;
	public String psdOutputLocation = null;
	public int psdOutputProtocol = DATA_OBJECT_OUTPUT_PSD_NULL_PROTOCOL;
	public int psdAudioProgram = -1;
	public int offset = 0;
	public Id3Obj id3Object = null;
	public String fileSource = null;
	public String fileDestination = null;
	public int fileSize = 0;
	public String ftpSite = null;
	public String username = null;
	public String password = null;
	public String ftpDirectory = null;
	public String localDirectory = null;
	/**
	 * Defaults to 5; the constructor and setLockAttempts ignore values of zero or less.
	 */
	public int lockAttempts = 5;

	public boolean repeatSendRequest = false;
	public boolean lot5MinuteRuleInterrupt = false;
	public boolean firstPending = true;
	public boolean firstPendingSync = false;
	public String errorStr = null;
	/**
	 * The file constructors write their generic copy-failure message only when errorStr is still
	 * null, so a more specific message set here by the image checks takes precedence.
	 */
	public void setErrorStr (String errorStr) {
		this.errorStr = errorStr;
	}
	public LinkedList<byte[]> asyncQ = new LinkedList <byte[]>();

	/**
	 * Byte position inside the current packet at the head of asyncQ, read and written by callers
	 * through the accessors.
	 */
	public int asyncPktPtr = 0;			// to keep track of which byte of current packet is sending out
	/**
	 * Built over workingDir by resetDirStats or copyRepeatSendDir; the dirSend and
	 * isFileSendComplete delegates need it to be non-null.
	 */
	public dirFileStats dfStats = null;
	/**
	 * remoteDir holds the source files and the LOCK file; workingDir holds the copies that are
	 * sent. Both are set by createDir from localDirectory.
	 */
	public File remoteDir = null;
	public File workingDir = null;
	public int checkQuanta = DATA_CHECK_QUANTA_DIRECTORY;
	public boolean enable5MinuteRuleFlag = true;
	public int songDuration = -1;
	/**
	 * Seconds a repeat-send object has been pending or active, incremented by run() under
	 * includeInSigTimeoutSem and compared in minutes against the map's include-in-sig timeout.
	 */
	public int includeInSigTimeoutCounter = 0;

	/**
	 * Static, so one permit guards copyFile and deleteFile across every instance. It stays null
	 * until the first watchdog thread is started, and until then those methods run without
	 * locking.
	 */
	private static Semaphore fileSem = null;
	private boolean isActive = false;
	private int dataCount = 0;
	private int dataSize = 0;
	private boolean overwrite = false;

	/**
	 * Set by the file constructors when copying or validating the file fails for a sync pre-send
	 * or sync event message.
	 */
	private boolean fileErrorIncreaseAsyncSendRate = false;
	private boolean increasingAsyncSendRate = false;
	public LinkedList<AsyncRateIncrease> rateIncreaseQ = new LinkedList <AsyncRateIncrease>();

	/**
	 * Running total kept in an int by addTotalLotSizeInBytes, so totals above Integer.MAX_VALUE
	 * wrap negative.
	 */
	private int totalLotSizeInBytes = 0;
	/**
	 * includeInSig defaults to true; changeIncludeInSig is raised by run() when a repeat-send
	 * object exceeds its include-in-sig timeout.
	 */
	private boolean includeInSig = true;
	private boolean changeIncludeInSig = false;
	public Semaphore includeInSigTimeoutSem = null;

	public boolean getFileErrorIncreaseAsyncSendRate () {
		return fileErrorIncreaseAsyncSendRate;
	}

	public void setFileErrorIncreaseAsyncSendRate (boolean fileError) {
		this.fileErrorIncreaseAsyncSendRate = fileError;
	}

	public void setIncreasingAsyncSendRate (boolean state) {
		this.increasingAsyncSendRate = state;
	}

	public boolean getIncreasingAsyncSendRate () {
		return this.increasingAsyncSendRate;
	}

	public void addTotalLotSizeInBytes (int size) {
		this.totalLotSizeInBytes += size;
	}

	public void setTotalLotSizeInBytes (int size) {
		this.totalLotSizeInBytes = size;
	}

	public int getTotalLotSizeInBytes () {
		return this.totalLotSizeInBytes;
	}

	/**
	 * Each label is stored at the index equal to its state constant, which is what lets setState
	 * look up a label by state value.
	 */
	public void fillStates () {
		stateStrArr[DATA_STATE_NOT_SET] = DATA_STATE_NOT_SET_STR;
		stateStrArr[DATA_STATE_PENDING] = DATA_STATE_PENDING_STR;
		stateStrArr[DATA_STATE_ACTIVE] = DATA_STATE_ACTIVE_STR;
		stateStrArr[DATA_STATE_PENDING_SYNC] = DATA_STATE_PENDING_SYNC_STR;
		stateStrArr[DATA_STATE_FINISHED] = DATA_STATE_FINISHED_STR;
		stateStrArr[DATA_STATE_CANCELED] = DATA_STATE_CANCELED_STR;
		stateStrArr[DATA_STATE_TERMINATED] = DATA_STATE_TERMINATED_STR;

	}

	/**
	 * Sets only the map and message type; null arguments keep the defaults, and fillStates is not
	 * called here.
	 */
	public DataObj ( String msgType, MapObj map ) {		// just the map object is needed and the msgType

		if ( map != null ) {
			this.map = map;
		}
		if ( msgType != null ) {
			this.msgType = msgType;
		}

	}

	public DataObj ( String msgType, MapObj map, int songDuration ) {		// just the map object is needed and the msgType

		if ( map != null ) {
			this.map = map;
		}
		if ( msgType != null ) {
			this.msgType = msgType;
		}
		this.songDuration = songDuration;

	}

	/**
	 * A null msgType does not stop construction: the object is created with msgType left as
	 * NOT_SET and with errorStr set and logged.
	 */
	public DataObj ( String msgType ) { 	//  not allowed to set the msgType to null

		if ( msgType != null ) {
			this.msgType = msgType;
		} else {
			errorStr = new String("need to supply msgType");
			logger.error(errorStr);
		}
	}

	/**
	 * Constructor for repeat-send local-check objects. When msgType is the local-check type or
	 * still NOT_SET, the map is dereferenced below, so map must not be null in those cases.
	 */
	public DataObj (MapObj map, String msgType, String localDirectory, int lockAttempts, LotParObj lotP, ScheduleObj schedule, int checkQuanta) {

		fillStates();
		if ( map != null ) {
			this.map = map;
		}
		if ( msgType != null ) {
			this.msgType = msgType;
		}

		// Forces the map's object type to REPEAT_SEND so that run() and setMap treat this object
		// as a repeat send whatever the map was configured with.
		if ( this.getMsgType().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_REPEAT_SEND_LOCAL_CHECK) == 0) { // interal configuration fixup
			this.getMap().setObjectType(MapObj.MAP_OBJECT_TYPE_REPEAT_SEND);
			logger.info("dataServiceName --> " + this.getMap().getDataServiceName() + " objectType --> " + this.getMap().getObjectType());
		} else {
			if ( this.getMsgType().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_NOT_SET) == 0) {
				logger.error("dataServiceName --> " + this.getMap().getDataServiceName() + " msgType NOT SET !!!!!!!!!");
			}
		}

		if ( localDirectory != null ) {
			this.localDirectory = localDirectory;
		} else {
			errorStr = new String("need to supply localDirectory with dataObj");
			logger.error(errorStr);
		}

		if ( lockAttempts > 0 ) {
			this.lockAttempts = lockAttempts;
		}

		// Assigned even when null; setSchedule can later fill it from the map.
		this.schedule = schedule;

		if ( checkQuanta > 0 ) {
			this.checkQuanta = checkQuanta;
		}

		// A missing lotP is replaced with one whose lot is disabled, so later lotP reads never
		// meet null and addLotFile skips lot creation.
		if ( lotP != null ) {
			this.lotP = lotP;
		} else {
			this.lotP = new LotParObj();
			this.lotP.setLotEnable(false);
		}

		// Logs the chosen check quanta; the three tests are exclusive because checkQuanta holds a
		// single value.
		if ( isCheckQuantaFile() ) {
			logger.info("Repeat Send Local Check " + this.getLocalDirectory() + " Check Quanta FILE");
		} else if ( isCheckQuantaDir() ) {
			logger.info("Repeat Send Local Check " + this.getLocalDirectory() + " Check Quanta DIR");
		} else if ( isCheckQuantaImmediate() ) {
			logger.info("Repeat Send Local Check " + this.getLocalDirectory() + " Check Quanta IMMEDIATE");
		}

	}

	/**
	 * Constructor for direct file copy requests; it only stores the paths, credentials and
	 * overwrite flag and does not call fillStates.
	 */
	public DataObj (String msgType, String fileSource, String fileDestination, String username, String password, boolean overwrite ) {

		if ( msgType != null ) {
			this.msgType = msgType;
		}

		this.fileSource = fileSource;
		this.fileDestination = fileDestination;
		this.username = username;
		this.password = password;
		this.overwrite = overwrite;

	}

	/**
	 * Constructor for file-carrying messages. The file is copied or validated into the work
	 * directory during construction, and fileName ends up as the local work path.
	 */
	public DataObj ( MapObj map, Calendar syncStartTime, String msgType, String uniqueTag, int triggerType, LotParObj lotP, String fileName, int songDuration, String remoteFileDir, boolean overwrite ) {

		// Stays true when no file is given; it is set from the result of the copy or image
		// validation.
		boolean fileCopyBol = true;
		fillStates();
		if ( map != null ) {
			this.map = map;
		}
		if ( syncStartTime != null ) {
			this.syncStartTime = syncStartTime;
		}
		if ( msgType != null ) {
			this.msgType = msgType;
		}
		if ( uniqueTag != null ) {
			this.uniqueTag = uniqueTag;
		}
		this.triggerType = triggerType;

		if ( lotP != null ) {
			this.lotP = lotP;
		} else {
			this.lotP = new LotParObj();
			this.lotP.setLotEnable(false);
		}

		this.songDuration = songDuration;

		this.overwrite = overwrite;

		if ( fileName != null ) {

			// strip the path, keep only the last name component

			StringTokenizer st = new StringTokenizer(fileName, "\\");
			String fn = null;
			while ( st.hasMoreTokens() ) {
				fn = st.nextToken();
			}
			st = new StringTokenizer(fn, "/");
			fn = null;
			while( st.hasMoreTokens() ) {
				fn = st.nextToken();
			}
			String localFileName = null;
			// The work directory is chosen by platform so that localFileName uses that platform's
			// separator.
			String your_os = System.getProperty("os.name").toLowerCase();
			if ( your_os.indexOf("win") >= 0 ) {
				localFileName = workDirectoryWin + fn;
			} else {
				localFileName = workDirectory + fn;
			}

			// When the name had no directory parts it is resolved against remoteFileDir by plain
			// concatenation, so remoteFileDir must end with a separator. For example "/srv/in/"
			// and "pic.jpg" give "/srv/in/pic.jpg".
			if ( fileName.compareTo(fn) == 0 ) {
				String fpFileName = new String(remoteFileDir + fileName);
				logger.info("looking for file " + fileName + " as --> " + fpFileName);
				// Sync pre-send, async send and sync event messages carry images and go through
				// validateResizeOrCopyImage. Every other message type is plainly copied using the
				// overwrite argument.
				if (  ( msgType.compareToIgnoreCase(DATA_MSG_TYPE_SYNC_PRE_SEND) != 0 ) &&
					  ( msgType.compareToIgnoreCase(DATA_MSG_TYPE_ASYNC_SEND) != 0 ) &&
					  ( msgType.compareToIgnoreCase(DATA_MSG_TYPE_SYNC_EVENT) != 0 )  ) {
					fileCopyBol = this.copyFile(fpFileName, localFileName, overwrite);
				} else {
					fileCopyBol = this.validateResizeOrCopyImage(fpFileName, localFileName);
				}
			} else {
				if (  ( msgType.compareToIgnoreCase(DATA_MSG_TYPE_SYNC_PRE_SEND) != 0 ) &&
					  ( msgType.compareToIgnoreCase(DATA_MSG_TYPE_ASYNC_SEND) != 0 ) &&
					  ( msgType.compareToIgnoreCase(DATA_MSG_TYPE_SYNC_EVENT) != 0 ) ) {
					fileCopyBol = this.copyFile(fileName, localFileName, overwrite);
				} else {
					fileCopyBol = this.validateResizeOrCopyImage(fileName, localFileName);
				}
			}
			// On failure errorStr is filled only when the image checks left it null. Only sync
			// pre-send and sync event failures raise the async send rate flag; async send failures
			// do not.
			if (fileCopyBol == false) {
				if ( errorStr == null ) {
					this.errorStr = " Error copying " + fileName + " to " + localFileName;
				}
				if ( ( msgType.compareToIgnoreCase(DATA_MSG_TYPE_SYNC_PRE_SEND) == 0 )  || ( msgType.compareToIgnoreCase(DATA_MSG_TYPE_SYNC_EVENT) == 0 ) ) {
					this.fileErrorIncreaseAsyncSendRate = true;
				}
			}
			// Set to the work path even when copying failed, so deleteFile and the lot see the
			// intended local name.
			this.fileName = localFileName;
		}
	}

	/**
	 * Constructor for raw binary data destined for fileDestination; the bytes array is stored as
	 * given.
	 */
	public DataObj ( String msgType, String fileDestination, int fileSize, byte[] binaryData, boolean overwrite ) {

		fillStates();
		if ( msgType != null ) {
			this.msgType = msgType;
		}
		this.fileDestination = fileDestination;
		this.fileSize = fileSize;
		this.binaryData = binaryData;
		this.overwrite = overwrite;

	}

	/**
	 * Constructor for FTP-style copy requests; it only stores the site, credentials, remote
	 * directory and overwrite flag.
	 */
	public DataObj ( String msgType, String fileSource, String fileDestination, String ftpSite, String username, String password, String ftpDirectory, boolean overwrite ) {

		fillStates();
		if ( msgType != null ) {
			this.msgType = msgType;
		}
		this.fileSource = fileSource;
		this.fileDestination = fileDestination;
		this.ftpSite = ftpSite;
		this.username = username;
		this.password = password;
		this.ftpDirectory = ftpDirectory;
		this.overwrite = overwrite;

	}

	/**
	 * Constructor for PSD messages; it stores the input and output formats, protocol, location,
	 * audio program, payload and ID3 object.
	 */
	public DataObj ( String msgType, int psdInputFormat, int psdOutputFormat, int psdOutputProtocol, String psdOutputLocation, int psdAudioProgram, byte[] binaryData, int fileSize, Id3Obj id3Object ) {

		fillStates();
		if ( msgType != null ) {
			this.msgType = msgType;
		}
		this.psdInputFormat = psdInputFormat;
		this.psdOutputFormat = psdOutputFormat;
		this.psdOutputProtocol = psdOutputProtocol;
		this.psdOutputLocation = psdOutputLocation;
		this.psdAudioProgram = psdAudioProgram;
		this.binaryData = binaryData;
		this.fileSize = fileSize;
		this.id3Object = id3Object;

	}

	/**
	 * Main constructor for scheduled file messages. The map is dereferenced for its MIME type
	 * right after the null check, so it must not be null. The file handling matches the shorter
	 * file constructor.
	 */
	public DataObj ( MapObj map, Calendar syncStartTime, String fileName, String msgType, LotParObj lotP, ScheduleObj schedule, String uniqueTag, boolean cancelPrior, int songDuration, int triggerType, String remoteFileDir, boolean overwrite ) {

		boolean fileCopyBol = true;
		fillStates();
		if ( map != null ) {
			this.map = map;
		}
		logger.info(map.getMimeType());
		if ( syncStartTime != null ) {
			this.syncStartTime = syncStartTime;
		}
		if ( msgType != null ) {
			this.msgType = msgType;
		}
		this.schedule = schedule;
		this.setCancelPrior(cancelPrior);
		if ( uniqueTag != null ) {
			this.uniqueTag = uniqueTag;
		}
		this.songDuration = songDuration;
		this.triggerType = triggerType;
		// overwrite must be stored before the copy below, because validateResizeOrCopyImage reads
		// the field rather than a parameter.
		this.overwrite = overwrite;

		if ( lotP != null ) {
			this.lotP = lotP;
		} else {
			this.lotP = new LotParObj();
			this.lotP.setLotEnable(false);
		}

		if ( fileName != null ) {

			// strip the path, keep only the last name component

			StringTokenizer st = new StringTokenizer(fileName, "\\");
			String fn = null;
			while ( st.hasMoreTokens() ) {
				fn = st.nextToken();
			}
			st = new StringTokenizer(fn, "/");
			fn = null;
			while( st.hasMoreTokens() ) {
				fn = st.nextToken();
			}
			String localFileName = null;
			String your_os = System.getProperty("os.name").toLowerCase();
			if ( your_os.indexOf("win") >= 0 ) {
				localFileName = workDirectoryWin + fn;
			} else {
				localFileName = workDirectory + fn;
			}

			// A bare file name is looked for under remoteFileDir by concatenation; a name with
			// directory parts is used directly.
			if ( fileName.compareTo(fn) == 0 ) {
				String fpFileName = new String(remoteFileDir + fileName);
				logger.info("looking for file " + fileName + " as --> " + fpFileName);
				if (  ( msgType.compareToIgnoreCase(DATA_MSG_TYPE_SYNC_PRE_SEND) != 0 ) &&
					  ( msgType.compareToIgnoreCase(DATA_MSG_TYPE_ASYNC_SEND) != 0 ) &&
					  ( msgType.compareToIgnoreCase(DATA_MSG_TYPE_SYNC_EVENT) != 0 )  ) {
					fileCopyBol = this.copyFile(fpFileName, localFileName, overwrite);
				} else {
					fileCopyBol = this.validateResizeOrCopyImage(fpFileName, localFileName);
				}
			} else {
				if (  ( msgType.compareToIgnoreCase(DATA_MSG_TYPE_SYNC_PRE_SEND) != 0 ) &&
					  ( msgType.compareToIgnoreCase(DATA_MSG_TYPE_ASYNC_SEND) != 0 ) &&
					  ( msgType.compareToIgnoreCase(DATA_MSG_TYPE_SYNC_EVENT) != 0 ) ) {
					fileCopyBol = this.copyFile(fileName, localFileName, overwrite);
				} else {
					fileCopyBol = this.validateResizeOrCopyImage(fileName, localFileName);
				}
			}
			// Same failure handling as the other file constructor: keep any specific error, and
			// flag an increased async send rate only for sync pre-send and sync event.
			if (fileCopyBol == false) {
				if ( errorStr == null ) {
					this.errorStr = " Error copying " + fileName + " to " + localFileName;
				}
				if ( ( msgType.compareToIgnoreCase(DATA_MSG_TYPE_SYNC_PRE_SEND) == 0 )  || ( msgType.compareToIgnoreCase(DATA_MSG_TYPE_SYNC_EVENT) == 0 ) ) {
					this.fileErrorIncreaseAsyncSendRate = true;
				}
			}
			this.fileName = localFileName;
		} else if ( ( msgType.compareToIgnoreCase(DATA_MSG_TYPE_SYNC_PRE_SEND) == 0 ) || ( msgType.compareToIgnoreCase(DATA_MSG_TYPE_ASYNC_SEND) == 0 ) ) {
			errorStr = new String("need to supply fileName with dataObj");
			logger.error(errorStr);
		}
	}

	/**
	 * Accepts only images of an allowable, non-progressive format, and a final file of at most
	 * 24576 bytes. Cases: 30000 bytes at 400x300 is rescaled into a 200x200 box and must then be
	 * at most 24576 bytes; 20000 bytes at 180x160 is copied; 20000 bytes at 120x180 is rejected
	 * for a side under 150; 30000 bytes at 180x180 is rejected; 20000 bytes at 300x100 is
	 * rescaled.
	 */
	private boolean validateResizeOrCopyImage ( String srcFileName, String destFileName ) {  	// return true if succesfully resized/copied

		boolean ret = false;
		boolean resize = false;
		String validateErrorStr = null;


		// If the source is not an existing regular file, nothing is checked and false is returned
		// without setting errorStr.
		File f = new File(srcFileName);
		if ( f.isFile() && f.exists() ) {
			ImageInfo ii = new ImageInfo(srcFileName);

			// Format and progressive checks come first, so those files are rejected before any
			// size or dimension test.
			if ( ii.getAllowableFormat() == false ) {
				String str = "File " + srcFileName + " is not an allowable format";
				this.setErrorStr(str);
				logger.error(str);
				return false;
			}
			if ( ii.isProgressive() ) {
				String str = "File " + srcFileName + " is a Progressive file, NOT ALLOWED";
				this.setErrorStr(str);
				logger.error(str);
				return false;
			}

			// A file over 24576 bytes can pass only when rescaling is possible, meaning at least
			// one side is over 200.
			if ( f.length() > 24576 &&  ( ii.getHeight() > 200 || ii.getWidth() > 200) ) {
				logger.info("image file too large (> 24 Kbytes) and at least one dimension is > 200");
				ImageRescale ir = new ImageRescale(200, 200);
				boolean imageReturn = ir.reScale(srcFileName, destFileName, ii.getHeight(), ii.getWidth());
				if ( imageReturn == true ) {
					File localFile = new File(destFileName);
					// The rescaled output is re-checked on disk; a result still over 24576 bytes,
					// or a missing file, is reported as too big.
					if ( localFile.exists() && (localFile.length() <= 24576) ) {
						ret = true;
						resize = true;
					} else {
						String str = "File " + srcFileName + " is too Big, can not resize and get file length below 24K limit";
						this.setErrorStr(str);
						logger.error(str);
						return false;
					}
				} else {
					validateErrorStr = ir.getErrorString();
					logger.error(validateErrorStr);
					this.setErrorStr(validateErrorStr);
					return false;
				}
			} else {
				// A file over the byte limit whose sides are both at most 200 cannot be shrunk by
				// this path and is rejected.
				if ( f.length() > 24576 ) {
					String str = "File " + srcFileName + " is too big, greater than 24K limit yet both dimensions are < 200";
					this.setErrorStr(str);
					logger.error(str);
					return false;
				} else {
					if ( (ii.getHeight() <= 200 && ii.getWidth() <= 200 ) ) {
						// The minimum of 150 on both sides applies only to images copied
						// unchanged, not to rescaled ones.
						if ( ii.getHeight() >= 150 && ii.getWidth() >= 150 ) {
							// Copies using the overwrite field, which the constructors set before
							// calling this method.
							ret = this.copyFile(srcFileName, destFileName, overwrite);
						} else {
							String str = "File " + srcFileName + " has height or width image dimensions smaller than 150 which is not allowed";
							this.setErrorStr(str);
							logger.error(str);
							return false;
						}

					} else {		// want to reduce in size here

						logger.info("at least one dimension of image is > 200");
						ImageRescale ir = new ImageRescale(200, 200);
						boolean imageReturn = ir.reScale(srcFileName, destFileName, ii.getHeight(), ii.getWidth());
						if ( imageReturn == true ) {
							File localFile = new File(destFileName);
							if ( localFile.exists() && (localFile.length() <= 24576) ) {
								ret = true;
								resize = true;
							} else {
								String str = "File " + srcFileName + " is too Big, can not resize and get file length below 24K limit";
								this.setErrorStr(str);
								logger.error(str);
								return false;
							}
						} else {
							validateErrorStr = ir.getErrorString();
							logger.error(validateErrorStr);
							this.setErrorStr(validateErrorStr);
							return false;
						}

					}
				}
			}
			if ( resize == true ) {
				logger.info("!!!!!!!    Resized Image     !!!!!!!!!!!!!");
				new ImageInfo(destFileName);
				logger.info("!!!!!!!    Resized Image     !!!!!!!!!!!!!");
			}
		}

		// True only after a successful copy or a successful rescale that passed the byte check.
		return ret;
	}

	public void setChangeIncludeInSig (boolean changeIncludeInSig) {
		this.changeIncludeInSig = changeIncludeInSig;
	}

	public boolean getChangeIncludeInSig () {
		return this.changeIncludeInSig;
	}

	public void setIncludeInSig (boolean includeInSig) {
		this.includeInSig = includeInSig;
	}

	public boolean getIncludeInSig () {
		return this.includeInSig;
	}

	public void setOverwrite (boolean overwrite) {
		this.overwrite = overwrite;
	}

	public boolean getOverwrite () {
		return this.overwrite;
	}

	public void setCurrentNumRepeats (byte numRepeats) {
		this.currentNumRepeats = numRepeats;
	}

	public byte getCurrentNumRepeats () {
		return this.currentNumRepeats;
	}

	/**
	 * Returns true on any difference between the cached count and the lot's repeat number, not
	 * only on a decrease, and stores the new value. For example, cached 3 and lot 2 stores 2 and
	 * returns true; the next call returns false. lot must be non-null.
	 */
	public boolean didNumRepeatsDec () {
		if ( this.getCurrentNumRepeats() != this.lot.getRepeatNum() ) {
			this.setCurrentNumRepeats ( (byte) this.lot.getRepeatNum());
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Starts the watchdog only when none is running and creates the shared fileSem on first use.
	 * Unlike addLotFile, it does not create lot5MinuteRuleSem.
	 */
	public boolean startRunner () {
		if ( appRunner == null ) {
			if ( fileSem == null ) {
				fileSem = new Semaphore(1);
			}
			appRunner = new Thread(this);
			appRunner.start();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Replaces any open lot with a new one holding fileName, and may start the watchdog. Returns
	 * false only when the lot reports a total file size of 0; in that case no thread is started.
	 */
	public boolean addLotFile ( boolean startThread ) {
		// Lot work happens only with a map and an enabled lot; any previous lot file is closed
		// first, so one object holds one lot at a time.
		if ( ( this.map != null ) && ( this.lotP.getLotEnable() == true ) ) {
			if ( this.lot != null ) {
				this.lot.closeLotFile();
			}
			this.lot = new LotObj();
			// Async objects always use one repeat. Sync objects keep their configured count, with
			// 0 treated as unset and changed to 1.
			if ( this.getMap().getObjectType() == MapObj.MAP_OBJECT_TYPE_ASYNC ) {
				this.lotP.setLotNumRepeats( (byte) 1);
			} else if ( ( this.getMap().getObjectType() == MapObj.MAP_OBJECT_TYPE_SYNC ) && ( this.lotP.getLotNumRepeats() == 0 ) ) {		// has not been set, set to 1
				this.lotP.setLotNumRepeats( (byte) 1);
			}

			// With no discard date configured, the lot is given a date ten years after the current
			// time.
			if ( this.lotP.getLotDiscardDate() == null ) {
				Calendar cal = new GregorianCalendar();
				cal.add(Calendar.YEAR, 10);  // 10 years ahead
				this.lotP.setLotDiscardDate(cal);
			}
			// Seeds the cached repeat count before adding the file so that didNumRepeatsDec starts
			// from the configured value.
			this.setCurrentNumRepeats(this.lotP.getLotNumRepeats());
			int totalFileSize = this.lot.addFile(this.fileName, this.lotP.getLotId(), this.lotP.getLotNumRepeats(), this.lotP.getLotDiscardDate());
			if ( totalFileSize == 0 ) {
				logger.error("Problem with dataObj constructor file --> " + this.fileName);
				return false;
			}
		}

		// The thread starts only for enabled lots when requested and not yet running.
		// lot5MinuteRuleSem is created here, before the thread, because run() acquires it.
		if ( ( this.lotP.getLotEnable() == true ) && ( startThread == true ) && ( this.appRunner == null) ) {

			if ( fileSem == null ) {
				fileSem = new Semaphore(1);
			}
			this.lot5MinuteRuleSem = new Semaphore(1);
			appRunner = new Thread(this);
			appRunner.start();
		}
		return true;
	}

	public void setLockAttempts (int lockAttempts) {

		if ( lockAttempts > 0 ) {
			this.lockAttempts = lockAttempts;
		}
	}

	public int getLockAttempts () {
		return this.lockAttempts;
	}

	public boolean getIsActive() {
		return isActive;
	}
	public void setIsActive(boolean isActive) {
		this.isActive = isActive;
	}

	public int getDataCount() {
		return dataCount;
	}
	public void setDataCount(int dataCount) {
		this.dataCount = dataCount;
	}

	public int getDataSize() {
		return dataSize;
	}
	public void setDataSize(int dataSize) {
		this.dataSize = dataSize;
	}

	public boolean is5MinuteRuleEnabled() {
		return this.enable5MinuteRuleFlag;
	}
	public void disable5MinuteRule() {
		enable5MinuteRuleFlag = false;
	}
	public void enable5MinuteRule() {
		enable5MinuteRuleFlag = true;
	}

	/**
	 * True once more than 240 counted seconds (four minutes at one tick per second in run()) have
	 * passed since the last reset. Returns false when no semaphore exists.
	 */
	public boolean is5MinuteRuleClose() {
		boolean ret = false;
		if ( this.lot5MinuteRuleSem != null ) {
			try {
				this.lot5MinuteRuleSem.acquire();
				if ( this.lot5MinuteRuleCounter > 240 ) {
					ret = true;
				}
				this.lot5MinuteRuleSem.release();
			} catch (Exception e) {
				logger.info("lot5MinuteRule sem issue");
			}
		}
		return ret;
	}

	public ScheduleObj getSchedule() {
		return schedule;
	}
	public void setSchedule(ScheduleObj schedule) {
		this.schedule = schedule;
	}

	public void setRepeatSendRequest ( boolean repeatSendRequest ) {
		this.repeatSendRequest = repeatSendRequest;
	}

	public boolean getRepeatSendRequest () {
		return this.repeatSendRequest;
	}
	public void setCancelPrior (boolean cancelPrior) {
		this.cancelPrior = cancelPrior;
	}
	public boolean getCancelPrior () {
		return this.cancelPrior;
	}
	public boolean getLot5MinuteRuleInterrupt() {

		return this.lot5MinuteRuleInterrupt;
	}
	public void setLot5MinuteRuleInterrupt(boolean lot5MinuteRuleInterrupt) {
		this.lot5MinuteRuleInterrupt = lot5MinuteRuleInterrupt;
	}
	/**
	 * Zeroes the counter under its semaphore; it does nothing while lot5MinuteRuleSem is null.
	 */
	public void resetLot5MinuteRuleCounter() {
		if ( this.lot5MinuteRuleSem != null ) {
			try {
				this.lot5MinuteRuleSem.acquire();
				this.lot5MinuteRuleCounter = 0;
				this.lot5MinuteRuleSem.release();
			} catch (Exception e) {
				logger.info("lot5MinuteRule sem issue");
			}
		}
	}
	/**
	 * Zeroes the include-in-sig counter under its semaphore, which run() creates for repeat-send
	 * objects; it does nothing before then.
	 */
	public void resetIncludeInSigTimeoutCounter() {
		if ( this.includeInSigTimeoutSem != null ) {
			try {
				this.includeInSigTimeoutSem.acquire();
				this.includeInSigTimeoutCounter = 0;
				this.includeInSigTimeoutSem.release();
			} catch (Exception e) {
				logger.error("includeInSigTimeout sem issue");
			}
		}
	}
	public LotParObj getLotP() {
		return lotP;
	}

	public void setLotP(LotParObj lotP) {
		this.lotP = lotP;
	}

	public Calendar getStartDataTime() {
		return startDataTime;
	}

	public void setStartDataTime(Calendar startDataTime) {
		this.startDataTime = startDataTime;
	}

	public Calendar getDataTime() {
		return dataTime;
	}

	public void setDataTime(Calendar dataTime) {
		this.dataTime = dataTime;
	}

	public void setFirstPending () {
		this.firstPending = true;
	}

	public boolean isFirstPending () {
		return this.firstPending;
	}

	public void clearFirstPending () {
		this.firstPending = false;
	}

	public void setFirstPendingSync () {
		this.firstPendingSync = true;
	}

	public boolean isFirstPendingSync () {
		return this.firstPendingSync;
	}

	public void clearFirstPendingSync () {
		this.firstPendingSync = false;
	}

	public boolean isThisFirstActiveCheck () {
		return this.firstActiveCheck;
	}

	public void setFirstActiveCheck ( boolean firstActiveCheck ) {
		this.firstActiveCheck = firstActiveCheck;
	}

	public byte[] getLastData() {
		return this.lastData;
	}
	public void setLastData(byte [] data ) {
		this.lastData = data;
	}
	public void setSyncStartTime(Calendar startTime) {
		this.syncStartTime = startTime;
	}
	/**
	 * Always returns 256, whatever the lot or data held.
	 */
	public int getLotDataSize () {
		return 256;
	}

	/**
	 * Order matters: the object type is recomputed and the local-check override applied before the
	 * schedule is taken and before defaults are chosen by type. The schedule is taken from the map
	 * only when none is set.
	 */
	public void setMap(MapObj map) {
		this.map = map;
		this.getMap().setObjectType();

		if ( this.getMsgType().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_REPEAT_SEND_LOCAL_CHECK) == 0) {
			this.getMap().setObjectType(MapObj.MAP_OBJECT_TYPE_REPEAT_SEND);
			logger.info("dataServiceName --> " + this.getMap().getDataServiceName() + " objectType --> " + this.getMap().getObjectType());
		}


		// Copies the map's schedule reference, so any defaults set below also change the map's own
		// schedule object when the two are shared.
		this.setSchedule();


		logger.debug("dataServiceName --> " + this.map.getDataServiceName() + " schedule complete time --> " + this.map.getSchedule().getScheduleCompleteTime());
		// Defaults are filled in only when no policy is configured, so explicit configuration is
		// never overwritten.
		if ( this.getSchedule().getSchedulePolicy() == ScheduleObj.SCHEDULE_POLICY_NOT_SET ) {
			// no policy configured, pick defaults by object type
			switch ( this.getMap().getObjectType() ) {
				case MapObj.MAP_OBJECT_TYPE_NOT_SET:
						logger.error(" error in setMap, no schedule specified for service " + this.getMap().getDataServiceName());
					break;
				// Sync objects use FIFO at low priority with a dynamic rate.
				case MapObj.MAP_OBJECT_TYPE_SYNC:
					this.getSchedule().setSchedulePolicy(ScheduleObj.SCHEDULE_POLICY_FIFO);
					this.getSchedule().setSchedulePriority(ScheduleObj.SCHEDULE_PRIORITY_LOW);
					this.getSchedule().setScheduleDynamicRate(true);
					break;
				// Async objects use round robin at a fixed rate and get the default completion
				// time.
				case MapObj.MAP_OBJECT_TYPE_ASYNC:
					this.getSchedule().setSchedulePolicy(ScheduleObj.SCHEDULE_POLICY_RR);
					this.getSchedule().setSchedulePriority(ScheduleObj.SCHEDULE_PRIORITY_LOW);
					this.getSchedule().setScheduleDynamicRate(false);
					this.getSchedule().setScheduleCompleteTime(ScheduleObj.SCHEDULE_DEFAULT_COMPLETE_TIME);
					break;
				case MapObj.MAP_OBJECT_TYPE_OTHER:
					this.getSchedule().setSchedulePolicy(ScheduleObj.SCHEDULE_POLICY_RR);
					this.getSchedule().setSchedulePriority(ScheduleObj.SCHEDULE_PRIORITY_LOW);
					this.getSchedule().setScheduleDynamicRate(true);
					this.getSchedule().setScheduleRate(ScheduleObj.SCHEDULE_DEFAULT_BIT_RATE);
					break;
				// Repeat-send objects copy the rate percent from the map's schedule and use the
				// SPG policy with a dynamic rate.
				case MapObj.MAP_OBJECT_TYPE_REPEAT_SEND:
					this.getSchedule().setScheduleRatePercent(this.map.getSchedule().getScheduleRatePercent());
					this.getSchedule().setSchedulePolicy(ScheduleObj.SCHEDULE_POLICY_SPG);
					this.getSchedule().setSchedulePriority(ScheduleObj.SCHEDULE_PRIORITY_LOW);
					this.getSchedule().setScheduleDynamicRate(true);
					break;
				default:
					break;
			}
		}
	}

	public MapObj getMap() {
		return map;
	}

	public LotObj getLot() {
		return lot;
	}

	public void setLot(LotObj lot) {
		this.lot = lot;
	}

	public int getAsyncPktPtr () {
		return asyncPktPtr;
	}
	public void setAsyncPktPtr(int asyncPktPtr ) {
		this.asyncPktPtr = asyncPktPtr;
	}
	public LinkedList<byte[]> getAsyncQ() {
		return asyncQ;
	}

	public Calendar getSyncStartTime() {
		return syncStartTime;
	}

	public Calendar getOrigSyncStartTime() {
		return origSyncStartTime;
	}

	public void setOrigSyncStartTime(Calendar origSyncStartTime) {
		this.origSyncStartTime = origSyncStartTime;
	}

	public int getTriggerType() {
		return triggerType;
	}
	public void setTriggerType( int triggerType ) {
		this.triggerType = triggerType;
	}

	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getState() {
		return state;
	}
	public void setLocalDirectory(String localDirectory) {
		if ( localDirectory != null ) {
			this.localDirectory = localDirectory;
		}
	}

	public String getLocalDirectory() {
		return this.localDirectory;
	}
	/**
	 * Accepts only values from NOT_SET through TERMINATED inclusive; anything else, such as 7, is
	 * logged and leaves both state and stateStr unchanged.
	 */
	public void setState(int state) {
		if ( state <= DATA_STATE_TERMINATED && state >= DATA_STATE_NOT_SET ) {
			this.stateStr = this.stateStrArr[state];
			this.state = state;
		} else {
			logger.info("invalid state " + state + " not being changed ");
		}
	}

	public String getStateStr() {
		return this.stateStr;
	}

	 public boolean getWatchRepeatCountZero() {
		 return watchRepeatCountZero;
	 }
	 public void setWatchRepeatCountZero(boolean flag) {
		 watchRepeatCountZero = flag;
	 }

	public int getObjectType() {
		return this.map.getObjectType();
	}
	public void setObjectType() {
		this.map.setObjectType();
	}
	/**
	 * Takes the map's schedule only when none is set; map must be non-null then.
	 */
	public void setSchedule() {
		if ( schedule == null ) {
			schedule = map.schedule;
		}
	}
	public String getUniqueTag () {
		return this.uniqueTag;
	}

	/**
	 * Splits Date.toString() on spaces into six fields and appends the milliseconds to the time
	 * field without zero padding. For example, a time of 12:30:05 with 7 milliseconds gives
	 * "12:30:05:7". The code relies on that format having at least six fields.
	 */
	public void setUniqueTag () {
		Calendar cal = new GregorianCalendar();
		String timeDate = new String(cal.getTime().toString());
		Integer msec = new Integer(cal.get(Calendar.MILLISECOND));
		String pieces[] = timeDate.split(" ");
		String day = pieces[0];
		String month = pieces[1];
		String dayOfMonth = pieces[2];
		String time = pieces[3];
		String zone = pieces[4];
		String year = pieces[5];
		this.uniqueTag = new String(day + " " + month + " " + dayOfMonth + " " + time + ":" + msec.toString() + " " + zone + " " + year);
	}

	public void setMsgType (String msgType) {
		this.msgType = msgType;
	}

	public String getMsgType () {
		return this.msgType;
	}
	/**
	 * Loops once a second until the state becomes TERMINATED. Any exception, including
	 * interruption of the sleep, ends the loop and is logged.
	 */
	public void run ()  { 				// to take care of 5 minute rule
		int counter = 0;
		int logger_counter = 0;
		int sigStopCounter = 0;

		// Finished or canceled objects get ten one-second ticks before cleanup, so the lot and the
		// file are released about ten seconds after the state change.
		int terminalCounter = 10;          // allow 10 seconds for file to be deleted before terminate

		// Repeat-send objects create their include-in-sig semaphore here, before the loop first
		// uses it.
		if ( ( this.map.getObjectType() == MapObj.MAP_OBJECT_TYPE_REPEAT_SEND ) && ( this.includeInSigTimeoutSem == null ) ) {
			this.includeInSigTimeoutSem = new Semaphore(1);
		}

		try {
			while (this.getState() != DATA_STATE_TERMINATED) {
				Thread.sleep(1000);		// wakeup once per second to take care of things

				// This branch handles states other than pending, active and pending sync.
				if ( ( this.getState() != DATA_STATE_ACTIVE ) && ( this.getState() != DATA_STATE_PENDING ) && ( this.getState() != DATA_STATE_PENDING_SYNC ) ) {
					if ( ( ( this.getState() == DATA_STATE_FINISHED ) || ( this.getState() == DATA_STATE_CANCELED ) ) ) {
						terminalCounter--;
						if (terminalCounter <= 0) {
							// Non-repeat objects close their lot and release the shared work file.
							// Repeat-send objects keep their files and close the lot only when it
							// is enabled.
							if ( ( this.fileName != null ) && ( this.map.getObjectType() != MapObj.MAP_OBJECT_TYPE_REPEAT_SEND ) ) {
								logger.info("Terminating fileName::dataServiceName " + this.fileName + "::" + this.map.getDataServiceName());
								try {
									this.lot.closeLotFile();
									logger.info("deleting file --> " + this.fileName);
									// deleteFile may only decrement the ".count" reference file
									// instead of removing the work file when other objects still
									// share it.
									DataObj.deleteFile(this.fileName);
								} catch (Exception fileE) {
									logger.info("file may have already been deleted " + fileE);
								}
							} else {
								if ( this.lotP.lotEnable == true ) {
									this.lot.closeLotFile();
								}
								logger.info("Terminating dataServiceName ::" + this.map.getDataServiceName());
							}
							this.setState(DATA_STATE_TERMINATED);
						}
					} else if ( this.map.getObjectType() != MapObj.MAP_OBJECT_TYPE_REPEAT_SEND ) {
						this.resetLot5MinuteRuleCounter();
					}
				}  else {

					// While pending or active, one timer ticks per second. counter receives the
					// value before the increment, so it lags the field by one.
					if ( this.map.getObjectType() != MapObj.MAP_OBJECT_TYPE_REPEAT_SEND ) {
						lot5MinuteRuleSem.acquire();
						counter = lot5MinuteRuleCounter++;
						lot5MinuteRuleSem.release();
					} else if ( this.map.getObjectType() == MapObj.MAP_OBJECT_TYPE_REPEAT_SEND ) {
						includeInSigTimeoutSem.acquire();
						sigStopCounter = includeInSigTimeoutCounter++;
						includeInSigTimeoutSem.release();
					}

				}


				if ( this.map.getObjectType() != MapObj.MAP_OBJECT_TYPE_REPEAT_SEND ) {
					// 270 seconds is 4.5 minutes. Beyond it a warning is logged every 60 ticks;
					// for example counter 271 with logger_counter 0 logs about 4.52 minutes, and
					// the next log comes 60 seconds later.
					final int close_to_5_counter = (60 * 4) + 30;		// allow 5 mintes - 1/2 minute to log a message
					if ( counter > close_to_5_counter ) {
						if ( logger_counter%60 == 0 ) {
							logger.info("fileName::dataServiceName " + this.fileName + "::" + this.map.getDataServiceName()+  " exceeding " + ((float) counter)/60.0f + " minutes since last send !!!");
						}
						logger_counter++;
					} else {
						logger_counter = 0;
					}
				}

				// With the rule disabled, the counter and log throttle are zeroed every tick, so
				// no warnings or cancellations follow from it.
				if ( this.is5MinuteRuleEnabled() != true ) {
					this.resetLot5MinuteRuleCounter();
					counter = 0;
					logger_counter = 0;
				}

				// 1000 seconds is about 16.7 minutes; only SYNC objects are canceled on reaching
				// it.
				final int triple_5_counter = 1000;

				if ( ( this.map.getObjectType() == MapObj.MAP_OBJECT_TYPE_SYNC ) && ( counter > triple_5_counter ) ) {
					logger.info("going to cancel fileName::dataServiceName" + this.fileName + "::" + this.map.getDataServiceName());
					this.resetLot5MinuteRuleCounter();
					this.setState(DATA_STATE_CANCELED);
					counter = 0;
				} else {
					// The timeout is compared in minutes. With a timeout of 2, 120/60 equals 2 and
					// does not exceed it, so cancellation happens at 121 ticks. The object is
					// marked for removal from the sig, canceled, and its counter zeroed.
					if ( ( this.map.getObjectType() == MapObj.MAP_OBJECT_TYPE_REPEAT_SEND ) && ( this.map.getIncludeInSigTimeout() > 0 ) && ( ((float) sigStopCounter)/60.0f > this.map.getIncludeInSigTimeout() ) && ( ( this.getState() == DATA_STATE_ACTIVE ) || ( this.getState() == DATA_STATE_PENDING ) || ( this.getState() == DATA_STATE_PENDING_SYNC ) ) ) {
						logger.info ("going to cancel dataService  " + this.map.getDataServiceName() + " and take out of SIG !!!!!!" + " Exceeded timeoout of  " + this.map.getIncludeInSigTimeout() + " minutes ::" );
						this.setChangeIncludeInSig (true);
						this.setState(DATA_STATE_CANCELED);
						this.includeInSigTimeoutSem.acquire();
						this.includeInSigTimeoutCounter = 0;
						this.includeInSigTimeoutSem.release();
					}

				}

			}
		} catch (Exception e) {
			logger.info("trouble with run of data Object" + e);
		}

	}

	/**
	 * Reference-counted delete: a ".count" file beside the work file holds how many objects share
	 * it. A count of 3 becomes 2 and keeps the file; a count of 2 removes the count file but keeps
	 * the work file; the next call with no count file deletes the work file. A missing work file
	 * returns true.
	 */
	public static boolean deleteFile(String fileName) {


		try {
			// Held for the whole read-modify-write of the count file so it cannot interleave with
			// copyFile's increment. Every return path releases it.
			if ( fileSem != null ) {
				fileSem.acquire();
			}
			File f1 = new File(fileName);
			if( !f1.exists()) {
				logger.info("file ("+fileName+") does not exist");
				if ( fileSem != null ) {
					fileSem.release();
				}
				return true;
			}
			File f2 = new File(fileName + ".count");
			if ( f2.exists() ) {
				InputStream in = new FileInputStream(f2);
				// available() is used as the size of the count file, so the whole small file is
				// read in one call.
				int BytesToRead = in.available();
				byte[] buf = new byte[BytesToRead];
				in.read(buf);
				String strTmp = new String(buf);
				// Content that is not a number throws and lands in the generic catch, which
				// returns false.
				Integer iTmp = new Integer(strTmp);
				int currentVal = iTmp.intValue();
				in.close();
				if ( currentVal > 2 ) {
					currentVal--;
					iTmp = new Integer(currentVal);
					byte[] bufOut = iTmp.toString().getBytes();
					OutputStream out = new FileOutputStream(f2, false);
					out.write(bufOut);
					out.close();
				} else {
					f2.delete();				// deleting count file
				}
			} else {
				if ( ! f1.delete() ) {
					logger.info("File Delete Failed on " + fileName);
				}
			}
		} catch (FileNotFoundException ex) {
			logger.info(ex.getMessage() + " in the specified directory.");
			if ( fileSem != null ) {
				fileSem.release();
			}
			return false;
		} catch (IOException e) {
			logger.info(e.getMessage());
			if ( fileSem != null ) {
				fileSem.release();
			}
			return false;
		}
		catch (Exception exc) {
			logger.info(exc.getMessage());
			if ( fileSem != null ) {
				fileSem.release();
			}
			return false;
		}
		if ( fileSem != null ) {
			fileSem.release();
		}
		return true;

	}
	/**
	 * Both directories are localDirectory resolved under the given roots, so localDirectory must
	 * already be set. Only the working directory is created; the result is the mkdirs outcome, or
	 * true when it already exists.
	 */
	public boolean createDir (File remoteDirRoot, File workDirRoot) {

		this.remoteDir = new File(remoteDirRoot, localDirectory);		// this is the actual directory where files are located
		this.workingDir = new File(workDirRoot, localDirectory);		// this is the working directory which corresponds to one lot and must be sent as a lot

		boolean ret = true;
		if ( this.workingDir.exists() == false ) {
			ret = this.workingDir.mkdirs();
		}

		return ret;

	}

	/**
	 * Needs createDir to have run first, since workingDir is null until then.
	 */
	public String getWorkFileDir() {
		return this.workingDir.toString();
	}
	/**
	 * Rebuilds the directory statistics from workingDir, carrying over the current file index and
	 * force-reset flag so sending resumes at the same file.
	 */
	public boolean resetDirStats () {		// when want to rescan directory for changes

		if ( this.dfStats == null ) {
			this.dfStats = new dirFileStats(this.workingDir, this);		// only create dfStats based on workingDir
		} else {
			int lastCurrentFile = this.dfStats.getCurrentFile();
			boolean lastForceReset = this.dfStats.getForceReset();
			this.dfStats = new dirFileStats(this.workingDir, this, lastCurrentFile, lastForceReset);		// only create dfStats based on workingDir, keeping the current file
		}
		if ( this.dfStats.getFileStatsArray() != null ) {
			logger.info("changing file to -> " + this.dfStats.getFileStats(this.dfStats.getCurrentFile()).getName().toString());
		}
		return true;
	}

	/**
	 * Empties workingDir, or creates it, then copies every non-empty regular file from remoteDir
	 * except the lock and metadata files, and rebuilds dfStats. Any failure, or a listing that is
	 * null and throws, returns false.
	 */
	public boolean copyRepeatSendDir () {			// want to copy all files across from remoteDir to workDir
		boolean ret = false;
		try {
			if (this.workingDir.exists() == true) {			// clean out the working directory first

				File[] workFiles = this.workingDir.listFiles();
				if ( workFiles.length > 0 ) {
					for ( int i = 0; i < workFiles.length; i++ ) {
						// Files are made writable before deletion; the first file that still
						// cannot be deleted aborts the whole copy.
						workFiles[i].setWritable(true);
						if ( workFiles[i].delete() == false ) {
							logger.error("Error, could not delete file " + workFiles[i].toString());
							return false;
						}
					}
				}
			} else if ( this.workingDir.exists() != true ) {
				ret = this.workingDir.mkdirs();
				if (ret == false) {
					logger.error("ERROR could not make workingDir " + workingDir.toString());
					return false;
				}
			}

			String excludeStrs [] = { DATA_LOCK_FILE_NAME_STR, DATA_MAC_DS_STORE_NAME_STR, DATA_MAC_DS_STORE_NAME2_STR };
			FilenameFilter filesToExclude = new excludeFiles (excludeStrs);
			File[] fileList = this.remoteDir.listFiles(filesToExclude);		// exclude filenames on list of strings previously defined
			// An empty remote directory after exclusions is an error and leaves workingDir empty.
			if ( fileList.length <= 0 ) {
				logger.error("ERROR no files to copy in remoteDir " + remoteDir.toString());
				return false;
			}

			logger.info(" copying over " + fileList.length + " files !!!!!");
			for ( int i = 0; i < fileList.length; i++ ) {
				// Subdirectories are ignored, and zero-length files are skipped with an error log
				// without aborting the copy.
				if ( fileList[i].isFile() == true ) {
					if ( fileList[i].length() > 0 ) {
						File dest = new File(this.workingDir, fileList[i].getName());
						// overwrite is false, but the destination was just emptied, so the file is
						// normally copied fresh.
						if ( DataObj.copyFile(fileList[i].toString(), dest.toString(), false) == false ) {
							logger.error("ERROR copying " + fileList[i].toString() + " to " + dest.toString());
							return false;
						}
					} else {
						logger.error("ERROR, zero length file --> " + fileList[i].toString() + " being skipped !!!!!!!! ");
					}
				}
			}
			// now that files have been moved over, must create dfStats

			if ( this.dfStats == null ) {
				this.dfStats = new dirFileStats(this.workingDir, this);		// only create dfStats based on workingDir
			} else {
				int lastCurrentFile = this.dfStats.getCurrentFile();
				boolean lastForceReset = this.dfStats.getForceReset();
				this.dfStats = new dirFileStats(this.workingDir, this, lastCurrentFile, lastForceReset);		// only create dfStats based on workingDir, keeping the current file
			}

			this.dataSize = this.dfStats.getDirectorySendSize();
			logger.info(" Directory File Size " + this.dataSize);
			// A directory whose send size is zero or less terminates this object, which also stops
			// run()'s loop.
			if ( this.dataSize <= 0 ) {
				logger.info(" No data in files; Terminiating data object ");
				this.setState(DATA_STATE_TERMINATED);
				ret = false;
				return ret;
			}

			if ( this.dfStats.getFileStatsArray() != null ) {
				logger.info("changing file to -> " + this.dfStats.getFileStats(this.dfStats.getCurrentFile()).getName().toString());
				ret = true;
			} else {
				ret = false;
			}
		} catch ( Exception e ) {
			logger.error("error in copyRepeatSendDir --> " + e);
			ret = false;
		}
		return ret;
	}
	public void setCheckQuanta(int checkQuanta) {
		if ( checkQuanta > 0 ) {
			this.checkQuanta = checkQuanta;
		}

	}

	public int getCheckQuanta() {
		return this.checkQuanta;
	}

	public boolean isCheckQuantaDir() {
		if ( this.checkQuanta == DATA_CHECK_QUANTA_DIRECTORY ) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isCheckQuantaFile() {
		if ( this.checkQuanta == DATA_CHECK_QUANTA_FILE ) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isCheckQuantaImmediate() {
		if ( this.checkQuanta == DATA_CHECK_QUANTA_IMMEDIATE ) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The dirSend and isFileSendComplete delegates require dfStats, so resetDirStats or
	 * copyRepeatSendDir must run first.
	 */
	public boolean isDirSendComplete() {
		return this.dfStats.isDirSendComplete();
	}
	public byte [] dirSendGetBytes(int bw) {
		return this.dfStats.getBytes(bw);
	}
	public byte [] dirSendGetBytesTerm(int bw) {
		return this.dfStats.getBytesTerm(bw);
	}

	public boolean isDirSendCompleteTerm() {
		return this.dfStats.isDirSendCompleteTerminate();
	}

	public boolean isFileSendComplete() {
		return this.dfStats.isFileSendComplete();
	}

	/**
	 * Returns true when the lock file is missing (it is created empty), empty, or holds "SERVER".
	 * Holding "MSAC" or any other text clears the file to empty and returns false. Exceptions
	 * return false.
	 */
	public boolean testMSACLockFileAndRelease () {
		try {
			File lockFile = new File(this.remoteDir, DataObj.DATA_LOCK_FILE_NAME_STR);
			if (!lockFile.exists() ) {
				boolean ret = lockFile.createNewFile();
				if (ret == false) {
					logger.error("ERROR can not create lock file " + lockFile.toString() );
					return false;
				}						// first time the file created,
				logger.info("CREATING LOCK FILE THAT IS EMPTY");
				return true;
			} else {
				FileInputStream inLockFileStrm = new FileInputStream (lockFile);
				if ( inLockFileStrm.available() > 0 ) {
					byte[] array = new byte[100];
					inLockFileStrm.read(array);
					// Up to 100 bytes are read into a zero-filled array; trim() strips the
					// trailing NUL characters as well as whitespace before comparing.
					String tstr = new String(array);
					inLockFileStrm.close();
					if ( tstr.trim().compareToIgnoreCase("MSAC") == 0 ) {			// file already has MSAC (file not released)
						logger.info("LOCK file for service " + this.getMap().getDataServiceName() + " contains MSAC attempting to delete !!!!!");
						FileOutputStream outLockFileStrm = new FileOutputStream (lockFile, false);		// start with a new file each time
						String tstr1 = new String("");
						outLockFileStrm.write(tstr1.getBytes());
						outLockFileStrm.flush();
						outLockFileStrm.close();
						return false;
					} else if ( tstr.trim().compareToIgnoreCase("SERVER") == 0 ) {
						logger.info("LOCK file for service " + this.getMap().getDataServiceName() + " contains SERVER");
						return true;
					} else {
						logger.info("LOCK file for service " + this.getMap().getDataServiceName() + " contains [" + tstr.trim() + "] attempting to delete !!!!!");
						FileOutputStream outLockFileStrm = new FileOutputStream (lockFile, false);		// start with a new file each time
						String tstr1 = new String("");
						outLockFileStrm.write(tstr1.getBytes());
						outLockFileStrm.flush();
						outLockFileStrm.close();
						return false;
					}
				} else {			// there is no data in to read the length is zero
					inLockFileStrm.close();
					return true;

				}
			}
		} catch ( Exception e) {
			logger.error("ERROR exception in testMSACLockFileAndRlease " + e);
		}
		return false;
	}

	/**
	 * Leaves the lock file empty after a transmission. Content of "MSAC" or any other unknown text
	 * is cleared, and "SERVER" is left as is. Returns true except when the file cannot be created
	 * or an exception occurs.
	 */
	public boolean releaseDirLock () {		// clear the lock after transmitting the directory

		boolean deleteLock = false;
		int deleteTries = 0;
		try {
			File lockFile = new File(this.remoteDir, DataObj.DATA_LOCK_FILE_NAME_STR);
			if (!lockFile.exists() ) {
				boolean ret = lockFile.createNewFile();
				if (ret == false) {
					logger.error("ERROR can not create lock file " + lockFile.toString() );
					return false;
				} else {
					return true;
				}
			} else {
				FileInputStream inLockFileStrm = new FileInputStream (lockFile);
				if ( inLockFileStrm.available() > 0 ) {
					byte[] array = new byte[100];
					inLockFileStrm.read(array);
					String tstr = new String(array);
					inLockFileStrm.close();
					if ( tstr.trim().compareToIgnoreCase("MSAC") == 0 ) {			// file already has MSAC
						FileOutputStream outLockFileStrm = new FileOutputStream (lockFile, false);		// start with a new file each time
						String tstr1 = new String("");
						outLockFileStrm.write(tstr1.getBytes());
						outLockFileStrm.flush();
						outLockFileStrm.close();
						return true;
					} else if ( tstr.trim().compareToIgnoreCase("SERVER") == 0 ) {
						logger.info("LOCK file for service " + this.getMap().getDataServiceName() + " contains SERVER");
						return true;
					} else {
						logger.info("LOCK file for service " + this.getMap().getDataServiceName() + " contains [" + tstr.trim() + "] attempting to delete !!!!!");
						FileOutputStream outLockFileStrm = new FileOutputStream (lockFile, false);		// start with a new file each time
						String tstr1 = new String("");
						outLockFileStrm.write(tstr1.getBytes());
						outLockFileStrm.flush();
						outLockFileStrm.close();
						return true;
					}
				} else {			// there is no data in to read the length is zero
					inLockFileStrm.close();
					return true;

				}

			}
		} catch ( Exception e) {
			logger.error("ERROR exception in releaseFileLock " + e);
			return false;
		}

	}
	/**
	 * Claims the lock by writing "MSAC" into an empty or new lock file and reading it back to
	 * confirm. A file that already holds "MSAC" counts as still held and returns true; any other
	 * content returns false.
	 */
	public boolean getDirLock () {

		try {
			File lockFile = new File(this.remoteDir, DataObj.DATA_LOCK_FILE_NAME_STR);
			if ( lockFile.exists() == false ) {
				boolean ret = lockFile.createNewFile();
				if (ret == false) {
					logger.error("ERROR can not make lock file " + lockFile.toString() );
					return false;
				}			// first time the file created,
			}

			FileInputStream inLockFileStrm = new FileInputStream (lockFile);
			if ( inLockFileStrm.available() == 0 ) {		// empty, write MSAC to file
				// Opening with append false truncates the file before "MSAC" is written.
				FileOutputStream outLockFileStrm = new FileOutputStream (lockFile, false);		// start with a new file each time
				inLockFileStrm.close();
				String tstr = new String("MSAC");
				byte[] array = tstr.getBytes();
				outLockFileStrm.write(array);
				outLockFileStrm.close();

				// Reads back into the same four-byte array so the check compares exactly what was
				// written.
				inLockFileStrm = new FileInputStream (lockFile);		// open for inStrm again and read in to recheck
				inLockFileStrm.read(array);
				tstr = new String(array);
				inLockFileStrm.close();
				if ( tstr.trim().compareToIgnoreCase("MSAC") != 0 ) {
					logger.info("LOCK file does not contain MSAC but " + tstr);
					return false;
				} else {
					return true;
				}

			} else {			// check what is in the file
				inLockFileStrm.close();
				inLockFileStrm = new FileInputStream (lockFile);
				byte[] array = new byte[100];
				inLockFileStrm.read(array);
				String tstr = new String(array);
				inLockFileStrm.close();
				if ( tstr.trim().compareToIgnoreCase("MSAC") != 0 ) {
					logger.info("LOCK file does not contain MSAC but " + tstr.trim() );
					return false;
				} else {
					logger.info("LOCK file still has MSAC from the last time");
					return true;
				}
			}

		} catch ( Exception e) {
			logger.info("Exception in getLockFile " + e);
		}
		return false;

	}
	/**
	 * Copies under the shared fileSem. The same path, ignoring case, returns true without copying.
	 * An existing destination gets its ".count" file created at 2 or incremented, then is replaced
	 * only when overwrite is true. For example a second object naming pic.jpg creates
	 * pic.jpg.count with "2", and a third makes it "3"; deleteFile counts back down.
	 */
	private static boolean copyFile(String srFile, String dtFile, boolean overwrite) {
		boolean ret = true;
		try {

			if ( fileSem != null ) {
				fileSem.acquire();
			}

			File f1 = new File(srFile);
			File f2 = new File(dtFile);

			if ( srFile.compareToIgnoreCase(dtFile) == 0 ) {
				logger.info("src and dst files same (" + srFile + ") not copying");
				if ( fileSem != null ) {
					fileSem.release();
				}
				return ret;
			}

			if ( f2.exists()) {
				File f3 = new File (dtFile + ".count");
				if ( f3.exists() ) {
					InputStream in = new FileInputStream(f3);
					int BytesToRead = in.available();
					byte[] buf = new byte[BytesToRead];
					in.read(buf);
					String strTmp = new String(buf);
					Integer iTmp = new Integer(strTmp);
					int currentVal = iTmp.intValue();
					in.close();

					currentVal++;
					iTmp = new Integer(currentVal);
					byte[] bufOut = iTmp.toString().getBytes();
					OutputStream out = new FileOutputStream(f3, false);
					out.write(bufOut);
					out.close();
				} else {				// first duplicate, start the count file

					f3.createNewFile();
					// 2 counts the object that made the existing file plus the current one.
					Integer iTmp = new Integer(2);		// the existing file plus this one
					byte[] bufOut = iTmp.toString().getBytes();
					OutputStream out = new FileOutputStream(f3, false);
					out.write(bufOut);
					out.close();

				}
				// Without overwrite the existing destination is kept and the method still returns
				// true.
				if ( overwrite == false ) {
					logger.info("Dst::" + dtFile + " already exists no need to copy ");
				} else {
					f2.delete();
					ret = cpFile(f1, f2);
				}

			} else {
				ret = cpFile (f1, f2);
			}
		}
		catch ( FileNotFoundException ex ) {
			logger.info( ex.getMessage() + " in the specified directory.");
			if ( fileSem != null ) {
				fileSem.release();
			}
			return false;
		}
		catch ( IOException e ) {
			logger.info( e.getMessage() );
			if ( fileSem != null ) {
				fileSem.release();
			}
			return false;
		}
		catch ( Exception exc ) {
			logger.info( exc.getMessage() );
			if ( fileSem != null ) {
				fileSem.release();
			}
			return false;
		}

		// The semaphore is released on every path, including the early return for identical paths
		// and each catch.
		if ( fileSem != null ) {
			fileSem.release();
		}

		return ret;
	}

	/**
	 * Streams the source into a truncated destination in 1024-byte chunks; any exception is logged
	 * and returns false.
	 */
	private static boolean cpFile(File f1, File f2) {

		try {
			InputStream in = new FileInputStream(f1);
			OutputStream out = new FileOutputStream(f2, false);

			byte[] buf = new byte[1024];

			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
			logger.info("Src::" + f1.getName() + " --> Dst::" + f2.getName());
			return true;
		} catch(Exception e) {
			logger.error("error copying file " + f1.getName());
			return false;
		}
	}

}
