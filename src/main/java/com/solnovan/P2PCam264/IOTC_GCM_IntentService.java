/*
 * Turns an intent that carries a "message" string extra into a status-bar notification which, when
 * tapped, opens MainActivity and then clears itself. runIntentInService points any caller's intent
 * at this service, so the extras reach onHandleIntent on the service's worker thread.
 */
package com.solnovan.P2PCam264;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.solnovan.solnoVan.R;
import com.solnovan.solnoVan.activity.MainActivity;

/**
 * Shows the message of a received push as a notification that opens the device list.
 */
public class IOTC_GCM_IntentService extends IntentService {

	public IOTC_GCM_IntentService() {
		super("IOTC_GCM_IntentService");
	}

	public static void runIntentInService(Context context, Intent intent) {
		// setClass replaces the intent's target component but keeps its extras, so the incoming
		// message travels on unchanged.
		intent.setClass(context, IOTC_GCM_IntentService.class);
		context.startService(intent);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String message = intent.getStringExtra("message");
		// An intent with no message posts nothing.
		if (message == null) {
			return;
		}
		PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0);
		// The notification id is the message's hash, so an identical message replaces the earlier
		// notification instead of adding a second one.
		Notification notification = new Notification.Builder(this).setSmallIcon(R.drawable.ic_launcher_noty)
				.setContentTitle(getString(R.string.app_name)).setContentText(message)
				.setContentIntent(open).setAutoCancel(true).build();
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(message.hashCode(), notification);
	}
}
