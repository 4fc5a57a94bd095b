package com.solnovan.solnoVan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solnovan.solnoVan.activity.MainActivity;
import com.solnovan.solnoVan.data.DatabaseManager;
import com.solnovan.solnoVan.entity.MyCamera;
import com.tutk.IOTC.Camera;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;

/** Helpers that drive the app as a user would, from MainActivity on. */
public final class Screens {

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void storeCamera(String uid, String name) {
		new DatabaseManager(RuntimeEnvironment.getApplication()).addDevice(uid, name, "", "", "admin", "pw", 0, 0);
	}

	/** Chooses the first camera of the list and the settings screen at {@code which}; the intent the app starts. */
	public static Intent openSetting(MainActivity main, int which) {
		shadowOf((ListView) main.findViewById(R.id.device_list)).performItemClick(0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		return shadowOf(main).getNextStartedActivity();
	}

	/** A stored camera, the app started, and its settings screen at {@code which} opened. */
	public static <T extends Activity> T settingScreen(Class<T> screen, int which) {
		storeCamera("CAM1", "Door");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		T activity = Robolectric.buildActivity(screen, openSetting(main, which)).setup().get();
		idle();
		return activity;
	}

	/** Android destroys the screen, e.g. after the user left it. */
	public static void destroy(Activity activity) {
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(activity);
		idle();
	}

	public static MyCamera camera() {
		return MainActivity.CameraList.get(0);
	}

	/** The device's reply to the app. */
	public static void reply(int type, byte[] data) {
		camera().receiveIOCtrl(0, type, data);
		idle();
	}

	/** The last request of this type that the app sent to the camera, or null. */
	public static byte[] sent(int type) {
		byte[] last = null;
		for (Camera.IOCtrl ctrl : camera().getSentIOCtrl()) {
			if (ctrl.type == type) {
				last = ctrl.data;
			}
		}
		return last;
	}

	public static byte[] ints(int... values) {
		byte[] data = new byte[values.length * 4];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) (values[i / 4] >> (8 * (i % 4)));
		}
		return data;
	}

	/** Clicks the view that shows this text, as a user would. */
	public static void click(Activity activity, int text) {
		View view = find(activity.getWindow().getDecorView(), activity.getString(text));
		view.performClick();
		idle();
	}

	public static View find(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
