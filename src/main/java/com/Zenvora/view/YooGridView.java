/*
 * Paged horizontal container that places a PageSource's item views on pages of columns × rows
 * cells, one YooGridViewCellLayout per page, laid side by side. setAdapter builds every page at
 * once. Later, updatePages and syncCells add or remove pages and item views to match the adapter's
 * count, and put removed ones in recycle lists. Touch handling takes over horizontal drags past
 * touch slop and drags the content at half speed at either end. On release it snaps to a page
 * chosen by fling velocity or nearest position, through a Scroller advanced in computeScroll. Page
 * changes go to a PageCountListener and to the Launcher context.
 */
package com.Zenvora.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.Zenvora.adapter.PageSource;
import com.Zenvora.launcher.Launcher;
import com.Zenvora.util.ScreenMetrics;

import java.util.ArrayList;

public class YooGridView extends ViewGroup {

	/**
	 * Created on the first onTouchEvent and recycled on ACTION_UP; fling velocity is read from it
	 * in pixels per second.
	 */
	private VelocityTracker velocityTracker;

	/**
	 * Last touch x, compared with the touch slop in onInterceptTouchEvent and used for per-event
	 * deltas in onTouchEvent; computeScroll also sets it to the scroller's x while animating.
	 */
	private float lastMotionX;

	/**
	 * Cast to Launcher in init, so this view must be created with a Launcher context or
	 * construction throws ClassCastException.
	 */
	private Context launcher;

	private Scroller scroller;

	/**
	 * 0 when idle, 1 once a horizontal drag is under way or a snap animation was still running at
	 * touch down; while it is 1, onInterceptTouchEvent takes every move.
	 */
	private int dragState = 0;

	/**
	 * Index of the page in view; scrollToPage keeps it within 0 to childCount - 1.
	 */
	public int currentPage = 0;

	private int touchSlop;

	/**
	 * Factor for drags toward the outer edge on the first or last page: a 10 px pull scrolls only
	 * 5 px.
	 */
	private float edgeResistance = 0.5f;

	private PageSource adapter;

	/**
	 * Cells per page are columns × rows; with the defaults of 4 and 4, each page holds 16 item
	 * views.
	 */
	private int columns = 4;

	private int rows = 4;

	/**
	 * Item views placed on pages, in adapter order, so index i holds the view for adapter position
	 * i.
	 */
	private ArrayList attachedViews = new ArrayList();

	/**
	 * Page layouts taken off by updatePages; they are reused before any new layout is created.
	 */
	private ArrayList recycledCells = new ArrayList();

	/**
	 * Item views that updatePages or syncCells detach from pages are added here.
	 */
	private ArrayList recycledViews = new ArrayList();

	private PageCountListener pageListener;

	/**
	 * Page count as last built or updated; updatePages compares the new count against it.
	 */
	private int pageCount = 0;

	public YooGridView(Context context) {
		super(context);
		init(context);
	}

	public YooGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public YooGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Turns off cache drawing on every page when a gesture ends; every child must be a
	 * YooGridViewCellLayout for the cast to hold.
	 */
	private void isSelectionMode() {
		int workSpaceSize = this.getChildCount();
		int i = 0;
		for (i = 0; i < workSpaceSize; i += 1) {
			YooGridViewCellLayout layout = (YooGridViewCellLayout) this.getChildAt(i);
			layout.setChildrenDrawnWithCacheEnabled(false);
		}
	}

