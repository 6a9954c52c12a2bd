/*
 * Serializable record for one saved wallpaper: file path, name, low-resolution bitmap, save time,
 * a flag for system wallpapers and a loading flag that starts false.
 */
package com.Zenvora.launcher.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class YooWallpaper implements Serializable{

	private static final long serialVersionUID = -5047274864228036750L;
	public String wallpaperPath;
	public String wallpaperName;
	public Bitmap wallpaperImageLow;
	public long saveTime; // 保存时间
	public boolean systemWallpaper; // 是否是系统自带壁纸
	public boolean loading = false;
}
