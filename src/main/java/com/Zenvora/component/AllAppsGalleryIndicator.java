/*
 * Draws one child view per page and marks the current page's child as selected. setPageCount
 * rebuilds the children from a layout resource. setCurrentPage moves the selection, fades the
 * indicator in when it is invisible, and schedules hideTask to run 1500 ms after the latest page
 * change. currentPage is shared by both methods, so the selection survives a rebuild.
 */
package com.Zenvora.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import com.Zenvora.launcher.R;

public class AllAppsGalleryIndicator extends LinearLayout implements PageIndicator{
	private int currentPage = 0;
    final AlphaAnimation fadeAnimation;
    boolean fading;
    private Runnable hideTask;

    private final int hideDelayMillis = 1500;
	private final int fadeDurationMillis = 300;
	public AllAppsGalleryIndicator(Context context) {
		super(context);
		fadeAnimation = new AlphaAnimation(0.0F, 1.0F);
		fading = false;
        hideTask = new HideIndicatorTask(this);
	}

	public AllAppsGalleryIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);		
		fadeAnimation = new AlphaAnimation(0.0F, 1.0F);
		fading = false;
        hideTask = new HideIndicatorTask(this);
	}
	
	@Override
	final public void setCurrentPage(int i){
		// Indices outside 0..childCount-1 are ignored entirely, so neither the selection nor the
		// hide timer changes.
		if(i<getChildCount() && i >= 0){
			if(i != currentPage){
				 View view = getChildAt(currentPage);
				 if(view!=null)
					 view.setSelected(false);
				 view = getChildAt(i);
				 if(view != null)
					 view.setSelected(true);
				 currentPage = i;
			}
			// Removing the pending task before posting it again restarts the 1500 ms delay, so
			// quick page turns keep the indicator shown.
			removeCallbacks(hideTask);
            if (!fading && getVisibility() == View.INVISIBLE) {
            	AlphaAnimation alphaanimation = fadeAnimation;
                fadeAnimation.setDuration(fadeDurationMillis);
                fadeAnimation.setAnimationListener(new FadeInListener(this));
                startAnimation(alphaanimation);
            }
            postDelayed(hideTask, hideDelayMillis); 				
		}
	}
	@Override
	public final void setPageCount(int nCount) {
		// currentPage is not reset here; if it is not below nCount, no new child is selected.
		removeAllViews();
        for(int i = 0; i < nCount; i++)
        {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.allapps_gallery_indicator_item, this, false);
            addView(view);
            if(i==currentPage && view!=null)
            	view.setSelected(true);
        }		
	}

}
