/*
 * A horizontal row of quick-launch slots that maps a point to a child index. The index is that of
 * the visible child that contains the point or, failing that, the one nearest to it.
 */
package com.Zenvora.launcher;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class HandlerViewLayout extends LinearLayout {
    /**
     * Created on first use and reused for every hit test, so lookups allocate nothing.
     */
    private Rect hitRect;
    private final int noIndex;

    /**
     * Added to an index only when a child contains the point; in this class it stays 0.
     */
    private int childIndexOffset;

    public HandlerViewLayout(Context context) {
        super(context);
        this.noIndex = -1;
        this.childIndexOffset = 0;
    }

    public HandlerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.noIndex = -1;
        this.childIndexOffset = 0;
    }

    public final int getChildIndexAt(int x, int y) {
        Rect hitRect = this.hitRect;
        if (hitRect == null) {
            this.hitRect = new Rect();
            hitRect = this.hitRect;
        }
        int indexResult = -1;
        final int count = getChildCount();
        int adjacentDistance = Integer.MAX_VALUE;
        // Children are scanned from last to first. With strict less-than, a tie keeps the higher
        // index.
        for (int i = count - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                child.getHitRect(hitRect);
                if (hitRect.contains(x, y)) {
                    return i + this.childIndexOffset;
                }
                int adjX;
                int adjY;
                int aDist;
                if (hitRect.contains(x, y)) {
                    aDist = 0;
                } else {
                    // Distance is the gap to the nearer vertical edge plus the gap to the nearer
                    // horizontal edge. Example: for rect (0,0,100,50) and point (30,70), adjX is
                    // min(30,70)=30, adjY is min(70,20)=20, and the distance is 50.
                    adjX = Math.abs(hitRect.left - x) < Math.abs(hitRect.right - x) ? Math
                            .abs(hitRect.left - x) : Math.abs(hitRect.right - x);
                    adjY = Math.abs(hitRect.top - y) < Math.abs(hitRect.bottom - y) ? Math
                            .abs(hitRect.top - y) : Math.abs(hitRect.bottom - y);
                    aDist = adjX + adjY;
                }
                if (aDist < adjacentDistance) {
                    adjacentDistance = aDist;
                    indexResult = i;

                }

            }
        }
        // The nearest visible child's index is returned without the offset, or -1 when no child is
        // visible.
        return indexResult;
    }
    
}
