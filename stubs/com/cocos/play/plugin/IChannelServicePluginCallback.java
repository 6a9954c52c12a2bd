/* Stand-in for the Cocos Play SDK (a game runtime no registry serves): the answer of an asynchronous channel call. */
package com.cocos.play.plugin;

public interface IChannelServicePluginCallback {
    void onResult(Object result);
}
