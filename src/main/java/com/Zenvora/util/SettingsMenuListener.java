/*
 * Handles taps in the settings menu for FolderPopupManager. Each tap first closes the owner's
 * popup and then dispatches on the menu id. Ids 0, 1 and 4 flip a setting, relabel the tapped item
 * and refresh the views shown through the static launcher. Ids 2 and 3 hand off to the owner's
 * create-folder and hidden-apps screens.
 */
package com.Zenvora.util;

import android.view.View;
import android.widget.TextView;

import com.Zenvora.launcher.R;
import com.Zenvora.view.AllApp;
import com.Zenvora.view.MenuActionListener;

final class SettingsMenuListener implements MenuActionListener {
    final FolderPopupManager owner;

    SettingsMenuListener(FolderPopupManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onMenuItemClick(int menuId, View menuTitle) {
        TextView textView = (TextView) menuTitle;
        // The popup closes before the id is checked, so an unknown id still dismisses it.
        if (owner.popupWindow != null && owner.popupWindow.isShowing()) {
            owner.popupWindow.dismiss();
        }
        switch (menuId) {
            case 0:
                // Toggles the stored screen state: 0 becomes 1, and any other stored value becomes
                // 0. For example, a stored 0 sets 1, shows work_slid_h and switches allApp to mode
                // 1.
                int state = AppUtils.getScreenState(FolderPopupManager.launcher) == 0 ? 1 : 0;
                AppUtils.setScreenState(FolderPopupManager.launcher, state);
                textView.setText(state == 1 ? R.string.work_slid_h : R.string.work_slid_v);
                FolderPopupManager.launcher.allApp.setDisplayMode(state);
                return;
            case 1:
                // Uses the same 0/1 toggle for the mark setting, then refreshes allApp, workSpace
                // and mainBar so every visible icon shows the new mark state.
                int mark = AppUtils.getMark(FolderPopupManager.launcher) == 0 ? 1 : 0;
                AppUtils.setMark(FolderPopupManager.launcher, mark);
                textView.setText(mark == 0 ? R.string.work_lovely_open : R.string.work_lovely_close);
                FolderPopupManager.launcher.allApp.refreshWidgets();
                FolderPopupManager.launcher.workSpace.refreshMarks();
                FolderPopupManager.launcher.mainBar.refreshIcons(false);
                return;
            case 2:
                owner.showCreateFolder();
                return;
            case 3:
                owner.showHiddenApps();
                return;
            case 4:
                // This flag is a static field on AllApp that is flipped in memory here, with no
                // AppUtils setter called, unlike the two toggles above.
                boolean wasEnabled = AllApp.yooEnabled;
                AllApp.yooEnabled = !wasEnabled ? true : false;
                textView.setText(AllApp.yooEnabled ? R.string.work_setting_yoo_cancel : R.string.work_setting_yoo);
                FolderPopupManager.launcher.allApp.refreshThemes();
                // Only this branch records the tapped title view on the owner.
                owner.workSettingTitle = textView;
                return;
            default:
                return;
        }
    }
}
