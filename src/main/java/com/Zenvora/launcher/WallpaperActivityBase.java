/*
 * Runs the wallpaper browser screen. A swipeable pager holds a category list and three online
 * wallpaper grids, and a view flipper above it switches among the main content (child 0), category
 * results (1), search (2), the downloaded-wallpapers list (3) and a full-screen detail view (4).
 * Child views report user actions through the listener interfaces implemented here and through one
 * shared handler, using the negative message codes each view was bound with. Download and save
 * requests record the chosen item and target paths in fields, show a touch-blocking overlay and
 * hand the work to background tasks. Deletions keep the thumbnail cache, full-size cache,
 * downloaded list and current-wallpaper preference in step. A download-result receiver lives from
 * onResume to onPause, and a refresh timer lives from onCreate to onDestroy.
 */
package com.Zenvora.launcher;

import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.Zenvora.launcher.adapter.CategoryGridAdapter;
import com.Zenvora.launcher.adapter.WallpaperHelper;
import com.Zenvora.launcher.bean.LocalWallpaper;
import com.Zenvora.launcher.bean.OnLineWallpaper;
import com.Zenvora.launcher.bean.WallpaperCategory;
import com.Zenvora.launcher.util.ActivityUtil;
import com.Zenvora.launcher.util.EventTracker;
import com.Zenvora.launcher.util.LogUtils;
import com.Zenvora.launcher.util.NetworkUtil;
import com.Zenvora.launcher.util.PreferenceHelper;
import com.Zenvora.launcher.util.ResourceReleaser;
import com.Zenvora.launcher.view.ConfirmDialog;
import com.Zenvora.launcher.view.InterNetView;
import com.Zenvora.launcher.view.LImageView;
import com.Zenvora.launcher.view.ViewPagerCompat;
import com.Zenvora.launcher.view.WallLocalDetailView;
import com.Zenvora.launcher.view.WallPaperCategaryView;
import com.Zenvora.launcher.view.WallPaperDownLoadView;
import com.Zenvora.launcher.view.WallpaperCategoryListView;
import com.Zenvora.launcher.view.WallpaperGridView;
import com.Zenvora.launcher.view.WallpaperSearchView;
import com.Zenvora.launcher.view.YooLoadingView;
import com.Zenvora.launcher.view.greenhand.DiyEnterGreenView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.getbase.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

/**
 * Implements every callback its child views need, so a single instance is both the event sink and
 * the owner of the state those callbacks share.
 */
public class WallpaperActivityBase extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, Animation.AnimationListener, AdapterView.OnItemClickListener, com.Zenvora.launcher.adapter.WallpaperDownloadListener,com.Zenvora.launcher.adapter.WallpaperSaveListener,com.Zenvora.launcher.adapter.WallpaperDeleteListener,com.Zenvora.launcher.adapter.WallpaperDetailListener,com.Zenvora.launcher.view.ActiveImageListener, com.Zenvora.launcher.view.PaperActionListener,com.Zenvora.launcher.view.LocalDetailListener,com.Zenvora.launcher.view.LocalDetailCloseListener,com.Zenvora.launcher.view.LocalSaveListener, com.Zenvora.launcher.view.LocalApplyListener, com.Zenvora.launcher.view.LocalDeleteListener, ViewPagerCompat.OnScrollListener{
    /**
     * ViewPager holding the category list and the wallpaper grids
     */
     protected ViewPagerCompat viewPager;
     /**
      * content flipper switching between the main content and its sub pages
      */
     protected ViewFlipper contentFlipper;
     
     /**
      * Controls
      */
    private ImageView searchButton, backButton, downloadBackButton ;
	 /**
	  * Pager tab labels, wired to onClick in bindListeners. Their order inside tabStripLayout must
	  * match the pager page order, because highlightTab colours children by index.
	  */
	 private TextView tabOnline, tabFavorites, tabCategories, tabDownloads;
	
	/**
	 * View
	 */
	 View loadingOverlay;
	 /**
	  * Loads the wallpapers of the selected category and, through getCategories, supplies the list
	  * shown by showCategories.
	  */
	 WallPaperCategaryView categoryView;
	 protected WallLocalDetailView localDetailView;
	 WallpaperSearchView searchView;
	 private LinearLayout tabStripLayout;
	 /**
	  * Grid inside the downloads layout; only its reference is kept here.
	  */
	 GridView downloadGrid;
	 
	 /**
	  * tab indicator strip, scrolled together with the pager
	  */
	private LinearLayout tabStrip;
	
	/**
	 * online wallpaper grids
	 */
	WallpaperGridView featuredGrid, hotGrid, newGrid;
	/**
	 * Pager page 0; it also owns the network-status view and the loading and error states used by
	 * refreshCategories.
	 */
	private WallpaperCategoryListView categoryListView;
	private InterNetView networkView;
	
	/**
	 * flipper child to return to
	 */
	protected int currentPage = 0;
	
