/*
 * Shows screen thumbnails in a 3×3 grid, with an "add" tile after the last one, and lets the user
 * select, delete, mark as home or drag-reorder them. Each child's cell comes from its
 * R.string.tag_position tag, not its child index, so reordering only rewrites tags. A long press
 * arms dragging: dispatchTouchEvent moves the lifted tile, and after a 300 ms pause the handler
 * calls startAnim, which retags the tiles in range and sets isMove. While isMove is set,
 * invalidate steps updateLayout frame by frame until endAnimation reorders mBitmaps and reports
 * onMoveEnd. On release, up() animates the tile home and onAnimationEnd clears the drag state.
 */
package com.Zenvora.launcher.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.Zenvora.launcher.Constant;
import com.Zenvora.launcher.LauncherApplication;
import com.Zenvora.launcher.R;
import com.Zenvora.launcher.bean.DeskBean;
import com.Zenvora.launcher.util.AnimUtil;
import com.Zenvora.launcher.util.SPUtil;

import java.util.ArrayList;

public class ThumbView extends ViewGroup implements View.OnLongClickListener, View.OnClickListener,
		Animation.AnimationListener {

	/**
	 * onRemove's result decides whether the tile is removed here; onMoveEnd gets indices clamped
	 * to the child count; onAdd runs before an empty DeskBean is appended.
	 */
	public interface OnThumbListner {
		boolean onRemove(int srcIndex);

		void onMoveEnd(int srcIndex, int endIndex);

		void onAdd();

		void onPressed(int index);

		void onChange(int moveIndex);
	}

	/**
	 * 每次动画几帧
	 * */
	public static final int FRAME_COUNT = 20;

	/**
	 * 当前长按拖动的item
	 * */
	private View onLongView;

	/**
	 * 容器的上下左右；
	 * */
	private int mTop;

	private int mBottom;

	private int mLeft;

	private int mRight;

	/**
	 * 每一个item可用宽高
	 * */
	private int oneWidth;

	/**
	 * Cell size is computed once in onLayout and reused while non-zero; e.g. a 720 px width gives
	 * oneWidth 240.
	 */
	private int oneHeight;

	/**
	 * 当前移动过程的帧数
	 * */
	private int mFrameIndex;

	/**
	 * The trailing add tile, always tagged with position mBitmaps.size().
	 */
	private View addView;

	/**
	 * 总的行数；
	 * */
	private int mRow = 3;

	/**
	 * 总的列数
	 * */
	private int mColumn = 3;

	/**
	 * 当前选中的是第几屏
	 * */
	public int mCheckIndex = -1;

	/**
	 * 主屏是第几屏
	 * */
	public int mHomeScreen = -1;

	/**
	 * 按下时的触摸位置；
	 * */
	float x;

	/**
	 * Finger position at ACTION_DOWN; drag offsets are measured from it.
	 */
	float y;

	private OnThumbListner mListener;

	private class Item {
		ImageView img;

		Button del;

		RelativeLayout lay;

		ImageView thumb_item_bottom;
	}

	/**
	 * Fires once the finger has rested 300 ms in a new cell; setting start to end afterwards makes
	 * the next shift start from the dragged tile's new slot.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			startAnim(false);
			start = end;
			super.handleMessage(msg);
		}
	};

	/**
	 * Pivot fractions for the show and hide animations, set by changeCheckIndex.
	 */
	float pox = 0.5f;

	float poy = 0.5f;

	int end = -1;

	int start = -1;

	/**
	 * Slot the dragged bean is taken from in endAnimation; -1 skips the reorder and onMoveEnd.
	 */
	int srcIndex = -1;

	private ArrayList<View> animViews = new ArrayList<View>();

	private Interpolator mInterpolator = new DecelerateInterpolator();

	/**
	 * While true, onLayout is skipped and invalidate drives the frame loop.
	 */
	private boolean isMove = false;

	/**
	 * Offset of the thumbnail image inside its tile, measured on the first long press only.
	 */
	private int imgTop;

	private int imgLeft;

	/**
	 * Dragged tile's origin, moved up and left by half its 10% growth so it stays centred.
	 */
	private int sLeft;

	private int sTop;

	private int width;

	private int height;

	private ArrayList<DeskBean> mBitmaps;

	public ThumbView(Context context) {
		super(context);
	}

	public ThumbView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ThumbView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Skipping layout here keeps the per-frame positions from updateLayout from being
		// overwritten.
		if (isMove) {
			return;
		}

		if (oneWidth == 0 || oneHeight == 0) {
			oneWidth = getWidth() / mColumn;
			oneHeight = (getHeight() - getPaddingTop()) / mRow;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// For position 4 with 3 columns, the tile lands at row 1, column 1.
			int position = (Integer) child.getTag(R.string.tag_position);
			int cRow = position / mColumn;
			int cColumn = position % mColumn;

			int cTop = oneHeight * cRow + getPaddingTop();
			int cLeft = oneWidth * cColumn;

			child.layout(cLeft, cTop, cLeft + oneWidth, cTop + oneHeight);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int count = getChildCount();
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (width > 0 && height > 0) {

			int itemWidth = width / mColumn;
			int itemHeight = height / mRow;

			int itemHeightSpec = MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY);
			int itemWidthSpec = MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY);

			for (int i = 0; i < count; i++) {
				View view = getChildAt(i);
				if (view.getVisibility() == View.VISIBLE) {
					view.measure(itemWidthSpec, itemHeightSpec);
				}
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

	}

	/**
	 * 设置适配器
	 * 
	 * @param bitmaps
	 * @param checkIndex
	 * @param mainScreen
	 * */
	public void setAdapter(ArrayList<DeskBean> bitmaps, int checkIndex, int mainScreen) {
		mCheckIndex = checkIndex;
		mHomeScreen = mainScreen;
		mBitmaps = bitmaps;
		notifyDataSetChanged(checkIndex, mainScreen);
	}

	/**
	 * 适配器更新
	 * 
	 * @param checkIndex
	 * @param main
	 * */
	public void notifyDataSetChanged(int checkIndex, int main) {
		// Child i is reused for thumbnail i; a view is inflated only when there are fewer
		// children, so the old add tile can become a thumbnail.
		for (int i = 0; i < mBitmaps.size(); i++) {
			View view = getChildAt(i);
			if (view == null) {
				view = LayoutInflater.from(getContext()).inflate(R.layout.thumb_item, null);
			}
			view.setVisibility(View.VISIBLE);
			view.setOnLongClickListener(this);
			view.setOnClickListener(this);

			// The holder is built on first bind and wires the delete and home buttons to this
			// onClick.
			Item item = (Item) view.getTag();
			if (item == null) {
				item = new Item();
				item.del = (Button) view.findViewById(R.id.thumb_btn_del);
				item.img = (ImageView) view.findViewById(R.id.thumb_item_img);
				item.lay = (RelativeLayout) view.findViewById(R.id.thumb_item_lay);
				item.thumb_item_bottom = (ImageView) view.findViewById(R.id.thumb_item_bottom);
				item.del.setOnClickListener(this);
				item.thumb_item_bottom.setOnClickListener(this);
				view.setTag(item);
			}

			item.img.setImageBitmap(mBitmaps.get(i).bitmap);

			view.setTag(R.string.tag_position, i);
			view.setTag(R.string.app_name, false); // 此处表示不是isAddButton
			// Both buttons carry the tile's position so onClick can read the index from either.
			item.thumb_item_bottom.setTag(R.string.tag_position, i);
			item.del.setTag(R.string.tag_position, i);

			item.del.setVisibility(View.VISIBLE);
			item.thumb_item_bottom.setVisibility(View.VISIBLE);

			if (mCheckIndex == i) {
				item.lay.setBackgroundResource(R.drawable.current_screen_preview2);
			} else {
				item.lay.setBackgroundResource(R.drawable.screen_preview);
			}

			LauncherApplication app = (LauncherApplication) getContext().getApplicationContext();
			CellLayout cell = (CellLayout) app.getLaunche().mWorkspace.getChildAt(i);
			// A screen counts as empty unless it is the home screen or its workspace CellLayout
			// has children; only empty screens can show delete.
			if (!(main == i || (cell != null && cell.getChildrenLayout().getChildCount() > 0))) {
				item.thumb_item_bottom.setImageResource(R.drawable.bg_zoom_default_normal);
				// The child count grows during this loop as new views are appended, so these
				// checks see how many children exist so far.
				if (getChildCount() == 0 || getChildCount() <= 3) {
					item.del.setVisibility(View.INVISIBLE);
				} else {
					if (getChildCount() == 4) {
						if (mBitmaps.size() == 4) {
							item.del.setVisibility(View.VISIBLE);
						} else {
							item.del.setVisibility(View.INVISIBLE);
						}
					} else {
						item.del.setVisibility(View.VISIBLE);
					}
				}
			} else {
				if (main == i) {
					item.thumb_item_bottom.setImageResource(R.drawable.bg_zoom_default_selected);
				} else {
					item.thumb_item_bottom.setImageResource(R.drawable.bg_zoom_default_normal);
				}
				// The home screen and screens holding items never show a delete button.
				item.del.setVisibility(View.GONE);
			}

			// A reused child already has this parent, so addView throws and the exception is
			// swallowed; only newly inflated views are appended.
			try {
				addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			} catch (Exception e) {
			}

		}

		// The child after the last thumbnail is reset into the add tile, whatever it showed
		// before.
		addView = getChildAt(mBitmaps.size());
		if (addView == null) {
			addView = LayoutInflater.from(getContext()).inflate(R.layout.thumb_item, null);
			addView.setOnClickListener(this);
			addView(addView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		addView.setVisibility(View.VISIBLE);
		addView.setTag(R.string.app_name, true); // 此处表示是isAddButton
		addView.setTag(R.string.tag_position, mBitmaps.size());
		ImageView img = (ImageView) addView.findViewById(R.id.thumb_item_img);
		addView.findViewById(R.id.thumb_item_lay).setBackgroundResource(R.drawable.screen_preview);
		img.setImageResource(R.drawable.thumb_btn_add);
		addView.findViewById(R.id.thumb_btn_del).setVisibility(View.INVISIBLE);
		addView.findViewById(R.id.thumb_item_bottom).setVisibility(View.INVISIBLE);

		// Extra children are hidden rather than removed so a growing list can reuse them.
		for (int i = mBitmaps.size() + 1; i < getChildCount(); i++) {
			View view = getChildAt(i);
			view.setVisibility(View.GONE);
		}

	}

	public void setOnThumbListner(OnThumbListner listner) {
		this.mListener = listner;
	}

	public void show() {
		setVisibility(View.VISIBLE);
		changeCheckIndex(mCheckIndex);
		startAnimation(AnimUtil.getInstant(getContext()).getScaleApaleAnim(3, 1, 3, 1, pox, poy, 0, 1, 200, false));
	}

	/**
	 * Maps column to pox and row to poy as 0, 0.5 or 1; index 5 gives pox 1 and poy 0.5. Rows past
	 * 2 leave poy unchanged.
	 */
	public void changeCheckIndex(int index) {

		switch (index % mColumn) {
		case 0:
			pox = 0f;
			break;
		case 1:
			pox = 0.5f;
			break;
		case 2:
			pox = 1f;
			break;
		default:
			break;
		}

		switch (index / mColumn) {
		case 0:
			poy = 0f;
			break;
		case 1:
			poy = 0.5f;
			break;
		case 2:
			poy = 1f;
			break;
		default:
			break;
		}
	}

	/**
	 * Drops the bitmaps held by hidden extra tiles, then runs the same animation as show with its
	 * arguments reversed.
	 */
	public void hidden() {
		setVisibility(View.INVISIBLE);

		for (int i = mBitmaps.size() + 1; i < getChildCount(); i++) {
			((ImageView) getChildAt(i).findViewById(R.id.thumb_item_img)).setImageBitmap(null);
		}
		System.gc();
		startAnimation(AnimUtil.getInstant(getContext()).getScaleApaleAnim(1, 3, 1, 3, pox, poy, 1, 0, 200, false));
	}

	/**
	 * Returning false leaves the click unconsumed, but dispatchTouchEvent does not pass ACTION_UP
	 * to children during a drag.
	 */
	@Override
	public boolean onLongClick(View v) {
		end = (Integer) v.getTag(R.string.tag_position);
		start = end;
		srcIndex = end;
		Item item = (Item) v.getTag();
		item.lay.setPressed(false);

		if (imgLeft == 0 || imgTop == 0) {
			int[] result = new int[2];
			v.getLocationInWindow(result);
			imgTop = result[1];
			imgLeft = result[0];
			item.img.getLocationInWindow(result);
			imgLeft = result[0] - imgLeft;
			imgTop = result[1] - imgTop;
		}

		addView.setVisibility(View.INVISIBLE);
		onLongView = v;
		width = v.getWidth();
		height = v.getHeight();

		// A 240 px tile gives offSetX 12, half of the 24 px it grows at 1.1×.
		int offSetX = (int) (width * (0.1f) / 2);
		int offSetY = (int) (height * (0.1f) / 2);
		sLeft = v.getLeft() - offSetX;
		sTop = v.getTop() - offSetY;
		onLongView.startAnimation(AnimUtil.getInstant(getContext()).getScaleAnim(1, (float) (1 + 0.1), 1,
				(float) (1 + 0.1), 0.5f, 0.5f, 120, true));
		return false;
	}

	/**
	 * Once onLongView is set, move and up events are handled here instead of by the children.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean flag = false;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			x = ev.getX();
			y = ev.getY();
		}

		if (onLongView == null) {
			flag = super.dispatchTouchEvent(ev);
		} else {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// Laying out the child directly moves it without going through onLayout.
				int left = (int) (sLeft + (ev.getX() - x));
				int top = (int) (sTop + (ev.getY() - y));
				int right = (int) (left + width * 1.1f);
				int bottom = (int) (top + height * 1.1f);
				onLongView.layout(left, top, right, bottom);
				// ceil minus one puts x = 250 with 240 px cells in column 1; x = 240 falls in
				// column 0.
				int moveRow = (int) ((ev.getY() / oneHeight));
				int moveColumn = (int) Math.ceil((ev.getX() / oneWidth)) - 1;
				int moveIndex = moveRow * mColumn + moveColumn;

				// Clamping stops the add tile's slot, or anything past it, from becoming a target.
				if (moveIndex >= mBitmaps.size()) {
					moveIndex = mBitmaps.size() - 1;
				}
				if (moveIndex < 0) {
					moveIndex = 0;
				}

				// Each new target cell restarts the 300 ms timer.
				if (end != moveIndex) {
					handler.removeMessages(0);
					end = moveIndex;
					handler.sendEmptyMessageDelayed(0, 300);
				}
				flag = super.dispatchTouchEvent(ev);

				break;
			// Cancel events fall to the default branch; only ACTION_UP ends the drag.
			case MotionEvent.ACTION_UP:
				up();
				notifyDataSetChanged(mCheckIndex, mHomeScreen);
				break;
			default:
				flag = super.dispatchTouchEvent(ev);
				break;
			}
		}
		return flag;
	}

	@Override
	public void onClick(View v) {

		int index = (Integer) v.getTag(R.string.tag_position);
		if (v.getId() == R.id.thumb_btn_del) {

			// A tile is removed only when a listener approves; srcIndex -1 keeps endAnimation from
			// treating the slide as a move.
			boolean isDel = false;
			if (mListener != null) {
				isDel = mListener.onRemove(index);
				if (isDel) {
					srcIndex = -1;
					remove(index);
				}
			}

			notifyDataSetChanged(mCheckIndex, mHomeScreen);

		} else if (v.getId() == R.id.thumb_item_bottom) {
			// The home index is saved under a key chosen by Constant.LauncherMode, and tiles are
			// rebound only if it changed.
			SPUtil.getInstant(getContext()).saveSettings(
					getContext(),
					Constant.LauncherMode ? "WORKSPACE_HOMESCREEN" : "SINGGLE_WORKSPACE_HOMESCREEN",
					index);

			if (mHomeScreen != index) {
				mHomeScreen = index;
				notifyDataSetChanged(mCheckIndex, mHomeScreen);
			}
		} else {
			// Thumbnails are tagged false and the add tile true; a null tag throws on unboxing,
			// and the exception is caught so the tap counts as a thumbnail tap.
			boolean isAddButton = false;
			try {
				isAddButton = (Boolean) v.getTag(R.string.app_name);
			} catch (Exception e) {
			}
			if (isAddButton) {
				if (mListener != null) {
					mListener.onAdd();
				}

				// The appended DeskBean has no bitmap, so rebinding shows one more empty tile.
				DeskBean bean = new DeskBean();
				mBitmaps.add(bean);
				notifyDataSetChanged(mCheckIndex, mHomeScreen);
			} else {
				if (mListener != null) {
					mCheckIndex = index;
					changeCheckIndex(mCheckIndex);
					mListener.onPressed(index);
				}
			}
		}
	}

	/**
	 * Sets end to the child count before removal, so every later tile slides back one cell.
	 * Example: removing index 1 with 5 children moves positions 2, 3 and 4 to 1, 2 and 3.
	 */
	public void remove(int index) {
		DeskBean tempBitmap = mBitmaps.get(index);
		if (tempBitmap.bitmap != null) {
			tempBitmap.bitmap.recycle();
		}
		mBitmaps.remove(tempBitmap);

		start = index;
		end = getChildCount();
		removeClickView();
		startAnim(true);
	}

	/**
	 * If several children carry position start, the last one found is the one removed.
	 */
	public void removeClickView() {
		View imageView = null;
		for (int i = 0; i < getChildCount(); i++) {
			int now = (Integer) getChildAt(i).getTag(R.string.tag_position);
			if (now == start) {
				imageView = getChildAt(i);
			}
		}

		if (imageView != null) {
			imageView.clearAnimation();
			imageView.setVisibility(View.GONE);
			removeView(imageView);
		}

	}

	/**
	 * Cancels any pending shift, then translates the image from its current window location to its
	 * cell's image position; this view is the animation listener.
	 */
	private void up() {

		handler.removeMessages(0);

		int index = (Integer) onLongView.getTag(R.string.tag_position);
		int left = 0;
		int top = 0;
		int row = index / mColumn;
		int column = index % mColumn;
		top = oneHeight * row + getPaddingTop() + imgTop;
		left = oneWidth * column + imgLeft;

		Item item = (Item) onLongView.getTag();
		int[] result = new int[2];
		item.img.getLocationInWindow(result);

		Animation animation = AnimUtil.getInstant(getContext()).getTranScaleAnim(1, 1, 1, 1, left - result[0], top - result[1], 0, true);
		animation.setAnimationListener(this);
		onLongView.startAnimation(animation);
		if (addView != null) {
			addView.setVisibility(View.VISIBLE);
		}
	}

	public int getCheckIndex() {
		return mCheckIndex;
	}

	/**
	 * 
	 * @param isDel
	 *            是否是删除动画
	 * */
	private void startAnim(boolean isDel) {

		// Keeps the selected highlight on its screen. The selected tile itself follows to end, or
		// on delete steps back one if it was last. A tile moving from before it to it or past it
		// shifts it down, and one moving from after it to it or before it shifts it up.
		if (start == mCheckIndex) {
			if (isDel) {
				mCheckIndex = (mCheckIndex >= getChildCount() - 1) ? mCheckIndex - 1 : mCheckIndex;
				Item item = (Item) getChildAt(mCheckIndex).getTag();
				item.lay.setBackgroundResource(R.drawable.current_screen_preview2);
				srcIndex = -1;
			} else {
				mCheckIndex = end;
			}
		} else if (start < mCheckIndex && end >= mCheckIndex) {
			mCheckIndex--;
			mCheckIndex = mCheckIndex < 0 ? 0 : mCheckIndex;
		} else if (start > mCheckIndex) {
			if (end <= mCheckIndex) {
				mCheckIndex++;
			}
		}

		boolean isTop = false;
		int top;
		int bottom;
		// Rotates positions by one across the range: dragging 1 to 4 makes 2, 3 and 4 into 1, 2
		// and 3 and 1 into 4, and dragging 4 to 1 does the reverse.
		if (start > end) {
			isTop = true;
			top = end;
			bottom = start;
		} else {
			top = start;
			bottom = end;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			int position = (Integer) view.getTag(R.string.tag_position);
			if (position >= top && position <= bottom) {
				// The dragged tile is retagged but left out of animViews, so it keeps following
				// the finger.
				if (!view.equals(onLongView)) {
					animViews.add(view);
				}

				int startRow = position / mColumn;
				int startColumn = position % mColumn;

				int startTop = startRow * oneHeight;
				view.setTag(R.string.x_start, startColumn * oneWidth);
				view.setTag(R.string.y_start, startTop);

				int toPosition;
				if (isTop) {
					toPosition = position + 1;
					if (position == bottom) {
						toPosition = top;
					}
				} else {
					toPosition = position - 1;
					if (position == top) {
						toPosition = bottom;
					}
				}

				view.setTag(R.string.tag_position, toPosition);
				Item item = (Item) view.getTag();
				if (item != null) {
					item.del.setTag(R.string.tag_position, toPosition);
				}

				int endRow = toPosition / mColumn;
				int endColumn = toPosition % mColumn;
				int endTop = endRow * oneHeight;
				view.setTag(R.string.x_end, endColumn * oneWidth);
				view.setTag(R.string.y_end, endTop);

			}
		}

		// Setting isMove before invalidate is what starts the frame loop.
		isMove = true;
		invalidate();

	}

	/**
	 * Frame k uses (k+1)/20 eased by the decelerate interpolator, so frame 9 starts from 0.5; the
	 * call after the last frame runs endAnimation.
	 */
	private void updateLayout() {
		Interpolator interpolator = mInterpolator;
		if (mFrameIndex < FRAME_COUNT) {
			float s = (1.0f * (mFrameIndex + 1)) / FRAME_COUNT;
			s = interpolator.getInterpolation(s);
			for (View view : animViews) {

				int mStartX = (Integer) view.getTag(R.string.x_start);
				int mEndX = (Integer) view.getTag(R.string.x_end);
				int mStartY = (Integer) view.getTag(R.string.y_start);
				int mEndY = (Integer) view.getTag(R.string.y_end);

				int mMoveX = mStartX + (int) (s * (mEndX - mStartX));
				int mMoveY = (int) (s * (mEndY - mStartY)) + mStartY + getPaddingTop();
				view.layout(mMoveX, mMoveY, mMoveX + oneWidth, mMoveY + oneHeight);
			}
		} else {
			endAnimation();
		}
		mFrameIndex++;
	}

	public void endAnimation() {
		mFrameIndex = 0;
		animViews.clear();
		isMove = false;
		if (mListener != null && srcIndex != -1) {
			if (srcIndex >= getChildCount()) {
				srcIndex = getChildCount() - 1;
			}
			if (end >= getChildCount()) {
				end = getChildCount() - 1;
			}
			mListener.onMoveEnd(srcIndex, end);
		}

		// Moves the bean so list order matches the tiles: with [A,B,C,D], srcIndex 0 and end 2,
		// the list becomes [B,C,A,D].
		if (srcIndex != -1) {
			if (srcIndex >= mBitmaps.size()) {
				srcIndex = mBitmaps.size() - 1;
			}

			DeskBean sDeskBean = mBitmaps.get(srcIndex);
			mBitmaps.remove(sDeskBean);
			if (end >= mBitmaps.size()) {
				mBitmaps.add(sDeskBean);
			} else if (end != -1) {
				mBitmaps.add(end, sDeskBean);
			}
		}
		// Later shifts in the same drag start from the slot just reached.
		srcIndex = end;
	}

	@Override
	public void invalidate() {
		// postInvalidate later calls this override again, so frames advance per queued message,
		// not per fixed time, until endAnimation clears isMove.
		if (isMove) {
			updateLayout();
			postInvalidate();
		} else {
			super.invalidate();
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// requestLayout snaps every tile to its tag position once the drop animation ends.
		if (onLongView != null) {
			onLongView.clearAnimation();
			requestLayout();
			isMove = false;
			onLongView = null;
			end = -1;
			start = -1;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
