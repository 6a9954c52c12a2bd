/*
 * Adapter that shows a row of toggle icons, one per label, for a FolderView. Each row's title
 * comes from the labels array. Its icon is chosen by position and, for several positions, by live
 * device state read through AppHelper, such as the wifi state, network connection, bluetooth
 * state, auto-rotate and brightness level. Rows are recycled through FolderItemHolder. Each icon
 * gets a FolderItemClickListener that hands taps back to the owning FolderView's onToggle.
 */
package com.Zenvora.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Zenvora.launcher.R;
import com.Zenvora.util.AppHelper;
import com.Zenvora.util.ScreenMetrics;

public final class FolderAdapter extends BaseAdapter
{

  final FolderView owner;
  private Context context;
  /**
   * One label per row; its length sets the row count, and positions 0 to 7 have their own icons in
   * getView.
   */
  private String[] labels;

  public FolderAdapter(FolderView owner, Context context, String[] labels)
  {
    super();

	this.owner = owner;
    this.context = context;
    this.labels = labels;
  }

  @Override
  public final int getCount()
  {
    return  labels.length;
  }

  @Override
  public final Object getItem(int i)
  {
    return labels[i];
  }

  @Override
  public final long getItemId(int i)
  {
    return i;
  }

  @Override
  public final View getView(int i, View convertView, ViewGroup viewgroup) {
    FolderItemHolder holder;
    // Row views are inflated only once and reuse the holder kept in their tag, so the findViewById
    // lookups run once per row view.
    if (convertView == null)
    {
      convertView = LayoutInflater.from( this.context).inflate(R.layout.lock_item, null);
      holder = new FolderItemHolder(owner);
      holder.icon = ((ImageView)convertView.findViewById(R.id.lock_item_icon));
      holder.title = ((TextView)convertView.findViewById(R.id.lock_item_title));
      convertView.setTag(holder);
    }
    else
    {
      holder = (FolderItemHolder)convertView.getTag();
    }
    holder.title.setText(this.labels[i]);
    holder.title.setTextColor(ScreenMetrics.allAppsIconTextColor);
    // drawableResId stays -1 for positions past 7, or when getBrightnessLevel returns a value
    // outside 0 to 3; that -1 is then stored in the tag and passed to setImageResource.
    int drawableResId = -1;
    
    // Device state is read each time a row is bound, so rebinding, for example after
    // notifyDataSetChanged, refreshes the toggle icons.
    switch (i)
    {
    case 0:
      if (AppHelper.getWifiState2(this.context) == 3)
        drawableResId = R.drawable.handler_fixed_wifi_disable_pre;
      else
        drawableResId = R.drawable.handler_fixed_wifi_disable;
      break;

    case 1:
      drawableResId = R.drawable.btn_theme;
      break;

    case 2:
      if (AppHelper.isNetworkConnected(this.context))
        drawableResId = R.drawable.handler_fixed_apn_pre;
      else
        drawableResId = R.drawable.handler_fixed_apn;
      break;

    case 3:
      if (AppHelper.getBluetoothState() == 10)
        drawableResId = R.drawable.handler_fixed_bluetooth_off;

      else
        drawableResId = R.drawable.handler_fixed_bluetooth_off_pre;
      break;

    case 4:
      drawableResId = R.drawable.btn_app;
      break;

    case 5:
      drawableResId = R.drawable.btn_type;
      break;

    case 6:
      if (AppHelper.isAutoRotate(this.context))
        drawableResId = R.drawable.handler_fixed_rotate_pre;
      else
        drawableResId = R.drawable.handler_fixed_rotate;
      break;

    case 7:
      switch (AppHelper.getBrightnessLevel(this.context))
      {
      case 0:
        drawableResId = R.drawable.handler_fixed_light;
        break;
      case 1:
        drawableResId = R.drawable.handler_fixed_light_m;
        break;
      case 2:
        drawableResId = R.drawable.handler_fixed_light_full;
        break;
      case 3:
        drawableResId = R.drawable.handler_fixed_light_auto;
      }

    }

    // A new listener is made on each bind because a recycled row can show a different position
    // than before.
    holder.icon.setOnClickListener(new FolderItemClickListener(this, i));
    // Keeps the chosen drawable id on the icon view under the app_name key, apart from the holder
    // tag stored on convertView.
    holder.icon.setTag(R.string.app_name, Integer.valueOf(drawableResId));
    holder.icon.setImageResource(drawableResId);
    return convertView;
  }
}
