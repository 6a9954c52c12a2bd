/*
 * Receives the payment result broadcast, stores its integer code in the plugin proxy, then opens
 * the shared condition variable so the waiting payment task reads the new value. A broadcast
 * missing the extra counts as MgePaymentActivity.PAYMENT_FAILURE.
 */
package com.calsano.mge.game.cocosplay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.ConditionVariable;

import com.calsano.mge.ui.MgePaymentActivity;

public class CocosPlayPaymentReceiver extends BroadcastReceiver {

    private CocosPlayPluginProxy pluginProxy;
    private ConditionVariable lock;

    public CocosPlayPaymentReceiver (ConditionVariable lock, CocosPlayPluginProxy pluginProxy) {
        this.lock = lock;
        this.pluginProxy = pluginProxy;
    }

    @Override
    public void onReceive (Context context, Intent intent) {
        int paymentResult = intent.getIntExtra("com.calsano.mge.MgePaymentResult", MgePaymentActivity.PAYMENT_FAILURE);
        pluginProxy.setPaymentResult(paymentResult);
        lock.open();
    }

}
