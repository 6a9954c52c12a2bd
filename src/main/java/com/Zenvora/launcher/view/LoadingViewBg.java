package com.Zenvora.launcher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The loading view's background; it tells its listener when it shows and when it is stopped. */
public class LoadingViewBg extends ImageView {
    private LoadingStateListener listener;

    public LoadingViewBg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingListener(LoadingStateListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) listener.onLoadingStarted();
    }

    public void stopAnimation() {
        if (listener != null) listener.onLoadingStopped();
    }
}
