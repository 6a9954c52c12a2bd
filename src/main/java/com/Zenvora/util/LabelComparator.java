/*
 * Sorts shortcuts by title using a Collator for the Chinese locale. Folders are kept ahead of
 * shortcuts and ordered newest first by installTime. Null arguments and unrecognised pairings
 * compare as 0. There is no try block, unlike the time-based comparators, so exceptions reach the
 * caller.
 */
package com.Zenvora.util;

import com.Zenvora.model.AppInfo;
import com.Zenvora.model.AppShortcut;
import com.Zenvora.model.FolderItem;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * AppInfo 对象的比较器。
 * 
 */
final class LabelComparator implements Comparator {

    final AppUtil appUtil;

    LabelComparator(AppUtil abstractComparator) {
        this.appUtil = abstractComparator;
    }

    /**
     * 通过标签比较 AppInfo 对象。
     * 
     * @param object1
     *            对象参数，相比较的第一对象
     * @param object2
     *            对象参数，相比较的第二对象
     * @return 相等返回 0，object1 值大于 object2 值的返回 >0 值，小于则返回 < 0 值。
     */
    public int compare(Object object1, Object object2) {
        AppInfo info1 = (AppInfo) object1;
        AppInfo info2 = (AppInfo) object2;
        if (info1 != null && info2 != null) {
            if ((info1 instanceof FolderItem) && (info2 instanceof FolderItem)) {
                // Folders are never compared by title: installTime 900 against 800 gives 100,
                // which returns -1, so the newer folder leads.
                long reverse = ((FolderItem) info1).installTime
                        - ((FolderItem) info2).installTime;
                if (reverse > 0) {
                    return -1;
                } else if (reverse < 0) {
                    return 1;
                } else {
                    return 0;
                }
            } else if ((info1 instanceof FolderItem)
                    && (info2 instanceof AppShortcut)) {
                // Mixed pairs put the folder first without looking at titles.
                return -1;
            } else if ((info1 instanceof AppShortcut)
                    && (info2 instanceof FolderItem)) {
                return 1;
            } else if ((info1 instanceof AppShortcut)
                    && (info2 instanceof AppShortcut)) {
                AppShortcut appShortcut1 = (AppShortcut) info1;
                AppShortcut appShortcut2 = (AppShortcut) info2;

                String title1 = appShortcut1.title;
                String title2 = appShortcut2.title;

                // A Collator is obtained on every call, and its locale rules decide the title
                // order instead of the raw UTF-16 values that String.compareTo would use.
                return Collator.getInstance(Locale.CHINESE).compare(title1, title2);
            }
        }
        return 0;
    }
}
