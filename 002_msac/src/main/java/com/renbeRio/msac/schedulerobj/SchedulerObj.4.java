package com.renbeRio.msac.schedulerobj;

import com.renbeRio.msac.dataobj.AsyncRateIncrease;
import com.renbeRio.msac.dataobj.DataObj;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import org.apache.log4j.Logger;

public class SchedulerObj implements Runnable {
    static Logger logger = Logger.getLogger(SchedulerObj.class);
    /** Global contains all data objects. */
    public LinkedList<DataObj> dataQ = new LinkedList<DataObj>();    

    /**
     * Runs one step of the state machine of a data object and returns the bytes to send.
     *
     * @param dataO          data object to process
     * @param eBw            available bandwidth
     * @param channelRateFlt channel rate
     * @param currentAlfn    current ALFN
     * @param mpsAudioAlfn   MPS audio ALFN
     * @param spsAudioAlfn   SPS audio ALFN
     * @param dataAlfn       data ALFN
     * @return bytes to send, or null if there is nothing to send
     */
    public byte[] getDataUpdateState(DataObj dataO, int eBw, float channelRateFlt, int currentAlfn, int mpsAudioAlfn,
            int spsAudioAlfn, int dataAlfn) {
        byte[] data = null;
        int arraySize = 0;
        try {
            if (dataO.getObjectType() == 1) { // SYNC object
                // Error Checking

                if (dataO.getSchedule().getSchedulePolicy() != 2) // error message!!
                {
                    logger.info("error, sync object " + dataO.getFileName() + " not at FIFO schedule policy");
                    logger.info("error, policy set to " + dataO.getSchedule().getSchedulePolicy());
                }
                if (!dataO.getSchedule().getScheduleDynamicRate()) {
                    logger.debug("error, sync object " + dataO.getFileName() + " dynamic rate off should be on");
                }

                if (dataO.getState() == 1) { // IDLE
                    if (!calculateTiming(dataO, eBw, channelRateFlt, currentAlfn, mpsAudioAlfn, spsAudioAlfn, dataAlfn)) {
                        return null;
                    } else {
                        // wait for the start time
                        if (dataO.getStartDataTime() != null) {
                            Calendar cal = new GregorianCalendar();
                            if (cal.compareTo(dataO.getStartDataTime()) >= 0) {
                                dataO.setState(2);
                                logger.info("state to ACTIVE for " + dataO.getFileName());
                                logger.info("next sync time --> " + dataO.getSyncStartTime().getTime());
                            }
                        } else {
                            logger.error("error, startDataTime null for file " + dataO.getFileName());
                            dataO.setState(4);
                        }
                    }
                } else if (dataO.getState() == 2) { // ACTIVE
                    data = dataO.getLot().getNextLotDataPacket();
                    if (data == null) {
                        dataO.setState(4);
                        logger.info("state to FINISHED for " + dataO.getFileName());
                        dataO.getLot().closeLotFile();
                    }
                    // All Packets have been Sent once by the Active send, we go
                    // into syncPending until another sync event occurs
                    if (dataO.didNumRepeatsDec()) {
                        dataO.setState(3);
                        logger.info("state to SYNC PENDING for the " + dataO.getFileName());
                        // save the last packet of sync data to re-send
                        dataO.setLastData(data);
                    }

                } else if (dataO.getState() == 3) { // SYNC PENDING
                    // trigger type is ACTIVE CHECK, NOT A SYNC Event, so Check
                    // SyncEndTime Instead of preAssignedSyncTime
                    if (dataO.getTriggerType() == 1) {
                        Calendar cal = new GregorianCalendar();
                        if (dataO.isThisFirstActiveCheck()) {
                            dataO.setFirstActiveCheck(false);
                            dataO.syncEndTime = (Calendar) dataO.syncStartTime.clone();
                            dataO.syncEndTime.add(Calendar.MINUTE, 15);
                        }

                        if (dataO.isFirstPendingSync()) {
                            if (dataO.syncStartArray == null) {
                                logger.error("syncStartArray was null in active trigger ???");
                                dataO.setState(4);
                                logger.info("state to FINISHED for " + dataO.getFileName());
                                dataO.getLot().closeLotFile();
                                return null;
                            }

                            arraySize = dataO.syncStartArray.length;
                            // align all syncArray times with new sync time
                            long diff = dataO.getSyncStartTime().getTimeInMillis()
                                    - dataO.getOrigSyncStartTime().getTimeInMillis();

                            for (int i = arraySize - 1; i > -1; i--) {
                                long timeInMsec = (long) dataO.syncStartArray[i].getTimeInMillis() + diff;
                                dataO.syncStartArray[i].setTimeInMillis(timeInMsec);
                                logger.info("Recalculated From Sync Event Request syncArray[" + i + "] "
                                        + dataO.syncStartArray[i].getTime());
                            }

                            dataO.clearFirstPendingSync();
                            dataO.clearFirstPending();
                            // allow sync triggers again now that syncTime is in future
                            dataO.setTriggerType(2);
                        } else if (cal.compareTo(dataO.syncEndTime) >= 0) {
                            logger.info(" past syncEndTime of " + dataO.syncEndTime.getTime() + " for file "
                                    + dataO.getFileName() + " terminating sends !!!!");
                            dataO.setState(4);
                            logger.info("state to FINISHED for " + dataO.getFileName());
                            dataO.getLot().closeLotFile();
                        }
                    }

                    if ((dataO.getTriggerType() == 0)
                            || (dataO.getTriggerType() == 2)) {
                        Calendar ms2Time = (Calendar) dataO.syncStartArray[dataO.getCurrentNumRepeats()].clone();
                        Calendar cal = new GregorianCalendar();
                        if (cal.compareTo(ms2Time) >= 0) {
                            dataO.setState(2);
                            logger.info("state to ACTIVE for " + dataO.getFileName());
                            logger.info("Sync event occured for " + dataO.getFileName());
                            if (dataO.getCurrentNumRepeats() - 1 >= 0) {
                                logger.info("next sync time --> "
                                        + dataO.syncStartArray[dataO.getCurrentNumRepeats() - 1].getTime());
                            }
                        }
                        // check if I need to send previous packet for lot state
                        // change dataState machine with 5 Minute rule
                        else if (dataO.getLot5MinuteRuleInterrupt()) {
                            dataO.setLot5MinuteRuleInterrupt(false);
                            data = dataO.getLastData();
                        }

                        if (cal.compareTo(dataO.syncEndTime) >= 0) {
                            logger.info(" past syncEndTime of " + dataO.syncEndTime.getTime() + " for file "
                                    + dataO.getFileName() + " terminating sends !!!!");
                            dataO.setState(4);
                            logger.info("state to FINISHED for " + dataO.getFileName());
                            dataO.getLot().closeLotFile();
                        }
                    }
                } else if (dataO.getState() == 6) { // TERMINATED
                    for (int i = 0; i < dataQ.size(); i++) {
                        if (dataO == dataQ.get(i)) {
                            logger.info("Removing the TERMINATED STATE " + dataO.getFileName());
                            dataQ.remove(i);
                            return null;
                        }
                    }
                }
            } else if (dataO.getObjectType() == 2) { // ASYNC object
                // Error Checking
                if (dataO.getSchedule().getSchedulePolicy() != 1) // error
                    // message!!
                {
                    logger.info("error, async object " + dataO.getFileName() + " not at RR schedule policy");
                    logger.info("error, policy set to " + dataO.getSchedule().getSchedulePolicy());
                    return null;
                }
                if (dataO.getState() == 1) { // IDLE
                    long fileSize = getFileSize(dataO.getFileName());
                    if (fileSize < 0) {
                        logger.info("fileSize error ");
                        return null;
                    }
                    logger.info("attempting to get full file across in " + dataO.getSchedule().getScheduleCompleteTime()
                            + " seconds ");
                    // Get/Store entire File as a big FIFO in first pass
                    int repeatNum = 1;
                    byte[] asyncData;
                    dataO.setAsyncPktPtr(0);
                    dataO.setTotalLotSizeInBytes(0);

                    while (repeatNum > 0) {
                        asyncData = dataO.getLot().getNextLotDataPacket();
                        dataO.addTotalLotSizeInBytes(asyncData.length);
                        dataO.getAsyncQ().add(asyncData);

                        repeatNum = dataO.getLot().getRepeatNum();

                    }

                    float bitRate = (float) (dataO.getTotalLotSizeInBytes() * 8.0)
                            / dataO.getSchedule().getScheduleCompleteTime();
                    dataO.getSchedule().setScheduleRate((int) (bitRate + 0.5));
                    data = (byte[]) dataO.getAsyncQ().get(dataO.getAsyncPktPtr());
                    dataO.setAsyncPktPtr((dataO.getAsyncPktPtr() + 1) % dataO.getAsyncQ().size());

                    incNextDataTime(dataO, data);
                    Calendar cal = new GregorianCalendar();
                    logger.info("current time   " + cal.getTime());
                    logger.info("next send Time " + dataO.getDataTime().getTime());
                    logger.info(
                            "service :: bitrate  " + dataO.getMap().getDataServiceName() + " :: " + dataO.getSchedule().getScheduleRate());
                    dataO.setState(2);

                } else if (dataO.getState() == 2) { // ACTIVE

                    if (!dataO.getSchedule().getScheduleDynamicRate()) {
                        Calendar cal = new GregorianCalendar();
                        if (cal.compareTo(dataO.getDataTime()) >= 0) {
                            data = (byte[]) dataO.getAsyncQ().get(dataO.getAsyncPktPtr());
                            dataO.setAsyncPktPtr((dataO.getAsyncPktPtr() + 1) % dataO.getAsyncQ().size());
                            incNextDataTime(dataO, data);
                            logger.debug("current time   " + cal.getTime());
                            logger.debug("next send Time " + dataO.getDataTime().getTime());
                            logger.debug("service :: bitrate  " + dataO.getMap().getDataServiceName() + " :: "
                                    + dataO.getSchedule().getScheduleRate());

                        }
                    } //END scheduledRate OFF
                    else { //dynamic Rate on, send as fast as possible	
                        data = (byte[]) dataO.getAsyncQ().get(dataO.getAsyncPktPtr());
                        dataO.setAsyncPktPtr((dataO.getAsyncPktPtr() + 1) % dataO.getAsyncQ().size());
                    }
                    if (dataO.getIncreasingAsyncSendRate())
                    {
                        Calendar cal = new GregorianCalendar();
                        // loop through all the rate change events
                        int asyncRateIncreaseSize = dataO.rateIncreaseQ.size();
                        int ri = 0;
                        try {
                            if (dataO.rateIncreaseQ.size() > 0) {
                                for (ri = 0; ri < dataO.rateIncreaseQ.size(); ri++) {
                                    AsyncRateIncrease rateIncrease = dataO.rateIncreaseQ.get(ri);
                                    if (cal.compareTo(rateIncrease.getExpireCal()) >= 0) // Expired
                                    {
                                        // Change Async Send Scheduled Schedule
                                        // Rate
                                        int oldBitRate = dataO.getSchedule().getScheduleRate();
                                        int newBitRate = dataO.getSchedule().getScheduleRate()
                                                - rateIncrease.getRateIncrease();
                                        if (newBitRate <= 0) {
                                            logger.error(
                                                    "Async Bit Rate less than or equal to zero !!!!!!!! being set to zero ");
                                            newBitRate = 0;
                                        }
                                        dataO.getSchedule().setScheduleRate(newBitRate);
                                        logger.info("Resetting Async Send Schedule Rate from " + oldBitRate + " to "
                                                + dataO.getSchedule().getScheduleRate() + " bits/sec for Async Send of "
                                                + dataO.fileName);
                                        dataO.rateIncreaseQ.remove(ri);
                                    }
                                }
                            }
                            if (dataO.rateIncreaseQ.size() == 0) {
                                dataO.setIncreasingAsyncSendRate(false);
                            }
                        } catch (Exception e) {
                            logger.error("error --> " + e.toString() + " at rateIncrease resetting index --> " + ri
                                    + " size --> " + asyncRateIncreaseSize);
                        }
                    }

                } else if (dataO.getState() == 6) { // TERMINATED
                    for (int i = 0; i < dataQ.size(); i++) {
                        if (dataO == dataQ.get(i)) {
                            logger.info("Removing the TERMINATED STATE " + dataO.getFileName());
                            dataQ.remove(i);
                            return null;
                        }
                    }
                }

            } else if (dataO.getObjectType() == 4) { // SPOOL object
                int BW = 0;

                // test the lock file to see if additional files are available
                boolean test = dataO.testMSACLockFileAndRelease();
                if (!test) {
                    logger.info("testMSACLockFile returned false first time");
                    test = dataO.testMSACLockFileAndRelease();
                    if (!test) {
                        logger.info("testMSACLockFile returned false second time");
                    }
                }
               
                if (dataO.getState() == 1) { // IDLE

                    if (!dataO.getLotP().getLotEnable()) {
                        logger.info("we should be peparing non LOT files to spool");
                        dataO.setState(2);
                    } else {
                        logger.info("we should be peparing LOT files to spool");
                        dataO.setState(2);
                    }
                } else if (dataO.getState() == 2) { // ACTIVE
                    if (dataO.isCheckQuantaDir()) {
                        if (!dataO.isDirSendComplete()) {
                            if (!dataO.getLotP().getLotEnable()) { // segment size by percentage rate
                                BW = (int) (((float) eBw) * (dataO.getSchedule().getScheduleRatePercent()) / 100.0f);
                            } else if (dataO.getLotP().getLotEnable()) { // segment size by bytes sent to stream
                                BW = dataO.getLotDataSize();
                            }

                            data = dataO.dirSendGetBytes(BW);

                            // directory send complete, reset everything, stays
                            // in active state
                            if (dataO.isDirSendComplete()) {
                                logger.info("directory send complete on " + dataO.getLocalDirectory());
                                if (dataO.getRepeatSendRequest()) {
                                    logger.info("reacting to additional repeatSendRequest");
                                    String errorStr = processRepeatSendCopyFiles(dataO);
                                    if (errorStr != null) {
                                        logger.info(errorStr);
                                    }
                                    dataO.setRepeatSendRequest(false);
                                } else {
                                    logger.info(
                                            "check Quanta DIR :: sending dir " + dataO.getWorkFileDir() + " again");
                                    dataO.resetDirStats();
                                }
                            } else {
                                logger.debug("directory send not complete yet");
                            }

                        }

                        else // send complete true
                        {
                            if (dataO.isDirSendComplete()) {
                                logger.info("directory send complete 2");
                                if (dataO.getRepeatSendRequest()) {
                                    logger.info("reacting to additional repeatSendRequest");
                                    String errorStr = processRepeatSendCopyFiles(dataO);
                                    if (errorStr != null) {
                                        logger.info(errorStr);
                                    }
                                    dataO.setRepeatSendRequest(false);
                                } else {
                                    logger.info(
                                            "check Quanta DIR :: sending dir " + dataO.getWorkFileDir() + " again");
                                    dataO.resetDirStats();
                                }
                            }
                        }
                    } else if (dataO.isCheckQuantaFile()) {
                        if (!dataO.isFileSendComplete()) {
                            if (!dataO.getLotP().getLotEnable()) { // segment size by percentage rate
                                BW = (int) (((float) eBw) * (dataO.getSchedule().getScheduleRatePercent()) / 100.0f);
                            } else if (dataO.getLotP().getLotEnable()) { // segment size by bytes sent to stream
                                BW = dataO.getLotDataSize();
                            }

                            data = dataO.dirSendGetBytes(BW);

                            // file send complete, stays in active state
                            if (dataO.isFileSendComplete()) {
                                if (dataO.getRepeatSendRequest()) {
                                    logger.info("reacting to additional repeatSendRequest");
                                    String errorStr = processRepeatSendCopyFiles(dataO);
                                    if (errorStr != null) {
                                        logger.info(errorStr);
                                    }
                                    dataO.setRepeatSendRequest(false);
                                }

                                // reset the dir contents once all files
                                // have been sent
                                if (dataO.isDirSendComplete()) {
                                    logger.info("check Quanta FILE :: sending dir " + dataO.getWorkFileDir() + " again");
                                    dataO.resetDirStats();
                                }
                            }
                        } else // isFile Send Complete true
                        {
                            if (dataO.isFileSendComplete()) {
                                data = dataO.dirSendGetBytes(BW);
                                if (dataO.isFileSendComplete()) {
                                    if (dataO.getRepeatSendRequest()) {
                                        logger.info("reacting to additional repeatSendRequest");
                                        String errorStr = processRepeatSendCopyFiles(dataO);
                                        if (errorStr != null) {
                                            logger.info(errorStr);
                                        }
                                        dataO.setRepeatSendRequest(false);
                                    }

                                    if (dataO.isDirSendComplete()) {
                                        logger.info(
                                                "check Quanta FILE :: sending dir " + dataO.getWorkFileDir() + " again");
                                        dataO.resetDirStats();
                                    }
                                }

                            }
                        }

                    } else if (dataO.isCheckQuantaImmediate()) {

                        if (!dataO.getLotP().getLotEnable()) { // segment size by percentage rate
                            BW = (int) (((float) eBw) * (dataO.getSchedule().getScheduleRatePercent()) / 100.0f);
                        } else if (dataO.getLotP().getLotEnable()) { // segment size by bytes sent to stream
                            BW = dataO.getLotDataSize();
                        }

                        if (dataO.getRepeatSendRequest()) {
                            logger.info("reacting to additional repeatSendRequest");
                            String errorStr = processRepeatSendCopyFiles(dataO);
                            if (errorStr != null) {
                                logger.info(errorStr);
                            }
                            dataO.setRepeatSendRequest(false);
                            if (dataO.getLotP().getLotEnable() && dataO.getLot() != null) {
                                dataO.getLot().closeLotFile();
                            }
                        }

                        // reset the dir contents once all files have
                        // been sent
                        if (dataO.isDirSendComplete()) {
                            logger.info("check Quanta IMMEDIATE :: sending dir " + dataO.getWorkFileDir() + " again"); 
                                   dataO.resetDirStats();   
                        }
                    } else // send the Term Send Method for acion << Complete
                           // >>
                    {

                        if (!dataO.getLotP().getLotEnable()) { // segment size by percentage rate
                            BW = (int) (((float) eBw) * (dataO.getSchedule().getScheduleRatePercent()) / 100.0f);
                        } else if (dataO.getLotP().getLotEnable()) { // segment size by bytes sent to stream
                            BW = dataO.getLotDataSize();
                        }

                        data = dataO.dirSendGetBytesTerm(BW);

                        // terminate if the repeat Request is not pending
                        if (dataO.isDirSendCompleteTerm()) {
                            if (dataO.getRepeatSendRequest()) {
                                logger.info("reacting to additional repeatSendRequest");
                                String errorStr = processRepeatSendCopyFiles(dataO);
                                if (errorStr != null) {
                                    logger.info(errorStr);
                                }
                                dataO.setRepeatSendRequest(false);
                            }
                            else
                            {
                                dataO.setState(6); // terminate if the complete file is sent
                            }
                        }
                    }

                } else if (dataO.getState() == 6) { // TERMINATED
                    for (int i = 0; i < dataQ.size(); i++) {
                        if (dataO == dataQ.get(i)) {
                            if (!dataO.getRepeatSendRequest()) {
                                logger.info("Removing the TERMINATED STATE " + dataO.getFileName());
                                dataQ.remove(i);
                                return null;
                            } else { // catch the case where someone sets the
                                     // repeat request while in the terminated
                                     // state, so we have to react to it
                                logger.info("reacting to additional repeatSendRequest");
                                String errorStr = processRepeatSendCopyFiles(dataO);
                                if (errorStr != null) {
                                    logger.info(errorStr);
                                }
                                dataO.setRepeatSendRequest(false);
                            }
                        }
                    }
                }

            } else if (dataO.getObjectType() == 3) { // STATIC object
                if (dataO.getState() == 1) { // IDLE

                    // IF LOT PROTOCOL !
                    if (dataO.getLotP().getLotEnable()) {

                        data = dataO.getLot().getNextLotDataPacket();
                        dataO.setState(2);
                    } else {
                        logger.info("NON-LOT PROTOCOL not implemented yet, terminating");
                        dataO.setState(4);
                        logger.info("state to FINISHED for " + dataO.getFileName());
                    }
                    incNextDataTime(dataO, data);
                } else if (dataO.getState() == 2) { // ACTIVE
                    // IF LOT PROTOCOL !!!!
                    if (dataO.getLotP().getLotEnable()) {
                        // SEND out each fragment in approximately equal packets
                        if (dataO.getSchedule().getScheduleDynamicRate()) {
                            data = dataO.getLot().getNextLotDataPacket();
                            if (data == null) {
                                dataO.setState(4);
                                logger.info("state to FINISHED for " + dataO.getFileName());
                                dataO.getLot().closeLotFile();
                            } else {
                                incNextDataTime(dataO, data);
                            }
                        } else {// send out each fragment + segment header at
                            // approximately the equivalent bitrate
                            Calendar cal = new GregorianCalendar();
                            if (cal.compareTo(dataO.getDataTime()) >= 0) {
                                data = dataO.getLot().getNextLotDataPacket();
                                if (data == null) {
                                    dataO.setState(4);
                                    logger.info("state to FINISHED for " + dataO.getFileName());
                                    dataO.getLot().closeLotFile();
                                } else {
                                    incNextDataTime(dataO, data);
                                }
                            }
                        }

                        // Non LOT
                    } else {
                        logger.info("NON-LOT PROTOCOL not implemented yet");
                        dataO.setState(4);
                        logger.info("state to FINISHED for " + dataO.getFileName());
                    }
                } else if (dataO.getState() == 6) { // TERMINATED
                    for (int i = 0; i < dataQ.size(); i++) {
                        if (dataO == dataQ.get(i)) {
                            logger.info("Removing the TERMINATED STATE " + dataO.getFileName());
                            dataQ.remove(i);
                            return null;
                        }
                    }
                }
            }

            // call after object type send, to properly set 5 minute rule
            // send something out before end of 5 minutes
            if (dataO.getLotP().getLotEnable()) {
                dataO.resetLot5MinuteRuleCounter();
            }
        } catch (Exception e) {
            logger.info("error in getData " + e.toString());

        }

        return data;
    }

}
