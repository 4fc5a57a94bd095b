/*
 * Shows a live camera view and lets the user change the camera's brightness, contrast, infrared
 * mode and image flip through IO-control messages. onCreate finds the camera and device whose UUID
 * and UID match the intent extras, registers this activity for callbacks and connects if no
 * session is open. onResume starts the stream and sends three get requests. Replies reach
 * receiveIOCtrlData, are packed into Messages keyed by message type and handled by the handler,
 * which fills the widgets and then attaches their listeners. User edits then send set requests:
 * 32768 for brightness and contrast, 16400 for infrared and 880 for flip.
 */
package com.solnovan.solnoVan.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.solnovan.solnoVan.R;
import com.solnovan.solnoVan.common.AVIOCTRLDEFs;
import com.solnovan.solnoVan.entity.DeviceInfo;
import com.solnovan.solnoVan.entity.MyCamera;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.CameraListener;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MediaCodecListener;
import com.tutk.IOTC.Monitor;
import com.tutk.IOTC.St_SInfo;

public class ImageSettingActivity extends Activity implements View.OnClickListener, IRegisterIOTCListener,
       CameraListener, MediaCodecListener, SeekBar.OnSeekBarChangeListener, AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener
{
	/**
	 * The two boxes together give the flip value sent with 880: up_down alone is 1, left_right
	 * alone is 2, both is 3 and neither is 0.
	 */
	private CheckBox cb_up_down;
	private CheckBox cb_left_right;
	
	/**
	 * Progress is one less than the device value, so a device brightness of 50 shows as 49 and is
	 * sent back as progress + 1.
	 */
	private SeekBar seekbar_brightness;
	private SeekBar seekbar_contrast;
	private Spinner sp_infrared;
	private Spinner sp_m_mode;
	private DeviceInfo mDevice;
	private MyCamera mCamera;
	/**
	 * Used for startShow, stopShow and the monitor; every IO-control request goes out on channel 0
	 * whatever this holds.
	 */
	private int mSelectedChannel=0;
	/**
	 * Stays null until a frame for the selected channel arrives, so onResume attaches it only when
	 * an earlier frame has already set it.
	 */
	private Monitor monitor = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// The layout is set first so initActionbar and initUI can find their views by id.
		setContentView(R.layout.activity_image_setting);
		initActionbar();
		initUI();
		initData();
		super.onCreate(savedInstanceState);
	}

	private void initData() 
	{
		// If no camera in MainActivity.CameraList matches both ids, mCamera stays null and every
		// camera call in initData, onPause, onResume and onDestroy is skipped.
		Bundle bundle = getIntent().getExtras();
		String devUUID = bundle.getString("dev_uuid");
		String devUID = bundle.getString("dev_uid");
		
		// Ids are compared case-insensitively and the first match wins.
		for (MyCamera camera : MainActivity.CameraList)
		{
			if (devUUID.equalsIgnoreCase(camera.getUUID()) && devUID.equalsIgnoreCase(camera.getUID()))
			{
				mCamera = camera;
				break;
			}
		}
		
		for (DeviceInfo dev : MainActivity.DeviceList) 
		{
			if (devUUID.equalsIgnoreCase(dev.UUID) && devUID.equalsIgnoreCase(dev.UID)) 
			{
				mDevice = dev;
				break;
			}
		}

		if (mCamera != null) 
		{
			mCamera.registerIOTCListener(this);
			mCamera.SetCameraListener(this);
			
			// An open session is reused; otherwise the code connects by UID, starts channel 0 with
			// the device's view account and password, and sends request 808.
			if(!mCamera.isSessionConnected())
			{
				mCamera.connect(mDevice.UID);
				mCamera.start(0, mDevice.View_Account, mDevice.View_Password);
				mCamera.sendIOCtrl(0, 808, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
			}
		}
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		
		if(mCamera != null)
		{
			// Without unregistering, replies that arrive while paused would still reach the
			// handler.
			mCamera.unregisterIOTCListener(this);
			mCamera.stopShow(mSelectedChannel);
		}
		
		if(monitor != null)
		{
			monitor.deattachCamera();
		}
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		
		if(monitor != null)
		{
			monitor.enableDither(mCamera.mEnableDither);
			monitor.attachCamera(mCamera, mSelectedChannel);
		}
		
		if(mCamera != null)
		{
			// The listener that onPause removed is registered again before the three requests, whose
			// replies come to the handler under 32771, 16399 and 883.
			mCamera.registerIOTCListener(this);
			mCamera.startShow(mSelectedChannel, true, true, true);
			// Request brightness and contrast
			mCamera.sendIOCtrl(0, 32770, com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlGetBrightReq.parseContent(0));
			
			// Request infrared mode
			mCamera.sendIOCtrl(0, 16398, com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlGetBrightReq.parseContent(0));
			
			// Send request to get flip status
			mCamera.sendIOCtrl(0, 882, com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlGetBrightReq.parseContent(0));
		}
	}

	private void initUI() 
	{
		seekbar_brightness = (SeekBar) findViewById(R.id.seekbar_brightness);
		seekbar_contrast = (SeekBar) findViewById(R.id.seekbar_contrast);
		// Spinner positions 0 to 2 are the device's infrared values; the handler selects by value
		// and onItemSelected sends the position unchanged.
		sp_infrared = (Spinner) findViewById(R.id.sp_infrared);
		
		//为下拉填充框填充对象
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.infrared_array, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_infrared.setAdapter(adapter);
		
		cb_up_down = (CheckBox) findViewById(R.id.cb_up_down);
		cb_left_right = (CheckBox) findViewById(R.id.cb_left_right);
	}

	private void initActionbar() 
	{
		ActionBar actionBar = getActionBar();
		// The custom title view replaces the default title; its text and back button are found
		// through the activity because the action bar is part of its window.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);  
		actionBar.setCustomView(R.layout.titlebar); 
		
		final TextView tv_bar_text = (TextView) findViewById(R.id.bar_text);
		tv_bar_text.setText(R.string.image_set);
		final ImageButton btn_back = (ImageButton) findViewById(R.id.bar_btn_back);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setBackgroundResource(R.drawable.back);
		btn_back.setOnClickListener(this);
	}
	
	/**
	 * Sends the default image values 50, 120, 50, sets both bars to 49 (50 − 1), resends the
	 * current flip, then clears both boxes. Once the 883 reply has attached the box listeners,
	 * each clear sends 880 again. Example: with both boxes checked this sends 3; clearing
	 * left_right sends 1 while up_down is still checked; clearing up_down then sends 0.
	 */
	public void RESET(View view)
	{
		mCamera.sendIOCtrl(0, 32768, AVIOCTRLDEFs.SMsgAVIoctrlSetImageParamReq.parseContent(
				0, 50, 120, 50, 0));
		seekbar_brightness.setProgress(49);
		seekbar_contrast.setProgress(49);
		
		if(cb_up_down.isChecked() == true && cb_left_right.isChecked() == true)
		{
    		mCamera.sendIOCtrl(0, 880, 
    				AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq.parseContent(mDevice.ChannelIndex, (byte) 3));
		}
		else if(cb_up_down.isChecked() == true && cb_left_right.isChecked() == false)
		{
    		mCamera.sendIOCtrl(0, 880, 
    				AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq.parseContent(mDevice.ChannelIndex, (byte) 1));
		}
		else if(cb_up_down.isChecked() == false && cb_left_right.isChecked() == true)
		{
    		mCamera.sendIOCtrl(0, 880, 
    				AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq.parseContent(mDevice.ChannelIndex, (byte) 2));
		}
		else if(cb_up_down.isChecked() == false && cb_left_right.isChecked() == false)
		{
		}
		
		cb_left_right.setChecked(false);
		cb_up_down.setChecked(false);
	}

	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		// Repeats RESET for the title bar's right button, with the same chain of 880 messages.
		case R.id.bar_right_imgBtn:
			mCamera.sendIOCtrl(0, 32768, AVIOCTRLDEFs.SMsgAVIoctrlSetImageParamReq.parseContent(
					0, 50, 120, 50, 0));
			seekbar_brightness.setProgress(49);
			seekbar_contrast.setProgress(49);
			
			if(cb_up_down.isChecked() == true && cb_left_right.isChecked() == true)
			{
        		mCamera.sendIOCtrl(0, 880, 
        				AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq.parseContent(mDevice.ChannelIndex, (byte) 3));
			}
			else if(cb_up_down.isChecked() == true && cb_left_right.isChecked() == false)
			{
        		mCamera.sendIOCtrl(0, 880, 
        				AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq.parseContent(mDevice.ChannelIndex, (byte) 1));
			}
			else if(cb_up_down.isChecked() == false && cb_left_right.isChecked() == true)
			{
	    		mCamera.sendIOCtrl(0, 880, 
	    				AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq.parseContent(mDevice.ChannelIndex, (byte) 2));
			}
			else if(cb_up_down.isChecked() == false && cb_left_right.isChecked() == false)
			{
			}
			
			cb_left_right.setChecked(false);
			cb_up_down.setChecked(false);
			break;
		case R.id.bar_btn_back:
			finish();
			break;
		}
	}

	@Override
	public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) 
	{
        // Only replies from this activity's camera are handled. The Handler is created while the
        // activity is constructed on the main thread, so handleMessage can update widgets.
        if (mCamera == camera)
        {	
        	Bundle bundle=new Bundle();
        	bundle.putInt("avChannel", avChannel);
        	bundle.putByteArray("data", data);
        	Message msg = handler.obtainMessage();
        	msg.what = avIOCtrlMsgType;
        	msg.setData(bundle);
        	handler.sendMessage(msg);
        }
	}

	@Override
	public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) 
	{
		// Each matching frame detaches the monitor and attaches it again through startView.
		if(mCamera == camera && avChannel == mSelectedChannel)
		{
			if(monitor != null)
				monitor.deattachCamera();
			
			startView();
		}
	}

	private void startView()
	{
		if(monitor != null)
			monitor.deattachCamera();

	    // Turns on PTZ and fixed XY, caps zoom at 3 and copies the camera's dither flag before
	    // attaching to the selected channel.
	    monitor = (Monitor) findViewById(R.id.monitor);
	    monitor.setPTZ(true);
		monitor.setFixXY(true);
		monitor.setMaxZoom(3F);
		monitor.enableDither(mCamera.mEnableDither);
		monitor.attachCamera(mCamera, mSelectedChannel);
	}
	
	@Override
	public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) 
	{
	}

	@Override
	public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length, int pFrmNo, byte[] pFrmInfoBuf, boolean isIframe, int codecId) 
	{
	}

	@Override
	public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) 
	{
	}

	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) 
	{   
	}

	@Override
	public void OnSnapshotComplete() 
	{
	}

	@Override
	public void Unavailable() 
	{
		// Detaches on the calling thread, then reattaches on the UI thread, where startView looks
		// up and configures the view.
		if(monitor != null)
			monitor.deattachCamera();
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				startView();
			}
		});
	}

	@Override
	protected void onDestroy() 
	{
		if(monitor!=null)
		{
			monitor.deattachCamera();
		}
		if(mCamera != null)
		{
			mCamera.unregisterIOTCListener(this);
			// The camera listener is cleared only here; onPause removes only the IO-control
			// listener.
			mCamera.SetCameraListener(null);
			mCamera.stopShow(mSelectedChannel);
		}
		
		super.onDestroy();
	}

	public void zoomSurface(float zoom)
	{
		// monitor must already be set by startView. The view's own layout params are applied to it
		// again.
		SurfaceView surfaceView = monitor;
		ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
		surfaceView.setLayoutParams(lp);
	}

	// 图像设置消息处理
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg) 
		{
			Bundle bundle = msg.getData();
			// The byte array placed under "data" by receiveIOCtrlData; each case reads fixed
			// offsets from it.
			byte[] data = bundle.getByteArray("data");
			St_SInfo stSInfo = new St_SInfo();
			IOTCAPIs.IOTC_Session_Check(mCamera.getMSID(), stSInfo);
			switch(msg.what)
			{
			// 亮度、对比度
			case 32771:
				//set OnSeekBarChangeListener
				seekbar_brightness.setOnSeekBarChangeListener(ImageSettingActivity.this);
				seekbar_contrast.setOnSeekBarChangeListener(ImageSettingActivity.this);
				
				int brightness = 0;
				int contrast = 0;
			    // Brightness is at byte 4 and contrast at byte 12. Java bytes are signed, so
			    // values above 127 come out negative.
			    brightness = data[4];
			    contrast = data[12];

                // Progress is the device value minus one, so 50 becomes 49, the same value RESET
                // sets.
                seekbar_brightness.setProgress(brightness-1);
			    seekbar_contrast.setProgress(contrast-1);
			    
				break;
				// 红外线
			case 16399:
				//set OnItemSelectedListener
				sp_infrared.setOnItemSelectedListener(ImageSettingActivity.this);
				// Infrared values 0, 1 and 2 select the matching spinner position; any other value
				// leaves the selection unchanged.
				int infrared = data[0];
				if(infrared == 0)
				{
					sp_infrared.setSelection(0);
				}else if(infrared == 1)
				{
					sp_infrared.setSelection(1);
				}else if(infrared == 2)
				{
					sp_infrared.setSelection(2);
				}
				break;
			case 883:
				// Flip value at byte 4: 0 none, 1 up_down, 2 left_right, 3 both, the same codes
				// onCheckedChanged sends.
				int m_turn = data[4];//回转
				
				switch(m_turn)    //回转
				{
				case 0:
					cb_up_down.setChecked(false);
					cb_left_right.setChecked(false);
					break;
				case 1:
					cb_up_down.setChecked(true);
					cb_left_right.setChecked(false);
					break;
				case 2:
					cb_up_down.setChecked(false);
					cb_left_right.setChecked(true);
					break;
				case 3:
					cb_up_down.setChecked(true);
					cb_left_right.setChecked(true);
					break;
				}
				//set OnCheckedChangeListener
				cb_left_right.setOnCheckedChangeListener(ImageSettingActivity.this);
				cb_up_down.setOnCheckedChangeListener(ImageSettingActivity.this);
	
				break;

				//模式选择
			case 867:
				
				//set OnItemSelectedListener
				sp_m_mode.setOnItemSelectedListener(ImageSettingActivity.this);
				
				// Mode at byte 4; 0 and 1 select spinner positions 0 and 1.
				int mode = data[4];//模式
				if(mode == 0)
				{
				 sp_m_mode.setSelection(0);	
				}else if(mode == 1)
				{
				 sp_m_mode.setSelection(1);	
				}

				break;
			}
		}
	};

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		
		}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Both values are sent together when a drag ends, each as progress + 1, with 120 and 0 as
		// in RESET. Example: brightness progress 69 and contrast 49 send 70 and 50.
		mCamera.sendIOCtrl(0, 32768, AVIOCTRLDEFs.SMsgAVIoctrlSetImageParamReq.parseContent(
				0, seekbar_brightness.getProgress()+1, 120, seekbar_contrast.getProgress()+1, 0));
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
	{
		switch(parent.getId())
		{
		case R.id.sp_infrared:
			// The spinner position is sent directly as the infrared value with request 16400.
			mCamera.sendIOCtrl(0, 16400, AVIOCTRLDEFs.SMsgAVIoctrlGetRecordReq.parseContent(position));
			break;
		default:
			break;
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
	{
		// The new flip value takes the toggled box from isChecked and the other box from its
		// current state. Example: checking up_down while left_right is checked sends 3; unchecking
		// it then sends 2.
		if(buttonView.getId() == R.id.cb_up_down)
		{
			if(isChecked == true && cb_left_right.isChecked() == true)
			{
        		mCamera.sendIOCtrl(0, 880, 
        				AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq.parseContent(mDevice.ChannelIndex, (byte) 3));
			}
			else if(isChecked == true && cb_left_right.isChecked() == false)
			{
        		mCamera.sendIOCtrl(0, 880, 
        				AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq.parseContent(mDevice.ChannelIndex, (byte) 1));
			}
			else if(isChecked == false && cb_left_right.isChecked() == true)
			{
	    		mCamera.sendIOCtrl(0, 880, 
	    				AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq.parseContent(mDevice.ChannelIndex, (byte) 2));
			}
			else if(isChecked == false && cb_left_right.isChecked() == false)
			{
	    		mCamera.sendIOCtrl(0, 880, 
	    				AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq.parseContent(mDevice.ChannelIndex, (byte) 0));
			}
		}
		else if(buttonView.getId() == R.id.cb_left_right)
		{
			if(isChecked == true && cb_up_down.isChecked() == true)
			{
        		mCamera.sendIOCtrl(0, 880, 
        				AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq.parseContent(mDevice.ChannelIndex, (byte) 3));
			}
			else if(isChecked == true && cb_up_down.isChecked() == false)
			{
	    		mCamera.sendIOCtrl(0, 880, 
	    				AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq.parseContent(mDevice.ChannelIndex, (byte) 2));
			}
			else if(isChecked == false && cb_up_down.isChecked() == true)
			{
	    		mCamera.sendIOCtrl(0, 880, 
	    				AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq.parseContent(mDevice.ChannelIndex, (byte) 1));
			}
			else if(isChecked == false && cb_up_down.isChecked() == false)
			{
	    		mCamera.sendIOCtrl(0, 880, 
	    				AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq.parseContent(mDevice.ChannelIndex, (byte) 0));
			}
		}
	}
}
