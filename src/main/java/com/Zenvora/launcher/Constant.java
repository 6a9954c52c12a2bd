/*
 * Holds the launcher's shared settings in one class. Compile-time constants (screen sizes, theme
 * resource names, preference keys, folder and container codes, time spans) sit next to mutable
 * static fields that any class can read and overwrite at run time as global state. Static
 * initializers group the folder classification codes into a type-to-code map and per-type lists.
 * They run in textual order when the class is first initialized, as does the Environment lookup
 * behind the storage paths. Reading a compile-time constant such as SCREEN_COUNT is inlined by
 * javac and does not trigger that initialization, while reading a non-final field such as
 * SCREEN_WIDTH does.
 */
package com.Zenvora.launcher;

import android.os.Environment;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This class contains all the constants in the launcher settings
 **/
public class Constant implements Serializable {
	/**
	 * Fixes the serialized class identity; the class declares no instance fields, so a serialized
	 * instance carries none of the static values below.
	 */
	private static final long serialVersionUID = 8719686447554776607L;

	/**跟随系统版本号*/
	public static final String OLD_THEME = "ThemeForNew";
	/** 主题URL链接关键字 */
	public static final String THEME_ACTION = "com.Zenvora.launcher.launcherrex.theme";

	/** 当桌面文件夹点击时显示所有的应用文件夹 */
	public static final String DRAWER = "drawer";

	/**
	 * Each ICON_ value joins dotted names with underscores in lower case; these three share the
	 * same prefix and differ only in their last segment, so a lookup has to match the whole
	 * string.
	 */
	public static final String ICON_CAMERA = "com_android_camera_com_android_camera_camera";
	public static final String ICON_VIDEO = "com_android_camera_com_android_camera_videocamera";
	public static final String ICON_GALLERY = "com_android_camera_com_android_camera_gallerypicker";

	/**
	 * Same underscore-joined, lower-case form as the camera keys above; a key differing by one
	 * character matches nothing.
	 */
	public static final String ICON_ALARMCLOCK = "com_android_alarmclock_com_android_alarmclock_alarmclock";
	public static final String ICON_CALCULATOR = "com_android_calculator2_com_android_calculator2_calculator";
	public static final String ICON_RECOGNITION = "com_google_android_voicesearch_com_google_android_voicesearch_recognitionactivity";
	public static final String ICON_VOICEDIALER = "com_android_voicedialer_com_android_voicedialer_voicedialeractivity";
	public static final String ICON_DIALTACTS = "com_android_contacts_com_android_contacts_dialtactsactivity";
	public static final String ICON_CALENDAR = "com_android_calendar_com_android_calendar_calendaractivity";
	public static final String ICON_CONVERSATIONLIST = "com_android_mms_com_android_mms_ui_conversationlist";
	public static final String ICON_MUSIC = "com_android_music_com_android_music_musicbrowseractivity";
	public static final String ICON_BROWSER = "com_android_browser_com_android_browser_browseractivity";
	public static final String ICON_ASSETBROWSER = "com_android_vending_com_android_vending_assetbrowseractivity";
	public static final String ICON_WEATHER = "com_android_weather_com_android_weather_weatheractivity";
	public static final String ICON_SETTINGS = "com_android_settings_com_android_settings_settings";
	public static final String ICON_WELCOME = "com_android_email_com_android_email_activity_welcome";
	public static final String ICON_DIALTACTSCONTACTSENTRY = "com_android_contacts_com_android_contacts_dialtactscontactsentryactivity";

	/***
	 * 与布局相关参数变量声明
	 ***/
	/** 要有新的分辨率适配，需修改如下值 **/
	public static final int SCREEN_WIDTH_1080 = 1080;
	/**
	 * Width and height are kept as separate constants per size; 1080x1920, 720x1280 and 540x960
	 * all give a height-to-width ratio of about 1.78 (1920/1080).
	 */
	public static final int SCREEN_HEIGHT_1080 = 1920;
	public static final int SCREEN_WIDTH_720 = 720;
	public static final int SCREEN_HEIGHT_720 = 1280;
	public static final int SCREEN_WIDTH_540 = 540;
	public static final int SCREEN_HEIGHT_540 = 960;
	public static final int SCREEN_WIDTH_320 = 320;
	/**
	 * Pairs with SCREEN_WIDTH_320, so 720/320 gives a ratio of 2.25, unlike the 1.78 of the sizes
	 * above.
	 */
	public static final int SCREEN_HEGITH_320 = 720;

