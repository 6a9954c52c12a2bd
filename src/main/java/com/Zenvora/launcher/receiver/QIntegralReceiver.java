/*
 * Credit-wall broadcast receiver. It parses the incoming intent with QihooIntegralInfo, calls
 * displayInfo on the result, and for type 5 shows a long toast ending with the credit amount.
 */
package com.Zenvora.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.qihoo.gamead.QihooIntegralInfo;

/**
 * 积分墙服务接收器
 */
public class QIntegralReceiver extends BroadcastReceiver {
	private static final String TAG = "QIntegralReceiver";

	@Override
    public void onReceive(Context ctx, Intent intent) {

		// 解析推送过来的消息
		QihooIntegralInfo info = QihooIntegralInfo.parse(ctx, intent);
		
		// 如果不为空则输出推送消息。
		if (null != info) {
			info.displayInfo();
			// type为5表示激活了一个应用
			if (5 == info.getType()) {
				// The credit is joined to the message with string concatenation, so it appears in
				// whatever string form getCredit returns.
				String msg = "亲，您成功激活了一个应用，赠送: " + info.getCredit();
				Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
			}
		}
	}

}
