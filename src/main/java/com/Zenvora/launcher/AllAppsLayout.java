/*
 * Shows or hides the all-apps panel from a progress value between closed and open. When open,
 * setProgress shows the panel and brings it to the front; otherwise it hides it. Either way it
 * plays a fade animation or finishes at once. onAnimationEnd then snaps progress to 0 or 1 and
 * reports it to the launcher. allApps and launcher must be set before setProgress is called.
 */
package com.Zenvora.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TabHost;

public class AllAppsLayout extends LinearLayout {
	private float progress;
	public AllApps2D allApps;
	TabHost tabHost;
    private Launcher launcher;
    private DragController dragController;
    public AllAppsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public static void reset()
	{}
	
	public final void setProgress(float progress1, boolean flag)
    {
		// Pending long presses on the layout and its direct children are cancelled so none fires
		// during the transition.
		cancelLongPress();
		int childCount = getChildCount();
		for(int i = 0; i<childCount; i++){
			getChildAt(i).cancelLongPress();
		}
		progress = progress1;
		if(isOpen()){
			allApps.showContent(true);
			getParent().bringChildToFront(this);
			setVisibility(View.VISIBLE);
			// Without animation onAnimationEnd is called directly. Example: setProgress(0.5F,
			// false) counts as open, so progress snaps to 1.0 and the launcher receives 1.0.
			if(flag)
				startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.all_apps_2d_fade_in));
			else
				onAnimationEnd();
		}
		else{
			allApps.showContent(false);
			if(flag)
				startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.all_apps_2d_fade_out));
			else
				onAnimationEnd();
		}
		
	}

	public final void setAllApps(AllApps2D allApps1)
    {
        allApps = allApps1;
    }
    public final void setLauncher(Launcher launcher1)
    {
        launcher = launcher1;
    }

	public final void setDragController(DragController dragcontroller)
    {
        dragController = dragcontroller;
    }
	
	public final boolean isOpen()
    {
        return progress > 0.001F;
    }
	@Override
	public boolean isOpaque()
    {
        return progress > 0.999F;
    }
	@Override
	protected void onAnimationEnd()
    {
        super.onAnimationEnd();
        if(!isOpen())
        {
            setVisibility(View.GONE);
            progress = 0.0F;
        } else
        {
            progress = 1.0F;
        }
        launcher.onAllAppsProgressChanged(progress);
    }
	 @Override
	 protected void onFinishInflate()
    {
        super.onFinishInflate();
        tabHost = (TabHost)findViewById(R.id.all_app_tabhost);
    }
	 @Override
	 public boolean onTouchEvent(MotionEvent motionevent)
	    {
		 	// Masking with 0xff keeps the action code and drops the pointer index bits.
		 	Log.v("View", "allapps layout action= "+ (0xff&motionevent.getAction()));

	        return false;
	    }
}
