/*
 * Provides an ImageView with no behaviour of its own beyond the inflation constructor.
 */
package com.Zenvora.launcher2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DockBarHandle extends ImageView {
    public DockBarHandle(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}
