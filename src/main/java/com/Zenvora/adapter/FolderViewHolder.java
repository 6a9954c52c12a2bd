/*
 * Holds a folder cell's icon and title views so FolderAdapter can rebind recycled cells without
 * lookups.
 */
package com.Zenvora.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class FolderViewHolder {
    final FolderAdapter owner;
    ImageView icon;
    TextView title;

    FolderViewHolder(final FolderAdapter owner) {
        super();
        this.owner = owner;
    }
}
