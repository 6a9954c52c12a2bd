/*
 * Callback that receives the new page number when the page changes.
 */
package com.Zenvora.view;

public interface PageChangeListener
{
  public abstract void onPageChanged(int paramInt);
}
