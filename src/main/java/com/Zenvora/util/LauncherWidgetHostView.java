/*
 * Widget view that turns a held touch into a long click. On ACTION_DOWN it records the window
 * attach count in a LongPressChecker and posts it after the system long-press timeout; ACTION_UP,
 * ACTION_CANCEL and cancelLongPress remove it again. If the checker performs the long click, it
 * sets longPressHandled, and the next touch event is consumed instead of reaching the widget.
 * Child views never take focus, and a failed widget shows the appwidget_error layout.
 */
package com.Zenvora.util;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.Zenvora.launcher.R;

public final class LauncherWidgetHostView extends AppWidgetHostView {
    private LongPressChecker longPressChecker;
    /**
     * Set by LongPressChecker once a long click is performed, and cleared by the next event or a
     * new touch.
     */
    boolean longPressHandled;
    private LayoutInflater inflater;
    
    public LauncherWidgetHostView(final Context context) {
        super(context);
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    @Override
    public final void cancelLongPress() {
        super.cancelLongPress();
        this.longPressHandled = false;
        if (this.longPressChecker != null) {
            this.removeCallbacks(this.longPressChecker);
        }
    }
    
    @Override
    public final boolean dispatchTouchEvent(final MotionEvent motionEvent) {
        boolean handled;
        if (this.longPressHandled) {
            // swallow the event that follows a performed long press
            this.longPressHandled = false;
            handled = true;
        }
        else {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    this.longPressHandled = false;
                    if (this.longPressChecker == null) {
                        // Created on the first touch and reused after that, so removeCallbacks can
                        // always find the posted instance.
                        this.longPressChecker = new LongPressChecker(this);
                    }
                    this.longPressChecker.recordAttachCount();
                    // The event still reaches the widget below; the long click fires only if
                    // nothing removes the checker before the timeout.
                    this.postDelayed(this.longPressChecker, ViewConfiguration.getLongPressTimeout());
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    this.longPressHandled = false;
                    if (this.longPressChecker != null) {
                        this.removeCallbacks(this.longPressChecker);
                        break;
                    }
                    break;
                }
            }
            handled = super.dispatchTouchEvent(motionEvent);
        }
        return handled;
    }
    
    @Override
    public final int getDescendantFocusability() {
        // The widget's children never take focus.
        return FOCUS_BLOCK_DESCENDANTS;
    }
    
    @Override
    protected final View getErrorView() {
        return this.inflater.inflate(R.layout.appwidget_error, this, false);
    }

    /** The window attach count, for LongPressChecker. */
    final int windowAttachCount() {
        return getWindowAttachCount();
    }
}
