package com.Zenvora.launcher.adapter;

/** The installed-fonts screen, told when the batch delete is over and when to show it is working. */
public interface LocalFontCallback {
    void onBatchModeExit();

    void showLoading();
}
