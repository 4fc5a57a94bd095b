/*
 * Shows a networked camera's clock and lets the user change its time zone, daylight saving flag
 * and NTP server, or push the phone's time to it. onCreate finds the camera in MainActivity's
 * shared lists and registers as its listener. When a camera was found, onResume sends the query
 * commands and rebuilds the spinner lists from a CSV asset. Replies reach receiveIOCtrlData and
 * are handed to mHandler, which starts the one-second clock ticker, selects the spinner entries
 * and attaches the listeners that send change commands. deviceTime, finishThread and ticker are
 * shared by the ticker thread and the main thread, while mOffsetHours, szTimeZoneString and dst_on
 * carry the last chosen zone into every 1139 command.
 */
package com.solnovan.solnoVan.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.solnovan.solnoVan.R;
import com.solnovan.solnoVan.common.AVIOCTRLDEFs;
import com.solnovan.solnoVan.entity.DeviceInfo;
import com.solnovan.solnoVan.entity.MyCamera;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

//对时页面
public class TimeSetActivity extends Activity implements View.OnClickListener, IRegisterIOTCListener  {

	/**
	 * Set by initData from MainActivity.CameraList; the listeners and SETTIME use it without a
	 * null check.
	 */
	private MyCamera mCamera = null;
	private DeviceInfo mDevice = null;

	// Written by the ticker thread and read on the main thread.
	private volatile long deviceTime = -1;
	/**
	 * True lets the ticker loop go on; onPause, the back button and SETTIME clear it, and onResume
	 * and onRestart set it again.
	 */
	private volatile boolean finishThread = true;
	// Only the latest ticker goes on; an older one stops at its next check.
	private volatile Thread ticker;
	private Switch switch_Daylight_Saving_Time;
	/**
	 * Bytes of the first line of the last name given to getTimeZonetDate, sent with every 1139
	 * command.
	 */
	private byte[] szTimeZoneString = null;

