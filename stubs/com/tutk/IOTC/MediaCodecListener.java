/* Stand-in for the camera's P2P SDK (com.tutk.IOTC): callback told when the hardware decoder is unavailable. */
package com.tutk.IOTC;

public interface MediaCodecListener {
	void Unavailable();
}
