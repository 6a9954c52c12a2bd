/*
 * Runs a wallpaper browser in which a ViewFlipper switches between four screens: a pager of
 * wallpaper lists, a wallpaper detail view, a category detail list and a search view. The pager's
 * four pages are new, hot, a category grid and locally stored wallpapers. Each list view is given
 * the one shared handler and a pair of message codes, and the handler's switch answers those codes
 * on the UI thread by attaching adapters, refreshing lists, hiding the loading bar or updating the
 * detail view's button. Applying or deleting a local wallpaper and downloading an online one run
 * on background threads that report back through the same handler. onCreate must look up views
 * before wiring listeners and build the pages before setInitData configures them.
 */
package com.Zenvora.launcher;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.Zenvora.launcher.adapter.WallpaperAdapter;
import com.Zenvora.launcher.adapter.WallpaperOnLineAdapter;
import com.Zenvora.launcher.adapter.WallpaperTypeAdapter;
import com.Zenvora.launcher.bean.OnLineWallpaper;
import com.Zenvora.launcher.bean.YooWallpaper;
import com.Zenvora.launcher.util.AnimUtil;
import com.Zenvora.launcher.util.LogUtils;
import com.Zenvora.launcher.util.NetWorkUtil;
import com.Zenvora.launcher.util.SPUtil;
import com.Zenvora.launcher.util.Utils;
import com.Zenvora.launcher.view.LImageView;
import com.Zenvora.launcher.view.ViewPagerCompat;
import com.Zenvora.launcher.view.WallPaperCategaryView;
import com.Zenvora.launcher.view.WallpaperDetailView;
import com.Zenvora.launcher.view.WallpaperGridView;
import com.Zenvora.launcher.view.WallpaperSearchView;
import com.mo8.process.IOneKeyKillProcessListener;
import com.mo8.process.Mo8Manager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * This one instance is the listener for the grids, adapters, pager, flipper and title views, so
 * all of their callbacks arrive here.
 */
