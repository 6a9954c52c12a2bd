package com.Zenvora.launcher;

import android.text.Editable;
import android.text.TextWatcher;

/** Keeps the text screen's text to maxSize (countCharWidth): a character past it is taken off again. */
class EditTextWatcher implements TextWatcher {
    private final EditPicTextActivity activity;

    EditTextWatcher(EditPicTextActivity activity) {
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
        long width = activity.countCharWidth(s);
        if (width > activity.maxSize) activity.limitInputLength(s, s.length(), s.length(), (int) width);
    }
}
