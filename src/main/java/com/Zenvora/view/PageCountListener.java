/*
 * Callback that receives the total page count and the current page index after pages change.
 */
package com.Zenvora.view;

public interface PageCountListener
{
  void onPagesUpdated(int pageCount, int index);
}
