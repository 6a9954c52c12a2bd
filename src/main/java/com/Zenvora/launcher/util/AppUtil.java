/*
 * Static and singleton helpers for a launcher. They remap app items to themed icon names by device
 * brand and package, test whether a package is installed or is a system app, and build lists of
 * themes and wallpapers with downscaled previews. Instance methods read a static Context that
 * getInstant stores on each call, so getInstant must run before loadTheme, getSKin or
 * loadWallpaper. loadTheme gathers the launcher's own package plus each package answering a theme
 * intent, turns each into a YooTheme through getSKin, and orders them by APK modification time.
 * loadWallpaper seeds a default image from assets, decodes a small preview of each file in the
 * folder and sorts them newest first, while getRandomWallpaper steps through a wallpaper folder
 * with a shared counter kept in Constant.
 */
package com.Zenvora.launcher.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.widget.Toast;

import com.Zenvora.launcher.Constant;
import com.Zenvora.launcher.Launcher;
import com.Zenvora.launcher.LauncherApplication;
import com.Zenvora.launcher.R;
import com.Zenvora.launcher.WallpaperActivity;
import com.Zenvora.launcher.bean.ItemInfo;
import com.Zenvora.launcher.bean.YooTheme;
import com.Zenvora.launcher.bean.YooWallpaper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Mixes static helpers, usable without an instance, with instance methods that depend on the
 * static context stored by getInstant.
 */
public class AppUtil {

    public static final int FAVORTIES_DATA_LOAD_END = 0;
    public static final int FAVORTIES_ICON_LOAD_END = 1;
    public static final int APP_DATA_LOAD_END = 2;
    public static final int APP_ICON_ONCE_LOAD_END = 3;
    public static final int HOTSET_DATA_LOAD_END = 4;

    public static final String ACTION_WALL_PAPERS = "com.yoo.action_wall_papers";
    public static final String ACTION_BEAUTIFY = "com.yoo.action_beautify";
    public static final String ACTION_WEIBO_WIDGET = "com.yoo.action_weibo_widget";
    public static final String ACTION_TQT_WIDGET = "com.yoo.action_tqt_widget";
    public static final String ACTION_SHOW_APP = "com.yoo.action_show_app";
    public static final String ACTION_BROSWER = "com.yoo.action_broswer";
    public static final String ACTION_MAGAZINE = "com.yoo.action_magazine";

    /**
     * Lazily created single instance handed out by getInstant; being public and static, other code
     * can also read or replace it directly.
     */
    public static AppUtil appUtil;

    /**
     * Shared by every instance method and replaced by the context of the latest getInstant call,
     * even when the instance already exists.
     */
    private static Context mContext;

    /**
     * Stores the given context before the null check, so a later call with another context changes
     * what loadTheme, getSKin and loadWallpaper use on the existing instance; the instance itself
     * is created only on the first call.
     */
    public static AppUtil getInstant(Context context) {
        mContext = context;
        if(appUtil == null)
            appUtil = new AppUtil();
        return appUtil;
    }

