/*
 * Shows online themes in a grid that loads further pages as the user scrolls to its end, with
 * loading and no-network states. loading() builds the request path, shows the loading view and
 * starts a background thread that runs run(). run() fetches one page through NetWorkUtil, merges
 * it into tThemes on the main thread and signals the host Handler with the message codes given to
 * setHandlerDate. setHandlerDate must be called before loading, since both send through mHandler.
 * The atomic loading flag and noData decide whether a scroll to the end starts another page.
 */
package com.Zenvora.launcher.view;

import android.annotation.SuppressLint;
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

import com.Zenvora.launcher.R;
import com.Zenvora.launcher.adapter.ThemeOnLineAdapter;
import com.Zenvora.launcher.bean.OnLineTheme;
import com.Zenvora.launcher.bean.YooTheme;
import com.Zenvora.launcher.util.AppUtil;
import com.Zenvora.launcher.util.BitmapCache;
import com.Zenvora.launcher.util.LogUtils;
import com.Zenvora.launcher.util.NetWorkUtil;
import com.Zenvora.launcher.util.Utils;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressLint("NewApi")
public class ThemeGridView extends LinearLayout implements Runnable, AbsListView.OnScrollListener, View.OnClickListener {
	View view;
	View errorView;
	private Button bt_error_net_set;
	private Button bt_error_net_refresh;
	private TextView tv_loading;
	private GridView gv_result;
	/**
	 * Held true for the length of a fetch; onScrollStateChanged reads it so no page request starts
	 * while one is running.
	 */
	private final AtomicBoolean loading = new AtomicBoolean();
	private Thread fetchThread;
	private Context context;
	private Bitmap mDefaultBitmap;
	private String mPath;
	private String loadPath;
	private ThemeOnLineAdapter mAdapter;
	private Handler mHandler;
	private int mDataMsg;
	private int mImgMsg;
	private String mColorText = "";
	private ArrayList<OnLineTheme> tThemes;
	/**
	 * Token in mPath that changePath replaces with the current page number.
	 */
	private final String PAGE = "PPAGE";
	/**
	 * Token in mPath that changePath replaces with pageNum.
	 */
	private final String PNUM = "PNUM";
	private final String TYPE = "TYPE";
	/**
	 * Reset to 1 by each loading call and incremented before each later page request.
	 */
	private int page = 1;
	private int pageNum = 8;
	/**
	 * Set when a fetch returns an empty list, which stops scroll paging until a non-empty page
	 * arrives or hasData clears it.
	 */
	private boolean noData = false;
	private OnScrollEndListener mListener;
	/**
	 * Applies to one run only: run clears it after loading the installed themes.
	 */
	private boolean mLoadLocalTheme = false;
	private int mLocalThemeMsg;
	ArrayList<YooTheme> mThemes;
	BitmapCache bitmapCache1;

	public ThemeGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public ThemeGridView(Context context) {
		super(context);
		this.context = context;
		init();
	}
	@SuppressWarnings("deprecation")
	public ThemeGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private TextView tv_flash1;

