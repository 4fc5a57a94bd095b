/*
 * Lists the stored cameras and routes the user to adding one or to a camera's settings. onCreate
 * loads rows from DatabaseManager through showDevice, which keeps three collections in step: the
 * static DeviceList and CameraList and the adapter's labels. Because of this, row i of the list
 * view is the same device in each of them. Other screens request work through the static flags,
 * which onResume reads and clears to open a manual add form or a LAN search whose chosen result
 * pre-fills that form.
 */
package com.solnovan.solnoVan.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solnovan.solnoVan.R;
import com.solnovan.solnoVan.common.IntentContants;
import com.solnovan.solnoVan.data.DatabaseManager;
import com.solnovan.solnoVan.entity.DeviceInfo;
import com.solnovan.solnoVan.entity.MyCamera;
import com.solnovan.solnoVan.entity.SearchResult;
import com.tutk.IOTC.LanSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备列表
 */
public class MainActivity extends Activity {

	/**
	 * These flags are set outside this class and each is consumed once, in onResume.
	 */
	public static boolean gAddOld = false;
	public static boolean gAddWifi = false;
	public static boolean isSmartWifi = false;
	/**
	 * These lists are static and outlive the activity, so onCreate clears them before reloading;
	 * otherwise a recreated screen would list every device twice.
	 */
	public static List<DeviceInfo> DeviceList = new ArrayList<DeviceInfo>();
	public static List<MyCamera> CameraList = new ArrayList<MyCamera>();

	/**
	 * The order must match the titles in chooseSetting, because the tapped index selects the class
	 * from this array.
	 */
	private static final Class<?>[] SETTINGS = { ImageSettingActivity.class, EventSettingActivity.class,
			RecordSettingActivity.class, CruiseSettingActivity.class, TimeSetActivity.class };

	private DatabaseManager mDatabaseManager;
	private ArrayAdapter<String> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getActionBar();
		// The title bar is a custom action bar view, so its button and text are found before
		// setContentView has been called.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.titlebar);
		((TextView) findViewById(R.id.bar_text)).setText(R.string.app_name);
		Button addBtn = (Button) findViewById(R.id.bar_right_btn);
		addBtn.setText(R.string.add);
		addBtn.setVisibility(View.VISIBLE);
		addBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, AddDeviceSelectModeActivity.class));
			}
		});
		setContentView(R.layout.activity_main);

		mDatabaseManager = new DatabaseManager(this);
		DeviceList.clear();
		CameraList.clear();
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		// Devices come back in _id order, which is the order in which they were added.
		for (DeviceInfo device : mDatabaseManager.getDevices()) {
			showDevice(device);
		}
		ListView listView = (ListView) findViewById(R.id.device_list);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes DeviceList directly; this holds only because showDevice
				// appends to the list and the adapter together.
				chooseSetting(DeviceList.get(position));
			}
		});
	}

	private void showDevice(DeviceInfo device) {
		DeviceList.add(device);
		CameraList.add(new MyCamera(device));
		// The label reads as the nickname followed by the UID in brackets, for example "Door
		// (ABC123)".
		mAdapter.add(device.NickName + " (" + device.UID + ")");
	}

	// 选择设备的设置页面
	private void chooseSetting(final DeviceInfo device) {
		String[] titles = { getString(R.string.image_set), getString(R.string.event_set),
				getString(R.string.allday_record), getString(R.string.set_cruise), getString(R.string.time_set) };
		new AlertDialog.Builder(this).setTitle(device.NickName)
				.setItems(titles, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which runs from 0 to 4, matching SETTINGS; the device's per-run UUID and
						// its UID go along as extras.
						Intent intent = new Intent(MainActivity.this, SETTINGS[which]);
						intent.putExtra(IntentContants.DEV_UUID, device.UUID);
						intent.putExtra(IntentContants.DEV_UID, device.UID);
						startActivity(intent);
					}
				}).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (gAddOld) {
			// Each flag is cleared before it is acted on, so a later resume does not repeat the
			// form or the search.
			gAddOld = false;
			askAndAdd("");
		}
		if (gAddWifi || isSmartWifi) {
			gAddWifi = false;
			isSmartWifi = false;
			searchLan();
		}
	}

	// 搜索局域网内的摄像头
	private void searchLan() {
		final List<SearchResult> results = new ArrayList<SearchResult>();
		for (LanSearch.Found found : LanSearch.search()) {
			results.add(new SearchResult(found.uid, found.ip, found.port));
		}
		// When no camera answers, only a toast is shown and no dialog opens.
		if (results.isEmpty()) {
			Toast.makeText(this, R.string.no_camera_found, Toast.LENGTH_SHORT).show();
			return;
		}
		String[] items = new String[results.size()];
		for (int i = 0; i < items.length; i++) {
			items[i] = results.get(i).UID + " (" + results.get(i).IP + ")";
		}
		new AlertDialog.Builder(this).setTitle(R.string.add_by_wifi)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The chosen result's UID pre-fills the add form; the user still types a
						// name and a password.
						askAndAdd(results.get(which).UID);
					}
				}).show();
	}

	// 输入名称、UID 和密码后添加摄像头
	private void askAndAdd(String uid) {
		LinearLayout form = new LinearLayout(this);
		form.setOrientation(LinearLayout.VERTICAL);
		final EditText name = field(form, R.string.name_hint, InputType.TYPE_CLASS_TEXT);
		final EditText uidText = field(form, R.string.uid_hint, InputType.TYPE_CLASS_TEXT);
		final EditText password = field(form, R.string.password_hint,
				InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// A manual add passes "", which leaves the UID field empty.
		uidText.setText(uid);
		new AlertDialog.Builder(this).setTitle(R.string.add_old_camera).setView(form)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the UID is trimmed; the name and the password are kept exactly as
						// typed.
						addDevice(name.getText().toString(), uidText.getText().toString().trim(),
								password.getText().toString());
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}

	private EditText field(LinearLayout form, int hint, int inputType) {
		EditText text = new EditText(this);
		text.setHint(hint);
		text.setInputType(inputType);
		form.addView(text);
		return text;
	}

	private void addDevice(String name, String uid, String password) {
		// An empty or all-space UID is refused with a toast that reuses the UID hint text.
		if (uid.length() == 0) {
			Toast.makeText(this, R.string.uid_hint, Toast.LENGTH_SHORT).show();
			return;
		}
		DeviceInfo device = new DeviceInfo();
		device.UID = uid;
		device.NickName = name;
		device.View_Account = "admin";
		device.View_Password = password;
		// The row is stored with an empty device name and device password, notification 0 and
		// channel 0, and the returned row id becomes the device's DBID.
		device.DBID = mDatabaseManager.addDevice(uid, name, "", "", device.View_Account, password, 0, 0);
		// Adding to the ArrayAdapter refreshes the visible list at once.
		showDevice(device);
	}
}
