package com.Zenvora.util;

import com.Zenvora.model.IconRecord;

import java.util.Comparator;

/**
 * IconRecord 对象的比较器。
 * 
 */
final class ItemTimeComparator implements Comparator {

    /**
     * 通过时间比较 IconRecord 对象。
     * 
     * @param object1
     *            对象参数，相比较的第一对象
     * @param object2
     *            对象参数，相比较的第二对象
     * @return 相等返回 0，object1 值大于 object2 值的返回 >0 值，小于则返回 < 0 值。
     */
    private static int compareByTime(IconRecord object1, IconRecord object2) {
        // Records are ordered by ascending timestamp, e.g. 100 against 200 gives -1. A null on
        // either side gives 0, and comparing the values instead of subtracting them avoids
        // narrowing a long to int.
        int k = 0;
        if (object1 != null && object2 != null) {
            try {
                k = object1.timestamp > object2.timestamp ? 1
                        : (object1.timestamp < object2.timestamp ? -1 : 0);
            } catch (Exception e) {
            }
        }

        return k;
    }

    /**
     * 通过时间比较 IconRecord 对象。
     * 
     * @param object1
     *            对象参数，相比较的第一对象
     * @param object2
     *            对象参数，相比较的第二对象
     * @return 相等返回 0，object1 值大于 object2 值的返回 >0 值，小于则返回 < 0 值。
     */
    public int compare(Object object1, Object object2) {
        return compareByTime((IconRecord) object1, (IconRecord) object2);
    }
}
