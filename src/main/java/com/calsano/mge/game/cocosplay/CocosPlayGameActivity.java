/*
 * Hosts a Cocos Play game. It sets up the SDK and a full-screen layout, prepares the SDK plugins,
 * downloads the game resources, and then starts the runtime inside the same layout. Control runs
 * from onCreate to initPlugins, then the prepare listener's onSuccess, downloadGame,
 * onDownloadGameSuccess, startGame and finally onGameEnter. Failures at the plugin or download
 * stage are handed to CocosPlayDialogManager by their message string. As the engine proxy, the
 * activity receives download and game callbacks, and it forwards lifecycle and intent events to
 * the engine plugin once that plugin exists. runtimeReady flips when the runtime starts and
 * decides how the back key is handled.
 */
package com.calsano.mge.game.cocosplay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.cocos.play.CocosPlay;
import com.cocos.play.callback.OnPreparePluginsListener;
import com.cocos.play.plugin.IChannelServicePlugin;
import com.cocos.play.plugin.ICocosGameEnginePlugin;
import com.cocos.play.plugin.ICocosGameEnginePluginProxy;
import com.calsano.mge.ui.MgeGameLoadingView;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class CocosPlayGameActivity extends Activity implements ICocosGameEnginePluginProxy {

    /**
     * Holds the loading view on top and, once the game starts, the game view at index 0 beneath
     * it.
     */
    FrameLayout rootLayout = null;
    private String gameKey;
    /**
     * Stays false until startGame runs; while false, the back key opens the leave-loading dialog.
     */
    private boolean runtimeReady;
    private MgeGameLoadingView loadingView;
    /**
     * Null until plugin preparation succeeds, which is why every lifecycle override checks it
     * before forwarding.
     */
    ICocosGameEnginePlugin enginePlugin;
    IChannelServicePlugin channelPlugin;
    CocosPlayPluginProxy pluginProxy;
    CocosPlayDialogManager dialogManager;
    SurfaceView surfaceView = null;
    String cachePath;
    String accountUid;
    String gameName;

    /**
     * Adds the loading view, then starts asynchronous plugin preparation. rootLayout must already
     * exist, so onCreate calls this last.
     */
    private void initPlugins () {

        loadingView = new MgeGameLoadingView(this);
        rootLayout.addView(loadingView);

        OnPreparePluginsListener prepareListener = new OnPreparePluginsListener() {

            final CocosPlayGameActivity activity = CocosPlayGameActivity.this;

            @Override
            public void onCancel () {
                Toast.makeText(activity, "插件下载取消", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure (String message) {
                // The failure message is used directly as a dialog type key, so an unmapped
                // message falls back to the generic exit dialog.
                activity.dialogManager.showDialog(message);
            }

            @Override
            public void onProgress (int progress, int total) {
            }

            @Override
            public void onStart () {
            }

            @Override
            public void onSuccess () {

                // Order matters here. The engine plugin is initialised and given this activity as
                // its proxy before the download starts, so download callbacks reach the
                // onDownloadGame methods below. The channel plugin then gets its login and payment
                // proxy, built from the game name and account id read in onCreate.
                activity.enginePlugin = CocosPlay.getGameEnginePlugin();
                activity.enginePlugin.init(activity, "YOUR_COCOS_APP_ID", activity.cachePath);
                activity.enginePlugin.setGameEngineProxy(activity);
                activity.channelPlugin = CocosPlay.getChannelServicePlugin();
                activity.pluginProxy = new CocosPlayPluginProxy(activity, activity.gameName, activity.accountUid);
                activity.channelPlugin.setProxy(activity.pluginProxy);
                activity.downloadGame();
            }
        };
        CocosPlay.preparePlugins(prepareListener);

    }

    /**
     * requestWindowFeature must be called before setContentView, so onCreate runs this before
     * installing rootLayout.
     */
    private void setupWindow (int orientation) {

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The values 1 and 0 passed from onCreate are Android's portrait and landscape
        // screen-orientation constants.
        setRequestedOrientation(orientation);
    }

    private void startGame (String filePath) {

        // The boot arguments are a JSON string carrying only the game name. A JSONException is
        // only printed, and the engine then gets an empty object.
        JSONObject args = new JSONObject();
        try {
            args.put("gameName", gameName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        enginePlugin.setOption("boot_args", args.toString());
        enginePlugin.initRuntime(this, filePath);
        // Index 0 places the game view below the loading view, which stays visible until
        // onGameEnter removes it.
        rootLayout.addView(enginePlugin.getGameView(), 0);
        this.runtimeReady = true;
    }

    final void downloadGame () {
        enginePlugin.downloadGameRes(this, this.gameKey);
    }

    /**
     * Back is intercepted only on key-down while the runtime is not ready; then it opens the
     * leave-loading dialog and consumes the event. A back key-up, or any back press once the
     * runtime runs, falls through the case into default and goes to normal dispatch, as every
     * other key does.
     */
    @Override
    public boolean dispatchKeyEvent (KeyEvent event) {

        boolean result = false;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN && runtimeReady == false) {
                    dialogManager.showDialog("back_from_loading");
                    result = true;
                    break;
                }
            default:
                result = super.dispatchKeyEvent(event);
        }
        return result;
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {

        // Forwards activity results to the engine once it exists, so results of activities it
        // launched reach it.
        if (enginePlugin != null) {
            enginePlugin.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The cache lives in a fixed folder under external storage, and the same path is passed
        // again to the engine plugin's init.
        cachePath = Environment.getExternalStorageDirectory() + File.separator + "mge_new_cocospaly_cache";
        String appId = "YOUR_COCOS_APP_ID";
        CocosPlay.init(this, appId, cachePath);

        Intent startIntent = getIntent();
        runtimeReady = false;
        gameKey = startIntent.getStringExtra("game_key");
        gameName = startIntent.getStringExtra("game_name");
        String orientation = startIntent.getStringExtra("orientation");
        accountUid = startIntent.getStringExtra("account_uid");
        // Created before plugin preparation so that failure callbacks always find a dialog
        // manager.
        dialogManager = new CocosPlayDialogManager(this, gameKey);
        // Any orientation extra other than "portrait" (case ignored) gives landscape.
        setupWindow(orientation.equalsIgnoreCase("portrait") ? 1 : 0);
        rootLayout = new FrameLayout(this);
        setContentView(rootLayout);

        // A SurfaceView is attached first and removed again once the layout has run
        surfaceView = new SurfaceView(this);
        rootLayout.addView(surfaceView);
        rootLayout.post(new Runnable() {

            final CocosPlayGameActivity activity = CocosPlayGameActivity.this;

            @Override
            public void run () {
                activity.rootLayout.removeView(activity.surfaceView);
            }
        });

        initPlugins();
    }

    @Override
    protected void onDestroy () {

        // The engine's onDestroy and destroy run in that order, before the activity's own
        // teardown.
        if (enginePlugin != null) {
            enginePlugin.onDestroy();
            enginePlugin.destroy();
        }
        // A receiver is still held only while a payment is waiting, because the payment task
        // unregisters and clears it when done. Unregistering here covers leaving mid-payment.
        if (pluginProxy != null && pluginProxy.getPaymentReceiver() != null) {
            unregisterReceiver(pluginProxy.getPaymentReceiver());
        }
        super.onDestroy();
        // Ends the whole app process after teardown, not just this activity.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onDownloadGameFailure (String failureMessage) {
        Log.d("GameActivity", "OnGameDownloadListener onDownloadFailure : " + failureMessage);
        // Download failure text is used as the dialog type key, as with plugin failures.
        dialogManager.showDialog(failureMessage);
    }

    @Override
    public void onDownloadGameProgress (int progress, int total) {

        Log.d("GameActivity", "OnGameDownloadListener onDownloadProgress : " + progress + " " + total);
        // Progress and total go straight to the loading view.
        loadingView.updateSpeed(progress, total);
    }

    @Override
    public void onDownloadGameStart () {

        Log.d("GameActivity", "OnGameDownloadListener onDownloadStart");
    }

    @Override
    public void onDownloadGameSuccess (String filePath) {

        Log.d("GameActivity", "OnGameDownloadListener onDownloadSuccess");
        // The runtime starts from the path of the downloaded resources.
        startGame(filePath);
    }

    @Override
    public void onGameEnter () {

        Log.d("GameActivity", "OnGameDownloadListener onGameEnter");
        // The loading view is removed only once the game reports entering, so it covers the game
        // view until then.
        rootLayout.removeView(loadingView);
    }

    @Override
    public void onGameExit (String exitReason) {
        // Any exit reason just finishes the activity; onDestroy then tears the engine down.
        finish();
    }

    @Override
    public void onMessage (String message) {

        try {
            JSONObject messageObj = new JSONObject(message);
            // Messages are JSON, and only download_type is logged; malformed text is printed and
            // ignored.
            Log.d("GameActivity", "OnGameDownloadListener onMessage download_type: " + messageObj.optString("download_type"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent (Intent intent) {

        if (enginePlugin != null) {
            enginePlugin.onNewIntent(intent);
        }
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause () {

        // Each lifecycle override calls the engine before super. Until plugin preparation
        // succeeds, these overrides pass nothing to the engine.
        if (enginePlugin != null) {
            enginePlugin.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume () {

        if (enginePlugin != null) {
            enginePlugin.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onStop () {

        if (enginePlugin != null) {
            enginePlugin.onStop();
        }
        super.onStop();
    }
}
