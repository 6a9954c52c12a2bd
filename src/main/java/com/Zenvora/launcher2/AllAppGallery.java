/*
 * Horizontal pager whose selected page is an AllAppsGridViewItem grid; it handles touches itself
 * and hit-tests the grid by coordinates to find the app under the finger. A single tap launches
 * that app through the launcher. A long press starts a copy drag through the drag controller and,
 * unless a side panel is open, hides all apps. A fling becomes one left or right key step, so each
 * fling moves one page. setLauncher and setDragController must be called before taps or long
 * presses arrive, because those handlers dereference both fields.
 */
package com.Zenvora.launcher2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

import com.Zenvora.component.PageIndicator;

public class AllAppGallery extends Gallery implements ItemFocusListener {
    private DragController dragController;
    PageIndicator indicator;
    private Launcher launcher;

    public AllAppGallery(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOnItemSelectedListener(new GallerySelectionListener(this));
    }

    private Object getTouchedItem(MotionEvent event) {

        final AllAppsGridViewItem grid = (AllAppsGridViewItem) getSelectedView();
        if (grid != null) {

            // Event coordinates are relative to the gallery, so the grid's left and top are
            // subtracted to get grid-local coordinates for pointToPosition.
            final int position = grid.pointToPosition((int) event.getX() - grid.getLeft(), (int) event.getY() - grid.getTop());
            return grid.getItemAtPosition(position);

        } else {

            return null;
        }
    }

    private View getTouchedView(MotionEvent event) {

        final AllAppsGridViewItem grid = (AllAppsGridViewItem) getSelectedView();
        if (grid != null) {

            final int position = grid.pointToPosition((int) event.getX() - grid.getLeft(), (int) event.getY() - grid.getTop());
            // The hit position is used directly as a child index of the grid, giving the view to
            // highlight or drag.
            return grid.getChildAt(position);

        } else {

            return null;
        }
    }

    @Override
    public final void onItemSelectionChanged(View view, boolean state) {
    }

    public final void setIndicator(PageIndicator i) {
        indicator = i;
    }

    public final void setLauncher(Launcher l) {
        launcher = l;
    }

    public final void setDragController(DragController dc) {
        dragController = dc;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // The gallery's own gesture handling runs first; children only see the event when it is
        // not consumed here.
        if (onTouchEvent(event)) {
            return true;
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent event) {

        getSelectedView();

        // Handle item pressed state.
        View f = getTouchedView(event);

        if (f != null) {
            f.setFocusable(true);
            f.setSelected(true);
        }

        return super.onDown(event);
    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {

        // Moving the finger rightwards means going to the previous page, so that case maps to
        // DPAD_LEFT.
        final boolean toLeft = event2.getX() > event1.getX();
        final int fromKey = toLeft ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;

        onKeyDown(fromKey, null);

        return true;
    }

    @Override
    public void onLongPress(MotionEvent event) {

        View v = getTouchedView(event);
        AppInfo app = (AppInfo) getTouchedItem(event);

        if ((v != null) && (app != null)) {

            // A new AppInfo built from the touched one is what gets dragged, not the object the
            // grid shows.
            AppInfo info = new AppInfo(app);

            // Keep all apps visible while a side panel is open
            if (((launcher.leftPanel != null) && (launcher.leftPanel.isOpened()))
                    || ((launcher.rightPanel != null) && (launcher.rightPanel.isOpened()))) {

                // With a panel open, the drag starts with its last flag set to false, and all apps
                // stays on screen so the panel can receive the drop.
                dragController.startDrag(v, this, info, DragController.DRAG_ACTION_COPY, false);

            } else {

                dragController.startDrag(v, this, info, DragController.DRAG_ACTION_COPY, true);
                launcher.hideAllApps(true);
            }
        }

        super.onLongPress(event);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {

        View v = getTouchedView(event);
        AppInfo app = (AppInfo) getTouchedItem(event);

        if ((v != null) && (app != null)) {
            // The launch uses the touched app's own intent and passes the AppInfo along.
            launcher.launchIntent(app.intent, app);
        }

        return super.onSingleTapUp(event);
    }
}
