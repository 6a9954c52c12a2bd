/*
 * Downloads an update package after checking that external storage is mounted and a network is
 * available, toasting and stopping early otherwise. It reads the UpdateInfo from the MAIN_APP
 * extra, posts notification 0 and runs DownloadTask on a new thread; DownloadHandler later updates
 * or cancels that notification using the fields shared here.
 */
package com.Zenvora.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import com.Zenvora.launcher.R;
import com.Zenvora.model.UpdateInfo;
import com.Zenvora.util.AppHelper;

public class DownLoadService extends Service
{
	Notification notification;
	/**
	 * Built on the thread that creates the service, so download messages from the worker are
	 * handled there.
	 */
	Handler handler = new DownloadHandler(this);
	NotificationManager notificationManager;
	UpdateInfo updateInfo;

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId)
	{

		if (!AppHelper.isExternalStorageMounted())
		{
			Toast.makeText(getApplicationContext(), R.string.sd_card_no_exist, Toast.LENGTH_SHORT).show();
			return;
		}
		if (!AppHelper.isNetworkAvailable(getApplicationContext()))
		{
			Toast.makeText(getApplicationContext(), R.string.no_intent, Toast.LENGTH_SHORT).show();
			return;
		}
		try
		{
			updateInfo = (UpdateInfo) intent.getSerializableExtra("MAIN_APP");
		}
		catch (Exception e)
		{
			return;
		}
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notification = AppHelper.buildDownloadNotification(getApplication(), updateInfo.getDownloadUrl());
		notificationManager.notify(0, notification);
		Thread worker = new Thread(new DownloadTask(this));
		worker.start();
	}

}
