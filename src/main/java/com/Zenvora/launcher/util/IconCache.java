/*
 * Keeps one icon bitmap and one label per ComponentName, built on first request and then handed
 * out from the map. The icon comes from the package's resources or from a named theme bitmap.
 * Every access to the map goes through a block synchronized on mCache. When marking is on,
 * getFinalIconBitmap centers or scales the icon to the theme's select mask, cuts it to the mask's
 * alpha with a DST_IN paint and lays it on the mask; for other themes it also draws the bg bitmap
 * on top. The constructor must set mIconDpi before it builds the default icon, and initDraw and
 * initIconBg must run before any icon is composed.
 */
package com.Zenvora.launcher.util;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.Zenvora.launcher.Constant;
import com.Zenvora.launcher.LauncherApplication;
import com.Zenvora.launcher.R;
import com.Zenvora.launcher.bean.ApplicationInfo;
import com.Zenvora.launcher.bean.ItemInfo;
import com.Zenvora.launcher.db.LauncherModel;
import com.Zenvora.util.IconUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Cache of application icons.
 *
 */
public class IconCache {
    @SuppressWarnings("unused")
    private static final String TAG = "Launcher.IconCache";

    private static final int INITIAL_ICON_CACHE_CAPACITY = 50;

    /**
     * Cached values for one component; cacheLocked never leaves title null.
     */
    private static class CacheEntry {
        public Bitmap icon;
        public String title;
    }

    /**
     * Built once from the system's default app icon. getIcon(Intent, ItemInfo) returns this exact
     * object when it cannot resolve, and isDefaultIcon detects that by identity.
     */
    private final Bitmap mDefaultIcon;
    private final LauncherApplication mContext;
    private final PackageManager mPackageManager;
    /**
     * Density passed to getDrawableForDensity for every icon lookup; it is set only in the
     * constructor.
     */
    private int mIconDpi;
    private final HashMap<ComponentName, CacheEntry> mCache = new HashMap<ComponentName, CacheEntry>(
            INITIAL_ICON_CACHE_CAPACITY);

    /** Icons the user picked for desktop items, by the item view's tag. */
    private final HashMap<String, Bitmap> mCustomIcons = new HashMap<String, Bitmap>();

    /** The application's one cache. */
    public static IconCache getInstance(android.content.Context context) {
        // The context argument is ignored; the instance returned is the one stored on the
        // application object.
        return LauncherApplication.getInstance().appCache;
    }

    /**
     * Stores into mCustomIcons, which is separate from the per-component cache; a second put with
     * the same key replaces the earlier bitmap.
     */
    public void put(String key, Bitmap icon) {
        mCustomIcons.put(key, icon);
    }

    /** The icon masked to the theme's icon shape. */
    public Bitmap applyShape(Bitmap icon) {
        return IconUtil.applyMask(mContext, icon);
    }

    /** The icon on the launcher's icon background. */
    public Bitmap applyDefaultStyle(Bitmap icon) {
        // Delegates to getFinalIconBitmap, so the theme bitmaps from initIconBg must already be
        // loaded.
        return getFinalIconBitmap(icon);
    }

    public IconCache(LauncherApplication context) {
        mContext = context;
        mPackageManager = context.getPackageManager();
        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        if (LauncherApplication.isScreenLarge()) {
            // On large screens icons are fetched one density step up: 120 becomes 160, 160 becomes
            // 240, 240 becomes 320, and 320 stays 320. Any other density leaves mIconDpi at its
            // default of 0.
            if (densityDpi == DisplayMetrics.DENSITY_LOW)
                mIconDpi = DisplayMetrics.DENSITY_LOW + DisplayMetrics.DENSITY_LOW / 3;
            else if (densityDpi == DisplayMetrics.DENSITY_MEDIUM)
                mIconDpi = DisplayMetrics.DENSITY_MEDIUM + DisplayMetrics.DENSITY_MEDIUM / 2;
            else if (densityDpi == DisplayMetrics.DENSITY_HIGH)
                mIconDpi = DisplayMetrics.DENSITY_HIGH + DisplayMetrics.DENSITY_HIGH / 3;
            else if (densityDpi == DisplayMetrics.DENSITY_XHIGH)
                mIconDpi = DisplayMetrics.DENSITY_XHIGH;
        } else {
            mIconDpi = context.getResources().getDisplayMetrics().densityDpi;
        }
        // Must come after mIconDpi is set, because the default icon is loaded at that density.
        mDefaultIcon = makeDefaultIcon();
        // These two calls prepare the shared canvas, the paint and the theme bitmaps that
        // getFinalIconBitmap depends on.
        initDraw();
        initIconBg();
    }

