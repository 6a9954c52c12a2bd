/*
 * APPS-table row model. It adds a checked flag, a hidden value that defaults to 1 like the column,
 * and the list position, and can turn itself into a one-cell desktop item.
 */
package com.Zenvora.model;

/**
 * 应用程序
 *
 */
public final class AppShortcut extends AppInfo {

   public boolean checked;
   public int hidden = 1;
   public int position;

   /**
    * The new item shares this app's bitmaps; its favoriteId, cellX and cellY keep their defaults
    * of -1.
    */
   public final FavoriteItem toFavoriteItem() {
      FavoriteItem item = new FavoriteItem();
      item.iconPath = this.iconPath;
      item.className = this.className;
      item.icon = this.icon;
      item.badgeIcon = this.badgeIcon;
      item.packageName = this.packageName;
      item.spanX = 1;
      item.spanY = 1;
      item.title = this.title;
      return item;
   }
}
