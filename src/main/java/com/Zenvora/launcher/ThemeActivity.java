/*
 * Presents a theme browser: the user pages through new, popular, category and locally installed
 * themes, opens a detail screen, and downloads, installs, applies or uninstalls a theme. All views
 * report back through one Handler, using negative message codes for UI events and other codes for
 * download progress, so background loading in the views and UI updates meet in dispatchMessage. A
 * ViewFlipper holds the screens: the pager is child 0, search 1, detail 2, category 3 and the
 * download list 4. Click, back and animation callbacks move between these screens. Applying a
 * theme writes the theme_pkg system setting, then either hands the package to the launcher's
 * listener or restarts the process. A package receiver keeps the local theme list and that setting
 * in step with installs and removals.
 */
package com.Zenvora.launcher;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.Zenvora.adapter.ThemeApplyListener;
import com.Zenvora.launcher.adapter.ThemeAdapter;
import com.Zenvora.launcher.adapter.ThemeOnLineAdapter;
import com.Zenvora.launcher.adapter.ThemeTypeAdapter;
import com.Zenvora.launcher.bean.OnLineTheme;
import com.Zenvora.launcher.bean.YooTheme;
import com.Zenvora.launcher.util.AnimUtil;
import com.Zenvora.launcher.util.AppUtil;
import com.Zenvora.launcher.util.LogUtils;
import com.Zenvora.launcher.util.NetWorkUtil;
import com.Zenvora.launcher.util.SPUtil;
import com.Zenvora.launcher.util.ThemeDownloadUtils;
import com.Zenvora.launcher.util.ThemeUtil;
import com.Zenvora.launcher.util.Utils;
import com.Zenvora.launcher.view.DownloadProcessButton;
import com.Zenvora.launcher.view.LImageView;
import com.Zenvora.launcher.view.ThemeCategaryView;
import com.Zenvora.launcher.view.ThemeDetailView;
import com.Zenvora.launcher.view.ThemeDownView;
import com.Zenvora.launcher.view.ThemeGridView;
import com.Zenvora.launcher.view.ThemeSearchView;
import com.Zenvora.launcher.view.ViewPagerCompat;
import com.mo8.process.IOneKeyKillProcessListener;
import com.mo8.process.Mo8Manager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Acts as the listener for pager scrolling, page changes, theme buttons, image presses, grid
 * end-of-scroll, category clicks, view clicks and flipper animations, so every interaction routes
 * back into this activity.
 */
