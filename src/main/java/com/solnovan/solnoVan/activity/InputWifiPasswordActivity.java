/*
 * Collects the Wi-Fi password for the network the phone is on and sends the SSID and password to a
 * camera in two ways: by HiSmartWifiSet smart connection and as sound through HiSinVoiceData.
 * onCreate reads the current SSID, its saved password and the access point's security into fields.
 * onSet(View) asks the user to confirm, starts both transmissions and, on success, saves the
 * password and opens a modal progress dialog. A Handler ticker then advances the progress and
 * finishes with result 99. Cancel, failure and onDestroy stop the transmissions, and the notice
 * flag means the sound is stopped only while it is running.
 */
package com.solnovan.solnoVan.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solnovan.solnoVan.MyApplication;
import com.solnovan.solnoVan.R;
import com.solnovan.solnoVan.view.SelfDialog;
import com.solnovan.solnoVan.view.SelfDialog1;
import com.hichip.HiSmartWifiSet;
import com.hichip.tools.HiSinVoiceData;

import java.util.List;

public class InputWifiPasswordActivity extends Activity 
{
	private WifiManager mWifiManager;

    /*连接SSID的Auth String*/
    private String                   mAuthString;

    /*连接SSID的Auth Mode*/
    private byte                     mAuthMode;

    /*连接的SSID*/
    private String                   mConnectedSsid;
               
    /**
     * Last text read from the password box by onSet; the yes handler sends and stores this value.
     */
    private String Password;
    private TextView editSSID;
    private EditText editPwd;
    private View dialogView;
    private AlertDialog dialog;
    private ProgressBar pb;
    private Button btn_cancel_pb;
    private SelfDialog selfDialog;
    private SelfDialog1 selfDialog1;
    /**
     * Plays the SSID and password as sound; started in onSet and stopped only while notice is
     * true.
     */
    private HiSinVoiceData sv;
    private TextView tv_left;
    private TextView tv_right;
    /**
     * True while the password is shown as plain text; flipped by onck.
     */
    private boolean isChecked = false;
    /**
     * Maps each SSID to the last password that started a connection successfully, kept in the
     * private "wifipw" file.
     */
    private SharedPreferences sharedPreferences;
	
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		 // The custom title bar is set before the content view, so bar_text is found in the title
		 // bar layout.
		 ActionBar actionBar = getActionBar();
	    	actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		 actionBar.setCustomView(R.layout.titlebar); 		
		 
		 TextView bar_text=(TextView)findViewById(R.id.bar_text);
		 bar_text.setText(getText(R.string.dialog_AddCamera).toString());
		        
		setContentView(R.layout.activity_add_device_select_set);
		
		sharedPreferences= getSharedPreferences("wifipw", Context.MODE_PRIVATE); 
		
		sv = new HiSinVoiceData(this);
		
		editPwd = (EditText) findViewById(R.id.editPwd);
		editSSID = (TextView) findViewById(R.id.editSSID);
		// A full wake lock is created here, acquired on every onResume and released on onPause.
		MyApplication.sWakeLock = ((PowerManager) this.getSystemService(
				Context.POWER_SERVICE)).newWakeLock(
				PowerManager.FULL_WAKE_LOCK, "My Lock");
		// Needs editSSID, editPwd and sharedPreferences to be set up first, since it fills the
		// boxes from the current connection.
		wifiSetting();

		// One dialog and one view are built once and reused by every showdlg call.
		dialog = new AlertDialog.Builder(this).create();
		dialogView = LinearLayout.inflate(this,
				R.layout.activity_add_device_process, null);
		pb = (ProgressBar) dialogView.findViewById(R.id.progressBar);
		btn_cancel_pb = (Button) dialogView.findViewById(R.id.btn_cancel_pb);
		
		tv_left = (TextView) dialogView.findViewById(R.id.txt_left);
		tv_right = (TextView) dialogView.findViewById(R.id.txt_right);
		
		editSSID.setFocusable(true); 

