package com.Zenvora.launcher.adapter;

/** The album screen, told when the "take a photo" cell is tapped. */
public interface AlbumCallback {
    void onTakePhotoClick();
}
