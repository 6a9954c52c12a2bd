/*
 * Shows one online theme: title, author, size, download count, description, a gallery backed by a
 * four-slot URL array, up to three comments and a download button. setDefaultBitmap must run
 * before setAdapter, because it creates the image adapter that notifiDataSet refreshes.
 * setHandlerData must run before load. load starts run on a new thread, which fills detailUrls and
 * comments and signals progress with empty Handler messages. notifyDataSetChanged, refComment and
 * showMoreView then redraw from those fields.
 */
package com.Zenvora.launcher.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Zenvora.launcher.Constant;
import com.Zenvora.launcher.R;
import com.Zenvora.launcher.ThemeActivity;
import com.Zenvora.launcher.adapter.ImageAdapter;
import com.Zenvora.launcher.bean.DownLoad;
import com.Zenvora.launcher.bean.OnLineTheme;
import com.Zenvora.launcher.util.NetWorkUtil;
import com.Zenvora.launcher.util.Utils;

import java.net.URL;
import java.util.ArrayList;

/**
 * 主题详细信息界面
 * 界面(显示详细信息界面)
 */
@SuppressLint("NewApi")
public class ThemeDetailView extends LinearLayout implements Runnable{
	private String names = "";
	
	TextView theme_detail_title;//标题
	
	TextView tv_size;//大小
	TextView tv_author;//作者
	TextView tv_down;//下载数量
	TextView tv_info;//简介
	
	LinearLayout lv_comment;//评论列表
	Gallery galleryFlow;//相册
	
	private ImageAdapter imgAdapter;
	/**
	 * 下载按钮
	 */
	private DownloadProcessButton btn_downLoad;
	/**
	 * 评论按钮
	 */
	Button btn_comment,btn_more_comment;
	/**
	 * 评论添加界面
	 */
	public CommentAddView commentAddView ;
	/**
	 * 评论更多view
	 */
	public CommentMoreView commentMoreView ; 
	/**
	 * 当前主题对象
	 */
	private OnLineTheme mTheme;
	/**
	 * 大图view
	 */
	public ThemeLargePicView largePicView ;
	/**
	 * 下载任务
	 */
	public ArrayList<DownLoad> downLoadList;
	RelativeLayout back_layout,comment_more_layout;//返回按钮布局
	
	/**
	 * 主题的详细图片路径地址
	 */
	private String detailUrls[];
	/**
	 * 主题评论列表
	 */
	ArrayList<String> comments;
	/**
	 * 默认背景
	 */
	private Bitmap mDefaultBitmap;
	/**
	 * 处理器
	 */
	private Handler mHandler;
	/**
	 * 图片消息
	 */
	private int mImgMsg;
	/**
	 * 评论消息
	 */
	private int mCommentMsg;
	
	/**
	 * sharePre
	 */
	SharedPreferences sp = getContext().getSharedPreferences("config", Context.MODE_PRIVATE);

	int screenWidth ;//屏幕宽
	int screenHeight ;//屏幕高
	
	public ThemeDetailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ThemeDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ThemeDetailView(Context context) {
		super(context);
		init();
	}

	
	/**
	 * 设置适配器
	 * @param theme 主题
	 * @param btnText 按钮文字(状态)
	 */
	public void setAdapter(OnLineTheme theme,String btnText){
		// Tags the download, comment and more-comment buttons with the theme, so the shared click
		// listener can read it from the clicked view.
		this.mTheme= theme;
		btn_downLoad.setTag(mTheme);
		btn_comment.setTag(mTheme);
		btn_more_comment.setTag(mTheme);
		notifiDataSet(theme,btnText);
	}
	
	/**
	 * 加载线程
	 */
	public void load(){
		// Each call starts a new thread running run. mTheme, mHandler and detailUrls must already
		// be set.
		new Thread(this).start();
	}
	
	/**
	 * 设置默认背景
	 * @param defaultBitmap 默认背景
	 */
	public void setDefaultBitmap(Bitmap defaultBitmap){
		mDefaultBitmap = defaultBitmap;
		//初始化adapter
		detailUrls = new String[4];
		imgAdapter = new ImageAdapter(getContext(),detailUrls,galleryFlow);
		galleryFlow.setAdapter(imgAdapter);
	}
	
	/**
	 * 设置处理器
	 * @param handler 处理器
	 * @param imgMsg 图片消息
	 * @param commentMsg 评论消息
	 */
	public void setHandlerData(Handler handler ,int imgMsg,int commentMsg){
		mHandler = handler;
		mImgMsg = imgMsg;
		mCommentMsg = commentMsg;
	}
	
