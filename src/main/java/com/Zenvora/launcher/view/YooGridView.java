/*
 * Horizontally paged container whose children are YooGridViewCellLayout pages, each holding up to
 * mRow×mColumn views taken from a YooGirdViewBaseAdapter and laid side by side.
 * onInterceptTouchEvent decides when a horizontal drag takes events from the children.
 * onTouchEvent drags the content, damped at the first and last page, and on release picks a page
 * by fling speed or nearness. snapToScreen starts a Scroller animation that computeScroll applies
 * frame by frame. setAdapter rebuilds every page, while notifyDataSetChangedApp grows or shrinks
 * pages and item views in place. The context must be a Launcher, since init casts it.
 */
package com.Zenvora.launcher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.Zenvora.launcher.Constant;
import com.Zenvora.launcher.Launcher;
import com.Zenvora.launcher.adapter.YooGirdViewBaseAdapter;

import java.util.ArrayList;

public class YooGridView extends ViewGroup{
	 // 触摸状态
		private static final int TOUCH_STATE_REST = 0;

		private static final int TOUCH_STATE_SCROLLING = 1;

		// 快速切换
		private static final int SNAP_VELOCITY = 300;
		/**
		 * Becomes scrolling once a drag passes the touch slop, or when a touch lands during a
		 * running animation.
		 */
		private int mTouchState = TOUCH_STATE_REST;

		private Scroller mScroller; // 滚动

		public int mCurScreen = 0; // 要显示的屏幕

		private float mLastMotionX; // 上次触摸的x

		private int mTouchSlop; // 滑动的最小过滤值

		/**
		 * Drag factor beyond the edges: a 40px pull past the first page moves the content 20px.
		 */
		private float minWidthOneSpace = (float) 0.5;

		private YooGridViewPageChangeListenr mListener;

		private Context mContext;

		/**
		 * 4 rows × 4 columns gives 16 items per page. setRow and setColumn take effect only on the
		 * next fillDate or workScreen.
		 */
		private int mRow = 4;

		private int mColumn = 4;

		private YooGirdViewBaseAdapter mAdapter;

		/**
		 * Item views in adapter order: index i holds the view for adapter position i, which
		 * workApp depends on when trimming or rebinding.
		 */
		private ArrayList<View> views = new ArrayList<View>();

		/**
		 * Pages removed by workScreen are kept here and reused before new ones are created.
		 */
		private ArrayList<YooGridViewCellLayout> freeGridCellLayouts = new ArrayList<YooGridViewCellLayout>();

		private ArrayList<View> freeViews = new ArrayList<View>();

		/**
		 * Page count as last computed by fillDate or workScreen.
		 */
		private int SCREEN_COUNT = 0;

		public YooGridView(Context context) {
			super(context);
			// 初始化
			init(context);
		}

		public YooGridView(Context context, AttributeSet attrs) {
			super(context, attrs);
			// 初始化
			init(context);
		}

