/*
 * A Camera that copies the UUID and UID from its DeviceInfo at construction, so later changes to
 * those DeviceInfo fields do not reach it.
 */
package com.solnovan.solnoVan.entity;

import com.tutk.IOTC.Camera;

/**
 * 设备列表中的摄像头，与其 DeviceInfo 同 UUID、UID
 */
public class MyCamera extends Camera {
	private final String mUUID;
	private final String mUID;

	public MyCamera(DeviceInfo device) {
		mUUID = device.UUID;
		mUID = device.UID;
	}

	public String getUUID() {
		return mUUID;
	}

	public String getUID() {
		return mUID;
	}
}
