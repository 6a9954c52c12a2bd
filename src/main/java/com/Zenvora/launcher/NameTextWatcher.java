/*
 * Trims an edited nickname back to its first MAX_LENGTH characters after every change.
 */
package com.Zenvora.launcher;

import android.text.Editable;
import android.text.TextWatcher;

/** Keeps the nickname being typed to MAX_LENGTH characters. */
class NameTextWatcher implements TextWatcher {
    static final int MAX_LENGTH = 16;
    private final UserCenterOptionActivity activity;

    NameTextWatcher(UserCenterOptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Deleting edits s and so calls afterTextChanged again; that second pass sees exactly 16
        // characters and stops. Pasting text to 20 characters removes the last 4.
        if (s.length() > MAX_LENGTH) s.delete(MAX_LENGTH, s.length());
    }
}