    /**
     * @return Non resolution-dependent icon.
     */
    public Drawable getFullResDefaultActivityIcon() {
        return getFullResIcon(Resources.getSystem(), android.R.mipmap.sym_def_app_icon);
    }

    public Drawable getFullResIcon(Resources resources, int iconId) {
        Drawable d = null;
        try {
            // Requests the drawable at mIconDpi; a missing resource falls through to the system
            // default icon.
            d = resources.getDrawableForDensity(iconId, mIconDpi);
        } catch (Resources.NotFoundException e) {
            d = null;
        }

        return (d != null) ? d : getFullResDefaultActivityIcon();
    }

    public Drawable getFullResIcon(String packageName, int iconId) {
        Resources resources = null;
        try {
            // An unknown package or an icon id of 0 both give the system default icon.
            resources = mPackageManager.getResourcesForApplication(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            resources = null;
        }
        if (resources != null) {
            if (iconId != 0) {
                return getFullResIcon(resources, iconId);
            }
        }
        return getFullResDefaultActivityIcon();
    }

    public Drawable getFullResIcon(ResolveInfo info) {
        Resources resources = null;
        try {
            // getIconResource yields the activity's own icon, or else its application's icon; 0
            // means neither is set.
            resources = mPackageManager.getResourcesForApplication(info.activityInfo.applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            resources = null;
        }
        if (resources != null) {
            int iconId = info.activityInfo.getIconResource();
            if (iconId != 0) {
                return getFullResIcon(resources, iconId);
            }
        }
        return getFullResDefaultActivityIcon();
    }

    private Bitmap makeDefaultIcon() {
        Drawable d = getFullResDefaultActivityIcon();
        // Intrinsic sizes are -1 for drawables without a size, so each side is raised to at least
        // 1 pixel, since createBitmap rejects smaller sizes.
        Bitmap b = Bitmap.createBitmap(Math.max(d.getIntrinsicWidth(), 1), Math.max(d
                        .getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        d.setBounds(0, 0, b.getWidth(), b.getHeight());
        d.draw(c);
        c.setBitmap(null);
        return b;
    }

    /**
     * Remove any records for the supplied ComponentName.
     */
    public void remove(ComponentName componentName) {
        // Only drops the entry; unlike flush, it does not recycle the entry's bitmap.
        synchronized (mCache) {
            mCache.remove(componentName);
        }
    }

    /**
     * Empty out the cache.
     */
    public void flush() {
        synchronized (mCache) {
            System.gc();
            Runtime.getRuntime().gc();
            Set<Map.Entry<ComponentName, CacheEntry>> entrySet = mCache.entrySet();
            // Every cached bitmap is recycled before the map is cleared. These are the same
            // objects that getIcon, getTitleAndIcon and getAllIcons returned, so callers must not
            // draw them after a flush.
            for (Map.Entry<ComponentName, CacheEntry> entry : entrySet) {
                CacheEntry value = entry.getValue();
                Bitmap iBitmap = value.icon;
                if (iBitmap != null && !iBitmap.isRecycled()) {
                    iBitmap.recycle();
                }
                value.title = null;
            }
            mCache.clear();
        }
    }

    /**
     * Fill in "application" with the icon and label for "info."
     */
    public void getTitleAndIcon(ApplicationInfo application, ResolveInfo info,
                                HashMap<Object, CharSequence> labelCache) {
        synchronized (mCache) {
            // The application also serves as the ItemInfo, so its iconName decides whether a theme
            // icon is used when the entry is first built.
            CacheEntry entry = cacheLocked(application.componentName, info, labelCache, application);
            application.title = entry.title;
            application.iconBitmap = entry.icon;
        }
    }

    public Bitmap getIcon(Intent intent, ItemInfo itemInfo) {
        synchronized (mCache) {
            final ResolveInfo resolveInfo = mPackageManager.resolveActivity(intent, 0);
            final ComponentName component = intent.getComponent();

            // A null component means an implicit intent; like an unresolvable intent, it gets the
            // shared default icon and no cache entry.
            if (resolveInfo == null || component == null) {
                return mDefaultIcon;
            }

            CacheEntry entry = cacheLocked(component, resolveInfo, null, itemInfo);
            return entry.icon;
        }
    }

    public Bitmap getIcon(ComponentName component, ResolveInfo resolveInfo,
                          HashMap<Object, CharSequence> labelCache, ItemInfo itemInfo) {
        synchronized (mCache) {
            // Unlike the Intent variant, missing input here returns null rather than the default
            // icon.
            if (resolveInfo == null || component == null) {
                return null;
            }

            CacheEntry entry = cacheLocked(component, resolveInfo, labelCache, itemInfo);
            return entry.icon;
        }
    }

    public boolean isDefaultIcon(Bitmap icon) {
        return mDefaultIcon == icon;
    }

    /**
     * Callers must hold the mCache lock, which also guards the srcBitmap scratch field. Entries
     * are keyed only by componentName, so the first caller's ResolveInfo and itemInfo fix the
     * title and icon, and later calls get that result whatever they pass in.
     */
    private CacheEntry cacheLocked(ComponentName componentName, ResolveInfo info,
                                   HashMap<Object, CharSequence> labelCache, ItemInfo itemInfo) {
        CacheEntry entry = mCache.get(componentName);
        if (entry == null) {
            entry = new CacheEntry();

            mCache.put(componentName, entry);

            // The label cache is keyed by the component derived from info, which may differ from
            // componentName. A hit skips loadLabel, and a miss stores the label for later calls.
            final ComponentName key = LauncherModel.getComponentNameFromResolveInfo(info);
            if (labelCache != null && labelCache.containsKey(key)) {
                entry.title = labelCache.get(key).toString();
            } else {
                entry.title = info.loadLabel(mPackageManager).toString();
                if (labelCache != null) {
                    labelCache.put(key, entry.title);
                }
            }
            // The title falls back to the activity class name and then to an empty string, so it
            // is never null.
            if (entry.title == null) {
                entry.title = info.activityInfo.name;
            }
            if (entry.title == null) {
                entry.title = "";
            }

            String iconName = itemInfo.iconName;

            // A non-empty iconName selects a named bitmap from the current theme in place of the
            // package's own icon.
            if (iconName != null && !"".equals(itemInfo.iconName)) {
                entry.icon = IconUtil.drawableToBitmap(new BitmapDrawable(ThemeUtil
                        .getInstant(mContext).getBitmap(Constant.CURRENT_THEME, iconName)), mContext);
            } else {
                srcBitmap = Utils.convertDrawable2BitmapByCanvas(getFullResIcon(info));
                // Icons stay unshaped when marking is off, or when the current theme is the
                // launcher's own package and the component belongs to the launcher itself. Every
                // other icon goes through getFinalIconBitmap.
                if (!Constant.isMark || (Constant.CURRENT_THEME.equals(mContext.getPackageName()) && componentName.getPackageName().equals(mContext.getPackageName()))) {
                    entry.icon = IconUtil.drawableToBitmap(new BitmapDrawable(srcBitmap), mContext);
                } else {
                    Bitmap finalBitmap = getFinalIconBitmap(srcBitmap);
                    entry.icon = IconUtil.drawableToBitmap(new BitmapDrawable(finalBitmap), mContext);
                }
            }
            Utils.recycleBitmap(srcBitmap);
        }

        return entry;
    }

    /**
     * Returns a new map, so callers may change it freely, but the bitmaps in it are the cached
     * ones.
     */
    public HashMap<ComponentName, Bitmap> getAllIcons() {
        synchronized (mCache) {
            HashMap<ComponentName, Bitmap> set = new HashMap<ComponentName, Bitmap>();
            for (ComponentName cn : mCache.keySet()) {
                final CacheEntry e = mCache.get(cn);
                set.put(cn, e.icon);
            }
            return set;
        }
    }

    /**
     * Each cached icon is replaced by its own decode of ic_launcher_application while titles stay.
     * Later lookups return this placeholder until the entry is removed or flushed.
     */
    public void changeIcons() {
        synchronized (mCache) {
            for (ComponentName cn : mCache.keySet()) {
                final CacheEntry e = mCache.get(cn);
                e.icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher_application);
            }
        }
    }

    /**
     * Static, so every instance shares this canvas and paint, and they are replaced whenever any
     * instance runs initDraw.
     */
    private static Canvas mCanvas;

    private static Paint mPaint;
    private static final int EDGE_WIDTH = 0;

    private void initDraw() {
        mCanvas = new Canvas();
        mPaint = new Paint();
        mPaint.setFilterBitmap(false);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        // DST_IN keeps destination pixels only where the drawn bitmap is opaque and scales them by
        // its alpha, which turns the select mask into a cut-out.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    /**
     * Theme bitmaps scaled to 80% by initIconBg. selectBitmap fixes the size and shape of every
     * composed icon, and bgBitmap is the overlay.
     */
    Bitmap bgBitmap = null;
    Bitmap selectBitmap = null;
    /**
     * Scratch source bitmap for cacheLocked, touched only under the mCache lock.
     */
    Bitmap srcBitmap = null;

    public Bitmap getFinalIconBitmap(Bitmap srcBitmap) {
        // This mutable copy of the mask is both the base layer and the returned bitmap. EDGE_WIDTH
        // is 0, so copy is a same-size duplicate that serves as the DST_IN mask.
        Bitmap background_bit = selectBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap copy = Bitmap.createScaledBitmap(background_bit,
                background_bit.getWidth() + EDGE_WIDTH, background_bit.getHeight() + EDGE_WIDTH, true);
        mCanvas.drawBitmap(bgBitmap, 0, 0, mPaint);
        Bitmap tmp = null;
        Bitmap bitmap;
        // A narrower source is centered on a transparent mask-sized bitmap; for example, a
        // 72-pixel icon on a 96-pixel mask is drawn at (12, 12).
        if (srcBitmap.getWidth() < background_bit.getWidth()) {
            try {

                tmp = Bitmap.createBitmap(background_bit.getWidth(), background_bit.getHeight(),
                        Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                tmp = Bitmap.createBitmap(background_bit.getWidth(), background_bit.getHeight(),
                        Bitmap.Config.ARGB_8888);
                e.printStackTrace();
            }
            // This local canvas shadows the static one and is used only for the centering draw.
            Canvas mCanvas = new Canvas(tmp);
            mCanvas.drawBitmap(srcBitmap, (background_bit.getWidth() - srcBitmap.getWidth()) / 2,
                    (background_bit.getHeight() - srcBitmap.getHeight()) / 2, null);
            bitmap = tmp;
        } else if (srcBitmap.getWidth() > selectBitmap.getWidth()) {
            bitmap = Bitmap.createScaledBitmap(srcBitmap, selectBitmap.getWidth(),
                    selectBitmap.getHeight(), true);
        } else {
            bitmap = srcBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }

        mCanvas.setBitmap(bitmap);
        // Drawing the mask with the DST_IN paint erases the icon wherever the mask is transparent.
        mCanvas.drawBitmap(copy, 0, 0, mPaint);
        mCanvas.setBitmap(null);

        // Crops to the mask's width, and to that width or the icon's height if that is smaller, so
        // the piece fits on the base layer.
        Bitmap clipped = Bitmap.createBitmap(bitmap, 0, 0, background_bit.getWidth()
                        + EDGE_WIDTH, Math.min(bitmap.getHeight(), background_bit.getWidth() + EDGE_WIDTH));
        mCanvas.setBitmap(background_bit);
        mCanvas.drawBitmap(clipped, 0, 0, null);

        // Themes other than the launcher's own package also get the bg bitmap drawn over the icon.
        if (!Constant.CURRENT_THEME.equals(mContext.getPackageName())) {
            mCanvas.drawBitmap(bgBitmap, 0, 0, null);
        }

        mCanvas.setBitmap(null);

        // copy, clipped and the centering bitmap are recycled; background_bit is returned, and the
        // caller's srcBitmap is left alone.
        Utils.recycleBitmap(copy);
        Utils.recycleBitmap(clipped);
		Utils.recycleBitmap(tmp);

        return background_bit;
    }

    /**
     * 应用图标缓存数量
     *
     * @return
     */
    public int getCacheSize() {
        // Reads the map size without taking the mCache lock.
        return mCache.size();
    }

    /**
     * 重换icon背景
     */
    private void initIconBg() {

        // Recycles the bitmaps from an earlier call before the current theme's ones are loaded.
        if (null != bgBitmap || null != selectBitmap) {
            bgBitmap.recycle();
            selectBitmap.recycle();
            bgBitmap = null;
            selectBitmap = null;
        }

        Matrix matrix = new Matrix();
        // Both theme bitmaps are scaled to 80%, so a 120×120 mask becomes 96×96, and that is the
        // size getFinalIconBitmap produces.
        matrix.postScale(0.8f, 0.8f);
        bgBitmap = ThemeUtil.getInstant(mContext).getBitmap(Constant.CURRENT_THEME, "m_bg");
        selectBitmap = ThemeUtil.getInstant(mContext).getBitmap(Constant.CURRENT_THEME,
                "m_select");
        bgBitmap = Bitmap.createBitmap(bgBitmap, 0, 0, bgBitmap.getWidth(), bgBitmap.getHeight(), matrix, true);
        selectBitmap = Bitmap.createBitmap(selectBitmap, 0, 0, selectBitmap.getWidth(), selectBitmap.getHeight(), matrix, true);
    }

}
