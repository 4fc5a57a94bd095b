/* Stand-in for the HiChip sound-wave Wi-Fi setup (com.hichip.tools): would play the Wi-Fi name and password
 * as sound to a new camera; it keeps what it was given and whether it is playing. */
package com.hichip.tools;

import android.content.Context;

public class HiSinVoiceData {
	public static volatile HiSinVoiceData last;

	private volatile String ssid;
	private volatile String password;
	private volatile boolean playing;

	public HiSinVoiceData(Context context) {
		last = this;
	}

	public void setValue(String ssid, String password) {
		this.ssid = ssid;
		this.password = password;
	}

	public void startSinVoice() {
		playing = true;
	}

	public void stopSinVoice() {
		playing = false;
	}

	public boolean isPlaying() {
		return playing;
	}

	public String getSsid() {
		return ssid;
	}

	public String getPassword() {
		return password;
	}
}
