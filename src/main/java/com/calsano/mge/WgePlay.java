/*
 * Puts the payment arguments on an intent for MgePaymentActivity, all as string extras except the
 * boolean lock flag. That screen posts them to the payment service and broadcasts the outcome, so
 * this call returns nothing to the caller.
 */
package com.calsano.mge;

import android.content.Context;
import android.content.Intent;

import com.calsano.mge.ui.MgePaymentActivity;

/** Pays for a game's item through the game centre's payment screen, which broadcasts the result. */
public final class WgePlay {
    private WgePlay() {
    }

    public static void pay(Context context, String uid, String cpId, String serviceId, String payFee, String goodsId,
            String gameName, String itemName, boolean lock, String params) {
        // FLAG_ACTIVITY_NEW_TASK lets the start work from a non-activity context, such as the
        // application.
        Intent intent = new Intent(context, MgePaymentActivity.class)
                .putExtra("uid", uid)
                .putExtra("cp_id", cpId)
                .putExtra("service_id", serviceId)
                .putExtra("pay_fee", payFee)
                .putExtra("goods_id", goodsId)
                .putExtra("game_name", gameName)
                .putExtra("item_name", itemName)
                .putExtra("lock", lock)
                .putExtra("params", params)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
