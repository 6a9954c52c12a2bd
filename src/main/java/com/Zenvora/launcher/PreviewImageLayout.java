/*
 * Grid of workspace screen thumbnails that lets the user reorder or delete screens by dragging.
 * setCurrentPage marks the dragged thumbnail. childPreviewDragEnter then moves its bitmap in the
 * adapter list, either animated or at once. childPreviewDropComplete or childPreviewDragDrop ends
 * the drag, and childPreviewDragDrop also moves items between workspace screens to match. An enter
 * request that arrives while another runs or an animation plays is held in a single pending slot
 * guarded by lock and replayed by flushPending.
 */
package com.Zenvora.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

/**
 * workspace的预览页面
 */
public class PreviewImageLayout extends GridView {

	private final int maxPreviewCount = 5;
	private final int columnCount = 3;
	private final int rowCount = 3;
	private final int firstIndex = 0;

	/**
	 * 当前正在操作的workspace
	 */
	int currentIndex = -1;
	private Bitmap dragBitmap = null;
	private int dragIndex = -1;
	/**
	 * 是否正在拖动workspace
	 */
	boolean dragging = false;
	PreviewAdapter adapter;
	/**
	 * 正在被拖动的preview view
	 */
	PreviewImageView dragView = null;

	private boolean deleted = false;
	private boolean fromDropTarget = false;
	private boolean animating = false;
	/**
	 * 如果为true，表示正在执行本层的DragEnter，如要要继续DragEnter时，要排队
	 */
	boolean goingDragEnter = false;
	/**
	 * Only one queued enter is kept, so a newer request overwrites an older one; -1 means none is
	 * queued.
	 */
	private int pendingIndex = -1;
	private boolean pendingFlag = true;
	Launcher launcher;
	// 保护pendingIndex和pendingFlag的锁
	private byte[] lock = new byte[0];
	int targetIndex = -2;

	public PreviewImageLayout(Context context) {
		super(context);
	}

	public PreviewImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 让GridView的子View触发移动动画
	 * 
	 * @param parent
	 *            父视图
	 * @param fromIndex
	 *            要开始移动的index
	 * @param toIndex
	 *            要移动到的index
	 * @param left
	 *            如果为true表示拖动项向左移动，其余子View向右移动，否则向左移动
	 * @param id
	 *            动画结束时使用的目标index
	 */
	private void animateChildren(ViewGroup parent, int fromIndex, int toIndex, boolean left, int id) {
		AnimationEndListener l = new AnimationEndListener(this, id, fromIndex, toIndex);
		int childCount = parent.getChildCount();
		if (childCount > 1) {
			// The column step is the left-edge distance between the first two children.
			int w = childCount <= 1 ? parent.getMeasuredWidth() / columnCount : parent.getChildAt(1)
					.getLeft()
					- parent.getChildAt(0).getLeft();
			// The row step is the top distance between the first child and the child one row below
			// it; with rowCount or fewer children it falls back to the first child's height plus
			// 5.
			int h = childCount <= rowCount ? parent.getChildAt(0).getMeasuredHeight() + 5 : parent
					.getChildAt(columnCount).getTop()
					- parent.getChildAt(0).getTop();
			if (left) {
				for (int i = fromIndex; i < toIndex; i++) {
					View view = parent.getChildAt(i);
					SlideAnimation anim;
					// A child in the last column wraps to the first column of the next row. For
					// example, with w=100 and h=120 it moves by (-200, 120), while the other
					// children move one cell right by (100, 0).
					if (i % columnCount == columnCount - 1) {
						anim = new SlideAnimation(this, -w * (columnCount - 1), h, i);
					} else {
						anim = new SlideAnimation(this, w, 0, i);
					}
					anim.setDuration(180);
					view.startAnimation(anim);
					anim.setAnimationListener(l);
				}
			} else {
				// When moving the other way, children after fromIndex step back one cell, and a
				// first-column child wraps to the previous row's last column by (2w, -h).
				for (int i = fromIndex + 1; i <= toIndex; i++) {
					View view = parent.getChildAt(i);
					SlideAnimation anim;
					if (i % columnCount == 0) {
						anim = new SlideAnimation(this, w * (columnCount - 1), -h, i);
					} else {
						anim = new SlideAnimation(this, -w, 0, i);
					}
					anim.setDuration(180);
					view.startAnimation(anim);
					anim.setAnimationListener(l);
				}
			}
		}
	}

