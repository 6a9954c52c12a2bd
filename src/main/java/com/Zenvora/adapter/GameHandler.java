/*
 * Turns codes posted by the downloader into updates of the owning GameAdapter, and every message
 * then goes on to the base Handler.
 */
package com.Zenvora.adapter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.Zenvora.launcher.R;

final class GameHandler extends Handler {
    final GameAdapter owner;

    GameHandler(final GameAdapter owner) {
        super();
        this.owner = owner;
    }

    final public void handleMessage(final Message message) {
        // Codes not listed below are progress values for the running task; 100 also clears the
        // selected task and row.
        switch (message.what) {
            default: {
                if (this.owner.selectedGame != null) {
                    this.owner.selectedGame.setProgress(message.what);
                }
                if (this.owner.selectedHolder != null) {
                    this.owner.selectedHolder.progress.setProgress(message.what);
                }
                if (message.what == 100) {
                    this.owner.selectedHolder = null;
                    this.owner.selectedGame = null;
                    break;
                }
                break;
            }
            // 200 and 201 only redraw the list; -1 and -2 show a no-space or download-error toast
            // before redrawing; 202 drops the downloader so the next download creates a new one.
            case 200:
            case 201: {
                this.owner.notifyDataSetChanged();
                break;
            }
            case -1:
                Toast.makeText(this.owner.context, R.string.no_space, Toast.LENGTH_SHORT).show();
                this.owner.notifyDataSetChanged();
                break;
            case -2:
                Toast.makeText(this.owner.context, R.string.skin_detail_download_error, Toast.LENGTH_SHORT).show();
                this.owner.notifyDataSetChanged();
                break;
            case 202:
                this.owner.downloader = null;
                this.owner.notifyDataSetChanged();
                break;
        }
        super.handleMessage(message);
    }
}