	/**
	 * 900/480 gives a ratio of 1.875.
	 */
	public static final int SCREEN_WIDTH_480 = 480;
	public static final int SCREEN_HEIGHT_480 = 900;

	/**
	 * Same value as DEFAULT_SCREEN_COUNT below, but the two are separate constants, so changing
	 * one leaves the other at 5.
	 */
	public static final int SCREEN_COUNT = 5;

	/** 根据屏幕分辨率大小动态算出 **/
	public static int SCREEN_WIDTH = 0;
	/**
	 * Both stay 0 until some code assigns them; integer division by either before then throws
	 * ArithmeticException.
	 */
	public static int SCREEN_HEIGHT = 0;

	/** 根据屏幕分辨率大小动态算出 **/
	public static int STATE_HEGIHT = 0;

	/** 根据屏幕分辨率大小动态算出 **/
	public static int APP_ITEM_HEIGHT = 0;

	/** 桌面显示方式：Single 或 Double **/
	public static final int Single = 0;
	/**
	 * Display-mode values: Single is 0 and Double is 1.
	 */
	public static final int Double = 1;
	/**
	 * A plain count, unrelated to the Single/Double mode values.
	 */
	public static final int DoubleScreenCount = 3;

	/**
	 * Non-final, so it holds whatever was last assigned; it starts as the launcher's own package
	 * string.
	 */
	public static String CURRENT_THEME = "com.Zenvora.launcher";

	/***
	 * 主题中相关变量声明
	 ***/
	/** 打开主题方式判断 */
	public static int WAPER_TYPE = 0;
	/**
	 * Starts false.
	 */
	public static boolean WAPER_TYPE_FROM = false;
	/** 已经下载的壁纸数量量 */
	public static int WAPER_COUNT = -1;
	/** 系统壁纸移动和自定义壁纸移动控制 */
	public static int SYSTEM_PAPER_SCROLL = 0;
	/**
	 * Non-final ints that start as two distinct values, 0 and 1; reassigning either could make
	 * them equal and the two cases indistinguishable.
	 */
	public static int CUSTOM_PAPER_SCROLL = 1;

	/** 所有主题固定字段 */
	public static final String RICH_PATH = "rich";
	/**
	 * Equals RICH_PATH plus ".zip" but is written out separately, so renaming one needs the same
	 * change in the other.
	 */
	public static final String RICH_ZIP_PATH = "rich.zip";
	/** 主题字体颜色设置 */
	public static final String THEME_TEXT_COLOR = "theme_text_color";
	/** 主题快捷栏显示方式 */
	public static final String M_BG = "m_bg";
	/**
	 * A theme resource name, not a color value.
	 */
	public static final String M_SEL = "m_select";
	/** 文件夹背景 */
	public static final String FOLER_BG = "folder_bg";
	/**
	 * Second folder background name, distinct from FOLER_BG.
	 */
	public static final String FOLER_BG_TWO = "create_folder";
	/**
	 * One wallpaper name per supported width: 320 uses this one, 480 uses "wallpaper", and 720 and
	 * 540 carry their sizes in the name; no name is given for 1080.
	 */
	public static final String THEME_NAME_320 = "wallpaper_small";
	public static final String THEME_NAME_480 = "wallpaper";
	/**
	 * The embedded size matches SCREEN_WIDTH_720 by SCREEN_HEIGHT_720.
	 */
	public static final String THEME_NAME_720 = "wallpaper_720_1280";
	public static final String THEME_NAME_540 = "wallpaper_540_960";
	/**
	 * Left, middle and right wallpaper names differ only in their last letter.
	 */
	public static final String WALLPAPER_LEFT = "wallpaper_l";
	public static final String WALLPAPER_MIDDLE = "wallpaper_m";
	public static final String WALLPAPER_RIGHT = "wallpaper_r";
	public static final String THEME_PRE_VIEW_STR = "preview_small";
	public static final String MAIN_SLID_STYLE_NORMAL = "style1_normal";
	public static final String MAIN_SLID_STYLE_SELECTED = "style1_selected";
	/** 快捷栏字体颜色 */
	public static final String APP_BAR_TEXT_COLOR = "allapps_bar_text_color";
	/** 锁屏桌面文本颜色设置 */
	public static final String MAIN_BAR_TEXT_COLOR = "desktop_bar_text_color";
	/** 是否为主题包判断 */
	public static final String IS_THEME = "IS_THEME";
	/** 指引判断 */
	public static final String FIRST_INSTALL = "FIRST_INSTALL";
	/** 闪屏动画判断 **/
	public static final String FIRST_INSTALL_SPLASH = "FIRST_INSTALL_SPLASH";
	/**
	 * Non-final, so this count of 9 can be changed at run time.
	 */
	public static int WALLPAPER_TYPE_COUNT = 9;
	/**
	 * Starts true.
	 */
	public static boolean WALLPAPER_FIRST_ONRESUME = true;
	/** 桌面指示点 **/
	public static final String INDEX_DEFAULT_COLOR = "index_default_color";
	/**
	 * Key names; the matching int colors below default to 0, which as an Android ARGB color int is
	 * fully transparent.
	 */
	public static final String INDEX_SELECT_COLOR = "index_select_color";
	/**
	 * Stays 0 (transparent) until assigned.
	 */
	public static int COLOR_INDEX_DEFAULT_COLOR;
	public static int COLOR_INDEX_SELECT_COLOR;

