/*
 * Hosts dock shortcuts in one horizontal LinearLayout inside a scroll view, and takes part in drag
 * and drop both as a drop target and as a drag source through DragController. Drops from other
 * sources are accepted only for item types 0 and 1. They are converted to FolderShortcutInfo when
 * needed, then added to the view row, the database and launcher.dockInfo. A drag started here
 * remembers its view, and onDropCompleted removes that view and its info once another target
 * accepts it. setLauncher and setDragController must run before startDrag, addItem or a drop,
 * because those paths dereference both fields. Touches pass through a GestureDetector, whose
 * single-tap callback hides the dock.
 */
package com.Zenvora.launcher;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Horizontally scrolling dock that accepts dropped applications and user folders.
 */
public class RegularDock extends HorizontalScrollView implements
        GestureDetector.OnGestureListener, View.OnClickListener, DropTarget, DragSource {

    /** LinearLayout */
    private LinearLayout container;

    /** long click listener */
    private OnLongClickListener longClickListener;

    /** Launcher instance */
    private Launcher launcher;

    /**  DragController */
    private DragController dragController;

    /** dragging the view */
    private View draggedView;
    
    GestureDetector gestureDetector;
    
    public RegularDock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the single content row and the gesture detector; the styled attributes are obtained
     * and recycled without reading any value.
     */
    public RegularDock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // initiate the container
        container = new LinearLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setLayoutParams(lp);
        container.setPadding(0, (int) this.getResources().getDimension(
                R.dimen.regular_folder_bottom_padding_top), 0, 0);
        // A HorizontalScrollView takes one direct child, so every shortcut view is added to
        // container rather than to this view.
        addView(container, 0);

        // load dock attributes
        TypedArray a = context.obtainStyledAttributes(attrs, DockStyleable.REGULAR_DOCK,
                defStyle, 0);
        a.recycle();
        
        gestureDetector = new GestureDetector(context,this);
    }

    /**
     * Closes all apps first when it is showing, then remembers the view so onDropCompleted can
     * remove it; the view's tag is the drag info, so it must hold the item's FolderShortcutInfo.
     */
    final void startDrag(View view) {
        if (launcher.isAllAppsVisible()) {
            launcher.closeAllApps(false);
        }
        draggedView = view;
        dragController.startDrag(view, this, view.getTag(),
                DragController.DRAG_ACTION_MOVE, true);
    }

    /**
     * Matches by id rather than by object identity and removes only the first match; every child
     * tag must be a non-null ItemInfo or the cast or field read throws.
     */
    final void removeItem(ItemInfo item) {
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = container.getChildAt(i);
            ItemInfo info = (ItemInfo) v.getTag();
            if (info.id == item.id) {
                container.removeView(v);
                break;
            }
        }
    }

    /**
     * The item must be a FolderShortcutInfo because of the cast; the stored long-click listener is
     * attached so new children behave like those updated by setOnLongClickListener.
     */
    final void addItem(ItemInfo item, boolean store) {
        View v = launcher.createShortcut(this, (FolderShortcutInfo) item);
        v.setOnLongClickListener(longClickListener);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        container.addView(v, lp);
        if (store) {
            // The position saved is the index of the view just appended, e.g. with three children
            // already present it becomes 3.
            int index = container.getChildCount() - 1;
            LauncherModel.addItemToDatabase(launcher, item, launcher.dockInfo.id,
                    -1, -1, index, false);
        }
    }

    /** Accepts applications and user folders dragged from other sources. */
	@Override
    public final boolean acceptDrop(DropTarget dragSource, int x, int y,
            Object dragInfo) {
        // Drags that start in the dock itself are refused, so moving an item within the dock never
        // reaches onDrop.
        if (dragSource == this) {
            return false;
        }
        if (dragInfo instanceof ItemInfo) {
            ItemInfo item = (ItemInfo) dragInfo;
            // Any other item type, and any drag info that is not an ItemInfo, is refused.
            if (item.itemType == 0
                    || item.itemType == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called when an item is dropped on the dock.
     */
    @Override
    public final void onDrop(DropTarget dragSource, int x, int y, int xOffset,
            int yOffset, DragObject dragObject, Object dragInfo) {
        ItemInfo item = (ItemInfo) dragInfo;
        switch (item.itemType) {
        // applications and user folders
        case 0:
        case 1:
            // items that are not stored yet or are plain shortcuts are copied into a folder shortcut
            if ((item.container == -1L || !(item instanceof FolderShortcutInfo))
                    && item instanceof ShortcutInfo) {
                ShortcutInfo info = (ShortcutInfo) item;
                item = new FolderShortcutInfo(info);
            }
            // store is true, so a database row is written before the item joins dockInfo's list.
            addItem(item, true);
            launcher.dockInfo.add((FolderShortcutInfo) item);
            break;
        }
    }

    @Override
    public final void onDragMoved(int x, int y, DragObject dragObject, Object dragInfo) {

    }

    @Override
    public final void onDragEnded(DragObject dragObject) {

    }

    @Override
    public final void onDragStarted(DragObject dragObject, Object dragInfo) {

    }

    @Override
    public final void onDropCompleted(View target, boolean success) {
        // Only a successful drop on another target removes the dragged view; clearing draggedView
        // stops a second completion from removing anything, and after a failed drop the field
        // stays until the next startDrag replaces it.
        if (success) {
            if (target != this && draggedView != null) {
                container.removeView(draggedView);
                launcher.dockInfo.remove((FolderShortcutInfo) draggedView
                        .getTag());
                draggedView = null;
            }
        }
    }

    public final void setDragController(DragController dragger) {
        dragController = dragger;
    }

    public final void setLauncher(Launcher launcher) {
        this.launcher = launcher;
        // Goes through the overridden setter, so children that already exist get the new listener
        // too.
        setOnLongClickListener(new DockLongClickListener(this));
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        // Kept for children added later; super is not called, so the scroll view itself gets no
        // long-click listener.
        longClickListener = l;

        // also set long click listener to children
        int count = container.getChildCount();
        for (int i = 0; i < count; ++i) {
            View child = container.getChildAt(i);
            child.setOnLongClickListener(l);
        }
    }

    @Override
    public void onClick(View v) {
        // hide the dock after a click event is received.
        setVisibility(View.GONE);
    }

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
		
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		// A tap while visible hides the dock and consumes the event; a tap while hidden is left to
		// the scroll view.
		if (getVisibility() == View.VISIBLE) {
            setVisibility(View.GONE);
            return true;
        }
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Logs the action with pointer-index bits masked out at verbose level.
		Log.v("View","action= "+(ev.getAction()&MotionEvent.ACTION_MASK));
		 // onDown returns false, so ACTION_DOWN still reaches super and scrolling works; a
		 // consumed tap's ACTION_UP never reaches super.
		 if (gestureDetector.onTouchEvent(ev)) {
	            return true;
	        }
        return super.onTouchEvent(ev);
	}
}
