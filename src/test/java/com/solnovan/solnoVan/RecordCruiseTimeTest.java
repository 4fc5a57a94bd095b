/*
 * Tests the record, cruise and time settings screens, each opened from the device list through
 * Screens.settingScreen. The test plays the device: reply feeds a typed byte packet to the first
 * camera, and sent reads back the last request of a type the app sent. Packets are 32-bit
 * little-endian ints, built by ints and read by at, so at(ints(a, b), 4) is b. Each screen is
 * checked for how replies fill its form, which requests a confirm sends, and how bad input is
 * refused with a toast that sends nothing and keeps the screen open.
 */
package com.solnovan.solnoVan;

import static com.solnovan.solnoVan.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.*;

import com.solnovan.solnoVan.activity.*;
import com.tutk.IOTC.Packet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class RecordCruiseTimeTest {

	private static int at(byte[] data, int offset) {
		// Offsets are in bytes, so the third int of a packet is at offset 8.
		return Packet.byteArrayToInt_Little(data, offset);
	}

	private static void confirm(Activity activity) {
		// The bar's right button confirms the screen; idle runs the sends and toasts it posts.
		activity.findViewById(R.id.bar_right_btn).performClick();
		idle();
	}

	/** The latest toast shows this text; then forgets it. */
	private static void assertToast(int text) {
		assertEquals(RuntimeEnvironment.getApplication().getString(text), ShadowToast.getTextOfLatestToast());
		// Resetting keeps a stale toast from an earlier round from passing the next check, as in
		// the loops over bad values.
		ShadowToast.reset();
	}

	private static <T extends android.view.View> T view(Activity activity, int id) {
		return activity.findViewById(id);
	}

	/** Turns a picker of the open dialog to {@code value}, as a user's swipe does. */
	private static NumberPicker pick(int id, int value) {
		NumberPicker picker = dialog().findViewById(id);
		int old = picker.getValue();
		picker.setValue(value);
		// NumberPicker.setValue does not notify the listener, so the listener is called by hand
		// with the old and new value to run the screen's reaction.
		shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
		return picker;
	}

	private static void ok() {
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void recordReplyFillsFormAndConfirmSendsScheduleAndRecording() {
		// Item 2 of the camera's dialog opens the record screen.
		RecordSettingActivity rec = settingScreen(RecordSettingActivity.class, 2);
		Spinner stream = view(rec, R.id.sp_stream_choose);
		for (int i = 0; i < 3; i++) {
			// The first int picks the stream: 11, 12 and 13 select positions 0, 1 and 2. The
			// second int 0 leaves recording off.
			reply(8722, ints(11 + i, 0, 60));
			assertEquals(i, stream.getSelectedItemPosition());
		}
		assertFalse(((Switch) view(rec, R.id.sw_record_on_off)).isChecked());
		// A second int of 1 turns the switch on, and the third int, 900, becomes the duration
		// text.
		reply(8722, ints(13, 1, 900));
		assertTrue(((Switch) view(rec, R.id.sw_record_on_off)).isChecked());
		assertEquals("900", ((EditText) view(rec, R.id.et_record_time)).getText().toString());

		((Button) view(rec, R.id.btn_stop_time)).setText("08:30");
		confirm(rec);
		byte[] schedule = sent(8731);
		// The schedule starts with an int 1, then one byte per half-hour slot from offset 4.
		assertEquals(1, at(schedule, 0));
		// Sunday 00:00-08:30: half-hour slots 0 to 16
		assertEquals(1, schedule[4 + 16]);
		// 08:30 is 8 × 2 + 1 = slot 17, which stays 0, so the stop time itself is not included.
		assertEquals(0, schedule[4 + 17]);
		// The reply's stream, switch and duration come back unchanged, followed by 0 and 15.
		assertArrayEquals(ints(13, 1, 900, 0, 15), sent(8723));
		assertTrue(rec.isFinishing());
	}

	@Test
	public void recordConfirmRejectsBadDurationAndStopBeforeStart() {
		RecordSettingActivity rec = settingScreen(RecordSettingActivity.class, 2);
		EditText duration = view(rec, R.id.et_record_time);
		// With recording still off as loaded, a confirm is refused with record_tips.
		confirm(rec);
		assertToast(R.string.record_tips);
		((Switch) view(rec, R.id.sw_record_on_off)).setChecked(true);
		// Durations 14 and 901 are refused, while 15 here and 900 in the previous test pass.
		for (String bad : new String[] { "14", "901" }) {
			duration.setText(bad);
			confirm(rec);
			assertToast(R.string.record_tips);
		}
		duration.setText("15");
		((Button) view(rec, R.id.btn_start_time)).setText("08:00");
		((Button) view(rec, R.id.btn_stop_time)).setText("07:30");
		// A stop at 07:30 before a start at 08:00 gets its own toast.
		confirm(rec);
		assertToast(R.string.record_time_tips);
		// None of the refused confirms sent a schedule or a recording request.
		assertNull(sent(8731));
		assertNull(sent(8723));
		assertFalse(rec.isFinishing());
	}

	@Test
	public void cruiseAsksReplyFillsFormAndConfirmSends() {
		CruiseSettingActivity cruise = settingScreen(CruiseSettingActivity.class, 3);
		// Opening the cruise screen asks the camera with a type 32786 request.
		assertNotNull(sent(32786));
		byte[] data = new byte[16];
		// The reply holds the count at offset 4 and the speed position at offset 8; offset 12 is
		// still 0.
		data[4] = 7;
		data[8] = 2;
		reply(32787, data);
		// A 0 at offset 12 selects rb_to_one; the next reply, with 1 there, selects rb_center.
		assertTrue(((RadioButton) view(cruise, R.id.rb_to_one)).isChecked());
		data[12] = 1;
		reply(32787, data);
		assertEquals("7", ((EditText) view(cruise, R.id.et_curise_count)).getText().toString());
		assertEquals(2, ((Spinner) view(cruise, R.id.sp_curise_speed)).getSelectedItemPosition());
		assertTrue(((RadioButton) view(cruise, R.id.rb_center)).isChecked());
		confirm(cruise);
		// The request carries a leading 0, then the count, the speed and the mode.
		assertArrayEquals(ints(0, 7, 2, 1), sent(32784));
		assertTrue(cruise.isFinishing());
		destroy(cruise);
		// false means the screen already removed its listener from the camera when it was
		// destroyed.
		assertFalse(camera().unregisterIOTCListener(cruise));
	}

	@Test
	public void cruiseRestoredWithoutItsCameraClosesOnConfirm() {
		storeCamera("CAM1", "Door");
		Intent intent = openSetting(Robolectric.setupActivity(MainActivity.class), 3);
		// A new process restores the screen before the list is loaded again.
		MainActivity.CameraList.clear();
		MainActivity.DeviceList.clear();
		// The screen is rebuilt from the saved intent while both lists are empty.
		CruiseSettingActivity cruise = Robolectric.buildActivity(CruiseSettingActivity.class, intent).setup().get();
		((EditText) view(cruise, R.id.et_curise_count)).setText("5");
		// 5 is inside the accepted count range, so the confirm goes past the check and only closes
		// the screen.
		confirm(cruise);
		assertTrue(cruise.isFinishing());
	}

	@Test
	public void cruiseCountOutside1To50Toasts() {
		CruiseSettingActivity cruise = settingScreen(CruiseSettingActivity.class, 3);
		// 0 and 51 fall just outside 1 to 50, and an empty field is refused the same way.
		for (String bad : new String[] { "0", "51", "" }) {
			((EditText) view(cruise, R.id.et_curise_count)).setText(bad);
			confirm(cruise);
			assertToast(R.string.cruise_count_tip_other);
		}
		assertNull(sent(32784));
		assertFalse(cruise.isFinishing());
	}

	@Test
	public void timeScreenShowsZonesClockNtpAndSendsChanges() throws Exception {
		TimeSetActivity time = settingScreen(TimeSetActivity.class, 4);
		// Opening the time screen sends these three requests.
		for (int type : new int[] { 1113, 1137, 1117 }) {
			assertNotNull(sent(type));
		}
		Spinner zone = view(time, R.id.sp_time_zone);
		assertEquals(26, zone.getCount());
		// Position 20 of the 26 zones is GMT+8.
		assertEquals("(GMT+8:00)Beijing Hong Kong", zone.getItemAtPosition(20));

		byte[] tz = new byte[276];
		// Ints 276, 1 and 8 go to offsets 0, 4 and 8, and the zone name starts at byte 12. An 8 at
		// offset 8 selects position 20, and the 1 at byte 272 turns the daylight-saving switch on.
		System.arraycopy(ints(276, 1, 8), 0, tz, 0, 12);
		System.arraycopy("GMT+8".getBytes(), 0, tz, 12, 5);
		tz[272] = 1;
		reply(1138, tz);
		Switch dst = view(time, R.id.switch_Daylight_Saving_Time);
		assertEquals(20, zone.getSelectedItemPosition());
		assertTrue(dst.isChecked());
		zone.setSelection(21);
		idle();
		// Position 21 sends offset 9 and keeps the switch's 1 at 272; turning the switch off
		// resends the same offset with 0.
		assertEquals(9, at(sent(1139), 8));
		assertEquals(1, at(sent(1139), 272));
		dst.setChecked(false);
		idle();
		assertEquals(9, at(sent(1139), 8));
		assertEquals(0, at(sent(1139), 272));

		// 2023-11-14 22:13:20 UTC, shown at the device's GMT+8
		reply(1114, ints(1700000000));
		TextView clock = view(time, R.id.time_now);
		// The clock text appears only after a delay, so the loop waits up to 30 × 100 ms, running
		// the main looper each time, until the text starts with a year.
		for (int i = 0; i < 30 && !clock.getText().toString().startsWith("20"); i++) {
			Thread.sleep(100);
			idle();
		}
		// 22:13:20 UTC plus 8 hours is 06:13:20 the next day; the last seconds digit may vary
		// because the clock keeps running.
		assertTrue(clock.getText().toString(), clock.getText().toString().matches("2023-11-15 06:13:2\\d"));

		Spinner ntp = view(time, R.id.sp_time_ntp);
		reply(1118, ints(1, 2));
		// A reply of (1, 2) selects position 3, and (0, 0) selects position 0.
		assertEquals(3, ntp.getSelectedItemPosition());
		reply(1118, ints(0, 0));
		assertEquals(0, ntp.getSelectedItemPosition());
		ntp.setSelection(2);
		idle();
		// Choosing position 2 sends the pair (1, 1).
		assertEquals(1, at(sent(1119), 0));
		assertEquals(1, at(sent(1119), 4));

		// A phone at GMT-6 selects the GMT-6 zone and sends offset -6.
		TimeZone phone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("America/Chicago"));
		try {
			click(time, R.string.sync_time);
		} finally {
			// The phone's zone is restored in finally, so later tests keep the JVM default even if
			// the click throws.
			TimeZone.setDefault(phone);
		}
		assertEquals("(GMT-6:00)Chicago Mexico City", zone.getSelectedItem());
		// The sync also sends the chosen zone's offset, -6, in the same place as a manual zone
		// change.
		assertEquals(-6, at(sent(1139), 8));
		// The request carries the phone's current time in epoch seconds; up to 2 seconds of
		// difference is allowed.
		assertEquals(0, at(sent(1115), 0) - System.currentTimeMillis() / 1000, 2);
		// A four-byte zero reply to the sync shows the again_get_time toast.
		reply(1116, new byte[4]);
		assertToast(R.string.again_get_time);
		time.findViewById(R.id.bar_btn_back).performClick();
		assertTrue(time.isFinishing());
		destroy(time);
		assertFalse(camera().unregisterIOTCListener(time));
	}

	@Test
	public void weekAndTimePickersSetTheButtons() {
		RecordSettingActivity rec = settingScreen(RecordSettingActivity.class, 2);
		// The week button showing Sunday opens a picker, in which index 3 is Wednesday.
		click(rec, R.string.sunday);
		pick(R.id.np_date, 3);
		ok();
		assertEquals(rec.getString(R.string.wednesday), ((Button) view(rec, R.id.btn_start_week)).getText());

		click(rec, R.string.start_time);
		pick(R.id.np_hour, 7);
		// Hour 7 with minute index 1 gives 07:30, so the minute picker steps in half hours.
		pick(R.id.np_minute, 1);
		ok();
		assertEquals("07:30", ((Button) view(rec, R.id.btn_start_time)).getText().toString());

		// btn_start_time now shows 07:30, so this lookup by the start_time text reaches a
		// different view, and its result lands on btn_stop_time.
		click(rec, R.string.start_time);
		pick(R.id.np_minute, 1);
		// Hour 24 disables the minute picker and forces the minutes back to 00, even though index
		// 1 was picked before.
		pick(R.id.np_hour, 24);
		assertFalse(((NumberPicker) dialog().findViewById(R.id.np_minute)).isEnabled());
		ok();
		assertEquals("24:00", ((Button) view(rec, R.id.btn_stop_time)).getText().toString());
	}
}
