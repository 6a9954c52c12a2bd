package com.Zenvora.launcher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** The app's Button, as the layouts place it. */
public class BrandButton extends Button {
    public BrandButton(Context context) {
        super(context);
    }

    public BrandButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
