/*
 * Runs without a visible screen and picks its behaviour from the launching intent's action. With
 * no action it sets a random wallpaper on a worker thread. With ACTION_CREATE_SHORTCUT it returns
 * a home-screen shortcut that points back at itself, and with any other action it reports
 * RESULT_CANCELED. Each branch finishes the activity in onCreate.
 */
package com.Zenvora.launcher;

import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.Toast;

import com.Zenvora.launcher.util.AppUtil;

import java.io.FileInputStream;

public class RandomPapersActivity extends BaseActivity {
	private WallpaperManager mWallPaperManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String action = getIntent().getAction();
		mWallPaperManager = WallpaperManager.getInstance(this);
		if (action == null) {
			// A false flag, which the worker thread sets while it writes a wallpaper, makes this
			// launch show a notice and stop.
			if (!Constant.RANDOM_WALLPAPER_FALG) {
				Toast.makeText(this, R.string.random_set_wallpapers_setting, Toast.LENGTH_LONG)
						.show();
				finish();
				return;
			}
			final String paperPath = AppUtil.getInstant(this)
					.getRandomWallpaper(this);
			loadWallpaper(paperPath);
			finish();
			return;
		} else if (Intent.ACTION_CREATE_SHORTCUT.equals(action)) {
			Intent shortcut = new Intent();
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, this.getResources()
					.getString(R.string.radom_papers_title));
			Parcelable iconRes = Intent.ShortcutIconResource
					.fromContext(this,
							R.drawable.com_dean_yoo_yoo_radom_papers);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
			// This intent carries no action, so tapping the shortcut reaches the null-action
			// branch above.
			Intent pointIntent = new Intent(this, RandomPapersActivity.class);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, pointIntent);
			setResult(RESULT_OK, shortcut);
			Toast.makeText(this, R.string.shorcut_add_success,
					Toast.LENGTH_SHORT).show();
			finish();
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	private void loadWallpaper(final String paperPath) {
		// An empty path from getRandomWallpaper means there is nothing to set.
		if (("").equals(paperPath) || !Constant.RANDOM_WALLPAPER_FALG) {
			return;
		}
		Toast.makeText(this, R.string.random_set_wallpapers_loding, Toast.LENGTH_LONG).show();
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The flag stays false while the stream is written, so other launches return
				// early. It is set back to true when the stream is written or has failed.
				Constant.RANDOM_WALLPAPER_FALG = false;
				try {
					FileInputStream fis = new FileInputStream(paperPath);
					try {
						mWallPaperManager.setStream(fis);
					} finally {
						// The stream is closed even when setStream throws; the catch below then
						// restores the flag.
						fis.close();
					}
					Constant.RANDOM_WALLPAPER_FALG = true;
					// The Toast is shown on the UI thread, so this worker ends here.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(RandomPapersActivity.this,
									R.string.random_set_wallpapers_complete,
									Toast.LENGTH_SHORT).show();
						}
					});
				} catch (Exception e) {
					Constant.RANDOM_WALLPAPER_FALG = true;
					e.printStackTrace();
				}
			}
		}).start();
	}
}
