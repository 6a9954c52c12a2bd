/*
 * Holds one hidden-list cell's views and its shortcut; HiddenAdapter tags the cell layout with it
 * so onClick can find the item.
 */
package com.Zenvora.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Zenvora.model.AppShortcut;

final class HiddenViewHolder
{
    final HiddenAdapter owner;
    ImageView delete;
    AppShortcut item;
    RelativeLayout layout;
    ImageView icon;
    TextView title;
    
    HiddenViewHolder(final HiddenAdapter owner) {
        super();
        this.owner = owner;
    }
}
