/* Stand-in for the HiChip Wi-Fi setup sender (com.hichip): would send the Wi-Fi name and password to a new
 * camera by radio; it keeps what it was given and whether it is sending. */
package com.hichip;

public class HiSmartWifiSet {
	public static volatile String ssid;
	public static volatile String key;
	public static volatile byte mode;
	public static volatile boolean sending;

	public static synchronized int HiStartSmartConnection(String ssid, String key, byte mode) {
		HiSmartWifiSet.ssid = ssid;
		HiSmartWifiSet.key = key;
		HiSmartWifiSet.mode = mode;
		sending = true;
		return 0;
	}

	public static synchronized int HiStopSmartConnection() {
		sending = false;
		return 0;
	}
}
