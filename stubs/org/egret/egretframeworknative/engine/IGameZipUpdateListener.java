/* Stand-in for the Egret runtime (a game engine no registry serves): what hears of a game package's update. */
package org.egret.egretframeworknative.engine;

public interface IGameZipUpdateListener {
    void onGameZipUpdateProgress(float value);

    void onGameZipUpdateSuccess();

    void onGameZipUpdateError();
}
