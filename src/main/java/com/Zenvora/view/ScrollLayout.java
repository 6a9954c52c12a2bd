/*
 * Arranges its children side by side as full-width pages and lets the user swipe between them.
 * onMeasure gives each child the parent's width spec, and onLayout places them left to right, so
 * page n starts at scroll x n*width. onInterceptTouchEvent takes a gesture from the children once
 * the finger moves horizontally past the touch slop. onTouchEvent then drags the content and, on
 * release, flings or snaps to a page through the Scroller, which computeScroll advances frame by
 * frame. Setting locked stops all paging.
 */
package com.Zenvora.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class ScrollLayout extends ViewGroup {
    private Context context;
    private Scroller scroller;

    private int startPage = 0;
    private int currentPage;
    private float lastX;
    private float lastY;
    private PageChangeListener pageListener;

    private static final int DRAG = 1;
    private static final int NODRAG = 0;
    private int dragState = NODRAG;
    private int touchSlop;

    /**
     * While true, children are never intercepted, and touches that reach this view are consumed
     * without scrolling.
     */
    public boolean locked = false;

    public ScrollLayout(Context context) {
        super(context);
        this.context = context;
        scroller = new Scroller(context);
        currentPage = startPage;
        touchSlop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
    }

    public ScrollLayout(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public ScrollLayout(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        this.context = context;

        scroller = new Scroller(context);
        currentPage = startPage;
        touchSlop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
    }

    private void scrollToPage(int whichPage) {
        // Clamps the page to the valid range, e.g. 5 children and page 7 give 4; with no children
        // the result is 0. The animation lasts twice the pixel distance in ms, e.g. width 480 from
        // scroll 0 to page 1 gives delta 480 and 960 ms. If the view is already at the page,
        // nothing changes and the listener is not called.
        int newPage = Math.max(0, Math.min(whichPage, getChildCount() - 1));
        if (getScrollX() != (getWidth() * newPage)) {
            int delta = (getWidth() * newPage) - getScrollX();
            scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
            currentPage = newPage;
            if (pageListener != null) {
                pageListener.onPageChanged(currentPage);
            }
            invalidate();
        }
    }

    public final void setCurrentPage(int nCurPage) {
        // Jumps with no animation and no listener call.
        currentPage = Math.max(0, Math.min(nCurPage, getChildCount() - 1));
        scrollTo(currentPage * getWidth(), 0);
    }

    public final void setOnPageChangeListener(PageChangeListener pageListener) {
        this.pageListener = pageListener;
    }

    public void computeScroll() {
        // Each frame applies the Scroller's current position and requests another frame until the
        // animation ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (locked) {
            return false;
        } else {
            final int i = motionEvent.getAction();
            // Once a drag has started, every later move is taken from the children.
            if ((i == MotionEvent.ACTION_MOVE) && (dragState != NODRAG)) {
                return true;
            }
            float x;
            float y;
            x = motionEvent.getX();
            y = motionEvent.getY();
            switch (i) {
                case MotionEvent.ACTION_DOWN:
                    lastX = x;
                    lastY = y;
                    // A touch that lands during a running page animation counts as a drag at once,
                    // so the pager keeps control.
                    dragState = (!scroller.isFinished()) ? DRAG : NODRAG;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // lastX is not updated on moves here, so the distance builds up from the down
                    // point.
                    if (((int) Math.abs(lastX - x)) > touchSlop) {
                        dragState = DRAG;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    dragState = NODRAG;
                    break;
            }
            if (dragState != NODRAG) {
                return true;
            } else {
                return false;
            }
        }
    }

    protected void onLayout(boolean changed, int l, int t, int r, int d) {
        {
            // Children marked GONE take no space. The others are placed at their measured widths,
            // starting at x 0.
            int j = getChildCount();
            int childLeft = 0;
            int i = 0;
            while (i < j) {
                final View childView = getChildAt(i);
                if (childView.getVisibility() != View.GONE) {
                    final int childWidth = childView.getMeasuredWidth();
                    childView.layout(childLeft, 0, childLeft + childWidth, childView.getMeasuredHeight());
                    childLeft += childWidth;
                }
                i++;
            }
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int w = MeasureSpec.getSize(widthMeasureSpec);
        // These mode values are read and discarded.
        MeasureSpec.getMode(widthMeasureSpec);
        MeasureSpec.getMode(heightMeasureSpec);
        final int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
        // Re-applies the current page's offset so the page stays in view after the width changes.
        scrollTo(currentPage * w, 0);
    }

    private VelocityTracker velocityTracker;

    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        final int action = event.getAction();
        final float x = event.getX();
        final float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Stops an animation mid-way, so the page stays where the finger caught it.
                if (!scroller.isFinished()) {
                    // 如果你使用Scroller实现了滚动,而这时候Scroller还没有滚动完,先停止掉
                    scroller.abortAnimation();
                }
                lastX = x;
                break;

            case MotionEvent.ACTION_UP:
                final VelocityTracker velocityTracker = this.velocityTracker;
                velocityTracker.computeCurrentVelocity(1000);
                int velocityX = (int) velocityTracker.getXVelocity();
                // Velocity is in px/s, and a positive value means the finger moved right, so it
                // goes to the previous page. Otherwise the view snaps to the nearest page, e.g.
                // width 480 and scrollX 700 give (700+240)/480 = 1.
                if ((velocityX > 600) && (currentPage > 0)) {
                    scrollToPage(currentPage - 1);
                } else if ((velocityX < -600) && (currentPage < (getChildCount() - 1))) {
                    scrollToPage(currentPage + 1);
                } else {
                    int width = getWidth();
                    scrollToPage((getScrollX() + (width / 2)) / width);
                }
                // 如果这个VelocityTracker没有回收，那么需要将其回收。VelocityTracker.obtain都需要对应一个VelocityTracker.recycle
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                dragState = NODRAG;
                break;

            case MotionEvent.ACTION_MOVE:
                // The content moves half as far as the finger, e.g. a 20px move left scrolls 10px.
                int deltaX = (int) (lastX - x);
                lastX = x;
                scrollBy(deltaX / 2, 0);
                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture snaps to the nearest page, using the same rounding as a slow
                // release.
                scrollToPage((getScrollX() + (getWidth() / 2)) / getWidth());
                dragState = NODRAG;
                break;
        }
        return true;
    }
}
