/*
 * Shows the share of RAM in use on one of two progress bars, the red one at 80% and above, and
 * refreshes it every three minutes from a timer thread posting to mHandler. A tap starts a process
 * kill through Mo8Manager unless one is already running. Its finish callback posts the new
 * percent, which starts RunRefreshThread to sweep the bar down near zero and back up to that
 * value. isCleaning blocks repeat taps until the sweep's end message, and flag keeps the timer
 * alive until detach; attach refreshes at once and restarts a stopped timer.
 */
package com.Zenvora.launcher.widgetview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Zenvora.launcher.Constant;
import com.Zenvora.launcher.R;
import com.mo8.andashi.utils.MemoryUtils;
import com.mo8.andashi.utils.SharedPrefreUtils;
import com.mo8.process.IOneKeyKillProcessListener;
import com.mo8.process.Mo8Manager;
import com.umeng.analytics.MobclickAgent;

public class MemCleanView extends RelativeLayout implements View.OnClickListener {

	private ProgressBar pb_progress;
	private ProgressBar pb_progress_red;
	private TextView tv_progress;
	private TextView tv_mem_clean_title;

	private View view;
	private Context context;

	private boolean isCleaning = false;
	Message msg;
	/**
	 * what 0 is a timed refresh, 1 starts the sweep with the kill result, 2 draws one sweep step
	 * and -1 ends the clean so a tap works again.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				//定时刷新内存
				initProgress();
			} else if (msg.what == 1) {
				//清理结束后的刷新
				int persent = (Integer) msg.obj;
				RunRefreshThread thread = new RunRefreshThread(persent, context);
				thread.start();
			} else if (msg.what == 2) {
				int progress = (Integer) msg.obj;
				setProgress(progress);
			}else if(msg.what==-1){
				isCleaning = false;
			}
		};
	};
	/**
	 * Current sweep value, separate from initProgress's local; a sweep starts from 50 the first
	 * time and from the last end value afterwards, since timed refreshes leave this field alone.
	 */
	private int progress = 50;
	private boolean flag = true;
	private Thread refreshThread;

	public MemCleanView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public MemCleanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	};

	public MemCleanView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	private void init() {
		view = LayoutInflater.from(context).inflate(R.layout.mem_cleam_widget,
				null);
		pb_progress = (ProgressBar) view
				.findViewById(R.id.iv_momery_clean_progress);

		pb_progress_red = (ProgressBar) view
				.findViewById(R.id.iv_momery_clean_progress_red);

		tv_progress = (TextView) view
				.findViewById(R.id.tv_momery_clean_progress);
		
		tv_mem_clean_title = (TextView) view
				.findViewById(R.id.tv_mem_clean_title);
		
		tv_mem_clean_title.setTextColor(Constant.COLOR_DESK);
		com.Zenvora.launcher.custom.LayoutParams lp = new com.Zenvora.launcher.custom.LayoutParams(0, 0, 1, 1);
		setOnClickListener(this);
		initProgress();//设置进度条
		timeToInitProgress();
		addView(view,lp);
	}

	/**
	 * 定时刷新进度条
	 */
	private void timeToInitProgress() {
		refreshThread = new TimerToUpdateProgress() {
		};
		refreshThread.start();
	}

	/**
	 * 设置进度条
	 */
	private void initProgress() {
		long availableMemory = MemoryUtils.getAvailableMemory(context);
		long totalMemorySize = MemoryUtils.getTotalMemorySize(context);

		// Used share in whole percent with long arithmetic: 1,500,000,000 free of 4,000,000,000
		// gives 100 - 37 = 63, with 37.5 truncated.
		int progress = (int) (100 - (100 * availableMemory / totalMemorySize));

		setProgress(progress);

	}

	private void setProgress(int persent) {
		// Only one bar is visible at a time; the label shows the value either way.
		if (persent >= 80) {
			pb_progress.setVisibility(View.GONE);
			pb_progress_red.setVisibility(View.VISIBLE);
			pb_progress_red.setProgress(persent);
		} else {
			pb_progress_red.setVisibility(View.GONE);
			pb_progress.setVisibility(View.VISIBLE);
			pb_progress.setProgress(persent);
		}
		tv_progress.setText("" + persent + "%");

	}

	@Override
	public void onClick(View v) {
		

		MobclickAgent.onEvent(context, "yoo_mem_clean");
		
		// Set before the kill starts and cleared only by the -1 message at the end of the sweep.
		if (!isCleaning) {
			isCleaning = true;
			Mo8Manager.getInstance(context).oneKeyKillProcesses(
					new IOneKeyKillProcessListener() {

						@Override
						public void onKillProcess(String pkgName) {

						}

						@Override
						public void onKillFinish(int percent, String toast) {
							// A fresh Message per callback, since a message that has been sent
							// must not be reused.
							msg = Message.obtain();
							msg.what = 1;
							msg.obj = percent;
							mHandler.sendMessage(msg);

						}
					}, true);
				
		}

	}


	private class TimerToUpdateProgress extends Thread {
		public void run() {
			super.run();
			while (flag) {
				try {
					// Sleeps 180,001 ms before each refresh and checks flag only after posting, so
					// after detach one more refresh is posted before the loop ends.
					Thread.sleep(60 * 3 * 1000 + 1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(0);
			}
		}
	};

	/**
	 * 清理结束后渐变动画的线程
	 *
	 */
	class RunRefreshThread extends Thread {

		private Message msg;
		private int end;
		private boolean isAdd = false;
		private Context context;

		public RunRefreshThread(int end, Context context) {
			this.end = end;
			this.context = context;
		}

		@Override
		public void run() {
			// Stores the total memory size under "total" when the stored value is -1.
			if (SharedPrefreUtils
					.getLong(context, "total").longValue() == -1) {
				long totalMemorySize = MemoryUtils.getTotalMemorySize(context);
				SharedPrefreUtils.putLong(context, "total",
						totalMemorySize);
			}
			// Steps of 3 every 30 ms: from 50 toward end 40 it falls 47, 44, ... 2, turns upward
			// once below 5, climbs 5 ... 35, then 38 exceeds end - 5, so it snaps to 40, posts
			// that and posts -1.
			while (progress < end || !isAdd) {
				if (isAdd) {
					progress += 3;
					if (progress > end - 5) {
						progress = end;
						msg = Message.obtain();
						msg.what = 2;
						msg.obj = progress;
						mHandler.sendMessage(msg);
						mHandler.sendEmptyMessage(-1);
						break;
					}
				} else {
					progress -= 3;
					if (progress < 5) {
						isAdd = true;
					}
				}
				try {
					Thread.sleep(30);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				msg = Message.obtain();
				msg.what = 2;
				msg.obj = progress;
				mHandler.sendMessage(msg);
			}
		}
	}
	

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Lets the timer loop finish after its current sleep.
		this.flag = false;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		initProgress();
		flag = true;
		// After a quick reattach the old timer may still be sleeping, and with flag true again it
		// keeps running, so no second timer is started.
		if (refreshThread == null || !refreshThread.isAlive()) {
			timeToInitProgress();
		}
	}
}