		public YooGridView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			// 初始化
			init(context);
		}

		/**
		 * 初始化
		 * 
		 * @param context
		 */
		private void init(Context context) {
			// Throws ClassCastException for any context that is not a Launcher.
			mContext = (Launcher) context;
			mScroller = new Scroller(context, new ScrollInterpolator()); // 动画
			final ViewConfiguration configuration = ViewConfiguration
					.get(getContext());
			mTouchSlop = configuration.getScaledTouchSlop(); // 触屏事件
		}

		/**
		 * Places pages left to right from x = 0, each at its measured width; the scroll offset
		 * selects the visible page. With a width of 1080, page 2 spans 2160 to 3240.
		 */
		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int childLeft = 0;
			final int childCount = getChildCount(); // 得到子页面的数量

			for (int i = 0; i < childCount; i++) {
				final View childView = getChildAt(i);
				final int childWidth = childView.getMeasuredWidth();
				childView.layout(childLeft, 0, childLeft + childWidth,
						childView.getMeasuredHeight());
				childLeft += childWidth;
			}
		}

		private VelocityTracker mVelocityTracker;
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (mVelocityTracker == null) {
				mVelocityTracker = VelocityTracker.obtain();
			}
			mVelocityTracker.addMovement(event);

			final int action = event.getAction();// 动作
			final float x = event.getX();
			switch (action) {

			case MotionEvent.ACTION_DOWN: // 按下
				// 释放屏幕之后可以按着滑动
				if (!mScroller.isFinished()) {
					mScroller.abortAnimation();
				}
				mLastMotionX = x; // 记住点下屏幕时点的X坐标
				break;

			case MotionEvent.ACTION_MOVE:// 拖动
				// deltaX is positive when the finger moves left, which scrolls toward later pages.
				int deltaX = (int) (mLastMotionX - x); // 与上次触摸坐标的距离
				mLastMotionX = x;
				// 第一个page
				if (mCurScreen == 0 && deltaX < 0) { // 第一页
					// 向右移
					scrollBy((int) (deltaX * minWidthOneSpace), 0);
				} else if (mCurScreen == getChildCount() - 1 && deltaX > 0) { // 最后一页
																				// 向左移
					scrollBy((int) (deltaX * minWidthOneSpace), 0);
				} else {
					scrollBy(deltaX, 0);
				}
				break; 
				
			case MotionEvent.ACTION_UP: // 放开滑动速度
				Launcher l = (Launcher) mContext;
				final VelocityTracker velocityTracker = mVelocityTracker;
				// Velocity is in pixels per second. Above 300 rightward goes back a page, below
				// -300 goes forward, and anything else settles on the nearest page. For example,
				// 500 on page 2 snaps to page 1.
				velocityTracker.computeCurrentVelocity(1000);
				int velocityX = (int) velocityTracker.getXVelocity();

				if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
					// Fling forve to the left
					snapToScreen(mCurScreen - 1);

				} else if (velocityX < -SNAP_VELOCITY
						&& mCurScreen < getChildCount() - 1) {
					// Fling hard to the right
					snapToScreen(mCurScreen + 1);

				} else {
					snapToDestination();
				}
				if (mVelocityTracker != null) {
					mVelocityTracker.recycle();
					mVelocityTracker = null;
				}
				mTouchState = TOUCH_STATE_REST;

				clearChildrenCache();

				break;
			case MotionEvent.ACTION_CANCEL: // 事件被打断
				snapToDestination();
				if (mVelocityTracker != null) {
					mVelocityTracker.recycle();
					mVelocityTracker = null;
				}
				clearChildrenCache();

				mTouchState = TOUCH_STATE_REST;
				break;
			}

			return true;
		}

		@Override
		protected void dispatchDraw(Canvas canvas) {
			super.dispatchDraw(canvas);
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			// Once scrolling, each move goes straight to onTouchEvent. Returning true on any event
			// steals the rest of the gesture from the children.
			final int action = ev.getAction();
			if ((action == MotionEvent.ACTION_MOVE)
					&& (mTouchState != TOUCH_STATE_REST)) {
				return true;
			}

			final float x = ev.getX();

			switch (action) {
			case MotionEvent.ACTION_DOWN:
				// Caches the neighbouring pages for drawing. On the first or last page one
				// neighbour is out of range, so enableChildrenCache does nothing.
				enableChildrenCache(mCurScreen - 1, mCurScreen + 1);

				mLastMotionX = x;
				mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST
						: TOUCH_STATE_SCROLLING;
				break;

			case MotionEvent.ACTION_MOVE:
				final int xDiff = (int) Math.abs(mLastMotionX - x);
				if (xDiff > mTouchSlop) {
					mTouchState = TOUCH_STATE_SCROLLING;
				}
				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				Launcher l = (Launcher) mContext;
				clearChildrenCache();
				mTouchState = TOUCH_STATE_REST;
				break;
			}
			return mTouchState != TOUCH_STATE_REST;
		}

		void clearChildrenCache() {
			final int count = getChildCount();
			for (int i = 0; i < count; i++)
				((YooGridViewCellLayout) getChildAt(i))
						.setChildrenDrawnWithCacheEnabled(false);
		}

		/**
		 * Inclusive range, skipped entirely unless both ends are valid page indices.
		 */
		void enableChildrenCache(int fromScreen, int toScreen) {
			if (fromScreen >= 0 && toScreen <= getChildCount() - 1) {
				for (int i = fromScreen; i <= toScreen; i++) {
					final YooGridViewCellLayout layout = ((YooGridViewCellLayout) getChildAt(i));
					layout.setChildrenDrawnWithCacheEnabled(true);
					layout.setChildrenDrawingCacheEnabled(true);
				}
			}
		}

		/**
		 * 滚动
		 */
		public void computeScroll() {
			// While the scroller runs, each frame moves to its current position and invalidates to
			// request the next frame.
			if (mScroller.computeScrollOffset()) {
				mLastMotionX = mScroller.getCurrX();
				scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
				invalidate();
			}

			super.computeScroll();
		}

		/**
		 * 滑动动画加速器
		 * 
		 */
		private static class ScrollInterpolator implements Interpolator {

			public ScrollInterpolator() {
			}

			/**
			 * Quintic ease-out: f(0) = 0, f(0.5) ≈ 0.969, f(1) = 1, so the motion starts fast and
			 * ends slowly.
			 */
			public float getInterpolation(float t) {
				t -= 1.0f;
				return t * t * t * t * t + 1;
			}

		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			final int count = getChildCount();
			for (int i = 0; i < count; i++) {
				getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

		/**
		 * Ignored while an animation still runs. The target is clamped to existing pages. Duration
		 * in ms is |delta| × (1 + (540 − densityDpi) / 480); at 480 dpi a 1080px move takes 1080 ×
		 * 1.125 = 1215 ms, and higher densities shorten it.
		 */
		public void snapToScreen(int whichScreen) {
			if (mScroller.isFinished()) {
				mCurScreen = Math.max(0, Math.min(whichScreen,
						getChildCount() - 1));

				if (mListener != null) {
					mListener.onScroll(getChildCount(), mCurScreen);
				}

				final int newX = mCurScreen * getWidth();
				final int delta = newX - getScrollX();

				int rank = 540;
				int now = getContext().getResources().getDisplayMetrics().densityDpi;

				int a_now = rank - now;
				float a_new = a_now / (float) 480;

				int time = (int) (Math.abs(delta) + Math.abs(delta) * a_new);

				mScroller.startScroll(getScrollX(), 0, delta, 0, time);
				invalidate();
			}

		}

		/**
		 * Unlike snapToScreen, does not clamp the index and does not notify the listener.
		 */
		public void snapToScreenNoAnim(int which) {
			mCurScreen = which;

			final int newX = which * getWidth();
			scrollTo(newX, 0);
			invalidate();
		}

		/**
		 * 根据X坐标算出在哪个位置屏幕
		 */
		private void snapToDestination() {
			final int screenWidth = getWidth();
			final int whichScreen = (getScrollX() + (screenWidth / 2))
					/ screenWidth;
			snapToScreen(whichScreen);
		}

		public void setAdapter(YooGirdViewBaseAdapter adapter) {
			mAdapter = adapter;

			fillDate();
		}

		/**
		 * Rebuilds every page from the adapter. The page count is ceil(count / perPage): 17 items
		 * at 16 per page give 2 pages, the second holding one view, and 0 items give 0 pages.
		 */
		public void fillDate() {
			removeAllViews();
			views.clear();

			int sumCount = mRow * mColumn; // 总的数量

			int sumSize = mAdapter.getCount(); // 总的要添加的数量

			SCREEN_COUNT = (int) Math.ceil((float) sumSize / sumCount);

			if (mListener != null) {
				mListener.onScroll(SCREEN_COUNT, 0);
			}

			for (int i = 0; i < SCREEN_COUNT; i++) {
				YooGridViewCellLayout childLayout = new YooGridViewCellLayout(
						mContext);
				childLayout.setRowAndColumn(mRow, mColumn);

				View[] childViews = new View[sumCount];
				for (int j = 0; j < sumCount; j++) {
					int index = i * sumCount + j;
					// Stops at the adapter's end, leaving the remaining array slots null when
					// handed to the page.
					if (index == mAdapter.getCount()) {
						break;
					}
					childViews[j] = mAdapter.getView(index, null);
					views.add(childViews[j]);
				}

				childLayout.addView(childViews);

				addView(childLayout, getParams());
			}
		}

		public LayoutParams getParams() {
			// Every page is Constant.SCREEN_WIDTH wide and fills the height.
			LayoutParams params = new LayoutParams(Constant.SCREEN_WIDTH,
					android.view.ViewGroup.LayoutParams.MATCH_PARENT);

			return params;
		}

		public void setRow(int mRow) {
			this.mRow = mRow;
		}

		public void setColumn(int mColumn) {
			this.mColumn = mColumn;
		}

		/**
		 * Brings the page count to ceil(count / perPage), with a minimum of 1, without a full
		 * rebuild. Pages are removed from the end, and their item views are taken out of views. If
		 * the current page no longer exists, the view moves to the new last page.
		 */
		private void workScreen(boolean amin) {
			int sumCount = mRow * mColumn;
			int temp_screenCount = (int) Math.ceil((float) mAdapter.getCount()
					/ sumCount);
			if (temp_screenCount == 0) {
				temp_screenCount = 1;
			}

			// 外部添加app
			if (SCREEN_COUNT < temp_screenCount) {
				for (int i = SCREEN_COUNT; i < temp_screenCount; i++) {
					YooGridViewCellLayout childLayout;
					if (freeGridCellLayouts.size() == 0) {
						childLayout = new YooGridViewCellLayout(mContext);
					} else {
						childLayout = freeGridCellLayouts.get(0);
						freeGridCellLayouts.remove(0);
					}
					childLayout.setRowAndColumn(mRow, mColumn);
					addView(childLayout, getParams());
				}

			} else if (SCREEN_COUNT > temp_screenCount) {
				for (int i = SCREEN_COUNT; i > temp_screenCount; i--) {
					YooGridViewCellLayout childLayout = (YooGridViewCellLayout) getChildAt(i - 1);
					freeGridCellLayouts.add(childLayout);
					for (int j = childLayout.getChildCount(); j > 0; j--) {
						View view = childLayout.getChildAt(j - 1);

						views.remove(view);

						freeViews.add(view);
					}
					
					childLayout.removeAllViews();
					removeViewAt(i - 1);

				}

				if (mCurScreen > temp_screenCount - 1) {
					if (amin) {
						snapToScreen(temp_screenCount - 1);
					} else {
						// Stops any running animation first, since computeScroll would otherwise
						// keep overriding the jump.
						mScroller.abortAnimation();
						snapToScreenNoAnim(temp_screenCount - 1);
					}
				}
			}

			SCREEN_COUNT = temp_screenCount;
		}

		/**
		 * Matches views to the adapter count. Surplus views are trimmed from the tail and removed
		 * from the last page only. New views go to page ceil(size / perPage) − 1, so at 16 per
		 * page size 16 lands on page 0 and size 17 on page 1.
		 */
		public void workApp() {
			int sumCount = mRow * mColumn;
			if (views != null && mAdapter != null
					&& views.size() > mAdapter.getCount()) {
				// 如果删除应用,只删除最后一个增减屏幕
				YooGridViewCellLayout cellLayout = (YooGridViewCellLayout) getChildAt(SCREEN_COUNT - 1);
				for (int i = views.size(); i > mAdapter.getCount(); i--) {
					View view = views.get(i - 1);
					freeViews.add(view);
					views.remove(i - 1);

					cellLayout.removeView(view);
				}
			} else if (views != null && mAdapter != null
					&& views.size() < mAdapter.getCount()) {
				// 添加应用
				for (int i = views.size(); i < mAdapter.getCount(); i++) {

					View view = mAdapter.getView(i, null);
					views.add(view);

					int screenPosition = views.size() / sumCount;
					if (views.size() % sumCount == 0) {
						screenPosition = screenPosition - 1;
					}

					YooGridViewCellLayout cellLayout = (YooGridViewCellLayout) getChildAt(screenPosition);
					if (cellLayout != null) {
						cellLayout.addView(view);
					}
				}
			}

			// Rebinds every kept view by passing it as the convertView for its index, so contents
			// follow changes anywhere in the adapter.
			for (int i = 0; i < views.size(); i++) {
				mAdapter.getView(i, views.get(i));
			}
		}

		/**
		 * workScreen must run first so the pages exist and SCREEN_COUNT is current when workApp
		 * places views.
		 */
		public void notifyDataSetChangedApp(boolean anim) {
			workScreen(anim);
			workApp();

			if (mListener != null) {
				mListener.onScroll(SCREEN_COUNT, mCurScreen);
			}
		}

		public void notifyDataSetChangedTheme() {
			if(mAdapter!=null){
				mAdapter.notifyDataSetChangedTheme();
			}
		}

		/**
		 * Unlike the theme call, these two need setAdapter to have been called first.
		 */
		public void notifyDataSetChangedMarkIcon() {
			mAdapter.notifyDataSetChangedMarkIcon();
		}

		public void notifyDataSetChangedDel() {
			mAdapter.notifyDataSetChangedDel();
		}

		/**
		 * Receives the page count and the current page index.
		 */
		public interface YooGridViewPageChangeListenr {
			public void onScroll(int count, int index);
		}

		public void setYooGridViewPageChangeListenr(
				YooGridViewPageChangeListenr mListener) {
			this.mListener = mListener;
		}

	 
}
