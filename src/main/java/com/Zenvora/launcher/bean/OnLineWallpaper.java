/*
 * Serializable record for one online wallpaper: ids, type, name, save and thumbnail paths, date,
 * measure, size, two counters and an icon bitmap.
 */
package com.Zenvora.launcher.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class OnLineWallpaper implements Serializable{
	
	private static final long serialVersionUID = 2006924994123242795L;

	public int id;
	public int type;
	public String name;
	public String savepath; //保存路径
	public String thumbpath; //缩略图路径
	public String date;
	public int measure;
	public int size;
	public int dc_cancel;
	public int dc_finish;
	
	public Bitmap icon; //图标Bitmap
}
