/*
 * Orders FontItems by lastModified, largest value first.
 */
package com.Zenvora.launcher;

import com.Zenvora.launcher.bean.FontItem;

import java.util.Comparator;

/** Newest font first. */
class LastModifiedComparator implements Comparator<FontItem> {
    LastModifiedComparator(FontLocalActivity activity) {
    }

    @Override
    public int compare(FontItem a, FontItem b) {
        // The arguments are swapped to get descending order: with b at 200 and a at 100 the result
        // is positive, so b sorts first.
        return Long.compare(b.lastModified, a.lastModified);
    }
}
