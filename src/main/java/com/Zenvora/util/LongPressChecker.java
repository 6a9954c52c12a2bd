/*
 * Delayed task that performs the view's long click only if the view still has a parent and window
 * focus, has not been reattached since touch-down, and has not already handled one.
 */
package com.Zenvora.util;

final class LongPressChecker implements Runnable
{
    private int attachCount;
    final LauncherWidgetHostView view;
    
    LongPressChecker(final LauncherWidgetHostView view) {
        this.view = view;
    }
    
    public final void recordAttachCount() {
        this.attachCount = this.view.windowAttachCount();
    }
    
    @Override
    public final void run() {
        if (this.view.getParent() != null && this.view.hasWindowFocus() && this.attachCount == this.view.windowAttachCount() && !this.view.longPressHandled && this.view.performLongClick()) {
            this.view.longPressHandled = true;
        }
    }
}
