/*
 * Grid adapter whose position 0 is a fixed take-photo cell; each later position maps to paths at
 * position minus 1. Tapping the first cell calls the AlbumCallback if one is set. Tapping a photo
 * calls open, which picks the editor from the activity's type extra and passes along the path, the
 * source "album" and diyFrom.
 */
package com.Zenvora.launcher.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.Zenvora.launcher.R;
import com.Zenvora.launcher.UserCenterWallpaperEditActivity;
import com.Zenvora.launcher.WallpaperEditActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The album's cells: "take a photo" first, then the photos. A photo opens the editor with its path,
 * as the camera's result does: the avatar editor (for result 101) when the album was opened with
 * type 0, else the wallpaper editor.
 */
public class AlbumAdapter extends BaseAdapter {
    private final Activity activity;
    private final ArrayList paths;
    private final String diyFrom;
    /**
     * Optional; without it the take-photo cell does nothing when tapped.
     */
    private AlbumCallback callback;

    public AlbumAdapter(Activity activity, ArrayList paths, String diyFrom) {
        this.activity = activity;
        this.paths = paths;
        this.diyFrom = diyFrom;
    }

    public void setCallback(AlbumCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        // One more than the number of photos, for the take-photo cell, so an empty album still
        // shows that one cell.
        return paths.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 has no path, so it yields null.
        return position == 0 ? null : paths.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    void open(String path) {
        // type 0 selects the avatar editor; a missing extra reads as -1 and selects the wallpaper
        // editor.
        boolean avatar = activity.getIntent().getIntExtra("type", -1) == 0;
        Intent intent = new Intent(activity, avatar ? UserCenterWallpaperEditActivity.class : WallpaperEditActivity.class);
        intent.putExtra("path", path).putExtra("from", "album").putExtra("diy", diyFrom);
        // Only the avatar editor is started for a result, with request code 101, so the album
        // activity gets its outcome.
        if (avatar) activity.startActivityForResult(intent, 101);
        else activity.startActivity(intent);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ImageView cell = (ImageView) view;
        if (cell == null) {
            cell = new ImageView(activity);
            // Cells are square and a third of the grid's width, so a 1080-wide grid gives 360.
            // Before layout the parent's width is 0, and 160 pixels is used instead.
            int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : 160;
            cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // A recycled cell may have shown either kind, so its image is set again on every bind.
        if (position == 0) {
            cell.setImageResource(R.drawable.album_take_photo);
        } else {
            ImageLoader.getInstance().displayImage("file://" + paths.get(position - 1), cell);
        }
        // A new listener is set on every bind and captures the current position, so a recycled
        // cell acts for the item it now shows.
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == 0) {
                    if (callback != null) callback.onTakePhotoClick();
                } else {
                    open((String) paths.get(position - 1));
                }
            }
        });
        return cell;
    }
}
