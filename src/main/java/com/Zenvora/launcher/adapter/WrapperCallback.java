package com.Zenvora.launcher.adapter;

import android.widget.BaseAdapter;

import com.Zenvora.launcher.listener.RefreshListener;

/** Joins a list's own adapter to the screen it belongs to. */
public class WrapperCallback {
    final BaseAdapter adapter;
    final RefreshListener listener;

    public WrapperCallback(BaseAdapter adapter, RefreshListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }
}
