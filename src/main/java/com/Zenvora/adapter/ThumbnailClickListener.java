/*
 * Receives the position of the thumbnail whose delete button was tapped.
 */
package com.Zenvora.adapter;

public abstract interface ThumbnailClickListener {
	public abstract void onItemClick(int i);
}
