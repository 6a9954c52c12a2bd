/* Stand-in for the game downloader's listener (part of a game runtime no registry serves). */
package com.downloader.callback;

public interface DownloadListener {
    void onDownloadStart();

    void onDownloadProgress(int progress);

    void onDownloadFinish();
}
