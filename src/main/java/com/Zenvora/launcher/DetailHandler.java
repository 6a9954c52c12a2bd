/*
 * Updates SkinDetailActivity on the main looper from messages sent by DetailLoadTask and the APK
 * download. Branch order matters. Previews are tested first by arg1 because their what, a page
 * index 0 to 3, would otherwise read as download progress.
 */
package com.Zenvora.launcher;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;

/**
 * The skin detail screen's messages: its text (INFO), a preview (arg1 = -1, what = its page), and the APK
 * download's percentage (0..100, 100 = done) or failure (-7) from NetWorkUtil.downLoadFile.
 */
final class DetailHandler extends Handler {
	static final int INFO = -2;

	private final SkinDetailActivity activity;

	DetailHandler(SkinDetailActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages that arrive after the screen stopped running are dropped.
		if (!activity.running) {
			return;
		}
		if (msg.arg1 == -1) {
			Bitmap bitmap = (Bitmap) msg.obj;
			if (bitmap != null) {
				// Kept in previewBitmaps as well as shown, so the screen holds every bitmap it
				// displays.
				activity.previewBitmaps.add(bitmap);
				((ImageView) activity.previews.get(msg.what).findViewById(R.id.skin_detail_item_img)).setImageBitmap(bitmap);
			}
		} else if (msg.what == INFO) {
			// A null text, sent when loading failed, leaves the view empty.
			activity.infoView.setText((String) msg.obj);
		} else if (msg.what == -7) {
			activity.progressBar.setVisibility(View.GONE);
			activity.actionButton.setEnabled(true);
			activity.actionButton.setText(R.string.skin_detail_download);
			Toast.makeText(activity, R.string.skin_detail_download_failed, Toast.LENGTH_SHORT).show();
		} else if (msg.what == 100) {
			activity.progressBar.setVisibility(View.GONE);
			// Setting apkFile turns the next button click into an install.
			activity.apkFile = new File(DetailDownloadClickListener.apkPath(activity.skin));
			activity.actionButton.setEnabled(true);
			activity.actionButton.setText(R.string.skin_detail_install);
		} else if (msg.what >= 0) {
			activity.progressBar.setProgress(msg.what);
		}
	}
}
