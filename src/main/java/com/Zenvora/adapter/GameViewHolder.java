/*
 * Holds one game cell's icon, title, action button and progress bar; GameHandler draws progress
 * through whichever holder is in selectedHolder.
 */
package com.Zenvora.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class GameViewHolder {
    final GameAdapter owner;
    Button button;
    ImageView icon;
    ProgressBar progress;
    TextView title;

    GameViewHolder(final GameAdapter owner) {
        super();
        this.owner = owner;
    }
}