	/** 搜索面板字体颜色，依据主题包控制 */
	public static int COLOR_THEME_TEXT_COLOR;

	/**
	 * Tab resource names: home maps to tab2 and theme to tab1, so the number in a name does not
	 * follow the field order.
	 */
	public static final String ALLAPPS_TAB_HOME = "allapps_tab2";
	public static final String ALLAPPS_TAB_THEME = "allapps_tab1";
	public static final String ALLAPPS_TAB_MANAGER = "allapps_tab3";
	public static final String ALLAPPS_TAB_WORK = "allapps_tab4";

	/**
	 * Background name for the home tab.
	 */
	public static final String ALLAPPS_HOME_TAB_BG = "allapps_tab_bg";

	/** App页面Tab字体图标底部模式控制 */
	public static boolean LauncherMode = true;
	/**
	 * Kept as a String, so callers must parse it; Integer.parseInt("4") gives 4.
	 */
	public static String rowCount = "4";
	/**
	 * Plain ints 1, 2 and 3; being non-final, they can be reassigned.
	 */
	public static int tab_1 = 1;
	public static int tab_2 = 2;
	public static int tab_3 = 3;
	
	/** 壁纸随机*/
	public static int RANDOM_WALLPAPER_INDEX = 0;
	
	/**
	 * Starts true.
	 */
	public static boolean RANDOM_WALLPAPER_FALG = true;
	
	/**
	 * Starts false.
	 */
	public static boolean FLASHLIGHT_TAG =false;
	
	/**
	 * Starts false, unlike FLASHLIGHT_AVAILABLE below, which starts true.
	 */
	public static boolean UNION_360 = false; 
	public static boolean FLASHLIGHT_AVAILABLE = true;
	
	/** 内存清理悬浮位置的标志位 **/
	public static boolean haveMemClean = false;
	/**
	 * All three start false.
	 */
	public static boolean haveSearchWidget = false;
	public static boolean haveTimeWidget = false;
	public static boolean haveLockWidget = false;
	
	/**
	 * Both start at -1 rather than 0.
	 */
	public static int SUPPEND_X = -1;
	public static int SUPPEND_Y = -1;
	
	/**
	 * Non-final and initially empty.
	 */
	public static String currentDownding = "";
    
	/**
	 * Starts at -1.
	 */
	public static int flag_bell_state = -1;
	/*** 二屏有三种颜色可供选择 **/
	/** 二屏背景颜色 **/
	public static int COLOR_DESK;
	/** 锁屏桌面底城颜色 **/
	public static int COLOR_MAIN_BAR;
	/** App预览页背景色 **/
	public static int COLOR_ALL_APP;
	/** App页面底层背景颜色 **/
	public static int COLOR_ALL_APP_BAR;

