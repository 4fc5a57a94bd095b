/*
 * Lets the user choose how to add a camera. Choosing a new camera first checks that the phone is
 * online over Wi-Fi and not over mobile data; on success it sets result 99, closes itself and
 * opens AddDeviceHintActivity. The other two choices set a static flag on MainActivity, gAddOld or
 * gAddWifi, then close, leaving MainActivity to act on it. Each failed network check shows the
 * same toast and closes the screen.
 */
package com.solnovan.solnoVan.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solnovan.solnoVan.R;

import java.lang.reflect.InvocationTargetException;

public class AddDeviceSelectModeActivity extends Activity {
	StringBuffer sb = new StringBuffer(256);
	private ConnectivityManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);// 开启显示自定义view的开关
		actionBar.setCustomView(R.layout.titlebar);
		TextView bar_text = (TextView) findViewById(R.id.bar_text);
		bar_text.setText(this.getText(R.string.dialog_AddCamera).toString());

		setContentView(R.layout.activity_add_device_select);
	}

	// 判断手机是否通过WIFI联网，移动网络或无网络时提示并关闭页面
	private boolean isNetworkAvailable() {
		// The service is looked up again on each call and stored in the field.
		manager = (ConnectivityManager) this
				.getSystemService(this.CONNECTIVITY_SERVICE);
		if (manager == null || manager.getActiveNetworkInfo() == null) {
			Toast.makeText(this,
					this.getText(R.string.adddeviceselect_wifierror).toString(),
					Toast.LENGTH_SHORT).show();
			this.finish();
			return false;
		}
		// A mobile connection is rejected even when Wi-Fi is also up; only Wi-Fi connected or
		// connecting passes. A phone with no mobile network has no mobile info.
		try {
			NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo.State gprs = mobile == null ? null : mobile.getState();
			NetworkInfo.State wifi = manager.getNetworkInfo(
					ConnectivityManager.TYPE_WIFI).getState();
			if (gprs == NetworkInfo.State.CONNECTED
					|| gprs == NetworkInfo.State.CONNECTING) {
				Toast.makeText(this,
						this.getText(R.string.adddeviceselect_wifierror).toString(),
						Toast.LENGTH_SHORT).show();
				this.finish();
				return false;
			}
			if (wifi == NetworkInfo.State.CONNECTED
					|| wifi == NetworkInfo.State.CONNECTING) {
				return true;
			}
			// Reached when Wi-Fi is neither connected nor connecting, for example disconnected.
			Toast.makeText(this,
					this.getText(R.string.adddeviceselect_wifierror).toString(),
					Toast.LENGTH_SHORT).show();
			this.finish();
		} catch (Exception e) {
			// Any exception, for example a null Wi-Fi NetworkInfo, ends up here; the method then
			// returns false with no toast and without closing the screen.
			handleException(e);
		}
		return false;
	}

	/**
	 * 读取异常信息并打印堆栈
	 * 
	 * @param ex
	 */
	private static void handleException(Exception ex) {
		// In every case the stack trace printed is that of ex itself, not of the wrapped target.
		if (ex instanceof InvocationTargetException) {
			Throwable target = ((InvocationTargetException) ex)
					.getTargetException();
			if (target != null)
				target.getMessage();
		} else {
			ex.getMessage();
		}
		ex.printStackTrace();
	}

	/**
	 * 添加新摄像头
	 * 
	 * @param v
	 */
	public void onAddNew(View v) {
		if (isNetworkAvailable()) {
			Intent rtnIntent = new Intent();
			// Result code 99 goes to whichever activity started this one; it is set before finish
			// so that caller receives it.
			this.setResult(99, rtnIntent);
			this.finish();
			Intent intent = new Intent();
			intent.setClass(AddDeviceSelectModeActivity.this,
					AddDeviceHintActivity.class);
			startActivityForResult(intent, -1);
		}
	}

	/**
	 * 添加旧摄像头
	 * 
	 * @param v
	 */
	public void onAddOld(View v) {

		MainActivity.gAddOld = true;
		this.finish();
	}

	/**
	 * 通过WIFI 添加摄像头
	 * 
	 * @param v
	 */
	public void onAddByWifi(View v) {

		MainActivity.gAddWifi = true;
		this.finish();
	}

}
