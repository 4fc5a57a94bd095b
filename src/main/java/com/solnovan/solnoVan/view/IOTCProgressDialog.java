/*
 * Shows a progress dialog through a static helper that keeps at most one instance: each call
 * dismisses the previous dialog before creating and showing a new one. Touch events reaching the
 * dialog are consumed without action.
 */
package com.solnovan.solnoVan.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.MotionEvent;

/**
 * 自定义对话框
 */
public class IOTCProgressDialog extends ProgressDialog {

	private static IOTCProgressDialog instance;

	public static ProgressDialog show(Context context, CharSequence title,
			CharSequence message, boolean indeterminate, boolean cancelable) {

		return IOTCProgressDialog.show_2(context, title, message, indeterminate,
				cancelable);
	}

	public IOTCProgressDialog(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Returning true marks every touch as handled, so a touch outside does not reach the
		// default dialog handling.
		return true;
	}

	public static IOTCProgressDialog show_2(Context context,
			CharSequence title, CharSequence message, boolean indeterminate,
			boolean cancelable) {
		if (instance != null) {
			instance.dismiss();
		}

		instance = new IOTCProgressDialog(context);
		if (message != null) {
			instance.setMessage(message);
		}
		if (title != null) {
			instance.setTitle(title);
		}

		instance.setCancelable(cancelable);
		instance.setIndeterminate(indeterminate);
		instance.show();

		return instance;
	}
}
