package com.Zenvora.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;

/** The theme and skin screens' image helpers, on universal-image-loader. */
public class ImageLoader {

	/** Sets universal-image-loader up once for the app. */
	public static void init(Context context) {
		com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	/** A soft reference to the bitmap that a drawable shows, or to null when it shows none. */
	public static Reference<Bitmap> toBitmapReference(Drawable drawable) {
		return new SoftReference<Bitmap>(drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null);
	}

	/** Fetches the image at url (cached on disk when asked), or null. */
	public static Bitmap loadBitmap(String url, Context context, boolean cache) {
		init(context);
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(cache).cacheOnDisc(cache).build();
		return com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImageSync(url, options);
	}

	public static boolean isSdCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
