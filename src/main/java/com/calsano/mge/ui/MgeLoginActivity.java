/*
 * Login step with no screen of its own. It reads a listener passed in the starting intent. If an
 * account is signed in, it answers that listener with the account's uid and token; otherwise it
 * starts an account task that receives the listener. It finishes inside onCreate either way.
 */
package com.calsano.mge.ui;

import android.app.Activity;
import android.os.Bundle;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.calsano.mge.AccountListener;
import com.calsano.mge.MgeAccount;
import com.calsano.mge.MgeAccountManager;
import com.calsano.mge.MgeAccountTask;
import com.calsano.mge.MgePlay;

import org.json.JSONException;
import org.json.JSONObject;

public class MgeLoginActivity extends Activity {
    private static final String EXTRA_ACCOUNT_LISTENER = "com.calsano.mge.MgeAccountListener";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Bundle extras = getIntent().getExtras();
        // the listener class comes from the plugin's class loader
        extras.setClassLoader(MgePlay.getClassLoader());
        AccountListener listener = (AccountListener) extras.getParcelable(EXTRA_ACCOUNT_LISTENER);
        
        JSONObject userInfo = new JSONObject();
        MgeAccount currentAccount = MgeAccountManager.getCurrentAccount();
        if(currentAccount != null){
            // Put failures are only logged, so the listener can still get a partly filled object.
            try {
                userInfo.put("uid", currentAccount.getUid());
                userInfo.put("sdk_authtoken", currentAccount.getSdk_authtoken());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(listener != null){
                listener.onSuccess(userInfo);
            }
        }
        else{
            // A new queue is made here because the activity keeps none of its own.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            MgeAccountManager.getInstance(this).runTask(new MgeAccountTask(0), listener, requestQueue);
        }
        finish();
    }
}
