/*
 * Lets the user set a camera's recording options: a stream choice, a duration, an on/off switch
 * and an optional weekly start/stop window. On creation it finds the camera and device in
 * MainActivity's shared lists that match the intent's UUID and UID, registers itself as a
 * listener, and connects if the session is down. Device replies arrive on a network callback and
 * pass through a Handler to the UI thread. A type 8722 reply refills the spinner, switch and
 * duration field. The confirm button checks the fields, sends the schedule and record commands,
 * and closes the screen.
 */
package com.solnovan.solnoVan.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.solnovan.solnoVan.R;
import com.solnovan.solnoVan.common.AVIOCTRLDEFs;
import com.solnovan.solnoVan.entity.DeviceInfo;
import com.solnovan.solnoVan.entity.MyCamera;
import com.solnovan.solnoVan.entity.TimeInfo;
import com.solnovan.solnoVan.view.DateTimePickerDialog;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.CameraListener;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.St_SInfo;

import java.util.ArrayList;

public class RecordSettingActivity extends Activity implements View.OnClickListener, IRegisterIOTCListener, CameraListener{

	private DeviceInfo mDevice;
	private MyCamera mCamera;
	/**
	 * Channel passed to stopShow in onDestroy; nothing here changes it from 0.
	 */
	private int mSelectedChannel = 0;
	private EditText et_record_time;
	private Spinner sp_stream_choose;
	private Button btn_start_week, btn_start_time, btn_stop_week,
			btn_stop_time;
	// 开启关闭recording定时的
	private Switch sw_record_on_off;
	/**
	 * Picker state for the start week and time. WEEKSTART and TIMESTART both write into it before
	 * opening the dialog; info1 plays the same role for the stop side.
	 */
	private TimeInfo info = new TimeInfo();
	private TimeInfo info1 = new TimeInfo();
	// 记录recording时间长度的
	private int record_time = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is inflated first because initActionbar and initUI look up views in it.
		setContentView(R.layout.activity_record_setting);
		initActionbar();
		initUI();
		initData();
		super.onCreate(savedInstanceState);
	}

	private void initUI() {
		sp_stream_choose = (Spinner) findViewById(R.id.sp_stream_choose);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.recording_stream,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_stream_choose.setAdapter(adapter);
		// Position 1 maps to stream code 12 in onClick; it stays selected until a device reply
		// picks another.
		sp_stream_choose.setSelection(1);
		sw_record_on_off = (Switch) findViewById(R.id.sw_record_on_off);
		et_record_time = (EditText) findViewById(R.id.et_record_time);
		btn_start_week = (Button) findViewById(R.id.btn_start_week);
		btn_stop_week = (Button) findViewById(R.id.btn_stop_week);
		btn_start_time = (Button) findViewById(R.id.btn_start_time);
		btn_stop_time = (Button) findViewById(R.id.btn_stop_time);
	}
	private void initActionbar(){
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.titlebar);
		((TextView)findViewById(R.id.bar_text)).setText(R.string.allday_record );
		ImageButton btn_back = (ImageButton) findViewById(R.id.bar_btn_back);
	    btn_back.setVisibility(View.VISIBLE);
	    btn_back.setBackgroundResource(R.drawable.back);
	    btn_back.setOnClickListener(this);
	    // Both title buttons go to onClick; the right one acts as the confirm button.
	    final Button mEditBtn = (Button) findViewById(R.id.bar_right_btn);
	    mEditBtn.setText(R.string.sure);
	    mEditBtn.setTextColor(Color.WHITE);
	    mEditBtn.setVisibility(View.VISIBLE);
	    mEditBtn.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_right_btn:
			// 录像时长不为空
			int time;
			// An empty duration field shows a hint and sends nothing.
			if(et_record_time.getText().toString().equals("")){
				Toast.makeText(this, getString(R.string.record_tips), Toast.LENGTH_SHORT).show();
			}else{
			time = Integer.parseInt(String
					.valueOf(et_record_time.getText()));
			// Spinner positions 0, 1 and 2 map to stream codes 11, 12 and 13; any other position
			// leaves -1.
			int code = -1;// 选择的是哪个流
			if (sp_stream_choose.getSelectedItemPosition() == 0) {
				code = 11;
			} else if (sp_stream_choose.getSelectedItemPosition() == 1) {
				code = 12;
			} else if (sp_stream_choose.getSelectedItemPosition() == 2) {
				code = 13;
			}
			if (sw_record_on_off.isChecked()) {
				// 定时
				time = Integer.parseInt(String.valueOf(et_record_time
						.getText()));
				// Accepted durations are 15 to 900 inclusive; outside that range a hint is shown,
				// nothing is sent and the screen stays open.
				if (time >= 15 && time <= 900) {
					ArrayList<String> list = new ArrayList<String>();
					String startweek = btn_start_week.getText()
							.toString();
					String starttime = btn_start_time.getText()
							.toString();
					String stopweek = btn_stop_week.getText()
							.toString();
					String stoptime = btn_stop_time.getText()
							.toString();
					// 不是默认的周和时间时才发送定时
					if (!startweek.equals(getText(R.string.sunday))
							|| !stopweek.equals(getText(R.string.sunday))
							|| !starttime.equals(getText(R.string.start_time))
							|| !stoptime.equals(getText(R.string.start_time))) {
						// Times are read as "HH:MM": characters 0–1 are the hour and 3–4 the
						// minute, so "08:30" gives "08" and "30".
						String starH = starttime.substring(0, 2);
						String starM = starttime.substring(3, 5);
						String stopH = stoptime.substring(0, 2);
						String stopM = stoptime.substring(3, 5);
						
						// For a window on one day, the stop must be later than the start, compared
						// by hour and then by minute. For example, 10:15 to 10:45 becomes one
						// entry, while 10:45 to 10:15 is rejected.
						if (startweek.equals(stopweek)) {
							if (Integer.parseInt(stopH) > Integer
									.parseInt(starH)) {
								
								String recordtime = startweek
										+ starttime + "——" + stoptime;
								list.add(recordtime);
							} else if (Integer.parseInt(stopH) == Integer
									.parseInt(starH)) {
								if (Integer.parseInt(stopM) > Integer
										.parseInt(starM)) {
									String recordtime = startweek
											+ starttime + "——"
											+ stoptime;
									list.add(recordtime);
								} else {
									Toast.makeText(
											RecordSettingActivity.this,
											getText(R.string.record_time_tips),
											Toast.LENGTH_SHORT)
											.show();
									// This break leaves the switch statement, so a rejected window
									// sends neither command and the screen stays open.
									break;
								}
							} else if (Integer.parseInt(stopH) < Integer
									.parseInt(starH)) {
								Toast.makeText(
										RecordSettingActivity.this,
										getText(R.string.record_time_tips),
										Toast.LENGTH_SHORT).show();
								break;
							}

						} else if(weekChangeint(stopweek)-weekChangeint(startweek)>0){
							// 第一天
							String recordtime = startweek + starttime
									+ "——" + "24:00";
							list.add(recordtime);
							for (int i = 1 ; i< weekChangeint(stopweek)-weekChangeint(startweek);i++){
								recordtime = intChangeweek((weekChangeint(startweek)+i)) + "00:00" + "——"
										+ "24:00";
								list.add(recordtime);
							}
							recordtime = stopweek + "00:00"+ "——"+
									stoptime;
							list.add(recordtime);
						}else{
							Toast.makeText(RecordSettingActivity.this,
									getText(R.string.record_time_tips),
									Toast.LENGTH_SHORT).show();
							break;
						}
						// 发送定时
						mCamera.sendIOCtrl(
								0,
								8731,
								AVIOCTRLDEFs.SMsgAVIoctrlSetScheduleReq
										.parseContent(1, list,
												RecordSettingActivity.this));
					}
					// 发送开关
					mCamera.sendIOCtrl(
							0,
							8723,
							AVIOCTRLDEFs.SMsgAVIoctrlSetRecReq
									.parseContent(code, 1, time,
											0, 15));
					finish();
				} else {
					Toast.makeText(RecordSettingActivity.this,
							getString(R.string.record_tips),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				// 总开关
				if (time >= 15 && time <= 900) {
					// With the switch off, flag 0 is sent with the typed duration when it is in
					// range, and otherwise with record_time as last read from the device.
					mCamera.sendIOCtrl(
							0,
							8723,
							AVIOCTRLDEFs.SMsgAVIoctrlSetRecReq
									.parseContent(code, 0, time,
											0, 0));
				} else {
					mCamera.sendIOCtrl(
							0,
							8723,
							AVIOCTRLDEFs.SMsgAVIoctrlSetRecReq
									.parseContent(code, 0,
											record_time, 0, 0));
				}
				finish();
			}
			}
			break;
		case R.id.bar_btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	// int 转换周几
	private String intChangeweek(int int_week) {
		// Maps 1–7 to the day names Sunday through Saturday, the inverse of weekChangeint; any
		// other value gives an empty string.
		String week = "";
		switch (int_week) {
		case 1:
			week = (String) getText(R.string.sunday);
			break;
		case 2:
			week = (String) getText(R.string.monday);
			break;
		case 3:
			week = (String) getText(R.string.tuesday);
			break;
		case 4:
			week = (String) getText(R.string.wednesday);
			break;
		case 5:
			week = (String) getText(R.string.thursday);
			break;
		case 6:
			week = (String) getText(R.string.friday);
			break;
		case 7:
			week = (String) getText(R.string.saturday);
			break;
		default:
			break;
		}
		return week;
	}

	// 周几转换int
	private int weekChangeint(String week) {
		// Compares against the same string resources used for the buttons' text, so a label must
		// match exactly; anything else returns -1.
		int int_week = -1;
		if (week.equals(getText(R.string.sunday))) {
			int_week = 1;
		} else if (week.equals(getText(R.string.monday))) {
			int_week = 2;
		} else if (week.equals(getText(R.string.tuesday))) {
			int_week = 3;
		} else if (week.equals(getText(R.string.wednesday))) {
			int_week = 4;
		} else if (week.equals(getText(R.string.thursday))) {
			int_week = 5;
		} else if (week.equals(getText(R.string.friday))) {
			int_week = 6;
		} else if (week.equals(getText(R.string.saturday))) {
			int_week = 7;
		}
		return int_week;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Sends request 8721 for the device's channel each time the screen comes back to the
		// front; it is skipped when no camera matched.
		if(mCamera != null)
			mCamera.sendIOCtrl(0, 8721, AVIOCTRLDEFs.SMsgAVIoctrlGetMotionDetectReq.parseContent(mDevice.ChannelIndex));
	}
	private void initData() {
		Bundle bundle = getIntent().getExtras();
		String devUUID = bundle.getString("dev_uuid");
		String devUID = bundle.getString("dev_uid");
		// Camera and device are matched case-insensitively on both UUID and UID. The first match
		// wins, and either field stays null if nothing matches.
		for (MyCamera camera : MainActivity.CameraList) {
			if (devUUID.equalsIgnoreCase(camera.getUUID())
					&& devUID.equalsIgnoreCase(camera.getUID())) {
				mCamera = camera;
				break;
			}
		}
		for (DeviceInfo dev : MainActivity.DeviceList) {
			if (devUUID.equalsIgnoreCase(dev.UUID)
					&& devUID.equalsIgnoreCase(dev.UID)) {
				mDevice = dev;
				break;
			}
		}
		if (mCamera != null) {
			// 注册Camera中的各种监听
			mCamera.registerIOTCListener(this);
			mCamera.SetCameraListener(this);
			// A disconnected session is connected and started on channel 0 with the device's view
			// credentials, then request 808 is sent.
			if (!mCamera.isSessionConnected()) {
				mCamera.connect(mDevice.UID);
				mCamera.start(0, mDevice.View_Account,
						mDevice.View_Password);
				// 当连接上之后获取流类型
				mCamera.sendIOCtrl(
						0,
						808,
						AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq
								.parseContent());
			}
		}
	}

	@Override
	protected void onDestroy() {
		// 取消Camera的各种监听
		if (mCamera != null) {
			// Listeners are removed before the activity is destroyed so camera callbacks stop
			// reaching this screen.
			mCamera.unregisterIOTCListener(this);
			mCamera.SetCameraListener(null);
			mCamera.stopShow(mSelectedChannel);
		}
		super.onDestroy();
	}
	@Override
	public void receiveChannelInfo(Camera camera, int avChannel, int nResultCode) {
		
	}
	@Override
	public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
		
	}
	@Override
	public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length, int pFrmNo, byte[] pFrmInfoBuf, boolean isIframe, int codecId) {
		
	}
	@Override
	public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNum, int frameCount, int incompleteFrameCount) {
		
	}
	@Override
	public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
		// Other cameras may also deliver callbacks here, and only the one this screen controls is
		// forwarded. The type and payload travel in a Message so the handler can update views on
		// the UI thread.
		if (mCamera == camera) {
			Bundle bundle = new Bundle();
			bundle.putInt("avChannel", avChannel);
			bundle.putByteArray("data", data);
			Message msg = handler.obtainMessage();
			msg.what = avIOCtrlMsgType;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}
	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {
		
	}
	/**
	 * The handler is created with the activity on the main thread, so handleMessage runs there and
	 * can update widgets.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			byte[] data = bundle.getByteArray("data");
			St_SInfo stSInfo = new St_SInfo();
			IOTCAPIs.IOTC_Session_Check(mCamera.getMSID(), stSInfo);
			switch (msg.what) {
			case 8722:
				// The 8722 reply is read as little-endian ints. Offset 0 is the stream code
				// (11/12/13 select spinner positions 0/1/2). Offset 4 is the switch flag (1 means
				// on). Offset 8 is the duration, which is also kept in record_time.
				int codeStream = Packet.byteArrayToInt_Little(data, 0);
				if(codeStream == 11){
					sp_stream_choose.setSelection(0);
				}else if(codeStream == 12){
					sp_stream_choose.setSelection(1);
				}else if(codeStream == 13){
					sp_stream_choose.setSelection(2);
				}
				// 读取录像时长和开关状态
				record_time = Packet.byteArrayToInt_Little(data, 8);
				et_record_time.setText(String.valueOf(record_time));
				if (Packet.byteArrayToInt_Little(data, 4) == 1) {
					sw_record_on_off.setChecked(true);
				} else {
					sw_record_on_off.setChecked(false);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void OnSnapshotComplete() {
		
	}
	public void WEEKSTART(View v){
		// Seeds the dialog with the week currently shown so it opens there; the chosen week is
		// written back only to the button text.
		info.week = btn_start_week.getText().toString();
    	DateTimePickerDialog dialog = new DateTimePickerDialog(this,info,true);  
         dialog.setOnDateTimeSetListener(new DateTimePickerDialog.OnDateTimeSetListener() {  
   
             @Override
             public void OnDateTimeSet(AlertDialog dialog, TimeInfo info) {
            	btn_start_week.setText(info.week);
             }  
         });  
         dialog.show();
	}
	public void WEEKSTOP(View v){
		info1.week= btn_stop_week.getText().toString();
    	DateTimePickerDialog dialog = new DateTimePickerDialog(this,info1,true);  
         dialog.setOnDateTimeSetListener(new DateTimePickerDialog.OnDateTimeSetListener() {  
   
             @Override
             public void OnDateTimeSet(AlertDialog dialog, TimeInfo info) {
            	btn_stop_week.setText(info.week);
             }  
         });  
         dialog.show();
	}
	public void TIMESTART(View v){
		
		// The button text is split on ":" into hour and minute for the dialog. The result is
		// written back as hour:minute, which onClick later parses by character position.
		info.hour= btn_start_time.getText().toString().split(":")[0];
		info.mimute= btn_start_time.getText().toString().split(":")[1];
    	DateTimePickerDialog dialog = new DateTimePickerDialog(this,info,false);  
         dialog.setOnDateTimeSetListener(new DateTimePickerDialog.OnDateTimeSetListener() {  
   
             @Override
             public void OnDateTimeSet(AlertDialog dialog, TimeInfo info) {
            	 btn_start_time.setText(info.hour+":"+info.mimute);
             }  
         });  
         dialog.show();
	}
	public void TIMESTOP(View v){
		// Works like TIMESTART but for the stop time, using info1.
		info1.hour= btn_stop_time.getText().toString().split(":")[0];
		info1.mimute = btn_stop_time.getText().toString().split(":")[1];
    	DateTimePickerDialog dialog = new DateTimePickerDialog(this,info1,false);  
         dialog.setOnDateTimeSetListener(new DateTimePickerDialog.OnDateTimeSetListener() {  
   
             @Override
             public void OnDateTimeSet(AlertDialog dialog, TimeInfo info) {
            	 btn_stop_time.setText(info.hour+":"+info.mimute);
             }  
         });  
         dialog.show();
	}
	
}
