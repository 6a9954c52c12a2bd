/*
 * Shows a vertically scrolling dock of app views inside a single LinearLayout, whose first child
 * is a hidden carrier button. Items arrive through addItem or addItemAt, which build the view
 * through the launcher, can persist it under a container chosen by containerType, and can notify a
 * ChildListener peer. As a drop target it accepts item types 0 and 1 from other sources. As a drag
 * source it starts move drags and removes the dragged view once a drop elsewhere succeeds.
 * setLauncher must be called before items are added, because views are created and carrier
 * visibility is checked through the launcher.
 */
package com.Zenvora.launcher2;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.Zenvora.component.ChildListener;
import com.Zenvora.launcher.R;

public class DockBarContent extends ScrollView implements ChildListener, DragObject, DropTarget {

    /**
     * Holds the carrier button at index 0, followed by the app views in order.
     */
    LinearLayout content;
    /**
     * Peer that is told about additions and removals; drops coming from it are refused.
     */
    ChildListener childListener = null;
    private DragController dragController;
    /**
     * View currently dragged out of this dock; it is cleared when the drag ends successfully
     * elsewhere.
     */
    private View dragView;
    /**
     * Styled attribute at index 0: 0 stores items under container -103, 1 under -104, and any
     * other value stores nothing.
     */
    private int containerType;
    /**
     * Kept so views added later receive the same long-click listener.
     */
    private View.OnLongClickListener longClickListener;
    private ImageView oneKeyButton;
    Launcher launcher;

    public DockBarContent(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DockBarContent(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        
        // A ScrollView takes a single direct child, so every view goes into this layout.
        content = new LinearLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setLayoutParams(lp);
        content.setBackgroundColor(Color.TRANSPARENT);
        addView(content, 0);
        
        ImageView oneKey = new ImageView(context);
        oneKey.setScaleType(ImageView.ScaleType.CENTER);
        oneKey.setImageResource(R.drawable.carrier_one_key);
        LinearLayout.LayoutParams oneKeyLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        oneKeyLp.gravity = Gravity.CENTER_HORIZONTAL;
        oneKey.setLayoutParams(oneKeyLp);
        oneKey.setOnClickListener(new OneKeyClickListener(this));
        // Starts hidden; updateCarrierVisibility shows it once the dock holds at least one item.
        oneKey.setVisibility(View.GONE);
        oneKeyButton = oneKey;
        content.addView(oneKeyButton);
        
        final TypedArray types = context.obtainStyledAttributes(attrs, com.Zenvora.res.Styleable.DOCK_BAR_CONTENT,
                defStyle, 0);

        containerType = types.getInt(0, 0);

        types.recycle();
    }

    @Override
    public final void addItem(ItemInfo itemInfo) {
        // Appends with notify false, so a call arriving through ChildListener is not sent back to
        // the peer.
        addItemAt(itemInfo, -1, false, false);
    }
    
    /**
     * @param position -1 is add to end
     * @param addToDB whether we need insert the item into DB
     * @param notify whether we need notify ChildListener
     */
    final void addItemAt(ItemInfo itemInfo, int position, boolean addToDB, boolean notify) {
        // The cast assumes only AppInfo items reach the dock.
        final AppInfo appInfo = (AppInfo) itemInfo;
        View appView = launcher.createAppView(this, appInfo);
        appView.setOnLongClickListener(longClickListener);
        
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A negative or too-large position appends; index 0 holds the carrier button.
        if (position < 0) {
            content.addView(appView, lp);
        } else if (position >= content.getChildCount()) {
            content.addView(appView, -1, lp);
        } else {
            content.addView(appView, position, lp);
        }
        
        if (notify && childListener != null) {
            childListener.addItem(itemInfo);
        }
        if (addToDB) {
            // cellX is the index of the last child, which is the new view only when it was
            // appended. For example, the carrier plus three apps gives cellX 3.
            int cellX = content.getChildCount() - 1;
            if (containerType == 0) {
                LauncherModel.addItemToDatabase(launcher, itemInfo, -103L, -1, -1, cellX, false);
            } else if (containerType == 1) {
                LauncherModel.addItemToDatabase(launcher, itemInfo, -104L, -1, -1, cellX, false);
            }
        }
        // The carrier button is hidden while all apps are shown.
        updateCarrierVisibility(!launcher.isAllAppsShown());
    }

    @Override
    public final void removeAppView() {
        // Removes only the first child tagged with an ItemInfo; the carrier button has no tag set
        // here, so it is skipped.
        LinearLayout parent = content;
        if (parent != null) {
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View afv = parent.getChildAt(i);
                Object tag = afv.getTag();
                if (tag != null && tag instanceof ItemInfo) {
                    parent.removeView(afv);
                    return;
                }
            }
        }
    }

