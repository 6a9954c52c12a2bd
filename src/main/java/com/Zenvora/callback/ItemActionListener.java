/*
 * Callback for an action on an item view, carrying its app info and cell listener.
 */
package com.Zenvora.callback;

import android.view.View;

import com.Zenvora.model.AppInfo;

public interface ItemActionListener {
    void onItemAction(View itemview, AppInfo info, com.Zenvora.util.ItemActionListener cellListener);
}
