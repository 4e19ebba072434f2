/*
 * Reassembles files carried as numbered fragments inside a recorded capture file and writes each
 * finished file to an output directory. main picks path styles by operating system, configures
 * logging, reads an XML properties file for the input file and output directory, opens a summary
 * writer and runs parseFullFile. parseFullFile walks the capture record by record with rlsHdr,
 * reads each record's lot header through LotObj, and files the fragment in a lotSet keyed by port
 * and lot id. That lotSet writes the file once every fragment is present. The static fields must
 * be set, as main does, before either parse method runs.
 */
package com.renbeRio.msac.jlotparseApp;

import com.renbeRio.msac.lotobj.LotObj;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.LinkedList;
import java.util.Properties;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class LotParseApp {
	
	static Logger logger = Logger.getLogger(LotParseApp.class);

	private static final boolean FILE_LOT_ENABLED = false;
	public static final long serialVersionUID = 42;
	private static String log4jPropertiesFile = new String ( "../cfg/log4j.properties" );
	private static String cfgPropertiesFile   = new String ( "../cfg/jlotParseCfg.properties" );
	private static String log4jPropertiesFileWin = new String ( "..\\cfg\\log4j.properties" );
	private static String cfgPropertiesFileWin   = new String ( "..\\cfg\\jlotParseCfg.properties" );
	private static String logFileName = new String ( "../data/logFile" );
	private static String logFileNameWin = new String ( "..\\data\\logFile" );
	/**
	 * Set by main to a backslash on Windows and a slash elsewhere, and joined between outDirName
	 * and each output name.
	 */
	public static String pathDelimiter = null;
	
	//---------------------------------------------------------------------------
	
	public LotObj lotObjInst = null;
	/**
	 * Input capture path and output directory, both taken from the properties file by main.
	 */
	public static String fileName = null;
	public static String outDirName = null;
	public static FileWriter summaryOutFile = null;
	/**
	 * Every filed output name is also printed here, by this class and by each lotSet; main closes
	 * it after parsing.
	 */
	public static PrintWriter summaryOutPW = null;
	/**
	 * Sets still being assembled, at most one per port and lot id pair; a set is removed once its
	 * file is written.
	 */
	LinkedList<lotSet> lotObjInstSet = null;
	
	//---------------------------------------------------------------------------

	public LotParseApp () {
		lotObjInst = new LotObj ();
		lotObjInstSet = new LinkedList<lotSet>();
	}

	//---------------------------------------------------------------------------

	public void parseFile () {

		int offset = 0;
		int tOffset = 0;
		int accOutFileSize = 0;
		int fullAccFileSize = 0;
		int inputFileSize = 0;
		int outFileSize = 0;
		int lotId = -1;
		int repeatNum = 0;
		// Payload is taken in chunks of up to 256 bytes, and the length is reset to 256 after each
		// chunk because the last chunk of a file shrinks it.
		int packetLen = 256;
		byte[] buf = null;
		byte[] tmpB = new byte[256];
		String payloadFileName = null;
		boolean gotFullHdr = false;
		int hdrSize = 0;

		try {
			FileInputStream fullInputFile = null;
			fullInputFile = new FileInputStream( fileName );
			// The file's size is the stopping point: the loop ends when the header and payload
			// bytes consumed add up to exactly this.
			inputFileSize = fullInputFile.available();
			fullInputFile.close();
		}
		catch ( Exception  e ) {
			logger.info ( "error opening the image file " + payloadFileName + " " + e );		
			return;
		}

		try {

			while ( fullAccFileSize != inputFileSize ) { 
				// On the first pass only, a header longer than 8 bytes counts as a full header; it
				// supplies the output size and the lot id that every later header must carry.
				if ( lotId == -1 ) {
					hdrSize = lotObjInst.parseHdr( fileName, 0 );
					if ( hdrSize == 0 ) {
						logger.info ( "parse Hdr 1 returned 0 " );
						return;
					}
					if ( hdrSize > 8 ) {
						outFileSize = lotObjInst.getFileSize();
						buf = new byte[outFileSize];
						lotId = lotObjInst.getParsedLotId();
						gotFullHdr = true;
						logger.info ( "full hdr" ); 
					}
				}

				// Each header is parsed at the running offset, and its length moves offset past it
				// before the payload is read.
				tOffset = lotObjInst.parseHdr( fileName, offset );
				if ( tOffset <= 0 ) {
					logger.info ( "parse Hdr 2 returned 0 last position " + lotObjInst.getPosition() );
					return;
				}
				offset += tOffset;
				fullAccFileSize += tOffset;

				outFileSize = lotObjInst.getFileSize();
				payloadFileName = new String ( lotObjInst.getFileName() );
				repeatNum = lotObjInst.getParsedRepeatNum();
								
				// A header from another lot ends the parse and leaves any partly filled buffer
				// unwritten.
				if ( lotObjInst.getParsedLotId() != lotId ) { 
					logger.info ( "the lot ID changed to " + lotObjInst.getParsedLotId()  );
					return;
				}
				lotId = lotObjInst.getParsedLotId();

				// Example: a 600-byte file arrives as chunks of 256, 256 and then 88, where 88 is
				// outFileSize minus accOutFileSize.
				if ( (outFileSize - accOutFileSize ) >= packetLen ) {
					// full packet Len
					tmpB = lotObjInst.parsePayload( fileName, offset, packetLen ); 
					if ( tmpB == null ) {
						logger.info ( "payload error" );
						return;
					}
				}
				else {
					// less than packet Len
					packetLen = outFileSize - accOutFileSize;
 					tmpB = lotObjInst.parsePayload( fileName, offset, packetLen ); 
					if ( tmpB == null ) {
						logger.info ( "payload error" );
						return;
					}
				}
				
				try {
					// buf is sized to the file, so a chunk that would run past its end throws and
					// stops the parse.
					System.arraycopy( tmpB, 0, buf, accOutFileSize, packetLen );
					accOutFileSize += packetLen;
					offset += packetLen;
					fullAccFileSize += packetLen;
				}
				catch ( Exception e ) {
					logger.info ( "error arraycopy " + e );
					return;
				}

				// Once complete, the file is written as R_<repeat>_<name> inside the output
				// directory, and the next header, if there is one, sets up a fresh buffer and
				// counters for the following file.
				if ( accOutFileSize == outFileSize ) {
					// finalize the image file
					try {
						FileOutputStream outputFileStream = null;
						outputFileStream = new FileOutputStream( resolveOutputFile( outDirName + pathDelimiter, "R_" +  repeatNum + "_" + payloadFileName ) );
						try {
							outputFileStream.write( buf, 0, outFileSize );
						}
						finally {
							outputFileStream.close();
						}
						logger.info ( "filing --> R_" + repeatNum + "_" + payloadFileName  );
						summaryOutPW.println ( "filing --> R_" + repeatNum + "_" + payloadFileName  );
					} // try
					catch ( Exception  e ) {
						logger.info ( "error opening the image file " + payloadFileName + " " + e );		
						return;
					}
					// close it and prepare the file for a new fragem
					try {
						// A header length of zero or less here ends the parse without further
						// logging.
						if ( lotObjInst.parseHdr( fileName, offset ) > 0 ) {
							outFileSize = lotObjInst.getFileSize();
							lotId = lotObjInst.getParsedLotId();
							payloadFileName = new String ( lotObjInst.getFileName() );
							repeatNum = lotObjInst.getParsedRepeatNum();
							buf = new byte[outFileSize];
							accOutFileSize = 0;
							packetLen = 256;
						}
						else {
							return;
						}
					}
					catch ( Exception e ) {
						logger.info ( "error in post file processing " + e );		
						return;
					}
				}
				else {
					packetLen = 256;
				}
			} // while there are more bytes to read

			// Reached when the consumed byte count matches the input size; this reports a file
			// that was cut short.
			if ( accOutFileSize != outFileSize ) {
				logger.info ( "Still needed " + (outFileSize - accOutFileSize ) + " bytes for R_" + repeatNum + "_" +  payloadFileName );
			}
		}
		catch ( Exception e ) {
			logger.info ( "parse file error -> " + e  );
			return;
		}
	}

	//---------------------------------------------------------------------------

	public void parseFullFile () {

		int offset = 0;
		int outFileSize = 0;
		String outFileName = null;
		int position = -1;
		int lotId = -1;
		int repeatNum = -1;
		int port = -1;
		boolean gotFullHdr = false;
		int hdrSize = 0;
		FileInputStream fullInputFile = null;
		boolean alreadyExist = false;
		rlsHdr rls = null;
		int size = 0;
		int ls_index = 0;
		lotSet ls = null;
		int avail = 0;
		int discardTime = 0;
		Integer disT = new Integer(0);
		
		try {
			fullInputFile = new FileInputStream( fileName );
		}
		catch ( Exception  e ) {
			logger.info ( "error opening the file " + fileName + " " + e );		
			return;
		}

		try {
			// This first header is read only to learn the header size that the loop condition
			// compares the remaining bytes against.
			rls = new rlsHdr( fileName, 0 ); 
			logger.info ( "");	
			// This stream is not read here, so available() keeps reporting the whole file and
			// subtracting offset gives what is left. The loop stops once no more than one header's
			// worth remains.
			while ( ( avail = ( fullInputFile.available() - offset ) ) > rls.getHeaderSize() ) {
				// Every per-record value is reset so that nothing carries over from the previous
				// record.
				outFileSize = 0;
				outFileName = null;
				position = -1;
				lotId = -1;
				repeatNum = -1;
				port = -1;
				gotFullHdr = false;
				hdrSize = 0;
				alreadyExist = false;
				ls = null;
				rls = null;
				size = 0;
				discardTime = 0;
				rls = new rlsHdr( fileName, offset ); 
				// A function code of -1 marks a header that could not be parsed, and the scan
				// stops there.
				if ( rls.getFunctionCode() == -1 ) {
					logger.info ( "RLS parse Hdr Error " + offset + " avail " + avail );		
					return;
				}
				port = rls.portNumber;
				// The next record starts right after this record's header and its pcktLen payload
				// bytes.
				offset = offset + rlsHdr.headerSize + rls.pcktLen;
				
				hdrSize = lotObjInst.parseLotHdrForCdm( rls.pData );
				if ( hdrSize == 0 ) {
					logger.info ( "parse Lot Hdr 1 Error " );		
					return;
				}

				// A lot header longer than the plain fragment header is a full header that also
				// carries file size, name and discard time; otherwise only the lot id, position
				// and repeat number are known.
				if ( hdrSize > lotObjInst.getFragHdrLen() ) {
					outFileSize = lotObjInst.getFileSize();
					outFileName = lotObjInst.getFileName();
					lotId = lotObjInst.getParsedLotId();
					position = lotObjInst.getPosition();
					repeatNum = lotObjInst.getParsedRepeatNum();
					discardTime = lotObjInst.getDiscardTime();
					gotFullHdr = true;
					logger.info ("Fragment at position :: seqNum --> "  + position + " :: " + Integer.toHexString ( rls.seqNum ));
					logger.info ("");
					logger.info ("Found full hdr w/fileName --> " + outFileName + " at Repeat " + repeatNum );
					logger.info ("DiscardTime --> 0X" + Integer.toHexString ( discardTime ));
				}
				else {
					lotId = lotObjInst.getParsedLotId();
					position = lotObjInst.getPosition();
					repeatNum = lotObjInst.getParsedRepeatNum();
					gotFullHdr = false;
					logger.info ("Fragment at position :: seqNum --> "  + position + " :: " + Integer.toHexString ( rls.seqNum ));
				}
				
				// Looks for an existing set with the same port and lot id; ls_index keeps the
				// match's index for the store-back below.
				if ( ( size = lotObjInstSet.size() ) > 0 ) {
					for ( ls_index = 0; ls_index < size; ls_index++ ) {
						ls = lotObjInstSet.get( ls_index );
						if ( ( ls.port == rls.portNumber ) && ( ls.lotId == lotId ) ) {
							alreadyExist = true;
							break;
						}
					}
				}
				if ( ! alreadyExist ) {
					// The new set gets the summary writer and output location so it can file
					// itself when complete.
					ls = new lotSet( summaryOutPW, outDirName, pathDelimiter );
				}

				if ( gotFullHdr ) {
					if ( ls.setFullHdr( lotId, rls.portNumber, outFileSize, outFileName, repeatNum ) < 0 ) {
						logger.info ( "Error fix the code" );		
						return;
					}
				}
				else {
					ls.setLotIdAndPort( lotId, port, repeatNum );
				}

				// Only a negative result, a position beyond the set's slots, stops the scan;
				// duplicates and copy errors return 0 and are passed over.
				if ( ls.setData( position, rls.pData, repeatNum, hdrSize ) < 0 ) {
					logger.info ( "Error fix the code" );		
					fullInputFile.close();
					return;
				}

				if ( alreadyExist ) {
					lotObjInstSet.set( ls_index, ls );
				}
				else {
					lotObjInstSet.add( ls );
					logger.info ( "Adding lotId:port:repeat  " + ls.lotId + ":" + ls.port + ":" + ls.repeatNum);
				}
				
				// now we need to check if we have the full object to write
				size = lotObjInstSet.size();
				// At most one finished set is removed per record, because after a removal the
				// indices shift and size is stale, so the loop breaks. A result of -1 means the
				// write failed and ends the scan.
				for ( ls_index = 0; ls_index < size; ls_index++ ) {
					ls = lotObjInstSet.get( ls_index );
					int ret = ls.checkLotSet();
					if ( ret == 1 ) {
						// we complete writting the object, now release it
						logger.info ("Removing --> R_" + ls.repeatNum + "_" + "lotId_" + ls.lotId + "_" + "numFrags_" + ls.numFrags + "_" + ls.fileName );
						lotObjInstSet.remove( ls_index );
						break;
					}
					if ( ret == -1 ) {
						return;
					}
				}
			} // while there are more bytes to read
			fullInputFile.close();
			logger.info ("Close " + fileName );
			size = lotObjInstSet.size();
			// report the objects that are still incomplete
			for ( ls_index = 0; ls_index < size; ls_index++ ) {
				ls = lotObjInstSet.get( ls_index );
				logger.info ("Still Left lotId:port " + ls.lotId + ":" + ls.port );
				// Logs which fragments each leftover set holds or lacks.
				ls.finalCheckLotSet();
			}
			// Empties the list so a later call on this instance starts with no sets.
			while ( lotObjInstSet.size() > 0 ) {
				lotObjInstSet.remove( 0 );
			}
			
		}
		catch ( Exception e ) {
			logger.info ( "parse file error -> " + e  );
			return;
		}
		finally {
			try {
				fullInputFile.close();
			}
			catch ( IOException e ) {
			}
		}
	}

	//---------------------------------------------------------------------------

	public static void main (String[] args) {

		Properties cfgProp = new Properties ();
		FileInputStream cfgInFile = null;
		String str = null;
		String fn = null;

		// Windows is detected by "win" in the lower-cased os.name, which selects backslash paths
		// for logging, config and the log file.
		String your_os = System.getProperty("os.name").toLowerCase();
		try {
			if (your_os.indexOf("win") >= 0) {
				// Windows
				File f = new File ( logFileNameWin );
				if ( f.exists() ) {
					f.delete();
				}				
				// An existing log file is removed first, and 1000 is the interval in milliseconds
				// at which log4j rechecks its properties file.
				PropertyConfigurator.configureAndWatch(log4jPropertiesFileWin, 1000);
				cfgInFile = new FileInputStream ( cfgPropertiesFileWin  );
				pathDelimiter = new String ( "\\" );
			}
			else {
				// other systems
				File f = new File ( logFileName );
				if ( f.exists() ) {
					f.delete();
				}
				PropertyConfigurator.configureAndWatch(log4jPropertiesFile, 1000);
				cfgInFile = new FileInputStream ( cfgPropertiesFile  );
				pathDelimiter = new String ( "/" );
			}

		} catch (FileNotFoundException e) {
			logger.error("get mode Cfg Properties file failed");
			return;
		}

		try {
			// Settings are read as an XML properties file. "Input File Name" may be absent, but
			// "Output Directory Name" is required.
			cfgProp.loadFromXML( cfgInFile );
			cfgInFile.close();
		} catch (Exception e) {
			logger.error("could not open/close the mode CFG file ");
			return;
		} finally {
			try {
				cfgInFile.close();
			} catch (IOException e) {
			}
		}

		str = cfgProp.getProperty("Input File Name"); 
		fileName = ( str != null ) ? new String ( str ) : null;
		str = cfgProp.getProperty("Output Directory Name"); 
		if ( str == null ) {
			logger.error("Output Directory Name missing in the CFG file");
			return;
		}
		outDirName = new String ( str );

		
    	if ( fileName != null ) {
			// Keeps only the last path component by splitting on backslash and then slash:
			// a\b/c.bin gives b/c.bin and then c.bin. That name is used for the summary and for
			// the log copy.
			StringTokenizer st = new StringTokenizer ( fileName,"\\" );
			while ( st.hasMoreTokens() ) {
				fn = st.nextToken();
			}
			st = new StringTokenizer( fn, "/" );
			fn = null;
			while ( st.hasMoreTokens() ) {
				fn = st.nextToken();
			}
			
			try {
		    	// The summary goes to <outDir><delimiter><name>-summary; an IOException here skips
		    	// parsing.
		    	summaryOutFile = new FileWriter ( outDirName + pathDelimiter + fn + "-summary" );
		    	summaryOutPW = new PrintWriter ( summaryOutFile );
				logger.info ("summary Out File --> " + outDirName + pathDelimiter + fn + "-summary" );
				LotParseApp lApp = new LotParseApp ();
				lApp.parseFullFile();
				summaryOutPW.close();
			} catch (IOException e) {
					e.printStackTrace();
			}
        }
        else {
        	logger.info ("input file name null ");
        }
        
		// The log file is copied whenever a name was derived, even if parsing failed.
		if ( fn != null ) {
			copyFile ( logFileName, outDirName + pathDelimiter + fn + "-logFile" );
		}
	}

	//------------------------------------------------------------------------

	private static File resolveOutputFile ( String dirPrefix, String name ) throws IOException {
		// Both paths are canonicalized, so .. segments are resolved, and the target must begin
		// with the directory path plus a separator. A name such as ../x therefore throws
		// IOException, and the separator keeps a sibling like out2 from matching out.
		File base = new File( dirPrefix ).getCanonicalFile();
		File target = new File( dirPrefix + name ).getCanonicalFile();
		String basePath = base.getPath();
		if ( ! basePath.endsWith( File.separator ) ) {
			basePath = basePath + File.separator;
		}
		if ( ! target.getPath().startsWith( basePath ) ) {
			throw new IOException( "output file not inside " + base.getPath() + ": " + name );
		}
		return target;
	}

	//------------------------------------------------------------------------
	
	private static boolean copyFile(String srFile, String dtFile) {
		InputStream in = null;
		OutputStream out = null;
		try {
			File f1 = new File(srFile);
			File f2 = new File(dtFile);
			
			// Paths equal when case is ignored count as success without copying, because opening
			// the output would truncate the source first.
			if ( srFile.compareToIgnoreCase( dtFile ) == 0 ) {
				logger.info ( "src and dst files same (" + srFile + ") not copying" );
				return true;
			}
			
			in = new FileInputStream(f1);

			//For Overwrite the file.
			out = new FileOutputStream(f2);

			// Copies in 1024-byte blocks until end of stream and overwrites any existing target;
			// any failure returns false, with both streams closed in finally.
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
			logger.info ( "Src::" + srFile + " --> Dst::" + dtFile );
			return true;
		} catch (FileNotFoundException ex) {
			logger.info(ex.getMessage() + " in the specified directory.");
			return false;
		} catch (IOException e) {
			logger.info(e.getMessage());
			return false;
		} catch ( Exception exc ) {
			logger.info(exc.getMessage());
			return false;
		} finally {
			try {
				if ( in != null ) in.close();
			} catch (IOException e) {
			}
			try {
				if ( out != null ) out.close();
			} catch (IOException e) {
			}
		}
	}

	//------------------------------------------------------------------------
}
