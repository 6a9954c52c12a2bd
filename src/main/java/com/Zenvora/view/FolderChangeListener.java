/*
 * Callback that receives the index of the folder that changed.
 */
package com.Zenvora.view;

public interface FolderChangeListener {

	void onFolderChanged(int index);

}
