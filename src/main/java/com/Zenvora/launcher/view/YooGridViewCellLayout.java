/*
 * Places child views on a grid of cells. Both addView overloads give each new child the next cell
 * in row-major order through a new com.Zenvora.launcher.custom.LayoutParams. onLayout has each
 * child's params step against the current width and height, then measures and places the child at
 * the resulting rectangle. requestSlideValidate moves cells between neighbouring children and asks
 * for a new layout, while onTouchEvent keeps isPageViewMove telling whether a move has arrived
 * since the last down.
 */
package com.Zenvora.launcher.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays children out on an mRow x mColumn grid, 4 x 4 by default. Each child's cell is held in its
 * com.Zenvora.launcher.custom.LayoutParams.
 */
@SuppressLint("DrawAllocation")
public class YooGridViewCellLayout extends ViewGroup {
	
	/**
	 * Only handed to each new LayoutParams; the cell arithmetic in addView uses mColumn alone, so
	 * a seventeenth child on a 4 x 4 grid still gets row 4.
	 */
	private int mRow = 4;
	
	private int mColumn = 4;
	private OnClickListener itemListener;
	public boolean isPageViewMove = false;

	public YooGridViewCellLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public YooGridViewCellLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public YooGridViewCellLayout(Context context) {
		super(context);
	}

	protected void setChildrenDrawnWithCacheEnabled(boolean enabled) {
		super.setChildrenDrawnWithCacheEnabled(enabled);
	}

	/**
	 * Calls buildDrawingCache(true) on each child right away, whether the flag was turned on or
	 * off.
	 */
	protected void setChildrenDrawingCacheEnabled(boolean enabled) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			view.setDrawingCacheEnabled(enabled);
			view.buildDrawingCache(true);
		}
	}
	

	
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			// Children whose params are of any other type are neither measured nor placed here.
			if (view.getLayoutParams() instanceof com.Zenvora.launcher.custom.LayoutParams) {
				com.Zenvora.launcher.custom.LayoutParams params = (com.Zenvora.launcher.custom.LayoutParams) view.getLayoutParams();
				// step runs before x, y, width and height are read, so the rectangle follows this
				// layout's current size; the exact specs then force the child to that size
				// whatever it asks for.
				params.step(getWidth(), getHeight());
				view.measure(MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY));
				view.layout(params.x, params.y, params.x + params.width,
						params.y + params.height);
			}
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			isPageViewMove = true;
			break;
		default:
			break;
		}
		// The flag is cleared when a new touch starts, so it stays set after a move until then.
		if (action == MotionEvent.ACTION_DOWN) isPageViewMove = false;
		return super.onTouchEvent(event);
	}

	/**
	 * Each child from cPoint up to ePoint - 1 takes the cell of the child after it: with cPoint 1
	 * and ePoint 3, child 1 takes child 2's cell, child 2 takes child 3's, and child 3 keeps its
	 * own. ePoint must be below getChildCount() and each child in the range must carry the custom
	 * LayoutParams, or the lookup or cast fails.
	 */
	public void requestSlideValidate(int cPoint, int ePoint) {
		if (cPoint < ePoint) {
			View view = null;
			View nView = null;
			for (int i = cPoint; i < ePoint; i++) {
				view = getChildAt(i);
				nView = getChildAt(i + 1);
				com.Zenvora.launcher.custom.LayoutParams params = (com.Zenvora.launcher.custom.LayoutParams) view.getLayoutParams();
				com.Zenvora.launcher.custom.LayoutParams nextParams = (com.Zenvora.launcher.custom.LayoutParams) nView
						.getLayoutParams();
				params.cellX = nextParams.cellX;
				params.cellY = nextParams.cellY;
				params.step(getWidth(), getHeight());
			}

		}
		// Runs even when cPoint is not below ePoint.
		requestLayout();
	}

	/**
	 * Cells come from the array index, not from children already present: with 4 columns, index 6
	 * lands at column 2, row 1. The first null entry ends the loop.
	 */
	public void addView(View[] item) {
		for (int i = 0; i < item.length; i++) {
			View view = item[i];

			if (view == null) {
				break;
			}
			int cellX = i % mColumn;
			int cellY = i / mColumn;
			com.Zenvora.launcher.custom.LayoutParams params = new com.Zenvora.launcher.custom.LayoutParams(cellX, cellY, 1, 1, mRow,
					mColumn);
			addView(view, params);
		}
	}

	/**
	 * Uses the current child count as the index, so with 4 columns and 5 children the new view
	 * goes to column 1, row 1; mColumn must not be zero, since it divides.
	 */
	public void addView(View view) {
		int cellX = getChildCount() % mColumn;
		int cellY = getChildCount() / mColumn;
		com.Zenvora.launcher.custom.LayoutParams params = new com.Zenvora.launcher.custom.LayoutParams(cellX, cellY, 1, 1, mRow,
				mColumn);
		addView(view, params);
	}

	
	/**
	 * Affects only LayoutParams made after this call; children already added keep their cells and
	 * no layout is requested.
	 */
	public void setRowAndColumn(int row, int column) {
		mRow = row;
		mColumn = column;
	}

}
