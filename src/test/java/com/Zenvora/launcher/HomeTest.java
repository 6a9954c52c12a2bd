/*
 * Brings up Launcher as the device's HOME would, after installing the apps from Start and starting
 * StubServer, and waits until the workspace and drawer finish loading. Other test classes create a
 * HomeTest to reuse start, restart and stop. They must call stop themselves, because its @After
 * runs only for the tests here. stop ends the activity, waits for the app's Task threads and
 * resets the app's static fields by reflection, so each test starts from empty caches and a fresh
 * database handle.
 */
package com.Zenvora.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Zenvora.Start;
import com.Zenvora.stub.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The HOME activity on the device with the stand-in apps, used as a new user would. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The shared application, whose files and preferences outlive a restart within the same test.
     */
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The last started Launcher; public so callers can drive its lifecycle, and null until start
     * or restart runs.
     */
    public ActivityController<Launcher> controller;

    public Launcher start() throws Exception {
        Start.installStandInApps(app);
        StubServer.start();
        return restart();
    }

    /** Starts Launcher (again: the process and its data stay). */
    public Launcher restart() throws Exception {
        // setup() runs create, start and resume; loading then goes on in the background.
        controller = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = controller.get();
        // Ready means the loading overlay is gone, the workspace has at least one page and the
        // drawer's own loading view is hidden.
        StoreScreensTest.idleUntil(() -> launcher.loadingLayout.getVisibility() == View.GONE
                && launcher.workSpace.getChildCount() > 0 && launcher.allApp.findViewById(R.id.allapp_lay_loading).getVisibility() == View.GONE);
        return launcher;
    }

    /** Ends the activity, then the app's process, whose singletons hold this test's context. */
    @After
    public void stop() throws Exception {
        // The null check lets stop run for tests that never started Launcher.
        if (controller != null) controller.pause().stop().destroy();
        // A thread whose stack holds a com.Zenvora class ending in Task is joined for up to 10
        // seconds per such frame, so background loads end before the statics are cleared.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement frame : thread.getStackTrace()) {
                if (frame.getClassName().endsWith("Task") && frame.getClassName().startsWith("com.Zenvora")) thread.join(10000);
            }
        }
        for (String name : new String[] {"com.Zenvora.db.LauncherDao.helper", "com.Zenvora.db.LauncherDao.database",
                "com.Zenvora.util.ConfigPrefs.prefs", "com.Zenvora.util.AppHelper.prefs", "com.Zenvora.util.AppUtils.prefs", "com.Zenvora.util.AppUtil.pendingList", "com.Zenvora.util.WallpaperCache.instance",
                "com.Zenvora.util.WorkspaceXmlParser.hotseatItems", "com.Zenvora.util.WorkspaceXmlParser.favoriteItems",
                "com.Zenvora.util.WorkspaceXmlParser.folderItems"}) {
            // Each name splits at its last dot, e.g. com.Zenvora.db.LauncherDao.helper into class
            // com.Zenvora.db.LauncherDao and field helper; renaming any of these fields throws
            // here and fails the teardown.
            java.lang.reflect.Field field = Class.forName(name.substring(0, name.lastIndexOf('.')))
                    .getDeclaredField(name.substring(name.lastIndexOf('.') + 1));
            field.setAccessible(true);
            // The parser's lists are emptied in place; the other fields are set to null.
            if (name.contains("WorkspaceXmlParser")) {
                ((java.util.List<?>) field.get(null)).clear();
            } else {
                field.set(null, null);
            }
        }
    }

    /** The texts of the visible views under view, in order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        // A hidden or gone view drops its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return texts;
        // A TextView's own text comes before its children's, and empty labels are kept, which
        // gives the blank entries in the dock list.
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    @Test
    public void startsWithHomeItemsDockAndDrawer() throws Exception {
        Launcher launcher = start();
        assertEquals("[Browser, Camera, Phone, Messaging, Settings, Games]", texts(launcher.workSpace.getChildAt(2)).toString());
        assertEquals("[Phone, Browser, Messaging, Apps, Toggles, , , ]", texts(launcher.mainBar).toString());
        ((ViewGroup) launcher.mainBar.getChildAt(0)).getChildAt(3).performClick();
        // Idling after the click on the dock's fourth item lets the drawer open and fill.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> drawer = texts(launcher.allApp);
        // Each app from Start must appear exactly once in the drawer, its label doubling as the
        // failure message.
        for (String[] standIn : Start.APPS) assertEquals(standIn[1], 1, drawer.stream().filter(standIn[1]::equals).count());
    }

    @Test
    public void aSecondStartShowsEachAppOnceInTheDrawer() throws Exception {
        start();
        // Only the activity ends; the process, database and preferences stay, so the second load
        // reads what the first stored.
        controller.pause().stop().destroy();
        Launcher launcher = restart();
        ((ViewGroup) launcher.mainBar.getChildAt(0)).getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> drawer = texts(launcher.allApp);
        for (String[] standIn : Start.APPS) assertEquals(standIn[1], 1, drawer.stream().filter(standIn[1]::equals).count());
    }
}
