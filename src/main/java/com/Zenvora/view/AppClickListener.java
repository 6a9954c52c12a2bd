/*
 * Callback that receives the AppInfo of an app when it is clicked.
 */
package com.Zenvora.view;

import com.Zenvora.model.AppInfo;

public abstract interface AppClickListener
{
  public abstract void onAppClicked(AppInfo paramAppInfo);
}
