/*
 * Copies a tapped name suggestion into the owner's new-folder name field.
 */
package com.Zenvora.util;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class NameSuggestionListener implements AdapterView.OnItemClickListener {
    final FolderPopupManager owner;

    NameSuggestionListener(FolderPopupManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long l) {
        // Each suggestion row is expected to be a TextView; any other view type throws
        // ClassCastException here.
        TextView tv = (TextView) view;
        owner.newFolderNameEdit.setText(tv.getText());
        // Moves the caret to the end of the copied text so further typing appends to it.
        owner.newFolderNameEdit.setSelection(owner.newFolderNameEdit.getText().length());
    }
}
