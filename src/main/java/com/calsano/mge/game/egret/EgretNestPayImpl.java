/*
 * Runs a payment for an Egret nest proxy and reports the outcome back to that proxy. pay registers
 * a broadcast receiver for the payment-result action, then starts PaymentTask. The task starts the
 * payment off the main thread and blocks until the receiver opens the shared ConditionVariable or
 * the timeout passes. onPostExecute then unregisters that receiver and sends the stored result
 * code to the stored proxy, with a message for the known codes.
 */
package com.calsano.mge.game.egret;

import android.content.Context;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.ConditionVariable;
import android.util.Log;

import com.calsano.mge.WgePlay;
import com.calsano.mge.ui.MgePaymentActivity;

import org.egret.egretruntimelauncher.utils.EgretUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class EgretNestPayImpl {
	ConditionVariable mConditionVariable;
	public EgretPaymentResultReceiver resultReceiver = null;
	private final static String payment_result = "com.calsano.mge.MgePaymentResult";
	private static Context mContext;
	static Object mProxy;
	/**
	 * Static and shared: setResult writes it and onPostExecute reads it.
	 */
	static int mResultCode;

	public EgretNestPayImpl(Context context) {
		this.mContext = context;
	}
	/**
	 * A missing key, or a "lock" value that is not a boolean, throws JSONException before
	 * WgePlay.pay is reached.
	 */
	final void mxPay(JSONObject param) throws JSONException {
		String mUid = param.getString("uid");
		String mCpid = param.getString("cp_id");
		String mServiceId = param.getString("service_id");
		String mPayFee = param.getString("pay_fee");
		String mGoodsId = param.getString("goods_id");
		String mGameName = param.getString("game_name");
		String mItemName = param.getString("item_name");
		boolean mLockForExit = param.getBoolean("lock");
		String mOutId = param.getString("params");

		WgePlay.pay(mContext, mUid, mCpid, mServiceId, mPayFee, mGoodsId,
				mGameName, mItemName, mLockForExit, mOutId);
	}

	public EgretPaymentResultReceiver getResultReceiver() {
		return resultReceiver;
	}

	public void pay(Object proxy) {

		this.mProxy = proxy;

		JSONObject param = EgretUtils.getNestProxyParam(proxy);

		mConditionVariable = new ConditionVariable(false);
		// Preset so that a timeout or bad parameters report PAYMENT_FAILURE.
		mResultCode = MgePaymentActivity.PAYMENT_FAILURE;

		// The receiver gets the condition variable and this instance through its constructor.
		resultReceiver = new EgretPaymentResultReceiver(mConditionVariable, this);
		IntentFilter intentFilter = new IntentFilter(payment_result);

		// From API 33 an export flag is required; RECEIVER_NOT_EXPORTED limits delivery to
		// broadcasts from this app.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
			mContext.registerReceiver(resultReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		}
		else {
			mContext.registerReceiver(resultReceiver, intentFilter);
		}

		new PaymentTask().execute(param);
	}

	public void setResult(int result) {
		mResultCode = result;
	}

	public class PaymentTask extends AsyncTask<JSONObject, Void, JSONObject> {
		/**
		 * Captured when the task is built, so each task unregisters its own receiver even if a
		 * later pay() has replaced the field.
		 */
		private final EgretPaymentResultReceiver mReceiver = resultReceiver;

		@Override
		protected JSONObject doInBackground(JSONObject... params) {

			try {
				mxPay(params[0]);
				// Wait until the payment result receiver opens the condition, or fail when it does not in time
				mConditionVariable.block(MgePaymentActivity.PAYMENT_TIMEOUT);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(JSONObject result){
			super.onPostExecute(result);
			mContext.unregisterReceiver(mReceiver);
			// The field is cleared only when no newer receiver has replaced it.
			if (resultReceiver == mReceiver) {
				resultReceiver = null;
			}

			JSONObject pay_result = new JSONObject();

			try {
				pay_result.put("result", EgretNestPayImpl.mResultCode);
				switch (EgretNestPayImpl.mResultCode) {
					case -1:
						pay_result.put("errorMessage", "支付取消");
						break;
					case -2:
						pay_result.put("errorMessage", "支付失败");
						break;
					case 0:
						pay_result.put("errorMessage", "支付成功");
						break;

					// Unknown codes are logged and sent without an errorMessage.
					default:
						Log.d("payment", "error");
						break;

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			EgretUtils.invockNestProxyCallback(EgretNestPayImpl.mProxy, pay_result);
		}
	}

}
