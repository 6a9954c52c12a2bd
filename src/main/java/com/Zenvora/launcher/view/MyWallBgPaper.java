package com.Zenvora.launcher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.Zenvora.launcher.bean.LocalWallpaper;
import com.Zenvora.launcher.bean.OnLineWallpaper;

import java.io.File;

/** The detail's wallpaper area; a new one per wallpaper builds the scroll view that shows it paperWidth wide. */
public class MyWallBgPaper extends FrameLayout {
    private int paperWidth;
    private String path;
    private String url;
    private boolean local;

    public MyWallBgPaper(Context context) {
        super(context);
    }

    public MyWallBgPaper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPaperWidth(MyWallBgPaper paper, int width) {
        paper.paperWidth = width;
    }

    public void setLocalWallpaper(LocalWallpaper wallpaper) {
        path = wallpaper.path;
    }

    /** The downloaded file when there is one, else the image's address. */
    public void setOnlineWallpaper(OnLineWallpaper wallpaper) {
        url = wallpaper.savepath;
        if (url != null) path = com.Zenvora.launcher.AppConfig.wallpaperDir + File.separator + url.substring(url.lastIndexOf("/") + 1);
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public MyScrollView getScrollView() {
        return new MyScrollView(getContext(), paperWidth, path != null && (local || new File(path).exists()) ? path : null, url);
    }
}
