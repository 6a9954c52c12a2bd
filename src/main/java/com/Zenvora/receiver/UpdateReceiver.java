/*
 * Receives broadcasts but takes no action on them.
 */
package com.Zenvora.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UpdateReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent)
	{
	}

}
