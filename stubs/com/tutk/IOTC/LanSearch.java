/* Stand-in for the camera's P2P SDK (com.tutk.IOTC): LAN search; gives the cameras a run has put on the phone's LAN. */
package com.tutk.IOTC;

import java.util.ArrayList;
import java.util.List;

public class LanSearch {
	public static class Found {
		public final String uid, ip;
		public final int port;

		public Found(String uid, String ip, int port) {
			this.uid = uid;
			this.ip = ip;
			this.port = port;
		}
	}

	private static final List<Found> lan = new ArrayList<Found>();

	public static synchronized void putOnLan(String uid, String ip, int port) {
		lan.add(new Found(uid, ip, port));
	}

	public static synchronized void clearLan() {
		lan.clear();
	}

	public static synchronized List<Found> search() {
		return new ArrayList<Found>(lan);
	}
}
