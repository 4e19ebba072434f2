package com.renbeRio.msac.lotparobj;

import java.util.Calendar;

import org.apache.log4j.Logger;

/**
 * Holds one object's lot settings. The fields are public, so they can be changed without going
 * through the setters.
 */
public class LotParObj {

	static Logger logger = Logger.getLogger( LotParObj.class );

	public boolean lotEnable = false;
	public int lotId = -1;
	/**
	 * A byte holds -128 to 127, so a repeat count above 127 must not be cast into this field.
	 */
	public byte lotNumRepeats = 0;
	/**
	 * Stays null until it is set. The setter and getter pass the same Calendar reference, so
	 * changing it outside also changes this object.
	 */
	public Calendar lotDiscardDate = null;

	/**
	 * Default constructor sets the defaults to Disable, -1, 0 and null
	 */
	public LotParObj()
	{
		//all defaults set in creation
	}

	/**
	 * This constructor takes the arguments and populates the member variables
	 * of this object
	 * 
	 * @param lotEnable - A boolean that determines whether or not the lot
	 * object is enabled. 
	 * @param lotId - A value indicating the lot that the object is
	 * placed in.
	 * @param lotNumRepeats - A value indicating the number of repeat
	 * sends that the object is to be sent within a lot
	 * @param lotDiscardDate - A Calendar object indicating when the object is 
	 * to be discarded. 
	 */
	public LotParObj( boolean lotEnable, int lotId, 
		byte lotNumRepeats, Calendar lotDiscardDate )
	{
		// No value is checked here; a negative id or repeat count is stored as given.
		this.lotEnable = lotEnable;
		this.lotId = lotId;
		this.lotNumRepeats = lotNumRepeats;
		this.lotDiscardDate = lotDiscardDate;
	}

	/**
	 * This method sets the LotId associated with this object
	 * @param lotId - An Integer indicating the lotId to which this object 
	 * is to be placed in.
	 */
	public void setLotId( int lotId )
	{
		this.lotId = lotId;
	}

	/**
	 * This method sets the number of lotNumRepeats associated with an object
	 * @param lotNumRepeats - A byte value indicating how many 
	 * repeats of this object are required to be sent in a lot.
	 */
	public void setLotNumRepeats( byte lotNumRepeats )
	{
		this.lotNumRepeats = lotNumRepeats;
	}

	/**
	 * This method sets the lotDiscardDate for this object
	 * @param lotDiscardDate - A Calendar Object set to the date that this 
	 * object can be discarded from the Service.
	 */
	public void setLotDiscardDate( Calendar lotDiscardDate )
	{
		this.lotDiscardDate = lotDiscardDate;
	}

	/**
	 * This method sets the enable/disable state of this object
	 * @param lotEnable - A boolean value of true or false indicating whether
	 * this object is to be enabled or not.  
	 */
	public void setLotEnable( boolean lotEnable )
	{
		this.lotEnable = lotEnable;
	}

	/**
	 * This method returns the enable/disable state for this object
	 */
	public boolean getLotEnable()
	{
		return( lotEnable );
	}

	/**
	 * This method returns the lotId associated with this object
	 */
	public int getLotId()
	{
		return( lotId );
	}

	/**
	 * This method returns the lotNumRepeats associated with this object
	 */
	public byte getLotNumRepeats()
	{
		return( lotNumRepeats );
	}

	/**
	 * This method returns the Calendar object for the DiscardDate of this 
	 * object
	 */
	public Calendar getLotDiscardDate()
	{
		return( lotDiscardDate );
	}

}
