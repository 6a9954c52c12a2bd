/*
 * Builds the desktop icon for a live folder. It inflates the icon layout and draws the folder's
 * own bitmap above the label, or a default folder drawable when the bitmap is null. It shows the
 * title only when labels are enabled, and it tags the view with its FolderInfo so that the
 * launcher, set as click listener, can identify it. Every drag-and-drop callback does nothing and
 * acceptDrop returns false, so the icon never takes dropped items.
 */
package com.Zenvora.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public class LiveFolderIcon extends FolderIcon {

	/**
	 * This field is static and overwritten by each constructor. createIcon reads it after
	 * inflating, so it holds the application context of the most recently built instance.
	 */
	private static Context appContext;
	
	public LiveFolderIcon(Context context) {
        super(context);
        appContext=context.getApplicationContext();
    }

    public LiveFolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        appContext=context.getApplicationContext();
    }

    static LiveFolderIcon createIcon(Launcher launcher, ViewGroup parent, FolderInfo folderInfo) {
        final LiveFolderIcon view = (LiveFolderIcon) LayoutInflater.from(launcher).inflate(
        		R.layout.live_folder_icon, parent, false);
        final Resources context = launcher.getResources();
        Bitmap myThumbnail=folderInfo.icon;
        if(myThumbnail==null){
          	myThumbnail=IconUtils.createIconBitmap(context.getDrawable(R.drawable.ic_launcher_folder), launcher);
        }
        view.setCompoundDrawablesWithIntrinsicBounds(null,
        															new IconDrawable(myThumbnail,appContext,false), null, null);

        if (Launcher.showLabels) {
            view.setText(folderInfo.title);
        }
        view.setTag(folderInfo);
        view.setOnClickListener(launcher);
        return view;
    }
    
	@Override
    public final void onDrop(AllAppsContainer source, int x, int y, int xOffset, int yOffset,
            DragSource dragSource, Object dragInfo) {
    }

    @Override
    public final void onDragOver(int x, int y, DragSource dragSource, Object dragInfo) {
    }

    @Override
    public final boolean acceptDrop(AllAppsContainer source, int x, int y, Object dragInfo) {
        return false;
    }

	@Override
	public final void onDragEnd(DragSource dragSource) {
	}

	@Override
	public final void onDragStart(DragSource dragSource, Object info) {
	}
}
