package com.renbeRio.msac.schedulerobj;
import com.renbeRio.msac.dataobj.DataObj;
import com.renbeRio.msac.jmsacApp.MsacApp;
import java.io.File;
import java.util.Calendar;
import org.apache.log4j.Logger;

public class SchedulerObj implements Runnable {
	static Logger	logger = Logger.getLogger(SchedulerObj.class);
	
	public static MsacApp parentApp = null;
	
	public	long getFileSize(String fileName){
		File file = new File(fileName);		
		if ((file.exists()) && (file.isFile())) {
			return(file.length());
		}
		else {
			logger.info("File --> " + fileName + " doesn't exist");
            return (-1);
		}
	}
	
	public boolean calculateTiming(DataObj dataO, int eBw, float channelRateFlt, int currentAlfn, int mpsAudioAlfn, int spsAudioAlfn, int dataAlfn) {
		if (dataO.isFirstPending() == false) {
			return true;
		}
		long fileSize = getFileSize(dataO.getFileName());
		if (fileSize < 0){
			logger.info("fileSize error ");
			return false;
		}
		float secondsToTransfer = (fileSize*channelRateFlt)/(eBw);  //real time for the file.
		Calendar startDataTime = (Calendar) dataO.getSyncStartTime().clone();
		Calendar origSyncStartTime = (Calendar) dataO.getSyncStartTime().clone();
		dataO.setOrigSyncStartTime(origSyncStartTime);
		dataO.setStartDataTime(startDataTime);
		// Now modify the dataO start and sync times for the data
		float alfnTime = 1.4860771f; //seconds
		float dmmpsTime = alfnTime * (dataAlfn - mpsAudioAlfn);				//time difference between data and audio for MSP
		float dmspsTime = alfnTime * (dataAlfn - spsAudioAlfn);  //time difference between data and audio for SPS
        //start sending at the right time so we are complete by the syncStartTime.
        //The audio data is dmXsp ALFN's after that.
        Calendar sdt = (Calendar) dataO.getStartDataTime().clone();
        sdt.add(Calendar.SECOND, -((int) (6.0 * secondsToTransfer)));
        dataO.setStartDataTime(sdt);

        logger.info(dataO.getFileName()+ " Pre alfn start --> " + dataO.getStartDataTime().getTime());
        logger.info(dataO.getFileName()+ " Pre alfn sync --> " + dataO.getSyncStartTime().getTime());
        dataO.clearFirstPending();

        if (dataO.songDuration > 0) {
        	float dutyCycle = parentApp.dutyCycle ;
        	float fracOfSongForRepeats = parentApp.fracOfSongForRepeats;
        	int   maxNumRepeatsAllowed = parentApp.maxNumRepeats;
        	float fltMaxNumRepeats = (float) (dataO.songDuration * dutyCycle * fracOfSongForRepeats / secondsToTransfer);
			int maxNumRepeats = (int)(float)(fltMaxNumRepeats + 0.5);  // round to nearest integer
            logger.info("**********************************************");
            logger.info("sondDuration (seconds) "+dataO.songDuration);
            logger.info("file name/size (bytes) "+dataO.getFileName() + "/" + fileSize);
            logger.info("BW (bytes/sec) "+eBw/channelRateFlt);
            logger.info("secondsToTransfer " + secondsToTransfer);
            logger.info("numRepeats int/float "+ maxNumRepeats+"/"+fltMaxNumRepeats);
            logger.info("dutyCycle "+ dutyCycle );
            logger.info("fracOfSongForRepeats "+ fracOfSongForRepeats);
            logger.info("maxNumRepeatsAllowed "+ maxNumRepeatsAllowed);
            logger.info("**********************************************");
            if (maxNumRepeats > 1) {
            	if (maxNumRepeats > maxNumRepeatsAllowed) {
            		logger.info("max Num Repeats "+maxNumRepeats+" being limited to max Allowed " + maxNumRepeatsAllowed);
            		maxNumRepeats = maxNumRepeatsAllowed;
            	}
                dataO.getLotP().setLotNumRepeats((byte) maxNumRepeats);
                logger.info("resetting num Repeats to " + maxNumRepeats + " for " +dataO.getFileName());
                // Write the LotP file for the pending song
                dataO.addLotFile(true);
            	dataO.syncStartArray = new Calendar[maxNumRepeats + 1];
            	dataO.syncStartArray[maxNumRepeats] = (Calendar) dataO.getStartDataTime().clone();
            	dataO.syncStartArray[maxNumRepeats - 1] = (Calendar) dataO.getSyncStartTime().clone();
                // Shift the data and first sync time by the data/audio ALFN offset
                if (dataO.getMap().getProgId()==0)  {
                    dataO.syncStartArray[maxNumRepeats].add(Calendar.SECOND, -((int)(dmmpsTime + 0.5)));
                    dataO.syncStartArray[maxNumRepeats - 1].add(Calendar.SECOND, -((int)(dmmpsTime + 0.5)));
                }
                else {
                    dataO.syncStartArray[maxNumRepeats].add(Calendar.SECOND, -((int)(dmspsTime + 0.5)));
                    dataO.syncStartArray[maxNumRepeats - 1].add(Calendar.SECOND, -((int)(dmspsTime + 0.5)));
                }
                dataO.setStartDataTime(dataO.syncStartArray[maxNumRepeats]);         //start sending at first repeat
                dataO.setSyncStartTime(dataO.syncStartArray[maxNumRepeats - 1]);
                int syncSpacing = (int) (dataO.songDuration * fracOfSongForRepeats / (maxNumRepeats+1));
                dataO.syncEndTime = (Calendar) dataO.syncStartTime.clone();
                dataO.syncEndTime.add(Calendar.SECOND, (maxNumRepeats+1) * syncSpacing);

                // The first repeat is one sync spacing after the sync start
                dataO.syncStartArray[maxNumRepeats - 1].add(Calendar.SECOND, (int) syncSpacing);

                logger.info("syncArray["+maxNumRepeats+"] "+ dataO.syncStartArray[maxNumRepeats].getTime());
                logger.info("syncArray["+(maxNumRepeats-1)+"] "+ dataO.syncStartArray[maxNumRepeats - 1].getTime());
				for (int i = maxNumRepeats-2; i > -1;i--){
					dataO.syncStartArray[i]  = (Calendar) dataO.syncStartArray[i+1].clone();
					dataO.syncStartArray[i].add(Calendar.SECOND, syncSpacing);
					logger.info("syncArray["+i+"] "+ dataO.syncStartArray[i].getTime());
				}
            }
            else {
                if (maxNumRepeats == 1) {
                	dataO.syncStartArray = new Calendar[2];
                	dataO.syncStartArray[1] = (Calendar) dataO.getStartDataTime().clone();
                	dataO.syncStartArray[0] = (Calendar) dataO.getSyncStartTime().clone();
                	// This bit lines up the sync for a single song at the half-way mark to ensure that we have it all in the sidebuffer
                	int centerOffset = (int) (0.5 * ((dataO.songDuration * fracOfSongForRepeats) - secondsToTransfer));
                	if (centerOffset > 0 ) {
                		dataO.syncStartArray[0].add(Calendar.SECOND, centerOffset);
                	}
                    if (dataO.getMap().getProgId()==0)  {
                    	dataO.syncStartArray[1].add(Calendar.SECOND, -((int)(dmmpsTime + 0.5)));
                    	dataO.syncStartArray[0].add(Calendar.SECOND, -((int)(dmmpsTime + 0.5)));
                    }
                    else  {
                    	dataO.syncStartArray[1].add(Calendar.SECOND, -((int)(dmspsTime + 0.5)));
                    	dataO.syncStartArray[0].add(Calendar.SECOND, -((int)(dmspsTime + 0.5)));
                    }
                	dataO.setStartDataTime(dataO.syncStartArray[1]);
                	dataO.setSyncStartTime(dataO.syncStartArray[0]);
                	logger.info("syncArray[1] "+ dataO.syncStartArray[1].getTime());
                	logger.info("syncArray[0] "+ dataO.syncStartArray[0].getTime());
                    dataO.syncEndTime = (Calendar) dataO.syncStartTime.clone();
                    dataO.syncEndTime.add(Calendar.SECOND, (int) ((dataO.songDuration * fracOfSongForRepeats)));
                }
                else {
                	if (maxNumRepeats <= 0) {
                		// The last mile -- this song is way too long to transfer in time!!
                		// ergo ... it will be transmitted but only over this ALFN
                    	dataO.syncStartArray = new Calendar[1];
                    	dataO.syncStartArray[0] = (Calendar) dataO.getStartDataTime().clone();
                        maxNumRepeats = 0;
                        dataO.getLotP().setLotNumRepeats((byte) maxNumRepeats);
                        logger.info("resetting num Repeats to " + maxNumRepeats + " for " +dataO.getFileName());
                        // Write the LotP file for the pending song
                        dataO.addLotFile(true);
                        // Set timing for this one-shot ALFN send of the data
                        if (dataO.getMap().getProgId()==0)  {
                        	dataO.syncStartArray[0].add(Calendar.SECOND, -((int)(dmmpsTime + 0.5)));
                        }
                        else  {
                        	dataO.syncStartArray[0].add(Calendar.SECOND, -((int)(dmspsTime + 0.5)));
                        }
                        dataO.setStartDataTime(dataO.syncStartArray[0]);
                        logger.info("syncArray[0] "+ dataO.syncStartArray[0].getTime());
                        dataO.syncEndTime = (Calendar) dataO.syncStartTime.clone();
                        dataO.syncEndTime.add(Calendar.SECOND, (int) ((dataO.songDuration * fracOfSongForRepeats)));
                	}
                }
            }
        }
        else { // both start and sync should be the same now... start sending early enough to get it all in in time...
        	dataO.syncStartArray = new Calendar[2];
        	dataO.syncStartArray[1] = (Calendar) dataO.getStartDataTime().clone();
        	dataO.syncStartArray[0] = (Calendar) dataO.getSyncStartTime().clone();
            if (dataO.getMap().getProgId()==0)  {
            	dataO.syncStartArray[1].add(Calendar.SECOND, -((int)(dmmpsTime + 0.5)));
            	dataO.syncStartArray[0].add(Calendar.SECOND, -((int)(dmmpsTime + 0.5)));
            }
            else  {
            	dataO.syncStartArray[1].add(Calendar.SECOND, -((int)(dmspsTime + 0.5)));
            	dataO.syncStartArray[0].add(Calendar.SECOND, -((int)(dmspsTime + 0.5)));
            }
        	dataO.setStartDataTime(dataO.syncStartArray[1]);
        	dataO.setSyncStartTime(dataO.syncStartArray[0]);
        	logger.info("syncArray[1] "+ dataO.syncStartArray[1].getTime());
        	logger.info("syncArray[0] "+ dataO.syncStartArray[0].getTime());
            dataO.syncEndTime = (Calendar) dataO.syncStartTime.clone();
            dataO.syncEndTime.add(Calendar.MINUTE, 15);
        }
        return true;
	}

}
