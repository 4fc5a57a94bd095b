/* Stand-in for the camera's P2P SDK (com.tutk.IOTC): the video view; keeps its settings and the attached camera, draws nothing. */
package com.tutk.IOTC;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class Monitor extends SurfaceView {
	private boolean ptz;
	private boolean fixXY;
	private float maxZoom = 1F;
	private boolean dither;
	private Camera camera;
	private int avChannel = -1;

	public Monitor(Context context) {
		super(context);
	}

	public Monitor(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPTZ(boolean enable) {
		ptz = enable;
	}

	public void setFixXY(boolean fix) {
		fixXY = fix;
	}

	public void setMaxZoom(float value) {
		maxZoom = value;
	}

	public void enableDither(boolean enable) {
		dither = enable;
	}

	public void attachCamera(Camera camera, int avChannel) {
		this.camera = camera;
		this.avChannel = avChannel;
	}

	public void deattachCamera() {
		camera = null;
		avChannel = -1;
	}

	public Camera getAttachedCamera() {
		return camera;
	}
}
