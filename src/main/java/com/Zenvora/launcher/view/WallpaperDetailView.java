/*
 * Shows one online wallpaper in detail: a wide image in a horizontal scroll view that starts
 * centred, over a pager of screen-sized pages whose scroll position drives a page indicator. The
 * caller supplies the handler and message ids (setHandlerData) and the placeholder bitmap, then
 * calls setAdapter to size the views and build the pages. It calls load to start run() on a worker
 * thread, which reports through the handler whether the wallpaper file is already saved.
 * notifyDataSetChanged cuts the public detailBitmap into one strip per page. setWallpaper applies
 * it on another thread, and clear and recycle release the bitmaps.
 */
package com.Zenvora.launcher.view;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.Zenvora.launcher.R;
import com.Zenvora.launcher.bean.OnLineWallpaper;
import com.Zenvora.launcher.util.SPUtil;
import com.Zenvora.launcher.util.Utils;
import com.Zenvora.launcher.util.WallPaperManager;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class WallpaperDetailView extends LinearLayout implements Runnable {
	private ImageView wallpaperImage;
	public DownloadProcessButton btn_downLoad;
	private Context context;
	private int screenWidth;
	private int screenHeight;
	private Bitmap mDefaultBitmap;
	private OnLineWallpaper mTheme;
	private int mWallpaperMsg;
	private Handler mHandler;
	private int mImgMsg;
	private boolean setWallpaper;
	private WallpaperManager wallpaperManager;
	private int mSetWallpaperMsg;
	private View view;
	private HorizontalScrollView scrollView;
	int x = 0;
	/**
	 * Image width worked out by notifiDataSet; the delayed centring scroll reads it from here, not
	 * from the local variable.
	 */
	int width = 0;
	int scrollX = 0;
	private WallpaperHorizontalPager pager;
	private WallpaperPagerControl control;

	public WallpaperDetailView(Context context) {
		super(context);
		init();
	}

	public WallpaperDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WallpaperDetailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Tags the button with the theme so a click listener set through setOnClickListener can read
	 * it back, then hides the button and rebuilds the image and pages.
	 */
	public void setAdapter(OnLineWallpaper theme, int screenWidth,
			int screenHeight) {
		mTheme = theme;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		btn_downLoad.setTag(mTheme);
		btn_downLoad.setVisibility(View.GONE);
		notifiDataSet(theme);
	}

	/**
	 * Sets the flag that lets notifyDataSetChanged run, then runs run() on a new top-priority
	 * thread.
	 */
	public void load() {
		setWallpaper = true;
		Thread thread = new Thread(this);
		thread.setPriority(Thread.MAX_PRIORITY);
		thread.start();
	}

	public void setDefaultBitmap(Bitmap defaultBitmap) {
		mDefaultBitmap = defaultBitmap;
		wallpaperImage.setImageBitmap(mDefaultBitmap);
	}

	/**
	 * Message ids the worker threads send: imgMsg on each run(), wallpaperMsg when the file is
	 * already saved, setWallpaperMsg with the result of setWallpaper.
	 */
	public void setHandlerData(Handler handler, int imgMsg,
			int wallpaperMsg, int setWallpaperMsg, int wallpaperErrorMsg) {
		mHandler = handler;
		mImgMsg = imgMsg;
		mWallpaperMsg = wallpaperMsg;
		mSetWallpaperMsg = setWallpaperMsg;
	}

	private void notifiDataSet(OnLineWallpaper theme) {
		setWallpaper=true;
		btn_downLoad.setText(getResources().getString(R.string.wallpaper_down));
		int height = screenHeight;
		int width;
		// Measure 0 gives three screens of width; any other measure keeps a 1440:1280 ratio at
		// screen height, e.g. height 1920 gives 1440*1920/1280 = 2160.
		if (theme.measure == 0) {
			width = screenWidth * 3;
		} else {
			int w = 1440;
			int h = 1280;
			width = (w * height) / h;
		}
		this.width=width;
		// Runs 5 ms later, after this method returns, and centres the image, e.g. width 3240 in a
		// 1080-wide scroll view scrolls to 1080.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				scrollView.scrollTo((WallpaperDetailView.this.width - scrollView.getWidth()) / 2, 0);
				
			}
		}, 5);
			
		android.widget.RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(width, height);
		wallpaperImage.setLayoutParams(ll);
		wallpaperImage.setImageBitmap(mDefaultBitmap);
		// One page per screen width of the image: three for measure 0, otherwise two.
		int count = 2;

		if (theme.measure == 0) {
			count = 3;
		}
		// Empties the pager; if that throws, pager is looked up again from the inflated layout
		// before the pages are added.
		try{
			for (int i = 0; i < pager.getChildCount();i++) {
				pager.removeViewAt(i);
				pager.removeAllViews();
			}
		}catch (Exception e) {
			
			pager = (WallpaperHorizontalPager) view.findViewById(R.id.wallpaper_detail_pager);
		}
		
		for (int i = 0; i < count; i++) {
			ImageView img = new ImageView(getContext());
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					screenWidth, screenHeight);
			img.setLayoutParams(param);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			pager.addView(img);
		}
		// The indicator gets as many pages as the pager now holds, and each page is exactly one
		// screen wide.
		control.setNumPages(pager.getChildCount());
		pager.setPageWidth(screenWidth);
		pager.addOnScrollListener(new WallpaperHorizontalPager.OnScrollListener() {
			
			@Override
			public void onScroll(int scrollX) {
				// Maps the pager's scroll range onto the indicator's width, e.g. 3 pages of 1080
				// over a 540-wide indicator gives scale 6, so scrollX 1080 puts the marker at 180.
				float  scale=(float) (pager.getPageWidth()*pager.getChildCount())/control.getWidth();
				control.setPosition((int) (scrollX / scale));
			}

			@Override
			public void onViewScrollFinished(int currentPage) {
				control.setCurrentPage(currentPage);
				
			}
		});
		pager.setCurrentPage(0);
	}
	
	public Bitmap detailBitmap;

	/**
	 * Does nothing after clear until load or setAdapter sets the flag again. Measure 1 hides the
	 * pager; otherwise each page gets an equal vertical strip of detailBitmap, unless it is still
	 * the placeholder, null, zero-width or recycled.
	 */
	public void notifyDataSetChanged() {
		if(!setWallpaper){
			return;
		}
		if (mTheme.measure == 1) {
			pager.setVisibility(View.GONE);
		} else {
			pager.setVisibility(View.VISIBLE);
			try {
				if (detailBitmap == mDefaultBitmap||detailBitmap==null||detailBitmap.getWidth()<=0||detailBitmap.isRecycled()) {
				} else {
					for (int i = 0; i < pager.getChildCount(); i++) {
						ImageView img = (ImageView) pager.getChildAt(i);
						if (img == null) {
							notifiDataSet(mTheme);
						}
						// Integer division sets the strip, e.g. width 3240 over 3 pages gives
						// strips of 1080 starting at 0, 1080 and 2160.
						Bitmap bit = Bitmap.createBitmap(detailBitmap,
								detailBitmap.getWidth()
										/ pager.getChildCount() * i, 0,
								detailBitmap.getWidth() / (pager.getChildCount()),
								detailBitmap.getHeight());
						img.setImageBitmap(bit);
					}
				}
			} catch (OutOfMemoryError e) {
				// On running out of memory while cutting strips, the background check in run()
				// starts again.
				load();
			}
		}
	}

	/**
	 * Clearing the flag makes later notifyDataSetChanged calls return at once. Dropping pending
	 * mImgMsg messages keeps a queued image update from reaching the now empty view.
	 */
	public void clear() {
		setWallpaper = false;
		detailBitmap = null;
		mHandler.removeMessages(mImgMsg);
		wallpaperImage.setImageBitmap(null);
		try {
			// Throws when there is no placeholder; the catch skips the rest of this block.
			mDefaultBitmap.recycle();
			mDefaultBitmap = null;
			System.gc();
		} catch (Exception e) {
		}
		Thread.interrupted();
		if(pager!=null){
			for (int i = 0; i < pager.getChildCount(); i++) {
				pager.removeViewAt(i);
				pager.removeAllViews();
			}
		}
	}

	/**
	 * Recycles every bitmap the view holds: the image's, detailBitmap, the placeholder and each
	 * page's. It then removes the pages. The casts expect each drawable to be a BitmapDrawable.
	 */
	public void recycle() {
		try{
			Drawable drawable=wallpaperImage.getDrawable();
			if(drawable!=null){
				BitmapDrawable bd = (BitmapDrawable) drawable;
				Bitmap bm = bd.getBitmap();
				wallpaperImage.setImageBitmap(null);
				if (bm != null && !bm.isRecycled()) {
					bm.recycle();
				}
			}
			if (detailBitmap != null && !detailBitmap.isRecycled()) {
				detailBitmap.recycle();
				detailBitmap = null;
			}
			if (mDefaultBitmap != null && !mDefaultBitmap.isRecycled()) {
				mDefaultBitmap.recycle();
				mDefaultBitmap = null;
			}
		}catch(Exception e)
		{
			
		}
		if(pager!=null){
			for (int i = 0; i < pager.getChildCount(); i++) {
				ImageView img = (ImageView) pager.getChildAt(i);
				BitmapDrawable bd = (BitmapDrawable) img.getDrawable();
				if(bd!=null){
					Bitmap bm = bd.getBitmap();
					img.setImageBitmap(null);
					if (bm != null && !bm.isRecycled()) {
						bm.recycle();
					}
				}
			}
			pager.removeAllViews();
		}

		System.gc();
		Runtime.getRuntime().gc();
	}

	private void init() {
		view = LayoutInflater.from(getContext()).inflate(
				R.layout.wallpaper_detail, null);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		wallpaperImage = (ImageView) view.findViewById(R.id.wallpaper_detail_img);
		btn_downLoad = (DownloadProcessButton) view.findViewById(R.id.theme_detail_downLoad);
		scrollView = (HorizontalScrollView) view.findViewById(R.id.wallpaper_detail_scrollView);
		control = (WallpaperPagerControl) view.findViewById(R.id.wallpaper_detail_control);
		pager = (WallpaperHorizontalPager) view.findViewById(R.id.wallpaper_detail_pager);
		context = getContext();
		wallpaperManager = WallpaperManager.getInstance(getContext());
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		btn_downLoad.setOnClickListener(l);
	}

	public void downWallpaperImg(int mState) {
	
	}

	/**
	 * Always sends mImgMsg. If the file named by the last segment of savepath exists under
	 * /.yoo/wallpaper it sends mWallpaperMsg. Otherwise, if the theme id is in list, the button
	 * shows the downloading text.
	 */
	@Override
	public void run() {
		String path = Utils.getSDPath();
		String saveDirPath = path + "/.yoo";
		Utils.createFolder(saveDirPath);
		String url = null;
		if (mTheme != null) {
			url = mTheme.savepath;
		}
		if (!path.equals("") && url != null) {
			String wallpaperDirPath=path + "/.yoo/" + "wallpaper/"+url.substring(url.lastIndexOf("/")+1);
		}
		if (url != null && !"".equals(url)) {

		}
		mHandler.sendEmptyMessage(mImgMsg);

		if (!path.equals("") && url != null) {
			String tempPath = path + "/.yoo/" + "wallpaper/"+url.substring(url.lastIndexOf("/")+1);
			File file = new File(tempPath);
			if (file.exists()) {
				mHandler.sendEmptyMessage(mWallpaperMsg);
				return;
			}
			else
			{
				if(list.contains(mTheme.id))
				{
					// run() is on a worker thread, so the button text is changed through post on
					// the UI thread.
					btn_downLoad.post(new Runnable() {
						@Override
						public void run() {
							btn_downLoad.setText(getResources().getString(R.string.wallpaper_set_state_downing));
						}
					});
					return;
				}
			}
		}
	}
	
	/**
	 * Theme ids that run() treats as being downloaded.
	 */
	public List<Integer> list=new ArrayList<Integer>();
	
	/**
	 * Runs on a new thread and sends mSetWallpaperMsg with a string resource id as obj, the
	 * failure text if anything throws. A real detailBitmap means the saved file is streamed to the
	 * system; otherwise detailBitmap goes to the helper, and context must then be an Activity.
	 */
	public void setWallpaper(final WallpaperManager wallpaperManager){
		new Thread(){
			public void run() {
				int result=R.string.wallpaper_set_option_success;
				try{
					String url=mTheme.savepath;
					if(detailBitmap!=null&&detailBitmap!=mDefaultBitmap){//有选择的墙纸
						SPUtil.getInstant(getContext()).saveSettings(getContext(), "WALL_PAPER_NAME", url.substring(url.lastIndexOf("/")+1));
						String tempPath = Utils.getSDPath() + "/.yoo/" + "wallpaper/"+url.substring(url.lastIndexOf("/")+1);
						FileInputStream fs= new FileInputStream(new File(tempPath));
						try {
							wallpaperManager.setStream(fs);
						} finally {
							// Closes the stream even when setStream throws.
							fs.close();
						}
					}else{				
						String path = Utils.getSDPath();
						String saveDirPath = path + "/.yoo" + "/wallpaper";
						Utils.createFolder(saveDirPath);
						if (!path.equals("")) {
							String wallpaperDirPath=path + "/.yoo/" + "wallpaper/"+url.substring(url.lastIndexOf("/")+1);
						}
						SPUtil.getInstant(getContext()).saveSettings(getContext(), "WALL_PAPER_NAME", url.substring(url.lastIndexOf("/")+1));
						WallPaperManager.getInstance().setWallPaperFromPapers(context, (Activity)context, detailBitmap);
					}
				}catch (Exception e) {
					e.printStackTrace();
					result=R.string.wallpaper_set_option_failture;
				}
				Message msg=new Message();
				msg.what=mSetWallpaperMsg;
				msg.obj=result;
				mHandler.sendMessage(msg);
			};
		}.start();
	}
}