	private void init() {
		view = LayoutInflater.from(getContext()).inflate(R.layout.theme_gridview, null);
		gv_result = (GridView) view.findViewById(R.id.theme_gridview_result);
		gv_result.setOnScrollListener(this);
		tv_loading = (TextView)view.findViewById(R.id.theme_gridview_loading);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		errorView = view.findViewById(R.id.theme_no_net);
		bt_error_net_set = (Button) errorView.findViewById(R.id.bt_error_net_set);
		bt_error_net_refresh = (Button) errorView.findViewById(R.id.bt_error_net_refresh);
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
	
	/**
	 * Local theme loading skips the connectivity check. Every call restarts from page 1; a call
	 * while a fetch still runs is dropped.
	 */
	public void loading(String path) {
		// Without a connection, and unless local themes are wanted, only the error view is shown
		// and no thread starts.
		if (!mLoadLocalTheme && !NetWorkUtil.getInstant().isNetworkConnected(getContext()))  {
			showNoNetView();
		} else if (fetchThread == null || !fetchThread.isAlive()) {
			mPath = path;
			// Resetting page before changePath makes the path name the first page.
			page = 1;
			changePath();
			showLoadingView();
			fetchThread = new Thread(this);
			fetchThread.setPriority(Thread.MAX_PRIORITY);
			fetchThread.start();
			// mHandler must already be set through setHandlerDate, or this line throws.
			mHandler.sendEmptyMessage(mImgMsg);
		}
	}

	private void showNoNetView() {
		tv_loading.setVisibility(View.INVISIBLE);
		// The error view appears only when the grid was visible with nothing to show; the grid is
		// hidden either way.
		if (gv_result.getVisibility() == View.VISIBLE && isEmpty()) {
			errorView.setVisibility(View.VISIBLE);
		}
		gv_result.setVisibility(View.INVISIBLE);
	}

	private boolean isEmpty(){
		return tThemes == null || tThemes.size() == 0;
	}
	private void changePath(){
		if(mPath != null && !"".equals(mPath)){
			// For example, mPath "list?p=PPAGE&n=PNUM" on page 3 gives "list?p=3&n=8". A null or
			// empty mPath leaves loadPath at its previous value.
			loadPath = mPath.replace(PAGE, page+"").replace(PNUM,pageNum+"");
		}
		LogUtils.print("loadPath : "+loadPath);
	}
	public boolean hasData(){
		// Clearing noData here lets scroll paging resume after an empty page.
		noData = false;
		return tThemes != null && tThemes.size() != 0;
	}
	public boolean hasDataForOwn(){
		return mThemes != null && mThemes.size() != 0;
	}
	public void setLoadLocalTheme(boolean loadLocalTheme,int msg) {
		mLoadLocalTheme = loadLocalTheme;
		mLocalThemeMsg = msg;
	}
	
	public ArrayList<YooTheme> getThemes() {
		return mThemes;
	}
	
	public ArrayList<OnLineTheme> getOnlineThemes() {
		return tThemes;
	}
	@Override
	public void run() {
		if (mLoadLocalTheme) {
			mLoadLocalTheme = false;
			mThemes = AppUtil.getInstant(getContext()).loadTheme();
			mHandler.sendEmptyMessage(mLocalThemeMsg);
		}
		// A fetch is skipped while another one is running; the test and the set are one step.
		if(loading.compareAndSet(false, true)){
			// Runs on the background thread. A null result leaves tThemes and noData unchanged,
			// but the first-page message below is still sent.
			final ArrayList<OnLineTheme> tempThemes = NetWorkUtil.getInstant().getTheme(loadPath,mDefaultBitmap,mColorText);
			if (tempThemes != null) {
				if (tempThemes.size() == 0) {
					noData = true;
				}
				// The merge is posted to the main looper so tThemes and the adapter change only on
				// the UI thread; callers may read tThemes before it lands.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// The first result becomes the list itself. A later page is appended
						// unless every item is already present, as judged by OnLineTheme.equals.
						if(tThemes == null){
							tThemes = tempThemes;
						} else {
							if (tempThemes.size() > 0){
								noData = false;
								if (!tThemes.containsAll(tempThemes)) {
									tThemes.addAll(tempThemes);
								}
								if (mAdapter != null) {
									mAdapter.notifyDataSetChanged();
								}
							}
						}
					}
				});
			}
			// Only the first page sends mDataMsg, one second after the fetch; later pages are
			// shown through the posted merge and adapter refresh.
			if (page == 1) {
				loadImg(tempThemes);
				mHandler.sendEmptyMessageDelayed(mDataMsg, 1000);
			} else {
				loadImg(tempThemes);
			}
			// Clearing the flag after the fetch lets the next scroll to the end start another
			// page.
			loading.set(false);
		}
	}
	
	public void setAdapter(LImageView.OnLImageViewTouchUpListener onLImageViewTouchUpListener, View.OnClickListener onClickListener){
		if (isEmpty()) {
			showLoadingView();
		} else {
			// Once an adapter exists, a later first-page fetch sends the image message in place of
			// the data message.
			mDataMsg = mImgMsg;
			// The adapter gets tThemes itself, so pages merged later into this list appear after
			// notifyDataSetChanged.
			mAdapter = new ThemeOnLineAdapter(getContext(), tThemes,gv_result);
			mAdapter.setOnLImageViewTouchUpListener(onLImageViewTouchUpListener);
			mAdapter.setOnClickListener(onClickListener);
			showResult();
			gv_result.setAdapter(mAdapter);
		}
	}

	private void showLoadingView() {
		if (gv_result.getVisibility() == View.VISIBLE && isEmpty()) {
			tv_loading.setVisibility(View.VISIBLE);
		}
		gv_result.setVisibility(View.INVISIBLE);
	}

	private void showNoData(int showTextId) {
		// Replaces every child with the error view, unlike showNoNetView, which only toggles
		// visibility inside the inflated layout.
		removeAllViews();
		addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		gv_result.setVisibility(View.GONE);
	}

	private void showResult() {
		tv_loading.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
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

	public void clear (){
		// The online list is emptied only when an adapter was created, and kept: the adapter
		// shows that list, so the next load fills it.
		if(tThemes != null && mAdapter != null){
			mAdapter.clearBitmap();
			tThemes.clear();
		}
		if (mThemes != null) {
			for (YooTheme theme : mThemes) {
				// Each preview is recycled once and nulled; mThemes then becomes null, so
				// hasDataForOwn returns false.
				if (theme.pkgPreview != null && !theme.pkgPreview.isRecycled()) {
					theme.pkgPreview.recycle();
					theme.pkgPreview = null;
				}
			}
			mThemes.clear();
			mThemes = null;
		}
		System.gc();
		Runtime.getRuntime().gc();
		
	}
	
	public void setVerticalSpacing(int spacev) {
		gv_result.setVerticalSpacing(spacev);
	}
	
	public void setHorizontalSpacing(int spaceh) {
		gv_result.setHorizontalSpacing(spaceh);
	}
	
	private void loadImg(ArrayList<OnLineTheme> times) {
		if (times != null) {
			// One image message goes out for each theme whose step throws no exception, plus one
			// after the loop: 9 for a full page of 8.
			String path = Utils.getSDPath();;
			Utils.createFolder(path+"/.yoo");
			int size = times.size();
			if (size != 0) {
				try{
					for (int i = 0; i < size; i++) {
						if (times == null || times.size() == 0) {
							return;
						}
						final OnLineTheme theme = times.get(i);
						try {
							final String fileName;
							if (!path.equals("")) {
								 fileName = path+ "/.yoo/"+theme.iconPath.substring(theme.iconPath.lastIndexOf("/")+1);
								
		
							}
							mHandler.sendEmptyMessage(mImgMsg);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}catch (Exception e) {
				}
				mHandler.sendEmptyMessage(mImgMsg);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The next page starts only when scrolling stops, the last item is visible with its bottom
		// inside this view, no fetch runs and the last page was not empty.
		if(scrollState == GridView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				View v = view.getChildAt(view.getChildCount() - 1);
                if (v == null) {
                    return;
                }
				if(v != null){
					if (v.getBottom() <= getHeight() && view
							.getLastVisiblePosition() == view
							.getCount() - 1 && !loading.get() && !noData){
						if (mListener != null) {
							mListener.onScrollEnd();
						}
						// page is raised before changePath so the path names the next page, for
						// example page 2 after page 1. This thread skips the connectivity check.
						page++;
						changePath();
						fetchThread = new Thread(this);
						fetchThread.start();
					}
				}
				}
		}
	}
	
	public void setOnScrollEndListener(OnScrollEndListener listener) {
		mListener = listener;
	}

	public interface OnScrollEndListener {
		void onScrollEnd();
	}

	public void setNumColumns(int num) {
		gv_result.setNumColumns(num);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_error_net_set:
			Utils.startSettings(getContext());
			break;
		case R.id.bt_error_net_refresh:
			// The category comes from the grandparent's tag. Without one, the parent must be a
			// ViewPagerCompat, whose item 0 selects the newest list and item 1 the hottest; other
			// items keep the old mPath.
			View frame = (View) getParent().getParent();
			OnLineTheme theme = (OnLineTheme)frame.getTag();
			if (theme != null) {
				mPath = NetWorkUtil.THEME_CATEGARY.replace("CATEGARY", theme.path+"");
			} else {
				ViewPagerCompat pagerCompat = (ViewPagerCompat) getParent();
				int current = pagerCompat.getCurrentItem();
				switch (current) {
				case 0:
					mPath = NetWorkUtil.THEME_NEW;
					break;
				case 1:
					mPath = NetWorkUtil.THEME_HOT;
					break;
				}
			}
			loading(mPath);
			break;
		}

	}

	public void clearData() {
		// Empties the shared list in place without clearing the adapter's bitmaps, unlike clear.
		if (tThemes != null) {
			tThemes.clear();
		}
	}
}
