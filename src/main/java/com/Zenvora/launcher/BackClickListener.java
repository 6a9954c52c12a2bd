/*
 * Makes a view's click act like the back key on the given activity.
 */
package com.Zenvora.launcher;

import android.app.Activity;
import android.view.View;

/** Goes back as the back key does. */
class BackClickListener implements View.OnClickListener {
    private final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
