package com.renbeRio.msac.schedulerobj;

import com.renbeRio.msac.dasobj.DasObj;
import com.renbeRio.msac.dataobj.DataObj;
import java.util.LinkedList;
import java.util.concurrent.Semaphore;
import org.apache.log4j.Logger;

public class SchedulerObj implements Runnable {

	static Logger logger = Logger.getLogger(SchedulerObj.class);


	public LinkedList<DataObj> dataQ = new LinkedList<DataObj>();
	public Semaphore dataQSem = new Semaphore(1);

	public int rrHighCount[] = {0,0,0};
	public int rrMedCount[] = {0,0,0};
	public int rrLowCount[] = {0,0,0};
	public int spgCount = 0;
	public int fifoHighCount[] = {0,0,0,0};
	public int fifoMedCount[] = {0,0,0,0};
	public int fifoLowCount[] = {0,0,0,0};

	// Selects the next data object to send, checking the 5-minute rule, terminated entries,
	// include-in-signal changes, FIFO, round-robin and SPG queues in turn, and builds a DasObj
	// from the first one that yields data.
	public DasObj getData(int expectedBw, float channelRateFlt, int currentAlfn, int mpsAudioAlfn, int spsAudioAlfn, int dataAlfn) {

		DataObj dataO = null;
		DasObj retDAS = null;
		byte[] returnData = null;
		int indx = 0;
		LinkedList<DataObj> rrDataQ = new LinkedList<DataObj>();
		LinkedList<DataObj> fifoDataQ = new LinkedList<DataObj>();
		LinkedList<DataObj> termDataQ = new LinkedList<DataObj>();
		LinkedList<DataObj> spgDataQ = new LinkedList<DataObj>();

		try {
			dataQSem.acquire();
		} catch (Exception e) {
			logger.info("error with dataQSem acquire " +e);
		}

		try {

			if ((dataO = process5MinRuleDataObj()) != null) {
				returnData = getDataUpdateState(dataO, expectedBw, channelRateFlt, currentAlfn, mpsAudioAlfn, spsAudioAlfn, dataAlfn);
			}

			if (returnData != null) {
				retDAS = new DasObj();
				retDAS.setServiceId(dataO.getMap().getServiceId());
				retDAS.setData(returnData);

				dataQSem.release();
				return retDAS;
			}




			if ((termDataQ = processDataObjs(6)) != null) {
				
				int termSize = termDataQ.size();
				
				for (int ii = 0; ii < termSize; ii++) {
					DataObj termDataO = termDataQ.get(ii);
				
					returnData = getDataUpdateState(termDataO, expectedBw, channelRateFlt, currentAlfn, mpsAudioAlfn, spsAudioAlfn, dataAlfn);
				
					if (returnData != null) {
						logger.info("return is from a terminated state should be null and is not ");
					}
				}
			}

			/* Process objects that have a change in their include flag */
			if ((dataO = processChangeIncludeInSig()) != null) {
				retDAS = new DasObj();
				retDAS.setServiceId(dataO.getMap().getServiceId());
				retDAS.setIncludeInSig(dataO.getIncludeInSig());

				if ((dataO.msgType.compareToIgnoreCase(DataObj.DATA_MSG_TYPE_CANCEL_INCLUDE_IN_SIG) == 0) ||
						(dataO.msgType.compareToIgnoreCase(DataObj.DATA_MSG_TYPE_SET_INCLUDE_IN_SIG)   == 0)) {
					logger.info("removing dataObject --> " + dataO.msgType);
					dataQ.remove(dataO);
				}
				dataQSem.release();
				return retDAS;
			}


			/* FIFO Scheme */
			if ((fifoDataQ = processFIFODataObjs(3, 2)) != null) {
				int fifoSize = fifoDataQ.size();

				for (int ii = 0; ii < fifoSize; ii++) {
					indx = ++fifoHighCount[0] % fifoSize;
					DataObj fifoDataO = fifoDataQ.get(indx);
 
					returnData = getDataUpdateState(fifoDataO, expectedBw, channelRateFlt, currentAlfn, mpsAudioAlfn, spsAudioAlfn, dataAlfn);
					if (returnData != null) {
						retDAS = new DasObj();
						retDAS.setServiceId(fifoDataO.getMap().getServiceId());
						retDAS.setIncludeInSig(fifoDataO.getIncludeInSig());
						retDAS.setData(returnData);

						fifoDataQ.clear();
						dataQSem.release();
						return retDAS;
					}
				}
			}


			if ((fifoDataQ = processFIFODataObjs(3, 1)) != null) {
				int fifoSize = fifoDataQ.size();

				for (int ii = 0; ii < fifoSize; ii++) {
					indx = ++fifoHighCount[1] % fifoSize;
					DataObj fifoDataO = fifoDataQ.get(indx);

					returnData = getDataUpdateState(fifoDataO, expectedBw, channelRateFlt, currentAlfn, mpsAudioAlfn, spsAudioAlfn, dataAlfn);
					if (returnData != null) {
						retDAS = new DasObj();
						retDAS.setServiceId(fifoDataO.getMap().getServiceId());
						retDAS.setIncludeInSig(fifoDataO.getIncludeInSig());
						retDAS.setData(returnData);

						fifoDataQ.clear();
						dataQSem.release();
						return retDAS;
					}
				}
			}

			if ((fifoDataQ = processFIFODataObjs(3, 3)) != null) {
				int fifoSize = fifoDataQ.size();

				for (int ii = 0; ii < fifoSize; ii++) {
					indx = ++fifoHighCount[2] % fifoSize;
					DataObj fifoDataO = fifoDataQ.get(indx);

					returnData = getDataUpdateState(fifoDataO, expectedBw, channelRateFlt, currentAlfn, mpsAudioAlfn, spsAudioAlfn, dataAlfn);
					if (returnData != null) {
						retDAS = new DasObj();
						retDAS.setServiceId(fifoDataO.getMap().getServiceId());
						retDAS.setIncludeInSig(fifoDataO.getIncludeInSig());
						retDAS.setData(returnData);

						fifoDataQ.clear();
						dataQSem.release();
						return retDAS;
					}
				}
			}

			if ((fifoDataQ = processFIFODataObjs(2, 2)) != null) {
				int fifoSize = fifoDataQ.size();

				for (int ii = 0; ii < fifoSize; ii++) {
					indx = ++fifoMedCount[0] % fifoSize;
					DataObj fifoDataO = fifoDataQ.get(indx);

					returnData = getDataUpdateState(fifoDataO, expectedBw, channelRateFlt, currentAlfn, mpsAudioAlfn, spsAudioAlfn, dataAlfn);
					if (returnData != null) {
						retDAS = new DasObj();
						retDAS.setServiceId(fifoDataO.getMap().getServiceId());
						retDAS.setIncludeInSig(fifoDataO.getIncludeInSig());
						retDAS.setData(returnData);

						fifoDataQ.clear();
						dataQSem.release();
						return retDAS;
					}
				}
			}

			if ((fifoDataQ = processFIFODataObjs(2, 1)) != null) {
				int fifoSize = fifoDataQ.size();

				for (int ii = 0; ii < fifoSize; ii++) {
					indx = ++fifoMedCount[1] % fifoSize;
					DataObj fifoDataO = fifoDataQ.get(indx);

					returnData = getDataUpdateState(fifoDataO, expectedBw, channelRateFlt, currentAlfn, mpsAudioAlfn, spsAudioAlfn, dataAlfn);
					if (returnData != null) {
						retDAS = new DasObj();
						retDAS.setServiceId(fifoDataO.getMap().getServiceId());
						retDAS.setIncludeInSig(fifoDataO.getIncludeInSig());
						retDAS.setData(returnData);

						fifoDataQ.clear();
						dataQSem.release();
						return retDAS;
					}
				}
			}

			if ((fifoDataQ = processFIFODataObjs(2, 3)) != null) {
				int fifoSize = fifoDataQ.size();

				for (int ii = 0; ii < fifoSize; ii++) {
					indx = ++fifoMedCount[2] % fifoSize;
					DataObj fifoDataO = fifoDataQ.get(indx);

					returnData = getDataUpdateState(fifoDataO, expectedBw, channelRateFlt, currentAlfn, mpsAudioAlfn, spsAudioAlfn, dataAlfn);
					if (returnData != null) {
						retDAS = new DasObj();
						retDAS.setServiceId(fifoDataO.getMap().getServiceId());
						retDAS.setIncludeInSig(fifoDataO.getIncludeInSig());
						retDAS.setData(returnData);

						fifoDataQ.clear();
						dataQSem.release();
						return retDAS;
					}
				}
			}


			if ((fifoDataQ = processFIFODataObjs(1, 2)) != null) {
				int fifoSize = fifoDataQ.size();

				for (int ii = 0; ii < fifoSize; ii++) {
					indx = ++fifoLowCount[0] % fifoSize;
					DataObj fifoDataO = fifoDataQ.get(indx);

					returnData = getDataUpdateState(fifoDataO, expectedBw, channelRateFlt, currentAlfn, mpsAudioAlfn, spsAudioAlfn, dataAlfn);
					if (returnData != null) {
						retDAS = new DasObj();
						retDAS.setServiceId(fifoDataO.getMap().getServiceId());
						retDAS.setIncludeInSig(fifoDataO.getIncludeInSig());
						retDAS.setData(returnData);

						fifoDataQ.clear();
						dataQSem.release();
						return retDAS;
					}
				}
			}

			if ((fifoDataQ = processFIFODataObjs(1, 1)) != null) {
				int fifoSize = fifoDataQ.size();

				for (int ii = 0; ii < fifoSize; ii++) {
					indx = ++fifoLowCount[1] % fifoSize;
					DataObj fifoDataO = fifoDataQ.get(indx);

					returnData = getDataUpdateState(fifoDataO, expectedBw, channelRateFlt, currentAlfn, mpsAudioAlfn, spsAudioAlfn, dataAlfn);
					if (returnData != null) {
						retDAS = new DasObj();
						retDAS.setServiceId(fifoDataO.getMap().getServiceId());
						retDAS.setIncludeInSig(fifoDataO.getIncludeInSig());
						retDAS.setData(returnData);

						fifoDataQ.clear();
						dataQSem.release();
						return retDAS;
					}
				}
			}

			if ((fifoDataQ = processFIFODataObjs(1, 3)) != null) {
				int fifoSize = fifoDataQ.size();

				for (int ii = 0; ii < fifoSize; ii++) {
					indx = ++fifoLowCount[2] % fifoSize;
					DataObj fifoDataO = fifoDataQ.get(indx);

					returnData = getDataUpdateState(fifoDataO, expectedBw, channelRateFlt, currentAlfn, mpsAudioAlfn, spsAudioAlfn, dataAlfn);
					if (returnData != null) {
						retDAS = new DasObj();
						retDAS.setServiceId(fifoDataO.getMap().getServiceId());
						retDAS.setIncludeInSig(fifoDataO.getIncludeInSig());
						retDAS.setData(returnData);

						fifoDataQ.clear();
						dataQSem.release();
						return retDAS;
					}
				}
			}



			/* Round Robin Scheme */
			if ((rrDataQ = processRRDataObjs(3, 2)) != null) {
				int rrSize = rrDataQ.size();

				for (int ii = 0; ii < rrSize; ii++) {
					indx = ++rrHighCount[0] % rrSize;
					DataObj rrDataO = rrDataQ.get(indx);

					returnData = getDataUpdateState(rrDataO, expectedBw, channelRateFlt, currentAlfn, mpsAudioAlfn, spsAudioAlfn, dataAlfn);
					if (returnData != null) {
						retDAS = new DasObj();
						retDAS.setServiceId(rrDataO.getMap().getServiceId());
						retDAS.setIncludeInSig(rrDataO.getIncludeInSig());
						retDAS.setData(returnData);

						rrDataQ.clear();
						dataQSem.release();
						return retDAS;
					}
				}
			}
		

			if ((rrDataQ = processRRDataObjs(3, 1)) != null) {
				int rrSize = rrDataQ.size();

				for (int ii = 0; ii < rrSize; ii++) {
					indx = ++rrHighCount[1] % rrSize;
					DataObj rrDataO = rrDataQ.get(indx);
	
					returnData = getDataUpdateState(rrDataO, expectedBw, channelRateFlt, currentAlfn, mpsAudioAlfn, spsAudioAlfn, dataAlfn);
					if (returnData != null) {
						retDAS = new DasObj();
						retDAS.setServiceId(rrDataO.getMap().getServiceId());
						retDAS.setIncludeInSig(rrDataO.getIncludeInSig());
						retDAS.setData(returnData);

						rrDataQ.clear();
						dataQSem.release();
						return retDAS;
					}
				}
			}

			if ((rrDataQ = processRRDataObjs(2, 2)) != null) {
				int rrSize = rrDataQ.size();

				for (int ii = 0; ii < rrSize; ii++) {
					indx = ++rrMedCount[0] % rrSize;
					DataObj rrDataO = rrDataQ.get(indx);

					returnData = getDataUpdateState(rrDataO, expectedBw, channelRateFlt, currentAlfn, mpsAudioAlfn, spsAudioAlfn, dataAlfn);
					if (returnData != null) {
						retDAS = new DasObj();
						retDAS.setServiceId(rrDataO.getMap().getServiceId());
						retDAS.setIncludeInSig(rrDataO.getIncludeInSig());
						retDAS.setData(returnData);

						rrDataQ.clear();
						dataQSem.release();
						return retDAS;
					}
				}
			}
		

			if ((rrDataQ = processRRDataObjs(2, 1)) != null) {
				int rrSize = rrDataQ.size();

				for (int ii = 0; ii < rrSize; ii++) {
					indx = ++rrMedCount[1] % rrSize;
					DataObj rrDataO = rrDataQ.get(indx);
	
					returnData = getDataUpdateState(rrDataO, expectedBw, channelRateFlt, currentAlfn, mpsAudioAlfn, spsAudioAlfn, dataAlfn);
					if (returnData != null) {
						retDAS = new DasObj();
						retDAS.setServiceId(rrDataO.getMap().getServiceId());
						retDAS.setIncludeInSig(rrDataO.getIncludeInSig());
						retDAS.setData(returnData);

						rrDataQ.clear();
						dataQSem.release();
						return retDAS;
					}
				}
			}



			if ((rrDataQ = processRRDataObjs(1, 1)) != null) {
				int rrSize = rrDataQ.size();

				for (int ii = 0; ii < rrSize; ii++) {
					indx = ++rrLowCount[1] % rrSize;
					DataObj rrDataO = rrDataQ.get(indx);

					returnData = getDataUpdateState(rrDataO, expectedBw, channelRateFlt, currentAlfn, mpsAudioAlfn, spsAudioAlfn, dataAlfn);
					if (returnData != null) {
						retDAS = new DasObj();
						retDAS.setServiceId(rrDataO.getMap().getServiceId());
						retDAS.setIncludeInSig(rrDataO.getIncludeInSig());
						retDAS.setData(returnData);

						rrDataQ.clear();
						dataQSem.release();
						return retDAS;
					}
				}
			}
		

			if ((rrDataQ = processRRDataObjs(1, 2)) != null) {
				int rrSize = rrDataQ.size();

				for (int ii = 0; ii < rrSize; ii++) {
					indx = ++rrLowCount[0] % rrSize;
					DataObj rrDataO = rrDataQ.get(indx);
	
					returnData = getDataUpdateState(rrDataO, expectedBw, channelRateFlt, currentAlfn, mpsAudioAlfn, spsAudioAlfn, dataAlfn);
					if (returnData != null) {
						retDAS = new DasObj();
						retDAS.setServiceId(rrDataO.getMap().getServiceId());
						retDAS.setIncludeInSig(rrDataO.getIncludeInSig());
						retDAS.setData(returnData);

						rrDataQ.clear();
						dataQSem.release();
						return retDAS;
					}
				}
			}


			/* SPG Scheme */
			if ((spgDataQ = processSPGDataObjs(1)) != null) {
				int spgSize = spgDataQ.size();

				for (int ii = 0; ii < spgSize; ii++) {
					indx = ++spgCount % spgSize;
					DataObj spgDataO = spgDataQ.get(indx);

					returnData = getDataUpdateState(spgDataO, expectedBw, channelRateFlt, currentAlfn, mpsAudioAlfn, spsAudioAlfn, dataAlfn);
					if (returnData != null) {
						retDAS = new DasObj();
						retDAS.setServiceId(spgDataO.getMap().getServiceId());
						retDAS.setIncludeInSig(spgDataO.getIncludeInSig());
						retDAS.setData(returnData);

						spgDataQ.clear();
						dataQSem.release();
						return retDAS;
					}
				}
			}
		

			if ((spgDataQ = processSPGDataObjs(2)) != null) {
				int spgSize = spgDataQ.size();
				int tSize=0;
				DataObj spgDataO = null;
				int ii;
				int currentDataCnt = 0;
				int currentSize = 0;
				int activeIndex = -1;
				int totalNumCnts = 0;
				
				/* Loop and get the activeIndex and the totalNumCnts */
				for (ii=0; ii<spgSize; ++ii) {
					spgDataO = spgDataQ.get(ii);
					tSize += spgDataO.getDataSize();
					
					if (spgDataO.getIsActive()) {
						activeIndex = ii;
						currentDataCnt = spgDataO.getDataCount();
						currentSize = spgDataO.getDataSize();
					}
					
				}
				
				if (activeIndex > -1) { // found the active element
					totalNumCnts = (int)((float)(10*spgSize*currentSize)/(float)tSize + .5F); // counts for the active entry, in proportion to its share of the total size
					if (totalNumCnts < 1) {
						totalNumCnts = 1;
					}
										
					spgDataO = spgDataQ.get(activeIndex);
					
					if (currentDataCnt >= totalNumCnts) { // move on to the next entry
						spgDataO = spgDataQ.get(activeIndex);
						spgDataO.setIsActive(false);
						spgDataO.setDataCount(0);
						
						activeIndex++;
						activeIndex %= spgSize;
						spgDataO = spgDataQ.get(activeIndex);
						currentDataCnt = 0;
						spgDataO.setDataCount(currentDataCnt);
						spgDataO.setIsActive(true);
					}
				}
				else { // activeIndex not set so no one has been started yet
					activeIndex = 0;
					spgDataO = spgDataQ.get(activeIndex);
					spgDataO.setDataCount(0);
					currentDataCnt=0;
					spgDataO.setIsActive(true);
				}
				
				
				logger.debug("localDir(" + activeIndex + ") " + spgDataO.getLocalDirectory());
				logger.debug("dataCnt::size::tSize  " + currentDataCnt + "::" + spgDataO.getDataSize() + "::" + tSize);
				
				currentDataCnt++;
				spgDataO.setDataCount(currentDataCnt);
				
				returnData = getDataUpdateState(spgDataO, expectedBw, channelRateFlt, currentAlfn, mpsAudioAlfn, spsAudioAlfn, dataAlfn);
				if (returnData != null) {
					retDAS = new DasObj();
					retDAS.setServiceId(spgDataO.getMap().getServiceId());
					retDAS.setIncludeInSig(spgDataO.getIncludeInSig());
					retDAS.setData(returnData);

					spgDataQ.clear();
					dataQSem.release();
					return retDAS;
				}
					
			}

		} catch (Exception e) {
			logger.info("error with getData Process " + e);
		}


		try {
			dataQSem.release();
		} catch (Exception e) {
			logger.info("error with dataQSem release " + e);
		}
		
		return null;
	}
}
