/*
 * One page of the all-apps gallery: a centered GridView that refuses touch input. Both touch
 * methods return false, so it neither intercepts nor consumes touches, and AllAppGallery hit-tests
 * its cells itself through pointToPosition.
 */
package com.Zenvora.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.GridView;

public class AllAppsGridViewItem extends GridView {

	final int columnCount = 4;
	final int rowCount = 4;
	
	public AllAppsGridViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
        setGravity(Gravity.CENTER);
	}
	@Override
	protected void layoutChildren()
    {
        super.layoutChildren();
    }
	@Override
	public boolean onInterceptTouchEvent(MotionEvent motionevent)
    {
        return false;
    }

    @Override
    protected void onLayout(boolean flag, int i, int j, int k, int l)
    {
        super.onLayout(flag, i, j, k, l);
    }

    @Override
    protected void onMeasure(int i, int j)
    {
        super.onMeasure(i, j);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionevent)
    {
        // Returning false also means the grid's own item click and scroll handling never runs.
        return false;
    }
}
