/*
 * Shows one text row per string in the given array, inflating a row layout only when no recycled
 * view is offered and setting its text from the array by position.
 */
package com.Zenvora.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Zenvora.launcher.R;

public final class DefaultNameAdapter extends BaseAdapter
{
    private String[] paths;
    private Context context;

    public DefaultNameAdapter(final Context context, final String[] paths) {
        super();
        this.context = context;
        this.paths = paths;
    }

    @Override
    public final int getCount() {
        return this.paths.length;
    }

    @Override
    public final Object getItem(final int i) {
        // Returns the boxed position, not the string at that position.
        return i;
    }

    @Override
    public final long getItemId(final int n) {
        return n;
    }

    @Override
    public final View getView(final int n, View inflate, final ViewGroup viewGroup) {
        if (inflate == null) {
            inflate = LayoutInflater.from(this.context).inflate(R.layout.user_default_name_item, null);
        }
        ((TextView)inflate).setText((CharSequence)this.paths[n]);
        return inflate;
    }
}
