/*
 * Picks the activity for a game item by its support_sdk value, compared without regard to case.
 * "cocos" opens CocosPlayGameActivity with the package id as game key, a name in the device
 * language, the orientation and the current account's uid. "laya" opens LayaGameActivity with the
 * online URL as the plug-in to start and an option string. Any other value shows an error toast
 * and starts nothing. Both started intents also carry the whole game item under
 * GameItem.GAME_ITEM_EXTRA.
 */
package com.calsano.mge;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.calsano.mge.game.cocosplay.CocosPlayGameActivity;
import com.calsano.mge.game.laya.LayaGameActivity;
import com.calsano.mge.json.GameItem;

/** Starts a game, for the current account, in the runtime that its detail names (support_sdk): Cocos Play or Laya. */
public final class GameDispatcher {
    private GameDispatcher() {
    }

    public static void startGame(Activity activity, GameItem gameItem) {
        // The current account must already be set by a sign-in through MgeAccountManager, because
        // both runtime branches call getUid on it.
        MgeAccount account = MgeAccountManager.getCurrentAccount();
        Intent intent;
        if ("cocos".equalsIgnoreCase(gameItem.getSupport_sdk())) {
            // The Chinese name is used only when the device language is exactly "zh"; any other
            // language, such as "en" or "fr", gets the English name.
            String name = "zh".equals(GameSettingsManager.getLanguage()) ? gameItem.getZh_name() : gameItem.getEn_name();
            intent = new Intent(activity, CocosPlayGameActivity.class)
                    .putExtra("game_key", gameItem.getPackage_id())
                    .putExtra("game_name", name)
                    .putExtra("orientation", gameItem.getOrientation())
                    .putExtra("account_uid", account.getUid());
        } else if ("laya".equalsIgnoreCase(gameItem.getSupport_sdk())) {
            intent = new Intent(activity, LayaGameActivity.class)
                    .putExtra("IsFullScreen", true)
                    .putExtra("Orientation", gameItem.getOrientation())
                    .putExtra("StartPlugin", gameItem.getOnline_url())
                    .putExtra("Option", "package_id," + gameItem.getPackage_id() + ";uid," + account.getUid());
        } else {
            Toast.makeText(activity, R.string.mge_error_invalid_game, Toast.LENGTH_LONG).show();
            return;
        }
        activity.startActivity(intent.putExtra(GameItem.GAME_ITEM_EXTRA, gameItem));
    }
}