	/**
	 * 通知数据更新
	 * @param theme 主题对象
	 * @param btnText 按钮文字
	 */
	private void notifiDataSet(OnLineTheme theme,String btnText){
		//标题
		theme_detail_title.setText(Html.fromHtml(theme.name));
		//图片
		imgAdapter.notifyDataSetChanged();
		/**
		 * 设置按钮文字
		 */
		btn_downLoad.setText(btnText);
		//作者
		tv_author.setText(getResources().getString(R.string.theme_author) + theme.author);
		//大小
		tv_size.setText(getResources().getString(R.string.theme_size) + theme.size);
		//下载量
		tv_down.setText(getResources().getString(R.string.theme_down) + theme.popular);
		//简介
		String info = getResources().getString(R.string.theme_info) + theme.info.replace("<p>", "").replace("</p>", "");
		// Removing the <p> tags keeps the description on the same line as its label, instead of
		// after the paragraph breaks Html.fromHtml would add.
		tv_info.setText(Html.fromHtml(info));
		//评论
		addCommantChild(lv_comment.getChildAt(0),Gravity.CENTER,getResources().getString(R.string.pull_to_refresh_footer_refreshing_label));
		// Until comments arrive, the first row shows the refreshing label centred and every later
		// row is hidden. refComment depends on this, because it only rewrites rows and never hides
		// extra ones.
		hiddenOtherView(1);
	}
	
