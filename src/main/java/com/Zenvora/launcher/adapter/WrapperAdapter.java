/*
 * Delegates count, item, id and view to the adapter held by the WrapperCallback. It repeats that
 * adapter's change and invalidation events to its own observers, so a list bound to the wrapper
 * redraws whenever the inner adapter notifies.
 */
package com.Zenvora.launcher.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

/** The adapter a list is given: it shows the wrapped adapter's rows and passes on its changes. */
public class WrapperAdapter extends BaseAdapter {
    private final WrapperCallback callback;
    private ListView listView;

    public WrapperAdapter(WrapperCallback callback) {
        this.callback = callback;
        // Registered in the constructor, so every later notify of the inner adapter reaches the
        // wrapper's list.
        callback.adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return callback.adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return callback.adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return callback.adapter.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // When parent is null, the list given to setListView is passed instead, because inner
        // adapters such as FontStoreAdapter inflate rows against the parent; it is null until
        // setListView is called.
        return callback.adapter.getView(position, convertView, parent == null ? listView : parent);
    }
}
