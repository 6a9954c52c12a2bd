/*
 * Shows a page of app shortcuts whose selection the user toggles by tapping, with the delete mark
 * as the visible sign of selection. Items with hidden == 0 start selected and are recorded in
 * existingItems when first bound. Taps then move items between addedItems, removedItems and
 * checkedItems, and selectedKeys keeps one comma-terminated package-class key per selection.
 * clearSelection resets all of this state.
 */
package com.Zenvora.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Zenvora.launcher.R;
import com.Zenvora.model.AppShortcut;
import com.Zenvora.util.AppHelper;
import com.Zenvora.util.IconUtil;

import java.util.ArrayList;
import java.util.List;

public final class HiddenAdapter extends PageSource implements View.OnClickListener
{
    /**
     * Items selected by tap that were not selected at the start.
     */
    public ArrayList addedItems;
    public ArrayList checkedItems;
    private Context context;
    /**
     * Items found selected at the start; it is filled while binding, so items never bound are
     * absent.
     */
    public ArrayList existingItems;
    private Bitmap placeholder;
    public List items;
    /**
     * Items selected at the start that a tap has since deselected.
     */
    public ArrayList removedItems;
    /**
     * A package a.b with class a.b.Main adds a.b-a.b.Main followed by a comma.
     */
    public String selectedKeys;
    /**
     * Sized to the item count at construction; getView records each bound view here.
     */
    private View[] views;

    public HiddenAdapter(final Context context, final ArrayList items) {
        super();
        this.selectedKeys = "";
        this.checkedItems = new ArrayList();
        this.existingItems = new ArrayList();
        this.addedItems = new ArrayList();
        this.removedItems = new ArrayList();
        this.context = context;
        this.items = (List)items;
        this.views = new View[this.items.size()];
        // Built once and shown for any shortcut without an icon.
        this.placeholder = IconUtil.drawableToBitmap(this.context.getResources().getDrawable(R.drawable.app_loading), context);
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final View getView(final int n, View inflate) {
        if (inflate == null) {
            final HiddenViewHolder tag = new HiddenViewHolder(this);
            inflate = LayoutInflater.from(this.context).inflate(R.layout.hidden_item, null);
            tag.icon = (ImageView)inflate.findViewById(R.id.allapp_img_appItem);
            tag.title = (TextView)inflate.findViewById(R.id.allapp_tv_appItem);
            tag.delete = (ImageView)inflate.findViewById(R.id.allapp_item_del);
            tag.layout = (RelativeLayout)inflate.findViewById(R.id.allapp_item_lay);
            inflate.setTag((Object)tag);
        }
        final HiddenViewHolder hiddenViewHolder = (HiddenViewHolder)inflate.getTag();
        // Reset first because a recycled cell may carry the previous item's mark.
        hiddenViewHolder.delete.setVisibility(View.INVISIBLE);
        final AppShortcut appShortcut = (AppShortcut)this.items.get(n);
        hiddenViewHolder.item = appShortcut;
        hiddenViewHolder.layout.setOnClickListener(this);
        hiddenViewHolder.layout.setTag((Object)hiddenViewHolder);
        if (hiddenViewHolder.item.icon == null) {
            hiddenViewHolder.icon.setImageBitmap(this.placeholder);
        }
        else {
            final boolean mark = AppHelper.getMark(this.context) == 0;
            hiddenViewHolder.icon.setImageBitmap(mark ? appShortcut.icon : appShortcut.badgeIcon);
        }
        String substring = appShortcut.title;
        // Titles over four characters are cut to four plus two dots, so Calendar becomes Cale..
        if (substring.length() > 4) {
            substring = String.valueOf(substring.substring(0, 4)) + "..";
        }
        // hidden == 0 marks an item selected from the start. It is recorded on its first bind only.
        if (appShortcut.hidden == 0 && !this.existingItems.contains((Object)appShortcut)) {
            this.existingItems.add((Object)appShortcut);
            this.selectedKeys = String.valueOf(this.selectedKeys) + hiddenViewHolder.item.packageName + "-" + hiddenViewHolder.item.className + ",";
        }
        // The mark shows for a start-selected item not since removed, or for one added by tap.
        if ((this.existingItems.contains((Object)appShortcut) && !this.removedItems.contains((Object)appShortcut)) || this.addedItems.contains((Object)appShortcut)) {
            hiddenViewHolder.delete.setVisibility(View.VISIBLE);
        }
        hiddenViewHolder.title.setText((CharSequence)substring);
        // Opaque black as an ARGB int.
        hiddenViewHolder.title.setTextColor(-16777216);
        // Guards positions beyond the count at construction, for which the array has no slot.
        if (n < this.views.length) {
            this.views[n] = inflate;
        }
        return inflate;
    }

    public final void clearSelection() {
        this.checkedItems.clear();
        this.existingItems.clear();
        this.removedItems.clear();
        this.addedItems.clear();
        this.selectedKeys = "";
    }

    public final void onClick(final View view) {
        final HiddenViewHolder hiddenViewHolder = (HiddenViewHolder)view.getTag();
        // The mark is flipped first, and its new visibility then decides whether this tap selected
        // or deselected the item.
        hiddenViewHolder.delete.setVisibility((hiddenViewHolder.delete.getVisibility() == View.INVISIBLE) ? View.VISIBLE : View.INVISIBLE);
        final String string = String.valueOf(hiddenViewHolder.item.packageName) + "-" + hiddenViewHolder.item.className + ",";
        // Deselecting: a start-selected item goes to removedItems, and replace drops every copy of
        // its key from selectedKeys.
        if (hiddenViewHolder.delete.getVisibility() == View.INVISIBLE) {
            if (this.existingItems.contains((Object)hiddenViewHolder.item)) {
                this.removedItems.add((Object)hiddenViewHolder.item);
            }
            this.addedItems.remove((Object)hiddenViewHolder.item);
            this.selectedKeys = this.selectedKeys.replace(string, "");
            this.checkedItems.remove((Object)hiddenViewHolder.item);
            return;
        }
        // Selecting: only items not selected at the start count as added, and any earlier removal
        // is undone.
        if (!this.existingItems.contains((Object)hiddenViewHolder.item)) {
            this.addedItems.add((Object)hiddenViewHolder.item);
        }
        this.removedItems.remove((Object)hiddenViewHolder.item);
        this.selectedKeys = String.valueOf(this.selectedKeys) + string;
        this.checkedItems.add((Object)hiddenViewHolder.item);
    }
}
