/*
 * Draws the top tab strip: three titles, each with a thin bar beneath it. The active bar is 3 dp
 * high in indexSelectColor, and the others are 1 dp high in indexDefaultColor. activeBar tracks
 * the highlighted bar. A click and selectTab both move the highlight and forward the tab index to
 * the PageChangeListener, which AllApp uses to flip its pages. hideCounts hides the widget tab and
 * its bar and sets the weight sums to 2 so that the two remaining tabs split the row.
 */
package com.Zenvora.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Zenvora.launcher.R;
import com.Zenvora.util.DensityUtils;
import com.Zenvora.util.ScreenMetrics;

public class AppTop extends LinearLayout implements View.OnClickListener {

  private TextView appTab, widgetTab, themeTab, appBar, widgetBar, themeBar;
  private View activeBar;
  private LinearLayout titleLayout, bgLayout;
  private PageChangeListener tabListener;

  public AppTop(Context context) {
    super(context);
    initViews(context);
  }

  public AppTop(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
  }

  private void initViews(Context context) {

    View topView = LayoutInflater.from(context).inflate(R.layout.allapp_top, null);
    addView(topView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
    appTab = (TextView) topView.findViewById(R.id.allapp_top_app);
    titleLayout = (LinearLayout) topView.findViewById(R.id.allapp_top_params_lay_title);
    bgLayout = (LinearLayout) topView.findViewById(R.id.allapp_top_params_lay_bg);
    widgetTab = (TextView) topView.findViewById(R.id.allapp_top_wedgit);
    themeTab = (TextView) topView.findViewById(R.id.allapp_top_theme);
    appBar = (TextView) topView.findViewById(R.id.allapp_top_app_bar);
    widgetBar = (TextView) topView.findViewById(R.id.allapp_top_wedgit_bar);
    themeBar = (TextView) topView.findViewById(R.id.allapp_top_theme_bar);

    appTab.setOnClickListener(this);
    widgetTab.setOnClickListener(this);
    themeTab.setOnClickListener(this);
    // The app tab starts out active.
    activeBar = appBar;

    applyColors();
    activeBar.setBackgroundColor(ScreenMetrics.indexSelectColor);
    activeBar.setLayoutParams(createActiveParams());
  }

  private LayoutParams createActiveParams() {

    LayoutParams params = new LayoutParams(
      LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    params.height = DensityUtils.dip2px(getContext(), 3.0F);
    params.weight = 1.0f;
    return params;
  }

  private LayoutParams createInactiveParams() {

    LayoutParams params = new LayoutParams(
      LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    params.height = DensityUtils.dip2px(getContext(), 1.0F);
    params.weight = 1.0f;
    return params;
  }

  /**
   * Hides the middle tab. With a weight sum of 2, the two remaining tabs of weight 1 each take
   * half the row.
   */
  public final void hideCounts() {

    if (widgetTab != null) {
      widgetTab.setVisibility(View.GONE);
    }
    if (widgetBar != null) {
      widgetBar.setVisibility(View.GONE);
    }
    titleLayout.setWeightSum(2);
    bgLayout.setWeightSum(2);
  }

  /**
   * Index 0 selects the app bar, and any other value selects the theme bar. Only the old and the
   * new bar are resized.
   */
  public final void selectTab(int tabIndex) {

    if (activeBar != null) {
      activeBar.setBackgroundColor(ScreenMetrics.indexDefaultColor);
    }
    activeBar.setLayoutParams(createInactiveParams());
    if (tabIndex == 0) {
      activeBar = appBar;
    } else {
      activeBar = themeBar;
    }
    activeBar.setBackgroundColor(ScreenMetrics.indexSelectColor);
    activeBar.setLayoutParams(createActiveParams());

    if (tabListener != null) {
      tabListener.onPageChanged(tabIndex);
    }
  }

  public final void setTabListener(PageChangeListener listener) {

    tabListener = listener;
  }

  /**
   * Every bar is reset to the default color first, and the active bar is repainted last, so the
   * highlight survives the reset.
   */
  public final void applyColors() {

    appTab.setTextColor(ScreenMetrics.allAppTitleTextColor);
    widgetTab.setTextColor(ScreenMetrics.allAppTitleTextColor);
    themeTab.setTextColor(ScreenMetrics.allAppTitleTextColor);
    appBar.setBackgroundColor(ScreenMetrics.indexDefaultColor);
    widgetBar.setBackgroundColor(ScreenMetrics.indexDefaultColor);
    themeBar.setBackgroundColor(ScreenMetrics.indexDefaultColor);
    activeBar.setBackgroundColor(ScreenMetrics.indexSelectColor);
  }

  /**
   * The tag is parsed as an integer from its string form. A value other than 0, 1 or 2 leaves
   * activeBar unchanged, and that bar is then highlighted again.
   */
  @Override
  public void onClick(View v) {

    if (activeBar != null) {
      activeBar.setBackgroundColor(ScreenMetrics.indexDefaultColor);
    }
    int tab = Integer.parseInt(v.getTag().toString());
    switch (tab) {
      case 0:
        activeBar = appBar;
        widgetBar.setLayoutParams(createInactiveParams());
        themeBar.setLayoutParams(createInactiveParams());
        break;
      case 1:
        activeBar = widgetBar;
        appBar.setLayoutParams(createInactiveParams());
        themeBar.setLayoutParams(createInactiveParams());
        break;
      case 2:
        activeBar = themeBar;
        appBar.setLayoutParams(createInactiveParams());
        widgetBar.setLayoutParams(createInactiveParams());
        break;
    }
    activeBar.setBackgroundColor(ScreenMetrics.indexSelectColor);
    activeBar.setLayoutParams(createActiveParams());

    if (tabListener != null) {
      tabListener.onPageChanged(tab);
    }
  }
}
