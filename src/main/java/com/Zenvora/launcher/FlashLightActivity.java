package com.Zenvora.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.view.View;

/**
 * The flashlight screen that the lock view and the tool panel open where the camera's flash can't be
 * driven directly: a tap switches the torch (the device's camera flash), Constant.FLASHLIGHT_TAG keeps its
 * state and "yooLockWidget.flashLight" tells the lock widget.
 */
public class FlashLightActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flashlight_activity);
		findViewById(R.id.wedgit_flashlight).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		CameraManager manager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
		try {
			manager.setTorchMode(manager.getCameraIdList()[0], !Constant.FLASHLIGHT_TAG);
			Constant.FLASHLIGHT_TAG = !Constant.FLASHLIGHT_TAG;
			sendBroadcast(new Intent("yooLockWidget.flashLight"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
