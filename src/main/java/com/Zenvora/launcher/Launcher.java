/*
 * Home-screen activity that wires together the work-space pages, dock bar, page-dot bar, app
 * drawer, thumbnail grid and widget host. It routes their listener callbacks and registers the
 * broadcast receivers that feed it package, wallpaper and update events. Receivers and background
 * tasks post to the shared handler, and the install receiver writes packageName and
 * packageChanged. Back presses, menu presses and new intents each close one overlay layer at a
 * time, with the drawerBitmap and the slidBarHidden and backToHome flags tracking what is open.
 * onCreate must find the views before it registers the receivers that use them, and onDestroy
 * unregisters every receiver that was registered.
 */
package com.Zenvora.launcher;

import android.app.Activity;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.Zenvora.adapter.ThemeApplyListener;
import com.Zenvora.adapter.ThumbnailAdapter;
import com.Zenvora.adapter.ThumbnailClickListener;
import com.Zenvora.callback.VisibilityAnimationListener;
import com.Zenvora.callback.PageCallback;
import com.Zenvora.callback.ViewAddListener;
import com.Zenvora.db.LauncherDao;
import com.Zenvora.launcher.bean.ApplicationInfo;
import com.Zenvora.launcher.bean.FolderInfo;
import com.Zenvora.launcher.bean.ItemInfo;
import com.Zenvora.launcher.bean.ShortcutInfo;
import com.Zenvora.launcher.bean.Version;
import com.Zenvora.launcher.db.LauncherModel;
import com.Zenvora.launcher.util.HttpController;
import com.Zenvora.launcher.util.PopupUtil;
import com.Zenvora.launcher.util.SPUtil;
import com.Zenvora.launcher.view.SettingView;
import com.Zenvora.launcher.view.SwitchModeView;
import com.Zenvora.model.AppInfo;
import com.Zenvora.model.AppShortcut;
import com.Zenvora.model.FolderItem;
import com.Zenvora.util.AnimationHelper;
import com.Zenvora.util.AppHelper;
import com.Zenvora.util.AppUtil;
import com.Zenvora.util.ConfigPrefs;
import com.Zenvora.util.FolderPopupManager;
import com.Zenvora.util.IconUtil;
import com.Zenvora.util.LauncherWidgetHost;
import com.Zenvora.util.ScreenInit;
import com.Zenvora.util.ScreenMetrics;
import com.Zenvora.util.WallpaperCache;
import com.Zenvora.util.WallpaperSetTask;
import com.Zenvora.view.AllApp;
import com.Zenvora.view.AllAppDesk;
import com.Zenvora.view.AppBar;
import com.Zenvora.view.HomeScreen;
import com.Zenvora.view.IndexListener;
import com.Zenvora.view.ItemSelectListener;
import com.Zenvora.view.FolderChangeListener;
import com.Zenvora.view.MainBar;
import com.Zenvora.view.MainSlidBar;
import com.Zenvora.view.MessageListener;
import com.Zenvora.view.PageSelectListener;
import com.Zenvora.view.Rubbish;
import com.Zenvora.view.ScreenChangeListener;
import com.Zenvora.view.ThumbnailView;
import com.Zenvora.view.WorkSpace;
import com.Zenvora.view.AppClickListener;
import com.Zenvora.view.CellLayout;
import com.Zenvora.view.MenuGridView;
import com.Zenvora.wedgitview.YooLockView;
import com.umeng.analytics.MobclickAgent;

import dalvik.system.VMRuntime;

import java.io.File;
import java.util.ArrayList;

