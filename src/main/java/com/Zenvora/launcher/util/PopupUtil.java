/*
 * Builds, caches and shows the launcher's popup windows: the home and "more" menus, about and
 * update prompts, the sort-order list, the hide-apps and batch-add grids, the folder-creation
 * flow, the quick-settings panel and the long-press item menu. It also downloads and installs an
 * update package and drives a progress notification. One singleton holds the state that all of
 * these share. The static map pws keeps each keyed popup after it is first built, and pw_parent
 * points at whichever window was shown last, so isShowing and dismiss act only on that one.
 * getInstant must run with the Launcher before any launcher-bound popup, since mLauncher and model
 * are static and are set there. Clicks reach onClick, which closes the current popup, switches on
 * the view id and passes unknown ids to the registered listener; three Handlers carry download,
 * brightness and volume results back to the UI.
 */
package com.Zenvora.launcher.util;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Zenvora.launcher.Constant;
import com.Zenvora.launcher.FlashLightActivity;
import com.Zenvora.launcher.Launcher;
import com.Zenvora.launcher.LauncherApplication;
import com.Zenvora.launcher.R;
import com.Zenvora.launcher.ThemeActivity;
import com.Zenvora.launcher.WallpaperActivity;
import com.Zenvora.launcher.adapter.FolderAdapter;
import com.Zenvora.launcher.adapter.HiddenAdapter;
import com.Zenvora.launcher.adapter.MagicAdapter;
import com.Zenvora.launcher.adapter.SingleHiddenAdapter;
import com.Zenvora.launcher.adapter.UserDefaultNameAdapter;
import com.Zenvora.launcher.bean.ApplicationInfo;
import com.Zenvora.launcher.bean.FolderInfo;
import com.Zenvora.launcher.bean.ItemInfo;
import com.Zenvora.launcher.bean.ShortcutInfo;
import com.Zenvora.launcher.db.LauncherModel;
import com.Zenvora.launcher.view.SettingView;
import com.Zenvora.launcher.view.SwitchModeView;
import com.Zenvora.launcher.view.YooGridView;
import com.Zenvora.launcher.widget.YooLockWidgit;
import com.Zenvora.launcher.widgetview.YooLockView;
import com.Zenvora.model.FavoriteItem;
import com.Zenvora.model.FolderItem;
import com.Zenvora.view.AllApp;
import com.Zenvora.view.CellLayout;
import com.Zenvora.view.WorkSpace;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class PopupUtil implements View.OnClickListener, MagicAdapter.OnMagicAdatperItemClickListener, Runnable {
	/**
	 * Keys into pws, one per cached popup. A show method looks its window up by key, builds and
	 * stores it only when absent, and reuses it on every later call.
	 */
	public final static String PW_MENU = "PW_MENU";
	public final static String PW_MORE = "PW_MORE";
	public final static String PW_ABOUT = "PW_ABOUT";
	public final static String PW_MAGIC = "PW_MAGIC";
	public final static String PW_UPDATE = "PW_UPDATE";
	public final static String PW_DOWNLOAD_UPDATE_PACKAGE = "PW_DOWNLOAD_UPDATE_PACKAGE";
	public final static String PW_CLEAR_DEFAULT_LAUNCHER = "PW_CLEAR_DEFAULT_LAUNCHER";
	public final static String PW_SET_DEFAULT_LAUNCHER = "PW_SET_DEFAULT_LAUNCHER";
	public final static String PW_SET_APPS_BG = "PW_SET_APPS_BG";
	public final static String PW_ADD_FOLRER = "PW_ADD_FOLRER";
	public final static String PW_ADD_CUSCOM_FOLRER = "PW_ADD_CUSCOM_FOLRER";
	public final static String PW_BATCH_ADD_ITEMS = "PW_BATCH_ADD_ITEMS";
	public final static String PW_POPUP_HIDDEN = "PW_POPUP_HIDDEN";
	public final static String PW_MENU_ADD = "PW_MENU_ADD";
	public final static String PW_POP_MORE = "PW_POP_MORE";
	public final static String PW_ADD_FOLDER_ITEMS = "PW_ADD_FOLDER_ITEMS";
	public final static String PW_FRIENDSHIP_PROMPT = "PW_FRIENDSHIP_PROMPT";

	/**
	 * Each PopupWindow here is built once. The view fields captured while building it stay bound
	 * to that window, so a later show only refreshes text, state and listeners and does not
	 * inflate again.
	 */
	private static HashMap<String, PopupWindow> pws = new HashMap<String, PopupWindow>();
	/** The popup window currently in use **/
	private static PopupWindow pw_parent;

	/**
	 * Filled by onClick from pws so it can tell whether the quick-settings panel is on screen
	 * before closing the current popup.
	 */
	private PopupWindow pop_more_parent;
	/**
	 * Theme drawables loaded by changeFolderBg. folder_bg_two becomes the background of the
	 * folder-template picker in showFolderPopup, so changeFolderBg must have run before that popup
	 * is shown or the background is left null.
	 */
	public Drawable folder_bg, folder_bg_two, folder_bg_three;
	private TextView tv_title, prompt_view;
	ListView lv_magic;
	private TextView app_title, app_content;
	LinearLayout bgground_lay, apps_mark_lay, hv_lay, del_lay, hidden_lay, apps_scroll_lay, manager_apps_lay;
	private TextView more_menu_marks_text;
	private ImageView more_menu_marks_img;
	/**
	 * Grids of the three app-picking popups: hide apps, batch add, and pick folder contents. All
	 * three share the popup_hidden_app layout.
	 */
	private YooGridView gv_hidden, gv_batch, showFolderContentPopup_gridView;
	private HiddenAdapter hidden_adapter, batch_adapter;
	private Button hidden_btn_ok, batch_btn_ok;
	private EditText showMakeFolderPopup_title;
	private TextView tv_pop_folder_title;
	private LinearLayout bgLay;
	MagicAdapter magicAdapter;
	/**
	 * Entries of the home menu built in showMenuDialog. Each one sends its click to onClick, which
	 * tells them apart by view id.
	 */
	private LinearLayout menu_add, menu_resetbottombar, menu_set, menu_systemset, menu_share, menu_key_switch, menu_suggest, menu_checkupdate,
			menu_deskmode, screen_manager;

	// 首页右边菜单
	private ImageView home_menu_add, home_menu_wallpaper, home_menu_theme, home_menu_screen_manager, home_menu_system_setting,
			home_menu_desktop_setting;
	private RelativeLayout menu_se_default_rl;
	private Button menu_set_default_btn, bt_yoo_clear_default_cancle, bt_yoo_clear_default_sure, bt_apps_menu_set_cancel;
	private ImageView iv_work_apps_bg_tran, iv_work_apps_bg_custom;
	private TextView tv_yoo_menu_apps_bg_trans, tv_yoo_menu_apps_bg_custom;
	private Button bt_set_launcher;

	// ////底部拓展栏变量

	protected static final int TAG_CLOCK = 6;
	/**
	 * Message codes for soundHandler. Each one picks an audio stream and the message field that
	 * carries the value: arg1 for the bell, arg2 for music and obj for the clock.
	 */
	protected static final int TAG_MUSIC = 5;
	protected static final int TAG_BELL = 4;
	/**
	 * Brightness states returned by Utils.getCurrentWindowLightState and passed to
	 * Utils.setLightState. They also serve as message codes for popMoreLightHandler. setLight
	 * cycles them as Dark, Middle, Auto, Bright and back to Dark.
	 */
	public static final int LightState_Dark = 0;// 黑暗
	public static final int LightState_Middle = 1;// 一般
	public static final int LightState_Bright = 2;// 明亮
	public static final int LightState_Auto = 3;// 自动
	/**
	 * Kept static so the static notificationDownLoad and notificationRefresh can rebuild and
	 * update the same notification. Everything here posts under id 0, so a new notification
	 * replaces the old one and a cancel(0) removes whichever is up.
	 */
	private static RemoteViews downThemeRemoteViews;
	private static Notification downThemeNotification;

	/**
	 * Set only by notification() or notificationDownLoad. notificationRefresh and the download
	 * handler call it without a null check, so one of those two must have run first.
	 */
	private static NotificationManager mNotificationManager;

	/**
	 * The single instance. It is created lazily by getInstant or getInstance and shared by every
	 * caller.
	 */
	private static PopupUtil popupUtil;

	/**
	 * Both fields are reassigned on every getInstant call, so the most recent caller's Launcher
	 * and model are the ones every popup uses.
	 */
	private static LauncherModel model;
	private static Launcher mLauncher;
	/**
	 * Upper bound of the brightness seek bar. The fixed levels passed to setLightState (30, 100,
	 * 180 and 255) all lie within it.
	 */
	public static final int MAX_BRIGHTNESS = 255;

	private String flashMode;
	/**
	 * Stored by setCamera and changeFlashLightState, each of which keeps the previous camera when
	 * handed null.
	 */
	private Camera camera;
	private Camera.Parameters parameters;

	/**
	 * Private, so the singleton is reached only through getInstant or getInstance.
	 */
	private PopupUtil() {
	}

	/** 改变文件夹背景图片 **/
	public void changeFolderBg() {
		// Each old drawable's callback is cleared before the field is dropped, so the drawable
		// stops calling back into a view it was once set on. folder_bg_three is not cleared here;
		// it is only overwritten below.
		if (folder_bg != null) {
			folder_bg.setCallback(null);
			folder_bg = null;
		}
		if (folder_bg_two != null) {
			folder_bg_two.setCallback(null);
			folder_bg_two = null;
		}

		// Re-reads the theme package from the system setting "theme_pkg" into
		// Constant.CURRENT_THEME. changMenuIcons and other lookups read that constant, so a theme
		// switch reaches them only after this method has run.
		Constant.CURRENT_THEME = Settings.System.getString(mLauncher.getContentResolver(), "theme_pkg");
		// Each lookup names a theme drawable and passes a bundled drawable as the last argument.
		folder_bg = ThemeUtil.getInstant(mLauncher).getDrawable(mLauncher, "folder_bg", Constant.CURRENT_THEME,
				R.drawable.folder_bg);
		folder_bg_two = ThemeUtil.getInstant(mLauncher).getDrawable(mLauncher, "create_folder", Constant.CURRENT_THEME,
				R.drawable.create_folder);
		// Same name and bundled default as folder_bg_two, kept in a field of its own.
		folder_bg_three = ThemeUtil.getInstant(mLauncher).getDrawable(mLauncher, "create_folder", Constant.CURRENT_THEME,
				R.drawable.create_folder);
	}

	/**
	 * Re-skins the six home-menu icons from the current theme. The image views exist only after
	 * showMenuDialog has built the menu, which is why that method is the one that calls this.
	 */
	private void changMenuIcons() {

		home_menu_add.setImageDrawable(ThemeUtil.getInstant(mLauncher).getDrawable(mLauncher, "ic_menu_add", Constant.CURRENT_THEME,
				R.drawable.home_menu_add));
		home_menu_wallpaper.setImageDrawable(ThemeUtil.getInstant(mLauncher).getDrawable(mLauncher, "ic_menu_gallery", Constant.CURRENT_THEME,
				R.drawable.home_menu_wallpaper));
		home_menu_theme.setImageDrawable(ThemeUtil.getInstant(mLauncher).getDrawable(mLauncher, "ic_menu_search", Constant.CURRENT_THEME,
				R.drawable.home_menu_theme));
		home_menu_screen_manager.setImageDrawable(ThemeUtil.getInstant(mLauncher).getDrawable(mLauncher, "ic_menu_notifications",
				Constant.CURRENT_THEME, R.drawable.home_menu_screen_manager));

		home_menu_system_setting.setImageDrawable(ThemeUtil.getInstant(mLauncher).getDrawable(mLauncher, "ic_menu_preferences",
				Constant.CURRENT_THEME, R.drawable.home_menu_system_setting));
		home_menu_desktop_setting.setImageDrawable(ThemeUtil.getInstant(mLauncher).getDrawable(mLauncher, "menu_self_setting",
				Constant.CURRENT_THEME, R.drawable.home_menu_desktop_setting));
	}

	/**
	 * The cast requires a Launcher; any other context throws ClassCastException. Every call
	 * rebinds the static launcher and model before handing back the shared instance.
	 */
	public static PopupUtil getInstant(Context context) {
		mLauncher = (Launcher) context;
		model = mLauncher.getModel();
		// Lazy creation with no locking; callers reach this from the UI thread.
		if (null == popupUtil) popupUtil = new PopupUtil();
		return popupUtil;
	}

	/**
	 * The same manager for screens other than the home: it binds no Launcher, so only the popups
	 * that take their own context (showUserMenu, showMenu) and isShowing/dismiss are for them.
	 */
	public static PopupUtil getInstance(Context context) {
		// Unlike getInstant, this leaves mLauncher and model as the last getInstant set them, or
		// null if it never ran.
		if (null == popupUtil) popupUtil = new PopupUtil();
		return popupUtil;
	}

	/** The desktop item whose long-click menu was shown last, and the view it was shown on. */
	public ItemInfo selectedItem;
	public View anchorView;

	/**
	 * The user centre's menu under its arrow: change the nickname, the picture, or sign out. A pick
	 * closes the menu and goes to the screen's own click handler.
	 */
	public void showUserMenu(final View.OnClickListener screen, View anchor) {
		// Inflated from the anchor's own context, so this menu works on screens that never bound a
		// Launcher.
		View parent_lay = LayoutInflater.from(anchor.getContext()).inflate(R.layout.user_menu, null);
		// Closes the menu before forwarding the click, so the screen's handler runs with no popup
		// open.
		View.OnClickListener pick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				screen.onClick(v);
			}
		};
		parent_lay.findViewById(R.id.user_menu_name).setOnClickListener(pick);
		parent_lay.findViewById(R.id.user_menu_picture).setOnClickListener(pick);
		parent_lay.findViewById(R.id.user_menu_logout).setOnClickListener(pick);
		// A fresh window on every call, not cached in pws. It replaces pw_parent, so dismiss and
		// isShowing now refer to this menu.
		pw_parent = new PopupWindow(parent_lay, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		pw_parent.setOutsideTouchable(true);
		pw_parent.showAsDropDown(anchor);
	}

	/**
	 * A drop-down of up to three lines under anchor, yOff below it; a tap on a line closes it and
	 * goes to listener when there is one. Null lines are left out.
	 */
	public void showMenu(View anchor, String first, String second, String third, int yOff, final View.OnClickListener listener) {
		View parent_lay = LayoutInflater.from(anchor.getContext()).inflate(R.layout.info_menu, null);
		// The ids and lines arrays match by position. Example: showMenu(a, "Copy", null, "Delete",
		// 8, l) shows the first and third rows, hides the second, and drops the menu 8 pixels
		// below the anchor.
		int[] ids = { R.id.info_menu_first, R.id.info_menu_second, R.id.info_menu_third };
		String[] lines = { first, second, third };
		for (int i = 0; i < ids.length; i++) {
			TextView line = (TextView) parent_lay.findViewById(ids[i]);
			line.setText(lines[i]);
			line.setVisibility(lines[i] == null ? View.GONE : View.VISIBLE);
			// Every row shares this handler. The listener receives the tapped TextView and tells
			// the rows apart by its id.
			line.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					if (listener != null) listener.onClick(v);
				}
			});
		}
		pw_parent = new PopupWindow(parent_lay, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		pw_parent.setOutsideTouchable(true);
		pw_parent.showAsDropDown(anchor, 0, yOff);
	}

	public void showMenuDialog(View view) {
		// Acts as a toggle. When some popup is open, the call closes it only if that popup is this
		// menu. Any other open popup makes the call do nothing, so the menu never stacks on top of
		// another window.
		if (isShowing()) {// already shown

			if (pw_parent == pws.get(PW_MENU)) dismiss();

		} else {
			pw_parent = pws.get(PW_MENU);
			if (null == pw_parent) {
				// Built once on the first show. Menu entries, icons and the set-default row are
				// captured into fields here and reused afterwards.
				View parent_lay = LayoutInflater.from(mLauncher).inflate(R.layout.menu_new, null);
				pw_parent = new PopupWindow(parent_lay, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
				pw_parent.setAnimationStyle(R.style.popup_menu_anim);

				menu_add = (LinearLayout) parent_lay.findViewById(R.id.ll_menu_add);

				menu_add.setOnClickListener(this);
				menu_deskmode = (LinearLayout) parent_lay.findViewById(R.id.ll_menu_deskmode);

				menu_deskmode.setOnClickListener(this);
				screen_manager = (LinearLayout) parent_lay.findViewById(R.id.ll_screen_manager);
				screen_manager.setOnClickListener(this);
				menu_set = (LinearLayout) parent_lay.findViewById(R.id.ll_menu_set);
				menu_set.setOnClickListener(this);
				menu_systemset = (LinearLayout) parent_lay.findViewById(R.id.ll_menu_systemset);
				menu_systemset.setOnClickListener(this);
				menu_share = (LinearLayout) parent_lay.findViewById(R.id.ll_menu_share);
				menu_share.setOnClickListener(this);

				home_menu_add = (ImageView) parent_lay.findViewById(R.id.iv_home_menu_add);
				home_menu_wallpaper = (ImageView) parent_lay.findViewById(R.id.iv_home_menu_wallpaper);
				home_menu_theme = (ImageView) parent_lay.findViewById(R.id.iv_home_menu_theme);
				home_menu_screen_manager = (ImageView) parent_lay.findViewById(R.id.iv_home_menu_screen_manager);
				home_menu_system_setting = (ImageView) parent_lay.findViewById(R.id.iv_home_menu_system_setting);
				home_menu_desktop_setting = (ImageView) parent_lay.findViewById(R.id.iv_home_menu_desktop_setting);
				menu_se_default_rl = (RelativeLayout) parent_lay.findViewById(R.id.menu_set_default_rl);
				menu_set_default_btn = (Button) parent_lay.findViewById(R.id.menu_set_default_launcher_btn);
				menu_set_default_btn.setOnClickListener(this);
				// Touches that no child entry takes land on the background and close the menu.
				// Returning false leaves the event unconsumed.
				parent_lay.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						dismiss();
						return false;
					}
				});
				pws.put(PW_MENU, pw_parent);
			}

			else if (pw_parent.isShowing()) {
				pw_parent.dismiss();
				return;
			}
			// Checked on every show, so the set-default row disappears once this launcher has
			// become the default.
			boolean isDefault = Utils.isDefaultLauncher(mLauncher);
			int defaultVisibility = isDefault ? View.GONE : View.VISIBLE;
			menu_se_default_rl.setVisibility(defaultVisibility);
			// Icons are reloaded each time, so a theme change shows up without rebuilding the
			// cached menu.
			changMenuIcons();
			pw_parent.showAtLocation(view, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
		}
	}

	public void showMoreDialog(View view) {
		// Toggles like the other cached popups: the first call builds and shows the panel, and a
		// call while it is open closes it.
		pw_parent = pws.get(PW_MORE);
		if (null == pw_parent) {

			View parent_lay = LayoutInflater.from(mLauncher).inflate(R.layout.more, null);
			pw_parent = new PopupWindow(parent_lay, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
			hv_lay = (LinearLayout) parent_lay.findViewById(R.id.work_set_lay_vh);
			del_lay = (LinearLayout) parent_lay.findViewById(R.id.work_set_lay_del);
			hidden_lay = (LinearLayout) parent_lay.findViewById(R.id.work_set_lay_hidden);

			bgground_lay = (LinearLayout) parent_lay.findViewById(R.id.work_set_lay_bgground);

			manager_apps_lay = (LinearLayout) parent_lay.findViewById(R.id.work_set_lay_manager_apps);
			apps_scroll_lay = (LinearLayout) parent_lay.findViewById(R.id.work_set_lay_apps_scroll);

			apps_mark_lay = (LinearLayout) parent_lay.findViewById(R.id.work_set_lay_apps_marks);
			more_menu_marks_text = (TextView) parent_lay.findViewById(R.id.work_set_lay_apps_marks_text);
			more_menu_marks_img = (ImageView) parent_lay.findViewById(R.id.work_set_lay_apps_marks_img);
			String markText = "";
			// When Constant.isMark is false the entry offers to turn marks on; when it is true it
			// offers to turn them off. The text and the image are picked from the same flag.
			if (!Constant.isMark) {
				markText = mLauncher.getString(R.string.work_apps_marks_open);
			} else {
				markText = mLauncher.getString(R.string.work_apps_marks_close);
			}
			more_menu_marks_text.setText(markText);
			int markImageRes = !Constant.isMark ? R.drawable.work_menu_more_mark_open : R.drawable.work_menu_more_mark_close;
			more_menu_marks_img.setImageResource(markImageRes);

			hv_lay.setOnClickListener(this);
			del_lay.setOnClickListener(this);
			hidden_lay.setOnClickListener(this);

			bgground_lay.setOnClickListener(this);

			manager_apps_lay.setOnClickListener(this);
			apps_scroll_lay.setOnClickListener(this);
			apps_mark_lay.setOnClickListener(this);

			// Touches outside the child entries close the panel.
			parent_lay.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					dismiss();
					return false;
				}
			});
			pws.put(PW_MORE, pw_parent);
		}

		else if (pw_parent.isShowing()) {
			pw_parent.dismiss();
			return;
		}

		// The slide animation is set before every show and anchored to the bottom of the given
		// view.
		pw_parent.setAnimationStyle(R.style.popup_more_anim);
		pw_parent.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	TextView btn_current_version;
	Button about_new_version;
	TextView btn_new_version, tv_not_update_content;
	Button btn_not_update_ok;

	/**
	 * Shows the about page with the installed version and the newest known one. Its new-version
	 * button leads through onClick to the update check.
	 */
	public void showAbout(View view) {
		pw_parent = pws.get(PW_ABOUT);
		if (null == pw_parent) {
			View parent_lay = LayoutInflater.from(mLauncher).inflate(R.layout.about, null);
			btn_current_version = (TextView) parent_lay.findViewById(R.id.about_current_version);
			btn_new_version = (TextView) parent_lay.findViewById(R.id.about_tv_new_version);
			pw_parent = new PopupWindow(parent_lay, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
			pws.put(PW_ABOUT, pw_parent);
			about_new_version = (Button) parent_lay.findViewById(R.id.about_new_version);
			about_new_version.setOnClickListener(this);
		}

		else if (pw_parent.isShowing()) {
			pw_parent.dismiss();
			return;
		}
		// The installed version is shown with a "V" prefix, for example "V2.3".
		if (btn_current_version != null) {
			btn_current_version.setText("V" + Utils.getVersionName(mLauncher));
		}
		// An empty Constant.lastVersion means no newer version has been reported. Message 2 then
		// shows the installed version as the newest, while message 3 shows lastVersion. Both run
		// through mHandler, so the text changes after this method has already shown the window.
		if (Constant.lastVersion.equals("")) {
			mHandler.sendEmptyMessage(2);
		} else {
			mHandler.sendEmptyMessage(3);

		}
		pw_parent.showAtLocation(view, Gravity.CENTER, 0, 0);

	}

	/**
	 * Copied from each showMagic call.
	 */
	private int mIsMain = 0;
	private int mTitleId = 0;

	/**
	 * Shows a titled single-choice list. content holds the entries, checkedIndex is the
	 * preselected row and titleId is a string resource. Picking a row reaches onItemClick(int),
	 * which re-sorts the drawer by that index.
	 */
	public void showMagic(int checkedIndex, View view, String[] content, int isMain, int titleId) {
		mIsMain = isMain;
		mTitleId = titleId;

		pw_parent = pws.get(PW_MAGIC);
		if (null == pw_parent) {
			View parent_lay = LayoutInflater.from(mLauncher).inflate(R.layout.magic, null);
			tv_title = (TextView) parent_lay.findViewById(R.id.magic_tv_title);
			lv_magic = (ListView) parent_lay.findViewById(R.id.magic_lv_content);
			parent_lay.findViewById(R.id.magic_btn_cancel).setOnClickListener(this);
			pw_parent = new PopupWindow(parent_lay, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
			// The adapter is created with the first call's content. Later calls swap the data
			// through changeDataSource rather than building a new adapter.
			lv_magic.setAdapter(magicAdapter = new MagicAdapter(mLauncher, content, checkedIndex));
			magicAdapter.setOnMagicAdatperItemClickListener(this);
			pws.put(PW_MAGIC, pw_parent);
		}

		else if (pw_parent.isShowing()) {
			pw_parent.dismiss();
			return;
		}
		// Title, entries and checked row are reapplied on every show, so one cached window serves
		// several different lists.
		tv_title.setText(titleId);
		magicAdapter.changeDataSource(content);
		magicAdapter.notifyDataSetChanged();
		if (magicAdapter != null) {
			magicAdapter.changeCheckIndex(checkedIndex);
		}
		pw_parent.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	/** 软件更新提示框 **/
	public void showUpdateDialog(View view) {
		// The title and body are read from Constant.updateTitle and Constant.updateContent on each
		// show. The OK button is handled in onClick, which downloads only when a network is
		// connected. Cancel has no case there, so it just closes the popup and goes to the
		// registered listener.
		pw_parent = pws.get(PW_UPDATE);
		if (null == pw_parent) {
			View parent_lay = LayoutInflater.from(mLauncher).inflate(R.layout.appupdate, null);
			app_title = (TextView) parent_lay.findViewById(R.id.appupdate_tv_title);
			app_content = (TextView) parent_lay.findViewById(R.id.appupdate_tv_content);
			parent_lay.findViewById(R.id.appupdate_cancel).setOnClickListener(this);
			parent_lay.findViewById(R.id.appupdate_ok).setOnClickListener(this);
			pw_parent = new PopupWindow(parent_lay, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

			pws.put(PW_UPDATE, pw_parent);
		}

		else if (pw_parent.isShowing()) {
			pw_parent.dismiss();
			return;
		}
		if (app_title != null) {
			app_title.setText(Constant.updateTitle);
		}
		if (app_content != null) {
			app_content.setText(Constant.updateContent);
		}
		pw_parent.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	private Dialog promptDialog;

	/**
	 * Closes any earlier prompt, then builds a new untitled Dialog. It is not cached in pws, and
	 * dismiss does not close it; only the bt_set_default_launcher case in onClick does. The dialog
	 * is returned so the caller can watch it.
	 */
	public Dialog showSetDefaultLauncherDialog() {
		if (promptDialog != null) {
			if (promptDialog.isShowing()) promptDialog.dismiss();

		}
		View parent_lay = LayoutInflater.from(mLauncher).inflate(R.layout.set_default_launcher_guid, null);
		bt_set_launcher = (Button) parent_lay.findViewById(R.id.bt_set_default_launcher);
		bt_set_launcher.setOnClickListener(this);
		promptDialog = new Dialog(mLauncher);
		promptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		promptDialog.setContentView(parent_lay);
		promptDialog.show();
		return promptDialog;

	}

	/**
	 * The message depends on whether the setting view is visible: the clear-default text when it
	 * is, the change-mark text otherwise.
	 */
	public void showClearDefaultLauncherWindow(View view) {
		pw_parent = pws.get(PW_CLEAR_DEFAULT_LAUNCHER);
		if (null == pw_parent) {
			View parent_lay = LayoutInflater.from(mLauncher).inflate(R.layout.yoo_clear_default_home_dialog, null);
			bt_yoo_clear_default_cancle = (Button) parent_lay.findViewById(R.id.yoo_clear_default_cancle_btn);
			bt_yoo_clear_default_sure = (Button) parent_lay.findViewById(R.id.yoo_clear_default_sure_btn);
			prompt_view = (TextView) parent_lay.findViewById(R.id.yoo_set_default_text);
			pw_parent = new PopupWindow(parent_lay, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
			pws.put(PW_CLEAR_DEFAULT_LAUNCHER, pw_parent);
		}

		else if (pw_parent.isShowing()) {
			pw_parent.dismiss();
			return;
		}
		String promptText = "";
		if (mLauncher.getSettingView().getVisibility() == View.VISIBLE) {
			promptText = mLauncher.getResources().getString(R.string.yoo_clear_default_launcher_info);
		} else {
			promptText = mLauncher.getResources().getString(R.string.yoo_change_mark_info);
		}
		prompt_view.setText(promptText);
		// Listeners are bound on every show. Neither button has its own case in onClick, so a tap
		// closes the popup and then reaches the registered listener through the default branch.
		bt_yoo_clear_default_cancle.setOnClickListener(this);
		bt_yoo_clear_default_sure.setOnClickListener(this);
		pw_parent.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	private TextView friend_ship_content;
	private Button friend_ship_bt_sure, friend_ship_bt_cancel;
	private int mShowMode;

	/**
	 * mode is kept in mShowMode for the OK case in onClick, where 1 passes true to
	 * Utils.changLauncherMode and any other value passes false. Which action OK performs depends
	 * on which launcher view is visible when it is tapped.
	 */
	public void showFriendshipPrompt(View view, String promptStr, int mode) {
		mShowMode = mode;
		pw_parent = pws.get(PW_FRIENDSHIP_PROMPT);
		if (null == pw_parent) {
			View parent_lay = LayoutInflater.from(mLauncher).inflate(R.layout.friendship_prompt, null);
			friend_ship_bt_sure = (Button) parent_lay.findViewById(R.id.friend_ship_bt_ok);
			friend_ship_bt_cancel = (Button) parent_lay.findViewById(R.id.friend_ship_bt_cancel);
			friend_ship_content = (TextView) parent_lay.findViewById(R.id.friend_ship_content_text);
			pw_parent = new PopupWindow(parent_lay, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
			pws.put(PW_FRIENDSHIP_PROMPT, pw_parent);
		}

		else if (pw_parent.isShowing()) {
			pw_parent.dismiss();
			return;
		}
		friend_ship_content.setText(promptStr);
		friend_ship_bt_sure.setOnClickListener(this);
		friend_ship_bt_cancel.setOnClickListener(this);
		pw_parent.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	/** 设置应用列表背景 **/
	public void showSetAppsBgWindow(View view) {
		pw_parent = pws.get(PW_SET_APPS_BG);
		if (null == pw_parent) {
			View parent_lay = LayoutInflater.from(mLauncher).inflate(R.layout.apps_menu_bg_dialog, null);
			bt_apps_menu_set_cancel = (Button) parent_lay.findViewById(R.id.apps_menu_set_cancel);
			tv_yoo_menu_apps_bg_trans = (TextView) parent_lay.findViewById(R.id.yoo_menu_apps_bg_trans);
			tv_yoo_menu_apps_bg_custom = (TextView) parent_lay.findViewById(R.id.yoo_menu_apps_bg_custom);
			iv_work_apps_bg_tran = (ImageView) parent_lay.findViewById(R.id.work_apps_bg_tran_iv);
			iv_work_apps_bg_custom = (ImageView) parent_lay.findViewById(R.id.work_apps_bg_custom_iv);

			pw_parent = new PopupWindow(parent_lay, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
			pws.put(PW_SET_APPS_BG, pw_parent);
		}

		else if (pw_parent.isShowing()) {
			pw_parent.dismiss();
			return;
		}
		tv_yoo_menu_apps_bg_trans.setOnClickListener(this);
		tv_yoo_menu_apps_bg_custom.setOnClickListener(this);
		bt_apps_menu_set_cancel.setOnClickListener(this);

		// Saved as "APPS_BG_SRC" for the custom background and "" for the transparent one; the
		// custom one marks the custom background as checked.
		boolean apps_bg_state = "APPS_BG_SRC".equals(SPUtil.getInstant(mLauncher).getSettings(mLauncher, "APPS_BG_SRC", ""));

		// Example: a saved "APPS_BG_SRC" marks the custom image as checked and the transparent one
		// as unchecked. Any other saved value, including the "" default, reverses the two.
		int custom_bg_id = apps_bg_state ? R.drawable.yoo_apps_menu_bg_checked : R.drawable.yoo_apps_menu_bg_uncheck;
		int tranBgId = apps_bg_state ? R.drawable.yoo_apps_menu_bg_uncheck : R.drawable.yoo_apps_menu_bg_checked;
		iv_work_apps_bg_tran.setBackgroundResource(tranBgId);
		iv_work_apps_bg_custom.setBackgroundResource(custom_bg_id);

		pw_parent.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	/**
	 * Icons of the quick-settings panel, null until showPopMore first builds it. The
	 * picture-refresh methods that check for null do so because of this.
	 */
	private ImageButton wedgit_wifi, wedgit_mobile_data, wedgit_light, wedgit_bells, wedgit_bluetooth, wedgit_airplane, wedgit_setting,
			wedgit_flashlight;
	public boolean bluetoothopen = false;
	/**
	 * The context handed to showPopMore. The panel's toggles, receivers and handlers act through
	 * it rather than through mLauncher, so it is null until the panel has been shown once.
	 */
	private Context context;
	/**
	 * An optional lock view whose pictures the panel keeps in step after each toggle; it is null
	 * when the caller passes none.
	 */
	private YooLockView myoolockView;
	private LinearLayout ll_wifi, ll_mobile_data, ll_light, ll_bell, ll_flashlight, ll_bluetooth, ll_airplane, ll_setting;
	private SeekBar seekbar_light, seekbar_bell;
	private YooLockWidgit yooWidget;
	private int tag = -1;

	/**
	 * Shows the hide-apps grid over every app. On OK, hiddenListener hides or shows each app the
	 * user changed.
	 */
	public void showHiddenPopup() {
		pw_parent = pws.get(PW_POPUP_HIDDEN);
		// Fetched on every call, so the adapter always receives the model's current app list.
		ArrayList<ApplicationInfo> allApps = model.getAllApps();
		if (null == pw_parent) {
			View view = LayoutInflater.from(mLauncher).inflate(R.layout.popup_hidden_app, null);
			gv_hidden = (YooGridView) view.findViewById(R.id.hidden_app_grid);
			hidden_btn_ok = (Button) view.findViewById(R.id.hidden_app_ok);
			Button btn_cancel = (Button) view.findViewById(R.id.hidden_app_cancel);

			hidden_btn_ok.setOnClickListener(hiddenListener);
			// Tag 1 tells hiddenListener that this OK button belongs to the hide popup; the batch
			// popup uses tag 2 on the same button id.
			hidden_btn_ok.setTag(1);
			btn_cancel.setOnClickListener(hiddenListener);

			hiddenRadioGroup = (RadioGroup) view.findViewById(R.id.hidden_app_index);
			// radioGroup is shared by all grid popups. Pointing it at this popup's indicator makes
			// scrollListener update the right dots, and it is pointed here again before every
			// show.
			radioGroup = hiddenRadioGroup;

			gv_hidden.setYooGridViewPageChangeListenr(scrollListener);

			gv_hidden.setAdapter(hidden_adapter = new HiddenAdapter(mLauncher, allApps, Constant.POP_HIDDEN_ITEMS, hidden_btn_ok, -1, -1));

			pw_parent = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
			pw_parent.setAnimationStyle(R.style.popup_anim);

			pws.put(PW_POPUP_HIDDEN, pw_parent);
		}
		// The adapter is reset and the OK text gets its no-selection colour before each show, so
		// leftover picks from an earlier session do not show.
		hidden_adapter.init();
		hidden_btn_ok.setTextColor(mLauncher.getResources().getColor(R.color.apps_pop_sure_bt_no_color));

		hidden_adapter.changeDataSource(allApps);
		gv_hidden.notifyDataSetChangedApp(false);
		radioGroup = hiddenRadioGroup;
		pw_parent.showAtLocation(mLauncher.getAppsCustomizePagedView(), Gravity.CENTER, 0, 0);

	}

	/**
	 * Number of free cells on the current workspace page. It is passed to the batch adapter
	 * together with the current_screen_no_space message.
	 */
	private int batch_count;

	/** 批量添加程序 **/
	public void showBatchAddAppsPopup() {

		pw_parent = pws.get(PW_BATCH_ADD_ITEMS);
		// Apps currently in the drawer box; they are offered for adding to the desktop.
		ArrayList<ApplicationInfo> DRAWER_APPS = model.getBoxApps();

		View view = null;

		if (null == pw_parent) {

			view = LayoutInflater.from(mLauncher).inflate(R.layout.popup_hidden_app, null);
			gv_batch = (YooGridView) view.findViewById(R.id.hidden_app_grid);
			batch_btn_ok = (Button) view.findViewById(R.id.hidden_app_ok);
			Button btn_cancel = (Button) view.findViewById(R.id.hidden_app_cancel);

			batch_btn_ok.setOnClickListener(hiddenListener);
			batch_btn_ok.setTag(2);
			btn_cancel.setOnClickListener(hiddenListener);

			batchAddItemsRadioGorop = (RadioGroup) view.findViewById(R.id.hidden_app_index);
			radioGroup = batchAddItemsRadioGorop;

			gv_batch.setYooGridViewPageChangeListenr(scrollListener);

			batch_count = mLauncher.getCurrentPageFreeCount();

			gv_batch.setAdapter(batch_adapter = new HiddenAdapter(mLauncher, DRAWER_APPS, Constant.POP_BATCH_ITEMS, batch_btn_ok, batch_count,
					R.string.current_screen_no_space));

			pw_parent = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
			pw_parent.setAnimationStyle(R.style.popup_anim);

			pws.put(PW_BATCH_ADD_ITEMS, pw_parent);

		}
		batch_adapter.init();
		batch_btn_ok.setTextColor(mLauncher.getResources().getColor(R.color.apps_pop_sure_bt_no_color));

		batch_adapter.changeDataSource(DRAWER_APPS);
		// Recomputed on every show, because the free-cell count changes as items are added to the
		// page.
		batch_count = mLauncher.getCurrentPageFreeCount();
		batch_adapter.changeCheckCount(batch_count);
		gv_batch.notifyDataSetChangedApp(false);
		radioGroup = batchAddItemsRadioGorop;
		pw_parent.showAtLocation(mLauncher.getWorkspace(), Gravity.CENTER, 0, 0);
	}

	/** 判断EditText是否为空 */
	private boolean checkEditTextEmpty() {
		if (showFolderContentPopup_edit_title.getText().toString().trim().equals("")) {
			Toast.makeText(mLauncher, R.string.folder_name_empty, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/** 文件夹选中 **/
	public void showFolderContentPopup(FolderInfo itemInfo) {
		// Called from the folder-template and make-folder popups, so whichever of those is open is
		// closed first.
		dismiss();
		pw_parent = pws.get(PW_ADD_FOLDER_ITEMS);
		if (null == pw_parent) {
			View view = LayoutInflater.from(mLauncher).inflate(R.layout.popup_hidden_app, null);
			showFolderContentPopup_gridView = (YooGridView) view.findViewById(R.id.hidden_app_grid);
			showFolderContentPopup_edit_title = (EditText) view.findViewById(R.id.title_edit);

			showFolderContentPopup_btn_ok = (Button) view.findViewById(R.id.hidden_app_ok);
			Button btn_cancel = (Button) view.findViewById(R.id.hidden_app_cancel);
			showFolderContentPopup_btn_ok.setOnClickListener(folderListener);
			btn_cancel.setOnClickListener(folderListener);

			folderContentRadioGorop = (RadioGroup) view.findViewById(R.id.hidden_app_index);

			radioGroup = folderContentRadioGorop;
			// Upper limit of items in a folder, read from an integer resource.
			maxCount = mLauncher.getResources().getInteger(R.integer.folder_max_num_items);
			// LauncherMode true offers the drawer's box apps through HiddenAdapter. False offers
			// desktop favorites through SingleHiddenAdapter. The adapter is chosen only when the
			// popup is first built.
			if (Constant.LauncherMode) {
				showFolderContentPopup_gridView.setAdapter(showFolderContentPopup_hiddenAdapter = new HiddenAdapter(mLauncher, model
						.getBoxApps(), Constant.POP_ADD_FODLER, showFolderContentPopup_btn_ok, maxCount, R.string.folder_max_items));
			} else {
				showFolderContentPopup_gridView.setAdapter(single_showFolderContentPopup_hiddenAdapter = new SingleHiddenAdapter(mLauncher,
						model.getFavorites(), Constant.POP_ADD_FODLER, showFolderContentPopup_btn_ok, maxCount, R.string.folder_max_items));
			}

			pw_parent = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
			pw_parent.setAnimationStyle(R.style.popup_anim);
			pw_parent.setFocusable(true);
			pw_parent.setOutsideTouchable(true);
			pw_parent.setTouchInterceptor(new View.OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {
					dismiss();
					return false;
				}
			});
			// Lets the content view take focus and receive key events, so the back key closes the
			// popup. Returning false leaves the key unconsumed.
			view.setFocusableInTouchMode(true);
			view.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						dismiss();
					}
					return false;
				}
			});

			pws.put(PW_ADD_FOLDER_ITEMS, pw_parent);
		}

		radioGroup = folderContentRadioGorop;
		showFolderContentPopup_gridView.setYooGridViewPageChangeListenr(scrollListener);

		if (Constant.LauncherMode) {
			// The selection limit is the space left in the folder. Example: if maxCount were 12
			// and the folder already held 5 items, at most 7 more could be checked.
			showFolderContentPopup_hiddenAdapter.changeCheckCount(maxCount - itemInfo.contents.size());

			// The folder's contentPkgs are passed with the source list so the adapter can filter
			// against what the folder already holds.
			showFolderContentPopup_hiddenAdapter.filterAppsByClassName(itemInfo.contentPkgs, model.getBoxApps());
			showFolderContentPopup_hiddenAdapter.init();
		} else {
			single_showFolderContentPopup_hiddenAdapter.changeCheckCount(maxCount - itemInfo.contents.size());
			single_showFolderContentPopup_hiddenAdapter.filterAppsByClassName(itemInfo.contentPkgs, model.getFavorites());
			single_showFolderContentPopup_hiddenAdapter.init();
		}
		showFolderContentPopup_btn_ok.setTextColor(mLauncher.getResources().getColor(R.color.apps_pop_sure_bt_no_color));

		showFolderContentPopup_gridView.notifyDataSetChangedApp(false);
		// The FolderInfo rides on the OK button's tag so folderListener knows which folder to
		// fill.
		showFolderContentPopup_btn_ok.setTag(itemInfo);
		// 1 marks a folder that already has items and 2 an empty or new one. With 2,
		// folderListener requires at least two picks.
		int sizeTag = itemInfo.contents.size() > 0 ? 1 : 2;
		showFolderContentPopup_btn_ok.setTag(R.string.apps_size_tag, sizeTag);
		showFolderContentPopup_edit_title.setText(itemInfo.title);
		// The name was chosen in an earlier step, so it is shown but cannot be edited here.
		showFolderContentPopup_edit_title.setEnabled(false);
		pw_parent.showAtLocation(mLauncher.getWorkspace(), Gravity.CENTER, 0, 0);

	}

	/**
	 * Asks for a folder name, with a grid of suggested names. A non-empty name builds a FolderInfo
	 * with the "folder_default" icon and moves on to showFolderContentPopup.
	 */
	public void showMakeFolderPopup() {
		dismiss();
		pw_parent = pws.get(PW_ADD_CUSCOM_FOLRER);
		if (null == pw_parent) {
			View view = LayoutInflater.from(mLauncher).inflate(R.layout.create_new_folder, null);
			GridView gridView = (GridView) view.findViewById(R.id.create_new_folder_gv_default);
			gridView.setAdapter(new UserDefaultNameAdapter(mLauncher, mLauncher.getResources().getStringArray(R.array.folder_input_default_name)));
			gridView.setOnItemClickListener(itemClickListener);

			showMakeFolderPopup_title = (EditText) view.findViewById(R.id.create_new_folder_et_name);

			Button btn_ok = (Button) view.findViewById(R.id.create_new_folder_btn_ok);
			Button btn_cancel = (Button) view.findViewById(R.id.create_new_folder_btn_cancel);

			btn_ok.setOnClickListener(listener);
			btn_cancel.setOnClickListener(listener);

			pw_parent = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
			pw_parent.setAnimationStyle(R.style.popup_anim);
			pw_parent.setFocusable(true);
			pw_parent.setOutsideTouchable(true);
			pw_parent.setTouchInterceptor(new View.OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {
					dismiss();
					return false;
				}
			});

			view.setFocusableInTouchMode(true);
			view.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						dismiss();
					}
					return false;
				}
			});

			pws.put(PW_ADD_CUSCOM_FOLRER, pw_parent);
		}

		pw_parent.showAtLocation(mLauncher.getWorkspace(), Gravity.CENTER, 0, 0);

	}

	/**
	 * Shared by the hide and batch-add popups. The OK button's integer tag tells the two apart.
	 */
	private View.OnClickListener hiddenListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.hidden_app_ok:
				int tag = (Integer) v.getTag();

				if (tag == 1) {// 隐藏程序，需要更新到数据库
					// Hide path. Apps newly hidden are removed from the model and flagged 1, and
					// apps newly shown are flagged 0 and added back; each change is written to the
					// all-apps database.
					dismiss();

					ArrayList<ApplicationInfo> hiddenInfos = hidden_adapter.getHiddenItemInfo();
					if (hiddenInfos != null && hiddenInfos.size() != 0) {
						for (ApplicationInfo app : hiddenInfos) {
							model.remove(app);
							app.hidden = 1;
							model.updateItemHiddenStateForAllAppsDB(mLauncher, app);
						}
					}

					ArrayList<ApplicationInfo> showInfos = hidden_adapter.getShowItemInfo();
					if (showInfos != null && showInfos.size() != 0) {
						for (ApplicationInfo app : showInfos) {
							app.hidden = 0;
							model.add(app);
							model.updateItemHiddenStateForAllAppsDB(mLauncher, app);
						}
					}
					// The drawer rebuilds its grid from the apps now visible, then is told that the
					// box apps changed.
					mLauncher.getAppsCustomizePagedView().refreshApps();
					mLauncher.bindAllApplications(model.getBoxApps());

				} else {// 批量添加
					ArrayList<ApplicationInfo> showInfos = batch_adapter.getShowItemInfo();
					if (showInfos != null && showInfos.size() != 0) {
						dismiss();
						mLauncher.batchAddItemsToForSingleScreen(showInfos);
					}
				}
				break;
			case R.id.hidden_app_cancel:
				// Closes whichever window pw_parent holds, which is the grid popup that was shown
				// last.
				pw_parent.dismiss();
				break;
			}
		}
	};
	/**
	 * OK checks, in order, for an empty title, no picks, and then fewer than two picks for a new
	 * folder. Example: a new folder (size tag 2) with one app picked shows folder_choose_app_size,
	 * and the popup stays open.
	 */
	private View.OnClickListener folderListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.hidden_app_ok:
				if (checkEditTextEmpty()) {
					FolderInfo folder = (FolderInfo) v.getTag();
					ArrayList<ApplicationInfo> itemInfos = null;
					ArrayList<ShortcutInfo> sItemInfos = null;
					if (Constant.LauncherMode) {
						itemInfos = showFolderContentPopup_hiddenAdapter.getShowItemInfo();
					} else {
						sItemInfos = single_showFolderContentPopup_hiddenAdapter.getShowItemInfo();
					}
					int tag = (Integer) showFolderContentPopup_btn_ok.getTag(R.string.apps_size_tag);
					if (Constant.LauncherMode) {
						if (itemInfos == null || itemInfos.size() == 0) {
							Toast.makeText(mLauncher, R.string.folder_choose_app, Toast.LENGTH_SHORT).show();
							return;
						} else if (itemInfos != null && itemInfos.size() < 2 && tag == 2) {
							Toast.makeText(mLauncher, R.string.folder_choose_app_size, Toast.LENGTH_SHORT).show();
							return;
						}
					} else {
						if (sItemInfos == null || sItemInfos.size() == 0) {
							Toast.makeText(mLauncher, R.string.folder_choose_app, Toast.LENGTH_SHORT).show();
							return;
						} else if (sItemInfos != null && sItemInfos.size() < 2 && tag == 2) {
							Toast.makeText(mLauncher, R.string.folder_choose_app_size, Toast.LENGTH_SHORT).show();
							return;
						}
					}
					// A folder counts as existing when it already has contents or an extendId of
					// at least 0. Otherwise a new folder is created on the current screen.
					if (folder.contents.size() > 0 || folder.extendId >= 0) { // add on folder
						if (Constant.LauncherMode) {
							// In drawer mode each picked app is turned into a shortcut before it
							// is added to the folder.
							for (ApplicationInfo info : itemInfos) {
								ShortcutInfo shortcutInfo = info.makeShortcut();
								folder.add(shortcutInfo);
							}
						} else {// single_add
							for (ShortcutInfo info : sItemInfos) {
								folder.add(info);
							}
							// 从桌面删除已经存在文件夹里的图标，无需判断最大数
							int removeSize = 0;

							WorkSpace mWorkspace = mLauncher.getWorkspace();
							int childCount = mWorkspace.getChildCount();

							// Walks every workspace page. Icons whose package name plus class name
							// equals that of a picked item are removed from the page and from the
							// favorites.
							for (int i = 0; i < childCount; i++) {

								CellLayout mLayout = (CellLayout) mWorkspace.getChildAt(i);
								int count = mLayout.getChildCount();
								View icon;
								FavoriteItem info;
								// Matches are gathered first and removed after the scan, so
								// removing views does not shift the indices still being walked.
								ArrayList<View> removeViews = new ArrayList<View>();
								for (int j = 0; j < count; j++) {
									icon = mLayout.getChildAt(j);
									if (icon != null) {

										info = (FavoriteItem) icon.getTag(R.string.allapp_app);
										for (ShortcutInfo item : sItemInfos) {
											if ((item.packName + item.clsName).equals(info.packageName + info.className)) {
												removeViews.add(icon);
												model.getFavorites().remove(info);
												removeSize++;
											}
										}
									}
								}
								for (View view : removeViews) mLayout.removeItemView((FavoriteItem) view.getTag(R.string.allapp_app), view);
								// Once every picked item has been found on some page, the popup
								// closes and the method returns early.
								if (sItemInfos.size() == removeSize) {
									dismiss();
									return;
								}
							}

						}

					} else {
						// add folder
						WorkSpace mWorkspace = mLauncher.getWorkspace();
						// A new folder goes into a vacant cell of the page on screen. If there is
						// none, a toast is shown and nothing is created, but the popup is still
						// closed below.
						int screen = mWorkspace.currentScreen;
						CellLayout layout = (CellLayout) mWorkspace.getChildAt(screen);
						int[] vacant = new int[2];
						boolean vacantCell = mLauncher.getVacantCell(layout, vacant);
						if (vacantCell) {
							ThemeUtil.getInstant(mLauncher).getDrawable(mLauncher, folder.iconName, Constant.CURRENT_THEME, 0);
							// The new folder's title and iconName come from the template or the
							// make-folder popup. The picked items are then added to it one by one.
							FolderItem addFolder = mLauncher.addFolder(layout, -100L, screen,
									vacant[0], vacant[1], folder.title.toString(), folder.iconName, -1);
							if (Constant.LauncherMode) {
								for (ItemInfo info : itemInfos) {
									if (info instanceof ApplicationInfo) {
										ShortcutInfo shortcutInfo = ((ApplicationInfo) info).makeShortcut();
										mLauncher.addItemToFolder(addFolder, shortcutInfo);
									}
								}
							} else {
								for (ShortcutInfo info : sItemInfos) {
									mLauncher.addItemToFolder(addFolder, info);
								}
							}
						} else {
							Toast.makeText(mLauncher, R.string.current_screen_no_space, Toast.LENGTH_SHORT).show();
						}

					}
					dismiss();
				}
				break;
			case R.id.hidden_app_cancel:
				dismiss();
				break;
			}
		}
	};
	private EditText showFolderContentPopup_edit_title;
	private ImageView showFolderContentPopup_edit_iv1;
	private int maxCount;
	private Button showFolderContentPopup_btn_ok;
	private HiddenAdapter showFolderContentPopup_hiddenAdapter;
	private SingleHiddenAdapter single_showFolderContentPopup_hiddenAdapter;

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.create_new_folder_btn_ok:
				// Whitespace is trimmed first, so a name of only spaces is refused with the same
				// toast as an empty one.
				String title = showMakeFolderPopup_title.getText().toString().trim();
				if (title.equals("")) {
					Toast.makeText(mLauncher, R.string.folder_name_empty, Toast.LENGTH_SHORT).show();
				} else {
					FolderInfo itemInfo = new FolderInfo();
					itemInfo.title = title;
					itemInfo.iconName = "folder_default";
					showFolderContentPopup(itemInfo);
				}
				break;
			case R.id.create_new_folder_btn_cancel:
				dismiss();
				break;
			}
		}
	};

	/**
	 * Tapping a suggested name copies it into the name field and puts the cursor at its end.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			TextView tv = (TextView) view;
			showMakeFolderPopup_title.setText(tv.getText());
			showMakeFolderPopup_title.setSelection(showMakeFolderPopup_title.getText().length());
		}
	};
	private RadioGroup folderContentRadioGorop, batchAddItemsRadioGorop, hiddenRadioGroup;

	private FolderAdapter folderAdapter;
	private FolderAdapter.FolderAdapterOnItemListener folderItemListener = new FolderAdapter.FolderAdapterOnItemListener() {

		@Override
		public void onClick(String title, String icon, int resId) {

			// The template whose title matches the folder_user_make string opens the custom-name
			// popup. Any other template goes straight to picking contents, with that template's
			// title, icon name and drawable.
			if (title.equals(mLauncher.getString(R.string.folder_user_make))) {
				// using user make template
				showMakeFolderPopup();
			} else {
				FolderInfo info = new FolderInfo();
				info.title = title;
				info.iconName = icon;
				info.resId = resId;
				showFolderContentPopup(info);
			}

		}
	};

	/**
	 * Shows the folder-template grid. A tap is handled by folderItemListener.
	 */
	public void showFolderPopup() {
		pw_parent = pws.get(PW_ADD_FOLRER);
		if (null == pw_parent) {
			View view = LayoutInflater.from(mLauncher).inflate(R.layout.create_folder, null);
			GridView gridView = (GridView) view.findViewById(R.id.create_folder_file_gv_list);
			bgLay = (LinearLayout) view.findViewById(R.id.create_folder_lay_bg);
			tv_pop_folder_title = (TextView) view.findViewById(R.id.create_folder_tv_title);
			String[] titles = mLauncher.getResources().getStringArray(R.array.folder_title);
			String[] icons = mLauncher.getResources().getStringArray(R.array.folder_icon);
			// The icon and title arrays from resources are given to the adapter with eight bundled
			// drawables.
			gridView.setAdapter(folderAdapter = new FolderAdapter(mLauncher, icons, titles, new int[] { R.drawable.folder_common,
					R.drawable.folder_entertainment, R.drawable.folder_apply, R.drawable.folder_game, R.drawable.folder_tool, R.drawable.folder_read,
					R.drawable.folder_life, R.drawable.folder_make }));
			folderAdapter.setFolderAdapterOnItemListener(folderItemListener);
			pw_parent = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
			pw_parent.setAnimationStyle(R.style.popup_anim);
			pws.put(PW_ADD_FOLRER, pw_parent);
		}

		// Uses the themed background that changeFolderBg loaded, so a theme change appears on the
		// next show.
		bgLay.setBackgroundDrawable(folder_bg_two);
		folderAdapter.notifyDataSetChanged();
		pw_parent.showAtLocation(mLauncher.getWorkspace(), Gravity.CENTER, 0, 0);
	}

	private LinearLayout ll_menu_change_scroll, ll_menu_add_shortcuts, ll_menu_add_folder, ll_menu_add_widgets, ll_menu_add_items;

	/**
	 * The add menu: apps, widgets, folder, shortcut, or scroll effect. Each entry goes through
	 * onClick, which closes this menu before acting.
	 */
	public void showMenuAddItems(View view) {
		pw_parent = pws.get(PW_MENU_ADD);
		if (null == pw_parent) {
			View parent_lay = LayoutInflater.from(mLauncher).inflate(R.layout.menu_add, null);
			ll_menu_add_items = (LinearLayout) parent_lay.findViewById(R.id.menu_add_items_ll);
			ll_menu_add_widgets = (LinearLayout) parent_lay.findViewById(R.id.menu_add_widgets_ll);
			ll_menu_add_folder = (LinearLayout) parent_lay.findViewById(R.id.menu_add_folder_ll);
			ll_menu_add_shortcuts = (LinearLayout) parent_lay.findViewById(R.id.menu_add_shortcuts);
			ll_menu_change_scroll = (LinearLayout) parent_lay.findViewById(R.id.menu_change_scroll);

			pw_parent = new PopupWindow(parent_lay, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
			parent_lay.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					dismiss();
					return false;
				}
			});
			pws.put(PW_MENU_ADD, pw_parent);
		}

		else if (pw_parent.isShowing()) {
			pw_parent.dismiss();
			return;
		}
		ll_menu_add_items.setOnClickListener(this);
		ll_menu_add_widgets.setOnClickListener(this);
		ll_menu_add_folder.setOnClickListener(this);
		ll_menu_add_shortcuts.setOnClickListener(this);
		ll_menu_change_scroll.setOnClickListener(this);

		pw_parent.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	/**
	 * Only pw_parent is checked. A cached window that is no longer the current one is not seen
	 * here.
	 */
	public boolean isShowing() {
		return null == pw_parent ? false : pw_parent.isShowing();
	}

	/**
	 * The result is inverted: true means nothing was open, false means a popup was just closed.
	 * Callers can use false to know a back press was consumed.
	 */
	public boolean dismiss() {
		boolean nothingClosed = true;
		if (null != pw_parent && pw_parent.isShowing()) {
			pw_parent.dismiss();
			nothingClosed = false;
		}
		return nothingClosed;
	}

	// 回调函数
	public interface OnPopouUtilItemClickLisener {
		/**
		 * Receives every click that onClick has no case for, after the current popup has already
		 * been closed.
		 */
		public void onPopopItemClick(View view);
	}

	private OnPopouUtilItemClickLisener mListener;
	private RemoteViews remoteViews;
	private Notification notification;

	public void setOnPopouUtilItemClickLisener(OnPopouUtilItemClickLisener listener) {
		mListener = listener;
	}

	/**
	 * Posts an ongoing notification under id 0 built from lay_notification. Its RemoteViews stay
	 * in remoteViews, so the download handler's default case can move the progress bar.
	 */
	public void notification(int layId, int iconId, String text) {
		notification = new Notification(R.drawable.logo_notify_small, mLauncher.getString(R.string.yoo_downing), System.currentTimeMillis());

		mNotificationManager = (NotificationManager) mLauncher.getSystemService(Context.NOTIFICATION_SERVICE);
		notification.flags |= Notification.FLAG_NO_CLEAR;
		remoteViews = new RemoteViews(mLauncher.getPackageName(), R.layout.lay_notification);

		notification.contentView = remoteViews;

		mNotificationManager.notify(0, notification);
	}

	/**
	 * Replaces any earlier download notification with a new one showing text under title. Tapping
	 * it opens ThemeActivity. A failure while building it is printed and leaves nothing posted.
	 */
	public static void notificationDownLoad(String text, String title) {
		// Both fields are non-null only after an earlier call, and such a call has also set
		// mNotificationManager.
		if (downThemeRemoteViews != null && downThemeNotification != null) {
			mNotificationManager.cancel(0);
		}

		try {
			downThemeNotification = new Notification(R.drawable.logo_notify_small, title, System.currentTimeMillis());
			mNotificationManager = (NotificationManager) mLauncher.getSystemService(Context.NOTIFICATION_SERVICE);

			downThemeNotification.flags |= Notification.FLAG_NO_CLEAR;
			downThemeRemoteViews = new RemoteViews(mLauncher.getPackageName(), R.layout.lay_notification);

			// 设置TextView的内容
			downThemeRemoteViews.setTextViewText(R.id.lay_notification_tv_content, text);
			downThemeNotification.contentView = downThemeRemoteViews;

			// 利用PendingIntent传递显示的信息
			Intent showNowAct = new Intent(mLauncher, Class.forName("com.Zenvora.launcher.ThemeActivity"));
			downThemeNotification.contentIntent = PendingIntent.getActivity(mLauncher, 0, showNowAct, 0);
			mNotificationManager.notify(0, downThemeNotification);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * An empty text removes the notification. Any other text updates the one notificationDownLoad
	 * posted, so that method must have run first.
	 */
	public static void notificationRefresh(String text) {
		if (text.equals("")) {
			mNotificationManager.cancel(0);
		} else {
			downThemeRemoteViews.setTextViewText(R.id.lay_notification_tv_content, text);
			downThemeNotification.contentView = downThemeRemoteViews;
			mNotificationManager.notify(0, downThemeNotification);
		}
	}

	@Override
	public void onClick(View v) {
		// 工具箱弹窗未显示时先关闭当前弹窗
		pop_more_parent = pws.get(PW_POP_MORE);
		if (pop_more_parent != null && !pop_more_parent.isShowing() || pop_more_parent == null) {
			dismiss();
		}
		switch (v.getId()) {

		case R.id.about_new_version:

			// Versions are compared part by part as numbers, so "1.10" is above "1.9" and missing
			// parts count as 0. An empty lastVersion always counts as up to date (message 0).
			if (Constant.lastVersion.equals("") || (!Constant.lastVersion.equals("") && compareVersionNames(Utils.getVersionName(mLauncher), Constant.lastVersion) >= 0)) {
				mHandler.sendEmptyMessage(0);

			} else {
				// Anchored on the setting view, since the about page is reached from there.
				showUpdateDialog(mLauncher.getSettingView());
			}

			break;
		// 应用列表透明背景
		case R.id.yoo_menu_apps_bg_trans:
			// "" marks the transparent choice, and colour 0 is fully transparent.
			SPUtil.getInstant(mLauncher).saveSettings(mLauncher, "APPS_BG_SRC", "");
			mLauncher.getAppsCustomizeTabHost().setBackgroundColor(0);
			dismiss();
			break;
		// 应用列表主题背景
		case R.id.yoo_menu_apps_bg_custom:
			SPUtil.getInstant(mLauncher).saveSettings(mLauncher, "APPS_BG_SRC", "APPS_BG_SRC");
			// The theme package is read again from system settings, and its "drawer" bitmap
			// becomes the drawer background.
			String themePkg = Settings.System.getString(mLauncher.getContentResolver(), "theme_pkg");
			mLauncher.getAppsCustomizeTabHost().setBackgroundDrawable(
					new BitmapDrawable(ThemeUtil.getInstant(mLauncher).getBitmap(themePkg, "drawer")));
			dismiss();
			break;
		case R.id.apps_menu_set_cancel:
			dismiss();
			break;
		// 下载更新包
		case R.id.appupdate_ok:
			if (!NetWorkUtil.getInstant().isNetworkConnected(mLauncher)) {
				Toast.makeText(mLauncher, R.string.theme_no_net, Toast.LENGTH_SHORT).show();
			} else {
				// The network check comes first, so with no connection only a toast appears and
				// nothing is downloaded.
				downLoadUpdatePackage();
			}
			break;
		// 删除桌面图标
		case R.id.ll_shotcut_menu_delete:
			// FolderInfo is tested first because a folder is also an ItemInfo. A folder is removed
			// from the launcher and its contents from the database; any other item is deleted from
			// the database only.
			if (mDragObject instanceof FolderInfo) {
				FolderInfo folderInfo = (FolderInfo) mDragObject;
				mLauncher.removeFolder(folderInfo);
				LauncherModel.deleteFolderContentsFromDatabase(mLauncher, folderInfo);
			} else if (mDragObject instanceof ItemInfo) {
				LauncherModel.deleteItemFromDatabase(mLauncher, mDragObject);
			}
			break;
		// 应用详情
		case R.id.ll_shotcut_menu_info:
			Intent intentApplicationInfo = new Intent();
			intentApplicationInfo.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			// Opens the system details page for the item's package, for example a "package:" URI
			// built from packName.
			intentApplicationInfo.setData(Uri.fromParts("package", mDragObject.packName, null));
			mLauncher.startActivity(intentApplicationInfo);
			break;

		case R.id.friend_ship_bt_ok:

			SettingView settingView = mLauncher.getSettingView();
			SwitchModeView switchModeView = mLauncher.getSwitchModeView();
			// The same OK button serves three prompts. A visible switch-mode view means a mode
			// change, a visible setting view means clearing the default launcher, and anything
			// else sends the open-mart broadcast.
			if (switchModeView.getVisibility() == View.VISIBLE) { // 切换模式确定处理

				Utils.changLauncherMode(mLauncher, mShowMode == 1 ? true : false);

			} else if (settingView.getVisibility() == View.VISIBLE) {// 清除默认桌面确定处理
				Utils.clearDefaultLauncher(mLauncher);
				mLauncher.getSettingView().hidden();
			} else {// 应用推荐确定处理
				Intent intent = new Intent("com.Zenvora.launcher.open.mart.action");
				mLauncher.sendBroadcast(intent);
			}

			break;
		case R.id.friend_ship_bt_cancel:
			dismiss();
			break;
		/** 菜单栏添加菜单响应处理 **/
		// 添加程序
		case R.id.menu_add_items_ll:
			showBatchAddAppsPopup();
			break;
		// 添加窗口小部件
		case R.id.menu_add_widgets_ll:
			mLauncher.showWidgets();
			break;
		// 添加文件夹
		case R.id.menu_add_folder_ll:
			showFolderPopup();
			break;
		// 添加快捷方式
		case R.id.menu_add_shortcuts:
			mLauncher.pickShortcut();
			break;
		// 更改桌面滚动效果
		case R.id.menu_change_scroll:
			mLauncher.getSettingView().showTranstionSetDialog(Constant.WORKSPACE_SCROLL);
			break;

		// 添加
		case R.id.ll_menu_add:
			// In LauncherMode the add menu opens only when the current page has a free cell;
			// otherwise the tap does nothing. The other mode goes straight to the widget picker.
			if (Constant.LauncherMode) {
				WorkSpace workspace = mLauncher.getWorkspace();
				boolean isFree = mLauncher.getCurrentPageFreeCount() > 0;
				if (isFree) {
					showMenuAddItems(workspace);
				}
			} else {
				mLauncher.showWidgets();
			}
			break;

		/** 设置图标处理响应 **/
		// 壁纸处理
		case R.id.ll_menu_deskmode:
			Intent wallpaperIntent = new Intent(mLauncher, WallpaperActivity.class);
			mLauncher.startActivity(wallpaperIntent);

			break;
		// 主题处理
		case R.id.ll_menu_share:
			Intent themeIntent = new Intent(mLauncher, ThemeActivity.class);
			mLauncher.startActivity(themeIntent);
			break;
		// 屏幕管理处理
		case R.id.ll_screen_manager:
			mLauncher.onZoom();
			break;
		// 设置 处理
		case R.id.ll_menu_systemset:

			// 启动系统设置页面
			try {
				Intent systemIntent = new Intent("android.settings.SETTINGS");
				systemIntent.addCategory("android.intent.category.DEFAULT");
				mLauncher.startActivity(systemIntent);

			} catch (Exception exception) {
				Utils.startSettings(mLauncher);
			}
			break;

		// 桌面设置处理
		case R.id.ll_menu_set:
			mLauncher.showSettingVew();
			break;

		case R.id.menu_set_default_launcher_btn:
			// Only when this launcher is not yet the default: the stored preference is cleared,
			// then the guide dialog is shown.
			if (!Utils.isDefaultLauncher(mLauncher)) {
				Utils.clearDefaultLauncher(mLauncher);
				showSetDefaultLauncherDialog();

			}

			break;
		// 改变wifi状态
		case R.id.ll_wifi:
			// The toggle runs first, then the lock view and the widget refresh from the new state.
			changeWifiStatus();
			if (myoolockView != null) {
				myoolockView.changeWifiStatusPic();
			}
			if (yooWidget != null) {
				yooWidget.intWifi(mLauncher, yooWidget.click(mLauncher));
			}
			break;
		// 改变移动网络状态
		case R.id.ll_mobile_data:
			changeMobileDataStatus();
			if (myoolockView != null) {
				myoolockView.changeMobileDataStatusPic();

			}
			Intent mobiledataIntent = new Intent("yooLockWidget.mobiledata");
			mLauncher.sendBroadcast(mobiledataIntent);
			break;
		// 改变屏幕亮度
		case R.id.ll_light:
			changeLightStatus();
			if (myoolockView != null) {
				myoolockView.changeLightStatusPic();
			}
			if (yooWidget != null) {
				yooWidget.changeLightStatusPic(mLauncher, yooWidget.click(mLauncher));
			}
			break;
		// 切换模式
		case R.id.ll_bell:
			changeBellStaus();
			if (myoolockView != null) {
				myoolockView.initBell(mLauncher);
			}
			if (yooWidget != null) {
				yooWidget.initBell(mLauncher, yooWidget.click(mLauncher));
			}
			break;
		// 手电筒
		case R.id.ll_flashlight:
			Intent flashlightIntent = new Intent("android.settings.APPLICATION_SETTINGS");// 应用设置
			// Uses the context saved by showPopMore, like the other panel actions below.
			context.startActivity(flashlightIntent);
			break;
		// 关闭或开启蓝牙
		case R.id.ll_bluetooth:
			if (Utils.isBluetoothEnable(context)) {
				Utils.closeBluetoothEnable(context);
			} else {
				Utils.setBlueToothEnabled(context);
			}
			break;
		// 飞行模式设置
		case R.id.ll_airplane:
			Intent airplaneIntent = new Intent("android.settings.AIRPLANE_MODE_SETTINGS");
			context.startActivity(airplaneIntent);

			break;
		// 设置
		case R.id.ll_setting:
			Intent settingIntent = new Intent("android.settings.SETTINGS");
			context.startActivity(settingIntent);
			break;
		case R.id.bt_set_default_launcher:
			// Clears and then sets the default launcher, and closes the guide dialog if it is
			// still up.
			Utils.clearDefaultLauncher(mLauncher);
			Utils.setDefaultLauncher(mLauncher);
			if (promptDialog != null) {
				if (promptDialog.isShowing()) promptDialog.dismiss();

			}
			break;

		case R.id.tv_download_background:
			dismiss();
			break;
		default:
			// Ids with no case of their own end up here, after the popup closed at the top of
			// onClick.
			if (mListener != null) {
				mListener.onPopopItemClick(v);

			}
			break;
		}
	}

	/**
	 * Returns -1, 0 or 1. Example: "2.0.1" against "2.0" compares 2=2 and 0=0, then 1 against the
	 * missing part 0, and returns 1.
	 */
	public static int compareVersionNames(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			long x = i < pa.length ? versionPart(pa[i]) : 0;
			long y = i < pb.length ? versionPart(pb[i]) : 0;
			if (x != y) return x < y ? -1 : 1;
		}
		return 0;
	}

	private static long versionPart(String s) {
		// Keeps only the leading digits. Example: "3beta" gives 3, " 12 " gives 12, and "rc1"
		// gives "", which counts as 0.
		String digits = s.trim().replaceAll("\\D.*", "");
		return digits.length() == 0 ? 0 : Long.parseLong(digits);
	}

	public boolean hasclosed = true;

	/**
	 * Shows the on or off torch image according to Constant.FLASHLIGHT_TAG, and only when the icon
	 * exists.
	 */
	public void changeFlashLightPic() {
		if (wedgit_flashlight != null) {
			if (!Constant.FLASHLIGHT_TAG) {
				wedgit_flashlight.setImageResource(R.drawable.popwindow_flashlight_off);
			} else {
				wedgit_flashlight.setImageResource(R.drawable.popwindow_flashlight_on);
			}
		}
	}

	public boolean isHasclosed() {
		return hasclosed;
	}

	public void setHasclosed(boolean hasclosed) {
		this.hasclosed = hasclosed;
	}

	public void changeFlashLight() {// 跳转到手电筒Activity
		Intent intent = new Intent(mLauncher, FlashLightActivity.class);
		mLauncher.startActivity(intent);
	}
	/** 更改铃声模式 **/
	public void changeBellStaus() {
		if (wedgit_bells != null) {

			if (Constant.flag_bell_state == 0) {
				// 正常
				wedgit_bells.setImageResource(R.drawable.popwindow_bell_on);

				Constant.flag_bell_state = 2;
			}

			else if (Constant.flag_bell_state == 2) {
				// 振动
				wedgit_bells.setImageResource(R.drawable.popwindow_bell_shake);

				Constant.flag_bell_state = 1;
			}

			else if (Constant.flag_bell_state == 1) {
				// 静音
				wedgit_bells.setImageResource(R.drawable.popwindow_bell_off);

				Constant.flag_bell_state = 0;
			}
			Utils.setBellState(context, Constant.flag_bell_state);
		}
	}
	/** 更改屏幕亮度状态 **/
	public void changeLightStatus() {// 亮度状态循环 ：黑暗、一般、自动、明亮
		// setLight moves brightness to its next state and returns that state's image.
		wedgit_light.setImageResource(setLight());
	}
	/** 更改移动网络状态 **/
	public void changeMobileDataStatus() {// 改变移动数据的状态

		// Toggles mobile data according to its current state. A toast appears only when data is
		// turned on.
		if (Utils.getMobileDataStatus(context, "getMobileDataEnabled")) {
			Utils.setMobileDataStatus(context, false);
			wedgit_mobile_data.setImageResource(R.drawable.popwindow_mobile_data_off);

		} else {
			Utils.setMobileDataStatus(context, true);
			wedgit_mobile_data.setImageResource(R.drawable.popwindow_mobile_data_on);
			Toast.makeText(mLauncher, R.string.yooLockView_mobiledata_on, Toast.LENGTH_SHORT).show();
		}
	}
	/** 更改WIFI状态 **/
	public void changeWifiStatus() {

		// Target state: any Wi-Fi state other than ENABLED, such as enabling or disabling, is
		// treated as off and turned on.
		boolean wifiState = (Utils.getWifiState(context) == WifiManager.WIFI_STATE_ENABLED) ? false : true;
		Utils.setWifiOpenState(context, wifiState);
		wedgit_wifi.setImageResource(wifiState ? R.drawable.popwindow_wifi_on : R.drawable.popwindow_wifi_off);
		if (wifiState) {
			Toast.makeText(context, R.string.yooLockView_wifi_on, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onItemClick(int index) {
		// index is the row picked in the magic list. The model is re-sorted, the drawer is
		// rebuilt, and the index is saved as "SORT_DEFAULT" for later starts.
		dismiss();
		LauncherApplication mApp = (LauncherApplication) mLauncher.getApplicationContext();
		LauncherModel model = mApp.getModel();
		model.sort(index);
		AllApp appsCustomizePagedView = mLauncher.getAppsCustomizePagedView();
		appsCustomizePagedView.refreshApps();
		mLauncher.getAppsCustomizeTabHost().invalidate();
		mLauncher.bindAllApplications(model.getBoxApps());
		SPUtil.getInstant(mLauncher).saveSettings(mLauncher, "SORT_DEFAULT", index);
	}

	@Override
	public void run() {

		// Runs only while downLoading is true. Progress and completion codes go to handler.
		if (downLoading) {
			String sdPath = Utils.getSDPath();
			String url = Launcher.version.url;
			Utils.createFolder(sdPath + "/.yoo");
			// The file takes the last path segment of the URL. Example: ".../pkg/name.apk" saves
			// as "/.yoo/name.apk" on the SD path.
			String filePath = sdPath + "/.yoo/" + url.substring(url.lastIndexOf("/") + 1);
			downLoadFile = new File(filePath);
			// Any earlier file with that name is deleted so the download starts from an empty
			// file.
			downLoadFile.delete();
			NetWorkUtil.getInstant().downLoadFile(mLauncher, url, handler, filePath, null);
		}
	}
	private File downLoadFile;

	public void downLoadUpdatePackage() {
		String sdPath = Utils.getSDPath();
		String url = Constant.updateUrl;
		Utils.createFolder(sdPath + "/.yoo");
		String filePath = sdPath + "/.yoo/" + url.substring(url.lastIndexOf("/") + 1);
		downLoadFile = new File(filePath);
		downLoadFile.delete();
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.download(Constant.updateUrl, filePath, new AjaxCallBack<File>() {
			// Parsed when the callback is created, before the download starts, so a non-numeric
			// Constant.updateSize throws here.
			int size = Integer.parseInt(Constant.updateSize);

			@Override
			public void onSuccess(File t) {
				dismiss();
				// The package is installed only if its signing certificates match the running
				// app's. Otherwise it is deleted and message 4 shows a failure toast.
				if (hasSameSignature(t)) {
					Utils.installAPK(mLauncher, t);
				} else {
					if (t != null) {
						t.delete();
					}
					mHandler.sendEmptyMessage(4);
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				dismiss();
				// The failure toast appears only when a throwable is given.
				if (t != null) {
					mHandler.sendEmptyMessage(4);
				}

			}

			@Override
			public void onStart() {
				// The progress window is shown and reset to 0 before any bytes arrive.
				showDownload();
				pb_download.setMax(100);
				pb_download.setProgress(0);
				tv_download.setText("0 %");
			}

			@Override
			public void onLoading(long count, long current) {
				// Percent from bytes so far over the expected size. Example: 2,500,000 of
				// 10,000,000 gives 25.
				pb_download.setProgress((int) (((float) current / size) * 100));
				tv_download.setText(((int) (((float) current / size) * 100)) + "%");
			}

		});

	}

	/**
	 * Compares the downloaded APK's signatures with the installed app's as sets, so order and
	 * repeats do not matter. A missing file, missing signatures or any exception gives false.
	 */
	private boolean hasSameSignature(File apk) {
		if (apk == null || !apk.exists()) {
			return false;
		}
		try {
			PackageManager pm = mLauncher.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(mLauncher.getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0 || installed == null
					|| installed.signatures == null || installed.signatures.length == 0) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(archive.signatures)).equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Progress window for the update download. Its "background" button closes the window through
	 * onClick; nothing in that case stops the download.
	 */
	public void showDownload() {
		pw_parent = pws.get(PW_DOWNLOAD_UPDATE_PACKAGE);
		if (null == pw_parent) {
			View parent_lay = LayoutInflater.from(mLauncher).inflate(R.layout.update_package_onloading, null);
			pb_download = (ProgressBar) parent_lay.findViewById(R.id.pb_download_update_package);
			tv_download = (TextView) parent_lay.findViewById(R.id.tv_download_update_package);
			tv_download_background = (TextView) parent_lay.findViewById(R.id.tv_download_background);
			tv_download_background.setOnClickListener(this);
			pw_parent = new PopupWindow(parent_lay, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
			pws.put(PW_DOWNLOAD_UPDATE_PACKAGE, pw_parent);

		}

		else if (pw_parent.isShowing()) {
			pw_parent.dismiss();
			return;
		}
		pw_parent.showAtLocation(mLauncher.getSettingView(), Gravity.CENTER, 0, 0);

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (downLoading) {
				// Codes from the downloader: -7 and -6 each show their toast and end the download,
				// 100 means the file is complete, and any other value is taken as a percentage for
				// the notification's progress bar.
				switch (msg.what) {
				case -7:
					Toast.makeText(mLauncher, R.string.theme_down_error, Toast.LENGTH_SHORT).show();
					mNotificationManager.cancel(0);
					downLoading = false;
					break;
				case -6:
					Toast.makeText(mLauncher, R.string.theme_down_clear, Toast.LENGTH_SHORT).show();
					mNotificationManager.cancel(0);
					downLoading = false;
					break;
				case 100:
					// Same signature check as the FinalHttp path before installing.
					if (hasSameSignature(downLoadFile)) {
						Utils.installAPK(mLauncher, downLoadFile);
					} else {
						if (downLoadFile != null) {
							downLoadFile.delete();
						}
						Toast.makeText(mLauncher, R.string.theme_down_error, Toast.LENGTH_SHORT).show();
					}
					mNotificationManager.cancel(0);
					downLoading = false;
					break;
				default:
					if (remoteViews != null) {
						remoteViews.setProgressBar(R.id.lay_notification_progress, 100, msg.what, false);
						mNotificationManager.notify(0, notification);
					}
					break;
				}
			} else {
				// When no download is running, any message closes the current popup and shows the
				// update prompt on the hotseat.
				dismiss();
				showUpdateDialog(mLauncher.getHotseat());
				// 更新
				super.handleMessage(msg);
			}
		}
	};

	/**
	 * Gates both run() and handler's progress cases, and is set back to false once a download
	 * ends.
	 */
	private boolean downLoading = false;
	private ProgressBar pb_download;
	private TextView tv_download, tv_download_background;

	private Handler mHandler = new Handler() {// 提示更新信息
		@Override
		public void handleMessage(Message msg) {
			// 0 and 1 show toasts, 2 and 3 set the about page's newest-version text, and 4 reports
			// a failed download. Codes 2 and 3 assume showAbout has already built that page.
			switch (msg.what) {
			case 0:
				Toast.makeText(mLauncher, R.string.update_no_need, Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(mLauncher, R.string.connection_error, Toast.LENGTH_SHORT).show();
				break;
			case 2:
				btn_new_version.setText("V" + Utils.getVersionName(mLauncher));
				break;
			case 3:
				btn_new_version.setText("V" + Constant.lastVersion);
				break;

			case 4:
				Toast.makeText(mLauncher, R.string.download_faild, Toast.LENGTH_SHORT).show();
				break;

			}
		}
	};

	/**
	 * Page indicator of the grid popup shown last. Each show method points it at its own group
	 * before showing.
	 */
	private RadioGroup radioGroup;
	/**
	 * Resizes the indicator to sum dots, then checks the current page. Example: 2 dots and sum 4
	 * adds two; 3 dots and sum 1 removes them from the end.
	 */
	private YooGridView.YooGridViewPageChangeListenr scrollListener = new YooGridView.YooGridViewPageChangeListenr() {
		@Override
		public void onScroll(int sum, int current) {
			int childCount = radioGroup.getChildCount();

			if (childCount != sum) {
				radioGroup.setWeightSum(sum);
				if (sum < childCount) {
					for (int i = childCount; i > sum; i--) {
						radioGroup.removeViewAt(i - 1);
					}
				} else {
					for (int i = childCount; i < sum; i++) {
						RadioButton radioButton = new RadioButton(mLauncher);
						// An empty drawable hides the default radio circle, so only the radio_bg
						// background marks each page.
						radioButton.setButtonDrawable(new BitmapDrawable());
						radioButton.setBackgroundResource(R.drawable.radio_bg);
						radioGroup.addView(radioButton);
					}
				}
			}
			RadioButton radioButton = (RadioButton) radioGroup.getChildAt(current);

			if (radioButton != null) {
				radioButton.setChecked(true);
			}

		}

	};

	public void showPopMore(Context context, YooLockView yoolock) {

		myoolockView = yoolock;
		// The panel acts through this context and keeps the given lock view in step. A new widget
		// helper is created on every call.
		this.context = context;
		yooWidget = new YooLockWidgit();

		pw_parent = pws.get(PW_POP_MORE);

		if (null == pw_parent) {
			View parent_lay = LayoutInflater.from(mLauncher).inflate(R.layout.popwindow_more, null);
			wedgit_wifi = (ImageButton) parent_lay.findViewById(R.id.wedgit_wifi);
			wedgit_mobile_data = (ImageButton) parent_lay.findViewById(R.id.wedgit_mobile_data);
			wedgit_light = (ImageButton) parent_lay.findViewById(R.id.wedgit_light);
			wedgit_bells = (ImageButton) parent_lay.findViewById(R.id.wedgit_bells);
			wedgit_bluetooth = (ImageButton) parent_lay.findViewById(R.id.wedgit_bluetooth);
			wedgit_airplane = (ImageButton) parent_lay.findViewById(R.id.wedgit_airplane);
			wedgit_setting = (ImageButton) parent_lay.findViewById(R.id.wedgit_setting);

			seekbar_light = (SeekBar) parent_lay.findViewById(R.id.seekbar_light);
			seekbar_bell = (SeekBar) parent_lay.findViewById(R.id.seekbar_bell);

			ll_wifi = (LinearLayout) parent_lay.findViewById(R.id.ll_wifi);
			ll_mobile_data = (LinearLayout) parent_lay.findViewById(R.id.ll_mobile_data);
			ll_light = (LinearLayout) parent_lay.findViewById(R.id.ll_light);
			ll_bell = (LinearLayout) parent_lay.findViewById(R.id.ll_bell);
			ll_flashlight = (LinearLayout) parent_lay.findViewById(R.id.ll_flashlight);
			ll_bluetooth = (LinearLayout) parent_lay.findViewById(R.id.ll_bluetooth);
			ll_airplane = (LinearLayout) parent_lay.findViewById(R.id.ll_airplane);
			ll_setting = (LinearLayout) parent_lay.findViewById(R.id.ll_setting);

			// Icons are set from the current system state before any listener is attached.
			initDataState(context);
			ll_wifi.setOnClickListener(this);
			ll_mobile_data.setOnClickListener(this);
			ll_light.setOnClickListener(this);
			ll_bell.setOnClickListener(this);
			ll_flashlight.setOnClickListener(this);
			ll_bluetooth.setOnClickListener(this);
			ll_airplane.setOnClickListener(this);
			ll_setting.setOnClickListener(this);

			seekbar_light.setMax(MAX_BRIGHTNESS);
			seekbar_bell.setMax(Utils.getMaxStreamVolume(context, 1));
			seekbar_light.setProgress(Utils.getSysScreenBrightness(context.getContentResolver()));
			seekbar_bell.setProgress(Utils.getCurrentStreamVolume(context, 1));

			seekbar_light.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					seekBar.setProgress(progress);
					Message msg = new Message();
					if (progress < 50) {
						msg.what = 0;
						popMoreLightHandler.sendMessage(msg);

					} else if (progress > 49 && progress < 100) {
						msg.what = 1;
						popMoreLightHandler.sendMessage(msg);

					} else if (progress > 99 && progress < 175) {
						msg.what = 3;
						popMoreLightHandler.sendMessage(msg);

					} else if (progress > 174 && progress < 255) {
						msg.what = 2;
						popMoreLightHandler.sendMessage(msg);

					}
				}
			});
			seekbar_bell.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					seekBar.setProgress(progress);
					Message msg = new Message();
					// The bell bar's value goes to soundHandler as an absolute volume for stream
					// 1.
					msg.what = TAG_BELL;
					msg.arg1 = progress;
					soundHandler.sendMessage(msg);
				}
			});

			// Registered once, when the panel is first built, on the Launcher. They keep the
			// Bluetooth and airplane icons current while the panel exists.
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
			mLauncher.registerReceiver(new BluetoothReceiver(), intentFilter);

			IntentFilter airFilter = new IntentFilter();
			airFilter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
			mLauncher.registerReceiver(new AirPlanePoPReceiver(), airFilter);

			pw_parent = new PopupWindow(parent_lay, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

			parent_lay.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					dismiss();
					return false;
				}
			});
			pws.put(PW_POP_MORE, pw_parent);
		}

		else if (pw_parent.isShowing()) {
			// A call while the panel is open closes it and sets it focusable and outside-touchable
			// for the next show.
			pw_parent.dismiss();
			pw_parent.setFocusable(true);
			pw_parent.setOutsideTouchable(true);
			pw_parent.update();
			return;
		}
		pw_parent.showAtLocation(mLauncher.getSettingView(), Gravity.CENTER, 0, 0);
	}

	private Handler popMoreLightHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each state sets its icon and a fixed level: Dark 30, Middle 100, Bright 255, Auto
			// 180. The lock view receives 0, 1, 3 and 2 for those states.
			switch (msg.what) {
			case LightState_Dark:
				wedgit_light.setImageResource(R.drawable.handler_fixed_dark);
				Utils.setLightState(context, LightState_Dark, 30);
				if (myoolockView != null) {
					myoolockView.changeLightPic(0);

				}
				break;
			case LightState_Middle:
				wedgit_light.setImageResource(R.drawable.popwindow_light_middle);
				Utils.setLightState(context, LightState_Middle, 100);
				if (myoolockView != null) {
					myoolockView.changeLightPic(1);
				}
				break;
			case LightState_Bright:
				wedgit_light.setImageResource(R.drawable.popwindow_light_full);

				Utils.setLightState(context, LightState_Bright, 255);
				if (myoolockView != null) {
					myoolockView.changeLightPic(3);

				}
				break;
			case LightState_Auto:
				wedgit_light.setImageResource(R.drawable.popwindow_light_auto);
				Utils.setLightState(context, LightState_Auto, 180);
				if (myoolockView != null) {
					myoolockView.changeLightPic(2);
				}
				break;
			}
		}
	};

	private Handler soundHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int progress;
			int currentProgress;
			switch (msg.what) {
			case TAG_BELL:
				progress = msg.arg1;
				// The bell sets stream 1 straight to the bar value, and 0 shows the off icon.
				// Music and clock add their value to the current volume instead. Example: music at
				// 4 with arg2 2 becomes 6.
				currentProgress = progress + Utils.getCurrentStreamVolume(context, 1);
				Utils.setStreamVolume(context, progress, 1);
				if (progress == 0) {
					wedgit_bells.setImageResource(R.drawable.popwindow_bell_off);
				} else {
					wedgit_bells.setImageResource(R.drawable.popwindow_bell_on);
				}
				break;
			case TAG_MUSIC:
				progress = msg.arg2;
				currentProgress = progress + Utils.getCurrentStreamVolume(context, 2);
				Utils.setStreamVolume(context, currentProgress, 2);
				break;
			case TAG_CLOCK:
				progress = (Integer) msg.obj;
				currentProgress = progress + Utils.getCurrentStreamVolume(context, 3);
				Utils.setStreamVolume(context, currentProgress, 3);
				break;
			}
		}
	};

	/**
	 * Sets the panel's Wi-Fi, brightness, bell, airplane and Bluetooth icons from the system
	 * state.
	 */
	private void initDataState(Context context) {
		// 获取WIFI状态
		boolean wifiState = Utils.isWifiEnabled(mLauncher);
		if (wifiState) {

			wedgit_wifi.setImageResource(R.drawable.popwindow_wifi_on);
		} else {

			wedgit_wifi.setImageResource(R.drawable.popwindow_wifi_off);
		}
		// 获取Light状态
		wedgit_light.setImageResource(initLight(context));
		// 获取Bell状态
		initBell(context);
		// 获取AirPlane状态
		wedgit_airplane.setImageResource(Utils.getAirplaneMode(context) ? R.drawable.popwindow_airplane_on : R.drawable.popwindow_airplane_off);
		// 获取Bluetooth状态
		wedgit_bluetooth.setImageResource(Utils.isBluetoothEnable(context) ? R.drawable.popwindow_bluetooth_on : R.drawable.popwindow_bluetooth_off);

	}

	/**
	 * Refreshes both the airplane and the Bluetooth icon.
	 */
	public void setAirplanePic() {
		wedgit_airplane.setImageResource(Utils.getAirplaneMode(context) ? R.drawable.popwindow_airplane_on : R.drawable.popwindow_airplane_off);
		wedgit_bluetooth.setImageResource(Utils.isBluetoothEnable(context) ? R.drawable.popwindow_bluetooth_on : R.drawable.popwindow_bluetooth_off);

	}

	public void initBell(Context context) {
		// Maps 0, 1 and 2 to silent, vibrate and normal and syncs Constant.flag_bell_state. Any
		// other value leaves the icon and the flag unchanged.
		int state = Utils.getBellState(context);
		if (state == 0) {
			// 静音状态
			wedgit_bells.setImageResource(R.drawable.popwindow_bell_off);
			Constant.flag_bell_state = 0;
		} else if (state == 1) {
			// 振动状态
			wedgit_bells.setImageResource(R.drawable.popwindow_bell_shake);

			Constant.flag_bell_state = 1;
		} else if (state == 2) {
			// 正常
			wedgit_bells.setImageResource(R.drawable.popwindow_bell_on);

			Constant.flag_bell_state = 2;
		}
	}

	private int initLight(Context context) {
		int currentState = Utils.getCurrentWindowLightState(context);
		// An unknown state falls back to the auto image.
		int drawId = R.drawable.popwindow_light_auto;
		switch (currentState) {
		case LightState_Dark:
			drawId = R.drawable.handler_fixed_dark;
			break;
		case LightState_Middle:
			drawId = R.drawable.popwindow_light_middle;
			break;
		case LightState_Bright:
			drawId = R.drawable.popwindow_light_full;
			break;
		case LightState_Auto:
			drawId = R.drawable.popwindow_light_auto;
			break;
		}
		return drawId;
	}

	private int setLight() {// 改变屏幕亮度

		int currentState = Utils.getCurrentWindowLightState(context);
		int drawId, state;
		// Next state and level: Dark to Middle (100), Middle to Auto (180), Auto to Bright (255),
		// Bright to Dark (30). An unknown state throws IllegalStateException.
		switch (currentState) {
		case LightState_Dark:
			drawId = R.drawable.popwindow_light_middle;
			state = LightState_Middle;
			Utils.setLightState(context, state, 100);
			break;
		case LightState_Middle:
			drawId = R.drawable.popwindow_light_auto;
			state = LightState_Auto;
			Utils.setLightState(context, state, 180);
			break;
		case LightState_Bright:
			drawId = R.drawable.handler_fixed_dark;
			state = LightState_Dark;
			Utils.setLightState(context, state, 30);
			break;
		case LightState_Auto:
			drawId = R.drawable.popwindow_light_full;
			state = LightState_Bright;
			Utils.setLightState(context, state, 255);
			break;
		default:
			throw new IllegalStateException("CurrentLightState error,HanderViewAdapter");
		}
		return drawId;
	}
	/** 更改屏幕亮度图片 **/
	public void changeLightStatusPic() {

		if (wedgit_light != null) {
			// Only the icon is updated; the brightness itself is left as it is. An unknown state
			// keeps the old image.
			int currentState = Utils.getCurrentWindowLightState(context);
			switch (currentState) {
			case LightState_Dark:
				wedgit_light.setImageResource(R.drawable.handler_fixed_dark);
				break;
			case LightState_Middle:
				wedgit_light.setImageResource(R.drawable.popwindow_light_middle);
				break;
			case LightState_Bright:
				wedgit_light.setImageResource(R.drawable.popwindow_light_full);
				break;
			case LightState_Auto:
				wedgit_light.setImageResource(R.drawable.popwindow_light_auto);
				break;
			}
		}
	}

	// 改变WIFI图片
	public void changeWifiStatusPic() {
		// Wi-Fi state is read from the Launcher even when the panel is not built; the icon is set
		// only if it exists.
		boolean wifiState = Utils.isWifiEnabled(mLauncher);
		if (wedgit_wifi != null) {
			wedgit_wifi.setImageResource(wifiState ? R.drawable.popwindow_wifi_on : R.drawable.popwindow_wifi_off);
		}
	}

	// 改变蓝牙图标
	public void changeBluetoothPic() {
		if (wedgit_bluetooth != null) {
			wedgit_bluetooth.setImageResource(Utils.isBluetoothEnable(context) ? R.drawable.popwindow_bluetooth_on : R.drawable.popwindow_bluetooth_off);
		}
	}

	// 改变数据网络图标
	public void changeMobileDataStatusPic() {
		if (Utils.getMobileDataStatus(mLauncher, "getMobileDataEnabled")) {
			wedgit_mobile_data.setImageResource(R.drawable.popwindow_mobile_data_on);
		} else {

			wedgit_mobile_data.setImageResource(R.drawable.popwindow_mobile_data_off);
		}
	}

	// 手电筒设置Camera
	public void changeFlashLightState(Camera camera) {
		// A null camera is ignored and the previous one is kept.
		if (camera != null) {
			this.camera = camera;
		}

	}

	// 手电筒设置Camera
	public void setCamera(Camera camera) {
		if (camera != null) {
			this.camera = camera;
		}
	}

	/**
	 * Icon only. Unlike initBell, it leaves Constant.flag_bell_state untouched.
	 */
	public void changeBellStausPic() {

		if (wedgit_bells != null) {

			int bellState = Utils.getBellState(mLauncher);
			if (bellState == 0) {
				// 静音
				wedgit_bells.setImageResource(R.drawable.popwindow_bell_off);

			} else if (bellState == 1) {
				// 振动
				wedgit_bells.setImageResource(R.drawable.popwindow_bell_shake);

			} else if (bellState == 2) {
				// 正常
				wedgit_bells.setImageResource(R.drawable.popwindow_bell_on);

			}

		}

	}

	private LinearLayout ll_shotcut_menu_info;
	private LinearLayout ll_shotcut_menu_delete;
	private LinearLayout ll_shotcut_menu_changename;
	private LinearLayout ll_shotcut_menu_changeicon;
	/**
	 * The item whose long-press menu is open. The delete and info cases in onClick act on it.
	 */
	private ItemInfo mDragObject;
	private ImageView iv_right;
	private ImageView iv_left;

	/**
	 * A new menu is built on each long press and becomes pw_parent. Folders hide change-icon and
	 * info, and system apps hide info.
	 */
	public void showShutcutLongClickMenu(ItemInfo dragObject) {
		mDragObject = dragObject;
		selectedItem = dragObject;
		View parent_lay = LayoutInflater.from(mLauncher).inflate(R.layout.desk_shot_longclick_menu, null);
		ll_shotcut_menu_changeicon = (LinearLayout) parent_lay.findViewById(R.id.ll_shotcut_menu_changeicon);
		ll_shotcut_menu_changename = (LinearLayout) parent_lay.findViewById(R.id.ll_shotcut_menu_changename);
		ll_shotcut_menu_delete = (LinearLayout) parent_lay.findViewById(R.id.ll_shotcut_menu_delete);
		ll_shotcut_menu_info = (LinearLayout) parent_lay.findViewById(R.id.ll_shotcut_menu_info);
		iv_left = (ImageView) parent_lay.findViewById(R.id.iv_left_arrow);
		iv_right = (ImageView) parent_lay.findViewById(R.id.iv_right_arrow);

		ll_shotcut_menu_changeicon.setOnClickListener(this);
		ll_shotcut_menu_changename.setOnClickListener(this);
		ll_shotcut_menu_delete.setOnClickListener(this);
		ll_shotcut_menu_info.setOnClickListener(this);
		// mDragObject is the long-pressed desktop item, an ItemInfo (a FolderInfo included), so no
		// type check comes before reading its fields.
		if (mDragObject.isSytemApp) {
			ll_shotcut_menu_info.setVisibility(View.GONE);
		}

		if (mDragObject instanceof FolderInfo) {
			ll_shotcut_menu_changeicon.setVisibility(View.GONE);
			ll_shotcut_menu_info.setVisibility(View.GONE);
		}
		pw_parent = new PopupWindow(parent_lay, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		// Left non-focusable, so a touch outside reaches the content view as ACTION_OUTSIDE and
		// closes the menu.
		pw_parent.setFocusable(false);
		pw_parent.setOutsideTouchable(true);
		pw_parent.getContentView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
					pw_parent.dismiss();
				}
				return false;
			}
		});
		int showX = 0;
		int showY = 0;

		// Integer math on the item's cell. Example: width 1080, cellX 2, cellY 1 gives x 540 and y
		// 193.
		showX = Constant.SCREEN_WIDTH / 4 * mDragObject.cellX;
		showY = 50 + mDragObject.cellY * 143;
		LogUtils.print(showX + ":" + showY);
		WorkSpace workspace = mLauncher.getWorkspace();
		int page = workspace.currentScreen;
		workspace.getChildAt(page);
		// Columns 0 and 1 put the menu to the right of the item (x plus 116) and hide the right
		// arrow. Higher columns put it to the left (x minus 136) and hide the left arrow; the
		// earlier example becomes x 404.
		if (mDragObject.cellX <= 1) {
			showX += 116;
			iv_right.setVisibility(View.INVISIBLE);
		} else {
			showX -= 136;
			iv_left.setVisibility(View.INVISIBLE);
		}
		pw_parent.showAtLocation(workspace, Gravity.TOP | Gravity.LEFT, showX, showY);

	}

	/**
	 * Inner class, so it updates this singleton's airplane icon whenever the system reports that
	 * airplane mode changed.
	 */
	public class AirPlanePoPReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(action)) {
				boolean mode = Utils.getAirplaneMode(context);
				if (mode) {
					wedgit_airplane.setImageResource(R.drawable.popwindow_airplane_on);
				} else {
					wedgit_airplane.setImageResource(R.drawable.popwindow_airplane_off);
				}
			}
		}
	}

	/**
	 * Redraws the Bluetooth icon on each adapter state change, reading the state anew rather than
	 * from the intent extras.
	 */
	public class BluetoothReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
				wedgit_bluetooth.setImageResource(Utils.isBluetoothEnable(context) ? R.drawable.popwindow_bluetooth_on
						: R.drawable.popwindow_bluetooth_off);
			}
		}
	}

}
