package com.Zenvora.launcher.bean;

import android.content.ComponentName;
import android.content.Intent;

/** A launchable item on the desktop or in a folder. */
public class ShortcutInfo extends ItemInfo {
	public Intent intent;

	/** The launch intent of packName/clsName. */
	public Intent getIntent() {
		if (intent == null && packName != null && clsName != null) {
			intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setComponent(new ComponentName(packName, clsName));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		}
		return intent;
	}
}
