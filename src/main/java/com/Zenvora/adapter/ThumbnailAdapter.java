/*
 * Shows a column of thumbnails from IconState entries, each with a delete button and a background
 * that marks loaded entries, and reports delete taps by position to a ThumbnailClickListener. All
 * cells share one height, taken from the first bitmap bound. recycleBitmaps frees every bitmap in
 * the list, after which those entries can no longer be drawn.
 */
package com.Zenvora.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.Zenvora.launcher.R;
import com.Zenvora.model.IconState;

import java.util.ArrayList;
import java.util.Iterator;

public final class ThumbnailAdapter extends BaseAdapter implements View.OnClickListener
{
    private Context context;
    private ArrayList items;
    private ThumbnailClickListener listener;
    private int thumbnailHeight;

    public ThumbnailAdapter(final Context context, final ArrayList icons) {
        super();
        this.context = context;
        this.items = icons;
    }

    /**
     * Frees the native memory of each non-null bitmap while the entries keep references to them,
     * so it belongs at teardown, once the list is no longer shown.
     */
    public final void recycleBitmaps() {
        if (this.items == null) return;
        final Iterator<IconState> iterator = this.items.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            final IconState iconState = iterator.next();
            if (iconState.bitmap != null) {
                iconState.bitmap.recycle();
            }
        }
    }

    public final void setListener(final ThumbnailClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the adapter's own list, so changing it changes what this adapter shows.
     */
    public final ArrayList getItems() {
        return this.items;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(final int i) {
        return this.items.get(i);
    }

    @Override
    public final long getItemId(final int n) {
        return n;
    }

    @Override
    public final View getView(final int n, View inflate, final ViewGroup viewGroup) {
        if (inflate == null) {
            inflate = LayoutInflater.from(this.context).inflate(R.layout.thumbnail_item, null);
            final ThumbnailViewHolder tag = new ThumbnailViewHolder(this);
            tag.delete = (ImageView)inflate.findViewById(R.id.thumbnail_item_del);
            tag.image = (ImageView)inflate.findViewById(R.id.thumbnail_item_img);
            tag.layout = (RelativeLayout)inflate.findViewById(R.id.thumbnail_item_lay);
            inflate.setTag((Object)tag);
        }
        final ThumbnailViewHolder thumbnailViewHolder = (ThumbnailViewHolder)inflate.getTag();
        final IconState iconState = (IconState)this.items.get(n);
        thumbnailViewHolder.image.setImageBitmap(iconState.bitmap);
        // Hidden first, then shown only for an entry that is not pending, so a recycled cell never
        // keeps a stale button.
        thumbnailViewHolder.delete.setVisibility(View.GONE);
        if (!iconState.pending) {
            thumbnailViewHolder.delete.setVisibility(View.VISIBLE);
        }
        // Loaded entries get the selected background; the rest get the plain one.
        if (iconState.loaded) {
            thumbnailViewHolder.layout.setBackgroundResource(R.drawable.thumbnail_bg_sel);
        }
        else {
            thumbnailViewHolder.layout.setBackgroundResource(R.drawable.thumbnail_bg);
        }
        // Set once from the first bound bitmap, which therefore must not be null; later cells
        // reuse this height even if their bitmaps differ.
        if (this.thumbnailHeight == 0) {
            this.thumbnailHeight = iconState.bitmap.getHeight();
        }
        // The button carries its position, which onClick unboxes and hands to the listener.
        thumbnailViewHolder.delete.setTag((Object)n);
        thumbnailViewHolder.delete.setOnClickListener(this);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.thumbnailHeight);
        thumbnailViewHolder.layout.setLayoutParams(layoutParams);
        return inflate;
    }

    public final void onClick(final View view) {
        final int intValue = (Integer)view.getTag();
        if (this.listener != null) {
            this.listener.onItemClick(intValue);
        }
    }
}
