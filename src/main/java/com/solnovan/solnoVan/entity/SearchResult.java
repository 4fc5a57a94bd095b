/*
 * Serializable pair of a device UID and an IP address, kept in public fields that the constructor
 * sets.
 */
package com.solnovan.solnoVan.entity;

import java.io.Serializable;

public class SearchResult implements Serializable{
	private static final long serialVersionUID = -2640679314919441619L;
	public String UID;
	public String IP;
	public SearchResult(String UID, String IP, int VideoPort) {
		super();
		this.UID = UID;
		this.IP = IP;
	}
	

}
