/*
 * Places home-page item views on a fixed grid and keeps occupiedCells in step with them. setItems
 * and placeView build views and pass them to addItemView, which marks the item's cells.
 * removeItemView and onLongClick clear cells, and resetCells rebuilds the whole table from the
 * views. Each child carries its item under the allapp_app tag key, which click, long press, lookup
 * and saving all read. placeView also records a new widget in the theme item list and through
 * LauncherDao. Layout leaves each child's pixel rectangle to util.LayoutParams.computeLayout.
 */
package com.Zenvora.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Zenvora.callback.ItemActionListener;
import com.Zenvora.callback.PageCallback;
import com.Zenvora.callback.ViewAddListener;
import com.Zenvora.db.LauncherDao;
import com.Zenvora.launcher.Launcher;
import com.Zenvora.launcher.R;
import com.Zenvora.model.AppInfo;
import com.Zenvora.model.FavoriteItem;
import com.Zenvora.model.FolderItem;
import com.Zenvora.model.IntentShortcut;
import com.Zenvora.util.AppUtil;
import com.Zenvora.util.FolderPopupManager;
import com.Zenvora.util.ScreenMetrics;
import com.Zenvora.wedgitview.YooLockView;

import java.util.ArrayList;

/**
 * One home page: a 4 x 4 grid of item views placed by util.LayoutParams. occupiedCells is indexed
 * [row][column], 1 for a taken cell. A tap starts the item, a long press hands it to the drag host.
 */
public class CellLayout extends ViewGroup implements View.OnClickListener, View.OnLongClickListener {
	static final int ROWS = 4;
	static final int COLUMNS = 4;

	/**
	 * Indexed row first: occupiedCells[cellY][cellX], which is how setItemCells and findFreeCell
	 * use it.
	 */
	public int[][] occupiedCells = new int[ROWS][COLUMNS];
	public boolean scrollLocked;
	private ItemActionListener dragListener;
	private PageCallback itemMoveListener;
	private ViewAddListener itemDropListener;
	private AppClickListener appClickListener;

	public CellLayout(Context context) {
		super(context);
	}

	public final void setDragListener(ItemActionListener listener) {
		dragListener = listener;
	}

	public final void setItemMoveListener(PageCallback listener) {
		itemMoveListener = listener;
	}

	public final void setItemDropListener(ViewAddListener listener) {
		itemDropListener = listener;
	}

	public final void setAppClickListener(AppClickListener listener) {
		appClickListener = listener;
	}

	/** Shows the page's items; null means an empty page. */
	public final void setItems(ArrayList items) {
		if (items == null)
			return;
		for (Object o : items) {
			FavoriteItem item = (FavoriteItem) o;
			// A widgetId of -1 builds an allapp_item view; any other id asks the launcher's widget
			// host for a widget view. An item whose view comes back null is skipped and its cells
			// stay free.
			View view = item.widgetId == -1 ? createItemView(item) : createWidgetView(item);
			if (view != null)
				addItemView(view, item);
		}
	}

	private View createWidgetView(FavoriteItem item) {
		// The context must be the Launcher activity, or this cast throws.
		Launcher launcher = (Launcher) getContext();
		return launcher.widgetHost.createView(launcher, item.widgetId,
				launcher.appWidgetManager.getAppWidgetInfo(item.widgetId));
	}

