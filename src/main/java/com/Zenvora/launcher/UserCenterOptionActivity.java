/*
 * Shows one of two small screens picked by the "type" extra: 0 is a logout confirmation and 1 is a
 * nickname form. Confirm calls logout, and onLogoutDone closes the screen whatever the outcome;
 * save calls changeUserName, and onNameChanged toasts success or failure and then closes. Any
 * other type sets no content view.
 */
package com.Zenvora.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.Zenvora.launcher.bean.UserInfo;
import com.Zenvora.launcher.util.LogUtils;

public class UserCenterOptionActivity extends UserCenterActivityBase implements
		View.OnClickListener {
	/**
	 * type and from come from the launching intent, or -1 when absent; from is read only for the
	 * logout dialog.
	 */
	private int type;
	private int from;
	EditText nameEdit;
	/**
	 * Attached to nameEdit only in the type 1 form.
	 */
	private TextWatcher nameWatcher = new NameTextWatcher(this);

	@Override
	public void onUserLoaded(UserInfo userinfo) {
		super.onUserLoaded(userinfo);
	}

	@Override
	public void onLogoutDone(boolean isSucceed) {
		super.onLogoutDone(isSucceed);
		// Finishes on success and failure alike.
		finish();
	}

	@Override
	protected void onNameChanged(boolean isSucceed) {
		super.onNameChanged(isSucceed);
		if (isSucceed)
			Toast.makeText(this, "修改用户名成功", Toast.LENGTH_LONG).show();
		else
			Toast.makeText(this, "修改用户名失败", Toast.LENGTH_LONG).show();
		finish();
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.logout_cancel:
			finish();
			break;
		case R.id.logout_confirm:
			logout();
			break;
		case R.id.ucoa_close:
			finish();
			break;
		case R.id.ucoa_save:
			// nameEdit exists only in the type 1 layout, which is also the only one with this save
			// button.
			String str = nameEdit.getText().toString();
			LogUtils.log("ly_launcher", "UserCenterOptionActivity",
					"newName is :" + str);
			// An empty name closes with RESULT_CANCELED and makes no request.
			if ((str != null) && (!str.equals(""))) {
				changeUserName(str);
			} else {
				setResult(RESULT_CANCELED);
				finish();
			}
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		type = intent.getIntExtra("type", -1);
		if (type == 0) {
			from = intent.getIntExtra("from", -1);
			setContentView(R.layout.logout_alert);
			TextView logoutTv = (TextView) findViewById(R.id.logout_text);
			// Only from 1 replaces the prompt; any other value keeps the layout's text.
			if(from == 1){
				logoutTv.setText("是否退出登录？");
			}else if(from == 0){
			}
			Button btn = (Button) findViewById(R.id.logout_cancel);
			Button btn_1 = (Button) findViewById(R.id.logout_confirm);
			btn.setOnClickListener(this);
			btn_1.setOnClickListener(this);
		} else if (type == 1) {
			setContentView(R.layout.ucenter_option_activity);
			nameEdit = (EditText) findViewById(R.id.ucoa_nickname_edit);
			nameEdit.addTextChangedListener(this.nameWatcher);
			Button btn = (Button) findViewById(R.id.ucoa_save);
			Button btn_1 = (Button) findViewById(R.id.ucoa_close);
			btn.setOnClickListener(this);
			btn_1.setOnClickListener(this);
		}
	}
}
