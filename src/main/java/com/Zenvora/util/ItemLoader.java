/*
 * Retries icon loading for every item AppUtil collected in failedItems, using the stored context.
 * It then empties that list and sends message 3 to AppUtil's handler.
 */
package com.Zenvora.util;

import android.content.Context;

import com.Zenvora.model.AppInfo;

/**
 * 在特定的工作线程中加载图标。
 * 
 */
final class ItemLoader implements Runnable {

    final AppUtil appUtil;
    private final Context context;

    ItemLoader(AppUtil abstractItemLoader, Context context) {
        this.appUtil = abstractItemLoader;
        this.context = context;
    }

    /**
     * 执行类 ItemLoader 的主要行为。
     */
    public void run() {
        for (int i = 0; i < appUtil.failedItems.size(); i++) {
            AppInfo item = (AppInfo) appUtil.failedItems.get(i);
            appUtil.refreshIcon(context, item);// 刷新图标
        }
        // The list is cleared only after the loop, so every listed item gets a refresh attempt
        // first.
        appUtil.failedItems.clear();// 清除无效的图标
        appUtil.handler.sendEmptyMessage(3);// 向处理器发送消息
    }
}
