/*
 * Runnable that loads themes into AppUtil.pendingList, then sends message 0 to the owner's
 * handler, which builds the grid adapter from that list.
 */
package com.Zenvora.view;

import com.Zenvora.util.AppUtil;

final class AppLoadTask implements Runnable
{
  final AllApp owner;

  AppLoadTask(AllApp allapp)
  {
    this.owner = allapp;
  }

  @Override
  public final void run() {
    AppUtil.pendingList = AppUtil.loadThemes(owner.getContext());
    owner.handler.sendEmptyMessage(0);
  }
}
