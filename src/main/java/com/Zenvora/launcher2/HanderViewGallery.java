/*
 * Gallery of quick-launch pages that turns touches into launches, click actions, page flips and
 * drags, and also acts as a drop target for app items. A touch is mapped to a slot view through
 * the selected page, and to adapter data through that page's offset. A long press starts a drag
 * from the touched slot. During a drag, the feedback calls tint the drag image and clear
 * dragTarget, and acceptDrop picks and stores the slot. onDrop then either forwards the drop to
 * the delete zone (slot tag 0) or writes the item into the slot, both in the database and in the
 * adapter.
 */
package com.Zenvora.launcher2;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

import com.Zenvora.launcher.R;

public class HanderViewGallery extends Gallery implements DropTarget {

	/**
	 * Tints for the drag image, both applied SRC_ATOP so only its opaque pixels take the colour:
	 * the install tint for an ordinary slot and the delete tint for the delete slot.
	 */
	private final Paint installFilterPaint = new Paint();
	private final Paint deleteFilterPaint = new Paint();

	private Launcher launcher;
	private DeleteZone deleteZone;
	/**
	 * Slot chosen by acceptDrop and used by onDrop; it is cleared after a drop and by each
	 * feedback update that ends on an ordinary slot.
	 */
	private View dragTarget = null;