    @Override
    public final boolean acceptDrop(DragObject dragObject, int x, int y, Object dragInfo) {
        boolean ok = false;
        // Drops from this dock or its peer are refused, as are items other than types 0 and 1.
        if (dragObject != this && dragObject != childListener && dragInfo instanceof ItemInfo) {
            final ItemInfo itemInfo = (ItemInfo) dragInfo;

            // item types 0 and 1 can be placed in the dock
            if (itemInfo.itemType == 0 ||
                    itemInfo.itemType == 1) {
                ok = true;
            } else {
                ok = false;
            }
        }
        return ok;
    }

    @Override
    public final void onDragOver(int x, int y, DragView dragView, Object dragInfo) {
    }

    @Override
    public final void onDragExit(DragView dragView) {
    }

    @Override
    public final void onDragEnd(View v, boolean success) {
        // Only a successful drop onto another target removes the view here; the peer is then told
        // to remove one app view as well.
        if (success && v != this) {
            if (dragView != null) {
                Object tag = dragView.getTag();
                if (childListener != null && tag != null && tag instanceof ItemInfo) {
                    childListener.removeAppView();
                }
                content.removeView(dragView);
                dragView = null;
            }
            updateCarrierVisibility(!launcher.isAllAppsShown());
        }
    }

    public final void setDragController(DragController controller) {
        dragController = controller;
    }
    
    public final void setChildListener(ChildListener childListener) {
        this.childListener = childListener;
    }
    
    public final void setLauncher(Launcher l) {
        launcher = l;
        // Goes through the overridden setOnLongClickListener, so the listener reaches every
        // current child.
        setOnLongClickListener(new DockLongClickListener(this));
    }
    
    final void startDragView(View dragView) {
        // In preview mode all apps are hidden before the drag starts.
        if (launcher.isInPreview()) {
            launcher.hideAllApps(false);
        }
        this.dragView = dragView;
        // A move drag with this dock as source; onDragEnd later removes the view on success.
        dragController.startDrag(dragView, this, dragView.getTag(), DragController.DRAG_ACTION_MOVE, true);
    }
    
    @Override
    public void setOnLongClickListener(final OnLongClickListener l) {
        longClickListener = l;
        final int count = content.getChildCount();
        for (int i = 0; i < count; i++) {
            content.getChildAt(i).setOnLongClickListener(l);
        }
        // The carrier button never gets the long click listener
        if (oneKeyButton != null) {
            oneKeyButton.setOnLongClickListener(null);
        }
    }

    @Override
    public final void onDragEnter(int x, int y, DragView dragView, Object dragInfo) {
        // nothing
    }

    @Override
    public final void onDrop(DragObject dragObject, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        // The cast relies on acceptDrop having already passed only ItemInfo payloads.
        ItemInfo itemInfo = (ItemInfo) dragInfo;
        int flag = itemInfo.itemType;
        switch (flag) {
            case 0:
            case 1: {
                // An AppInfo2 that has no stored container yet (-1) is converted to an AppInfo
                // before the dock stores it.
                if (itemInfo.container == -1L && itemInfo instanceof AppInfo2) {
                    itemInfo = new AppInfo((AppInfo2) itemInfo);
                }
                addItemAt(itemInfo, -1, true, true);
                break;
            }
            default:
                break;
        }
    }

    public final void updateCarrierVisibility(boolean display) {
        // More than one child means at least one app sits beside the carrier button.
        if (display && content.getChildCount() > 1) {
            if (oneKeyButton != null) {
                oneKeyButton.setVisibility(View.VISIBLE);
            }
        } else if (oneKeyButton != null) {
            oneKeyButton.setVisibility(View.GONE);
        }
    }
    
}
