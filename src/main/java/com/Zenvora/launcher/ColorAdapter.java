/*
 * Builds one ImageView swatch per string in FontColorBoxActivity.colors. The swatch at
 * selectedIndex gets selectedDrawable as its background.
 */
package com.Zenvora.launcher;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/** The colour box's preset colours, one swatch each; the chosen one is framed. */
class ColorAdapter extends BaseAdapter {
    private final FontColorBoxActivity activity;

    ColorAdapter(FontColorBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.colors.length;
    }

    @Override
    public Object getItem(int position) {
        return activity.colors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled swatch is reused as is and only its colour and frame are reset below.
        ImageView swatch = (ImageView) view;
        if (swatch == null) {
            swatch = new ImageView(activity);
            int size = activity.getResources().getDimensionPixelSize(R.dimen.font_color_item_size);
            swatch.setLayoutParams(new AbsListView.LayoutParams(size, size));
            // The 6-pixel padding leaves a band of background around the colour, which is where
            // the selection frame shows.
            swatch.setPadding(6, 6, 6, 6);
        }
        // Color.parseColor throws IllegalArgumentException on a string it cannot read.
        swatch.setImageDrawable(new android.graphics.drawable.ColorDrawable(Color.parseColor(activity.colors[position])));
        // Null is set for every other position because a recycled swatch may still carry the
        // frame.
        swatch.setBackground(position == activity.selectedIndex ? activity.selectedDrawable : null);
        return swatch;
    }
}
