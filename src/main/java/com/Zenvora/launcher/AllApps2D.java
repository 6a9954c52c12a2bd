/*
 * Holds the all-apps list and shows it either as a scrolling grid or as a paged gallery with an
 * indicator. appItems is the single list behind both adapters, so changes edit it in place and
 * then notify the adapters. onFinishInflate must run first: it finds the grid, gallery, indicator
 * and gallery layout by tag and attaches the adapters. Items whose itemId is -2 are kept as a
 * block at the front, and the rest are kept sorted by the comparator that sortMode picks. Taps
 * launch or uninstall an app, and long presses start a drag through dragController.
 */
package com.Zenvora.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.Zenvora.component.AllAppsGalleryIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class AllApps2D extends RelativeLayout
    implements android.view.View.OnKeyListener, android.widget.AdapterView.OnItemClickListener, android.widget.AdapterView.OnItemLongClickListener, AllAppsContainer, AllAppsController
{

    private AllAppGallery gallery;
    private AllAppsGalleryIndicator indicator;
    private LinearLayout galleryLayout;
    private AllAppsGridAdapter gridAdapter;
    private AllAppsGalleryAdapter galleryAdapter;
    /**
     * Shared with both adapters from the constructor, so it is mutated in place and not replaced.
     */
    private ArrayList appItems;
    private GridView gridView;
    private boolean galleryMode;
	/**
	 * Last value given to setAlpha. onKey handles Back only while it is above 0.001, which means
	 * any int alpha of 1 or more.
	 */
	private float alpha;
	private DragController dragController;
    ArrayList appList;
    Launcher launcher;
    /**
     * 0 sorts new items with LauncherModel.ALTERNATE_COMPARATOR. -1 (the start value) and any
     * other value use DEFAULT_COMPARATOR. Changing it does not re-sort items already in appItems.
     */
    private int sortMode;
    private final int columns = 4;
    private final int rows = 4;
    /**
     * Size of the most recent batch passed to addItems.
     */
    private int itemCount;
    public final void setSortMode(int i)
    {
        sortMode = i;
    }

    @Override
    protected void onMeasure(int i, int j)
    {
        super.onMeasure(i, j);
    }

    @Override
    public final void onChildFocusChanged(View view, boolean flag)
    {
    }

    @Override
    public final void setLauncher(Launcher launcher1)
    {
        launcher = launcher1;
        // The gallery gets the same launcher, and below the same drag controller, because it
        // handles its own taps and long presses.
        gallery.setLauncher(launcher1);
    }

    @Override
    public final void setDragController(DragController dragcontroller)
    {
        dragController = dragcontroller;
        gallery.setDragController(dragcontroller);
    }

    public final void updateItemSizes(ItemSizeProvider itemsizeprovider)
    {
        ArrayList arraylist = appItems;
        for(int i = 0; i < arraylist.size(); i++)
        {
            AppInfo appinfo = (AppInfo)arraylist.get(i);
            // getSize is called twice, and its results become both the current and the default
            // size of each item.
            appinfo.size=itemsizeprovider.getSize(appinfo.intent, appinfo);
            appinfo.defaultSize = itemsizeprovider.getSize(appinfo.intent, appinfo);
        }

    }

    @Override
    public final void setItems(ArrayList arraylist)
    {
        // Clearing first and then going through addItems gives the new list the same order rules:
        // -2 items first, the rest sorted.
        appItems.clear();
        addItems(arraylist);
    }

    public AllApps2D(Context context, AttributeSet attributeset, int i)
    {
        this(context, attributeset);
    }

    public AllApps2D(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        galleryMode = false;
        appItems = new ArrayList();
        sortMode = -1;
        itemCount = 0;
        setSoundEffectsEnabled(false);
        gridAdapter = new AllAppsGridAdapter(this, getContext(), appItems);
        gridAdapter.setNotifyOnChange(false);
        galleryAdapter = new AllAppsGalleryAdapter(getContext(), appItems);
    }

    public final void setGalleryMode(boolean flag)
    {
        galleryMode = flag;
        // Only visibility is switched here; the adapters are attached or refreshed later by
        // showContent.
        if(flag)
        {
            galleryLayout.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        } else
        {
            galleryLayout.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        }
    }

    public final boolean isGalleryMode()
    {
        return galleryMode;
    }

    @Override
    public final void refresh()
    {
        if(galleryAdapter != null)
            galleryAdapter.notifyDataSetChanged();
        if(gridAdapter != null)
            gridAdapter.notifyDataSetChanged();
    }

    @Override
    public final void setAlpha(int alpha1)
    {
        Iterator iterator;
        alpha = alpha1;
        if(launcher == null || launcher.apps == null)
        {
            return;
        } else
        {
            // Alpha goes onto both the launcher's app list and appItems. If launcher or
            // launcher.apps is null, no item is changed.
            for(iterator = launcher.apps.iterator(); iterator.hasNext(); ((AppInfo)iterator.next()).alpha = alpha1);
            for(iterator = appItems.iterator(); iterator.hasNext(); ((AppInfo)iterator.next()).alpha = alpha1);
            gridAdapter.notifyDataSetChanged();
            if(galleryAdapter != null)
                galleryAdapter.setAlpha(alpha1);
            galleryAdapter.notifyDataSetChanged();
            return;
        }
    }

    @Override
    public final void addItems(ArrayList arraylist)
    {
        itemCount = arraylist.size();
        ArrayList arraylist1 = new ArrayList();
        int j = 0;
        // j counts the -2 items already at the head of appItems, so the sorted part starts at j.
        // It stays valid through the loops because new -2 items are only collected, and are added
        // after the loops.
        while(j < appItems.size() && ((AppInfo)appItems.get(j)).itemId == -2L)
            j++;
        if(sortMode==0)
        {
        	for(int i = 0; i < itemCount; i++)
 	        {
 	            AppInfo appinfo1 = (AppInfo)arraylist.get(i);
 	            if(appinfo1.itemId == -2L)
 	                arraylist1.add(appinfo1);
 	            else
 	            {
 	                // Binary search over just the sorted tail needs that tail already ordered by
 	                // this comparator. A hit returns the index of an equal item, and the new one
 	                // goes in front of it. A miss returns -(insertion point)-1, which the next
 	                // line turns back into the insertion point. Example: tail [A, C], inserting B
 	                // gives -2, so k = 1 and B lands at j + 1.
 	                int k = Collections.binarySearch(appItems.subList(j, appItems.size()), appinfo1, LauncherModel.ALTERNATE_COMPARATOR);
 	                k = k >= 0 ? k : -(k + 1);
 	                appItems.add(j + k, appinfo1);
 	            }
 	        }
         	
        }
        else
        {
        	for(int i = 0; i < itemCount; i++)
 	        {
 	            AppInfo appinfo1 = (AppInfo)arraylist.get(i);
 	            if(appinfo1.itemId == -2L)
 	                arraylist1.add(appinfo1);
 	            else
 	            {
 	                int k = Collections.binarySearch(appItems.subList(j, appItems.size()), appinfo1, LauncherModel.DEFAULT_COMPARATOR);
 	                k = k >= 0 ? k : -(k + 1);
 	                appItems.add(j + k, appinfo1);
 	            }
 	        }
        }

        // New -2 items go to index 0 in the order given, ahead of the -2 items already present,
        // and are not sorted.
        appItems.addAll(0, arraylist1);
        gridAdapter.notifyDataSetChanged();
        galleryAdapter.notifyDataSetChanged();
    }

    public final void showContent(boolean flag)
    {
        // With false nothing happens; hiding the view is left to the caller.
        if(!flag) return;
        if(galleryMode)
        {
            galleryLayout.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
            // An adapter that is already attached is only refreshed rather than set again.
            if(gallery.getAdapter() == galleryAdapter)
                galleryAdapter.notifyDataSetChanged();
            else
                gallery.setAdapter(galleryAdapter);
        } else
        {
            galleryLayout.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            if(gridView.getAdapter() == gridAdapter)
                gridAdapter.notifyDataSetChanged();
            else
                gridView.setAdapter(gridAdapter);
        }
        setVisibility(View.VISIBLE);
    }

    @Override
    public final void refreshAdapters()
    {
        gridAdapter.notifyDataSetChanged();
        galleryAdapter.notifyDataSetChanged();
    }

    @Override
    public final void removeItems(ArrayList arraylist)
    {
        int i = arraylist.size();
        for(int j = 0; j < i; j++)
        {
            AppInfo appinfo = (AppInfo)arraylist.get(j);
            ArrayList arraylist1 = appItems;
            // Matching is by intent component only. The first match in appItems is removed, so a
            // duplicate entry stays until a later call.
            ComponentName componentname = appinfo.intent.getComponent();
            int k = -1;
            for (int i1 = 0, size = arraylist1.size(); i1 < size; i1++) {
                AppInfo info = (AppInfo) arraylist1.get(i1);
                // Items without an intent are skipped and never match.
                if (info.intent != null) {
                    if ((info != null) && info.intent.getComponent().equals(componentname)) 
                    {
                        k = i1;
                        break;
                    }
                }
            }

            // An unknown item only logs a warning; the rest of the batch is still processed.
            if(k >= 0)
                appItems.remove(k);
            else
                Log.w("Launcher.AllApps2D", (new StringBuilder()).append("couldn't find a match for item \"").append(appinfo).append("\"").toString());
        }

        gridAdapter.notifyDataSetChanged();
        galleryAdapter.notifyDataSetChanged();
    }

    @Override
    public final DragController getDragController()
    {
        return dragController;
    }

    @Override
    public final void updateItems(ArrayList arraylist)
    {
        // Removing and then adding puts each updated item back at its sorted place, or at the
        // front when its itemId is -2.
        removeItems(arraylist);
        addItems(arraylist);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionevent)
    {
        // The launcher is told about every touch before normal dispatch, so setLauncher must be
        // called before the first touch.
        launcher.onAllAppsTouch();
        return super.dispatchTouchEvent(motionevent);
    }

    @Override
    public final AllApps2D getContainer()
    {
        return this;
    }

    @Override
    protected void onFinishInflate()
    {
        try
        {
            // Each required child is looked up by tag. A missing one throws NotFoundException,
            // which skips the remaining wiring and only logs an error.
            gridView = (GridView)findViewWithTag("all_apps_2d_grid");
            if(gridView == null)
                throw new Resources.NotFoundException();
            gallery = (AllAppGallery)findViewWithTag("all_apps_2d_gallery");
            if(gallery == null)
                throw new Resources.NotFoundException();
            indicator = (AllAppsGalleryIndicator)findViewWithTag("all_apps_2d_gallery_indicator");
            if(indicator == null)
                throw new Resources.NotFoundException();
            galleryLayout = (LinearLayout)findViewWithTag("all_apps_2d_gallery_layout");
            if(galleryLayout == null)
                throw new Resources.NotFoundException();
            gallery.setIndicator(indicator);
            gallery.setAdapter(galleryAdapter);
            galleryAdapter.setIndicator(indicator);
            // An empty BitmapDrawable as selector, plus a transparent background and cache hint,
            // keep the grid from drawing a highlight or background of its own.
            gridView.setSelector(new BitmapDrawable());
            gridView.setOnItemClickListener(this);
            gridView.setOnItemLongClickListener(this);
            gridView.setBackgroundColor(0);
            gridView.setCacheColorHint(0);
            gridView.setAdapter(gridAdapter);
        }
        catch(android.content.res.Resources.NotFoundException notfoundexception)
        {
            Log.e("Launcher.AllApps2D", "Can't find necessary layout elements for AllApps2D");
        }
        // The key listener is set even when the lookup above failed.
        setOnKeyListener(this);
    }

    @Override
    protected void onFocusChanged(boolean flag, int i, Rect rect)
    {
        // Focus is passed on to whichever of the two views the current mode shows.
        if(!galleryMode)
        {
            if(flag)
                gridView.requestFocus();
        } else
        if(flag)
            gallery.requestFocus();
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        View view1 = view.findViewById(R.id.del);
        AppInfo appinfo = (AppInfo)adapterview.getItemAtPosition(i);
        // These are the same three outcomes as a gallery tap. An item with itemId -2 and a visible
        // del badge goes through IconUtils.confirmDelete. A visible badge otherwise opens the
        // system uninstaller for the package. A hidden badge launches the app.
        if(appinfo.itemId == -2L && view1.getVisibility() == View.VISIBLE)
        {
            IconUtils.confirmDelete(launcher, new GridUninstallAction(this, appinfo));
        }
        else
        if(view1.getVisibility() == View.VISIBLE)
        {
        	Uri uri = Uri.parse("package:"+appinfo.componentName.getPackageName());
        	Intent  intent = new Intent(Intent.ACTION_DELETE,uri);
        	launcher.startActivity(intent);

        }
        else
        {
            launcher.launchApp(appinfo.intent, appinfo, view);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView adapterview, View view, int i, long l)
    {
        // Returning false outside touch mode leaves the long click unconsumed. Returning true
        // below consumes it, so no item click follows.
        if(!view.isInTouchMode())
            return false;
        AppInfo appinfo = (AppInfo)adapterview.getItemAtPosition(i);
        AppInfo appinfo1 = new AppInfo(appinfo);
        // While a popup is showing or overlayView is visible, the drag starts with false and all
        // apps stays open. Otherwise it starts with true and all apps is closed.
        if(launcher.primaryPopup != null && launcher.primaryPopup.isShowing() || launcher.secondaryPopup != null && launcher.secondaryPopup.isShowing() || launcher.overlayView.getVisibility()==View.VISIBLE)
        {
            dragController.startDrag(view, this, appinfo1, DragController.DRAG_ACTION, false);
        } else
        {
            dragController.startDrag(view, this, appinfo1, DragController.DRAG_ACTION, true);
            launcher.closeAllApps(true);
        }
        return true;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyevent)
    {
        boolean flag = false;
        // Back closes all apps only while alpha is above 0.001. Other keys, and Back at alpha 0,
        // return false so normal key handling continues.
        if(alpha > 0.001F) {
			switch (i) {
			case KeyEvent.KEYCODE_BACK:
				launcher.closeAllApps(true);
				flag = true;
			}
		}	
        return flag;
    }

}
