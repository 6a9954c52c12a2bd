package com.mo8.process;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.mo8.andashi.utils.ShellUtils;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ApplicationUtils {

	/** 已安装应用的包信息缓存 **/
	private static final ConcurrentHashMap<String, PackageInfo> packageInfoMap = new ConcurrentHashMap<String, PackageInfo>(
			200);

	/**
	 * 取得当前安装所有应用信息，key=packageName,value=PackageInfo
	 * 
	 * @return
	 */
	public synchronized static Collection<PackageInfo> getAllPackageInfo(
			Context context) {
		// Filled only while empty and never reloaded by this class, so packages installed later
		// are not returned. If the query fails, the map stays empty and the next call retries.
		if (packageInfoMap.size() == 0) {
			try {
				packageInfoMap.clear();
				List<PackageInfo> packageInfoList = context.getPackageManager()
						.getInstalledPackages(0);
				for (PackageInfo p : packageInfoList) {
					packageInfoMap.put(p.packageName, p);
				}
			} catch (Throwable e) {
			}
		}
		return packageInfoMap.values();
	}

	/**
	 * 强制停止应用
	 * 
	 * @param pkgName
	 *            应用包名
	 */
	public static void forceStopPackage(String pkgName) {
		// pkgName may hold several space-separated names, all sent on one command line.
		ShellUtils.runCmdWithoutResult("andashi_service force-stop " + pkgName);
	}

}
