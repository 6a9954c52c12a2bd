/*
 * Shows one Skin, received as the serializable "SKIN" extra, with its title, a pager of four
 * preview pages, an info text and one action button. DetailLoadTask runs on a background thread
 * while handler is a DetailHandler bound to this activity; sendImageMessage loads a bitmap and
 * posts it to that handler. onResume sets the button label. If the package manager finds the
 * skin's package, the button offers apply for themes and open otherwise. If not, it offers install
 * once a local APK in the .yoo folder of external storage has exactly the skin's file size.
 * applySkin finishes with RESULT_OK, which the grid screen passes upward.
 */
package com.Zenvora.launcher;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Zenvora.adapter.PageAdapter;
import com.Zenvora.model.Skin;
import com.Zenvora.model.SkinInfo;
import com.Zenvora.util.ImageLoader;

import java.io.File;
import java.util.ArrayList;

/** 皮肤展示界面（比较商城）
 *  获取PackageManager得到安装状态
 *  Environment.getExternalStorageDirectory() 得到SD卡路径
 *  */
public class SkinDetailActivity extends Activity {
    /** 显示皮肤的名称 */
    private TextView titleView;
    /** ViewPager */
    private ViewPager previewPager;
    TextView infoView;
    Button actionButton;
    ProgressBar progressBar;
    ArrayList<View> previews;
    /**
     * Set only by onResume when the downloaded file is complete; installApk opens this file.
     */
    File apkFile;
    /** 当前显示的皮肤 */
    Skin skin;
    boolean running = true;
    Handler handler = new DetailHandler(this);
    /** 预览图 */
    ArrayList<Bitmap> previewBitmaps;
    /** apk文件的大小 */
    long apkLength = -1;

    /** Loads an image and posts it to the handler. */
    static void sendImageMessage(SkinDetailActivity activity, int what, String url) {
        // The bitmap loads on the calling thread before the message is sent; arg1 is -1 and obj
        // carries the bitmap.
        Message message = activity.handler.obtainMessage();
        message.arg1 = -1;
        message.what = what;
        message.obj = ImageLoader.loadBitmap(url, activity, true);
        message.sendToTarget();
    }

    /** 打开皮肤应用 */ 
    final void openSkin() {
        // Yields null when the package has no launchable activity, in which case nothing starts.
        Intent launch = getPackageManager().getLaunchIntentForPackage(
                skin.getPackageName());
        if (launch != null) {
            startActivity(launch);
        }
    }

    final void applySkin(SkinInfo si) {
        // An applied skin only shows a toast and the screen stays open.
        if (si.isApplied()) {
            Toast.makeText(this, R.string.themesetting_toast_theme_has_setted,
                    Toast.LENGTH_LONG).show();
        } else {
            System.gc();
            try {
                ThemeManager.applyTheme(this, si.getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // RESULT_OK with the original intent makes SkinActivity pass it up as code 200 and
            // finish too.
            setResult(RESULT_OK, getIntent());
            running = false;
            System.gc();
            finish();
        }
    }

    public final void installApk() {
        Intent intent = new Intent();
        // Needs apkFile from onResume; NEW_TASK starts the installer in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        running = false;
        System.gc();
        // Code 1 is not RESULT_OK, so SkinActivity stays open.
        setResult(1, getIntent());
        finish();
    }

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.skin_detail);
        skin = (Skin) getIntent().getSerializableExtra("SKIN");
        titleView = (TextView) findViewById(R.id.skin_detail_title);
        previewPager = (ViewPager) findViewById(R.id.skin_detail_main);
        infoView = (TextView) findViewById(R.id.skin_detail_info);
        previewBitmaps = new ArrayList<Bitmap>();
        actionButton = (Button) findViewById(R.id.skin_detail_btn_download);
        ImageLoader.init(this);
        progressBar = (ProgressBar) findViewById(R.id.skin_detail_pb_loading);
        titleView.setText(skin.getName());

        // load data
        new Thread(new DetailLoadTask(this)).start();
        // create preview image (default)
        previews = new ArrayList<View>();
        // Four placeholder pages are built on the main thread while the background load is still
        // running.
        for (int i = 0; i < 4; ++i) {
            View scrollImageItem = LayoutInflater.from(this).inflate(
                    R.layout.skin_detail_item, null);
            previews.add(scrollImageItem);
        }
        previewPager.setAdapter(new PageAdapter(previews));
        actionButton.setOnClickListener(new DetailDownloadClickListener(this));
    }


    @Override
    protected void onDestroy() {
        if (previewBitmaps != null) {
            for (int i = 0; i < previewBitmaps.size(); ++i) {
                if (previewBitmaps.get(i) != null) {
                    previewBitmaps.get(i).recycle();
                }
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        boolean isApplied = false;

        try {
            // A NameNotFoundException leaves isApplied false, so the download branch runs.
            isApplied = getPackageManager().getApplicationInfo(skin.getPackageName(),
                    PackageManager.GET_UNINSTALLED_PACKAGES) != null;
        } catch (PackageManager.NameNotFoundException e) {
        }

        if (!isApplied) {
            if (ImageLoader.isSdCardAvailable()) {
                String sdCardPath = Environment.getExternalStorageDirectory().getPath();
                // The file name is the text after the last '=' in the download URL, e.g. a URL
                // ending "id=42" maps to ".yoo/42.apk"; with no '=' the whole URL is used.
                File apkFile = new File(sdCardPath + "/.yoo/" + skin.getDownloadUrl().substring(skin.getDownloadUrl().lastIndexOf("=") + 1)
                        + ".apk");
                apkLength = apkFile.length();
                // File.length() is 0 for a missing file, so a missing file counts as complete only
                // when the listed size is "0"; a size that is not an integer makes parseInt throw.
                int apkLength2 = Integer.parseInt(skin.getFileSize());

                // A partial download leaves both the label and apkFile unchanged.
                if (apkFile.length() == apkLength2) { // the download is complete
                    this.apkFile = apkFile;
                    actionButton.setText(R.string.skin_detail_install);
                }

            }
        } else {
            // Theme skins offer apply, others offer to open the installed app.
            if (skin.isTheme()) {
                actionButton.setText(R.string.themesetting_menu_applytheme);
            } else {
                actionButton.setText(R.string.skin_detail_open);
            }
        }
        super.onResume();
    }

}
