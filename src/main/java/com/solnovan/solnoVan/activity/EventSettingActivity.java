/*
 * Lets the user view and change a camera's motion-detection settings: on/off, sensitivity, preset
 * position, event notification mode, saving video to the SD card and a weekly recording window.
 * onCreate finds the camera and the device record in MainActivity's shared lists by the UUID and
 * UID extras and registers for IOTC callbacks. onResume sends query requests, and the replies
 * reach receiveIOCtrlData, which posts them to a Handler that fills the widgets and only then
 * attaches change listeners. Most widget changes are sent to the camera at once, while the confirm
 * button builds a schedule, saves the notification mode to the database and sends the guard and
 * alarm-linkage settings before closing.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.solnovan.solnoVan.R;
import com.solnovan.solnoVan.data.DatabaseManager;
import com.solnovan.solnoVan.entity.DeviceInfo;
import com.solnovan.solnoVan.entity.MyCamera;
import com.solnovan.solnoVan.entity.TimeInfo;
import com.solnovan.solnoVan.view.DateTimePickerDialog;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.CameraListener;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.St_SInfo;

import java.util.ArrayList;

/**
 * Acts as its own click, IOTC, camera, checked-change and spinner-selection listener, so each
 * shared callback branches on the view id.
 */
public class EventSettingActivity extends Activity implements View.OnClickListener, IRegisterIOTCListener, CameraListener, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener{

	private Switch sw_sense;
	private Spinner sp_sensitivity;
	private Spinner sp_event_notice;
	private Button btn_start_week; //开始录像星期日期
	private Button btn_stop_week; //停止录像星期日期 
	private Button btn_start_time; // 开始录像时间
	private Button btn_stop_time; // 停止录像时间
	private CheckBox cb_save_vedio; //保存至SD卡
	private Spinner  sp_set_presetting;
	
	/**
	 * Camera matched in MainActivity.CameraList by UUID and UID; it stays null if none matches,
	 * and onResume and onDestroy then skip camera work.
	 */
	private MyCamera mCamera;
	/**
	 * Channel passed to stopShow in onDestroy; nothing here changes it from 0.
	 */
	private int mSelectedChannel = 0;
	/**
	 * Device record matched the same way; its ChannelIndex goes into most requests and its fields
	 * are rewritten to the database.
	 */
	private DeviceInfo mDevice;
	
	/**
	 * Alarm-linkage flags taken from the type 1341 reply and sent back unchanged in each linkage
	 * request, so only the SD-card video flag is changed from this screen; they stay 0 if no reply
	 * arrives.
	 */
	private int save_image_ftp;    //保存照片至FTP
    private int save_vedio_ftp; //保存视频至FTP
    private int save_image_sdcard; //保存照片至SDCard
    private int save_vedio_sdcard; //保存视频至SDCard
	
