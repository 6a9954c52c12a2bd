/*
 * Frees memory in one pass: with no delay and an empty doAction, all work is in doBackground,
 * which collects the packages of running processes at perceptible importance or less, minus the
 * default ignore set, force-stops them through the shell when root is available and asks
 * ActivityManager to kill their background processes. The change in available memory then becomes
 * percentages for the listener and, if requested, a Toast.
 */
package com.mo8.process;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mo8.andashi.utils.MemoryUtils;
import com.mo8.andashi.utils.ShellUtils;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * <p>
 * Title:一键清理进程延迟执行处理<br>
 * </p>
 */
public class OneKeyForceStopAction extends ForceStopAction {

	private Context mContext;

	private IOneKeyKillProcessListener killProcessListener;
	private boolean showResult;

	public OneKeyForceStopAction(Context context,
			IOneKeyKillProcessListener killProcessListener, boolean showResult) {
		this.mContext = context;
		this.killProcessListener = killProcessListener;
		this.showResult = showResult;
	}

	/**
	 * 延迟执行时间
	 */
	public long getDelayTime() {
		return 0;
	}

	/**
	 * 主线程延迟执行
	 */
	public void doAction() {
	}

	/**
	 * 后台线程延迟执行
	 */
	public void doBackground() {
		long beforMemory = MemoryUtils.getAvailableMemory(mContext);
		Collection<PackageInfo> packages = ApplicationUtils
				.getAllPackageInfo(mContext);
		ActivityManager activityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		PackageManager pm = mContext.getApplicationContext()
				.getPackageManager();
		HashSet<String> defaultIgnoreNames = FindProcessDelayAction
				.getDefaultIgnoreSet(pm, mContext);
		List<RunningAppProcessInfo> processes = activityManager
				.getRunningAppProcesses();
		Iterator<RunningAppProcessInfo> l = processes.iterator();
		// The set holds package names, so a package with several processes is stopped once.
		HashSet<String> hashMap = new HashSet<String>();
		while (l.hasNext()) {
			RunningAppProcessInfo si = l.next();
			// 当前非前台进程
			if (si.importance >= RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE) {
				PackageInfo tempPackageInfo = FindProcessDelayAction
						.getPackageInfo(si.processName, packages);
				if (tempPackageInfo != null
						&& !defaultIgnoreNames
								.contains(tempPackageInfo.packageName)) {
					hashMap.add(tempPackageInfo.packageName);
				}
			}

		}
		// 获取ROOT进行ROOT权限一键停止
		if (ShellUtils.hasRooted()) {
			String packageName = "";
			for (String pName : hashMap) {
				// All names go into one shell command as a space-separated list, e.g. "a.b c.d ".
				packageName = packageName + pName + " ";
			}
			ApplicationUtils.forceStopPackage(packageName);
		}
		for (String pName : hashMap) {
			activityManager.killBackgroundProcesses(pName);
		}
		long afterMemory = MemoryUtils.getAvailableMemory(mContext);
		// For example 150 freed out of 3000 total gives 5%; a gain below 1%, or no gain at all,
		// still reports 1%.
		int speed = getPercentSpeedValue(afterMemory - beforMemory,
				MemoryUtils.getTotalMemorySize(mContext));
		String result = null;
		int memery = (int) (afterMemory - beforMemory);
		if (killProcessListener != null) {
			result = "手机已达最佳状态";
			if (memery > 0)
				result = "释放内存" + MemoryUtils.formatFileSize(memery, false)
						+ ",提升速度" + speed + "%";
			// The first argument is the share of memory in use after cleaning, e.g. total 4000
			// with 1000 available gives 75.
			killProcessListener.onKillFinish(
					getPercentValue(
							MemoryUtils.getTotalMemorySize(mContext)
									- afterMemory,
							MemoryUtils.getTotalMemorySize(mContext)), result);
			// The Toast only appears when a listener was given, since this check sits inside the
			// listener branch.
			if (showResult) {
				handler.obtainMessage(0, result).sendToTarget();
			}
		}
	}

	/**
	 * Created with the constructing thread's Looper, so the Toast is shown there rather than on
	 * the thread that runs doBackground.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(mContext, (String) msg.obj, Toast.LENGTH_SHORT)
					.show();
		}

	};

	private int getPercentSpeedValue(long memorySize, long totalMemorySize) {
		int temp = 1;
		if (memorySize > 0 && totalMemorySize > 0) {
			temp = (int) ((((float) memorySize / (float) totalMemorySize) * 100));
			if (temp == 0) {
				// 至少显示提升1%
				temp = 1;
			}
		}
		return temp;
	}

	private int getPercentValue(long memorySize, long totalMemorySize) {
		if (memorySize > 0 && totalMemorySize > 0) {
			return (int) ((((float) memorySize / (float) totalMemorySize) * 100));
		}
		return 0;
	}

}
