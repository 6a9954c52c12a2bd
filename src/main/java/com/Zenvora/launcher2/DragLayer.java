/*
 * Hands touch interception, touch handling and unhandled focus moves to a DragController, and
 * swallows key events while a drag runs. setDragController must be called before any event
 * arrives, since every override uses the controller.
 */
package com.Zenvora.launcher2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DragLayer extends FrameLayout {
    DragController dragController;

    /**
     * Used to create a new DragLayer from XML.
     * 
     * @param context The application's context.
     * @param attrs The attributes set containing the DragLayer's customization values.
     */
    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setDragController(DragController controller) {
        dragController = controller;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consuming keys mid-drag keeps them away from every child view until the drag ends.
        if (dragController.isDragging()) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
    
    @Override
    public boolean dispatchUnhandledMove(View focused, int direction) {
        return dragController.dispatchUnhandledMove(focused, direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragController.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return dragController.onTouchEvent(ev);
    }
}
