/*
 * Checks that loading the app model stores each drawer app with classification "-1", and that
 * HttpController.checkAppInfo then rewrites the classification id and name of each row. Rows are
 * read back through the all-apps content provider, while HomeTest starts and stops a Launcher
 * around each test.
 */
package com.Zenvora.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.database.Cursor;

import com.Zenvora.launcher.db.LauncherSettings;
import com.Zenvora.launcher.util.HttpController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The popup manager's design: the drawer's apps, their classification, the settings panel's popups and toggles. */
@RunWith(RobolectricTestRunner.class)
public class PopupTest {
    private final LauncherApplication app = (LauncherApplication) RuntimeEnvironment.getApplication();

    private final HomeTest home = new HomeTest();

    /** The model's icons take their size from the started Launcher, as in the program. */
    @Before
    public void start() throws Exception {
        home.start();
    }

    @After
    public void stop() throws Exception {
        home.stop();
    }

    private String[] classification(String pkg) {
        // Reads classifyId and classifyName as strings from the row matching the package name. The
        // cursor closes with the try block, and a package with no row fails on getString after
        // moveToFirst returns false.
        try (Cursor c = app.getContentResolver().query(LauncherSettings.AllApps.ALLAPPS_URI, null, "packName=?",
                new String[] {pkg}, null)) {
            c.moveToFirst();
            return new String[] {c.getString(c.getColumnIndexOrThrow("classifyId")),
                    c.getString(c.getColumnIndexOrThrow("classifyName"))};
        }
    }

    @Test
    public void classificationFilesKnownAppsAndMarksTheOthersDone() {
        // Loading all apps first writes the rows that the classification request later updates.
        app.getModel().getAllApps();
        assertEquals("-1", classification("com.android.browser")[0]);

        assertNotNull(HttpController.getInstance().checkAppInfo(app));

        assertEquals("16", classification("com.android.browser")[0]);
        assertEquals("Tools", classification("com.android.browser")[1]);
        assertEquals("0", classification("com.android.settings")[0]);
    }
}
