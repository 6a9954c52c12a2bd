/*
 * Item placed in a grid: screen, cell position, span, location and widget id, with cells at -1 and
 * a 1×1 span until set.
 */
package com.Zenvora.model;

/**
 * 桌面程序信息
 *
 */
public class FavoriteItem extends AppInfo {

	public int screen;
	public int cellX = -1;
	public int cellY = -1;
	public int spanX = 1;
	public int spanY = 1;
	public int location;
	public int widgetId = -1;

}
