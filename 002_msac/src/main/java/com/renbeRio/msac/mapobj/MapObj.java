/*
 * Holds the settings of one data service entry: service and program identifiers, genre, MIME type,
 * image file name, a schedule and a lot flag, kept in public fields with plain accessors. The
 * object type can be set directly or derived from the MIME type, and deriving it as the sync or
 * async type also turns the lot flag on.
 */
package com.renbeRio.msac.mapobj;

import com.renbeRio.msac.scheduleobj.ScheduleObj;

public class MapObj {

	public static final long serialVersionUID = 42L;

	// MAP object type
	
	public static final String MAP_OBJECT_TYPE_SYNC_STR = new String( "image-sync" );
	public static final String MAP_OBJECT_TYPE_ASYNC_STR = new String( "station-logo" );
	public static final String MAP_OBJECT_TYPE_OTHER_STR = new String( "other" );
	/**
	 * setObjectType(int) accepts only the range from NOT_SET (0) to REPEAT_SEND (4).
	 */
	public static final int MAP_OBJECT_TYPE_NOT_SET = 0;
	public static final int MAP_OBJECT_TYPE_SYNC = 1;
	public static final int MAP_OBJECT_TYPE_ASYNC = 2;
	public static final int MAP_OBJECT_TYPE_OTHER = 3;
	public static final int MAP_OBJECT_TYPE_REPEAT_SEND = 4;
	
	// MAP Service/Program ID index
	static public final int MAP_MPS_PROG_ID = 0;
	static public final int MAP_SPS1_PROG_ID = 1;
	static public final int MAP_SPS2_PROG_ID = 2;
	static public final int MAP_SPS3_PROG_ID = 3;
	static public final int MAP_SPS4_PROG_ID = 4;
	static public final int MAP_SPS5_PROG_ID = 5;
	static public final int MAP_SPS6_PROG_ID = 6;
	static public final int MAP_SPS7_PROG_ID = 7;

	public String dataServiceName = null;
	public String audioServiceName = null;
	public ScheduleObj schedule = null;
	public boolean lotEnable = false;
	public int serviceId = -1;
	public int progId = -1;
	public int genreId = 0;
	public String mimeType = null;
	/**
	 * Defaults to the literal text NULL rather than a null reference, so callers see a non-null
	 * name until one is set.
	 */
	public String imageFileName = new String( "NULL" );
	public int objectType = 0;
	/**
	 * Stays -1000 until setIncludeInSigTimeout() is called.
	 */
	public int includeInSigTimeout = -1000;

	public MapObj() {
		super();
		// A fresh ScheduleObj is created here, so getSchedule() returns non-null on a new object.
		schedule = new ScheduleObj();
	}
	
	public ScheduleObj getSchedule() {
		return schedule;
	}
	
	/**
	 * Derives objectType from mimeType by substring search, testing sync before async. A MIME type
	 * of image/image-sync gives SYNC and enables lot, one containing station-logo gives ASYNC and
	 * enables lot, and anything else gives OTHER and leaves the lot flag as it was. A null
	 * mimeType leaves both fields unchanged.
	 */
	public void setObjectType() {
		if( mimeType != null ) {
			if( getMimeType().lastIndexOf( MAP_OBJECT_TYPE_SYNC_STR ) != -1 ) {
				this.objectType = MAP_OBJECT_TYPE_SYNC;
				setLotEnable( true );
			} else if( getMimeType().lastIndexOf( MAP_OBJECT_TYPE_ASYNC_STR ) != -1 ) {
				this.objectType = MAP_OBJECT_TYPE_ASYNC;
				setLotEnable( true );
			} else {
				this.objectType = MAP_OBJECT_TYPE_OTHER;
			}
		}
	}

	public void setObjectType( int objectType ) {
		// Values outside 0 to 4 are ignored without notice, and the previous type is kept.
		if( objectType >= MAP_OBJECT_TYPE_NOT_SET && objectType <= MAP_OBJECT_TYPE_REPEAT_SEND ) {
			this.objectType = objectType;
		}
	}
	
	public int getObjectType() {
		return objectType;
	}
	
	public void setIncludeInSigTimeout( int includeInSigTimeout ) {
		this.includeInSigTimeout = includeInSigTimeout;
	}

	public int getIncludeInSigTimeout() {
		return includeInSigTimeout;
	}

	public void setLotEnable( boolean state ) {
		lotEnable = state;
	}
	
	public boolean getLotEnable() {
		return( lotEnable );
	}
	
	public void setDataServiceName( String dataServiceName ) {
		this.dataServiceName = dataServiceName;
	}
	
	public void setAudioServiceName( String audioServiceName ) {
		this.audioServiceName = audioServiceName;
	}
	
	public String getDataServiceName( ) {
		return( dataServiceName );
	}
	
	public String getAudioServiceName( ) {
		return( audioServiceName );
	}
	
	public void setServiceId( int serviceId ) {
		this.serviceId = serviceId;
	}
	
	public int getServiceId( ) {
		return( serviceId );
	}
	
	public void setProgId( int progId ) {
		this.progId = progId;
	}
	
	public int getProgId( ) {
		return( progId );
	}
	
	public void setGenreId( int genreId ) {
		this.genreId = genreId;
	}
	
	public void setMimeType( String mimeType ) {
		this.mimeType = mimeType;
	}
	
	public int getGenreId( ) {
		return( genreId );
	}
	
	public String getMimeType( ) {
		return( mimeType );
	}
	
	public void setImageFileName( String imageFileName ) {
		this.imageFileName = imageFileName;
	}
	
	public String getImageFileName( ) {
		return( imageFileName );
	}

  }
