/*
 * Wraps a ThemeGridView under a title and a back button, inflated from theme_categary. Every
 * public method except setTitle and setOnClickListener hands its arguments straight to the grid,
 * so any call-order rules for loading, handler, adapter, scroll-end and clear are the grid's own.
 */
package com.Zenvora.launcher.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Zenvora.launcher.R;

/**
 * 二级主题界面
 * 界面(显示二级主题内容)
 */
@SuppressLint("NewApi")
public class ThemeCategaryView extends LinearLayout{
	
	private ThemeGridView gv_result;
	private TextView tv_categary ;//标题
	/**
	 * 返回按钮布局
	 */
	private LinearLayout categary_back_layout;
	
	public ThemeCategaryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ThemeCategaryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ThemeCategaryView(Context context) {
		super(context);
		init();
	}
	
	/**
	 * Every constructor runs this, so the child views exist before any setter can reach them. The
	 * inflated root gets MATCH_PARENT because inflating it without a parent drops its own layout
	 * parameters.
	 */
	private void init(){
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View view = inflater.inflate(R.layout.theme_categary, null);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		gv_result = (ThemeGridView) view.findViewById(R.id.theme_categary_gv_result);
		
		tv_categary = (TextView) view.findViewById(R.id.theme_categary_title);
		
		categary_back_layout = (LinearLayout) view.findViewById(R.id.categary_back_layout);
	}
	
	/**
	 * Overridden so that a listener set on this view goes only to the back-button layout. Taps
	 * elsewhere on this view do not reach it, because the view itself never gets the listener.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		categary_back_layout.setOnClickListener(l);
	}
	
	/**
	 * 设置标题
	 * @param title 标题字符串
	 */
	public void setTitle(String title){
		tv_categary.setText(title);
	}
	
	/**
	 * 加载线程
	 * @param urlStr 加载地址
	 */
	public void loading(String urlStr){
		gv_result.loading(urlStr);
	}
	
	/**
	 * 设置默认背景
	 * @param defaultBitmap 默认背景
	 */
	public void setDefaultBitmap(Bitmap defaultBitmap) {
		gv_result.setDefaultBitmap(defaultBitmap);
	}
	
	/**
	 * 设置处理器
	 * @param hander 处理器
	 * @param dataMsg 数据消息
	 * @param imgMsg 图片消息
	 */
	public void setHandlerDate(Handler hander , int dataMsg , int imgMsg){
		gv_result.setHandlerDate(hander, dataMsg, imgMsg);
	}
	
	/**
	 * 设置适配器
	 * @param l 项目监听
	 * @param clicker 点击监听
	 */
	public void setAdapter(LImageView.OnLImageViewTouchUpListener l,OnClickListener clicker){
		gv_result.setAdapter(l, clicker);
	}
	
	/**
	 * 通知数据更新
	 */
	public void notifyDataSetChanged(){
		gv_result.notifyDataSetChanged();
	}
	
	/**
	 * 设置滑动到底部监听
	 * @param l 监听接口
	 */
	public void setOnScrollEndListener(ThemeGridView.OnScrollEndListener l){
		gv_result.setOnScrollEndListener(l);
	}
	
	/**
	 * 清楚数据
	 */
	public void clear(){
		gv_result.clear();
	}
}
