/*
 * Runs queued DelayAction objects in two phases: a worker DelayThread takes each action from the
 * head of backgroundQueue, sleeps its delay and runs doBackground, while messages to this handler
 * call preAction and doAction on the handler's own thread. The worker mirrors each action into
 * actionQueue before posting MSG_PRE_ACTION, and MSG_DO_ACTION polls it back out, so both queues
 * advance in the same order under this handler's monitor.
 */
package com.mo8.action;

import android.os.Handler;
import android.os.Message;

import java.util.LinkedList;

public class DelayActionHandler extends Handler {
	private static final int MSG_PRE_ACTION = 0;
	private static final int MSG_DO_ACTION = 1;

	/** 本地延迟执行队列 **/
	private final LinkedList<DelayAction> backgroundQueue = new LinkedList<DelayAction>();

	/** 主线程延迟执行队列 **/
	private final LinkedList<DelayAction> actionQueue = new LinkedList<DelayAction>();

	private DelayThread delayThread;

	private volatile boolean stopped = true;

	/**
	 * 添加本地延迟执行操作，可以在非UI线程调用
	 * 
	 * @param delayAction
	 */
	public synchronized void addDelayAction(DelayAction delayAction) {
		backgroundQueue.addLast(delayAction);
		start();
	}

	/**
	 * 本地延迟执行操作的数量
	 */
	public synchronized int actionCount() {
		return backgroundQueue.size();
	}

	/**
	 * 根据索引取得本地延迟执行操作
	 * 
	 * @param position
	 *            索引
	 * @return 延迟执行操作
	 */
	public synchronized DelayAction getDelayAction(int position) {
		return backgroundQueue.get(position);
	}

	/**
	 * MSG_PRE_ACTION only peeks at actionQueue so the same action stays queued for the later
	 * MSG_DO_ACTION, which polls it. Any Throwable from an action is swallowed so later messages
	 * are still handled.
	 */
	public void handleMessage(Message msg) {
		if (stopped) {
			return;
		}
		try {
			switch (msg.what) {
			case MSG_PRE_ACTION:
				DelayAction currAction;
				synchronized (this) {
					currAction = actionQueue.peek();
				}
				if (currAction != null) {
					currAction.preAction();
				}
				break;
			case MSG_DO_ACTION:
				synchronized (this) {
					currAction = actionQueue.poll();
				}
				if (currAction != null) {
					currAction.doAction();
				}
				break;
			}
		} catch (Throwable e) {
		}
	}

	/**
	 * 停止本地延迟操作线程
	 */
	public synchronized void stop() {
		stopped = true;
	}

	/**
	 * 开始本地延迟操作线程
	 */
	public synchronized void start() {
		// A new thread starts only when stopped and the previous thread has finished; otherwise that
		// thread carries on. Calling start() while running does nothing.
		if (stopped) {
			stopped = false;
			if (delayThread == null) {
				delayThread = new DelayThread();
				delayThread.start();
			}
		}
	}

	private class DelayThread extends Thread {

		@Override
		public void run() {

			while (!stopped) {
				if (actionCount() > 0) {

					DelayAction action = null;
					try {
						synchronized (DelayActionHandler.this) {
							action = backgroundQueue.peek();
							action.backgroundQueue = backgroundQueue;
							actionQueue.addLast(action);
						}
						sendEmptyMessage(MSG_PRE_ACTION);
						long delayTime = action.getDelayTime();
						if (delayTime > 0)
							Thread.sleep(delayTime);
						boolean doNext = false;
						synchronized (DelayActionHandler.this) {
							// When the next queued action is a FindDelayAction of the same class
							// as this one, this action's doBackground and doAction are skipped and
							// it is only dropped from actionQueue, leaving the later one to do the
							// work. Its preAction has already been posted.
							if (backgroundQueue.size() > 1) {
								DelayAction next = backgroundQueue.get(1);
								if (next != null && next instanceof FindDelayAction) {
									doNext = next.getClass().equals(
											action.getClass());
								}
							}
						}
						if (!doNext) {
							action.doBackground();
						}
						// If autoPoll() returns false the action stays at the head of
						// backgroundQueue and is peeked again on the next loop, so such an action
						// must remove itself through the queue reference it was given.
						if (action.autoPoll()) {
							synchronized (DelayActionHandler.this) {
								backgroundQueue.poll();
							}
						}
						if (!doNext) {
							sendEmptyMessage(MSG_DO_ACTION);
						} else {
							synchronized (DelayActionHandler.this) {
								actionQueue.removeLastOccurrence(action);
							}
						}
					} catch (Throwable e) {
						// Any failure, including an interrupted sleep, removes the action from
						// both queues so it is not retried.
						if (action != null) {
							synchronized (DelayActionHandler.this) {
								backgroundQueue.remove(action);
								actionQueue.removeLastOccurrence(action);
							}
						}
					}
				} else {
					try {
						Thread.sleep(100);
					} catch (Throwable e) {
					}
				}
			}
			// After stop(), actions still queued are discarded. If start() was called again in the
			// meantime, a new thread takes over instead.
			synchronized (DelayActionHandler.this) {
				if (stopped) {
					backgroundQueue.clear();
					actionQueue.clear();
					delayThread = null;
				} else {
					delayThread = new DelayThread();
					delayThread.start();
				}
			}
		}
	}

}
