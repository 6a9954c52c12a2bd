/*
 * Shows a full-screen preview of four theme images. A horizontal pager holds screen-sized pages
 * loaded through Universal Image Loader, with a page indicator that follows its scroll. Behind it
 * sits a background image four screens wide, centred in a HorizontalScrollView. setAdapter stores
 * the image URLs, the screen size and the starting page, then builds the pages; tapping a page
 * hides the whole view. clear recycles bitmaps and detaches the pager and the inflated layout.
 */
package com.Zenvora.launcher.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.Zenvora.launcher.R;
import com.Zenvora.launcher.util.AnimUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

@SuppressLint("NewApi")
public class ThemeLargePicView extends LinearLayout {
	View view;
	RelativeLayout theme_detail_layout;
	ImageView wallpaperImage;
	HorizontalScrollView scrollView;
	WallpaperHorizontalPager pager;
	WallpaperPagerControl control;
	public int mIndex;
	private String[] mThemeBit;
	/**
	 * Shows a placeholder while loading and caches in memory and on disk. Decoding subsamples by
	 * whole-number factors and uses RGB_565, two bytes per pixel, to save memory.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.wallpaper_item_default_img)
			.cacheInMemory(true).cacheOnDisk(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	public DownloadProcessButton btn_downLoad;
	private int screenWidth;
	private int screenHeight;
	private Bitmap mDefaultBitmap;
	public Bitmap wallpaperBitmap;
	
	public ThemeLargePicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public ThemeLargePicView(Context context) {
		super(context);
		init();
	}
	
	public ThemeLargePicView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * themeBit needs at least four entries, since notifiDataSet reads indices 0 to 3.
	 */
	public void setAdapter(String[] themeBit, int screenWidth,
			int screenHeight,int index) {
		mThemeBit = themeBit;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		mIndex = index;
		notifiDataSet(mThemeBit);
	}
	
	public void setDefaultBitmap(Bitmap defaultBitmap) {
		mDefaultBitmap = defaultBitmap;
		wallpaperImage.setImageBitmap(mDefaultBitmap);
	}
	int x = 0;
	int width = 0;
	int scrollX = 0;
	private void notifiDataSet(String[] theme) {
		btn_downLoad.setText(getResources().getString(R.string.wallpaper_apply));
		int currentWidth = screenWidth;
		int currentHeight = screenHeight;
		int height = currentHeight;
		// The background is four screens wide, for example 4320 px on a 1080 px screen.
		width = screenWidth * 4;
		// The scroll waits 5 ms so scrollView has a width; (4320 - 1080) / 2 = 1620 centres it.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				scrollView.scrollTo((width - scrollView.getWidth()) / 2, 0);
			}
		}, 5);
		RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(width,
				height);
		wallpaperImage.setLayoutParams(ll);
		wallpaperImage.setImageBitmap(mDefaultBitmap);
		int pagerCount = 4;
		// The first pass calls removeAllViews, so pages from an earlier call are gone before four
		// new ones are added.
		for (int i = 0; i < pager.getChildCount(); i++) {
			pager.removeViewAt(i);
			pager.removeAllViews();
		}
		for (int i = 0; i < pagerCount; i++) {
			final ImageView img = new ImageView(getContext());
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					currentWidth, currentHeight);
			img.setLayoutParams(param);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader.getInstance().displayImage(theme[i],img,options);
			img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					hidden();
				}
			});
			pager.addView(img);
		}
		// The indicator count comes from the pager's actual children, which is four after this
		// loop.
		control.setNumPages(pager.getChildCount());
		pager.setPageWidth(currentWidth);
		pager.addOnScrollListener(new WallpaperHorizontalPager.OnScrollListener() {
			@Override
			public void onViewScrollFinished(int currentPage) {
				control.setCurrentPage(currentPage);
			}

			@Override
			public void onScroll(int scrollX) {
				// Scale is total pager width over indicator width: 4 pages of 1080 px over a 432
				// px indicator gives 10, so scrollX 1620 places it at 162.
				float scale = (float)(pager.getPageWidth()*pager.getChildCount())/control.getWidth();
				control.setPosition((int)(scrollX/scale));
			}
		});
		pager.setCurrentPage(mIndex);
		
	}

	public void clear() {
		// Releases nothing unless wallpaperBitmap is set and is not the default bitmap.
		if (wallpaperBitmap != null && !wallpaperBitmap.equals(mDefaultBitmap)) {
			try {
				if (wallpaperBitmap != null && !wallpaperBitmap.isRecycled()) {
					 wallpaperBitmap.recycle();
					 wallpaperBitmap = null;
				 }
				System.gc();
				Runtime.getRuntime().gc();
			} catch (Exception e) {
			}
			if (pager != null) {
				for (int x = 0; x < pager.getChildCount(); x++){
					ImageView imageView = (ImageView)pager.getChildAt(x);
					// The cast requires each page's drawable to be a BitmapDrawable.
					BitmapDrawable bd = (BitmapDrawable)imageView.getDrawable();   
					if (bd != null){
						Bitmap bm = bd.getBitmap();
						imageView.setImageBitmap(null);
						if (bm != null && !bm.isRecycled()){
							bm.recycle();
							// Drops the loader's memory cache, which may still hold the bitmap
							// just recycled.
							ImageLoader.getInstance().clearMemoryCache();
							System.gc();
		    				Runtime.getRuntime().gc();
						}
					}
					pager.removeViewAt(x);
					pager.removeAllViews();
				}
			}
			pager = null;
			if (view != null){
				removeAllViews();
			}
			view = null;
		}

	}
	
	private void init(){
		view = LayoutInflater.from(getContext()).inflate(R.layout.wallpaper_detail,null);
		addView(view,new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		wallpaperImage = (ImageView)view.findViewById(R.id.wallpaper_detail_img);
		btn_downLoad = (DownloadProcessButton)view.findViewById(R.id.theme_detail_downLoad);
		theme_detail_layout = (RelativeLayout)view.findViewById(R.id.wallpaper_detail_layout);
		scrollView = (HorizontalScrollView) view
				.findViewById(R.id.wallpaper_detail_scrollView);
		
	
		control = (WallpaperPagerControl) view
				.findViewById(R.id.wallpaper_detail_control);
		// The detail layout starts hidden.
		pager = (WallpaperHorizontalPager) view
				.findViewById(R.id.wallpaper_detail_pager);
		((RelativeLayout) view.findViewById(R.id.wallpaper_detail_layout))
				.setVisibility(View.GONE);
	}
	
	@Override
	public void setOnClickListener(OnClickListener l) {
		btn_downLoad.setOnClickListener(l);
	}
	public  void hidden() {
		// The view becomes invisible first, then the AnimUtil animation starts on it.
		Animation anim = AnimUtil.getInstant(getContext()).getApaleAnim(1, 0, 300);
		setVisibility(View.INVISIBLE);
		startAnimation(anim);
	}
}