	public HanderViewGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		int filterColor = getResources().getColor(
				R.color.quick_launch_install_color_filter);
		installFilterPaint.setColorFilter(new PorterDuffColorFilter(
				filterColor, PorterDuff.Mode.SRC_ATOP));
		filterColor = getResources().getColor(R.color.delete_color_filter);
		deleteFilterPaint.setColorFilter(new PorterDuffColorFilter(filterColor,
				PorterDuff.Mode.SRC_ATOP));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The gallery's own gesture handling sees the event first; the children get it only when
		// that handling does not consume it.
		boolean res = onTouchEvent(ev);
		if (!res) {
			res = super.dispatchTouchEvent(ev);
		}
		return res;
	}

	private View getViewAt(MotionEvent ev) {
		return getViewAt(ev.getX(), ev.getY());
	}

	/**
	 * Returns the slot under (x, y): on a HandlerViewLayout page the child nearest the point, on a
	 * QuickLaunchView page the page itself, otherwise null.
	 */
	private View getViewAt(float x, float y) {
		View child = getSelectedView();
		if (child instanceof HandlerViewLayout) {
			HandlerViewLayout view = ((HandlerViewLayout) child);
			if (view != null) {
				// When the page has no visible child the index is -1, and getChildAt returns null
				// for it.
				int index = view.getChildIndexAt((int) x, (int) y);
				child = view.getChildAt(index);
				return child;
			}
		} else if (child instanceof QuickLaunchView) {
			return child;
		}
		return null;
	}

	/**
	 * 返回当前页中触摸位置所对应的适配器数据
	 * 
	 * @param ev
	 * @return 适配器中的数据，没有时为 null
	 */
	private Object getItemAt(MotionEvent ev) {
		View child = getSelectedView();
		if (child instanceof HandlerViewLayout) {
			HandlerViewLayout view = ((HandlerViewLayout) child);
			int position = getSelectedItemPosition();
			if (view != null) {
				int index = view.getChildIndexAt((int) ev.getX(),
						(int) ev.getY());
				// Adds the page offset to the slot index to get the adapter index, so slot 2 on a
				// page with offset 8 reads item 10.
				Object data = getAdapter().getItem(index
						+ HandlerViewAdapter.getPageOffset(position));
				return data;
			}
		}
		return null;
	}

	@Override
	public boolean onDown(MotionEvent ev) {
		getSelectedView();
		View selectedView = getViewAt(ev);
		// Marks the touched slot focusable and selected as the press begins.
		if (selectedView != null) {
			selectedView.setFocusable(true);
			selectedView.setSelected(true);
		}
		return super.onDown(ev);
	}

	@Override
	public boolean onSingleTapUp(MotionEvent ev) {

		View view = getViewAt(ev);
		AppInfo info = (AppInfo) getItemAt(ev);

		// A slot holding app data launches it through the launcher.
		if (view != null && info != null) {
			launcher.launchIntent(info.intent, info);
		}
		// An empty slot runs the click action the adapter keeps for its tag, if it has one; the
		// tag is the slot position.
		if (view != null && info == null) {
			int tag = (Integer) view.getTag();
			HandlerViewAdapter adapter = ((HandlerViewAdapter) getAdapter());
			if (!adapter.hasClickAction(tag)) {
				return super.onSingleTapUp(ev);
			}
			adapter.getClickAction(tag).onClick(view);
		}

		// Do the event for the onSingleTapUpEvent
		return super.onSingleTapUp(ev);
	}

	@Override
	public void onLongPress(MotionEvent ev) {
		QuickLaunchView view = (QuickLaunchView) getViewAt(ev);
		AppInfo info = (AppInfo) getItemAt(ev);
		if (view != null && info != null) {
			// A drag starts only when the slot has a drag controller attached.
			if (view.getDragController() != null) {
				view.startDrag(info);
			}
		}
		super.onLongPress(ev);
	}

	protected final void setDeleteZone(DeleteZone deleteZone) {
		this.deleteZone = deleteZone;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A finger moving right (e2 to the right of e1) shows the page to the left. This is done
		// by feeding the gallery a D-pad key, so it steps one page. The fling is always reported
		// as handled.
		boolean toLeft = e2.getX() > e1.getX();
		onKeyDown(toLeft ? KeyEvent.KEYCODE_DPAD_LEFT
				: KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}

	@Override
	public final boolean acceptDrop(DragObject dragObject, int x, int y,
			Object dragInfo) {
		View dropTargetView = getViewAt(x, y);
		if (dropTargetView == null) {
			return false;
		}
		Integer dropTargetPosition = (Integer) dropTargetView.getTag();
		// Tag 0 is the delete slot: it takes any dragged object, and onDrop passes the drop to the
		// delete zone.
		if (dropTargetPosition != null && dropTargetPosition == 0) {
			dragTarget = dropTargetView;
			return true;
		}
		if (!(dragInfo instanceof ItemInfo)) {
			return false;
		}
		ItemInfo dragItemInfo = (ItemInfo) dragInfo;
		// Every other slot takes only ItemInfo items of type 0 or 1, and only when it has a
		// position tag and no click action.
		if (dragItemInfo.itemType != 0
				&& dragItemInfo.itemType != 1) {
			return false;
		}

		if (dropTargetPosition == null
				|| ((HandlerViewAdapter) getAdapter())
						.hasClickAction(dropTargetPosition)) {
			return false;
		}

		dragTarget = dropTargetView;
		return true;
	}

	@Override
	public final void onDragEnter(int x, int y, DragController dragController,
			Object dragInfo) {
		updateDragFeedback(x, y, dragController, dragInfo);
	}

	@Override
	public final void onDragOver(int x, int y, DragController dragController,
			Object dragInfo) {
		updateDragFeedback(x, y, dragController, dragInfo);
	}

	private void updateDragFeedback(int x, int y,
			DragController dragController, Object dragInfo) {
		if (!(dragInfo instanceof ItemInfo)) {
			return;
		}
		View dropTargetView = getViewAt(x, y);
		if (dropTargetView == null) {
			return;
		}

		Integer dropTargetPosition = (Integer) dropTargetView.getTag();
		// Over the delete slot the drag image gets the delete tint. Over a slot with a click
		// action the tint is left as it is. Anywhere else it gets the install tint and dragTarget
		// is cleared, so onDrop acts only if acceptDrop runs after this.
		if (dropTargetPosition != null) {
			if (dropTargetPosition == 0) {
				ItemInfo item = (ItemInfo) dragInfo;
				if (item.itemType == 0
						|| item.itemType == 1) {
					dragController.setDragPaint(deleteFilterPaint);
				}
				return;
			}
			if (((HandlerViewAdapter) getAdapter())
					.hasClickAction(dropTargetPosition)) {
				return;
			}
		}
		ItemInfo item = (ItemInfo) dragInfo;
		if (item.itemType == 0
				|| item.itemType == 1) {
			dragController.setDragPaint(installFilterPaint);
		}
		dragTarget = null;
	}

	@Override
	public final void onDragEnd(DragController dragController) {
		// Removes any tint once the drag ends.
		dragController.setDragPaint(null);
	}

	@Override
	public final void onDrop(DragObject dragObject, int x, int y, int xOffset,
			int yOffset, DragController dragController, Object dragInfo) {
		if (dragTarget != null && dragTarget instanceof QuickLaunchView) {
			QuickLaunchView quickLaunchView = (QuickLaunchView) dragTarget;
			if (quickLaunchView != null) {
				Integer dropTargetPosition = (Integer) quickLaunchView.getTag();
				// The delete slot hands the whole drop to the delete zone.
				if (dropTargetPosition == 0) {
					deleteZone.onDrop(dragObject, x, y, xOffset, yOffset,
							dragController, dragInfo);
					dragTarget = null;
					return;
				}

				// The dropped item is copied into a new AppInfo; any other ItemInfo type ends the
				// drop with nothing changed.
				ItemInfo item = (ItemInfo) dragInfo;
				AppInfo appInfo;
				if (item instanceof AppInfo) {
					appInfo = new AppInfo((AppInfo) item);
				} else if (item instanceof AppInfo2) {
					appInfo = new AppInfo((AppInfo2) item);
				} else {
					return;
				}

				HandlerViewAdapter adapter = ((HandlerViewAdapter) getAdapter());
				// When the drag came from this gallery, or from a slot while the adapter has a
				// drag position, the item is first removed from its old slot.
				if ((dragObject == this)
						|| ((dragObject instanceof QuickLaunchView) && adapter.dragPosition >= 0)) {
					adapter.removeItem(appInfo.position);
				}

				Log.v("Launcher", "HanderViewGallery onDrop index="
						+ dropTargetPosition + ",x=" + x + ",y=" + y);

				// Deletes the source record and stores the copy with the fixed values shown and
				// this slot's position, then replaces the adapter's entry for the slot and flags
				// the view as changed.
				LauncherModel.deleteItemFromDatabase(launcher, item);
				LauncherModel.addItemToDatabase(launcher, appInfo,
						-101L, -1, -1,
						dropTargetPosition, false);

				adapter.removeItem(dropTargetPosition);
				adapter.addItem(appInfo);

				quickLaunchView.itemChanged = true;
				dragTarget = null;
			}
		}
	}

	public final void setLauncher(Launcher launcher) {
		this.launcher = launcher;
	}

	protected final void setEmptyImageEnabled(boolean enable) {
		Log.v("Launcher",
				"Hander Gallery changeEmptyImageResource call in");
		// Sets the adapter's flag and refreshes it so the pages redraw with the new setting.
		HandlerViewAdapter adapter = (HandlerViewAdapter) getAdapter();
		adapter.emptyImageEnabled = enable;
		adapter.notifyDataSetChanged();
	}
}
