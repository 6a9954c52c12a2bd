/*
 * Builds a bottom bar of four equal-width tabs, each inflated from allapp_item with an icon and a
 * label. setup creates the tabs array, so it must run before refreshIcons. The icons and the bar
 * background are loaded from the current theme package through IconUtil. A click passes the tab
 * index stored in the view's tag to the PageSelectListener.
 */
package com.Zenvora.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Zenvora.callback.PageCallback;
import com.Zenvora.launcher.R;
import com.Zenvora.util.AppHelper;
import com.Zenvora.util.DensityUtils;
import com.Zenvora.util.IconUtil;
import com.Zenvora.util.ScreenMetrics;

public class AppBar extends LinearLayout implements View.OnClickListener {

  private PageSelectListener tabListener;
  String[] labels;
  AppBarHolder[] tabs;

  private PageCallback iconCallback;
  /**
   * Entries are matched to tabs by index, and the label array from R.array.app_bar must hold at
   * least tabCount entries.
   */
  private String[] iconNames = new String[]{"allapps_tab1", "allapps_tab2",
    "allapps_tab3", "allapps_tab4",};
  private int tabCount = 4;

  public AppBar(Context context) {
    super(context);
  }

  public AppBar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Reloads the background, text colors, shadows and icons from the current theme without
   * rebuilding the tabs.
   */
  public final void refreshIcons() {

    Bitmap bmp = IconUtil.loadBitmap(getContext(), "allapps_tab_bg", AppHelper.getThemePkg(getContext()), false, true, true);
    this.setBackgroundDrawable(new BitmapDrawable(bmp));

    for (int i = 0; i < tabs.length; i++) {
      tabs[i].title.setTextColor(ScreenMetrics.allAppsBarTextColor);
      // Integer.MAX_VALUE marks "no shadow color". In that case a radius of 0 removes the shadow.
      if (ScreenMetrics.allAppsBottomTextShadowColor != Integer.MAX_VALUE) {
        tabs[i].title.setShadowLayer(DensityUtils.getShadowRadius(getContext()), 0, 0,
          ScreenMetrics.allAppsBottomTextShadowColor);
      } else if (ScreenMetrics.allAppsBottomTextShadowColor == Integer.MAX_VALUE) {
        tabs[i].title.setShadowLayer(0, 0, 0, ScreenMetrics.allAppsBarTextColor);
      }

      Bitmap iconb = IconUtil.loadAppIcon(getContext(), AppHelper.getThemePkg(getContext()), iconNames[i], null);
      tabs[i].icon.setImageBitmap(iconb);
    }
  }

  public final void setup(Context context, PageCallback iconCallback) {

    AppBar.this.iconCallback = iconCallback;
    tabs = new AppBarHolder[tabCount];
    labels = context.getResources().getStringArray(R.array.app_bar);
    this.setWeightSum(tabCount);
    for (int i = 0; i < tabCount; i++) {
      View view = LayoutInflater.from(context).inflate(R.layout.allapp_item, null);
      view.setOnClickListener(this);
      // The boxed index stored here is what onClick reads back.
      view.setTag(i);
      AppBarHolder holder = new AppBarHolder(this);
      holder.icon = (YooImageView) view.findViewById(R.id.allapp_img_appItem);
      holder.icon.setCallback(this.iconCallback);
      holder.title = (TextView) view.findViewById(R.id.allapp_tv_appItem);
      holder.title.setText(labels[i]);
      holder.title.setTextColor(ScreenMetrics.allAppsBarTextColor);
      Bitmap iconb = IconUtil.loadAppIcon(getContext(), AppHelper.getThemePkg(getContext()), iconNames[i], null);
      holder.icon.setImageBitmap(iconb);
      tabs[i] = holder;
      // With weight 1 against a weight sum of tabCount, every tab gets an equal share.
      LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      param.weight = 1;
      this.addView(view, param);
    }
  }

  public final void setTabListener(PageSelectListener listener) {

    tabListener = listener;
  }

  @Override
  public void onClick(View v) {

    try {
      // If the tag cannot be cast, the exception is printed and the click is ignored.
      int position = (Integer) v.getTag();
      if (tabListener != null) {
        tabListener.onPageSelected(position);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }
}
