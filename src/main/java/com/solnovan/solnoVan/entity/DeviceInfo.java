package com.solnovan.solnoVan.entity;

/**
 * 设备信息
 */
public class DeviceInfo {
	public long DBID;
	public String UUID;
	public String UID;
	public String NickName;
	public String View_Account;
	public String View_Password;
	public int ChannelIndex;
	public int EventNotification;
}
