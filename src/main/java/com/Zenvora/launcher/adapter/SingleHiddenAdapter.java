/*
 * Grid adapter for picking apps in a popup, with two modes chosen by mState. In hidden-item mode
 * each tap toggles an app's mark. hiddenInfos and showInfos then collect only apps whose hidden
 * state differs from how they started, which is tracked in currentHiddenInfos. In selection mode,
 * taps add or remove apps in showInfos up to mCheckCount. After each tap the OK button's text
 * color shows whether there is anything to confirm, and init clears all three lists before reuse.
 */
package com.Zenvora.launcher.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Zenvora.launcher.Constant;
import com.Zenvora.launcher.R;
import com.Zenvora.launcher.bean.ShortcutInfo;
import com.Zenvora.launcher.util.ThemeUtil;

import java.util.ArrayList;
import java.util.List;

public class SingleHiddenAdapter extends YooGirdViewBaseAdapter implements View.OnClickListener{
	
	private Context mContext;
	public List<ShortcutInfo> mInfos;
	private View[] views;
	private Bitmap loading_icon;  //加载默认图片
	private int mState;  //状态操作
	private Button mBt_ok;  //确定按钮
	private  int mColorId;
	private int mCheckCount ;  //允许最大选择个数
	private int mStrId;
	private int mTag;
	public  ArrayList<ShortcutInfo> currentHiddenInfos = new ArrayList<ShortcutInfo>();   //记录开始显示的隐藏项
	public ArrayList<ShortcutInfo> hiddenInfos = new ArrayList<ShortcutInfo>();           //记录隐藏列表
	public ArrayList<ShortcutInfo> showInfos = new ArrayList<ShortcutInfo>();               //记录显示列表
	private ArrayList<ShortcutInfo> temInfos = new ArrayList<ShortcutInfo>();
	
	public SingleHiddenAdapter(Context context  ,ArrayList<ShortcutInfo> infos ,int state ,Button okButton ,int checkCount ,int id){
		mContext = context;
		mInfos = infos;
		// Sized once from the starting list; changeDataSource and filtering do not resize it, so
		// the bounds check in getView skips positions past this length.
		views = new View[mInfos.size()];
		loading_icon = ThemeUtil.getInstant(context).getBitmap(context.getPackageName(), "app_loading");	
		mState = state;
		mBt_ok = okButton;
		mCheckCount = checkCount;
		mStrId = id;
	}
	
	@Override
	public int getCount() {
		return mInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mInfos.get(position);
	}

	@Override
	public View getView(int position, View contentView) {
		if (contentView == null){
			Item item = new Item();
			contentView = LayoutInflater.from(mContext).inflate(R.layout.hidden_item, null);
			item.img = (ImageView) contentView.findViewById(R.id.allapp_img_appItem);
			item.title = (TextView) contentView.findViewById(R.id.allapp_tv_appItem);
			item.del = (ImageView) contentView.findViewById(R.id.allapp_item_del);
			item.lay  = (RelativeLayout) contentView.findViewById(R.id.allapp_item_lay);
			contentView.setTag(item);
		}
		Item item = (Item) contentView.getTag();
		ShortcutInfo info = mInfos.get(position);
		// The mark shows for apps queued to hide and, in modes other than hidden-item mode, for
		// apps already selected; && binds before ||.
		item.del.setVisibility(hiddenInfos.contains(info) || mState != Constant.POP_HIDDEN_ITEMS && showInfos.contains(info) ? View.VISIBLE : View.INVISIBLE);
		item.itemInfo = info;
		item.lay.setOnClickListener(this);
		item.lay.setTag(item);
		if ( item.itemInfo.iconBitmap == null ){
			item.img.setImageBitmap(loading_icon);
		}else{
			item.img.setImageBitmap(info.iconBitmap);
		}
		String t = info.title.toString();
		// Titles longer than four characters are cut, e.g. "Calculator" becomes "Calc..".
		if ( t.length() > 4 ){
			t = t.substring(0, 4) + "..";
		}
		if ( info.hidden == 1 && mState == 0 ){   //如果是显示隐藏项时则打开并记录
			// An app that starts hidden keeps its mark unless it is already queued in showInfos
			// under hidden-item mode.
			item.del.setVisibility(mState == Constant.POP_HIDDEN_ITEMS && showInfos.contains(info) ? View.INVISIBLE : View.VISIBLE);
			currentHiddenInfos.add(info);
		}
		item.title.setText(t);
		item.title.setTextColor(Color.BLACK);
		if( position < views.length ){
			views[position] = contentView;
		}
		return contentView;
	}
	
	//内部类
	class Item{
		ImageView img;    //应用图片
		TextView title;   //应用标题
		ImageView del;
		RelativeLayout lay;
		ShortcutInfo itemInfo; //应用数据信息
	}

	/**
	 * @function :更改数据源
	 * @param list
	 * @return void
	 */
	public void changeDataSource(List<ShortcutInfo> list){
		mInfos = list;
	}
	
