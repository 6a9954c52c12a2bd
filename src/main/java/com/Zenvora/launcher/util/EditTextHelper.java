package com.Zenvora.launcher.util;

import android.widget.TextView;

/** Sets text on text views; a null text shows as empty. */
public class EditTextHelper {
    private static final EditTextHelper instance = new EditTextHelper();

    public static EditTextHelper getInstance() {
        return instance;
    }

    public void setText(TextView view, CharSequence text) {
        view.setText(text == null ? "" : text);
    }
}