	/**
	 * Each key's value equals its field name.
	 */
	public static final String APP_REMOVE = "APP_REMOVE";
	public static final String APP_ADDED = "APP_ADDED";
	public static final String ONLEING_FOLDER = "ONLEING_FOLDER";

	/**
	 * Default 0 (transparent) until assigned.
	 */
	public static int COLOR_MENU_TITLE_DEFAULT_TEXT_COLOR;
	public static int COLOR_MENU_TITLE_SELECT_TEXT_COLOR;
	public static int COLOR_MENU_CONTEXT_TEXT_COLOR;

	/**
	 * Key names ending in "_color"; the int fields above hold resolved colors, not these keys.
	 */
	public static final String MENU_TITLE_SELECT_TEXT_COLR = "menu_title_select_text_color";
	public static final String MENU_TITLE_DEFAULT_TEXT_COLR = "menu_title_default_text_color";
	public static final String MENU_CONTEXT_TEXT_COLR = "menu_context_text_color";

	/**
	 * Shadow color ints, each 0 until assigned.
	 */
	public static int COLOR_ALLAPPS_ICON_TEXT_SHADOW_COLOR;
	public static int COLOR_ALLAPPS_BOTTOM_TEXT_SHADOW_COLOR;

	/**
	 * All eight default to 0, transparent as a color.
	 */
	public static int COLOR_DESKTOP_ICON_TEXT_SHADOW_COLOR;
	public static int COLOR_SEARCH_WIDGET_TEXT_SHADOW_COLOR;
	public static int COLOR_SEARCH_WEATHER_VIEW_TEXT_SHADOW_COLOR;
	public static int COLOR_ALL_APP_TITLE_BG_COLOR;
	public static int COLOR_ALL_APP_TITLE_TEXT_COLOR;
	public static int COLOR_DESKTOP_BOTTOM_TEXT_SHADOW_COLOR;
	public static int COLOR_SEARCH_WIDGET_TEXT_COLOR;
	public static int COLOR_SEARCH_WEATHER_VIEW_TEXT_COLOR;

	/**
	 * String keys for theme colors, separate from the int COLOR_ fields, which hold the resolved
	 * values.
	 */
	public static final String ALL_APP_TEXT_COLOR = "allapps_icon_text_color";
	/** 所有列表页背景色 **/
	public static final String ALL_APP_TITLE_BG_COLOR = "all_app_title_bg_color";
	/**
	 * Same "_color" key form as the entries around it.
	 */
	public static final String ALL_APP_TITLE_TEXT_COLOR = "all_app_title_text_color";
	public static final String ALLAPPS_BOTTOM_TEXT_SHADOW_COLOR = "allapps_bottom_text_shadow_color";
	public static final String ALLAPPS_ICON_TEXT_SHADOW_COLOR = "allapps_icon_text_shadow_color";
	public static final String DESKTOP_BOTTOM_TEXT_SHADOW_COLOR = "desktop_bottom_text_shadow_color";
	public static final String DESKTOP_ICON_TEXT_SHADOW_COLOR = "desktop_icon_text_shadow_color";
	public static final String DESK_TOP_TEXT_COLOR = "desktop_icon_text_color";

	/** 二屏页面 **/
	public static final int SP_SCREEN_STATE_H = 0;
	/**
	 * Horizontal is 0 and vertical is 1.
	 */
	public static final int SP_SCREEN_STATE_V = 1;

	/** 二屏手机状态 **/
	public static final String SP_SCREEN_STATE = "SCREEN_STATE";

	/** 屏幕数量 **/
	public static final String SP_SCREENCOUNT_VALUE = "SCREEN_COUNT";

