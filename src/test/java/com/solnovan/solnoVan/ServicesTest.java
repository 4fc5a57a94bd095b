/*
 * Tests the app's background parts and small helpers under Robolectric. UpdateService is started
 * with an app name and a download URL. It either downloads the APK from a local HttpServer into
 * external storage, with an ongoing progress notification that becomes an install notification, or
 * stops by itself when storage or the connection fails. A push broadcast has to reach
 * IOTC_GCM_IntentService and become a notification that opens MainActivity. The other tests cover
 * the crash handler installed at start-up, the JniHW smart-link calls, the progress dialog, two
 * move animations, a dialog built through reflection and DataStorage's preferences.
 */
package com.solnovan.solnoVan;

import static com.solnovan.solnoVan.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.view.animation.*;
import android.widget.LinearLayout;

import com.solnovan.P2PCam264.IOTC_GCM_IntentService;
import com.solnovan.solnoVan.activity.MainActivity;
import com.solnovan.solnoVan.common.DataStorage;
import com.solnovan.solnoVan.service_receiver.UpdateService;
import com.solnovan.solnoVan.util.*;
import com.solnovan.solnoVan.view.*;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.io.File;
import java.lang.reflect.Constructor;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

	private static UpdateService update(int freeMb, String url) {
		// ShadowStatFs uses 4096-byte blocks, so 256 blocks make 1 MB: freeMb 100 gives 25600 free
		// blocks.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, freeMb * 256, freeMb * 256);
		Intent intent = new Intent().putExtra("Key_App_Name", "Van").putExtra("Key_Down_Url", url);
		// startCommand runs onStartCommand at once, but the download ends later, so callers wait
		// with waitUntilStopped.
		return Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1).get();
	}

	private static void waitUntilStopped(UpdateService service) throws InterruptedException {
		// Polls for at most 500 × 10 ms, about 5 seconds, running the main looper so that work
		// posted by the download is handled.
		for (int i = 0; i < 500 && !shadowOf(service).isStoppedBySelf(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void updateDownloadsThenOffersInstallAndButtonCancels() throws Exception {
		byte[] apk = new byte[5000];
		Arrays.fill(apk, (byte) 7);
		// Port 0 lets the system choose a free port, which is read back to build the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", x -> {
			x.sendResponseHeaders(200, apk.length);
			x.getResponseBody().write(apk);
			x.close();
		});
		server.start();
		try {
			UpdateService service = update(100, "http://127.0.0.1:" + server.getAddress().getPort() + "/v.apk");
			ShadowNotificationManager nm = shadowOf(UpdateService.mNotificationManager);
			// The progress notification is posted under the id R.layout.view_custom_button and
			// marked ongoing.
			Notification progress = nm.getNotification(R.layout.view_custom_button);
			assertEquals(R.layout.view_custom_button, progress.contentView.getLayoutId());
			assertEquals(Notification.FLAG_ONGOING_EVENT, progress.flags);
			waitUntilStopped(service);
			File file = new File(Environment.getExternalStorageDirectory(), "download/Van.apk");
			assertEquals(file, FileUtil.updateFile);
			assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
			Notification install = nm.getNotification(R.layout.view_custom_button);
			// The install notification reuses the same id, so it replaces the progress one and
			// only one remains.
			assertEquals(1, nm.size());
			// Tapping it opens the downloaded file with ACTION_VIEW.
			Intent open = shadowOf(install.contentIntent).getSavedIntent();
			assertEquals(Intent.ACTION_VIEW, open.getAction());
			assertEquals(Uri.fromFile(file), open.getData());

			Application app = RuntimeEnvironment.getApplication();
			Intent button = new Intent(UpdateService.ACTION_BUTTON).putExtra(UpdateService.INTENT_BUTTONID_TAG,
					UpdateService.BUTTON_PALY_ID);
			// The BUTTON_PALY_ID press reaches the service's ButtonBroadcastReceiver, and handling
			// it removes the notification.
			assertTrue(shadowOf(app).getReceiversForIntent(button).get(0) instanceof UpdateService.ButtonBroadcastReceiver);
			app.sendBroadcast(button);
			idle();
			assertEquals(0, nm.size());
		} finally {
			// Stopping in finally frees the port even when an assertion fails.
			server.stop(0);
		}
	}

	@Test
	public void updateThatCannotConnectRemovesItsProgressAndStops() throws Exception {
		// Nothing listens on port 1, so the connection fails; the service then drops its progress
		// notification and stops.
		UpdateService service = update(100, "http://127.0.0.1:1/v.apk");
		waitUntilStopped(service);
		assertEquals(0, shadowOf(UpdateService.mNotificationManager).size());
	}

	@Test
	public void updateWithoutStorageToastsAndStops() {
		// With 10 MB free the service refuses at once: it shows a toast and stops before posting
		// any notification, so no wait is needed.
		UpdateService service = update(10, "http://127.0.0.1:1/v.apk");
		assertEquals(service.getString(R.string.insert_card), ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(service).isStoppedBySelf());
		assertEquals(0, shadowOf(UpdateService.mNotificationManager).size());
	}

	@Test
	public void pushMessageBecomesNotificationOpeningTheList() {
		Application app = RuntimeEnvironment.getApplication();
		// A c2dm RECEIVE broadcast in the app's own category has to start IOTC_GCM_IntentService,
		// and the test then runs that service by hand.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
				.putExtra("message", "Motion at Door"));
		idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(IOTC_GCM_IntentService.class.getName(), started.getComponent().getClassName());
		IOTC_GCM_IntentService service = Robolectric.buildIntentService(IOTC_GCM_IntentService.class, started).create()
				.handleIntent().get();
		Notification n = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		assertEquals("Motion at Door", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(MainActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void startUpInstallsCrashHandler() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof WashCarApplication);
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// Robolectric creates the manifest's application, and starting it sets AppException as the
		// default handler.
		assertTrue(handler instanceof AppException);
		RuntimeException crash = new RuntimeException("boom");
		handler.uncaughtException(Thread.currentThread(), crash);
		// The handler logs the same exception object under the tag AppException.
		assertSame(crash, ShadowLog.getLogsForTag("AppException").get(0).throwable);
	}

	@Test
	public void smartLinkCallsNativeLibrary() {
		assertTrue(JniHW.StartSendSmartLink("HomeNet").contains("HomeNet"));
		JniHW.StopSendSmartLink();
		JniHW.ExitSmartLink();
	}

	/**
	 * Returns the Y translation of the animation's matrix at the given time.
	 */
	private static float y(Animation a, long time) {
		Transformation t = new Transformation();
		a.getTransformation(time, t);
		float[] v = new float[9];
		t.getMatrix().getValues(v);
		return v[Matrix.MTRANS_Y];
	}

	@Test
	public void smallParts() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		ProgressDialog first = IOTCProgressDialog.show(main, "T", "Wait", true, false);
		assertTrue(first.isShowing());
		assertEquals("Wait", shadowOf(first).getMessage());
		assertFalse(shadowOf(first).isCancelable());
		// A second show dismisses the first dialog, so only one progress dialog is showing.
		ProgressDialog second = IOTCProgressDialog.show(main, "T", "Again", true, false);
		assertFalse(first.isShowing());
		assertTrue(second.isShowing());

		Animation[] moves = { AnimationUtil.moveToViewBottom(), AnimationUtil.moveToViewLocation() };
		for (int i = 0; i < 2; i++) {
			// The view is 100 × 80 inside a 400 × 800 parent. moveToViewBottom goes from 0 to 80,
			// one view height down, and moveToViewLocation goes back from 80 to 0, each over 1000
			// ms.
			moves[i].initialize(100, 80, 400, 800);
			moves[i].setStartTime(0);
			assertEquals(1000, moves[i].getDuration());
			assertEquals(80 * i, y(moves[i], 0), 0.01);
			assertEquals(80 - 80 * i, y(moves[i], 1000), 0.01);
		}

		// The constructor is not accessible from the test, so it is opened through reflection.
		Constructor<ModifySecurityCodeDialog> c = ModifySecurityCodeDialog.class.getDeclaredConstructor(Context.class,
				String.class);
		c.setAccessible(true);
		AlertDialog code = c.newInstance(main, "Code");
		code.show();
		assertEquals("Code", shadowOf(code).getTitle());
		assertEquals(LinearLayout.VERTICAL, ((LinearLayout) shadowOf(code).getView()).getOrientation());

		DataStorage.getSP(main).edit().putString("k", "v").commit();
		// getSP returns the private preferences file named "data".
		assertEquals("v", main.getSharedPreferences("data", Context.MODE_PRIVATE).getString("k", null));
	}
}
