/*
 * Robolectric tests drive MainActivity the way a user would. A camera stored through
 * DatabaseManager shows in the device list as "name (uid)", and the list's add button leads to
 * AddDeviceSelectModeActivity. Tapping a camera offers five settings screens, each started with
 * that camera's UUID and UID. The add tests open the mode screen while the list is stopped, pick a
 * mode, then restart the list so that its resume shows the add form. They fill the form, confirm
 * it, and check the result in the list, the database and MainActivity's static camera lists.
 */
package com.solnovan.solnoVan;

import static com.solnovan.solnoVan.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solnovan.solnoVan.activity.*;
import com.solnovan.solnoVan.common.IntentContants;
import com.solnovan.solnoVan.data.DatabaseManager;
import com.tutk.IOTC.LanSearch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@After
	public void tearDown() {
		// LanSearch entries are held at class level, so clearing them after each test keeps
		// addsTheCameraFoundOnThisWifi's LAN7 from reaching searchWithNoCameraOnTheLanToasts,
		// which needs an empty LAN.
		LanSearch.clearLan();
	}

	@Test
	public void startListsStoredCamerasAndOpensTheirSettings() {
		// The camera is stored before the activity starts, so it is already in the database when
		// the list is first filled.
		storeCamera("CAM1", "Door");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		ListView list = main.findViewById(R.id.device_list);
		assertEquals(1, list.getCount());
		assertEquals("Door (CAM1)", list.getItemAtPosition(0));

		// Only the started intent is checked here; the mode screen itself is not created.
		main.findViewById(R.id.bar_right_btn).performClick();
		assertEquals(AddDeviceSelectModeActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// Array order matches the dialog item index passed to openSetting: item 0 opens image
		// settings and item 4 opens time settings.
		Class<?>[] screens = { ImageSettingActivity.class, EventSettingActivity.class, RecordSettingActivity.class,
				CruiseSettingActivity.class, TimeSetActivity.class };
		for (int i = 0; i < screens.length; i++) {
			Intent intent = openSetting(main, i);
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			// storeCamera sets no UUID, so the expected value is read from the app's own
			// DeviceList entry.
			assertEquals(MainActivity.DeviceList.get(0).UUID, intent.getStringExtra(IntentContants.DEV_UUID));
			assertEquals("CAM1", intent.getStringExtra(IntentContants.DEV_UID));
		}
		// dialog() is the item dialog from the last openSetting; its five items show that the loop
		// covered every entry.
		assertEquals(5, shadowOf(dialog()).getItems().length);
	}

	/** Resumes the list after an add screen (opened by the list's add button) was used. */
	private MainActivity backFromAddScreen(int button) {
		// A controller is kept, instead of using setupActivity, so the list's pause, stop, restart
		// and resume can be driven step by step.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.bar_right_btn).performClick();
		AddDeviceSelectModeActivity mode = Robolectric
				.buildActivity(AddDeviceSelectModeActivity.class, shadowOf(main.get()).getNextStartedActivity())
				.setup().get();
		// The list goes to the background before the mode is picked, as it does while the mode
		// screen is in front.
		main.pause().stop();
		click(mode, button);
		// The mode screen closes itself after the pick; the list acts on the choice once it comes
		// back.
		assertTrue(mode.isFinishing());
		main.restart().start().resume();
		// Runs the work the resume posted, such as showing the add dialog.
		idle();
		return main.get();
	}

	private static void fillAndConfirm(String name, String password) {
		AlertDialog form = dialog();
		// In the form, child 0 is the name, child 1 the UID and child 2 the password.
		LinearLayout fields = (LinearLayout) shadowOf(form).getView();
		((EditText) fields.getChildAt(0)).setText(name);
		((EditText) fields.getChildAt(2)).setText(password);
		form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void addsTheCameraFoundOnThisWifi() {
		// The list entry shows only the UID and the IP; the port is not part of the item text.
		LanSearch.putOnLan("LAN7", "127.0.0.1", 32108);
		MainActivity main = backFromAddScreen(R.string.add_by_wifi);
		assertEquals("LAN7 (127.0.0.1)", shadowOf(dialog()).getItems()[0]);
		// Picking a found camera opens the form with its UID already filled in.
		shadowOf(dialog()).clickOnItem(0);
		LinearLayout fields = (LinearLayout) shadowOf(dialog()).getView();
		assertEquals("LAN7", ((EditText) fields.getChildAt(1)).getText().toString());
		fillAndConfirm("Garden", "1234");

		assertEquals("Garden (LAN7)", ((ListView) main.findViewById(R.id.device_list)).getItemAtPosition(0));
		// The add is checked in three places: the list row, the database row and the first
		// MainActivity.CameraList entry.
		assertEquals("LAN7", new DatabaseManager(RuntimeEnvironment.getApplication()).getDevices().get(0).UID);
		assertEquals("LAN7", MainActivity.CameraList.get(0).getUID());
		assertFalse(MainActivity.gAddWifi);
	}

	@Test
	public void searchWithNoCameraOnTheLanToasts() {
		// Nothing is put on the LAN, so the search finds no camera.
		backFromAddScreen(R.string.add_by_wifi);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_camera_found),
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addsAnExistingCameraByUid() {
		MainActivity main = backFromAddScreen(R.string.add_old_camera);
		LinearLayout fields = (LinearLayout) shadowOf(dialog()).getView();
		((EditText) fields.getChildAt(1)).setText("OLD42");
		fillAndConfirm("Hall", "pw9");

		assertEquals("Hall (OLD42)", ((ListView) main.findViewById(R.id.device_list)).getItemAtPosition(0));
		assertEquals("pw9", new DatabaseManager(RuntimeEnvironment.getApplication()).getDevices().get(0).View_Password);
		assertFalse(MainActivity.gAddOld);
		// stored cameras are listed again at the next start
		MainActivity again = Robolectric.setupActivity(MainActivity.class);
		// A count of exactly 1 also shows that the second start does not list the same camera
		// twice.
		assertEquals(1, ((ListView) again.findViewById(R.id.device_list)).getCount());
	}
}
