package com.Zenvora.model;

import android.graphics.Bitmap;

import java.io.Serializable;

/** An installed theme package as the theme-setting screens list it. The preview is cleared before it is passed on. */
public class SkinInfo implements Serializable {
	private String packageName;
	private String title;
	private boolean applied;
	private long lastModified;
	private Bitmap preview;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isApplied() {
		return applied;
	}

	public void setApplied(boolean applied) {
		this.applied = applied;
	}

	public long getLastModified() {
		return lastModified;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	public Bitmap getPreview() {
		return preview;
	}

	public void setPreview(Bitmap preview) {
		this.preview = preview;
	}
}
