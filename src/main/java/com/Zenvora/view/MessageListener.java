/*
 * Callback that receives an integer code; DeskMessageHandler passes page positions through it.
 */
package com.Zenvora.view;

public interface MessageListener
{
  public abstract void onMessage(int paramInt);
}
