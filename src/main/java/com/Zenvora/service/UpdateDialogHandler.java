/*
 * Turns a posted message into a screen. The message object must be a ThemeData, which is passed
 * under the "MAIN_APP" extra to a newly started UpdateDialog activity.
 */
package com.Zenvora.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.Zenvora.launcher.UpdateDialog;
import com.Zenvora.model.ThemeData;

final class UpdateDialogHandler extends Handler {

	final UpdateService service;

	UpdateDialogHandler(UpdateService service) {
		this.service = service;
	}

	public final void handleMessage(Message message) {
		ThemeData updateInfo = (ThemeData) message.obj;
		Intent intent = new Intent(service, UpdateDialog.class);
		// Required because the activity is started from a service context, which has no task of
		// its own.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("MAIN_APP", updateInfo);
		service.startActivity(intent);
	}

}
