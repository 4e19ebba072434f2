/*
 * Pairs a rate increase amount, zero by default, with a Calendar expiry that stays null until set;
 * the setters store the given values and references directly, without checks or copies.
 */
package com.renbeRio.msac.dataobj;

import java.util.Calendar;

public class AsyncRateIncrease {
	// *************Member Variables****************
	private int rateIncrease = 0;
	private Calendar expireCal = null;
	
	//*******************Getters/Setters************************
	public int getRateIncrease() {
		return rateIncrease;
	}
	public void setRateIncrease(int rateIncrease) {
		this.rateIncrease = rateIncrease;
	}
	public Calendar getExpireCal() {
		return expireCal;
	}
	public void setExpireCal(Calendar expireCal) {
		this.expireCal = expireCal;
	}

}
