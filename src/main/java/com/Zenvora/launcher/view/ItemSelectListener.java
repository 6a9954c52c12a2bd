package com.Zenvora.launcher.view;

/** Told which screen of the wallpaper the detail's scroll view shows. */
public interface ItemSelectListener {
    void itemSelect(int position);
}
