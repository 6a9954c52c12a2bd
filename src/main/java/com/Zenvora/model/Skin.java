/*
 * Holds one downloadable skin entry, filled by the full constructor and read through getters; only
 * the preview bitmap changes later, through setPreview. The no-argument constructor leaves every
 * string null and theme false. All fields except preview are package-private, so classes in this
 * package can also set them directly.
 */
package com.Zenvora.model;

import android.graphics.Bitmap;

import java.io.Serializable;

/** A skin of the skin market: a theme, wallpaper or icon package to download. Empty until its page is loaded. */
public class Skin implements Serializable {
	String id;
	String name;
	String packageName;
	String downloadUrl;
	String fileSize;
	String previewUrl;
	boolean theme;
	private Bitmap preview;

	public Skin() {
	}

	public Skin(String id, String name, String packageName, String downloadUrl, String fileSize, String previewUrl, boolean theme) {
		this.id = id;
		this.name = name;
		this.packageName = packageName;
		this.downloadUrl = downloadUrl;
		this.fileSize = fileSize;
		this.previewUrl = previewUrl;
		this.theme = theme;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getFileSize() {
		return fileSize;
	}

	public String getPreviewUrl() {
		return previewUrl;
	}

	public boolean isTheme() {
		return theme;
	}

	public Bitmap getPreview() {
		return preview;
	}

	public void setPreview(Bitmap preview) {
		this.preview = preview;
	}
}
