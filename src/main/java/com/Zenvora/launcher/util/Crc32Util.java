/*
 * Reads the CRC-32 that an APK's zip directory records for its signature file (an .SF entry under
 * META-INF) and returns it as lowercase hex. When given a package name, it first looks up the
 * installed APK's path.
 */
package com.Zenvora.launcher.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Crc32Util {

	public static String getApkFileSfCrc32ByPkgName(Context mContext,
			String app_pkg_name) {
		// Stays null when the package is not installed.
		String apk_sf_crc32_str = null;
		try {
			PackageInfo info = mContext.getPackageManager().getPackageInfo(
					app_pkg_name, 0);
			String apkFilePath = info.applicationInfo.sourceDir;
			apk_sf_crc32_str = getApkFileSFCrc32(apkFilePath);
		} catch (PackageManager.NameNotFoundException e) {
		}

		return apk_sf_crc32_str;
	}

	/**
	 * 获取某安装包中的SF文件的CRC32值
	 * 
	 * @param ApkFilePath
	 *            安装包的文件路径
	 */
	public static String getApkFileSFCrc32(String ApkFilePath) {
		// Stays -1 when no entry matches or an error occurs, and Long.toHexString(-1) yields
		// "ffffffffffffffff".
		long apkSfCrc32 = -1;

		try {
			File f = new File(ApkFilePath);
			ZipFile z = new ZipFile(f);
			Enumeration<?> zList = z.entries();
			ZipEntry ze = null;
			while (zList.hasMoreElements()) {
				ze = (ZipEntry) zList.nextElement();
				if (!ze.isDirectory()) {
					// Names are matched by substring, so the first file entry whose path contains
					// both "META-INF" and ".SF" wins.
					if (ze.getName().toString().indexOf("META-INF") != -1) {
						if (ze.getName().toString().indexOf(".SF") != -1) {
							apkSfCrc32 = ze.getCrc();
							break;
						}
					}
				}
			}
			z.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Long.toHexString(apkSfCrc32);
	}

}
