/*
 * Receives the value and name strings tagged on a tapped folder cell.
 */
package com.Zenvora.adapter;

public abstract interface FolderClickListener {
	public abstract void onItemClick(String index, String url);
}
