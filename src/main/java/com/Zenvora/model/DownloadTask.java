/*
 * One download job with its metadata, size and progress percent; the progress setters also move
 * status between the values 3, 4 and 5, starting at 4.
 */
package com.Zenvora.model;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 下载任务类
 *
 */
public final class DownloadTask implements Serializable {

    public String id;
    public String title;//标题
    public String version;
    public String url;
    public String savePath;
    public String fileName;
    public String updateDate;
    public String iconUrl;
    public String md5;
    public Bitmap icon;
    public int totalBytes;
    private int progress;
    public int status = 4;


    public final int getProgress() {
        return progress;
    }

    /**
     * Reaching exactly 100 resets progress to 0 and sets status 5.
     */
    public final void setProgress(int progress) {
        this.progress = progress;
        if (progress == 100) {
            this.progress = 0;
            this.status = 5;
        }
    }

    /**
     * Percent = bytes / (totalBytes / 100), e.g. 500 of 2000 bytes gives 500 / 20 = 25. Zero bytes
     * sets status 4, all bytes resets progress to 0 with status 5, and anything between sets
     * status 3.
     */
    public final void setProgressFromBytes(long bytes) {
        this.progress = (int) (bytes / (this.totalBytes / 100f));
        if (bytes == 0) {
            this.status = 4;
        } else if (bytes == this.totalBytes) {
            this.progress = 0;
            this.status = 5;
        } else {
            this.status = 3;
        }

    }

    public final void recycleIcon() {
        if (icon != null) {
            icon.recycle();
        }
        icon = null;
    }

    @Override
    public final String toString() {
        // Formatted as title-id-totalBytes.
        return title + "-" + id + "-" + totalBytes;
    }
}
