/*
 * Shows the feedback layout and, when started with the create-shortcut action, returns a result
 * intent holding a name, an icon resource and an intent that reopens this same activity. It then
 * confirms with a toast and finishes. Any other non-null action sets a cancelled result but leaves
 * the activity open.
 */
package com.Zenvora.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.Toast;

public class OpenFeedBackActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_activity);

		// 得到传递过来的Action
		String Action = this.getIntent().getAction();
		/**************** 接收到其它Intent后的处理逻辑 *****************/
		if (Action != null) {
			// 判断是否为创建快捷方式的请求
			if (getIntent().getAction().equals(
					Intent.ACTION_CREATE_SHORTCUT)) {
				Intent shortcut = new Intent();
				shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources()
						.getString(R.string.feedback_title));
				Parcelable iconResource = Intent.ShortcutIconResource
						.fromContext(this, R.drawable.com_dean_yoo_yoo_feedback);
				shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
						iconResource);
				Intent intent = new Intent(this,
						OpenFeedBackActivity.class);
				shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
				setResult(RESULT_OK, shortcut);
				Toast.makeText(this, R.string.shorcut_add_success,
						Toast.LENGTH_SHORT).show();
				finish();
			} else {
				// Only the result is set; without finish() the activity stays on screen.
				setResult(RESULT_CANCELED);
			}
		}
	}
}
