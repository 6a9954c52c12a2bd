/*
 * Inflates inter_net_view. setHandler makes its retry button send the given message.
 */
package com.Zenvora.launcher.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.Zenvora.launcher.R;

/** "No network" with a retry button, which sends the handler its message. */
public class InterNetView extends LinearLayout {
    public InterNetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.inter_net_view, this);
    }

    /**
     * Each call replaces the earlier click listener, so only the last handler and message are
     * used.
     */
    public void setHandler(final Handler handler, final int msg) {
        findViewById(R.id.btn_network_check).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                handler.sendEmptyMessage(msg);
            }
        });
    }
}
