/*
 * Opens UpdateDialog for each message, passing obj as the MAIN_APP UpdateInfo; the new-task flag
 * is needed because the activity is started from a service context.
 */
package com.Zenvora.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.Zenvora.launcher.UpdateDialog;
import com.Zenvora.model.UpdateInfo;

final class UpdateHandler extends Handler
{
	final UpdateService	service;

	UpdateHandler(UpdateService service)
	{
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		Intent dialogIntent = new Intent(service, UpdateDialog.class);
		dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		dialogIntent.putExtra("MAIN_APP", (UpdateInfo) msg.obj);
		service.startActivity(dialogIntent);
	}
}