    // 定义星期类
    private TimeInfo info = new TimeInfo();
    /**
     * Holds the stop week and time handed to DateTimePickerDialog, as info does for the start;
     * each is refreshed from its buttons' text before a picker opens.
     */
    private TimeInfo info1 = new TimeInfo();
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initUI must run before initData, because initData calls setSelection on sp_event_notice.
		setContentView(R.layout.activity_event_setting);
		initActionbar();
		initUI();
        initData();
		super.onCreate(savedInstanceState);
	}
	
	private void initUI() {
		sw_sense = (Switch)findViewById(R.id.sw_sense);
		sp_sensitivity = (Spinner)findViewById(R.id.sp_sensitivity);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.motion_detection, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_sensitivity.setAdapter(adapter);
		// Position 1 maps to sensitivity 50 in onClick; it stays shown until a type 807 reply
		// selects another position.
		sp_sensitivity.setSelection(1);
		sp_event_notice = (Spinner)findViewById(R.id.sp_event_notice);
		ArrayAdapter<CharSequence> notice_adapter = ArrayAdapter.createFromResource(
				this, R.array.event_notification, android.R.layout.simple_spinner_item);
		notice_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_event_notice.setAdapter(notice_adapter);
		
		sp_set_presetting = (Spinner)findViewById(R.id.sp_set_presetting);
		ArrayAdapter<CharSequence> pre_adapter = ArrayAdapter.createFromResource(
				this,R.array.sp_set_presetting,R.layout.spinner_custom_layout);
		pre_adapter.setDropDownViewResource(R.layout.spinner_custom_layout);
		sp_set_presetting.setAdapter(pre_adapter);
		
		cb_save_vedio = (CheckBox)findViewById(R.id.cb_save_vedio);
		btn_start_week = (Button)findViewById(R.id.btn_start_week);
		btn_stop_week = (Button)findViewById(R.id.btn_stop_week);
		btn_start_time = (Button)findViewById(R.id.btn_start_time);
		btn_stop_time = (Button)findViewById(R.id.btn_stop_time);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Queries are resent on every resume so the widgets follow the camera's current state; the
		// first request uses channel 0 while the other two use the device's ChannelIndex.
		if (mCamera != null) {
			mCamera.sendIOCtrl(0, 806,
					AVIOCTRLDEFs.SMsgAVIoctrlGetBrightReq.parseContent(0));
			mCamera.sendIOCtrl(0, 1056,
					com.solnovan.solnoVan.common.AVIOCTRLDEFs.SMsgAVIoctrlGetMotionDetectReq.parseContent(mDevice.ChannelIndex));
			mCamera.sendIOCtrl(0, 1340,
					com.solnovan.solnoVan.common.AVIOCTRLDEFs.SMsgAVIoctrlGetEnvironmentReq.parseContent(mDevice.ChannelIndex));
			
			
		}
	}
	
	private void initData() {
		Bundle bundle = this.getIntent().getExtras();
		// Both extras must be present, because the loops below call equalsIgnoreCase on them.
		String devUUID = bundle.getString("dev_uuid");
		String devUID = bundle.getString("dev_uid");
		
		// The match is case-insensitive and stops at the first camera whose UUID and UID both
		// match.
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
			// Registering here lets receiveIOCtrlData reach this activity until onDestroy removes
			// the listeners.
			mCamera.registerIOTCListener(this);
			mCamera.SetCameraListener(this);
			
			// A session that is already connected is reused; otherwise it connects by UID, starts
			// channel 0 with the stored view credentials and sends a type 808 request.
			if (!mCamera.isSessionConnected()) {
				mCamera.connect(mDevice.UID);
				mCamera.start(0,
						mDevice.View_Account, mDevice.View_Password);
				
				mCamera.sendIOCtrl(0, 808,
						com.solnovan.solnoVan.common.AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
				
			}
		}
		
       // The spinner position is used directly as the EventNotification value, 0 to 3.
       sp_event_notice.setSelection(mDevice.EventNotification);
       sp_event_notice.setOnItemSelectedListener(this);
		
	}
    /**
     * Replaces the action bar with the custom titlebar layout; the back and confirm buttons both
     * go to onClick, which tells them apart by id.
     */
    private void initActionbar() {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.titlebar);
		TextView title = (TextView)findViewById(R.id.bar_text);
		title.setText(R.string.event_set);
		
		ImageButton btn_back = (ImageButton)findViewById(R.id.bar_btn_back);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setBackgroundResource(R.drawable.back);
		btn_back.setOnClickListener(this);
		
		Button mEditBtn = (Button)findViewById(R.id.bar_right_btn);
		mEditBtn.setText(R.string.sure);
		mEditBtn.setTextColor(Color.WHITE);
		mEditBtn.setVisibility(View.VISIBLE);
		mEditBtn.setOnClickListener(this);
	}
    
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.bar_right_btn:
			// With detection on, the full settings are sent and saved; with it off, only a motion
			// request with sensitivity 0 is sent and the screen closes.
			if (sw_sense.isChecked()) {
				ArrayList<String> list=new ArrayList<String>();
				String startweek = btn_start_week.getText().toString();
				String starttime = btn_start_time.getText().toString();
				String stopweek = btn_stop_week.getText().toString();
				String stoptime = btn_stop_time.getText().toString();
				
				// 只有在修改了默认的星期或时间时才下发录像计划
				if (!startweek.equals(getText(R.string.sunday)) || !stopweek.equals(getText(R.string.sunday)) 
						|| !starttime.equals(getText(R.string.start_time)) || !stoptime.equals(getText(R.string.start_time))) {
					// Times must be HH:MM, so characters 0-1 hold the hour and 3-4 the minute; for
					// example "08:30" gives "08" and "30".
					String starH = starttime.substring(0, 2);
					String starM = starttime.substring(3, 5);
					String stopH = stoptime.substring(0, 2);
					String stopM = stoptime.substring(3, 5);
					// Ranges that span days are split into one entry per day using weekChangeint
					// numbers (Sunday 1 to Saturday 7): Monday 22:00 to Wednesday 06:00 gives
					// Monday22:00——24:00, Tuesday00:00——24:00 and Wednesday00:00——06:00.
					if (!startweek.equals(stopweek)) {
						if (weekChangeint(stopweek) - weekChangeint(startweek) > 0) {
							String recordtime = startweek+starttime+"——"+"24:00";
							list.add(recordtime);
							for (int i = 1; i < weekChangeint(stopweek)-weekChangeint(startweek); i++) {
								recordtime = intChangeweek(weekChangeint(startweek)+i)+"00:00"+"——"+"24:00";
								list.add(recordtime);
							}
							recordtime = stopweek+"00:00"+"——"+stoptime;
							list.add(recordtime);
						}else {
							Toast.makeText(this, getText(R.string.record_time_tips), 
									Toast.LENGTH_SHORT).show();
							return;
						}
					}else {
						// On a single day the stop time must be strictly later; an equal time or
						// an earlier hour shows the same tip and returns.
						if (Integer.parseInt(stopH) > Integer.parseInt(starH)) {
							String recordtime = startweek+starttime+"——"+stoptime;
							list.add(recordtime);
						}else if (Integer.parseInt(stopH) == Integer.parseInt(starH)) {
							if (Integer.parseInt(stopM) > Integer.parseInt(starM)) {
								String recordtime = startweek+starttime+"——"+stoptime;
								list.add(recordtime);
							}else {
								Toast.makeText(this, getText(R.string.record_time_tips), 
										Toast.LENGTH_SHORT).show();
								return;
							}
						}else if (Integer.parseInt(stopH) < Integer.parseInt(starH)) {
							Toast.makeText(this, getText(R.string.record_time_tips), 
									Toast.LENGTH_SHORT).show();
							return;
						}
					}
					
					// The schedule entries built above go out on channel 0.
					mCamera.sendIOCtrl(0, 8731,
							com.solnovan.solnoVan.common.AVIOCTRLDEFs.SMsgAVIoctrlSetScheduleReq.parseContent(0, list,this));
				}
				
				
				DatabaseManager manager = new DatabaseManager(this);
				// Positions 0 to 3 are stored as the same EventNotification values; any other
				// position leaves the field unchanged.
				switch (sp_event_notice.getSelectedItemPosition()) {
				case 0:
					mDevice.EventNotification = 0;
					break;
				case 1:
					mDevice.EventNotification = 1;
					break;
				case 2:
					mDevice.EventNotification = 2;
					break;
				case 3:
					mDevice.EventNotification = 3;
					break;
				default:
					break;
				}
				
				// The database row is rewritten with the username fixed to "admin" and two string
				// fields passed as empty.
				manager.updateDeviceInfoByDBID(mDevice.DBID, mDevice.UID, mDevice.NickName, 
						"", "", "admin", mDevice.View_Password, mDevice.EventNotification, mDevice.ChannelIndex);
				int sensitivity = -1;
				// Positions 0-3 map to 25, 50, 75 and 100, and the value is cast to a byte for the
				// guard request.
				switch (sp_sensitivity.getSelectedItemPosition()) {
				case 0:
					sensitivity = 25;
					break;
				case 1:
					sensitivity = 50;
					break;
				case 2:
					sensitivity = 75;
					break;
				case 3:
					sensitivity = 100;
					break;
				default:
					break;
				}
				
				// In this branch the enabled flag is always 1; the request also carries the
				// sensitivity, the preset spinner position and a trailing zero.
				mCamera.sendIOCtrl(0, 1058,
						com.solnovan.solnoVan.common.AVIOCTRLDEFs.SMsgAVIoctrlSetGuardReqEn.parseContent(mDevice.ChannelIndex,
								(byte)(sw_sense.isChecked()?1:0), (byte)sensitivity,
								(byte)sp_set_presetting.getSelectedItemPosition(),(byte)(0)));
				
				// The linkage request resends the cached FTP and SD image flags, with the checkbox
				// state as the SD video flag.
				mCamera.sendIOCtrl(0, 1338, 
						com.solnovan.solnoVan.common.AVIOCTRLDEFs.SMsgAVIoctrlSetAlarmLinkageReq.parseContent(mDevice.ChannelIndex, 
								save_image_ftp, save_vedio_ftp, save_image_sdcard,
								(byte)(cb_save_vedio.isChecked() ? 1 : 0)));
				
				// Closes right after sending, without waiting for any reply.
				finish();
				
			}else {
				mCamera.sendIOCtrl(0, 804,
						com.solnovan.solnoVan.common.AVIOCTRLDEFs.SMsgAVIoctrlSetMotionDetectReq.parseContent(mDevice.ChannelIndex,0));
				finish();
			}
			
			break;
		case R.id.bar_btn_back:
			finish();
			break;
		}
	}  
	
	/**
	 * Inverse of weekChangeint: 1 is Sunday through 7 is Saturday, and any other number gives an
	 * empty string.
	 */
	private String intChangeweek(int int_week) {
		String week = "";
		switch (int_week) {
		case 1:
			week = (String)getText(R.string.sunday);
			break;
		case 2:
			week = (String)getText(R.string.monday);
			break;
		case 3:
			week = (String)getText(R.string.tuesday);
			break;
		case 4:
			week = (String)getText(R.string.wednesday);
			break;
		case 5:
			week = (String)getText(R.string.thursday);
			break;
		case 6:
			week = (String)getText(R.string.friday);
			break;
		case 7:
			week = (String)getText(R.string.saturday);
			break;
		}
		return week;
	}
	
	/**
	 * Returns -1 for text that matches none of the seven localized day names.
	 */
	private int weekChangeint(String week) {
		int int_week = -1;
		if (week.equals(getText(R.string.sunday))) {
			int_week = 1;
		}else if(week.equals(getText(R.string.monday))){
			int_week = 2;
		}else if(week.equals(getText(R.string.tuesday))){
			int_week = 3;
		}else if(week.equals(getText(R.string.wednesday))){
			int_week = 4;
		}else if(week.equals(getText(R.string.thursday))){
			int_week = 5;
		}else if(week.equals(getText(R.string.friday))){
			int_week = 6;
		}else if(week.equals(getText(R.string.saturday))){
			int_week = 7;
		}
		return int_week;
	}
	

	
	/**
	 * Handles replies on the thread that created the activity, so it can update widgets; msg.what
	 * holds the IOTC message type.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg)
		{
			Bundle bundle = msg.getData();
			byte[] data = bundle.getByteArray("data");
			St_SInfo stinfo = new St_SInfo();
			IOTCAPIs.IOTC_Session_Check(mCamera.getMSID(), stinfo);
			
			switch(msg.what)
			{
			
			case 807:
				// Sensitivity is a little-endian int at byte offset 4: 0 turns the switch off,
				// 1-30 selects position 0, 31-60 position 1, and 61 and above position 2; for
				// example, 50 selects position 1, which onClick sends back as 50.
				int sensitivity = Packet.byteArrayToInt_Little(data, 4);
				if (sensitivity == 0) {
					sw_sense.setChecked(false);
				}else if(sensitivity >= 1 && sensitivity <= 30){
					sp_sensitivity.setSelection(0);
					sw_sense.setChecked(true);
				}else if (sensitivity >= 31 && sensitivity <= 60) {
					sp_sensitivity.setSelection(1);
					sw_sense.setChecked(true);
				}else if(sensitivity >= 61){
					sp_sensitivity.setSelection(2);
					sw_sense.setChecked(true);
				}
				// The listeners are attached only after the widgets are set, so the first reply's
				// setChecked does not trigger onCheckedChanged and send a request.
				sw_sense.setOnCheckedChangeListener(EventSettingActivity.this);
				sp_sensitivity.setOnItemSelectedListener(EventSettingActivity.this);
				break;
			case 1341:
				// The four flags are read from bytes 4, 8, 12 and 16; any nonzero SD video flag
				// checks the box.
				save_image_ftp = data[4];
				save_vedio_ftp = data[8];
				save_image_sdcard = data[12];
				save_vedio_sdcard = data[16];
				if (save_vedio_sdcard == 0) {
					cb_save_vedio.setChecked(false);
				}else {
					cb_save_vedio.setChecked(true);
				}
				cb_save_vedio.setOnCheckedChangeListener(EventSettingActivity.this);
				
				break;
			case 1057:
				// The preset is the byte at offset 6; only values 0 to 4 select a spinner
				// position, and other values leave the current one.
				int preset = data[6];
				if (preset >= 0 && preset <= 4) {
					sp_set_presetting.setSelection(preset,true);	
				}
				sp_set_presetting.setOnItemSelectedListener(EventSettingActivity.this);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void receiveIOCtrlData(Camera camera, int avChannel,
			int avIOCtrlMsgType, byte[] data) {
		// Only replies from this activity's camera are forwarded, with the payload in the Bundle
		// and the message type in msg.what.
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
	protected void onDestroy() {
		// Removes both listeners before super.onDestroy so the camera stops calling into the
		// finished activity, then stops display on mSelectedChannel.
		if (mCamera != null) {
			mCamera.unregisterIOTCListener(this);
			mCamera.SetCameraListener(null);
			mCamera.stopShow(mSelectedChannel);
		}
		super.onDestroy();
	}
	@Override
	public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {

	}
	
	@Override
	public void receiveFrameDataForMediaCodec(Camera camera, int avChannel,
			byte[] buf, int length, int pFrmNo, byte[] pFrmInfoBuf,
			boolean isIframe, int codecId) {

	}

	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {

	}

	@Override
	public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {

	}

	@Override
	public void receiveFrameInfo(Camera camera, int avChannel, long bitRate,
			int frameRate, int onlineNum, int frameCount, int incompleteFrameCount) {

	}

	@Override
	public void OnSnapshotComplete() {
		
	}
	
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only sw_sense and cb_save_vedio register this listener, so any id other than sw_sense is
		// treated as the SD-video checkbox.
		if (buttonView.getId() == R.id.sw_sense) {
			// Turning detection off sends sensitivity 0, and turning it on sends 50 whatever the
			// spinner currently shows.
			if (isChecked == false) {
				mCamera.sendIOCtrl(0, 804,
						com.solnovan.solnoVan.common.AVIOCTRLDEFs.SMsgAVIoctrlSetMotionDetectReq.parseContent(mDevice.ChannelIndex,0));
			}else {
				mCamera.sendIOCtrl(0, 804,
						com.solnovan.solnoVan.common.AVIOCTRLDEFs.SMsgAVIoctrlSetMotionDetectReq.parseContent(mDevice.ChannelIndex,50));
			}
			
		}else {
			// The checkbox state becomes the SD video flag, and the other three flags are sent
			// back as cached.
			if (isChecked ) {
				mCamera.sendIOCtrl(0, 1338, 
						com.solnovan.solnoVan.common.AVIOCTRLDEFs.SMsgAVIoctrlSetAlarmLinkageReq.parseContent(mDevice.ChannelIndex,
								save_image_ftp, save_vedio_ftp, save_image_sdcard, 1));
			}else {
				mCamera.sendIOCtrl(0, 1338, 
						com.solnovan.solnoVan.common.AVIOCTRLDEFs.SMsgAVIoctrlSetAlarmLinkageReq.parseContent(mDevice.ChannelIndex,
								save_image_ftp, save_vedio_ftp, save_image_sdcard, 0));
			}
			
		}
		
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Sensitivity positions 0-2 send 25, 50 or 75 at once; position 3 sends nothing here.
		if (parent.getId() == R.id.sp_sensitivity) {
			switch (position) {
			case 0:
				mCamera.sendIOCtrl(0, 804,
						com.solnovan.solnoVan.common.AVIOCTRLDEFs.SMsgAVIoctrlSetMotionDetectReq.parseContent(mDevice.ChannelIndex,25));
				break;
			case 1:
				mCamera.sendIOCtrl(0, 804,
						com.solnovan.solnoVan.common.AVIOCTRLDEFs.SMsgAVIoctrlSetMotionDetectReq.parseContent(mDevice.ChannelIndex,50));
				break;
			case 2:
				mCamera.sendIOCtrl(0, 804,
						com.solnovan.solnoVan.common.AVIOCTRLDEFs.SMsgAVIoctrlSetMotionDetectReq.parseContent(mDevice.ChannelIndex,75));
				break;
			}
		}else if(parent.getId() == R.id.sp_event_notice){
			// A notification change is saved to the database at once, with the same fixed "admin"
			// and empty fields as in onClick.
			DatabaseManager databaseManager = new DatabaseManager(this);
			switch (position) {
			case 0:
				mDevice.EventNotification = 0;
				break;
			case 1:
				mDevice.EventNotification = 1;
				break;
			case 2:
				mDevice.EventNotification = 2;
				break;
			case 3:
				mDevice.EventNotification = 3;
				break;
			default:
				break;
			}
			databaseManager.updateDeviceInfoByDBID(mDevice.DBID, mDevice.UID, 
					mDevice.NickName, "", "", "admin", mDevice.View_Password,mDevice.EventNotification,mDevice.ChannelIndex);
			
		}else if(parent.getId() == R.id.sp_set_presetting){
			// Changing the preset resends the whole guard request, using the current switch and
			// sensitivity, since the request carries all of them.
			int sensitivity = -1;
			switch (sp_sensitivity.getSelectedItemPosition()) {
			case 0:
				sensitivity = 25;
				break;
			case 1:
				sensitivity = 50;
				break;
			case 2:
				sensitivity = 75;
				break;
			case 3:
				sensitivity = 100;
				break;
			default:
				break;
			}
			
			mCamera.sendIOCtrl(0, 1058,
					com.solnovan.solnoVan.common.AVIOCTRLDEFs.SMsgAVIoctrlSetGuardReqEn.parseContent(mDevice.ChannelIndex,
							(byte)(sw_sense.isChecked()?1:0), (byte)sensitivity,
							(byte)sp_set_presetting.getSelectedItemPosition(),(byte)(0)));
		}
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	//开始录像的星期
	public void WEEKSTART(View v){
	    // Seeds the shared start TimeInfo with the button's current day before the picker opens;
	    // the chosen day replaces the button text, which onClick reads on confirm.
	    info.week= btn_start_week.getText().toString();
        DateTimePickerDialog dialog = new DateTimePickerDialog(this,info, true);
        dialog.setOnDateTimeSetListener(new DateTimePickerDialog.OnDateTimeSetListener() {
            @Override
            public void OnDateTimeSet(AlertDialog dialog, TimeInfo info) {
                btn_start_week.setText(info.week);
            }
        });
        dialog.show();
        
	}
	//停止录像的星期
	public void WEEKSTOP(View v){
	    // Uses info1, so the stop day is kept apart from the start values in info.
	    info1.week = btn_stop_week.getText().toString();
	    DateTimePickerDialog dialog = new DateTimePickerDialog(this,info1, true);
        dialog.setOnDateTimeSetListener(new DateTimePickerDialog.OnDateTimeSetListener() {
            @Override
            public void OnDateTimeSet(AlertDialog dialog, TimeInfo info) {
                 btn_stop_week.setText(info.week);
            }
        });
	    dialog.show();
		
	}
	//开始录像的时间
	public void TIMESTART(View v) {
	    // The button text is split on ':', so it must contain a colon; "08:30" seeds hour "08" and
	    // minute "30".
	    info.hour= btn_start_time.getText().toString().split(":")[0];	    
	    
	    info.mimute = btn_start_time.getText().toString().split(":")[1];
        DateTimePickerDialog dialog = new DateTimePickerDialog(this,info, false);
        dialog.setOnDateTimeSetListener(new DateTimePickerDialog.OnDateTimeSetListener() {
            @Override
            public void OnDateTimeSet(AlertDialog dialog, TimeInfo info) {
                 // onClick reads this text back with substring(0, 2) and substring(3, 5), so the
                 // hour and the minute each need two digits.
                 btn_start_time.setText(info.hour+":"+info.mimute);
            }
        });
        dialog.show();
	}
	public void TIMESTOP(View v){
	    // Same as TIMESTART, but for the stop button, using info1.
	    info1.hour= btn_stop_time.getText().toString().split(":")[0];
        
        info1.mimute = btn_stop_time.getText().toString().split(":")[1];
        DateTimePickerDialog dialog = new DateTimePickerDialog(this,info1, false);
        dialog.setOnDateTimeSetListener(new DateTimePickerDialog.OnDateTimeSetListener() {
            @Override
            public void OnDateTimeSet(AlertDialog dialog, TimeInfo info) {
                 btn_stop_time.setText(info.hour+":"+info.mimute);
            }
        });
        dialog.show();
	}

}
