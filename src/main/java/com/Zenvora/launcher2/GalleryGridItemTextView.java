/*
 * Shows a TextView whose measured height is the launcher's preview height when its context is a
 * Launcher, and otherwise the incoming height size; the width spec passes through unchanged.
 */
package com.Zenvora.launcher2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class GalleryGridItemTextView extends TextView {
    private int sizeHint = -1;

    public GalleryGridItemTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalleryGridItemTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
    	// Both values come from the height spec, so the original height mode is kept; for example,
    	// a preview height of 120 under AT_MOST measures with AT_MOST 120.
    	int widthMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(heightMeasureSpec);
        Context c = getContext();
        int height = widthSize;
        if(c instanceof Launcher) {
        	height = ((Launcher)c).getPreviewHeight();
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, widthMode));
    }
}
