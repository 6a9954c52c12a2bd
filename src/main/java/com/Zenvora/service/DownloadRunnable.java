/*
 * Downloads the APK for the service's mainApp id; if downloadApk reports failure, shows an error
 * toast through the main looper and sends -1 to the service handler.
 */
package com.Zenvora.service;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.Zenvora.launcher.R;
import com.Zenvora.util.AppUtils;
import com.Zenvora.util.ScreenMetrics;

final class DownloadRunnable implements Runnable {
	final DownLoadService service;

	DownloadRunnable(DownLoadService ads) {
		service = ads;
	}

	@Override
	public final void run() {
		String path = ScreenMetrics.downloadUrl.replace("id", service.mainApp.getId());
		// The text after the last '=' becomes the file name, so a URL ending in '?x=42' saves the
		// APK as .yoo/42.apk.
		path = path.substring(path.lastIndexOf("=") + 1);
		boolean hasError = !AppUtils.downloadApk(
				ScreenMetrics.downloadUrl.replace("id", service.mainApp.getId()), service.handler,
				path);
		if (hasError) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(service.getBaseContext(), R.string.skin_detail_download_error, Toast.LENGTH_SHORT).show();
				}
			});
			service.handler.sendEmptyMessage(-1);
		}
	}
}
