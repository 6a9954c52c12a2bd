/*
 * Folder view whose contents are loaded in the background: binding an item starts a
 * FolderLoadTask, first cancelling any earlier task that is still running. Closing cancels a
 * running task again and cleans up the adapter. The layout is a list or a grid depending on the
 * folder's display mode. An item click launches either the item's own intent or a copy of the
 * folder's base intent with the item id appended to its data URI.
 */
package com.Zenvora.launcher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

public class LiveFolder extends Folder {
	
	private AsyncTask loadTask;
	
	public LiveFolder(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	static LiveFolder createView(Context context, ItemInfo info) {
        // 显示模式为2时使用列表布局
        final boolean isList = ((FolderInfo) info).displayMode == 2;
        final int layoutId = isList ? R.layout.live_folder_list : R.layout.live_folder_grid;
        // Inflated with no parent, so the caller must attach the returned view.
        return (LiveFolder) LayoutInflater.from(context).inflate(layoutId, null);
    }
	
	@Override
	final void bindItem(ItemInfo info) {
		super.bindItem(info);
		// Only a task in the RUNNING state is cancelled; one still PENDING is left to run.
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}
		loadTask = new FolderLoadTask(this).execute((FolderInfo) info);
	}
	
	@Override
	final void onOpen() {
		super.onOpen();
		requestFocus();
	}

	@Override
	final void onClose() {
		super.onClose();
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}
		FolderAdapter adapter = (FolderAdapter) content.getAdapter();
		if (adapter != null) {
			adapter.cleanup();
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		final FolderItemTag tag = (FolderItemTag) view.getTag();
		if (tag.useBaseIntent) {
			final Intent baseIntent = ((FolderInfo) info).baseIntent;
			if (baseIntent != null) {
				final Intent intent = new Intent(baseIntent);
				final Uri uri = baseIntent.getData().buildUpon().appendPath(Long.toString(tag.id))
						.build();
				intent.setData(uri);
				this.launcher.startActivitySafely(intent, "(position=" + position + ", id=" + id + ")", null);
			}
		} else if (tag.intent != null) {
			this.launcher.startActivitySafely(tag.intent, "(position=" + position + ", id=" + id + ")", null);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		// Long clicks are reported as not consumed.
		return false;
	}
	
}
