/*
 * Shows a folder's items in a list or grid with a close button labelled with the folder title.
 * onFinishInflate wires the content view and close button from their layout ids, and
 * bindFolderInfo then sets the title. setLauncher and setDragController must come before user
 * input. Tapping an item launches its intent with the tapped view's screen bounds. Long-pressing
 * an item in touch mode starts a copy drag, closes the folder and records the item as pendingItem.
 * The close button closes the folder on click and opens the rename dialog on long press.
 */
package com.Zenvora.launcher2;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;

import com.Zenvora.launcher.R;

/**
 * A panel that shows the contents of a folder with a close button.
 */
public class Folder extends LinearLayout implements View.OnClickListener, View.OnLongClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, DragObject {
    
    protected FolderData folderInfo;
    protected Launcher launcher;
    protected Button closeButton;
    protected DragController dragController;
    protected AppInfo pendingItem;
    protected AbsListView contentView;

    public Folder(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAlwaysDrawnWithCacheEnabled(false);
    }

    final void refreshContent() {
        // The adapter must be a BaseAdapter, or this cast fails; notifying it redraws the content.
        BaseAdapter adapter = (BaseAdapter) contentView.getAdapter();
        adapter.notifyDataSetChanged();
    }

    final void setContentAdapter(BaseAdapter adapter) {
        ((AdapterView) contentView).setAdapter(adapter);
    }

    final void setLauncher(Launcher l) {
        launcher = l;
    }

    void bindFolderInfo(FolderData foldInfo) {
        folderInfo = foldInfo;
        closeButton.setText(foldInfo.title);
    }

    public final void setDragController(DragController controller) {
        dragController = controller;
    }

    final FolderData getFolderInfo() {
        return folderInfo;
    }

    @Override
    public void onDragEnd(View v, boolean success) {
    }

    @Override
    public void onClick(View v) {
        launcher.closeFolder(this);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = (AbsListView) findViewById(R.id.folder_content);
        contentView.setOnItemClickListener(this);
        contentView.setOnItemLongClickListener(this);
        closeButton = (Button) findViewById(R.id.folder_close);
        closeButton.setOnClickListener(this);
        closeButton.setOnLongClickListener(this);
    }

    void requestContentLayout() {
        contentView.requestLayout();
    }

    void focusCurrentPage() {
        final Workspace workspace = launcher.getWorkspace();
        // Gives focus to the workspace screen currently shown.
        workspace.getChildAt(workspace.getCurrentScreen()).requestFocus();
    }

    @Override
    public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
        final AppInfo appInfo = (AppInfo) parent.getItemAtPosition(position);
        final int[] pos = new int[2];
        view.getLocationOnScreen(pos);
        // Source bounds are the tapped view's rectangle in screen coordinates.
        appInfo.intent.setSourceBounds(new Rect(pos[0], pos[1], pos[0] + view.getWidth(), pos[1] + view.getHeight()));

        launcher.launchIntent(appInfo.intent, appInfo);
    }

    @Override
    public boolean onItemLongClick(final AdapterView parent, final View view, final int position, final long id) {
    	// Only a touch-mode long press starts a drag; returning false leaves the event unhandled
    	// otherwise.
    	final boolean hasFlag = view.isInTouchMode();
    	if (hasFlag) {
            final AppInfo appInfo = (AppInfo) parent.getItemAtPosition(position);
            dragController.startDrag(view, this, appInfo, DragController.DRAG_ACTION_COPY, true);
            launcher.closeFolder(this);
            // Recorded after the drag starts and the folder closes.
            pendingItem = appInfo;
    	}
        return hasFlag;
    }
    
    @Override
    public boolean onLongClick(View v) {
        // A long press on the close button closes the folder and then opens the rename dialog for
        // it.
        launcher.closeFolder(this);
        launcher.showFolderRenameDialog(folderInfo);
        return true;
    }
}
