/*
 * Shows a grid of online wallpapers that loads one page at a time on worker threads. loading()
 * fills the PPAGE, PNUM and TYPE placeholders of a URL template and starts run(), which fetches a
 * page and merges it into tThemes on the main thread. It tells the owner through handler messages.
 * Reaching the bottom of the grid fetches the next page. The loading flag keeps fetches from
 * overlapping, and the clearCount counter makes clear() discard results of fetches still in
 * flight. A local mode instead lists the saved wallpaper files.
 */
package com.Zenvora.launcher.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Zenvora.launcher.AppConfig;
import com.Zenvora.launcher.R;
import com.Zenvora.launcher.adapter.WallpaperDetailListener;
import com.Zenvora.launcher.bean.LocalWallpaper;
import com.Zenvora.launcher.adapter.WallpaperOnLineAdapter;
import com.Zenvora.launcher.bean.OnLineWallpaper;
import com.Zenvora.launcher.bean.YooWallpaper;
import com.Zenvora.launcher.util.AppUtil;
import com.Zenvora.launcher.util.NetWorkUtil;
import com.Zenvora.launcher.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class WallpaperGridView extends LinearLayout implements Runnable,
		AbsListView.OnScrollListener, View.OnClickListener {
	private GridView gv_result;
	private WallpaperOnLineAdapter mAdapter;
	private TextView tv_loading;
	private Bitmap mDefaultBitmap;
	private Handler mHandler;
	private int mDataMsg;
	private int mImgMsg;
	private String mPath;
	/**
	 * True while run() is fetching; the scroll handler also checks it before starting another
	 * page.
	 */
	private final AtomicBoolean loading = new AtomicBoolean();
	private Thread fetchThread;
	/**
	 * Bumped by clear(); a posted merge whose snapshot no longer matches is dropped.
	 */
	private volatile int clearCount;
	private String mColorText = "";
	private int measure;
	private final String PAGE = "PPAGE";
	private final String PNUM = "PNUM";
	private final String TYPE = "TYPE";
	/**
	 * One-based page put into the URL: reset by loading(), raised at the grid's end, lowered again
	 * when that fetch returns null.
	 */
	private int page = 1;
	private int pageNum = 10;
	private ArrayList<OnLineWallpaper> tThemes;
	private View content_view;
	private Button bt_error_net_refresh;
	private Button bt_error_net_set;
	private View no_net_view;
	private String loadPath;
	private OnScrollEndListener mListener;
	/**
	 * Set when a fetch returns an empty list; stops paging until a non-empty merge, hasData or
	 * initDada clears it.
	 */
	private boolean noData = false;
	private boolean mLoadLocalTheme = false;
	private int mLocalThemeMsg;

	public WallpaperGridView(Context context) {
		super(context);
		init();
	}

	public WallpaperGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WallpaperGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		content_view = LayoutInflater.from(getContext()).inflate(
				R.layout.wallpaper_gridview, null);
		gv_result = (GridView) content_view
				.findViewById(R.id.wallpaper_gridview_result);
		gv_result.setOnScrollListener(this);
		tv_loading = (TextView) content_view
				.findViewById(R.id.wallpaper_gridview_loading);
		addView(content_view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// 无网络页面
		no_net_view = content_view.findViewById(R.id.wallpaper_no_net);
		bt_error_net_set = (Button) no_net_view
				.findViewById(R.id.bt_error_net_set);
		bt_error_net_refresh = (Button) no_net_view
				.findViewById(R.id.bt_error_net_refresh);
		bt_error_net_set.setOnClickListener(this);
		bt_error_net_refresh.setOnClickListener(this);
	}

	public void setColorText(String colorText) {
		mColorText = colorText;
	}

	public void setDefaultBitmap(Bitmap defaultBitmap) {
		mDefaultBitmap = defaultBitmap;
	}

	public void setHandlerDate(Handler hander, int dataMsg, int imgMsg) {
		mHandler = hander;
		mDataMsg = dataMsg;
		mImgMsg = imgMsg;
	}

	public void loading(String path, int measure) {
		// With no network the no-network view is shown, unless local loading was requested. A
		// measure of -1 does nothing, and so does a call while the fetch that the last call started
		// still runs.
		if(!mLoadLocalTheme&&!NetWorkUtil.getInstant().isNetworkConnected(getContext())){
			showNoNetView();
		}else{
			if(measure != -1 && (fetchThread == null || !fetchThread.isAlive())){
				this.measure = measure;
				mPath = path;
				page = 1;
				changePath();
				showLoadingView();
				fetchThread = new Thread(this);
				fetchThread.setPriority(Thread.MAX_PRIORITY);
				fetchThread.start();
				mHandler.sendEmptyMessage(mImgMsg);				
			}
		}
	}

	/**
	 * E.g. a template ending "p=PPAGE&n=PNUM&t=TYPE" with page 2 and measure 0 gives
	 * "p=2&n=10&t=0". A null or empty mPath leaves loadPath at its last value.
	 */
	private void changePath() {
		if (mPath != null && !"".equals(mPath)) {
			loadPath = mPath.replace(PAGE, page + "").replace(PNUM,
					pageNum + "").replace(TYPE, measure + "");
		}
	}

	/**
	 * Clears noData as well as reporting whether any online items are held.
	 */
	public boolean hasData() {
		noData = false;
		return tThemes != null && tThemes.size() != 0;
	}
	public void initDada(){
		noData = false;
	}
	public boolean hasDataForOwn() {
		return mThemes != null && mThemes.size() != 0;
	}

	public void setLoadLocalTheme(boolean loadLocalTheme, int msg) {
		mLoadLocalTheme = loadLocalTheme;
		mLocalThemeMsg = msg;
	}

	public ArrayList<YooWallpaper> getThemes() {
		return mThemes;
	}

	ArrayList<YooWallpaper> mThemes;

	@Override
	public void run() {
		// The local list is loaded and reported, then this run goes on to the online fetch as
		// well.
		if (mLoadLocalTheme) {
			mLoadLocalTheme = false;
			String path = Utils.getSDPath();
			String saveDirPath = path + "/.yoo";
			saveDirPath+="/wallpaper";
			mThemes = AppUtil.getInstant(getContext()).loadWallpaper(saveDirPath);
			mLoadLocalTheme = false;
			mHandler.sendEmptyMessage(mLocalThemeMsg);
		}
		// Only one fetch runs at a time. A thread started while another is loading returns here;
		// the test and the set are one step.
		if (!loading.compareAndSet(false, true)) {
			return;
		}
		// Snapshot taken before the network call, so a clear() during the fetch is detected in the
		// merge.
		final int gen = clearCount;
		final ArrayList<OnLineWallpaper> tempThemes = NetWorkUtil.getInstant()
				.getWallpaper(loadPath, mDefaultBitmap, mColorText);
		if (tempThemes != null) {
			if (tempThemes.size() == 0) {
				noData = true;
			}
			// tThemes is changed only on the main thread. The first result becomes the list; later
			// pages are appended unless all their items are already in it, as judged by equals.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (gen != clearCount) {
						return;
					}
					if (tThemes == null) {
						tThemes = tempThemes;
					} else {
						if (tempThemes.size() > 0) {
							noData = false;
							if (!tThemes.containsAll(tempThemes)) {
								tThemes.addAll(tempThemes);
							}
						}
					}
				}
			});
		}
		// Page 1 also sends mDataMsg; every run sends mImgMsg through loadImg.
		if (page == 1) {
			loadImg(tempThemes);
			mHandler.sendEmptyMessage(mDataMsg);
		} else {

			loadImg(tempThemes);
		}
		// A failed later page is fetched again at the next scroll end, e.g. page 3 fails, page
		// drops to 2 and the next bottom reaches 3 again.
		if (tempThemes == null && page > 1) {
			page = page - 1;
		}
		loading.set(false);
	}

	/**
	 * When items exist, the adapter is built on tThemes itself, so later merges show after
	 * notifyDataSetChanged. From then on the data message id becomes the image id.
	 */
	public void setAdapter(
			LImageView.OnLImageViewTouchUpListener onLImageViewTouchUpListener,
			OnClickListener onClickListener,
			WallpaperOnLineAdapter.OnWallPaperApdateButtonClickListener listener) {
		if (isEmpty()) {
			showLoadingView();
		} else {
			mDataMsg = mImgMsg;
			 mAdapter = new WallpaperOnLineAdapter(getContext(),
			 tThemes, gv_result);
			 mAdapter.setOnLImageViewTouchUpListener(onLImageViewTouchUpListener);
			 if(onClickListener != null){
				 mAdapter.setOnClickListener(onClickListener);
			 }
			 if(listener != null){
				 mAdapter.setOnWallPaperApdateButtonClickListener(listener);
			 }
			showResult();
			gv_result.setAdapter(mAdapter);
		}
	}

	/**
	 * The no-network panel appears only when the grid was showing and held no items; the grid is
	 * hidden either way.
	 */
	private void showNoNetView() {
		tv_loading.setVisibility(View.INVISIBLE);
		if (gv_result.getVisibility() == View.VISIBLE && isEmpty()) {
			no_net_view.setVisibility(View.VISIBLE);
		}
		gv_result.setVisibility(View.INVISIBLE);
	}

	private void showLoadingView() {
		if (gv_result.getVisibility() == View.VISIBLE && isEmpty()) {
			tv_loading.setVisibility(View.VISIBLE);
		}
		gv_result.setVisibility(View.INVISIBLE);
	}

	private void showNoData1(int showTextId) {
	}

	private void showResult() {
		no_net_view.setVisibility(View.GONE);
		tv_loading.setVisibility(View.GONE);
		gv_result.setVisibility(View.VISIBLE);
	}

	public void notifyDataSetChanged() {
		if (isEmpty()) {
			showLoadingView();
		} else {
			showResult();
			if (mAdapter != null) {				
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	private boolean isEmpty() {
		return tThemes == null || tThemes.size() == 0;
	}

	/**
	 * Bumps the counter first so pending merges are dropped, then recycles the placeholder, every
	 * item icon and every local low-resolution image.
	 */
	public void clear() {
		clearCount++;
		if (mAdapter != null) {
			mAdapter.clearBitmap();
		}
		if (mDefaultBitmap != null && !mDefaultBitmap.isRecycled()) {
			mDefaultBitmap.recycle();
			mDefaultBitmap = null;
		}
		if (tThemes != null) {
			for (OnLineWallpaper theme : tThemes) {
				Bitmap icBitmap = theme.icon;
				if (icBitmap != null) {
					try {
						if (!icBitmap.isRecycled()) {
							theme.icon.recycle();
							theme.icon = null;
						}
					} catch (Exception e) {
					}
				}
			}
			tThemes.clear();
			tThemes = null;
			System.gc();
			Runtime.getRuntime().gc();
		}
		if (mThemes != null) {
			for (YooWallpaper yooWallpaper : mThemes) {
				Bitmap bitmap = yooWallpaper.wallpaperImageLow;
				if(bitmap!=null&&!bitmap.isRecycled()){
					bitmap.recycle();
				}
			}
			mThemes.clear();
			mThemes = null;
			System.gc();
			Runtime.getRuntime().gc();
		}
	}

	public void setVerticalSpacing(int spacev) {
		gv_result.setVerticalSpacing(spacev);
	}

	public void setHorizontalSpacing(int spaceh) {
		gv_result.setHorizontalSpacing(spaceh);
	}

	/**
	 * Ignores the list; it only sends the image message.
	 */
	private void loadImg(ArrayList<OnLineWallpaper> themes) {
		mHandler.sendEmptyMessage(mImgMsg);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	/**
	 * Starts the next page only when the grid is idle, its last item is visible with its bottom
	 * inside this view, no fetch runs and noData is false. This thread is not kept in fetchThread;
	 * the loading flag in run() keeps it from overlapping.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 当不滚动时
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// 判断滚动到底部
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				View v = view.getChildAt(view.getChildCount() - 1);
				if (v != null && v.getBottom() <= getHeight()) {
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						if (!loading.get() && !noData) {
							if (mListener != null) {
								mListener.onScrollEnd();
							}
							page = page + 1;
							changePath();
							Thread thread = new Thread(this);
							thread.start();
						}
					}
				}

			}
		}
	}

	public void setOnScrollEndListener(OnScrollEndListener listener) {
		mListener = listener;
	}

	public interface OnScrollEndListener {
		public void onScrollEnd();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_error_net_set:
			Utils.startSettings(getContext());
			break;
		case R.id.bt_error_net_refresh:
			// Expects the grandparent view to carry the category wallpaper as tag. Without one,
			// the parent must be a ViewPagerCompat: index 0 picks new, 1 hot, and others keep
			// mPath.
			OnLineWallpaper theme = (OnLineWallpaper) ((View) getParent()
					.getParent()).getTag();
			if (theme != null) {
				mPath = NetWorkUtil.WALLPAPER_CATEGARY.replace("CATEGARY",
						theme.type + "");
			} else {
				ViewPagerCompat parent = (ViewPagerCompat) getParent();
				int index = parent.getCurrentItem();
				switch (index) {
				case 0:
					mPath = NetWorkUtil.WALLPAPER_THREE_NEW;
					break;
				case 1:
					mPath = NetWorkUtil.WALLPAPER_THREE_HOT;
					break;
				}
			}
			 loading(mPath, 0);
			break;
		}
	}
	// The newer store's calls: one message for data and images, a load by address, and a local mode
	// that lists the saved wallpaper files of AppConfig.wallpaperDir.
	private boolean localMode;
	private int localMsg;
	private final ArrayList<LocalWallpaper> localItems = new ArrayList<LocalWallpaper>();

	public void setColumns(int columns) {
		gv_result.setNumColumns(columns);
	}

	public void setColumnSpacing(int spacing) {
		setHorizontalSpacing(spacing);
	}

	/**
	 * The same message id is used for data and image updates.
	 */
	public void setHandler(Handler handler, int msg) {
		setHandlerDate(handler, msg, msg);
	}

	/** Before setHandler (the pager's first page selection) nothing loads yet: the screen asks again. */
	public void loadData(String url, String type) {
		// TYPE is filled here, e.g. "t=TYPE" with type "2" gives "t=2", so changePath finds no
		// TYPE left and measure 0 does not change it.
		if (mHandler != null) loading(url.replace(TYPE, type), 0);
	}

	public boolean isLoaded() {
		return !isEmpty();
	}

	public void destroy() {
		clear();
	}

	/** The first loaded page shown; an item's buttons open it in the detail view. */
	public void showWallpapers(final WallpaperDetailListener listener) {
		// A second call only refreshes the existing adapter. The listener gets the list, the
		// tapped item and its index.
		if (mAdapter != null) {
			notifyDataSetChanged();
			return;
		}
		setAdapter(null, null, new WallpaperOnLineAdapter.OnWallPaperApdateButtonClickListener() {
			public void onClick(OnLineWallpaper theme) {
				listener.showDownloadDetail(tThemes, theme, tThemes.indexOf(theme));
			}
		});
	}

	public void setLocalMode(boolean local, int msg) {
		localMode = local;
		localMsg = msg;
	}

	/** In local mode the saved files are listed again (not their part files), then localMsg is sent. */
	public void refresh() {
		if (!localMode) {
			loading(mPath, measure);
			return;
		}
		localItems.clear();
		// listFiles returns null when the directory is missing; the list then stays empty and
		// localMsg is still sent.
		File[] files = new File(AppConfig.wallpaperDir).listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isFile() && !file.getName().contains("_part")) {
					LocalWallpaper wallpaper = new LocalWallpaper();
					wallpaper.path = file.getPath();
					wallpaper.name = file.getName();
					wallpaper.isLocal = true;
					localItems.add(wallpaper);
				}
			}
		}
		mHandler.sendEmptyMessage(localMsg);
	}

	public ArrayList getItems() {
		return localItems;
	}

	/**
	 * The first value sets vertical spacing and the second horizontal spacing.
	 */
	public void setPadding(int left,int top){
		gv_result.setVerticalSpacing(left);
		gv_result.setHorizontalSpacing(top);
	}
	/**
	 * Empties the list in place, so an adapter built on it sees no items while tThemes stays
	 * non-null.
	 */
	public void clearData(){
		if(tThemes!=null){
			tThemes.clear();
		}
	}
}