    /**
     * Maps an item to a themed icon resource name by device brand. Build.BRAND is compared
     * case-insensitively against ten brands in turn, and inside the first matching brand the first
     * rule whose package, and for some rules activity class, equals the item's sets item.iconName.
     * When no brand or no rule matches, iconName keeps whatever value it already had. Rules are
     * order-sensitive: a later rule for the same package is reached only when the earlier ones
     * failed on the class name.
     */
    public static void setCunstomIcon(ItemInfo item) {
        if(Build.BRAND.equalsIgnoreCase("MOTO")) {
            if ("com.motorola.calendar".equals(item.packName)) {
                item.iconName = "com_google_android_apps_maps_com_google_android_maps_mapsactivity";
            } else if ("com.android.contacts".equals(item.packName) && "com.android.contacts.activities.TwelveKeyDialer".equals(item.clsName)) {
                item.iconName = "com_android_contacts_com_android_contacts_dialtactsactivity";
            } else if ("com.android.contacts".equals(item.packName) && "com.android.contacts.activities.PeopleActivity".equals(item.clsName)) {
                item.iconName = "com_android_contacts_com_android_contacts_dialtactscontactsentryactivity";
            } else if ("com.motorola.motgallery".equals(item.packName)) {
                item.iconName = "com_android_camera_com_android_camera_gallerypicker";
            } else if ("com.motorola.camera".equals(item.packName)) {
                item.iconName = "com_android_camera_com_android_camera_camera";
            } else if ("com.motorola.motmusic".equals(item.packName)) {
                item.iconName = "com_android_music_com_android_music_musicbrowseractivity";
            } else if ("com.android.mms".equals(item.packName)) {
                item.iconName = "com_android_email_com_android_email_activity_welcome";
            } else if ("com.android.settings".equals(item.packName) && "com.android.settings.Settings".equals(item.clsName)) {
                item.iconName = "com_android_settings_com_android_settings_settings";
            } else if ("com.motorola.filemanager".equals(item.packName)) {
                item.iconName = "com_google_android_voicesearch_com_google_android_voicesearch_recognitionactivity";
            } else if ("com.android.browser".equals(item.packName)) {
                item.iconName = "com_android_browser_com_android_browser_browseractivity";
            } else if ("com.android.calculator2".equals(item.packName)) {
                item.iconName = "com_android_calculator2_com_android_calculator2_calculator";
            } else if ("com.android.deskclock".equals(item.packName)) {
                item.iconName = "com_android_alarmclock_com_android_alarmclock_alarmclock";
            } else if ("com.motorola.motoemail".equals(item.packName)) {
                item.iconName = "com_android_mms_com_android_mms_ui_conversationlist";
            } else if ("com.tencent.mm".equals(item.packName)) {
                item.iconName = "com_tencent_mmcom_tencent_mm_ui_launcherui";
            } else if ("com.tencent.mobileqq".equals(item.packName)) {
                item.iconName = "com_tencent_mobileqqcom_tencent_mobileqq_activity_splashactivity";
            } else if ("com.sina.weibo".equals(item.packName)) {
                item.iconName = "com_sina_weibocom_sina_weibo_splashactivity";
            } else if ("com.motorola.soundrecorder".equals(item.packName)) {
                item.iconName = "com_android_voicedialer_com_android_voicedialer_voicedialeractivity";
            }
        }else if(Build.BRAND.equalsIgnoreCase("samsung")){
            if ("com.android.calendar".equals(item.packName)) {
                item.iconName = "com_google_android_apps_maps_com_google_android_maps_mapsactivity";
            } else if ("com.android.contacts".equals(item.packName) && "com.android.contacts.activities.DialtactsActivity".equals(item.clsName)) {
                item.iconName = "com_android_contacts_com_android_contacts_dialtactsactivity";
            } else if ("com.android.contacts".equals(item.packName) && "com.android.contacts.activities.PeopleActivity".equals(item.clsName)) {
                item.iconName = "com_android_contacts_com_android_contacts_dialtactscontactsentryactivity";
            } else if ("com.sec.android.gallery3d".equals(item.packName)) {
                item.iconName = "com_android_camera_com_android_camera_gallerypicker";
            } else if ("com.sec.android.app.camera".equals(item.packName) && "com.sec.android.app.camera.Camera".equals(item.clsName)) {
                item.iconName = "com_android_camera_com_android_camera_camera";
            } else if ("com.samsung.everglades.video".equals(item.packName) || "com.sec.android.app.videoplayer".equals(item.packName)) {
                item.iconName = "com_android_camera_com_android_camera_videocamera";
            } else if ("com.sec.android.app.music".equals(item.packName)) {
                item.iconName = "com_android_music_com_android_music_musicbrowseractivity";
            } else if ("com.android.mms".equals(item.packName)) {
                item.iconName = "com_android_email_com_android_email_activity_welcome";
            } else if ("com.android.settings".equals(item.packName) && "com.android.settings.Settings".equals(item.clsName)) {
                item.iconName = "com_android_settings_com_android_settings_settings";
            } else if ("com.sec.android.app.myfiles".equals(item.packName)) {
                item.iconName = "com_google_android_voicesearch_com_google_android_voicesearch_recognitionactivity";
            } else if ("com.sec.android.app.sbrowser".equals(item.packName) || "com.android.browser".equals(item.packName)) {
                item.iconName = "com_android_browser_com_android_browser_browseractivity";
            } else if ("com.sec.android.app.popupcalculator".equals(item.packName)) {
                item.iconName = "com_android_calculator2_com_android_calculator2_calculator";
            } else if ("com.sec.android.app.clockpackage".equals(item.packName)) {
                item.iconName = "com_android_alarmclock_com_android_alarmclock_alarmclock";
            } else if ("com.android.email".equals(item.packName)) {
                item.iconName = "com_android_mms_com_android_mms_ui_conversationlist";
            } else if ("com.tencent.mm".equals(item.packName)) {
                item.iconName = "com_tencent_mmcom_tencent_mm_ui_launcherui";
            } else if ("com.tencent.mobileqq".equals(item.packName)) {
                item.iconName = "com_tencent_mobileqqcom_tencent_mobileqq_activity_splashactivity";
            } else if ("com.sina.weibo".equals(item.packName)) {
                item.iconName = "com_sina_weibocom_sina_weibo_splashactivity";
            } else if ("com.sec.android.app.voicerecorder".equals(item.packName)) {
                item.iconName = "com_android_voicedialer_com_android_voicedialer_voicedialeractivity";
            }
        }else if(Build.BRAND.equalsIgnoreCase("Huawei")){
            if("com.android.calendar".equals(item.packName)){
                item.iconName = "com_google_android_apps_maps_com_google_android_maps_mapsactivity";
            }else if("com.android.calculator2".equals(item.packName)){
                item.iconName = "com_android_calculator2_com_android_calculator2_calculator";
            }else if("com.android.soundrecorder".equals(item.packName)){
                item.iconName = "com_android_voicedialer_com_android_voicedialer_voicedialeractivity";
            }else if("com.android.music".equals(item.packName) || "com.android.mediacenter".equals(item.packName)){
                item.iconName = "com_android_music_com_android_music_musicbrowseractivity";
            }else if("com.leadcore.clock".equals(item.packName) || "com.android.deskclock".equals(item.packName)){
                item.iconName = "com_android_alarmclock_com_android_alarmclock_alarmclock";
            }else if("com.android.gallery3d".equals(item.packName) && item.clsName.contains("com.android.gallery3d")){
                item.iconName = "com_android_camera_com_android_camera_gallerypicker";
            } else if ("com.android.contacts".equals(item.packName) && "com.android.contacts.activities.PeopleActivity".equals(item.clsName)){
                item.iconName = "com_android_contacts_com_android_contacts_dialtactscontactsentryactivity";
            } else if ("com.android.contacts".equals(item.packName) && "com.android.contacts.activities.DialtactsActivity".equals(item.clsName)){
                item.iconName = "com_android_contacts_com_android_contacts_dialtactsactivity";
            } else if ("com.android.email".equals(item.packName)){
                item.iconName = "com_android_mms_com_android_mms_ui_conversationlist";
            } else if ("com.android.mms".equals(item.packName)){
                item.iconName = "com_android_email_com_android_email_activity_welcome";
            } else if ("org.openintents.filemanager".equals(item.packName) || "com.huawei.hidisk".equals(item.packName)){
                item.iconName = "com_google_android_voicesearch_com_google_android_voicesearch_recognitionactivity";
            } else if ("com.leadcore.videoplayer".equals(item.packName) || "com.tiantian.android.player.video".equals(item.packName)){
                item.iconName = "com_android_camera_com_android_camera_videocamera";
            } else if ("com.android.settings".equals(item.packName) && ("com.android.settings.Settings".equals(item.clsName) || "com.android.settings.HWSettings".equals(item.clsName))){
                item.iconName = "com_android_settings_com_android_settings_settings";
            } else if ("com.android.browser".equals(item.packName)){
                item.iconName = "com_android_browser_com_android_browser_browseractivity";
            }else if ("com.android.camera".equals(item.packName) || "com.android.hwcamera".equals(item.clsName)){
                item.iconName = "com_android_camera_com_android_camera_camera";
            } else if ("com.tencent.mm".equals(item.packName)){
                item.iconName = "com_tencent_mmcom_tencent_mm_ui_launcherui";
            } else if ("com.tencent.mobileqq".equals(item.packName)){
                item.iconName = "com_tencent_mobileqqcom_tencent_mobileqq_activity_splashactivity";
            } else if ("com.sina.weibo".equals(item.packName)){
                item.iconName = "com_sina_weibocom_sina_weibo_splashactivity";
            }
        }else if(Build.BRAND.equalsIgnoreCase("Lenovo")){
            if("com.android.calculator2".equals(item.packName)){
                item.iconName = "com_android_calculator2_com_android_calculator2_calculator";
            }else if("com.lenovo.deskclock".equals(item.packName) && "com.lenovo.clock.Clock".equals(item.clsName)){
                item.iconName = "com_android_alarmclock_com_android_alarmclock_alarmclock";
            }else if("com.lenovo.email".equals(item.packName) && "com.android.email.activity.Welcome".equals(item.clsName)){
                item.iconName = "com_android_mms_com_android_mms_ui_conversationlist";
            }else if("com.lenovo.scg".equals(item.packName) && "com.lenovo.scg.app.Gallery".equals(item.clsName)){
                item.iconName = "com_android_camera_com_android_camera_gallerypicker";
            }else if("com.lenovo.scg".equals(item.packName) && "com.android.camera.CameraLauncher".equals(item.clsName)){
                item.iconName = "com_android_camera_com_android_camera_camera";
            }else if("com.lenovo.music".equals(item.packName) && "com.lenovo.music.ui.LeAppLoadingActivity".equals(item.clsName)){
                item.iconName = "com_android_music_com_android_music_musicbrowseractivity";
            }else if("com.lenovo.ideafriend".equals(item.packName) && "com.lenovo.ideafriend.alias.MmsActivity".equals(item.clsName)){
                item.iconName = "com_android_email_com_android_email_activity_welcome";
            }else if("com.android.browser".equals(item.packName)){
                item.iconName = "com_android_browser_com_android_browser_browseractivity";
            }else if("com.lenovo.ideafriend".equals(item.packName) && "com.lenovo.ideafriend.alias.DialtactsActivity".equals(item.clsName)){
                item.iconName = "com_android_contacts_com_android_contacts_dialtactsactivity";
            }else if("com.lenovo.ideafriend".equals(item.packName) && "com.lenovo.ideafriend.alias.PeopleActivity".equals(item.clsName)){
                item.iconName = "com_android_contacts_com_android_contacts_dialtactscontactsentryactivity";
            }else if("com.android.settings".equals(item.packName) && "com.android.settings.Settings".equals(item.clsName)){
                item.iconName = "com_android_settings_com_android_settings_settings";
            }else if("com.lenovo.videoplayer".equals(item.packName) && "com.lenovo.videoplayer.VideoPlayerActivity".equals(item.clsName)){
                item.iconName = "com_android_camera_com_android_camera_videocamera";
            }else if("com.tencent.mm".equals(item.packName)){
                item.iconName = "com_tencent_mmcom_tencent_mm_ui_launcherui";
            }else if("com.tencent.mobileqq".equals(item.packName)){
                item.iconName = "com_tencent_mobileqqcom_tencent_mobileqq_activity_splashactivity";
            }else if("com.sina.weibo".equals(item.packName)){
                item.iconName = "com_sina_weibocom_sina_weibo_splashactivity";
            }else if("com.lenovo.app.Calendar".equals(item.packName)){
                item.iconName = "com_google_android_apps_maps_com_google_android_maps_mapsactivity";
            }else if("com.lenovo.FileBrowser".equals(item.packName)){
                item.iconName = "com_google_android_voicesearch_com_google_android_voicesearch_recognitionactivity";
            }
        }else if(Build.BRAND.equalsIgnoreCase("Meizu")){
            if("com.android.calendar".equals(item.packName)){
                item.iconName = "com_google_android_apps_maps_com_google_android_maps_mapsactivity";
            }else if("com.android.contacts".equals(item.packName)){
                item.iconName = "com_android_contacts_com_android_contacts_dialtactsactivity";
            }else if("com.android.gallery3d".equals(item.packName) && "com.android.gallery3d.app.Gallery".equals(item.clsName)){
                item.iconName = "com_android_camera_com_android_camera_gallerypicker";
            }else if("com.android.gallery3d".equals(item.packName) && "com.android.camera.CameraLauncher".equals(item.clsName)){
                item.iconName = "com_android_camera_com_android_camera_camera";
            }else if("com.android.gallery3d".equals(item.packName) && "com.android.gallery3d.app.VideoGallery".equals(item.clsName)){
                item.iconName = "com_android_camera_com_android_camera_videocamera";
            }else if("com.meizu.media.music".equals(item.packName)){
                item.iconName = "com_android_music_com_android_music_musicbrowseractivity";
            }else if("com.android.mms".equals(item.packName)){
                item.iconName = "com_android_email_com_android_email_activity_welcome";
            }else if("com.android.settings".equals(item.packName) && "com.android.settings.Settings".equals(item.clsName)){
                item.iconName = "com_android_settings_com_android_settings_settings";
            }else if("com.meizu.filemanager".equals(item.packName)){
                item.iconName = "com_google_android_voicesearch_com_google_android_voicesearch_recognitionactivity";
            }else if("com.android.browser".equals(item.packName)){
                item.iconName = "com_android_browser_com_android_browser_browseractivity";
            }else if("com.android.calculator2".equals(item.packName)){
                item.iconName = "com_android_calculator2_com_android_calculator2_calculator";
            }else if("com.android.alarmclock".equals(item.packName)){
                item.iconName = "com_android_alarmclock_com_android_alarmclock_alarmclock";
            }else if("com.android.email".equals(item.packName)){
                item.iconName = "com_android_mms_com_android_mms_ui_conversationlist";
            }else if("com.tencent.mm".equals(item.packName)){
                item.iconName = "com_tencent_mmcom_tencent_mm_ui_launcherui";
            }else if("com.tencent.mobileqq".equals(item.packName)){
                item.iconName = "com_tencent_mobileqqcom_tencent_mobileqq_activity_splashactivity";
            }else if("com.sina.weibo".equals(item.packName)){
                item.iconName = "com_sina_weibocom_sina_weibo_splashactivity";
            }else if("com.android.soundrecorder".equals(item.packName)){
                item.iconName = "com_android_voicedialer_com_android_voicedialer_voicedialeractivity";
            }
        }else if(Build.BRAND.equalsIgnoreCase("Xiaomi")){
            if("com.android.calendar".equals(item.packName)){
                item.iconName = "com_google_android_apps_maps_com_google_android_maps_mapsactivity";
            }else if("com.android.contacts".equals(item.packName) && "com.android.contacts.activities.TwelveKeyDialer".equals(item.clsName)){
                item.iconName = "com_android_contacts_com_android_contacts_dialtactsactivity";
            }else if("com.android.contacts".equals(item.packName) && "com.android.contacts.activities.PeopleActivity".equals(item.clsName)){
                item.iconName = "com_android_contacts_com_android_contacts_dialtactscontactsentryactivity";
            }else if("com.miui.gallery".equals(item.packName)){
                item.iconName = "com_android_camera_com_android_camera_gallerypicker";
            }else if("com.android.camera".equals(item.packName)){
                item.iconName = "com_android_camera_com_android_camera_camera";
            }else if("com.miui.player".equals(item.packName)){
                item.iconName = "com_android_music_com_android_music_musicbrowseractivity";
            }else if("com.android.mms".equals(item.packName)){
                item.iconName = "com_android_email_com_android_email_activity_welcome";
            }else if("com.android.settings".equals(item.packName) && "com.android.settings.MiuiSettings".equals(item.clsName)){
                item.iconName = "com_android_settings_com_android_settings_settings";
            }else if("com.android.fileexplorer".equals(item.packName)){
                item.iconName = "com_google_android_voicesearch_com_google_android_voicesearch_recognitionactivity";
            }else if("com.android.browser".equals(item.packName)){
                item.iconName = "com_android_browser_com_android_browser_browseractivity";
            }else if("com.android.calculator2".equals(item.packName)){
                item.iconName = "com_android_calculator2_com_android_calculator2_calculator";
            }else if("com.android.deskclock".equals(item.packName)){
                item.iconName = "com_android_alarmclock_com_android_alarmclock_alarmclock";
            }else if("com.android.email".equals(item.packName)){
                item.iconName = "com_android_mms_com_android_mms_ui_conversationlist";
            }else if("com.tencent.mm".equals(item.packName)){
                item.iconName = "com_tencent_mmcom_tencent_mm_ui_launcherui";
            }else if("com.tencent.mobileqq".equals(item.packName)){
                item.iconName = "com_tencent_mobileqqcom_tencent_mobileqq_activity_splashactivity";
            }else if("com.sina.weibo".equals(item.packName)){
                item.iconName = "com_sina_weibocom_sina_weibo_splashactivity";
            }
        }else if(Build.BRAND.equalsIgnoreCase("Coolpad")){
            if("com.google.android.calendar".equals(item.packName)){
                item.iconName = "com_google_android_apps_maps_com_google_android_maps_mapsactivity";
            }else if("com.android.gallery3d".equals(item.packName) && "com.android.gallery3d.app.Gallery".equals(item.clsName)){
                item.iconName = "com_android_camera_com_android_camera_gallerypicker";
            }else if("com.android.camera".equals(item.packName) || ("com.android.gallery3d".equals(item.packName) && "com.android.camera.Camera".equals(item.clsName))){
                item.iconName = "com_android_camera_com_android_camera_camera";
            }else if("com.google.android.music".equals(item.packName)){
                item.iconName = "com_android_music_com_android_music_musicbrowseractivity";
            }else if("com.android.mms".equals(item.packName)){
                item.iconName = "com_android_email_com_android_email_activity_welcome";
            }else if("com.android.calculator2".equals(item.packName)){
                item.iconName = "com_android_calculator2_com_android_calculator2_calculator";
            }else if("com.android.deskclock".equals(item.packName)){
                item.iconName = "com_android_alarmclock_com_android_alarmclock_alarmclock";
            }else if("com.android.email".equals(item.packName)){
                item.iconName = "com_android_mms_com_android_mms_ui_conversationlist";
            }else if("com.modoohut.dialer".equals(item.packName) && "com.modoohut.dialer.DialActivity".equals(item.clsName)){
                item.iconName = "com_android_contacts_com_android_contacts_dialtactsactivity";
            }else if("com.modoohut.dialer".equals(item.packName) && "com.android.internal.app.ResolverActivity".equals(item.clsName)){
                item.iconName = "com_android_contacts_com_android_contacts_dialtactscontactsentryactivity";
            }else if("com.speedsoftware.rootexplorer".equals(item.packName)){
                item.iconName = "com_google_android_voicesearch_com_google_android_voicesearch_recognitionactivity";
            }else if("com.android.settings".equals(item.packName) && "com.android.settings.Settings".equals(item.clsName)){
                item.iconName = "com_android_settings_com_android_settings_settings";
            }else if("com.tencent.mm".equals(item.packName)){
                item.iconName = "com_tencent_mmcom_tencent_mm_ui_launcherui";
            }else if("com.tencent.mobileqq".equals(item.packName)){
                item.iconName = "com_tencent_mobileqqcom_tencent_mobileqq_activity_splashactivity";
            }else if("com.sina.weibo".equals(item.packName)){
                item.iconName = "com_sina_weibocom_sina_weibo_splashactivity";
            }else if("com.yulong.android.calendar".equals(item.packName)){
                item.iconName = "com_google_android_apps_maps_com_google_android_maps_mapsactivity";
            }
        }else if(Build.BRAND.equalsIgnoreCase("ZTE")){
            if("com.android.calendar".equals(item.packName) || "cn.nubia.calendar.preset".equals(item.packName)){
                item.iconName = "com_google_android_apps_maps_com_google_android_maps_mapsactivity";
            }else if("com.android.contacts".equals(item.packName) && "com.android.contacts.activities.DialtactsActivity".equals(item.clsName)){
                item.iconName = "com_android_contacts_com_android_contacts_dialtactsactivity";
            }else if("com.android.contacts".equals(item.packName) && "com.android.contacts.activities.PeopleActivity".equals(item.clsName)){
                item.iconName = "com_android_contacts_com_android_contacts_dialtactscontactsentryactivity";
            }else if("com.android.gallery3d".equals(item.packName) && "com.android.gallery3d.app.Gallery".equals(item.clsName)){
                item.iconName = "com_android_camera_com_android_camera_gallerypicker";
            }else if("com.android.gallery3d".equals(item.packName) && ("com.android.camera.Camera".equals(item.clsName) || "com.android.camera.CameraLauncher".equals(item.clsName))){
                item.iconName = "com_android_camera_com_android_camera_camera";
            }else if("com.android.music".equals(item.packName) && "com.android.music.VideoBrowserActivity".equals(item.clsName) || "com.android.video".equals(item.packName)){
                item.iconName = "com_android_camera_com_android_camera_videocamera";
            }else if("com.android.music".equals(item.packName) && "com.android.music.MusicBrowserActivity".equals(item.clsName) || "cn.nubia.music.preset".equals(item.packName)){
                item.iconName = "com_android_music_com_android_music_musicbrowseractivity";
            }else if("com.android.mms".equals(item.packName)){
                item.iconName = "com_android_email_com_android_email_activity_welcome";
            }else if("com.android.settings".equals(item.packName) && "com.android.settings.Settings".equals(item.clsName)){
                item.iconName = "com_android_settings_com_android_settings_settings";
            }else if("org.openintents.filemanager".equals(item.packName) || "cn.nubia.myfile".equals(item.packName)){
                item.iconName = "com_google_android_voicesearch_com_google_android_voicesearch_recognitionactivity";
            }else if("com.android.browser".equals(item.packName)){
                item.iconName = "com_android_browser_com_android_browser_browseractivity";
            }else if("com.android.calculator2".equals(item.packName) || "cn.nubia.calculator2.preset".equals(item.packName)){
                item.iconName = "com_android_calculator2_com_android_calculator2_calculator";
            }else if("com.leadcore.clock".equals(item.packName) || "cn.nubia.deskclock.preset".equals(item.packName)){
                item.iconName = "com_android_alarmclock_com_android_alarmclock_alarmclock";
            }else if("com.android.email".equals(item.packName)){
                item.iconName = "com_android_mms_com_android_mms_ui_conversationlist";
            }else if("com.tencent.mm".equals(item.packName)){
                item.iconName = "com_tencent_mmcom_tencent_mm_ui_launcherui";
            }else if("com.tencent.mobileqq".equals(item.packName)){
                item.iconName = "com_tencent_mobileqqcom_tencent_mobileqq_activity_splashactivity";
            }else if("com.sina.weibo".equals(item.packName)){
                item.iconName = "com_sina_weibocom_sina_weibo_splashactivity";
            }else if("com.android.soundrecorder".equals(item.packName) || "cn.nubia.soundrecorder.preset".equals(item.packName)){
                item.iconName = "com_android_voicedialer_com_android_voicedialer_voicedialeractivity";
            }
        }else if(Build.BRAND.equalsIgnoreCase("OPPO")){
            if("com.android.calendar".equals(item.packName)) {
                item.iconName = "com_google_android_apps_maps_com_google_android_maps_mapsactivity";
            } else if("com.oppo.gallery3d".equals(item.packName)) {
                item.iconName = "com_android_camera_com_android_camera_gallerypicker";
            } else if("com.oppo.camera".equals(item.packName)) {
                item.iconName = "com_android_camera_com_android_camera_camera";
            } else if("com.oppo.music".equals(item.packName)) {
                item.iconName = "com_android_music_com_android_music_musicbrowseractivity";
            } else if("com.android.mms".equals(item.packName)) {
                item.iconName = "com_android_email_com_android_email_activity_welcome";
            } else if("com.android.email".equals(item.packName)) {
                item.iconName = "com_android_mms_com_android_mms_ui_conversationlist";
            } else if("com.oppo.alarmclock".equals(item.packName)) {
                item.iconName = "com_android_alarmclock_com_android_alarmclock_alarmclock";
            } else if("com.android.calculator2".equals(item.packName)) {
                item.iconName = "com_android_calculator2_com_android_calculator2_calculator";
            } else if("com.android.browser".equals(item.packName)) {
                item.iconName = "com_android_browser_com_android_browser_browseractivity";
            } else if("com.oppo.filemanager".equals(item.packName)) {
                item.iconName = "com_google_android_voicesearch_com_google_android_voicesearch_recognitionactivity";
            } else if("com.android.settings".equals(item.packName) && "com.oppo.settings.SettingsActivity".equals(item.clsName)) {
                item.iconName = "com_android_settings_com_android_settings_settings";
            } else if("com.android.contacts".equals(item.packName) && "com.android.contacts.activities.PeopleActivity".equals(item.clsName)) {
                item.iconName = "com_android_contacts_com_android_contacts_dialtactscontactsentryactivity";
            } else if("com.android.dialer".equals(item.packName) && "com.android.dialer.DialtactsActivity".equals(item.clsName)) {
                item.iconName = "com_android_contacts_com_android_contacts_dialtactsactivity";
            } else if("com.tencent.mm".equals(item.packName)) {
                item.iconName = "com_tencent_mmcom_tencent_mm_ui_launcherui";
            } else if("com.tencent.mobileqq".equals(item.packName)) {
                item.iconName = "com_tencent_mobileqqcom_tencent_mobileqq_activity_splashactivity";
            } else if("com.sina.weibo".equals(item.packName)) {
                item.iconName = "com_sina_weibocom_sina_weibo_splashactivity";
            }
        }else if(Build.BRAND.equalsIgnoreCase("VIVO")){
            if("com.bbk.calendar".equals(item.packName)) {
                item.iconName = "com_google_android_apps_maps_com_google_android_maps_mapsactivity";
            } else if("com.android.gallery3d".equals(item.packName)) {
                item.iconName = "com_android_camera_com_android_camera_gallerypicker";
            } else if("com.android.camera".equals(item.packName)) {
                item.iconName = "com_android_camera_com_android_camera_camera";
            } else if("com.android.bbkmusic".equals(item.packName)) {
                item.iconName = "com_android_music_com_android_music_musicbrowseractivity";
            } else if("com.android.mms".equals(item.packName)) {
                item.iconName = "com_android_email_com_android_email_activity_welcome";
            } else if("com.android.email".equals(item.packName)) {
                item.iconName = "com_android_mms_com_android_mms_ui_conversationlist";
            } else if("com.android.BBKClock".equals(item.packName)) {
                item.iconName = "com_android_alarmclock_com_android_alarmclock_alarmclock";
            } else if("com.android.bbkcalculator".equals(item.packName)) {
                item.iconName = "com_android_calculator2_com_android_calculator2_calculator";
            } else if("com.android.browser".equals(item.packName)) {
                item.iconName = "com_android_browser_com_android_browser_browseractivity";
            } else if("com.android.filemanager".equals(item.packName)) {
                item.iconName = "com_google_android_voicesearch_com_google_android_voicesearch_recognitionactivity";
            } else if("com.android.settings".equals(item.packName) && "com.android.settings.Settings".equals(item.clsName)) {
                item.iconName = "com_android_settings_com_android_settings_settings";
            } else if("com.android.contacts".equals(item.packName) && "com.android.contacts.DialtactsContactsEntryActivity".equals(item.clsName)) {
                item.iconName = "com_android_contacts_com_android_contacts_dialtactscontactsentryactivity";
            } else if("com.android.contacts".equals(item.packName) && "com.android.contacts.TwelveKeyDialer".equals(item.clsName)) {
                item.iconName = "com_android_contacts_com_android_contacts_dialtactsactivity";
            } else if("com.tencent.mm".equals(item.packName)) {
                item.iconName = "com_tencent_mmcom_tencent_mm_ui_launcherui";
            } else if("com.tencent.mobileqq".equals(item.packName)) {
                item.iconName = "com_tencent_mobileqqcom_tencent_mobileqq_activity_splashactivity";
            } else if("com.sina.weibo".equals(item.packName)) {
                item.iconName = "com_sina_weibocom_sina_weibo_splashactivity";
            } else if("com.android.bbksoundrecorder".equals(item.packName) && "com.android.bbksoundrecorder.SoundRecorder".equals(item.clsName)) {
                item.iconName = "com_android_music_com_android_music_musicbrowseractivity";
            } else if("com.android.VideoPlayer".equals(item.packName) && "com.android.VideoPlayer.VideoPlayer".equals(item.clsName)) {
                item.iconName = "com_android_voicedialer_com_android_voicedialer_voicedialeractivity";
            }
        }
    }

