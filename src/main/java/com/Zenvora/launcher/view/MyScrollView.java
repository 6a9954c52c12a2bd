/*
 * Holds one ImageView paperWidth wide in a horizontal scroll view, and loads its picture once the
 * view is attached to a window. A local path takes priority over the url. A file is decoded
 * directly, while a url goes through Universal Image Loader, whose complete, failed and cancelled
 * callbacks each send loadedMsg. setHandler must be called before attachment, or no loading
 * messages are sent.
 */
package com.Zenvora.launcher.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Shows one wallpaper paperWidth wide, scrolled a screen at a time; tells its listener which screen shows,
 * and its handler when the picture starts (loadingMsg) and ends (loadedMsg) loading.
 */
public class MyScrollView extends HorizontalScrollView {
    private final ImageView image;
    private final String path;
    private final String url;
    private Handler handler;
    private int loadingMsg, loadedMsg;
    private ItemSelectListener listener;
    /**
     * While true, touches are refused, so the picture cannot be dragged.
     */
    private boolean scrollDisabled;
    /**
     * Stored by setPageInfo.
     */
    int pageCount, position;

    MyScrollView(Context context, int paperWidth, String path, String url) {
        super(context);
        this.path = path;
        this.url = url;
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, new ViewGroup.LayoutParams(paperWidth, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The wallpaper's place in its list. */
    public void setPageInfo(int count, int position) {
        this.pageCount = count;
        this.position = position;
    }

    public void setHandler(Handler handler, int loadingMsg, int loadedMsg) {
        this.handler = handler;
        this.loadingMsg = loadingMsg;
        this.loadedMsg = loadedMsg;
    }

    public void setItemSelectListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    public void disableScroll() {
        scrollDisabled = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (handler != null) handler.sendEmptyMessage(loadingMsg);
        if (path != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at half the width and height, a quarter of the pixels; for example,
            // 2160x1920 becomes 1080x960.
            options.inSampleSize = 2;
            image.setImageBitmap(BitmapFactory.decodeFile(path, options));
        } else if (url != null) {
            ImageLoader.getInstance().displayImage(url, image, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    sendLoaded();
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    sendLoaded();
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    sendLoaded();
                }
            });
            // Returns here so that loadedMsg waits for the loader's callback instead of being sent
            // at once.
            return;
        }
        // Reached after a file decode, or when neither path nor url is set, so loadingMsg is
        // followed by loadedMsg in these cases too.
        sendLoaded();
    }

    private void sendLoaded() {
        if (handler != null) handler.sendEmptyMessage(loadedMsg);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false while disabled drops the whole gesture, including its first DOWN, so no
        // scroll can start.
        return !scrollDisabled && super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        // Rounds to the nearest screen. With a width of 1080, x = 500 gives 1040/1080 = 0, and x =
        // 600 gives 1140/1080 = 1. A zero width is skipped to avoid dividing by zero.
        if (listener != null && getWidth() > 0) listener.itemSelect((x + getWidth() / 2) / getWidth());
    }
}
