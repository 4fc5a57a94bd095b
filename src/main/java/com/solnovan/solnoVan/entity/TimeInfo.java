/*
 * Plain holder of week, hour and mimute strings; the one- and no-argument constructors leave the
 * fields they skip null.
 */
package com.solnovan.solnoVan.entity;

public class TimeInfo {
	public String week;
	public String hour;
	public String mimute;
	
	public TimeInfo(String week, String hour,String mimute) {
		super();
		this.week = week;
		this.hour = hour;
		this.mimute = mimute;
	}
	
	public TimeInfo(String week) {
		super();
		this.week = week;		
	}
	public TimeInfo() {
		super();		
	}



}
