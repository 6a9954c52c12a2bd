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
		// Reloaded on every call, so packages installed later are returned. If the query fails,
		// the previous contents are kept and the next call retries.
		try {
			List<PackageInfo> packageInfoList = context.getPackageManager()
					.getInstalledPackages(0);
			ConcurrentHashMap<String, PackageInfo> latest = new ConcurrentHashMap<String, PackageInfo>(
					200);
			for (PackageInfo p : packageInfoList) {
				latest.put(p.packageName, p);
			}
			packageInfoMap.putAll(latest);
			packageInfoMap.keySet().retainAll(latest.keySet());
		} catch (Throwable e) {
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