    /**
     * Applies only the three package-to-icon rules that also appear in every brand branch of
     * setCunstomIcon, ignoring brand and class; any other package keeps its current iconName.
     */
    public static void setThirdCustomIcon(ItemInfo item){
        if("com.tencent.mm".equals(item.packName)){
            item.iconName = "com_tencent_mmcom_tencent_mm_ui_launcherui";
        }else if("com.tencent.mobileqq".equals(item.packName)){
            item.iconName = "com_tencent_mobileqqcom_tencent_mobileqq_activity_splashactivity";
        }else if("com.sina.weibo".equals(item.packName)){
            item.iconName = "com_sina_weibocom_sina_weibo_splashactivity";
        }
    }

    /**
     * Masking the flags with FLAG_SYSTEM leaves a positive value only when that bit is set, so the
     * result is true for apps installed as part of the system image.
     */
    public static boolean checkSystem(ApplicationInfo appInfo){
        return (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0;

    }
    /**
     * Looks the package up by name and delegates to the flag test; an unknown package prints its
     * stack trace and is reported as not a system app.
     */
    public static boolean checkSystem(PackageManager packageManager, String packageName) {
        try {
            ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return checkSystem(appInfo);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * @return true:exist false:not exist
     */
    public static boolean checkAppIsExists(Context context, String packName) {
        // A null or empty name returns false without asking the package manager.
        if(packName != null && !"".equals(packName)) {
            try {
                // Only whether the lookup throws matters; the returned info is never read.
                // GET_UNINSTALLED_PACKAGES also finds packages removed while keeping their data,
                // so those count as existing.
                ApplicationInfo packageInfo = context.getPackageManager().getApplicationInfo(packName,
                        PackageManager.GET_UNINSTALLED_PACKAGES);
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Builds the theme list: the launcher's own package is added first as the built-in theme, then
     * each activity resolving the theme action contributes its package, each turned into a
     * YooTheme by getSKin, and the list is ordered by sortTheme before returning. Uses the static
     * context, so getInstant must have run.
     */
    public ArrayList<YooTheme> loadTheme() {
        ArrayList<YooTheme> themes = new ArrayList<YooTheme>();
        themes.add(getSKin(mContext.getPackageName(), mContext));

        Intent themeIntent = new Intent("com.Zenvora.launcher.launcherrex.theme");
        List<ResolveInfo> infoList = mContext.getPackageManager().queryIntentActivities(themeIntent,
                PackageManager.GET_SIGNATURES);

        int size = infoList.size();
        ResolveInfo info = null;
        // One entry per resolved activity, so a package declaring two matching activities appears
        // twice in the list.
        for(int i=0; i<size; i++) {
            info = infoList.get(i);
            themes.add(getSKin(info.activityInfo.packageName, mContext));
        }

        sortTheme(themes);
        return themes;
    }

    /**
     * Sorts in place with Collections.sort, which is stable: pairs that compare equal keep their
     * insertion order relative to each other.
     */
    private void sortTheme(ArrayList<YooTheme> themes){
        Collections.sort(themes, new Comparator<YooTheme>() {
            @Override
            public int compare(YooTheme lhs, YooTheme rhs)
            {
                int result = 0;
                // Any pair involving null or the built-in theme compares equal, so only two
                // installed themes are ranked against each other. Example: install times 100 and
                // 200 give 1 when lhs holds 100, placing the 200 theme first; a time of 0 from a
                // failed getPkgInstallTime therefore sorts after every known time.
                if (lhs != null && rhs != null && !lhs.systemTheme && !rhs.systemTheme)
                {
                    try
                    {
                        // newest install first; compared without casting the long difference to int
                        result = rhs.pkgInstallTime > lhs.pkgInstallTime ? 1
                                : (rhs.pkgInstallTime < lhs.pkgInstallTime ? -1 : 0);
                    }catch (Exception e)
                    {
                    }
                }
                return result;
            }
        });
    }

    /**
     * Public entry that permits one retry after an OutOfMemoryError.
     */
    public YooTheme getSKin(String skinPackName, Context c){
        return getSKin(skinPackName, c, true);
    }

    /**
     * Fills a YooTheme step by step. Any Exception stops filling silently and returns the bean as
     * filled so far; an OutOfMemoryError triggers one fresh attempt with retry disabled, and that
     * attempt's bean, complete or partial, replaces this one.
     */
    private YooTheme getSKin(String skinPackName, Context c, boolean retryOnOom){
        YooTheme themeBean = new YooTheme();
        try{
            try{
                // Requests garbage collection before a preview bitmap is decoded, to free room for
                // the allocation that follows.
                System.gc();
                Runtime.getRuntime().gc();
                themeBean.pkgName = skinPackName;
                // The built-in theme is recognised purely by its package being the launcher's own
                // package.
                themeBean.systemTheme = skinPackName.equals(c.getPackageName());
                // Set before any decoding, so the sort key is present even when the preview step
                // later fails.
                themeBean.pkgInstallTime = getPkgInstallTime(skinPackName, c);
                String appName = "";
                Bitmap preview = null;
                if (themeBean.systemTheme)
                {
                    // Built-in theme: the preview comes from the launcher's own preview_small
                    // resource, decoded in two passes over one stream.
                    InputStream is = c.getResources().openRawResource(R.drawable.preview_small);
                    try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first pass reads only the image dimensions into options without
                    // allocating pixels; the flag must be cleared before the real decode or no
                    // bitmap would be returned.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(is, null, options);
                    options.inJustDecodeBounds = false;
                    int n = 1;
                    float w = 18f * 10;
                    float h = 27f * 10;
                    // The sample factor divides the longer side by the 180 by 270 box and
                    // truncates. Example: a 300 by 900 image is taller, and 900 / 270 = 3.33 gives
                    // 3; a 200 by 150 image gives 200 / 180 = 1.11, so 1. A square image matches
                    // neither branch and stays at 1, so it is decoded at full size.
                    if (options.outWidth > options.outHeight && options.outWidth > w)
                    {
                        n = (int)((float)options.outWidth / w);
                    }else if (options.outWidth < options.outHeight && options.outHeight > h)
                    {
                        n = (int)((float)options.outHeight / h);
                    }
                    if (n <= 0)
                        n = 1;
                    options.inSampleSize = n;
                    // Rewinds to the start so the second decode sees the whole image; if reset
                    // fails, the IOException skips everything after it, leaving preview, label and
                    // cache entry unset.
                    is.reset();
                    preview = BitmapFactory.decodeStream(is, null, options);
                    } finally {
                        // Closes the resource stream whether the decode succeeded or threw.
                        is.close();
                    }

                    // The built-in theme's label is the localized default-theme string, not the
                    // launcher's app label.
                    appName = c.getString(R.string.theme_msg_default);
                }else{
                    try{
                        // Other themes take label and preview from the theme package; any
                        // exception in this block, including an unknown package, falls back to the
                        // launcher's bundled preview.
                        ApplicationInfo appInfo = c.getPackageManager().getApplicationInfo(skinPackName, PackageManager.GET_UNINSTALLED_PACKAGES);
                        if(appInfo != null) {
                            appName = (String) c.getPackageManager().getApplicationLabel(appInfo);
                            // Keeps the text after the first hyphen: a label of Theme-Ocean
                            // becomes Ocean; with no hyphen indexOf returns -1 and substring(0)
                            // keeps the whole label.
                            int index = appName.indexOf("-");
                            appName = appName.substring(index + 1);
                        }

                        // Asks ThemeUtil for the theme package's preview_small bitmap, passing the
                        // static context rather than the c parameter.
                        preview = ThemeUtil.getInstant(mContext).getBitmap(skinPackName, "preview_small");
                    } catch (Exception e){
                        // The fallback decodes the bundled preview at full size, without the
                        // sampling the built-in branch applies.
                        preview = BitmapFactory.decodeStream(c.getResources().openRawResource(R.drawable.preview_small));
                    }
                }
                themeBean.pkgPreview = preview;
                themeBean.pkgLabel = appName;

                // Caches the preview under the package name joined directly to preview_small with
                // no separator, so package p is stored as p followed by preview_small; reached
                // only when nothing above threw.
                ThemeUtil.getInstant(c).putBitmap(skinPackName + "preview_small", preview);
            }catch (Exception ex){}
        }catch(OutOfMemoryError oom){
            // Only the first failure retries, so the recursion is at most one level deep.
            if (retryOnOom) {
                themeBean = getSKin(skinPackName, c, false);
            }
        }
        return themeBean;
    }

    /**
     * Treats the last-modified time of the package's APK file, in milliseconds since the epoch, as
     * its install time; returns 0 when the package is missing, the file cannot be read or any
     * exception occurs.
     */
    private long getPkgInstallTime(String pkgName, Context c)
    {
        try
        {
            PackageInfo packageInfo = c.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
            if (packageInfo != null)
            {
                File file = new File(packageInfo.applicationInfo.sourceDir);
                if (file.canRead())
                {
                    return file.lastModified();
                }
            }
        }catch (Exception e)
        {
        }
        return 0;
    }

    /**
     * Lists the files in the given folder as YooWallpaper entries with small previews, newest
     * first, and uses the static context for the asset copy. Any Exception or OutOfMemoryError is
     * printed and the entries gathered so far are returned unsorted, because sorting is the last
     * step.
     */
    public ArrayList<YooWallpaper> loadWallpaper(String sdWallpaperPath) {
        ArrayList<YooWallpaper> wallpapers = new ArrayList<YooWallpaper>();
        FileInputStream fis = null;
        try {
            // Without external storage the result is an empty list and nothing is created on disk.
            if(!Utils.ExistSDCard()) {
                return wallpapers;
            }
            // Creates the folder and any missing parents; if that fails, the file creation below
            // throws and the outer catch returns the empty list.
            File file = new File(sdWallpaperPath);
            if(!file.exists()) {
                file.mkdirs();
            }

            //复制默认壁纸
            file = new File(sdWallpaperPath + "/wallpaper.jpg");
            // The bundled default is copied from assets only when it is missing, and before the
            // folder is listed, so a successful copy is always part of the listing below.
            if(!file.exists()) {
                file.createNewFile();
                InputStream in = null;
                FileOutputStream out = null;
                try {
                    in = mContext.getAssets().open("wallpaper.jpg");
                    out = new FileOutputStream(file);
                    // Copies in 1024-byte chunks until read returns -1 at the end of the asset
                    // stream.
                    byte[] buffer = new byte[1024] ;
                    int length = 0 ;
                    while ((length = in.read(buffer)) != -1) {
                        out.write(buffer, 0 , length);
                    }
                    // Closing inside the try and then nulling the reference lets the finally block
                    // skip a second close, while an error from this close still reaches the catch
                    // below.
                    out.close();
                    out = null;
                } catch (IOException e) {
                    file.delete();
                    throw e;
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // An IOException from closing the asset stream propagates to the outer catch
                    // like a copy failure, but without the partial-file delete.
                    if (in != null) {
                        in.close();
                    }
                }
            }

            // listFiles returns null when the path is not a readable directory, which leaves the
            // result empty; otherwise every entry gets a YooWallpaper, non-image files included.
            File[] files = new File(sdWallpaperPath).listFiles();
            if(files != null) {
                File f = null;
                YooWallpaper wallpaper = null;
                BitmapFactory.Options options = null;
                for(int i=0, len=files.length; i<len; i++) {
                    f = files[i];

                    wallpaper = new YooWallpaper();
                    wallpaper.wallpaperName = f.getName();

                    // Fresh options for each file, so bounds and sample size from one image never
                    // carry over to the next.
                    options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(f.getPath(), options);
                    options.inJustDecodeBounds = false;
                    // Same sampling rule as the built-in theme preview: a 1920 by 1080 image is
                    // wider, and 1920 / 180 = 10.67 gives inSampleSize 10. For a file that is not
                    // an image the bounds stay at -1, n stays 1 and the decode returns a null
                    // preview, yet the entry is still added.
                    int n = 1;
                    float w = 18f*10;
                    float h = 27f*10;
                    if(options.outWidth > options.outHeight && options.outWidth > w) {
                        n = (int)((float)options.outWidth / w);
                    } else if(options.outWidth < options.outHeight && options.outHeight > h) {
                        n = (int)((float)options.outHeight / h);
                    }
                    if(n <= 0) n = 1;
                    options.inSampleSize = n;

                    // A separate stream is opened for the real decode, since the bounds pass read
                    // the file by its path.
                    fis = new FileInputStream(new File(f.getPath()));
                    try {
                        wallpaper.wallpaperImageLow = BitmapFactory.decodeStream(fis, null, options);
                    } finally {
                        fis.close();
                        // Nulling after close keeps the outer finally from closing the same stream
                        // a second time.
                        fis = null;
                    }
                    wallpaper.wallpaperPath = f.getPath();
                    // Only the file copied from assets is flagged as the system wallpaper, matched
                    // by its exact name.
                    if(f.getName().equals("wallpaper.jpg")) {
                        wallpaper.systemWallpaper = true;
                    } else {
                        wallpaper.systemWallpaper = false;
                    }
                    // The modification time is the key FileComparator uses for the newest-first
                    // order.
                    wallpaper.saveTime = f.lastModified();
                    wallpapers.add(wallpaper);
                }
            }

            Collections.sort(wallpapers, new FileComparator());
        } catch(OutOfMemoryError e) {
            e.printStackTrace();
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            if(fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return wallpapers;
    }

    /**
     * Orders descending by saveTime: 300 against 200 gives -1, so the 300 entry comes first, and
     * equal times give 0. Explicit comparisons keep a long difference from overflowing an int. As
     * an inner class it needs an AppUtil instance, which loadWallpaper supplies.
     */
    public class FileComparator implements Comparator<YooWallpaper> {
        @Override
        public int compare(YooWallpaper f1, YooWallpaper f2) {
            return f1.saveTime > f2.saveTime ? -1 : (f1.saveTime < f2.saveTime ? 1 : 0);
        }
    }

    public ArrayList<YooWallpaper> getPhotoWallpaper() {
        return new ArrayList<YooWallpaper>();
    }

    public void setLauncher(Context context, Launcher mm, LauncherApplication myApplication) {
        if(myApplication == null) {
            myApplication = (LauncherApplication)context.getApplicationContext();
        }
        if(mm == null) {
            mm = myApplication.getLaunche();
        }

    }

    /**
     * Returns the path of the next file in a fixed wallpaper folder on external storage, advancing
     * the shared Constant.RANDOM_WALLPAPER_INDEX after each success. File.listFiles promises no
     * order, so the file at a given index can differ between calls.
     */
    public String getRandomWallpaper(Context context) {
        String wallpaperPath = Utils.getSDPath() + "/.yoo" + "/wallpaper";
        File[] wallpapers = new File(wallpaperPath).listFiles();
        String path = "";
        // Requires more files than the current index. Example with 3 files: indexes 0, 1 and 2
        // return paths and advance the counter; at index 3 the test fails, a toast is shown,
        // WallpaperActivity is started, the counter resets and an empty string is returned. A
        // missing folder gives a null listing and takes the same else path.
        if(wallpapers != null && wallpapers.length > 0 && wallpapers.length > Constant.RANDOM_WALLPAPER_INDEX) {
            path = wallpapers[Math.min(wallpapers.length - 1, Constant.RANDOM_WALLPAPER_INDEX)].getPath();
            Constant.RANDOM_WALLPAPER_INDEX++ ;
        } else {
            Toast.makeText(context, R.string.random_set_wallpapers_less, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(context.getApplicationContext(), WallpaperActivity.class);
            context.startActivity(intent);
            // Resetting makes the next call start again from the first file of the listing.
            Constant.RANDOM_WALLPAPER_INDEX = 0;
        }
        return path;
    }
}
