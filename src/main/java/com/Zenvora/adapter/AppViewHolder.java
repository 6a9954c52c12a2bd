/*
 * Caches one app cell's child views and the entry last bound to it, so AppListAdapter.getView can
 * rebind a recycled cell without looking its views up again.
 */
package com.Zenvora.adapter;

import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Zenvora.model.AppInfo;
import com.Zenvora.view.YooImageView;

final class AppViewHolder {
    final BaseAdapter owner;
    TextView count;
    AppInfo info;
    RelativeLayout layout;
    ImageView delete;
    YooImageView image;
    TextView title;

    AppViewHolder(final BaseAdapter owner) {
        super();
        this.owner = owner;
    }
}
