package com.Zenvora.util;

import android.view.KeyEvent;
import android.view.View;

/**
 * Back fires on both key down and key up; dismissPopups runs only on key up and back is consumed.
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
            if (event.getAction() == KeyEvent.ACTION_UP)
            {
                owner.dismissPopups();
            }
            return true;
        }
        // Returning false leaves every other key unconsumed.
        return false;
    }
}