	/** 二屏APPSBAR排序 **/
	public static final String SP_ALLAPPS_SORT = "ALLAPPS_SORT";
	/**
	 * A preference key; DESK_APP_BAR_COUNT below is the in-memory default of 5.
	 */
	public static final String DESK_APP_BAR_COUNT_VALUE = "DESK_APP_BAR_COUNT";
	/**
	 * Non-final; holds 5 until reassigned.
	 */
	public static int DESK_APP_BAR_COUNT = 5;
	/**
	 * Start true.
	 */
	public static boolean isFirstInstall = true;
	public static boolean hotseat_text_visiable = true;
	/**
	 * APPBAR显示隐藏标志位
	 */
	public static final int APP_SHOW = 0;
	/**
	 * Visible is 0 and hidden is 1.
	 */
	public static final int APP_HIDDEN = 1;
	/**
	 * Starts true.
	 */
	public static boolean isThemeSteup = true;
	/***
	 * 用户数据参数
	 ***/
	public static final String SHARED_NAME = "YOO_CONGIF";
	/** 屏幕状态开屏 **/
	public static final int SCREEN_ON = 1;
	/** 屏幕状态锁屏 **/
	public static final int SCREEN_OFF = 0;

	/** 弹窗点击状态判断 **/
	public static int POPUPWINDOW_CLICK = 0;
	/** 弹窗显示状态判断 **/
	public static int POPUPSHOWING = 0;
	/**
	 * Starts at 0.
	 */
	public static int AllDeskTimes = 0;
	/** 弹窗隐藏应用 **/
	public static int POP_HIDDEN_ITEMS = 0;
	/** 弹窗批量编辑状态 **/
	public static int POP_BATCH_ITEMS = 1;
	/** 弹窗添加文件夹 **/
	public static int POP_ADD_FODLER = 2;

	/** 系统隐藏APP包名 **/
	public static final String HIDDEN_APP_PKGS = "HIDDEN_APP_PKGS";
	/**
	 * A preference key, distinct from HIDDEN_APP_PKGS and USER_PKGNAME.
	 */
	public static final String APPLY_PKGNAME = "APPLY_PKGNAME";
	/** 用户隐藏APP包名 **/
	public static final String USER_PKGNAME = "USER_PKGNAME";
	/** GPRS PRE **/
	public static final String LOCK_GPRS_PRE = "handler_fixed_apn_pre";
	/** 跳转到GPRS **/
	public static final String LOCK_GPRS = "handler_fixed_apn";
	/** 蓝牙值OFF PRE **/
	public static final String LOCK_BLUETOOTH_OFF_PRE = "handler_fixed_bluetooth_off_pre";
	/** 蓝牙值OFF **/
	public static final String LOCK_BLUETOOTH_OFF = "handler_fixed_bluetooth_off";
	/** 设置主题PRE **/
	public static final String LOCK_THEME_PRE = "handler_fixed_theme_pre";
	/** 设置主题 **/
	public static final String LOCK_THEME = "handler_fixed_theme";
	/** 设置程序管理PRE **/
	public static final String LOCK_MANAGERAPP_PRE = "handler_fixed_managerapp_pre";
	/** 设置程序管理 **/
	public static final String LOCK_MANAGERAPP = "handler_fixed_managerapp";
	/** 设置自带程序 **/
	public static final String HANDLER_FIXED_AWAYSUSE = "handler_fixed_awaysuse";
	/** 设置自LOCK_ROTATE态 **/
	public static final String LOCK_ROTATE_PRE = "handler_fixed_rotate_pre";
	/** 设置屏幕旋转 **/
	public static final String LOCK_ROTATE = "handler_fixed_rotate";
	/** 设置屏幕设置 灯光关闭 **/
	public static final String LOCK_LIGHT = "handler_fixed_light";
	/**
	 * Brightness keys sharing the handler_fixed_light prefix; each differs only in its suffix.
	 */
	public static final String LOCK_LIGHT_M = "handler_fixed_light_m";
	public static final String LOCK_LIGHT_FULL = "handler_fixed_light_full";
	/** 设置屏幕设置 自动 **/
	public static final String LOCK_LIGHT_AUTO = "handler_fixed_light_auto";
	/** 设置自WIFI PRE **/
	public static final String LOCK_WIFI_DISABLE_PRE = "handler_fixed_wifi_disable_pre";
	/** 设置自WIFI **/
	public static final String LOCK_WIFI_DISABLE = "handler_fixed_wifi_disable";
	/** 设置自情景模式 PRE **/
	public static final String LOCK_MODE_PRE = "handler_fixed_mode_pre";
	/** 设置自情景模式 **/
	public static final String LOCK_MODE = "handler_fixed_mode";
	/** 设置所有应用 **/
	public static final String HANDLER_FIXED_ALLAPP = "handler_fixed_allapp";
	/**
	 * Unlike its handler_fixed_ neighbours, this value has the underscore-joined form of the ICON_
	 * keys.
	 */
	public static final String HANDLER_FIXED_LOCK = "com_google_android_apps_maps_com_google_android_maps_mapsactivity";
	/**
	 * Same handler_fixed_ prefix as the other handler keys.
	 */
	public static final String HANDLER_FIXED_PHONE = "handler_fixed_phone";
	public static final String HANDLER_FIXED_SMS = "handler_fixed_sms";

