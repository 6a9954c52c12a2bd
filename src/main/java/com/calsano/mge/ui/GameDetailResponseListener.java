/*
 * Receives the game-detail JSON from the server, caches it per package in the same preferences
 * store the activity reads, and passes it to the activity to start the game.
 */
package com.calsano.mge.ui;

import android.content.SharedPreferences;

import com.android.volley.Response;
import com.calsano.mge.json.GameItem;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

class GameDetailResponseListener
implements Response.Listener<String> {
    private final String packageId;
    final MgeGameCenterActivity activity;
    
    GameDetailResponseListener(MgeGameCenterActivity activity, String packageId){
        this.activity = activity;
        this.packageId = packageId;
    }

    @Override
    public void onResponse(String gameDetail) {
        saveAndLaunch(gameDetail);
    }

    public void saveAndLaunch(String gameDetail) 
    {    
        // Moves the bar from the 20 set when the game was opened to 60 once the server answers.
        activity.loadingView.updateProgress(60f);
        try {
            // only a detail that reads as a game is cached; a bad answer is fetched again next time
            if (new Gson().fromJson(gameDetail, GameItem.class) != null) {
                SharedPreferences sp = activity.getSharedPreferences("single_game_setting", 0);
                sp.edit().putString(packageId, gameDetail).apply();

                long saveTime = System.currentTimeMillis();
                // The time is stored as a string because the activity reads it back with getString
                // and parses it with Long.valueOf for the three-day age check.
                sp.edit().putString(packageId + "_time", String.valueOf(saveTime)).apply();
            }
        } catch (JsonParseException e) {
        }
        // Runs even when parsing failed or nothing was cached, so launchGame reports an unreadable
        // detail with its own toast.
        activity.launchGame(gameDetail);
    }
}
