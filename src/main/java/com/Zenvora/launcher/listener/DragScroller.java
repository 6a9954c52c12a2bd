/*
 * Callbacks that let a drag scroll a container left or right and report when the drag enters or
 * leaves the scroll area.
 */
package com.Zenvora.launcher.listener;

import android.view.DragEvent;

/**
 * 拖动时容器滚动响应的接口
 */
public interface DragScroller {
    //左右进出的判定
    void scrollLeft();
    void scrollRight();
    boolean onEnterScrollArea(int x,int y, int direction);
    boolean onExitScrollArea();
    boolean onDragEvent(DragEvent e);
}
