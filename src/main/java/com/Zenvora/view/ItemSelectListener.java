/*
 * Callback that receives a selected position together with its AppInfo.
 */
package com.Zenvora.view;

import com.Zenvora.model.AppInfo;

public abstract interface ItemSelectListener
{
  public abstract void onItemSelected(int paramInt, AppInfo paramItem);
}
