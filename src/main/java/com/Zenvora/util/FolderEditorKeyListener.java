package com.Zenvora.util;

import android.view.KeyEvent;
import android.view.View;

/**
 * Back fires on both key down and key up, so dismissPopups can run twice for one press.
 */
final class FolderEditorKeyListener implements View.OnKeyListener
{
    final FolderPopupManager owner;

    FolderEditorKeyListener(final FolderPopupManager folderpopupmanager)
    {
        owner = folderpopupmanager;
    }

    @Override
    public final boolean onKey(final View v, final int keyCode, final KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            owner.dismissPopups();
        }
        // Returning false leaves every key unconsumed, including back.
        return false;
    }
}
