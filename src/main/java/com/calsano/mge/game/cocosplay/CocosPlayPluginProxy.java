/*
 * Serves the Cocos channel-service calls for the game. login answers at once with the account id,
 * payment runs through WgePlay and is awaited in the background, and the other calls do nothing.
 * pay registers a receiver for the payment result broadcast, then runs a PaymentTask that starts
 * the payment and blocks on a ConditionVariable until the receiver opens it or the timeout passes.
 * The task's completion step unregisters the receiver and sends the result code and a message to
 * the game's callback. paymentLock, paymentResult and paymentReceiver are shared by pay, the
 * receiver and the task, and each pay call replaces them.
 */
package com.calsano.mge.game.cocosplay;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.ConditionVariable;
import android.util.Log;
import android.webkit.ValueCallback;

import com.cocos.play.plugin.IChannelServicePluginCallback;
import com.cocos.play.plugin.IChannelServicePluginProxy;
import com.calsano.mge.WgePlay;
import com.calsano.mge.ui.MgePaymentActivity;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CocosPlayPluginProxy implements IChannelServicePluginProxy {

    /**
     * Captures the proxy's current receiver at construction, so it must be created after pay
     * registers that receiver; its completion step unregisters exactly that one.
     */
    public static class PaymentTask extends AsyncTask {

        final CocosPlayPluginProxy proxy;
        private final CocosPlayPaymentReceiver receiver;
        private ValueCallback callback;

        public PaymentTask (CocosPlayPluginProxy proxy) {
            super();
            this.proxy = proxy;
            this.receiver = proxy.paymentReceiver;
        }

        /**
         * Runs on a pool thread, so blocking there keeps the UI thread free while payment
         * proceeds. A missing or mistyped key in payParams throws JSONException before the wait.
         * The exception is printed, and the callback then gets the default failure result at once.
         */
        protected JSONObject doPayment (CocosPlayPluginProxy.TaskParam... params) {

            try {
                // Saved here for postResult, which runs later on the UI thread.
                this.callback = params[0].callback;
                proxy.startPayment(params[0].payParams);
                // Wait until the payment result broadcast arrives, or fail when it does not come in time
                proxy.paymentLock.block(MgePaymentActivity.PAYMENT_TIMEOUT);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The outcome travels through proxy.paymentResult rather than this return value.
            return null;
        }

        /**
         * Runs on the UI thread after doPayment. Example: a broadcast carrying -1 leaves
         * paymentResult at -1, so the callback gets result -1 with the cancel message. A code
         * outside -2 to 0 is only logged, and the JSON carries the result alone.
         */
        protected void postResult (JSONObject jsonObject) {

            super.onPostExecute(jsonObject);
            proxy.activity.unregisterReceiver(receiver);
            // Clears the proxy field only if no later pay call has replaced it, so a newer
            // receiver is kept, and onDestroy finds null instead of unregistering again.
            if (proxy.paymentReceiver == receiver) {
                proxy.paymentReceiver = null;
            }
            JSONObject jso = new JSONObject();
            try {
                jso.put("result", proxy.paymentResult);
                switch (proxy.paymentResult) {
                    case -2:
                        jso.put("errorMessage", "支付失败");
                        break;
                    case -1:
                        jso.put("errorMessage", "支付取消");
                        break;
                    case 0:
                        jso.put("errorMessage", "支付成功");
                        break;
                    default:
                        Log.d("payment", "error");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callback.onReceiveValue(jso);
        }

        @Override
        protected Object doInBackground (Object... params) {
            // The raw AsyncTask passes Object varargs. pay hands in a TaskParam array, so this
            // cast holds for calls made from pay.
            return (doPayment((TaskParam[]) params));
        }

        @Override
        protected void onPostExecute (Object result) {
            postResult((JSONObject) result);

        }
    }

    /**
     * Carries one pay call's parameters and callback into the background task.
     */
    public static class TaskParam {

        final CocosPlayPluginProxy proxy;

        public TaskParam (CocosPlayPluginProxy proxy, JSONObject payParams, ValueCallback callbcak) {
            this.proxy = proxy;
            this.payParams = payParams;
            this.callback = callbcak;
        }

        public JSONObject payParams;
        public ValueCallback callback;
    }

    /**
     * Non-null from pay until the matching task completes; the activity reads it in onDestroy to
     * unregister a pending receiver.
     */
    private CocosPlayPaymentReceiver paymentReceiver = null;

    private Activity activity;
    private String gameName;
    private String accountUid;
    /**
     * pay creates a new lock and resets the result on each call; PaymentTask reads both.
     */
    ConditionVariable paymentLock;
    int paymentResult;

    /**
     * Reads six required fields. getString and getBoolean throw JSONException on a missing key,
     * which ends the payment before WgePlay.pay is called. The "lock" flag is passed on as
     * syncMode.
     */
    private void startPayment (JSONObject payParams) throws JSONException {

        String payFee = payParams.getString("pay_fee");
        String goodsId = payParams.getString("goods_id");
        String serviceId = payParams.getString("service_id");
        String itemName = payParams.getString("item_name");
        boolean syncMode = payParams.getBoolean("lock");
        String params = payParams.getString("params");
        WgePlay.pay(activity, accountUid, "cocos", serviceId, payFee, goodsId, gameName, itemName, syncMode, params);
    }

    @Override
    public void getFriends (JSONObject arg1, ValueCallback arg2) {

    }

    @Override
    public void getUserInfo (JSONObject arg1, ValueCallback arg2) {

    }

    @Override
    public void invokeMethodAsync (String arg0, Map arg1, IChannelServicePluginCallback arg2) {

    }

    @Override
    public Object invokeMethodSync (String arg0, Map arg1) {
        return null;
    }

    /**
     * Reports state 0 with the account id as "un" right away; a JSON error skips the callback.
     */
    @Override
    public void login (JSONObject arg1, ValueCallback arg2) {

        JSONObject jso = new JSONObject();
        try {
            jso.put("state", 0);
            jso.put("un", accountUid);
            arg2.onReceiveValue(jso);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void logout (JSONObject arg1, ValueCallback arg2) {

    }

    @Override
    public void openTopicCircle (JSONObject arg1, ValueCallback arg2) {

    }

    @Override
    public void pay (JSONObject payParams, ValueCallback callback) {

        // A fresh closed lock and a default failure result are set before the receiver exists, so
        // a timeout with no broadcast reports failure.
        paymentLock = new ConditionVariable(false);
        paymentResult = MgePaymentActivity.PAYMENT_FAILURE;
        paymentReceiver = new CocosPlayPaymentReceiver(paymentLock, this);
        IntentFilter filter = new IntentFilter("com.calsano.mge.MgePaymentResult");
        // From API level TIRAMISU on, a runtime-registered receiver must declare its export state;
        // this one is registered as not exported.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(paymentReceiver, filter, android.content.Context.RECEIVER_NOT_EXPORTED);
        }
        else {
            activity.registerReceiver(paymentReceiver, filter);
        }
        PaymentTask task = new PaymentTask(this);
        // Runs on the thread pool so the blocking wait does not hold the serial default executor
        // that other AsyncTasks share.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new TaskParam[]{new TaskParam(this, payParams, callback)});
        }
        else {
            task.execute(new TaskParam[]{new TaskParam(this, payParams, callback)});
        }
    }

    @Override
    public void queryVirtualCurrency (JSONObject arg1, ValueCallback arg2) {

    }

    @Override
    public void refreshToken (JSONObject arg1, ValueCallback arg2) {

    }

    @Override
    public void sendToDesktop (JSONObject arg1, ValueCallback arg2) {

    }

    /**
     * Returns null when no payment is pending.
     */
    public CocosPlayPaymentReceiver getPaymentReceiver () {
        return paymentReceiver;
    }

    @Override
    public void share (JSONObject arg1, ValueCallback arg2) {

    }

    public CocosPlayPluginProxy (Activity activity, String gameName, String accountUid) {
        this.activity = activity;
        this.gameName = gameName;
        this.accountUid = accountUid;
    }

    /**
     * Called by the receiver just before it opens the lock, so the woken task sees this value.
     */
    public void setPaymentResult (int paymentResult) {
        this.paymentResult = paymentResult;
    }

}
