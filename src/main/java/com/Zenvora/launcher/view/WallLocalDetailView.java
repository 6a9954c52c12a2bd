/*
 * Shows the detail screen for one wallpaper, taken from either a local list or an online list, and
 * sends each button tap to the listener registered for the current mode. Callers first supply the
 * item and the list with its position (setLocalWallpaper with setLocalList, or setOnlineWallpaper
 * with setOnlineList), then call setLocalMode. setLocalMode builds a MyWallBgPaper, puts its
 * scroll view into the inflated container and sizes the radio indicator to match. The shared
 * fields isLocal, position and the two lists decide every branch in onClick. resolveCacheFile
 * records localPath and localThumbPath, and deleteWallpaperFiles reads them, so a resolve must run
 * before any delete.
 */
package com.Zenvora.launcher.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.Zenvora.launcher.AppConfig;
import com.Zenvora.launcher.R;
import com.Zenvora.launcher.bean.LocalWallpaper;
import com.Zenvora.launcher.bean.OnLineWallpaper;
import com.Zenvora.launcher.util.ActivityUtil;
import com.Zenvora.launcher.util.EventTracker;
import com.Zenvora.launcher.util.NetworkUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class WallLocalDetailView extends LinearLayout implements OnClickListener, ItemSelectListener {
    private Context context;

    /**
     * Picks the local or the online list and listeners in onClick; only setLocalMode writes it.
     */
    boolean isLocal;
    /**
     * Index into whichever list is active; setLocalList and setOnlineList both overwrite it.
     */
    int position;
    /**
     * Handed to the scroll view in setLocalMode together with the values -1 and -2.
     */
    private Handler handler = new DetailHandler(this);
    private RgWithListener rgIndicator;
    private MyWallBgPaper myWallBg;
    LocalWallpaper localWallpaper;
    OnLineWallpaper onlineWallpaper;
    /**
     * Raw list; onClick casts its elements to LocalWallpaper, so it must hold only that type.
     */
    ArrayList localList;

    /**
     * Raw list; onClick casts its elements to OnLineWallpaper.
     */
    ArrayList onlineList;
    private LocalDetailListener localListener;
    private LocalSaveListener deleteListener;
    private LocalApplyListener onlineApplyListener;
    private LocalDeleteListener onlineSaveListener;

    private ImageView mImgPreview;
    private ImageView mImgDelete;
    private Button mBtnSaveWall;
    private Button mBtnSet;
    private ImageView mLoadingAnimation;
    private Animation loadingAnimation;

    private LocalDetailCloseListener localSaveListener;
    /**
     * Null until resolveCacheFile runs, which sets it to a file in AppConfig.wallpaperDir or to
     * AppConfig.defaultWallpaperPath.
     */
    private String localPath = null;
    private String localThumbPath = null;
    /**
     * Set by setMessageTarget; a tap on the preview sends clickMessage here, so it must be set
     * before that tap.
     */
    Handler messageHandler;
    int clickMessage;
    int anchorValue;
    int state = STATE_DEFAULT;
    private static final int STATE_DEFAULT = 0;
    boolean selectMode = false;

    public WallLocalDetailView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public WallLocalDetailView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        initViews();
    }

    /**
     * Builds three sibling names by swapping the extension, e.g. /w/a.jpg gives /w/a_part1.jpg,
     * /w/a_part2.jpg and /w/a_part3.jpg, and deletes those that exist. String.replace swaps every
     * match of the extension text, not just the last. A path with no dot gives lastIndexOf -1, and
     * substring(-1) throws.
     */
    private void deletePartFiles(String localThumbPath) {
        int suffix = localThumbPath.lastIndexOf(".");
        String[] parts = new String[]{
                localThumbPath.replace(localThumbPath.substring(suffix), "_part1.jpg"),
                localThumbPath.replace(localThumbPath.substring(suffix), "_part2.jpg"),
                localThumbPath.replace(localThumbPath.substring(suffix), "_part3.jpg")
        };

        for (String partPath : parts) {
            File partFile = new File(partPath);
            if (partFile.exists()) {
                partFile.delete();
            }
        }
    }

    /**
     * Inflating with a null root drops the layout's own root params, so the fill-parent params
     * passed to addView set the size. All four tappable views report to this class's onClick.
     */
    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.wall_local_detail_view, null);
        addView(view, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        this.myWallBg = (MyWallBgPaper) view.findViewById(R.id.wall_local_detail_paper);
        this.rgIndicator = (RgWithListener) view.findViewById(R.id.wall_local_detail_rg);
        this.mImgPreview = (ImageView) view.findViewById(R.id.wall_local_detail_preview);
        this.mImgDelete = (ImageView) view.findViewById(R.id.wall_local_detail_delete);
        this.mBtnSet = (Button) view.findViewById(R.id.wall_local_detail_setDesktop);
        this.mBtnSaveWall = (Button) view.findViewById(R.id.wall_local_detail_saveWall);
        this.mLoadingAnimation = (ImageView) view
                .findViewById(R.id.loading_animaton);
        this.mImgPreview.setOnClickListener(this);
        this.mImgDelete.setOnClickListener(this);
        this.mBtnSet.setOnClickListener(this);
        this.mBtnSaveWall.setOnClickListener(this);
        ininiAnimaton();
    }

    /**
     * A linear interpolator keeps the rotation speed constant instead of easing in and out.
     */
    private void ininiAnimaton() {
        loadingAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.loading_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        loadingAnimation.setInterpolator(lin);
    }

    public File toFile(String path) {
        return new File(path);
    }

    /**
     * Shows the spinner if it is gone and restarts the rotation on each call.
     */
    protected void showLoading() {
        if (mLoadingAnimation.getVisibility() == GONE) {
            mLoadingAnimation.setVisibility(VISIBLE);
        }
        if (loadingAnimation != null) {
            mLoadingAnimation.startAnimation(loadingAnimation);
        }
    }

    public void setMessageTarget(Handler target, int val, int msg) {
        this.messageHandler = target;
        this.anchorValue = val;
        this.clickMessage = msg;
    }

    /**
     * Rebuilds the indicator from scratch: it adds count radio buttons of 20 by 20 pixels and
     * checks the first. An empty BitmapDrawable hides the radio circle, so only the
     * carousel_indicator background shows. With a count of 0, getChildAt(0) is null and nothing is
     * checked.
     */
    public void setIndicatorCount(RadioGroup rg, int count) {
        if (rg != null) {
            rg.removeAllViews();
            for (int i = count; i > 0; i--) {
                RadioButton rb = new RadioButton(this.context);
                rb.setButtonDrawable(new BitmapDrawable());
                rb.setBackgroundResource(R.drawable.carousel_indicator);
                int size = 20;
                LinearLayout.LayoutParams pms = new LinearLayout.LayoutParams(size, size);
                rg.addView(rb, pms);
            }
            RadioButton rb = (RadioButton) rg.getChildAt(0);
            if (rb != null) {
                rb.setChecked(true);
            }
        }
    }

    public void setOnlineWallpaper(OnLineWallpaper item) {
        this.onlineWallpaper = item;
    }

    public void setLocalWallpaper(LocalWallpaper item) {
        this.localWallpaper = item;
    }

    /**
     * Every case first checks isLocal to choose between the local and the online list and
     * listener; a listener that is not set makes the tap do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wall_local_detail_setDesktop:
                EventTracker.onEvent(this.getContext(),"set_as_wallpaper");
                if (isLocal) {
                    if (localListener != null) {
                        localListener.applyOrConfirm(
                                (LocalWallpaper) localList.get(position),true);
                    }
                } else {
                    if (onlineApplyListener != null) {
                        // The online apply is refused only when there is no cached copy and no
                        // network, so a cached file can be applied offline. hasCachedFile also
                        // shows or hides the delete icon.
                        if (!hasCachedFile((OnLineWallpaper) onlineList
                                .get(position))&& !NetworkUtil.getInstance().isNetworkAvailable(context)) {
                            Toast.makeText(context, context.getResources().getString(R.string.couldnt_set_wallpaper),Toast.LENGTH_SHORT).show();
                        }else{
                            onlineApplyListener.onDownloadRequested((OnLineWallpaper) onlineList
                                    .get(position));
                        }
                    }
                }
                break;
            case R.id.wall_local_detail_delete:
                EventTracker.onEvent(this.getContext(),"delet_wallpaper");
                if (isLocal) {
                    // Unlike apply and save, delete checks that position is within the list before
                    // reading it.
                    if (localList != null && localList.size() > position) {
                        if (localListener != null) {
                            // The same applyOrConfirm call serves delete when passed false, while
                            // the apply branch passes true.
                            localListener.applyOrConfirm(
                                    (LocalWallpaper) localList.get(position), false);
                        }
                    }
                } else {
                    if (onlineList != null && onlineList.size() > position) {
                        if (deleteListener != null) {
                            deleteListener.requestDelete(
                                    (OnLineWallpaper) onlineList.get(position),false);
                        }
                    }
                }
                break;
            case R.id.wall_local_detail_preview:
                messageHandler.sendEmptyMessage(clickMessage);
                break;
            case R.id.wall_local_detail_saveWall:
                if(isLocal) {
                    if (localSaveListener != null) {
                        localSaveListener.saveLocalWallpaper((LocalWallpaper)localList.get(position),true);
                    }
                }else{
                    if (onlineSaveListener != null) {
                        // Saving an online wallpaper always needs the network, even when a cached
                        // copy exists.
                        if (!NetworkUtil.getInstance().isNetworkAvailable(context)) {
                            Toast.makeText(context, context.getResources().getString(R.string.couldnt_set_wallpaper),Toast.LENGTH_SHORT).show();
                        } else {
                            onlineSaveListener.saveOnlineWallpaper((OnLineWallpaper) onlineList.get(position),true);
                        }
                    }
                }
                break;
        }

    }

    public void setLocalListener(LocalDetailListener onIconSelectListener) {
        this.localListener = onIconSelectListener;
    }

    public void setLocalSaveListener(LocalDetailCloseListener onIconSaveListener) {
        this.localSaveListener = onIconSaveListener;
    }

    public void setDeleteListener(LocalSaveListener onLocalDeleteListener) {
        this.deleteListener = onLocalDeleteListener;
    }

    public void setOnlineApplyListener(LocalApplyListener onOnlineApplyListener) {
        this.onlineApplyListener = onOnlineApplyListener;
    }

    public void setOnlineSaveListener(LocalDeleteListener onOnlineDeleteListener) {
        this.onlineSaveListener = onOnlineDeleteListener;
    }

    //ItemSelectListener
    @Override
    public void itemSelect(int position) {
        // Checking one button of a RadioGroup unchecks the others. A position past the last
        // indicator returns null and is ignored.
        RadioButton rb = (RadioButton) this.rgIndicator.getChildAt(position);
        if (rb != null) {
            rb.setChecked(true);
        }
    }

    /**
     * INVISIBLE keeps the icon's layout space, so the neighbouring views do not shift.
     */
    public void setDeleteVisible(Boolean visiable) {
        if (visiable) {
            mImgDelete.setVisibility(VISIBLE);
        } else {
            mImgDelete.setVisibility(INVISIBLE);
        }
    }

    public void setLocalList(ArrayList itemList, int item) {
        this.localList = itemList;
        this.position = item;
    }

    /**
     * The cache map is keyed by File, and File equality compares paths, so new File objects built
     * from the same strings find the entries. It then deletes the full image, the thumbnail and
     * the three part files named after the thumbnail.
     */
    public void deleteWallpaperFiles(HashMap cachedItem) {
        File f = toFile(localPath);
        File ft = toFile(localThumbPath);
        if(cachedItem != null && cachedItem.containsKey(f)){
            cachedItem.remove(f);
        }
        if(cachedItem != null && cachedItem.containsKey(ft)){
            cachedItem.remove(ft);
        }
        if (f.exists()) {
            f.delete();
        }
        if (ft.exists()) {
            ft.delete();
        }
        deletePartFiles(ft.getAbsolutePath());
    }

    /**
     * Local items named with the prefix "diyThree", local items without the "diy" prefix, and all
     * online items get a paper three screens wide and three indicators. Other "diy" items, e.g.
     * "diyOne", get one screen width, one indicator and scrolling disabled. In local mode
     * localWallpaper must already be set, and the context must be an Activity because of the cast.
     */
    public void setLocalMode(boolean local) {
        isLocal = local;
        Log.d("hhh", "mIsLocal = " + isLocal);
        ActivityUtil.prepareActivity((Activity) WallLocalDetailView.this.context);
        MyWallBgPaper paper = new MyWallBgPaper(context);
        if (isLocal) {
            if (localWallpaper.name.startsWith("diy")) {
                if (localWallpaper.name.startsWith("diyThree")) {
                    paper.setPaperWidth(paper, AppConfig.screenWidth * 3);
                } else {
                    paper.setPaperWidth(paper, AppConfig.screenWidth);
                }
            } else {
                paper.setPaperWidth(paper, AppConfig.screenWidth * 3);
            }
            paper.setLocalWallpaper(localWallpaper);
            setDeleteVisible(true);
        } else {
            paper.setPaperWidth(paper, AppConfig.screenWidth * 3);
            // Called for its side effects: it sets delete-icon visibility and records localPath
            // and localThumbPath.
            hasCachedFile(onlineWallpaper);
            paper.setOnlineWallpaper(onlineWallpaper);
        }
        paper.setLocal(isLocal);
        MyScrollView myScrollView = paper.getScrollView();
        // If both lists are set, the local list's size is used.
        if (localList != null) {
            myScrollView.setPageInfo(localList.size(), position);
        } else if (onlineList != null) {
            myScrollView.setPageInfo(onlineList.size(), position);
        }
        myScrollView.setHandler(handler, -1, -2);
        myScrollView.setItemSelectListener(this);
        // Removing the old children first lets repeated calls replace the scroll view rather than
        // stack them.
        myWallBg.removeAllViews();
        myWallBg.addView(myScrollView);
        if (isLocal) {
            if (localWallpaper.name.startsWith("diy")) {
                if (localWallpaper.name.startsWith("diyThree")) {
                    setIndicatorCount(rgIndicator, 3);
                } else {
                    setIndicatorCount(rgIndicator, 1);
                    myScrollView.disableScroll();
                }
            } else {
                setIndicatorCount(rgIndicator, 3);
            }
        } else {
            setIndicatorCount(rgIndicator, 3);
        }
    }

    /**
     * Hides the spinner and stops its rotation; calling it while hidden only clears the animation.
     */
    public void hideLoading() {
        if (mLoadingAnimation.getVisibility() == VISIBLE) {
            mLoadingAnimation.setVisibility(GONE);
        }
        if (loadingAnimation != null) {
            mLoadingAnimation.clearAnimation();
        }
    }

    public void setOnlineList(ArrayList iconList, int item) {
        this.onlineList = iconList;
        this.position = item;
    }

    public void setSelectMode(boolean b) {
        selectMode = b;
    }

    /**
     * Delete is visible only when the full-size cached image exists; the thumbnail alone does not
     * count.
     */
    public boolean hasCachedFile(OnLineWallpaper item) {
        boolean has = false;
        File f = resolveCacheFile(item);
        if (f != null && f.exists()) {
            has = true;
            setDeleteVisible(true);
        } else {
            setDeleteVisible(false);
        }
        return has;
    }

    /**
     * Maps the item's remote names into AppConfig.wallpaperDir, e.g. a savepath ending in /x/a.jpg
     * gives wallpaperDir/a.jpg. Either path falls back to defaultWallpaperPath when the item or
     * that field is null. A name with no slash is used whole, since lastIndexOf gives -1. It
     * returns null unless the full-size file exists.
     */
    public File resolveCacheFile(OnLineWallpaper item) {
        String thumbPath = null, path = null;
        String localName = null;
        if (item != null) {
            thumbPath = item.thumbpath;
            path = item.savepath;
            localPath = localThumbPath = AppConfig.defaultWallpaperPath;
            if (path != null) {
                localName = path.substring(path.lastIndexOf("/") + 1);
                localPath = AppConfig.wallpaperDir + File.separator + localName;
            }
            if (thumbPath != null) {
                localName = thumbPath.substring(thumbPath.lastIndexOf("/") + 1);
                localThumbPath = AppConfig.wallpaperDir + File.separator + localName;
            }
        } else {
            localPath = localThumbPath = AppConfig.defaultWallpaperPath;
        }
        File ft = new File(localPath);
        if (!ft.exists()) {
            ft = null;
        }
        return ft;
    }

    /**
     * Reflects the most recent resolveCacheFile call, and is null before the first one.
     */
    public String getLocalPath() {
        return localPath;
    }
}
