package com.Zenvora.launcher.wallpaper.diy.base;

import android.widget.Toast;

import com.Zenvora.launcher.BaseActivity;

/** The base of the DIY picture screens. */
public class CameraBaseActivity extends BaseActivity {
    public void showToast(String text, int duration) {
        Toast.makeText(this, text, duration).show();
    }
}
