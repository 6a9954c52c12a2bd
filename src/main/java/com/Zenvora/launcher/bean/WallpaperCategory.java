package com.Zenvora.launcher.bean;

/** A category of the wallpaper store. */
public class WallpaperCategory {
	public String id;
	public String name;
}
