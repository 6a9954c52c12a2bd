/*
 * Copies a tapped folder-name suggestion into the new-folder name field.
 */
package com.Zenvora.util;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class FolderNameSuggestionListener implements AdapterView.OnItemClickListener {
    final FolderPopupManager activity;
    FolderNameSuggestionListener(FolderPopupManager instance) {
        activity = instance;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        TextView v = (TextView) view;
        activity.newFolderNameEdit.setText(v.getText());
        // Puts the cursor after the last character, so further typing appends to the suggestion.
        activity.newFolderNameEdit.setSelection(activity.newFolderNameEdit.getText().length());
    }
}