public class Launcher extends Activity implements View.OnLongClickListener, View.OnTouchListener, ThumbnailClickListener,
        ThemeApplyListener, PageCallback, ViewAddListener, MessageListener, IndexListener, ItemSelectListener,
        PageSelectListener, FolderChangeListener, ScreenChangeListener {

    /**
     * Assigned to the running activity in onCreate, so getInstance returns the live launcher after
     * that.
     */
    private static Launcher instance;
    /**
     * Action string that WallPaperLoadEndReceiver matches; its filter is registered in onCreate.
     */
    public static String wallpaperEndAction = "com.Zenvora.launcer.wallpaper.end";
    private HomeScreen homeScreen;
    public LauncherWidgetHost widgetHost;
    MainSlidBar slidBar;
    RelativeLayout loadingLayout;
    Rubbish rubbishView;
    public AllApp allApp;
    public MainBar mainBar;
    public WorkSpace workSpace;
    public ThumbnailView thumbnailView;
    AllAppDesk allAppDesk;
    public AppBar appBar;
    private RelativeLayout drawerLayout;
    public AppWidgetManager appWidgetManager;
    private PageCallback callback;
    /**
     * Shared message target: the receivers, the WallpaperSetTask threads and AppUtil loading all
     * post message codes here.
     */
    public Handler handler = new LauncherHandler(this);
    /**
     * Drawer background; loaded lazily by showDrawer and, in onApply, recycled and reloaded so the
     * old theme's bitmap is released.
     */
    private Bitmap drawerBitmap;
    /**
     * Written by AppInUnReceiver before it enqueues a job; packageChanged is true for an install
     * and false for a removal.
     */
    String packageName;
    boolean packageChanged;
    /**
     * Both are set only by onAdded when a YooLockView appears; wifiReceiver stays null otherwise,
     * which is why onDestroy checks it.
     */
    private YooLockView lockView;
    private YooLockView.WifiReceiver wifiReceiver;
 
    

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch for the view's own handling.
        return false;
    }

    private AppClickListener gestureListener = new LauncherListener(this);
    private AdapterView.OnItemClickListener thumbnailClickListener = new GridItemClickListener(this);
    ItemCallback pageListener;

    public static Launcher getInstance() {
        if (instance == null) {
            instance = new Launcher();
        }
        return instance;
    }

    /**
     * Returns whether the thumbnails were visible, so onBackPressed consumes the press only when
     * it actually hid them.
     */
    final boolean hideThumbnailIfShown() {
        boolean shown = thumbnailView.getVisibility() == View.VISIBLE;
        if (shown) {
            thumbnailView.setVisibility(View.GONE);
        }
        return shown;
    }

    /**
     * Deletes the page at index from both the thumbnail adapter and the workspace, so the two
     * lists stay aligned by index. The request is refused while the workspace has 3 or fewer
     * pages. For example, 4 pages allows a delete down to 3, but with 3 pages only the toast is
     * shown.
     */
    @Override
    public final void onItemClick(int index) {
        if (workSpace.getChildCount() <= 3) {
            Toast.makeText(this, R.string.page_min_msg, Toast.LENGTH_SHORT).show();
            return;
        }

        ThumbnailAdapter adapter = (ThumbnailAdapter) thumbnailView.getAdapter();
        adapter.getItems().remove(index);

        adapter.notifyDataSetChanged();
        this.workSpace.removeScreen(index);
        this.slidBar.updateCount();

    }

    @Override
    public final void onItemSelected(int whichScreen, AppInfo shortcut) {
        workSpace.addItemToScreen(whichScreen, shortcut);
    }

    @Override
    public final void setCallback(PageCallback callback) {
        this.callback = callback;
    }

    public final void setPageListener(ItemCallback listener) {
        pageListener = listener;
    }

    /**
     * Applies a theme package. It first records the package in the system setting and in the user
     * preferences. It then discards cached bitmaps and reloads icons, the drawer background,
     * colors and the lock widget background from the new theme. Finally it refreshes the bars and
     * pages and starts a wallpaper task for the theme.
     */
    @Override
    public final void onApply(String themePkg) {
        Settings.System.putString(getContentResolver(), "hotheme_pkg_apply", themePkg);
        AppHelper.setUserPkgName(this, themePkg);

        // Recycled before replacement so the previous theme's drawer bitmap does not stay in
        // memory.
        if (drawerBitmap != null) {
            drawerBitmap.recycle();
            drawerBitmap = null;
        }
        // The icon cache is emptied before reloading, otherwise the items would be redrawn with
        // the old theme's cached icons.
        IconUtil.bitmapCache.evictAll();
        AppHelper.killBackgroundApps(this);
        AppHelper.loadThemeColors(this);
        // This getInstance/release pair is the same step onCreate runs to preload the popup
        // drawables.
        FolderPopupManager.getInstance(this);
        FolderPopupManager.release();
        slidBar.refreshDots();
        IconUtil.recycle();

        IconUtil.reloadItems(this);
        IconUtil.reloadAll(this);

        // reload drawer
        drawerBitmap = IconUtil.loadBitmap(this, "drawer", AppHelper.getThemePkg(this), false, true, true);
        drawerLayout.setBackgroundDrawable(new BitmapDrawable(drawerBitmap));

        allApp.onThemeChanged();
        allApp.resetIndicator();

        // reload wedgit view
        if (lockView != null) {
            Bitmap bitmap = IconUtil.loadBitmapFromPackage(this, "wedgit", AppHelper.getThemePkg(this));
            if (bitmap != null) {
                lockView.getBackgroundView().setImageBitmap(bitmap);
            }
        }

        sendBroadcast(new Intent("com.Zenvora.launcher.yoo.bg"));
        appBar.refreshIcons();

        mainBar.updatePages(false);
        workSpace.stopCellAnimations();
        // Posts message code 100 after a delay of 100 ms.
        handler.sendEmptyMessageDelayed(100, 100);

        // The wallpaper work runs on its own thread and reports through the handler; mode 1 is
        // used here and mode 2 in onCreate.
        new Thread(new WallpaperSetTask(this, themePkg, handler, 1)).start();
    }

    /**
     * Stores the display's pixel size in the static ScreenMetrics fields that the other views
     * read.
     */
    public final void updateScreenSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        ScreenMetrics.screenWidth = dm.widthPixels;
        ScreenMetrics.screenHeight = dm.heightPixels;
    }

    /**
     * Both flags are read by onBackPressed: backToHome is set whenever the drawer opens, and
     * slidBarHidden is set when the desk is closed by back. Either one lets a later back press
     * close the drawer.
     */
    boolean slidBarHidden = false;
    boolean backToHome = false;

    /**
     * Opens the drawer on tab page. It hides the desk, re-sorts the app list by the saved sort
     * setting and loads the drawer background if it is missing. It then shows the drawer, hides
     * the dot bar and animates the main bar out while the app bar slides in.
     */
    public final void showDrawer(int page) {
        backToHome = true;
        if (allAppDesk.getVisibility() == View.VISIBLE) {
            allAppDesk.setVisibility(View.GONE);
        }
        // Settings 0–3 choose install time, usage, name or launch count; any other value keeps the
        // current order.
        switch (AppHelper.getAllAppsSort(this)) {
            case 0:
                AppUtil.getInstance(this).sortByInstallTime();
                break;
            case 1:
                AppUtil.getInstance(this).sortByUsage();
                break;
            case 2:
                AppUtil.getInstance(this).sortByName();
                break;
            case 3:
                AppUtil.getInstance(this).sortByLaunchCount();
                break;
        }
        allApp.reloadWidgets();
        if (drawerBitmap == null) {
            drawerBitmap = IconUtil.loadBitmap(this, "drawer", AppHelper.getThemePkg(this), false, true, true);
            drawerLayout.setBackgroundDrawable(new BitmapDrawable(drawerBitmap));
        }
        // Opening the settings tab while the work-setting popup is showing closes that popup
        // first.
        if (page == 2 && FolderPopupManager.getInstance(this).isWorkSettingShowing()) {
            FolderPopupManager.getInstance(this).dismissPopups();
        }
        allApp.selectTab(page);
        drawerLayout.setVisibility(View.VISIBLE);
        slidBar.setVisibility(View.GONE);
        // The main bar's height is used as the slide distance; onBackPressed uses the mirrored
        // argument order to bring the bar back.
        Animation animation = AnimationHelper.slideAnimation(0, 0, mainBar.getHeight(), 300);
        animation.setAnimationListener(new VisibilityAnimationListener(mainBar, View.GONE, false, this));
        animation.startNow();
        mainBar.startAnimation(animation);
        drawerLayout.startAnimation(AnimationHelper.fadeAnimation(0, 1.0f));
        appBar.startAnimation(AnimationHelper.slideAnimation(0, mainBar.getHeight(), 0, 300));
    }

    /**
     * Takes the top edge of the window's visible display frame as the status bar height.
     */
    public final void updateStatusBarHeight() {
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        ScreenMetrics.statusBarHeight = frame.top;
    }

    /**
     * Handles the four app-bar tabs. Tab 0 opens a web page in a browser, tab 1 acts as back, tab
     * 2 opens the system app-management screen, and tab 3 shows the work-setting popup anchored to
     * the app bar. Any other value does nothing.
     */
    @Override
    public final void onPageSelected(int page) {
        switch (page) {
            case 0:
            {
                // 这里注意要加上http://
                Uri uri = Uri.parse("http://wap.themes.example/");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
            }
            case 1:// 主页
                onBackPressed();
                break;
            case 2:// 管理
            {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                startActivity(intent);
                break;
            }
            case 3:// 设置
                FolderPopupManager.getInstance(this).showWorkSetting(appBar);
                break;
        }
    }

    /**
     * Forwards to the callback stored by setCallback; does nothing while none is set.
     */
    public final void notifyPageChanged() {
        if (callback != null) {
            callback.onPageChanged();
        }
    }

    @Override
    public final void onScreenChanged(int page) {
        slidBar.selectDot(page);
    }

    /**
     * An event reaches the views only when dismissPopups returns true and the loading overlay is
     * not showing; otherwise it is dropped by returning false. An ACTION_UP that passes also
     * notifies the page callback.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (FolderPopupManager.getInstance(this).dismissPopups()
                && loadingLayout.getVisibility() != View.VISIBLE) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_UP:
                    notifyPageChanged();
                    break;
            }
            return super.dispatchTouchEvent(ev);
        }
        return false;
    }

    public final HomeScreen getHomeScreen() {
        return homeScreen;
    }

    /**
     * Vibrates, closes one overlay layer through onBackPressed, jumps to the given screen and
     * hides the desk.
     */
    @Override
    public final void onMessage(int currentScreen) {
        AppHelper.vibrate2(this);
        onBackPressed();
        workSpace.setCurrentScreen(currentScreen);
        allAppDesk.setVisibility(View.GONE);
    }

    @Override
    public final void onPageChanged() {
    }

    @Override
    public final void onFolderChanged(int page) {
        workSpace.scrollToScreenSlowly(page);
    }

    /**
     * Each back press closes at most one overlay layer, so two calls can close two stacked layers
     * after the screen is selected.
     */
    @Override
    public final void onIndexChanged(int screen) {
        workSpace.setCurrentScreen(screen);
        onBackPressed();
        onBackPressed();
    }

    /**
     * Runs the widget flow. Request 0 is the picker result from onLongClick, and request 1 is the
     * widget creation or configuration step.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0: {
                    // The id was allocated in onLongClick and comes back in the picker's result
                    // extras.
                    int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                    String custom = data.getStringExtra("custom_widget");
                    // For the custom search widget the allocated id is released and nothing is
                    // placed.
                    if ("search_widget".equals(custom)) {
                        widgetHost.deleteAppWidgetId(appWidgetId);
                        return;
                    }
                    AppWidgetProviderInfo info = appWidgetManager.getAppWidgetInfo(appWidgetId);
                    // A provider with a configure activity gets it launched as request 1;
                    // otherwise request 1 is handled at once by calling this method again with the
                    // same data, whose extras carry the id.
                    if (info.configure != null) {
                        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
                        intent.setComponent(info.configure);
                        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                        startActivityForResult(intent, 1/* REQUEST_CREATE_APPWIDGET */);
                    } else {
                        onActivityResult(1 /* REQUEST_CREATE_APPWIDGET */, RESULT_OK, data);
                    }
                    break;
                }
                case 1: {
                    int appWidgetId = data.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                    AppWidgetProviderInfo info = appWidgetManager.getAppWidgetInfo(appWidgetId);
                    AppWidgetHostView view = widgetHost.createView(this, appWidgetId, info);
                    // The widget view is placed on the current screen at the provider's minimum
                    // width and height.
                    workSpace.addViewToCurrentScreen(view, info.minWidth, info.minHeight, appWidgetId);
                    break;
                }
            }
        } else if (requestCode == 0 && resultCode == RESULT_CANCELED && data != null) {
            int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
            if (appWidgetId != -1) {
                widgetHost.deleteAppWidgetId(appWidgetId);
            }
        }
    }

    /**
     * Only a YooLockView is acted on: its inner WifiReceiver is registered for Wi-Fi state and
     * connectivity changes and kept in a field so onDestroy can unregister it.
     */
    @Override
    public void onAdded(View view) {
        if (view instanceof YooLockView) {
            lockView = (YooLockView) view;
            IntentFilter wifiFilter = new IntentFilter();
            wifiFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            wifiFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            wifiReceiver = lockView.new WifiReceiver();
            this.registerReceiver(wifiReceiver, wifiFilter);
        } 
    }

    /**
     * Closes one layer per press, checked in order: thumbnails, settings view, popups, the AllApp
     * enabled mode, the desk, then the drawer. ScreenMetrics.backState is reset to 0 first.
     */
    @Override
    public void onBackPressed() {
        ScreenMetrics.backState = 0;
        if (hideThumbnailIfShown())
            return;
        if (settingView != null && settingView.getVisibility() == View.VISIBLE) {
            settingView.hidden();
            return;
        }
        // When dismissPopups returns false, the press ends here.
        if (FolderPopupManager.getInstance(this).dismissPopups() == false) {
            return;
        }
        // Inside this branch the ternary always yields false, so the enabled mode is switched off
        // and the widget list and work-setting title are refreshed.
        if (AllApp.enabled) {
            AllApp.enabled = AllApp.enabled ? false : true;
            allApp.notifyWidgetsChanged();
            FolderPopupManager.getInstance(this).updateWorkSettingTitle();
        } else if (allAppDesk.getVisibility() == View.VISIBLE) {
            allAppDesk.setVisibility(View.GONE);
            appBar.setVisibility(View.VISIBLE);
            slidBarHidden = true;
            return;
        } else if (drawerLayout.getVisibility() == View.VISIBLE && slidBarHidden) {
            slidBar.setVisibility(View.VISIBLE);
            mainBar.setVisibility(View.VISIBLE);
            mainBar.startAnimation(AnimationHelper.slideAnimation(0, mainBar.getHeight(), 0, 300));
            appBar.startAnimation(AnimationHelper.slideAnimation(0, 0, mainBar.getHeight(), 300));
            drawerLayout.setVisibility(View.GONE);
            Animation animation = AnimationHelper.fadeAnimation(1.0f, 0.0f);
            animation.setAnimationListener(new VisibilityAnimationListener(drawerLayout, View.GONE, false, this));
            drawerLayout.startAnimation(animation);
            backToHome = true;
        } else if (drawerLayout.getVisibility() == View.VISIBLE && backToHome) {
            slidBar.setVisibility(View.VISIBLE);
            mainBar.setVisibility(View.VISIBLE);
            mainBar.startAnimation(AnimationHelper.slideAnimation(0, mainBar.getHeight(), 0, 300));
            appBar.startAnimation(AnimationHelper.slideAnimation(0, 0, mainBar.getHeight(), 300));
            drawerLayout.setVisibility(View.GONE);
            Animation animation = AnimationHelper.fadeAnimation(1.0f, 0.0f);
            animation.setAnimationListener(new VisibilityAnimationListener(drawerLayout, View.GONE, false, this));
            drawerLayout.startAnimation(animation);
        }
    }

    /**
     * Setup order matters: the instance, icon size and theme colors are set before the layout is
     * inflated, and all views are found before the receivers that use them are registered. The
     * widget host starts listening before widgets can be picked, and the wallpaper cache task
     * starts last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        AppUtil.initIconSize(this);
        AppHelper.loadThemeColors(this);
        // The first-install flag is read twice: here it launches the splash screen, and below it
        // clears caches before it is marked done.
        if (AppHelper.isFirstInstall(this)) {
            startActivity(new Intent(this, SplashActivity.class));
        }
        setContentView(R.layout.home_screen);
        // Sets a minimum heap of 8 × 1024 × 1024 = 8,388,608 bytes (8 MiB) and a target heap
        // utilization of 0.75.
        VMRuntime.getRuntime().setMinimumHeapSize(8 * 1024 * 1024);
        VMRuntime.getRuntime().setTargetHeapUtilization(0.75f);
        
        AppHelper.killBackgroundApps(this);
        ScreenInit.init(this);
       
        
        // get screen size information
        if (ScreenMetrics.screenWidth == 0) {
            updateScreenSize();
        }
        if (ScreenMetrics.statusBarHeight == 0) {
            updateStatusBarHeight();
        }

        mainBar = (MainBar) findViewById(R.id.home_bar);
        allApp = (AllApp) findViewById(R.id.home_aa_apps);
        appBar = (AppBar) findViewById(R.id.home_app_bar);
        drawerLayout = (RelativeLayout) findViewById(R.id.home_rl_app);
        workSpace = (WorkSpace) findViewById(R.id.home_wp_screen);
        slidBar = (MainSlidBar) findViewById(R.id.home_slid_bar);
        // The page dots start on the workspace's current screen.
        slidBar.selectDot(workSpace.currentScreen);
        slidBar.setListener(this);
        homeScreen = (HomeScreen) findViewById(R.id.home_parent);

        rubbishView = (Rubbish) findViewById(R.id.home_rubbish);
        allAppDesk = (AllAppDesk) findViewById(R.id.home_app_slide);
        allAppDesk.setItemClickListener(this);
        loadingLayout = (RelativeLayout) findViewById(R.id.home_loading);
        thumbnailView = (ThumbnailView) findViewById(R.id.home_thumbnail);
        thumbnailView.setSelector(new ColorDrawable(0x00000000));

        // On first install the app cache directory and a hidden ".yoo" folder on external storage
        // are deleted, and the install is marked done between the two deletions.
        if (AppHelper.isFirstInstall(this)) {
            // Clear thumbnell cash
            File cache = getCacheDir();
            AppHelper.deleteDir(cache.getPath() + File.separator);
            // Clear cash,just like that when it first install.
            AppHelper.markFirstInstallDone(this);
            AppHelper.deleteDir(Environment.getExternalStorageDirectory().getPath() + File.separator + ".yoo"
                    + File.separator);
        }

        // Intalise a receiver about loading wallpaper
        IntentFilter mWallPaperIntentFilter = new IntentFilter();
        mWallPaperIntentFilter.addAction(wallpaperEndAction);
        wallpaperEndReceiver = new Launcher$WallPaperLoadEndReceiver(this);
        this.registerReceiver(wallpaperEndReceiver, mWallPaperIntentFilter);

        IntentFilter appInAndUnIntentFilter = new IntentFilter();
        appInAndUnIntentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        appInAndUnIntentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        appInAndUnIntentFilter.addDataScheme("package");
        appChangeReceiver = new Launcher$AppInUnReceiver(this);
        registerReceiver(appChangeReceiver, appInAndUnIntentFilter);

        IntentFilter updateFilter = new IntentFilter();
        updateFilter.addAction("android.alarm.my.application.update.action");
        updateFilter.addAction("android.alarm.browser.update.action");
        updateFilter.addAction("com.Zenvora.launcher.show.theme");
        updateFilter.addAction("com.Zenvora.launcher.show.light");
        updateReceiver = new Launcher$UpdateFolderReceiver(this);
        registerReceiver(updateReceiver, updateFilter);

        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        // Priority 1000 and the file scheme are required for media-scanner broadcasts; the AppUtil
        // singleton itself is the receiver and is unregistered in onDestroy.
        filter.setPriority(1000);
        filter.addDataScheme("file");
        registerReceiver(AppUtil.getInstance(this), filter);

        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        wallpaperReceiver = new WallpaperReceiver(this);
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        // The widget host must be listening before any widget view is created in onActivityResult.
        appWidgetManager = AppWidgetManager.getInstance(this);
        widgetHost = new LauncherWidgetHost(this);
        widgetHost.startListening();

        // set listeners
        allApp.setCellListener(this);
        allApp.setTouchListener(homeScreen);
        mainBar.loadItems(this, this);
        mainBar.setItemListener(homeScreen);
        appBar.setup(this, this);
        appBar.setTabListener(this);
        workSpace.setScreenChangeListener(this);
        workSpace.setDragListener(homeScreen);
        workSpace.setCellListener(gestureListener);
        workSpace.setOnLongClickListener(this);
        workSpace.setItemMoveListener(this);
        workSpace.setItemDropListener(this);

        allAppDesk.setPageChangeListener(this);

        // set springview to home screen
        homeScreen.setRubbish(rubbishView);
        homeScreen.setWorkSpace(workSpace);
        homeScreen.setAllApp(allApp);
        homeScreen.setMainBar(mainBar);
        homeScreen.setAllAppDesk(allAppDesk);
        homeScreen.setAppBar(appBar);
        allApp.setAppListener(this);

        // load resource
        appBar.refreshIcons();

        thumbnailView.setOnItemClickListener(thumbnailClickListener);
        allAppDesk.setSelectionListener(this);

        // Both schedules start from the current time; the update actions registered above are the
        // ones UpdateFolderReceiver turns into service starts.
        AppHelper.scheduleAppUpdate(this, System.currentTimeMillis());
        AppHelper.scheduleBrowserUpdate(this, System.currentTimeMillis());
        // preload drawables
        FolderPopupManager.getInstance(this);
        FolderPopupManager.release();
        //cache wallpapers
        new Thread(new WallpaperSetTask(this, AppHelper.getThemePkg(this), handler, 2)).start();

        sendBroadcast(new Intent("com.Zenvora.launcher.yoo.bg"));

        // The running flag is set to true here and back to false in onDestroy.
        ConfigPrefs.getInstance(this);
        ConfigPrefs.setAppRunning(true);
    }

	private Launcher$WallPaperLoadEndReceiver wallpaperEndReceiver;
	
	private Launcher$AppInUnReceiver appChangeReceiver;
	
	private Launcher$UpdateFolderReceiver updateReceiver;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * A new intent to the running launcher, such as a repeated home press, closes the drawer
	 * through back if it is open; otherwise it scrolls the workspace to screen 2.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		if (drawerLayout.getVisibility() == View.VISIBLE) {
			onBackPressed();
		} else {
			workSpace.scrollToScreen(2);
		}
	}

	/**
	 * Unregisters each receiver registered in onCreate, plus the Wi-Fi receiver when one was
	 * added. It also releases popups and AppUtil and clears the applied-theme system setting to an
	 * empty string.
	 */
	@Override
	protected void onDestroy() {
		FolderPopupManager.getInstance(this).dismissPopups();
		FolderPopupManager.instance = null;
		this.unregisterReceiver(AppUtil.getInstance(this));
		AppUtil.getInstance(this).release();
		this.unregisterReceiver(wallpaperEndReceiver);
		this.unregisterReceiver(appChangeReceiver);
		this.unregisterReceiver(updateReceiver);
		this.unregisterReceiver(wallpaperReceiver);
		if(wifiReceiver != null){
		    this.unregisterReceiver(wifiReceiver);
		}
		homeScreen.removeDragImage();
		AppHelper.killBackgroundApps(this);

		ConfigPrefs.getInstance(this);
		ConfigPrefs.setAppRunning(false);
		Settings.System.putString(getContentResolver(), "hotheme_pkg_apply", "");
		super.onDestroy();
	}

	/**
	 * A new widget id is allocated before the picker opens and travels in the pick intent; the
	 * result comes back as request 0 in onActivityResult.
	 */
	@Override
	public boolean onLongClick(View v) {
		Intent pick = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
		pick.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetHost.allocateAppWidgetId());
		startActivityForResult(pick, 0/* REQUEST_PICK_APPWIDGET */);
		if (workSpace.isDragLocked()) {
			workSpace.unlockDrag();
		}
		return true;
	}

	/**
	 * Toggles the main menu while the main bar is visible, or the work setting while the drawer
	 * is; returning false suppresses the system options menu.
	 */
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		if (mainBar.getVisibility() == View.VISIBLE) {
			FolderPopupManager.getInstance(this).toggleMenuDialog();
		} else if (drawerLayout.getVisibility() == View.VISIBLE) {
		    FolderPopupManager.getInstance(this).toggleWorkSetting(appBar);
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Suggests wallpaper dimensions when the manager's desired width differs from the cache's and
	 * is not -1. It then re-applies a theme found in the system setting when that theme differs
	 * from the current theme package, or from the stored user package name. Finally it starts
	 * loading the theme items if they are not loaded yet.
	 */
	@Override
	protected void onResume() {
		AppHelper.markFirstInstallDone(this);
		WallpaperManager manager = WallpaperManager.getInstance(this);
		int desiredWidth = manager.getDesiredMinimumWidth();
		int width = WallpaperCache.getDesiredWidth();
		if (desiredWidth != width && desiredWidth != -1) {
			manager.suggestDesiredDimensions(width, ScreenMetrics.screenHeight);
		}
		super.onResume();
		MobclickAgent.onResume(this);
		String theme = Settings.System.getString(getContentResolver(), "hotheme_pkg_apply");
		if (theme != null && !theme.equals("") && !AppHelper.getThemePkg(this).equals(theme)) {
			onApply(theme);
		} else if (theme != null && !theme.equals(AppHelper.getUserPkgName(this))) {
			onApply(theme);
		}
		AppUtil util = AppUtil.getInstance(this);
		// Loading starts only while no theme items exist, and it reports through the handler.
		if (util.getThemeItems() == null) {
			util.startLoading(handler);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private WallpaperReceiver wallpaperReceiver;

	// Members that the popup manager's design (util.PopupUtil, view.SettingView, util.HttpController) calls.

	public LauncherModel getModel() {
		return LauncherApplication.getInstance().getModel();
	}

	public void showToast(int msgId) {
		LauncherApplication.getInstance().showToast(msgId);
	}

	/** Files the apps that have no category yet under the categories of the classification service, off the UI thread. */
	public void autoClassify(boolean silent) {
		new Thread(new Runnable() {
			public void run() {
				HttpController.getInstance().checkAppInfo(Launcher.this);
			}
		}).start();
	}

	/** The version that the update service offers (PopupUtil's update download reads its url). */
	public static Version version = new Version();
	private SettingView settingView;
	private SwitchModeView switchModeView;

	public WorkSpace getWorkspace() {
		return workSpace;
	}

	public View getHotseat() {
		return mainBar;
	}

	public AllApp getAppsCustomizePagedView() {
		return allApp;
	}

	public View getAppsCustomizeTabHost() {
		return drawerLayout;
	}

	/** The settings panel, laid over the home screen the first time it is asked for, hidden. */
	public SettingView getSettingView() {
		if (settingView == null) {
			settingView = new SettingView(this);
			settingView.setVisibility(View.INVISIBLE);
			((ViewGroup) findViewById(android.R.id.content)).addView(settingView, -1, -1);
		}
		return settingView;
	}

	/**
	 * Same lazy, single creation as getSettingView.
	 */
	public SwitchModeView getSwitchModeView() {
		if (switchModeView == null) {
			switchModeView = new SwitchModeView(this);
			switchModeView.setVisibility(View.INVISIBLE);
			((ViewGroup) findViewById(android.R.id.content)).addView(switchModeView, -1, -1);
		}
		return switchModeView;
	}

	public void showSettingVew() {
		getSettingView().show();
	}

	public void showSwichModeView() {
		getSwitchModeView().show();
	}

	/** The transition list (magic) of the home pages or of the drawer, the saved pick checked. */
	public void showTranstionSetDialog(int type) {
		int checked = (Integer) SPUtil.getInstant(this).getSettings(this, "SORT_DEFAULT", 0);
		PopupUtil.getInstant(this).showMagic(checked, getSettingView(), getResources().getStringArray(R.array.magic),
				type, type == Constant.WORKSPACE_SCROLL ? R.string.magic_main_title : R.string.magic_app_title);
	}

	/** The widget picker, as a long press on the home pages opens it. */
	public void showWidgets() {
		onLongClick(workSpace);
	}

	/** The system's shortcut picker. */
	public void pickShortcut() {
		Intent pick = new Intent(Intent.ACTION_PICK_ACTIVITY);
		pick.putExtra(Intent.EXTRA_INTENT, new Intent(Intent.ACTION_CREATE_SHORTCUT));
		startActivityForResult(pick, 2);
	}

	/** The page thumbnails (screen manager), as the menu's entry opens them. */
	public void onZoom() {
		new MenuGridView(this).onItemClick(null, null, 3, 3);
	}

	/** The free cells of the current home page. */
	public int getCurrentPageFreeCount() {
		int free = 0;
		for (int[] row : ((CellLayout) workSpace.getChildAt(workSpace.currentScreen)).occupiedCells) {
			for (int cell : row) if (cell == 0) free++;
		}
		return free;
	}

	/** The first free cell of layout, row by row, as {column, row}; false when it is full. */
	public boolean getVacantCell(CellLayout layout, int[] vacant) {
		for (int row = 0; row < layout.occupiedCells.length; row++) {
			for (int col = 0; col < layout.occupiedCells[row].length; col++) {
				if (layout.occupiedCells[row][col] == 0) {
					vacant[0] = col;
					vacant[1] = row;
					return true;
				}
			}
		}
		return false;
	}

	/** The drawer shows the apps again after the popup manager's model changed. */
	public void bindAllApplications(ArrayList<ApplicationInfo> apps) {
		allApp.notifyAppsChanged();
	}

	/** Each app goes to the next free cell of the current home page. */
	public void batchAddItemsToForSingleScreen(ArrayList<ApplicationInfo> apps) {
		for (ApplicationInfo app : apps) {
			workSpace.addItemToScreen(workSpace.currentScreen, toAppShortcut(app));
		}
	}

	/**
	 * Copies the title, package and class, then takes appId from the installed-app list entry with
	 * the same package and class. The loop does not stop at a match, so the last match wins; with
	 * no match, appId keeps its default. A null title becomes the text "null" through
	 * String.valueOf.
	 */
	private AppShortcut toAppShortcut(ItemInfo info) {
		AppShortcut app = new AppShortcut();
		app.title = String.valueOf(info.title);
		app.packageName = info.packName;
		app.className = info.clsName;
		for (Object o : AppUtil.getInstance(this).getApps()) {
			AppInfo known = (AppInfo) o;
			if (info.packName.equals(known.packageName) && info.clsName.equals(known.className)) app.appId = known.appId;
		}
		return app;
	}

	/** A home folder at (x, y) of the screen's page, kept in the database like the folders made from the menu. */
	public FolderItem addFolder(CellLayout layout, long container, int screen, int x, int y,
			String title, String iconName, int id) {
		FolderItem folder = new FolderItem();
		folder.title = title;
		folder.iconPath = iconName;
		folder.apps = new ArrayList();
		folder.installTime = System.currentTimeMillis();
		LauncherDao.getInstance(this).insertFolder(folder);
		folder.screen = screen;
		folder.cellX = x;
		folder.cellY = y;
		LauncherDao.getInstance(this).insertFavorite(folder);
		AppUtil.getInstance(this).getThemeItems().add(folder);
		layout.addItemView(layout.createItemView(folder), folder);
		return folder;
	}

	/**
	 * Adds the shortcut in memory and records the folder link in the database under the appId that
	 * toAppShortcut resolved.
	 */
	public void addItemToFolder(FolderItem folder, ShortcutInfo item) {
		AppShortcut app = toAppShortcut(item);
		folder.apps.add(app);
		LauncherDao.getInstance(this).insertFolderApp(app.appId, folder.folderId);
	}

	/** Takes the folder off the home pages. */
	public void removeFolder(FolderInfo folder) {
		// The folders on the pages are rebuilt by refreshFolders.
		workSpace.refreshFolders();
	}
}
