/*
 * Sends usage events to /mge/ueip. Each UEIPInfo is serialized by Gson and queued as a POST on the
 * caller's Volley queue, and the reply is ignored. Failures are only logged, so a lost report
 * never reaches the caller.
 */
package com.calsano.mge.utils;

import android.util.Log;

import com.Zenvora.launcher.Constant;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.calsano.mge.json.UEIPInfo;
import com.google.gson.Gson;

import org.json.JSONObject;

/** The game centre's usage reports: each event goes to its telemetry service, and nothing waits for it. */
public final class UEIP {
    private UEIP() {
    }

    public static void report(UEIPInfo info, RequestQueue requestQueue) {
        // This JsonObjectRequest overload takes a JSON string, so the Gson text is sent as the
        // body unchanged.
        requestQueue.add(new JsonObjectRequest(Request.Method.POST, Constant.SERVER_URL + "/mge/ueip", new Gson().toJson(info),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.w("UEIP", "report not sent", error);
                    }
                }));
    }
}
