package com.Zenvora.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * One page of the grid. Children fill cells in child order, placed by com.Zenvora.util.LayoutParams.
 */
public class YooGridViewCellLayout extends ViewGroup {


	public boolean touchMoved = false;
	private int columns = 4;
	private int rows = 4;

	
	public YooGridViewCellLayout(Context context) {
		super(context);
	}

	public YooGridViewCellLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YooGridViewCellLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void setGridSize(int gridcolumnnum, int gridrowsnum) {
		this.columns = gridcolumnnum;
		this.rows = gridrowsnum;
	}

	public final void addViews(View[] views) {
		int i;
		for (i = 0; i < views.length; i += 1) {
			View temp = views[i];
			if (temp == null) {
				break;
			}
			// LayoutParams takes columns as its row count and rows as its column count, so a row
			// holds rows cells: with 3 columns and 4 rows, index 5 gives x = 1, y = 1.
			int x = i % rows;
			int y = i / rows;
			this.addView(temp, new com.Zenvora.util.LayoutParams(x, y, 1, 1, columns, rows));
		}
	}

	@Override
	public void addView(View view) {
		// Uses the same placement as addViews, based on the current child count, so a new view
		// takes the next cell.
		int x = this.getChildCount() % rows;
		int y = this.getChildCount() / rows;
		this.addView(view, new com.Zenvora.util.LayoutParams(x, y, 1, 1, columns, rows));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int workSpaceSize = 0; workSpaceSize < this.getChildCount(); workSpaceSize += 1) {
			View view = this.getChildAt(workSpaceSize);
			// Children with other layout params are never measured or placed here.
			if (view.getLayoutParams() instanceof com.Zenvora.util.LayoutParams) {
				com.Zenvora.util.LayoutParams lp = (com.Zenvora.util.LayoutParams) view.getLayoutParams();
				lp.computeLayout(this.getWidth(), this.getHeight());
				view.measure(View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY));
				
				
				int left = lp.offsetX;
				int top = lp.offsetY;
				int right = lp.offsetX + lp.width;
				int bottom = lp.height + lp.offsetY;
				view.layout(left, top, right, bottom);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction())
		{
			case MotionEvent.ACTION_MOVE:
				this.touchMoved = true;
		}
		// touchMoved is reset when a new touch starts, so it stays true after a move until then.
		if (event.getAction() == MotionEvent.ACTION_DOWN) touchMoved = false;
		return super.onTouchEvent(event);
	}

	@Override
	protected void setChildrenDrawingCacheEnabled(boolean enabled) {
		int gridsize = this.getChildCount();
		int i = 0;
		for (i = 0; i < gridsize; i++) {
			View view = this.getChildAt(i);
			view.setDrawingCacheEnabled(enabled);
			// Builds each cache right away so it is ready while the page is dragged.
			view.buildDrawingCache(true);
		}
	}
	
	@Override
	protected void setChildrenDrawnWithCacheEnabled(boolean enabled) {
		super.setChildrenDrawnWithCacheEnabled(enabled);
	}
}
