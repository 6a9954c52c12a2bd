package com.mo8.action;

import java.util.LinkedList;

/**
 * <p>
 * Title:延迟执行操作<br>
 * </p>
 * DelayActionHandler calls preAction and doAction on its own thread, getDelayTime and doBackground
 * on its worker thread.
 */
public abstract class DelayAction {

	/** The queue of the handler that runs this action, set before it runs **/
	LinkedList<DelayAction> backgroundQueue;

	/** 延迟执行时间 **/
	public abstract long getDelayTime();

	/** 启动前执行 **/
	public void preAction() {
	}

	/** 后台线程延迟执行 **/
	public abstract void doBackground();

	/** 主线程延迟执行 **/
	public abstract void doAction();

	/** True when the action leaves the queue after one run **/
	public boolean autoPoll() {
		return true;
	}
}
