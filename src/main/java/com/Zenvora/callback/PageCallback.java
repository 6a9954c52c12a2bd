/*
 * Contract for page-change notification plus a setter that stores the callback to notify.
 */
package com.Zenvora.callback;

public interface PageCallback {
    /**
     * 页面改变回调函数
     */
    public void onPageChanged();

    void setCallback(PageCallback callback);
}