	/**
	 * 系统设置麦单
	 **/
	/** 添加APP和窗口功能 **/
	public static final String MENU_ADD = "ic_menu_add";
	/** 设置壁纸 **/
	public static final String MENU_WALLPAPER = "ic_menu_gallery";
	/** 设置主题 **/
	public static final String MENU_THEME = "ic_menu_search";
	/** 设置页面 **/
	public static final String MENU_SYSTEM_SETTING = "ic_menu_preferences";
	/** 自定义设置 **/
	public static final String MENU_YOO_SETTING = "menu_self_setting";
	/** 设置窗口 **/
	public static final String MENU_SCREEN = "ic_menu_notifications";

	/**
	 * YOO麦单图标
	 ***/
	public static final String YOO_MARK_ICON = "mark";
	/** APP模块标识 **/
	public static final int YOO_MARK_ICON_CLOSE = 0;
	/**
	 * Closed is 0 and open is 1.
	 */
	public static final int YOO_MARK_ICON_OPEN = 1;

	/**
	 * 数据文件类型
	 ***/
	public static final int CONTAINER_DESKTOP = 1;
	/**
	 * Container codes start at 1, so 0 is not a container.
	 */
	public static final int CONTAINER_HOTSEAT = 2;
	public static final int CONTAINER_FOLDER = 3;

	/***
	 * 文件夹分类
	 ***/
	public static final int TYPE_ICON = 0;
	/**
	 * Folder-classification codes run 0 to 5 across these and the two below.
	 */
	public static final int TYPE_SYSTEM = 1;
	public static final int TYPE_USER = 2;
	public static final int TYPE_WEDGIT = 3;
	/** 文件夹 **/
	public static final int TYPE_FOLDER = 4;
	/** 文件云分类 **/
	public static final int TYPE_ONLINE_FOLDER = 5;

	/***
	 * 数据库地址
	 ***/
	/** APP存在桌面 **/
	public static final int IS_APP = 1;
	/** 文件夹存在桌面 **/
	public static final int IS_FOLDER = 0;
	/** 放在桌面一屏 **/
	public static final int LOCATION_DESKTOP_DESK = 0;
	/** 放在桌面二屏 **/
	public static final int LOCATION_DESKTOP_HOTSET = 1;

	/** 放在APP层 **/
	public static final int LOCATION_APP = 2;

	/***
	 * 时间参数
	 ***/
	public static final long TIME_MINUTE = 1000 * 60;
	/**
	 * TIME_MINUTE is 1000 * 60 = 60,000 ms, so HOUR = 3,600,000, DAY = 86,400,000 and WEEK =
	 * 604,800,000. The int product 60,000 widens to long without overflow.
	 */
	public static final long TIME_HOUR = TIME_MINUTE * 60;
	public static final long TIME_DAY = TIME_HOUR * 24;
	public static final long TIME_WEEK = TIME_DAY * 7;
	/**
	 * Derived backwards: 60,000 / 60 = 1,000 ms.
	 */
	public static final long TIME_SECOND = TIME_MINUTE / 60;

