package com.mo8.process;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Debug;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.mo8.action.FindDelayAction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * Title:搜索程序延迟执行处理器<br>
 * </p>
 */
public class FindProcessDelayAction extends FindDelayAction {

	/** 延迟执行时间 **/
	private long mDelayTime;

	/** 监听接口 **/
	private IFindProcessListener mFindProcessListener;

	private Context mContext;

	/**
	 * Results accumulate across doBackground calls; this class never clears the list.
	 */
	private List<ProcessInfo> list;

	private HashMap<String, ProcessInfo> runningProcess = null;

	public FindProcessDelayAction(Context context,
			IFindProcessListener findProcessListener, long delayTime) {
		this.mContext = context;
		this.mFindProcessListener = findProcessListener;
		this.mDelayTime = delayTime;
		this.list = new ArrayList<ProcessInfo>();
	}

	/**
	 * 延迟执行时间
	 */
	public long getDelayTime() {
		return mDelayTime;
	}

	/**
	 * 启动前执行
	 */
	public void preAction() {
		super.preAction();
		if (mFindProcessListener != null) {
			mFindProcessListener.onFindProcessStart();
		}
	}

	/**
	 * 主线程延迟执行
	 */
	public void doAction() {
		if (mFindProcessListener != null) {
			mFindProcessListener.onFindFinish(list);
		}
	}

	/**
	 * 后台线程延迟执行
	 */
	public void doBackground() {

		Collection<PackageInfo> packages = ApplicationUtils
				.getAllPackageInfo(mContext);
		PackageManager pm = mContext.getApplicationContext()
				.getPackageManager();
		ActivityManager activityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> processes = activityManager
				.getRunningAppProcesses();
		Iterator<RunningAppProcessInfo> iterator = processes.iterator();
		HashSet<String> defaultIgnoreSet = getDefaultIgnoreSet(pm, mContext);
		if (runningProcess == null) {
			runningProcess = new HashMap<String, ProcessInfo>();
		}
		runningProcess.clear();
		while (iterator.hasNext()) {
			RunningAppProcessInfo runningAppProcessInfo = iterator.next();
			// 当前非前台进程
			if (runningAppProcessInfo.importance >= RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE) {
				int pid = runningAppProcessInfo.pid;
				int uid = runningAppProcessInfo.uid;
				PackageInfo packageInfo = getPackageInfo(
						runningAppProcessInfo.processName, packages);
				// Unmatched processes, launchers, input methods and this app itself are left out.
				if (packageInfo == null
						|| defaultIgnoreSet
								.contains(packageInfo.packageName)) {
					continue;
				}
				int[] myMempid = new int[] { pid };
				Debug.MemoryInfo[] memoryInfo = activityManager
						.getProcessMemoryInfo(myMempid);
				int memSize = memoryInfo[0].getTotalPrivateDirty();
				ProcessInfo processInfo = new ProcessInfo();
				processInfo.appName = packageInfo.applicationInfo.loadLabel(pm)
						.toString();
				try {
					processInfo.appIcon = packageInfo.applicationInfo.loadIcon(pm);
				} catch(Throwable e) {
				}
				if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0)
					processInfo.isSystem = true;
				else
					processInfo.isSystem = false;
				processInfo.isWhiteProcess = false;
				// getTotalPrivateDirty is in KB; e.g. 2048 KB becomes 2097152 bytes.
				processInfo.memory = memSize * 1024;
				processInfo.pid = pid;
				processInfo.pkgName = packageInfo.packageName;
				processInfo.uid = uid;
				// Several processes of one package, e.g. "pkg" and "pkg:remote", collapse into one
				// entry; the entry it replaces is kept in the new one's services.
				if (runningProcess.containsKey(packageInfo.packageName)) {
					processInfo.services.add(runningProcess
							.get(packageInfo.packageName));
				}
				runningProcess.put(packageInfo.packageName, processInfo);
			}
		}
		// runningProcess has one entry per package, so the listener sees each package once.
		for (ProcessInfo processInfo : runningProcess.values()) {
			list.add(processInfo);
			if (mFindProcessListener != null) {
				mFindProcessListener.onFindProcessUpdate(processInfo);
			}
		}

	}

	/**
	 * 搜索进程并返回默认忽略进程列表
	 * 
	 * @param packageManager
	 * @return
	 */
	public static HashSet<String> getDefaultIgnoreSet(
			PackageManager packageManager, Context context) {
		// Launchers, input methods and this app's own package are never listed or stopped.
		HashSet<String> names = new HashSet<String>();
		getHomes(packageManager, names);
		getInputMethodList(names, context);
		names.add(context.getPackageName());
		return names;
	}

	/**
	 * 取得输入法列表，并添加到进程列表
	 * 
	 * @param names
	 * @param context
	 */
	private static void getInputMethodList(HashSet<String> names,
			Context context) {
		InputMethodManager inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		List<InputMethodInfo> inputProcesses = inputMethodManager
				.getInputMethodList();
		Iterator<InputMethodInfo> l = inputProcesses.iterator();
		while (l.hasNext()) {
			InputMethodInfo si = l.next();
			names.add(si.getPackageName());
		}
	}

	/**
	 * 取得桌面进程列表，并添加到进程列表
	 * 
	 * @param packageManager
	 * @param names
	 */
	private static void getHomes(PackageManager packageManager,
			HashSet<String> names) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(
				intent, PackageManager.MATCH_DEFAULT_ONLY);
		Iterator<ResolveInfo> l = resolveInfo.iterator();
		while (l.hasNext()) {
			ResolveInfo ri = l.next();
			names.add(ri.activityInfo.packageName);
		}
	}

	/**
	 * 根据进程名称及PackageInfo列表，如果找到包，返回包信息，否则返回null
	 * 
	 * @param processName
	 * @param allAppList
	 * @return
	 */
	public static PackageInfo getPackageInfo(String processName,
			Collection<PackageInfo> allAppList) {
		// Matches the exact package name, or a sub-process such as "com.a.b:push" of a non-system
		// package "com.a.b". The first match in iteration order wins; a null name returns null.
		if (processName != null) {
			for (PackageInfo pakinfo : allAppList) {
				if (processName.equals(pakinfo.packageName)
						|| (processName.startsWith(pakinfo.packageName)
								&& processName.contains(":") && (pakinfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0)) {
					return pakinfo;
				}
			}
		}
		return null;
	}

}
