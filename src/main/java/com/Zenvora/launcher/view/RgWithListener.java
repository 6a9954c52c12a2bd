/*
 * A RadioGroup with no behaviour of its own, placed by the layouts.
 */
package com.Zenvora.launcher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/** The detail's page dots. */
public class RgWithListener extends RadioGroup {
    public RgWithListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
