/* Stand-in for the Cocos Play SDK (a game runtime no registry serves): what the host activity hears from the engine. */
package com.cocos.play.plugin;

public interface ICocosGameEnginePluginProxy {
    void onDownloadGameStart();

    void onDownloadGameProgress(int progress, int total);

    void onDownloadGameSuccess(String filePath);

    void onDownloadGameFailure(String failureMessage);

    void onGameEnter();

    void onGameExit(String exitReason);

    void onMessage(String message);
}
