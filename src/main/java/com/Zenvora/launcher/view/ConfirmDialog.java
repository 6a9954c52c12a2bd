/*
 * Wraps an AlertDialog.Builder. The setters pass their values to the builder and return this for
 * chaining. show builds the dialog, sets its window gravity and shows it.
 */
package com.Zenvora.launcher.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** A yes/no question, placed by gravity. */
public class ConfirmDialog {
    private final AlertDialog.Builder builder;
    private final int gravity;

    public ConfirmDialog(Context context, int gravity) {
        builder = new AlertDialog.Builder(context);
        this.gravity = gravity;
    }

    public ConfirmDialog setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public ConfirmDialog setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    public ConfirmDialog setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    /**
     * Each call creates a new dialog from the builder's current settings. The gravity is set
     * before showing, so the window opens in that place.
     */
    public void show() {
        AlertDialog dialog = builder.create();
        dialog.getWindow().setGravity(gravity);
        dialog.show();
    }
}
