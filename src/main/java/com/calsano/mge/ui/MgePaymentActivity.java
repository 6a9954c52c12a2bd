/*
 * Turns every extra of its starting intent into a JSON order and posts it to /mge/pay on a queue
 * created for this screen. It then broadcasts one result code and finishes. The code is the
 * reply's result field, or PAYMENT_FAILURE when the order cannot be built, the reply lacks the
 * field, or the request fails.
 */
package com.calsano.mge.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.Zenvora.launcher.Constant;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game centre's payment screen, opened by WgePlay.pay: sends the order to the payment service and broadcasts
 * its result (0 paid, -1 cancelled, PAYMENT_FAILURE) as com.calsano.mge.MgePaymentResult to this app.
 */
public class MgePaymentActivity extends Activity {
    /**
     * -2 is kept apart from 0 (paid) and -1 (cancelled), so receivers that default to it read a
     * missing extra as a failure.
     */
    public static final int PAYMENT_FAILURE = -2;
    /** How long a game waits for the result of a payment, in milliseconds. */
    public static final long PAYMENT_TIMEOUT = 5 * 60 * 1000;
    /**
     * The same string serves as the broadcast action and as the key of its extra.
     */
    private static final String PAYMENT_RESULT = "com.calsano.mge.MgePaymentResult";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSONObject order = new JSONObject();
        Bundle extras = getIntent().getExtras();
        try {
            // The extras must be present; WgePlay.pay always adds them.
            for (String key : extras.keySet()) {
                order.put(key, extras.get(key));
            }
        } catch (JSONException e) {
            finishWith(PAYMENT_FAILURE);
            return;
        }
        Volley.newRequestQueue(this).add(new JsonObjectRequest(Request.Method.POST, Constant.SERVER_URL + "/mge/pay", order,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        finishWith(response.optInt("result", PAYMENT_FAILURE));
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        finishWith(PAYMENT_FAILURE);
                    }
                }));
    }

    private void finishWith(int result) {
        // setPackage limits the broadcast to receivers in this app, such as
        // EgretPaymentResultReceiver.
        sendBroadcast(new Intent(PAYMENT_RESULT).setPackage(getPackageName()).putExtra(PAYMENT_RESULT, result));
        finish();
    }
}
