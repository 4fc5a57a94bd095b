/*
 * Exercises the image and event setting screens against the camera provided by Screens. The test
 * checks the requests each screen sends on opening, then feeds device replies with reply() and
 * asserts the form state. Each user action is checked against the bytes of the latest request of
 * its type, read with sent() and built for comparison with ints().
 */
package com.solnovan.solnoVan;

import static com.solnovan.solnoVan.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.solnovan.solnoVan.activity.EventSettingActivity;
import com.solnovan.solnoVan.activity.ImageSettingActivity;
import com.solnovan.solnoVan.data.DatabaseManager;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.Monitor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImageEventSettingTest {

	/** The user picks this position of the spinner. */
	private static void pick(Spinner spinner, int position) {
		spinner.setSelection(position);
		// The listener is called directly, as a real pick would call it, rather than relying on
		// setSelection to fire it.
		spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
		idle();
	}

	/**
	 * Fills the start and stop fields with weekday string ids and "HH:MM" times, ready for a
	 * confirm.
	 */
	private static void schedule(Activity a, int startWeek, String start, int stopWeek, String stop) {
		((TextView) a.findViewById(R.id.btn_start_week)).setText(startWeek);
		((TextView) a.findViewById(R.id.btn_start_time)).setText(start);
		((TextView) a.findViewById(R.id.btn_stop_week)).setText(stopWeek);
		((TextView) a.findViewById(R.id.btn_stop_time)).setText(stop);
	}

	/**
	 * Lists, in send order, the request types sent after the first n, for example "[8731, 1058,
	 * 1338]".
	 */
	private static String typesSince(int n) {
		List<Integer> types = new ArrayList<>();
		for (Camera.IOCtrl ctrl : camera().getSentIOCtrl().subList(n, camera().getSentIOCtrl().size())) {
			types.add(ctrl.type);
		}
		return types.toString();
	}

	private static void confirm(Activity a) {
		a.findViewById(R.id.bar_right_btn).performClick();
		idle();
	}

	@Test
	public void imageSettingsShowRepliesAndSendChanges() {
		ImageSettingActivity a = settingScreen(ImageSettingActivity.class, 0);
		// Opening the image screen asks for the image parameters, the infrared mode and the flip
		// mode.
		assertNotNull(sent(32770));
		assertNotNull(sent(16398));
		assertNotNull(sent(882));
		a.receiveFrameData(camera(), 0, null);
		assertSame(camera(), ((Monitor) a.findViewById(R.id.monitor)).getAttachedCamera());

		// Brightness 60 sits at byte 4 and contrast 40 at byte 12; the bars show one less, 59 and
		// 39.
		byte[] image = new byte[16];
		image[4] = 60;
		image[12] = 40;
		reply(32771, image);
		reply(16399, new byte[] { 2, 0, 0, 0 });
		// Flip mode 3 checks both flip boxes.
		reply(883, ints(0, 3));
		SeekBar brightness = a.findViewById(R.id.seekbar_brightness);
		SeekBar contrast = a.findViewById(R.id.seekbar_contrast);
		Spinner infrared = a.findViewById(R.id.sp_infrared);
		CheckBox upDown = a.findViewById(R.id.cb_up_down);
		CheckBox leftRight = a.findViewById(R.id.cb_left_right);
		assertEquals(59, brightness.getProgress());
		assertEquals(39, contrast.getProgress());
		assertEquals(2, infrared.getSelectedItemPosition());
		assertTrue(upDown.isChecked() && leftRight.isChecked());

		// Progress 69 is sent as 70, with saturation 120 and the replied contrast 40.
		brightness.setProgress(69);
		shadowOf(brightness).getOnSeekBarChangeListener().onStopTrackingTouch(brightness);
		assertArrayEquals(ints(0, 70, 120, 40, 0), sent(32768));
		pick(infrared, 1);
		assertArrayEquals(ints(1), sent(16400));
		// Unchecking up-down turns mode 3 into 2.
		upDown.performClick();
		assertArrayEquals(ints(0, 2), sent(880));

		// Reset sends brightness and contrast of 50 (bars at 49) and saturation 120, and sends
		// flip mode 0, clearing both boxes.
		click(a, R.string.reset);
		assertArrayEquals(ints(0, 50, 120, 50, 0), sent(32768));
		assertEquals(49, brightness.getProgress());
		assertEquals(49, contrast.getProgress());
		assertArrayEquals(ints(0, 0), sent(880));
		assertFalse(upDown.isChecked() || leftRight.isChecked());

		// Another app in front, then back: the replies reach the screen again.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(a);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(a);
		image[4] = 30;
		reply(32771, image);
		// The reply after resuming moves the bar, 30 showing as 29.
		assertEquals(29, brightness.getProgress());
	}

	/** The event screen filled by the device's replies: this sensitivity, SD video on, preset 3. */
	private static EventSettingActivity eventScreen(int sensitivity) {
		EventSettingActivity a = settingScreen(EventSettingActivity.class, 1);
		// Sensitivity first, then the linkage with SD video on; 3 << 16 puts 3 in byte 6, the
		// preset byte.
		reply(807, ints(0, sensitivity));
		reply(1341, ints(0, 1, 0, 1, 1));
		reply(1057, ints(0, 3 << 16));
		return a;
	}

	@Test
	public void eventSettingsFillFormSendChangesAndConfirm() {
		EventSettingActivity a = eventScreen(70);
		Switch sense = a.findViewById(R.id.sw_sense);
		Spinner sensitivity = a.findViewById(R.id.sp_sensitivity);
		Spinner preset = a.findViewById(R.id.sp_set_presetting);
		CheckBox video = a.findViewById(R.id.cb_save_vedio);
		assertTrue(sense.isChecked() && video.isChecked());
		// Sensitivity 70 selects position 2.
		assertEquals(2, sensitivity.getSelectedItemPosition());
		assertEquals(3, preset.getSelectedItemPosition());

		// Switching detection off sends 0; switching it back on sends 50, not the replied 70;
		// position 0 sends 25.
		sense.performClick();
		assertArrayEquals(ints(0, 0), sent(804));
		sense.performClick();
		assertArrayEquals(ints(0, 50), sent(804));
		pick(sensitivity, 0);
		assertArrayEquals(ints(0, 25), sent(804));
		video.performClick();
		assertArrayEquals(ints(0, 1, 0, 1, 0), sent(1338));
		pick(preset, 4);
		// The guard bytes are on 1, sensitivity 25 and preset 4 after the channel int.
		assertArrayEquals(new byte[] { 0, 0, 0, 0, 1, 25, 4, 0 }, sent(1058));
		pick((Spinner) a.findViewById(R.id.sp_event_notice), 2);
		// The notification choice is stored in the database row, not sent to the camera.
		assertEquals(2, new DatabaseManager(RuntimeEnvironment.getApplication()).getDevices().get(0).EventNotification);

		schedule(a, R.string.monday, "08:00", R.string.tuesday, "01:00");
		pick(sensitivity, 1);
		int before = camera().getSentIOCtrl().size();
		confirm(a);
		// Confirm sends the schedule, the guard and the linkage in that order, with no separate
		// 804.
		assertEquals("[8731, 1058, 1338]", typesSince(before));
		byte[] plan = new byte[4 + 7 * 48];
		// Monday 08:00 is slot 48+16; Tuesday 01:00 is slot 96+2, exclusive, so bytes 4+64 to 4+97
		// are set.
		Arrays.fill(plan, 4 + 48 + 16, 4 + 96 + 2, (byte) 1);
		assertArrayEquals(plan, sent(8731));
		assertArrayEquals(new byte[] { 0, 0, 0, 0, 1, 50, 4, 0 }, sent(1058));
		assertArrayEquals(ints(0, 1, 0, 1, 0), sent(1338));
		assertTrue(a.isFinishing());
	}

	@Test
	public void eventConfirmWithDetectionOffSendsOnlyZero() {
		// A replied sensitivity of 0 leaves the switch off, so confirm sends only 804 with 0.
		EventSettingActivity a = eventScreen(0);
		assertFalse(((Switch) a.findViewById(R.id.sw_sense)).isChecked());
		int before = camera().getSentIOCtrl().size();
		confirm(a);
		assertEquals("[804]", typesSince(before));
		assertArrayEquals(ints(0, 0), sent(804));
		assertTrue(a.isFinishing());
	}

	@Test
	public void eventConfirmRefusesStopNotAfterStart() {
		EventSettingActivity a = eventScreen(40);
		// A stop equal to the start, and then a stop on an earlier day, are each refused with a
		// toast.
		schedule(a, R.string.monday, "08:30", R.string.monday, "08:30");
		confirm(a);
		assertEquals(a.getString(R.string.record_time_tips), ShadowToast.getTextOfLatestToast());
		schedule(a, R.string.tuesday, "08:00", R.string.monday, "09:00");
		confirm(a);
		// Two toasts mean both confirms were refused; nothing is sent and the screen stays open.
		assertEquals(2, ShadowToast.shownToastCount());
		assertNull(sent(8731));
		assertNull(sent(1058));
		assertNull(sent(1338));
		assertFalse(a.isFinishing());
	}
}
