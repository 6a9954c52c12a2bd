package com.Zenvora.launcher.bean;

/** A wallpaper file on this device; isLocal: its own thumbnail (no separate thumb file). */
public class LocalWallpaper {
	public String path;
	public String name;
	public boolean isLocal;
}