	private void init(Context context) {
		this.launcher = ((Launcher) context);
		// The ScrollInterpolator gives page snaps a fast start and a slow finish.
		this.scroller = new Scroller(context, new ScrollInterpolator());
		this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	/**
	 * Each page is ScreenMetrics.screenWidth wide and fills the parent's height, so onLayout
	 * places pages one screen width apart.
	 */
	private static LayoutParams createCellParams() {
		return new LayoutParams(ScreenMetrics.screenWidth, LayoutParams.FILL_PARENT);
	}

	private void scrollToPage(int pageNum) {
		// Calls made while an animation runs are ignored; callers that must move anyway abort the
		// scroller first, as updatePages does.
		if (scroller.isFinished()) {
			currentPage = Math.max(0, Math.min(pageNum, getChildCount() - 1));
			if (pageListener != null) {
				pageListener.onPagesUpdated(this.getChildCount(), currentPage);
			}
			// select is the pixel distance from the current scroll position to the target page's
			// left edge.
			int select = currentPage * this.getWidth() - this.getScrollX();
			int width = this.getContext().getResources().getDisplayMetrics().densityDpi;
			// Duration grows with distance and shrinks as density rises: at 240 dpi the factor is
			// (540 - 240) / 480 = 0.625, so a 480 px move takes 0.625 × 480 + 480 = 780 ms.
			float dur = (540 - width) / 480.0f;
			int duration = (int) (dur * Math.abs(select) + Math.abs(select));
			scroller.startScroll(this.getScrollX(), 0, select, 0, duration);
			// Invalidating starts the computeScroll cycle that carries out the scroll.
			invalidate();
		}
	}

	/**
	 * Takes effect only on the next setAdapter or updatePages; pages already built keep their grid
	 * size.
	 */
	public final void setColumns(int gridColums) {
		this.columns = gridColums;
	}

	public final void setAdapter(PageSource pagetsource) {
		adapter = pagetsource;
		// Drops all pages and attached views; the recycle lists are left as they are.
		removeAllViews();
		attachedViews.clear();

		int gridsize = columns * rows;
		// The page count rounds up: 17 items in a 16-cell grid give ceil(17 / 16) = 2 pages, and
		// an empty adapter gives 0 pages.
		pageCount = (int) Math.ceil((float) adapter.getCount() / gridsize);
		if (pageListener != null) {
			pageListener.onPagesUpdated(pageCount, 0);
		}
		for (int i = 0; i < pageCount; i++) {
			YooGridViewCellLayout gridViewCellLayout = new YooGridViewCellLayout(launcher);
			gridViewCellLayout.setGridSize(columns, rows);
			// On the last page the array keeps trailing nulls after the final item; addViews stops
			// at the first null.
			View[] views = new View[gridsize];
			for (int k = 0; k < gridsize; k++) {
				// pagenum here is the adapter position of cell k on page i; page 1, cell 3 of a
				// 16-cell grid is position 19.
				int pagenum = i * gridsize + k;
				if (pagenum == adapter.getCount()) {
					break;
				}
				views[k] = adapter.getView(pagenum, null);
				attachedViews.add(views[k]);
			}
			gridViewCellLayout.addViews(views);
			this.addView(gridViewCellLayout, createCellParams());
		}
	}

	public final void setPageListener(PageCountListener pagecountlistener) {
		this.pageListener = pagecountlistener;
	}

	/**
	 * Brings the pages in line with the adapter's current count without a rebuild. It appends
	 * pages, reusing recycled layouts first, or removes trailing pages, then lets syncCells fix
	 * the item views. setAdapter must have run first, since the adapter is read without a null
	 * check.
	 */
	public void updatePages(boolean isanimate) {
		int gridsize = columns * rows;
		int pagenum = (int) Math.ceil((float) adapter.getCount() / gridsize);

		// At least one page is kept even when the adapter is empty, unlike setAdapter.
		if (pagenum == 0) {
			pagenum = 1;
		}
		if (pageCount < pagenum) {
			// New pages are appended empty; syncCells fills them afterwards.
			for (int i = pageCount; i < pagenum; i++) {
				YooGridViewCellLayout gridViewCellLayout = null;
				if (recycledCells.size() == 0) {
					gridViewCellLayout = new YooGridViewCellLayout(launcher);
				} else {
					gridViewCellLayout = (YooGridViewCellLayout) recycledCells.get(0);
					recycledCells.remove(0);
				}
				gridViewCellLayout.setGridSize(columns, rows);
				this.addView(gridViewCellLayout, createCellParams());
			}
		} else if (pageCount > pagenum) {
			// Pages are removed from the end. Their item views move from attachedViews to
			// recycledViews, so attachedViews has already shrunk when syncCells compares counts.
			for (int i = pageCount; i > pagenum; i--) {
				YooGridViewCellLayout gridViewCellLayout = (YooGridViewCellLayout) this.getChildAt(i - 1);
				recycledCells.add(gridViewCellLayout);
				for (int k = gridViewCellLayout.getChildCount(); k > 0; k--) {
					View view = gridViewCellLayout.getChildAt(k - 1);
					attachedViews.remove(view);
					recycledViews.add(view);
				}
				gridViewCellLayout.removeAllViews();
				this.removeViewAt(i - 1);
			}
			// If the visible page was removed, the view moves to the new last page. Animated, the
			// scroller is aborted first so scrollToPage does not ignore the call; otherwise it
			// jumps there directly.
			if (currentPage > pagenum - 1) {
				if (isanimate) {
					scroller.abortAnimation();
					scrollToPage(pagenum - 1);
				} else {
					scroller.abortAnimation();
					currentPage = pagenum - 1;
					scrollTo(currentPage * this.getWidth(), 0);
					invalidate();
				}
			}
		}
		// pageCount must be updated before syncCells, which uses it to find the last page.
		pageCount = pagenum;
		syncCells();
		if (pageListener != null) {
			pageListener.onPagesUpdated(pageCount, currentPage);
		}
	}

	/**
	 * Makes attachedViews match adapter.getCount(). Surplus views are taken off the last page, and
	 * missing positions get new views added to the page they fall on. Then every attached view is
	 * passed back to adapter.getView as convertView for its position, so the adapter can refresh
	 * its content.
	 */
	public final void syncCells() {
		int gridsize = columns * rows;
		if ((attachedViews != null) && (adapter != null) && (attachedViews.size() > adapter.getCount())) {
			// Surplus views are taken to lie on the last page; removal runs from the end so the
			// remaining indices stay valid.
			YooGridViewCellLayout gridViewCellLayout = (YooGridViewCellLayout) this.getChildAt(pageCount - 1);
			for (int i = attachedViews.size(); i > adapter.getCount(); i--) {
				View view = (View) attachedViews.get(i - 1);
				recycledViews.add(view);
				attachedViews.remove(i - 1);
				gridViewCellLayout.removeView(view);
			}
		} else if ((attachedViews != null) && (adapter != null) && (attachedViews.size() < adapter.getCount())) {
			for (int i = attachedViews.size(); i < adapter.getCount(); i++) {
				View view = adapter.getView(i, null);
				attachedViews.add(view);
				// Page for the view just added: with 16 cells, the 16th view gives 16 / 16 = 1,
				// less 1 because it fills page 0 exactly, while the 17th gives 17 / 16 = 1, page
				// 1.
				int pagenum = attachedViews.size() / gridsize;
				if (attachedViews.size() % gridsize == 0) {
					pagenum -= 1;
				}
				YooGridViewCellLayout gridViewCellLayout = (YooGridViewCellLayout) this.getChildAt(pagenum);
				// If that page does not exist, the view stays in attachedViews but is not shown;
				// when added, it takes the next free cell by child count.
				if (gridViewCellLayout != null) {
					gridViewCellLayout.addView(view);
				}
			}
		}

		for (int i = 0; i < attachedViews.size(); i++) {
			adapter.getView(i, (View) attachedViews.get(i));
		}
	}

	@Override
	public void computeScroll() {
		// On each frame while the scroller runs, the view moves to its current x and invalidates
		// to ask for the next frame.
		if (scroller.computeScrollOffset()) {
			lastMotionX = scroller.getCurrX();
			this.scrollTo(scroller.getCurrX(), scroller.getCurrY());
			this.invalidate();
		}
		super.computeScroll();
	}

	public final void onResume() {
		// onResume checks for a null adapter, but onPause and onDestroy do not, so setAdapter must
		// have run before those are called.
		if (adapter != null) {
			adapter.onResume();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	public final void onPause() {
		adapter.onPause();
	}

	public final void onDestroy() {
		adapter.onDestroy();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean intercept = true;
		int action = event.getAction();
		// Once a drag has started, moves are intercepted without checking again.
		if ((action != MotionEvent.ACTION_MOVE) || (dragState == 0)) {

			float x = event.getX();
			switch (action) {
				case MotionEvent.ACTION_DOWN:
					// On touch down the current page and both neighbours get drawing caches, but
					// only when both neighbours exist; on page 0, or on the last page, nothing is
					// cached.
					int pre = currentPage - 1;
					int next = currentPage + 1;
					if ((pre >= 0) && (next <= this.getChildCount() - 1)) {
						for (int i = pre; i <= next; i++) {
							YooGridViewCellLayout gridViewCellLayout = (YooGridViewCellLayout) this.getChildAt(i);
							gridViewCellLayout.setChildrenDrawnWithCacheEnabled(true);
							gridViewCellLayout.setChildrenDrawingCacheEnabled(true);
						}
					}
					lastMotionX = x;
					// A touch that lands while a snap is still running counts as a drag at once,
					// so the grid keeps the gesture.
					dragState = (!scroller.isFinished()) ? 1 : 0;
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					((Launcher) launcher).notifyPageChanged();
					isSelectionMode();
					dragState = 0;
					break;
				case MotionEvent.ACTION_MOVE:
					// A horizontal move farther than touchSlop from the last recorded x starts a
					// drag; vertical movement is not checked.
					int xDiff = (int) Math.abs(lastMotionX - x);
					if (xDiff > touchSlop) {
						dragState = 1;
					}
					break;
				default:
					break;
			}
			// Returns false while no drag has started, so children still get taps and short moves.
			if (dragState == 0) {
				intercept = false;
			}
		}
		return intercept;
	}

	/**
	 * Lays pages left to right at the sum of the earlier widths: three pages 480 wide sit at x =
	 * 0, 480 and 960, and the scroll position picks the one shown.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int workSpaceSize = this.getChildCount();
		int i = 0;
		int x = 0;
		for (i = 0; i < workSpaceSize; i++) {
			View view = this.getChildAt(i);
			int w = view.getMeasuredWidth();
			view.layout(x, 0, x + w, view.getMeasuredHeight());
			x += w;
		}
	}

	/**
	 * Each page is measured with this view's own specs; super.onMeasure then sets this view's size
	 * from the same specs.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int childNums = this.getChildCount();
		int j = 0;
		for (j = 0; j < childNums; j++) {
			View childView = getChildAt(j);
			childView.measure(widthMeasureSpec, heightMeasureSpec);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		int action = event.getAction();
		float x = event.getX();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				// Touching during a snap stops it where it is, so the drag continues from the
				// current position.
				if (!scroller.isFinished()) {
					scroller.abortAnimation();
				}
				lastMotionX = x;
				break;
			case MotionEvent.ACTION_UP:
				((Launcher) launcher).notifyPageChanged();
				VelocityTracker verTacker = velocityTracker;
				// Velocity is computed in pixels per second.
				verTacker.computeCurrentVelocity(1000);
				int velocityX = (int) verTacker.getXVelocity();
				// A fling faster than 300 px/s changes page by one: a positive, rightward velocity
				// goes to the previous page and a leftward one to the next, within bounds.
				if ((velocityX > 300) && (currentPage > 0)) {
					scrollToPage(currentPage - 1);
				} else if ((velocityX < -300) && (currentPage < this.getChildCount() - 1)) {
					scrollToPage(currentPage + 1);
				} else {
					// Otherwise it snaps to the nearest page: with width 480 and scrollX 700, (700
					// + 240) / 480 = 1.
					int width = this.getWidth();
					scrollToPage((this.getScrollX() + width / 2) / width);
				}
				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
				dragState = 0;
				isSelectionMode();
				break;
			case MotionEvent.ACTION_MOVE:
				// deltaX is positive when the finger moves left, which scrolls the content
				// forward.
				int deltaX = (int) (lastMotionX - x);
				lastMotionX = x;
				// On the first page any backward drag, and on the last page any forward drag,
				// moves at edgeResistance speed.
				if ((currentPage == 0) && (deltaX < 0)) {
					scrollBy((int) (deltaX * edgeResistance), 0);
				} else if ((currentPage == getChildCount() - 1) && (deltaX > 0)) {
					scrollBy((int) (deltaX * edgeResistance), 0);
				} else {
					scrollBy(deltaX, 0);
				}

				break;
			// A cancel snaps to the nearest page without checking velocity.
			case MotionEvent.ACTION_CANCEL:
				int cellWidth = this.getWidth();
				scrollToPage((this.getScrollX() + cellWidth / 2) / cellWidth);
				isSelectionMode();
				dragState = 0;
				break;
			default:
				break;
		}
		// Every event is consumed, so a gesture that reaches here stays with this view.
		return true;
	}
}
