package com.Zenvora.launcher.adapter;

/** The font store screen, told when its list is there to show. */
public interface FontStoreCallback {
    void showContent();
}
