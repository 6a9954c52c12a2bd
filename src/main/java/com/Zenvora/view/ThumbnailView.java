/*
 * Lays out thumbnails as a plain GridView; each of the three constructors only forwards its
 * arguments to the matching GridView constructor.
 */
package com.Zenvora.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ThumbnailView extends GridView {

	public ThumbnailView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ThumbnailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ThumbnailView(Context context) {
		super(context);
	}
}
