/*
 * Grid-cell layout parameters for a child view. The view's cell position and span are set at
 * construction, and step turns them into a pixel width, height and x/y offset. It does this by
 * dividing the parent's width into mColumn columns and most of its height into mRow rows.
 */
package com.Zenvora.launcher.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class LayoutParams extends ViewGroup.MarginLayoutParams {
    public int x;
    public int y;
    public int cellX;
    public int cellY;
    public int spanX;
    public int spanY;
    private int mRow;
    private int mColumn;

    public LayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LayoutParams(int width, int height) {
        super(width, height);
    }

    public LayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }

    public LayoutParams(LayoutParams source) {
        super(source);
        this.cellX = source.cellX;
        this.cellY = source.cellY;
        this.spanX = source.spanX;
        this.spanY = source.spanY;
    }

    /**
     * @return 返回View在网格里的序号（从1开始）
     */
    public int getIndex() {
        // Counts cells in row order from 1. With mColumn 4, cellX 2 and cellY 1 this gives 2 + 1 +
        // 4 = 7.
        return (cellX + 1 + cellY * mColumn);
    }

    public LayoutParams(int cellX, int cellY, int spanX, int spanY) {
        this(cellX, cellY, spanX, spanY, 0, 0);
    }

    public LayoutParams(int cellX, int cellY, int spanX, int spanY, int row, int column) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.cellX = cellX;
        this.cellY = cellY;
        this.spanX = spanX;
        this.spanY = spanY;
        this.mRow = row;
        this.mColumn = column;
    }


    public void step(int w, int h) {
        //只使用总高度的28/29来划分行
        int cellWidth = w / mColumn;
        // Worked example with w 720, h 1160, 4 columns and 4 rows: cellWidth is 180 and cellHeight
        // is 1160*28/29/4 = 280, so spanX 2 at cellX 1 gives width 360 and x 180. Both divisors
        // must be nonzero, and only the six-argument constructor sets them.
        int cellHeight = (h * 28 / 29) / mRow;

        int myWidth = spanX * cellWidth;
        int myHeight = spanY * cellHeight;

        width = myWidth;
        height = myHeight;
        x = cellX * cellWidth;
        y = cellY * cellHeight;
    }
}
