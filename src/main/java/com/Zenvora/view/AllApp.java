/*
 * Hosts the all-apps panel. A top tab strip (AppTop) flips a ViewFlipper between pages. The app
 * page shows either a paged YooGridView with a row of index bars or a flat GridView, depending on
 * the screen state read from AppHelper. refreshApps builds both adapters from AppUtil's visible
 * items and passes in cellListener and touchListener, so setCellListener and setTouchListener must
 * run before it. onPagesUpdated keeps one index bar per page and carries the highlighted bar
 * between calls in selectedView. Switching to page 2 while no pending list exists shows the
 * loading layout and runs AppLoadTask on a new thread.
 */
package com.Zenvora.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.Zenvora.adapter.AllAppAdapter;
import com.Zenvora.adapter.AppListAdapter;
import com.Zenvora.adapter.ThemeAdapter;
import com.Zenvora.adapter.ThemeApplyListener;
import com.Zenvora.callback.PageCallback;
import com.Zenvora.launcher.R;
import com.Zenvora.model.AppInfo;
import com.Zenvora.util.AnimationHelper;
import com.Zenvora.util.AppHelper;
import com.Zenvora.util.AppUtil;
import com.Zenvora.util.ItemActionListener;
import com.Zenvora.util.ScreenMetrics;

public class AllApp extends RelativeLayout implements ItemActionListener, PageChangeListener, PageCountListener {

  public static boolean enabled = false;

  public AppTop appTop;
  LinearLayout loadingLayout;

  private GridView appGrid, widgetGrid;
  GridView themeGrid;
  private ViewFlipper flipper;
  private YooGridView homeGrid;
  private LinearLayout indexLayout;
  private AppListAdapter appAdapter;
  ThemeAdapter pageAdapter;

  private View selectedView;
  private com.Zenvora.callback.ItemActionListener touchListener;
  ThemeApplyListener appListener;
  PageCallback cellListener;
  private AllAppAdapter widgetAdapter;
  private int selectedIndex = -1;

  /**
   * animateScroll shifts icons between these grid positions, and after each run lastPosition takes
   * targetPosition's value.
   */
  private int lastPosition = -1;
  private int targetPosition = -1;
  private boolean scrolled = false;
  private LinearLayout lineLayout;
  Handler handler = new AllAppHandler(this);

  public AllApp(Context context) {
    super(context);
    initViews(context);
  }

  public AllApp(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
  }

  private void initViews(Context context) {

    View view = LayoutInflater.from(context).inflate(R.layout.allapp, null);
    addView(view);
    appGrid = (GridView) view.findViewById(R.id.allapp_gv_app);
    loadingLayout = (LinearLayout) view.findViewById(R.id.allapp_lay_loading);
    ((TextView) loadingLayout.getChildAt(0)).setTextColor(ScreenMetrics.allAppsIconTextColor);

    widgetGrid = (GridView) view.findViewById(R.id.allapp_gv_wedgit);
    themeGrid = (GridView) view.findViewById(R.id.allapp_gv_theme);

    appTop = (AppTop) view.findViewById(R.id.allapp_at_top);
    flipper = (ViewFlipper) view.findViewById(R.id.allapp_vf_lay);
    // homeGrid and indexLayout are looked up on this layout instead of on the inflated view, which
    // works because that view was added as a child just above.
    homeGrid = (YooGridView) findViewById(R.id.home_l_apps);
    homeGrid.setPageListener(this);
    indexLayout = (LinearLayout) findViewById(R.id.app_lc_gv_index);

    appTop.setTabListener(this);
    // A ColorDrawable of 0 is fully transparent, so the theme grid draws no press highlight.
    themeGrid.setSelector(new ColorDrawable(0));
    lineLayout = (LinearLayout) view.findViewById(R.id.all_ll_line);
    // The widget grid and the widget tab stay hidden, which leaves the top strip with two tabs.
    widgetGrid.setVisibility(View.GONE);
    appTop.hideCounts();
  }

  public final void selectTab(int tab) {

    appTop.selectTab(tab);
  }

