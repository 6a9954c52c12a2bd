/*
 * Drives the launcher's home-screen widgets, their services and broadcast receivers through
 * Robolectric's shadows as the system would. Widgets are created by the shadow AppWidgetManager,
 * and taps fire their pending intents. Robolectric only records service starts, so each test
 * builds and runs those services by hand. Memory and process figures are injected into the shadow
 * ActivityManager, network-backed widgets read from StubServer, and asynchronous work is awaited
 * by idling the main looper in a polling loop. The ringer test borrows HomeTest to bring up and
 * tear down a full Launcher.
 */
package com.Zenvora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.Zenvora.launcher.HomeTest;
import com.Zenvora.launcher.Launcher;
import com.Zenvora.launcher.R;
import com.Zenvora.launcher.receiver.BootReceiver;
import com.Zenvora.launcher.service.MemCleanService;
import com.Zenvora.launcher.service.SearchWidgetService;
import com.Zenvora.launcher.service.SuppendService;
import com.Zenvora.launcher.receiver.QIntegralReceiver;
import com.Zenvora.launcher.util.SPUtil;
import com.Zenvora.launcher.util.Utils;
import com.Zenvora.launcher.widget.ESTTime;
import com.Zenvora.launcher.widget.MemCleanWidget;
import com.Zenvora.launcher.widget.SearchWidget;
import com.Zenvora.launcher.widget.YooLockWidgit;
import com.Zenvora.launcher.widgetview.WeatherView;
import com.Zenvora.stub.StubServer;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The app widgets, their services and receivers, as the device's widget host and system drive them. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * The Robolectric application for the current test; every intent, service start and toast the
     * tests inspect goes through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the system ActivityManager, used to inject memory figures and running processes
     * and to read which package the clean asked to stop.
     */
    private final ShadowActivityManager activityManager =
            shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));

    @Before
    public void device() {
        // Runs before each test so the device has the same installed apps whenever a widget lists
        // or launches them.
        Start.installStandInApps(app);
    }

    private View addWidget(Class<? extends AppWidgetProvider> provider, int layout) {
        // Binds a new instance of provider with the given layout; the returned id is the key for
        // its view.
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(provider, layout);
        // Idling lets the provider's update, posted to the main looper, fill the layout before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The shadow manager keeps one view per id and applies later updates of that widget to it,
        // so tests hold on to this view and re-read it after each action.
        return shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
    }

    /** Runs the main looper until done holds, for at most thirty seconds (the clean runs on its own threads, slow on a loaded machine). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // 600 rounds of 50 ms give the limit; each round first drains the main looper so callbacks
        // posted from worker threads can land.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The condition is tested once more after the loop, so one met during the last sleep still
        // passes; otherwise the test fails here.
        assertTrue(done.getAsBoolean());
    }

    private void setFreeMemory(long free) {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 2048 << 20 is 2048 MiB in bytes, the same total wherever this is called.
        memory.totalMem = 2048L << 20;
        memory.availMem = free;
        activityManager.setMemoryInfo(memory);
    }

    @Test
    public void memoryCleanWidgetShowsUsedShareAndRedBarFromEightyPercent() {
        // Before any figures are injected, the widget is expected to show 63% with the red bar
        // hidden.
        View widget = addWidget(MemCleanWidget.class, R.layout.mem_cleam_widget);
        assertEquals("63%", ((TextView) widget.findViewById(R.id.tv_momery_clean_progress)).getText().toString());
        assertEquals(View.GONE, widget.findViewById(R.id.iv_momery_clean_progress_red).getVisibility());

        // 400 MiB free of 2048 MiB leaves 1648 MiB used, about 80.5%, which the widget is expected
        // to show as 81% and so switch to the red bar.
        setFreeMemory(400L << 20);
        // The widget refreshes on its alarm broadcast; setting the package keeps delivery within
        // this app.
        app.sendBroadcast(new Intent(MemCleanWidget.ACTION_APPWIDGET_ALARM).setPackage(app.getPackageName()));
        // Idling delivers the broadcast and applies the provider's resulting update to the kept
        // view.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("81%", ((TextView) widget.findViewById(R.id.tv_momery_clean_progress)).getText().toString());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.iv_momery_clean_progress_red).getVisibility());
        assertEquals(View.GONE, widget.findViewById(R.id.iv_momery_clean_progress).getVisibility());
    }

    @Test
    public void memoryCleanWidgetTapStopsBackgroundAppsAndShowsTheResult() throws Exception {
        // A single process marked IMPORTANCE_CACHED counts as background, so the clean is expected
        // to stop its package; 4242 is only its pid.
        ActivityManager.RunningAppProcessInfo browser = new ActivityManager.RunningAppProcessInfo("com.android.browser", 4242, null);
        browser.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        activityManager.setProcesses(Collections.singletonList(browser));
        View widget = addWidget(MemCleanWidget.class, R.layout.mem_cleam_widget);

        // The tap fires the widget's pending intent, which Robolectric records as a service start
        // instead of running it.
        widget.findViewById(R.id.iv_momery_clean_progress).performClick();
        Intent tap = shadowOf(app).getNextStartedService();
        assertEquals(MemCleanService.class.getName(), tap.getComponent().getClassName());
        // The service is built from that same intent and started with flags 0 and start id 1, so
        // it sees the widget's extras.
        Robolectric.buildService(MemCleanService.class, tap).create().startCommand(0, 1);
        TextView percent = widget.findViewById(R.id.tv_momery_clean_progress);
        // Three signs of completion are awaited together: the shadow records the browser package
        // as stopped, a toast appears and the percentage redraws as 62%.
        await(() -> "com.android.browser".equals(activityManager.getBackgroundPackage())
                && ShadowToast.getTextOfLatestToast() != null && "62%".equals(percent.getText().toString()));
        // The toast text is matched character for character.
        assertEquals("手机已达最佳状态", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toggleWidgetTapCyclesTheRingerModeAndItsPicture() throws Exception {
        // A running Launcher is brought up first; the finally block tears it down through the same
        // object so its static state is cleared even when an assertion fails.
        HomeTest home = new HomeTest();
        home.start();
        try {
            AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
            // Starting from silent, one tap is expected to step straight to normal.
            audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            View widget = addWidget(YooLockWidgit.class, R.layout.yoo_lock_wedgit);
            ImageView bell = widget.findViewById(R.id.wedgit_bells);
            // getCreatedFromResId reports which drawable resource the image was made from, which
            // is how the picture state is compared.
            assertEquals(R.drawable.bells_off, shadowOf(bell.getDrawable()).getCreatedFromResId());

            // The click goes to the row holding the icon; idling runs whatever the click posted
            // before the mode is read.
            widget.findViewById(R.id.ll_wedgit_bells).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
            assertEquals(R.drawable.bell_all_on, shadowOf(bell.getDrawable()).getCreatedFromResId());
        } finally {
            // Called here because HomeTest's @After runs only for HomeTest's own tests, not for
            // this class.
            home.stop();
        }
    }

    @Test
    public void offerWallReceiverToastsTheCreditOfAnActivatedApp() {
        // The receiver is called directly with no action; only the type and credit extras are set,
        // and the credit string is expected verbatim at the end of the toast.
        new QIntegralReceiver().onReceive(app, new Intent().putExtra("type", 5).putExtra("credit", "100"));
        assertEquals("亲，您成功激活了一个应用，赠送: 100", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void timeWidgetTapFetchesTheCityWeatherAndKeepsTheBareRange() throws Exception {
        // The weather request goes to StubServer, which must be running before the widget is
        // created.
        StubServer.start();
        View widget = addWidget(ESTTime.class, R.layout.weather_view);
        // The time row is filled when the widget is created, before any tap.
        assertEquals(Utils.getCurrentTime(), ((TextView) widget.findViewById(R.id.time_txt)).getText().toString());

        // Tapping the weather area starts the fetch; the condition text is awaited first, then the
        // range is read.
        widget.findViewById(R.id.weather_layout).performClick();
        TextView condition = widget.findViewById(R.id.temperature_content_txt);
        await(() -> "多云".equals(condition.getText().toString()));
        assertEquals("20~8℃", ((TextView) widget.findViewById(R.id.temperature_txt)).getText().toString());
        // The setting is looked up with the displayed text, unit sign included, as its key and
        // must hold the range without the sign; the empty string is the default when nothing is
        // stored.
        assertEquals("20~8", SPUtil.getInstant(app).getSettings(app, "20~8℃", ""));
    }

    @Test
    public void searchWidgetShowsHotWordsTwoAtATimeInTurn() throws Exception {
        StubServer.start();
        View widget = addWidget(SearchWidget.class, R.layout.yoo_search_widget);
        // Adding the widget asks for SearchWidgetService; this check also consumes that recorded
        // start.
        assertEquals(SearchWidgetService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Only onCreate runs, with no start command; creation alone is expected to fetch and post
        // the hot words.
        Robolectric.buildService(SearchWidgetService.class).create();
        TextView first = widget.findViewById(R.id.tv_desktop_word1);
        TextView second = widget.findViewById(R.id.tv_desktop_word2);
        // The first pair from StubServer fills both slots, word1 then word2.
        await(() -> "spring wallpapers".equals(first.getText().toString()) && "dark theme".equals(second.getText().toString()));
        // A third word reaching the first slot shows the pair rotating on its own, with nothing
        // further done by the test.
        await(() -> "clock widget".equals(first.getText().toString()));
    }

    @Test
    public void bootOpensLauncherOnlyWhenItIsNotTheDefaultHome() {
        // With no preferred HOME activity registered, booting starts nothing.
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        // A settings activity is made the preferred home: first registered as answering MAIN with
        // the HOME and DEFAULT categories, then set as the preferred choice for that filter.
        ComponentName systemHome = new ComponentName("com.android.settings", "com.android.settings.Main");
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(systemHome, home);
        app.getPackageManager().addPreferredActivity(home, IntentFilter.MATCH_CATEGORY_EMPTY, null, systemHome);
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = shadowOf(app).getNextStartedActivity();
        // Boot now opens Launcher; NEW_TASK is required because a receiver has no activity task to
        // start it in.
        assertEquals(Launcher.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void floatingButtonOpensLauncherOnATapAndNotAfterADrag() {
        // Creating and starting the service adds its floating button to the window manager.
        ServiceController<SuppendService> service = Robolectric.buildService(SuppendService.class).create().startCommand(0, 1);
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf((WindowManager) app.getSystemService(Context.WINDOW_SERVICE));
        // The button is the newest window added, so it is taken from the end of the shadow's list.
        View button = windows.getViews().get(windows.getViews().size() - 1);
        // A drag from (10,10) to (40,30) moves 30 pixels across and 20 down; a moving gesture must
        // not open Launcher.
        touch(button, MotionEvent.ACTION_DOWN, 10, 10);
        touch(button, MotionEvent.ACTION_MOVE, 40, 30);
        touch(button, MotionEvent.ACTION_UP, 40, 30);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        // The stored horizontal position equals the 30-pixel horizontal distance of the drag; 0 is
        // the default when unset.
        assertEquals(30, SPUtil.getInstant(app).get("SUPPEND_X", 0));

        // Down and up on the same point is a tap and opens Launcher.
        touch(button, MotionEvent.ACTION_DOWN, 10, 10);
        touch(button, MotionEvent.ACTION_UP, 10, 10);
        assertEquals(Launcher.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // the service restarts itself when destroyed, and the new one shows the only button
        int shown = windows.getViews().size();
        service.destroy();
        // The restart intent sent by the destroyed service is taken from the recorded starts and
        // used to build the new instance.
        Robolectric.buildService(SuppendService.class, shadowOf(app).getNextStartedService()).create();
        assertEquals(shown, windows.getViews().size());
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both now; the single pointer sits at x,y in the view's own
        // coordinates, with no modifier keys.
        long now = SystemClock.uptimeMillis();
        // Events go straight to the view, skipping hit-testing, so its own touch handling decides
        // between tap and drag.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void weatherViewLocatesTheDeviceAndShowsItsDistrictsWeather() throws Exception {
        Start.installStandInApps(app);
        StubServer.start();
        // setup() takes the activity through create, start and resume, so the view is built inside
        // a resumed Launcher.
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        WeatherView view = new WeatherView(launcher, launcher);
        // The location tap fills the district after one idle; its weather arrives later from
        // StubServer and is awaited.
        view.findViewById(R.id.weather_view_location).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("海淀区", ((TextView) view.findViewById(R.id.city_txt)).getText().toString());
        TextView temperature = view.findViewById(R.id.temperature_txt);
        await(() -> "18~7℃".equals(temperature.getText().toString()));
        assertEquals("阴", ((TextView) view.findViewById(R.id.temperature_content_txt)).getText().toString());

        // an evening forecast has no day code (fa), so the night's (fb) is shown
        SPUtil.getInstant(app).saveSettings(app, "海淀区", "广州市");
        // With another city stored under the shown district's key, tapping the temperature view is
        // expected to fetch again for that city.
        view.findViewById(R.id.temperature_view).performClick();
        await(() -> "30~23℃".equals(temperature.getText().toString()));
        assertEquals("阵雨", ((TextView) view.findViewById(R.id.temperature_content_txt)).getText().toString());
    }

    private static long clocks() {
        // Counts live threads of the clock class across the whole JVM, so clocks of other views
        // count too; the test compares counts, not absolute numbers.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof WeatherView.TimeThread).count();
    }

    @Test
    public void weatherViewClockStopsOffTheScreenAndRunsAgainOnIt() throws Exception {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        WeatherView view = new WeatherView(launcher, launcher);
        // The baseline is taken before the view is attached.
        long running = clocks();
        ViewGroup screen = launcher.findViewById(android.R.id.content);
        screen.addView(view);
        // Detaching is expected to end one clock thread, and attaching again to start one,
        // returning to the baseline.
        screen.removeView(view);
        await(() -> clocks() == running - 1);
        screen.addView(view);
        await(() -> clocks() == running);
    }
}
