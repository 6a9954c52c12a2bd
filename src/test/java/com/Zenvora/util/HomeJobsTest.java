/*
 * Robolectric tests of the home screen jobs, each run on a Launcher that HomeTest starts before
 * the test and stops after it. The helpers drive it as a user would: item finds a visible entry by
 * its label, workSettingRow opens the drawer's menu popup, drag replays a long press and touch
 * moves on the home screen, and cell and cellOf convert between screen points and home cells.
 * restart destroys and rebuilds the Launcher so saved state is checked, and packageChanged replays
 * an uninstall or install. FolderPopupManager and AppUtil are reached through getInstance, and
 * AllApp.enabled is a static flag, so tests read their state after each action.
 */
package com.Zenvora.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Zenvora.adapter.HiddenAdapter;
import com.Zenvora.launcher.HomeTest;
import com.Zenvora.launcher.Launcher;
import com.Zenvora.launcher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The home jobs, done on the started Launcher as a user does them: clicks, long presses and keys. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * The application whose shadow records started activities and whose package manager the tests
     * change.
     */
    final Application app = RuntimeEnvironment.getApplication();
    final HomeTest home = new HomeTest();
    Launcher launcher;

    @Before
    public void start() throws Exception {
        // Every test starts from a freshly started Launcher, whose instance restart replaces.
        launcher = home.start();
    }

    @After
    public void stop() throws Exception {
        home.stop();
    }

    static void idle() {
        // Runs the tasks already due on the main looper without moving its clock; frame is used
        // where delayed work must run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The item (the label's parent) under root that shows label, if visible. */
    static View item(View root, String label) {
        // Depth first: a view that is not VISIBLE hides its whole subtree, the label must equal
        // the TextView's whole text, and the first match in child order wins. When nothing matches
        // it returns null, and a caller that clicks the result then fails with a
        // NullPointerException.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && label.equals(((TextView) root).getText().toString())) return (View) root.getParent();
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = item(((ViewGroup) root).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    Intent started() {
        // Each call takes one intent off the recorded queue, so two checks need two calls; null
        // means nothing more was started.
        return shadowOf(app).getNextStartedActivity();
    }

    void openDrawer() {
        // The dock entry labelled Apps opens the app drawer.
        item(launcher.mainBar, "Apps").performClick();
        idle();
    }

    @Test
    public void launchesFromHomeDockAndDrawer() {
        // Page 2 of the workspace holds the Camera shortcut.
        item(launcher.workSpace.getChildAt(2), "Camera").performClick();
        assertEquals("com.android.camera", started().getComponent().getPackageName());
        item(launcher.mainBar, "Phone").performClick();
        // Phone starts a dial intent and Messaging one typed as the MMS list.
        assertEquals(Intent.ACTION_DIAL, started().getAction());
        item(launcher.mainBar, "Messaging").performClick();
        assertEquals("vnd.android.cursor.dir/mms", started().getType());
        openDrawer();
        item(launcher.allApp, "Settings").performClick();
        assertEquals("com.android.settings", started().getComponent().getPackageName());
        // With checkActivities on, starting an activity that nothing resolves throws
        // ActivityNotFoundException, which the Launcher turns into the open_app_error toast once
        // the settings package is removed.
        shadowOf(app).checkActivities(true);
        shadowOf(app.getPackageManager()).removePackage("com.android.settings");
        item(launcher.allApp, "Settings").performClick();
        assertEquals(app.getString(R.string.open_app_error), ShadowToast.getTextOfLatestToast());
    }

    /** Row i of the drawer's work-setting popup, opened with the menu key. */
    View workSettingRow(int i) {
        // Opening the menu in the drawer shows the work-setting popup; row i is a direct child of
        // its content view, e.g. row 1 is the sort entry.
        launcher.onMenuOpened(0, null);
        idle();
        return ((ViewGroup) FolderPopupManager.getInstance(launcher).mainPopup.getContentView()).getChildAt(i);
    }

    @Test
    public void drawerOpensWithTabsBarAndClosesWithBack() {
        openDrawer();
        View drawer = launcher.findViewById(R.id.home_rl_app);
        assertEquals(View.VISIBLE, drawer.getVisibility());
        android.widget.ViewFlipper flipper = launcher.allApp.findViewById(R.id.allapp_vf_lay);
        // The widget tab shows flipper child 1 and the app tab child 0.
        launcher.allApp.findViewById(R.id.allapp_top_wedgit).performClick();
        assertEquals(1, flipper.getDisplayedChild());
        launcher.allApp.findViewById(R.id.allapp_top_app).performClick();
        assertEquals(0, flipper.getDisplayedChild());
        item(launcher.appBar, "Themes").performClick();
        assertEquals("http://wap.themes.example/", started().getDataString());
        item(launcher.appBar, "Manage").performClick();
        assertEquals(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS, started().getAction());
        item(launcher.appBar, "Settings").performClick();
        idle();
        // The Settings entry of the app bar opens the work-setting popup; the first back closes
        // that popup and the second closes the drawer, bringing the dock back.
        assertTrue(FolderPopupManager.getInstance(launcher).isWorkSettingShowing());
        launcher.onBackPressed();
        launcher.onBackPressed();
        assertEquals(View.GONE, drawer.getVisibility());
        assertEquals(View.VISIBLE, launcher.mainBar.getVisibility());
    }

    @Test
    public void workSettingSortsSlidesMarksAndEdits() {
        openDrawer();
        TextView sort = (TextView) workSettingRow(1);
        assertEquals(app.getString(R.string.work_sort), sort.getText().toString());
        sort.performClick();
        idle();
        FolderPopupManager manager = FolderPopupManager.getInstance(launcher);
        // Row 2 of the sort list chooses sort mode 2; the 200 ms on the looper lets the delayed
        // re-sort run.
        manager.listAdapter.getView(2, null, manager.listView).findViewById(R.id.magic_item_lay).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertEquals(2, AppHelper.getAllAppsSort(launcher));
        java.util.List<String> names = new java.util.ArrayList<String>();
        for (Object app : AppUtil.getInstance(launcher).getVisibleItems()) names.add(((com.Zenvora.model.AppInfo) app).title);
        // Mode 2 leaves the visible apps in title order.
        assertEquals("[Browser, Camera, Messaging, Phone, Settings, Zenvora]", names.toString());
        int mode = AppHelper.getScreenState(launcher);
        workSettingRow(0).performClick();
        // Rows 0 and 2 each flip a 0/1 setting, so the new value is 1 minus the old one.
        assertEquals(1 - mode, AppHelper.getScreenState(launcher));
        int mark = AppHelper.getMark(launcher);
        workSettingRow(2).performClick();
        assertEquals(1 - mark, AppHelper.getMark(launcher));
        // Row 5 turns on the drawer's edit mode, a static flag that the back key clears.
        workSettingRow(5).performClick();
        assertTrue(com.Zenvora.view.AllApp.enabled);
        launcher.onBackPressed();
        assertFalse(com.Zenvora.view.AllApp.enabled);
    }

    @Test
    public void menuOpensItsItemsAndThumbnailsAddGoAndDeletePages() {
        launcher.onMenuOpened(0, null);
        idle();
        FolderPopupManager manager = FolderPopupManager.getInstance(launcher);
        // Menu grid positions: 0 starts the widget picker, 1 a chooser, 4 system settings and 3
        // the page thumbnails.
        manager.menuGrid.performItemClick(null, 0, 0);
        assertEquals(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_PICK, started().getAction());
        manager.menuGrid.performItemClick(null, 1, 1);
        assertEquals(Intent.ACTION_CHOOSER, started().getAction());
        manager.menuGrid.performItemClick(null, 4, 4);
        assertEquals(android.provider.Settings.ACTION_SETTINGS, started().getAction());
        manager.menuGrid.performItemClick(null, 3, 3);
        idle();
        android.widget.GridView thumbnails = launcher.thumbnailView;
        assertEquals(View.VISIBLE, thumbnails.getVisibility());
        // Six thumbnail cells at first; four clicks on positions 5 to 8 take the workspace to 9
        // pages, so each click on the cell at the end adds a page, and at 9 pages a click on
        // position 9 only shows page_max_msg.
        assertEquals(6, thumbnails.getAdapter().getCount());
        for (int page = 5; page < 9; page++) thumbnails.performItemClick(null, page, page);
        assertEquals(9, launcher.workSpace.getChildCount());
        assertEquals(9, AppHelper.getScreenCount(launcher));
        thumbnails.performItemClick(null, 9, 9);
        assertEquals(app.getString(R.string.page_max_msg), ShadowToast.getTextOfLatestToast());
        // Deleting through the first thumbnail down to 3 pages, after which one more delete only
        // shows page_min_msg, leaving 3 pages saved.
        while (launcher.workSpace.getChildCount() > 3) {
            thumbnails.getAdapter().getView(0, null, thumbnails).findViewById(R.id.thumbnail_item_del).performClick();
        }
        thumbnails.getAdapter().getView(0, null, thumbnails).findViewById(R.id.thumbnail_item_del).performClick();
        assertEquals(app.getString(R.string.page_min_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(3, AppHelper.getScreenCount(launcher));
        // Clicking a thumbnail closes the thumbnails and shows that page: page 1.
        thumbnails.performItemClick(null, 1, 1);
        assertEquals(View.GONE, thumbnails.getVisibility());
        assertEquals(1, launcher.workSpace.currentScreen);
    }

    @Test
    public void deletingTheShownFirstPageThenSwipingShowsTheNext() {
        launcher.workSpace.setCurrentScreen(0);
        launcher.onMenuOpened(0, null);
        idle();
        FolderPopupManager.getInstance(launcher).menuGrid.performItemClick(null, 3, 3);
        idle();
        android.widget.GridView thumbnails = launcher.thumbnailView;
        // Deletes page 0 while it is the shown page.
        thumbnails.getAdapter().getView(0, null, thumbnails).findViewById(R.id.thumbnail_item_del).performClick();
        int[] actions = {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) { // a fling to the left
            // The three events run 50 ms apart from x 300 to 200 to 100 at height 300, a leftward
            // fling that must land on page 1.
            launcher.workSpace.dispatchTouchEvent(android.view.MotionEvent.obtain(0, i * 50, actions[i], 300 - i * 100, 300, 0));
        }
        assertEquals(1, launcher.workSpace.currentScreen);
    }

    /** The visible titles of the drawer's list, folders included. */
    java.util.List<String> drawerTitles() {
        java.util.List<String> names = new java.util.ArrayList<String>();
        // Each visible item is cast to AppInfo, so folders and shortcuts added to visibleItems
        // have to be AppInfo subtypes.
        for (Object app : AppUtil.getInstance(launcher).getVisibleItems()) names.add(((com.Zenvora.model.AppInfo) app).title);
        return names;
    }

    /** Taps the app labelled title (cut to 4 letters) in a popup's grid of apps (HiddenAdapter) to check it. */
    static void check(HiddenAdapter adapter, String title) {
        // Labels are compared on the first four letters of title, so title needs at least four
        // characters, and every row starting with them is clicked, not only the first.
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(i, null);
            TextView label = view.findViewById(R.id.allapp_tv_appItem);
            if (label.getText().toString().startsWith(title.substring(0, 4))) view.findViewById(R.id.allapp_item_lay).performClick();
        }
    }

    void restart() throws Exception {
        // Pauses, stops and destroys the running Launcher, then builds a new one and opens its
        // drawer; callers that need the home screen press back first.
        home.controller.pause().stop().destroy();
        launcher = home.restart();
        openDrawer();
    }

    @Test
    public void foldersAreCreatedOpenedRenamedAndDeleted() throws Exception {
        openDrawer();
        // Row 3 opens folder creation; the first icon is picked, Camera is checked and OK saves
        // it.
        workSettingRow(3).performClick();
        idle();
        FolderPopupManager manager = FolderPopupManager.getInstance(launcher);
        android.widget.GridView icons = manager.mainPopup.getContentView().findViewById(R.id.create_folder_file_gv_list);
        icons.getAdapter().getView(0, null, icons).performClick();
        idle();
        check(manager.folderContentAdapter, "Camera");
        manager.mainPopup.getContentView().findViewById(R.id.hidden_app_ok).performClick();
        // The 300 ms sleep lets the save thread finish before the looper is run.
        Thread.sleep(300);
        idle();
        // The new folder is listed first under the name Tools, and Camera leaves the drawer list.
        assertEquals("Tools", drawerTitles().get(0));
        assertFalse(drawerTitles().contains("Camera"));
        restart();
        assertEquals("Tools", drawerTitles().get(0));
        item(launcher.allApp, "Tools").performClick();
        idle();
        manager = FolderPopupManager.getInstance(launcher);
        assertTrue(item(manager.mainPopup.getContentView(), "Camera") != null);
        // The folder's title image opens the editor; the name becomes Photo and Phone is checked
        // into the folder.
        manager.mainPopup.getContentView().findViewById(R.id.title_img).performClick();
        idle();
        manager.titleImage.performClick();
        manager.folderNameEdit.setText("Photo");
        check(manager.folderContentAdapter, "Phone");
        manager.mainPopup.getContentView().findViewById(R.id.hidden_app_ok).performClick();
        Thread.sleep(300);
        idle();
        restart();
        assertEquals("Photo", drawerTitles().get(0));
        assertFalse(drawerTitles().contains("Phone"));
        // In edit mode, opening the folder offers delete; confirming it and pressing back twice
        // leaves edit mode, and after a restart Camera and Phone are back in the list and the
        // folder is gone.
        workSettingRow(5).performClick();
        item(launcher.allApp, "Photo").performClick();
        idle();
        manager = FolderPopupManager.getInstance(launcher);
        manager.mainPopup.getContentView().findViewById(R.id.popup_del_ok).performClick();
        idle();
        launcher.onBackPressed();
        launcher.onBackPressed();
        assertFalse(com.Zenvora.view.AllApp.enabled);
        restart();
        assertFalse(drawerTitles().contains("Photo"));
        assertTrue(drawerTitles().contains("Camera"));
        assertTrue(drawerTitles().contains("Phone"));
    }

    @Test
    public void reloadingTheAppsListsEachOnce() {
        AppUtil util = AppUtil.getInstance(launcher);
        java.util.List<String> before = drawerTitles();
        // Loading the apps again through AppUtil's own handler gives the same list, with no entry
        // added twice.
        util.loadApps(util.handler);
        idle();
        assertEquals(before, drawerTitles());
    }

    @Test
    public void hiddenAppsStayHiddenUntilShown() throws Exception {
        openDrawer();
        // Row 4 opens the hidden-app picker; checking Phone and OK hides it, and it stays hidden
        // across a restart.
        workSettingRow(4).performClick();
        idle();
        FolderPopupManager manager = FolderPopupManager.getInstance(launcher);
        check(manager.hiddenAppAdapter, "Phone");
        manager.mainPopup.getContentView().findViewById(R.id.hidden_app_ok).performClick();
        assertFalse(drawerTitles().contains("Phone"));
        restart();
        assertFalse(drawerTitles().contains("Phone"));
        workSettingRow(4).performClick();
        idle();
        manager = FolderPopupManager.getInstance(launcher);
        // Checking Phone a second time in the picker shows it again, also across a restart.
        check(manager.hiddenAppAdapter, "Phone");
        manager.mainPopup.getContentView().findViewById(R.id.hidden_app_ok).performClick();
        assertTrue(drawerTitles().contains("Phone"));
        restart();
        assertTrue(drawerTitles().contains("Phone"));
    }

    @Test
    public void sortOrdersSortByWhatTheirNamesSay() {
        AppUtil util = AppUtil.getInstance(launcher);
        // The list is replaced by three shortcuts with the given title, installTime and position.
        util.visibleItems.clear();
        for (String[] app : new String[][] {{"Beta", "3", "0"}, {"Gamma", "1", "1"}, {"Alpha", "2", "2"}}) {
            com.Zenvora.model.AppShortcut shortcut = new com.Zenvora.model.AppShortcut();
            shortcut.title = app[0];
            shortcut.installTime = Long.parseLong(app[1]);
            shortcut.position = Integer.parseInt(app[2]);
            util.visibleItems.add(shortcut);
        }
        // The expected orders line up with title for sortByName, installTime 1, 2, 3 for
        // sortByInstallTime, installTime 3, 2, 1 for sortByUsage and position 0, 1, 2 for
        // sortByLaunchCount.
        util.sortByName();
        assertEquals("[Alpha, Beta, Gamma]", drawerTitles().toString());
        util.sortByInstallTime();
        assertEquals("[Gamma, Alpha, Beta]", drawerTitles().toString());
        util.sortByUsage();
        assertEquals("[Beta, Alpha, Gamma]", drawerTitles().toString());
        util.sortByLaunchCount();
        assertEquals("[Beta, Gamma, Alpha]", drawerTitles().toString());
    }

    static void frame() {
        // Moves the looper clock 100 ms, so delayed drag and drop steps run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    /** Long-presses view, moves it to (x, y) of the screen and lets go there. */
    void drag(View view, float x, float y) {
        drag(view, () -> new float[] {x, y});
    }

    /** Long-presses view, then moves it to the screen point that at gives once the drag shows its targets, and lets go. */
    void drag(View view, java.util.function.Supplier<float[]> at) {
        // After the long press one frame lets the drag show its targets; at is called after that
        // frame, once for x and once for y, so it may read their bounds.
        view.performLongClick();
        frame();
        float x = at.get()[0], y = at.get()[1];
        // The move and the release both go to the home screen at the same point, with event time
        // 0.
        launcher.getHomeScreen().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        frame();
        launcher.getHomeScreen().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, x, y, 0));
        frame();
    }

    /** The screen point of home cell (column, row), as WorkSpace maps a drop to a cell. */
    float[] cell(int column, int row) {
        // Four columns over the screen width and four rows over the workspace height, starting 10
        // px below the status bar; e.g. with a width of 480, column 2 is at x = 2.5 * 120 = 300.
        return new float[] {(column + 0.5f) * ScreenMetrics.screenWidth / 4,
                ScreenMetrics.statusBarHeight + 10 + (row + 0.5f) * launcher.workSpace.getHeight() / 4};
    }

    /** The {column, row} where the home item labelled label stands on page screen, or null. */
    String cellOf(int screen, String label) {
        View view = item(launcher.workSpace.getChildAt(screen), label);
        if (view == null) return null;
        // The item's FavoriteItem is stored as the view tag under R.string.allapp_app; its cellX
        // and cellY give the answer, e.g. "2,3".
        com.Zenvora.model.FavoriteItem info = (com.Zenvora.model.FavoriteItem) view.getTag(R.string.allapp_app);
        return info.cellX + "," + info.cellY;
    }

    @Test
    public void dragAndDropPlacesItemsOnCellsPagesAndKeepsThem() throws Exception {
        launcher.workSpace.setCurrentScreen(2);
        frame();
        float[] lastRow = cell(2, 3);
        // Camera is dropped on cell (2, 3) of page 2, then Settings on the same, now taken cell.
        drag(item(launcher.workSpace.getChildAt(2), "Camera"), lastRow[0], lastRow[1]);
        assertEquals("2,3", cellOf(2, "Camera"));
        drag(item(launcher.workSpace.getChildAt(2), "Settings"), lastRow[0], lastRow[1]);
        assertEquals("the cell to the left of a taken one", "1,3", cellOf(2, "Settings"));
        float[] topRow = cell(1, 0); // the cell that Camera left, under the band of the rubbish bar
        drag(item(launcher.workSpace.getChildAt(2), "Camera"), topRow[0], topRow[1]);
        assertEquals("1,0", cellOf(2, "Camera"));
        openDrawer();
        // Messaging is dragged from the drawer to the fourth page indicator; the drop closes the
        // drawer view and puts it on page 3 at 0,0.
        drag(item(launcher.allApp, "Messaging"), () -> {
            android.graphics.Rect page3 = new android.graphics.Rect();
            ((ViewGroup) launcher.findViewById(R.id.allappdesk_ll_content)).getChildAt(3).getGlobalVisibleRect(page3);
            return new float[] {page3.centerX(), page3.centerY()};
        });
        assertEquals(View.GONE, launcher.findViewById(R.id.home_app_slide).getVisibility());
        assertEquals("0,0", cellOf(3, "Messaging"));
        // After a restart every placement is read back from saved state; back closes the drawer
        // that restart opens.
        restart();
        launcher.onBackPressed();
        assertEquals("0,0", cellOf(3, "Messaging"));
        assertEquals("1,0", cellOf(2, "Camera"));
        assertEquals("1,3", cellOf(2, "Settings"));
        launcher.workSpace.setCurrentScreen(2);
        frame();
        // Page 1 of the dock is chosen by setting currentPage directly.
        launcher.mainBar.currentPage = 1;
        android.graphics.Rect dock = new android.graphics.Rect();
        launcher.mainBar.getGlobalVisibleRect(dock);
        // Camera goes to the dock at 3/8 of its width, then is dragged within the dock to 5/8.
        drag(item(launcher.workSpace.getChildAt(2), "Camera"), dock.left + dock.width() * 3 / 8f, dock.centerY());
        View left = item(launcher.mainBar, "Camera");
        drag(left, dock.left + dock.width() * 5 / 8f, dock.centerY());
        shadowOf(app).clearNextStartedActivities();
        // The view Camera left is clicked and must start nothing.
        left.performClick();
        assertEquals("the dock cell that Camera left launches nothing", null, started());
    }

    /** The device's package manager removes (or adds back) package and tells the apps, as on an uninstall or install. */
    void packageChanged(String action, String packageName) {
        // Removing drops the package and its .Main activity; adding installs the app set again
        // through Start.installStandInApps.
        if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
            shadowOf(app.getPackageManager()).removePackage(packageName);
            shadowOf(app.getPackageManager()).removeActivity(new android.content.ComponentName(packageName, packageName + ".Main"));
        } else com.Zenvora.Start.installStandInApps(app);
        Intent intent = new Intent(action, android.net.Uri.parse("package:" + packageName));
        app.sendBroadcast(intent);
        frame();
        // A running Launcher gets the broadcast itself; with controller null the test first checks
        // that the manifest declares AppInUnDBReceiver for the intent, then calls it.
        if (home.controller == null) {
            // The system starts the receivers that the manifest declares for it (Robolectric matches none with a data scheme).
            assertEquals(com.Zenvora.receiver.AppInUnDBReceiver.class.getName(), app.getPackageManager().queryBroadcastReceivers(intent, 0).get(0).activityInfo.name);
            new com.Zenvora.receiver.AppInUnDBReceiver().onReceive(app, intent);
        }
    }

    @Test
    public void rubbishDeletesHomeItemsAndUninstallsApps() throws Exception {
        launcher.workSpace.setCurrentScreen(2);
        frame();
        // The Camera home item's favorite id is checked in the database before and after its
        // removal.
        int camera = ((com.Zenvora.model.FavoriteItem) item(launcher.workSpace.getChildAt(2), "Camera").getTag(R.string.allapp_app)).favoriteId;
        assertTrue(com.Zenvora.db.LauncherDao.getInstance(app).isFavoriteExists(camera));
        // A drop at (40, 20), on the left of the top bar, deletes only the home item; Camera stays
        // in the drawer.
        drag(item(launcher.workSpace.getChildAt(2), "Camera"), 40, 20);
        assertEquals(null, cellOf(2, "Camera"));
        assertFalse(com.Zenvora.db.LauncherDao.getInstance(app).isFavoriteExists(camera));
        assertTrue(drawerTitles().contains("Camera"));
        // A drop at (280, 20) asks to uninstall Browser through an ACTION_DELETE intent, and the
        // home item stays until the package really goes.
        drag(item(launcher.workSpace.getChildAt(2), "Browser"), 280, 20);
        Intent uninstall = started();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.android.browser", uninstall.getDataString());
        assertEquals("0,0", cellOf(2, "Browser"));
        // A removal flagged EXTRA_REPLACING is an update and keeps the item; the sleeps let the
        // database work on other threads finish.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, android.net.Uri.parse("package:com.android.browser"))
                .putExtra(Intent.EXTRA_REPLACING, true));
        Thread.sleep(300);
        frame();
        assertEquals("an update keeps the app's home item", "0,0", cellOf(2, "Browser"));
        // A real removal takes Browser off the home page and out of the drawer, also after a
        // restart.
        packageChanged(Intent.ACTION_PACKAGE_REMOVED, "com.android.browser");
        Thread.sleep(300);
        frame();
        assertEquals(null, cellOf(2, "Browser"));
        assertFalse(drawerTitles().contains("Browser"));
        restart();
        launcher.onBackPressed();
        assertEquals(null, cellOf(2, "Camera"));
        assertEquals(null, cellOf(2, "Browser"));
        assertFalse(drawerTitles().contains("Browser"));
        // Adding the package back lists Browser in the drawer again.
        packageChanged(Intent.ACTION_PACKAGE_ADDED, "com.android.browser");
        Thread.sleep(300);
        frame();
        assertTrue(drawerTitles().contains("Browser"));
    }

    @Test
    public void packagesChangedWhileNotRunningReachTheDatabase() throws Exception {
        home.controller.pause().stop().destroy();
        // With controller null, packageChanged delivers the broadcasts through the manifest
        // receiver, as for a Launcher that is not running.
        home.controller = null;
        packageChanged(Intent.ACTION_PACKAGE_REMOVED, "com.android.mms");
        Thread.sleep(300);
        // The receiver writes the installed state to the database, which the restarted Launcher
        // then reads.
        assertFalse(com.Zenvora.db.LauncherDao.getInstance(app).isInstalled("com.android.mms"));
        packageChanged(Intent.ACTION_PACKAGE_ADDED, "com.android.mms");
        Thread.sleep(300);
        assertTrue(com.Zenvora.db.LauncherDao.getInstance(app).isInstalled("com.android.mms"));
        // A replacing removal of Camera must leave its home item at 1,0.
        new com.Zenvora.receiver.AppInUnDBReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED,
                android.net.Uri.parse("package:com.android.camera")).putExtra(Intent.EXTRA_REPLACING, true));
        Thread.sleep(300);
        launcher = home.restart();
        assertTrue(drawerTitles().contains("Messaging"));
        assertEquals("an update keeps the app's home item", "1,0", cellOf(2, "Camera"));
    }

    @Test
    public void systemWidgetIsPickedPlacedKeptAndDeleted() throws Exception {
        android.appwidget.AppWidgetManager manager = android.appwidget.AppWidgetManager.getInstance(app);
        // A widget provider as wide as the screen and 40 px high is registered with the widget
        // manager.
        android.appwidget.AppWidgetProviderInfo info = new android.appwidget.AppWidgetProviderInfo();
        info.provider = new android.content.ComponentName(app, com.Zenvora.wedgit.YooLockWedgit.class);
        info.initialLayout = R.layout.yoo_lock_wedgit;
        info.minWidth = ScreenMetrics.screenWidth;
        info.minHeight = 40;
        shadowOf(manager).addInstalledProvider(info);
        launcher.workSpace.setCurrentScreen(1);
        launcher.onLongClick(launcher.workSpace);
        // A long press on the workspace starts the widget picker for a result, with a new widget
        // id in its extras.
        Intent pick = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_PICK, pick.getAction());
        int id = pick.getIntExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        // The id is bound to the provider before the OK result brings it back, so the Launcher can
        // place the widget.
        shadowOf(manager).bindAppWidgetId(id, info.provider);
        shadowOf(launcher).receiveResult(pick, android.app.Activity.RESULT_OK,
                new Intent().putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        frame();
        ViewGroup page = (ViewGroup) launcher.workSpace.getChildAt(1);
        assertTrue(page.getChildAt(0) instanceof android.appwidget.AppWidgetHostView);
        // Page 1 holds the widget's host view and marks occupiedCells[0][3] as taken.
        assertEquals(1, ((com.Zenvora.view.CellLayout) page).occupiedCells[0][3]);
        restart();
        launcher.onBackPressed();
        launcher.workSpace.setCurrentScreen(1);
        frame();
        page = (ViewGroup) launcher.workSpace.getChildAt(1);
        // After a restart page 1 shows the same widget id again.
        assertEquals(id, ((android.appwidget.AppWidgetHostView) page.getChildAt(0)).getAppWidgetId());
        // Dropping the widget at (280, 20) deletes it, and the page stays empty after another
        // restart.
        drag(page.getChildAt(0), 280, 20);
        assertEquals(0, page.getChildCount());
        restart();
        assertEquals(0, ((ViewGroup) launcher.workSpace.getChildAt(1)).getChildCount());
    }

    @Test
    public void quickToggleWidgetCyclesBrightnessAndOpensThemes() {
        // The widget is created and inflated from R.layout.yoo_lock_wedgit through the widget
        // manager's shadow.
        int id = shadowOf(android.appwidget.AppWidgetManager.getInstance(app)).createWidget(com.Zenvora.wedgit.YooLockWedgit.class, R.layout.yoo_lock_wedgit);
        frame();
        View widget = shadowOf(android.appwidget.AppWidgetManager.getInstance(app)).getViewFor(id);
        float before = launcher.getWindow().getAttributes().screenBrightness;
        // The light button changes the Launcher window's brightness; two frames let the delayed
        // work run.
        widget.findViewById(R.id.wedgit_light).performClick();
        frame();
        frame();
        assertTrue(launcher.getWindow().getAttributes().screenBrightness != before);
        // The theme button opens the drawer on its theme tab, flipper child 2, and the more button
        // starts system settings.
        widget.findViewById(R.id.wedgit_theme).performClick();
        frame();
        frame();
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.home_rl_app).getVisibility());
        assertEquals(2, ((android.widget.ViewFlipper) launcher.allApp.findViewById(R.id.allapp_vf_lay)).getDisplayedChild());
        widget.findViewById(R.id.wedgit_more).performClick();
        frame();
        assertEquals(android.provider.Settings.ACTION_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void firstRunShowsTheIntroThenHomeAndACrashRestartsHome() throws Exception {
        // The first start of the Launcher started SplashActivity.
        Intent intro = started();
        assertEquals(com.Zenvora.launcher.SplashActivity.class.getName(), intro.getComponent().getClassName());
        android.app.Activity splash = org.robolectric.Robolectric.buildActivity(com.Zenvora.launcher.SplashActivity.class, intro).setup().get();
        // Back on the intro does not close it.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        com.Zenvora.launcher.view.ViewPager pager = splash.findViewById(R.id.pager);
        pager.setCurrentItem(3);
        frame();
        // On the last page only the visible button is clicked, and that finishes the intro.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.button);
            if (button.getVisibility() == View.VISIBLE) button.performClick();
        }
        assertTrue(splash.isFinishing());
        restart();
        // After the intro a restart starts no intro.
        assertTrue(started() == null);
        // An uncaught exception on another thread must restart the Launcher and kill the process.
        Thread crash = new Thread(() -> {
            throw new IllegalStateException("crash");
        });
        crash.start();
        crash.join();
        assertEquals(Launcher.class.getName(), started().getComponent().getClassName());
        assertTrue(org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    /**
     * Registers a stand-in theme package: an activity answering the theme action, as a theme app declares,
     * and its resources, which hold the app's own art (its wallpaper and preview) under the theme's name.
     */
    static void installStandInTheme(Application app, String packageName, String label) throws Exception {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        // An empty file serves as the package's source path.
        java.io.File apk = new java.io.File(app.getCacheDir(), packageName + ".apk");
        apk.createNewFile();
        info.applicationInfo.sourceDir = apk.getPath();
        org.robolectric.shadows.ShadowPackageManager.resources.put(packageName, new android.content.res.Resources(app.getAssets(),
                app.getResources().getDisplayMetrics(), app.getResources().getConfiguration()) {
            @Override
            public int getIdentifier(String name, String type, String inPackage) {
                // Every name is looked up in the app's own package, so the theme's wallpaper and
                // preview resolve to the app's drawables.
                return app.getResources().getIdentifier(name, type, app.getPackageName());
            }
        });
        android.content.pm.ActivityInfo activity = new android.content.pm.ActivityInfo();
        activity.name = packageName + ".Theme";
        activity.packageName = packageName;
        activity.applicationInfo = info.applicationInfo;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).addOrUpdateActivity(activity);
        // The theme activity answers the action com.Zenvora.launcher.launcherrex.theme, by which
        // the drawer finds themes.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new android.content.ComponentName(packageName, activity.name),
                new android.content.IntentFilter("com.Zenvora.launcher.launcherrex.theme"));
    }

    /** The row of the drawer's theme tab that shows label. */
    View themeRow(String label) throws Exception {
        android.widget.GridView themes = launcher.allApp.findViewById(R.id.allapp_gv_theme);
        // Waits up to 50 rounds of 100 ms for the theme grid to get its adapter, then returns the
        // row with that title or null.
        for (int i = 0; i < 50 && themes.getAdapter() == null; i++) {
            Thread.sleep(100);
            idle();
        }
        for (int i = 0; i < themes.getAdapter().getCount(); i++) {
            View row = themes.getAdapter().getView(i, null, themes);
            if (label.equals(((TextView) row.findViewById(R.id.theme_item_title)).getText().toString())) return row;
        }
        return null;
    }

    @Test
    public void themeIsListedAppliedWithItsWallpaperAndUninstalled() throws Exception {
        installStandInTheme(app, "com.example.theme.ocean", "Ocean");
        openDrawer();
        launcher.allApp.findViewById(R.id.allapp_top_theme).performClick();
        idle();
        com.Zenvora.ShadowWallpaper.wallpaper = null;
        themeRow("Ocean").findViewById(R.id.theme_item_apply).performClick();
        // Applying writes the package to hotheme_pkg_apply and AppHelper reports it as the theme.
        assertEquals("com.example.theme.ocean", android.provider.Settings.System.getString(app.getContentResolver(), "hotheme_pkg_apply"));
        assertEquals("com.example.theme.ocean", AppHelper.getThemePkg(launcher));
        // The theme wallpaper is set from another thread; the test waits up to 5 s for it.
        for (int i = 0; i < 50 && com.Zenvora.ShadowWallpaper.wallpaper == null; i++) Thread.sleep(100);
        assertTrue(com.Zenvora.ShadowWallpaper.wallpaper != null);
        // Uninstalling the applied theme is refused with a toast; after the default theme is
        // applied, uninstall starts ACTION_DELETE for the package.
        themeRow("Ocean").findViewById(R.id.theme_item_uninstall).performClick();
        assertEquals(app.getString(R.string.yoo_uninstall_theme_error), ShadowToast.getTextOfLatestToast());
        themeRow(app.getString(R.string.theme_msg_default)).findViewById(R.id.theme_item_apply).performClick();
        themeRow("Ocean").findViewById(R.id.theme_item_uninstall).performClick();
        Intent uninstall = started();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.theme.ocean", uninstall.getDataString());
        // A theme app applies itself through the setting, which Launcher reads when it comes back.
        android.provider.Settings.System.putString(app.getContentResolver(), "hotheme_pkg_apply", "com.example.theme.ocean");
        // A pause and resume makes the Launcher read the setting that a theme app wrote itself.
        home.controller.pause().resume();
        assertEquals("com.example.theme.ocean", AppHelper.getThemePkg(launcher));
    }

    @Test
    public void wallpapersAreChosenCachedSetAndReported() throws Exception {
        java.io.File cache = new java.io.File(AppHelper.getStorageDir());
        // After the start a wallpaper file named after the app's package is in the storage folder,
        // and a wallpaper is set.
        assertTrue(new java.io.File(cache, app.getPackageName() + ".png").exists());
        assertTrue(com.Zenvora.ShadowWallpaper.wallpaper != null);
        launcher.onMenuOpened(0, null);
        idle();
        // Menu item 1 starts a chooser wrapping ACTION_SET_WALLPAPER.
        FolderPopupManager.getInstance(launcher).menuGrid.performItemClick(null, 1, 1);
        assertEquals(Intent.ACTION_SET_WALLPAPER, ((Intent) started().getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        // After a wallpaper change the desired width is twice the screen width.
        assertEquals(ScreenMetrics.SCREEN_WIDTH * 2, com.Zenvora.ShadowWallpaper.desiredWidth);
        installStandInTheme(app, "com.example.theme.ocean", "Ocean");
        View loading = launcher.findViewById(R.id.home_loading);
        // The loading view is shown by hand; the wallpaper service hides it when done and caches
        // the theme's file under its package name.
        loading.setVisibility(View.VISIBLE);
        org.robolectric.Robolectric.buildService(com.Zenvora.service.YooWallPaperService.class).create().startCommand(0, 1);
        for (int i = 0; i < 50 && loading.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(100);
            idle();
        }
        assertEquals(View.GONE, loading.getVisibility());
        assertTrue(new java.io.File(cache, "com.example.theme.ocean.png").exists());
    }

    /** Opens the home folder labelled Games and waits for its list of online games. */
    FolderPopupManager openGames() throws Exception {
        launcher.workSpace.setCurrentScreen(2);
        frame();
        // Games stands at 3,3 on page 2; opening it waits up to 5 s for its list of games to show.
        assertEquals("3,3", cellOf(2, "Games"));
        item(launcher.workSpace.getChildAt(2), "Games").performClick();
        FolderPopupManager manager = FolderPopupManager.getInstance(launcher);
        View list = manager.mainPopup.getContentView().findViewById(R.id.gf_app_lv);
        for (int i = 0; i < 50 && list.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            idle();
        }
        return manager;
    }

    @Test
    public void gameFolderListsOnlineGamesDownloadsAndInstallsOne() throws Exception {
        FolderPopupManager manager = openGames();
        // The server lists 2 games, the first titled Sky Blocks.
        assertEquals(2, manager.gameAppAdapter.getCount());
        View row = manager.gameAppAdapter.getView(0, null, null);
        assertEquals("Sky Blocks", ((TextView) row.findViewById(R.id.gi_title)).getText().toString());
        row.findViewById(R.id.gi_down).performClick();
        java.io.File apk = new java.io.File(AppHelper.getExternalStoragePath() + "/.yoo/com.example.game.skyblocks.apk");
        long size = new java.io.File("stubs/data/games/skyblocks.apk").length();
        // Waits up to 10 s until the file has the size of the game on the server, then lets the
        // last writes settle.
        for (int i = 0; i < 100 && apk.length() != size; i++) {
            Thread.sleep(100);
            idle();
        }
        Thread.sleep(300);
        idle();
        launcher.onBackPressed();
        manager = openGames();
        row = manager.gameAppAdapter.getView(0, null, null);
        // After the download the row's button reads install and starts an install intent for the
        // saved file.
        assertEquals(app.getString(R.string.install), ((TextView) row.findViewById(R.id.gi_down)).getText().toString());
        row.findViewById(R.id.gi_down).performClick();
        Intent install = started();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
        // The downloader's last progress is 100, which turns a row being watched to install.
        java.util.List<Integer> progress = new java.util.ArrayList<Integer>();
        com.Zenvora.model.DownloadTask game = (com.Zenvora.model.DownloadTask) manager.gameAppAdapter.getItem(1);
        ApkDownloader downloader = ApkDownloader.getInstance().setHandler(new android.os.Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                // Only messages with what up to 100 are progress values and are kept.
                if (msg.what <= 100) progress.add(msg.what);
            }
        });
        // A part left on disk is replaced when the server sends the whole file instead of the range.
        java.io.File part = new java.io.File(AppHelper.getExternalStoragePath() + "/.yoo/" + game.title + ".apk");
        // A 100-byte part file is written first, named after the game title.
        java.nio.file.Files.write(part.toPath(), new byte[100]);
        downloader.enqueue(game);
        // run is called on the test thread, so the download is done when it returns, before the
        // looper delivers the progress.
        downloader.run();
        idle();
        assertEquals(100, (int) progress.get(progress.size() - 1));
        // The last progress is 100 and the file has the whole game's length, so the part was
        // replaced, not extended.
        assertEquals(new java.io.File("stubs/data/games/riverrun.apk").length(), part.length());
    }

    @Test
    public void mobileDataToggleShowsOffWithoutAMobileNetwork() {
        // Without mobile network info, the third toggle shows the handler_fixed_apn icon, read
        // from its tag.
        shadowOf((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setNetworkInfo(android.net.ConnectivityManager.TYPE_MOBILE, null);
        item(launcher.mainBar, "Toggles").performClick();
        idle();
        android.widget.GridView toggles = FolderPopupManager.getInstance(launcher).mainPopup.getContentView().findViewById(R.id.folder_lock_view);
        View mobileData = toggles.getAdapter().getView(2, null, toggles).findViewById(R.id.lock_item_icon);
        assertEquals(R.drawable.handler_fixed_apn, mobileData.getTag(R.string.app_name));
    }

    @Test
    public void dockTogglesSwitchSettingsAndOpenTheDrawersTabs() {
        item(launcher.mainBar, "Toggles").performClick();
        idle();
        android.widget.GridView toggles = FolderPopupManager.getInstance(launcher).mainPopup.getContentView().findViewById(R.id.folder_lock_view);
        boolean rotate = AppHelper.isAutoRotate(launcher);
        // Toggle 6 flips auto-rotate, and toggle 1 opens the drawer on its theme tab, child 2.
        toggles.getAdapter().getView(6, null, toggles).findViewById(R.id.lock_item_icon).performClick();
        assertEquals(!rotate, AppHelper.isAutoRotate(launcher));
        toggles.getAdapter().getView(1, null, toggles).findViewById(R.id.lock_item_icon).performClick();
        idle();
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.home_rl_app).getVisibility());
        assertEquals(2, ((android.widget.ViewFlipper) launcher.allApp.findViewById(R.id.allapp_vf_lay)).getDisplayedChild());
    }
}
