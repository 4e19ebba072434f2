/*
 * Collects the 256-byte fragments of one file, identified by port and lot id, and writes the file
 * once all are present. Fragments can arrive before the full header. setLotIdAndPort or setFullHdr
 * fixes the identity, setFullHdr also gives the size and name, and setData fills slots by
 * position. checkLotSet writes the file only after the full header and every slot below numFrags
 * are in, and finalCheckLotSet reports what an unfinished set holds.
 */
package com.renbeRio.msac.jlotparseApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;

import org.apache.log4j.Logger;

class lotSet {

	static Logger logger = Logger.getLogger(LotParseApp.class);

	public int lotId = -1;
	public int port = -1;
	/**
	 * Per-position flags, -1 for empty and 1 for filled, parallel to buf, whose rows hold 256
	 * bytes each.
	 */
	public int[] indx = null;
	public byte[][] buf = null;
	public boolean gotFullHdr = false;
	public int fileSize = -1;
	public int numFrags = -1;
	public int lastFragSize = -1;
	public String fileName = null;
	public int repeatNum = -1;
	PrintWriter summaryOutPW = null;
	String outDirName = null;
	String pathDelimiter = null;
	
	//---------------------------------------------------------------------------
	
	public lotSet (PrintWriter summaryOutPW, String outDirName, String pathDelimiter) {
		// Starts with 100 slots, and setFullHdr grows both arrays for larger files; until then
		// positions from 100 up are rejected.
		indx = new int[100];
		buf = new byte[100][256];
		for ( int i = 0; i < 100; i++ ) {
			indx[i] = -1;
		}
		this.summaryOutPW = summaryOutPW;
		this.outDirName = outDirName;
		this.pathDelimiter = pathDelimiter;
	}
	
	//---------------------------------------------------------------------------
	
	public void setLotIdAndPort ( int lotId, int port, int repeatNum ) {
		this.lotId = lotId;
		this.port = port;
		this.repeatNum = repeatNum;
	}
	
	//---------------------------------------------------------------------------
	
	public int setFullHdr ( int lotId, int port, int fileSize, String fileName, int repeatNum ) {
		// An unset identity is claimed, and an identity already set must match or the call fails
		// with -1.
		if ( this.port == -1 && this.lotId == -1 ) {
			this.port = port;
			this.lotId = lotId;
		}
		else {
			if ( this.port == port && this.lotId == lotId ) { 
				// this is ok
			}
			else {
				logger.info ( "set full hdr port/lotid does not match !!!!" );
				return -1;
			}
		}
		this.repeatNum = repeatNum;
		this.fileSize = fileSize;
		// Rounds up to whole fragments: fileSize 600 gives 2, then 512 < 600, so lastFragSize is
		// 88 and numFrags is 3. fileSize 512 gives numFrags 2 and lastFragSize 256.
		numFrags = fileSize / 256;

		if ( ( numFrags * 256 ) < fileSize ) {
			lastFragSize = fileSize - (numFrags * 256 );
			numFrags++;
		}
		else  {
			lastFragSize = 256;
		}
		// Added slots start empty with fresh 256-byte rows, and fragments already stored are kept.
		if ( numFrags > indx.length ) {
			int n = indx.length;
			indx = Arrays.copyOf( indx, numFrags );
			buf = Arrays.copyOf( buf, numFrags );
			for ( int i = n; i < numFrags; i++ ) {
				indx[i] = -1;
				buf[i] = new byte[256];
			}
		}
		
		this.fileName = new String ( fileName );
		gotFullHdr = true;
		return 1;
	}
	
	//---------------------------------------------------------------------------

	public int setData ( int position, byte[] pData, int repeatNum, int hdrSize ) {
		
		// Returns -1 only for a position past the slots. A filled slot, or a payload longer than
		// 256 bytes after hdrSize, gives 0 and changes nothing.
		if ( position < indx.length ) {
			if ( indx[position] == -1 ) {
				try {
					System.arraycopy(pData, hdrSize, buf[position], 0, (pData.length - hdrSize) );
				}
				catch ( Exception e ) {
					logger.info ( "error data into position" + position + ": error-> " + e );
					logger.info ( "len->" + pData.length + " buf len -> " + buf[position].length );
					return 0;
				}
				indx[position] = 1;
				this.repeatNum = repeatNum;
				return 1;
			}
			else {
				logger.info ( "data already in at position " + position );
				return 0;
			}
		}
		else {
			logger.info ( "position too big, largest position " + ( indx.length - 1 ) + ", position requested " + position );
			return -1;
		}
	}
	
	//---------------------------------------------------------------------------
	
	public int checkLotSet () {
		int i = 0;

		// Returns 0 while incomplete, 1 once written and -1 if writing fails.
		if ( gotFullHdr == false  ) {
			return 0;
		}
		for ( i = 0; i < numFrags; i++ ) {
			if ( indx[i] != 1 ) {
				return 0;
			}
		}
		
		try {
			FileOutputStream outputFileStream = null;
			outputFileStream = new FileOutputStream( resolveOutputFile( outDirName + pathDelimiter, "R_" +  repeatNum + "_" +  "lotId_" + lotId + "_" + fileName ) );
			try {
				// Every fragment but the last is written whole, and the last only up to
				// lastFragSize bytes.
				for ( i = 0; i < (numFrags - 1 ); i++ ) {
					outputFileStream.write( buf[i], 0, 256 );
				}
				outputFileStream.write( buf[(numFrags -1 )], 0, lastFragSize  );
			}
			finally {
				outputFileStream.close();
			}
			System.out.println( "filing --> R_" + repeatNum + "_" +  "lotId_" + lotId + "_" + fileName );
			summaryOutPW.println ( "filing --> R_" + repeatNum + "_" + "lotId_" + lotId + "_" + fileName  );
			logger.info ( "filing --> R_" + repeatNum + "_" + "lotId_" + lotId + "_" + fileName  );
			return 1;
		} // try
		catch ( Exception  e ) {
			logger.info ( "error opening the image file " + fileName + " " + e );
			logger.info ( "numFrags " + numFrags + " i " + i + " fs " + fileSize + " lfs " + lastFragSize );
			return -1;
		}
	}

	//-------------------------------------------------------------------------

	private static File resolveOutputFile ( String dirPrefix, String name ) throws IOException {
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

	//-------------------------------------------------------------------------
	
	public int finalCheckLotSet () {
		int i = 0;

		if ( gotFullHdr == false  ) {
			logger.info ( "lotId " + lotId + " Repeat " + repeatNum + " no Full Header " );
			// Without a full header numFrags is unknown, so the first 100 slots are scanned for
			// received fragments.
			for ( i = 0; i < 100; i++ ) {
				if ( indx[i] == 1 ) {
					logger.info ( "Got Frament " + i );
				}
			}
		}
		else {
 			
			logger.info ("Not Complete --> R_" + repeatNum + "_" + "lotId_" + lotId + "_" + fileName ); 
 			// With a full header, each slot below numFrags that is still empty is reported.
 			for ( i = 0; i < numFrags; i++ ) {
				if ( indx[i] != 1 ) {
					logger.info ( "Missing Fragment " + i );
				}
			}
		}
		logger.info ( "" );
		return 0;
	}
}
