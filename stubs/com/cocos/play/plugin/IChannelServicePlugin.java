/* Stand-in for the Cocos Play SDK (a game runtime no registry serves): the channel plug-in, through which a game
 * reaches the channel's sign-in and payment (the proxy the channel hands in). */
package com.cocos.play.plugin;

public interface IChannelServicePlugin {
    void setProxy(IChannelServicePluginProxy proxy);
}