public class ThemeActivity extends BaseActivity implements ViewPagerCompat.OnScrollListener,
		ViewPager.OnPageChangeListener, ThemeAdapter.OnThemeApdateButtonClickListener,
		LImageView.OnLImageViewTouchUpListener, ThemeGridView.OnScrollEndListener,
		AdapterView.OnItemClickListener, View.OnClickListener, Animation.AnimationListener {

	/**
	 * new_gridView also scans locally installed themes (setLoadLocalTheme) and is run as a
	 * Runnable for the own-theme page; its getThemes result fills mThemes.
	 */
	ThemeGridView new_gridView, hot_gridView;
	GridView type_gridView;
	ThemeSearchView searchView;
	ThemeCategaryView themeCategaryView;
	ThemeDetailView themeDetailView;
	ImageView theme_iv_back, btn_search, btn_down;
	RelativeLayout titleView;
	LinearLayout type_lay;
	TextView theme_new, theme_hot, theme_own, theme_type, tv_icon;
	ViewFlipper flipper;
	LinearLayout loading;
	ThemeAdapter adapter;
	ThemeDownView themeDownView;
	private LImageView tempImg;
	/**
	 * Installed themes taken from new_gridView on message -1; the package receiver adds and
	 * removes entries in place, and the detail-state lookup also receives this list.
	 */
	ArrayList<YooTheme> mThemes;
	// 自定义主题
	GridView ownGridView;
	/**
	 * Built once by initType from parallel resource arrays; the position of a tapped category cell
	 * selects its entry.
	 */
	ArrayList<OnLineTheme> categaryThemes;
	/**
	 * Page views in pager order; each index matches a title TextView in type_lay, which
	 * changeColor and onScroll rely on.
	 */
	ArrayList<View> views = new ArrayList<View>();
	File downLoadFile = null;
	boolean pauseDownLoad = false;

	private ImageView splash_iv;
	private DownloadProcessButton btn_theme_downLoad;
	/**
	 * Static, so the theme being viewed or downloaded is shared by every instance; the handler's
	 * default branch compares its path with Constant.currentDownding to decide whether progress
	 * belongs to the visible button.
	 */
	private static OnLineTheme currentTheme;

	/**
	 * Label of the download button at the moment it was clicked; the download state is carried
	 * only by which of the strings below this label equals.
	 */
	private String btnText;
	private String btDownNoText, btInstallText, btApplyText, btDownWaitText,
			btDowningText;

	/**
	 * As an int this constant is negative and differs from every other code handled in
	 * dispatchMessage, so it never falls into the default progress branch.
	 */
	private static final int MSG_APPLY_THEME = 0xFFFFFFF0;

	/**
	 * Overriding dispatchMessage handles each message here first; the final super call still lets
	 * any callback or handleMessage run.
	 */
	private Handler handler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {

			// Chained from -2, so the new-theme grid gets its adapter only after the splash image
			// is hidden.
			case -17:
				new_gridView.setAdapter(ThemeActivity.this, ThemeActivity.this);
				break;

			case MSG_APPLY_THEME:
				// Restart sequence: call exitApp, ask the system to kill this package's background
				// processes, start the launch activity again, then kill the current process.
				mApp.exitApp();
				ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
				am.killBackgroundProcesses(getPackageName());
				restartApplication();
				android.os.Process.killProcess(android.os.Process.myPid());
				break;

			case -14: // 保评论
				int resId = R.string.comment_submit_error;
				// The comment view stores the server reply in result; only a reply ending in "ok"
				// clears the input, hides the form and reloads the detail.
				if (themeDetailView.commentAddView.result.endsWith("ok")) {
					resId = R.string.comment_submit_ok;
					themeDetailView.commentAddView.et_content.setText("");
					themeDetailView.commentAddView.hidden();
					themeDetailView.load();
				}
				Toast.makeText(ThemeActivity.this, resId, Toast.LENGTH_SHORT)
						.show();
				break;

			case -13: // 更多数据
				themeCategaryView.notifyDataSetChanged();
				hiddenLoading();
				break;

			case -12: // 首次加载
				themeCategaryView.setAdapter(ThemeActivity.this,
						ThemeActivity.this);
				break;

			case -11:
				searchView.notifyDataSetChanged();
				hiddenLoading();
				break;

			case -10:
				searchView.setAdapter(ThemeActivity.this, ThemeActivity.this);
				break;

			case -9: // 更多数据
				hot_gridView.notifyDataSetChanged();
				hiddenLoading();
				break;

			case -8: // 首次加载
				hot_gridView.setAdapter(ThemeActivity.this, ThemeActivity.this);
				break;

			case -7:
				Toast.makeText(ThemeActivity.this, R.string.theme_down_error,
						Toast.LENGTH_SHORT).show();
				break;

			case -6:
				Toast.makeText(ThemeActivity.this, R.string.theme_down_clear,
						Toast.LENGTH_SHORT).show();
				break;

			case -5:// 加载评论
				themeDetailView.refComment();
				themeDetailView.showMoreView();
				break;

			case -4:
				themeDetailView.notifyDataSetChanged();
				break;

			case -3:
				new_gridView.notifyDataSetChanged();
				hiddenLoading();
				break;

			case -2:
				splash_iv.setVisibility(View.GONE);
				sendEmptyMessage(-17);
				break;

			case -1:
				// -1 is the code passed to setLoadLocalTheme; when it arrives, a null or empty
				// list hides the own-theme grid instead of showing an empty one.
				mThemes = new_gridView.getThemes();
				if (mThemes != null && mThemes.size() > 0) {
					adapter = new ThemeAdapter(ThemeActivity.this, mThemes);
					adapter.setOnLImageViewTouchUpListener(ThemeActivity.this);
					adapter.setOnThemeApdateButtonClickListener(ThemeActivity.this);
					ownGridView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					ownGridView.setVisibility(View.VISIBLE);
				} else {
					ownGridView.setVisibility(View.GONE);
				}
				break;

			default:
				// Any code not listed above is treated as a download percentage; it moves the
				// detail button only while the downloading path equals the shown theme's path, so
				// another queued download leaves it alone.
				if (currentTheme != null
						&& Constant.currentDownding.equals(currentTheme.path)) {
					btn_theme_downLoad.setProgress(msg.what);
				}
				// 100 marks completion: the current theme's id is dropped from the download
				// tracker and the bubble on the download button is shown.
				if (msg.what == 100) {
					if (currentTheme != null) {
						ThemeDownloadUtils.getInstance().removeId(currentTheme.id);
					}
					theme_download_finished_bubble_flag.setVisibility(View.VISIBLE);
				}
				break;

			}
			super.dispatchMessage(msg);
		}

	};

	/**
	 * Geometry for sliding the title indicator with the pager; widthSum starts at zero and
	 * onScroll fills all three values once views are measured.
	 */
	int leftPadding, titleWidthSum, widthSum;
	ViewPagerCompat pager;
	/**
	 * Parallel to type_value and the type_theme string array: entry i of each describes category
	 * i, so all three must keep the same order, and the string array must not be longer than the
	 * two int arrays.
	 */
	public int[] type_img = { R.drawable.theme_love, R.drawable.theme_game,
			R.drawable.theme_scene, R.drawable.theme_art,
			R.drawable.theme_blessing, R.drawable.theme_anim,
			R.drawable.theme_tide, R.drawable.theme_gril,
			R.drawable.theme_specific, R.drawable.theme_car };
	public int[] type_value = { 1, 2, 3, 4, 5, 6, 7, 8, 38, 60 };
	private Bitmap defaultBitmap = null;
	private AppInstallUninstallReceivor appInUnReceiver;
	ImageView theme_download_finished_bubble_flag;

	private ThemeApplyListener mChangeThemeListener;
	private Launcher mLauncher;

	/**
	 * Static flag readable elsewhere, true from onCreate until onDestroy.
	 */
	public static boolean isAlive = false;

	@Override
	protected void onRestart() {
		// Coming back to the detail screen (flipper child 2), such as after the installer, reloads
		// it so its state matches the device.
		if (flipper.getDisplayedChild() == 2) {
			themeDetailView.load();
		}
		super.onRestart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.print("Theme onCreate");
		// Order matters: views must be found before listeners are attached, and setInitData needs
		// both.
		isAlive = true;
		setContentView(R.layout.theme);
		findViewByID();
		setListener();
		setInitData();
	}

	private void findViewByID() {
		pager = (ViewPagerCompat) findViewById(R.id.theme_pager);
		pager.setOnScrollListener(this);
		// Pages are ordered new, hot, category, own, matching the title entries and the indices
		// handled in onPageSelected.
		new_gridView = createThemeGridView(10, 5);
		hot_gridView = createThemeGridView(10, 5);
		ownGridView = createGirdView(15, 15, 2);
		type_gridView = createGirdView(15, 15, 2);
		type_gridView.setPadding(15, 0, 15, 0);
		views.clear();
		views.add(new_gridView);
		views.add(hot_gridView);
		views.add(type_gridView);
		views.add(ownGridView);
		pager.setAdapter(new ThemePagerAdapter(views));
		theme_iv_back = (ImageView) findViewById(R.id.theme_iv_back);
		titleView = (RelativeLayout) findViewById(R.id.theme_title);
		type_lay = (LinearLayout) findViewById(R.id.theme_title_type);
		theme_new = (TextView) findViewById(R.id.theme_new);
		theme_hot = (TextView) findViewById(R.id.theme_hot);
		theme_type = (TextView) findViewById(R.id.theme_type);
		theme_own = (TextView) findViewById(R.id.theme_own);
		tv_icon = (TextView) findViewById(R.id.theme_title_icon);
		flipper = (ViewFlipper) findViewById(R.id.theme_filpper);
		btn_search = (ImageView) findViewById(R.id.theme_btn_search);
		loading = (LinearLayout) findViewById(R.id.theme_loading_more);
		themeCategaryView = (ThemeCategaryView) findViewById(R.id.theme_categary);
		themeDetailView = (ThemeDetailView) findViewById(R.id.theme_detail);
		themeDetailView.setOnClickListener(this);
		searchView = (ThemeSearchView) findViewById(R.id.theme_search);
		btn_down = (ImageView) findViewById(R.id.theme_btn_download);
		theme_download_finished_bubble_flag = (ImageView)findViewById(R.id.theme_download_finished_bubble_flag);
		themeDownView = (ThemeDownView) findViewById(R.id.theme_down);
		loading_view = findViewById(R.id.theme_loading);
		splash_iv = (ImageView) findViewById(R.id.theme_splash_img);
		btn_theme_downLoad = (DownloadProcessButton) themeDetailView
				.findViewById(R.id.theme_detail_downLoad);
		// Without a network the splash is hidden at once, rather than waiting for the -2 message
		// from the new-theme grid.
		if (!NetWorkUtil.getInstant().isNetworkConnected(this)) {
			splash_iv.setVisibility(View.GONE);
		}
	}

	private void setListener() {
		theme_new.setOnClickListener(this);
		theme_hot.setOnClickListener(this);
		theme_type.setOnClickListener(this);
		theme_own.setOnClickListener(this);
		themeCategaryView.setOnClickListener(this);
		searchView.setOnClickListener(this);
		themeDownView.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		btn_down.setOnClickListener(this);
		theme_iv_back.setOnClickListener(this);
		// Measured widths are zero until layout, so this product is normally zero here; onScroll
		// checks for zero and computes widthSum itself on the first scroll.
		widthSum = pager.getWidth() * pager.getChildCount();
		pager.setOnPageChangeListener(this);
		changeColor(0);
		flipper.setLayoutAnimationListener(this);

		// The launcher becomes the apply listener, so onClick(YooTheme, true) hands it the
		// package; if getLaunche returns null, the restart path is used instead.
		mLauncher = mApp.getLaunche();
		setChangeThemeListener(mLauncher);
	}

	private void setInitData() {

		btDownNoText = getResources().getString(R.string.onlinetheme_download);
		btInstallText = getResources()
				.getString(R.string.onlinetheme_complete);
		btApplyText = getResources().getString(R.string.onlinetheme_apply);
		btDownWaitText = getResources().getString(
				R.string.onlinetheme_download_wait);
		btDowningText = getResources().getString(
				R.string.onlinetheme_downloading);
		// First padding estimate from the current widths; onScroll recomputes leftPadding and
		// titleWidthSum while widthSum is still zero.
		leftPadding = type_lay.getWidth() / type_lay.getChildCount() / 2
				- tv_icon.getWidth() / 2;
		titleWidthSum = titleView.getWidth() - leftPadding * 2;
		registerAppInUnReceiverReceiver();

		// initType must run before the setXxxData calls, because it decodes defaultBitmap, which
		// they pass to each view.
		initType();
		// Each view gets the shared handler plus two codes, here -2 and -3, that it sends back for
		// first load and for more data; dispatchMessage maps each code to that view.
		setGridViewData(new_gridView, -2, -3);
		setGridViewData(hot_gridView, -8, -9);
		setSearchViewData(searchView, -10, -11);
		setCategaryViewData(themeCategaryView, -12, -13);
		setDetailData();

		// The first page loads at start, and the local scan is switched on so its result returns
		// as message -1.
		new_gridView.loading(NetWorkUtil.THEME_NEW);
		new_gridView.setLoadLocalTheme(true, -1);

	}

	/**
	 * Plain GridView for the category and own pages; the transparent selector means no press
	 * highlight is drawn by the grid.
	 */
	private GridView createGirdView(int spaceX, int spaceY, int numColumns) {

		GridView gridView = new GridView(this);
		gridView.setVerticalSpacing(spaceX);
		gridView.setHorizontalSpacing(spaceY);
		gridView.setSelector(new ColorDrawable(0));
		gridView.setNumColumns(numColumns);
		gridView.setPadding(5, 0, 5, 0);

		return gridView;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the detail button label on resume; when the label is the install-state text,
		// progress is reset to 0 so an old bar is not shown.
		if (btn_theme_downLoad != null && currentTheme != null
				&& themeDetailView.getVisibility() == View.VISIBLE) {
			String btnText = Utils.getInstance().getOnLineThemeState(this,
					currentTheme, mThemes);
			if (btnText.equals(btInstallText)) {
				btn_theme_downLoad.setProgress(0);
			}
			themeDetailView.setBtnText(btnText);
		} else if (themeDownView.getVisibility() == View.VISIBLE) {
			themeDownView.notifyData(handler);
		}
	}

	public void setSearchViewData(ThemeSearchView gridView, int dataMsg,
			int imgMsg) {
		gridView.setDefaultBitmap(defaultBitmap);
		gridView.setOnScrollEndListener(this);
		gridView.setHandlerDate(handler, dataMsg, imgMsg);
	}

	public void setCategaryViewData(ThemeCategaryView gridView, int dataMsg,
			int imgMsg) {
		gridView.setDefaultBitmap(defaultBitmap);
		gridView.setOnScrollEndListener(this);
		gridView.setHandlerDate(handler, dataMsg, imgMsg);
	}

	public void setGridViewData(ThemeGridView gridView, int dataMsg, int imgMsg) {
		gridView.setDefaultBitmap(defaultBitmap);
		gridView.setOnScrollEndListener(this);
		gridView.setHandlerDate(handler, dataMsg, imgMsg);
	}

	public void setDetailData() {
		themeDetailView.setDefaultBitmap(defaultBitmap);
		themeDetailView.setHandlerData(handler, -4, -5);
	}

	private void setOwnGridViewData() {
		new_gridView.setLoadLocalTheme(true, -1);
	}

	private void initType() {
		String[] type_str = getResources().getStringArray(R.array.type_theme);
		categaryThemes = new ArrayList<OnLineTheme>();
		// For category i, id is its position, cid comes from type_value[i] and the icon is decoded
		// from type_img[i].
		for (int i = 0; i < type_str.length; i++) {
			OnLineTheme theme = new OnLineTheme();
			theme.id = i;
			theme.name = type_str[i];
			theme.cid = type_value[i];
			InputStream is = getResources().openRawResource(type_img[i]);
			theme.icon = BitmapFactory.decodeStream(is);
			// The stream is closed after decoding; a close failure is ignored because the bitmap
			// has already been read.
			try {
				is.close();
			} catch (IOException e) {
			}
			categaryThemes.add(theme);
		}
		ThemeTypeAdapter themeTypeAdapter = new ThemeTypeAdapter(this,
				categaryThemes);
		themeTypeAdapter.setOnLImageViewTouchUpListener(this);
		type_gridView.setAdapter(themeTypeAdapter);
		type_gridView.setOnItemClickListener(this);

		defaultBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.null_bg);
	}

	private ThemeGridView createThemeGridView(int spacev, int spaceh) {
		ThemeGridView gridView = new ThemeGridView(this);
		gridView.setVerticalSpacing(spacev);
		gridView.setHorizontalSpacing(spaceh);
		gridView.setPadding(5, 0, 5, 0);
		return gridView;
	}

	@Override
	public void onScroll(int x, int y) {
		// Lazy setup on the first scroll. Example: a 720 px pager with four title entries gives
		// widthSum 720*3 = 2160, the range from first to last page. A 720 px type_lay gives value
		// 180, and with a 40 px icon leftPadding is 90 - 20 = 70. A 720 px title gives
		// titleWidthSum 540.
		if (widthSum == 0) {
			widthSum = pager.getWidth() * (type_lay.getChildCount() - 1);
			int value = type_lay.getWidth() / type_lay.getChildCount();
			leftPadding = value / 2 - tv_icon.getWidth() / 2;
			titleWidthSum = titleView.getWidth() - value;
		}
		// The indicator moves in proportion to the pager: with the numbers above, x = 1080 gives
		// value 0.5, so the title scrolls to -(540*0.5) - 70 = -340.
		if (widthSum != 0 && leftPadding != 0 && titleWidthSum != 0) {
			float value = (float) x / (float) widthSum;
			titleView.scrollTo((int) -(titleWidthSum * value) - leftPadding, y);
		}
	}

	@Override
	public void onPageScrollStateChanged(int positon) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int index) {
		changeColor(index);
		switch (index) {
		case 0:
			// For pages 0 and 1, the grid is cleared and reloads from the network only if it then
			// reports no data.
			new_gridView.clearData();
			if (!new_gridView.hasData()) {
				new_gridView.loading(NetWorkUtil.THEME_NEW);
			}
			break;

		case 1:
			hot_gridView.clearData();
			if (!hot_gridView.hasData()) {
				hot_gridView.loading(NetWorkUtil.THEME_HOT);
			}
			break;

		// Own page: if local themes aren't loaded, new_gridView is armed again and run on a new
		// thread, with its result arriving as message -1. Page 2 needs nothing, since initType
		// fills the category grid once.
		case 3:
			if (!new_gridView.hasDataForOwn()) {
				setOwnGridViewData();
				new Thread(new_gridView).start();
			}
			break;
		}

	}

	/**
	 * Highlights the title entry whose child index equals the page index; every child of type_lay
	 * is cast to TextView.
	 */
	private void changeColor(int index) {
		for (int i = 0; i < type_lay.getChildCount(); i++) {
			TextView tv = (TextView) type_lay.getChildAt(i);
			int color;
			if (index == i) {
				color = getResources().getColor(R.color.theme_title_sel);
			} else {
				color = getResources().getColor(R.color.theme_title_nor);
			}
			tv.setTextColor(color);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While the full-screen loading view is visible (it is shown when a theme is applied),
		// every touch is dropped.
		if (loading_view != null && loading_view.getVisibility() == View.VISIBLE) {
			return false;
		} else {
			// On finger up, the LImageView recorded by onTouch has its pressed background cleared,
			// wherever the touch ended.
			if (ev.getAction() == MotionEvent.ACTION_UP) {
				if (tempImg != null) {
					tempImg.clearBG();
					tempImg = null;
				}
			}
			return super.dispatchTouchEvent(ev);
		}
	}

	@Override
	public void onTouch(LImageView imgImageView) {
		tempImg = imgImageView;
	}

	/**
	 * 是否应用了主题
	 */
	public static boolean isApply = false;

	@Override
	public void onClick(YooTheme theme, boolean apply) {
		if (apply) {
			isApply = apply;
			String cPkg = Settings.System.getString(getContentResolver(),
					"theme_pkg");

			// A missing or empty theme_pkg is taken to be the default theme, this app's own
			// package.
			if (cPkg == null || "".equals(cPkg)) {
				cPkg = getPackageName();
			}

			// Applying the package that is already current only shows a toast.
			if (!cPkg.equals(theme.pkgName)) {

				// The system setting records the active theme; the STEUP_BY_THEME preference is
				// saved alongside it.
				Settings.System.putString(getContentResolver(),
						"theme_pkg", theme.pkgName);
				SPUtil.getInstant(this).saveSettings(this,
						"STEUP_BY_THEME", "STEUP_BY_THEME");
				
				// From here on, dispatchTouchEvent drops all touches.
				loading_view.setVisibility(View.VISIBLE);
				
				if (mChangeThemeListener != null) {
					
					mChangeThemeListener.onApply(theme.pkgName);

				} else {
					// Without a listener, the cache is flushed, MSG_APPLY_THEME restarts the app
					// at once, and a broadcast announces the change.
					mApp.getAppCache().flush();
					handler.sendEmptyMessage(MSG_APPLY_THEME);
					sendBroadcast(new Intent("com.Zenvora.launcher.change.theme.action"));
				}

			} else {
				Toast.makeText(this, R.string.theme_is_apply, Toast.LENGTH_SHORT).show();
			}
		} else {
			// theme_pkg is reset by the package receiver once the uninstall completes.
			Utils.uninstallAPK(this, theme.pkgName);

		}
	}

	public void setChangeThemeListener(ThemeApplyListener changeThemeListener) {
		mChangeThemeListener = changeThemeListener;
	}

	/**
	 * 监听app安装广播
	 */
	private void registerAppInUnReceiverReceiver() {
		// The package data scheme is needed for these actions to match, because package broadcasts
		// carry a package: URI.
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("android.intent.action.PACKAGE_ADDED");
		mFilter.addAction("android.intent.action.PACKAGE_REMOVED");
		mFilter.addDataScheme("package");

		appInUnReceiver = new AppInstallUninstallReceivor();
		registerReceiver(appInUnReceiver, mFilter);

	}

	/**
	 * 反注册安装广播
	 */
	private void unRegister() {
		unregisterReceiver(appInUnReceiver);
	}

	@Override
	protected void onDestroy() {
		// Mo8Manager is asked to kill processes with a listener that ignores both callbacks. Then
		// the receiver is removed, the grids are cleared and the image memory cache is released.
		Mo8Manager.getInstance(this).oneKeyKillProcesses(
				new IOneKeyKillProcessListener() {
					@Override
					public void onKillProcess(String arg0) {
					}

					@Override
					public void onKillFinish(int arg0, String arg1) {
					}
				}, false);
		isAlive = false;
		// Pairs with the registration in setInitData; unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		unRegister();
		if (new_gridView != null)
			new_gridView.clear();
		if (hot_gridView != null)
			hot_gridView.clear();
		ImageLoader.getInstance().clearMemoryCache();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.theme_iv_back:
			// Back from the title bar ends the activity, and finish also kills the process.
			flipper.setOutAnimation(this, R.anim.slide_out_left);
			flipper.setInAnimation(this, R.anim.slide_out_right);
			themeCategaryView.clear();
			finish();
			break;
		case R.id.theme_btn_search:
			flipper.setInAnimation(this, R.anim.slide_in_right);
			flipper.setOutAnimation(this, R.anim.slide_in_left);
			// Search is flipper child 1; its history is refreshed on each entry.
			flipper.setDisplayedChild(1);
			searchView.notifyDataSetChangedHistory();
			break;

		case R.id.theme_btn_download:
			flipper.setInAnimation(this, R.anim.slide_up_in_right);
			flipper.setOutAnimation(this, R.anim.slide_up_in_left);
			themeDownView.notifyData(handler);
			// The download list is child 4; opening it hides the bubble that the handler shows
			// when a download reaches 100.
			flipper.setDisplayedChild(4);
			theme_download_finished_bubble_flag.setVisibility(View.INVISIBLE);
			break;

		case R.id.theme_new:
			// Calling onPageSelected directly as well as moving the pager starts loading even when
			// the pager is already on that page.
			onPageSelected(0);
			pager.setCurrentItem(0);
			break;

		case R.id.theme_hot:
			onPageSelected(1);
			pager.setCurrentItem(1);
			break;

		case R.id.theme_type:
			onPageSelected(2);
			pager.setCurrentItem(2);
			break;

		case R.id.theme_own:
			onPageSelected(3);
			pager.setCurrentItem(3);
			break;

		// Category back returns to the pager and clears both the category and detail views.
		case R.id.categary_back_layout:
			flipper.setOutAnimation(this, R.anim.slide_out_left);
			flipper.setInAnimation(this, R.anim.slide_out_right);
			themeCategaryView.clear();
			themeDetailView.clear();
			flipper.setDisplayedChild(0);
			break;

		// Same as category back, and also hides the detail's more-comments panel.
		case R.id.detail_back_layout:
			flipper.setOutAnimation(this, R.anim.slide_out_left);
			flipper.setInAnimation(this, R.anim.slide_out_right);
			themeCategaryView.clear();
			themeDetailView.clear();
			flipper.setDisplayedChild(0);
			themeDetailView.hiddenMoreView();
			break;

		// 评论
		case R.id.theme_comment_add:
			// The comment button carries its OnLineTheme in the tag; HTML in the name is reduced
			// to plain text, and the form reports back with message -14.
			OnLineTheme lineTheme = (OnLineTheme) v.getTag();
			String name = Html.fromHtml(lineTheme.name).toString();
			themeDetailView.commentAddView.setHandlerData(handler, -14);
			themeDetailView.commentAddView.show(lineTheme.id + "", name);
			break;

		case R.id.comment_more_btn:
			OnLineTheme lineThemes = (OnLineTheme) v.getTag();
			themeDetailView.commentMoreView
					.show(lineThemes.id + "", "");
			break;

		case R.id.theme_detail_downLoad:
			// The clicked button becomes the tracked progress button, and its tag becomes the
			// current theme.
			btn_theme_downLoad = (DownloadProcessButton) v;
			currentTheme = (OnLineTheme) v.getTag();
			// Each check below compares this label as read at click time, so a setText in one
			// block does not trigger a later block.
			btnText = btn_theme_downLoad.getText().toString();
			// Not-downloaded state: it needs a network and storage (an empty SD path means none),
			// then queues the download. The label becomes "waiting" unless this theme is already
			// the one downloading.
			if (btDownNoText.equals(btnText)) {// 未下载状态
				if (!NetWorkUtil.getInstant().isNetworkConnected(this)) {
					Toast.makeText(this, R.string.theme_no_net,
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (Utils.getSDPath().equals("")) {
					Toast.makeText(this, R.string.theme_no_sdcard,
							Toast.LENGTH_SHORT).show();
					return;
				}
				themeDownView.addDownList(currentTheme, handler, false);
				if (!Constant.currentDownding.equals(currentTheme.path)) {
					btn_theme_downLoad.setText(btDownWaitText);

				}
			}
			// Download-finished state: the file is the last segment of the theme path under /.yoo
			// on storage, so a path ending in dir/blue.apk gives SD path + "/.yoo/blue.apk".
			if (btInstallText.equals(btnText)) {// 完成状态
				String path = Utils.getSDPath()
						+ "/.yoo/"
						+ currentTheme.path.substring(currentTheme.path
								.lastIndexOf("/") + 1);
				File file = new File(path);
				// A stored value other than -1 for that path plus an existing file means it can be
				// installed. Otherwise it is queued again, labelled downloading if the tracker is
				// empty and waiting if not.
				if (Integer.parseInt(SPUtil
						.getInstant(getApplicationContext()).get(path,
								-1).toString()) != -1
						&& file.exists()) {
					Utils.installAPK(this, file);
				} else {
					if (!NetWorkUtil.getInstant().isNetworkConnected(
							this)) {
						Toast.makeText(this, R.string.theme_no_net,
								Toast.LENGTH_SHORT).show();
						return;
					}
					if (Utils.getSDPath().equals("")) {
						Toast.makeText(this, R.string.theme_no_sdcard,
								Toast.LENGTH_SHORT).show();
						return;
					}
					themeDownView.addDownList(currentTheme, handler,
							false);
					boolean isEmpty = ThemeDownloadUtils.getInstance()
							.isEmpty();
					btn_theme_downLoad
							.setText(isEmpty ? btDowningText
									: btDownWaitText);
				}

			}
			// Install state: unless it is the current theme, this writes theme_pkg, clears cached
			// theme bitmaps and drawables, flushes the app cache and sends the broadcast at once.
			// MSG_APPLY_THEME restarts the app 3000 ms later.
			if (btApplyText.equals(btnText)) {// 应用
				if (!Constant.CURRENT_THEME.equals(currentTheme.pckName)) {
					SPUtil.getInstant(this).saveSettings(this,
							"STEUP_BY_THEME", "STEUP_BY_THEME");
					Settings.System.putString(getContentResolver(),
							"theme_pkg", currentTheme.pckName);
					ThemeUtil.getInstant(this).clearThemeBitmap(null);
					ThemeUtil.getInstant(this).clearThemeDrawable(null);
					mApp.getAppCache().flush();
					handler.sendEmptyMessageDelayed(MSG_APPLY_THEME, 3000);
					sendBroadcast(new Intent("com.Zenvora.launcher.change.theme.action"));
				} else {
					Toast.makeText(this, R.string.theme_is_apply,
							Toast.LENGTH_SHORT).show();
				}
			}
			// Downloading state: the same network and storage checks apply, and addDownList is
			// called with true rather than false.
			if (btDowningText.equals(btnText)) {// 下载中状态
				if (!NetWorkUtil.getInstant().isNetworkConnected(this)) {
					Toast.makeText(this, R.string.theme_no_net,
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (Utils.getSDPath().equals("")) {
					Toast.makeText(this, R.string.theme_no_sdcard,
							Toast.LENGTH_SHORT).show();
					return;
				}
				themeDownView.addDownList(currentTheme, handler, true);
			}
			break;

		case R.id.download_back_layout:
			flipper.setOutAnimation(this, R.anim.slide_up_out_left);
			flipper.setInAnimation(this, R.anim.slide_up_out_right);
			flipper.setDisplayedChild(0);
			break;

		case R.id.theme_item_img:
			// A theme tile opens the detail screen at child 2 with a state computed from the theme
			// and the local list. Progress is reset unless this theme is downloading, and content
			// loads in onAnimationEnd.
			if (!NetWorkUtil.getInstant().isNetworkConnected(this)) {
				Toast.makeText(this, R.string.theme_no_net,
						Toast.LENGTH_SHORT).show();
				return;
			}
			ThemeOnLineAdapter.Item item = (ThemeOnLineAdapter.Item) v.getTag();
			currentTheme = item.theme;
			btnText = Utils.getInstance().getOnLineThemeState(this,
					currentTheme, mThemes);
			setAnim(R.anim.slide_in_right, R.anim.slide_in_left);
			if (!Constant.currentDownding.equals(currentTheme.path)) {
				btn_theme_downLoad.setProgress(0);
			}
			flipper.setDisplayedChild(2);
			goDetail(currentTheme, btnText);
			break;
		case R.id.search_back:
			flipper.setOutAnimation(this, R.anim.slide_out_left);
			flipper.setInAnimation(this, R.anim.slide_out_right);
			themeCategaryView.clear();
			themeDetailView.clear();
			flipper.setDisplayedChild(0);
			break;
		}
	}

	/**
	 * Hides the more-data bar and binds the theme and label to the detail view; loading its
	 * content waits for onAnimationEnd.
	 */
	private void goDetail(OnLineTheme lineTheme, String btnText) {
		hiddenLoading();
		themeDetailView.setAdapter(lineTheme, btnText);
	}

	@Override
	public void onBackPressed() {

		// Back closes the innermost layer first: comment form, comment list, large picture.
		// Flipper navigation follows only when themeDownView.close() returns true.
		if (themeDetailView.commentAddView.getVisibility() == View.VISIBLE) {
			themeDetailView.commentAddView.hidden();
		} else if (themeDetailView.commentMoreView.getVisibility() == View.VISIBLE) {
			themeDetailView.commentMoreView.hidden();
		} else if (themeDetailView.largePicView.getVisibility() == View.VISIBLE) {
			themeDetailView.largePicView.hidden();
			themeDetailView.largePicView.clear();
		} else if (themeDownView.close()) {
			if (flipper.getDisplayedChild() == 4) {
				flipper.setOutAnimation(this, R.anim.slide_up_out_left);
				flipper.setInAnimation(this, R.anim.slide_up_out_right);
				flipper.setDisplayedChild(0);
			} else if (flipper.getDisplayedChild() != 0) {
				flipper.setOutAnimation(this, R.anim.slide_out_left);
				flipper.setInAnimation(this, R.anim.slide_out_right);
				themeCategaryView.clear();
				themeDetailView.clear();
				themeDetailView.hiddenMoreView();
				flipper.setDisplayedChild(0);
			} else {
				// At the root, category icons, local previews and the default bitmap are recycled
				// before closing; each call is wrapped so a null preview does not stop the rest.
				clearBitmap(categaryThemes);
				if (mThemes != null) {
					for (YooTheme theme : mThemes) {
						try {
							theme.pkgPreview.recycle();
						} catch (Exception e) {
						}
					}
				}
				try {
					defaultBitmap.recycle();
				} catch (Exception e) {
				}
				ImageLoader.getInstance().clearMemoryCache();
				super.onBackPressed();
			}
		}
	}

	/**
	 * Recycles and nulls each category icon not yet recycled; a null list or null icons are
	 * skipped.
	 */
	public void clearBitmap(ArrayList<OnLineTheme> lineThemes) {
		if (lineThemes != null) {
			for (OnLineTheme theme : lineThemes) {
				try {
					if (theme.icon != null && !theme.icon.isRecycled()) {
						theme.icon.recycle();
						theme.icon = null;
					}
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Acts only on a visible bar, so repeated calls from several handler codes don't replay the
	 * slide-out animation.
	 */
	private void hiddenLoading() {
		if (loading.getVisibility() == View.VISIBLE) {
			loading.setVisibility(View.GONE);
			loading.startAnimation(AnimUtil.getInstant(this)
					.getTranAnimForTheme(0f, 0f, 0f, 1f, 150));
		}

	}

	/**
	 * Shown when any grid reports its end; the handler's more-data codes hide it again.
	 */
	private void showLoading() {
		if (loading.getVisibility() == View.GONE) {
			loading.setVisibility(View.VISIBLE);
			loading.startAnimation(AnimUtil.getInstant(this)
					.getTranAnimForTheme(0f, 0f, 1f, 0f, 150));
		}
	}

	@Override
	public void onScrollEnd() {
		showLoading();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int index, long idL) {
		setAnim(R.anim.slide_in_right, R.anim.slide_in_left);
		flipper.setDisplayedChild(3);
		currentTheme = categaryThemes.get(index);
		themeCategaryView.setTitle(currentTheme.name);
		themeCategaryView.setTag(currentTheme);
	}

	/**
	 * Only the in animation gets this activity as its listener, so onAnimationEnd fires once per
	 * transition started through setAnim.
	 */
	private void setAnim(int anim, int anim2) {
		Animation in = AnimationUtils.loadAnimation(this, anim);
		Animation out = AnimationUtils.loadAnimation(this, anim2);
		in.setAnimationListener(this);
		flipper.setInAnimation(in);
		flipper.setOutAnimation(out);
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		// Loading waits for the slide to finish. The category URL has its CATEGARY placeholder
		// replaced by the cid, so cid 3 puts "3" there.
		if (flipper.getDisplayedChild() == 2) {
			themeDetailView.load();
		} else if (flipper.getDisplayedChild() == 3) {
			themeCategaryView.loading(NetWorkUtil.THEME_CATEGARY.replace(
					"CATEGARY", currentTheme.cid + ""));
		}
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public void onAnimationStart(Animation arg0) {
	}

	/**
	 * Serves the fixed list of page views; nothing is created per position.
	 */
	class ThemePagerAdapter extends PagerAdapter {

		private ArrayList<View> mListViews;

		public ThemePagerAdapter(ArrayList<View> mListViews) {
			this.mListViews = mListViews;// 构造方法，参数是我们的页卡，这样比较方便。
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));// 删除页卡
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) { // 这个方法用来实例化页卡
			// Each page view is added to the container and returned as its own key, which
			// isViewFromObject matches by identity.
			container.addView(mListViews.get(position), 0);// 添加页卡
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();// 返回页卡的数量
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

	}

	/**
	 * 重新启动
	 */
	public void restartApplication() {
		// Relaunches through the package's launch intent; CLEAR_TOP removes activities above the
		// target if it is already in the task.
		Intent intent = getPackageManager().getLaunchIntentForPackage(
				getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press on the pager screen asks for confirmation and consumes the event;
		// cancel does nothing, and other screens get default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0
				&& flipper.getDisplayedChild() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					ThemeActivity.this);
			builder.setTitle(getResources().getString(R.string.exit_tips));
			builder.setMessage(getResources().getString(R.string.exit_content));
			builder.setPositiveButton(
					getResources().getString(R.string.exit_confirm),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			builder.setNegativeButton(
					getResources().getString(R.string.exit_cancle),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			builder.show();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// The process is killed after finishing, so static fields such as currentTheme and isAlive
		// start fresh on the next launch.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	class AppInstallUninstallReceivor extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The package name is the scheme-specific part of the package: URI; isAdd stays true
			// for any action other than removal.
			String pkg = intent.getData().getSchemeSpecificPart();
			boolean isAdd = true;
			if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
				isAdd = true;
			}
			if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
				isAdd = false;
			}
			// After the applied theme is uninstalled, theme_pkg is reset to this app's own package.
			if (!isAdd && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)
					&& pkg.equals(Settings.System.getString(
							context.getContentResolver(), "theme_pkg"))) {
				Settings.System.putString(context.getContentResolver(),
						"theme_pkg", context.getPackageName());
			}
			// Only packages whose names start with com.Zenvora are treated as themes, and only
			// after mThemes has been loaded.
			if (pkg.startsWith("com.Zenvora") && mThemes != null) {
				if (!isAdd) {
					YooTheme rTheme = null;
					// Removal drops the first entry with the same package name, then refreshes the
					// adapter.
					for (YooTheme theme : mThemes) {
						if (theme.pkgName.equals(pkg)) {
							rTheme = theme;
							break;
						}
					}
					if (rTheme != null) {
						mThemes.remove(rTheme);
						adapter.notifyDataSetChanged();
					}
				} else {
					YooTheme theme = AppUtil.getInstant(context).getSKin(pkg,
							context);
					// Inserting at index 1 keeps entry 0 in place; an empty list takes it at
					// index 0.
					mThemes.add(Math.min(1, mThemes.size()), theme);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	/**
	 * Single-method callback that takes a theme package name.
	 */
	public interface ChangeThemeListener {
		void apply(String pkgName);
	}

	/**
	 * Full-screen loading overlay found in findViewByID, shown while a theme is applied and
	 * checked by dispatchTouchEvent.
	 */
	private View loading_view;

}
