/* Stand-in for the Cocos Play SDK (a game runtime no registry serves): the game engine plug-in. */
package com.cocos.play.plugin;

import android.content.Context;
import android.content.Intent;
import android.view.View;

public interface ICocosGameEnginePlugin {
    void init(Context context, String appId, String cachePath);

    void setGameEngineProxy(ICocosGameEnginePluginProxy proxy);

    void setOption(String key, String value);

    void downloadGameRes(Context context, String gameKey);

    void retryDownloadGameRes(String gameKey);

    void cancelDownloadGameRes();

    void initRuntime(Context context, String filePath);

    View getGameView();

    void closeGame();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void onPause();

    void onResume();

    void onStop();

    void onDestroy();

    void destroy();
}
