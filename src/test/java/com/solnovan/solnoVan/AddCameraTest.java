/*
 * Drives the add-camera flow under Robolectric: from the list's add button to the mode screen, the
 * hint and the Wi-Fi password screen. Network state, Wi-Fi info and saved passwords are faked
 * through shadows. The static fields of HiSmartWifiSet and HiSinVoiceData show whether the network
 * is being sent. MainActivity.isSmartWifi shows whether a finished setup makes the list search the
 * LAN on its next resume.
 */
package com.solnovan.solnoVan;

import static com.solnovan.solnoVan.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.hichip.HiSmartWifiSet;
import com.hichip.tools.HiSinVoiceData;
import com.solnovan.solnoVan.activity.*;
import com.solnovan.solnoVan.view.SelfDialog1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AddCameraTest {

	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Asserts that the last activity started from `from` is `screen`, then builds and sets up that
	 * screen with the same intent so its extras reach it.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Marks one network type as connected and active and the other as disconnected; for example,
	 * onWifi(false) makes mobile active and Wi-Fi down.
	 */
	private void onWifi(boolean wifi) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		NetworkInfo off = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				wifi ? ConnectivityManager.TYPE_MOBILE : ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
		ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
		shadowOf(manager).setActiveNetworkInfo(info);
		// Both types are registered so that code asking for either one finds an entry.
		shadowOf(manager).setNetworkInfo(info.getType(), info);
		shadowOf(manager).setNetworkInfo(off.getType(), off);
	}

	/** From the list's add button to the add-mode screen. */
	private AddDeviceSelectModeActivity addScreen(MainActivity main) {
		main.findViewById(R.id.bar_right_btn).performClick();
		return next(main, AddDeviceSelectModeActivity.class);
	}

	@Test
	public void addNewCameraNeedsWifiThenShowsTheHintThenThePasswordScreen() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		onWifi(false);
		AddDeviceSelectModeActivity mode = addScreen(main);
		// Without Wi-Fi the mode screen shows the Wi-Fi error toast and finishes without starting
		// another screen.
		click(mode, R.string.add_new_camera);
		assertEquals(app.getString(R.string.adddeviceselect_wifierror), ShadowToast.getTextOfLatestToast());
		assertTrue(mode.isFinishing());
		assertNull(shadowOf(mode).getNextStartedActivity());

		// A phone with no mobile network at all, on Wi-Fi
		onWifi(true);
		// Removing the mobile entry checks that the mode screen still proceeds when that type has
		// no NetworkInfo at all.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		mode = addScreen(main);
		click(mode, R.string.add_new_camera);
		assertTrue(mode.isFinishing());
		AddDeviceHintActivity hint = next(mode, AddDeviceHintActivity.class);
		click(hint, R.string.next);
		// The password screen is only checked as started, not built; passwordScreen builds it
		// separately.
		assertEquals(InputWifiPasswordActivity.class.getName(),
				shadowOf(hint).getNextStartedActivity().getComponent().getClassName());
	}

	/** The Wi-Fi password screen as the hint screen opens it, on Wi-Fi "Home" (WPA2-PSK, CCMP). */
	private InputWifiPasswordActivity passwordScreen(String savedPassword) {
		// Wi-Fi is on and connected to "Home", and a scan shows "Home" as WPA2-PSK with CCMP, the
		// network the password screen should pick up.
		WifiManager wifi = app.getSystemService(WifiManager.class);
		wifi.setWifiEnabled(true);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("Home");
		shadowOf(wifi).setConnectionInfo(info);
		ScanResult scan = new ScanResult();
		scan.SSID = "Home";
		scan.capabilities = "[WPA2-PSK-CCMP][ESS]";
		shadowOf(wifi).setScanResults(Collections.singletonList(scan));
		// Passwords are saved in the "wifipw" preferences, keyed by SSID, which is where the
		// screen reads its initial value.
		app.getSharedPreferences("wifipw", Context.MODE_PRIVATE).edit().putString("Home", savedPassword).commit();
		AddDeviceHintActivity hint = Robolectric.setupActivity(AddDeviceHintActivity.class);
		click(hint, R.string.next);
		return next(hint, InputWifiPasswordActivity.class);
	}

	/**
	 * Clicks a view inside the dialog, then runs the main looper so posted work completes.
	 */
	private static void press(Dialog dialog, int button) {
		dialog.findViewById(button).performClick();
		idle();
	}

	@Test
	public void wifiSetupSendsTheNetworkToTheNewCameraThenSearchesTheLan() {
		// The list is created and paused now so that a later resume runs its onResume after the
		// setup finishes.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().pause();
		InputWifiPasswordActivity screen = passwordScreen("old");
		assertEquals("Home", ((TextView) screen.findViewById(R.id.editSSID)).getText().toString());
		EditText password = screen.findViewById(R.id.editPwd);
		// The saved password for "Home" pre-fills the field.
		assertEquals("old", password.getText().toString());
		password.setText("secret");

		click(screen, R.string.set_wifi);
		press(ShadowDialog.getLatestDialog(), R.id.yes);
		assertTrue(HiSmartWifiSet.sending);
		assertEquals("Home", HiSmartWifiSet.ssid);
		assertEquals("secret", HiSmartWifiSet.key);
		assertEquals(9, HiSmartWifiSet.mode);
		assertTrue(HiSinVoiceData.last.isPlaying());
		assertEquals("secret", HiSinVoiceData.last.getPassword());
		// After sending, the typed password replaces the one saved under the SSID.
		assertEquals("secret", app.getSharedPreferences("wifipw", Context.MODE_PRIVATE).getString("Home", null));
		assertTrue(dialog().isShowing());

		// Two minutes of looper time run the setup to its end: the screen finishes with result 99,
		// both senders stop, and isSmartWifi is set for the list.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
		assertTrue(screen.isFinishing());
		assertEquals(99, shadowOf(screen).getResultCode());
		assertFalse(HiSmartWifiSet.sending);
		assertFalse(HiSinVoiceData.last.isPlaying());
		assertTrue(MainActivity.isSmartWifi);

		// Resuming the list consumes the flag and searches the LAN; nothing answers in the test,
		// so the no-camera toast appears.
		main.resume();
		idle();
		assertFalse(MainActivity.isSmartWifi);
		assertEquals(app.getString(R.string.no_camera_found), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wifiSetupRefusesAnEmptyPasswordShowsTheTipOnNoAndStopsOnCancel() {
		InputWifiPasswordActivity screen = passwordScreen("");
		EditText password = screen.findViewById(R.id.editPwd);
		click(screen, R.string.set_wifi);
		// An empty password is refused with a toast before any confirm dialog opens.
		assertEquals(app.getString(R.string.add_pass_empty), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		// Each press of show-password toggles the input type between visible and hidden password.
		click(screen, R.string.show_password);
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
		click(screen, R.string.show_password);
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());

		password.setText("secret");
		click(screen, R.string.set_wifi);
		// Answering "no" to the confirm dialog shows the single-button tip and does not start
		// sending.
		press(ShadowDialog.getLatestDialog(), R.id.no);
		Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(tip instanceof SelfDialog1 && tip.isShowing());
		assertEquals(app.getString(R.string.ten), ((TextView) tip.findViewById(R.id.message)).getText().toString());
		assertFalse(HiSmartWifiSet.sending);

		// The flag is reset so the later check proves that cancelling never sets it.
		MainActivity.isSmartWifi = false;
		click(screen, R.string.set_wifi);
		press(ShadowDialog.getLatestDialog(), R.id.yes);
		assertTrue(HiSmartWifiSet.sending);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// Cancelling 3 s in stops sending and sound and closes the progress dialog; the next 100 s
		// show that the screen does not finish late.
		press(dialog(), R.id.btn_cancel_pb);
		assertFalse(HiSmartWifiSet.sending);
		assertFalse(HiSinVoiceData.last.isPlaying());
		assertFalse(dialog().isShowing());
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
		assertFalse(screen.isFinishing());
		assertFalse(MainActivity.isSmartWifi);

		// The next Set starts again from 0%, where a ticker going on from 3 s would show 3%.
		click(screen, R.string.set_wifi);
		press(ShadowDialog.getLatestDialog(), R.id.yes);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals("0%", ((TextView) dialog().findViewById(R.id.txt_left)).getText().toString());

		// Leaving lets the screen sleep; the setup stops with the screen and does not end it later.
		assertTrue(MyApplication.sWakeLock.isHeld());
		// Pausing the screen releases the wake lock; destroying it stops sending, and two more
		// minutes leave the flag unset.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(screen);
		assertFalse(MyApplication.sWakeLock.isHeld());
		destroy(screen);
		assertFalse(HiSmartWifiSet.sending);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
		assertFalse(MainActivity.isSmartWifi);
	}
}
