/*
 * Runs the font store screen: it shows the store content when the network is available and a
 * notice with settings and retry buttons when it is not. While online it starts a background copy
 * task. It also holds helpers for deleting folders and for unpacking downloaded font archives into
 * the folder layout the local-font screen scans. A one-time guide overlay stays up until the first
 * touch, which stores a preference so it stays hidden later, and a receiver for three refresh
 * actions is registered in onCreate and removed in onDestroy.
 */
package com.Zenvora.launcher;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.Zenvora.launcher.adapter.FontStoreAdapter;
import com.Zenvora.launcher.adapter.FontStoreCallback;
import com.Zenvora.launcher.listener.RefreshListener;
import com.Zenvora.launcher.util.ActivityUtil;
import com.Zenvora.launcher.util.LogUtils;
import com.Zenvora.launcher.util.NetworkUtil;
import com.Zenvora.launcher.util.PreferenceHelper;

import java.io.File;

public class FontMainActivity extends BaseActivity implements View.OnClickListener,FontStoreCallback,RefreshListener {
    View contentView;
    ListView fontList;
    private View notInstalledView;
    private Button primaryButton;
    private Button secondaryButton;
    private RelativeLayout guideLayout;
    private boolean guideShown;

    private FontRefreshReceiver refreshReceiver;
    FontStoreAdapter fontAdapter;

    Handler handler = new FontHandler(this);

    /**
     * Renames the target to its path plus the current millisecond count, then deletes the renamed
     * copy, recursing into directories child by child.
     */
    public static boolean deleteRecursively(String dir) {
        File file = new File(dir);
        File to = new File(file.getAbsolutePath() + System.currentTimeMillis());
        if (!file.renameTo(to)) {
            // If the rename fails, the result is whether the original is gone, so a path that
            // never existed returns true.
            return !file.exists();
        }
        boolean ret = !to.exists();
        if (ret) {
            return ret;
        }
        if (to.isDirectory()) {
            String[] children = to.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(to.getAbsolutePath() + "/"
                        + children[i]);
                if (!success) {
                    // ret is false at this point, so the first child that fails to delete stops
                    // the walk and fails the whole call.
                    return ret;
                }
            }
        }
        ret = to.delete();
        return ret;

    }

    private void initViews(){
        contentView = findViewById(R.id.font_content_main);
        fontList = ((ListView)findViewById(R.id.font_store_listview));
        notInstalledView = findViewById(R.id.network_not_installed_layout);
        guideLayout = ((RelativeLayout)findViewById(R.id.guid_layout));
        // Reads guideShown, so onCreate must load that flag before calling initViews.
        guideLayout.setVisibility(guideShown ? View.GONE : View.VISIBLE);
        primaryButton = (Button)notInstalledView.findViewById(R.id.network_not_installed_link);
        secondaryButton = (Button)notInstalledView.findViewById(R.id.network_not_installed_retry_button);
    }

    private void registerRefreshReceivers(){
        primaryButton.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);
        refreshReceiver = new FontRefreshReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.Zenvora.launcher.refresh.fontstore");
        filter.addAction("com.Zenvora.launcher.clear.dowingfont.data");
        filter.addAction("com.Zenvora.launcher.refresh.local.font");
        registerReceiver(refreshReceiver, filter);
    }

    private void updateFontState(){
        boolean isNetworkEnable = NetworkUtil.getInstance().isNetworkAvailable(this.getApplicationContext());
        if (!isNetworkEnable) {
            contentView.setVisibility(View.GONE);
            notInstalledView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            notInstalledView.setVisibility(View.GONE);
            // The copy starts only on the online branch; the retry button re-runs this whole
            // check.
            copyFontsAsync();
        }
    }

    /**
     * For each preview "abc.png" in the font folder, the cache folder is fontDir/abc and its
     * archive is fontDir/abc.zip; if fontDir/abc/fontFileDir holds no first file, the folder is
     * deleted and the archive is unpacked into it.
     */
    final void unzipDownloadedFonts(){
        final File[] fonts = new File(AppConfig.fontDir)
                .listFiles();
        if (fonts == null) {
            return;
        }
        for (File file : fonts) {
            String fileName = file.getName();
            if (fileName.endsWith(".png")) {
                String cacheDir = AppConfig.fontDir+File.separator
                        + fileName.substring(0, fileName.lastIndexOf("."));
                String zipFile = cacheDir + ".zip";
                String fontDir = cacheDir + File.separator + AppConfig.fontFileDir;
                File dir = new File(fontDir);
                File[] fileList = dir.listFiles();
                boolean isFontDownloaded = fileList == null || fileList.length == 0 || fileList[0] == null ? false
                        : true;
                File zipF = new File(zipFile);
                File cacheDirF = new File(cacheDir);

                if (!isFontDownloaded) {
                    // File.delete removes a directory only when it is empty, so a folder that
                    // still holds files stays in place before the unzip runs.
                    cacheDirF.delete();
                    ActivityUtil.unzip(zipF, cacheDir);
                }
            }
        }
    }

    public void copyFontsAsync() {
        final String fontDir = ActivityUtil.getSdCardPath()
                + "/yiziyun/";
        // The copy task runs on its own thread, with a source path under the external storage
        // root.
        new Thread(new FontCopyTask(this, fontDir)).start();
    }

    @Override
    public void showContent(){
        if (contentView != null)
            contentView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event){
        // The first touch while the guide is visible hides it and records FONT_CORLOR_GUID_TAG as
        // true, and the event is still dispatched normally.
        if ((guideLayout != null) && (this.guideLayout.getVisibility() == View.VISIBLE)) {
            guideLayout.setVisibility(View.GONE);
            PreferenceHelper.getInstance(this).put(this, "FONT_CORLOR_GUID_TAG",
                    Boolean.valueOf(true));
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void finish() {
        LogUtils.debug("FontActivity  finish");
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.network_not_installed_link:
                ActivityUtil.openNetworkSettings(this);
                break;
            case R.id.network_not_installed_retry_button:
                updateFontState();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_store);
        // Defaults to false, so the guide shows on the first visit.
        this.guideShown = (Boolean) PreferenceHelper.getInstance(this).get(this, "FONT_CORLOR_GUID_TAG", Boolean.valueOf(false));
        initViews();
        updateFontState();
        registerRefreshReceivers();

    }

    @Override
    protected void onDestroy() {
        LogUtils.debug("FontActivity" + "  onDestroy");
        // Unregistered before super.onDestroy, pairing with the registration in onCreate.
        this.unregisterReceiver(this.refreshReceiver);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        LogUtils.debug("FontActivity" + "  onPause");
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (fontAdapter != null) {
            fontAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onStop() {
        LogUtils.debug("FontActivity" + "  onStop");
        super.onStop();
    }

    @Override
    public void onTrimMemory(final int level) {
        LogUtils.debug("FontActivity" + "  onTrimMemory");
        super.onTrimMemory(level);
    }

    public void pickerColor(View view){
        startActivity(new Intent(this.getApplicationContext(),FontColorBoxActivity.class));
    }

    public void showLocalFont(View view){
        // Started with the application context through ActivityUtil.
        ActivityUtil.startActivity(this.getApplicationContext(), FontLocalActivity.class);
    }
}
