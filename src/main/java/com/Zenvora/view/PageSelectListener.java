/*
 * Callback that receives the index of a page when it is selected.
 */
package com.Zenvora.view;

public interface PageSelectListener
{
  public abstract void onPageSelected(int paramInt);
}
