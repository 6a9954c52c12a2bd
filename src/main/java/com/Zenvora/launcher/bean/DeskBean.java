/*
 * Holds one desktop thumbnail: a drawable resource that defaults to thumbnail_bg, an optional
 * bitmap and two flags that start false.
 */
package com.Zenvora.launcher.bean;

import android.graphics.Bitmap;

import com.Zenvora.launcher.R;

public class DeskBean {
    public int reId = R.drawable.thumbnail_bg;
    public Bitmap bitmap;
    public boolean onLongClick = false;
    public boolean isRecely = false;
}
