/*
 * Lets callers count, fetch, find and remove the child views on a single page without knowing that
 * page's layout class.
 */
package com.Zenvora.launcher.view;

import android.view.View;

interface Page {
    public abstract int getPageChildCount();
    public abstract void removeViewOnPageAt(int index);
    public abstract View getChildOnPageAt(int index);
    public abstract int indexOfChildOnPage(View v);
    public abstract void removeAllViewsOnPage();
}
