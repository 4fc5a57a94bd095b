/*
 * Shows a hint screen under a custom action bar titled with the add-camera string; its onNext
 * button handler closes this screen and starts InputWifiPasswordActivity with request code 1.
 */
package com.solnovan.solnoVan.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solnovan.solnoVan.R;

public class AddDeviceHintActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);// 开启显示自定义view的开关
		actionBar.setCustomView(R.layout.titlebar);
		// The title TextView comes from the titlebar layout just set as the action bar's custom
		// view, not from the content layout set below.
		TextView bar_text = (TextView) findViewById(R.id.bar_text);
		bar_text.setText(this.getText(R.string.dialog_AddCamera).toString());

		setContentView(R.layout.activity_add_device_select_hint);
	}

	public void onNext(View v) {

		finish();
		Intent intent = new Intent();
		intent.setClass(AddDeviceHintActivity.this,
				InputWifiPasswordActivity.class);
		startActivityForResult(intent, 1);
	}

}