  /**
   * Reconciles the index row with the page count and then moves the highlight to currentPage.
   */
  @Override
  public final void onPagesUpdated(int totalPages, int currentPage) {

    // The row is rebuilt only when the counts differ. For example, 3 bars and 5 pages adds two
    // bars, each 10 px high with weight 1; 5 bars and 3 pages removes children 4 and then 3 from
    // the end.
    if (AllApp.this.indexLayout.getChildCount() != totalPages) {
      AllApp.this.indexLayout.setWeightSum(homeGrid.getChildCount());
      if (AllApp.this.indexLayout.getChildCount() < totalPages) {
        for (int i = AllApp.this.indexLayout.getChildCount(); i < totalPages; i++) {
          TextView page = new TextView(getContext());
          page.setBackgroundColor(ScreenMetrics.indexDefaultColor);
          page.setBackgroundColor(Color.TRANSPARENT);
          LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
          params.height = 10;
          params.weight = 1;
          AllApp.this.indexLayout.addView(page, params);
        }
      } else {
        for (int i = AllApp.this.indexLayout.getChildCount(); i > totalPages; i--) {
          AllApp.this.indexLayout.removeViewAt(i - 1);
        }
      }
    }
    // The display mode is reapplied on every page update, so the index row's visibility follows
    // the current screen state.
    setDisplayMode(AppHelper.getScreenState(getContext()));
    if (selectedView != null) {
      selectedView.setBackgroundColor(Color.TRANSPARENT);
    }
    // getChildAt returns null for an out-of-range page, and in that case no bar is highlighted.
    selectedView = AllApp.this.indexLayout.getChildAt(currentPage);
    if (selectedView != null) {
      selectedView.setBackgroundColor(ScreenMetrics.indexSelectColor);
    }
  }

  public final void setAppListener(ThemeApplyListener listener) {

    appListener = listener;
  }

  @Override
  public final void onItemClick(AppInfo info, View view) {

    view.setVisibility(View.VISIBLE);
  }

  public final void setTouchListener(com.Zenvora.callback.ItemActionListener listener) {

    touchListener = listener;
  }

  public final void setCellListener(PageCallback listener) {

    cellListener = listener;
  }

  @Override
  public final boolean isSelectionMode() {

    return false;
  }

  @Override
  public final boolean onItemTouch(MotionEvent event, AppInfo info, View view, ItemActionListener listener) {

    view.setVisibility(View.VISIBLE);
    return false;
  }

  /**
   * Rebuilds the flat-grid adapter and the paged-grid adapter from the same visible item list,
   * then shows whichever grid the screen state selects.
   */
  public final void refreshApps() {

    loadingLayout.setVisibility(View.GONE);
    AppUtil app = AppUtil.getInstance(getContext());
    appAdapter = new AppListAdapter(getContext(), app.getVisibleItems(), cellListener, this);
    appGrid.setAdapter(appAdapter);
    appGrid.setSelector(new ColorDrawable(0));
    appAdapter.setListener(touchListener);
    appAdapter.notifyDataSetChanged();
    widgetAdapter = new AllAppAdapter(getContext(), app.getVisibleItems(), cellListener, this);
    homeGrid.setAdapter(widgetAdapter);
    widgetAdapter.setLongClickListener(touchListener);
    setDisplayMode(AppHelper.getScreenState(getContext()));
  }

  /**
   * Mode 0 shows the paged grid together with its index row and line. Any other value shows the
   * flat grid and refreshes its adapter if one exists.
   */
  public final void setDisplayMode(int mode) {

    if (mode == 0) {
      homeGrid.setVisibility(View.VISIBLE);
      appGrid.setVisibility(View.GONE);
      indexLayout.setVisibility(View.VISIBLE);
      lineLayout.setVisibility(View.VISIBLE);
      lineLayout.setBackgroundColor(ScreenMetrics.indexDefaultColor);
    } else {
      homeGrid.setVisibility(View.GONE);
      appGrid.setVisibility(View.VISIBLE);
      indexLayout.setVisibility(View.GONE);
      if (appAdapter != null) {
        appAdapter.notifyDataSetChanged();
      }
    }
  }

  @Override
  public final void onItemLongClick(AppInfo item, View view) {

    view.setVisibility(View.VISIBLE);
  }

