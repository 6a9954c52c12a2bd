/*
 * Robolectric tests that drive the theme store, the wallpaper store, the list opened by a push and
 * the random-wallpaper screen through their own views, mostly against the server that
 * StubServer.start() brings up. Each test builds an activity, clicks or fills its views, then
 * pumps the main looper with idleFor or StoreScreensTest.idleUntil until an adapter fills or a
 * flag flips. It then checks item counts, stored settings or the next started intent. Static state
 * that a test reads, such as Constant.RANDOM_WALLPAPER_INDEX and ShadowWallpaper.wallpaper, is
 * reset by that test before it acts. Grid rows are reached through WallpaperScreenTest.item, which
 * lays the grid out first.
 */
package com.Zenvora.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.Zenvora.ShadowWallpaper;
import com.Zenvora.launcher.bean.YooTheme;
import com.Zenvora.launcher.receiver.JpushReceiver;
import com.Zenvora.launcher.util.NetWorkUtil;
import com.Zenvora.launcher.util.SPUtil;
import com.Zenvora.launcher.util.Utils;
import com.Zenvora.stub.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The theme and wallpaper stores, the pushed theme list and the random wallpaper, as a user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {
    /**
     * The one application every test writes through: its content resolver holds the
     * Settings.System theme keys and its shadow records started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The device: its apps and its mounted shared storage, where the saved wallpapers are. */
    @Before
    public void device() {
        com.Zenvora.Start.installStandInApps(app);
    }

    /** Runs the main looper in steps of 100 ms until the condition holds (a list's first page is handed over a second after it arrives). */
    static void idleFor(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 50 ms of real time, which lets worker threads run, then moves the
        // looper clock 100 ms. So the wait ends after at most 100 rounds (about 5 s real, 10 s of
        // looper time) and returns quietly if the condition still fails, leaving the caller's
        // assertion to report it.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Clicks the category cell at position, ends the flip by hand so the activity goes on as if
     * the slide had played, then waits until the result grid holds at least one theme and returns
     * its count.
     */
    private static int openCategory(ThemeActivity activity, int position, GridView grid) throws InterruptedException {
        activity.type_gridView.performItemClick(WallpaperScreenTest.item(activity.type_gridView, position), position, 0);
        activity.onAnimationEnd(activity.flipper.getInAnimation()); // Robolectric's ViewFlipper plays no slide
        idleFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        return grid.getAdapter().getCount();
    }

    @Test
    public void themeCategoriesFillOneAfterAnother() throws Exception {
        StubServer.start();
        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        GridView grid = activity.themeCategaryView.findViewById(R.id.theme_gridview_result);
        // The first category cell is read after WallpaperScreenTest.item lays the grid out;
        // without layout the grid has no child at position 0.
        assertEquals("Love", ((TextView) WallpaperScreenTest.item(activity.type_gridView, 0).findViewById(R.id.theme_type_item_title)).getText().toString());
        // The same result grid serves both categories: category 0 fills it with 2 themes, and
        // after the back button category 1 fills it with 1.
        assertEquals(2, openCategory(activity, 0, grid));
        activity.findViewById(R.id.categary_back_layout).performClick();
        assertEquals(1, openCategory(activity, 1, grid));
    }

    @Test
    public void secondThemeSearchFillsTheGrid() throws Exception {
        StubServer.start();
        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        activity.btn_search.performClick();
        GridView grid = activity.searchView.findViewById(R.id.theme_gridview_result);
        EditText key = activity.searchView.findViewById(R.id.theme_search_et_content);
        // The three searches build the history: "ros" gives 1 theme, "o" gives 3, and "s" is only
        // stored, so HISTORY reads newest first, each key followed by a comma: "s,o,ros,".
        key.setText("ros");
        activity.searchView.findViewById(R.id.theme_btn_search).performClick();
        idleFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        assertEquals(1, grid.getAdapter().getCount());
        key.setText("o");
        activity.searchView.findViewById(R.id.theme_btn_search).performClick();
        // The adapter already exists from the first search, so only a non-empty count is waited
        // for.
        idleFor(() -> grid.getAdapter().getCount() > 0);
        assertEquals(3, grid.getAdapter().getCount());
        key.setText("s");
        activity.searchView.findViewById(R.id.theme_btn_search).performClick();
        // The third search is checked at once, with no idling, so the key is written to HISTORY as
        // part of the click.
        assertEquals("s,o,ros,", SPUtil.getInstant(app).getSettings(app, "HISTORY", ""));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the device's own picture decoder, as the start has it
    public void ownThemeAppliedFromTheStore() throws Exception {
        StubServer.start();
        // theme_pkg starts at another package, so the later write of the app's own package name
        // shows that the apply click set it.
        Settings.System.putString(app.getContentResolver(), "theme_pkg", "com.Zenvora.theme.ocean");
        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        activity.findViewById(R.id.theme_own).performClick();
        GridView own = (GridView) activity.ownGridView;
        StoreScreensTest.idleUntil(() -> own.getAdapter() != null && own.getAdapter().getCount() > 0);
        // The own-theme grid gets a 480x800 layout before its first row is built by getView.
        own.layout(0, 0, 480, 800);
        View first = own.getAdapter().getView(0, null, own);
        // The preview of the first own theme is decoded by the native graphics mode that the
        // annotation selects.
        assertNotNull(((YooTheme) own.getAdapter().getItem(0)).pkgPreview);
        first.findViewById(R.id.theme_item_apply).performClick();
        assertEquals(app.getPackageName(), Settings.System.getString(app.getContentResolver(), "theme_pkg"));
    }

    @Test
    public void themeAppliedWhenNoneIsStoredYet() {
        // No StubServer here and nothing stored under theme_pkg: onClick with true writes the
        // given theme's package straight into the setting.
        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        YooTheme ocean = new YooTheme();
        ocean.pkgName = "com.Zenvora.theme.ocean";
        activity.onClick(ocean, true);
        assertEquals(ocean.pkgName, Settings.System.getString(app.getContentResolver(), "theme_pkg"));
    }

    @Test
    public void themeInstalledWhileTheStoreIsOpen() {
        // The test has no assertion: it passes when the activity handles the package-added
        // broadcast and the queued main-looper work without throwing.
        Robolectric.buildActivity(ThemeActivity.class).setup();
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.Zenvora.theme.ocean")));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A wallpaper saved from the store earlier. */
    private static void savePaper() throws Exception {
        // Writes a 4x4 PNG named a.png into the .yoo/wallpaper folder under the path from
        // Utils.getSDPath, creating the folder first.
        File dir = new File(Utils.getSDPath() + "/.yoo/wallpaper");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "a.png"))) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void randomWallpaperSetsTheNextSavedFile() throws Exception {
        savePaper();
        // Index 0 makes the saved a.png the next pick, and clearing the wallpaper lets the wait
        // below notice the new one.
        Constant.RANDOM_WALLPAPER_INDEX = 0;
        ShadowWallpaper.wallpaper = null;
        Robolectric.buildActivity(RandomPapersActivity.class).setup();
        StoreScreensTest.idleUntil(() -> ShadowWallpaper.wallpaper != null);
        // Width 4 matches the bitmap that savePaper wrote, so the set wallpaper is that file.
        assertEquals(4, ShadowWallpaper.wallpaper.getWidth());
        // the worker that set it ends, and the done toast shows
        BooleanSupplier workerEnded = () -> Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> Arrays.stream(thread.getStackTrace())
                .anyMatch(frame -> frame.getClassName().startsWith(RandomPapersActivity.class.getName())));
        // workerEnded scans the stacks of all live threads for any frame whose class name starts
        // with RandomPapersActivity's name, which also covers its nested and anonymous classes;
        // the toast is read only after no such frame is left.
        StoreScreensTest.idleUntil(workerEnded);
        assertTrue(workerEnded.getAsBoolean());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
        // with no file left the store is opened instead
        Robolectric.buildActivity(RandomPapersActivity.class).setup();
        // The wait watches Constant.RANDOM_WALLPAPER_FALG rather than a wallpaper change, since
        // this launch sets none.
        StoreScreensTest.idleUntil(() -> Constant.RANDOM_WALLPAPER_FALG);
        assertEquals(WallpaperActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushOpensTheListItNames() throws Exception {
        StubServer.start();
        Bundle extras = new Bundle();
        // The push extras name the hot-theme list by its URL; openApp is expected to start
        // PushActivity, and building PushActivity with that same intent hands it the URL.
        extras.putString("themeurl", NetWorkUtil.THEME_HOT);
        JpushReceiver.openApp(app, extras);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(PushActivity.class.getName(), opened.getComponent().getClassName());
        PushActivity activity = Robolectric.buildActivity(PushActivity.class, opened).setup().get();
        GridView grid = activity.findViewById(R.id.gv_push_content).findViewById(R.id.theme_gridview_result);
        // Only the adapter's arrival is waited for, so it must already hold its items when it is
        // set: 3 from the hot list.
        idleFor(() -> grid.getAdapter() != null);
        assertEquals(3, grid.getAdapter().getCount());
    }

    @Test
    public void mineTabListsTheDefaultAndSavedWallpapers() throws Exception {
        savePaper();
        WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.wallpaper_pager)).setCurrentItem(3); // swiped to Mine
        // ownGridView is read by reflection, by its field name.
        GridView mine = ReflectionHelpers.getField(activity, "ownGridView");
        idleFor(() -> mine.getAdapter() != null);
        // Two entries once the Mine page is shown: the default wallpaper and the a.png written by
        // savePaper.
        assertEquals(2, mine.getAdapter().getCount());
    }
}
