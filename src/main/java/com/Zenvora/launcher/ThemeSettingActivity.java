/*
 * Lists installed themes in a grid and opens a detail screen for the one tapped. Each onResume
 * rebuilds the list: the launcher's own package first, then each package with an activity for the
 * "com.Zenvora.launcher.launcherrex.theme" action. buildThemeInfo turns each into a SkinInfo, and
 * the list is sorted with ThemeComparator and bound through SkinInfoAdapter. currentTheme, read at
 * the start of onResume, decides which entry is marked applied. A RESULT_OK from
 * ThemeDetailActivity makes this screen finish too, passing the data on with result code 200, and
 * onDestroy recycles the previews of the last built list.
 */
package com.Zenvora.launcher;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.Zenvora.adapter.SkinInfoAdapter;
import com.Zenvora.model.SkinInfo;
import com.Zenvora.util.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ThemeSettingActivity extends Activity implements
		AdapterView.OnItemClickListener {

	private GridView themeGrid;
	private Button previewBackButton;
	private Button downloadMoreButton;
	/**
	 * Raw list of SkinInfo, replaced on every onResume; onDestroy walks it to recycle previews.
	 */
	private ArrayList themeList;
	
	private String currentTheme = null;
	/**
	 * Maps an application label to its small preview for the life of the activity, so later
	 * onResume rebuilds reuse bitmaps; packages that share a label share one entry.
	 */
	private HashMap labelBitmapCache = new HashMap();
	/**
	 * onKeyDown checks this so Back closes the preview before leaving the screen.
	 */
	private boolean previewShowing;
	private FrameLayout previewLayout;
	
	private SkinInfo selectedTheme;

	/**
	 * Builds the SkinInfo for one package. It is marked applied when the name equals currentTheme,
	 * so that field must be read first. The APK's modification time goes in, along with a title
	 * and small preview taken from the package, or bundled ones for the launcher itself.
	 */
	private SkinInfo buildThemeInfo(String themePkg) {

		SkinInfo theme = new SkinInfo();
		theme.setPackageName(themePkg);
		theme.setApplied(themePkg.equals(currentTheme)); 
		theme.setLastModified(getApkLastModified(themePkg));
		String label = "";
		Bitmap bitmap = null;
		if (getPackageName().equals(themePkg)) {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.preview_small);
			label = getString(R.string.themesetting_theme_defaulttheme_title);
		} else {
			try {
				ApplicationInfo info = getPackageManager().getApplicationInfo(
						themePkg, 8192);
				// label stays "" when no ApplicationInfo is returned.
				if (info != null)
					label = (String) getPackageManager()
							.getApplicationLabel(info);

				// A cached null (the package had no preview_small) reads the same as a miss, so
				// that lookup is repeated on each rebuild.
				bitmap = (Bitmap) labelBitmapCache.get(label);
				if (bitmap == null) {
					Resources res = getPackageManager()
							.getResourcesForApplication(themePkg);
					int resId = res.getIdentifier(themePkg
							+ ":drawable/preview_small", null, null);
					if (resId != 0) {
						bitmap = ImageLoader.toBitmapReference(res.getDrawable(resId)).get();
					}
					labelBitmapCache.put(label, bitmap);
				}
			} catch (Exception e) {
				// On any exception the bundled preview is cached under whatever label was found so
				// far, for example "" when getApplicationInfo itself threw.
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.preview_small);
				labelBitmapCache.put(label, bitmap);
			}
		}
		theme.setPreview(bitmap);
		theme.setTitle(label);
		return theme;
	}

	final void hidePreview() {
		previewLayout.setVisibility(View.GONE);
		previewShowing = false;
		// Hiding the preview makes the download-more button clickable again.
		downloadMoreButton.setClickable(true);
	}

	public static void openWebsite(Activity activity) {

		if ((getScreenWidth(activity) == 320)
				|| (getScreenWidth(activity) == 480))
			;
		// Any app handling ACTION_VIEW for this web address receives it; startActivity throws
		// ActivityNotFoundException when none exists.
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setData(Uri.parse("http://wap.launcher-themes.example/"));
		activity.startActivity(intent);
	}

	private static int getScreenWidth(Activity activity) {
		return activity.getWindowManager().getDefaultDisplay().getWidth();
	}

	/**
	 * Returns the APK file's modification time in milliseconds, read from
	 * applicationInfo.sourceDir, or 0 when the package is missing, the file is unreadable or any
	 * exception occurs.
	 */
	private long getApkLastModified(String packageName) {
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					packageName, 8192);
			if (packageInfo != null) {
				File file = new File(packageInfo.applicationInfo.sourceDir);
				if (file.canRead())
					return file.lastModified();
			}
		} catch (Exception ignored) {
		}

		return 0;

	}

	/**
	 * requestCode is not checked: any RESULT_OK, as ThemeDetailActivity returns after applying,
	 * closes this screen and passes the data up with code 200.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK){
			setResult(200, data);
			System.gc();
			finish();				
		}else
			super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		System.gc();
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.theme_setting_layout);
		themeGrid = (GridView) findViewById(R.id.theme_setting_content);
		ImageLoader.init(this);
		downloadMoreButton = (Button) findViewById(R.id.themesetting_download_more);
		downloadMoreButton.setOnClickListener(new DownloadMoreClickListener(
				this));
		downloadMoreButton.setLongClickable(false);

		previewLayout = (FrameLayout) findViewById(R.id.themesetting_previewlayout);

		previewBackButton = (Button) findViewById(R.id.themesetting_preview_back);
		previewBackButton
				.setOnClickListener(new PreviewBackClickListener(this));
	}

	@Override
	protected void onDestroy() {
		if (themeList != null) {
			// The bitmaps recycled here can be the same objects held by labelBitmapCache, which is
			// not read after destruction.
			for (int i = 0; i < themeList.size(); i++) {
				if (((SkinInfo) themeList.get(i)).getPreview() != null)
					((SkinInfo) themeList.get(i)).getPreview().recycle();
			}
		}
		super.onDestroy();
	}
	
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent(this,ThemeDetailActivity.class);
		// Relies on the adapter tagging each item view with its SkinInfo under this resource id.
		selectedTheme = (SkinInfo)view.getTag(R.string.themesetting_menu_applytheme);
		// Keeps the preview bitmap out of the extra; the detail screen loads its own full-screen
		// preview.
		selectedTheme.setPreview(null);
		intent.putExtra("THEME_DETAIL", selectedTheme);
		startActivityForResult(intent,1);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Back while the preview shows is consumed here and only hides it, returning true.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (previewShowing)) {
			hidePreview();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	
	@Override
	protected void onResume() {
		// Must come before any buildThemeInfo call, since each one compares its package with
		// currentTheme.
		currentTheme = ThemeManager.getCurrentTheme(this);
		ArrayList themes = new ArrayList();
		// The launcher itself is always the first entry before sorting, even when no theme
		// packages are found.
		themes.add(buildThemeInfo(getPackageName()));
		Intent intent = new Intent("com.Zenvora.launcher.launcherrex.theme");
		List list = getPackageManager().queryIntentActivities(intent,
				64);
		int size = list.size();
		
		for (int i = 0; i < size; i++) {
			themes.add(buildThemeInfo(
					((ResolveInfo) list.get(i)).activityInfo.packageName));
		}
		Collections.sort(themes, new ThemeComparator(this));
		themeList = themes;
		themeGrid.setAdapter(new SkinInfoAdapter(this, themeList));
		themeGrid.setOnItemClickListener(this);
		themeGrid.setLongClickable(false);
		super.onResume();
	}
}
