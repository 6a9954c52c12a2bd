/*
 * Decides from the skin's install state which action the button takes. The download path disables
 * the button, shows the progress bar and downloads on a new thread. DetailHandler then re-enables
 * the button on success or failure. On success it sets apkFile, so the next click installs.
 */
package com.Zenvora.launcher;

import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.Zenvora.launcher.util.NetWorkUtil;
import com.Zenvora.model.SkinInfo;
import com.Zenvora.util.ImageLoader;

/**
 * The skin detail's one button: an installed theme is applied and another installed skin opened; a downloaded
 * APK is installed; else the APK is downloaded to SD/.yoo/(text after the last '=' of its address).apk.
 */
final class DetailDownloadClickListener implements View.OnClickListener {
	private final SkinDetailActivity activity;

	DetailDownloadClickListener(SkinDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * With an address ending in "?id=42" the file is SD/.yoo/42.apk. An address with no '=' gives
	 * lastIndexOf -1, so the whole address is used.
	 */
	static String apkPath(com.Zenvora.model.Skin skin) {
		String url = skin.getDownloadUrl();
		return Environment.getExternalStorageDirectory().getPath() + "/.yoo/" + url.substring(url.lastIndexOf("=") + 1) + ".apk";
	}

	@Override
	public void onClick(View v) {
		final com.Zenvora.model.Skin skin = activity.skin;
		boolean installed;
		try {
			// Throws NameNotFoundException when the package is not installed, which is the only
			// way installed becomes false.
			activity.getPackageManager().getApplicationInfo(skin.getPackageName(), 0);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		if (installed) {
			if (skin.isTheme()) {
				SkinInfo info = new SkinInfo();
				info.setPackageName(skin.getPackageName());
				info.setTitle(skin.getName());
				// Marks the theme as applied when its package equals the current theme's package.
				info.setApplied(skin.getPackageName().equals(ThemeManager.getCurrentTheme(activity)));
				activity.applySkin(info);
			} else {
				activity.openSkin();
			}
		} else if (activity.apkFile != null) {
			activity.installApk();
		} else if (!ImageLoader.isSdCardAvailable()) {
			Toast.makeText(activity, R.string.skin_detail_download_failed, Toast.LENGTH_SHORT).show();
		} else {
			// The button stays disabled until DetailHandler receives 100 or -7, so a second
			// download cannot start.
			activity.actionButton.setEnabled(false);
			activity.actionButton.setText(R.string.onlinetheme_downloading);
			activity.progressBar.setProgress(0);
			activity.progressBar.setVisibility(View.VISIBLE);
			new Thread() {
				@Override
				public void run() {
					NetWorkUtil.getInstant().downLoadFile(activity, skin.getDownloadUrl(), activity.handler, apkPath(skin), null);
				}
			}.start();
		}
	}
}
