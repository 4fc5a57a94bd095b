/*
 * Downloads an APK named by the start intent into the download folder of external storage, showing
 * its progress in an ongoing notification with a custom layout. onStartCommand reads the app name
 * and URL, checks free space, posts the notification and starts a downloadApkThread; that thread
 * streams the file, refreshes the progress bar and reports back through the handler on the main
 * thread. On finish the handler swaps in a notification that opens the file for installing, on
 * error it removes the notification, and both paths stop the service. The notification button
 * broadcasts to ButtonBroadcastReceiver, which sets the shared static cancel flag that the
 * download loop checks after each write.
 */
package com.solnovan.solnoVan.service_receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.Button;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.solnovan.solnoVan.R;
import com.solnovan.solnoVan.util.BaseTools;
import com.solnovan.solnoVan.util.FileUtil;
import com.solnovan.solnoVan.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateService extends Service {
	private static final int DOWN_ERROR = 1;
	 int notifyId = 101;
	private Intent updateIntent;
	private String fileSavePath;
	private PendingIntent pendingIntent;

	private Notification notify;
	NotificationCompat.Builder mBuilder;

	/**
	 * Set by each start command and read by the download thread when it opens the connection.
	 */
	private static String down_url;

	private String app_name;
	/**
	 * Percentage step between progress refreshes; with 1 the bar moves one percent per update.
	 */
	private static final int down_step_custom = 1;

	private static final int TIMEOUT = 5000;
	private static final int DOWN_FINISH = 0;
	/**
	 * Static and volatile so a write from ButtonBroadcastReceiver on the main thread is seen by
	 * the download thread's loop check.
	 */
	private static volatile boolean cancelUpdate = false;
	/**
	 * Static so the static clearNotify and the receiver can use it; it is null until initService
	 * runs.
	 */
	public static NotificationManager mNotificationManager;


	private RemoteViews mRemoteViews;
	private Button btn_show_custom;
	private int progress;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Activity发送过来的intent
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent comes when the system restarts the service after its process was killed;
		// with no URL to fetch, the service just stops.
		if (intent == null) {
			destroyService();
		} else {
			initService();


			app_name = intent.getStringExtra("Key_App_Name");
			down_url = intent.getStringExtra("Key_Down_Url");
			
			FileUtil.createFile(app_name);
			
			// The download starts only when Util.getAvailaleSize reports at least 20; otherwise a
			// toast is shown and the service stops.
			if(Util.getAvailaleSize()>=20){

				showButtonNotify();
				createThread();
				
			}else{
				Toast.makeText(UpdateService.this, R.string.insert_card, Toast.LENGTH_SHORT).show();
				destroyService();
			}

		}
		return super.onStartCommand(intent, flags, startId);
	}

	public void createThread() {
		// The flag is static, so a cancel left from an earlier download would stop this one at
		// once unless it is cleared first.
		cancelUpdate = false;
		new downloadApkThread().start();
	}

	private Button btn_show_custom_button;

	public void showButtonNotify() {
		// create the notification
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);

		// begin: create custom RemoteView
		mRemoteViews = new RemoteViews(getPackageName(), R.layout.view_custom_button);
		// set image view
		mRemoteViews.setImageViewResource(R.id.custom_song_icon, R.drawable.ic_launcher);
		// set text view
		mRemoteViews.setTextViewText(R.id.tv_custom_download, getText(R.string.is_downing));
		mRemoteViews.setTextViewText(R.id.tv_custom_details, "0%");
		mRemoteViews.setProgressBar(R.id.notificationProgress, 100, 0, false);

		// On GINGERBREAD or lower the button row is hidden, so the cancel button appears only on
		// newer systems.
		if(BaseTools.getSystemVersion()<=Build.VERSION_CODES.GINGERBREAD){
			mRemoteViews.setViewVisibility(R.id.ll_custom_button, View.GONE);
		}else{
			mRemoteViews.setViewVisibility(R.id.ll_custom_button, View.VISIBLE);
		}

		// 点击的事件处理
		Intent buttonIntent = new Intent(ACTION_BUTTON);
		/* 播放 */
		buttonIntent.putExtra(INTENT_BUTTONID_TAG, BUTTON_PALY_ID);
		// Request code BUTTON_PALY_ID with FLAG_UPDATE_CURRENT reuses one broadcast PendingIntent
		// and refreshes its extras on each call.
		PendingIntent intent_paly = PendingIntent.getBroadcast(getBaseContext(), BUTTON_PALY_ID, buttonIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		mRemoteViews.setOnClickPendingIntent(R.id.btn_custom_play, intent_paly);

		// end: create custom RemoteView

		// 利用PendingIntent来包装我们的intent对象,当用户点击了通知条时,系统会自动调用该Intent对应的应用程序
		mBuilder.setContent(mRemoteViews).setContentIntent(getDefalutIntent(0))
				.setWhen(System.currentTimeMillis()).setTicker(getText(R.string.is_downing)).setPriority(Notification.PRIORITY_DEFAULT)
				.setOngoing(true).setSmallIcon(R.drawable.ic_launcher_noty);

		notify = mBuilder.build();
		// 将此通知放到通知栏的"Ongoing"即"正在运行"组中
		notify.flags = Notification.FLAG_ONGOING_EVENT;
		// The layout resource id doubles as the notification id; progress refreshes, the finish
		// notice and clearNotify all use it, so each replaces or removes the same entry.
		mNotificationManager.notify(R.layout.view_custom_button, notify);
	}

	/**
	 * Created on the service's main thread, so messages sent from the download thread are handled
	 * there, where notifications are posted and stopSelf runs.
	 */
	private final Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {

			case DOWN_FINISH:
				Uri uri = Uri.fromFile(FileUtil.updateFile);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(uri, "application/vnd.android.package-archive");
				pendingIntent = PendingIntent.getActivity(UpdateService.this, 0, intent, 0);
				// Auto-cancel removes this notice once tapped; tapping views the file with the
				// package-archive MIME type, which hands it to the system installer.
				notify = new NotificationCompat.Builder(UpdateService.this).setSmallIcon(R.drawable.ic_launcher_noty).setContentTitle(app_name).setContentText(getString(R.string.down_sucess)).setContentIntent(pendingIntent).setAutoCancel(true).build();
				notify.tickerText = getString(R.string.down_sucess);
				mNotificationManager.notify(R.layout.view_custom_button, notify);
				destroyService();
				break;

			case DOWN_ERROR:
				clearNotify(R.layout.view_custom_button);
				destroyService();
				break;

			default:
				break;
			}
		};
	};

	/**
	 * 取消指定通知
	 */
	public static void clearNotify(int notifyId) {
		mNotificationManager.cancel(notifyId);

	}


	/**
	 * 初始化服务
	 */
	private void initService() {
		mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		
	}

	/**
	 * 下载apk功能实现
	 */
	public class downloadApkThread extends Thread {
		int totalSize;
		int down_step = down_step_custom;
		int downloadCount = 0;
		int updateCount = 0;

		public void run() {
			super.run();
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				// When external storage is not mounted the thread ends without sending any
				// message.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					
					String sdpath = Environment.getExternalStorageDirectory() + "/";
					fileSavePath = sdpath + "download";
					URL url = new URL(down_url);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					// Each blocking read is limited to TIMEOUT milliseconds; a stalled read throws
					// an IOException that ends as DOWN_ERROR.
					conn.setReadTimeout(TIMEOUT);
					conn.setRequestMethod("GET");
					conn.setRequestProperty("Charser", "GBK,utf-8;q=0.7,*;q=0.3");

					totalSize = conn.getContentLength();
					is = conn.getInputStream();
					File file = new File(fileSavePath);

					// mkdir makes just the last folder, which is enough because its parent is the
					// storage root.
					if (!file.exists()) {
						file.mkdir();
					}

					File apkFile = new File(fileSavePath, app_name+".apk");
					fos = new FileOutputStream(apkFile);
					int count = 0;

					byte[] buf = new byte[1024];

					do {
						// read returns -1 at the end of the stream; count drops by one there, but
						// the end branch below breaks before anything is written.
						int numread = is.read(buf);
						count += numread;
						// 进度每增加down_step%，就刷新一次
						if (updateCount == 0 || (count * 100L / totalSize - down_step) >= updateCount) {

							// The first pass always shows 1%; after that the bar advances one step
							// when the real percentage reaches updateCount plus down_step. With
							// totalSize 200000 and count 4096, 4096*100/200000 is 2, and 2-1 >= 1
							// lifts updateCount to 2. Only one step is added per read, so after a
							// large jump the bar catches up over later reads. The long literal
							// keeps count*100 from overflowing an int past about 21 MB.
							updateCount += down_step;

							mRemoteViews.setTextViewText(R.id.tv_custom_details, updateCount + "%");
							mRemoteViews.setProgressBar(R.id.notificationProgress, 100, updateCount, false);
							// 更新的时候刷新通知信息
							mNotificationManager.notify(R.layout.view_custom_button, notify);

						}

						// 下载到最后
						if (numread <= 0) {
							Message message = new Message();
							// The handler switches on what, which a new Message leaves at 0, the
							// value of DOWN_FINISH; obj is not read.
							message.obj = DOWN_FINISH;
							// 通知安装
							handler.sendMessage(message);
							break;
						}
						// Only the bytes actually read are written, so a short final read copies
						// no stale buffer data.
						fos.write(buf, 0, numread);

					} while (!cancelUpdate);
					fos.close();
					is.close();
					// A cancelled download leaves no part of the file and ends the service.
					if (cancelUpdate) {
						apkFile.delete();
						handler.sendEmptyMessage(DOWN_ERROR);
					}
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
				// Both failure kinds send DOWN_ERROR, which removes the progress notification and
				// stops the service.
				handler.sendEmptyMessage(DOWN_ERROR);
			} catch (IOException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(DOWN_ERROR);
			} finally {
				// Closing again here covers paths that threw before the explicit closes; errors
				// while closing are ignored.
				try {
					if (fos != null)
						fos.close();
					if (is != null)
						is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public void clearAllNotify() {
		mNotificationManager.cancelAll();
	}

	public PendingIntent getDefalutIntent(int flags) {
		// Wraps an empty Intent with request code 1, used as the content intent of the progress
		// notification.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, new Intent(), flags);
		return pendingIntent;
	}

	/***
	 * 停止服务，结束自己
	 */
	private void destroyService() {
		UpdateService.this.stopSelf();
	}

	/**************************** 点击通知事件 begin ****************************/
	public static final String ACTION_BUTTON = "com.notifications.intent.action.ButtonClick";// 点击广播事件
	public static final String INTENT_BUTTONID_TAG = "ButtonId"; // 按钮的Id
	/* 播放按钮点击事件 */
	public static final int BUTTON_PALY_ID = 2; // 播放

	/* 接收button点击事件的广播处理类。 */
	public static class ButtonBroadcastReceiver extends BroadcastReceiver {

		public ButtonBroadcastReceiver() {
			super();
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ACTION_BUTTON)) {
				// 通过传递过来的ID判断按钮点击属性或者通过getResultCode()获得相应点击事件
				int buttonId = intent.getIntExtra(INTENT_BUTTONID_TAG, 0);
				switch (buttonId) {
				case BUTTON_PALY_ID:
					// 取消下载
					cancelUpdate = true;

					// Once the flag is set, the download loop exits at its next check, deletes the
					// partial file and sends DOWN_ERROR; the notification is removed here right
					// away.
					UpdateService.clearNotify(R.layout.view_custom_button);

					break;
				}
			}
		}
	}
}
