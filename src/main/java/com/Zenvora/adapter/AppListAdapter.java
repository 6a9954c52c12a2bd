/*
 * Binds a list of app entries to grid cells and routes taps on those cells. getView fills a new or
 * recycled cell, stores the entry on it under the allapp_app tag key, and makes this adapter its
 * click and long-click handler; onClick and onLongClick read that tag back. Both depend on the
 * shared AllApp.enabled flag. With it on, a checked shortcut is uninstalled and a folder shows a
 * delete popup. With it off, a shortcut launches, a folder opens and a long press reaches the
 * listener.
 */
package com.Zenvora.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Zenvora.callback.ItemActionListener;
import com.Zenvora.callback.PageCallback;
import com.Zenvora.launcher.R;
import com.Zenvora.model.AppInfo;
import com.Zenvora.model.AppShortcut;
import com.Zenvora.model.FolderItem;
import com.Zenvora.util.AppHelper;
import com.Zenvora.util.AppUtil;
import com.Zenvora.util.FolderPopupManager;
import com.Zenvora.util.ScreenMetrics;
import com.Zenvora.view.AllApp;
import com.Zenvora.view.YooGridView;
import com.Zenvora.view.YooImageView;

import java.util.ArrayList;

public final class AppListAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener
{
    private Context context;
    private ArrayList items;
    private PageCallback callback;
    /**
     * Passed unchanged to the listener on each long press.
     */
    private com.Zenvora.util.ItemActionListener dataSource;
    private ItemActionListener listener;
    /**
     * Read by AppListHandler, which refreshes pages only when this is set.
     */
    YooGridView gridView;
    private Handler handler = new AppListHandler(this);

    public AppListAdapter(final Context context, final ArrayList shortcuts, final PageCallback callback, final com.Zenvora.util.ItemActionListener dataSource) {
        super();
        this.items = shortcuts;
        this.context = context;
        this.callback = callback;
        this.dataSource = dataSource;
    }

    public final void setListener(final ItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(final int i) {
        return this.items.get(i);
    }

    @Override
    public final long getItemId(final int n) {
        return n;
    }

    @Override
    public final View getView(final int n, View inflate, ViewGroup parent) {
        // Only a fresh cell is inflated and given a holder; a recycled cell keeps its holder in
        // the plain tag, which the lines below read.
        if (inflate == null) {
            inflate = LayoutInflater.from(this.context).inflate(R.layout.allapp_item, null);
            final AppViewHolder tag2 = new AppViewHolder(this);
            tag2.layout = (RelativeLayout)inflate.findViewById(R.id.allapp_item_lay);
            tag2.title = (TextView)inflate.findViewById(R.id.allapp_tv_appItem);
            tag2.image = (YooImageView)inflate.findViewById(R.id.allapp_img_appItem);
            tag2.delete = (ImageView)inflate.findViewById(R.id.allapp_item_del);
            tag2.count = (TextView)inflate.findViewById(R.id.allapp_item_count);
            inflate.setTag((Object)tag2);
        }
        final AppViewHolder appViewHolder = (AppViewHolder)inflate.getTag();
        final AppInfo app = (AppInfo)this.items.get(n);
        final String title = app.title;
        // Shortcuts use their checked flag and folders their expanded flag; any other entry type
        // counts as not selected.
        boolean selected;
        if (app instanceof AppShortcut) {
            selected = ((AppShortcut)app).checked;
        }
        else if (app instanceof FolderItem) {
            selected = ((FolderItem)app).expanded;
        }
        else {
            selected = false;
        }
        // The delete mark is set both ways on every bind because a recycled cell may still show
        // the previous entry's state.
        if (selected && AllApp.enabled) {
            appViewHolder.delete.setVisibility(View.VISIBLE);
        }
        else {
            appViewHolder.delete.setVisibility(View.INVISIBLE);
        }
        appViewHolder.title.setText((CharSequence)title);
        appViewHolder.title.setTextColor(ScreenMetrics.allAppsIconTextColor);
        appViewHolder.title.setGravity(Gravity.CENTER);
        appViewHolder.info = app;
        // This keyed tag is how onClick and onLongClick find which entry the tapped cell shows.
        inflate.setTag(R.string.allapp_app, (Object)app);
        inflate.setOnLongClickListener(this);
        inflate.setOnClickListener(this);
        // A mark setting of 0 picks the plain icon; any other value picks badgeIcon.
        boolean mark = AppHelper.getMark(this.context) == 0;
        final Bitmap bitmap;
        if (mark) {
            bitmap = app.icon;
        } else {
            bitmap = app.badgeIcon;
        }
        appViewHolder.image.setImageBitmap(bitmap);
        appViewHolder.image.setCallback(this.callback);
        appViewHolder.image.refresh();
        return inflate;
    }

    public final void onClick(final View context) {
        final AppInfo app = (AppInfo)context.getTag(R.string.allapp_app);
        // The labelled block tests the uninstall case. Only a shortcut, with AllApp.enabled on and
        // the shortcut checked, is uninstalled; every other case breaks out to the launch or
        // folder handling below.
        Label_0103: {
            if (!(app instanceof AppShortcut)) {
                break Label_0103;
            }
            if (!AllApp.enabled) {
                break Label_0103;
            }
            if (!((AppShortcut)app).checked) {
                break Label_0103;
            }
            AppUtil.uninstallPackage(this.context, app.packageName);
            return;
        }
        if (app instanceof AppShortcut) {
            // A failed launch is caught, logged and reported with a short toast instead of leaving
            // the tap handler with an exception.
            try {
                this.context.startActivity(app.createLaunchIntent());
                return;
            }
            catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(this.context, R.string.open_app_error, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (app instanceof FolderItem) {
            // The flag that allows uninstalling shortcuts also makes a folder tap offer deletion
            // instead of opening it.
            if (AllApp.enabled) {
                FolderPopupManager.getInstance(this.context).showDeletePopup(context, app);
                return;
            }
            FolderPopupManager.getInstance(this.context).showAppFolder((FolderItem)app);
        }
    }

    public final boolean onLongClick(final View view) {
        if (this.listener != null && !AllApp.enabled) {
            this.listener.onItemAction(view, (AppInfo)view.getTag(R.string.allapp_app), this.dataSource);
        }
        // Returning false leaves the long press unconsumed by this handler.
        return false;
    }
}
