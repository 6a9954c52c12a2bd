/*
 * Serializable record for one installed theme: label, package name, preview bitmap, install time,
 * a flag for system themes and a loading flag that starts false.
 */
package com.Zenvora.launcher.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class YooTheme implements Serializable{

	private static final long serialVersionUID = -2293146738444215956L;
	public String pkgLabel;
	public String pkgName;
	public Bitmap pkgPreview; // 预览图
	public long pkgInstallTime; // 安装时间
	public boolean systemTheme; // 是否是系统主题
	public boolean loading = false;
}
