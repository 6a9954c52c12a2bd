/*
 * Settings panel for the launcher. It inflates R.layout.setting into itself, loads three saved
 * switches from SPUtil into check boxes, and sends every button tap through onClick. Button taps
 * only flip the check boxes; changes reach whoever registers through setCheckedChangedListener.
 * Cache clearing deletes a folder on a worker thread via run. The private handler then brings
 * results back as message codes: -1 refreshes the size, -2 shows the new-version mark and -3 hides
 * it. show and hidden run AnimUtil animations over 300, from 0 to 1 and from 1 to 0.
 */
package com.Zenvora.launcher.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Zenvora.launcher.Constant;
import com.Zenvora.launcher.Launcher;
import com.Zenvora.launcher.LauncherApplication;
import com.Zenvora.launcher.R;
import com.Zenvora.launcher.db.LauncherModel;
import com.Zenvora.launcher.util.AnimUtil;
import com.Zenvora.launcher.util.NetworkStatus;
import com.Zenvora.launcher.util.PopupUtil;
import com.Zenvora.launcher.util.SPUtil;
import com.Zenvora.launcher.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

@SuppressLint("HandlerLeak")
@SuppressWarnings({"unused"})
public class SettingView extends LinearLayout implements View.OnClickListener, Runnable{

	// These three boxes only display state; the matching buttons toggle them in onClick.
	private CheckBox cb_lock_view;
	private CheckBox cb_hidden_status;
	private CheckBox cb_hotseat_text;
	private Button set_launcher_mode;
	private Button btn_lock;
	private Button btn_hidden_status;
	private Button btn_hotseat_text;
	private Button set_default_launcher;
	private Button btn_magic_main;
	private Button btn_magic_app;
	private Button btn_public;
	private Button btn_about;
	private Button btn_exit;
	private Button btn_clear;
	private Button btn_classify_folder;
	private TextView tv_size;
	private TextView tv_line_app_magic;
	private RelativeLayout rl_app_magic;
	private ImageView iv_goback;
	/**是否显示新版本提示*/
	private TextView tv_new;
	
	// Saved values read by initData and copied into the check boxes by setData; nothing in this
	// class writes them back.
	private boolean lock;
	private boolean visiable;
	private boolean hidden;
	
	
	public SettingView(Context context) {
		super(context);
		init();
	}

	public SettingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public SettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	// The order matters: setData needs the values from initData and the views found by
	// findViewByID, and setListener needs those views too.
	private void init(){
		initData();
		findViewByID();
		setListener();
		setData();
	}
	
	private void setData(){
		tv_size.setText(Utils.getCacheSize());
		cb_lock_view.setChecked(lock);
		cb_hidden_status.setChecked(hidden);
		cb_hotseat_text.setChecked(visiable);
	}
	
	// The lock and hotseat-text keys depend on Constant.LauncherMode, so each mode keeps its own
	// values, while HIDDEN_STATUS is shared; each defaults to false when nothing is saved.
	private void initData(){
		//获取屏幕锁定状态
		lock = (Boolean)SPUtil.getInstant(getContext()).getSettings(getContext(), Constant.LauncherMode ? "SCREEN_LOCK" : "SINGGLE_SCREEN_LOCK",false);
		//是否显示Hotseat文本
		visiable =(Boolean)SPUtil.getInstant(getContext()).getSettings(getContext(),Constant.LauncherMode ? "HOTSEAT_TEXT_SHOW" : "SINGGLE_HOTSEAT_TEXT_SHOW",false);
		//是否隐藏状态栏
		hidden = (Boolean)SPUtil.getInstant(getContext()).getSettings(getContext(),"HIDDEN_STATUS",false);
	}
	
	private void setListener(){
		btn_lock.setOnClickListener(this);
		btn_hotseat_text.setOnClickListener(this);
		set_default_launcher.setOnClickListener(this);
		btn_magic_main.setOnClickListener(this);
		btn_magic_app.setOnClickListener(this);
		btn_public.setOnClickListener(this);
		btn_about.setOnClickListener(this);
		btn_exit.setOnClickListener(this);
		btn_clear.setOnClickListener(this);
		set_launcher_mode.setOnClickListener(this);
		iv_goback.setOnClickListener(this);
		btn_classify_folder.setOnClickListener(this);
		btn_hidden_status.setOnClickListener(this);
	}
	
