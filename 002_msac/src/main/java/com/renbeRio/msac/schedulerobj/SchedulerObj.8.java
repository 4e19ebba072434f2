package com.renbeRio.msac.schedulerobj;

import com.renbeRio.msac.dataobj.DataObj;
import com.renbeRio.msac.jmsacApp.MsacApp;
import com.renbeRio.msac.mapobj.MapObj;
import com.renbeRio.msac.mpclientobj.MpClientObj;
import java.io.File;
import java.util.LinkedList;
import org.apache.log4j.Logger;

public class SchedulerObj implements java.lang.Runnable {
  static Logger logger =  Logger.getLogger(SchedulerObj.class);
  public 	MpClientObj			mpClient				=	null;
  public	LinkedList<DataObj>	dataQ					=	new LinkedList<DataObj>();
  public static	MsacApp		parentApp				=	null;
  public	String				remoteFileDir			=	null;

  private byte[] processRepeatSendMsg( DataObj reqDataO) {
      MapObj              mapO            = null;
      boolean             dataMatch       = false;
      String              errorStr        = null;
      byte[]              outBuf          = null;
      DataObj             testO           = null;
      DataObj             activeO         = null;
      DataObj             reportO         = reqDataO;
	  int				  includeInSigTimeout = 0;

      try {
          mpClient.mapQSem.acquire();

          //----------------------------------------------------
          // Check to see that this is a legit request
          //----------------------------------------------------
          for( int i = 0; i < mpClient.mapQ.size(); i++ ) {
            mapO = mpClient.mapQ.get(i);
            
            if( reqDataO.getMap().getDataServiceName() != null && mapO.getDataServiceName() != null ) {
              // if we get a match, lift some of the specific source from 
              // map object
              if( reqDataO.getMap().getDataServiceName().trim()
                  .compareToIgnoreCase( mapO.getDataServiceName() ) == 0 ) {
				  {
					  includeInSigTimeout = reqDataO.getMap().getIncludeInSigTimeout();
					  reqDataO.setMap(mapO);
					  if (includeInSigTimeout >= 0){
						  reqDataO.getMap().setIncludeInSigTimeout(includeInSigTimeout);
					  }
					  dataMatch = true;
					  break;
				  }
              }
            }
          }
            
          if( dataMatch == true ) {
            //----------------------------------------------
            // Set the uniqueTag for this data
            //----------------------------------------------
            if( reqDataO.getUniqueTag() == null ) {          
              reqDataO.setUniqueTag();
              logger.info("uniqueTag --> "+reqDataO.getUniqueTag() );
            }        
                    
            // branch if it is lottable
            if( reqDataO.getMap().getLotEnable() == true ) {
                
                //-----------------------------------------------------------                                                    
                // Make sure that there is a lot with this module specified             
                //-----------------------------------------------------------
                reqDataO.getLotP().setLotEnable(true);
                
                //-----------------------------------------------------
                // Walk the queue and see if there are any active 
                //  Lots for this datatype.  If so, add this file to that
                // lot and do not add any new entries to the queue.  
                // Assume all will go out at the same time
                //-----------------------------------------------------
                reqDataO.disable5MinuteRule();
                for( int i = 0; i < dataQ.size(); i++ ){
                  activeO = dataQ.get(i);
                  
                  if( activeO.getMap().getDataServiceName()   != null && 
                      reqDataO.getMap().getDataServiceName()  != null  ) {
                      if( activeO.getMap().getDataServiceName().trim()
                            .compareToIgnoreCase( 
                                reqDataO.getMap().getDataServiceName().trim() ) == 0 ){
                        
                          activeO.getLotP().setLotDiscardDate( reqDataO.getLotP().getLotDiscardDate() );
                          break;
                      }
                  }
                  activeO = null;
                }  
                
                if( activeO == null) {
                  //------------------------------------------------
                  // No Active Lot for this type, save it
                  //------------------------------------------------
                  errorStr = processRepeatSendCopyFiles(reqDataO);
                  if( errorStr == null  ) {
                    reqDataO.setState(1);
                    if (!reqDataO.startRunner()){
						logger.info("runner already started for "+reqDataO.getMap().getDataServiceName());
					} else {
						logger.info("starting runner to keep tabs on Include In Sig timeout for "+reqDataO.getMap().getDataServiceName());
					}
                    dataQ.add( reqDataO );
                    logger.info("got First Repeat Send Request" );
                  } 
                  else {
                      logger.info(errorStr);
                  }
                } else {
                  // Copy over new request contents into existing Data Lot
                  activeO.setRepeatSendRequest( true );
                  reportO = activeO;  
                  activeO.setCheckQuanta( reqDataO.getCheckQuanta() );
                  activeO.setLocalDirectory( reqDataO.getLocalDirectory() );
                  activeO.setLockAttempts( reqDataO.getLockAttempts() );
				  activeO.resetIncludeInSigTimeoutCounter();
				  activeO.setIncludeInSig(true);
                  logger.info("got Additional Repeat Send Request for "+activeO.getMap().getDataServiceName());
                }
            } else if( reqDataO.getLotP().getLotEnable() == false ) {
              
                //-----------------------------------------------------
                // Walk the queue and see if there are any active 
                //  requests for this datatype.  If so, update that one
                // instead of queueing a new one.
                //-----------------------------------------------------
                reqDataO.disable5MinuteRule();
                for( int i = 0; i < dataQ.size(); i++ ){
                  activeO = dataQ.get(i);
                  
                  if( activeO.getMap().getDataServiceName()   != null && 
                      reqDataO.getMap().getDataServiceName()  != null  ) {
                      if( activeO.getMap().getDataServiceName().trim()
                            .compareToIgnoreCase( 
                                reqDataO.getMap().getDataServiceName().trim() ) == 0 ) {
                        break;
                      }
                  }
                  activeO = null;
                }  
                
                if( activeO == null) {
                    //------------------------------------------------
                  // No Active Lot for this type, save it
                  //------------------------------------------------
                  errorStr = processRepeatSendCopyFiles(reqDataO);
                  if( errorStr == null  ) {
                    reqDataO.setState(1);
                    if (!reqDataO.startRunner()){
						logger.info("runner already started for "+reqDataO.getMap().getDataServiceName());
					} else {
						logger.info("starting runner to keep tabs on Include In Sig timeout for "+reqDataO.getMap().getDataServiceName());
					}
                    dataQ.add( reqDataO );
                  } 
                  else {
                      logger.info(errorStr);
                  }
                } else {
                  // Copy over new request contents into existing Data Lot
                  activeO.setRepeatSendRequest( true );
                  reportO = activeO;
                  activeO.setCheckQuanta( reqDataO.getCheckQuanta() );
                  activeO.setLocalDirectory( reqDataO.getLocalDirectory() );
                  activeO.setLockAttempts( reqDataO.getLockAttempts() );
				  activeO.resetIncludeInSigTimeoutCounter();
				  activeO.setIncludeInSig(true);
                  logger.info("got Additional Repeat Send Request for "+activeO.getMap().getDataServiceName());
                }
                
            } else {
              //-----------------------------------------------------------                                                    
              // A file is lot enabled and mpClient is not: 
              // report an error.
              //-----------------------------------------------------------
              logger.info("ERROR request lot is enabled, but mpClient.xml lot is not");
              errorStr = new String("request lot is enabled, but mpClient.xml lot is not enabled "+reqDataO.getMap().getDataServiceName());
            } 
          } else {
            logger.info("REPEAT SEND :: did not find a match for dataServiceName "+
                reqDataO.getMap().getDataServiceName()+
                " there are "+mpClient.mapQ.size()+
                " names ");
           
           for( int i = 0; i < mpClient.mapQ.size(); i++ ) {
             mapO = mpClient.mapQ.get(i);
                logger.info("req --> "+reqDataO.getMap().getDataServiceName().trim() );
                logger.info("map --> "+mapO.getDataServiceName().trim() );
            }
            errorStr = new String("did not find match for dataServiceName "+reqDataO.getMap().getDataServiceName());
          }
      
          // create and send response
          if( errorStr == null ) {
              outBuf = createResponse( reportO );
          } else {
              outBuf = processErrorStr( errorStr, reportO );
          }

          mpClient.mapQSem.release();
      }
      catch (Exception e) {
          logger.error("error in the processRepeatSendMsg "+e);
          try { mpClient.mapQSem.release(); }
          catch (Exception semE) {}
      }
      return(outBuf);
  } // completion of processRepeatSendMsg()

