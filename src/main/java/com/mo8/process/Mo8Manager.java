package com.mo8.process;

import android.content.Context;

import com.mo8.action.DelayActionHandler;

/**
 * <p>
 * Title:进程清理入口<br>
 * </p>
 * One instance per process; its actions run one after another on the handler's worker thread.
 */
public class Mo8Manager {

	private static Mo8Manager instance;

	private Context mContext;

	/** Created on the thread of the first getInstance call, which gets its results **/
	private DelayActionHandler delayActionHandler = new DelayActionHandler();

	private Mo8Manager(Context context) {
		this.mContext = context.getApplicationContext();
	}

	public static synchronized Mo8Manager getInstance(Context context) {
		if (instance == null) {
			instance = new Mo8Manager(context);
		}
		return instance;
	}

	/**
	 * 一键清理进程
	 * 
	 * @param showResult
	 *            shows the result as a toast
	 */
	public void oneKeyKillProcesses(IOneKeyKillProcessListener listener,
			boolean showResult) {
		delayActionHandler.addDelayAction(new OneKeyForceStopAction(mContext,
				listener, showResult));
	}
}
