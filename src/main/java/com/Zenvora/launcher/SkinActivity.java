/*
 * Shows a three-page ViewPager of two-column skin grids (theme, wallpaper, icon). Each page is
 * backed by a SkinGridAdapter over a list pre-filled with 20 placeholder Skin objects. Loading
 * runs on background threads, ThemeLoadTask at creation and SkinLoadTask for the current page on
 * request, and both are given this activity; handler is a SkinHandler bound to it. Picking a skin
 * opens SkinDetailActivity for a result, and a RESULT_OK from it is passed up as result code 200
 * before finishing. Preview bitmaps are restored after the detail screen closes and recycled when
 * the activity is destroyed.
 */
package com.Zenvora.launcher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.Zenvora.adapter.SkinGridAdapter;
import com.Zenvora.adapter.SkinLoadListener;
import com.Zenvora.adapter.PageAdapter;
import com.Zenvora.adapter.SkinSelectListener;
import com.Zenvora.model.Skin;
import com.Zenvora.util.ImageLoader;
import com.Zenvora.view.SkinBottom;

import java.util.ArrayList;

public class SkinActivity extends Activity implements SkinSelectListener,
        SkinLoadListener {
    /** 主界面的ViewPager */
    ViewPager pager;
    /**
     * One list per page, built by createSkinList in onCreate and shared with that page's adapter.
     */
    ArrayList<Skin> themeSkins, wallpaperSkins, iconSkins;
    /** ViewPager所使用的View列表 */
    private ArrayList<View> pageViews = new ArrayList<View>();
    /** ViewPager中View所使用的GridView视图 */
    GridView themeGrid, wallpaperGrid, iconGrid;
    /** GridView所使用的Adapter */
    SkinGridAdapter themeAdapter, wallpaperAdapter, iconAdapter;
    /** 底部菜单的控件 */
    SkinBottom bottomBar;
    Thread themeLoader, wallpaperLoader;
    /** loadingpage */
    LinearLayout loadingLayout;

    /**
     * Cleared on back and when a detail result is passed up.
     */
    boolean running = true;
    Handler handler = new SkinHandler(this);
    private Bitmap previewBitmap;
    private Skin selectedSkin;

    @Override
    public final void loadSkins(int start) {
        // Shows the loading overlay before the background load starts.
        loadingLayout.setVisibility(View.VISIBLE);
        ArrayList<Skin> list = null;
        int tab = 0;
        // Maps the page index to a tab code: page 0 to 1, 1 to 2, 2 to 3, and any other page to -1
        // with a null list.
        switch (pager.getCurrentItem()) {
        case 0:
            list = themeSkins;
            tab = 1;
            break;
        case 1:
            list = wallpaperSkins;
            tab = 2;
            break;
        case 2:
            list = iconSkins;
            tab = 3;
            break;
        default:
            tab = -1;
            break;
        }
        // Starts a new thread on every call; nothing here prevents two loads from running at once.
        new Thread(new SkinLoadTask(this, tab, list, start)).start();
    }
    
    /** 点击皮肤预览界面  */
    @Override
    public final void onSkinSelected(Skin skin) {
        // Keeps the bitmap and the skin here and clears the skin's preview before it goes into the
        // Serializable extra.
        previewBitmap = skin.getPreview();
        selectedSkin = skin;
        // the bitmap is not passed with the intent; it is restored in onResume
        skin.setPreview(null);
        Intent intent = new Intent(this, SkinDetailActivity.class);
        intent.putExtra("SKIN", skin);
        // Request code 1; the outcome is handled in onActivityResult.
        startActivityForResult(intent, 1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every finger lift anywhere in the window notifies each existing adapter, and the event
        // is still dispatched normally afterwards.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (themeAdapter != null) {
                themeAdapter.onTouchUp();
            }
            if (wallpaperAdapter != null) {
                wallpaperAdapter.onTouchUp();
            }
            if (iconAdapter != null) {
                iconAdapter.onTouchUp();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // applySkin in the detail screen returns RESULT_OK; it is passed up with code 200 and the
        // same data. Other codes, such as 1 from its back button, leave this screen open.
        if (resultCode == RESULT_OK) {
            setResult(200, data);
            running = false;
            System.gc();
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        running = false;
        System.gc();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.skin);//包含底部栏与一个ViewPager
        pager = (ViewPager) findViewById(R.id.skin_main);
        bottomBar = (SkinBottom) findViewById(R.id.skin_bottom);
        loadingLayout = (LinearLayout) findViewById(R.id.skin_lay_loading_page);
        bottomBar.setOnSkinSelectListener(new BottomBarListener(this));//设置监听器
        ImageLoader.init(this);
        // create three GridViews
        themeGrid = new GridView(this);
        //设置GridView的属性
        themeGrid.setNumColumns(2);
        themeGrid.setHorizontalSpacing(4);
        themeGrid.setVerticalSpacing(4);
        themeGrid.setPadding(4, 4, 4, 4);
        themeGrid.setBackgroundResource(R.drawable.skin_bottom_bg);
        //加入到列表视图
        pageViews.add(themeGrid);
        //为ViewPager设置数据
        themeSkins = createSkinList(themeSkins);
        themeAdapter = new SkinGridAdapter(this, themeSkins);
        themeGrid.setAdapter(themeAdapter);

        wallpaperGrid = new GridView(this);
        wallpaperGrid.setNumColumns(2);
        wallpaperGrid.setHorizontalSpacing(4);
        wallpaperGrid.setVerticalSpacing(4);
        wallpaperGrid.setPadding(4, 4, 4, 4);
        wallpaperGrid.setBackgroundResource(R.drawable.skin_bottom_bg);
        pageViews.add(wallpaperGrid);
        wallpaperSkins = createSkinList(wallpaperSkins);
        wallpaperAdapter = new SkinGridAdapter(this, wallpaperSkins);
        wallpaperGrid.setAdapter(wallpaperAdapter);

        iconGrid = new GridView(this);
        iconGrid.setNumColumns(2);
        iconGrid.setHorizontalSpacing(4);
        iconGrid.setVerticalSpacing(4);
        iconGrid.setPadding(4, 4, 4, 4);
        iconGrid.setBackgroundResource(R.drawable.skin_bottom_bg);
        pageViews.add(iconGrid);
        iconSkins = createSkinList(iconSkins);
        iconAdapter = new SkinGridAdapter(this, iconSkins);
        iconGrid.setAdapter(iconAdapter);
        
        // ColorDrawable(0) is fully transparent, so the grids show no pressed highlight.
        themeGrid.setSelector(new ColorDrawable(0));
        wallpaperGrid.setSelector(new ColorDrawable(0));
        iconGrid.setSelector(new ColorDrawable(0));
        
        // set the adapter of ViewPager
        PageAdapter pagerAdapter = new PageAdapter(pageViews);
        // Page order follows the order pageViews was filled (theme, wallpaper, icon), which
        // matches the switch in loadSkins.
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new SkinPageChangeListener(this));

        // The first theme load runs off the main thread.
        new Thread(new ThemeLoadTask(this)).start();
    }

    @Override
    protected void onDestroy() {
        // Recycles the preview of each skin on every page.
        recycleBitmaps(themeSkins);
        recycleBitmaps(wallpaperSkins);
        recycleBitmaps(iconSkins);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Puts back the preview stripped in onSkinSelected; only the most recently selected skin
        // is restored.
        if (selectedSkin != null && previewBitmap != null) {
            selectedSkin.setPreview(previewBitmap);
        }
        super.onResume();
    }

    /**
     * Creates the list when null and always appends 20 placeholders, so a non-null list grows by
     * 20.
     */
    private static ArrayList<Skin> createSkinList(ArrayList<Skin> list) {
        if (list == null) {
            list = new ArrayList<Skin>();
        }
        for (int i = 0; i < 20; ++i) {
            list.add(new Skin());
        }
        return list;
    }

    private static void recycleBitmaps(ArrayList<Skin> list) {
        if (list != null) {
            for (Skin skin : list) {
                    // Skins without a preview are skipped.
                    if (skin.getPreview() != null) {
                        skin.getPreview().recycle();
                    }//回收Bitmap
            }
        }
    }
}
