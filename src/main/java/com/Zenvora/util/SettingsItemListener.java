/*
 * Runs the action for a tapped settings-menu entry, chosen by index, after closing the main popup
 * if it is showing. Toggle entries update the tapped TextView's label to match the new value.
 */
package com.Zenvora.util;

import android.view.View;
import android.widget.TextView;

import com.Zenvora.launcher.R;
import com.Zenvora.view.AllApp;
import com.Zenvora.view.ChildAddListener;

final class SettingsItemListener implements ChildAddListener {
	final FolderPopupManager activity;
	SettingsItemListener(FolderPopupManager instance) {
		activity = instance;
	}

	@Override
    public final void onChildAdded(int index, View view) {
        final TextView v = (TextView) view;
        if (activity.mainPopup != null && activity.mainPopup.isShowing()) {
            activity.mainPopup.dismiss();
        }
        switch (index) {
            case 0: // slide direction
                // Toggles the stored screen state: 0 becomes 1 and any other value becomes 0. Mode
                // 1 labels the item work_slid_h.
                final int newMode = AppHelper.getScreenState(FolderPopupManager.launcher) == 0 ? 1 : 0;
                AppHelper.setScreenState(FolderPopupManager.launcher, newMode);
                v.setText(newMode == 1 ? R.string.work_slid_h : R.string.work_slid_v);
                FolderPopupManager.launcher.allApp.setDisplayMode(newMode);
                break;

            case 1: // app order
                final String[] contents = FolderPopupManager.launcher.getResources().getStringArray(
                        R.array.simple_dialog_content);
                // Opens the sort popup over the parent of the all-apps view, with AppHelper's
                // current sort value and the simple_dialog_content labels.
                activity.showListPopup(AppHelper.getAllAppsSort(FolderPopupManager.launcher), (View) FolderPopupManager.launcher.allApp
                        .getParent(), contents);
                break;

            case 2: // toggle mark
                // Same toggle rule as above: from 0 the mark becomes 1 with the label
                // work_lovely_close. Afterwards the app grid, the folders and the top bar colors
                // are redrawn.
                final int mark = AppHelper.getMark(FolderPopupManager.launcher) == 0 ? 1 : 0;
                AppHelper.setMark(FolderPopupManager.launcher, mark);
                v.setText(mark == 0 ? R.string.work_lovely_open : R.string.work_lovely_close);
                FolderPopupManager.launcher.allApp.refreshAll();
                FolderPopupManager.launcher.workSpace.refreshFolders();
                FolderPopupManager.launcher.allApp.appTop.applyColors();
                break;

            case 3:
                activity.showCreateFolder();
                break;

            case 4:
                activity.showHiddenApps();
                break;

            case 5:
                // Flips AllApp.enabled, relabels the item and notifies the all-apps view, then
                // stores the tapped view in activity.workSettingTitle.
                AllApp.enabled = !AllApp.enabled ? true : false;
                v.setText(AllApp.enabled ? R.string.work_setting_yoo_cancel
                    : R.string.work_setting_yoo);
                FolderPopupManager.launcher.allApp.notifyWidgetsChanged();
                activity.workSettingTitle = v;
                break;
        }
    }
}
