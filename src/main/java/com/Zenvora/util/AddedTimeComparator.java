/*
 * Orders launcher entries by when they were added. Folders come before shortcuts, folders run
 * newest first by installTime, and shortcuts run oldest first. A null argument, or any pairing
 * other than the four folder/shortcut combinations, compares as 0, and any exception inside
 * compareItems is swallowed into 0.
 */
package com.Zenvora.util;

import com.Zenvora.model.AppInfo;
import com.Zenvora.model.AppShortcut;
import com.Zenvora.model.FolderItem;

import java.util.Comparator;

/**
 * AppInfo 对象的比较器。
 * 
 */
final class AddedTimeComparator implements Comparator {

    final AppUtil appUtil;

    AddedTimeComparator(AppUtil abstractComparator) {
        this.appUtil = abstractComparator;
    }

    /**
     * 通过安装时间比较 AppInfo 对象。
     * 
     * @param object1
     *            对象参数，相比较的第一对象
     * @param object2
     *            对象参数，相比较的第二对象
     * @return 相等返回 0，object1 值大于 object2 值的返回 >0 值，小于则返回 < 0 值。
     */
    private static int compareItems(AppInfo object1, AppInfo object2) {
        // The empty catch below turns any exception during the comparison into the final return 0,
        // so a failing pair is treated as equal instead of stopping the sort.
        try {
            if (object1 != null && object2 != null) {
                if ((object1 instanceof FolderItem)
                        && (object2 instanceof FolderItem)) {
                    // The sign is inverted for folders: installTime 200 against 100 gives 100,
                    // which returns -1, so the newer folder sorts first.
                    long reverse = ((FolderItem) object1).installTime
                            - ((FolderItem) object2).installTime;
                    if (reverse > 0) {
                        return -1;
                    } else if (reverse < 0) {
                        return 1;
                    } else {
                        return 0;
                    }
                } else if ((object1 instanceof FolderItem)
                    && (object2 instanceof AppShortcut)) {
                    // In a mixed pair the folder always precedes the shortcut, whatever their
                    // times.
                    return -1;
                } else if ((object1 instanceof AppShortcut)
                        && (object2 instanceof FolderItem)) {
                    return 1;
                } else if ((object1 instanceof AppShortcut)
                        && (object2 instanceof AppShortcut)) {

                    AppShortcut app = (AppShortcut) object1;
                    AppShortcut app2 = (AppShortcut) object2;

                    // Shortcuts keep the natural sign: 100 against 200 gives -100, which returns
                    // -1, so the earlier install sorts first.
                    long k = app.installTime - app2.installTime;
                    if (k > 0) {
                        return 1;
                    } else if (k < 0) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            }
        } catch (Exception localException) {
        }

        return 0;
    }

    /**
     * 通过安装时间比较 AppInfo 对象。
     * 
     * @param object1
     *            对象参数，相比较的第一对象
     * @param object2
     *            对象参数，相比较的第二对象
     * @return 相等返回 0，object1 值大于 object2 值的返回 >0 值，小于则返回 < 0 值。
     */
    public int compare(Object object1, Object object2) {
        // The casts run outside the try in compareItems, so an argument that is not an AppInfo
        // throws ClassCastException to the caller.
        return compareItems((AppInfo) object1, (AppInfo) object2);
    }
}
