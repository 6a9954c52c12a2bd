/*
 * Turns the result of an automatic account login into the end of the game-center activity. On
 * success it starts the chosen game. An exception or a failure reply shows the same generic error
 * toast. Every callback finishes the activity, so it closes however the login ends.
 */
package com.calsano.mge.ui;

import android.widget.Toast;

import com.calsano.mge.GameDispatcher;
import com.calsano.mge.MgeAccountListener;
import com.calsano.mge.R;
import com.calsano.mge.json.GameItem;

import org.json.JSONObject;

class AutoLoginListener
implements MgeAccountListener {
    private final GameItem gameItem;
    final MgeGameCenterActivity activity;

    AutoLoginListener(MgeGameCenterActivity activity, GameItem gameItem){
        this.activity = activity;
        this.gameItem = gameItem;
    }

    @Override
    public void onError(Exception error) {
        error.printStackTrace();
        Toast.makeText(this.activity, R.string.mge_error_unknown, Toast.LENGTH_LONG).show();
        this.activity.finish();
    }

    @Override
    public void onFailure(JSONObject jSONObject) {
        Toast.makeText(this.activity, R.string.mge_error_unknown, Toast.LENGTH_LONG).show();
        this.activity.finish();
    }

    @Override
    public void onSuccess(JSONObject userInfo) {
        GameDispatcher.startGame(this.activity, this.gameItem);
        this.activity.finish();
    }
}
