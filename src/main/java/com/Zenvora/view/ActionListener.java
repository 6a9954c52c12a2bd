/*
 * Single no-argument callback used to signal that an action happened.
 */
package com.Zenvora.view;

public interface ActionListener
{
  public abstract void onAction();
}
