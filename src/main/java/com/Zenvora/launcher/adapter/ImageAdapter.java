/*
 * Feeds a Gallery with theme preview images, loading each URL into the row's image view through
 * Universal Image Loader, with a placeholder and both memory and disk caching. clearBitmap later
 * walks the gallery's current children to drop their images, then requests garbage collection.
 */
package com.Zenvora.launcher.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.Zenvora.launcher.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ImageAdapter extends android.widget.BaseAdapter{
	private Context mContext;
	private String[] mUrls;
	int mGalleryItemBackground;
	private Gallery mGallery;
	/**
	 * Decodes with a whole-number subsample factor and 16-bit RGB_565 pixels to keep memory low;
	 * the placeholder shows while an image loads.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.wallpaper_item_default_img)
	.cacheInMemory(true)
	.cacheOnDisk(true)
	.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.build();


	public ImageAdapter(Context context, String[] urls,
			Gallery gl) {
		mContext = context;
		mUrls = urls;
		mGallery = gl;
	}

	private Resources getResources() {
		return null;
	}

	@Override
	public int getCount() {
		return mUrls.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the URL.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.theme_detail_item, null);
			// The image view itself becomes the row tag, so a reused row skips the lookup.
			convertView.setTag(convertView.findViewById(R.id.theme_detail_item_img));
		}

		ImageView iv = (ImageView) convertView.getTag();
		ImageLoader.getInstance().displayImage(mUrls[position],
				iv, options);
		return convertView;
	}
	
	public void clearBitmap() {
		// Only children the gallery currently holds are cleared; each drawable's callback is
		// detached before the image is removed.
		for (int i = 0; i < mGallery.getChildCount(); i++) {
			ImageView img = (ImageView) mGallery.getChildAt(i).findViewById(R.id.theme_detail_item_img);
			if (img != null) {
				Drawable drawable = img.getDrawable();
				if (drawable != null) {
					drawable.setCallback(null);
				}
			    img.setImageBitmap(null);
			}
		}
		// Only requests a collection; the VM may ignore the request.
		System.gc();
		Runtime.getRuntime().gc();
	}

}
