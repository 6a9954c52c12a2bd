package com.Zenvora.launcher;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/** Opens the keyboard on the text screen's field once the screen is up. */
class SetupTask implements Runnable {
    private final EditPicTextActivity activity;

    SetupTask(EditPicTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) manager.showSoftInput(activity.editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
