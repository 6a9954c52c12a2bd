package com.calsano.mge.game.egret;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.ConditionVariable;

import com.calsano.mge.ui.MgePaymentActivity;

/** Hears the payment screen's result for an Egret game's payment and lets its waiting task go on. */
public class EgretPaymentResultReceiver extends BroadcastReceiver {
    private final ConditionVariable lock;
    private final EgretNestPayImpl payImpl;

    public EgretPaymentResultReceiver(ConditionVariable lock, EgretNestPayImpl payImpl) {
        this.lock = lock;
        this.payImpl = payImpl;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        payImpl.setResult(intent.getIntExtra("com.calsano.mge.MgePaymentResult", MgePaymentActivity.PAYMENT_FAILURE));
        lock.open();
    }
}
