/*
 * Holds one thumbnail cell's image, delete button and layout so ThumbnailAdapter can rebind
 * recycled cells.
 */
package com.Zenvora.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

final class ThumbnailViewHolder
{
    final ThumbnailAdapter owner;
    ImageView image;
    ImageView delete;
    RelativeLayout layout;
    
    ThumbnailViewHolder(final ThumbnailAdapter owner) {
        super();
        this.owner = owner;
    }
}
