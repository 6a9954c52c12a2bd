package com.Zenvora.view;

import android.view.View;

/**
 * Notified with the index and view of a child that was added.
 */
public interface ChildAddListener
{

  /**
  * @param childIndex 所添加的View的下标
  * @param view 所添加的View
  */
  void onChildAdded(int childIndex,View view);

}
