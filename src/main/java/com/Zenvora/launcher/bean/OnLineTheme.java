/*
 * Serializable record for one online theme: ids, name, size, author, paths, popularity, icon
 * bitmap, a package name that starts empty and a list of image paths.
 */
package com.Zenvora.launcher.bean;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;

public class OnLineTheme  implements Serializable{

	private static final long serialVersionUID = -5172088510219165719L;

	public int id;
	public int cid;
	public String name;
	public int state1;
	public String size;
	public String author;
	public String info;
	public String path; //下载路径
	public int popular;
	public String smallIconPath; //小图标路径
	
	public Bitmap icon; //图标Bitmap
	
	public String iconPath;
	
	public String pckName = ""; //定义一个包名
	
	private ArrayList<String> imgs; //存放图片路径
	
	/**
	 * Creates the list on first use, so duplicates are kept in insertion order.
	 */
	public void addImg(String img)
	{
		if (imgs == null) {
			imgs = new ArrayList<String>();
		}
		imgs.add(img);
	}
	
	/**
	 * Returns null until addImg is first called; after that it returns the same list object, not a
	 * copy.
	 */
	public ArrayList<String> getImgs()
	{
		return imgs;
	}
}
