package com.Zenvora.launcher.view;

import android.view.animation.Animation;

/** Turns the loading view's spinner while its background shows, and stops it. */
public class LoadingStateListener {
    private final YooLoadingView loadingView;

    public LoadingStateListener(YooLoadingView loadingView) {
        this.loadingView = loadingView;
    }

    void onLoadingStarted() {
        Animation rotate = loadingView.createRotateAnimation();
        rotate.setRepeatCount(Animation.INFINITE);
        loadingView.spinnerImage.startAnimation(rotate);
    }

    void onLoadingStopped() {
        loadingView.spinnerImage.clearAnimation();
    }
}
