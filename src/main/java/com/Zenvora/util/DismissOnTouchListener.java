/*
 * Touch interceptor for the folder editor popup: any touch first asks the manager to close its
 * showing popup, and returning false lets the touch carry on.
 */
package com.Zenvora.util;

import android.view.MotionEvent;
import android.view.View;

final class DismissOnTouchListener implements android.view.View.OnTouchListener
{
    final FolderPopupManager owner;

    DismissOnTouchListener(final FolderPopupManager folderpopupmanager)
    {
        owner = folderpopupmanager;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event)
    {
        owner.dismissPopups();
        return false;
    }
}