	/***
	 * 云分类
	 ***/
	/** 新闻 **/
	public static final long CLASSIFY_NEW = 0x13;
	/** 影视 **/
	public static final long CLASSIFY_MOVIES1 = 0x11;
	/** 影视 **/
	public static final long CLASSIFY_MOVIES2 = 0x17;
	/** 工具 **/
	public static final long CLASSIFY_TOOLS1 = 0xF;
	/** 工具 **/
	public static final long CLASSIFY_TOOLS2 = 0x10;
	/** 工具 **/
	public static final long CLASSIFY_TOOLS3 = 0x12;
	/** 工具 **/
	public static final long CLASSIFY_TOOLS4 = 0x18;
	/** 应用商店 **/
	public static final int CLASSIFY_APP = 27;
	/** 游戏web **/
	public static final int CLASSIFY_GAME = 28;
	/** 生活 **/
	public static final long CLASSIFY_LIFESHOP1 = 0x14;
	/** 生活 **/
	public static final long CLASSIFY_LIFESHOP2 = 0x15;
	/** 生活 **/
	public static final long CLASSIFY_LIFESHOP3 = 0x19;
	/**
	 * In decimal the classify codes are news 19, movies 17 and 23, tools 15, 16, 18 and 24,
	 * life/shop 20, 21, 25 and 35, while CLASSIFY_APP and CLASSIFY_GAME are ints 27 and 28.
	 */
	public static final long CLASSIFY_LIFESHOP4 = 0x23;

	/** 新闻 **/
	public static final long TYPE_FOLDER_NEWS = 0;
	/** 影视 **/
	public static final long TYPE_FOLDER_MOVIE = 1;
	/** 工具 **/
	public static final long TYPE_FOLDER_TOOLS = 2;
	/** 生活购物 **/
	public static final long TYPE_FOLDER_LIFESHOP = 3;
	/** 游戏 **/
	public static final long TYPE_FOLDER_PLAY = 4;
	/** 其他 **/
	public static final long TYPE_FOLDER_OTHER = 5;

	/*** 云分类间的映射关系 **/
	public static HashMap<Long, Long> CLASSIFY_MAPPING = new HashMap<Long, Long>();
	static {
		// Maps each folder type to one code; it uses the first list code for news, movies and
		// tools but CLASSIFY_LIFESHOP3 (25) for life/shop. TYPE_FOLDER_OTHER (5) has no entry, so
		// get(5L) returns null, and unboxing that to long throws NullPointerException.
		CLASSIFY_MAPPING.put(TYPE_FOLDER_NEWS, CLASSIFY_NEW);
		CLASSIFY_MAPPING.put(TYPE_FOLDER_MOVIE, CLASSIFY_MOVIES1);
		CLASSIFY_MAPPING.put(TYPE_FOLDER_TOOLS, CLASSIFY_TOOLS1);
		CLASSIFY_MAPPING.put(TYPE_FOLDER_LIFESHOP, CLASSIFY_LIFESHOP3);
		// Written as the long literal 28L, the value of the int CLASSIFY_GAME. In a HashMap<Long,
		// Long> an int would box to Integer and fail to compile, and looking up with an int key
		// never matches.
		CLASSIFY_MAPPING.put(TYPE_FOLDER_PLAY, 28L);
	}

	/** 新闻 **/
	public static List<Long> FOLDER_NEWS = new ArrayList<Long>();
	static {
		// Built in a static block, which runs after the list field above is assigned.
		FOLDER_NEWS.add(CLASSIFY_NEW);
	}
	/** 影视 **/
	public static List<Long> FOLDER_MOVIES = new ArrayList<Long>() {
	};
	static {
		// The list is an anonymous ArrayList subclass; contains() compares by Long.equals, so
		// contains(17L) is true and contains(17) is false.
		FOLDER_MOVIES.add(CLASSIFY_MOVIES1);
		FOLDER_MOVIES.add(CLASSIFY_MOVIES2);
	}

	/** 工具 **/
	public static List<Long> FOLDER_TOOLS = new ArrayList<Long>() {
	};
	static {
		// Four tool codes; order follows insertion, 15, 16, 18, 24.
		FOLDER_TOOLS.add(CLASSIFY_TOOLS1);
		FOLDER_TOOLS.add(CLASSIFY_TOOLS2);
		FOLDER_TOOLS.add(CLASSIFY_TOOLS3);
        FOLDER_TOOLS.add(CLASSIFY_TOOLS4);
	}

