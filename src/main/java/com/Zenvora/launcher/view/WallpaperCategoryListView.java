/*
 * Holds the online category grid together with a loading view and a network error view, and
 * switches their visibility. Callers are expected to call showLoading while fetching, then
 * showGrid on success or showNetworkError on failure. stopLoading passes the request to the
 * loading view. Some of these methods set only some of the three views, so the order of calls
 * decides what is on screen.
 */
package com.Zenvora.launcher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.Zenvora.launcher.R;

/**
 *在线壁纸列表所对应的视图控件
 **/
public class WallpaperCategoryListView extends LinearLayout {
    private Context context;

    private View contentView;

    private GridView gridView;

    private InterNetView networkView;

    private YooLoadingView loadingView;

    public WallpaperCategoryListView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public WallpaperCategoryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Inflating with a null root makes the fill-parent params given to addView set the size.
     */
    private void initViews(){
        contentView = LayoutInflater.from(context).inflate(R.layout.wallpaper_category_list_view,null);
        loadingView = (YooLoadingView)contentView.findViewById(R.id.yoo_category_loading);
        gridView = (GridView)contentView.findViewById(R.id.gv_category);
        networkView =(InterNetView)contentView.findViewById(R.id.network_category);
        addView(contentView,new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
    }

    public GridView getGridView() {
        return gridView;
    }

    /**
     * Leaves the network error view as it was, so an earlier error stays visible until showGrid.
     */
    public void showLoading(){
        loadingView.setVisibility(VISIBLE);
        gridView.setVisibility(INVISIBLE);
    }


    /**
     * Hides both overlays, so this is the one call that clears an earlier network error.
     */
    public void showGrid(){
        loadingView.setVisibility(INVISIBLE);
        networkView.setVisibility(INVISIBLE);
        gridView.setVisibility(VISIBLE);
    }

    /**
     * Changes only the error view; the grid and the loading view keep their current visibility.
     */
    public void showNetworkError(){
        networkView.setVisibility(VISIBLE);
    }

    public InterNetView getNetworkView() {
        return networkView;
    }

    public void stopLoading(){
        loadingView.stopLoading();
    }

}
