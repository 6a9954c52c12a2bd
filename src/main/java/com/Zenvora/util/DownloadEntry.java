/*
 * Pairs a queued DownloadTask with its downloader and copies the task title into the mutable name
 * field.
 */
package com.Zenvora.util;

import com.Zenvora.model.DownloadTask;

/**
 * 下载实体类
 */
final class DownloadEntry {
    DownloadTask item;
    String name;
    final ApkDownloader owner;

    public DownloadEntry(ApkDownloader downloader, DownloadTask downloadTask) {
        owner = downloader;
        item = downloadTask;
        name = item.title;
    }
}
