/* Stand-in for the camera's P2P SDK (com.tutk.IOTC): plain holder of a session's info, filled by IOTCAPIs.IOTC_Session_Check. */
package com.tutk.IOTC;

public class St_SInfo {
	public int Mode;
	public String RemoteIP;
	public int RemotePort;
	public int NatType;
}
