/*
 * Feeds online wallpapers into a grid. Each row shows a thumbnail fetched asynchronously by
 * Universal Image Loader and a name parsed from HTML. Child views are cached once per row in an
 * Item holder stored as the row's tag. Tapping the thumbnail slides only the apply bar in or out.
 * Tapping a button passes the row's wallpaper to the registered callback. clearBitmap works on the
 * grid given to the constructor and empties the images in the rows currently shown.
 */
package com.Zenvora.launcher.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Zenvora.launcher.R;
import com.Zenvora.launcher.bean.OnLineWallpaper;
import com.Zenvora.launcher.util.AnimUtil;
import com.Zenvora.launcher.view.LImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class WallpaperOnLineAdapter extends BaseAdapter implements OnClickListener {

    /**
     * Built once in the constructor and shared by every displayImage call.
     */
    private DisplayImageOptions options;

    String tempPath;

    public class Item {
        public OnLineWallpaper theme;
        LImageView img;
        TextView title;
        Button apply, uninstall;
        LinearLayout lay_uninstall, lay_apply;
    }

    public interface OnWallPaperApdateButtonClickListener {
        public void onClick(OnLineWallpaper theme);
    }

    private Context mContext;
    /**
     * Kept only so clearBitmap can walk the grid's attached child rows.
     */
    private GridView mGridview;

    private ArrayList<OnLineWallpaper> mWallpapers;

    private LImageView.OnLImageViewTouchUpListener mListener;
    private OnWallPaperApdateButtonClickListener wallPaperApdateButtonClickListener;

    private OnClickListener mClickListener;

    public WallpaperOnLineAdapter(Context context, ArrayList<OnLineWallpaper> tThemes, GridView gridview) {
        mContext = context;
        mWallpapers = tThemes;
        mGridview = gridview;
        // Shows a placeholder drawable while loading and caches results in memory and on disk.
        // Images are decoded with an integer sample size and as RGB_565, which uses 2 bytes per
        // pixel instead of 4 for ARGB_8888 and halves bitmap memory.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.wallpaper_item_default_img).
                cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    public int getCount() {
        return mWallpapers.size();
    }

    public Object getItem(int position) {
        return mWallpapers.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflation and view lookups run only for new rows; recycled rows reuse the holder from
        // their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.wallpaper_item, null);
            Item item = new Item();
            item.img = (LImageView) convertView.findViewById(R.id.wallpaper_item_img);
            item.title = (TextView) convertView.findViewById(R.id.wallpaper_item_title);
            item.apply = (Button) convertView.findViewById(R.id.wallpaper_item_apply);
            item.uninstall = (Button) convertView.findViewById(R.id.wallpaper_item_uninstall);
            item.lay_uninstall = (LinearLayout) convertView.findViewById(R.id.wallpaper_item_lay_uninstall);
            item.lay_apply = (LinearLayout) convertView.findViewById(R.id.wallpaper_item_lay_apply);
            convertView.setTag(item);
        }

        Item item = (Item) convertView.getTag();

        // Listeners and holder tags are rebound on every call so recycled rows route taps to the
        // current holder.
        item.img.setOnLImageViewTouchUpListener(mListener);
        item.img.setOnClickListener(this);
        item.apply.setOnClickListener(this);
        item.uninstall.setOnClickListener(this);

        item.img.setTag(item);
        item.apply.setTag(item);
        item.uninstall.setTag(item);

        // With a null or empty list the row comes back with listeners bound but no image or title
        // set.
        if (mWallpapers == null || mWallpapers.size() == 0) {
            return convertView;
        }

        OnLineWallpaper theme = mWallpapers.get(position);
        // Rebinding theme matters because a recycled holder still points at its previous wallpaper
        // until now.
        item.theme = theme;
        // Loads asynchronously into the image view, cancelling any earlier load for that view, and
        // shows the placeholder until the thumbnail arrives.
        ImageLoader.getInstance().displayImage(theme.thumbpath, item.img, options);
        // The name is treated as HTML, so entities and simple tags render as styled text and are
        // not shown literally.
        item.title.setText(Html.fromHtml(theme.name));

        return convertView;
    }

    public void setOnLImageViewTouchUpListener(LImageView.OnLImageViewTouchUpListener listener) {
        mListener = listener;
    }

    public void setOnClickListener(OnClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        Item item = (Item) v.getTag();
        switch (v.getId()) {

            case R.id.wallpaper_item_img:

                // Unlike the local adapter, only the apply bar is toggled here; the uninstall bar
                // is never changed in this method.
                if (item.lay_apply.getVisibility() == View.VISIBLE) {
                    item.lay_apply.setVisibility(View.GONE);
                    item.lay_apply.startAnimation(AnimUtil.getInstant(mContext).getTranAnimForTheme(0, 0, 0, 1, 150));
                } else {
                    item.lay_apply.setVisibility(View.VISIBLE);
                    item.lay_apply.startAnimation(AnimUtil.getInstant(mContext).getTranAnimForTheme(0, 0, 1, 0, 150));
                }

                break;
            default:

                // Both the apply and uninstall buttons reach this branch and send the same
                // callback, which does not say which button was pressed. With no listener set, the
                // tap is dropped.
                if (wallPaperApdateButtonClickListener != null)
                    wallPaperApdateButtonClickListener.onClick(item.theme);

                break;
        }
    }

    /**
     * Walks only the rows currently attached to the grid. It detaches each drawable's callback and
     * then clears the image.
     */
    public void clearBitmap() {
        for (int i = 0; i < mGridview.getChildCount(); i++) {
            LImageView img = (LImageView) mGridview.getChildAt(i).findViewById(R.id.wallpaper_item_img);
            if (img != null) {
                Drawable d = img.getDrawable();
                if (d != null) {
                    // Clearing the callback stops the drawable from keeping a reference to the
                    // view before the image is released.
                    d.setCallback(null);
                }
                img.setImageBitmap(null);
            }
        }
    }

    public void setOnWallPaperApdateButtonClickListener(OnWallPaperApdateButtonClickListener listener) {
        wallPaperApdateButtonClickListener = listener;
    }
}
