package com.Zenvora.adapter;

/**
 * Receives delete clicks. The position indexes the adapter's item list.
 */
public interface OnThumbnailDeleteListener {
	/**
	 * Delete selected position item
	 */
	void onDelete(int position);
}
