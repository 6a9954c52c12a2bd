/*
 * Plain serializable record for one online wallpaper: id, name, preview bitmap, thumbnail and
 * local save paths, size, type and upload date, all held as public fields.
 */
package com.Zenvora.launcher.adapter;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * @function :在线壁纸实体类
 *		实现序列化
 */
public class OnLineWallpaper implements Serializable {
	
	private static final long serialVersionUID = 2006924994123242795L;
	
	public int id ;
	public String name;        //壁纸名称
	public Bitmap icon;        //壁纸图片
	public int measure;
	public String thumbpath;
	public int size;           //壁纸大小
	public int type;           //壁纸类型
	public String date;        //上传日期
	public String savepath;    //本地保存路径
	public int dc_cancel;
	public int dc_finish;
}
