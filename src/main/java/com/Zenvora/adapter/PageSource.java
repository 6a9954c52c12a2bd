/*
 * Base for paged view sources: getCount gives -1 and getView null until overridden, and the
 * lifecycle hooks do nothing.
 */
package com.Zenvora.adapter;

import android.view.View;

public class PageSource
{
    public int getCount() {
        return -1;
    }

    public View getView(final int n, View inflate) {
        return null;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
