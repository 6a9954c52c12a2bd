/*
 * Shows cells that pair an icon, loaded from a names entry, with a title from the values entry at
 * the same position, and reports taps to one FolderClickListener. getView stores both strings on
 * the cell under two string-resource tag keys, and onClick reads them back from the tapped view.
 * getCount follows values, so names must hold at least as many entries.
 */
package com.Zenvora.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Zenvora.launcher.R;
import com.Zenvora.util.IconUtil;
import com.Zenvora.util.ScreenMetrics;

public final class FolderAdapter extends BaseAdapter implements View.OnClickListener
{
    private Context context;
    /**
     * Optional; taps are ignored while it is null.
     */
    private FolderClickListener listener;
    private String[] names;
    private String[] values;

    public FolderAdapter(final Context context, final String[] names, final String[] values) {
        super();
        this.context = context;
        this.names = names;
        this.values = values;
    }

    public final void setListener(final FolderClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final int getCount() {
        return this.values.length;
    }

    @Override
    public final Object getItem(final int i) {
        return this.values[i];
    }

    @Override
    public final long getItemId(final int n) {
        return n;
    }

    @Override
    public final View getView(final int n, View inflate, final ViewGroup viewGroup) {
        if (inflate == null) {
            inflate = LayoutInflater.from(this.context).inflate(R.layout.folder_item, null);
            final FolderViewHolder tag = new FolderViewHolder(this);
            tag.icon = (ImageView)inflate.findViewById(R.id.folder_item_img);
            tag.title = (TextView)inflate.findViewById(R.id.folder_item_title);
            inflate.setTag((Object)tag);
        }
        inflate.setOnClickListener(this);
        final FolderViewHolder folderViewHolder = (FolderViewHolder)inflate.getTag();
        // The resource ids serve here only as unique tag keys, so onClick must read with the same
        // two ids.
        inflate.setTag(R.string.menu_more, (Object)this.values[n]);
        inflate.setTag(R.string.menu_usely, (Object)this.names[n]);
        // The names entry is what the icon is loaded from, and it is also the second string passed
        // to the listener.
        folderViewHolder.icon.setImageBitmap(IconUtil.loadScaledBitmap(this.context, this.names[n]));
        folderViewHolder.title.setText((CharSequence)this.values[n]);
        folderViewHolder.title.setTextColor(ScreenMetrics.allAppsIconTextColor);
        return inflate;
    }

    public final void onClick(final View view) {
        if (this.listener != null) {
            // Passes the values entry first and the names entry second.
            this.listener.onItemClick((String)view.getTag(R.string.menu_more), (String)view.getTag(R.string.menu_usely));
        }
    }
}
