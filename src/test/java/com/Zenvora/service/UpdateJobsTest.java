/*
 * Robolectric tests of the update download and browser-address services: a Launcher started
 * through HomeTest schedules their alarms, the test sends the alarm broadcasts, and
 * runStartedService starts each service the app asked for, as the system would. The first test
 * follows the update from the alarm to UpdateDialog, DownLoadService, its notification and the
 * install intent, then follows the browser address into ConfigPrefs and the dock. The others check
 * that AppHelper.fetchUpdateInfo offers the release only to version code 1, and that
 * DownLoadService reports missing storage and a failed download. Services work on their own
 * threads, so await pumps the looper while they do, and HomeTest is stopped after each test.
 */
package com.Zenvora.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.Zenvora.launcher.HomeTest;
import com.Zenvora.launcher.Launcher;
import com.Zenvora.launcher.R;
import com.Zenvora.launcher.UpdateDialog;
import com.Zenvora.model.UpdateInfo;
import com.Zenvora.stub.StubServer;
import com.Zenvora.util.AppHelper;
import com.Zenvora.util.ConfigPrefs;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The weekly self-update and browser-address jobs, from the Launcher's alarms to their results. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobsTest {
    /**
     * The application whose shadow records the started services and activities that the tests
     * read.
     */
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Starts and stops the Launcher; stop runs after every test, whichever way it ends.
     */
    final HomeTest home = new HomeTest();

    @After
    public void stop() throws Exception {
        home.stop();
    }

    /** Runs the main looper until done holds, for at most ten seconds (the services work on their own threads). */
    static void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 50 ms, about ten seconds; the idle after the loop runs once more
        // even when done held at once, so main-thread work posted by the services is handled.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the service that the app asked the system to start last, as the system does. */
    <T extends Service> T runStartedService(Class<T> type) {
        // Takes the next service start the app asked for, checks it targets type, then creates the
        // service and delivers that intent with flags 0 and start id 1.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
    }

    @Test
    public void alarmsOfferTheNewReleaseWhichDownloadsAndInstalls() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Launcher launcher = home.start();
        // Activities started while the Launcher came up are dropped, so the next started activity
        // read below is the update dialog.
        shadowOf(app).clearNextStartedActivities();
        // Two alarms: one sends the update action and one the browser action sent below.
        assertEquals(2, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
        launcher.sendBroadcast(new Intent("android.alarm.my.application.update.action"));
        shadowOf(Looper.getMainLooper()).idle();
        runStartedService(UpdateService.class);
        // A one-element array lets the lambda keep the intent that await found.
        Intent[] dialog = new Intent[1];
        await(() -> (dialog[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(UpdateDialog.class.getName(), dialog[0].getComponent().getClassName());
        UpdateDialog screen = Robolectric.buildActivity(UpdateDialog.class, dialog[0]).setup().get();
        // The dialog's title names the offered version 1.1.
        assertEquals("Zenvora launcher 1.1", ((TextView) screen.findViewById(R.id.dialog_tv_title)).getText().toString());
        screen.findViewById(R.id.dialog_btn_ok).performClick();
        runStartedService(DownLoadService.class);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // One notification shows while the download runs; it is gone by the time the install
        // intent is seen.
        assertEquals(1, shadowOf(notifications).size());
        Intent[] install = new Intent[1];
        await(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The downloaded .yoo/yoo.apk has the same length as the release file the server sends.
        assertEquals(new File(Environment.getExternalStorageDirectory(), ".yoo/yoo.apk").length(),
                new File("stubs/data/update/launcher-1.1.apk").length());
        assertEquals(0, shadowOf(notifications).size());

        launcher.sendBroadcast(new Intent("android.alarm.browser.update.action"));
        shadowOf(Looper.getMainLooper()).idle();
        runStartedService(AlertBrowserService.class);
        // The address stays "about:blank" until the browser service has written its answer.
        await(() -> !"about:blank".equals(ConfigPrefs.getBrowserUrl()));
        assertEquals("m.portal.example", ConfigPrefs.getBrowserUrl());
        ((android.view.ViewGroup) launcher.mainBar.getChildAt(0)).getChildAt(1).performClick();
        assertEquals("http://m.portal.example", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void onlyAnOlderVersionCodeIsOfferedTheRelease() {
        StubServer.start();
        // With version code 1 the answer's getPackageName gives "1.1"; with code 2 it is empty.
        assertEquals("1.1", AppHelper.fetchUpdateInfo(1).getPackageName());
        assertEquals("", AppHelper.fetchUpdateInfo(2).getPackageName());
    }

    @Test
    public void downloadFailsWithoutStorageOrServer() throws Exception {
        UpdateInfo info = new UpdateInfo();
        info.setDownloadUrl("Zenvora launcher 1.1");
        info.setSavePath("http://127.0.0.1:9/update/download?id=launcher-2");
        Intent start = new Intent(app, DownLoadService.class).putExtra("MAIN_APP", info);
        // With storage removed, the start shows sd_card_no_exist.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Robolectric.buildService(DownLoadService.class, start).create().startCommand(0, 1);
        assertEquals(app.getString(R.string.sd_card_no_exist), ShadowToast.getTextOfLatestToast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildService(DownLoadService.class, start).create().startCommand(0, 1);
        // With storage mounted, the download to the given address fails: the error toast shows, no
        // notification is left and no install activity is started.
        await(() -> app.getString(R.string.skin_detail_download_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(app.getString(R.string.skin_detail_download_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        assertTrue(shadowOf(app).getNextStartedActivity() == null);
    }
}
