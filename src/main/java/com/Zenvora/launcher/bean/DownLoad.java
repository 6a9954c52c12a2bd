/*
 * Serializable record for one download entry: icon and file paths, download URL, size text,
 * progress starting at 0, icon bitmap, theme id and the adapter item linked to it.
 */
package com.Zenvora.launcher.bean;

import android.graphics.Bitmap;

import com.Zenvora.launcher.adapter.DownLoadAdapter;

import java.io.Serializable;

public class DownLoad  implements Serializable{

	private static final long serialVersionUID = -6375466270770572584L;

	public int id;

	public int type;

	public String iconPath; // icon路径
	
	public String filePath;
	
	public String iconName;

	public String downUrl; // 下载路径
	
	public String size; // 大小
	
	public int progress = 0; // 进度

	public Bitmap icon;
	
	public int themeId; // 壁纸主题ID
	
	public DownLoadAdapter.Item item;
}