	private void init(){
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View view = inflater.inflate(R.layout.theme_detail, null);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		theme_detail_title = (TextView) view.findViewById(R.id.theme_detail_title);
		tv_size = (TextView) view.findViewById(R.id.theme_detail_tv_size);
		tv_author = (TextView) view.findViewById(R.id.theme_detail_tv_author);
		tv_down = (TextView) view.findViewById(R.id.theme_detail_tv_down);
		tv_info = (TextView) view.findViewById(R.id.theme_detail_tv_info);
		lv_comment = (LinearLayout) view.findViewById(R.id.theme_detail_comment);
		galleryFlow = (Gallery) view.findViewById(R.id.theme_detail_gf_img);
		galleryFlow.setSpacing(50);
		
		btn_downLoad = (DownloadProcessButton) view.findViewById(R.id.theme_detail_downLoad);
		btn_comment = (Button) view.findViewById(R.id.theme_comment_add);
		
		commentAddView = (CommentAddView) findViewById(R.id.launcher_commentadd);
		commentMoreView = (CommentMoreView) findViewById(R.id.launcher_commentmore);
		
		back_layout = (RelativeLayout) view.findViewById(R.id.detail_back_layout);
		
		comment_more_layout = (RelativeLayout) view.findViewById(R.id.comment_more_layout);
		btn_more_comment = (Button) view.findViewById(R.id.comment_more_btn);
		comment_more_layout.setVisibility(View.GONE);
		
		largePicView = (ThemeLargePicView) view.findViewById(R.id.launcher_largepic);
		galleryFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The context must be a ThemeActivity or the cast throws. The large-picture view
				// gets every detail URL, the screen size constants and the tapped position arg2,
				// so it opens on the tapped image.
				Utils.getScreenHeight((ThemeActivity) getContext());
				largePicView.setAdapter(detailUrls, Constant.SCREEN_WIDTH, Constant.SCREEN_HEIGHT,
						arg2);
				largePicView.setVisibility(View.VISIBLE);
			}
		});
	}
	
	/**
	 * 实例化监听
	 * 返回，下载，评论按钮监听
	 * @param l 监听接口
	 */
	public void setOnClickListener(OnClickListener l){
		// One listener serves four controls and must tell them apart by view id. The theme is in
		// the tag of the download, comment and more buttons.
		btn_downLoad.setOnClickListener(l);
		btn_comment.setOnClickListener(l);
		back_layout.setOnClickListener(l);
		btn_more_comment.setOnClickListener(l);
	}
	
	/**
	 * 通用添加布局
	 * @param view view对象
	 * @param gravity 方向
	 * @param str 内容
	 */
	private void addCommantChild(View view,int gravity,String str){
		// Reuses the given row, or inflates a new comment_item row when view is null. For example,
		// refComment asking for index 2 when only two rows exist gets a new row.
		if(view == null){
			LayoutInflater inflater = LayoutInflater.from(getContext());
			view = inflater.inflate(R.layout.comment_item, null);
		}
		view.setVisibility(View.VISIBLE);
		TextView tv_content = (TextView) view.findViewById(R.id.comment_item_tv_content);
		tv_content.setGravity(gravity);
		tv_content.setText(str);
		// A reused row already has a parent, so addView throws and the empty catch absorbs it;
		// that row is just updated in place. A newly inflated row is appended.
		try{
			lv_comment.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}catch(Exception e){}
	}
	
	/**
	 * 显示更多按钮
	 */
	public void showMoreView(){
		// run asks for four comments but at most three are shown, so a fourth is the sign that
		// more exist. Four returned shows the button; three or fewer hides it.
		if(comments != null && comments.size()>3){
			comment_more_layout.setVisibility(View.VISIBLE);
		}else{
			comment_more_layout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 隐藏更多评论按钮
	 */
	public void hiddenMoreView(){
		comment_more_layout.setVisibility(View.GONE);
	}
	
	/**
	 * 隐藏界面
	 */
	public void hiddenView(){
		setVisibility(View.GONE );
	}
	
	/**
	 * 隐藏多余view 
	 * @param start 从那里开始
	 */
	private void hiddenOtherView(int start){
		for (int i = start ; i < lv_comment.getChildCount(); i++) {
			lv_comment.getChildAt(i).setVisibility(View.GONE);
		}
	}

	
	/**
	 * 设置按钮文字状态
	 * @param str 按钮文字
	 */
	public void setBtnText(String str){
		btn_downLoad.setText(str);
	}
	
	/**
	 * 通知数据更新
	 */
	public void notifyDataSetChanged(){
		// Rebuilds the large-picture adapter from detailUrls while keeping its current position
		// largePicView.mIndex, then refreshes the gallery so newly filled slots appear in both.
		// The context must be a ThemeActivity.
		Utils.getScreenHeight((ThemeActivity) getContext());
		largePicView
				.setAdapter(detailUrls, Constant.SCREEN_WIDTH, Constant.SCREEN_HEIGHT,
						largePicView.mIndex);
		imgAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 刷新评论
	 */
	public void refComment(){
		// A null or an empty list both show the no-comments text in the first row and hide the
		// rest.
		if(comments == null || comments.size() == 0){
			addCommantChild(lv_comment.getChildAt(0),Gravity.CENTER,getResources().getString(R.string.comment_no));
			hiddenOtherView(1);
		}else{
			int num = comments.size();
			// Caps the count at three. With four comments, rows 0 to 2 get comments 0 to 2. With
			// two comments, rows 0 and 1 are filled, and row 0 reuses the placeholder row.
			if(comments.size()>3){
				num = 3;
			}else{
				num = comments.size();
			}
			for (int i = 0; i < num; i++) {
				addCommantChild(lv_comment.getChildAt(i),Gravity.LEFT | Gravity.CENTER_VERTICAL,comments.get(i));				
			}
		}
		
	}
	
	/**
	 * 加载线程
	 */
	public void run() {
		String path = Utils.getSDPath();
		Utils.createFolder(path + "/.yoo");
		
		/**
		 * 获得主题详细图片地址
		 */
		try {
			// Runs off the UI thread, so it only writes detailUrls and sends one mImgMsg per
			// image. Slot i gets image i, and the first exception ends the loop, keeping the slots
			// already filled.
			for (int i = 0; i < mTheme.getImgs().size(); i++) {
				String urlStr = mTheme.getImgs().get(i);
				detailUrls[i] = urlStr;
				mHandler.sendEmptyMessage(mImgMsg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		/**
		 * 获得主题评论
		 */
		if (comments != null) {
			// If the request below throws, the list stays empty and the comment message is still sent.
			comments.clear();// 清楚原有多余数据
		}
		// mCommentMsg is sent both on success and from the catch, so each run sends exactly one
		// comment message.
		try {
			String commPath = NetWorkUtil.THEME_COMMENT;
			// The template's PPAGE, PNUM and CID become page 1, four items and the theme id. Four
			// is one more than refComment shows, which lets showMoreView see that more exist.
			commPath = commPath.replace("PPAGE", "1").replace("PNUM", "4").replace("CID", mTheme.id + "");
			comments = NetWorkUtil.getInstant().getComments(commPath);
			mHandler.sendEmptyMessage(mCommentMsg);
		} catch (Exception e) {
			mHandler.sendEmptyMessage(mCommentMsg);
		}
		
		/**
		 * 主题浏览量 加一
		 */
		try {
			// Records one view of this theme by requesting COUNT_THEME_LOOK with &id= appended.
			// The result is discarded, and a failure is only printed.
			String str = "&id=" + mTheme.id;
			URL url = new URL(NetWorkUtil.COUNT_THEME_LOOK + str);
			NetWorkUtil.getSoapResult("", url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 清除数据
	 */
	public void clear(){
		// imgAdapter exists only after setDefaultBitmap, so calling clear before that does
		// nothing.
		if(imgAdapter != null){
			imgAdapter.clearBitmap();
		}
	}
}
