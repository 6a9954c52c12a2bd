/*
 * Turns download messages into user feedback: what -2 is a download error and -1 a storage-space
 * failure, each toasting and cancelling notification 0; 200 cancels it and opens the File in obj
 * as an APK install view. Every other code is taken as a percent.
 */
package com.Zenvora.service;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.Zenvora.launcher.R;

import java.io.File;

final class DownloadHandler extends Handler
{
	final DownLoadService	service;

	DownloadHandler(DownLoadService service)
	{
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case -2:
				Toast.makeText(service.getApplicationContext(), R.string.skin_detail_download_error, Toast.LENGTH_SHORT).show();
				service.notificationManager.cancel(0);
				break;
			case 200:
				service.notificationManager.cancel(0);
				Intent apkIntent = new Intent();
				apkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				apkIntent.setAction(Intent.ACTION_VIEW);
				apkIntent.setDataAndType(Uri.fromFile((File) msg.obj), "application/vnd.android.package-archive");
				service.startActivity(apkIntent);
				break;
			case -1:
				Toast.makeText(service.getApplicationContext(), R.string.no_space, Toast.LENGTH_SHORT).show();
				service.notificationManager.cancel(0);
				break;
			default:
				// For what 42 the text reads the download URL followed by :42%, and the bar shows
				// 42 of 100.
				service.notification.contentView.setTextViewText(R.id.notion_text, service.updateInfo.getDownloadUrl() + ":" + msg.what + "%");
				service.notification.contentView.setProgressBar(R.id.notion_loading, 100, msg.what, false);
				service.notificationManager.notify(0, service.notification);
				break;
		}
		super.handleMessage(msg);
	}
}
