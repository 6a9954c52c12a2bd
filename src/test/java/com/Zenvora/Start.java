/*
 * Runs one JUnit test that acts as the host for a single component named by system properties,
 * with com.Zenvora.launcher.Launcher as the default. Before the component starts,
 * installStandInApps registers the device's apps, memory and storage, and StubServer.start is
 * called. The component's class decides the path: an activity goes through full setup, a service
 * is created and started, an app widget provider gets one widget built from its initial layout,
 * and a receiver gets one onReceive call. idle then runs the main looper while background work
 * proceeds in real time. Afterwards the test prints the view tree, saves a PNG, and lists the
 * activities and services started, the broadcasts sent and the latest toast.
 */
package com.Zenvora;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import com.Zenvora.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The start: Robolectric plays the host. Starts the component named by -Dstart (an activity by Intent, a
 * service, a receiver with the broadcast -Daction, or an app widget with an update broadcast; -Ddata gives the
 * intent's data URI and -Dextras its string extras as k=v&k=v), drives its
 * looper, prints the visible view tree and what it started, and writes a screenshot to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /** Package, label, and the action (with a data scheme or type) that the app answers on a device. */
    public static final String[][] APPS = {{"com.android.dialer", "Phone", Intent.ACTION_DIAL, "tel"},
            {"com.android.browser", "Browser", Intent.ACTION_VIEW, "http"},
            {"com.android.mms", "Messaging", Intent.ACTION_MAIN, "vnd.android-dir/mms-sms"},
            {"com.android.camera", "Camera", "android.media.action.IMAGE_CAPTURE", ""},
            {"com.android.settings", "Settings", "android.settings.SETTINGS", ""}};

    /**
     * Registers the device's apps: a few launchable stand-ins, each with its APK file and the action it
     * answers; its memory: 2 GiB, 768 MiB of it free; and its shared storage, mounted: 4 GiB, 2 GiB of it free.
     */
    public static void installStandInApps(Context context) {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // StatFs stats count blocks: 1<<20 in total, and 1<<19 both free and available. With a
        // 4096-byte block these give the 4 GiB and 2 GiB stated above.
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Shifting left by 20 turns MiB into bytes, so 2048 << 20 is 2 GiB; the L keeps the shift
        // in long arithmetic, where an int would overflow at 2^31.
        memory.totalMem = 2048L << 20;
        memory.availMem = 768L << 20;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        for (String[] app : APPS) {
            PackageInfo info = new PackageInfo();
            info.packageName = app[0];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = app[0];
            info.applicationInfo.nonLocalizedLabel = app[1];
            // The APK path points at an empty file in the cache directory, created below, so code
            // that checks the source file finds it.
            File apk = new File(context.getCacheDir(), app[0] + ".apk");
            info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getPath();
            ActivityInfo activity = new ActivityInfo();
            activity.name = app[0] + ".Main";
            activity.packageName = app[0];
            activity.nonLocalizedLabel = app[1];
            activity.exported = true;
            activity.applicationInfo = info.applicationInfo;
            pm.installPackage(info);
            pm.addOrUpdateActivity(activity);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            // The MAIN/LAUNCHER filter makes each app appear in a launcher query.
            pm.addIntentFilterForActivity(new ComponentName(app[0], activity.name), filter);
            // A second filter answers the app's own action with CATEGORY_DEFAULT, which implicit
            // startActivity intents require.
            IntentFilter answers = new IntentFilter(app[2]);
            answers.addCategory(Intent.CATEGORY_DEFAULT);
            try {
                apk.createNewFile();
                // addDataType throws the checked MalformedMimeTypeException, which is why it sits
                // inside the try; a value containing '/' is treated as a MIME type.
                if (app[3].contains("/")) answers.addDataType(app[3]);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // A non-empty value without '/' is a scheme, such as "tel" for the dialer. The empty
            // camera and settings entries get no data part, so they match intents that carry no
            // data.
            if (!app[3].isEmpty() && !app[3].contains("/")) answers.addDataScheme(app[3]);
            pm.addIntentFilterForActivity(new ComponentName(app[0], activity.name), answers);
        }
    }

    @Test
    public void start() throws Exception {
        String name = System.getProperty("start", "");
        // An empty or unset -Dstart means the launcher.
        if (name.isEmpty()) name = "com.Zenvora.launcher.Launcher";
        String action = System.getProperty("action", "");
        Application app = RuntimeEnvironment.getApplication();
        installStandInApps(app);
        StubServer.start();
        Class<?> type = Class.forName(name);
        // An empty -Daction leaves the action null, and setClassName makes the intent explicit
        // either way.
        Intent intent = new Intent(action.isEmpty() ? null : action).setClassName(app, name);
        String data = System.getProperty("data", "");
        if (!data.isEmpty()) intent.setData(Uri.parse(data));
        // Each pair splits at its first '=', so "url=a=b" gives the key url and the value "a=b";
        // pairs without '=' are skipped.
        for (String extra : System.getProperty("extras", "").split("&")) {
            if (extra.contains("=")) intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
        }
        View shown = null;
        if (Activity.class.isAssignableFrom(type)) {
            // setup runs create, start, postCreate, resume and visible, so the decor view is
            // attached before idle runs.
            Activity activity = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
            idle();
            shown = activity.getWindow().getDecorView();
        } else if (Service.class.isAssignableFrom(type)) {
            // startCommand(0, 1) passes no flags and start id 1.
            Robolectric.buildService(type.asSubclass(Service.class), intent).create().startCommand(0, 1);
            idle();
            java.util.List<View> windows = ((ShadowWindowManagerImpl) shadowOf((WindowManager) app.getSystemService(Context.WINDOW_SERVICE))).getViews();
            if (!windows.isEmpty()) shown = windows.get(windows.size() - 1); // a window the service added
        } else if (AppWidgetProvider.class.isAssignableFrom(type)) {
            // createWidgets makes one widget and inflates it from the layout read from the
            // provider's XML.
            int[] ids = shadowOf(AppWidgetManager.getInstance(app))
                    .createWidgets(type.asSubclass(AppWidgetProvider.class), initialLayout(app, name), 1);
            idle();
            shown = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(ids[0]);
        } else if (BroadcastReceiver.class.isAssignableFrom(type)) {
            // The receiver needs a no-argument constructor, and it gets the built intent directly;
            // no broadcast is sent.
            BroadcastReceiver receiver = type.asSubclass(BroadcastReceiver.class).getDeclaredConstructor().newInstance();
            receiver.onReceive(app, intent);
            idle();
        }
        System.out.println("== started " + name + (action.isEmpty() ? "" : " with " + action));
        if (shown != null) {
            print(shown, "");
            screenshot(shown, new File("target", type.getSimpleName() + ".png"));
        }
        ShadowApplication shadowApp = shadowOf(app);
        // getNextStartedActivity removes each intent as it returns it, so the loop ends when none
        // remain.
        for (Intent next; (next = shadowApp.getNextStartedActivity()) != null; ) System.out.println("== activity started: " + next + " " + next.getExtras());
        for (Intent next; (next = shadowApp.getNextStartedService()) != null; ) System.out.println("== service started: " + next);
        for (Intent sent : shadowApp.getBroadcastIntents()) System.out.println("== broadcast: " + sent);
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
    }

    /**
     * Twenty rounds each run the main-looper tasks that are due, advance the clock by 100 ms and
     * sleep for 100 ms of real time, which comes to about two seconds in all.
     */
    static void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(100); // the app's background work (web requests) runs in real time
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The initialLayout of the app widget's provider info, named by its meta-data. */
    static int initialLayout(Context context, String name) throws Exception {
        ActivityInfo info = context.getPackageManager()
                .getReceiverInfo(new ComponentName(context, name), PackageManager.GET_META_DATA);
        XmlResourceParser xml = context.getResources().getXml(info.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
        // Skips ahead to the first start tag, which is the provider element.
        while (xml.next() != XmlResourceParser.START_TAG) { }
        // Gives 0 when the attribute is absent.
        return xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0);
    }

    /** Prints the view tree; a part not shown now (a closed drawer, a panel) is marked hidden. */
    static void print(View view, String indent) {
        // Hidden leaf views are skipped, while hidden groups are printed with a marker so their
        // visible children still appear in the output.
        if (view.getVisibility() != View.VISIBLE && !(view instanceof ViewGroup)) return;
        String id = "";
        try {
            if (view.getId() != View.NO_ID) id = " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException unnamed) {
            id = " #" + view.getId();
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String hidden = view.getVisibility() != View.VISIBLE ? " (hidden)" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + hidden);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }

    static void screenshot(View view, File file) throws Exception {
        // A view that was never laid out is measured at 480 pixels wide and up to 800 high before
        // drawing.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // Math.max keeps a zero-size view from making createBitmap throw; such a view is drawn
        // into a 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Creates the target directory when it is missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + file.getPath());
    }
}
