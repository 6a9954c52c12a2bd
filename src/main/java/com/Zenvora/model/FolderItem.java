/*
 * Folder shown as a desktop item, holding its member apps in memory.
 */
package com.Zenvora.model;

import java.util.ArrayList;

/**
 * 文件夹
 *
 */
public final class FolderItem extends FavoriteItem {

   /**
    * Holds AppInfo objects; it is null until filled.
    */
   public ArrayList apps;
   public boolean expanded = true;

   /**
    * 是否包含某应用
    */
   public final boolean containsPackage(String packageName) {
      // A null list counts as empty; every member must have a non-null packageName.
      if(apps == null)return false;
      for (Object o : apps) {
         AppInfo app = (AppInfo) o;
         if (app.packageName.equals(packageName)) {
            return true;
         }
      }
      return false;
   }

}
