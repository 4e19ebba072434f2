/*
 * Holds the fixed values of the broadcast-token library and answers lookups on them: a version
 * number, field lengths, a reserved value, status and help messages, and two tables keyed by mime
 * type. The table of type, hex hash string and data type drives getMimeTypeFromMimeHash and
 * getDataTypeFromMimeHash. These turn an integer hash into text and, when no row matches, fall
 * back to the hash itself or to bits 12 to 20 of it. The second table pairs types with integer
 * hashes and is only handed out through its getter. All fields are static and final and set once
 * when the class loads, but the two lists stay mutable and are shared by every caller.
 */
package com.renbeRio.common.hdrbt;

import com.renbeRio.common.hdrbt.structs.HdrBtMimeInfo;
import com.renbeRio.common.hdrbt.structs.HdrBtMimeTypeMimeHashDataTypeTrio;
import com.renbeRio.common.javautil.JavaUtil;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;

import org.apache.log4j.Logger;
import org.xml.sax.InputSource;

public class HdrBtStatics
// ///////////////////////////////////////////////////////////////////////
// /////////
// ///////// Class: HdrBtStatics
// /////////
// ///////// Description: This class is used to store all the static data
// /////////              needed by the jhdbroadcasttoken library.
// /////////
// ///////////////////////////////////////////////////////////////////////
{
	/**
	 * The logger is looked up by a fixed name rather than by class, so its output follows whatever
	 * the log4j configuration sets for that name.
	 */
	private static final Logger logger = Logger.getLogger ("jbroadcasttokenlibrary");
	
	/**
	 * Returned by getHDR_BT_VERSION; nothing in this class uses it directly.
	 */
	private static final int HDR_BT_VERSION		                            = 2;

	/**
	 * Held as a byte. The help text in aboutStr describes the service provider ID as 4
	 * alphanumeric characters, matching this length.
	 */
	private static final byte HDR_BT_SVC_PROV_ID_LEN                            = 4;

	/**
	 * Length of the expiration date-time field, returned by getHDR_BT_EXPIRATION_DATETIME_LEN.
	 */
	private static final int HDR_BT_EXPIRATION_DATETIME_LEN                     = 16;

	                                                                                                                    
	/**
	 * These two hashes equal the integers paired with the image-sync and station-logo types in
	 * hdrBtMimeInfo, and mimeType1 and mimeType2 hold those same type strings; getMimeType
	 * compares against only these two.
	 */
	private static final int mimeHash1                                          = -1102351050;                         
	private static final int mimehash2                                          = -641260234;
	private static final String mimeType1                                       = "application/x-hdradio-std/image/image-sync";
	private static final String mimeType2                                       = "application/x-hdradio-std/image/station-logo";
	
	/**
	 * Returned as a short by getReserved.
	 */
	private static final short reserved                                         = 0x0000;
	
	/**
	 * These messages are only exposed through their getters.
	 */
	private static final String decryptSuccessMsg                               = "Token Was Successfully Decrypted";
	private static final String encryptSuccessMsg                               = "Token Was Encrypted Successfully";
	private static final String timeManagerReturnSuccessMsg                     = "All Month, Year, Day, Hour, And Minute Characters Were Successfully Converted To Decimal Numbers";

	/**
	 * Multi-line help text joined at class load, returned unchanged by getAboutStr; the newlines
	 * are part of the string.
	 */
	private static final String aboutStr 	                                    = "To encrypt a token, please enter the following into their appropriate fields:\n\n"
                                                                                    + "1.  Service Provider ID (Must be 4 alphanumeric characters)\n"
		                                                                            + "    Alpha characters should be upper-case.  If not, they will be up-converted automatically.\n"
		                                                                            + "2.  CA (Conditional Access) Level (Choices are: NONE, PUBLIC, PRIVATE)\n"
		                                                                            + "3.  Proc (Processing) Info (Choices are: STREAM, PACKET, LOT)\n"
		                                                                            + "4.  Service ID (Must be a decimal number between 0 and 65535)\n"
		                                                                            + "5.  The mime hash field is read-only.  To fill it, choose a mime\n"
		                                                                            + "    string from the corresponding pull-down. It will fill automatically.\n"
		                                                                            + "6.  A default expiration date will appear in its field upon startup.\n"
		                                                                            + "    The expiration date will be set exactly one year out to the minute.\n"
		                                                                            + "    To enter a custom expiration date, press the 'Set Expiration Date' button.\n"
		                                                                            + "    A new window will pop up called 'Expiration Date & Time Combo Box'.\n"
		                                                                            + "    Use the pull-downs and arrows to choose the desired day, month, year, hour, and minute.\n"
		                                                                            + "    When completed, press the 'Choose Date & Time' button.  The new expiration date \n"
		                                                                            + "    will appear in the corresponding field.  If one already exists, it will be replaced.\n"
		                                                                            + "    Once all encrypt fields (all fields on the left side of the gui) are filled, press the\n"
		                                                                            + "    encrypt button.  A token will be generated and appear in the 'Broadcast Token' field.\n";
	
	// Mime type, mime hash (hex string) and service data type
	private static final LinkedList<HdrBtMimeTypeMimeHashDataTypeTrio>  hdrMimeTypeMimehashDataTypeTrio  = new LinkedList<HdrBtMimeTypeMimeHashDataTypeTrio>() {
        // The double-brace form makes an anonymous subclass of LinkedList, which is Serializable,
        // so the subclass declares its own serialVersionUID.
        private static final long	serialVersionUID	        = 1L;

        {
            // Each row holds the type string, the hash as a hex string with a 0x prefix, and the
            // data type passed to getServiceDataEnum lookups.
            add(new HdrBtMimeTypeMimeHashDataTypeTrio("application/x-hdradio-std/audio/hdc", "0x4dc66c5a", 0x0000));
            add(new HdrBtMimeTypeMimeHashDataTypeTrio("application/x-hdradio-std/system/sig", "0x8bd0f834", 0x0000));
            add(new HdrBtMimeTypeMimeHashDataTypeTrio("application/x-hdradio-std/epg", "0x5ecb9481", 0x0000));
            add(new HdrBtMimeTypeMimeHashDataTypeTrio("application/x-hdradio-std/audiodownload", "0xb870ffd7", 0x0000));
            add(new HdrBtMimeTypeMimeHashDataTypeTrio("application/x-hdradio-std/testA", "0x85745f93", 0x0000));
            add(new HdrBtMimeTypeMimeHashDataTypeTrio("application/x-hdradio-std/testB", "0x1c7d0e29", 0x0000));
            add(new HdrBtMimeTypeMimeHashDataTypeTrio("application/x-hdradio-std/testC", "0x6b7a3ebf", 0x0000));
            add(new HdrBtMimeTypeMimeHashDataTypeTrio("application/x-hdradio-NDS/ca-emm-01", "0x235055b9", 0x0000));
            add(new HdrBtMimeTypeMimeHashDataTypeTrio("application/x-hdradio-NDS/ca-emm-02", "0xba590403", 0x0000));
            add(new HdrBtMimeTypeMimeHashDataTypeTrio("application/x-hdradio-std/alert", "0x73509444", 0x001f));
            // Some hash strings use upper-case hex digits; the lookups compare with
            // compareToIgnoreCase, so they still match the lower-case output of
            // Integer.toHexString.
            add(new HdrBtMimeTypeMimeHashDataTypeTrio("application/x-hdradio-std/alert-map", "0x5721E444", 0x001f));
            add(new HdrBtMimeTypeMimeHashDataTypeTrio("application/x-hdradio-std/alert-picture", "0xC39DE444", 0x001f));
            add(new HdrBtMimeTypeMimeHashDataTypeTrio("application/x-hdradio-std/alert-audiofile", "0xF8D3F444", 0x001f));
            add(new HdrBtMimeTypeMimeHashDataTypeTrio("application/x-hdradio-std/alert-extendedparameters", "0xAB176444", 0x001f));
            add(new HdrBtMimeTypeMimeHashDataTypeTrio("application/x-hdradio-CCU/traffic/tmc", "0xeecb55b6", 0x0041));
            add(new HdrBtMimeTypeMimeHashDataTypeTrio("application/x-hdradio-CCU/traffic/tpeg", "0xb39ebeb2", 0x0103));
            add(new HdrBtMimeTypeMimeHashDataTypeTrio("application/x-hdradio-NVT/traffic/tmc", "0x2d42ac3e", 0x0041));
            add(new HdrBtMimeTypeMimeHashDataTypeTrio("application/x-hdradio-MSFT/spot", "0xe67941c5", 0x0000));
            add(new HdrBtMimeTypeMimeHashDataTypeTrio("application/x-hdradio-std/image/image-sync", "0xbe4b7536", 0x0109));
            add(new HdrBtMimeTypeMimeHashDataTypeTrio("application/x-hdradio-std/image/station-logo", "0xd9c72536", 0x0109));
            add(new HdrBtMimeTypeMimeHashDataTypeTrio("app/CCU/navigation/bundle", "0x27903469", 0x0103));
            add(new HdrBtMimeTypeMimeHashDataTypeTrio("app/CCU/navigation/bundle/journaline", "0x4eb03469", 0x0103));
            add(new HdrBtMimeTypeMimeHashDataTypeTrio("app/CCU/navigation/bundle/stock-prices", "0x52103469", 0x0103));
            add(new HdrBtMimeTypeMimeHashDataTypeTrio("app/std/traffic/tpeg", "0x958414b2", 0x0041));
            add(new HdrBtMimeTypeMimeHashDataTypeTrio("app/std/text/journaline", "0xf7850366", 0x0050));
            add(new HdrBtMimeTypeMimeHashDataTypeTrio("app/CCU/image-maps/traffic", "0xff8422d7", 0x0042));
            add(new HdrBtMimeTypeMimeHashDataTypeTrio("app/CCU/image-maps/weather", "0xef042e96", 0x0042));
            add(new HdrBtMimeTypeMimeHashDataTypeTrio("app/IBIQ/non-specific/monitor", "0x3580045b", 0x0000));
            add(new HdrBtMimeTypeMimeHashDataTypeTrio("app/IBIQ/non-specific/monitor/renberio-private", "0x9580045b", 0x0000));
            add(new HdrBtMimeTypeMimeHashDataTypeTrio("app/CCU/navigation/fuel-prices", "0xcd10384b", 0x0103));
            add(new HdrBtMimeTypeMimeHashDataTypeTrio("app/HERE/navigation/bundle", "0x9b103dfc", 0x0103));
            add(new HdrBtMimeTypeMimeHashDataTypeTrio("app/HERE/navigation/bundle/tpeg", "0x82f03dfc", 0x0103));
            add(new HdrBtMimeTypeMimeHashDataTypeTrio("app/HERE/navigation/bundle/traffic-weather-maps", "0xb7f03dfc", 0x0103));
        }
    };

    // Mime type and mime hash (integer)
    private static final LinkedList<HdrBtMimeInfo>                      hdrBtMimeInfo                     = new LinkedList<HdrBtMimeInfo>() {
        // Same anonymous-subclass form as the trio table, with its own serialVersionUID.
        private static final long   serialVersionUID                = 1L;

        {
            // The hashes here are plain ints, not hex strings. Five rows of the trio table have no
            // counterpart in this list, which ends at the fuel-prices type.
            add(new HdrBtMimeInfo("application/x-hdradio-std/audio/hdc", 1304849498));
            add(new HdrBtMimeInfo("application/x-hdradio-std/system/sig", -1949239244));
            add(new HdrBtMimeInfo("application/x-hdradio-std/epg", 1590400129));
            add(new HdrBtMimeInfo("application/x-hdradio-std/audiodownload", -1200554025));
            add(new HdrBtMimeInfo("application/x-hdradio-std/testA", -2055970925));
            add(new HdrBtMimeInfo("application/x-hdradio-std/testB", 477957673));
            add(new HdrBtMimeInfo("application/x-hdradio-std/testC", 1803173567));
            add(new HdrBtMimeInfo("application/x-hdradio-NDS/ca-emm-01", 592467385));
            add(new HdrBtMimeInfo("application/x-hdradio-NDS/ca-emm-02", -1168571389));
            add(new HdrBtMimeInfo("application/x-hdradio-std/alert", 1934660676));
            add(new HdrBtMimeInfo("application/x-hdradio-std/alert-map", 1461838916));
            add(new HdrBtMimeInfo("application/x-hdradio-std/alert-picture", -1013062588));
            add(new HdrBtMimeInfo("application/x-hdradio-std/alert-audiofile", -120327100));
            add(new HdrBtMimeInfo("application/x-hdradio-std/alert-extendedparameters", -1424530364));
            add(new HdrBtMimeInfo("application/x-hdradio-CCU/traffic/tmc", -288664138));
            add(new HdrBtMimeInfo("application/x-hdradio-CCU/traffic/tpeg", -1281442126));
            add(new HdrBtMimeInfo("application/x-hdradio-NVT/traffic/tmc", 759344190));
            add(new HdrBtMimeInfo("application/x-hdradio-MSFT/spot", -428260923));
            add(new HdrBtMimeInfo("application/x-hdradio-std/image/image-sync", -1102351050));
            add(new HdrBtMimeInfo("application/x-hdradio-std/image/station-logo", -641260234));
            add(new HdrBtMimeInfo("app/CCU/navigation/bundle", 663762025));
            add(new HdrBtMimeInfo("app/CCU/navigation/bundle/journaline", 1320170601));
            add(new HdrBtMimeInfo("app/CCU/navigation/bundle/stock-prices", 1376793705));
            add(new HdrBtMimeInfo("app/std/traffic/tpeg", -1786506062));
            add(new HdrBtMimeInfo("app/std/text/journaline", -142277786));
            add(new HdrBtMimeInfo("app/CCU/image-maps/traffic", -8117545));
            add(new HdrBtMimeInfo("app/CCU/image-maps/weather", -284938602));
            add(new HdrBtMimeInfo("app/CCU/navigation/fuel-prices", -854575029));
        }
    };


    //
	// #########################################
	// ######### Begin getter functions
	// #########################################
	//
    private static int getBit(int n, int k)
    // #####################################################################
    // #####################################################################
    // #####
    // ##### Function: getBit
    // ##### Returns: Returns the value of a bit in integer passed in.
    // ##### Purpose: This function returns the value of a bit in an integer
	// #####          passed in.
    // #####
    // #####################################################################
	// #####################################################################
    {
        // Returns only 0 or 1. The arithmetic shift keeps the sign bit, but the mask drops
        // everything except bit k. Java uses only the low five bits of k, so k = 32 reads bit 0.
        return (n >> k) & 1;
    }

    private static int getDataDecimalNum(int n)
    // #####################################################################
    // #####################################################################
    // #####
    // ##### Function: getDataDecimalNum
    // ##### Returns: Returns the decimal number calculated from the bits
    // #####          specified in the integer passed in.
    // ##### Purpose: The purpose of this function is to calculate the
	// #####          decimal number formed by bits 12 through 20 of the
	// #####          integer passed in.
    // #####
    // #####################################################################
	// #####################################################################
    {
        // Rebuilds bits 12 to 20 as a 9-bit number, the same as (n >> 12) & 0x1FF. Example: n =
        // 0x00109000 gives x = 256 (bit 20), y = 0 (bits 16 to 19), z = 9 (bits 12 and 15), so the
        // result is 265, which is 0x109. The result always lies in 0 to 511.
        int x = 256 * (getBit(n, 20));
        int y = 16 * (getBit(n, 16) + (2 * getBit(n, 17)) + (4 * getBit(n, 18)) + (8 * getBit(n, 19)));
        int z = getBit(n, 12) + (2 * getBit(n, 13)) + (4 * getBit(n, 14)) + (8 * getBit(n, 15));

        return x + y + z;
    }

	public static String getMimeTypeFromMimeHash(final int mimeHash)
	// #####################################################################
    // ##### Function: getMimeTypeFromMimeHash
    // ##### Returns: The mime type from the table, or the mime hash as a
    // #####          hex string if none is present.
    // ##### Purpose: This function will accept an integer from the byte 
    // #####          array containing a mimeHash and return the mime type
    // #####          based on the mime hash passed in. If that mime hash
    // #####          is not present in the table, it returns the hash
    // #####          itself as a hex string.
    // #####          
    // #####################################################################
    {
		// toHexString writes the int as unsigned lower-case hex without leading zeros, so a
		// negative hash gives eight digits and a small one fewer; the 0x prefix matches the format
		// of the table strings.
		String mimeHashHexStr = "0x" + Integer.toHexString(mimeHash);
		String mimeTypeFromTable = null;
		
		boolean isMimeHashPresent = false; 
		// The loop has no break, so every row is checked and, if two rows shared a hash, the later
		// row's type would be returned.
		for (int m = 0; m < HdrBtStatics.getHdrMimeTypeMimehashDataTypeTrio().size(); m++)
		{
			if ((mimeHashHexStr.compareToIgnoreCase(HdrBtStatics.getHdrMimeTypeMimehashDataTypeTrio().get(m).getMimeHash())) == 0)
			{
				isMimeHashPresent = true;
				mimeTypeFromTable = HdrBtStatics.getHdrMimeTypeMimehashDataTypeTrio().get(m).getMimeType();
			}
		}
		
		// When no row matches, the hex string itself is returned. No type string in the table
		// starts with 0x, so a caller can tell the two outcomes apart by that prefix.
		if (isMimeHashPresent == false)
		{
			logger.debug("Mime Hash Is Not Present In Statics List -- Computing Manually");
			return mimeHashHexStr;
		}
		else
			return mimeTypeFromTable;
	}
	
    public static int getDataTypeFromMimeHash(final int mimeHash)
    // ///////////////////////////////////////////////////////////////////////
    // ///////
    // /////// Function: getDataTypeFromMimeHash
    // /////// Returns: Returns the integer decimal data type associated with a
    // ///////          mime hash.
    // /////// Purpose: This function will accept an integer from the byte 
    // ///////          array containing a mimeHash and return the data type
    // ///////          based on the mime hash passed in. If that mime hash
    // ///////          is not present in the table, it will compute the
    // ///////          data type itself.
    // ///////          
    // ///////////////////////////////////////////////////////////////////////
    {
		String mimeHashHexStr = "0x" + Integer.toHexString(mimeHash);
		// Stays 0 unless a row matches. A matching row may also hold 0, so isMimeHashPresent, not
		// this value, decides which branch returns.
		int defDataType = 0;
		
		boolean isMimeHashPresent = false; 
		
		// The same lookup as in getMimeTypeFromMimeHash; with no break, the last matching row's
		// data type wins.
		for (int m = 0; m < HdrBtStatics.getHdrMimeTypeMimehashDataTypeTrio().size(); m++)
		{
			if ((mimeHashHexStr.compareToIgnoreCase(HdrBtStatics.getHdrMimeTypeMimehashDataTypeTrio().get(m).getMimeHash())) == 0)
			{
				isMimeHashPresent = true;
				defDataType = HdrBtStatics.getHdrMimeTypeMimehashDataTypeTrio().get(m).getServiceDataEnum();
			}
		}
		
		if (isMimeHashPresent == false)
		{
			logger.debug("Mime Hash Is Not Present In Statics List -- Computing Manually");
			// With no table row, the data type is computed from bits 12 to 20 of the hash by
			// getDataDecimalNum, so the result is 0 to 511.
			return HdrBtStatics.getDataDecimalNum(mimeHash);
		}
		else
			return defDataType;
    }
	
	/**
	 * Reads a whole XML file into memory and renames two element names that contain hyphens, so a
	 * parser given the returned InputSource sees the hyphen-free names.
	 */
	public static InputSource removeHyphensFromXmlFile(final String fileName) throws FileNotFoundException, IOException
	{
		// FileReader decodes with the platform's default charset, so non-ASCII content depends on
		// where this runs.
		BufferedReader bufferedReader = new BufferedReader(new FileReader(fileName));

		String input = "";
		String line;
		// readLine strips each line terminator and '\n' is added back, so CRLF becomes LF and a
		// final newline appears even when the file had none. An empty file yields an empty string.
		while (null != (line = bufferedReader.readLine()))
			input += line + '\n';
		bufferedReader.close();

		// String.replace swaps every occurrence anywhere in the text, including in attribute
		// values or content, not only in tag names. Neither pattern contains the other, so the
		// order of the two calls does not change the result.
		input = input.replace("HDRadio-Envelope", "HDRadioEnvelope");
		input = input.replace("HDRegistry-Importer-Message", "HDRegistryImporterMessage");

		// The reader wraps the edited text held in memory, not the file, which is already closed
		// here.
		return new InputSource(new StringReader((input)));
	}

	public static String getAboutStr()
	{
		return aboutStr;
	}

	public static short getReserved()
	{
		return reserved;
	}

	public static int getHDR_BT_VERSION()
	{
		return HDR_BT_VERSION;
	}

	/**
	 * Only the two image hashes are known here. Any other value comes back as a signed decimal
	 * string, unlike getMimeTypeFromMimeHash, which falls back to 0x-prefixed hex and consults the
	 * whole table.
	 */
	public static String getMimeType(final int mimeHash)
	{
		if (mimeHash == mimeHash1)
			return getMimeType1();
		else if (mimeHash == mimehash2)
			return getMimeType2();
		else
			return String.valueOf(mimeHash);
	}

	public static int getMimeHash1()
	{
		return mimeHash1;
	}

	public static int getMimehash2()
	{
		return mimehash2;
	}

	public static String getMimeType1()
	{
		return mimeType1;
	}

	public static String getMimeType2()
	{
		return mimeType2;
	}

	public static int getHDR_BT_EXPIRATION_DATETIME_LEN()
	{
		return HDR_BT_EXPIRATION_DATETIME_LEN;
	}

	public static String getDecryptSuccessMsg()
	{
		return decryptSuccessMsg;
	}

	public static String getEncryptSuccessMsg()
	{
		return encryptSuccessMsg;
	}

	public static String getTimeManagerReturnSuccessMsg()
	{
		return timeManagerReturnSuccessMsg;
	}

	public static byte getHDR_BT_SVC_PROV_ID_LEN()
	{
		return HDR_BT_SVC_PROV_ID_LEN;
	}

	//
	// #########################################
	// ######### End getter functions
	// #########################################
	//
	

	public static String byteArrayToAsciiString(final byte[] byteArray)
	{
		// Stays null if decoding throws. US-ASCII is a charset every Java platform must support,
		// so that branch is not expected to run. Bytes above 127 decode to the replacement
		// character, and a null array makes the String constructor throw NullPointerException.
		String str = null;
		try
		{
			str = new String(byteArray, "US-ASCII");
		} catch (UnsupportedEncodingException ex)
		{
			logger.error("UnsupportedEncodingException: " + ex.toString());
			// The full exception is logged through JavaUtil.getExPrintStackTrace with a limit of
			// 10, after the one-line summary above.
			logger.error(JavaUtil.getExPrintStackTrace(ex, 10));
		}
		return str;
	}


	/**
	 * Returns the shared list itself, so an element a caller adds or removes is seen by every
	 * later caller.
	 */
	public static LinkedList<HdrBtMimeInfo> getHdrBtMimeInfo()
	{
		return hdrBtMimeInfo;
	}

	/**
	 * This is the same instance the lookup methods read, so changing it changes their results for
	 * the whole program.
	 */
	public static LinkedList<HdrBtMimeTypeMimeHashDataTypeTrio> getHdrMimeTypeMimehashDataTypeTrio()
	{
		return hdrMimeTypeMimehashDataTypeTrio;
	}

	private HdrBtStatics()
	// Hide the constructor so that an object of this class can never be instantiated, as it only has static members.
	{
	}

}
