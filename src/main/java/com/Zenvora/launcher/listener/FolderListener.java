/*
 * Callbacks for folder item additions and removals, title changes, and other item changes.
 */
package com.Zenvora.launcher.listener;

import com.Zenvora.launcher.bean.ShortcutInfo;

public interface  FolderListener {
    void onAdd(ShortcutInfo item);
    void onRemove(ShortcutInfo item);
    void onTitleChanged(CharSequence title);
    void onItemsChanged();
}
