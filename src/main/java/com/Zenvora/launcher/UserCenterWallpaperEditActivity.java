/*
 * Lets the user crop a picture named by the "path" extra and upload the result as the avatar.
 * onResume decodes the file scaled down to about screen size, rotates it by the degree
 * ImageRotateUtil reads, and hands it to CropCanvas. Save crops the image, compresses it to PNG
 * and passes the bytes to changeUserImage, with a loading view shown until onImageChanged hides
 * it, sets the result, shows a toast and finishes.
 */
package com.Zenvora.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Zenvora.launcher.util.ActivityUtil;
import com.Zenvora.launcher.util.ImageRotateUtil;
import com.Zenvora.launcher.util.LogUtils;
import com.Zenvora.launcher.view.CropCanvas;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;

public class UserCenterWallpaperEditActivity extends UserCenterActivityBase
		implements View.OnClickListener {
 
	private Bitmap diyBitmap;
	private String diyPath;
	private Context context;
	private View loadingView;
	private CropCanvas cropCanvas;
	/**
	 * Turns off memory and disk caching and asks for in-sample scaling with RGB_565 pixels.
	 */
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(false)
			.cacheOnDisk(false)
			.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	/**
	 * Uses two passes: the bounds-only decode gives the size, then inSampleSize is the larger of
	 * the width and height ratios to the screen, truncated. Example: a 4000x3000 image on a
	 * 1080x1920 screen gives 3.70 and 1.56, so 3. An image within the screen on both sides leaves
	 * both ratios at 0, and a sample size below 1 is treated as 1.
	 */
	private Bitmap decodeSampledBitmap(String src) {
		// First decode with inJustDecodeBounds=true to get the real img size
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;

		BitmapFactory.decodeFile(src, options);

		int srcWidth = options.outWidth;
		int srcHeight = options.outHeight;

		float widthScale = 0;
		float heightScale = 0;
		if (srcWidth > AppConfig.screenWidth
				|| srcHeight > AppConfig.screenHeight) {

			widthScale = (float) (srcWidth)
					/ (float) AppConfig.screenWidth;
			heightScale = (float) (srcHeight)
					/ (float) AppConfig.screenHeight;
		}

		// Decode bitmap with inSampleSize & bounds
		options.inJustDecodeBounds = false;
		options.inSampleSize = (int) Math.max(widthScale, heightScale);

		Bitmap decoded = BitmapFactory.decodeFile(src, options);
		WeakReference<Bitmap> weakSrc = new WeakReference<Bitmap>(
				decoded);

		return decoded;

	}

	@Override
	protected void onImageChanged(boolean isSucceed) {
		super.onImageChanged(isSucceed);
		// The loading view shown in onClick is hidden here once the upload result comes back, or
		// in onClick if the crop or compress step fails.
		loadingView.setVisibility(View.GONE);
		// RESULT_OK or RESULT_CANCELED tells the caller whether the upload succeeded.
		if(isSucceed){
			setResult(RESULT_OK);
			Toast.makeText(this, "修改头像成功", Toast.LENGTH_LONG).show();
		}else{
			setResult(RESULT_CANCELED);
			Toast.makeText(this, "修改头像失败", Toast.LENGTH_LONG).show();
		}
		finish();
		
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.saveBtn:
			try {
				loadingView.setVisibility(View.VISIBLE);
				diyBitmap = cropCanvas.cropBitmap();
				LogUtils.log("ly_launcher", "UserCenterWallpaperEditActivity", "diyBitmap is :" + diyBitmap.getByteCount());
				ByteArrayOutputStream baos = new ByteArrayOutputStream();  
				// PNG is lossless, so the quality value of 100 does not change the output.
				diyBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
				changeUserImage(baos.toByteArray()); 
				
			} catch (Exception e) {
				// Any exception from the crop or compress step is logged, the loading view is
				// hidden, and no upload starts.
				LogUtils.log("ly_launcher", "WallpaperEditActivity", "error is :" + e);
				loadingView.setVisibility(View.GONE);
				Toast.makeText(this, "修改头像失败", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.cancelBtn:
			setResult(RESULT_CANCELED);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallpaper_edit_layout);
		context = this;
		cropCanvas = (CropCanvas) findViewById(R.id.cropCanvas);
		ImageView cancelBtn = (ImageView) findViewById(R.id.cancelBtn);
		TextView saveBtn = (TextView) findViewById(R.id.saveBtn);
		loadingView = findViewById(R.id.loadingView);

		ActivityUtil.setupWindow(this);

		cancelBtn.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// Clears the shared ImageLoader memory cache before the activity is torn down.
		ImageLoader.getInstance().clearMemoryCache();
		super.onDestroy();
	}

	/**
	 * Runs on every resume, so the file is read, decoded and set on the canvas again each time the
	 * screen returns; the extras must hold "path".
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (cropCanvas == null) {
			cropCanvas = (CropCanvas) findViewById(R.id.cropCanvas);
		}

		Bundle extras = getIntent().getExtras();

		String path = extras.getString("path");
		String from = extras.getString("from");
		diyPath = extras.getString("diy");
		Log.d("mmm", "WallpaperEditActivity path = " + path + " from = " + from);
		File file = new File(path);
		String filePath = file.getAbsolutePath();
		int rotate = ImageRotateUtil.readPictureDegree(filePath);
		Log.d("mmm", "degred = " + rotate);
		Bitmap srcBitmap = decodeSampledBitmap(path);
		// A non-zero degree sets the rotated copy; otherwise the decoded bitmap is set only when
		// decoding returned one.
		if (rotate != 0) {
			Bitmap fixedBitmap = ImageRotateUtil.rotateBitmap(rotate, srcBitmap);
			cropCanvas.setSourceBitmap(fixedBitmap);
		} else {
			if (srcBitmap != null) {
				cropCanvas.setSourceBitmap(srcBitmap);
			}
		}
	}

	
}
