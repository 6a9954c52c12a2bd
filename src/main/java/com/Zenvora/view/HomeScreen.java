/*
 * Runs one drag at a time. onItemAction snapshots the pressed view, hides the view, and adds the
 * snapshot as a child placed by margins. While dragInfo is set, dispatchTouchEvent keeps every
 * touch from the children, moves the snapshot and highlights the target under the finger. On
 * release, the first shown target under the finger takes the item; otherwise, and on cancel, the
 * source gets it back. endDrag then restores the view and clears the drag state. The setters must
 * run before any drag, since the drag code calls the rubbish, workspace, drawer and desk views
 * directly.
 */
package com.Zenvora.view;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.Zenvora.callback.ItemActionListener;
import com.Zenvora.model.AppInfo;
import com.Zenvora.model.FavoriteItem;

/**
 * The root of home_screen and the drag host: a long-pressed item (from the drawer, a home page or
 * the dock) follows the finger as an image, and is dropped on the rubbish, the page thumbnails
 * (AllAppDesk), the dock or the workspace, each of which takes it through onItemTouch.
 */
public class HomeScreen extends RelativeLayout implements ItemActionListener {
	Rubbish rubbish;
	WorkSpace workSpace;
	AllApp allApp;
	MainBar mainBar;
	AllAppDesk allAppDesk;
	AppBar appBar;
	ImageView dragImage;
	private final HomeScreenHandler handler = new HomeScreenHandler(this);
	private View dragView;
	private AppInfo dragInfo;
	private com.Zenvora.util.ItemActionListener dragSource;
	private int offsetX;
	private int offsetY;

	public HomeScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setRubbish(Rubbish rubbish) {
		this.rubbish = rubbish;
	}

	public final void setWorkSpace(WorkSpace workSpace) {
		this.workSpace = workSpace;
	}

	public final void setAllApp(AllApp allApp) {
		this.allApp = allApp;
	}

	public final void setMainBar(MainBar mainBar) {
		this.mainBar = mainBar;
	}

	public final void setAllAppDesk(AllAppDesk allAppDesk) {
		this.allAppDesk = allAppDesk;
	}

	public final void setAppBar(AppBar appBar) {
		this.appBar = appBar;
	}

