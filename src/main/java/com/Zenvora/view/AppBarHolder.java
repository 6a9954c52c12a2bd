/*
 * Holds the icon and title views of one AppBar row, tied to its owning AppBar.
 */
package com.Zenvora.view;

import android.widget.TextView;

final class AppBarHolder
{
  final AppBar owner;
  YooImageView icon;
  TextView title;

  AppBarHolder(AppBar appbar)
  {
    this.owner = appbar;
  }
}
