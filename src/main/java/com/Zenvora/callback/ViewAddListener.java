/*
 * Callback told when a view has been added.
 */
package com.Zenvora.callback;

import android.view.View;

public interface ViewAddListener {
    void onAdded(View view);
}