	@Override
	public void onItemAction(View view, AppInfo info, com.Zenvora.util.ItemActionListener source) {
		// A null item, or a second drag while one is running, is ignored.
		if (info == null || dragInfo != null)
			return;
		dragView = view;
		dragInfo = info;
		dragSource = source;
		info.sourceType = sourceType(info);
		// The drawing cache is turned on only long enough to copy the view's look into the
		// snapshot.
		view.setDrawingCacheEnabled(true);
		Bitmap cache = view.getDrawingCache();
		dragImage = new ImageView(getContext());
		if (cache != null)
			dragImage.setImageBitmap(Bitmap.createBitmap(cache));
		view.setDrawingCacheEnabled(false);
		Rect frame = new Rect();
		view.getGlobalVisibleRect(frame);
		Rect self = new Rect();
		getGlobalVisibleRect(self);
		// The finger is assumed to hold the view at its centre, so onDragMove keeps the snapshot
		// centred under the finger.
		offsetX = view.getWidth() / 2;
		offsetY = view.getHeight() / 2;
		LayoutParams lp = new LayoutParams(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()));
		// The difference of the two global rectangles places the snapshot exactly over the
		// original view, in this layout's coordinates.
		lp.leftMargin = frame.left - self.left;
		lp.topMargin = frame.top - self.top;
		addView(dragImage, lp);
		view.setVisibility(View.INVISIBLE);
		rubbish.setUninstallMode(info.sourceType == 3);
		rubbish.setVisibility(View.VISIBLE);
		// A drag from the drawer hides appBar and shows the page thumbnails; endDrag reverses
		// this.
		if (source == allApp) {
			appBar.setVisibility(View.GONE);
			allAppDesk.setVisibility(View.VISIBLE);
			handler.sendEmptyMessage(-1);
		}
		handler.sendEmptyMessage(0);
	}

	/** 3 for a widget, 2 for an app the user installed (it can be uninstalled), else 0. */
	private int sourceType(AppInfo info) {
		// A widgetId other than -1 gives 3. A package without FLAG_SYSTEM gives 2. A system
		// package, or any lookup failure such as a missing package, gives 0.
		if (info instanceof FavoriteItem && ((FavoriteItem) info).widgetId != -1)
			return 3;
		try {
			ApplicationInfo app = getContext().getPackageManager().getApplicationInfo(info.packageName, 0);
			return (app.flags & ApplicationInfo.FLAG_SYSTEM) == 0 ? 2 : 0;
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Without a drag, touches reach the children as usual.
		if (dragInfo == null)
			return super.dispatchTouchEvent(ev);
		// The copy is moved to raw screen coordinates because targets are tested against global
		// rectangles. The original event still places the snapshot in this view's coordinates.
		MotionEvent event = MotionEvent.obtain(ev);
		event.setLocation(ev.getRawX(), ev.getRawY());
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			onDragMove(ev, event);
			break;
		case MotionEvent.ACTION_UP:
			onDrop(event);
			break;
		case MotionEvent.ACTION_CANCEL:
			dragSource.onItemLongClick(dragInfo, dragView);
			endDrag();
			break;
		}
		event.recycle();
		// Every event is consumed during a drag, so no child sees it.
		return true;
	}

	private void onDragMove(MotionEvent ev, MotionEvent raw) {
		LayoutParams lp = (LayoutParams) dragImage.getLayoutParams();
		lp.leftMargin = (int) ev.getX() - offsetX;
		lp.topMargin = (int) ev.getY() - offsetY;
		dragImage.setLayoutParams(lp);
		// Checks run in order: rubbish, then desk, then workspace edge paging; the first view
		// under the finger wins.
		if (isOver(rubbish, raw)) {
			rubbish.highlightTarget(raw, dragInfo);
			return;
		}
		rubbish.isSelectionMode();
		if (isOver(allAppDesk, raw)) {
			allAppDesk.onDragMove(raw, dragInfo);
			return;
		}
		allAppDesk.isSelectionMode();
		// While the drawer is shown, there is no workspace edge paging.
		if (allApp.isShown())
			return;
		// Each edge zone is offsetX/2, a quarter of the dragged view's width. For example, a 200
		// px view gives 50 px zones, so raw X beyond width - 50 schedules the next screen.
		if (raw.getX() > getWidth() - offsetX / 2) {
			workSpace.scheduleNextScreen();
		} else if (raw.getX() < offsetX / 2) {
			workSpace.schedulePreviousScreen();
		} else {
			workSpace.isSelectionMode();
		}
	}

	private void onDrop(MotionEvent raw) {
		com.Zenvora.util.ItemActionListener target;
		// Priority order is rubbish, desk, main bar. While the drawer is shown nothing else is a
		// target; otherwise the workspace is.
		if (isOver(rubbish, raw)) {
			target = rubbish;
		} else if (isOver(allAppDesk, raw)) {
			target = allAppDesk;
		} else if (isOver(mainBar, raw)) {
			target = mainBar;
		} else if (allApp.isShown()) {
			target = null;
		} else {
			target = workSpace;
		}
		if (target == null) {
			// With no target, the source gets the item back, just as on cancel.
			dragSource.onItemLongClick(dragInfo, dragView);
		} else {
			target.onItemTouch(raw, dragInfo, dragView, dragSource);
		}
		workSpace.isSelectionMode();
		endDrag();
	}

	private void endDrag() {
		removeDragImage();
		rubbish.isSelectionMode();
		rubbish.setVisibility(View.GONE);
		if (allAppDesk.getVisibility() == View.VISIBLE) {
			allAppDesk.setVisibility(View.GONE);
			appBar.setVisibility(View.VISIBLE);
		}
		// The original view is shown again whichever target took the item.
		dragView.setVisibility(View.VISIBLE);
		dragInfo = null;
		dragView = null;
		dragSource = null;
	}

	private static boolean isOver(View view, MotionEvent raw) {
		// Absent or hidden views are never drop targets.
		if (view == null || !view.isShown())
			return false;
		Rect rect = new Rect();
		view.getGlobalVisibleRect(rect);
		return rect.contains((int) raw.getX(), (int) raw.getY());
	}

	public final void removeDragImage() {
		if (dragImage != null) {
			dragImage.clearAnimation();
			removeView(dragImage);
		}
	}
}
