/*
 * Holds scheduling settings: a policy, a priority, a dynamic-rate flag, a rate, a rate percentage
 * and a completion time. The policy and priority setters accept only their listed constants. The
 * other setters store any value, with -1 marking a numeric field as unset.
 */
package com.renbeRio.msac.scheduleobj;

public class ScheduleObj{
	
	public static final long serialVersionUID = 42L;
	
	public final static int SCHEDULE_POLICY_NOT_SET = 0;
	public final static int SCHEDULE_POLICY_RR = 1;
	public final static int SCHEDULE_POLICY_FIFO = 2;
	public final static int SCHEDULE_POLICY_SPG = 3;
	
	public final static int SCHEDULE_PRIORITY_NOT_SET = 0;
	public final static int SCHEDULE_PRIORITY_LOW = 1;
	public final static int SCHEDULE_PRIORITY_MED = 2;
	public final static int SCHEDULE_PRIORITY_HIGH = 3;
	
	public final static boolean SCHEDULE_DYNAMIC_RATE_OFF = false;
	public final static boolean SCHEDULE_DYNAMIC_RATE_ON = true;
	
	/**
	 * These defaults are not assigned by anything here. rate and completeTimeInSec start at -1
	 * instead.
	 */
	public final static int SCHEDULE_DEFAULT_BIT_RATE = 100;
	public final static int SCHEDULE_DEFAULT_COMPLETE_TIME = 400;

	public int policy = SCHEDULE_POLICY_NOT_SET;
	public int priority = SCHEDULE_PRIORITY_NOT_SET;
	public boolean dynamicRate = SCHEDULE_DYNAMIC_RATE_OFF;
	public int rate = -1;									//-1 is used for NON-Set value
	public int ratePercent = -1;							//value in percent of max...-1 is used for NON-Set value
	public int completeTimeInSec = -1;						// -1 is used for NON-Set value  
	
	// Unknown values reset the field to NOT_SET and return false
	public boolean setSchedulePolicy(int policyToSet){
		// Only values 0 to 3 are accepted. For example, 5 goes to the else branch and leaves
		// policy at 0 even if a valid policy was set before.
		if((policyToSet == SCHEDULE_POLICY_NOT_SET) || 
				(policyToSet == SCHEDULE_POLICY_RR) || 
				(policyToSet == SCHEDULE_POLICY_FIFO) || 
				(policyToSet == SCHEDULE_POLICY_SPG)){
			this.policy = policyToSet;		
		} else {
			this.policy = SCHEDULE_POLICY_NOT_SET;		
			return false;
		}
		return true;
	}

	public boolean setSchedulePriority(int priorityToSet){
		// Values outside 0 to 3 reset priority to NOT_SET and return false, so a rejected call
		// also discards an earlier valid priority.
		if((priorityToSet == SCHEDULE_PRIORITY_NOT_SET) || 
				(priorityToSet == SCHEDULE_PRIORITY_LOW) || 
				(priorityToSet == SCHEDULE_PRIORITY_MED) || 
				(priorityToSet == SCHEDULE_PRIORITY_HIGH)){
			this.priority = priorityToSet;		
		} else {
			this.priority = SCHEDULE_PRIORITY_NOT_SET;		
			return false;
		}
		return true;
	}

	
	public void setScheduleDynamicRate(boolean dynamicRateToSet){
		this.dynamicRate = dynamicRateToSet;		
	}
	
	
	/**
	 * There is no range check. Passing -1 puts the rate back to the unset state.
	 */
	public void setScheduleRate(int rateToSet){
		this.rate = rateToSet;		
	}
	
	/**
	 * The value is stored as given, with no check that it lies within 0 to 100.
	 */
	public void setScheduleRatePercent(int ratePercentToSet){
		this.ratePercent = ratePercentToSet;		
	}
	
	public int getSchedulePolicy(){
			return(this.policy);		
	}

	public int getSchedulePriority(){
		return(this.priority);		
}

	public boolean getScheduleDynamicRate(){
			return(this.dynamicRate);		
	}
	
	public int getScheduleRate(){
		return(this.rate);		
	}

	public int getScheduleRatePercent(){
		return(this.ratePercent);		
	}

	/**
	 * The value is stored as given, in seconds, with -1 meaning unset.
	 * SCHEDULE_DEFAULT_COMPLETE_TIME is not applied here.
	 */
	public void setScheduleCompleteTime(int completeTimeToSet){
		this.completeTimeInSec = completeTimeToSet;		
	}
	
	public int getScheduleCompleteTime(){
		return(this.completeTimeInSec);		
	}



}
