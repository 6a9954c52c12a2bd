/*
 * Click listener for one folder row position. It casts the clicked view to ImageView, so it must
 * be attached to an ImageView, then passes it with the position to the owning FolderView's
 * onToggle.
 */
package com.Zenvora.view;

import android.view.View;
import android.widget.ImageView;

final class FolderItemClickListener
  implements View.OnClickListener
{

  final FolderAdapter adapter;
  private final int position;

  FolderItemClickListener(FolderAdapter folderadapter, int p)
  {
    this.adapter = folderadapter;
	this.position = p;
  }

  @Override
  public final void onClick(View view)
  {
    ImageView imageview = (ImageView)view;
    this.adapter.owner.onToggle(position, imageview);
  }
}