  /**
   * Vibrates and animates the app icons between the last and the target position.
   */
  public final void animateScroll() {

    // Both branches take positions modulo the visible child count, so count must be nonzero.
    AppHelper.vibrate2(getContext());
    // Forward case: the loop starts at no less than 1, so child i-1 always exists. For example,
    // with 8 children, last 2 and target 6, i runs over 3, 4 and 5.
    if (lastPosition < targetPosition) {
      int count = appGrid.getChildCount();
      for (int i = Math.max(1, (lastPosition + 1) % count); i < targetPosition % count; i++) {
        View view1 = appGrid.getChildAt(i - 1);
        View view2 = appGrid.getChildAt(i);
        int[] location1 = new int[2];
        view1.getLocationInWindow(location1);
        int[] location2 = new int[2];
        view2.getLocationInWindow(location2);
        int topdis = location2[1] - location1[1];
        int xdis = -view1.getWidth();
        // When the next icon sits on a lower row, the horizontal offset passed to slideAnimation
        // becomes the earlier icon's window x instead of minus one icon width.
        if (topdis > 0) {
          xdis = location1[0];
        }
        view2.startAnimation(AnimationHelper.slideAnimation(xdis, 0.0F, -topdis, 300));
      }
    } else {
      // Backward case: the upper bound is inclusive. For example, with 8 children, target 2 and
      // last 5, i runs from 2 to 5 and animates children 1 to 4.
      int count = appGrid.getChildCount();
      for (int i = Math.max(1, targetPosition % count); i <= lastPosition % count; i++) {
        View view1 = appGrid.getChildAt(i);
        View view2 = appGrid.getChildAt(i - 1);
        int[] location1 = new int[2];
        view1.getLocationInWindow(location1);
        int[] location2 = new int[2];
        view2.getLocationInWindow(location2);
        int topdis = location2[1] - location1[1];
        int xdis = view1.getWidth();
        if (topdis < 0) {
          xdis = -location2[0];
        }
        view2.startAnimation(AnimationHelper.slideAnimation(xdis, 0.0F, -topdis, 300));
      }
    }

    // Advancing lastPosition makes the next call start where this one ended.
    lastPosition = targetPosition;
    scrolled = true;
  }

  /**
   * Page 2 loads only while AppUtil.pendingList is null. refreshApps or refreshAll hides the
   * loading layout again.
   */
  @Override
  public final void onPageChanged(int page) {

    flipper.setDisplayedChild(page);
    if (page == 2 && AppUtil.pendingList == null) {
      loadingLayout.setVisibility(View.VISIBLE);
      new Thread(new AppLoadTask(this)).start();
    }
  }

  public final void reloadWidgets() {

    // widgetAdapter exists only after refreshApps has run. syncCells is called either way.
    if (widgetAdapter != null) {
      widgetAdapter.setItems(AppUtil.getInstance(getContext()).getVisibleItems());
    }
    homeGrid.syncCells();
  }

  public final void resetIndicator() {

    // Every bar is set back to transparent, then the stored selected bar gets the select color
    // again, and finally AppTop reapplies its own colors.
    if (indexLayout.getChildCount() != 0) {
      for (int i = 0; i < indexLayout.getChildCount(); i++) {
        TextView page = (TextView) indexLayout.getChildAt(i);
        page.setBackgroundColor(ScreenMetrics.indexDefaultColor);
        page.setBackgroundColor(Color.TRANSPARENT);
      }
    }
    if (selectedView != null) {
      selectedView.setBackgroundColor(ScreenMetrics.indexSelectColor);
    }
    appTop.applyColors();
  }

  public final void refreshAll() {

    // Hides the loading layout and refreshes every adapter that has been created, and also
    // rebuilds the paged grid's pages.
    loadingLayout.setVisibility(View.GONE);
    if (appAdapter != null) {
      appAdapter.notifyDataSetChanged();
    }
    homeGrid.updatePages(true);
    if (pageAdapter != null) {
      pageAdapter.notifyDataSetChanged();
    }
  }

  public final void notifyThemeChanged() {

    if (pageAdapter != null) {
      pageAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Refreshes the adapters, lets the paged grid run its onResume, and repaints the line in the
   * current default index color.
   */
  public final void onThemeChanged() {

    if (appAdapter != null) {
      appAdapter.notifyDataSetChanged();
    }
    homeGrid.onResume();
    if (pageAdapter != null) {
      pageAdapter.notifyDataSetChanged();
    }
    lineLayout.setBackgroundColor(ScreenMetrics.indexDefaultColor);
  }

  /**
   * Refreshes the flat-grid adapter and then calls the paged grid's onPause.
   */
  public final void notifyAppsChanged() {

    if (appAdapter != null) {
      appAdapter.notifyDataSetChanged();
    }
    homeGrid.onPause();
  }

  /**
   * Refreshes the flat-grid adapter and then calls the paged grid's onDestroy.
   */
  public final void notifyWidgetsChanged() {

    if (appAdapter != null) {
      appAdapter.notifyDataSetChanged();
    }
    homeGrid.onDestroy();
  }
}
