/*
 * Stand-in for the Cocos Play SDK, a game runtime that no registry serves; it is not rebuilt. Its plug-ins are
 * ready at once, a game's resources are a folder named by its key under the cache path, and the running game
 * is a plain view that names the game the host booted, so that the host activity runs its whole course.
 */
package com.cocos.play;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.cocos.play.callback.OnPreparePluginsListener;
import com.cocos.play.plugin.IChannelServicePlugin;
import com.cocos.play.plugin.IChannelServicePluginProxy;
import com.cocos.play.plugin.ICocosGameEnginePlugin;
import com.cocos.play.plugin.ICocosGameEnginePluginProxy;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class CocosPlay {
    private static String cachePath;
    private static OnPreparePluginsListener prepareListener;
    private static ICocosGameEnginePlugin enginePlugin;
    private static IChannelServicePlugin channelPlugin;

    private CocosPlay() {
    }

    public static void init(Context context, String appId, String cachePath) {
        CocosPlay.cachePath = cachePath;
    }

    public static void preparePlugins(OnPreparePluginsListener listener) {
        prepareListener = listener;
        listener.onStart();
        enginePlugin = new EnginePlugin();
        channelPlugin = new ChannelPlugin();
        listener.onSuccess();
    }

    public static void retryPreparePlugins() {
        preparePlugins(prepareListener);
    }

    public static ICocosGameEnginePlugin getGameEnginePlugin() {
        return enginePlugin;
    }

    public static IChannelServicePlugin getChannelServicePlugin() {
        return channelPlugin;
    }

    /** The channel plug-in: keeps the channel's proxy, which a game calls for sign-in and payment. */
    static final class ChannelPlugin implements IChannelServicePlugin {
        private IChannelServicePluginProxy proxy;

        @Override
        public void setProxy(IChannelServicePluginProxy proxy) {
            this.proxy = proxy;
        }
    }

    /** The engine: a game is a folder under the cache path, and runs as a view that names it. */
    static final class EnginePlugin implements ICocosGameEnginePlugin {
        private final Map<String, String> options = new HashMap<>();
        private ICocosGameEnginePluginProxy proxy;
        private String cache;
        private TextView gameView;

        @Override
        public void init(Context context, String appId, String cachePath) {
            cache = cachePath != null ? cachePath : CocosPlay.cachePath;
        }

        @Override
        public void setGameEngineProxy(ICocosGameEnginePluginProxy proxy) {
            this.proxy = proxy;
        }

        @Override
        public void setOption(String key, String value) {
            options.put(key, value);
        }

        @Override
        public void downloadGameRes(Context context, String gameKey) {
            proxy.onDownloadGameStart();
            File game = new File(cache, gameKey);
            if (game.isDirectory() || game.mkdirs()) {
                proxy.onDownloadGameSuccess(game.getPath());
            } else {
                proxy.onDownloadGameFailure("error_no_space_left");
            }
        }

        @Override
        public void retryDownloadGameRes(String gameKey) {
            downloadGameRes(null, gameKey);
        }

        @Override
        public void cancelDownloadGameRes() {
        }

        @Override
        public void initRuntime(Context context, String filePath) {
            String name = "";
            try {
                name = new JSONObject(options.get("boot_args")).optString("gameName");
            } catch (JSONException | NullPointerException noArgs) {
                // a game booted with no arguments has no name
            }
            gameView = new TextView(context);
            gameView.setGravity(Gravity.CENTER);
            gameView.setText("Cocos Play: " + name + " (" + new File(filePath).getName() + ")");
            new Handler(Looper.getMainLooper()).post(proxy::onGameEnter);
        }

        @Override
        public View getGameView() {
            return gameView;
        }

        @Override
        public void closeGame() {
            proxy.onGameExit("closed");
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }

        @Override
        public void onNewIntent(Intent intent) {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public void destroy() {
            gameView = null;
        }
    }
}
