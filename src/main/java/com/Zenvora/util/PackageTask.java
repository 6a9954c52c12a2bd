/*
 * Carries one queued install or removal request (package name, reply handler and add flag) from
 * PackageWorker.enqueue to the worker's run loop.
 */
package com.Zenvora.util;

import android.os.Handler;

/**
 * 表示一个待处理的应用程序安装或卸载任务。
 * 
 */
public final class PackageTask {

    public PackageTask(PackageWorker worker) {
        this.worker = worker;
    }

    /**
     * 应用程序包名称
     */
    public String packageName;

    /**
     * 处理程序
     */
    public Handler handler;

    /**
     * 设置为 true 创建他们，否则 false。
     */
    public boolean isAdd;

    final PackageWorker worker;
}
