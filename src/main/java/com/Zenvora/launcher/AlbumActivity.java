/*
 * Shows the device's gallery images in a grid so one can be picked as a wallpaper source, and lets
 * the user take a new photo instead. onCreate reads the "from" extra, registers the exit receiver
 * and builds the grid, whose adapter gets photoPaths before an AlbumLoadTask is started. A camera
 * shot is aimed at a timestamped file under DCIM/Camera, and that path is kept both in the static
 * photoFile and in a preference. On return, the path goes to one of two wallpaper editors chosen
 * by the "type" extra. When the editor started for result 101 reports success, this screen also
 * returns success and closes.
 */
package com.Zenvora.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.Zenvora.launcher.adapter.AlbumAdapter;
import com.Zenvora.launcher.adapter.AlbumCallback;
import com.Zenvora.launcher.db.LauncherProvider;
import com.Zenvora.launcher.util.ActivityUtil;
import com.Zenvora.launcher.util.EventTracker;
import com.Zenvora.launcher.util.PreferenceHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AlbumActivity extends BaseActivity implements AlbumCallback {
    private String diyFrom;
    private ExitReceiver exitReceiver;
    private Context context;
    private String resumeFrom;
    ProgressBar progressBar;
    GridView gridView;
    /**
     * 本地相册图片路径
     */
    ArrayList photoPaths;
    /**
     * 本地图片适配器
     */
    AlbumAdapter adapter;
    /**
     * 拍照路径
     */
    private static File photoFile;

    public AlbumActivity() {
        // Created in the constructor so the adapter built in initViews receives a non-null list.
        photoPaths = new ArrayList();
    }

    private void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        ((ImageView) findViewById(R.id.ib_close)).setOnClickListener(new BackClickListener(this));
        gridView = (GridView) findViewById(R.id.wallpaper_detail_gv);
        // diyFrom has already been read in onCreate before initViews runs, so the adapter receives
        // the caller's "from" extra rather than null.
        adapter = new AlbumAdapter(this,photoPaths,diyFrom);
        gridView.setAdapter(adapter);
        // Registering this activity as the AlbumCallback lets onTakePhotoClick be invoked through
        // that interface.
        adapter.setCallback(this);
        loadAlbum();
    }

    /**
     * 加载本地图库
     */
    private void loadAlbum() {
        new AlbumLoadTask(this).execute();
    }

    /**
     * Asks the media scanner to scan the DCIM/Camera directory under the storage path from
     * ActivityUtil, so photos written there can show up in MediaStore queries such as
     * queryImagePaths.
     */
    final void scanMediaFolder() {
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        String tempPath = ActivityUtil.getSdCardPath() + File.separator + "DCIM/Camera/";
        File f = new File(tempPath);
        Uri contentUri = Uri.fromFile(f);
        intent.setData(contentUri);
        sendBroadcast(intent);
    }

    /**
     * Returns the paths of external MediaStore images, newest modification first, skipping hidden
     * directories except the hidden wallpaper folder. It returns null when the resolver gives no
     * cursor. If reading throws, the exception is printed and whatever was collected so far is
     * returned, which is null if the list was not yet created. The finally block closes the cursor
     * on every path.
     */
    final ArrayList queryImagePaths() {
        ArrayList arrayList = null;
        Cursor cursor = null;
        String str = "_data";
        String orderBy = "date_modified desc";
        String[] projection = new String[]{str};
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, orderBy);
            if (cursor != null) {
                boolean z;
                cursor.moveToFirst();
                int columIndex = cursor.getColumnIndex(str);
                arrayList = new ArrayList();
                do {
                    String path = cursor.getString(columIndex);
                    // 跳过隐藏目录，壁纸目录除外
                    if (!path.contains("/.")) {
                        arrayList.add(path);
                    }
                    // A path such as ".../.yoo/wallpaper/a.jpg" contains "/." and so failed the
                    // test above; this adds it exactly once.
                    if (path.contains("/.yoo/wallpaper")) {
                        arrayList.add(path);
                    }
                    z = cursor.moveToNext();
                } while (z);
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return arrayList;
        } finally {
            LauncherProvider.closeCursor(cursor);
        }
        return arrayList;
    }

    /**
     * Resolves a content Uri to a filesystem path through its _data column; returns null when the
     * query gives no cursor or no row.
     */
    private String queryDataPath(Uri uri) {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex("_data"));
            }
        } finally {
            LauncherProvider.closeCursor(cursor);
        }
        return null;
    }

    private String createPhotoFileName() {
        Date now = new Date(System.currentTimeMillis());
        // Produces IMG_yyyyMMdd_HHmmss.jpg from the current time, with the quotes keeping IMG
        // literal; at one-second resolution, two shots in the same second get the same name.
        return new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss").format(now) + ".jpg";
    }

    //拍照回调
    @Override
    public void onTakePhotoClick() {
        EventTracker.trackEvent(this, "DIY_wallpaper", "DIY_take_photo", 1);
        // Without mounted external storage the click does nothing.
        boolean bHasSDCard = Environment.getExternalStorageState().equals("mounted");
        try {
            if (bHasSDCard) {
                // The hidden wallpaper folder is created here; queryImagePaths still lists images
                // under it even though it is hidden.
                File curFile = new File(ActivityUtil.getSdCardPath() + "/.yoo/wallpaper");
                if (!curFile.exists()) {
                    curFile.mkdirs();
                }
                Intent intent;
                // On one specific device model, the camera app's launch intent is used instead of
                // the standard capture action.
                if ("m1 note".equals(Build.MODEL)) {
                    intent = context.getPackageManager().getLaunchIntentForPackage("com.meizu.media.camera");
                } else {
                    intent = new Intent("android.media.action.IMAGE_CAPTURE");
                }
                File destDir = new File(ActivityUtil.getSdCardPath() + File.separator + "DCIM/Camera/");
                if (!destDir.exists()) {
                    destDir.mkdirs();
                }
                Log.d("mmm", "destDir.exist = " + destDir.exists());
                String mPhotoPath = ActivityUtil.getSdCardPath() + File.separator + "DCIM/Camera/" + createPhotoFileName();
                Log.d("mmm", "in click camera mPhotoPath = " + mPhotoPath);
                // Also saved in preferences so onActivityResult can recover the path when the
                // camera returns no data and photoFile is null or missing.
                PreferenceHelper.getInstance(context).put(context, "current_edit_path", mPhotoPath);
                photoFile = new File(mPhotoPath);
                // The "output" extra tells the capture activity where to write the full-size
                // image.
                intent.putExtra("output", Uri.fromFile(photoFile));
                startActivityForResult(intent, 100);
                Log.d("mmm", "in click after startActivityForResult...");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void finish() {
        // Clearing the ImageLoader memory cache drops decoded thumbnails once this screen closes;
        // onBackPressed and onDestroy do the same.
        ImageLoader.getInstance().clearMemoryCache();
        super.finish();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("mmm", " requestCode = " + requestCode + " resultCode = " + resultCode + " path = " + photoFile + " data = " + data);
        // 100 is the camera request and 101 is the editor started below.
        if (resultCode == RESULT_OK && requestCode == 100) {
            String path = null;
            try {
                // The path is chosen in order: the prepared photoFile if it exists, then the Uri
                // in the result (a content Uri resolved via _data, any other scheme used as its
                // raw path), then the saved preference when no data came back.
                if (photoFile != null && photoFile.exists()) {
                    Log.d("mmm", "picture capture result ,,,,11111");
                    path = photoFile.getAbsolutePath();
                } else if (data != null) {
                    Uri uri = data.getData();
                    Log.d("mmm", "uri = " + uri);
                    if (uri != null) {
                        path = "content".equals(uri.getScheme()) ? queryDataPath(uri) : uri.getPath();
                        Log.d("mmm", "uri != null  path =  " + path);
                    }
                } else if (data == null) {
                    path = (String) PreferenceHelper.getInstance(context).get(context, "current_edit_path", "");
                    Log.d("mmm", "else path = " + path);
                }
                // Type 0 opens the user-center editor for result 101 with from "album"; any other
                // or missing type opens WallpaperEditActivity with from "camera", without waiting
                // for a result.
                if (getIntent().getIntExtra("type", -1) == 0) {
                    Intent it = new Intent(context, UserCenterWallpaperEditActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("path", path);
                    bundle.putString("from", "album");
                    bundle.putString("diy", diyFrom);
                    it.putExtras(bundle);
                    startActivityForResult(it, 101);
                } else {
                    Intent intent = new Intent(context, WallpaperEditActivity.class);
                    Bundle b = new Bundle();
                    b.putString("path", path);
                    b.putString("from", "camera");
                    b.putString("diy", diyFrom);
                    intent.putExtras(b);
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                Log.e("mmm", "e.getMessage = " + e.getMessage());
            }
        } else if (requestCode == 101 && resultCode == RESULT_OK) {
            // The user-center editor succeeded, so this screen reports success to its own caller
            // and closes.
            setResult(RESULT_OK);
            finish();
        }
    }

    public void onBackPressed() {
        ImageLoader.getInstance().clearMemoryCache();
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_wallpaper_detail);
        this.exitReceiver = new ExitReceiver(this);
        // Registered here and unregistered in onDestroy, so the pair must stay together;
        // ExitReceiver is given this activity so the exit broadcast can act on it.
        registerReceiver(this.exitReceiver, new IntentFilter("com.Zenvora.exit.wallpaper"));
        diyFrom = getIntent().getStringExtra("from");
        initViews();
    }

    protected void onDestroy() {
        unregisterReceiver(this.exitReceiver);
        ImageLoader.getInstance().clearMemoryCache();
        super.onDestroy();
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
        resumeFrom = getIntent().getStringExtra("from");
    }
}
