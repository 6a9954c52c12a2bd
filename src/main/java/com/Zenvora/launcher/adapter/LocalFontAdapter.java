/*
 * Keeps the installed fonts and a separate list of ticked FontItems. Both compare items by font
 * path, so contains and remove work with objects that are equal but not the same. The font in use
 * is read from preferences on every bind and on every delete, so the "in use" mark follows the
 * stored value rather than adapter state. Deleting and choosing a font both report through
 * broadcasts and the LocalFontCallback; the list is redrawn only by notifyDataSetChanged in the
 * mode and tick-all methods.
 */
package com.Zenvora.launcher.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.Zenvora.launcher.R;
import com.Zenvora.launcher.bean.FontItem;
import com.Zenvora.launcher.util.ActivityUtil;
import com.Zenvora.launcher.util.PreferenceHelper;
import com.Zenvora.launcher.view.ActiveImageListener;
import com.Zenvora.launcher.view.LImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The installed fonts, the default one first. Tapping a row uses that font (setting
 * "CURRENT_FONT_PATH", empty for the default); in check mode rows are ticked for a batch delete,
 * which removes a font's archive, preview and unpacked folder. The default font is never deleted.
 */
public class LocalFontAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Raw list of FontItem, cast on use; deleteItems removes from it directly.
     */
    private final ArrayList items;
    private final ListView listView;
    /**
     * Survives leaving check mode; only setAllChecked and a confirmed delete clear it.
     */
    private final ArrayList<FontItem> selected = new ArrayList<FontItem>();
    private LocalFontCallback callback;
    private ActiveImageListener activeImageListener;
    private boolean checkMode;

    public LocalFontAdapter(Context context, ArrayList items, ListView listView) {
        this.context = context;
        this.items = items;
        this.listView = listView;
    }

    public void setCallback(LocalFontCallback callback) {
        this.callback = callback;
    }

    public void setActiveImageListener(ActiveImageListener listener) {
        this.activeImageListener = listener;
    }

    /**
     * The default font is one entry, so a list with only the default gives size 1 and returns
     * false.
     */
    public boolean hasLocalFonts() {
        return items.size() > 1;
    }

    /** "VISIABLE" shows the check boxes, "GONE" hides them. */
    public void setCheckMode(String mode) {
        // Any string other than "VISIABLE" turns check mode off. The redraw shows or hides every
        // row's check box.
        checkMode = "VISIABLE".equals(mode);
        notifyDataSetChanged();
    }

    public boolean isCheckMode() {
        return checkMode;
    }

    /** Ticks every font, or none; the default font counts only when withDefault is set. */
    public void setAllChecked(boolean checked, boolean withDefault) {
        selected.clear();
        if (checked) {
            for (Object item : items) {
                // With withDefault false, the default entry is skipped, so tick-all never selects
                // it.
                if (withDefault || !((FontItem) item).isDefaultFont()) selected.add((FontItem) item);
            }
        }
        notifyDataSetChanged();
    }

    public List<FontItem> getSelectedItems() {
        return selected;
    }

    public boolean hasSystemFontSelected() {
        for (FontItem item : selected) if (item.isDefaultFont()) return true;
        return false;
    }

    /** Asks with message, then deletes the chosen fonts other than the default. */
    public void deleteItems(final List<FontItem> chosen, String message, boolean system) {
        // Nothing is deleted unless OK is pressed; cancel just closes the dialog.
        new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Called before the loop so the screen can show progress while files are
                        // removed.
                        if (callback != null) callback.showLoading();
                        // Iterates a copy, so chosen may even be the items list that the loop
                        // removes from.
                        for (FontItem item : new ArrayList<FontItem>(chosen)) {
                            if (item.isDefaultFont()) continue;
                            String preview = item.getPreviewPath();
                            // Relies on the preview path ending in ".png". For example,
                            // ".../Round.png" gives ".../Round", the same layout FontStoreAdapter
                            // writes: Round.zip, Round.png and the Round folder.
                            String base = preview.substring(0, preview.lastIndexOf(".png"));
                            ActivityUtil.deleteFile(new File(base + ".zip"));
                            ActivityUtil.deleteFile(new File(preview));
                            ActivityUtil.deleteFile(new File(base));
                            // Deleting the font in use switches back to the default (empty path)
                            // and broadcasts the change.
                            if (item.getFontPath().equals(currentFont())) use("");
                            items.remove(item);
                        }
                        // The selection is emptied even for skipped default entries;
                        // onBatchModeExit then lets the screen leave check mode.
                        selected.clear();
                        if (callback != null) callback.onBatchModeExit();
                        // The store is told so its rows go back to offering the download.
                        context.sendBroadcast(new Intent("com.Zenvora.launcher.refresh.fontstore"));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    String currentFont() {
        // Empty when nothing was chosen, which matches the default font's empty path.
        return (String) PreferenceHelper.getInstance(context).get(context, "CURRENT_FONT_PATH", "");
    }

    /**
     * Stores the path, with the empty string meaning the default font. The broadcast refreshes the
     * installed-fonts screens.
     */
    void use(String fontPath) {
        PreferenceHelper.getInstance(context).put(context, "CURRENT_FONT_PATH", fontPath);
        context.sendBroadcast(new Intent("com.Zenvora.launcher.refresh.local.font"));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) view = LayoutInflater.from(context).inflate(R.layout.local_font_item, parent, false);
        final FontItem item = (FontItem) items.get(position);
        final LImageView preview = (LImageView) view.findViewById(R.id.local_font_preview);
        // The default font has no preview file, so the bundled drawable is used.
        if (item.isDefaultFont()) preview.setImageResource(R.drawable.font_preview_default);
        else preview.setImageBitmap(BitmapFactory.decodeFile(item.getPreviewPath()));
        // Returning false leaves the event unconsumed, so later handlers for this touch still run.
        preview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the press down marks the image active, and only when a listener was set.
                if (event.getAction() == MotionEvent.ACTION_DOWN && activeImageListener != null) {
                    preview.setActive(true);
                    activeImageListener.setActiveImage(preview);
                }
                return false;
            }
        });
        ((TextView) view.findViewById(R.id.local_font_name)).setText(item.isDefaultFont()
                ? context.getString(R.string.font_default) : new File(item.getFontPath()).getName());
        // Recomputed on each bind; the default row is marked when the stored path is empty.
        view.findViewById(R.id.local_font_in_use).setVisibility(item.getFontPath().equals(currentFont()) ? View.VISIBLE : View.GONE);
        final CheckBox check = (CheckBox) view.findViewById(R.id.local_font_check);
        check.setVisibility(checkMode ? View.VISIBLE : View.GONE);
        // Recycled rows would keep an old tick, so the state is rebuilt from selected each time.
        check.setChecked(selected.contains(item));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside check mode a tap applies the font. In check mode it toggles the tick,
                // because remove returns true only when the item was ticked.
                if (!checkMode) {
                    use(item.getFontPath());
                } else if (selected.remove(item)) {
                    check.setChecked(false);
                } else {
                    selected.add(item);
                    check.setChecked(true);
                }
            }
        });
        return view;
    }
}
