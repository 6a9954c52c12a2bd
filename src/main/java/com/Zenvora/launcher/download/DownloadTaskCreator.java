/*
 * Rebuilds DownloadTask objects from a Parcel through DownloadTask's Parcel constructor and
 * allocates arrays for parcelled task arrays.
 */
package com.Zenvora.launcher.download;

import android.os.Parcel;
import android.os.Parcelable;

final class DownloadTaskCreator implements Parcelable.Creator<DownloadTask> {
    @Override
    public DownloadTask createFromParcel(Parcel source) {
        return new DownloadTask(source);
    }

    @Override
    public DownloadTask[] newArray(int size) {
        return new DownloadTask[size];
    }
}
