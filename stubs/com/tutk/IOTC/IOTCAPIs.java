/* Stand-in for the camera's P2P SDK (com.tutk.IOTC): session check; a valid (>= 0) session id answers 0, others an error. */
package com.tutk.IOTC;

public class IOTCAPIs {
	public static final int IOTC_ER_INVALID_SID = -14;

	public static int IOTC_Session_Check(int sid, St_SInfo info) {
		if (sid < 0) {
			return IOTC_ER_INVALID_SID;
		}
		if (info != null) {
			info.Mode = 0;
			info.RemoteIP = "";
			info.RemotePort = 0;
			info.NatType = 0;
		}
		return 0;
	}
}
