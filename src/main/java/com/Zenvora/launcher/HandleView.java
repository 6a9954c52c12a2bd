/*
 * An image view that acts as the all-apps button: it sets its accessibility label from that
 * string, reads a gravity mode from styled attributes, and follows the Launcher's workspace lock
 * for focus and touch.
 */
package com.Zenvora.launcher;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class HandleView extends ImageView {
    private int gravityMode;
    private Launcher mLauncher;

    public HandleView(Context context, AttributeSet positionStr) {
        this(context, positionStr, 0);
    }

    public HandleView(Context context, AttributeSet positionStr, int defStyle) {
        super(context, positionStr, defStyle);
        if (context instanceof Launcher) {
            this.mLauncher = (Launcher) context;
        }
       
        this.gravityMode = 1;
        TypedArray a = context.obtainStyledAttributes(positionStr, QuickLaunchStyleable.ATTRS, defStyle, 0);
        // Attribute 0 of QuickLaunchStyleable.ATTRS sets the mode, with 1 used when it is absent;
        // the TypedArray is recycled right after.
        this.gravityMode = a.getInt(0, 1);
        a.recycle();
        setContentDescription(context.getString(R.string.all_apps_button_label));
    }

    @Override
    public View focusSearch(int direction) {
        View nextFocus = super.focusSearch(direction);
        // When no view is found and the workspace is unlocked, the move is handed to the
        // workspace. With gravity mode 1, FOCUS_DOWN keeps focus on this handle.
        if (nextFocus != null || this.mLauncher.isWorkspaceLocked()) {
            return nextFocus;
        }
        nextFocus = this.mLauncher.getWorkspace();
        nextFocus.dispatchUnhandledMove(null, direction);
        return (this.gravityMode == 1 && direction == View.FOCUS_DOWN) ? this : nextFocus;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the workspace is locked, ACTION_DOWN is refused, so the view gets none of that
        // gesture's later events.
        if (event.getAction() == MotionEvent.ACTION_DOWN && this.mLauncher.isWorkspaceLocked()) {
            return false;
        }
        return super.onTouchEvent(event);
    }
}