	public final View createItemView(FavoriteItem item) {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.allapp_item, null);
		YooImageView icon = (YooImageView) view.findViewById(R.id.allapp_img_appItem);
		// The badge icon takes precedence over the plain icon.
		Bitmap bitmap = item.badgeIcon != null ? item.badgeIcon : item.icon;
		if (bitmap == null && item.packageName != null) {
			// Asks AppUtil to reload the item's icon and reads it again. If there is still none,
			// the loading placeholder is shown.
			AppUtil.getInstance(getContext()).refreshIcon(getContext(), item);
			bitmap = item.badgeIcon != null ? item.badgeIcon : item.icon;
		}
		if (bitmap != null)
			icon.setImageBitmap(bitmap);
		else
			icon.setImageResource(R.drawable.app_loading);
		// The move callback is attached only if a listener is already set, so views created before
		// setItemMoveListener don't get it.
		if (itemMoveListener != null)
			icon.setCallback(itemMoveListener);
		TextView title = (TextView) view.findViewById(R.id.allapp_tv_appItem);
		title.setText(item.title);
		// The title colour comes from the theme colours loaded into ScreenMetrics.
		title.setTextColor(ScreenMetrics.desktopIconTextColor);
		return view;
	}

	public final void addItemView(View view, FavoriteItem item) {
		// The item stored under this key is what onClick, onLongClick, getViewAt, resetCells and
		// saveStates read.
		view.setTag(R.string.allapp_app, item);
		view.setOnClickListener(this);
		view.setOnLongClickListener(this);
		// A view still attached to another parent is detached first, because addView rejects a
		// child that already has a parent.
		if (view.getParent() != null)
			((ViewGroup) view.getParent()).removeView(view);
		// The params carry the item's cell, span and the grid size, which onLayout turns into
		// pixels.
		addView(view, new com.Zenvora.util.LayoutParams(item.cellX, item.cellY, item.spanX, item.spanY, ROWS, COLUMNS));
		setItemCells(item, 1);
		setTag(R.string.space_full, Boolean.TRUE);
	}

	public final void removeItemView(AppInfo info, View view) {
		removeView(view);
		setItemCells((FavoriteItem) info, 0);
		setTag(R.string.space_full, Boolean.TRUE);
	}

	/** Marks the cells that the item covers with value (1 taken, 0 free). */
	public final void setItemCells(FavoriteItem item, int value) {
		// The loops stop at the grid edge and skip negative coordinates, so an item that runs off
		// the grid marks only its part on the grid. For example, cellX 3 with spanX 2 marks column
		// 3 only.
		for (int row = item.cellY; row < item.cellY + item.spanY && row < ROWS; row++)
			for (int col = item.cellX; col < item.cellX + item.spanX && col < COLUMNS; col++)
				if (row >= 0 && col >= 0)
					occupiedCells[row][col] = value;
	}

	/**
	 * Places a widget of at least minWidth x minHeight pixels at the first free spot of the page and
	 * keeps it in the database; with no room it shows space_full.
	 */
	public final void placeView(View view, int minWidth, int minHeight, int screen, int widgetId) {
		FavoriteItem item = new FavoriteItem();
		// Cell width comes from the screen width. Cell height comes from the view's height once
		// laid out, else from the screen height. Math.max(1, ...) avoids dividing by zero.
		int cellWidth = Math.max(1, ScreenMetrics.screenWidth / COLUMNS);
		int cellHeight = Math.max(1, (getHeight() > 0 ? getHeight() : ScreenMetrics.screenHeight) / ROWS);
		// Rounds up: minWidth 500 and cellWidth 270 give (500+269)/270 = 2 columns, clamped to
		// 1..4.
		item.spanX = Math.max(1, Math.min(COLUMNS, (minWidth + cellWidth - 1) / cellWidth));
		item.spanY = Math.max(1, Math.min(ROWS, (minHeight + cellHeight - 1) / cellHeight));
		// With no room, nothing is added to the list, the database or the page.
		int[] cell = findFreeCell(item.spanX, item.spanY);
		if (cell == null) {
			Toast.makeText(getContext(), R.string.space_full, Toast.LENGTH_SHORT).show();
			return;
		}
		item.cellX = cell[0];
		item.cellY = cell[1];
		item.screen = screen;
		item.widgetId = widgetId;
		item.title = "";
		// The item goes into the theme list and the database before its view is attached.
		AppUtil.getInstance(getContext()).getThemeItems().add(item);
		LauncherDao.getInstance(getContext()).insertFavorite(item);
		addItemView(view, item);
		// Only YooLockView widgets are reported to the drop listener.
		if (itemDropListener != null && view instanceof YooLockView)
			itemDropListener.onAdded(view);
	}

	/** The first {column, row} where spanX x spanY free cells start, row by row, or null. */
	final int[] findFreeCell(int spanX, int spanY) {
		// Scans row by row from the top-left; the loop bounds keep the whole block inside the
		// grid. For example, a 2x1 request on a row where only column 0 is taken returns column 1
		// of that row.
		for (int row = 0; row + spanY <= ROWS; row++)
			for (int col = 0; col + spanX <= COLUMNS; col++) {
				boolean free = true;
				for (int r = row; r < row + spanY && free; r++)
					for (int c = col; c < col + spanX; c++)
						if (occupiedCells[r][c] != 0)
							free = false;
				if (free)
					return new int[] { col, row };
			}
		return null;
	}

	@Override
	public void onClick(View view) {
		AppInfo info = (AppInfo) view.getTag(R.string.allapp_app);
		// A FolderItem opens the folder popup, and an IntentShortcut with folderId -3 opens the
		// game folder popup. Any other item with a package name is launched.
		if (info instanceof FolderItem) {
			FolderPopupManager.getInstance(getContext()).showAppFolder((FolderItem) info);
		} else if (info instanceof IntentShortcut && info.folderId == -3) {
			FolderPopupManager.getInstance(getContext()).showGameFolder((IntentShortcut) info);
		} else if (info != null && info.packageName != null) {
			// If building or starting the intent throws, open_app_error is shown and
			// appClickListener is skipped, so the listener hears only successful starts.
			try {
				getContext().startActivity(info.createLaunchIntent());
				if (appClickListener != null)
					appClickListener.onAppClicked(info);
			} catch (Exception e) {
				Toast.makeText(getContext(), R.string.open_app_error, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public boolean onLongClick(View view) {
		FavoriteItem info = (FavoriteItem) view.getTag(R.string.allapp_app);
		// Returning false leaves the long press unconsumed when there is no drag listener or no
		// item.
		if (dragListener == null || info == null)
			return false;
		// Frees the item's cells before the drag starts, so findFreeCell counts its old spot as
		// free.
		setItemCells(info, 0);
		// The page's parent must implement util.ItemActionListener; it is passed on as the drag
		// source.
		dragListener.onItemAction(view, info, (com.Zenvora.util.ItemActionListener) getParent());
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children without util.LayoutParams are neither measured nor placed.
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			if (view.getLayoutParams() instanceof com.Zenvora.util.LayoutParams) {
				com.Zenvora.util.LayoutParams lp = (com.Zenvora.util.LayoutParams) view.getLayoutParams();
				// The class has no onMeasure override, so children get their exact size here from
				// the values computeLayout fills in.
				lp.computeLayout(getWidth(), getHeight());
				view.measure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
				view.layout(lp.offsetX, lp.offsetY, lp.offsetX + lp.width, lp.offsetY + lp.height);
			}
		}
	}

	public final void stopAnimations() {
		// Clears each child's running animation.
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).clearAnimation();
	}

	public final void startAnimations() {
		// Only invalidates each child so that it redraws.
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).invalidate();
	}

	public final void clearSelections() {
		// Clears the pressed state of every child.
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).setPressed(false);
	}

	/** The item view placed at cell (x, y), or null. */
	public final View getViewAt(int x, int y) {
		// Matches only the cell where an item starts, so a cell covered by another item's span
		// returns null.
		for (int i = 0; i < getChildCount(); i++) {
			Object info = getChildAt(i).getTag(R.string.allapp_app);
			if (info instanceof FavoriteItem && ((FavoriteItem) info).cellX == x && ((FavoriteItem) info).cellY == y)
				return getChildAt(i);
		}
		return null;
	}

	/** Works the cell table out again from the item views on the page. */
	public final void resetCells() {
		// A new zeroed array replaces the old one, so any reference kept to the previous array no
		// longer sees changes.
		occupiedCells = new int[ROWS][COLUMNS];
		for (int i = 0; i < getChildCount(); i++) {
			Object info = getChildAt(i).getTag(R.string.allapp_app);
			if (info instanceof FavoriteItem)
				setItemCells((FavoriteItem) info, 1);
		}
	}

	/** Stores the place of every item of the page. */
	public final void saveStates() {
		// Writes each item's position through LauncherDao one at a time.
		for (int i = 0; i < getChildCount(); i++) {
			Object info = getChildAt(i).getTag(R.string.allapp_app);
			if (info instanceof FavoriteItem)
				LauncherDao.getInstance(getContext()).updateFavoritePosition((FavoriteItem) info);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	@Override
	protected void setChildrenDrawingCacheEnabled(boolean enabled) {
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			// Each child's cache is built right away, whether caching is being turned on or off.
			view.setDrawingCacheEnabled(enabled);
			view.buildDrawingCache(true);
		}
	}

	@Override
	protected void setChildrenDrawnWithCacheEnabled(boolean enabled) {
		super.setChildrenDrawnWithCacheEnabled(enabled);
	}
}
