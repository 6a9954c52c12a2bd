/*
 * Shows the launcher's home pages side by side as a horizontally scrolling row, with each child a
 * CellLayout that holds one page's grid. onInterceptTouchEvent takes a horizontal drag once it
 * passes the touch slop. onTouchEvent then moves the pages with the finger and, on release, snaps
 * to a page through scrollToScreen, which starts the Scroller. computeScroll advances that
 * animation frame by frame and keeps the wallpaper offset in step. Dropped or added items are
 * placed in free cells, added to AppUtil's item list and stored through LauncherDao. The listener
 * setters must run before loadScreens or addScreen, because those pass the current listeners to
 * each new page.
 */
package com.Zenvora.view;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;
import android.widget.Toast;

import com.Zenvora.launcher.Launcher;
import com.Zenvora.launcher.R;
import com.Zenvora.model.AppInfo;
import com.Zenvora.model.AppShortcut;
import com.Zenvora.model.FavoriteItem;
import com.Zenvora.model.FolderItem;
import com.Zenvora.callback.PageCallback;
import com.Zenvora.callback.ViewAddListener;
import com.Zenvora.db.LauncherDao;
import com.Zenvora.util.AppHelper;
import com.Zenvora.util.AppUtil;
import com.Zenvora.util.ItemActionListener;
import com.Zenvora.util.ScreenMetrics;

import java.util.ArrayList;
import java.util.HashMap;

public class WorkSpace extends ViewGroup implements ItemActionListener {
	private AppClickListener appClickListener;

	private com.Zenvora.callback.ItemActionListener dragListener;

	private CellLayout currentLayout;

	private View.OnLongClickListener longClickListener;

	private int cellHeight;

	private int cellWidth;

	/**
	 * Keys are a screen number as a string, such as "0"; values are lists of that screen's
	 * FavoriteItems, filled by loadScreens.
	 */
	private HashMap screenItems;

	private Handler handler;

	// 0: 静止, 1: 正在滑动
	private int touchState;

	private boolean dragLocked;

	private Scroller scroller;

	private int touchSlop;

	public int currentScreen;

	public float maxScrollX;

	public int widthMeasureSpec;

	public int heightMeasureSpec;

	Launcher launcher;

	/**
	 * Scroll distance that one full wallpaper cycle spans: ScreenMetrics.wallpaperPages times the
	 * page width.
	 */
	public float pageScrollWidth;

	private ViewAddListener itemDropListener;

	private int layoutHeight;

	private int rowCount;

	/**
	 * Drag multiplier past the first or last page, so an edge pull moves at half the finger's
	 * speed.
	 */
	private float overscrollFactor;

	private int columnCount;

	private ScreenChangeListener screenChangeListener;

	/**
	 * Stays true until the first layout that has pages, which then scrolls to currentScreen.
	 */
	private boolean firstLayout;

	/**
	 * Holds the last touch x during a gesture, but computeScroll and scrollToCurrentScreen also
	 * write scroll positions into it.
	 */
	private float lastTouchX;

	private PageCallback itemMoveListener;

	private WallpaperManager wallpaperManager;

	private float wallpaperOffset;

	private VelocityTracker velocityTracker;

	/**
	 * Cleared only during resetScrollPosition, so that the two-page hold in updateWallpaperOffset
	 * does not apply while re-snapping.
	 */
	private boolean allowWallpaperUpdate;

	/**
	 * Each constructor sets the same defaults, a 4 by 4 grid starting on screen 0, before calling
	 * init.
	 */
	public WorkSpace(Context context) {
		super(context);
		lastTouchX = 0.0F;
		currentScreen = 0;
		firstLayout = true;
		overscrollFactor = 0.5F;
		screenItems = new HashMap();
		touchState = 0;
		rowCount = 4;
		columnCount = 4;
		handler = new WorkSpaceHandler(this);
		allowWallpaperUpdate = true;
		init(context);
	}

