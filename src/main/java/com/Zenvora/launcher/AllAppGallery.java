/*
 * A Gallery whose pages are AllAppsGridViewItem grids, and which does its own hit-testing of
 * touches against the selected page's cells. Every touch first goes to the Gallery gesture
 * handling through onTouchEvent. Its callbacks here highlight the touched cell on down, turn a
 * fling into a single page step, start a drag on long press, and launch or uninstall an app on
 * tap. launcher and dragController are injected by setters and must be set before a long press or
 * tap reaches a cell.
 */
package com.Zenvora.launcher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

import com.Zenvora.component.PageIndicator;

public class AllAppGallery extends Gallery  implements AllAppsContainer{
	PageIndicator indicator;
	Launcher launcher;
	private DragController dragController;
	public AllAppGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemSelectedListener(new GallerySelectionListener(this));
	}
    /**
     * The touch is moved into the selected page's own coordinates for pointToPosition. A touch
     * outside any cell gives no child, and tap and long-press handling then does nothing.
     */
    private View getTouchedChild(MotionEvent motionevent)
    {
        AllAppsGridViewItem allappsgridviewitem = (AllAppsGridViewItem)getSelectedView();
        if(allappsgridviewitem != null)
        {
            return allappsgridviewitem.getChildAt(allappsgridviewitem.pointToPosition((int)motionevent.getX() - allappsgridviewitem.getLeft(), (int)motionevent.getY() - allappsgridviewitem.getTop()));
        } else
        {
            return null;
        }
    }
	
	private Object getTouchedItem(MotionEvent motionevent)
    {
        AllAppsGridViewItem allappsgridviewitem = (AllAppsGridViewItem)getSelectedView();
        if(allappsgridviewitem != null)
        {
            // For a touch outside every cell pointToPosition gives -1, and getItemAtPosition
            // returns null for a negative position, so callers get null.
            return allappsgridviewitem.getItemAtPosition(allappsgridviewitem.pointToPosition((int)motionevent.getX() - allappsgridviewitem.getLeft(), (int)motionevent.getY() - allappsgridviewitem.getTop()));
        } else
        {
            return null;
        }
    }
	
	@Override
	public final void onChildFocusChanged(View view, boolean flag)
    {
    }
	
	public final void setIndicator(PageIndicator pageindicator)
    {
        indicator = pageindicator;
    }

	public final void setLauncher(Launcher launcher1)
    {
        launcher = launcher1;
    }

	public final void setDragController(DragController dragcontroller)
    {
        dragController = dragcontroller;
    }
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent motionevent)
    {
        // onTouchEvent runs before the children see the event; when it reports the event handled,
        // child dispatch is skipped.
        boolean flag = onTouchEvent(motionevent);
        if(flag)
            return flag;
        else
            return super.dispatchTouchEvent(motionevent);
    }
	
	@Override
	public boolean onDown(MotionEvent motionevent)
    {
        getSelectedView();
        View view = getTouchedChild(motionevent);
        if(view != null)
        {
            view.setFocusable(true);
            // Marks the touched cell selected as soon as the finger lands, before the gesture is
            // known to be a tap, fling or long press.
            view.setSelected(true);
        }
        return super.onDown(motionevent);
    }
	@Override
	public boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
    {
        // A swipe to the right turns into KEYCODE_DPAD_LEFT, which moves to the previous
        // page. Otherwise KEYCODE_DPAD_RIGHT is used. Exactly one page moves per fling,
        // whatever the velocity.
        boolean flag = motionevent1.getX() > motionevent.getX();
        int i;
        if(flag)
            i = KeyEvent.KEYCODE_DPAD_LEFT;
        else
            i = KeyEvent.KEYCODE_DPAD_RIGHT;
        // Gallery's onKeyDown moves to the previous or next item for these D-pad keys. Returning
        // true without calling super skips Gallery's own velocity-based fling scroll.
        onKeyDown(i, null);
        return true;
    }
	
	 @Override
	 public void onLongPress(MotionEvent motionevent)
	    {
	        View view = getTouchedChild(motionevent);
	        AppInfo appinfo = (AppInfo)getTouchedItem(motionevent);
	        if(view != null && appinfo != null)
	        {
	            // The drag carries a copy made by the AppInfo copy constructor, not the item held
	            // by the adapter.
	            AppInfo appinfo1 = new AppInfo(appinfo);
	            // While a launcher popup is showing or overlayView is visible, the drag starts
	            // with false and all apps stays open. Otherwise it starts with true and
	            // closeAllApps(true) hides all apps.
	            if((launcher.primaryPopup != null && launcher.primaryPopup.isShowing()) || (launcher.secondaryPopup != null && launcher.secondaryPopup.isShowing()) || launcher.overlayView.getVisibility() == View.VISIBLE)
	                dragController.startDrag(view, this, appinfo1, DragController.DRAG_ACTION, false);
	            else
	            {
	                dragController.startDrag(view, this, appinfo1, DragController.DRAG_ACTION, true);
	                launcher.closeAllApps(true);
	            }
	        }
	        super.onLongPress(motionevent);
	    }
	 @Override
	 public boolean onSingleTapUp(MotionEvent motionevent)
	    {
	        View view = getTouchedChild(motionevent);
	        AppInfo appinfo = (AppInfo) getTouchedItem(motionevent);
	        if(view != null && appinfo != null)
	        {
	            // Every cell layout must contain a view with id del, since its visibility is read
	            // without a null check. Together with itemId it decides between three outcomes
	            // below: confirm and then remove an item whose itemId is -2, hand an installed app
	            // to the system uninstaller, or launch the app.
	            View view1 = view.findViewById(R.id.del);
	            if(appinfo.itemId == -2L && view1.getVisibility() == View.VISIBLE)
	            {
	                IconUtils.confirmDelete(launcher, new GalleryUninstallAction(this, appinfo));
	                return super.onSingleTapUp(motionevent);
	            }
	            if(view1.getVisibility() == View.VISIBLE)
	            {
	            	// The system uninstall screen is opened with an ACTION_DELETE intent on a
	            	// package: URI built from the app's package name; the list itself is not
	            	// changed here.
	            	Uri uri = Uri.parse("package:"+appinfo.componentName.getPackageName());
	            	Intent  intent = new Intent(Intent.ACTION_DELETE,uri);
	            	launcher.startActivity(intent);
	            }
	            else
	            {
	            	
	                launcher.launchApp(appinfo.intent, appinfo, view);
	                return super.onSingleTapUp(motionevent);
	            }
	        }
	        return super.onSingleTapUp(motionevent);
	    }

}
