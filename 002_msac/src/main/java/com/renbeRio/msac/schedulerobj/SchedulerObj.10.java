package com.renbeRio.msac.schedulerobj;

import com.renbeRio.common.id3obj.Id3Comment;
import com.renbeRio.common.id3obj.Id3Commercial;
import com.renbeRio.common.id3obj.Id3Core;
import com.renbeRio.common.id3obj.Id3Obj;
import com.renbeRio.common.id3obj.Id3Ufid;
import com.renbeRio.common.id3obj.Id3Xhdr;
import com.renbeRio.common.xmlutil.XmlUtil;
import com.renbeRio.msac.dataobj.DataObj;
import com.renbeRio.msac.lotparobj.LotParObj;
import com.renbeRio.msac.mapobj.MapObj;
import com.renbeRio.msac.scheduleobj.ScheduleObj;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.SimpleTimeZone;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;
import org.apache.log4j.Logger;

public class SchedulerObj implements Runnable {


    static Logger logger = Logger.getLogger(SchedulerObj.class);



    /**
     * Remote file directory handed on to the DataObj
     */
    public String remoteFileDir = null;




    /**
     * Whether we will overwrite files if file already exists
     */
    public boolean fileOverwrite = false;





    /**
     * Parses the request XML message and creates the DataObj
     * that we use here locally
     * @param data the raw request message bytes
     * @return DataObj object, or null on error
     */
    private DataObj getRequestDataObj(byte[] data) {
        //
        // the official input byte array
        //
        byte[] binaryData = null;



        //
        // temporary values to support string to numeric format conversions
        //
        Integer tmp = null;
        Byte    bTmp = null;


        //
        // data we wish to set for the LotParObj
        //
        LotParObj lotP = null;


        //
        // data we wish to set for the MapObj
        //
        MapObj mapO = null;



        // NRSS XML Properties
        String      fileName = null;
        String      msgType = null;
        Calendar    cal = null;
        String      uniqueTag = null;
        ScheduleObj schedule = null;
        boolean     cancelPrior = false;


        // we search for attributes and elements
        boolean  hdRadioEnvelopeFound = false;
        boolean  msacRequestFound = false;
        boolean  msgInfoFound = false;


        // PSD XML Properties
        int    psdInputFormat = 0;
        int    psdOutputFormat = 0;
        int    psdOutputProtocol = 0;
        int    psdAudioProgram = 0;
        String psdOutputLocation = null;
        int    offset = 0;

        // File Copy properties
        String fileSource = null;
        String fileDestination = null;
        String ftpSite = null;

        String username = null;
        String password = null;
        String ftpDirectory = null;
        int    fileSize = 0;


        // local Directory and number of lock attempts
        String localDirectory = null;
        int    lockAttempts = -1;

        // how we check the directory/file for content
        int checkQuanta = 0;

        // song duration in seconds
        int songDuration = -1;

        // Active or prepared Trigger
        int triggerType = 0;


        // This is the ID3 Object we fill in
        Id3Obj iObj = null;


        // This is the sub-object Id3Core we fill in
        Id3Core iCore = null;

        // This is the sub-object Id3Comment we fill in
        Id3Comment iComment = null;

        // This is the sub-object Id3Commercial we fill in
        Id3Commercial iCommercial = null;


        // This is the sub-object List of Id3Ufid we fill in
        LinkedList<Id3Ufid> ufidQ = null;


        // This is the sub-object List of Id3Xhdr we fill in
        LinkedList<Id3Xhdr> xhdrQ = null;


        // create the XML parser
        try {
            XmlUtil xmlU = new XmlUtil(data);
            binaryData = xmlU.getBytes();  // the binary content of the message

            // parser object
            XMLStreamReader parser = xmlU.getParser();

            // Did we get the complete XML Message ?
            if (!xmlU.getMessageComplete()) {
                logger.error(" incomplete XML Message ");
                return null;
            }
            logger.info(" ######### REQUEST MESSAGE START #############");
            logger.info("");
            logger.info(xmlU.getXmlString());
            logger.info("");
            logger.info(" ######### REQUEST MESSAGE END ###############");


            // loop through the XML  and set our values
            while (parser.hasNext()) {
                int event = parser.next();

                switch (event) {
                    case XMLStreamConstants.START_ELEMENT:
                        // look at the attributes of the Msg-Info
                        if (parser.getName().toString().trim().compareToIgnoreCase("Msg-Info") == 0) {

                            // search for the msgType and other attributes
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                // the REQUIRED attribute, msgType

                                if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("msgType") == 0) {
                                    if (parser.getAttributeValue(i).trim() != null) {
                                        if (parser.getAttributeValue(i).trim().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_NOT_SET) == 0) {
                                            msgType = new String(DataObj.DATA_MSG_TYPE_NOT_SET);
                                            return null;
                                        }
                                        else if (parser.getAttributeValue(i).trim().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_SYNC_PRE_SEND) == 0) {
                                            msgType = new String(DataObj.DATA_MSG_TYPE_SYNC_PRE_SEND);

                                            // activate the LotParObj
                                            if (lotP == null)
                                                lotP = new LotParObj();
                                            lotP.setLotEnable(true);

                                        }
                                        else if (parser.getAttributeValue(i).trim().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_SYNC_EVENT) == 0) {
                                            msgType = new String(DataObj.DATA_MSG_TYPE_SYNC_EVENT);

                                            // activate the LotParObj
                                            if (lotP == null)
                                                lotP = new LotParObj();
                                            lotP.setLotEnable(true);

                                        }
                                        else if (parser.getAttributeValue(i).trim().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_ASYNC_SEND) == 0) {
                                            msgType = new String(DataObj.DATA_MSG_TYPE_ASYNC_SEND);

                                            // activate the LotParObj
                                            if (lotP == null)
                                                lotP = new LotParObj();
                                            lotP.setLotEnable(true);

                                        }
                                        else if (parser.getAttributeValue(i).trim().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_OTHER_SEND) == 0) {
                                            msgType = new String(DataObj.DATA_MSG_TYPE_OTHER_SEND);
                                        }
                                        else if (parser.getAttributeValue(i).trim().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_STATUS_REQUEST) == 0) {
                                            msgType = new String(DataObj.DATA_MSG_TYPE_STATUS_REQUEST);
                                        }
                                        else if (parser.getAttributeValue(i).trim().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_CANCEL_SEND) == 0) {
                                            msgType = new String(DataObj.DATA_MSG_TYPE_CANCEL_SEND);
                                        }
                                        else if (parser.getAttributeValue(i).trim().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_MODIFY_START) == 0) {
                                            msgType = new String(DataObj.DATA_MSG_TYPE_MODIFY_START);
                                        }
                                        else if (parser.getAttributeValue(i).trim().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_PSD_SEND) == 0) {
                                            msgType = new String(DataObj.DATA_MSG_TYPE_PSD_SEND);
                                        }
                                        else if (parser.getAttributeValue(i).trim().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_DIRECT_FILE_COPY) == 0) {
                                            msgType = new String(DataObj.DATA_MSG_TYPE_DIRECT_FILE_COPY);
                                        }
                                        else if (parser.getAttributeValue(i).trim().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_FTPS_FILE_COPY) == 0) {
                                            msgType = new String(DataObj.DATA_MSG_TYPE_FTPS_FILE_COPY);
                                        }
                                        else if (parser.getAttributeValue(i).trim().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_FTP_FILE_COPY) == 0) {
                                            msgType = new String(DataObj.DATA_MSG_TYPE_FTP_FILE_COPY);
                                        }
                                        else if (parser.getAttributeValue(i).trim().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_HTTP_FILE_COPY) == 0) {
                                            msgType = new String(DataObj.DATA_MSG_TYPE_HTTP_FILE_COPY);
                                        }
                                        else if (parser.getAttributeValue(i).trim().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_REPEAT_SEND_LOCAL_CHECK) == 0) {
                                            msgType = new String(DataObj.DATA_MSG_TYPE_REPEAT_SEND_LOCAL_CHECK);
                                        }
                                        else if (parser.getAttributeValue(i).trim().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_LOCAL_TIME) == 0) {
                                            msgType = new String(DataObj.DATA_MSG_TYPE_LOCAL_TIME);
                                        }
                                        else if (parser.getAttributeValue(i).trim().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_INCREASE_ASYNC_SEND_RATE) == 0) {
                                            msgType = new String(DataObj.DATA_MSG_TYPE_INCREASE_ASYNC_SEND_RATE);
                                        }
                                        else if (parser.getAttributeValue(i).trim().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_CANCEL_INCLUDE_IN_SIG) == 0) {
                                            msgType = new String(DataObj.DATA_MSG_TYPE_CANCEL_INCLUDE_IN_SIG);
                                        }
                                        else if (parser.getAttributeValue(i).trim().compareToIgnoreCase(DataObj.DATA_MSG_TYPE_SET_INCLUDE_IN_SIG) == 0) {
                                            msgType = new String(DataObj.DATA_MSG_TYPE_SET_INCLUDE_IN_SIG);
                                        }

                                        else {
                                            logger.error("msgType --> " + parser.getAttributeValue(i).trim() + " not recognized");
                                            return null;
                                        }
                                        logger.debug("msgType --> " + msgType);
                                    }
                                }


                                // the input format
                                else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("inputFormat") == 0) {
                                    if (parser.getAttributeValue(i).trim() != null) {
                                        if (parser.getAttributeValue(i).trim().compareToIgnoreCase("id3") == 0) {
                                            psdInputFormat = 1;
                                        }
                                        else if (parser.getAttributeValue(i).trim().compareToIgnoreCase("xml") == 0) {
                                            psdInputFormat = 2;

                                            // instantiate the iObj only when input format is XML
                                            iObj = new Id3Obj();
                                        }
                                        else
                                            psdInputFormat = 0;

                                    }
                                }


                                // the audio program
                                else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("audioProgram") == 0) {
                                    if (parser.getAttributeValue(i).trim() != null) {
                                        if (parser.getAttributeValue(i).trim().compareToIgnoreCase("hd1") == 0) {
                                            psdAudioProgram = 1;
                                        }
                                        else if (parser.getAttributeValue(i).trim().compareToIgnoreCase("hd2") == 0) {
                                            psdAudioProgram = 2;
                                        }
                                        else if (parser.getAttributeValue(i).trim().compareToIgnoreCase("hd3") == 0) {
                                            psdAudioProgram = 3;
                                        }
                                        else if (parser.getAttributeValue(i).trim().compareToIgnoreCase("hd4") == 0) {
                                            psdAudioProgram = 4;
                                        }
                                        else if (parser.getAttributeValue(i).trim().compareToIgnoreCase("hd5") == 0) {
                                            psdAudioProgram = 5;
                                        }
                                        else if (parser.getAttributeValue(i).trim().compareToIgnoreCase("hd6") == 0) {
                                            psdAudioProgram = 6;
                                        }
                                        else if (parser.getAttributeValue(i).trim().compareToIgnoreCase("hd7") == 0) {
                                            psdAudioProgram = 7;
                                        }
                                        else if (parser.getAttributeValue(i).trim().compareToIgnoreCase("hd8") == 0) {
                                            psdAudioProgram = 8;
                                        }
                                    }
                                }



                                // the output format for PSD
                                else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("outputFormat") == 0) {
                                    if (parser.getAttributeValue(i).trim() != null) {
                                        if (parser.getAttributeValue(i).trim().compareToIgnoreCase("id3") == 0) {
                                            psdOutputFormat = 1;
                                        }
                                        else if (parser.getAttributeValue(i).trim().compareToIgnoreCase("hdp") == 0) {
                                            psdOutputFormat = 2;
                                        }
                                        else if (parser.getAttributeValue(i).trim().compareToIgnoreCase("oldhdp") == 0) {
                                            psdOutputFormat = 3;
                                        }
                                        else
                                            psdOutputFormat = 0;

                                    }
                                }

                                // the output protocol for PSD
                                else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("protocol") == 0) {
                                    if (parser.getAttributeValue(i).trim() != null) {
                                        if (parser.getAttributeValue(i).trim().compareToIgnoreCase("udp") == 0) {
                                            psdOutputProtocol = 1;
                                        }
                                        else if (parser.getAttributeValue(i).trim().compareToIgnoreCase("tcp") == 0) {
                                            psdOutputProtocol = 2;
                                        }
                                        else
                                            psdOutputProtocol = 0;

                                    }
                                }



                                // the location of the audio OutPut for PSD
                                else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("location") == 0) {
                                    if (parser.getAttributeValue(i).trim() == null) {
                                        logger.error("location of psd Ouptut is null in PSD SEND message");
                                        return null;
                                    }
                                    psdOutputLocation = parser.getAttributeValue(i).trim();
                                }



                                // the offset
                                else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("offset") == 0) {
                                    if (parser.getAttributeValue(i).trim() == null) {
                                        logger.error("offset is null in SEND message");
                                        return null;
                                    }
                                    tmp = new Integer(parser.getAttributeValue(i).trim());
                                    offset = tmp.intValue();
                                }



                                // the fileSize for file copies
                                else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("fileSize") == 0) {
                                    if (parser.getAttributeValue(i).trim() == null) {
                                        logger.error("fileSize is null in input message");
                                        return null;
                                    }
                                    tmp = new Integer(parser.getAttributeValue(i).trim());
                                    fileSize = tmp.intValue();

                                }


                                // get the destination for a file copy
                                else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("fileDestination") == 0) {
                                    if (parser.getAttributeValue(i).trim() == null) {
                                        logger.error("fileDestination of a file copy error");
                                        return null;
                                    }
                                    fileDestination = parser.getAttributeValue(i).trim();
                                }


                                // get the source for a file copy
                                else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("fileSource") == 0) {
                                    if (parser.getAttributeValue(i).trim() == null) {
                                        logger.error("fileSource of a file copy error");
                                        return null;
                                    }
                                    fileSource = parser.getAttributeValue(i).trim();
                                }

                                // get the destination ftp Site
                                else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("ftpSite") == 0) {
                                    if (parser.getAttributeValue(i).trim() == null) {
                                        logger.error("ftpSite of a file copy error");
                                        return null;
                                    }
                                    ftpSite = parser.getAttributeValue(i).trim();
                                }


                                // get the username for ftp or ftps
                                else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("username") == 0) {
                                    if (parser.getAttributeValue(i).trim() == null) {
                                        logger.error("username of a file copy error");
                                        return null;
                                    }
                                    username = parser.getAttributeValue(i).trim();
                                }


                                // get the password for ftp or ftps
                                else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("password") == 0) {
                                    if (parser.getAttributeValue(i).trim() == null) {
                                        logger.error("password of a file copy error");
                                        return null;
                                    }
                                    password = parser.getAttributeValue(i).trim();
                                }

                                // get the local directory
                                else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("localDirectory") == 0) {
                                    if (parser.getAttributeValue(i).trim() == null) {
                                        logger.error("localDirectory error");
                                        return null;
                                    }
                                    localDirectory = parser.getAttributeValue(i).trim();
                                    logger.debug("localDirectory --> "+localDirectory);
                                }


                                // get the number of lock attempts
                                else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("lockAttempts") == 0) {
                                    if (parser.getAttributeValue(i).trim() == null) {
                                        logger.error("lockAttempts error");
                                        return null;
                                    }
                                    tmp = new Integer(parser.getAttributeValue(i).trim());
                                    lockAttempts = tmp.intValue();
                                    logger.debug("lockAttempts --> "+lockAttempts);
                                }

                                // get the include-in-SIG timeout in minutes
                                else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("includeInSigTimeoutMinutes") == 0) {
                                    if (parser.getAttributeValue(i).trim() != null) {
                                        Integer iTmp = new Integer(parser.getAttributeValue(i).trim());
                                        if (mapO == null)
                                            mapO = new MapObj();
                                        mapO.setIncludeInSigTimeout(iTmp.intValue());
                                        logger.debug("include In Sig Timeout In Minute --> "+mapO.getIncludeInSigTimeout());
                                    }
                                }


                                // the checkQuanta for Repeat Send checks
                                else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("checkQuanta") == 0) {
                                    if (parser.getAttributeValue(i).trim() == null) {
                                        logger.error("checkQuanta error");
                                        return null;
                                    }
                                    if (parser.getAttributeValue(i).trim().compareToIgnoreCase("directory") == 0) {
                                        checkQuanta = 1;
                                    }
                                    else if (parser.getAttributeValue(i).trim().compareToIgnoreCase("file") == 0) {
                                        checkQuanta = 2;
                                    }
                                    else if (parser.getAttributeValue(i).trim().compareToIgnoreCase("immediate") == 0) {
                                        checkQuanta = 3;
                                    }
                                    else {
                                        logger.info("checkQuanta set to "+parser.getAttributeValue(i).trim()+" being set to directory");
                                        checkQuanta = 1;
                                    }
                                }


                                // the song duration in seconds
                                else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("songDuration") == 0) {
                                    if (parser.getAttributeValue(i).trim() == null) {
                                        logger.error("song duration error");
                                        return null;
                                    }
                                    tmp = new Integer(parser.getAttributeValue(i).trim());
                                    songDuration = tmp.intValue();
                                    logger.info("song Duration in seconds --> "+songDuration);

                                }


                                // the trigger type, Active or Prepared
                                else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("triggerType") == 0) {
                                    if (parser.getAttributeValue(i).trim() == null) {
                                        logger.error("trigger type error");
                                        return null;
                                    }
                                    if (parser.getAttributeValue(i).trim().compareToIgnoreCase("Active") == 0) {
                                        triggerType = 1;
                                        logger.info("Trigger in Active Mode");
                                    } else
                                        triggerType = 0;

                                }


                                // get the directory for an FTP copy
                                else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("ftpDirectory") == 0) {
                                    if (parser.getAttributeValue(i).trim() == null) {
                                        logger.error("ftpDirectory of a file copy error");
                                        return null;
                                    }
                                    ftpDirectory = parser.getAttributeValue(i).trim();
                                }


                                // our date
                                else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("startTime") == 0) {
                                    if (parser.getAttributeValue(i).trim() == null) {
                                        logger.error("startTime is null");
                                        return null;
                                    }
                                    String time = parser.getAttributeValue(i).trim();
                                    String[] pieces = time.split(" ");

                                    String dayOWeek = pieces[0];
                                    String month = pieces[1];
                                    String dayOfMonth = pieces[2];
                                    String timeStr = pieces[3];
                                    String zone = pieces[4];
                                    String year = pieces[5];

                                    String hour, minute, second;

                                    String hourMinuteSecond = timeStr;
                                    String[] hm = hourMinuteSecond.split(":");
                                    hour = hm[0];
                                    minute = hm[1];
                                    second = hm[2];

                                    //
                                    // set the date and time fields
                                    //
                                    cal = new GregorianCalendar();
                                    tmp = new Integer(year);
                                    cal.set(Calendar.YEAR, tmp.intValue());
                                    cal.set(Calendar.MONTH, strToIntMonth(month));
                                    tmp = new Integer(dayOfMonth);
                                    cal.set(Calendar.DAY_OF_MONTH, tmp.intValue());
                                    tmp = new Integer(hour);
                                    cal.set(Calendar.HOUR_OF_DAY, tmp.intValue());
                                    tmp = new Integer(minute);
                                    cal.set(Calendar.MINUTE, tmp.intValue());
                                    tmp = new Integer(second);
                                    cal.set(Calendar.SECOND, tmp.intValue());

                                    //
                                    // timezones
                                    //
                                    int msecPerHour = 3600*1000;
                                    if (zone.compareToIgnoreCase("GMT") == 0) {
                                        SimpleTimeZone stz = new SimpleTimeZone(0,"GMT");
                                        cal.setTimeZone(stz);
                                    }
                                    else if (zone.compareToIgnoreCase("UTC") == 0) {
                                        SimpleTimeZone stz = new SimpleTimeZone(0,"GMT");
                                        cal.setTimeZone(stz);
                                    }
                                    else if (zone.compareToIgnoreCase("SDT") == 0) {
                                        SimpleTimeZone stz = new SimpleTimeZone(-10*msecPerHour,"HST");
                                        cal.setTimeZone(stz);
                                    }
                                    else if (zone.compareToIgnoreCase("HST") == 0) {
                                        SimpleTimeZone stz = new SimpleTimeZone(-10*msecPerHour,"HST");
                                        cal.setTimeZone(stz);
                                    }
                                    else if (zone.compareToIgnoreCase("SST") == 0) {
                                        SimpleTimeZone stz = new SimpleTimeZone(-11*msecPerHour,"MIT");
                                        cal.setTimeZone(stz);
                                    }
                                    else if (zone.compareToIgnoreCase("HADT") == 0) {
                                        SimpleTimeZone stz = new SimpleTimeZone(-9*msecPerHour,"AST");
                                        cal.setTimeZone(stz);
                                    }
                                    else if (zone.compareToIgnoreCase("HAST") == 0) {
                                        SimpleTimeZone stz = new SimpleTimeZone(-10*msecPerHour,"HST");
                                        cal.setTimeZone(stz);
                                    }
                                    else if (zone.compareToIgnoreCase("AKDT") == 0) {
                                        SimpleTimeZone stz = new SimpleTimeZone(-8*msecPerHour,"PST");
                                        cal.setTimeZone(stz);
                                    }
                                    else if (zone.compareToIgnoreCase("AKST") == 0) {
                                        SimpleTimeZone stz = new SimpleTimeZone(-9*msecPerHour,"AST");
                                        cal.setTimeZone(stz);
                                    }
                                    else if (zone.compareToIgnoreCase("PDT") == 0) {
                                        SimpleTimeZone stz = new SimpleTimeZone(-7*msecPerHour,"MST");
                                        cal.setTimeZone(stz);
                                    }
                                    else if (zone.compareToIgnoreCase("PST") == 0) {
                                        SimpleTimeZone stz = new SimpleTimeZone(-8*msecPerHour,"PST");
                                        cal.setTimeZone(stz);
                                    }
                                    else if (zone.compareToIgnoreCase("MDT") == 0) {
                                        SimpleTimeZone stz = new SimpleTimeZone(-6*msecPerHour,"CST");
                                        cal.setTimeZone(stz);
                                    }
                                    else if (zone.compareToIgnoreCase("MST") == 0) {
                                        SimpleTimeZone stz = new SimpleTimeZone(-7*msecPerHour,"MST");
                                        cal.setTimeZone(stz);
                                    }
                                    else if (zone.compareToIgnoreCase("CDT") == 0) {
                                        SimpleTimeZone stz = new SimpleTimeZone(-5*msecPerHour,"EST");
                                        cal.setTimeZone(stz);
                                    }
                                    else if (zone.compareToIgnoreCase("CST") == 0) {
                                        SimpleTimeZone stz = new SimpleTimeZone(-6*msecPerHour,"CST");
                                        cal.setTimeZone(stz);
                                    }
                                    else if (zone.compareToIgnoreCase("EDT") == 0) {
                                        SimpleTimeZone stz = new SimpleTimeZone(-4*msecPerHour,"PRT");
                                        cal.setTimeZone(stz);
                                    }
                                    else if (zone.compareToIgnoreCase("EST") == 0) {
                                        SimpleTimeZone stz = new SimpleTimeZone(-5*msecPerHour,"EST");
                                        cal.setTimeZone(stz);
                                    }
                                    else if (zone.compareToIgnoreCase("AST") == 0) {
                                        SimpleTimeZone stz = new SimpleTimeZone(-4*msecPerHour,"PRT");
                                        cal.setTimeZone(stz);
                                    }

                                    else {
                                        logger.info("unsupported timezone "+zone+ " setting to local ");
                                    }

                                }


                                // our filename
                                else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("fileName") == 0) {
                                    if (parser.getAttributeValue(i).trim() == null) {
                                        logger.error("fileName is null in request XML message");
                                        return null;
                                    }
                                    fileName = new String(parser.getAttributeValue(i).trim());
                                }


                                // our unique Tag
                                else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("uniqueTag") == 0) {
                                    if (parser.getAttributeValue(i).trim() == null) {
                                        continue;
                                    }
									else {
	                                    uniqueTag = new String(parser.getAttributeValue(i).trim());
									}
                                }


                                // whether to cancel Prior
                                else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("cancelPrior") == 0) {
                                    if (parser.getAttributeValue(i).trim() == null) {
                                        continue;
                                    }
									else {
                                    	String cancelPriorStr = new String(parser.getAttributeValue(i).trim());
										if (cancelPriorStr.compareToIgnoreCase("YES") == 0)
											cancelPrior = true;
										else if (cancelPriorStr.compareToIgnoreCase("TRUE") == 0)
											cancelPrior = true;
										else if (cancelPriorStr.compareToIgnoreCase("OK") == 0)
											cancelPrior = true;
									}
                                }


                                // our dataServiceName
                                else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("dataServiceName") == 0) {
                                    if (parser.getAttributeValue(i).trim() == null) {
                                        logger.error("dataServiceName in request XML Message is null");
                                        return null;
                                    }
                                    if (mapO == null)
                                        mapO = new MapObj();
                                    mapO.setDataServiceName(parser.getAttributeValue(i).trim());
                                    logger.debug("dataServiceName --> "+mapO.getDataServiceName());
                                }


                            }
                        }


                        // look at the attributes of the Lot-Info
                        else if (parser.getName().toString().trim().compareToIgnoreCase("Lot-Info") == 0) {

                            if (lotP == null)
                                lotP = new LotParObj();
                            lotP.setLotEnable(true);


                            // search for the attributes
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                // lotId
                                if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("lotId") == 0) {
                                    if (parser.getAttributeValue(i).trim() != null) {
                                        tmp = new Integer(parser.getAttributeValue(i).trim());
                                        if (lotP == null)
                                            lotP = new LotParObj();
                                        lotP.setLotId(tmp.intValue());
                                        logger.debug("lot ID --> "+lotP.getLotId());
                                    }
                                    else {
                                        logger.info("lotId is null");
                                        if (lotP == null)
                                            lotP = new LotParObj();
                                    }
                                }


                                // expiration date
                                else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("expirationDate") == 0) {
                                    if (parser.getAttributeValue(i).trim() != null) {
                                        String time = parser.getAttributeValue(i).trim();
                                        String[] pieces = time.split(" ");

                                        String dayOWeek = pieces[0];
                                        String month = pieces[1];
                                        String dayOfMonth = pieces[2];
                                        String timeStr = pieces[3];
                                        String zone = pieces[4];
                                        String year = pieces[5];

                                        String hour, minute, second;

                                        String hourMinuteSecond = timeStr;
                                        String[] hm = hourMinuteSecond.split(":");
                                        hour = hm[0];
                                        minute = hm[1];
                                        second = hm[2];



                                        //
                                        // set the date and time fields
                                        //
                                        Calendar exp = new GregorianCalendar();
                                        tmp = new Integer(year);
                                        exp.set(Calendar.YEAR, tmp.intValue());
                                        exp.set(Calendar.MONTH, strToIntMonth(month));
                                        tmp = new Integer(dayOfMonth);
                                        exp.set(Calendar.DAY_OF_MONTH, tmp.intValue());
                                        tmp = new Integer(hour);
                                        exp.set(Calendar.HOUR_OF_DAY, tmp.intValue());
                                        tmp = new Integer(minute);
                                        exp.set(Calendar.MINUTE, tmp.intValue());
                                        tmp = new Integer(second);
                                        exp.set(Calendar.SECOND, tmp.intValue());

                                        //
                                        // timezones
                                        //
                                        int msecPerHour = 3600*1000;
                                        if (zone.compareToIgnoreCase("GMT") == 0) {
                                            SimpleTimeZone stz = new SimpleTimeZone(0,"GMT");
                                            exp.setTimeZone(stz);
                                        }
                                        else if (zone.compareToIgnoreCase("UTC") == 0) {
                                            SimpleTimeZone stz = new SimpleTimeZone(0,"GMT");
                                            exp.setTimeZone(stz);
                                        }
                                        else if (zone.compareToIgnoreCase("SDT") == 0) {
                                            SimpleTimeZone stz = new SimpleTimeZone(-10*msecPerHour,"HST");
                                            exp.setTimeZone(stz);
                                        }
                                        else if (zone.compareToIgnoreCase("HST") == 0) {
                                            SimpleTimeZone stz = new SimpleTimeZone(-10*msecPerHour,"HST");
                                            exp.setTimeZone(stz);
                                        }
                                        else if (zone.compareToIgnoreCase("SST") == 0) {
                                            SimpleTimeZone stz = new SimpleTimeZone(-11*msecPerHour,"MIT");
                                            exp.setTimeZone(stz);
                                        }
                                        else if (zone.compareToIgnoreCase("HADT") == 0) {
                                            SimpleTimeZone stz = new SimpleTimeZone(-9*msecPerHour,"AST");
                                            exp.setTimeZone(stz);
                                        }
                                        else if (zone.compareToIgnoreCase("HAST") == 0) {
                                            SimpleTimeZone stz = new SimpleTimeZone(-10*msecPerHour,"HST");
                                            exp.setTimeZone(stz);
                                        }
                                        else if (zone.compareToIgnoreCase("AKDT") == 0) {
                                            SimpleTimeZone stz = new SimpleTimeZone(-8*msecPerHour,"PST");
                                            exp.setTimeZone(stz);
                                        }
                                        else if (zone.compareToIgnoreCase("AKST") == 0) {
                                            SimpleTimeZone stz = new SimpleTimeZone(-9*msecPerHour,"AST");
                                            exp.setTimeZone(stz);
                                        }
                                        else if (zone.compareToIgnoreCase("PDT") == 0) {
                                            SimpleTimeZone stz = new SimpleTimeZone(-7*msecPerHour,"MST");
                                            exp.setTimeZone(stz);
                                        }
                                        else if (zone.compareToIgnoreCase("PST") == 0) {
                                            SimpleTimeZone stz = new SimpleTimeZone(-8*msecPerHour,"PST");
                                            exp.setTimeZone(stz);
                                        }
                                        else if (zone.compareToIgnoreCase("MDT") == 0) {
                                            SimpleTimeZone stz = new SimpleTimeZone(-6*msecPerHour,"CST");
                                            exp.setTimeZone(stz);
                                        }
                                        else if (zone.compareToIgnoreCase("MST") == 0) {
                                            SimpleTimeZone stz = new SimpleTimeZone(-7*msecPerHour,"MST");
                                            exp.setTimeZone(stz);
                                        }
                                        else if (zone.compareToIgnoreCase("CDT") == 0) {
                                            SimpleTimeZone stz = new SimpleTimeZone(-5*msecPerHour,"EST");
                                            exp.setTimeZone(stz);
                                        }
                                        else if (zone.compareToIgnoreCase("CST") == 0) {
                                            SimpleTimeZone stz = new SimpleTimeZone(-6*msecPerHour,"CST");
                                            exp.setTimeZone(stz);
                                        }
                                        else if (zone.compareToIgnoreCase("EDT") == 0) {
                                            SimpleTimeZone stz = new SimpleTimeZone(-4*msecPerHour,"PRT");
                                            exp.setTimeZone(stz);
                                        }
                                        else if (zone.compareToIgnoreCase("EST") == 0) {
                                            SimpleTimeZone stz = new SimpleTimeZone(-5*msecPerHour,"EST");
                                            exp.setTimeZone(stz);
                                        }
                                        else if (zone.compareToIgnoreCase("AST") == 0) {
                                            SimpleTimeZone stz = new SimpleTimeZone(-4*msecPerHour,"PRT");
                                            exp.setTimeZone(stz);
                                        }

                                        else {
                                            logger.info("unsupported timezone "+zone+ " setting to local ");
                                        }


                                        if (lotP == null)
                                            lotP = new LotParObj();
                                        lotP.setLotDiscardDate(exp);
                                    }
                                    else {
                                        logger.info("expiration Date is null");
                                        if (lotP == null)
                                            lotP = new LotParObj();
                                        lotP.setLotDiscardDate(null);
                                    }

                                }


                                // repeat
                                else if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("numRepeats") == 0) {
                                    if (parser.getAttributeValue(i).trim() != null) {
                                        bTmp = new Byte(parser.getAttributeValue(i).trim());
                                        if (lotP == null)
                                            lotP = new LotParObj();
                                        lotP.setLotNumRepeats(bTmp.byteValue());
                                    }
                                    else {
                                        logger.info("numRepeats is null");
                                        if (lotP == null)
                                            lotP = new LotParObj();
                                        lotP.setLotNumRepeats((byte) 1); //hard code 1 repeat
                                    }
                                }
                                else {
                                    logger.error("unrecognized attribute --> "+parser.getAttributeName(i).toString().trim());
                                    return null;
                                }
                            }
                        }

                        // look at the attributes of the PSD request
                        else if (parser.getName().toString().trim().compareToIgnoreCase("PSD-Fields") == 0) {
                                // instantiate the UFID and XHDR queues
                                ufidQ = new LinkedList<Id3Ufid>();
                                xhdrQ = new LinkedList<Id3Xhdr>();
                                logger.debug("PSD-Fields PROCESSING !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                        }


                        // look at the attributes of the PSD Core request
                        else if (parser.getName().toString().trim().compareToIgnoreCase("core") == 0) {
                                logger.debug("core PROCESSING !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                                iCore = new Id3Core();
                                try {
                                    for (int i = 0; i < parser.getAttributeCount(); i++) {

                                        // get the title
                                        if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("title") == 0) {
                                            if ((parser.getAttributeValue(i) != null) && (parser.getAttributeValue(i).trim() != null)) {
                                                if (iCore != null)
                                                    iCore.setTitle(parser.getAttributeValue(i).trim());
                                            }
                                        }

                                        // get the artist
                                        if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("artist") == 0) {
                                            if ((parser.getAttributeValue(i) != null) && (parser.getAttributeValue(i).trim() != null))
                                                if (iCore != null)
                                                    iCore.setArtist(parser.getAttributeValue(i).trim());
                                        }

                                        // get the genre
                                        if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("genre") == 0) {
                                            if ((parser.getAttributeValue(i) != null) && (parser.getAttributeValue(i).trim() != null))
                                                if (iCore != null)
                                                    iCore.setGenre(parser.getAttributeValue(i).trim());
                                        }

                                        // get the album
                                        if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("album") == 0) {
                                            if ((parser.getAttributeValue(i) != null) && (parser.getAttributeValue(i).trim() != null))
                                                if (iCore != null)
                                                    iCore.setAlbum(parser.getAttributeValue(i).trim());
                                        }
                                    }
                                } catch (Exception e) {
                                    logger.error("XML core error --> " + e.getMessage());
                                    iCore = null;
                                }
                        }


                        // look at the attributes of the PSD Comment request
                        else if (parser.getName().toString().trim().compareToIgnoreCase("comment") == 0) {
                                logger.debug("comment PROCESSING !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                                iComment = new Id3Comment();
                                try {
                                    for (int i = 0; i < parser.getAttributeCount(); i++) {

                                        // get the description
                                        if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("description") == 0) {
                                            if ((parser.getAttributeValue(i) != null) && (parser.getAttributeValue(i).trim() != null)) {
                                                if (iComment != null)
                                                    iComment.setDesc(parser.getAttributeValue(i).trim());
                                            }
                                        }

                                        // get the text
                                        if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("text") == 0) {
                                            if ((parser.getAttributeValue(i) != null) && (parser.getAttributeValue(i).trim() != null))
                                                if (iComment != null)
                                                    iComment.setText(parser.getAttributeValue(i).trim());
                                        }

                                    }
                                } catch (Exception e) {
                                    logger.error("XML comment error --> " + e.getMessage());
                                    iComment = null;
                                }
                        }


                        // look at the attributes of the PSD Commercial request
                        else if (parser.getName().toString().trim().compareToIgnoreCase("commercial") == 0) {
                                logger.debug("commercial PROCESSING !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                                iCommercial = new Id3Commercial();
                                try {
                                    for (int i = 0; i < parser.getAttributeCount(); i++) {

                                        // get the price
                                        if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("price") == 0) {
                                            if ((parser.getAttributeValue(i) != null) && (parser.getAttributeValue(i).trim() != null)) {
                                                if (iCommercial != null)
                                                    iCommercial.setPrice(parser.getAttributeValue(i).trim());
                                                logger.debug("price --> " + parser.getAttributeValue(i).trim());
                                                logger.debug("price --> " + iCommercial.getPrice());
                                            }
                                        }

                                        // get the validUntil
                                        if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("validUntil") == 0) {
                                            if ((parser.getAttributeValue(i) != null) && (parser.getAttributeValue(i).trim() != null))
                                                if (iCommercial != null)
                                                    iCommercial.setValidUntil(parser.getAttributeValue(i).trim());
                                        }


                                        // get the url
                                        if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("url") == 0) {
                                            if ((parser.getAttributeValue(i) != null) && (parser.getAttributeValue(i).trim() != null))
                                                if (iCommercial != null)
                                                    iCommercial.setUrl(parser.getAttributeValue(i).trim());
                                        }

                                        // get the recvAs
                                        if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("recvAs") == 0) {
                                            if ((parser.getAttributeValue(i) != null) && (parser.getAttributeValue(i).trim() != null)) {
                                                if (iCommercial != null) {
                                                    if (parser.getAttributeValue(i).trim().compareToIgnoreCase(Id3Commercial.COMM_RECVAS_OTHER_STR) == 0) {
                                                        iCommercial.setRecvAs((byte) 0);
                                                    }
                                                    else if (parser.getAttributeValue(i).trim().compareToIgnoreCase(Id3Commercial.COMM_RECVAS_STANDARD_CD_STR) == 0) {
                                                        iCommercial.setRecvAs((byte) 1);
                                                    }
                                                    else if (parser.getAttributeValue(i).trim().compareToIgnoreCase(Id3Commercial.COMM_RECVAS_COMPRESSED_AUDIO_STR) == 0) {
                                                        iCommercial.setRecvAs((byte) 2);
                                                    }
                                                    else if (parser.getAttributeValue(i).trim().compareToIgnoreCase(Id3Commercial.COMM_RECVAS_FILE_OVER_THE_INTERNET_STR) == 0) {
                                                        iCommercial.setRecvAs((byte) 3);
                                                    }
                                                    else if (parser.getAttributeValue(i).trim().compareToIgnoreCase(Id3Commercial.COMM_RECVAS_STREAM_OVER_THE_INTERNET_STR) == 0) {
                                                        iCommercial.setRecvAs((byte) 4);
                                                    }
                                                    else if (parser.getAttributeValue(i).trim().compareToIgnoreCase(Id3Commercial.COMM_RECVAS_AS_NOTE_SHEETS_STR) == 0) {
                                                        iCommercial.setRecvAs((byte) 5);
                                                    }
                                                    else if (parser.getAttributeValue(i).trim().compareToIgnoreCase(Id3Commercial.COMM_RECVAS_AS_NOTE_SHEETS_IN_A_BOOK_STR) == 0) {
                                                        iCommercial.setRecvAs((byte) 6);
                                                    }
                                                    else if (parser.getAttributeValue(i).trim().compareToIgnoreCase(Id3Commercial.COMM_RECVAS_MUSIC_ON_OTHER_MEDIA_STR) == 0) {
                                                        iCommercial.setRecvAs((byte) 7);
                                                    }
                                                    else if (parser.getAttributeValue(i).trim().compareToIgnoreCase(Id3Commercial.COMM_RECVAS_NON_MUSICAL_MERCHANDISE_STR) == 0) {
                                                        iCommercial.setRecvAs((byte) 8);
                                                    }
                                                    else {
                                                        iCommercial.setRecvAs((byte) 0);
                                                    }

                                                }
                                            }
                                        }


                                        // get the seller
                                        if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("seller") == 0) {
                                            if ((parser.getAttributeValue(i) != null) && (parser.getAttributeValue(i).trim() != null))
                                                if (iCommercial != null)
                                                    iCommercial.setSeller(parser.getAttributeValue(i).trim());
                                        }


                                        // get the description
                                        if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("description") == 0) {
                                            if ((parser.getAttributeValue(i) != null) && (parser.getAttributeValue(i).trim() != null))
                                                if (iCommercial != null)
                                                    iCommercial.setDesc(parser.getAttributeValue(i).trim());
                                        }
                                    }
                                } catch (Exception e) {
                                    logger.error("XML commercial error --> " + e.getMessage());
                                    iCommercial = null;
                                }
                        }


                        // look at the attributes of the PSD UFID request
                        else if (parser.getName().toString().trim().compareToIgnoreCase("ufid") == 0) {
                                logger.debug("ufid PROCESSING !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                                Id3Ufid ufid = new Id3Ufid();
                                boolean ownerIdPresent = false;
                                try {
                                    for (int i = 0; i < parser.getAttributeCount(); i++) {

                                        // get the ownerId
                                        if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("ownerId") == 0) {
                                            if ((parser.getAttributeValue(i).trim() != null) && (parser.getAttributeValue(i).trim().length() > 1)) {
                                                if (ufid != null) {
                                                    ufid.setOwnerId(parser.getAttributeValue(i).trim());
                                                    ownerIdPresent = true;
                                                }
                                            }
                                        }

                                        // get identifierId
                                        if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("identifierId") == 0) {
                                            if ((parser.getAttributeValue(i) != null) && (parser.getAttributeValue(i).trim() != null) && (parser.getAttributeValue(i).trim().length() >= 1)) {
                                                byte[] numByteArr = null;
                                                String str = parser.getAttributeValue(i).trim();
                                                int numCharLength = 0;
                                                String numAsString = null;

                                                // convert a hex number to a byte array, anything else leaves it null
                                                try {
                                                    if ((str.startsWith("0x")) || (str.startsWith("0X"))) {
                                                        try {
                                                            if ((str.substring(2).length() / 2) * 2 == str.substring(2).length()) {
                                                                numCharLength = str.substring(2).length();
                                                                numAsString = str.substring(2);
                                                                logger.debug("identifierId big endian String --> "+numAsString);
                                                                numByteArr = new byte[numCharLength/2];

                                                            } else { // odd length so add a 0 in the beginning
                                                                numCharLength = str.substring(2).length() + 1;
                                                                numAsString = new String("0");
                                                                numAsString = numAsString.concat(str.substring(2));
                                                                logger.debug("identifierId big endian String --> "+numAsString);
                                                                numByteArr = new byte[numCharLength/2];
                                                            }
                                                            if (!StringToNumber(numByteArr, numAsString)) {
                                                                logger.error("Exception converting UFID string to byte array");
                                                                if (ufid != null)
                                                                    numByteArr = null;
                                                            }

                                                        } catch (Exception ex) {
                                                            logger.error("Exception with UFID IdentifierId parsing "+ex.getMessage());
                                                            if (ufid != null)
                                                                numByteArr = null;
                                                        }
                                                    }

                                                     if (ufid != null) {
                                                         ufid.setIdentifierId(numByteArr);
                                                         if (numByteArr != null) {
                                                            logger.debug("identifierId little endian String --> "+ufid.getIdentifierId().toString());
                                                         }
                                                     }
                                                } catch (Exception e) {
                                                    logger.error("Exception with UFID IdentifierId numerical entry, nulling out"+e.getMessage());
                                                    if (ufid != null)
                                                        ufid.setIdentifierId(null);
                                                }
                                            }
                                            else if (ufid != null) {
                                                ufid.setIdentifierId(null);
                                            }
                                        }


                                        // get identifierIdStr
                                        if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("identifierIdStr") == 0) {

                                            if ((parser.getAttributeValue(i) != null) && (parser.getAttributeValue(i).trim() != null)  & (parser.getAttributeValue(i).trim().length() >= 1)) {
                                                if (ufid != null) {
                                                    ufid.setIdentifierId((parser.getAttributeValue(i).trim().getBytes()));  // the identifier stored as the string's bytes
                                                }
                                            } else {
                                                if (ufid != null) {
                                                    ufid.setIdentifierId(null);
                                                }
                                            }
                                        }
                                    }
                                    if ((ufidQ == null) || (ufid == null)) {
                                        logger.error("XML getRequestDataObj error on ufid, ufidQ or ufid is null ");
                                    }
                                    else {
                                        if (ownerIdPresent) {
                                            ufidQ.add(ufid);
                                        } else {
                                            logger.error("no ownerId in UFID, disgarding !!!!");
                                        }
                                    }
                                } catch (Exception e) {
                                    logger.error("XML ufid error --> " + e.getMessage());
                                    ufid = null;
                                }
                        }


                        // look at the attributes of the PSD XHDR request
                        else if (parser.getName().toString().trim().compareToIgnoreCase("xhdr") == 0) {
                                logger.debug("xhdr PROCESSING !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                                Id3Xhdr xhdr = new Id3Xhdr();
                                try {
                                    for (int i = 0; i < parser.getAttributeCount(); i++) {

                                        // get mimeType
                                        if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("mimeType") == 0) {
                                            if ((parser.getAttributeValue(i) != null) && (parser.getAttributeValue(i).trim() != null) && (parser.getAttributeValue(i).trim().length() >  1)) { // must be a minimum 2 characters
                                                BigInteger num = null;
                                                String str = parser.getAttributeValue(i).trim();
                                                try {
                                                    if (((str.startsWith("0x")) || (str.startsWith("0X")))) {
                                                        num = new BigInteger(str.substring(2), 16);

                                                    } else {
                                                        num = new BigInteger(str, 10);
                                                    }
                                                    xhdr.setMimeType(num.intValue());
                                                } catch (Exception e) {
                                                    logger.error("Exception on XHDR "+e.getMessage());
                                                    xhdr = null;
                                                    break;
                                                }
                                            }
                                            else {
                                                logger.error("No mimeType in the XHDR, nulling out xhdr");
                                                xhdr = null;
                                                break;
                                            }
                                        }

                                        // get trigger
                                        if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("trigger") == 0) {
                                            if ((parser.getAttributeValue(i) != null) && (parser.getAttributeValue(i).trim() != null) && (parser.getAttributeValue(i).trim().length() >  1)) {
                                                if  (parser.getAttributeValue(i).trim().compareToIgnoreCase("true") == 0) {
                                                    if (xhdr != null) {
                                                        xhdr.setTrigger(true);
                                                    }
                                                }
                                                else {
                                                    if (xhdr != null) {
                                                        xhdr.setTrigger(false);
                                                    }
                                                }
                                            }
                                        }

                                        // get blankScreen
                                        if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("blankScreen") == 0) {
                                            if ((parser.getAttributeValue(i) != null) && (parser.getAttributeValue(i).trim() != null) && (parser.getAttributeValue(i).trim().length() > 1)) {
                                                if  (parser.getAttributeValue(i).trim().compareToIgnoreCase("true") == 0) {
                                                    if (xhdr != null) {
                                                        xhdr.setBlankScreen(true);
                                                    }
                                                }
                                                else {
                                                    if (xhdr != null) {
                                                        xhdr.setBlankScreen(false);
                                                    }
                                                }
                                            }
                                        }

                                        // get flushMemory
                                        if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("flushMemory") == 0) {
                                            if ((parser.getAttributeValue(i) != null) && (parser.getAttributeValue(i).trim() != null) && (parser.getAttributeValue(i).trim().length() > 1)) {
                                                if  (parser.getAttributeValue(i).trim().compareToIgnoreCase("true") == 0) {
                                                    if (xhdr != null) {
                                                        xhdr.setFlushMemory(true);
                                                    }
                                                }
                                                else {
                                                    if (xhdr != null) {
                                                        xhdr.setFlushMemory(false);
                                                    }
                                                }
                                            }
                                        }

                                        // get lotId
                                        if (parser.getAttributeName(i).toString().trim().compareToIgnoreCase("lotId") == 0) {
                                            if ((parser.getAttributeValue(i) != null) && (parser.getAttributeValue(i).trim() != null) && (parser.getAttributeValue(i).trim().length() > 1)) {
                                                tmp = new Integer(parser.getAttributeValue(i).trim());
                                                if (xhdr != null) {
                                                    xhdr.setLotId(tmp.intValue());
                                                }
                                            }
                                        }
                                    }
                                    if ((xhdrQ == null) || (xhdr == null)) {
                                        logger.error("XML getRequestDataObj error on xhdr, xhdrQ or xhdr is null ");
                                        xhdr = null;
                                    } else {
                                        xhdrQ.add(xhdr);
                                    }
                                } catch (Exception e) {
                                    logger.error("XML xhdr error --> " + e.getMessage());
                                    xhdr = null;
                                }
                        }
                        break;
                }
            }
        }
        catch (Exception e) {
            logger.error("XML getRequestDataObj error --> " + e.getMessage());
            return null;
        }


        // instantiate the new DataObj
        try {
            if (msgType.compareToIgnoreCase(DataObj.DATA_MSG_TYPE_PSD_SEND) == 0) {
                int iCoreLen = 0;
                int iCommercialLen = 0;
                int iCommentLen = 0;
                int iUfidLen = 0;
                int iXhdrLen = 0;


                // attach the parsed sub-objects to the ID3 object and total up their content
                if ((iObj != null)) {
                    if (iCore != null) {
                        if (iCore.getAlbum() != null)
                            iCoreLen = iCore.getAlbum().length();
                        if (iCore.getArtist() != null)
                            iCoreLen += iCore.getArtist().length();
                        if (iCore.getGenre() != null)
                            iCoreLen += iCore.getGenre().length();
                        if (iCore.getTitle() != null)
                            iCoreLen += iCore.getTitle().length();
                        iObj.setId3Core(iCore);
                        logger.debug("set iCore !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                    }

                    if (iCommercial != null) {
                        iCommercialLen = iCommercial.getDesc().trim().length() + iCommercial.getSeller().trim().length() + iCommercial.getUrl().trim().length() + iCommercial.getValidUntil().trim().length() + iCommercial.getPrice().trim().length();
                        logger.debug("set iCommercial !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                            iObj.setId3Commercial(iCommercial);
                    }

                    Id3Ufid[] ufidArr = null;
                    if (ufidQ != null) {
                        if (ufidQ.size() > 0) {
                            logger.debug("num ufids --> " + ufidQ.size());
                            ufidArr = new Id3Ufid[ufidQ.size()];
                            for (int i = 0; i < ufidQ.size(); i++) {
                                ufidArr[i] = ufidQ.get(i);
                            }
                            iUfidLen = 1;
                                iObj.setId3Ufid(ufidArr);
                                logger.debug("set ufid !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                        }
                    }

                    Id3Xhdr[] xhdrArr = null;
                    if (xhdrQ != null) {
                        if (xhdrQ.size() > 0) {
                            logger.debug("num xhdrs --> " + xhdrQ.size());
                            xhdrArr = new Id3Xhdr[xhdrQ.size()];
                            for (int i = 0; i < xhdrQ.size(); i++) {
                                xhdrArr[i] = xhdrQ.get(i);
                            }
                            iObj.setId3Xhdr(xhdrArr);
                            logger.debug("set xhdr !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                            iXhdrLen = 1;
                            xhdrArr = iObj.getId3Xhdr();
                            logger.debug("mimeType --> " + xhdrArr[0].getMimeType());
                        }
                    }

                    if (iComment != null) {
                        iCommentLen = iComment.getDesc().trim().length() + iComment.getText().trim().length();
                        iObj.setId3Comment(iComment);
                        logger.debug(" set iComment !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                    }
                }




                if (((iCoreLen + iCommercialLen + iCommentLen + iUfidLen + iXhdrLen) <= 0) && (binaryData.length <= 0)) {
                    logger.error("XML getRequestDataObj at dataObj Error, no content in the PSD message ");
                    return null;
                }

                DataObj dataO = new DataObj(msgType, psdInputFormat, psdOutputFormat, psdOutputProtocol, psdOutputLocation, psdAudioProgram, binaryData, fileSize, iObj);
                return dataO;
            }

            else if (msgType.compareToIgnoreCase(DataObj.DATA_MSG_TYPE_HTTP_FILE_COPY) == 0) {
                DataObj dataO = new DataObj(msgType, fileSource, fileDestination, username, password, fileOverwrite);
                return dataO;
            }

            else if (msgType.compareToIgnoreCase(DataObj.DATA_MSG_TYPE_FTP_FILE_COPY) == 0) {
                DataObj dataO = new DataObj(msgType, fileSource, fileDestination, ftpSite, username, password, ftpDirectory, fileOverwrite);
                return dataO;
            }

            else if (msgType.compareToIgnoreCase(DataObj.DATA_MSG_TYPE_FTPS_FILE_COPY) == 0) {
                DataObj dataO = new DataObj(msgType, fileSource, fileDestination, ftpSite, username, password, ftpDirectory, fileOverwrite);
                return dataO;
            }
            else if (msgType.compareToIgnoreCase(DataObj.DATA_MSG_TYPE_DIRECT_FILE_COPY) == 0) {
                DataObj dataO = new DataObj(msgType, fileDestination, fileSize, binaryData, fileOverwrite);
                return dataO;
            }

            else if (msgType.compareToIgnoreCase(DataObj.DATA_MSG_TYPE_REPEAT_SEND_LOCAL_CHECK) == 0) {
                DataObj dataO = new DataObj(mapO, msgType, localDirectory, lockAttempts, lotP, null, checkQuanta);
                return dataO;
            }

            else if (msgType.compareToIgnoreCase(DataObj.DATA_MSG_TYPE_LOCAL_TIME) == 0) {
                DataObj dataO = new DataObj(msgType);
                return dataO;
            }

            else if (msgType.compareToIgnoreCase(DataObj.DATA_MSG_TYPE_SYNC_EVENT) == 0) {
                DataObj dataO = new DataObj(mapO, cal, msgType, uniqueTag, triggerType, lotP, fileName, songDuration, remoteFileDir, fileOverwrite);
                return dataO;
            }

            else if (msgType.compareToIgnoreCase(DataObj.DATA_MSG_TYPE_INCREASE_ASYNC_SEND_RATE) == 0) {
                DataObj dataO = new DataObj(msgType, mapO, songDuration);
                return dataO;
            }

            else if (msgType.compareToIgnoreCase(DataObj.DATA_MSG_TYPE_CANCEL_INCLUDE_IN_SIG) == 0) {
                DataObj dataO = new DataObj(msgType, mapO);
                return dataO;
            }

            else if (msgType.compareToIgnoreCase(DataObj.DATA_MSG_TYPE_SET_INCLUDE_IN_SIG) == 0) {
                DataObj dataO = new DataObj(msgType, mapO);
                return dataO;
            }




            else {
                DataObj dataO = new DataObj(mapO, cal, fileName, msgType, lotP, null, uniqueTag, cancelPrior, songDuration, triggerType, remoteFileDir, fileOverwrite);
                return dataO;
            }
        }
        catch (Exception e) {
            logger.error("XML getRequestDataObj at dataObj call area, error --> " + e.getMessage());
            return null;
        }
    }

}
