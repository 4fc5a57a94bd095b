/*
 * Edits a camera's cruise settings: count, speed, and whether it returns to center. It finds the
 * device and camera in MainActivity.DeviceList and CameraList by the dev_uuid and dev_uid extras,
 * then registers as the camera's listener. Each onResume asks for the current settings with IO
 * control 32786. The reply arrives through receiveIOCtrlData, goes as a Message to mHandler, and
 * fills the form. The confirm button checks the count, sends type 32784 and closes, and onDestroy
 * unregisters the listener.
 */
package com.solnovan.solnoVan.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.solnovan.solnoVan.R;
import com.solnovan.solnoVan.common.AVIOCTRLDEFs;
import com.solnovan.solnoVan.entity.DeviceInfo;
import com.solnovan.solnoVan.entity.MyCamera;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

public class CruiseSettingActivity extends Activity implements
		IRegisterIOTCListener {

	private EditText mCuriseCount;
	private Spinner mCuriseSpeed;
	private RadioButton mCenter;
	private RadioButton mToOne;

	private MyCamera mCamera = null;
	private DeviceInfo mDevice = null;

	/**
	 * Built with the no-argument constructor while the activity is created, so it runs on the main
	 * thread and may update views; msg.what carries the IO control type.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			byte[] data = bundle.getByteArray("data");
			switch (msg.what) {
			case 32787: // 巡航设置应答
				// Each value is the single byte at offset 4, 8 or 12, so values above 127 come out
				// negative; a count byte of 30 shows as "30".
				int curiseCount = data[4];
				int curiseSpeed = data[8];
				int returnCenter = data[12];

				mCuriseCount.setText(String.valueOf(curiseCount));
				// Only 0, 1 and 2 move the spinner, each to the same position; any other value
				// keeps the current selection.
				switch (curiseSpeed) {
				case 0:
					mCuriseSpeed.setSelection(0);
					break;
				case 1:
					mCuriseSpeed.setSelection(1);
					break;
				case 2:
					mCuriseSpeed.setSelection(2);
					break;
				}
				// 1 checks the return-to-center button and 0 the other one; other values leave
				// both as they are.
				if (returnCenter == 1) {
					mCenter.setChecked(true);
				} else if (returnCenter == 0) {
					mToOne.setChecked(true);
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_cruise);

		initActionbar();
		initUI();
		initData();
		super.onCreate(savedInstanceState);
	}

	private void initUI() {
		mCuriseCount = (EditText) findViewById(R.id.et_curise_count);
		mCuriseSpeed = (Spinner) findViewById(R.id.sp_curise_speed);
		mCenter = (RadioButton) findViewById(R.id.rb_center);
		mToOne = (RadioButton) findViewById(R.id.rb_to_one);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.curise_speed, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mCuriseSpeed.setAdapter(adapter);
	}

	private void initData() {
		// Precondition: the intent carries both dev_uuid and dev_uid, and each is matched
		// case-insensitively against the list entries.
		Bundle bundle = getIntent().getExtras();
		String devUUID = bundle.getString("dev_uuid");
		String devUID = bundle.getString("dev_uid");
		for (DeviceInfo device : MainActivity.DeviceList) {
			if (devUUID.equalsIgnoreCase(device.UUID)
					&& devUID.equalsIgnoreCase(device.UID)) {
				mDevice = device;
				break;
			}
		}

		// If no camera matches, mCamera stays null and the screen neither requests nor sends
		// settings.
		for (MyCamera camera : MainActivity.CameraList) {
			if (devUUID.equalsIgnoreCase(camera.getUUID())
					&& devUID.equalsIgnoreCase(camera.getUID())) {
				mCamera = camera;
				// Paired with the unregister call in onDestroy.
				mCamera.registerIOTCListener(this);
				break;
			}
		}

	}

	private void initActionbar() {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);// 开启显示自定义view的开关
		actionBar.setCustomView(R.layout.titlebar);
		TextView bar_text = (TextView) findViewById(R.id.bar_text);
		bar_text.setText(this.getText(R.string.set_cruise).toString());
		Button mEditBtn = (Button) findViewById(R.id.bar_right_btn);
		mEditBtn.setText(R.string.sure);
		mEditBtn.setTextColor(Color.WHITE);
		mEditBtn.setVisibility(View.VISIBLE);
		mEditBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty or non-numeric input parses as 0, which the range check rejects with the
				// tip toast; "60" fails as well, while "5" passes.
				int count;
				try {
					count = Integer.parseInt(mCuriseCount.getText().toString());
				} catch (NumberFormatException e) {
					count = 0;
				}
				if (count >= 1 && count <= 50) {
					// center is 1 when the return-to-center button is checked and 0 otherwise, the
					// same coding the reply handler reads back.
					int center = 0;
					if (mCenter.isChecked()) {
						center = 1;
					}
					// 32784: 设置巡航参数; with no matching camera nothing is sent, as in onResume.
					if (mCamera != null) {
						mCamera.sendIOCtrl(0, 32784,
								AVIOCTRLDEFs.SMsgAVIoctrlSetMotoReq.parseContent(0,
										count, mCuriseSpeed.getSelectedItemPosition(),
										center));
					}
					CruiseSettingActivity.this.finish();
				} else {
					Toast.makeText(CruiseSettingActivity.this,
							CruiseSettingActivity.this.getString(R.string.cruise_count_tip_other), Toast.LENGTH_SHORT).show();
				}

			}
		});

		ImageButton btn_back = (ImageButton) findViewById(R.id.bar_btn_back);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setBackgroundResource(R.drawable.back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CruiseSettingActivity.this.finish();
			}

		});
	}

	@Override
	public void receiveFrameData(Camera camera, int sessionChannel, Bitmap bmp) {
	}

	@Override
	public void receiveFrameInfo(Camera camera, int sessionChannel,
			long bitRate, int frameRate, int onlineNum, int frameCount,
			int incompleteFrameCount) {
	}

	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {
	}

	@Override
	public void receiveChannelInfo(Camera camera, int sessionChannel,
			int resultCode) {
	}

	@Override
	public void receiveIOCtrlData(Camera camera, int sessionChannel,
			int avIOCtrlMsgType, byte[] btData) {
		// Only replies from the camera this screen registered with are forwarded, and the data is
		// handed to mHandler instead of touching views here.
		if (mCamera == camera) {
			Bundle bundle = new Bundle();
			bundle.putInt("sessionChannel", sessionChannel);
			bundle.putByteArray("data", btData);
			Message msg = new Message();
			msg.what = avIOCtrlMsgType;
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		}
	}

	@Override
	protected void onResume() {
		if (mCamera != null) {
			// 32786: 请求当前巡航参数
			mCamera.sendIOCtrl(0, 32786,
					AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The camera outlives this screen, so its listener is removed here.
		if (mCamera != null) {
			mCamera.unregisterIOTCListener(this);
		}
		super.onDestroy();
	}

	@Override
	public void receiveFrameDataForMediaCodec(Camera camera,
			int sessionChannel, byte[] buf, int length, int pFrmNo,
			byte[] pFrmInfoBuf, boolean isIframe, int codecId) {
		
	}

}