	private String processRepeatSendCopyFiles(DataObj reqDataO) {
	  File			workDir		=	null;
	  File			remoteDir	=	null;
	  boolean		ret			=	false;
	  boolean		gotLock		=	false;
	  int			lockTries	=	0;
	  String		errorStr	=	null;
	  
	  if( parentApp.your_os.indexOf("win") >= 0 ) {
		  workDir		=	new File( MsacApp.workDirectoryWin );
		  remoteDir		=	new File( remoteFileDir );
	  } else {
		  workDir		=	new File( MsacApp.workDirectory );
		  remoteDir		=	new File( remoteFileDir );
	  }

	  //----------------------------------------------------------------------
	  // if there is a file contained as the quantum of activity create a 
	  // working directory
	  //----------------------------------------------------------------------
	  if( reqDataO.createDir(remoteDir, workDir) ) {
		  // get a lock while to protect the file dir
		  lockTries = 0;
		  while( !(gotLock =  reqDataO.getDirLock()) ) {
			 try {
				 Thread.sleep(250);
				 lockTries++;
				 if( lockTries < reqDataO.getLockAttempts() ) {
					continue;
				} else {
					break;
				}
			 } catch (Exception e ) {
				 logger.info("lock attempt sleep issue"+ e);
				errorStr = new String(" could not get dirLock for "+reqDataO.getWorkFileDir() );
				return errorStr;
			 }
		  }
		  // copy over working files, and
		  // Set Processing Status to MsacDataObj to notify 
		  // executeScheduler() to process this dir now
		  if( gotLock == true ) {
			// if worked, move the files from the remote dir
			ret = reqDataO.copyRepeatSendDir();
			logger.debug("copied files");
	
			// clear the lock
			reqDataO.releaseDirLock();
			logger.debug("releasedLock");
	
			// report the error
			if( ret == false ) {
				errorStr = new String("ERROR with copyRepeatSendDir for "+remoteDir.toString());
				reqDataO.setState(6);
			}
		  } else {
			errorStr = new String(" could not get dirLock for "+reqDataO.getWorkFileDir() );
		  }
	  } else {
		errorStr = new String(" could not create working dir"+ reqDataO.getWorkFileDir());
	  }
	  return errorStr;

	}
  private byte[] processSendMsg( DataObj reqDataO) {
      MapObj              mapO            = null;
      boolean             dataMatch       = false;
      String              errorStr        = null;
      byte[]              outBuf          = null;
      DataObj             testO           = null;
      boolean             addData         = true;

      try {
          mpClient.mapQSem.acquire();

          //----------------------------------------------------
          // Check to see that this is a legit request
          //----------------------------------------------------
          for( int i = 0; i < mpClient.mapQ.size(); i++ ) {
            mapO = mpClient.mapQ.get(i);
            
            if( reqDataO.getMap().getDataServiceName() != null && mapO.getDataServiceName() != null ) {
              // if we get a match, lift some of the specific source from 
              // map object
              if( reqDataO.getMap().getDataServiceName().trim()
                  .compareToIgnoreCase( mapO.getDataServiceName() ) == 0 ) {
                  
                  reqDataO.setMap(mapO);
                  dataMatch = true;
                  break;
              }
            }
          }
            
          if( dataMatch == true ) {
            //----------------------------------------------
            // Set the uniqueTag for this data
            //----------------------------------------------
            if( reqDataO.getUniqueTag() == null ) {
              reqDataO.setUniqueTag();
              logger.info("uniqueTag --> "+reqDataO.getUniqueTag() );
            }
            else {
              logger.info("uniqueTag is not null, SEND error");
              errorStr = new String("there was a uniqueTag in this Send Message");
            }
            
            //-------------------------------------------------------------------
            // If CancelPrior flag is set, set prior entries for this data
            // service to state 5, so that they don't fire..
            //-------------------------------------------------------------------
            if( reqDataO.getCancelPrior() == true ) {
              for( int i = 0; i < dataQ.size(); i++){
                  testO = dataQ.get(i);
                  
                  if( testO.getMap().getDataServiceName()   != null && 
                      reqDataO.getMap().getDataServiceName()  != null  ) {
                      if( testO.getMap().getDataServiceName().trim()
                            .compareToIgnoreCase( 
                                reqDataO.getMap().getDataServiceName().trim() ) == 0 ){
                        int state = testO.getState();  
                        if (state != 0 && state != 4 && state != 6) {
                          testO.setState( 5 ); 
                        }
                      }
                  }
              }
            } else if( reqDataO.getCancelPrior() == false ) { 
            	for( int i = 0; i < dataQ.size(); i++){
                    testO = dataQ.get(i);
                    
                    // if there is a data service name in the dataQ,
                    if( testO.getMap().getDataServiceName()   != null && 
                        reqDataO.getMap().getDataServiceName()  != null  ) {
                        //....and it matches the new data service request,
                        if( testO.getMap().getDataServiceName().trim()
                              .compareToIgnoreCase( 
                                  reqDataO.getMap().getDataServiceName().trim() ) == 0 ) {
                          // ....and if the stored data has a lot id, that is the same....
                          if( reqDataO.getLotP() != null && testO.getLotP() != null ) {
                        	  
                	  		logger.debug("reqData lotId " + reqDataO.getLotP().getLotId());
                	  		logger.debug("testO lotId " + testO.getLotP().getLotId());
                	  		
            	  		  if( reqDataO.getLotP().getLotId() == testO.getLotP().getLotId() ) {
            	  			addData = false;
            	    	        // don't queue this file, and delete it
            	    	        DataObj.deleteFile( testO.getFileName() );
            	       		    errorStr = new String("ignoring redundant send for dataServiceName "+reqDataO.getMap().getDataServiceName());
            	       		    break;
            	    	      }
                          }
                        }
                    }
                }
            }
            
            if( reqDataO.getLotP().getLotEnable() == true && addData == true  ) {
              //-----------------------------------------------------------                                                    
              // Make sure that there is a lot with this module specified 
              //-----------------------------------------------------------
              if( reqDataO.getLotP().getLotId() < 0 ) {       
                MsacApp.lastLotId = ++MsacApp.lastLotId % 65536;                
                reqDataO.getLotP().setLotId( MsacApp.lastLotId);
                if( parentApp.updateLotIdInPropFile() == false ) {
                  logger.info("error updating the prop file after Lot ID change");
                }
              }
              
              // add this file to lot, 
              // set based on the settings in lot and/or mpClient
              if( reqDataO.addLotFile(true) == true ) {                
                reqDataO.setState( 1 );
              
                dataQ.add( reqDataO );
                logger.info("  Adding file "+reqDataO.getFileName()+
                    " w/lot ID --> "+reqDataO.getLotP().getLotId()+" to lot");
              } else {
                errorStr = 
                  new String( " addFile(" + reqDataO.getLot().getFileName() + ") to lotObj did not succeed" );
              }
            }
          } else if( reqDataO.getMap().getDataServiceName() != null ) {
            logger.info("SEND :: did not find a match for dataServiceName "+
                reqDataO.getMap().getDataServiceName()+
                " there are "+mpClient.mapQ.size()+
                " names ");
           
           for( int i = 0; i < mpClient.mapQ.size(); i++ ) {
             mapO = mpClient.mapQ.get(i);
                logger.info("req --> "+reqDataO.getMap().getDataServiceName().trim() );
                logger.info("map --> "+mapO.getDataServiceName().trim() );
            }
            errorStr = new String("did not find match for dataServiceName "+reqDataO.getMap().getDataServiceName());
          } else {
            logger.info("SEND :: dataServiceName is NULL");
            errorStr = new String("dataServiceName id NULL");
          }
      
          // create and send response
          if( errorStr == null ) {
              outBuf = createResponse( reqDataO );
          }
          else {
              outBuf = processErrorStr( errorStr, reqDataO );
          }
         
          mpClient.mapQSem.release();
      }
      catch (Exception e) {
          logger.error("error in the processSendMsg "+e);
          try { mpClient.mapQSem.release(); }
          catch (Exception semE) {}
      }
      return(outBuf);
  } // completion of processSendMsg()

    
  private byte[] processAsyncSendMsg( DataObj reqDataO) {
      MapObj              mapO            = null;
      boolean             dataMatch       = false;
      String              errorStr        = null;
      byte[]              outBuf          = null;
      DataObj             testO           = null;
    

      //----------------------------------
      //  for asynchronous sends, it is just like sends
      //----------------------------------
      try {
          mpClient.mapQSem.acquire();

          //----------------------------------------------------
          // Check to see that this is a legit request
          //----------------------------------------------------
          for( int i = 0; i < mpClient.mapQ.size(); i++ ) {
            mapO = mpClient.mapQ.get(i);
            
            
            if( reqDataO.getMap().getDataServiceName() != null && mapO.getDataServiceName() != null ) {
              // if we get a match, lift some of the specific source from 
              // map object
              if( reqDataO.getMap().getDataServiceName().trim()
                  .compareToIgnoreCase( mapO.getDataServiceName() ) == 0 ) {
                  
                  reqDataO.setMap(mapO);
                  dataMatch = true;
                  break;
              }
            }
          }
            
          if( dataMatch == true ) {
              // Set the uniqueTag for this data
              if( reqDataO.getUniqueTag() == null ) {
                reqDataO.setUniqueTag();
                logger.info("uniqueTag --> "+reqDataO.getUniqueTag() );
              }
              else {
                logger.info("uniqueTag is not null, SEND error");
                errorStr = new String("there was a uniqueTag in this Send Message");
              }
              //check to see if there are duplicates in the active queues, 
              for( int i = 0; i < dataQ.size(); i++){
                testO = dataQ.get(i);
                
                if( testO.getMap().getDataServiceName().trim()
                      .compareToIgnoreCase( 
                          reqDataO.getMap().getDataServiceName().trim() ) == 0 ){
                  int state = testO.getState();  
                  if (state != 0 && state != 4 && state != 6) {
                    testO.setState( 5 ); 
                  }
                }
              }
              
              if( reqDataO.getLotP().getLotEnable() == true ) {
                // Make sure that there is a lot with this module specified                 
                if( reqDataO.getLotP().getLotId() < 0 ) {       
                  MsacApp.lastLotId = ++MsacApp.lastLotId % 65536;                
                  reqDataO.getLotP().setLotId( MsacApp.lastLotId);
                  if( parentApp.updateLotIdInPropFile() == false ) {
                    logger.info("error updating prop file after Lot ID change");
                  }
                }
                
                // add this file to lot, 
                // set based on the settings in lot and/or mpClient
                if( reqDataO.addLotFile(true) == true ) {                
                  reqDataO.setState( 1 );
                
                  dataQ.add( reqDataO );
                  logger.info("  Adding file "+reqDataO.getFileName()+
                      " w/lot ID --> "+reqDataO.getLotP().getLotId()+" to lot");
                }
                else {
                  errorStr = 
                    new String( " addFile(" + reqDataO.getLot().getFileName() + ") to lotObj did not succeed" );
                }
              }
          }
          else if( reqDataO.getMap().getDataServiceName() != null ) {
              logger.info("SEND :: did not find a match for dataServiceName "+
                  reqDataO.getMap().getDataServiceName()+
                  " there are "+mpClient.mapQ.size()+
                  " names ");
             
             for( int i = 0; i < mpClient.mapQ.size(); i++ ) {
               mapO = mpClient.mapQ.get(i);
                  logger.info("req --> "+reqDataO.getMap().getDataServiceName().trim() );
                  logger.info("map --> "+mapO.getDataServiceName().trim() );
              }
              errorStr = new String("did not find match for dataServiceName "+reqDataO.getMap().getDataServiceName());
          }
          else {
              logger.info("SEND :: dataServiceName is NULL");
              errorStr = new String("dataServiceName id NULL");
          }
      
          // create and send response
          if( errorStr == null ) {
              outBuf = createResponse( reqDataO );
          }
          else {
              outBuf = processErrorStr( errorStr, reqDataO );
          }
          mpClient.mapQSem.release();
      }
      catch (Exception e) {
          logger.error("error in the processAsyncSendMsg "+e);
          try { mpClient.mapQSem.release(); }
          catch (Exception semE) {}
      }
      return( outBuf );
  } // completion of processAsyncSendMsg()

}
