/* Stand-in for the camera's P2P SDK (com.tutk.IOTC): callback told when a snapshot is done. */
package com.tutk.IOTC;

public interface CameraListener {
	void OnSnapshotComplete();
}
