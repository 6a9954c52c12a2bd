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
    final Application app = RuntimeEnvironment.getApplication();
    final HomeTest home = new HomeTest();
    Launcher launcher;

    @Before
    public void start() throws Exception {
        launcher = home.start();
    }

    @After
    public void stop() throws Exception {
        home.stop();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The item (the label's parent) under root that shows label, if visible. */
    static View item(View root, String label) {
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
        return shadowOf(app).getNextStartedActivity();
    }

    void openDrawer() {
        item(launcher.mainBar, "Apps").performClick();
        idle();
    }

    @Test
    public void launchesFromHomeDockAndDrawer() {
        item(launcher.workSpace.getChildAt(2), "Camera").performClick();
        assertEquals("com.android.camera", started().getComponent().getPackageName());
        item(launcher.mainBar, "Phone").performClick();
        assertEquals(Intent.ACTION_DIAL, started().getAction());
        item(launcher.mainBar, "Messaging").performClick();
        assertEquals("vnd.android.cursor.dir/mms", started().getType());
        openDrawer();
        item(launcher.allApp, "Settings").performClick();
        assertEquals("com.android.settings", started().getComponent().getPackageName());
        shadowOf(app).checkActivities(true);
        shadowOf(app.getPackageManager()).removePackage("com.android.settings");
        item(launcher.allApp, "Settings").performClick();
        assertEquals(app.getString(R.string.open_app_error), ShadowToast.getTextOfLatestToast());
    }

    /** Row i of the drawer's work-setting popup, opened with the menu key. */
    View workSettingRow(int i) {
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
        assertTrue(FolderPopupManager.getInstance(launcher).isWorkSettingShowing());
        launcher.onBackPressed();
        launcher.onBackPressed();
        assertEquals(View.GONE, drawer.getVisibility());
        assertEquals(View.VISIBLE, launcher.mainBar.getVisibility());
    }

    @Test
    public void workSettingSortsSlidesMarksAndEdits() {
        openDrawer();
        workSettingRow(1).performClick();
        idle();
        FolderPopupManager manager = FolderPopupManager.getInstance(launcher);
        manager.listAdapter.getView(2, null, manager.listView).findViewById(R.id.magic_item_lay).performClick();
        idle();
        assertEquals(2, AppHelper.getAllAppsSort(launcher));
        java.util.List<String> names = new java.util.ArrayList<String>();
        for (Object app : AppUtil.getInstance(launcher).getVisibleItems()) names.add(((com.Zenvora.model.AppInfo) app).title);
        assertEquals("[Browser, Camera, Messaging, Phone, Settings]", names.toString());
        int mode = AppHelper.getScreenState(launcher);
        workSettingRow(0).performClick();
        assertEquals(1 - mode, AppHelper.getScreenState(launcher));
        int mark = AppHelper.getMark(launcher);
        workSettingRow(2).performClick();
        assertEquals(1 - mark, AppHelper.getMark(launcher));
        workSettingRow(5).performClick();
        assertTrue(com.Zenvora.view.AllApp.enabled);
        launcher.onBackPressed();
        assertFalse(com.Zenvora.view.AllApp.enabled);
    }
}
