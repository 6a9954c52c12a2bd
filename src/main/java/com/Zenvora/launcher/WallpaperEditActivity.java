/*
 * Loads the photo named by the path extra, turns it upright by its recorded rotation, and shows it
 * in a CropCanvas. Save sets the cropped result as the system wallpaper and broadcasts the exit
 * action; cancel, or a save that fails, only closes the screen.
 */
package com.Zenvora.launcher;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.Zenvora.launcher.util.ImageRotateUtil;
import com.Zenvora.launcher.view.CropCanvas;

import java.io.IOException;

/**
 * Crops a photo (extra "path") to the screen's shape and sets it as the wallpaper; the wallpaper
 * screens then close ("com.Zenvora.exit.wallpaper").
 */
public class WallpaperEditActivity extends BaseActivity implements View.OnClickListener {
    private CropCanvas cropCanvas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_edit_layout);
        cropCanvas = (CropCanvas) findViewById(R.id.cropCanvas);
        findViewById(R.id.cancelBtn).setOnClickListener(this);
        findViewById(R.id.saveBtn).setOnClickListener(this);
        String path = getIntent().getStringExtra("path");
        // A missing path or a file that can't be decoded leaves the canvas without a source image,
        // and the screen still opens.
        android.graphics.Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            // ImageRotateUtil reads the rotation the photo file records. A non-zero angle such as
            // 90 rotates the bitmap, so the crop works on the image as it is meant to be seen.
            int degree = ImageRotateUtil.readPictureDegree(path);
            cropCanvas.setSourceBitmap(degree == 0 ? bitmap : ImageRotateUtil.rotateBitmap(degree, bitmap));
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.saveBtn) {
            try {
                // setBitmap can throw IOException; in that case the toast shows and nothing is
                // broadcast.
                WallpaperManager.getInstance(this).setBitmap(cropCanvas.cropBitmap());
                sendBroadcast(new Intent("com.Zenvora.exit.wallpaper"));
                // RESULT_OK is set only after a successful save; otherwise a caller that started
                // this screen for a result gets RESULT_CANCELED.
                setResult(RESULT_OK);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.wallpaper_set_option_failture, Toast.LENGTH_SHORT).show();
            }
        }
        // Every click closes the screen, whichever button was pressed and whatever the outcome.
        finish();
    }
}
