package com.solnovan.solnoVan.entity;

/**
 * 设备信息
 */
public class DeviceInfo {
	public long DBID;
	/** A new one for each run: it ties the device to its MyCamera. */
	public String UUID = java.util.UUID.randomUUID().toString();
	public String UID;
	public String NickName;
	public String View_Account;
	public String View_Password;
	public int ChannelIndex;
	public int EventNotification;
}
