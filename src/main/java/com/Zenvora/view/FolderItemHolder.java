/*
 * View holder that caches a folder row's icon and title for reuse when rows are recycled.
 */
package com.Zenvora.view;

import android.widget.ImageView;
import android.widget.TextView;

final class FolderItemHolder
{
  final FolderView owner;
  ImageView icon;
  TextView title;

  FolderItemHolder(FolderView folderview)
  {
    this.owner = folderview;
  }
}
