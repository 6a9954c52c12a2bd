/*
 * Activity used as an update prompt: it reads the UpdateInfo passed under the MAIN_APP extra and
 * shows its download URL and icon URL in the two text views. Confirm starts DownLoadService with
 * the same extra and closes; cancel just closes.
 */
package com.Zenvora.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.Zenvora.model.UpdateInfo;
import com.Zenvora.service.DownLoadService;

public class UpdateDialog extends Activity implements View.OnClickListener
{

	private Button	okBtn;
	private Button	noBtn;
	private TextView tv_title;
	private TextView tv_content;
	private UpdateInfo updateInfo;
	@Override
	public void onClick(View view)
	{
		switch(view.getId()){
		case R.id.dialog_btn_ok:
			// DownLoadService reads the same MAIN_APP key, so both names must stay in step.
			Intent downIntent = new Intent(UpdateDialog.this,DownLoadService.class);
			downIntent.putExtra("MAIN_APP", updateInfo);
			startService(downIntent);
			finish();
			break;
		case R.id.dialog_btn_cancel:
			finish();
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.update_dialog);
		
		// onCreate expects this extra to be present, because the setText calls below dereference
		// the UpdateInfo.
		updateInfo= (UpdateInfo) getIntent().getSerializableExtra("MAIN_APP");
		tv_title = (TextView) findViewById(R.id.dialog_tv_title);
		tv_content = (TextView) findViewById(R.id.dialog_tv_content);
		okBtn = (Button) findViewById(R.id.dialog_btn_ok);
		noBtn = (Button) findViewById(R.id.dialog_btn_cancel);
		tv_title.setText(updateInfo.getDownloadUrl());
		tv_content.setText(updateInfo.getIconUrl());
		noBtn.setOnClickListener(this);
		okBtn.setOnClickListener(this);
		
	}

}