		// Cancelling stops the connection, the voice data and the progress ticker, and clears notice
		// so later stops do not repeat; the next Set starts again from 0%.
		btn_cancel_pb.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				aphandler.removeCallbacks(runable);
				iprocess = 1;
				HiSmartWifiSet.HiStopSmartConnection();
				
				if (notice) 
				{
					sv.stopSinVoice();
					notice = false;
				}
				
				if (dialog.isShowing())
				{
					dialog.dismiss();
				}
			}
		});
	}
	
	/**
	 * Ticker counter: starts at 1, is reset to 1 on cancel, and 1800 ends setup.
	 */
	private int iprocess = 1;
	/**
	 * Shows the modal progress dialog and starts the ticker 100 ms later. It does nothing while
	 * the dialog is already showing, so a second call cannot start a second ticker chain.
	 */
	private void showdlg() 
	{
		if (dialog != null && dialog.isShowing() == false) 
		{
			dialog.show();
			// The view is set after show(), and back or outside touches cannot close the dialog,
			// so only Cancel, completion or onDestroy close it.
			dialog.setContentView(dialogView);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			Window dialogWindow = dialog.getWindow();

			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.CENTER);
			
			dialogWindow.setAttributes(lp);

			aphandler.postDelayed(runable, 100);
			aphandler.postDelayed(new Runnable() 
			{
				public void run() 
				{
				}
			}, 100);
		}
	}
	
	// Advances the progress dialog every 100 ms; once it reaches 1800 it stops and returns to the caller
	private Runnable runable = new Runnable() {
		
		public void run() {
			// Steps of 2 from 1 reach 1801 after 900 ticks, about 90 seconds. The label shows
			// iprocess/18, so 901 reads 50% and 1801 reads 100%.
			iprocess += 2;
			pb.setProgress(iprocess);
			tv_left.setText(iprocess / 18 + "%");
			tv_right.setText(iprocess / 18 + "/100");
			if (iprocess >= 1800)
			{
				Exit();
				// On completion the static flag is set and result code 99 is returned to the
				// caller before finishing.
				MainActivity.isSmartWifi = true;
				Intent intent = new Intent();  
				InputWifiPasswordActivity.this.setResult(99,intent); 
				InputWifiPasswordActivity.this.finish();
			}
			else 
			{
				aphandler.postDelayed(runable, 100);
			}
		}
	};
	
	private Handler aphandler = new Handler();
	
	/**
	 * Shared stop path for the ticker's end, a failed start and onDestroy: it stops smart
	 * connection, stops the sound only if it is running, and closes the dialog if it is shown. It
	 * does not remove pending ticks itself.
	 */
	private void Exit() {
		
			HiSmartWifiSet.HiStopSmartConnection();
		
		if (notice) 
		{
			sv.stopSinVoice();
			notice = false;
		}
		
		if (dialog.isShowing())
		{
			dialog.dismiss();
		}
	}
	/**
	 * True from startSinVoice until a stop; it keeps stopSinVoice from being called twice.
	 */
	private boolean notice = false;
	private void wifiSetting() 
	{
		mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		// With Wi-Fi off, nothing is filled in and the SSID and auth fields stay unset.
		if (mWifiManager.isWifiEnabled()) 
		{
			{
				WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
				// The int holds the address low byte first, so 0x0101A8C0 gives 192.168.1,
				// followed by the fixed last part 255.
				int ipAddress = wifiInfo.getIpAddress();
					ip = (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "."
								+ ((ipAddress >> 16) & 0xFF) + "." + 255;
				mConnectedSsid = wifiInfo.getSSID();
				int iLen = mConnectedSsid.length();
				// Quoted SSIDs lose their quotes, so "Home" in quotes becomes Home and matches
				// both the scan results and the saved-password key.
				if (mConnectedSsid.startsWith("\"")
						&& mConnectedSsid.endsWith("\"")) 
				{
					mConnectedSsid = mConnectedSsid.substring(1, iLen - 1);
				}
				editSSID.setText(mConnectedSsid);
				
				// Fills in the password saved for this SSID, or nothing if none is saved, with the
				// cursor at the end.
				editPwd.setText(sharedPreferences.getString(mConnectedSsid, ""));
				editPwd.setSelection(editPwd.getText().length());
			}
			{
				List<ScanResult> scanResults = mWifiManager.getScanResults();
				int len = scanResults.size();
				// Looks for the access point with the connected SSID and derives its auth mode
				// from the capabilities string.
				for (int i = 0; i < len; ++i) 
				{
					ScanResult AccessPoint = scanResults.get(i);
					if (AccessPoint.SSID.equals(mConnectedSsid)) 
					{
						boolean WpaPsk = AccessPoint.capabilities
								.contains("WPA-PSK");
						boolean Wpa2Psk = AccessPoint.capabilities
								.contains("WPA2-PSK");
						boolean Wpa = AccessPoint.capabilities
								.contains("WPA-EAP");
						boolean Wpa2 = AccessPoint.capabilities
								.contains("WPA2-EAP");
						boolean Tkip = AccessPoint.capabilities
								.contains("TKIP");
						boolean AES = AccessPoint.capabilities
								.contains("CCMP");

						// Checks run from most to least specific, so an access point offering WPA
						// and WPA2 with both ciphers gets 14 rather than a narrower code. The
						// first matching secured branch ends the loop.
						if (AccessPoint.capabilities.contains("WEP")) 
						{
							mAuthString = "OPEN-WEP";
							mAuthMode = 1;
							break;
						}else if (WpaPsk && Wpa2Psk && AES && Tkip) 
						{
							mAuthString = "WPA-PSK WPA2-PSK TKIP AES";
							mAuthMode = 14;
							break;
						} 
						else if (WpaPsk && Wpa2Psk && Tkip) 
						{
							mAuthString = "WPA-PSK WPA2-PSK TKIP";
							mAuthMode = 13;
							break;
						} 
						else if (WpaPsk && Wpa2Psk && AES) 
						{
							mAuthString = "WPA-PSK WPA2-PSK AES";
							mAuthMode = 12;
							break;
						} 
						else if (Wpa2Psk && AES && Tkip) 
						{
							mAuthString = "WPA2-PSK TKIP";
							mAuthMode = 11;
							break;
						} else if (Wpa2Psk && Tkip) 
						{
							mAuthString = "WPA2-PSK TKIP";
							mAuthMode = 10;
							break;
						} 
						else if (Wpa2Psk && AES) 
						{
							mAuthString = "WPA2-PSK AES";
							mAuthMode = 9;
							break;
						} 
						else if (WpaPsk && AES && Tkip) 
						{
							mAuthString = "WPA-PSK TKIP";
							mAuthMode = 8;
							break;
						} 
						else if (WpaPsk && Tkip) 
						{
							mAuthString = "WPA-PSK TKIP";
							mAuthMode = 7;
							break;
						} 
						else if (WpaPsk && AES) 
						{
							mAuthString = "WPA-PSK AES";
							mAuthMode = 6;
							break;
						} else if (Wpa && Wpa2) {
							mAuthString = "WPA-EAP WPA2-EAP";
							mAuthMode = 5;
							break;
						} else if (Wpa2) {
							mAuthString = "WPA2-EAP";
							mAuthMode = 4;
							break;
						} else if (Wpa) {
							mAuthString = "WPA-EAP";
							mAuthMode = 3;
							break;
						} else {
							mAuthString = "OPEN";
							mAuthMode = 0;
						}
					}
				}
				Log.d("camera", "Auth Mode  = " + mAuthString);
			}
		}
}
	
	private String ip;
	public static String getWifiIP(Context context) 
	{ 
		 String ip = null; 
		 WifiManager wifiManager = (WifiManager) context 
				 .getSystemService(Context.WIFI_SERVICE); 
		 WifiInfo wifiInfo = wifiManager.getConnectionInfo(); 
		 int ipAddress = wifiInfo.getIpAddress(); 
		 ip = (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "." 
				 + ((ipAddress >> 16) & 0xFF) + "." + ((ipAddress >> 24) & 0xFF); 
		 if (ip.equals("0.0.0.0")) 
		 { 
			 ip = null; 
		 }
		 return ip; 
	}
	
	public String getWifiSSID(Context context) 
	{
		WifiManager wifiManager = (WifiManager) context 
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// Strips every quote character, not only the surrounding pair.
		return wifiInfo.getSSID().replace("\"", "");
	}

	public void onSet(View v) 
	{
		Password = editPwd.getText().toString();
		// An empty password stops here with a toast; otherwise the user confirms in a dialog
		// before anything is sent.
		if (Password.length() == 0) 
		{
			Toast.makeText(InputWifiPasswordActivity.this, getText(R.string.add_pass_empty).toString(), Toast.LENGTH_SHORT).show();
		}
		else
		{		
			selfDialog = new SelfDialog(InputWifiPasswordActivity.this);
			selfDialog.setTitle(getResources().getString(R.string.tips));
			selfDialog.setMessage(getResources().getString(R.string.is_dingdong));
			selfDialog.setYesOnclickListener(getResources().getString(R.string.yes), new SelfDialog.onYesOnclickListener() 
			{
				public void onYesClick() 
				{
					selfDialog.dismiss();

					Log.i("tag", "Start Connection ssid:" + mConnectedSsid + " mode:" + mAuthString);
					
					// A result of 0 means the start succeeded; the sound is started whatever the
					// result.
					int iret = HiSmartWifiSet.HiStartSmartConnection(mConnectedSsid, Password, mAuthMode);
					sv.setValue(mConnectedSsid, Password);
					sv.startSinVoice();
					notice = true;
					
					Log.i("tag", String.valueOf(iret));
					
					try 
					{
						// Waits two seconds on the calling thread before acting on the result.
						Thread.sleep(2000);
					} 
					catch (InterruptedException e) 
					{
						e.printStackTrace();
					}
					
					// On failure both transmissions are stopped; on success the password is saved
					// under the SSID and the progress dialog is shown.
					if( iret != 0 ) 
					{
						Exit();
					} 
					else 
					{						
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putString(mConnectedSsid, Password);
						// commit() writes synchronously, so the password is stored before the
						// dialog appears.
						editor.commit();
						
						showdlg();
					}
				}
			});
			
			selfDialog.setNoOnclickListener(getResources().getString(R.string.no), new SelfDialog.onNoOnclickListener() 
			{
				// Declining sends nothing and only shows an informational dialog.
				public void onNoClick() 
				{
					selfDialog.dismiss();
					
					selfDialog1 = new SelfDialog1(InputWifiPasswordActivity.this);
					selfDialog1.setTitle(getResources().getString(R.string.tips));
					selfDialog1.setMessage(getResources().getString(R.string.ten));
					selfDialog1.setYesOnclickListener(getResources().getString(R.string.ok),
							new SelfDialog1.onYesOnclickListener() {
								public void onYesClick() {
									selfDialog1.dismiss();
								}
							});
					selfDialog1.show();
				}
			});
			selfDialog.show();		
		}
	}
	
	/**
	 * Switches between visible and masked text, and keeps the cursor at the end after the input
	 * type changes.
	 */
	public void onck(View view) 
	{
		if (!isChecked) 
		{
			editPwd.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		}else {
			editPwd.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		isChecked = !isChecked;
		editPwd.setSelection(editPwd.getText().length());
	}
	
	protected void onResume() 
	{
		super.onResume();
		// Acquired on each resume and released on each pause, so the screen is kept on only while
		// this activity is in front.
		MyApplication.sWakeLock.acquire();
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		MyApplication.sWakeLock.release();
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// A setup still in progress stops with the screen, so it neither goes on nor finishes it later.
		aphandler.removeCallbacks(runable);
		Exit();
	}
}
