package com.Zenvora.launcher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The app's TextView, as the layouts place it. */
public class BrandTextView extends TextView {
    public BrandTextView(Context context) {
        super(context);
    }

    public BrandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