	/**
	 * @function :更改最大个数
	 * @param count
	 * @return void
	 */
	public void changeCheckCount(int count){
		mCheckCount = count;
	}
	
	/**
	 * @function :获取隐藏项集合
	 * @return ArrayList<ShortcutInfo>
	 */
	public ArrayList<ShortcutInfo> getHiddenItemInfo(){
		return hiddenInfos;
	}
	
	/**    
	 * @function :获取显示项集合   
	 * @return ArrayList<ShortcutInfo>
	 */
	public ArrayList<ShortcutInfo> getShowItemInfo(){
		return showInfos;
	}
	
	/**
	 * @function :数据初始化
	 * @return void
	 */
	public void init(){
		currentHiddenInfos.clear();
		showInfos.clear();
		hiddenInfos.clear();
	}

	@Override
	public void onClick(View v) {
		// In folder mode the OK button's tag, 1 or 2, decides whether one or two picks are needed
		// before OK gets the yes color.
		if ( mState == Constant.POP_ADD_FODLER ){
			//从确定按钮上获取对应的标志位
			mTag = (Integer) mBt_ok.getTag(R.string.apps_size_tag);
		}

		Item item = (Item) v.getTag();
		if ( mState == Constant.POP_HIDDEN_ITEMS ){    //显示或者隐藏
			item.del.setVisibility(item.del.getVisibility() == View.INVISIBLE ? View.VISIBLE : View.INVISIBLE);  //显示或者隐藏
			// Example: an app that started hidden is tapped once and goes into showInfos. Tapped
			// again, it leaves showInfos and is not added to hiddenInfos, so both lists are empty
			// and OK gets the no color.
			if ( item.del.getVisibility() == View.INVISIBLE ){    //显示项，考虑开始为隐藏项的情况
				if ( currentHiddenInfos.contains(item.itemInfo) ){ //开始为隐藏项
					showInfos.add(item.itemInfo);     //添加到显示项目
				}		
				hiddenInfos.remove(item.itemInfo);    //当前点击项从隐藏项中移除。
			}else{  //隐藏项，考虑开始为显示项的情况
				if ( !currentHiddenInfos.contains(item.itemInfo) ){     //开始为显示项
					hiddenInfos.add(item.itemInfo);
				}
				showInfos.remove(item.itemInfo);
			}	
			mColorId = hiddenInfos.size() > 0 || showInfos.size() > 0 ? 
					mContext.getResources().getColor(R.color.apps_pop_sure_bt_yes_color) : 
						mContext.getResources().getColor(R.color.apps_pop_sure_bt_no_color) ;
			mBt_ok.setTextColor(mColorId);
		}else {                                                     //选择   
			// At the limit only unmarking is allowed; tapping an unmarked app shows the mStrId
			// message and leaves the lists unchanged.
			if ( showInfos.size() >= mCheckCount ){    //已达到最大选择个数，只允许取消选择
				if ( item.del.getVisibility() != View.VISIBLE ){
					Toast.makeText(mContext, mStrId, Toast.LENGTH_SHORT).show();
					return;
				}else{
					item.del.setVisibility(View.INVISIBLE);
				}
			}else{
				item.del.setVisibility(item.del.getVisibility() == View.INVISIBLE ? View.VISIBLE : View.INVISIBLE);
			}	
			if ( item.del.getVisibility() == View.VISIBLE ){    //选中则加入显示项
				showInfos.add(item.itemInfo);     //添加到显示项目
			}else{   //取消选中则移除
				showInfos.remove(item.itemInfo);
			}
			// Example in folder mode with tag 2: one pick leaves the no color, and the second
			// gives the yes color.
			mColorId = showInfos.size() > 0 && mState != Constant.POP_ADD_FODLER ||
			showInfos.size() >= 2 && mState == Constant.POP_ADD_FODLER && mTag == 2 ||
			showInfos.size() >= 1 && mState == Constant.POP_ADD_FODLER && mTag == 1 ? 
					mContext.getResources().getColor(R.color.apps_pop_sure_bt_yes_color) : 
						mContext.getResources().getColor(R.color.apps_pop_sure_bt_no_color) ;
			mBt_ok.setTextColor(mColorId);
		}
	}
	
	
	/**
	 * @function :按类名过滤应用
	 * @param filter 类名列表
	 * @param apps  原始list
	 * @return void
	 */
	public void filterAppsByClassName(String filter ,ArrayList<ShortcutInfo> apps){
		// Keeps apps whose class name is not a substring of filter, plus any app with container
		// below 0. Apps with a null class name and container 0 or more are dropped. The result is
		// the reused temInfos list, so a later call replaces what mInfos shows.
		if ( !"".equals(filter) ){
			temInfos.clear();       //防止多次添加。
			for ( ShortcutInfo info : apps ){
				if ( info.clsName != null && !filter.contains(info.clsName) || info.container < 0 ){
					temInfos.add(info);
				}
			}
			mInfos = temInfos;
		}else{
			mInfos = apps;    //直接拿原始数据引用赋值
		}
	}

}
