/* Stand-in for the Laya runtime's loading settings (a game engine no registry serves): the defaults of a context. */
package com.gameloader.config;

import android.content.Context;

public class LayaLoadingConfig {
    final Context context;

    public LayaLoadingConfig(Context context) {
        this.context = context;
    }
}
