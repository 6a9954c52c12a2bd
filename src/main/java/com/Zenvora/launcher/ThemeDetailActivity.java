/*
 * Shows one theme, received as a serialized SkinInfo under the "THEME_DETAIL" extra, with its
 * full-screen preview, its title and two actions. onCreate reads the theme, loads and binds the
 * preview and title, and routes both buttons to onClick. Apply calls ThemeManager.applyTheme and
 * returns RESULT_OK with the launching intent. Uninstall hands the package to the system delete
 * screen. The launcher's own package is treated as the built-in theme: it uses the bundled preview
 * and hides uninstall, and onDestroy recycles the bitmap kept in previewBitmap.
 */
package com.Zenvora.launcher;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Zenvora.model.SkinInfo;
import com.Zenvora.util.ImageLoader;

public class ThemeDetailActivity extends Activity implements View.OnClickListener {

	private TextView titleView;
	private ImageView iconView;
	private Button uninstallButton;
	private Button applyButton;
	private SkinInfo theme;
	private Bitmap previewBitmap;

	/**
	 * Looks up the drawable named "preview_fullscreen" inside the theme package's own resources.
	 * getIdentifier returns 0 when no such name exists, and any exception (package gone,
	 * conversion failure) is swallowed, so both cases end in the bundled preview.
	 */
	private Bitmap loadPreviewBitmap(String pkgName) {
		try {
			Resources res = getPackageManager().getResourcesForApplication(pkgName);
			int resId = res.getIdentifier(pkgName + ":drawable/preview_fullscreen", null, null);
			if (resId != 0) {
				return ImageLoader.toBitmapReference(res.getDrawable(resId)).get();
			}
		} catch (Exception ignored) {
		}

		return BitmapFactory.decodeResource(getResources(), R.drawable.preview_fullscreen);

	}
	
	@Override
	public void onBackPressed() {
		System.gc();
		super.onBackPressed();
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.themedetail_btn_apply:
			// The theme that is already active is not applied again; the toast shows and the
			// screen stays open.
			if (theme.isApplied()) {
				Toast.makeText(this, R.string.themesetting_toast_theme_has_setted, Toast.LENGTH_LONG).show();
			} else {
				System.gc();
     			try {
					ThemeManager.applyTheme(this, this.theme.getPackageName());
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				// Reached whether or not applyTheme threw, because the catch only prints the
				// trace; ThemeSettingActivity finishes on this RESULT_OK.
				setResult(RESULT_OK, getIntent());
				finish();
			}
			break;

		case R.id.themedetail_btn_unintall:
			// The active theme cannot be uninstalled from here, so only a toast is shown.
			if (theme.isApplied()) {
				Toast.makeText(this, R.string.themesetting_unstall_error_msg, Toast.LENGTH_SHORT).show();
			} else {
			    String pkg  = theme.getPackageName();
			    if (pkg != null) {
			    	Uri packageURI = Uri.parse("package:"+pkg); 
			    	Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI); 
			    	startActivity(uninstallIntent); 
			    }
			    // Finishes even when pkg is null, in which case no uninstall screen is started.
			    finish();
			}
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature has to run before setContentView, because Android throws once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.themedetail);
		// The activity needs this extra: without it theme is null and the package-name checks
		// below throw.
		theme = (SkinInfo) getIntent().getSerializableExtra("THEME_DETAIL");
		titleView = (TextView) findViewById(R.id.themedetail_title);
		iconView = (ImageView) findViewById(R.id.themedetail_iv_img);
		uninstallButton = (Button) findViewById(R.id.themedetail_btn_unintall);
		applyButton = (Button) findViewById(R.id.themedetail_btn_apply);
		uninstallButton.setOnClickListener(this);
		applyButton.setOnClickListener(this);

		ImageView imageView = iconView;

		if (theme.getPackageName().equals(getPackageName()))
			previewBitmap = BitmapFactory.decodeResource(this.getResources(),R.drawable.preview_fullscreen);
		else
			previewBitmap = loadPreviewBitmap(theme.getPackageName());
		imageView.setImageBitmap(previewBitmap);

		titleView.setText(theme.getTitle());

		if (theme.getPackageName().equals(getPackageName()))
			uninstallButton.setVisibility(View.GONE);
	}

	
	@Override
	protected void onDestroy() {
		// recycle frees the pixel memory, which is only done here because the ImageView no longer
		// draws once the activity is destroyed.
		if(previewBitmap != null){
			previewBitmap.recycle();
		}
		super.onDestroy();
	}
}
