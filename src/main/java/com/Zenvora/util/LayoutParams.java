/*
 * Margin layout parameters for a cell grid: computeLayout divides the given width and height into
 * unit cells, then sets the view's pixel size and offset from its units and span.
 */
package com.Zenvora.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class LayoutParams extends ViewGroup.MarginLayoutParams {

	public int heightUnits;
	public int offsetX;
	public int offsetY;
	public int spanX;
	public int spanY;
	public int widthUnits;

	private int cellHeight;
	private int cellWidth;

	public LayoutParams(int spanX, int spanY, int widthUnits, int heightUnits, int cellHeight, int cellWidth) {
		super(WRAP_CONTENT, WRAP_CONTENT);

		this.spanX = spanX;
		this.spanY = spanY;
		this.widthUnits = widthUnits;
		this.heightUnits = heightUnits;
		this.cellHeight = cellHeight;
		this.cellWidth = cellWidth;
	}

	public LayoutParams(Context context, AttributeSet attributeset) {
		super(context, attributeset);
	}

	/**
	 * cellWidth and cellHeight are cell counts and must be nonzero, which the attribute
	 * constructor alone doesn't ensure. For example, a width of 480 over 4 cells gives 120, so
	 * widthUnits 2 is 240 pixels wide and spanX 1 starts at 120. A height of 580 becomes 560
	 * before dividing.
	 */
	public final void computeLayout(int totalWidth, int totalHeight) {
		int unitWidth = totalWidth / cellWidth;
		// cells share 28/29 of the available height
		int unitHeight = ((totalHeight * 28) / 29) / cellHeight;
		width = unitWidth * widthUnits;
		height = unitHeight * heightUnits;
		offsetX = unitWidth * spanX;
		offsetY = unitHeight * spanY;
	}
}
