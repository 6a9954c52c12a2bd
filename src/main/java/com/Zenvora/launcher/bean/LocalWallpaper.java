package com.Zenvora.launcher.bean;

/**
 * A wallpaper file on this device; isLocal: its own thumbnail (no separate thumb file). One file is one
 * wallpaper, however often the folder is read again.
 */
public class LocalWallpaper {
	public String path;
	public String name;
	public boolean isLocal;

	@Override
	public boolean equals(Object o) {
		return o instanceof LocalWallpaper && String.valueOf(path).equals(((LocalWallpaper) o).path);
	}

	@Override
	public int hashCode() {
		return String.valueOf(path).hashCode();
	}
}
