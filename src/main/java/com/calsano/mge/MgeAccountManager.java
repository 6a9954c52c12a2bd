/*
 * Keeps one manager per process, bound to the application context, and posts account tasks to the
 * service's /mge/account endpoint through Volley. Each request carries the task type and the
 * Android device id, plus uid and auth token when an account is known; with no account the body
 * asks for the device's guest. A reply whose result is 0 is parsed by Gson into the static current
 * account, which GameDispatcher and later requests read. Other results go to onFailure, and
 * transport errors go to onError.
 */
package com.calsano.mge;

import android.content.Context;
import android.util.Log;

import com.Zenvora.launcher.Constant;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs in to the game centre's account service: again with an account that has signed in, else as the device's
 * guest. The account signed in last is the current one.
 */
public class MgeAccountManager {
    private static MgeAccountManager instance;
    /**
     * Static and shared by every caller; it is replaced on each successful reply and stays null
     * until the first one.
     */
    private static MgeAccount currentAccount;
    private final Context context;

    private MgeAccountManager(Context context) {
        this.context = context;
    }

    public static synchronized MgeAccountManager getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context so that the singleton never holds on to an activity.
            instance = new MgeAccountManager(context.getApplicationContext());
        }
        return instance;
    }

    public static MgeAccount getCurrentAccount() {
        return currentAccount;
    }

    /** Signs in with the account given, else the current one, else as the device's guest. */
    public void autoLogin(MgeAccount account, MgeAccountListener listener, RequestQueue requestQueue) {
        // Task type 0 is sign-in. A null account falls back to the current one; when both are null
        // the body has no uid, which asks for a guest account.
        request(new MgeAccountTask(0), account != null ? account : currentAccount, listener, requestQueue);
    }

    /** Runs the task for the current account (or the device's guest) and tells the plug-in's listener the user. */
    public void runTask(MgeAccountTask task, final AccountListener listener, RequestQueue requestQueue) {
        // The plug-in's listener hears only successes; refusals and errors are logged here, and
        // that listener gets no call for them.
        request(task, currentAccount, new MgeAccountListener() {
            @Override
            public void onSuccess(JSONObject userInfo) {
                if (listener != null) {
                    listener.onSuccess(userInfo);
                }
            }

            @Override
            public void onFailure(JSONObject response) {
                Log.w("MgeAccountManager", "refused: " + response);
            }

            @Override
            public void onError(Exception error) {
                Log.w("MgeAccountManager", error);
            }
        }, requestQueue);
    }

    private void request(MgeAccountTask task, MgeAccount account, final MgeAccountListener listener, RequestQueue requestQueue) {
        JSONObject body = new JSONObject();
        try {
            body.put("task", task.type);
            body.put("d", new MgePhone(context).getDeviceId());
            if (account != null) {
                body.put("uid", account.getUid());
                body.put("sdk_authtoken", account.getSdk_authtoken());
            }
        } catch (JSONException e) {
            // A JSON failure is reported through the listener synchronously, before any request is
            // queued.
            listener.onError(e);
            return;
        }
        requestQueue.add(new JsonObjectRequest(Request.Method.POST, Constant.SERVER_URL + "/mge/account", body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A missing result field counts as -1, so such a reply is treated as a
                        // refusal.
                        if (response.optInt("result", -1) != 0) {
                            listener.onFailure(response);
                            return;
                        }
                        // The account is updated before the listener runs, so onSuccess can
                        // already read it through getCurrentAccount.
                        currentAccount = new Gson().fromJson(response.toString(), MgeAccount.class);
                        listener.onSuccess(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onError(error);
                    }
                }));
    }
}
