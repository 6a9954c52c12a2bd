/*
 * Handles a failed game-detail request by logging the error, showing a generic error toast and
 * closing the game-center activity, so the loading screen does not stay open after the request
 * fails.
 */
package com.calsano.mge.ui;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calsano.mge.R;

class GameDetailErrorListener
implements Response.ErrorListener {
    final MgeGameCenterActivity activity;
    
    GameDetailErrorListener(MgeGameCenterActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        volleyError.printStackTrace();
        Toast.makeText(this.activity, R.string.mge_error_unknown, Toast.LENGTH_LONG).show();
        this.activity.finish();
    }
}
