package com.renbeRio.msac.jlotparseApp;

import java.io.FileInputStream;

import org.apache.log4j.Logger;

/**
 * This class reads an RLS packet header and its packet data from a file.
 */
class rlsHdr
{
	static Logger logger = Logger.getLogger( LotParseApp.class );
	
	/**
	 * Header layout, 10 bytes: function code, packet count (2, little endian), overflow status,
	 * port (2, big endian), sequence number (2, little endian), packet length (2, little endian).
	 */
	public static int headerSize = 10;
	
	// data items in RLS packet header
	public byte functionCode = (byte)0xff;
	/**
	 * These 0xff fill values stay in place when the header cannot be read, and pData then stays
	 * null.
	 */
	public short numPktsAvail = (short)0xffff;
	public byte overFlowStatus = (byte)0xff;
	public short portNumber = (short)0xffff;
	public short seqNum = (short)0xffff;
	public int pcktLen = 0xffff;
	
	public byte[] pData = null;  // data for this header 
	
	/**
	 * constructor for rlsHdr, it reads the rls header found at the given
	 *  offset of the file and the packet data that follows it
	 */
	public rlsHdr( String fileName, int offset)
	{
		FileInputStream inputFileStream = null;
		int totalFileSize = 0;
		byte[] buf = null;
		byte[] payload = null;
		int i=0;
		int bytesRead = 0;
		int temp = 0;
		
		// open the input file
		try
		{
			inputFileStream = new FileInputStream(fileName);
			totalFileSize = inputFileStream.available();
			
			if( offset > 0 )
			{
				inputFileStream.skip( offset );
			}
		}
		catch(Exception e)
		{
			logger.info("error opening the file " + fileName + " for rlsHdr find " + e ) ;
			// close accepts a null stream, which covers a failed open.
			close( inputFileStream );
			return;
		}
		
		// allocate a buffer for the header data
		buf = new byte[rlsHdr.headerSize];
		
		try
		{
			// need at least a full header
			if( inputFileStream.available() < rlsHdr.headerSize )
			{
				// Returning inside the try still runs the finally block, so the stream is closed
				// on every path.
				return;
			}
			
			if( ( bytesRead = inputFileStream.read( buf, 0, rlsHdr.headerSize ) ) != rlsHdr.headerSize )
			{
				logger.info("could not read full rls packet header");
				return; 
			}
			

			if( buf != null)
			{
				this.functionCode = buf[i++];
				
				// number of packets - little endian
				this.numPktsAvail  = (short)(buf[i++] & 0xff);
				// Compound += narrows back to short, so bytes 0x00 0x80 give -32768, not 32768.
				this.numPktsAvail += ((buf[i++] << 8) & 0xff00);
				
				this.overFlowStatus = buf[i++];
				
				// port number - big endian
				this.portNumber = (short)(((buf[i++] << 8) & 0xff00));
				this.portNumber += (short)(buf[i++] & 0xff);
				
				this.seqNum = (short)(buf[i++] & 0xff);
				this.seqNum += (((buf[i++]) << 8) & 0xff00);
				
				// pcktLen is an int, so it stays in 0..65535; bytes 0x34 0x12 give 0x1234 = 4660.
				this.pcktLen = buf[i++] & 0xff;
				this.pcktLen += (((buf[i++]) << 8) & 0xff00);
				
			}		
			
			// now read the packet data
			if( inputFileStream.available() >= this.pcktLen )
			{
				buf = new byte[this.pcktLen];
				
				if( ( bytesRead = inputFileStream.read( buf, 0, this.pcktLen ) ) != this.pcktLen )
				{
					logger.info("could not read pckt data");
				}

				// save this payload for later lookup... and return
				this.pData = buf;					
			}
		}
		catch(Exception e)
		{
			// end of file reached
			logger.info("End of File");
			return;
		}
		finally
		{
			close( inputFileStream );
		}
		
		// all done
		return;
	}
	
	/**
	 * Close errors are ignored.
	 */
	private static void close( FileInputStream inputFileStream )
	{
		try
		{
			if( inputFileStream != null )
			{
				inputFileStream.close();
			}
		}
		catch(Exception e)
		{
		}
	}
	
	public byte getFunctionCode()
	{
		return this.functionCode;
	}
	
	public int getHeaderSize()
	{
		return headerSize;
	}
}
