/*
 * Tracks theme downloads in one shared instance. It keeps a duplicate-free list of queued theme
 * ids, guarded by the instance lock, and a map from each download URL to the progress bar that
 * shows it.
 */
package com.Zenvora.launcher.util;

import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.HashMap;

/** The ids of the themes queued for download, and the progress bar of each download's row by its URL. */
public class ThemeDownloadUtils {
	private static ThemeDownloadUtils instance;
	private final ArrayList<Integer> ids = new ArrayList<Integer>();
	private final HashMap<String, ProgressBar> progressBars = new HashMap<String, ProgressBar>();

	public static synchronized ThemeDownloadUtils getInstance() {
		if (instance == null) {
			instance = new ThemeDownloadUtils();
		}
		return instance;
	}

	public synchronized void setDownloadValue(int id) {
		if (!ids.contains(id)) {
			ids.add(id);
		}
	}

	public synchronized void removeId(int id) {
		// Boxing the id makes ArrayList remove that value instead of the element at index id.
		ids.remove(Integer.valueOf(id));
	}

	public synchronized boolean contains(int id) {
		return ids.contains(id);
	}

	public synchronized boolean isEmpty() {
		return ids.isEmpty();
	}

	public void addProgressBar(String url, ProgressBar progressBar) {
		// A second bar for the same URL replaces the first.
		progressBars.put(url, progressBar);
	}

	public ProgressBar getProgressBar(String url) {
		return progressBars.get(url);
	}

	public void removeProgressBar(String url) {
		progressBars.remove(url);
	}
}
