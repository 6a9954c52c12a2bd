/*
 * Callbacks passing a page index when scrolling ends or the page changes.
 */
package com.Zenvora.launcher.listener;

public interface PageScrollEndListener {
    void onScrollEnd(int index);
    void onScrollPageChange(int index);
}
