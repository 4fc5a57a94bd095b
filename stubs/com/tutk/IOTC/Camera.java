/* Stand-in for the camera's P2P SDK (com.tutk.IOTC): a camera session that records the requests sent to it
 * and passes the device's replies (fed by a run through receiveIOCtrl) to its listeners. It invents no answers. */
package com.tutk.IOTC;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class Camera {
	public static class IOCtrl {
		public final int channel, type;
		public final byte[] data;

		public IOCtrl(int channel, int type, byte[] data) {
			this.channel = channel;
			this.type = type;
			this.data = data;
		}
	}

	private static final int IOTYPE_TIMEZONE_RESP = 1138;
	private static final AtomicInteger nextSid = new AtomicInteger(0);

	public boolean mEnableDither;

	private final List<IRegisterIOTCListener> listeners = new CopyOnWriteArrayList<IRegisterIOTCListener>();
	private final List<IOCtrl> sent = new ArrayList<IOCtrl>();
	private volatile CameraListener cameraListener;
	private volatile int sid = -1;
	private volatile byte[] timeZoneString = new byte[0];
	private volatile int isSupportTimeZone = 0;

	public Camera() {
	}

	public boolean registerIOTCListener(IRegisterIOTCListener listener) {
		return listener != null && ((CopyOnWriteArrayList<IRegisterIOTCListener>) listeners).addIfAbsent(listener);
	}

	public boolean unregisterIOTCListener(IRegisterIOTCListener listener) {
		return listeners.remove(listener);
	}

	public void SetCameraListener(CameraListener listener) {
		cameraListener = listener;
	}

	public synchronized void connect(String uid) {
		if (sid < 0) {
			sid = nextSid.getAndIncrement();
		}
	}

	public synchronized void start(int avChannel, String viewAccount, String viewPassword) {
		if (sid < 0) {
			sid = nextSid.getAndIncrement();
		}
	}

	public boolean isSessionConnected() {
		return sid >= 0;
	}

	public void startShow(int avChannel, boolean a, boolean b, boolean c) {
	}

	public void stopShow(int avChannel) {
	}

	public void sendIOCtrl(int avChannel, int type, byte[] data) {
		synchronized (sent) {
			sent.add(new IOCtrl(avChannel, type, data == null ? null : data.clone()));
		}
	}

	public int getMSID() {
		return sid;
	}

	public byte[] getTimeZoneString() {
		return timeZoneString;
	}

	public int getIsSupportTimeZone() {
		return isSupportTimeZone;
	}

	/* Hook: all requests sent so far, in order. */
	public List<IOCtrl> getSentIOCtrl() {
		synchronized (sent) {
			return new ArrayList<IOCtrl>(sent);
		}
	}

	/* Hook: the device's reply. A 1138 reply (time zone) updates the time-zone fields; then every listener gets it. */
	public void receiveIOCtrl(int avChannel, int type, byte[] data) {
		if (type == IOTYPE_TIMEZONE_RESP && data != null) {
			if (data.length >= 8) {
				isSupportTimeZone = Packet.byteArrayToInt_Little(data, 4);
			}
			// zone name: bytes 12..267, NUL-padded; keep the part before the first NUL
			int end = 12;
			int limit = Math.min(data.length, 12 + 256);
			while (end < limit && data[end] != 0) {
				end++;
			}
			byte[] name = new byte[Math.max(0, end - 12)];
			if (name.length > 0) {
				System.arraycopy(data, 12, name, 0, name.length);
			}
			timeZoneString = name;
		}
		for (IRegisterIOTCListener listener : listeners) {
			listener.receiveIOCtrlData(this, avChannel, type, data);
		}
	}
}
