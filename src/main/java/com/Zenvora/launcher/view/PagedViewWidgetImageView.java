/*
 * Image view that drops its requestLayout calls while mAllowRequestLayout is false, so a caller
 * can change the image without laying out its parents again.
 */
package com.Zenvora.launcher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**PagedView中加载的图片视图*/
public class PagedViewWidgetImageView extends ImageView {
    public boolean mAllowRequestLayout = true;

    public PagedViewWidgetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public void requestLayout() {
        if (mAllowRequestLayout) {
            super.requestLayout();
        }
    }
}
