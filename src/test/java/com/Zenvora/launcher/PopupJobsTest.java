/*
 * Drives PopupUtil's popups and the launcher's quick toggles by clicking through a Launcher
 * started by HomeTest. After each click it checks the settings, intents, toasts and model changes
 * that the click left behind. The static helpers find the popup shown last through PopupUtil's
 * static pw_parent field, click a view inside it and then drain the main looper, so each step sees
 * the work its click posted. Tests change static state in PopupUtil and Constant. stop() puts that
 * state back after every test, because statics outlive a single test in the same process.
 */
package com.Zenvora.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.Zenvora.launcher.bean.ApplicationInfo;
import com.Zenvora.launcher.util.PopupUtil;
import com.Zenvora.launcher.util.SPUtil;
import com.Zenvora.launcher.util.Utils;
import com.Zenvora.launcher.view.YooGridViewCellLayout;
import com.Zenvora.launcher.widgetview.YooLockView;
import com.Zenvora.model.FolderItem;
import com.Zenvora.util.AppUtil;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** PopupUtil's popups and quick toggles, opened on the started Launcher from their callers. */
@RunWith(RobolectricTestRunner.class)
public class PopupJobsTest {
    final Application app = RuntimeEnvironment.getApplication();
    final HomeTest home = new HomeTest();
    Launcher launcher;
    PopupUtil popups;

    @Before
    public void start() throws Exception {
        launcher = home.start();
        popups = PopupUtil.getInstant(launcher);
    }