	/** 生活购物 **/
	public static List<Long> FOLDER_LIFESHOP = new ArrayList<Long>() {
	};
	static {
		// Holds 20, 21, 25 and 35, including the mapped value 25.
		FOLDER_LIFESHOP.add(CLASSIFY_LIFESHOP1);
		FOLDER_LIFESHOP.add(CLASSIFY_LIFESHOP2);
		FOLDER_LIFESHOP.add(CLASSIFY_LIFESHOP3);
		FOLDER_LIFESHOP.add(CLASSIFY_LIFESHOP4);
	}
	/** 游戏 **/
	public static List<Long> FOLDER_GAMES = new ArrayList<Long>() {
	};
	static {
		// Same 28 as the PLAY entry in CLASSIFY_MAPPING, written as a Long.
		FOLDER_GAMES.add(28L);
	}
	/** 其他 **/
	public static List<Long> FOLDER_OTHER = new ArrayList<Long>() {
	};

	/** The app's web services: one setting, -Dzenvora.server, points them at a server of this machine. */
	public static String SERVER_URL = System.getProperty("zenvora.server", "http://127.0.0.1:8980");

	/***
	 * YOO网络路径地址
	 ***/
	public static String YOO_MAGZINE_URL = "http://m.mag.example";
	/**
	 * These two fields start with the same address but are independent, so changing one does not
	 * change the other.
	 */
	public static String YOO_MEIDA_URL = "http://portal.example";
	public static String YOO_BROWER_URL = "http://portal.example";

	/** 默认显示第二屏 **/
	public static int DEFAULT_SCREEN = 2;
	/*** 默认有5个屏,如果滑动到最后屏做1到4屏操作 **/
	public static int DEFAULT_SCREEN_COUNT = 5;
	/**
	 * Twice DEFAULT_SCREEN_COUNT; both are non-final.
	 */
	public static int MAX_SCREEN_COUNT = 10;
	/**屏幕向右方向滑动**/
	public static int APPSCUSTOM_SCROLL =1;
	/**屏幕向左方向滑动*/
	public static int WORKSPACE_SCROLL =2;

	/**
	 * Inner is 1 and outer is 2.
	 */
	public static final int LAUNCHER_INNER_WORKSPACE = 1;
	public static final int LAUNCHER_OUTER_WORKSPACE = 2;

	/**浏览器要打开的URL**/
	public static String BROWSER_URL = "about:blank";
	
	/** 升级相关操作 **/
	public static boolean isUpdate = false;
	/**
	 * Non-final strings that start empty and are overwritten as update data arrives.
	 */
	public static String lastVersion = "";
	public static String updateSize = "";
	public static String updateTitle = "";
	public static String updateContent = "";
	public static String updateUrl = "";
	/**
	 * Starts false.
	 */
	public static boolean isMark = false;
	
	/** 从Workspace或AppsCustomizePagedView删除快捷方式**/
	public static String Workspace = "Workspace";
	/**
	 * Both values equal their field names.
	 */
	public static String AppsCustomizePagedView = "AppsCustomizePagedView";
	public static boolean isAddPkg = false;
	
	/** 判断推送消息携带的图标**/
	public static String pushUrl = "";
	/**
	 * Starts empty.
	 */
	public static String notifyIcon = "";

	/** yoo配置文件存放目录 */
	public final static String YOO_CHCEL_DIRECTORY = ".yoo";

	/** SD卡根目录 */
	public static final String DIR_SDCARD = Environment
			.getExternalStorageDirectory().getPath();

	/** dcim图库路径 */
	public static final String DIR_DCIM = DIR_SDCARD + File.separator
			+ Environment.DIRECTORY_DCIM;
	
	/**
	 * The value equals the field name.
	 */
	public static final String RECOMMEND_ACTION ="RECOMMEND_ACTION";
	
	/**下载到本地的文件加密密钥*/
	public static final String AES_KEY = "YOUR_AES_KEY_16B"; 
	
	/** 下载的文件尾部标识 */
	public static final String DOWNLOADING_FILE_EXT = ".tmp";


}
