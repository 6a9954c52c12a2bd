package com.Zenvora.launcher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** The app's EditText, as the layouts place it. */
public class BrandEditText extends EditText {
    public BrandEditText(Context context) {
        super(context);
    }

    public BrandEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
