/*
 * A ViewGroup that can be built from XML attributes and never positions its child views.
 */
package com.Zenvora.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class Cell extends ViewGroup {

    public Cell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Cell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Empty body, so added children get no position or size from this group.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
