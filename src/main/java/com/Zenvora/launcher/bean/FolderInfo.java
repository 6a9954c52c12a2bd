package com.Zenvora.launcher.bean;

import java.util.ArrayList;

/** A folder and its shortcuts; contentPkgs joins their class names. */
public class FolderInfo extends ItemInfo {
	public ArrayList<ShortcutInfo> contents = new ArrayList<ShortcutInfo>();
	public String contentPkgs = "";
	public int resId;

	public void add(ShortcutInfo item) {
		contents.add(item);
		contentPkgs += item.clsName + ";";
	}
}
