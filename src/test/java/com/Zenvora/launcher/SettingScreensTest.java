/*
 * Walks the settings, theme and skin screens by building each activity with Robolectric from the
 * intent the previous screen started, then passes results back up by hand with receiveResult.
 * Themes become visible by registering a package and a resolve entry for the theme action in the
 * shadow package manager. Applying a theme is checked through the hotheme_pkg_apply system
 * setting. The skin market test fetches from StubServer and waits with StoreScreensTest.idleUntil.
 */
package com.Zenvora.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.preference.Preference;
import android.provider.Settings;
import android.widget.GridView;
import android.widget.TextView;

import com.Zenvora.model.Skin;
import com.Zenvora.model.SkinInfo;
import com.Zenvora.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/** The skin, theme-setting and settings screens, used as a new user would. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A theme package as the device would have it installed: an activity answering the theme intent. */
    private void installTheme(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // nonLocalizedLabel gives the package a label without a string resource, and it is the
        // only place the title "Forest" comes from.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = pkg;
        resolve.activityInfo.name = pkg + ".Theme";
        resolve.activityInfo.applicationInfo = info.applicationInfo;
        // Only intents with this action match the resolve entry, whose activity name is the
        // package name plus ".Theme".
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("com.Zenvora.launcher.launcherrex.theme"), resolve);
    }

    @Test
    public void settingsOpenThemesWhereAnInstalledThemeIsApplied() {
        installTheme("com.example.theme.forest", "Forest");
        LauncherSettingActivity settings = Robolectric.buildActivity(LauncherSettingActivity.class).setup().get();
        // Preference 0 of the settings screen is the theme entry, and clicking it starts
        // ThemeSettingActivity for a result.
        Preference themes = settings.getPreferenceScreen().getPreference(0);
        settings.onPreferenceTreeClick(settings.getPreferenceScreen(), themes);
        Intent toThemes = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(ThemeSettingActivity.class.getName(), toThemes.getComponent().getClassName());

        ActivityController<ThemeSettingActivity> themesScreen = Robolectric.buildActivity(ThemeSettingActivity.class, toThemes).setup();
        GridView grid = themesScreen.get().findViewById(R.id.theme_setting_content);
        // The grid lists two themes: this launcher's own package at position 0 and the installed
        // one after it.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(app.getPackageName(), ((SkinInfo) grid.getAdapter().getItem(0)).getPackageName());
        // performItemClick gets the item view, position 1 and id 1, which is the second adapter
        // item.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent toDetail = shadowOf(themesScreen.get()).getNextStartedActivityForResult().intent;
        assertEquals("Forest", ((SkinInfo) toDetail.getSerializableExtra("THEME_DETAIL")).getTitle());

        ThemeDetailActivity detail = Robolectric.buildActivity(ThemeDetailActivity.class, toDetail).setup().get();
        assertEquals("Forest", ((TextView) detail.findViewById(R.id.themedetail_title)).getText().toString());
        // Applying stores the theme's package in the hotheme_pkg_apply system setting, sets
        // RESULT_OK (-1) and finishes the detail screen.
        detail.findViewById(R.id.themedetail_btn_apply).performClick();
        assertEquals("com.example.theme.forest", Settings.System.getString(app.getContentResolver(), "hotheme_pkg_apply"));
        assertEquals(-1, shadowOf(detail).getResultCode());
        assertTrue(detail.isFinishing());

        // The themes screen, given RESULT_OK, sets result code 200. The settings screen, given
        // 200, sets 200 as well and finishes, so one apply closes the whole chain.
        shadowOf(themesScreen.get()).receiveResult(toDetail, -1, shadowOf(detail).getResultIntent());
        assertEquals(200, shadowOf(themesScreen.get()).getResultCode());
        shadowOf(settings).receiveResult(toThemes, 200, null);
        assertEquals(200, shadowOf(settings).getResultCode());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void theThemeInUseIsNeitherAppliedAgainNorUninstalled() {
        // The skin is built directly rather than installed, so only its applied flag decides what
        // the buttons do.
        SkinInfo own = new SkinInfo();
        own.setPackageName("com.example.theme.forest");
        own.setApplied(true);
        ThemeDetailActivity detail = Robolectric.buildActivity(ThemeDetailActivity.class,
                new Intent(app, ThemeDetailActivity.class).putExtra("THEME_DETAIL", own)).setup().get();
        // While the skin is applied, neither apply nor uninstall finishes the screen or starts
        // anything.
        detail.findViewById(R.id.themedetail_btn_apply).performClick();
        detail.findViewById(R.id.themedetail_btn_unintall).performClick();
        assertTrue(!detail.isFinishing() && shadowOf(app).getNextStartedActivity() == null);
        // A fresh detail screen is built from a new intent after the flag changes, and
        // uninstalling an unapplied theme starts an ACTION_DELETE intent.
        own.setApplied(false);
        detail = Robolectric.buildActivity(ThemeDetailActivity.class,
                new Intent(app, ThemeDetailActivity.class).putExtra("THEME_DETAIL", own)).setup().get();
        detail.findViewById(R.id.themedetail_btn_unintall).performClick();
        assertEquals(Intent.ACTION_DELETE, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void aSkinFromTheMarketIsDownloadedInstalledAndApplied() throws Exception {
        StubServer.start();
        // External storage is reported as mounted before the market opens, so any check of the
        // storage state sees it mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SkinActivity market = Robolectric.buildActivity(SkinActivity.class).setup().get();
        // The skins are listed before their details arrive, so the wait is on the first skin's
        // name. Page 2 of the pager loads the icon skins the same way.
        StoreScreensTest.idleUntil(() -> market.themeSkins.get(0).getName() != null);
        assertEquals(2, market.themeGrid.getAdapter().getCount());
        assertTrue(market.themeSkins.get(0).getPreview() != null);
        market.pager.setCurrentItem(2);
        StoreScreensTest.idleUntil(() -> market.iconSkins.get(0).getName() != null);
        assertEquals("Forest icons", market.iconSkins.get(0).getName());

        // ocean is read before the click, and its file-size string is what the downloaded file's
        // length is compared with.
        Skin ocean = market.themeSkins.get(0);
        market.themeGrid.getAdapter().getView(0, null, market.themeGrid).performClick();
        Intent toDetail = shadowOf(market).getNextStartedActivityForResult().intent;
        assertEquals("Ocean", ((Skin) toDetail.getSerializableExtra("SKIN")).getName());
        SkinDetailActivity detail = Robolectric.buildActivity(SkinDetailActivity.class, toDetail).setup().get();
        StoreScreensTest.idleUntil(() -> detail.previewBitmaps.size() == 2);
        assertEquals("Blue icons and a sea wallpaper.", detail.infoView.getText().toString());

        // The action button changes role with the skin's state. It downloads first, then reads
        // Install and starts a view of the package-archive MIME type, and once the package is
        // registered it applies the theme.
        detail.actionButton.performClick();
        StoreScreensTest.idleUntil(() -> detail.apkFile != null);
        assertEquals(Long.parseLong(ocean.getFileSize()), detail.apkFile.length());
        assertEquals("Install", detail.actionButton.getText().toString());
        detail.actionButton.performClick();
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());

        installTheme(ocean.getPackageName(), "Ocean");
        detail.actionButton.performClick();
        assertEquals(ocean.getPackageName(), Settings.System.getString(app.getContentResolver(), "hotheme_pkg_apply"));
        assertTrue(detail.isFinishing());
        // The detail's own result code and intent are handed to the market, which then sets 200
        // and finishes.
        shadowOf(market).receiveResult(toDetail, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals(200, shadowOf(market).getResultCode());
        assertTrue(market.isFinishing());
    }
}
