/* Stand-in for the Cocos Play SDK (a game runtime no registry serves): the callbacks of CocosPlay.preparePlugins. */
package com.cocos.play.callback;

public interface OnPreparePluginsListener {
    void onStart();

    void onProgress(int progress, int total);

    void onSuccess();

    void onFailure(String message);

    void onCancel();
}
