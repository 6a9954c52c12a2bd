package com.calsano.mge.ui;

import android.content.SharedPreferences;

import com.android.volley.Response;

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
        activity.loadingView.updateProgress(60f);
        SharedPreferences sp = activity.getSharedPreferences("single_game_setting", 0);
        sp.edit().putString(packageId, gameDetail).apply();
        
        long saveTime = System.currentTimeMillis();
        sp.edit().putString(packageId + "_time", String.valueOf(saveTime)).apply(); 
        activity.launchGame(gameDetail);
    }
}
