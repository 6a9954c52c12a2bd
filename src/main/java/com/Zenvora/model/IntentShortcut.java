/*
 * Desktop shortcut saved with folderId -3, whose class name is kept separately in className2.
 */
package com.Zenvora.model;

/**
 * 桌面快捷方式（folderId为-3）
 *
 */
public final class IntentShortcut extends FavoriteItem {

   /**
    * Written to the FAVORITES className column by insertFavorite and read back from it by
    * loadFavorites.
    */
   public String className2;
}
