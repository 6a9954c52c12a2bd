/*
 * Hosts the Laya game runtime in an activity through the singleton LayaRuntimeController. onCreate
 * initializes the controller with a loading config, loading view and extension configuration. It
 * then applies the intent's options, orientation and full-screen flag, and calls start last.
 * Pause, resume and configuration changes are forwarded to the controller; release runs on back
 * press and again in onDestroy.
 */
package com.calsano.mge.game.laya;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.StrictMode;

import com.gameloader.config.LayaLoadingConfig;
import com.gameruntime.controller.LayaRuntimeController;
import com.calsano.mge.GameSettingsManager;
import com.calsano.mge.R;
import com.calsano.mge.ui.MgeGameLoadingView;

import org.json.JSONObject;

public class LayaGameActivity extends Activity {

    /**
     * onCreate overwrites this with the Orientation extra, which is null when the extra is absent.
     */
    private String orientation = "landscape";

    /**
     * Stays true when the IsFullScreen extra is missing.
     */
    private boolean fullScreen = true;

    private String startPlugin = "";

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LayaRuntimeController.getInstance().release();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        LayaRuntimeController.getInstance().onConfigurationChanged(configuration);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laya_game);
        // The policy only logs violations, so disk or network access on the main thread does not
        // stop the activity.
        StrictMode.setThreadPolicy((new android.os.StrictMode.ThreadPolicy.Builder()).detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build());

        LayaLoadingConfig config = new LayaLoadingConfig(this);

        JSONObject extensionConfiguration = GameSettingsManager.getExtensionConfiguration(this);
        // init comes before setOption, setOrientation and start, which all go through the same
        // instance.
        LayaRuntimeController.getInstance().init(this, new MgeGameLoadingView(this), config , extensionConfiguration);

        Intent intent  = getIntent();

        fullScreen = intent.getBooleanExtra("IsFullScreen", true);
        orientation = intent.getStringExtra("Orientation");
        startPlugin = intent.getStringExtra("StartPlugin");
        // "Option" holds pairs in the form "key,value;key,value"
        String configParam = intent.getStringExtra("Option");
        // A missing Option extra leaves configParam null, and split throws NullPointerException.
        // Pieces without a comma are skipped and parts after the second are dropped: "a,b;c;d,e,f"
        // calls setOption("a","b") and setOption("d","e"). An empty string yields one piece, which
        // is skipped.
        String[] configArr = configParam.split(";");
        for (String oneParam : configArr) {
            String[] key_value = oneParam.split(",");
            if (key_value.length < 2) {
                continue;
            }
            LayaRuntimeController.getInstance().setOption(key_value[0], key_value[1]);
        }

        LayaRuntimeController.getInstance().setOrientation(orientation);
        LayaRuntimeController.getInstance().setFullScreen(fullScreen);
        LayaRuntimeController.getInstance().start(startPlugin);
    }

    @Override
    public void onDestroy() {
        LayaRuntimeController.getInstance().release();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        LayaRuntimeController.getInstance().onPause();
    }

    public void onResume() {
        super.onResume();
        LayaRuntimeController.getInstance().onResume();
    }
}
