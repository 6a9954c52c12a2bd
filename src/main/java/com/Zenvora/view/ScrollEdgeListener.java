package com.Zenvora.view;

/**
 * 滚动边缘监听
 *
 */
public interface ScrollEdgeListener {

	void onScrolled();//已离开起始位置

	void onScrolling();//滚动过程中,尚未到结尾

	/**
	 * Several of these callbacks can fire in the same scroll pass.
	 */
	void onStartReached();//位于起始位置

	void onEndReached();//滚动到结尾
	
}
