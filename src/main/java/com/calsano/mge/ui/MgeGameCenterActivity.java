/*
 * Works out which game to open, gets its detail from a three-day preferences cache or the server,
 * then logs the user in automatically before the game starts. Both paths end in launchGame, which
 * hands the parsed game to AutoLoginListener. That listener or the error handlers finish the
 * activity. The loading view and request queue made in onCreate are shared with these listeners.
 */
package com.calsano.mge.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.Zenvora.launcher.Constant;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.calsano.mge.GameSettingsManager;
import com.calsano.mge.MgeAccountManager;
import com.calsano.mge.R;
import com.calsano.mge.json.GameItem;
import com.calsano.mge.json.UEIPInfo;
import com.calsano.mge.utils.UEIP;

public class MgeGameCenterActivity extends Activity {
    MgeGameLoadingView loadingView;
    private RequestQueue requestQueue;
    
    /**
     * Reports a play event through the shared queue, with the launch source as one of its fields.
     */
    private void reportPlay(String from)
    {
        UEIPInfo ueipInfo = new UEIPInfo(this, "", "paly", from, "", 
                "", "oc");
        UEIP.report(ueipInfo, requestQueue);
    }
    
    private void openGame(String packageId, String from)
    {        
        loadingView.updateProgress(20f);  
        
        reportPlay(from);
        
        SharedPreferences sp = getSharedPreferences("single_game_setting", 0);
        String gameDetail = sp.getString(packageId, "");
        if (!TextUtils.isEmpty(gameDetail)) {
            // A missing time reads as 0, so the age is huge and the detail is fetched again. The
            // limit 1000*60*60*24*3 is 259,200,000 ms, which still fits in an int.
            long saveTime = Long.valueOf(sp.getString(packageId + "_time", "0"));
            // cached game detail is used for three days
            if (System.currentTimeMillis() - saveTime < 1000*60*60*24*3) {
                launchGame(gameDetail);
                return;
            }
        }
        
        fetchGameDetail(packageId);
    }
    
    private void fetchGameDetail(String packageId)
    {       
        final String url = Constant.SERVER_URL + "/mge/game_list/gamedetail.php?package_id=" + Uri.encode(packageId);
        GameDetailResponseListener responseListener = new GameDetailResponseListener(this, packageId);
        StringRequest stringRequest = new StringRequest(url, responseListener, new GameDetailErrorListener(this));
        // The first timeout is 5 s, with up to three retries and backoff multiplier 1.1, before
        // GameDetailErrorListener is called.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.1f));        
        requestQueue.add(stringRequest);
    }
    
    final void launchGame(String gameDetail)
    {
        // Parsing, the 100% progress step and the autoLogin call share one try. A detail Gson
        // cannot read therefore ends in an invalid-game toast and finish instead of a login
        // attempt.
        try {
            Gson gson = new Gson();
            GameItem gameItem = gson.fromJson(gameDetail, GameItem.class);
            loadingView.updateProgress(100f);
            MgeAccountManager.getInstance(this).autoLogin(null, new AutoLoginListener(this, gameItem), requestQueue);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.mge_error_invalid_game, Toast.LENGTH_LONG).show();
            finish();
        }
    }
    
    @Override
    protected void onDestroy() {
        // Stops the queue created in onCreate so its dispatcher threads do not outlive the
        // activity.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        GameSettingsManager.init(this);
        
        requestQueue = Volley.newRequestQueue(this);
        
        loadingView = new MgeGameLoadingView(this);
        setContentView(loadingView);
        
        Intent intent = getIntent();
        String packageId = intent.getStringExtra("package_id");
        // An explicit package_id extra wins over link data and is reported with the fixed source
        // "single_game".
        if(!TextUtils.isEmpty(packageId)){
            openGame(packageId, "single_game");
        }
        else{
            Uri uri = intent.getData(); 
            if(uri != null){  
                String data = String.valueOf(uri);
                int start = data.indexOf("mge://") + "mge://".length();
                String encodeUri = data.substring(start, data.length());              
                String decodeUri;
                try {
                    // Invalid Base64 throws IllegalArgumentException, which ends the activity with
                    // the invalid-link toast.
                    decodeUri = new String(Base64.decode(encodeUri, Base64.URL_SAFE));
                } catch (IllegalArgumentException e) {
                    Toast.makeText(this, R.string.mge_error_invalid_url, Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }
                uri = Uri.parse(decodeUri);
                
                //read package_id and from
                packageId = uri.getQueryParameter("package_id");
                String from = uri.getQueryParameter("from");
                // Both parameters are required; a link lacking either is rejected the same way as
                // undecodable text.
                if (TextUtils.isEmpty(packageId) || TextUtils.isEmpty(from)) {
                    Toast.makeText(this, R.string.mge_error_invalid_url, Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }
                
                //跳mge 游戏页面
                openGame(packageId, from);
            }  
            else{
                // With neither an extra nor link data there is nothing to open, so the activity
                // closes at once.
                Toast.makeText(this, R.string.mge_error_invalid_url, Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }
}
