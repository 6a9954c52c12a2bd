/*
 * Plain serializable holder for an icon path, label, validity flag, timestamp, bitmap and loading
 * flag.
 */
package com.Zenvora.model;

import android.graphics.Bitmap;

import java.io.Serializable;

public final class IconRecord implements Serializable {
	public String path;
	public String label;
	public boolean valid;
	public long timestamp;
	public Bitmap bitmap;
	public boolean loading = false;
}
