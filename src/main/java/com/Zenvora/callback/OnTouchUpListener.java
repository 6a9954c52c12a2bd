/*
 * Callback for a finger lift, plus a setter that registers another such listener.
 */
package com.Zenvora.callback;

public interface OnTouchUpListener {

	/**
	 * 当用户抬起手指时调用
	 */
	void onTouchUp();

	/**
	 * 设置抬起手指时的监听器
	 */
	void setTouchUpListener(OnTouchUpListener listener);
}