	/**
	 * Parallel arrays filled by getCSVdata: the first two both hold the CSV's first column and the
	 * third holds its second column, so one spinner position indexes all three.
	 */
	private String[] timeZoneList = null;
	private String[] timeZoneNameList = null;
	private String[] timeZoneLocalNameList = null;
	/**
	 * Time zone spinner index picked from the device's reply; it starts at -1 and keeps its last
	 * value when no entry matches.
	 */
	private int mPostition = -1;
	/**
	 * Whole-hour offset last parsed by getTimeZonetDate; it is sent with 1139 and added to the
	 * phone clock to build that command's timestamp.
	 */
	private int mOffsetHours = 0;
	private Spinner spinTimeZone;
	private Spinner spinTimeNTP;
	private TextView time_now;
	/**
	 * second turns true after a successful first 1116 reply, and from then on SETTIME only shows a
	 * toast; isSecond lets just the first 1116 reply show a toast.
	 */
	private boolean second = false;
	private boolean isSecond = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_time_set);
		initActionbar();
		initUI();
		initData();
		
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void onResume() {
		// mCamera stays null when no camera matched the intent's ids. The replies arrive in
		// mHandler, and the 1114 reply restarts the clock ticker, which onPause stopped.
		finishThread = true;
		if(mCamera!=null)
		{
			mCamera.sendIOCtrl(0, 1113, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
			mCamera.sendIOCtrl(0, 1137, AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent());
			mCamera.sendIOCtrl(0, 1117, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
			initTimeZone();
		}	
		super.onResume();
	}
	/**
	 * Fills the arrays from index nCount on with rows whose third field is not "--", the same
	 * filter getConut used to size them, so the two must stay in step. Each row needs at least
	 * three comma-separated fields, or ArrayIndexOutOfBoundsException is thrown, which the
	 * IOException catch does not cover.
	 */
	private void getCSVdata(String sFileName,int nCount)
	{
		InputStream is = null;
		BufferedReader reader = null;
		try {
		    is = getResources().getAssets().open(sFileName); 
		    reader = new BufferedReader(new InputStreamReader(is));
		    String line = null;
		    String[] RowData =null;
		    while((line = reader.readLine()) != null) {
		    	RowData = line.split(",");
		    	
		    	if(!(RowData[2].equals("--")))
				{
		    		timeZoneList[nCount] = RowData[0];
		    		timeZoneNameList[nCount] = RowData[0];
		    		timeZoneLocalNameList[nCount] = RowData[1]; 
		    		nCount++;
				}
		    } 
		    
		} catch (IOException e) {
		    e.printStackTrace();
		}finally{
		    try {
		        if (is != null)
		            is.close();
		        if (reader != null)
		            reader.close();
		    } catch (IOException e) {
		        
		    }
		}
	}
	/**
	 * Sizes and fills the arrays in two passes. nCount[i] is the row total after i files, e.g. one
	 * file of 40 rows with 3 marked "--" gives nCount[1] = 37 and 37 slots per array; the fill
	 * pass starts file i at nCount[i].
	 */
	private void getTimeZoneCSV()
	{
		//根据字符串获取CSV数据
		String[] filename = {"Hesdo.csv"};
		int[] nCount = new int[6];
		 for(int i=1;i<=filename.length;i++)
		 {
			 nCount[i]=(getConut(filename[i-1],nCount[i-1]));	 
		 }
		 
		 timeZoneList = new String[nCount[1]];
	     timeZoneNameList = new String[nCount[1]];
	     timeZoneLocalNameList = new String[nCount[1]];
	     
	     for(int i=0;i<filename.length;i++)
	     {
	    	 getCSVdata(filename[i],nCount[i]);
	     }
	}
	
	/**
	 * Returns count plus the number of rows whose third field is not "--"; after an IOException
	 * the rows counted so far are still returned.
	 */
	private int getConut(String sFileName,int count)
	{
		InputStream is = null;
		BufferedReader reader = null;
		try {
		    is = getResources().getAssets().open(sFileName); 
		    reader = new BufferedReader(new InputStreamReader(is));
		    String line = null;
		    String[] RowData =null;
		    while((line = reader.readLine()) != null) {
		    	RowData = line.split(",");	
		    	if(!(RowData[2].equals("--")))
				{
		    		count++;
				}
		    } 
		    
		} catch (IOException e) {
		    e.printStackTrace();
		}finally{
		    try {
		        if (is != null)
		            is.close();
		        if (reader != null)
		            reader.close();
		    } catch (IOException e) {
		        
		    }
		}
		
		return count;
	}
	//初始化国家时区
	private void initTimeZone()
	{
    	getTimeZoneCSV();
    	 
		 // The device's zone string is decoded as UTF-8, and the first list name it contains wins.
		 for(int i=0;i<timeZoneNameList.length;i++)
		 {//返回的时区与下拉时区列表比较
			 try {
				String strRecvMsg =
				         new String(mCamera.getTimeZoneString(),0,mCamera.getTimeZoneString().length,"utf-8");
				 if(strRecvMsg.indexOf(timeZoneNameList[i])!=-1)//获取的时区字符串中包含预设时区字符串
				 {
					 mPostition=i;
					 break;
				 }
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		 }
		 
	    // Labels join the first and second CSV columns, e.g. row values A and B give "(A:00)B".
	    String[] timeZoneAddName =new String[timeZoneList.length];
	    for(int j=0;j<timeZoneList.length;j++)
	    {
	    	timeZoneAddName[j] = "("+timeZoneList[j]+":00)"+timeZoneLocalNameList[j];
	    }
	    // A new adapter selects position 0, which a listener left from an earlier reply would send
	    // to the device; replies 1138 and 1118 set the listeners again.
	    spinTimeZone.setOnItemSelectedListener(null);
	    spinTimeNTP.setOnItemSelectedListener(null);
	    ArrayAdapter<CharSequence> adapter = new ArrayAdapter(this, 
	    									 android.R.layout.simple_spinner_item, 
	    									 timeZoneAddName);
	    adapter.setDropDownViewResource(R.layout.myspinner);
	    spinTimeZone.setAdapter( adapter );
	    
	    // Index 0 is OFF and indexes 1 to 4 are servers, matching the 1118 reply's data[4] values
	    // 0 to 3 plus one.
	    timeZoneAddName = new String[]{"OFF", "time.nist.gov", "time.kriss.re.kr",
			  "time.windows.com","time.nuri.net"};
	    ArrayAdapter<CharSequence> adapter1 = new ArrayAdapter(this, 
												 android.R.layout.simple_spinner_item, 
												 timeZoneAddName);
	    adapter1.setDropDownViewResource(R.layout.myspinner);
	    spinTimeNTP.setAdapter( adapter1 );
    }
	
	//初始化设备数据
	private void initData()
	{
		// The intent must carry both dev_uuid and dev_uid extras, or a NullPointerException is
		// thrown; ids are matched ignoring case.
		Bundle bundle = this.getIntent().getExtras();
		String devUUID = bundle.getString("dev_uuid");				//获取设备uuid
		String devUID = bundle.getString("dev_uid");				//获取设备uid
		//获取设备信息
		for(DeviceInfo device : MainActivity.DeviceList ){
			if(devUUID.equalsIgnoreCase(device.UUID) &&
					devUID.equalsIgnoreCase(device.UID)){
				mDevice = device;
				break;
			}
		}
		//获取摄像机信息
		for(MyCamera camera : MainActivity.CameraList ){
			if(devUUID.equalsIgnoreCase(camera.getUUID()) &&
					devUID.equalsIgnoreCase(camera.getUID())){
				mCamera = camera;
				// Registered here and removed in onDestroy, so replies arrive from creation until
				// the screen is destroyed.
				mCamera.registerIOTCListener(this);
				break;
			}
		}
	}
	//初始化UI
	private void initUI()
	{
		time_now = (TextView)findViewById(R.id.time_now);
		// The retrieving text stays until the first tick after a 1114 reply replaces it.
		time_now.setText(getText(R.string.tips_wifi_retrieving));
		switch_Daylight_Saving_Time=(Switch)findViewById(R.id.switch_Daylight_Saving_Time);
		spinTimeZone=(Spinner)findViewById(R.id.sp_time_zone);
		spinTimeNTP=(Spinner)findViewById(R.id.sp_time_ntp);
	
		
	}
	private void getTimeZonetDate(String string)
	{
		 // Only the first line is used. The first three characters are skipped and the rest must
		 // be a sign followed by a bare integer, otherwise parseInt throws. The value is whole
		 // hours, e.g. "GMT-5" gives mOffsetHours = -5.
		 String[] getLocation = string.split("\\n");
		 szTimeZoneString = getLocation[0].getBytes();
		String nTime = getLocation[0].substring(3);
		
		if (nTime.indexOf("+") != -1)
	        {
		            	int nStart = nTime.indexOf("+") + 1;
		            	int nHour = Integer.parseInt(nTime.substring(nStart));
		            	mOffsetHours = nHour;
	        }
	        else if (nTime.indexOf("-") != -1)
	       {
	            	int nStart = nTime.indexOf("-") + 1;
	            	int nHour = Integer.parseInt(nTime.substring(nStart));
	            	mOffsetHours = -nHour;
	      }
	       else
	       {
	    	   mOffsetHours = 0;
	       }
	}
	 public  String getFormatedDateString(int timeOffset)
	 {  
	        // Offsets outside -12 to +13 hours fall back to 0.
	        if (timeOffset >13 || timeOffset < -12) 
	        {
	            timeOffset = 0;  
	        }  
	  
	        final int MILLIS_PER_HOUR = 60 * 60 * 1000;  
	        final int offsetMillis = timeOffset * MILLIS_PER_HOUR;
	        
	        // The first ID with that raw offset names a SimpleTimeZone with no daylight rules,
	        // e.g. 8 hours is 28,800,000 ms; with no such ID the phone's default zone is used.
	        String[] ids = TimeZone.getAvailableIDs(offsetMillis);  
	        TimeZone timeZone;  
	        if (ids.length == 0) 
	        {
	            timeZone = TimeZone.getDefault();  
	        } 
	        else
	        {
	            timeZone = new SimpleTimeZone(offsetMillis, ids[0]);  
	        }  
	        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        sdf.setTimeZone(timeZone);  
	        return sdf.format(new Date(deviceTime));  
	  
	  }

	/**
	 * Formats in the phone's default zone, unlike getFormatedDateString.
	 */
	public static String longToDate(long lo){
		Date date = new Date(lo);
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sd.format(date);
	}
	/**
	 * Tick code; it shares mHandler's switch with the ctrl types, so it must differ from every
	 * type handled there.
	 */
	private static final int msgKey1 = 1;
	
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			byte[] data = bundle.getByteArray("data");
			switch (msg.what) {	
			case 1114://获取时间的返回码
				// The reply's first four bytes are a little-endian seconds count, scaled to
				// milliseconds for Date. Each 1114 reply starts a new ticker, and the ticker check
				// ends the older one at its next pass.
				long time = Packet.byteArrayToInt_Little(data, 0);
				deviceTime = time*1000;
				ticker = new Thread(new Runnable() {
					@Override
					public void run() {
						do
						{
							try {
								// Sleeping before posting means the first tick shows the reply's
								// time about a second late, and deviceTime advances only after
								// each post. An interrupt skips that second's post and increment,
								// but the loop goes on.
								Thread.sleep(1000);
								Message msg = new Message();
								msg.what = msgKey1;
								mHandler.sendMessage(msg);
								deviceTime += 1000;
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						} while(finishThread && ticker == Thread.currentThread());
					}
				});
				ticker.start();
				break;
			  case msgKey1:
                     // -1 means no time has arrived yet; before a 1138 reply the zone offset is 0.
                     if(deviceTime != -1)
                      {
                    	 CharSequence sysTimeStr = getFormatedDateString(timezone);
                         time_now.setText(sysTimeStr);
                      }
                   break;
			case 1116://设置时间的返回码
				if(isSecond == true){
					isSecond = false;
					// data[0] of 0 is taken as success.
					if( data[0]==0 )
					{		
						Toast.makeText(TimeSetActivity.this, getString(R.string.again_get_time), Toast.LENGTH_SHORT).show();
						second = true;
					}			
					else
					{		
						Toast.makeText(TimeSetActivity.this, getString(R.string.sync_fail), Toast.LENGTH_SHORT).show();	
					}
				}
				break;
			case 1138://获取时区的返回值
			{
				  // Bytes 8 to 11 are the hour offset as a little-endian int, and the byte four
				  // from the end is the daylight flag, 1 meaning on.
				  timezone = Packet.byteArrayToInt_Little(data, 8);
				  Log.i("bb", "time"+timezone);
				   switch_Daylight_Saving_Time.setChecked((data[data.length - 4]==1)?true:false);
				   dst_on = (data[data.length - 4]==1)?1:0;
				if(timeZoneList!= null)
				{
					// The first list entry whose parsed hour equals the device offset is selected.
					// getTimeZonetDate also overwrites mOffsetHours and szTimeZoneString on every
					// iteration.
					for(int i=0;i<timeZoneList.length;i++)
					{
					    getTimeZonetDate(timeZoneNameList[i]);
					    
					    if(mOffsetHours == timezone)
					    {
					    	mPostition = i;
					    	break;
					    }
					}
					spinTimeZone.setSelection(mPostition, true);
				}
				
				// The switch listener is attached after setChecked, so showing the reply's flag
				// does not send it back to the device.
				switch_Daylight_Saving_Time.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
				   
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// The timestamp is phone UTC time shifted by mOffsetHours, in seconds,
						// e.g. mOffsetHours -5 puts it 18,000 seconds behind UTC.
						long timeUTC = System.currentTimeMillis();
						long time_timezone = timeUTC+((long)mOffsetHours)*60*60*1000;
						if(isChecked)
						  dst_on =1;
						else
						  dst_on = 0;
						mCamera.sendIOCtrl(0, 1139,//设置时区的命令
								AVIOCTRLDEFs.SMsgAVIoctrlTimeZoneExt.parseContent(0x0114, 
												mCamera.getIsSupportTimeZone(),mOffsetHours,szTimeZoneString,time_timezone/1000,dst_on));
						Log.i("bb", "1139");
					}
				});
				
				spinTimeZone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// timeZoneList and timeZoneNameList hold the same values, so the parsed
						// entry is the one shown at this position.
						getTimeZonetDate(timeZoneList[position]);
						
						long timeUTC = System.currentTimeMillis();
						long time_timezone = timeUTC+((long)mOffsetHours)*60*60*1000;
						
						mCamera.sendIOCtrl(0, 1139,//设置时区的命令
								AVIOCTRLDEFs.SMsgAVIoctrlTimeZoneExt.parseContent(0x0114, 
												mCamera.getIsSupportTimeZone(),mOffsetHours,szTimeZoneString,time_timezone/1000,dst_on));
					}
					
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
			}
				break;
				//获取NTP配置的返回码
				case 1118:
					// data[0] of 0 means NTP is off; otherwise data[4] 0 to 3 picks a server, and
					// any other value leaves the selection unchanged.
					if(data[0]==0 )
					{
						spinTimeNTP.setSelection(0, true);
					}	
					else
					{
						switch(data[4])
						{
							case 0:
								spinTimeNTP.setSelection(1, true);
								break;
							case 1:
								spinTimeNTP.setSelection(2, true);
								break;
							case 2:
								spinTimeNTP.setSelection(3, true);
								break;
							case 3:
								spinTimeNTP.setSelection(4, true);
								break;
						}
						
					}	
					spinTimeNTP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							// Position 0 turns NTP off; position p sends server index p-1, the
							// inverse of the reply mapping above.
							if(position == 0){
								mCamera.sendIOCtrl(0, 1119,
										AVIOCTRLDEFs.SMsgAVIoctrlSetNTPCfgReq.parseContent(0, 0, 1));//设置NTP请求	
							}else{
								mCamera.sendIOCtrl(0, 1119,
										AVIOCTRLDEFs.SMsgAVIoctrlSetNTPCfgReq.parseContent(0, 1, position-1));
							}
						}
						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
					break;
					
				//设置NTP配置的返回码
				case 1120:
					break;
			}
		}
	};
	
	/**
	 * Hour offset from the latest 1138 reply, read by each tick to format deviceTime.
	 */
	private int timezone;

	/**
	 * Daylight flag sent with 1139, 1 for on and 0 for off, taken from the 1138 reply and then
	 * from the switch.
	 */
	private int dst_on;

	@Override
	public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
		// Replies from other cameras are ignored. The data is passed to mHandler so the UI is
		// touched on the main thread.
		if(mCamera == camera){
			Bundle bundle = new Bundle();
			bundle.putInt("sessionChannel", avChannel);
			bundle.putByteArray("data", data);

			Message msg = new Message();				
			msg.what = avIOCtrlMsgType;
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		}
	}
	private void initActionbar(){
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);//设置参数
		actionBar.setCustomView(R.layout.titlebar);//设置视图布局
		((TextView)findViewById(R.id.bar_text)).setText(R.string.time_set);
		ImageButton btn_back = (ImageButton)findViewById(R.id.bar_btn_back);
		btn_back.setVisibility(View.VISIBLE);//设置TITLE 按键是否可见
		btn_back.setBackgroundResource(R.drawable.back);//设置按键背景
		btn_back.setOnClickListener(this);//为按键添加响应事件
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_btn_back://标题处退出按键
			// Stops the ticker at its next check before leaving.
			finishThread = false;
			finish();
			break;
		}	
	}

	@Override
	protected void onRestart() {
		finishThread = true;
		super.onRestart();
	}
	@Override
	protected void onPause() 
	{
		// The running ticker still posts once more after its current sleep, then ends.
		finishThread = false;
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		// The camera outlives this screen, so its listener is removed here.
		if(mCamera!=null)
		{
			mCamera.unregisterIOTCListener(this);
		}
		super.onDestroy();
	}
	/**
	 * Channel, frame and session callbacks have no use on this screen and do nothing.
	 */
	@Override
	public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
		
	}
	@Override
	public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
		
	}
	@Override
	public void receiveFrameDataForMediaCodec(Camera camera, int avChannel,
			byte[] buf, int length, int pFrmNo, byte[] pFrmInfoBuf, boolean isIframe,
			int codecId) {
		
	}
	@Override
	public void receiveFrameInfo(Camera camera, int avChannel, long bitRate,
			int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {
		
	}
	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {
		
	}
	/**
	 * 智能时间同步
	 * @param v
	 */
    public void SETTIME(View v){
    	// Before a successful 1116 reply this stops the ticker, selects the phone's zone and sends
    	// the phone clock in 1115 as milliseconds; timeZoneNameList is filled only when onResume
    	// found a camera.
    	if(second == false){
    		    finishThread = false;
    		    String gmt = getCurrentTimeZone();
    			// If the phone's offset string matches no entry, the first entry is selected and
    			// mOffsetHours keeps its previous value.
    			int select = 0;
    			for(int i=0;i<timeZoneNameList.length;i++)
    			{
    				if(timeZoneNameList[i].equals(gmt))
    				{
    					select = i;
    					getTimeZonetDate(gmt);
    					break;
    				}
                }
    			// If a 1138 reply has attached its listener and this changes the selection, that
    			// listener sends the chosen zone with 1139.
    			spinTimeZone.setSelection(select);
    			mCamera.sendIOCtrl(0, 1115, 
        				AVIOCTRLDEFs.SMsgAVIoctrlSet.parseContent(0,System.currentTimeMillis()));
    	}else{
    		Toast.makeText(TimeSetActivity.this, getString(R.string.again_get_time), Toast.LENGTH_SHORT).show();
    	}
    }
    
    public static String getCurrentTimeZone()
    {
    	TimeZone tz = TimeZone.getDefault();
    	// Uses the raw offset, so daylight saving is ignored.
    	return createGmtOffsetString(true, true, tz.getRawOffset());
    	
    }
    public static String createGmtOffsetString(boolean includeGmt,
            boolean includeMinuteSeparator, int offsetMillis) {
        // Minutes past whole hours are dropped, e.g. +5:30 is 19,800,000 ms, 330 minutes, and
        // gives "GMT+5".
        int offsetMinutes = offsetMillis / 60000;
        char sign = '+';
        if (offsetMinutes < 0) {
            sign = '-';
            offsetMinutes = -offsetMinutes;
        }
        StringBuilder builder = new StringBuilder(9);
        if (includeGmt) {
            builder.append("GMT");
        }
        builder.append(sign);
        appendNumber(builder, 2, offsetMinutes / 60);
        return builder.toString();
    }

    /**
     * Appends value as plain decimal digits with no padding.
     */
    private static void appendNumber(StringBuilder builder, int count, int value) {
        String string = Integer.toString(value);
        builder.append(string);
    }
}