	public WorkSpace(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		lastTouchX = 0.0F;
		currentScreen = 0;
		firstLayout = true;
		overscrollFactor = 0.5F;
		screenItems = new HashMap();
		touchState = 0;
		rowCount = 4;
		columnCount = 4;
		handler = new WorkSpaceHandler(this);
		allowWallpaperUpdate = true;
		init(context);
	}

	public WorkSpace(Context context, AttributeSet attributeset, int i) {
		super(context, attributeset, i);
		lastTouchX = 0.0F;
		currentScreen = 0;
		firstLayout = true;
		overscrollFactor = 0.5F;
		screenItems = new HashMap();
		touchState = 0;
		rowCount = 4;
		columnCount = 4;
		handler = new WorkSpaceHandler(this);
		allowWallpaperUpdate = true;
		init(context);
	}

	private void disableChildrenCache() {
		int i = getChildCount();
		for (int j = 0; j < i; j++) {
			CellLayout cellLayout = (CellLayout) getChildAt(j);
			cellLayout.setChildrenDrawnWithCacheEnabled(false);
		}
	}

	private void init(Context context) {
		// The context must be the Launcher activity, or this cast throws; the screen size is
		// refreshed when it has not been measured yet.
		launcher = (Launcher) context;
		if (ScreenMetrics.screenWidth == 0)
			launcher.updateScreenSize();
		if (wallpaperManager == null)
			wallpaperManager = WallpaperManager.getInstance(context);
		scroller = new Scroller(context, new WorkSpaceInterpolator(this));
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	private void scrollToCurrentScreen() {
		// Example: currentScreen 2 and width 1080 give scrollX 2160, and lastTouchX becomes 1080.
		int i = currentScreen * getWidth();
		lastTouchX = i - getWidth();
		scrollTo(i, 0);
		// One wallpaper step per page gap, such as 0.25 for five pages; Math.max keeps a single
		// page from dividing by zero.
		wallpaperManager.setWallpaperOffsetSteps(1.0F / Math.max(1, getChildCount() - 1),
				0.0F);
		updateScrollMetrics();
		if (wallpaperManager == null)
			wallpaperManager = WallpaperManager.getInstance(getContext());
		updateWallpaperOffset();
	}

	private void updateScrollMetrics() {
		pageScrollWidth = ScreenMetrics.wallpaperPages * getWidth();
		maxScrollX = (getChildCount() - 1) * getWidth();
	}

	private synchronized void updateWallpaperOffset() {
		// Fraction of the way through the current wallpaper cycle: with two wallpaper pages and
		// width 1080 the cycle is 2160, so scrollX 3240 gives 1080 / 2160 = 0.5.
		float f = ((float) getScrollX() % pageScrollWidth) / pageScrollWidth;
		// With two wallpaper pages, landing exactly on a cycle boundary (f == 0) right after an
		// offset above 0.5 keeps the old offset instead of jumping the wallpaper back to the
		// start.
		if (ScreenMetrics.wallpaperPages == 2 && allowWallpaperUpdate && (double) wallpaperOffset > 0.5D && f == 0.0F)
			f = wallpaperOffset;
		wallpaperOffset = f;
		try {
			// Failures from the wallpaper service are caught and printed, so scrolling goes on.
			wallpaperManager.setWallpaperOffsets(getWindowToken(), f, 0.0F);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Skips the wallpaper update once the scroll reaches or passes the last page.
	 */
	private void updateWallpaperIfNotLast() {
		if ((float) getScrollX() < maxScrollX)
			updateWallpaperOffset();
	}

	/**
	 * Always reports left-to-right; pages are laid out and indexed from the left only.
	 */
	public static boolean isRtl() {
		return false;
	}

	/*
	 * 删除指定页面 参数：页数
	 */
	public final void removeScreen(int i) {
		// Keeps currentScreen on the same page when an earlier page is removed, or on the previous
		// page, if there is one, when the current one is removed.
		if (currentScreen >= i && currentScreen > 0)
			currentScreen--; // 当前页面自动跳到前一页
		// Removes the page view and lowers the stored count; updateScrollMetrics then shrinks
		// maxScrollX. The scroll position itself is left where it was.
		AppHelper.setScreenCount(launcher,
				AppHelper.getScreenCount(launcher) - 1);// 总页面数减一
		removeViewAt(i);// 对应不同的屏
		invalidate();
		updateScrollMetrics();
	}

	public final void addItemToScreen(int screen, AppInfo appinfo) {
		// Folders are placed as they are; any other item must be an AppShortcut and is converted
		// to a FavoriteItem first.
		FavoriteItem item;
		if (appinfo instanceof FolderItem)
			item = (FavoriteItem) appinfo;
		else
			item = ((AppShortcut) appinfo).toFavoriteItem();

		CellLayout curLayout = (CellLayout) getChildAt(screen);
		if (curLayout != null) {
			int cellPos[] = null;
			int cellInfo[][] = curLayout.occupiedCells;
			// The grid is scanned row by row and column by column, and the first cell holding 0
			// wins, stored as {column, row}, that is {x, y}.
			if (cellInfo != null) {
				int row = 0;
				loop: while (row < cellInfo.length) {
					int column = 0;
					do {
						if (column >= cellInfo[row].length)
							break;
						if (cellInfo[row][column] == 0) {
							cellPos = (new int[] { column, row });
							break loop;
						}
						column++;
					} while (true);
					row++;
				}

				// Counts the filled cells as well; a total of 16, a full 4 by 4 grid, means no
				// place is used.
				int occupiedCount = 0;
				for (int y = 0; y < cellInfo.length; y++) {
					for (int x = 0; x < cellInfo[y].length; x++)
						occupiedCount += cellInfo[y][x];

				}
				if (occupiedCount == 16)
					cellPos = null;
			} else {
				// A page with no occupancy grid takes the item at the top-left cell.
				cellPos = (new int[] { 0, 0 });
			}
			if (cellPos != null) {
				// A free cell was found: the item's position is set, then its view is added to the
				// page, the item is appended to AppUtil's list and stored in the database.
				item.cellX = cellPos[0];
				item.cellY = cellPos[1];
				item.screen = screen;
				View itemView = curLayout.createItemView(item);
				curLayout.addItemView(itemView, item);
				AppUtil.getInstance(launcher).getThemeItems().add(item);
				LauncherDao.getInstance(launcher).insertFavorite(item);
				return;
			} else {
				// No free cell: the user is told the page is full and nothing is stored. An index
				// with no page does nothing.
				Toast.makeText(launcher, getContext().getString(R.string.space_full), Toast.LENGTH_SHORT).show();
				return;
			}
		} else {
			return;
		}
	}

	/*
	 * 添加View?
	 */
	public final void addViewToCurrentScreen(View view, int i, int j, int k) {
		((CellLayout) getChildAt(currentScreen)).placeView(view, i, j, currentScreen, k);
	}

	/**
	 * Takes the view off its CellLayout parent; the view must sit directly in a CellLayout.
	 */
	@Override
	public final void onItemClick(AppInfo appinfo, View view) {
		((CellLayout) view.getParent()).removeItemView(appinfo, view);
	}

	public final void setDragListener(com.Zenvora.callback.ItemActionListener dragListener1) {
		dragListener = dragListener1;
	}

	public final void setItemMoveListener(PageCallback itemMoveListener1) {
		itemMoveListener = itemMoveListener1;
	}

	public final void setItemDropListener(ViewAddListener itemdroplistener) {
		itemDropListener = itemdroplistener;
	}

	public final void setCellListener(AppClickListener appClickListener1) {
		appClickListener = appClickListener1;
	}

	public final void setScreenChangeListener(
			ScreenChangeListener screenChangeListener1) {
		screenChangeListener = screenChangeListener1;
	}

	@Override
	public final boolean isSelectionMode() {
		// 取消待翻到下一屏 (1) 和上一屏 (-1) 的消息
		handler.removeMessages(1);
		handler.removeMessages(-1);
		return false;
	}

	/**
	 * Drops an item at the touch point on the current page. It returns true and calls the
	 * listener's onItemLongClick when no cell fits. Otherwise it returns false after calling
	 * onItemClick and placing the item.
	 */
	@Override
	public final boolean onItemTouch(MotionEvent motionevent,
			AppInfo appinfo, View view,
			ItemActionListener itemactionlistener) {
		boolean isNew = false;
		isSelectionMode();
		FavoriteItem favoriteitem;
		// isNew is true when the item is new to the workspace and must be inserted. Otherwise only
		// its stored position is updated.
		if (appinfo instanceof AppShortcut) {
			favoriteitem = ((AppShortcut) appinfo).toFavoriteItem();
			isNew = true;
		} else if ((appinfo instanceof FolderItem)
				&& !LauncherDao.getInstance(launcher).isFavoriteExists(
						appinfo.favoriteId)) {
			favoriteitem = (FavoriteItem) appinfo;
			isNew = true;
		} else {
			favoriteitem = (FavoriteItem) appinfo;
			isNew = false;
		}
		// y is shifted up by the status bar height and 10 more pixels before choosing a row.
		float x = motionevent.getX();
		float y = (motionevent.getY() - ScreenMetrics.statusBarHeight)
				- 10.0F;
		// Cell size is worked out once, on the first drop: a 1080-wide screen gives cellWidth 270,
		// so x 600 falls in column 2.
		if (cellWidth == 0) {
			cellWidth = ScreenMetrics.screenWidth / columnCount;
			cellHeight = getHeight() / rowCount;
		}
		int column = (int) x / cellWidth;
		int row = (int) (y / (float) cellHeight);
		// Rows are clamped to columnCount - 1, which equals the last row index because the grid is
		// 4 by 4.
		if (row >= columnCount)
			row = columnCount - 1;
		currentLayout = (CellLayout) getChildAt(currentScreen);
		int cells[][] = currentLayout.occupiedCells;
		int widgetCell[] = null;
		boolean free = true;
		if (cells[row][column] == 1)
			free = false;
		if (favoriteitem.widgetId == -1) {
			if (!free) {
				// An occupied target for a single-cell item tries column - 1 and then column in
				// the same row. The target itself is taken, so only the cell to its left can
				// succeed.
				int tryColumn = column - 1;
				do {
					if (tryColumn >= column + 1)
						break;
					if (tryColumn >= 0 && tryColumn < columnCount && cells[row][tryColumn] == 0) {
						free = true;
						column = tryColumn;
						break;
					}
					tryColumn++;
				} while (true);
				if (!free) {
					// If that fails, the same check runs vertically, so only the cell directly
					// above can succeed.
					int tryRow = row - 1;
					do {
						if (tryRow >= row + 1)
							break;
						if (tryRow >= 0 && tryRow < columnCount && cells[tryRow][column] == 0) {
							free = true;
							row = tryRow;
							break;
						}
						tryRow++;
					} while (true);
				}
			}
		} else if (free) {
			int spanX = favoriteitem.spanX;
			int spanY = favoriteitem.spanY;
			// A widget is centred on the target and shifted back inside the grid. For a 2 by 2
			// widget at row 3, column 3: top = 3, and 3 + 2 >= 4 moves top to 2; left moves the
			// same way to 2, giving rows and columns 2 to 3.
			int top = row - (spanY - 1) / 2;
			if (top < 0)
				top = 0;
			if (top + spanY >= columnCount)
				top = columnCount - spanY;
			int left = column - (spanX - 1) / 2;
			if (left < 0)
				left = 0;
			if (left + spanX >= rowCount)
				left = rowCount - spanX;
			int cellRow = top;
			boolean allFree = true;
			// Every cell under the widget's span must be empty, or the drop fails.
			while (cellRow < top + spanY) {
				int cellColumn = left;
				for (; cellColumn < left + spanX; cellColumn++)
					if (cells[cellRow][cellColumn] == 1)
						allFree = false;

				cellRow++;
			}
			if (allFree)
				widgetCell = (new int[] { left, top });
			if (widgetCell == null)
				free = false;
			else {
				column = widgetCell[0];
				row = widgetCell[1];
			}
		}
		int cell[] = null;
		if (free)
			cell = new int[] { column, row };
		if (cell == null) {
			// No cell fits: the listener is told through onItemLongClick, which in this class
			// makes the view visible again and re-marks its old cells.
			itemactionlistener.onItemLongClick(appinfo, view);
			return true;
		}
		View itemView = isNew ? currentLayout.createItemView(favoriteitem) : view;
		// The listener's onItemClick runs before addItemView; in this class it detaches the view
		// from its old page, and an Android view can have only one parent.
		itemactionlistener.onItemClick(appinfo, view);
		favoriteitem.cellX = cell[0];
		favoriteitem.cellY = cell[1];
		favoriteitem.screen = currentScreen;
		// New items are inserted into AppUtil's list and the database; moved items only have their
		// stored position updated.
		if (isNew) {
			AppUtil.getInstance(launcher).getThemeItems().add(favoriteitem);
			LauncherDao.getInstance(launcher).insertFavorite(favoriteitem);
		} else {
			LauncherDao.getInstance(launcher)
					.updateFavoritePosition(favoriteitem);
		}
		currentLayout.addItemView(itemView, favoriteitem);
		return false;
	}

	/** Shows the home pages again from AppUtil's items, after a folder was added, renamed or deleted. */
	public final void refreshFolders() {
		// screenItems is cleared first because loadScreens appends to any list already there.
		screenItems.clear();
		removeAllViews();
		loadScreens();
		requestLayout();
	}

	public final void loadScreens() {
		ArrayList<AppInfo> themeItems = (ArrayList<AppInfo>) AppUtil.getInstance(launcher).getThemeItems();
		for (AppInfo appinfo : themeItems) {
			FavoriteItem favoriteitem = (FavoriteItem) appinfo;
			// Groups every item by its screen number. Items whose screen is at or past the stored
			// screen count are grouped but given to no page.
			ArrayList screenList = (ArrayList) screenItems
					.get((new StringBuilder(String.valueOf(favoriteitem.screen))).toString());
			if (screenList != null) {
				screenList.add(favoriteitem);
			} else {
				ArrayList newScreenList = new ArrayList();
				newScreenList.add(favoriteitem);
				screenItems.put((new StringBuilder(String.valueOf(favoriteitem.screen))).toString(),	newScreenList);
			}
		}
		// One page is made for each stored screen and gets the current listeners. A screen with no
		// items receives null from the map.
		for (int i = 0; i < AppHelper.getScreenCount(launcher); i++) {
			CellLayout celllayout = new CellLayout(launcher);
			celllayout.setOnLongClickListener(longClickListener);
			celllayout.setDragListener(dragListener);
			celllayout.setItemMoveListener(itemMoveListener);
			celllayout.setItemDropListener(itemDropListener);
			celllayout.setItems((ArrayList) screenItems.get((new StringBuilder(String.valueOf(i))).toString()));
			celllayout.setAppClickListener(appClickListener);
			addView(celllayout);
		}

	}

	/*
	 * 滚动到指定屏
	 */
	public final void scrollToScreen(int screen) {
		// Requests are ignored while a scroll animation runs; the target is clamped to the
		// existing pages.
		if (!scroller.isFinished())
			return;
		screen = Math.max(0, Math.min(screen, getChildCount() - 1));
		currentScreen = screen;
		if (screenChangeListener != null)
			screenChangeListener.onScreenChanged(screen);
		int targetX = screen * getWidth();//获得新位置
		int startX = getScrollX();
		int distance = targetX - startX;
		// Duration grows with distance and shrinks with density. At 320 dpi the factor is (480 -
		// 320) / 480 = 0.33, so 1080 px takes 1080 + 360 = 1440 ms; at 480 dpi the duration in ms
		// equals the distance in px.
		float dpiFactor = (float) (480 - getContext().getResources().getDisplayMetrics().densityDpi) / 480F;
		int duration = (int) ((float) Math.abs(distance) + (dpiFactor * (float) Math.abs(distance)));
		scroller.startScroll(startX, 0, distance, 0, duration);//滚动到新位置
		invalidate();
	}

	@Override
	public final void onItemLongClick(AppInfo appinfo, View view) {
		// 1 marks the item's cells as occupied again.
		view.setVisibility(View.VISIBLE);
		((CellLayout) view.getParent()).setItemCells((FavoriteItem) appinfo, 1);
	}

	public final void addScreen() {
		// The new page is appended last and starts empty. updateScrollMetrics lets scrolling reach
		// it.
		AppHelper.setScreenCount(launcher, 1 + AppHelper.getScreenCount(launcher));//屏数加一
		CellLayout celllayout = new CellLayout(launcher);
		celllayout.setAppClickListener(appClickListener);
		celllayout.setOnLongClickListener(longClickListener);
		celllayout.setDragListener(dragListener);
		celllayout.setItemMoveListener(itemMoveListener);
		celllayout.setItemDropListener(itemDropListener);
		addView(celllayout); //添加不同的屏
		invalidate();
		updateScrollMetrics();
	}

	/*
	 * 以三分之一的时长滚动到指定屏
	 */
	public final void scrollToScreenSlowly(int screen) {
		if (!scroller.isFinished())
			return;
		screen = Math.max(0, Math.min(screen, getChildCount() - 1));
		currentScreen = screen;
		if (screenChangeListener != null)
			screenChangeListener.onScreenChanged(screen);
		int targetX = screen * getWidth();
		int startX = getScrollX();
		int distance = targetX - startX;
		float dpiFactor = (float) (480 - getContext().getResources().getDisplayMetrics().densityDpi) / 480F;
		int duration = (int) ((float) Math.abs(distance) + dpiFactor * (float) Math.abs(distance));
		// Same duration as scrollToScreen, divided by 3: the 1440 ms example becomes 480 ms.
		scroller.startScroll(startX, 0, distance, 0, duration / 3);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// Each frame while the Scroller runs: move to its x, update the wallpaper before the last
		// page, then invalidate to ask for the next frame.
		if (scroller.computeScrollOffset()) {
			lastTouchX = scroller.getCurrX();
			scrollTo((int) lastTouchX, 0);
			if (lastTouchX < maxScrollX)
				updateWallpaperOffset();
			// On the last page the wallpaper is updated anyway and the view is nudged one pixel
			// right; the next frame's scrollTo resets that pixel.
			if (currentScreen == getChildCount() - 1) {
				updateWallpaperOffset();
				scrollBy(1, 0);
			}
			invalidate();
		}
		super.computeScroll();
	}

	public final void resetScrollPosition() {
		allowWallpaperUpdate = false;
		// Before the first layout nothing is done, since onLayout does the first scroll itself.
		if (!firstLayout)
			scrollToCurrentScreen();
		allowWallpaperUpdate = true;
	}

	/**
	 * Jumps without animation and without clamping the index to the existing pages.
	 */
	public final void setCurrentScreen(int i) {
		currentScreen = i;
		if (screenChangeListener != null)
			screenChangeListener.onScreenChanged(i);
		scrollTo(getWidth() * i, 0);
		updateWallpaperOffset();
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		int i = getChildCount();
		long l = getDrawingTime();
		for (int j = 0; j < i; j++) {
			View child = getChildAt(j);
			drawChild(canvas, child, l);
		}
		super.dispatchDraw(canvas);
	}

	public final boolean isDragLocked() {
		return dragLocked;
	}

	public final void unlockDrag() {
		dragLocked = false;
	}

	public final void scheduleNextScreen() {
		// Message 1 asks WorkSpaceHandler for the next page after 800 ms. It is posted only when
		// none is pending, a next page exists and no scroll is running; isSelectionMode cancels
		// it.
		if (!handler.hasMessages(1)
				&& currentScreen != getChildCount() - 1 && scroller.isFinished()) {
			handler.sendEmptyMessageDelayed(1, 800L);
		}
	}

	public final void schedulePreviousScreen() {
		// Message -1 does the same for the previous page and is not posted on page 0.
		if (!handler.hasMessages(-1) && currentScreen != 0
				&& scroller.isFinished()) {
			handler.sendEmptyMessageDelayed(-1, 800L);
		}
	}

	public final void stopCellAnimations() {
		for (int i = 0; i < getChildCount(); i++)
			((CellLayout) getChildAt(i)).stopAnimations();

	}

	public final void startCellAnimations() {
		for (int i = 0; i < getChildCount(); i++)
			((CellLayout) getChildAt(i)).startAnimations();

	}

	public final void clearCellSelections() {
		for (int i = 0; i < getChildCount(); i++)
			((CellLayout) getChildAt(i)).clearSelections();

	}

	public final void resetCells() {
		for (int i = 0; i < getChildCount(); i++)
			((CellLayout) getChildAt(i)).resetCells();

	}

	public final void saveCellStates() {
		for (int i = 0; i < getChildCount(); i++)
			((CellLayout) getChildAt(i)).saveStates();

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent motionevent) {
		boolean intercept = true;
		int action = motionevent.getAction();
		float x = motionevent.getX();
		switch (action) {
		default:
			break;

		case MotionEvent.ACTION_DOWN:
			// The loop runs from currentScreen - 1 while screen < currentScreen + 1, so it caches
			// the previous and current pages, and only when both neighbours exist.
			int screen = currentScreen - 1;
			int next = currentScreen + 1;
			if (screen >= 0 && next <= getChildCount() - 1)
				for (; screen < next; screen++) {
					CellLayout celllayout = (CellLayout) getChildAt(screen);
					celllayout.setChildrenDrawnWithCacheEnabled(true);
					celllayout.setChildrenDrawingCacheEnabled(true);
				}

			lastTouchX = x;
			// A touch during a running animation is taken at once, so it can catch the moving
			// pages.
			touchState = scroller.isFinished() ? 0 : 1;
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			touchState = 0;
			disableChildrenCache();
			break;

		case MotionEvent.ACTION_MOVE:
			// A page that sets scrollLocked keeps the gesture, whatever the distance moved.
			if (((CellLayout) getChildAt(currentScreen)).scrollLocked)
				return false;
			if (touchState == 1)
				return true;
			// A drag counts as a scroll only once it goes past the system touch slop.
			if ((int) Math.abs(x - lastTouchX) > touchSlop)
				touchState = 1;
			break;
		}
		return touchState != 0 ? intercept : false;
	}

	@Override
	protected void onLayout(boolean flag, int i, int j, int k, int l) {
		// The first height seen is kept. If the view later grows, pages are pushed down by the
		// growth; if it shrinks, top is clamped to 0.
		if (layoutHeight == 0)
			layoutHeight = getHeight();
		int top = getHeight() - layoutHeight;
		if (top < 0)
			top = 0;
		int count = getChildCount();
		int left = 0;
		// Visible pages are placed end to end at their measured widths, so page n starts at n page
		// widths.
		for (int index = 0; index < count; index++) {
			View childView = getChildAt(index);
			// Children that are GONE take no horizontal slot.
			if (childView.getVisibility() == View.GONE)
				continue;
			int width = childView.getMeasuredWidth();
			int height = childView.getMeasuredHeight();
			childView.layout(left, top, left + width, top + height);
			left += width;
		}

		if (firstLayout && count != 0) {
			scrollToCurrentScreen();
			firstLayout = false;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		this.widthMeasureSpec = widthMeasureSpec;
		this.heightMeasureSpec = heightMeasureSpec;

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY)
			throw new IllegalStateException("Workspace can only be EXACTLY mode.");
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY)
			throw new IllegalStateException("Workspace can only be EXACTLY mode.");

		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

    @Override
	public boolean onTouchEvent(MotionEvent motionevent)
    {
        int action = motionevent.getAction();
        if(velocityTracker == null)
            velocityTracker = VelocityTracker.obtain();
        // Every event is fed to the tracker so the release velocity covers the whole drag.
        velocityTracker.addMovement(motionevent);
        float x = motionevent.getX();
        switch(action)
        {
        case MotionEvent.ACTION_UP:
            VelocityTracker velocitytracker = velocityTracker;
            // Velocity is in pixels per second: above 300 to the right goes back a page, below
            // -300 goes forward one.
            velocitytracker.computeCurrentVelocity(1000);
            int velocityX = (int)velocitytracker.getXVelocity();
            if(velocityX > 300 && currentScreen > 0)
                scrollToScreen(currentScreen - 1);
            else if(velocityX < -300 && currentScreen < getChildCount() - 1)
                scrollToScreen(currentScreen + 1);
            else
            {
                int width = getWidth();
                // Otherwise it snaps to the nearest page by rounding: width 1080 and scrollX 1700
                // give (1700 + 540) / 1080 = 2.
                scrollToScreen((getScrollX() + width / 2) / width);
            }
            // The tracker is recycled on release and cancel, so the next gesture obtains a fresh
            // one.
            if(velocityTracker != null)
            {
                velocityTracker.recycle();
                velocityTracker = null;
            }
            touchState = 0;//没有滑动
            disableChildrenCache();
            break;
        case MotionEvent.ACTION_CANCEL:
            scrollToScreen((getScrollX() + getWidth() / 2) / getWidth());
            if(velocityTracker != null)
            {
                velocityTracker.recycle();
                velocityTracker = null;
            }
            touchState = 0;
            disableChildrenCache();
            break;
        case MotionEvent.ACTION_DOWN:
            // A new touch stops a running animation, so the pages follow the finger from where
            // they are.
            int scrolling = 1;
            if(scroller.isFinished())
                scrolling = 0;
            if(scrolling != 0)
                scroller.abortAnimation();
            lastTouchX = x;
            break;
        case MotionEvent.ACTION_MOVE:
            // deltaX is positive when the finger moves left. Dragging right on page 0, or left on
            // the last page, moves at half speed: deltaX -20 scrolls by -10.
            int deltaX = (int)(lastTouchX - x);
            lastTouchX = x;
            if(currentScreen == 0 && deltaX < 0)
            {
                scrollBy((int)((float)deltaX * overscrollFactor), 0);
                updateWallpaperIfNotLast();
            } else
            {
                if(currentScreen == getChildCount() - 1 && deltaX > 0)
                {
                    scrollBy((int)((float)deltaX * overscrollFactor), 0);
                    updateWallpaperIfNotLast();
                    break;
                }
                scrollBy(deltaX, 0);
                CellLayout celllayout = (CellLayout)getChildAt(currentScreen);
                if(celllayout != null)
                    celllayout.requestDisallowInterceptTouchEvent(true);
                updateWallpaperIfNotLast();
            }
            break;
        default:
            break;
        }
        // Every event is consumed, so touches on this view never pass to views behind it.
        return true;
    }

 	@Override
 	public boolean requestChildRectangleOnScreen(View view, Rect rect, boolean flag)
	{
		return super.requestChildRectangleOnScreen(view, rect,flag);
	}

    /**
     * Does not register the listener on this view. It is stored for pages made later by
     * loadScreens or addScreen, so pages that exist already keep their old listener.
     */
    @Override
    public void setOnLongClickListener(android.view.View.OnLongClickListener onlongclicklistener)
    {
        longClickListener = onlongclicklistener;
    }
}
