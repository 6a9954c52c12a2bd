/*
 * Stand-in for the Laya game runtime (a game engine no registry serves); it is not rebuilt. start() loads at
 * once, telling the host's loading view (a DownloadListener) so, and the game is a plain view naming its
 * start address and options, in the orientation and screen mode the host asked for.
 */
package com.gameruntime.controller;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.downloader.callback.DownloadListener;
import com.gameloader.config.LayaLoadingConfig;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public final class LayaRuntimeController {
    private static LayaRuntimeController instance;
    private final Map<String, String> options = new LinkedHashMap<>();
    private Activity activity;
    private View loadingView;
    private String orientation;
    private boolean fullScreen;

    public static synchronized LayaRuntimeController getInstance() {
        if (instance == null) instance = new LayaRuntimeController();
        return instance;
    }

    public void init(Activity activity, View loadingView, LayaLoadingConfig config, JSONObject extensionConfiguration) {
        this.activity = activity;
        this.loadingView = loadingView;
        options.clear();
    }

    public void setOption(String key, String value) {
        options.put(key, value);
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void start(String url) {
        activity.setRequestedOrientation("portrait".equalsIgnoreCase(orientation)
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        if (fullScreen) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        TextView game = new TextView(activity);
        game.setGravity(Gravity.CENTER);
        game.setText("Laya: " + url + " " + options);
        ViewGroup.LayoutParams fill = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        activity.addContentView(game, fill);
        activity.addContentView(loadingView, fill);
        if (loadingView instanceof DownloadListener) {
            DownloadListener download = (DownloadListener) loadingView;
            download.onDownloadStart();
            download.onDownloadProgress(100);
            download.onDownloadFinish();
        }
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onConfigurationChanged(Configuration configuration) {
    }

    public void release() {
        activity = null;
        loadingView = null;
    }
}