	/**
	 * data
	 */
	private ArrayList pages =new ArrayList();	
	/**
	 * Reassigned to featuredGrid's item list in deleteLocalPaper, so a removal there also changes
	 * the list the grid holds.
	 */
	ArrayList localWallpapers = new ArrayList(1);
	ArrayList downloadedPapers =new ArrayList(1);
	/**
	 * Keyed by File objects, which is why deleteDownloadedPaper removes entries with a File built
	 * from the wallpaper path.
	 */
	HashMap fileCache =new HashMap(1);
	/**
	 * Full-size entries keyed by the name left after the thumbnail prefix is stripped, for example
	 * "sky.jpg" for the thumbnail "thumbsky.jpg".
	 */
	HashMap wallpaperCache =new HashMap(1);
	/**
	 * Thumbnail entries keyed by "thumbwp_" plus the name for names starting with "diy", and by
	 * "thumb" plus the name for all other names.
	 */
	HashMap thumbCache =new HashMap(1);
	HashMap extraCache =null;
	/**
	 * Must be the same list the category grid adapter shows, because onItemClick reads it by the
	 * clicked position.
	 */
	private ArrayList categoryItems;
	/**
	 * wallpaper Manager
	 */
	private WallpaperManager wallpaperManager;
	/** Selected category item */
	WallpaperCategory selectedCategory;
	/**
	 * Referenced here only by its declaration.
	 */
	WallpaperHelper wallpaperHelper;
	/**
	 * remoteUrl, savePath and localPath are filled by the save methods immediately before the
	 * background task or thread starts, so they describe the most recent request.
	 */
	String remoteUrl,savePath,localPath,tempUrl,tempPath;
	protected FloatingActionButton customButton=null;	
	/**
	 * Every bound view posts its negative message codes to this handler, for example -2, -3 and
	 * -20 for the three grids and -12 and -13 for the detail view.
	 */
	Handler handler = new WallpaperHandler(this);
	long lastRefreshTime,lastPageTime,lastClickTime;
    /**
     * Created in startRefreshTimer and cancelled in onDestroy.
     */
    private Timer refreshTimer;
    /**
     * Pager page index 0 to 3 set by onPageSelected, or 4 while search is open. onResume uses it
     * to decide whether the custom-wallpaper button is shown.
     */
    int activeTab=0;
    /**
     * Set through setActiveImage; dispatchTouchEvent clears its pressed state on the next finger
     * lift.
     */
    private LImageView activeImageView;
    /**
     * False for delete and apply confirmations and true for the save confirmation; it is passed
     * into ConfirmClickListener together with the delete flag.
     */
    private boolean confirmFlag=false;
    /**
     * Every download or save request appends an entry here before its background work starts.
     */
    ArrayList pendingItems=new ArrayList();
    OnLineWallpaper currentItem , pendingItem;
    /**
     * The local wallpaper awaiting confirmation or a save, set by applyOrConfirm, requestSave and
     * saveLocalWallpaper.
     */
    LocalWallpaper pendingPaper;
    boolean pendingFlag;
    DiyEnterGreenView greenEnterView;
    /**
     * Assigned only in onResume, so onBackPressed relies on onResume having run first.
     */
    private SharedPreferences prefs;
    Context context;
	/**
	 * Written by findDetailPaper and read by deleteDownloadedPaper, so the lookup has to run
	 * before the deletion for the right cache entry to be removed.
	 */
	private String thumbKey;
	/**
	 * False for a plain download, and true or the caller's value for a save, so the background
	 * work can tell the two apart.
	 */
	Boolean saveLocal;
	/**
	 * A new instance is created on each registerReceivers call and released in
	 * unregisterReceivers.
	 */
	private DownloadReceiver2 downloadReceiver;
	protected com.Zenvora.adapter.PageAdapter pagerAdapter;
	
	/**
	 * Colours the child at the given index bright blue and all others dark. Every child of
	 * tabStripLayout is cast to TextView, so non-text children would throw.
	 */
	private void highlightTab(int position) {
		for (int i = 0; i < tabStripLayout.getChildCount(); i++) {
			TextView textView = (TextView) tabStripLayout.getChildAt(i);
			textView.setTextColor(position == i ? getResources().getColor(R.color.BrightBlue) : getResources().getColor(R.color.TextViewDark));
		}
	}
	
	/**
	 * Replaces the extension of the path with the partition suffixes and deletes the three partition files
	 */
	void deleteParts(String path) {
		// lastIndexOf(".") finds the extension. A path without a dot gives -1, and substring(-1)
		// throws. String.replace swaps every occurrence of the extension text, not only the last
		// one.
		File tmp1 = new File(path.replace(path.substring(path.lastIndexOf(".")), "_part1.jpg"));
		File tmp2 = new File(path.replace(path.substring(path.lastIndexOf(".")), "_part2.jpg"));
		File tmp3 = new File(path.replace(path.substring(path.lastIndexOf(".")), "_part3.jpg"));
		ActivityUtil.deleteFile(tmp1);
		ActivityUtil.deleteFile(tmp2);
		ActivityUtil.deleteFile(tmp3);
	}