public class WallpaperActivity extends BaseActivity implements
											View.OnClickListener,
											WallpaperGridView.OnScrollEndListener,
											LImageView.OnLImageViewTouchUpListener,
											WallpaperAdapter.OnThemeApdateButtonClickListener,
											Animation.AnimationListener,
											ViewPagerCompat.OnScrollListener,
											ViewPager.OnPageChangeListener,
											AdapterView.OnItemClickListener,
											WallpaperOnLineAdapter.OnWallPaperApdateButtonClickListener
{
	/**
	 * All handler codes must stay distinct because one switch in the handler tells them apart.
	 */
	private static final int MSG_WALLPAPER_SET_RESULT = 10;
	/**
	 * Placeholder handed to every list and to the detail view; the download-state branch compares
	 * the detail bitmap against it by identity to tell a real image from the placeholder.
	 */
	private Bitmap defaultBitmap = null;
	/**
	 * Child positions in the ViewFlipper; onBackPressed and onAnimationEnd compare
	 * getDisplayedChild against these.
	 */
	private static final int VF_PAGES_INDEX = 0;
	private static final int VF_WALLPAPER_DETAIL_INDEX = 1;
	private static final int VF_CATEGARY_DETAIL_INDEX = 2;
	private static final int VF_PAPE_SEARCH_INDEX = 3;
	
	/**
	 * Codes come in FIRST/NOTIFY pairs per page: FIRST attaches an adapter, and NOTIFY refreshes
	 * the list and hides the loading bar.
	 */
	private static final int MSG_PAGE_NEW_FIRST = 0;
	private static final int MSG_PAGE_NEW_NOTIFY = 1;
	
	private static final int MSG_PAGE_HOT_FIRST = 2;
	private static final int MSG_PAGE_HOT_NOTIFY = 3;
	
	private static final int MSG_PAGE_TYPE_FIRST = 4;
	private static final int MSG_PAGE_TYPE_NOTIFY = 5;
	
	private static final int MSG_PAGE_OWN_FIRST = 6;
	private static final int MSG_PAGE_OWN_NOTIFY  = 7;
	
	private static final int MSG_WALLPAPER_DETAIL_SHOW = 8;
	private static final int MSG_WALLPAPER_DOWN_STATE = 9;
	private static final int MSG_WALLPAPER_DISK_CACHE = 11;
	
	private static final int MSG_WALLPAPER_SEARCH_FIRST = 12;
	private static final int MSG_WALLPAPER_SEARCH_NOTIFY = 13;
	private static final int MSG_SPLASH_HIDDEN = 14;
	
	private ImageView iv_back;
	private ViewPagerCompat pager;
	private LinearLayout loading;
	private WallpaperDetailView wallpaperDetailView;
	private ViewFlipper flipper;
	private RelativeLayout titleView;
	private LinearLayout type_lay;
	private TextView tv_icon;
	
	private WallpaperManager wallpaperManager;
	private TextView tv_wallpaper_new;
	private TextView tv_wallpaper_hot;
	
	private TextView tv_wallpaper_type;
	private WallpaperGridView new_gridView;
	private WallpaperGridView hot_gridView;
	private GridView type_gridView;
	private WallPaperCategaryView wallPaperCategaryView;
	private ImageView iv_theme_categray_back;
	private GridView ownGridView;
	private LImageView tempImg;
	private ArrayList<YooWallpaper> ownWallpapers;
	private WallpaperAdapter ownWallpaperAdapter;
	private WallpaperSearchView searchView;
	private ImageView bt_wallpaper_search;
	private ArrayList<OnLineWallpaper> categaryWallPapers;
	/**
	 * Parallel to type_value and type_names by index; initType reads Constant.WALLPAPER_TYPE_COUNT
	 * entries from each, so a shorter array throws ArrayIndexOutOfBoundsException.
	 */
	public int [] type_img = {
			R.drawable.wallpaper_people,
			R.drawable.wallpaper_cartoom,
			R.drawable.wallpaper_still_life,
			R.drawable.wallpaper_animal,
			R.drawable.wallpaper_specfic,
			R.drawable.wallpaper_love,
			R.drawable.wallpaper_west,
			R.drawable.wallpaper_building,
			R.drawable.wallpaper_other
			};
	public String[] type_names = null;
	/**
	 * Category codes put into the category URL; for example, index 5 pairs the wallpaper_love icon
	 * with type 11.
	 */
	public int[] type_value = {2,3,4,5,6,11,13,14,15};
	private TextView nodataview;
	private LauncherApplication mApp;
	private TextView tv_wallpaper_own;
	/**
	 * Filled once by onScroll from measured widths and reused after that.
	 */
	private int widthSum;
	private int leftPadding;
	private int titleWidthSum;
	private OnLineWallpaper currentOnLineWallpaper;
	private ImageView splash_iv;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallpaper_pages);
		findViewByID();
		setListener();
		nodataview = createLoadingdataLayout();
		wallpaperManager = WallpaperManager.getInstance(this);
		defaultBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.null_bg);	
		// With no connection the splash is hidden at once rather than waiting for the
		// MSG_PAGE_NEW_FIRST branch to hide it.
		if (!NetWorkUtil.getInstant().isNetworkConnected(this))
		{
			splash_iv.setVisibility(View.GONE);
		}
		// createPages must come first, because setInitData uses the grids it creates.
		createPages();
		setInitData();
	}
	
	private void setInitData()
	{
		// Must be loaded before initType, which reads a name for each category.
		type_names  = getResources().getStringArray(R.array.wallpaper_theme);
		initType();
		changeColor(0);
		setGridViewData(new_gridView,MSG_PAGE_NEW_FIRST,MSG_PAGE_NEW_NOTIFY);
		setGridViewData(hot_gridView,MSG_PAGE_HOT_FIRST,MSG_PAGE_HOT_NOTIFY);
		setCategaryViewData(wallPaperCategaryView , MSG_PAGE_TYPE_FIRST, MSG_PAGE_TYPE_NOTIFY);
		setDetailData();
		setSearchViewData( searchView, MSG_WALLPAPER_SEARCH_FIRST, MSG_WALLPAPER_SEARCH_NOTIFY);
		// Only the new page is loaded up front; the hot and own pages load when onPageSelected
		// first shows them.
		new_gridView.loading(NetWorkUtil.WALLPAPER_THREE_NEW,0);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/**
	 * List order is the pager position: 0 new, 1 hot, 2 category grid, 3 own; the tab clicks and
	 * onPageSelected rely on these indexes.
	 */
	private ArrayList<View> views = new ArrayList<View>();
	private void createPages()
	{
		new_gridView = createThemeGridView(10,5);
		hot_gridView = createThemeGridView(10,5);
		ownGridView = createGirdView(5,5);
		type_gridView = createGirdView(5,5);
		type_gridView.setPadding(5, 0, 5, 0);
		views.add(new_gridView);
		views.add(hot_gridView);
		views.add(type_gridView);
		views.add(ownGridView);
		pager.setAdapter(new WallpaperPagerAdapter(views));
	}
	
	private void setListener()
	{
		iv_back.setOnClickListener(this);
		pager.setOnScrollListener(this);
		pager.setOnPageChangeListener(this);
		flipper.setLayoutAnimationListener(this);
		wallpaperDetailView.setOnClickListener(this);
		tv_wallpaper_new.setOnClickListener(this);
		tv_wallpaper_hot.setOnClickListener(this);
		tv_wallpaper_type.setOnClickListener(this);
		tv_wallpaper_own.setOnClickListener(this);
		searchView.setOnClickListener(this);
		bt_wallpaper_search.setOnClickListener(this);
		iv_theme_categray_back.setOnClickListener(this);
	}
	
	private void findViewByID()
	{
		iv_back = (ImageView) findViewById(R.id.wallpaper_iv_back);
		pager = (ViewPagerCompat) findViewById(R.id.wallpaper_pager);
		loading = (LinearLayout) findViewById(R.id.wallpaper_loading_more);
		wallpaperDetailView = (WallpaperDetailView) findViewById(R.id.wallpaper_detail);
		flipper = (ViewFlipper) findViewById(R.id.wallpaper_filpper);
		titleView = (RelativeLayout) findViewById(R.id.wallpaper_title);
		type_lay = (LinearLayout) findViewById(R.id.wallpaper_title_type);
		tv_icon = (TextView) findViewById(R.id.wallpaper_title_icon);
		tv_wallpaper_new = (TextView) findViewById(R.id.wallpaper_new);
		tv_wallpaper_hot = (TextView) findViewById(R.id.wallpaper_hot);
		tv_wallpaper_type = (TextView) findViewById(R.id.wallpaper_type);
		tv_wallpaper_own = (TextView) findViewById(R.id.wallpaper_own);
		wallPaperCategaryView = (WallPaperCategaryView) findViewById(R.id.wallpaper_categary);
		// Looked up inside the category view, not the activity layout.
		iv_theme_categray_back = (ImageView) wallPaperCategaryView.findViewById(R.id.iv_theme_categray_back);
		searchView = (WallpaperSearchView) findViewById(R.id.wallpaper_search);
		bt_wallpaper_search = (ImageView) findViewById(R.id.wallpaper_btn_search);
		splash_iv = (ImageView) findViewById(R.id.wallpapers_splash_img);
	}
	
	private void initType()
	{
		categaryWallPapers = new ArrayList<OnLineWallpaper>();
		for(int i = 0 ; i < Constant.WALLPAPER_TYPE_COUNT; i ++)
		{
			OnLineWallpaper theme = new OnLineWallpaper();
			theme.id = i;
			theme.type = type_value[i];
			// Each category icon is decoded from its raw resource; a failure while closing the
			// stream is ignored.
			InputStream is = getResources().openRawResource(type_img[i]);  
			theme.icon = BitmapFactory.decodeStream(is);
			try
			{
				is.close();
			}
			catch (IOException e)
			{
			}
			theme.name = type_names[i];
			categaryWallPapers.add(theme);
		}
		WallpaperTypeAdapter wallPaperTypeAdapter = new WallpaperTypeAdapter(this,categaryWallPapers);
		wallPaperTypeAdapter.setOnLImageViewTouchUpListener(this);
		type_gridView.setAdapter(wallPaperTypeAdapter);
		type_gridView.setOnItemClickListener(this);	
		// initType runs before the setters in setInitData, so the grids and the detail view all
		// receive this instance.
		defaultBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.null_bg);
	}
	
	public void setDetailData()
	{
		wallpaperDetailView.setDefaultBitmap(defaultBitmap);	
		// The four codes let the detail view report that content is ready, the download state, the
		// set result and a missing-storage case.
		wallpaperDetailView.setHandlerData(handler, MSG_WALLPAPER_DETAIL_SHOW,MSG_WALLPAPER_DOWN_STATE,MSG_WALLPAPER_SET_RESULT,MSG_WALLPAPER_DISK_CACHE);
	}
	
	@Override
    public boolean dispatchTouchEvent(MotionEvent ev)
	{
    	// Any finger-up anywhere clears the highlight on the image recorded by onTouch before
    	// normal dispatch continues.
    	if(ev.getAction() == MotionEvent.ACTION_UP && tempImg != null)
    	{
    		tempImg.clearBG();
    		tempImg = null;
    	}
        return super.dispatchTouchEvent(ev);
    } 
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onDestroy()
	{
			super.onDestroy();
			Constant.WALLPAPER_FIRST_ONRESUME = true;			
			// Cleanup runs on a background thread after super.onDestroy: it recycles the
			// placeholder and the detail bitmap, clears both online grids and empties the image
			// loader's memory cache.
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					System.gc();
					Runtime.getRuntime().gc();
					if(defaultBitmap != null)
					{
						defaultBitmap.recycle();
					}
					if(wallpaperDetailView != null)
					{
						wallpaperDetailView.recycle();
					}
					if(new_gridView != null)
					{
						new_gridView.clear();
					}
					if(hot_gridView != null)
					{
						hot_gridView.clear();
					}
					ImageLoader.getInstance().clearMemoryCache();
				}
			}).start();
			
			// Both callbacks of the process-kill request are empty, so its outcome is ignored.
			Mo8Manager.getInstance(this).oneKeyKillProcesses(new IOneKeyKillProcessListener(){
	        	@Override
				public void onKillProcess(String pkgName)
				{
					
				}
				@Override
				public void onKillFinish(int resultCode, String resultMessage)
				{
					
				}		        	
	        },false);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.wallpaper_iv_back :
				// Calls the superclass directly, skipping this class's onBackPressed, so the back
				// arrow leaves the activity whichever flipper screen is showing.
				WallpaperActivity.super.onBackPressed();
				break;
			case R.id.wallpaper_btn_search:
				flipper.setInAnimation(this, R.anim.slide_in_right);
				flipper.setOutAnimation(this, R.anim.slide_in_left);
				flipper.setDisplayedChild(VF_PAPE_SEARCH_INDEX);
				searchView.notifyDataSetChangedHistory();
				break;
			case R.id.wallpaper_new:
				// Called by hand before setCurrentItem so that the tab colour and loading also
				// happen when the tab is already current, where the pager reports no change.
				onPageSelected(0);
				pager.setCurrentItem(0);
				break;
			case R.id.wallpaper_hot:
				onPageSelected(1);
				pager.setCurrentItem(1);
				break;
			case R.id.wallpaper_type:
				onPageSelected(2);
				pager.setCurrentItem(2);
				break;
			case R.id.wallpaper_own:
				onPageSelected(3);
				pager.setCurrentItem(3);
				break;
			case R.id.wallpaper_item_img:
				if (!NetWorkUtil.getInstant().isNetworkConnected(this))
				{
					Toast.makeText(this, R.string.theme_no_net, Toast.LENGTH_SHORT).show();
					break;
				}
				// Uses currentWallpaper, which the last online wallpaper tap set.
				wallpaperDetailView.downWallpaperImg(currentWallpaper.id);
				break;
			case R.id.wallpaper_detail:
				break;
			// The button's text acts as its state. The download label checks network and storage,
			// then shows downloading and starts the download. The ready label shows setting and
			// applies the image. Any other text, such as while downloading, does nothing until a
			// handler message rewrites it.
			case R.id.theme_detail_downLoad:
				String nomalStr = getResources().getString(R.string.wallpaper_set_state_bef);
				Button down_btn = (Button) v;
				String _str = getResources().getString(R.string.wallpaper_down);
				if(down_btn.getText().toString().equals(_str))
				{
					if (!NetWorkUtil.getInstant().isNetworkConnected(this))
					{
						Toast.makeText(this, R.string.theme_no_net, Toast.LENGTH_SHORT).show();
						break;
					}
					// An empty SD path is taken to mean no storage.
					if(Utils.getSDPath().equals(""))
					{
						Toast.makeText(this, R.string.theme_no_sdcard, Toast.LENGTH_SHORT).show();
						break;
					}
					down_btn.setText(R.string.wallpaper_set_state_downing);
					wallpaperDetailView.downWallpaperImg(currentWallpaper.id);
				}
				else if(down_btn.getText().toString().equals(nomalStr))
				{
					down_btn.setText(R.string.wallpaper_set_state_setting);
					wallpaperDetailView.setWallpaper(wallpaperManager);
				}
				break;
			case R.id.iv_theme_categray_back:
				// Goes through onBackPressed so that the category list is cleared as the flipper
				// returns to the pages.
				onBackPressed();
				break;
		}
	}
	
	/**
	 * Set by onClick(OnLineWallpaper) and read by the detail download branches and by
	 * DownLoadWallpaperTask.
	 */
	OnLineWallpaper currentWallpaper;
	private void goDetail(OnLineWallpaper theme)
	{
		hiddenLoading();
		Utils.getScreenHeight(this);
		// Sizes the detail view from the screen dimensions held in Constant.
		wallpaperDetailView.setAdapter(theme,Constant.SCREEN_WIDTH,Constant.SCREEN_HEIGHT);
	}
	
	private WallpaperGridView createThemeGridView(int spacev,int spaceh)
	{	
		WallpaperGridView gridView = new WallpaperGridView(this);
		gridView.setVerticalSpacing(spacev);
		gridView.setHorizontalSpacing(spaceh);
		gridView.setPadding(15, 10, 15, 0);
		return gridView;
	}
	/**
	 * Plain two-column grid with a transparent selector; spaceX sets the vertical spacing and
	 * spaceY the horizontal.
	 */
	private GridView createGirdView(int spaceX,int spaceY)
	{	
		GridView gridView = new GridView(this);
		gridView.setVerticalSpacing(spaceX);
		gridView.setHorizontalSpacing(spaceY);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setNumColumns(2);
		gridView.setPadding(15, 10, 15, 0);
		return gridView;
	}
	
	/**
	 * Builds a full-size centred text view that starts with the searching label; the own-page
	 * branch of the handler relabels it and shows it when no local wallpapers are found.
	 */
	private TextView createLoadingdataLayout()
	{
		TextView noDate = new TextView(this);
		noDate.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		noDate.setTag(Integer.valueOf(0x2b67));
		noDate.setText(getResources().getString(R.string.theme_search_ing));
		noDate.setTextColor(Color.BLACK);
		noDate.setGravity(Gravity.CENTER);
		return noDate;
	}
	
	
	/**
	 * Puts the searching label back and hides the own grid.
	 */
	private void resetLoadingView()
	{
		if(nodataview != null)
		{
			nodataview.setText(getResources().getString(R.string.theme_search_ing));
			nodataview.setVisibility(View.VISIBLE);
		}
		if(ownGridView != null)
			ownGridView.setVisibility(View.GONE);
	}
	
	
	/**
	 * These three setters all share one pattern: the placeholder, this activity as scroll-end
	 * listener, and the handler with a data code followed by a refresh code.
	 */
	public void setGridViewData(WallpaperGridView gridView,int dataMsg,int imgMsg)
	{
		gridView.setDefaultBitmap(defaultBitmap);		
		gridView.setOnScrollEndListener(this);
		gridView.setHandlerDate(handler, dataMsg, imgMsg);
	}
	
	/**
	 * Switches new_gridView to local mode with the MSG_PAGE_OWN_FIRST code; onPageSelected then
	 * runs that grid as a Runnable on its own thread, and the handler copies its getThemes result
	 * into ownGridView.
	 */
	private void setOwnGridViewData()
	{
		new_gridView.setLoadLocalTheme( true,MSG_PAGE_OWN_FIRST);
	}
	
	public void setCategaryViewData(WallPaperCategaryView gridView,int dataMsg,int imgMsg)
	{
		gridView.setDefaultBitmap(defaultBitmap);		
		gridView.setOnScrollEndListener(this);
		gridView.setHandlerDate(handler, dataMsg, imgMsg);
	}
	
	
	public void setSearchViewData(WallpaperSearchView gridView,int dataMsg,int imgMsg)
	{
		gridView.setDefaultBitmap(defaultBitmap);		
		gridView.setOnScrollEndListener(this);
		gridView.setHandlerDate(handler, dataMsg, imgMsg);
	}
	
	/**
	 * There are three cases. On the category screen it slides back and clears the category list.
	 * On the detail or search screen it only slides back. On the pages it empties the image cache
	 * and leaves.
	 */
	@Override
	public void onBackPressed()
	{
		if(flipper.getDisplayedChild() == VF_CATEGARY_DETAIL_INDEX)
		{
			flipper.setOutAnimation(this, R.anim.slide_out_left);
			flipper.setInAnimation(this, R.anim.slide_out_right);
			wallPaperCategaryView.clear();
			flipper.setDisplayedChild(VF_PAGES_INDEX);
		}
		else if(flipper.getDisplayedChild() != VF_PAGES_INDEX)
		{
			flipper.setOutAnimation(this, R.anim.slide_out_left);
			flipper.setInAnimation(this, R.anim.slide_out_right);
			flipper.setDisplayedChild(VF_PAGES_INDEX);
		}
		else
		{
			ImageLoader.getInstance().clearMemoryCache();
			WallpaperActivity.super.onBackPressed();
		}
	}
	
	@Override
	public void onScrollEnd()
	{
		// Each NOTIFY branch in the handler hides the bar again.
		showLoading();
	}
	
	private void hiddenLoading()
	{
		// The visibility check means the animation only plays when the bar actually changes state;
		// showLoading uses the same guard.
		if(loading.getVisibility() == View.VISIBLE)
		{
			loading.setVisibility(View.GONE);
			loading.startAnimation(AnimUtil.getInstant(this).getTranAnimForTheme(0, 0, 0, 1, 150));
		}
	}
	
	private void showLoading()
	{
		if(loading.getVisibility() == View.GONE)
		{
			loading.setVisibility(View.VISIBLE);  
			loading.startAnimation(AnimUtil.getInstant(this).getTranAnimForTheme(0, 0, 1, 0, 150));
		}
	}

	@Override
	public void onTouch(LImageView imgImageView)
	{
		// Remembered so that dispatchTouchEvent can clear its highlight on the next finger-up.
		tempImg = imgImageView;
	}
	
	@Override
	public void onClick(YooWallpaper theme,boolean apply)
	{
		// apply sets the wallpaper. Otherwise the file is deleted, the entry is removed from the
		// local list and the own page is rebuilt through MSG_PAGE_OWN_FIRST.
		if(apply)
		{
			setWallPaper(theme,false);
		}
		else
		{
			File file = new File(theme.wallpaperPath);
			if(file.exists() && file.isFile())
			{
				file.delete();
			}
			ownWallpapers = new_gridView.getThemes();
			ownWallpapers.remove(theme);
			handler.sendEmptyMessage(MSG_PAGE_OWN_FIRST);
			
			String cWallpaper = SPUtil.getInstant(this).getSettings(this, "WALL_PAPER_NAME", "").toString();
			// If the deleted wallpaper is the one saved as current in preferences, the bundled
			// default image is set instead.
			if(cWallpaper.equals(theme.wallpaperName))
			{
				setWallPaper(null,true);
			}
		}
	}

	/**
	 * Memory is cleared first, then the image is streamed into WallpaperManager on a new thread.
	 * The default case reads the wallpaper.jpg asset and the other case reads the file at
	 * wallpaperPath, each closed in a finally block.
	 */
	private void setWallPaper(final YooWallpaper theme,final boolean defaultWallpaper)
	{
		Utils.clearAllMemery(this);
		new Thread(){
			@Override
			public void run()
			{
				int result = R.string.wallpaper_set_option_success;
				try
				{
					if(defaultWallpaper)
					{
						InputStream stream = WallpaperActivity.this.getAssets().open("wallpaper.jpg");
						try
						{
							wallpaperManager.setStream(stream);
						}
						finally
						{
							stream.close();
						}
					}
					else
					{
						BitmapFactory.Options opt = new BitmapFactory.Options();
						opt.inPreferredConfig = Bitmap.Config.RGB_565;
						opt.inPurgeable = true;
						opt.inInputShareable = true;
						
						FileInputStream is = new FileInputStream(new File(theme.wallpaperPath));
						try
						{
							wallpaperManager.setStream(is);
						}
						finally
						{
							is.close();
						}
					}
					// The name is saved only after setStream succeeds, with wall_paper_default
					// standing for the bundled image.
					String wallpaperName = "wall_paper_default";
					if(!defaultWallpaper)
					{
						wallpaperName = theme.wallpaperName;
					}
					SPUtil.getInstant(WallpaperActivity.this).saveSettings(WallpaperActivity.this, "WALL_PAPER_NAME", wallpaperName);
				}
				catch (OutOfMemoryError e)
				{
					result = R.string.wallpaper_set_option_failture;
				}
				catch (Exception e)
				{
					result = R.string.wallpaper_set_option_failture;
				}
				// The string resource id travels in obj; the MSG_WALLPAPER_SET_RESULT branch
				// unboxes it for the toast.
				Message msg = new Message();
				msg.what = MSG_WALLPAPER_SET_RESULT;
				msg.obj = Integer.valueOf(result);
				handler.sendMessage(msg);
			}
		}.start();
	}
	
	/**
	 * Created on the UI thread at construction, so background threads that post here have their
	 * results handled on the UI thread; dispatchMessage is overridden, so every message goes
	 * through this switch.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void dispatchMessage(Message msg)
		{
			switch (msg.what)
			{
				case MSG_PAGE_HOT_FIRST :
						hot_gridView.setAdapter(WallpaperActivity.this, WallpaperActivity.this, WallpaperActivity.this);
					break;
				case MSG_PAGE_HOT_NOTIFY :
					hot_gridView.notifyDataSetChanged();
					hiddenLoading();
					break;
				case MSG_PAGE_NEW_NOTIFY:
					new_gridView.notifyDataSetChanged();
					hiddenLoading();
					break;
				case MSG_PAGE_NEW_FIRST:
					// Hides the splash and posts MSG_SPLASH_HIDDEN, so the new-page adapter is
					// attached on a later pass through the message queue.
					splash_iv.setVisibility(View.GONE);
					handler.sendEmptyMessage(MSG_SPLASH_HIDDEN);
					break;
				case MSG_PAGE_TYPE_FIRST :
					wallPaperCategaryView.setAdapter(WallpaperActivity.this,WallpaperActivity.this,WallpaperActivity.this);
					break;
				case MSG_PAGE_TYPE_NOTIFY :
					wallPaperCategaryView.notifyDataSetChanged();
					hiddenLoading();
					break;
				case MSG_WALLPAPER_SEARCH_FIRST:
					searchView.setAdapter(WallpaperActivity.this, WallpaperActivity.this, WallpaperActivity.this);
					break;
				case MSG_WALLPAPER_SEARCH_NOTIFY:
					searchView.notifyDataSetChanged();
					hiddenLoading();
					break;
				case MSG_PAGE_OWN_FIRST:
					// A new adapter is built on each pass; a null or empty list shows the
					// no-result text instead.
					ownWallpapers = new_gridView.getThemes();
					if(ownWallpapers== null || ownWallpapers.size() <=0 )
					{
						ownGridView.setVisibility(View.GONE);
						nodataview.setText(WallpaperActivity.this.getResources().getString(R.string.theme_search_no_result));
						nodataview.setVisibility(View.VISIBLE);
					}
					else
					{
						ownWallpaperAdapter = new WallpaperAdapter(WallpaperActivity.this,ownWallpapers);
						ownWallpaperAdapter.setOnLImageViewTouchUpListener(WallpaperActivity.this);
						ownWallpaperAdapter.setOnThemeApdateButtonClickListener(WallpaperActivity.this);
						ownGridView.setAdapter(ownWallpaperAdapter);
						ownWallpaperAdapter.notifyDataSetChanged();
						nodataview.setVisibility(View.GONE);
						ownGridView.setVisibility(View.VISIBLE);
					}
					break;
				case MSG_PAGE_OWN_NOTIFY:
					break;
				case MSG_WALLPAPER_DETAIL_SHOW :
					wallpaperDetailView.notifyDataSetChanged();
					wallpaperDetailView.btn_downLoad.setVisibility(View.VISIBLE);
					break;
				case MSG_WALLPAPER_DOWN_STATE :
					// Identity comparison: while the detail image is null or still the placeholder
					// the button offers download, and otherwise it offers apply.
					if(wallpaperDetailView.detailBitmap == null || wallpaperDetailView.detailBitmap == defaultBitmap)
						wallpaperDetailView.btn_downLoad.setText(getResources().getString(R.string.wallpaper_down));
					else
						wallpaperDetailView.btn_downLoad.setText(getResources().getString(R.string.wallpaper_apply));
					break;
				case MSG_WALLPAPER_SET_RESULT :
					Toast.makeText(getApplicationContext(), ((Integer)msg.obj).intValue(), Toast.LENGTH_SHORT).show();
					// After success or failure the button goes back to the apply label.
					wallpaperDetailView.btn_downLoad.setText(getResources().getString(R.string.wallpaper_apply));
					break;
				case MSG_WALLPAPER_DISK_CACHE:
					Toast.makeText(getApplicationContext(), R.string.wallpaper_set_no_sdcard, Toast.LENGTH_SHORT).show();
					wallpaperDetailView.btn_downLoad.setText(R.string.wallpaper_detail_set_text);
					break;
				case MSG_SPLASH_HIDDEN :
					WallpaperActivity.this.new_gridView.setAdapter(WallpaperActivity.this, WallpaperActivity.this, WallpaperActivity.this);	
					break;
			}
		}
	};
	
	/**
	 * The page views are created once and kept in the list. instantiateItem adds the stored view
	 * and returns that view as the page key, which is why isViewFromObject compares by identity
	 * and destroyItem only removes the view.
	 */
	class WallpaperPagerAdapter extends PagerAdapter
	{
		private ArrayList<View> mListViews;
		public WallpaperPagerAdapter(ArrayList<View> mListViews)
		{
			this.mListViews = mListViews;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) 
		{
			container.removeView(mListViews.get(position));
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}
		
		@Override
		public int getCount()
		{
			return  mListViews.size();
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1)
		{
			return arg0==arg1;
		}
	}
	
	
	/**
	 * Only the incoming animation gets the listener, so onAnimationEnd fires when the new child
	 * has finished sliding in.
	 */
	private void setAnim(int inAnim,int outAnim)
	{
		Animation in = AnimationUtils.loadAnimation(this, inAnim);
		Animation out = AnimationUtils.loadAnimation(this, outAnim);
		in.setAnimationListener(this);
		flipper.setInAnimation(in);
		flipper.setOutAnimation(out);
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		switch (flipper.getDisplayedChild())
		{
			case VF_WALLPAPER_DETAIL_INDEX:
				// Loading the detail waits until the slide-in is over.
				wallpaperDetailView.load();
				break;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
		
	}
	@Override
	public void onAnimationStart(Animation animation)
	{
		
	}
	@Override
	public void onScroll(int scrollX, int scrollY)
	{
		// Moves the title indicator in proportion to the pager's scroll position
		if(widthSum == 0)
		{
			// Measured on the first callback. For example, a pager 480 wide with 4 tabs gives
			// widthSum 1440. A title bar 400 wide gives value 100, and with a 40-wide icon
			// leftPadding is 30. A 480-wide title view gives titleWidthSum 380.
			widthSum = pager.getWidth()*(type_lay.getChildCount() - 1);
			int value = type_lay.getWidth() / type_lay.getChildCount();
			leftPadding = (value / 2) - (tv_icon.getWidth()/2);
			titleWidthSum = titleView.getWidth() - value;
		}
		// Continuing the example, scrollX 480 gives value 1/3 and scrolls the title to −126−30 =
		// −156; if any cached value is zero the title stays put.
		if(widthSum != 0 && leftPadding != 0 && titleWidthSum != 0)
		{
			float value = (float)scrollX / (float)widthSum;
			titleView.scrollTo(-(int)(titleWidthSum * value) - leftPadding, scrollY);
		}
	}
	@Override
	public void onPageScrollStateChanged(int arg0)
	{
		
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{
		
	}
	
	@Override
	public void onPageSelected(int index)
	{
		changeColor(index);
		switch (index)
		{
			case 0:
				// Data is cleared first, so hasData decides whether a fresh load from offset 0
				// starts.
				new_gridView.clearData();
				if(!new_gridView.hasData())
				{
					new_gridView.loading(NetWorkUtil.WALLPAPER_THREE_NEW,0);
				}
				break;
			case 1:
				hot_gridView.clearData();
				if(!hot_gridView.hasData())
				{
					hot_gridView.loading(NetWorkUtil.WALLPAPER_THREE_HOT,0);
				}
				break;
			case 3:
				// Page 2 needs nothing here because initType filled its grid; the own page loads
				// only while hasDataForOwn is false.
				if(!new_gridView.hasDataForOwn())
				{
					setOwnGridViewData();
					new Thread(new_gridView).start();
				}
				break;
		}
	}
	
	private void changeColor(int index)
	{
		// Every child of the tab layout is cast to TextView; the one at index gets the selected
		// colour, and an index past the last child leaves all of them normal.
		for(int i = 0 ; i < type_lay.getChildCount() ; i ++)
		{
			TextView tv = (TextView) type_lay.getChildAt(i);
			int color = 0;
			if(index == i)
				color = getResources().getColor(R.color.theme_title_sel);
			else
				color = getResources().getColor(R.color.theme_title_nor);
			tv.setTextColor(color);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Slides to the category screen. The tapped entry's type replaces the CATEGARY placeholder
		// in the URL; for example, position 3 loads type 5.
		setAnim(R.anim.slide_in_right,R.anim.slide_in_left);
		flipper.setDisplayedChild(VF_CATEGARY_DETAIL_INDEX);
		currentOnLineWallpaper = categaryWallPapers.get(position);
		wallPaperCategaryView.setTitle(currentOnLineWallpaper.name);
		wallPaperCategaryView.loading(NetWorkUtil.WALLPAPER_CATEGARY.replace("CATEGARY", String.valueOf(currentOnLineWallpaper.type)));
		wallPaperCategaryView.setTag(currentOnLineWallpaper);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(OnLineWallpaper theme)
	{
		LogUtils.print("set online papers");
		// Stored before the thread starts because DownLoadWallpaperTask reads currentWallpaper
		// when it runs.
		currentWallpaper = theme;
		DownLoadWallpaperTask loadWallpaperTask = new DownLoadWallpaperTask();
		loadWallpaperTask.start();
	}
	
	@Override
	public void finish()
	{
		super.finish();
		// Kills the app's own process right after finishing, so static state such as the Constant
		// fields does not carry over to the next launch.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	/**
	 * Downloads the current online wallpaper into a hidden wallpaper folder on storage.
	 */
	class DownLoadWallpaperTask extends Thread
	{
		@Override
		public void run()
		{
			String path = Utils.getSDPath();
			Utils.createFolder(path+"/.yoo"+"/wallpaper");
			String url = currentWallpaper.savepath;
			if(!path.equals(""))
			{
				// The file name is the last segment of savepath; for example, a savepath ending in
				// /img/a.jpg saves to <sd>/.yoo/wallpaper/a.jpg. An empty SD path leaves the
				// target as the empty string.
				path = path+"/.yoo/"+"wallpaper/"+url.substring(url.lastIndexOf("/") + 1);
			}
			Utils.getScreenHeight(WallpaperActivity.this);
			NetWorkUtil.getInstant().dowLoadWallpaper(url,path,false,WallpaperActivity.this);
		}
	};
}
