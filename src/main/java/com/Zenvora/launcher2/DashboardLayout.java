/*
 * Lays out the visible children in a grid where every child gets the same cell size. onMeasure
 * measures each child, stores the largest width and height in two fields, and then remeasures
 * every child to exactly that size. onLayout reads those fields to choose how many columns keeps
 * the horizontal and vertical gaps closest together, then places the children row by row. onLayout
 * depends on the fields that the latest onMeasure pass filled in.
 */
package com.Zenvora.launcher2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A view group that provides a dashboard-like layout.
 *
 * This layout gives all of its children the same width/height.
 */
public class DashboardLayout extends ViewGroup {
    /**
     * Largest measured width and height among non-GONE children, written by onMeasure and read by
     * onLayout to size the gaps.
     */
    private int maxChildWidth = 0;
    private int maxChildHeight = 0;
    
    public DashboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }
    
    public DashboardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = r - l;
        final int height = b - t;

        final int count = getChildCount();
        
        // Only non-GONE children take a cell; with none there is nothing to place, and the column
        // search below is never entered.
        int visibilityCount = 0;
        for (int n = 0; n < count; n++) {
            if (getChildAt(n).getVisibility() != View.GONE) {
                visibilityCount ++;
            }
        }
        if (visibilityCount == 0) {
            return;
        }
        
        // Starting at the maximum means the first column count tried is always accepted as the
        // best so far.
        int minBalance = Integer.MAX_VALUE;
        int numColumns = 1;
        int numRows;
        int horizontalGap;
        int verticalGap;
        
        // Add columns while the horizontal and vertical gaps get closer to each other
        while (true) {
            // Ceiling division; for example 5 visible children in 2 columns gives (5 - 1) / 2 + 1
            // = 3 rows.
            numRows = (visibilityCount - 1) / numColumns + 1;
            horizontalGap = (width - maxChildWidth * numColumns) / (numColumns + 1);
            verticalGap = (height - maxChildHeight * numRows) / (numRows + 1);
            int balance = Math.abs(verticalGap - horizontalGap);
            // A grid whose last row is only partly filled gets ten times the penalty, so full
            // grids are preferred.
            if (numRows * numColumns != visibilityCount) {
                balance *= 10;
            }
            // The balance got no better, so step back to the previous column count. Decrementing
            // visibilityCount makes visibilityCount / numColumns + 1 equal the earlier ceiling
            // formula; for example 5 children back at 2 columns gives 4 / 2 + 1 = 3 rows.
            if (balance >= minBalance) {
                numColumns--;
                visibilityCount--;
                numRows = visibilityCount / numColumns + 1;
                horizontalGap = (width - maxChildWidth * numColumns) / (numColumns + 1);
                verticalGap = (height - maxChildHeight * numRows) / (numRows + 1);
                break;
            }
            
            // With a single row, every child already sits on one line, so more columns would only
            // add empty cells.
            if (numRows == 1) {
                break;
            }
            numColumns++;
            minBalance = balance;
        }
        
        // Gaps are never negative
        horizontalGap = Math.max(0, horizontalGap);
        verticalGap = Math.max(0, verticalGap);
        
        // The cell size is whatever space is left after the gaps around and between cells. For
        // example, width 300, 2 columns and a gap of 20 leave 300 - 3 * 20 = 240, so each cell is
        // 120 wide.
        final int availableWidth = width - (numColumns + 1) * horizontalGap;
        final int availableHeight = height - (numRows + 1) * verticalGap;
        
        final int childWidth = availableWidth / numColumns;
        final int childHeight = availableHeight / numRows;

        int nextChildX = 0;
        int nextChildY = 0;
        int childIndex = 0;
        
        for (int n = 0; n < count; n++) {
            final View child = getChildAt(n);
            if (child.getVisibility() == View.GONE) {
                continue;
            }

            int row = childIndex / numColumns;
            int col = childIndex % numColumns;

            // Continuing that example, column 1 starts at 2 * 20 + 1 * 120 = 160.
            nextChildX = (col + 1) * horizontalGap + col * childWidth;
            nextChildY = (row + 1) * verticalGap + row * childHeight;
            
            // When a gap was clamped to zero, the last column or row stretches to the edge so the
            // remainder from the integer division is not left empty.
            int childRight = (horizontalGap == 0 && col == numColumns - 1) ? width : nextChildX + childWidth;
            int childBottom = (verticalGap == 0 && row == numRows - 1) ? height : nextChildY + childHeight;
            
            child.layout(nextChildX, nextChildY, childRight, childBottom);
            
            childIndex ++;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reset so the maxima reflect only this measure pass.
        maxChildWidth = 0;
        maxChildHeight = 0;
        
        // Children may use at most the parent's width; an unspecified height is passed through so
        // children can report their natural height.
        final int childWidthSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST);
        final int childHeightSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec),
                MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST);
        
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(childWidthSpec, childHeightSpec);
            maxChildWidth = Math.max(maxChildWidth, child.getMeasuredWidth());
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }
        
        // Second pass forcing each visible child to exactly the largest size, which is what gives
        // every cell the same dimensions.
        final int childMeasureWidthSpec = MeasureSpec.makeMeasureSpec(maxChildWidth, MeasureSpec.EXACTLY);
        final int childMeasureHeightSpec = MeasureSpec.makeMeasureSpec(maxChildHeight, MeasureSpec.EXACTLY);
        
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(childMeasureWidthSpec, childMeasureHeightSpec);
        }
        
        // resolveSize fits the largest child size to the parent's constraints.
        setMeasuredDimension(resolveSize(maxChildWidth, widthMeasureSpec), resolveSize(maxChildHeight, heightMeasureSpec));
    }
}