	private void savePartitions(String path, ArrayList parts) {
		// Only a list of exactly three bitmaps is written, and a null entry skips just that part.
		// The suffix replaces the extension, as deleteParts expects, e.g. "/w/a.jpg" becomes
		// "/w/a_part1.jpg".
		if (parts != null && parts.size() == 3) {
			String tmp1 = path.replace(path.substring(path.lastIndexOf(".")), "_part1.jpg");
			String tmp2 = path.replace(path.substring(path.lastIndexOf(".")), "_part2.jpg");
			String tmp3 = path.replace(path.substring(path.lastIndexOf(".")), "_part3.jpg");
			if (parts.get(0) != null) {
				ActivityUtil.saveBitmap(tmp1, (Bitmap) parts.get(0), "", false);
				// Files written under the save folder are also inserted into MediaStore so gallery
				// apps can list them; other paths are written to disk only.
				if (path.contains("YooWallpaperSave")) {
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.Media.DATA, tmp1);
					context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				}
			}
			if (parts.get(1) != null) {
				ActivityUtil.saveBitmap(tmp2, (Bitmap) parts.get(1), "", false);
				if (path.contains("YooWallpaperSave")) {
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.Media.DATA, tmp2);
					context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				}
			}
			if (parts.get(2) != null) {
				ActivityUtil.saveBitmap(tmp3, (Bitmap) parts.get(2), "", false);
				if (path.contains("YooWallpaperSave")) {
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.Media.DATA, tmp3);
					context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				}
			}
		} else {
			// When the list is not exactly three parts nothing is written. The log records "<3"
			// for a null list or the actual size otherwise.
			LogUtils.log("====savePartitionResultToSdcard faiture , " + (parts == null ? "<3" : (parts.size())));
		}
	}

	private void showConfirmDialog(boolean isDelete, boolean flag) {
		// The message is always the delete-alert text, whichever confirmation flags are passed.
		ConfirmDialog dialog =new ConfirmDialog(context, Gravity.CENTER);	
		dialog.setMessage(getResources().getString(R.string.msg_delete_wallpaper_alert_message));
		
		// The positive listener receives this activity plus both flags and decides what to do with
		// pendingItem or pendingPaper; the negative listener only receives the activity.
		dialog.setPositiveButton(getResources().getString(R.string.yes),new ConfirmClickListener(WallpaperActivityBase.this,isDelete,flag)).setNegativeButton(getResources().getString(R.string.no), new CancelClickListener(WallpaperActivityBase.this));
		dialog.show();		
	}
	private void setFlipAnimations(int animationIn, int animationOut) {
		Animation in = AnimationUtils.loadAnimation(this, animationIn);
		Animation out = AnimationUtils.loadAnimation(this, animationOut);
		// Only the incoming animation reports to this activity, so onAnimationEnd fires when the
		// new child finishes sliding in.
		in.setAnimationListener(this);
		this.contentFlipper.setInAnimation(in);
		this.contentFlipper.setOutAnimation(out);
	}
	
	void applyWallpaper(LocalWallpaper paper,boolean flag) {
		LogUtils.log("ly_launcher", "WallpaperActivity", "setWallPaper");
		// The path, not the display name, is stored as the current wallpaper, which is why
		// deleteDownloadedPaper compares paths against this preference.
		String name = paper.path;
		// set current wallpaper prefs
		PreferenceHelper.getInstance(context).put(context, "CURRENT_PAPER_NAME", name);

		// Reports success through the handler as code -8, with the message string resource id in
		// obj for the handler to display.
		Message msg = new Message();
		msg.what = -8;
		msg.obj = R.string.msg_wallpaper_applied_successfully;
		handler.sendMessage(msg);
	}
	
	/**
	 * Maps a full-size wallpaper to its thumbnail entry. A local paper is its own thumbnail, and a
	 * cache miss returns null. For example, "diy3" looks up "thumbwp_diy3".
	 */
	private LocalWallpaper findThumbPaper(LocalWallpaper paper) {
		LocalWallpaper thumb=null;
		if(paper.isLocal){
			thumb = paper;
		}else if(paper.name.startsWith("diy")){
			String key = paper.name;
			key = new StringBuffer().append("thumbwp_").append(key).toString();
			if(thumbCache!=null&&thumbCache.containsKey(key)){
				thumb = (LocalWallpaper) thumbCache.get(key);
			}
		}else{
			String key = paper.name;
			key = new StringBuffer().append("thumb").append(key).toString();
			if(thumbCache!=null&&thumbCache.containsKey(key)){
				thumb = (LocalWallpaper) thumbCache.get(key);
			}
		}
		return thumb;
	}
	/**
	 * Inverse of findThumbPaper. substring(8) drops the 8-character "thumbwp_" prefix and
	 * substring(5) drops "thumb", so "thumbwp_diy3" maps to "diy3". A local paper maps to itself
	 * without touching thumbKey.
	 */
	private LocalWallpaper findDetailPaper(LocalWallpaper paper) {
		LocalWallpaper detail=null;
		if(paper.isLocal){
			detail = paper;
		}else if(paper.name.startsWith("thumbwp_")){
			thumbKey = paper.name.substring(8);
			if(wallpaperCache!=null&&wallpaperCache.containsKey(thumbKey)){
				detail = (LocalWallpaper) wallpaperCache.get(thumbKey);
			}
		}else{
			thumbKey = paper.name.substring(5);
			if(wallpaperCache!=null&&wallpaperCache.containsKey(thumbKey)){
				detail = (LocalWallpaper) wallpaperCache.get(thumbKey);
			}
		}
		return detail;
	}
	/**
	 * Expects a non-null thumbnail. The file is deleted only if it exists as a regular file, but
	 * the list, cache and handler updates run either way.
	 */
	private void deleteLocalPaper(LocalWallpaper thumb) {
		File file = new File(thumb.path);
		if (file.exists() && file.isFile()) {
			file.delete();
		}
		localWallpapers = featuredGrid.getItems();
		localWallpapers.remove(thumb);
		// Code -1 is posted after the list change so the handler can refresh the grid.
		handler.sendEmptyMessage(-1);
		// The thumbnail cache is keyed by the prefixed name, and the thumbnail's own name is that
		// prefixed key, so removing by thumb.name drops the matching entry.
		thumbCache.remove(thumb.name);
	}
	private void deleteDownloadedPaper(LocalWallpaper wallpaper) {
		File file = new File(wallpaper.path);
		// If the deleted file is the current wallpaper, the preference falls back to the theme
		// default. That default is "wallpaper_default.jpg" when this app is the theme package, and
		// the theme package name plus ".png" otherwise.
		AppConfig.currentPaperName = (String) PreferenceHelper.getInstance(this).get(this, "CURRENT_PAPER_NAME", "");
		if (AppConfig.currentPaperName.equals(wallpaper.path)) {
			PreferenceHelper.getInstance(this)
					.put(this,
							"CURRENT_PAPER_NAME",
							AppConfig.themePath
									+ ActivityUtil.getThemePackageName()
									+ (this.getPackageName().equals(ActivityUtil.getThemePackageName()) ? "wallpaper_default.jpg"
											: ".png"));
		}
		fileCache.remove(file);
		// Uses thumbKey left behind by the latest findDetailPaper call.
		if (wallpaperCache != null && wallpaperCache.containsKey(thumbKey)) {
			wallpaperCache.remove(thumbKey);
		}
		downloadedPapers.remove(wallpaper);
		// The caches and list are updated immediately on the calling thread. FileDeleteTask runs
		// on its own new thread with the file and the wallpaper.
		new Thread(new FileDeleteTask(this,file,wallpaper)).start();
	}
		
	private void registerReceivers() {
		downloadReceiver =new DownloadReceiver2(this);
		IntentFilter intentFilter =new IntentFilter();
		// Actions for an exit request and for the success and failure of both full-size and
		// thumbnail downloads. Broadcasts arriving while the activity is paused are missed.
		intentFilter.addAction("com.Zenvora.exit.wallpaper");
		intentFilter.addAction("com.Zenvora.launcher.REAL_WALLPAPER_DOWNLOADED_SUCCESS");
		intentFilter.addAction("com.Zenvora.launcher.REAL_WALLPAPER_DOWNLOADED_FAIL");
		intentFilter.addAction("com.Zenvora.launcher.THUMB_WALLPAPER_DOWNLOADED_SUCCESS");
		intentFilter.addAction("com.Zenvora.launcher.THUMB_WALLPAPER_DOWNLOADED_FAIL");
		registerReceiver(downloadReceiver, intentFilter);
	}
	private void unregisterReceivers() {
		// Paired with registerReceivers in onResume; the same receiver instance is unregistered.
		unregisterReceiver(downloadReceiver);
	}
	/**
	 * Must run after initPagers, because it binds the grids created there. Tab 1 is highlighted to
	 * match the pager's initial page 1.
	 */
	private void initTabs() {
		highlightTab(1);
		bindGridView(featuredGrid, -2);
		bindGridView(hotGrid, -3);
		bindGridView(newGrid, -20);
		bindCategoryView(categoryView, -5);
		// Subclass hook, called after the grids and category view are bound and before the search
		// view is bound.
		onPageReady();
		bindSearchView(searchView, -4);
		// set actions for local detail view
		localDetailView.setMessageTarget(handler, -12,
				-13);
		loadFeaturedWallpapers();
	}
	/**
	 * Requires findViews to have run, since every field used here is assigned there.
	 */
	private void bindListeners() {
		viewPager.setOnScrollListener(this);
		viewPager.setOnPageChangeListener(this);
		contentFlipper.setLayoutAnimationListener(this);
		tabOnline.setOnClickListener(this);
		tabFavorites.setOnClickListener(this);
		tabCategories.setOnClickListener(this);
		tabDownloads.setOnClickListener(this);
		searchView.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}
	private void findViews() {
		// Lookups run in layout order. backButton and the download controls are searched inside
		// their parent layouts, so those ids only need to be unique within those layouts.
		viewPager = (ViewPagerCompat) this.findViewById(R.id.ly_paper_container);
		{
			ImageView btnUserCenter=(ImageView) findViewById(R.id.iv_user_image);
			btnUserCenter.setOnClickListener(this);
		}
		contentFlipper = (ViewFlipper) this.findViewById(R.id.sub_paper_container);
		tabStrip = (LinearLayout) findViewById(R.id.tab_strip);
		tabStripLayout = (LinearLayout) findViewById(R.id.sub_container);
		tabOnline = (TextView) findViewById(R.id.txv_online_tab);
		tabFavorites = (TextView) findViewById(R.id.txv_favorite_tab);
		tabDownloads = (TextView) findViewById(R.id.txv_downloads_tab);
		tabCategories = (TextView) findViewById(R.id.txv_categories_tab);
		LogUtils.log("ly_launcher", "WallpaperActivity", "findViewById");
		
		categoryView = (WallPaperCategaryView) this.findViewById(R.id.ly_category);
		backButton = (ImageView) categoryView.findViewById(R.id.btn_category_back);
		
		searchButton = (ImageView) this.findViewById(R.id.btn_search);
		searchView = (WallpaperSearchView) this.findViewById(R.id.ly_search);
		loadingOverlay = findViewById(R.id.loading_view);
		{
			ImageView btnGift = (ImageView) findViewById(R.id.btn_gift);
			btnGift.setOnClickListener(this);
		}
		customButton = (FloatingActionButton) findViewById(R.id.btn_custom_wallpaper);
		customButton.setOnClickListener(this);
		WallPaperDownLoadView down_layout = (WallPaperDownLoadView) this.findViewById(R.id.ly_download);
		downloadBackButton = (ImageView) down_layout.findViewById(R.id.btn_download_back);
		downloadBackButton.setOnClickListener(this);
		downloadGrid = (GridView) down_layout.findViewById(R.id.gv_downloaded_list);

		localDetailView= (WallLocalDetailView)findViewById(R.id.ly_local_detail);
		localDetailView.setLocalListener(WallpaperActivityBase.this);
		localDetailView.setLocalSaveListener(WallpaperActivityBase.this);
		localDetailView.setOnlineApplyListener(WallpaperActivityBase.this);
		localDetailView.setOnlineSaveListener(WallpaperActivityBase.this);
		localDetailView.setDeleteListener(this);

		greenEnterView=(DiyEnterGreenView) findViewById(R.id.diy_entrance_green_hand);
		// Starts hidden; onResume shows it when the intro counter says the user is still new.
		greenEnterView.setVisibility(View.GONE);
	}

	/* category */
	final void showCategories() {
		categoryListView.showGrid();
		GridView gridView = categoryListView.getGridView();
		categoryItems = categoryView.getCategories();
		CategoryGridAdapter adapter = new CategoryGridAdapter(this, categoryItems);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
	}
	protected void initPagers(){
		// Each grid gets 10 columns and 5 spacing. Pages are added in the order 0 category list, 1
		// featured, 2 hot, 3 new, which onPageSelected and the tab clicks assume.
		featuredGrid = createGridView(10, 5);
		hotGrid = createGridView(10, 5);
		newGrid = createGridView(10, 5);
		categoryListView = new WallpaperCategoryListView(this);
		networkView = categoryListView.getNetworkView();
		networkView.setHandler(handler, -15);

		// add pages
		pages.add(categoryListView);
		pages.add(featuredGrid);
		pages.add(hotGrid);
		pages.add(newGrid);
		// The adapter is created once; a later call only notifies it that pages changed.
		if (pagerAdapter== null) {
			pagerAdapter=new com.Zenvora.adapter.PageAdapter(pages);
			viewPager.setAdapter(pagerAdapter);
 
		} else {
			pagerAdapter.notifyDataSetChanged();
		}
		// Opens on the featured page, matching the tab highlighted in initTabs.
		viewPager.setCurrentItem(1, true);
		
	}

	@Override
	public void onScroll(int scrollx, int scrolly) {
		// Moves the tab strip a quarter of a pager width per page. With scrollx 1000 and width
		// 400: 1000 % 400 / 4 = 50 and 1000 / 400 * 400 / 4 = 200, so the strip scrolls to -250.
		// The layout must have a non-zero width before this runs, since it is used as a divisor.
		tabStrip.scrollTo(-(scrollx % tabStripLayout.getWidth() / 4 + scrollx/tabStripLayout.getWidth()*tabStripLayout.getWidth()/4), scrolly);
	}

	@Override
	public void onDownloadRequested(OnLineWallpaper item) {
		this.currentItem = item;
		// A visible overlay makes dispatchTouchEvent drop all touches until the overlay is hidden
		// again.
		loadingOverlay.setVisibility(View.VISIBLE);
		pendingItems.add(currentItem);
		saveLocal=false;
		// perform download
		new DownloadThread(this).start();
	}
	@Override
	public void saveOnlineWallpaper(OnLineWallpaper item, Boolean isLocalPaper) {
		this.currentItem = item;
		loadingOverlay.setVisibility(View.VISIBLE);
		pendingItems.add(currentItem);
		saveLocal=isLocalPaper;
		// mkdir creates only the last folder, so the wallpaper directory must already exist.
		File savePathfile = new File(AppConfig.wallpaperDir + File.separator
				+ "YooWallpaperSave");
		if (!savePathfile.exists()) {
			savePathfile.mkdir();
		}
		// The file name is the text after the last slash. For example, ".../p/a.jpg" gives
		// savePath wallpaperDir/<save folder>/a.jpg and localPath wallpaperDir/a.jpg.
		remoteUrl = currentItem.savepath;		
		savePath = AppConfig.wallpaperDir + File.separator + "YooWallpaperSave"
				+ File.separator
				+ remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1);
		localPath = AppConfig.wallpaperDir + File.separator
				+ remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1);
		Log.d("hhh", "in onSaveClick....." + savePath + " ...." + localPath);
		File file = new File(localPath);
		// If the wallpaper was already downloaded it is only saved by SaveWallpaperTask; otherwise
		// it is downloaded first.
		if (file != null && file.exists()) {
			new SaveWallpaperTask(this).execute();
		} else {
			new DownloadThread(this).start();
		}
	}
	@Override
	public void requestDelete(OnLineWallpaper item, boolean confirm) {
		this.pendingItem = item;		
		confirmFlag=false;
		showConfirmDialog(confirm, confirmFlag);
	}

	/**
	 * Takes a thumbnail, resolves its full-size entry (which also sets thumbKey), removes both,
	 * then shows the downloads list. The cache must hold the full-size entry, because
	 * deleteDownloadedPaper reads its path.
	 */
	protected void deleteWallpaper(LocalWallpaper wallpaper) {
		LocalWallpaper detail = findDetailPaper(wallpaper);
		deleteLocalPaper(wallpaper);
		deleteDownloadedPaper(detail);
		contentFlipper.setInAnimation(this, R.anim.slide_in_from_top);
		contentFlipper.setOutAnimation(this, R.anim.slide_out_to_top);
		contentFlipper.setDisplayedChild(3);
	}
	
	@Override
    public void showDetail(LocalWallpaper wallpaper,int pos) {
    	 contentFlipper.setInAnimation(this, R.anim.slide_in_from_top);
    	 contentFlipper.setOutAnimation(this, R.anim.slide_out_to_top);
     	// The detail child is shown before the lookup. On a cache miss it still appears, without
     	// new content.
     	contentFlipper.setDisplayedChild(4);
     	
			LocalWallpaper detail = findDetailPaper(wallpaper);     			
     	 if(detail!=null){
    		 LogUtils.log("theme:::"+detail.name);
	     	localDetailView.setLocalWallpaper(detail);
	     	// indexOf gives -1 when the detail is not in the downloaded list.
	     	localDetailView.setLocalList(downloadedPapers,downloadedPapers.indexOf(detail));
	     	localDetailView.setLocalMode(true);
     	}
    }
	@Override
	public void applyOrConfirm(LocalWallpaper wallpaper, boolean applyNow) {
		if(applyNow){
			applyWallpaper(wallpaper,false);
		}else{
			this.pendingPaper = wallpaper;
			confirmFlag=false;
			showConfirmDialog(true,confirmFlag);
		}
	}
	@Override
	public void setActiveImage(LImageView image) {
		activeImageView = image;
	}
	public void bindCategoryView(WallPaperCategaryView view, int whatCategories) {
		view.setWallpaperHandler(handler, whatCategories);
	}

	public void bindGridView(WallpaperGridView view, int type) {
		view.setHandler(handler, type);
	}
	public void bindSearchView(WallpaperSearchView view,
            int type) {
		view.setHandler(handler , type);
	}

	/**
	 * Copies in fixed-size chunks only when the source exists; a missing source does nothing. Any
	 * exception is printed and swallowed, so callers get no failure signal.
	 */
	public void copyFile(String oldPath, String newPath) {
		try {
			int bytesum = 0;
			int byteread = 0;
			File oldfile = new File(oldPath);
			if (oldfile.exists()) { // 文件存在时
				InputStream inStream = new FileInputStream(oldPath); // 读入原文件
				FileOutputStream fs = new FileOutputStream(newPath);
				byte[] buffer = new byte[1444];
				try {
					while ((byteread = inStream.read(buffer)) != -1) {
						bytesum += byteread; // 字节数 文件大小
						fs.write(buffer, 0, byteread);
					}
				} finally {
					inStream.close();
					fs.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

	}
	@Override
	public void showDownloadDetail(ArrayList list, OnLineWallpaper wallpaper, int pos) {		
		customButton.setVisibility(View.GONE);
		contentFlipper.setInAnimation(this, R.anim.slide_in_from_top);
		contentFlipper.setOutAnimation(this, R.anim.slide_out_to_top);
		contentFlipper.setDisplayedChild(4);
		// show online wallpaper details
		localDetailView.setOnlineWallpaper(wallpaper);
		localDetailView.setOnlineList(list, pos);
		localDetailView.setLocalMode(false);
	}
	
	/**
	 * Padding is 5 pixels left and right, independent of the spacing argument.
	 */
	public WallpaperGridView createGridView(int columns, int columnSpacing){
		WallpaperGridView view = new WallpaperGridView(this);
		view.setColumns(columns);
		view.setColumnSpacing(columnSpacing);
		view.setPadding(5, 0, 5, 0);
		return view;
	}
	protected void loadFeaturedWallpapers() {
		featuredGrid.loadData(NetworkUtil.FEATURED_URL, "all");
	}
	/**
	 * Opposite direction to deleteWallpaper: it starts from the full-size wallpaper and looks up
	 * its thumbnail. That thumbnail must be cached, because deleteLocalPaper reads its path.
	 */
	protected void deleteThumbAndPaper(LocalWallpaper wallpaper) {
			LogUtils.log("wallpaper:"+wallpaper.name);
			LocalWallpaper thumb=findThumbPaper(wallpaper);
			deleteLocalPaper(thumb);
			deleteDownloadedPaper(wallpaper);
			
			contentFlipper.setInAnimation(this, R.anim.slide_in_from_top);
			contentFlipper.setOutAnimation(this, R.anim.slide_out_to_top);
			contentFlipper.setDisplayedChild(3);
	}
	@Override
	public void saveLocalWallpaper(LocalWallpaper item, boolean isLocalPaper) {
		this.pendingPaper = item;
		loadingOverlay.setVisibility(View.VISIBLE);
		pendingItems.add(currentItem);
		saveLocal=true;
	File savePathfile = new File(AppConfig.wallpaperDir + File.separator
	+ "YooWallpaperSave");
	if (!savePathfile.exists()) {
	savePathfile.mkdir();
	}
	Log.d("hhh", "in onLocalSaveClick....." 
	+item.path+" name = "+ item.name);			
	localPath = item.path;
	savePath = AppConfig.wallpaperDir + File.separator
	+ "YooWallpaperSave"
	+ File.separator+item.name;
	new SaveWallpaperTask(this).execute();
	}
	public FloatingActionButton getCustomButton(){
		return this.customButton;
	}
	@Override
	public void requestSave(LocalWallpaper wallpaper) {
		this.pendingPaper = wallpaper;
		confirmFlag=true;
		showConfirmDialog(true, confirmFlag);
	}
/**
 * Empty by default.
 */
public void onPageReady(){
	
	}
/**
 * Refresh the category view
 */
    public void refreshCategories() {
		// The handler is rebound on every call, but loading happens only while no categories are
		// held. Without a network connection the error view is shown instead of a request.
		categoryView.setCategoryHandler(handler, -11);
		if (!categoryView.hasCategories()) {
			if (!NetworkUtil.getInstance().isNetworkAvailable(context)) {
				categoryListView.showNetworkError();
			} else {
				categoryListView.showLoading();
				categoryView.loadCategories(NetworkUtil.CATEGORIES_URL);
			}
		}
	}
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
            boolean toReturn = false;
    		// Returning false without calling super swallows every touch, including lifts, while
    		// the loading overlay is visible.
    		if (loadingOverlay != null && loadingOverlay.getVisibility() == View.VISIBLE) {
    			return toReturn;
    		}
    		// On a finger lift the pressed image loses its highlight, so it does not stay pressed
    		// when the lift lands elsewhere.
    		if (ev.getAction() == MotionEvent.ACTION_UP) {
                    if(activeImageView != null){
                            activeImageView.setPressedState(false);
                            activeImageView = null;
                    }
            }
            toReturn = super.dispatchTouchEvent(ev);
            return toReturn;
    }

    @Override
	public void hideLocalDetail() {
    	if(localDetailView!=null)
		localDetailView.hideLoading();
	}
    @Override
	public void finish() {
		super.finish();
		// Every subclass except MyProductionActivity ends the whole app process after finishing.
		if(!(this instanceof MyProductionActivity)){
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
    public void startRefreshTimer() {
		refreshTimer = new Timer();
		RefreshTask refreshTask = new RefreshTask(this);
		// The first run is after 5000 ms, then every 60000 ms, on the Timer's own background
		// thread rather than the UI thread.
		refreshTimer.schedule(refreshTask, 5000, 60000);
	}
    @Override
    public void onAnimationEnd(Animation animation) {			
			switch (contentFlipper.getDisplayedChild()) {
			default:
				break;
			}
		}
    @Override
	public void onAnimationRepeat(Animation arg0) {}
    @Override
	public void onAnimationStart(Animation arg0) {
	}

	@Override
	public void onBackPressed() {
		// A counter of 3 or less means the new-user intro is showing. The first back press then
		// sets it to 4, hides the intro and does nothing else.
		int isNew = prefs.getInt("greenhanditem", 0);
		SharedPreferences.Editor editor = prefs.edit();
		if (isNew <= 3) {
			editor.putInt("greenhanditem", 4);
			editor.commit();
			greenEnterView.setVisibility(View.GONE);
		} else {		
			if(currentPage==0||currentPage==0){
				customButton.setVisibility(View.VISIBLE);
			}
			if(localDetailView!=null){
				localDetailView.setSelectMode(false);
			}
			// The detail child returns to the child recorded in currentPage, for example the
			// downloads list after the gift button set currentPage to 3.
			if (contentFlipper.getDisplayedChild() == 4) {

				contentFlipper.setOutAnimation(this, R.anim.slide_out_to_bottom);
				contentFlipper.setInAnimation(this, R.anim.slide_in_from_bottom);
				contentFlipper.setDisplayedChild(currentPage);
			} else if (contentFlipper.getDisplayedChild() == 4) {
				contentFlipper.setOutAnimation(this, R.anim.slide_out_to_bottom);
				contentFlipper.setInAnimation(this, R.anim.slide_in_from_bottom);
				contentFlipper.setDisplayedChild(3);
				currentPage = 3;
			} else if (contentFlipper.getDisplayedChild() == 1) {
				contentFlipper.setOutAnimation(this, R.anim.slide_out_to_bottom);
				contentFlipper.setInAnimation(this, R.anim.slide_in_from_bottom);
				categoryView.reset();
				contentFlipper.setDisplayedChild(0);
				currentPage = 0;
			} else if (contentFlipper.getDisplayedChild() != 0) {
				customButton.setVisibility(View.VISIBLE);
				contentFlipper.setOutAnimation(this, R.anim.slide_out_to_bottom);
				contentFlipper.setInAnimation(this, R.anim.slide_in_from_bottom);
				contentFlipper.setDisplayedChild(0);
				currentPage = 0;
			} else {
				// Only from the main content does back leave the screen, after clearing the image
				// loader's memory cache.
				ImageLoader.getInstance().clearMemoryCache();
				super.onBackPressed();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each tab first highlights and lazily loads its page through onPageSelected, then moves
		// the pager. Nothing happens when the pager is already on that page.
		case R.id.txv_downloads_tab:
			customButton.setVisibility(View.VISIBLE);
			if(viewPager.getCurrentItem()!=3){
			onPageSelected(3);
			viewPager.setCurrentItem(3);
			}

			break;
		case R.id.txv_online_tab:
			customButton.setVisibility(View.VISIBLE);
			if(viewPager.getCurrentItem()!=1){
			onPageSelected(1);
			viewPager.setCurrentItem(1);
			}

			break;
		case R.id.txv_favorite_tab:
			customButton.setVisibility(View.VISIBLE);
			if(viewPager.getCurrentItem()!=2){
				onPageSelected(2);
				viewPager.setCurrentItem(2);
				}
			break;
		case R.id.txv_categories_tab:
			customButton.setVisibility(View.GONE);
			if(viewPager.getCurrentItem()!=0){
				onPageSelected(0);
				viewPager.setCurrentItem(0);
				}
			break;

		case R.id.btn_search:
			customButton.setVisibility(View.GONE);
			// search online wallpapers
			contentFlipper.setInAnimation(this, R.anim.push_left_in);
			contentFlipper.setOutAnimation(this, R.anim.push_left_out);
			// Search is flipper child 2. activeTab 4 lies outside the pager range, so onResume
			// keeps the custom button visible while search is open.
			contentFlipper.setDisplayedChild(2);
			currentPage = 2;
			searchView.showInput();
			activeTab=4;
			break;
		case R.id.xv_search_view:
			customButton.setVisibility(View.VISIBLE);
			// Closing search hides the keyboard before the view slides away and then returns to
			// the main content.
			ActivityUtil.hideSoftInput(this, searchView);
			contentFlipper.setOutAnimation(this, R.anim.slide_out_to_bottom);
			contentFlipper.setInAnimation(this, R.anim.slide_in_from_bottom);
			categoryView.reset();
			contentFlipper.setDisplayedChild(0);
			break;
		case R.id.btn_custom_wallpaper:
			EventTracker.trackEvent(context, "local_wallpaper", "custom_wallpaper", 1);
			Intent intent = new Intent(context, AlbumActivity.class);
			context.startActivity(intent);
			break;
		case R.id.btn_category_back:
			customButton.setVisibility(View.VISIBLE);
			onBackPressed();
			break;
		case R.id.btn_gift:
			customButton.setVisibility(View.GONE);
			// The downloads list reuses featuredGrid in local mode. Child 3 and currentPage 3 are
			// also what onRestoreInstanceState rebuilds.
			featuredGrid.setLocalMode(true, -1);
			featuredGrid.refresh();
			contentFlipper.setInAnimation(this, R.anim.slide_in_from_top);
			contentFlipper.setOutAnimation(this, R.anim.slide_out_to_top);
			contentFlipper.setDisplayedChild(3);
			currentPage = 3;
			break;
		case R.id.btn_download_back:
			onBackPressed();
			break;
		case R.id.btn_network_check:
			// Only warns when offline; nothing is retried here.
			if(!NetworkUtil.getInstance().isNetworkAvailable(this)){
				Toast.makeText(this, R.string.msg_exception_occured_no_internet, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.iv_user_image:
			Intent intent2 = new Intent(WallpaperActivityBase.this, UserCenterActivity.class);
			intent2.putExtra("type", 0);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.wallpaper_activity_tabs_pager);
            Log.d("mmm", "wallpaper activity...onCreate....");	           
            // context is set before any listener can fire, because dialogs, tracking and the
            // network check read it.
            AppConfig.wallpaperState =0;
            context =this;
            // Order matters: views first, then listeners, then pager pages, then the tabs that
            // bind those pages, and finally the timer.
            findViews();
        	bindListeners();
			wallpaperManager = WallpaperManager.getInstance(this);    
			initPagers();
			initTabs();
			startRefreshTimer();
		}
    @Override
    protected void onDestroy() {
            super.onDestroy();
            // Cancelling the timer stops further RefreshTask runs once the activity is gone.
            if (refreshTimer != null) refreshTimer.cancel();
            featuredGrid.destroy();
            hotGrid.destroy();
           categoryListView.stopLoading();
            newGrid.destroy();
    		YooLoadingView loadingView = (YooLoadingView) loadingOverlay.findViewById(R.id.yoo_loading_view);
    		loadingView.stopLoading();
    		
    		// Cleanup runs on a new thread, so it can finish after the activity has been
    		// destroyed.
    		new Thread(new CleanupTask(this)).start();
    		ResourceReleaser.release(this);
                	               
    }
    @Override
    public void onItemClick(AdapterView parent, View view, int pos, long arg3) {
            setFlipAnimations(R.anim.push_left_in,R.anim.push_left_out);
            // Category results are child 1, which back navigation leaves by resetting the category
            // view.
            contentFlipper.setDisplayedChild(1);
            currentPage = 1;
            // pos indexes categoryItems directly, so it must be the list the category grid adapter
            // was built from.
            selectedCategory = (WallpaperCategory)categoryItems.get(pos);
            EventTracker.trackCategory(getApplicationContext(), selectedCategory.name);
            categoryView.setTitle(selectedCategory.name);
                    // The category id replaces the placeholder text "CATEGARY" in the URL
                    // template. The category object is kept as the view's tag.
                    categoryView.loadData(NetworkUtil.CATEGORY_URL.replace("CATEGARY", selectedCategory.id), "all");
                    categoryView.setTag(selectedCategory);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
            return super.onKeyDown(keyCode, event);
    }
    
    @Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Page indexes match tab child indexes, so the tab for the same index is highlighted.
		highlightTab(arg0);
		switch (arg0) {
		case 0:	
			customButton.setVisibility(View.GONE);
			// The category page loads its list only if it has none yet. Its currentPage of 1
			// differs from the 0 used by the grid pages.
			refreshCategories();
			currentPage = 1;
			activeTab=0;
			break;
		case 1:
			customButton.setVisibility(View.VISIBLE);
			// Each grid loads its feed only the first time its page is selected.
			if(!featuredGrid.isLoaded()){
				featuredGrid.loadData(NetworkUtil.FEATURED_URL, "all");
			}
			currentPage = 0;
			activeTab=1;
			break;
		case 2:
			customButton.setVisibility(View.VISIBLE);
			if(!hotGrid.isLoaded())
			hotGrid.loadData(NetworkUtil.HOT_URL, "all");
			currentPage = 0;
			activeTab=2;
			break;
		case 3:
			// The custom button is hidden on page 3, matching the check in onResume.
			customButton.setVisibility(View.GONE);
			if(!newGrid.isLoaded())
			newGrid.loadData(NetworkUtil.NEW_URL, "all");
			currentPage = 0;
			activeTab=3;
			break;
		default:
			break;
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with registerReceivers in onResume, so the receiver is registered only while the
		// activity is in the foreground.
		unregisterReceivers();

	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Reads the child index saved in onSaveInstanceState. Child 3 needs featuredGrid put back
		// into local mode before it is shown, just as the gift button does.
		currentPage = savedInstanceState.getInt("current_vp_index");
		if (currentPage == 3) {
			featuredGrid.setLocalMode(true, -1);
			featuredGrid.refresh();
		}
		contentFlipper.setInAnimation(this, R.anim.slide_in_from_top);
		contentFlipper.setOutAnimation(this, R.anim.slide_out_to_top);
		contentFlipper.setDisplayedChild(currentPage);
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		registerReceivers();
		// Pages 0 and 3 hide the custom button; every other activeTab value, including 4 for
		// search, shows it.
		if (activeTab != 0&&activeTab != 3)
			customButton.setVisibility(View.VISIBLE);
		else
			customButton.setVisibility(View.GONE);
		Log.d("mmm", "wallpaper activity...onResume....");
		// Prefs are loaded here, and onBackPressed relies on that. The intro view gets a fresh
		// callback each time it is shown.
		prefs = getSharedPreferences("greenhanddiy", Context.MODE_PRIVATE);
		int isNew = prefs.getInt("greenhanditem", 0);
		if (isNew <= 3) {
			greenEnterView.setVisibility(View.VISIBLE);
			greenEnterView.setCallback(new GreenEnterCallback(this));
		} else {
			greenEnterView.setVisibility(View.GONE);
		}
	}

        @Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the flipper child index is saved, so the pager page and activeTab fall back to
		// their defaults after the activity is recreated.
		outState.putInt("current_vp_index", currentPage);
	}
}