	static void resetGoingDragEnter(PreviewImageLayout layout) {
		layout.goingDragEnter = false;
	}

	/**
	 * Rebinds the bitmaps of children from..to from the adapter list. It hides the child at index,
	 * the slot left for the dragged thumbnail, and shows the child at the mirror position
	 * from+to-index. For example, from 1, to 4 and index 4 give mirror 1.
	 */
	static void postDelayRunnableFunction(PreviewImageLayout layout, int index, int from, int to) {
		Log.v("Launcher", "PreviewImageLayout into postDelayRunnableFunction " + index);
		ArrayList bitmaps = layout.adapter.bitmaps;
		int size = bitmaps.size();
		if (to < size && from < size) {
			// 与index对称的位置
			int mirror = from + to - index;
			for (int i = from; i <= to; i++) {
				PreviewImageView child = (PreviewImageView) layout.getChildAt(i);
				child.setImageBitmap((Bitmap) bitmaps.get(i));
				if (i == index) {
					child.setVisibility(View.INVISIBLE);
					PreviewImageView mirrorChild = (PreviewImageView) layout.getChildAt(mirror);
					mirrorChild.setImageBitmap((Bitmap) bitmaps.get(mirror));
					mirrorChild.setVisibility(View.VISIBLE);
				} else if (i == mirror) {
					child.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	final void flushPending() {
		int index;
		boolean left;
		synchronized (lock) {
			// The request is read and cleared under lock and then replayed with pending false, so
			// a replay that is blocked again is dropped rather than queued.
			if (pendingIndex < 0) {
				return;
			}
			index = pendingIndex;
			left = pendingFlag;
			pendingIndex = -1;
		}
		childPreviewDragEnter(index, left, false);
	}

	protected final void setAnimating() {
		this.animating = true;
	}

	public final void setCurrentPage(int page) {
		this.currentIndex = page;
		// The dragged bitmap is kept by reference because later moves find it in the adapter list
		// with remove(Object).
		this.dragBitmap = (Bitmap) adapter.bitmaps.get(page);
		this.dragIndex = page;
		this.dragging = true;

		if (dragView != null) {
			dragView.setVisibility(View.INVISIBLE);
		}

		this.deleted = false;
		this.fromDropTarget = false;
		this.animating = false;
		this.goingDragEnter = false;
	}

	private DelayedRunnable delayedRunnable;

	/**
	 * At most one delayed redraw is outstanding: the previous runnable is removed before a new one
	 * is posted with a 1 ms delay, and nothing is posted while animating.
	 */
	public final synchronized void schedulePostDelay(int from, int to, int index) {
		if (!animating) {
			removeCallbacks(delayedRunnable);
			delayedRunnable = new DelayedRunnable(this, from, to, index);
			postDelayed(delayedRunnable, 1);
		}
	}

	public final synchronized void childPreviewDropComplete(int index, boolean success, View target) {
		Log.v("Launcher", "PreviewImageLayout childPreviewDropComplete index=" + index);
		if (!success) {
			// 没落在有效区域内，让workspace移动回原处
			childPreviewDragEnter(dragIndex, false, true);
		}
		if (target instanceof DeleteZone && !deleted) {
			// 落在DeleteZone上但没有删除屏幕，同样让workspace移动回原处
			childPreviewDragEnter(dragIndex, false, true);
		}
		// The drag state is reset only after both checks, because the move-back calls above still
		// read dragIndex and currentIndex.
		this.dragging = false;
		this.dragIndex = -1;
		this.currentIndex = -1;
		this.dragBitmap = null;
		adapter.notifyDataSetChanged();
		// This flag makes deleteWorkspaceScreen remove by its argument, because currentIndex has
		// just been reset to -1.
		fromDropTarget = true;
	}

	public final synchronized void childPreviewDragEnter(int index, boolean animate, boolean pending) {
		// While an enter or an animation is running, the request is stored only when pending is
		// true; otherwise it is dropped.
		if (goingDragEnter || animating) {
			if (pending) {
				// 不能立即DragEnter，排队
				synchronized (lock) {
					this.pendingIndex = index;
					this.pendingFlag = animate;
				}
			}
			return;
		}

		Log.v("Launcher", "PreviewImageLayout childPreviewDragEnter index=" + index
				+ ",mGoingDragEnter=false");
		goingDragEnter = true;
		boolean left = true;
		int currentIndex = this.currentIndex;
		if (index == currentIndex) {
			// 目标index与当前index一样，不需要移动，直接返回
			goingDragEnter = false;
			flushPending();
			return;
		}

		if (animate) {
			// i and j bound the span being shifted. For example, currentIndex 4 and index 1 give
			// i=1 and j=4, and left is true because the dragged item moves to a lower index.
			int i = currentIndex > index ? index : currentIndex;
			int j = currentIndex + index - i;
			List<Bitmap> children = adapter.bitmaps;
			// The list is reordered before the views slide. In this branch goingDragEnter is left
			// true, and it is cleared through resetGoingDragEnter.
			children.remove(dragBitmap);
			children.add(index, dragBitmap);
			this.currentIndex = index;
			left = currentIndex > index;
			animateChildren(this, i, j, left, index);
		} else {
			List<Bitmap> children = adapter.bitmaps;
			children.remove(dragBitmap);
			children.add(index, dragBitmap);
			this.currentIndex = index;
			// Without animation the grid is redrawn at once, and any queued enter is replayed
			// immediately.
			adapter.notifyDataSetChanged();
			goingDragEnter = false;
			flushPending();
		}
	}

	public final void setLauncher(Launcher launcher) {
		this.launcher = launcher;
		setCacheColorHint(0);
	}

	public final void bindAdapter() {
		if (adapter == null) {
			adapter = new PreviewAdapter(this, launcher);
		}
		adapter.loadPreviews(launcher.getWorkspace());
		setAdapter(adapter);
	}

	public final synchronized void childPreviewDragDrop(int index) {
		Log.v("Launcher", "PreviewImageLayout childPreviewDragDrop index=" + index);
		// animating stays true after this method, so later enter requests and delayed redraws are
		// refused until setCurrentPage clears it.
		this.animating = true;
		final Launcher launcher = this.launcher;
		final Workspace workspace = launcher.getWorkspace();
		int value = dragIndex;
		int current = currentIndex;
		// Item sets rotate along the span. For example, with dragIndex 3 and currentIndex 1,
		// screen 1 gets screen 3's items, screen 2 gets screen 1's, and screen 3 gets screen 2's.
		// Each screen's items are read before that screen is cleared.
		if (current < value) {
			CellLayout temp = (CellLayout) workspace.getChildAt(value);
			ArrayList result = temp.getItems();
			while (current <= value) {
				temp = (CellLayout) workspace.getChildAt(current);
				ArrayList temp2 = temp.getItems();
				launcher.clearCellLayout(temp, true);
				workspace.addItemsToScreen(result, current);
				result = temp2;
				current++;
			}
		} else if (current > value) {
			CellLayout temp = (CellLayout) workspace.getChildAt(value);
			ArrayList result = temp.getItems();
			while (current >= value) {
				temp = (CellLayout) workspace.getChildAt(current);
				ArrayList temp2 = temp.getItems();
				launcher.clearCellLayout(temp, true);
				workspace.addItemsToScreen(result, current);
				result = temp2;
				current--;
			}
		}

		this.dragging = false;
		this.currentIndex = -1;
		this.dragIndex = -1;
		this.dragBitmap = null;
		adapter.notifyDataSetChanged();
	}

	public final void hide() {
		setVisibility(GONE);
		adapter.clear();
	}

	public final void deleteWorkspaceScreen(int workspaceIndex) {
		Log.v("Launcher", "PreviewImageLayout deleteWorkspaceScreen workspaceIndex=" + workspaceIndex);
		List<Bitmap> children = adapter.bitmaps;
		// During a drag, the dragged slot at currentIndex is removed; after a drop on a target,
		// the workspace index passed in is used.
		if (fromDropTarget) {
			children.remove(workspaceIndex);
		} else {
			children.remove(currentIndex);
		}
		adapter.notifyDataSetChanged();
		deleted = true;
	}

}
