/*
 * Lists installed fonts so the user can browse them and delete them in batches. loadLocalFonts
 * scans the font folder for zip archives and turns each extracted font into a FontItem placed
 * after a fixed default-font entry. On the first load it also builds the adapter chain that the
 * ListView shows. Batch mode is switched on by deleteLocalFont and off by setBatchMode(false),
 * which the back key, the cancel handler and the adapter's onBatchModeExit callback all call. A
 * receiver registered in onCreate and removed in onDestroy listens for the local-font refresh
 * action.
 */
package com.Zenvora.launcher;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.Zenvora.launcher.adapter.LocalFontAdapter;
import com.Zenvora.launcher.adapter.LocalFontCallback;
import com.Zenvora.launcher.adapter.WrapperAdapter;
import com.Zenvora.launcher.adapter.WrapperCallback;
import com.Zenvora.launcher.bean.FontItem;
import com.Zenvora.launcher.listener.RefreshListener;
import com.Zenvora.launcher.util.ActivityUtil;
import com.Zenvora.launcher.util.LogUtils;
import com.Zenvora.launcher.view.ActiveImageListener;
import com.Zenvora.launcher.view.BrandTextView;
import com.Zenvora.launcher.view.LImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class FontLocalActivity extends BaseActivity implements LocalFontCallback,
        RefreshListener, ActiveImageListener {
    private ListView listView;
    private View loadingView;
    private LinearLayout batchBar;
    /**
     * Everything shown in the list: the default-font header first, then the scanned fonts.
     */
    private ArrayList fontItems;
    /**
     * Only the scanned fonts, kept apart so a rescan can pull them out of fontItems and add them
     * back.
     */
    private ArrayList localFonts;
    private ImageView selectAllIcon;
    private ImageView deleteIcon;

    LocalFontAdapter fontAdapter;
    private BrandTextView titleText;
    private LImageView activeImage;
    private LocalFontReceiver refreshReceiver;

    /**
     * With delayed false this is the first load, which makes fresh lists, the header and a new
     * adapter; with delayed true it rescans into the existing lists without building an adapter.
     */
    private void loadLocalFonts(boolean delayed) {
        if (!delayed) {
            fontItems = new ArrayList();
            localFonts = new ArrayList();

            FontItem header = new FontItem();
            header.setDefaultFont(true);
            // The header stands for the default font and carries an empty path rather than a file.
            header.setFontPath("");
            fontItems.add(header);
        }
        // Removing the previous scan keeps the header in place while the scanned entries are
        // re-added after sorting.
        fontItems.removeAll(localFonts);

        File[] fontFiles = new File(AppConfig.fontDir)
                .listFiles();

        if (!ActivityUtil.isEmpty(fontFiles)) {
            String stater;
            File iconDir;
            FontItem fontStore;
            for (File fontName : fontFiles) {
                stater = fontName.getName();
                fontStore = new FontItem();
                // Only names containing ".zip" become entries; for "abc.zip" the preview is the
                // sibling "abc.png", and the font comes from fontDir/abc/ followed by fontFileDir.
                if (stater.contains(".zip")) {
                    String fontUuid = fontName.getAbsolutePath().substring(0,
                            fontName.getAbsolutePath().lastIndexOf(".zip"))
                            + ".png";
                    fontStore.setPreviewPath(fontUuid);

                    String items = AppConfig.fontDir + File.separator + stater.
                            substring(0, stater.lastIndexOf(".")) + File.separator + AppConfig.fontFileDir;
                    iconDir = new File(items);
                    File[] iconDirs = iconDir.listFiles();
                    // A zip whose extracted folder is missing or empty is skipped, so an archive
                    // that has not been unpacked does not appear.
                    if (iconDirs == null || iconDirs.length == 0 || iconDirs[0] == null)
                        continue;

                    String realPath = iconDirs[0].getAbsolutePath();
                    LogUtils.debug(FontLocalActivity.class.getSimpleName() + realPath);
                    fontStore.setFontPath(realPath);
                    // On a rescan localFonts still holds earlier entries, so this check, which
                    // uses FontItem's equality, keeps a font from being added twice; the
                    // modification time is recorded only for new entries.
                    if (!localFonts.contains(fontStore)) {
                        fontStore.lastModified = new File(realPath).lastModified();
                        localFonts.add(fontStore);
                    }
                }
            }
        }
        // Sets a process-wide system property asking the JDK's array sorting for its legacy merge
        // sort, just before the sort below.
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        Collections.sort(localFonts, new LastModifiedComparator(this));

        // Only localFonts is sorted, so the header stays at index 0.
        fontItems.addAll(localFonts);
        // 0 and 8 are View.VISIBLE and View.GONE, so select-all shows only when at least one font
        // follows the header.
        selectAllIcon.setVisibility(fontItems.size() > 1 ? 0 : 8);

        if (!delayed) {
            fontAdapter = new LocalFontAdapter(this, fontItems, listView);
            fontAdapter.setCallback((LocalFontCallback) this);
            fontAdapter.setActiveImageListener((ActiveImageListener) this);
            WrapperAdapter wrapperAdapter = new WrapperAdapter(new WrapperCallback(fontAdapter, this));
            wrapperAdapter.setListView(listView);
            listView.setAdapter(wrapperAdapter);
            // The loading view is hidden only on the first load.
            loadingView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    private void setBatchMode(boolean enabled) {
        boolean can_edit = true;
        if (fontAdapter != null) {
            // can_edit becomes false when the adapter reports no local fonts, which keeps the
            // batch bar and select-all hidden even when enabled is true.
            can_edit = fontAdapter.hasLocalFonts();
            fontAdapter.setCheckMode(enabled ? "VISIABLE" : "GONE");
            if (!enabled) {
                // Leaving batch mode clears every check, so a later batch starts with nothing
                // selected.
                fontAdapter.setAllChecked(false, false);
            }
        }
        if (deleteIcon != null) {
            deleteIcon.setVisibility(enabled ? View.GONE : View.VISIBLE);
        }
        if (titleText != null) {
            titleText.setText(enabled ? R.string.item_theme_select_title : R.string.delete_local_theme);
        }
        if (batchBar != null) {
            batchBar.setVisibility(enabled && can_edit ? View.VISIBLE : View.GONE);
        }
        if (selectAllIcon != null) {
            selectAllIcon.setVisibility(can_edit ? View.VISIBLE : View.GONE);
        }
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.font_listview);
        loadingView = findViewById(R.id.loading_view);
        batchBar = ((LinearLayout) findViewById(R.id.delete_theme_title_bar));
        selectAllIcon = ((ImageView) findViewById(R.id.select_image));
        titleText = ((BrandTextView) findViewById(R.id.delete_theme_title));
        deleteIcon = ((ImageView) findViewById(R.id.wallpaper_local_checkbox));
    }

    private void registerRefreshReceiver() {
        refreshReceiver = new LocalFontReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.Zenvora.launcher.refresh.local.font");
        this.registerReceiver(refreshReceiver, filter);
    }

    @Override
    public void onBatchModeExit() {
        setBatchMode(false);
    }

    @Override
    public void setActiveImage(LImageView paramLImageView) {
        this.activeImage = paramLImageView;
    }

    @Override
    public void showLoading() {
        if (this.loadingView != null)
            this.loadingView.setVisibility(View.VISIBLE);
    }

    public void cancelBatchDelete(View view) {
        setBatchMode(false);
    }

    public void confirmBatchDelete(View view) {
        // Nothing happens without an adapter, and an empty selection shows a tip instead of
        // deleting.
        if (fontAdapter != null)
            if (fontAdapter.getSelectedItems().size() == 0)
                Toast.makeText(this, R.string.no_theme_select_tip, Toast.LENGTH_SHORT)
                        .show();
            else {
                // The confirmation text depends on whether a system font is in the selection, and
                // that same flag is passed on to deleteItems.
                int selectSystemImageId = fontAdapter.hasSystemFontSelected() ? R.string.system_theme_uninstall_content
                        : R.string.local_theme_delete_content;
                fontAdapter.deleteItems(fontAdapter.getSelectedItems(),
                        getResources().getString(selectSystemImageId),
                        fontAdapter.hasSystemFontSelected());
            }
    }

    public void deleteLocalFont(View view) {
        if (fontAdapter != null) {
            // Enters batch mode directly, showing the bar without the can_edit check that
            // setBatchMode applies.
            deleteIcon.setVisibility(View.GONE);
            titleText.setText(R.string.item_theme_select_title);
            fontAdapter.setCheckMode("VISIABLE");
            batchBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent paramMotionEvent) {
        // Releasing anywhere deactivates the pressed image before normal dispatch.
        if ((paramMotionEvent.getAction() == MotionEvent.ACTION_UP) && (this.activeImage != null)) {
            this.activeImage.setActive(false);
            this.activeImage = null;
        }
        return super.dispatchTouchEvent(paramMotionEvent);
    }

    public void exitFontStore(View paramView) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // In check mode the back key leaves batch mode instead of closing the screen.
        if ((this.fontAdapter != null) && (this.fontAdapter.isCheckMode()))
            setBatchMode(false);
        else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_font);
        // Views must be found before loadLocalFonts, which uses selectAllIcon, listView and
        // loadingView.
        initViews();
        loadLocalFonts(false);
        registerRefreshReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(this.refreshReceiver);
    }

}