	private void findViewByID(){
		// Inflates with a null parent and adds the result as one child that fills this layout, so
		// every lookup below goes through that child.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.setting, null);
		addView(view,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		cb_lock_view = (CheckBox)view.findViewById(R.id.setting_cb_lock);
		cb_hidden_status = (CheckBox)view.findViewById(R.id.setting_cb_hidden_status);
		cb_hotseat_text = (CheckBox)view.findViewById(R.id.setting_cb_hotseat_text);
		set_launcher_mode = (Button)view.findViewById(R.id.setting_bt_set_launcher_mode);
		btn_lock = (Button)view.findViewById(R.id.setting_btn_lock);
		btn_hidden_status = (Button)view.findViewById(R.id.setting_btn_hidden_status);
		btn_hotseat_text = (Button)view.findViewById(R.id.setting_bt_hotseat_text);
		set_default_launcher = (Button)view.findViewById(R.id.setting_btn_set_default_launcher);
		btn_magic_main = (Button)view.findViewById(R.id.setting_btn_main_magic);
		btn_magic_app = (Button)view.findViewById(R.id.setting_btn_app_magic);
		btn_public = (Button)view.findViewById(R.id.setting_btn_public);
		btn_about = (Button)view.findViewById(R.id.setting_btn_about);
		btn_exit = (Button)view.findViewById(R.id.setting_btn_exit);
		btn_clear = (Button)view.findViewById(R.id.setting_btn_clear);
		tv_new = (TextView)view.findViewById(R.id.setting_has_new);
		tv_size = (TextView)view.findViewById(R.id.setting_btn_clear_size);
		btn_classify_folder = (Button)view.findViewById(R.id.setting_bt_classfy_folder);
		
		tv_line_app_magic = (TextView)view.findViewById(R.id.setting_tv_line_app_magic);
		rl_app_magic = (RelativeLayout)view.findViewById(R.id.setting_rl_app_magic);
		iv_goback = (ImageView)view.findViewById(R.id.setting_view_goback);
	}
	
	// Refreshes whatever may have changed since the panel was last shown: the default-launcher
	// label, the cache size, the new-version mark, and the app-transition row, which is visible
	// only when Constant.LauncherMode is true.
	public void show(){
		//设置桌面显示
		int launcher_desc;
		if(Utils.isDefaultLauncher(getContext())){
			launcher_desc = R.string.setting_set_default_launcher_ok;
		}else{
			launcher_desc = R.string.setting_set_default_launcher;
		}
		set_default_launcher.setText(launcher_desc);
		
		tv_size.setText(Utils.getCacheSize());
		
		// Versions compare part by part on the dots, each part by its leading digits, so "1.10"
		// counts as newer than "1.9".
		if(Constant.isUpdate && !Constant.lastVersion.equals("")){
			// Only an installed version older than Constant.lastVersion posts -2; an equal or
			// newer one posts -3, as does the outer else when no update is flagged or lastVersion
			// is empty.
			if(PopupUtil.compareVersionNames(Utils.getVersionName(getContext()), Constant.lastVersion) < 0){
				handler.sendEmptyMessage(-2);
			}else{
				handler.sendEmptyMessage(-3);
			}
		}else{
			handler.sendEmptyMessage(-3);
		}
		
		int visibility = (Constant.LauncherMode ? View.VISIBLE : View.GONE);
		rl_app_magic.setVisibility(visibility);
		tv_line_app_magic.setVisibility(visibility);
		
		Animation anim = AnimUtil.getInstant(getContext()).getApaleAnim(0f, 1f, 300);
		// The panel is made visible before the animation starts so that the animation is drawn.
		setVisibility(View.VISIBLE);
		this.startAnimation(anim);
	}
	
	public void hidden(){
		Animation anim = AnimUtil.getInstant(getContext()).getApaleAnim(1f, 0f, 300);
		setVisibility(View.INVISIBLE);
		this.startAnimation(anim);
	}
	
	public void showNewView(){
		tv_new.setVisibility(View.VISIBLE);
	}
	
	public void hiddenNewView(){
		tv_new.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes every touch so that taps on empty parts of the panel never reach the views
		// behind it.
		return true;
	}

	// Filled from the context on first use; getContext() must be a Launcher, and its application a
	// LauncherApplication, or the casts throw.
	LauncherApplication mApp = null;
	Launcher mLauncher = null;
	String[] titles = null;
	String[] desity = null;
	@Override
	public void onClick(View v) {
		if(titles == null){
			titles = getContext().getResources().getStringArray(R.array.magic);
		}
		
		switch (v.getId()) {
		case R.id.setting_view_goback:{//返回
			if(mLauncher == null){
				mLauncher = (Launcher)getContext();
			}
			mLauncher.onBackPressed();
		}break;
			case R.id.setting_btn_lock:{
				// Toggling the box fires any listener set through setCheckedChangedListener, which
				// is where the change takes effect.
				cb_lock_view.setChecked(cb_lock_view.isChecked() ? false : true);
				String msg = cb_lock_view.isChecked() ? getContext().getString(R.string.desk_lock_checked) : getContext().getString(R.string.desk_lock_no_checked);
				Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
			}break;
			case R.id.setting_btn_hidden_status:{//隐藏状态栏
				cb_hidden_status.setChecked(cb_hidden_status.isChecked() ? false : true);
			}break;
			case R.id.setting_bt_hotseat_text:{//隐藏文本
				cb_hotseat_text.setChecked(cb_hotseat_text.isChecked() ? false : true);
				String msg = cb_hotseat_text.isChecked() ? getContext().getString(R.string.desk_hotseat_text_hidden) : getContext().getString(R.string.desk_hotseat_text_show);
				Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
			}break;
			case R.id.setting_btn_set_default_launcher:{//修改默认桌面
				// If this app is already the default launcher, a prompt about clearing that
				// default is shown; otherwise the dialog for choosing a default launcher opens.
				if(Utils.isDefaultLauncher(getContext())){
					if(mLauncher == null){
						mLauncher = (Launcher)getContext();
					}
					String message = mLauncher.getResources().getString(R.string.yoo_clear_default_launcher_info);
					PopupUtil.getInstant(getContext()).showFriendshipPrompt(this, message,-1);
				}else{
					PopupUtil.getInstant(getContext()).showSetDefaultLauncherDialog();//设置桌面
				}
			}break;
			case R.id.setting_bt_set_launcher_mode:{
				if(mLauncher == null){
					mLauncher = (Launcher)getContext();
				}
				mLauncher.showSwichModeView();
			}break;
			case R.id.setting_bt_classfy_folder:{
				if(mLauncher == null){
					mLauncher = (Launcher)getContext();
				}
				// The panel hides before the network check, so it closes even when classification
				// is refused for lack of a connection.
				hidden();
				NetworkStatus status = NetworkStatus.getInstance();
				if(!status.isConnected()){
					Toast.makeText(getContext(), R.string.prompt_auto_classify_need_net, Toast.LENGTH_SHORT).show();
					return;
				}
				mLauncher.autoClassify(false);
			}break;
			case R.id.setting_btn_main_magic:{//设置主屏幕魔法特效
				this.showTranstionSetDialog(Constant.WORKSPACE_SCROLL);
			}break;
			case R.id.setting_btn_app_magic:{//设置应用转场特效
				this.showTranstionSetDialog(Constant.APPSCUSTOM_SCROLL);
			}break;
			case R.id.setting_btn_clear:{//清除缓存
				// No clearing is done when the shown size already reads zero in either of these
				// two spellings.
				if(tv_size.getText().toString().equals("0.0KB") || tv_size.getText().toString().equals("0KB")){
					return;
				}
				tv_size.setText("正在清除...");
				// The folder is deleted on a worker thread via run, which posts -1 when done;
				// meanwhile the image disk cache and the download records are cleared here on the
				// UI thread.
				Thread th = new Thread((Runnable)this);th.start();
				ImageLoader.getInstance().clearDiskCache();//图片缓存
				LauncherModel.delAllDownLoad(getContext());
			}break;
			case R.id.setting_btn_public:{//分享
				Intent intent=new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");  
				String title = getContext().getString(R.string.setting_public_title);
				intent.putExtra(Intent.EXTRA_SUBJECT,title);  
				intent.putExtra(Intent.EXTRA_TEXT,getContext().getString(R.string.setting_public_content));  
				// createChooser has the system show an app picker each time instead of using a
				// saved default.
				getContext().startActivity(Intent.createChooser(intent, title)); 
			}break;
			case R.id.setting_btn_about:{//关于
				PopupUtil pop = PopupUtil.getInstant((Launcher)getContext());
				pop.showAbout(this);
			}break;
			case R.id.setting_btn_exit:{//退出
				if(mApp == null){
					mApp = (LauncherApplication)getContext().getApplicationContext();
				}
				mApp.exitApp();
			}break;
		}
	}
	
	public void showTranstionSetDialog(int type){
		if(mLauncher == null){
			mLauncher = (Launcher)getContext();
		}
		mLauncher.showTranstionSetDialog(type);
	}
	
	// All three boxes report to the same listener, so it must tell them apart by the
	// CompoundButton it receives.
	public void setCheckedChangedListener(CompoundButton.OnCheckedChangeListener listener){
		cb_lock_view.setOnCheckedChangeListener(listener);
		cb_hotseat_text.setOnCheckedChangeListener(listener);
		cb_hidden_status.setOnCheckedChangeListener(listener);
	}
	
	
	/**删除文件夹所有目录*/
	public static void delete(File f) { 
		if (f.isFile()) { 
			f.delete(); 
		}else if(f.isDirectory()){ 
			File[] files = f.listFiles(); 
			if(files == null || files.length == 0){
				f.delete();
				return;
			}
			for (int i = 0; i < files.length; i++) {
				delete(files[i]);} //递归调用
			f.delete(); 
		} 
	}
	
	// Bound to the thread that constructs the view, so messages posted from run are handled on
	// that thread, where the TextViews can be changed.
	private Handler handler = new Handler(){public void handleMessage(Message msg) {
		switch (msg.what) {
			case -1:{tv_size.setText(Utils.getCacheSize());}break;
			case -2:{showNewView();}break;
			case -3:{hiddenNewView();}break;
		}
	};};

	// Worker body started by the clear-cache tap: it recursively deletes the folder at
	// Utils.getSDPath() plus "/.yoo", then posts -1 so the handler refreshes the size label.
	@Override
	public void run() {
		File file = new File(Utils.getSDPath()+"/.yoo");
		delete(file);
		handler.sendEmptyMessage(-1);
	}
}