    /** The popup manager is a singleton whose popups hold this test's Launcher: it goes with the process. */
    @After
    public void stop() throws Exception {
        home.stop();
        // Setting a field with a null target through reflection works only because popupUtil and
        // pw_parent are static. Clearing the singleton and the last-shown popup leaves nothing
        // from this test's Launcher for the next test to find.
        for (String name : new String[] {"popupUtil", "pw_parent"}) {
            Field field = PopupUtil.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // The pws map is static too, so it is read with a null target and emptied in place rather
        // than replaced.
        Field pws = PopupUtil.class.getDeclaredField("pws");
        pws.setAccessible(true);
        ((java.util.Map<?, ?>) pws.get(null)).clear();
        // The settings-panel test switches LauncherMode to false and the toggle test sets
        // FLASHLIGHT_TAG. Both are put back to true and false so that a later test does not
        // inherit them.
        Constant.LauncherMode = true;
        Constant.FLASHLIGHT_TAG = false;
    }

    static void idle() {
        // Runs the tasks queued on the main looper, so handlers and posts triggered by a click
        // finish before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The popup shown last. */
    static View shown() throws Exception {
        Field field = PopupUtil.class.getDeclaredField("pw_parent");
        field.setAccessible(true);
        PopupWindow window = (PopupWindow) field.get(null);
        // Fails the test at once when the last popup was already dismissed, so a click aimed at a
        // closed popup is reported here rather than as a stray null view later.
        assertTrue(window.isShowing());
        return window.getContentView();
    }

    static void click(int id) throws Exception {
        // The id is looked up only in the popup shown last, not in the Launcher's own views. An id
        // that popup lacks ends in a NullPointerException on performClick.
        shown().findViewById(id).performClick();
        idle();
    }

    Intent started() {
        // Each call takes the oldest intent Robolectric recorded as started from the application,
        // or null when none is left, so two calls check two different starts.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Ticks the grid's first item of the shown app picker. */
    static void pickFirst(int count) throws Exception {
        // Only page 0 of the grid is used. For count 2, the first two cells of that page are
        // clicked, and a count above the page's child count fails on a null child.
        ViewGroup grid = (ViewGroup) shown().findViewById(R.id.hidden_app_grid);
        for (int i = 0; i < count; i++) {
            ViewGroup page = (ViewGroup) grid.getChildAt(0);
            page.getChildAt(i).performClick();
        }
    }

    @Test
    public void settingsPanelAboutUpdateMagicDefaultLauncherAndMode() throws Exception {
        // The menu popup opens on the workspace, and its settings entry shows the Launcher's
        // setting view instead of another popup.
        popups.showMenuDialog(launcher.workSpace);
        click(R.id.ll_menu_set);
        assertEquals(View.VISIBLE, launcher.getSettingView().getVisibility());

        launcher.getSettingView().findViewById(R.id.setting_btn_about).performClick();
        idle();
        // With no newer version known, asking for a new version only shows a toast saying that
        // none is needed.
        click(R.id.about_new_version);
        assertEquals(launcher.getString(R.string.update_no_need), ShadowToast.getTextOfLatestToast());
        // A non-empty lastVersion makes the same request open the update dialog, whose title comes
        // from updateTitle.
        Constant.lastVersion = "99";
        Constant.updateTitle = "New version";
        launcher.getSettingView().findViewById(R.id.setting_btn_about).performClick();
        click(R.id.about_new_version);
        assertEquals("New version", ((android.widget.TextView) shown().findViewById(R.id.appupdate_tv_title)).getText().toString());
        // The download points at an image served from SERVER_URL, and confirming shows the
        // progress bar while the download runs in the background.
        Constant.updateUrl = Constant.SERVER_URL + "/files/store/paper1.png";
        Constant.updateSize = "1000";
        click(R.id.appupdate_ok);
        assertTrue(shown().findViewById(R.id.pb_download_update_package).isShown());
        // Polls up to 200 times, sleeping 50 ms each time (about ten seconds in all) and idling
        // the looper, until the download-failed toast appears. If it never does, the assertion
        // below fails.
        for (int i = 0; i < 200 && !launcher.getString(R.string.download_faild).equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            idle();
        }
        // Not a package signed as this app: it is deleted, not installed.
        assertEquals(launcher.getString(R.string.download_faild), ShadowToast.getTextOfLatestToast());
        assertFalse(new java.io.File(Utils.getSDPath() + "/.yoo/paper1.png").exists());
        // lastVersion is emptied again so that later About steps do not see an update.
        Constant.lastVersion = "";

        launcher.getSettingView().findViewById(R.id.setting_btn_main_magic).performClick();
        idle();
        // Row 1 of the magic list is clicked. SORT_DEFAULT is read with a default of 0, so reading
        // 1 shows that the click stored the row's value.
        ViewGroup list = (ViewGroup) shown().findViewById(R.id.magic_lv_content);
        list.getChildAt(1).findViewById(R.id.magic_item_lay).performClick();
        idle();
        assertEquals(1, SPUtil.getInstant(launcher).getSettings(launcher, "SORT_DEFAULT", 0));

        launcher.getSettingView().findViewById(R.id.setting_btn_set_default_launcher).performClick();
        idle();
        // The set-default dialog's view comes straight from PopupUtil. Its button starts an intent
        // in the home category.
        PopupUtil.getInstant(launcher).showSetDefaultLauncherDialog().findViewById(R.id.bt_set_default_launcher).performClick();
        assertTrue(started().hasCategory(Intent.CATEGORY_HOME));

        launcher.getSettingView().findViewById(R.id.setting_bt_set_launcher_mode).performClick();
        idle();
        // Choosing the iPhone layout asks for confirmation first, and only friend_ship_bt_ok
        // applies it. That flips the static LauncherMode and saves launcherMode, which is read
        // with default true, so false proves it was written.
        launcher.getSwitchModeView().findViewById(R.id.launcher_mode_iphone).performClick();
        idle();
        click(R.id.friend_ship_bt_ok);
        assertFalse(Constant.LauncherMode);
        assertEquals(false, SPUtil.getInstant(launcher).getSettings(launcher, "launcherMode", true));

        assertEquals(View.VISIBLE, launcher.getSettingView().getVisibility());
        // The back control hides the setting view with INVISIBLE, not GONE, which is exactly what
        // the assertion checks.
        launcher.getSettingView().findViewById(R.id.setting_view_goback).performClick();
        assertEquals(View.INVISIBLE, launcher.getSettingView().getVisibility());
    }

    @Test
    public void aboutOffersAnUpdateWhoseVersionNameHasThreeParts() throws Exception {
        popups.showMenuDialog(launcher.workSpace);
        click(R.id.ll_menu_set);
        // A version name with three dotted parts must still open the update dialog.
        Constant.lastVersion = "1.0.1";
        Constant.updateTitle = "New version";
        // The try/finally empties lastVersion even when an assertion fails, since stop() does not
        // reset it.
        try {
            launcher.getSettingView().findViewById(R.id.setting_btn_about).performClick();
            click(R.id.about_new_version);
            assertEquals("New version", ((android.widget.TextView) shown().findViewById(R.id.appupdate_tv_title)).getText().toString());
        } finally {
            Constant.lastVersion = "";
        }
    }

    @Test
    public void menuAddsAppsFoldersWidgetsShortcutsAndHidesApps() throws Exception {
        // Screen 0 is made current first because getCurrentPageFreeCount counts the current
        // screen. free is the baseline that every later count is compared with.
        launcher.workSpace.setCurrentScreen(0);
        int free = launcher.getCurrentPageFreeCount();
        popups.showMenuDialog(launcher.workSpace);
        click(R.id.ll_menu_add);
        click(R.id.menu_add_items_ll);
        // One app, picked in the app picker and confirmed, takes one free cell.
        pickFirst(1);
        click(R.id.hidden_app_ok);
        assertEquals(free - 1, launcher.getCurrentPageFreeCount());

        popups.showMenuAddItems(launcher.workSpace);
        click(R.id.menu_add_widgets_ll);
        // The widget entry starts the widget picker action. The shortcut entry starts an intent
        // whose EXTRA_INTENT holds a create-shortcut request.
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, started().getAction());
        popups.showMenuAddItems(launcher.workSpace);
        click(R.id.menu_add_shortcuts);
        assertEquals(Intent.ACTION_CREATE_SHORTCUT, ((Intent) started().getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // changeFolderBg runs before the folder dialog opens, and the last template in the folder
        // grid is the one chosen.
        popups.changeFolderBg();
        popups.showMenuAddItems(launcher.workSpace);
        click(R.id.menu_add_folder_ll);
        ViewGroup templates = (ViewGroup) shown().findViewById(R.id.create_folder_file_gv_list);
        templates.getChildAt(templates.getChildCount() - 1).performClick();
        idle();
        ((EditText) shown().findViewById(R.id.create_new_folder_et_name)).setText("Mine");
        click(R.id.create_new_folder_btn_ok);
        pickFirst(2);
        click(R.id.hidden_app_ok);
        // The new folder is found among the theme items by its title. If none matches, folder
        // stays null and the size check throws a NullPointerException; if several match, the last
        // one is kept.
        FolderItem folder = null;
        for (Object item : AppUtil.getInstance(launcher).getThemeItems()) {
            if (item instanceof FolderItem && "Mine".equals(((FolderItem) item).title)) folder = (FolderItem) item;
        }
        assertEquals(2, folder.apps.size());
        // Worked count: the single app took one cell, and the folder holding two apps takes one
        // more, so there are two fewer free cells than at the start.
        assertEquals(free - 2, launcher.getCurrentPageFreeCount());

        // The first box app is captured before hiding, and the test relies on the picker listing
        // it first, since pickFirst(1) clicks the first cell.
        ApplicationInfo first = launcher.getModel().getBoxApps().get(0);
        popups.showHiddenPopup();
        idle();
        // Each icon of the picker is measured to the cell it is laid out in.
        View cell = ((ViewGroup) ((ViewGroup) shown().findViewById(R.id.hidden_app_grid)).getChildAt(0)).getChildAt(0);
        assertEquals(cell.getHeight(), cell.getMeasuredHeight());
        // A finger moving on a page marks the page moved.
        YooGridViewCellLayout page = (YooGridViewCellLayout) cell.getParent();
        // The event is a bare ACTION_MOVE at (1, 1) with times 0, sent with no ACTION_DOWN before
        // it.
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, 1, 0));
        assertTrue(page.isPageViewMove);
        pickFirst(1);
        click(R.id.hidden_app_ok);
        // Hiding sets the app's hidden flag to 1 and removes the app from the box apps list.
        assertEquals(1, first.hidden);
        assertFalse(launcher.getModel().getBoxApps().contains(first));

        popups.showSetAppsBgWindow(launcher.workSpace);
        click(R.id.yoo_menu_apps_bg_custom);
        // The custom option stores the key's own name as its value. The transparent option stores
        // an empty string, which is read with default "x", so an empty result proves it was
        // written rather than absent.
        assertEquals("APPS_BG_SRC", SPUtil.getInstant(launcher).getSettings(launcher, "APPS_BG_SRC", ""));
        popups.showSetAppsBgWindow(launcher.workSpace);
        click(R.id.yoo_menu_apps_bg_trans);
        assertEquals("", SPUtil.getInstant(launcher).getSettings(launcher, "APPS_BG_SRC", "x"));

        // The info entry of a shortcut's long-click menu starts an intent whose data carries the
        // package name as its scheme-specific part, as a package: URI does.
        popups.showShutcutLongClickMenu(first.makeShortcut());
        click(R.id.ll_shotcut_menu_info);
        assertEquals(first.packName, started().getData().getSchemeSpecificPart());
    }

    @Test
    public void progressDialogClosesOnceEachShowIsDismissed() {
        // The controller counts shows against dismisses. Two shows and two dismisses close the
        // dialog, while two shows and one dismiss (2 − 1 = 1) leave it open.
        UIController controller = new UIController(launcher);
        controller.showProgressDialog(false);
        idle();
        controller.showProgressDialog(false);
        idle();
        controller.dismissProgressDialog();
        controller.dismissProgressDialog();
        idle();
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        // Two shows still queued count twice too.
        controller.showProgressDialog(false);
        controller.showProgressDialog(false);
        controller.dismissProgressDialog();
        idle();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void quickTogglesChangeTheirSettings() throws Exception {
        // The lock widget is placed on the current screen. Each toggle is checked only as a change
        // from the value read just before, so the test holds whatever state it starts in.
        YooLockView lock = new YooLockView(launcher);
        launcher.workSpace.addViewToCurrentScreen(lock, 250, 110, -1);
        idle();
        boolean wifi = Utils.isWifiEnabled(launcher);
        lock.findViewById(R.id.ll_wedgit_wifi).performClick();
        assertNotEquals(wifi, Utils.isWifiEnabled(launcher));

        int ringer = Utils.getBellState(launcher);
        lock.findViewById(R.id.ll_wedgit_bells).performClick();
        assertNotEquals(ringer, Utils.getBellState(launcher));

        // The more entry opens a popup with a fuller set of toggles, which are reached through
        // click() like any other popup.
        lock.findViewById(R.id.ll_wedgit_more).performClick();
        idle();
        boolean data = Utils.getMobileDataStatus(launcher, "getMobileDataEnabled");
        click(R.id.ll_mobile_data);
        assertNotEquals(data, Utils.getMobileDataStatus(launcher, "getMobileDataEnabled"));
        wifi = Utils.isWifiEnabled(launcher);
        click(R.id.ll_wifi);
        assertNotEquals(wifi, Utils.isWifiEnabled(launcher));
        boolean bluetooth = BluetoothAdapter.getDefaultAdapter().isEnabled();
        click(R.id.ll_bluetooth);
        assertNotEquals(bluetooth, BluetoothAdapter.getDefaultAdapter().isEnabled());
        ringer = Utils.getBellState(launcher);
        click(R.id.ll_bell);
        assertNotEquals(ringer, Utils.getBellState(launcher));
        int light = Utils.getCurrentWindowLightState(launcher);
        click(R.id.ll_light);
        assertNotEquals(light, Utils.getCurrentWindowLightState(launcher));

        // The flash: the lock view drives the camera's flash; the flashlight screen switches the torch.
        lock.findViewById(R.id.ll_wedgit_flashlight).performClick();
        assertTrue(Constant.FLASHLIGHT_TAG);
        // Torch mode is tracked per camera id, so camera "0" is registered in the shadow
        // CameraManager before the flashlight activity is built.
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", org.robolectric.shadows.ShadowCameraCharacteristics.newCameraCharacteristics());
        FlashLightActivity screen = Robolectric.buildActivity(FlashLightActivity.class).setup().get();
        screen.findViewById(R.id.wedgit_flashlight).performClick();
        // After two clicks on the flashlight screen, the test expects both the flash tag and the
        // torch of camera "0" to be on.
        screen.findViewById(R.id.wedgit_flashlight).performClick();
        assertTrue(Constant.FLASHLIGHT_TAG);
        assertTrue(shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).getTorchMode("0"));
    }

    @Test
    public void userScreensMenus() throws Exception {
        // A plain Activity hosts the anchor, so these menus are shown outside the Launcher,
        // through getInstance rather than getInstant.
        android.app.Activity screen = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        View anchor = new View(screen);
        screen.setContentView(anchor);
        final View[] picked = new View[1];
        PopupUtil user = PopupUtil.getInstance(screen);
        user.showUserMenu(new View.OnClickListener() {
            public void onClick(View v) {
                picked[0] = v;
            }
        }, anchor);
        // Clicking the logout entry hands the clicked view to the caller's listener and closes the
        // menu.
        assertTrue(user.isShowing());
        click(R.id.user_menu_logout);
        assertEquals(R.id.user_menu_logout, picked[0].getId());
        assertFalse(user.isShowing());

        // With null given for the third entry, that entry is hidden as GONE. Afterwards the test
        // expects dismiss to return false and nothing to remain showing.
        user.showMenu(anchor, "a", "b", null, 6, null);
        assertEquals(View.GONE, shown().findViewById(R.id.info_menu_third).getVisibility());
        assertFalse(user.dismiss());
        assertFalse(user.isShowing());
    }
}
