/*
 * Draws a translucent track across its full width and a solid bar that is width / numPages wide at
 * x = position. setCurrentPage places the bar at a page's slot, and setPosition moves it to any
 * pixel offset, such as a scaled scroll value.
 */
package com.Zenvora.launcher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** The page indicator under a WallpaperHorizontalPager: a track with a bar one page wide at the pager's position. */
public class WallpaperPagerControl extends View {
	private final Paint track = new Paint();
	private final Paint bar = new Paint();
	private int numPages = 1;
	private int currentPage;
	private int position;

	public WallpaperPagerControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		track.setColor(0x55FFFFFF);
		bar.setColor(0xFF4FC3F7);
	}

	public void setNumPages(int numPages) {
		// At least 1, so the divisions in onDraw and setCurrentPage never divide by zero.
		this.numPages = Math.max(1, numPages);
		invalidate();
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
		// For example, width 300, 3 pages and page 2 give x = 200. It uses the current width, so a
		// call before layout (width 0) gives 0.
		position = currentPage * getWidth() / numPages;
		invalidate();
	}

	public void setPosition(int position) {
		this.position = position;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(0, 0, getWidth(), getHeight(), track);
		canvas.drawRect(position, 0, position + getWidth() / numPages, getHeight(), bar);
	}
}
