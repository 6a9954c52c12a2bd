/*
 * Callback that receives a new index when it changes.
 */
package com.Zenvora.view;

public interface IndexListener
{
  public abstract void onIndexChanged(int paramInt);
}
