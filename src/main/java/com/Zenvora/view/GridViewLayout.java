/*
 * Turns the dock's grid into a drag source whose items can be dragged out and dropped elsewhere. A
 * long click goes to a DragStartListener built with this grid. A drag counts as active only while
 * both windowManager and dragView are non-null. While it is active, onInterceptTouchEvent moves
 * the floating dragView with the finger. On lift it either offers the item to the launcher's
 * current workspace screen or deletes it from the dock list and the ItemStore. It then removes the
 * floating view and clears the drag fields.
 */
package com.Zenvora.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.Zenvora.db.ItemStore;
import com.Zenvora.launcher.AppInfo;
import com.Zenvora.launcher.Launcher;

public class GridViewLayout extends GridView {
    Launcher launcher;
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;
    ImageView dragView;
    Bitmap dragBitmap;
    View dropTarget;
    private DragListener dragListener;
    /**
     * Built once with this grid and set again after each removal, because the grid's adapter is
     * replaced then.
     */
    private AdapterView.OnItemLongClickListener longClickListener = new DragStartListener(this);

    private void init(Context context) {
        // The context must be the Launcher activity; any other context fails this cast with a
        // ClassCastException.
        this.launcher = (Launcher) context;
        this.setOnItemLongClickListener(this.longClickListener);
    }

    public GridViewLayout(Context context) {
        super(context);
        init(context);
    }

    public GridViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GridViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public final void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    /**
     * Moves the floating drag view with the finger and handles the drop when it is lifted.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        WindowManager.LayoutParams layoutParams;
        // When no drag is active, every event goes straight to the GridView's own interception.
        if ((this.windowManager != null) && (this.dragView != null)) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    layoutParams = new WindowManager.LayoutParams();
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    // The floating view is centred under the finger, e.g. raw x 300 with an
                    // 80px-wide view gives x 260. The status bar height is subtracted from y
                    // because raw coordinates include the status bar.
                    layoutParams.x = (int) ev.getRawX() - dragView.getWidth() / 2;
                    layoutParams.y = (int) ev.getRawY() - dragView.getHeight() / 2
                            - this.launcher.getStatusBarHeight();
                    layoutParams.format = PixelFormat.TRANSLUCENT;
                    layoutParams.alpha = 0.8f;
                    layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                    windowManager.updateViewLayout(dragView, layoutParams);
                    return false;
                case MotionEvent.ACTION_UP:
                    if ((this.windowManager != null) && (this.dragView != null)) {
                        this.launcher.dragIndicator.hide();
                        float y = ev.getRawY();
                        // The dock band runs from dockTop to dockTop + dockOffset + the height of
                        // the first app's icon, so appList must not be empty here. A lift outside
                        // that band, or with no dropTarget, counts as taking the item out of the
                        // dock.
                        if (((y <= this.launcher.dockTop ||
                                (y >= this.launcher.dockTop + this.launcher.dockOffset + ((AppInfo) this.launcher.appList.get(0)).getIcon().getHeight())) ||
                                (this.dropTarget == null))) {
                            // Dropped outside the dock area: hand the item over or remove it from the dock
                            drop:
                            {
                                // The drag view's tag holds the dragged item's index in dockApps
                                // as text.
                                int mIndex = Integer.parseInt(this.dragView.getTag().toString());
                                AppInfo appInfo = (AppInfo) this.launcher.dockApps.get(mIndex);
                                if (this.launcher.canDropOnWorkspace) {
                                    this.launcher.workspace.getCurrentScreen().fromDock = true;
                                    this.launcher.workspace.getCurrentScreen().addItem(appInfo, this.launcher.workspace.getCurrentScreenIndex());
                                    this.launcher.workspace.getCurrentScreen().drop(ev);
                                    // If the screen refuses the drop, the hidden dock cell is
                                    // shown again and the labelled break skips the deletion, so
                                    // the item stays in the dock.
                                    if (!this.launcher.workspace.getCurrentScreen().dropAccepted) {
                                        if (this.dropTarget != null) {
                                            this.dropTarget.setVisibility(View.VISIBLE);
                                        }
                                        break drop;
                                    }
                                }
                                // The stored record is deleted and the id is set to -1 so the
                                // object no longer refers to it. Resetting the adapter redraws the
                                // dock without the item, and the listener receives the dragged
                                // view's height.
                                ItemStore.getInstance(this.launcher).deleteItem(appInfo.id);
                                appInfo.id = -1;
                                this.launcher.dockApps.remove(mIndex);
                                this.setOnItemLongClickListener(this.longClickListener);
                                this.setAdapter(this.launcher.dockAdapter);
                                this.launcher.refreshApps(this.launcher.appList, false, false);
                                if (this.dragListener != null) {
                                    this.dragListener.onItemRemoved(this.dragView.getHeight());
                                }
                            }
                        } else {
                            // Dropped back inside the dock: the cell hidden during the drag
                            // reappears and nothing is moved.
                            this.dropTarget.setVisibility(View.VISIBLE);
                        }
                        // Removing the view at once and nulling both fields ends the drag, so
                        // later events skip this branch.
                        this.windowManager.removeViewImmediate(this.dragView);
                        this.dragView = null;
                        this.dropTarget = null;
                    }
                    break;
            }
        }
        // After a move the method has already returned false; any other event ends up here.
        return super.onInterceptTouchEvent(ev);
    }
}
