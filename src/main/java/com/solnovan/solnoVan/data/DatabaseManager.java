/*
 * Keeps cameras in a single SQLite table, "device", inside device.db at schema version 1; the
 * table is created when the file is first opened. addDevice and updateDeviceInfoByDBID write
 * through the same eight-column mapping. getDevices reads the rows back into DeviceInfo objects in
 * _id order. The id that addDevice returns is the _id that updateDeviceInfoByDBID matches.
 */
package com.solnovan.solnoVan.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solnovan.solnoVan.entity.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 摄像头数据库
 */
public class DatabaseManager {
	private static final String TABLE_DEVICE = "device";
	private final SQLiteOpenHelper mHelper;

	public DatabaseManager(Context context) {
		// The table is built only in onCreate, which SQLiteOpenHelper runs when the database file
		// does not yet exist.
		mHelper = new SQLiteOpenHelper(context, "device.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE_DEVICE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ " dev_uid TEXT, dev_nickname TEXT, dev_name TEXT, dev_pwd TEXT,"
						+ " view_acc TEXT, view_pwd TEXT, event_notification INTEGER, camera_channel INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/**
	 * Insert and update both use this mapping, so an update overwrites all eight columns, not just
	 * the ones that changed.
	 */
	private static ContentValues values(String uid, String nickname, String devName, String devPwd,
			String viewAcc, String viewPwd, int eventNotification, int channel) {
		ContentValues values = new ContentValues();
		values.put("dev_uid", uid);
		values.put("dev_nickname", nickname);
		values.put("dev_name", devName);
		values.put("dev_pwd", devPwd);
		values.put("view_acc", viewAcc);
		values.put("view_pwd", viewPwd);
		values.put("event_notification", eventNotification);
		values.put("camera_channel", channel);
		return values;
	}

	public long addDevice(String uid, String nickname, String devName, String devPwd,
			String viewAcc, String viewPwd, int eventNotification, int channel) {
		// SQLiteDatabase.insert returns the new row's _id, or -1 when the insert fails.
		return mHelper.getWritableDatabase().insert(TABLE_DEVICE, null,
				values(uid, nickname, devName, devPwd, viewAcc, viewPwd, eventNotification, channel));
	}

	public void updateDeviceInfoByDBID(long dbid, String uid, String nickname, String devName, String devPwd,
			String viewAcc, String viewPwd, int eventNotification, int channel) {
		// Only the row whose _id equals dbid changes; an unknown id updates nothing.
		mHelper.getWritableDatabase().update(TABLE_DEVICE,
				values(uid, nickname, devName, devPwd, viewAcc, viewPwd, eventNotification, channel),
				"_id = ?", new String[] { String.valueOf(dbid) });
	}

	/** Each stored camera. */
	public List<DeviceInfo> getDevices() {
		List<DeviceInfo> devices = new ArrayList<DeviceInfo>();
		// dev_name and dev_pwd are not read back; the cursor indexes below must follow this
		// projection's order.
		Cursor cursor = mHelper.getReadableDatabase().query(TABLE_DEVICE, new String[] { "_id", "dev_uid",
				"dev_nickname", "view_acc", "view_pwd", "event_notification", "camera_channel" },
				null, null, null, null, "_id");
		// An empty table yields an empty list.
		while (cursor.moveToNext()) {
			DeviceInfo device = new DeviceInfo();
			device.DBID = cursor.getLong(0);
			device.UID = cursor.getString(1);
			device.NickName = cursor.getString(2);
			device.View_Account = cursor.getString(3);
			device.View_Password = cursor.getString(4);
			device.EventNotification = cursor.getInt(5);
			device.ChannelIndex = cursor.getInt(6);
			devices.add(device);
		}
		cursor.close();
		return devices;
	}
}
