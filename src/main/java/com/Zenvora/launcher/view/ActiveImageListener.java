package com.Zenvora.launcher.view;

/** Told which image is being pressed, so that the screen can release it when the touch ends. */
public interface ActiveImageListener {
    void setActiveImage(LImageView image);
}
