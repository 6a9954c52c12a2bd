/*
 * Holds one update entry in private fields. Title, description, versionName and md5 have setters
 * only, while packageName, iconUrl, downloadUrl and savePath can be both set and read.
 */
package com.Zenvora.model;

import java.io.Serializable;

public final class UpdateInfo implements Serializable {

   private String title;
   private String description;
   private String iconUrl;
   private String packageName;
   private String downloadUrl;
   private String savePath;
   private String versionName;
   private String md5;

   public final String getPackageName() {
      return packageName;
   }
   public final void setTitle(String title) {
      this.title = title;
   }
   public final String getIconUrl() {
      return iconUrl;
   }
   public final void setPackageName(String packageName) {
      this.packageName = packageName;
   }
   public final String getDownloadUrl() {
      return downloadUrl;
   }
   public final void setVersionName(String versionName) {
      this.versionName = versionName;
   }
   public final String getSavePath() {
      return savePath;
   }
   public final void setDescription(String description) {
      this.description = description;
   }
   public final void setIconUrl(String iconUrl) {
      this.iconUrl = iconUrl;
   }
   public final void setDownloadUrl(String downloadUrl) {
      this.downloadUrl = downloadUrl;
   }
   public final void setMd5(String md5) {
      this.md5 = md5;
   }
   public final void setSavePath(String savePath) {
      this.savePath = savePath;
   }

}
