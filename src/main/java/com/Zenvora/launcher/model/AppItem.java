package com.Zenvora.launcher.model;

/** An app offered for download, as DownloadTask.fromItem turns it into a task. */
public class AppItem {
    public long serverId;
    public CharSequence title;
    public String versionName;
    public int versionCode;
    public long size;
    public String downloadUrl;
    public String iconUrl;
    public String packageName;
    public String checksum;
}
