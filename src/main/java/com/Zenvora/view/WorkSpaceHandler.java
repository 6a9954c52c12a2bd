/*
 * Handler for a WorkSpace that treats a message's what as a screen offset. It vibrates, adds the
 * offset to currentScreen, then scrolls there, so what = -1 moves one screen back.
 */
package com.Zenvora.view;

import android.os.Handler;
import android.os.Message;

import com.Zenvora.util.AppHelper;

final class WorkSpaceHandler extends Handler
{

  final WorkSpace owner;

  WorkSpaceHandler(WorkSpace workspace)
  {
    this.owner = workspace;
  }

  @Override
  public final void handleMessage(Message message)
  {
    AppHelper.vibrate2(this.owner.launcher);
    WorkSpace space = this.owner; space.currentScreen = (space.currentScreen + message.what);
    this.owner.scrollToScreen(this.owner.currentScreen);
    super.handleMessage(message);
  }
}
