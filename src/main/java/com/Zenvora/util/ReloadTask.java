/*
 * Calls loadApps on the given AppUtil from whatever thread runs this task, passing along the
 * handler it was constructed with.
 */
package com.Zenvora.util;

import android.os.Handler;

/**
 * 运行在特定的工作线程中重载应用程序项信息的任务。
 * 
 */
public final class ReloadTask implements Runnable {

    private Handler handler;// 处理器类
    AppUtil appUtil;

    public ReloadTask(AppUtil appUtil, Handler handler) {
        this.appUtil = appUtil;
        this.handler = handler;
    }

    /**
     * 执行类 ReloadTask 的主要行为。
     */
    public void run() {
        appUtil.loadApps(handler);// 加载应用程序
    }
}
