/*
 * Handle image that routes focus and touch according to whether the all-apps view is showing. Its
 * direction comes from the first HANDLE_VIEW attribute, BOTTOM by default, and it only changes how
 * a downward focus move is handled.
 */
package com.Zenvora.launcher2;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.Zenvora.launcher.R;
import com.Zenvora.res.Styleable;

public class HandleView extends ImageView {

	private Launcher mLauncher;
    private int mDirection = BOTTOM;
	
    protected static final int BOTTOM = 1;
    
    public HandleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HandleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The launcher is taken from the context only when that context is a Launcher; focus and
        // touch handling both call it.
        if (context instanceof Launcher) {
            mLauncher = (Launcher) context;
        }

        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.HANDLE_VIEW, defStyle, 0);
        mDirection = a.getInt(0, BOTTOM);
        a.recycle();

        setContentDescription(context.getString(R.string.all_apps_button_label));
    }

    @Override
    public View focusSearch(int direction) {
        View newFocus = super.focusSearch(direction);
        // When no view lies in that direction and all apps is hidden, the move goes to the
        // workspace, which becomes the new focus. A bottom handle moving down keeps focus on
        // itself.
        if (newFocus == null) {
        	/**
        	 * 将焦点交给workspace进行处理
        	 */
            if (!mLauncher.isAllAppsVisible()) {
                Workspace workspace = mLauncher.getWorkspace();
                // 将Workspace做为焦点第一选择区域
                newFocus = workspace;
                workspace.dispatchUnhandledMove(null, direction);
                if (mDirection == BOTTOM && direction == FOCUS_DOWN) {
                	/**
                	 * 底部手柄向下移动时焦点留在自身
                	 */
                    return this;
                }
            }
        }
        return newFocus;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Not consuming ACTION_DOWN while all apps is visible means the rest of that gesture is
        // not delivered to this view.
        if (event.getAction() == MotionEvent.ACTION_DOWN && mLauncher.isAllAppsVisible()) {
            return false;
        }
        return super.onTouchEvent(event);
    }

}
