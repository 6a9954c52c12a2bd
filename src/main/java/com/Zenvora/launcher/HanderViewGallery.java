/*
 * A Gallery of quick-launch pages that acts as a drag-and-drop target and turns taps, long presses
 * and flings into launches, folder opens and page changes. A page is either a HandlerViewLayout
 * row of slots or a single QuickLaunchView. viewAt and itemAtEvent map a point on the selected
 * page to a slot view or to an adapter item, offsetting the slot index by
 * QuickLaunchAdapter.pageStart. onDragOver and acceptDrop record the slot under the pointer in
 * hoveredView, and onDrop acts only on that recorded slot, so a drop depends on an earlier hover.
 */
package com.Zenvora.launcher;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

public class HanderViewGallery extends Gallery implements DragController2  {
	
	/**
	 * Each paint carries only a color filter. SRC_ATOP keeps the dragged image's shape and alpha
	 * and recolors it, and it is applied through DragSource.setPaint.
	 */
	private final Paint installPaint = new Paint();
	private final Paint deletePaint = new Paint();
	/**
	 * Set only when the view is inflated in a Launcher context; touch dispatch, flings, drops on
	 * slot 4 and taps all call into it.
	 */
	private Launcher launcher;
	/**
	 * Written by onDragOver and acceptDrop, and read by onDrop; onDrop clears it only on the path
	 * for slots other than 4.
	 */
	private View hoveredView = null;
	/**
	 * Becomes true after a drop on slot 4 and false after a drop on any other slot; nothing in
	 * this class reads it.
	 */
	boolean droppedOnAllApps = false;

    public HanderViewGallery(Context context , AttributeSet attrs){
    	super(context, attrs);
    	if (context instanceof Launcher) {
    		launcher = (Launcher) context;
    	}
    	int installColor = getResources().getColor(R.color.quick_launch_install_color_filter);
  		installPaint.setColorFilter(new PorterDuffColorFilter(installColor,PorterDuff.Mode.SRC_ATOP));
    	int deleteColor = getResources().getColor(R.color.delete_color_filter); 
    	deletePaint.setColorFilter(new PorterDuffColorFilter(deleteColor, PorterDuff.Mode.SRC_ATOP));
    }
    
    
	  /**
	   * Coordinates are passed to the row unchanged. getChildIndexAt returns -1 when no child is
	   * visible, and getChildAt then yields null.
	   */
	  private View viewAt(float x, float y) {
		
		View current = getSelectedView();

			  if (current instanceof HandlerViewLayout) {
				HandlerViewLayout group = (HandlerViewLayout) current;
				if(group == null) return null;
				int index = group.getChildIndexAt((int) x, (int) y);
				return group.getChildAt(index);
				          
			} else if(current instanceof QuickLaunchView) {
				return current;
			}
	    return null;
	}
	  private View viewAtEvent(MotionEvent ev) {
			return viewAt(ev.getX(), ev.getY());
		}

		/**
		 * Example: if pageStart gives 10 for the selected page and the touch is nearest slot 3,
		 * the adapter item at 13 is returned.
		 */
		private Object itemAtEvent(MotionEvent ev) {
			View current = getSelectedView();
			if (current instanceof HandlerViewLayout) {
				  HandlerViewLayout group = (HandlerViewLayout) current;
				  int selected = getSelectedItemPosition();
					if(group == null) return null;
					int index = group.getChildIndexAt((int) ev.getX(), (int) ev.getY());
					index = QuickLaunchAdapter.pageStart(selected) + index;
					return getAdapter().getItem(index);
			}
			return null;
		}
		
		  //only for drag event
		 @Override
		public final void onDragOver(int x, int y, DragSource source, Object dragInfo) {
				// A special slot other than 4 is skipped, so hoveredView keeps its earlier value.
				// Item types 0 and 1 get the install tint.
				if (dragInfo instanceof ItemInfo) {
					 View child = viewAt(x, y);

					if (child != null) {
						 Integer index = (Integer) child.getTag();
						 if(index != null) {
							 boolean s = ((QuickLaunchAdapter)getAdapter()).isSpecial(index);
							 if(index != 4) {
								if(s) return;
							}
						 }
						 ItemInfo item = (ItemInfo) dragInfo;
						if (item.itemType == 0 || item.itemType == 1) {
							source.setPaint(installPaint);
						}
						hoveredView = child;

					}
				}
			}

			@Override
			public final void onDrop(DropTarget dropTarget, int x, int y, int xOffset, int yOffset,
					DragSource dragSource, Object dragInfo) {

				// Only a QuickLaunchView hover can take a drop. A row child is a QuickLaunchView
				// only if the row holds such views.
				if (hoveredView != null && hoveredView instanceof QuickLaunchView ) {
					QuickLaunchView qv = (QuickLaunchView) hoveredView;
					if(qv == null) return;
					Integer index = (Integer) qv.getTag();
		
					// drops on slot 4 are handed on to the launcher's drop target
					if(index.intValue() == 4) {	
						droppedOnAllApps = true;
						launcher.dropTarget.onDrop(dropTarget, x, y, xOffset, yOffset, dragSource, dragInfo);
					}else {
						droppedOnAllApps = false;
						// The dropped item is copied into a new AppShortcutInfo; items that are
						// neither shortcuts nor apps end the drop.
						AppShortcutInfo shortcutInfo = null;
						ItemInfo item = (ItemInfo) dragInfo;
						if(item instanceof AppShortcutInfo) {
							shortcutInfo = new AppShortcutInfo((AppShortcutInfo)item);
						}else if (item instanceof AppInfo) {
							AppInfo appInfo = (AppInfo) item;
							shortcutInfo = new AppShortcutInfo(appInfo);
						} else {
							return;
						}
						
						QuickLaunchAdapter adapter = (QuickLaunchAdapter) getAdapter();
						// The old adapter entry is removed by itemId only when the drag is a move
						// within quick launch: the target is this gallery, or a slot whose adapter
						// has a drag position of 0 or more.
						if(dropTarget == this) {
							adapter.removeItem(shortcutInfo.itemId);
						}else if(dropTarget instanceof QuickLaunchView && adapter.dragPosition >= 0 ) {
							adapter.removeItem(shortcutInfo.itemId);
						}
						Log.v("Launcher", "HanderViewGallery onDrop index=" + index + ",x=" + x + ",y=" + y);
				
						// The database record is replaced first: the old item is removed, and the
						// copy is written with container -101 and the slot index.
						LauncherModel.removeFromDatabase(launcher, item); 
						LauncherModel.addToDatabase(launcher, shortcutInfo, 
							    -101L, -1, -1, index.intValue(), false);
						// The entry stored under the target slot index is removed before the copy
						// is added.
						adapter.removeItem(index);
						adapter.addItem(shortcutInfo);
						qv.highlighted = true;
						hoveredView = null;
					}
				}
				
			}

		@Override
		public final void onDragEnd(DragSource dragSource) {
			// Clearing the paint drops the tint that onDragOver or onDragStart set.
			if(dragSource != null ) {
			   dragSource.setPaint(null);
			}
			
		}

		@Override
		public final void onDragStart(DragSource dragView, Object dragInfo) {
			// The tint is applied at drag start only while page 1 is selected; on other pages it
			// waits for onDragOver.
			if(getSelectedItemPosition() == 1) {
				ItemInfo item = (ItemInfo) dragInfo;
				if (item.itemType == 0 || item.itemType == 1) {
					dragView.setPaint(installPaint);
				}
			}
		}

		
		@Override
		public final boolean acceptDrop(DropTarget dropTarget, int x, int y, Object dragInfo) {
			
			
			// A slot tagged above 4 accepts any payload. Otherwise only item types 0 and 1 on a
			// tagged, non-special slot are accepted. Example: tag 6 gives true, and a special tag
			// 2 gives false.
			View child = viewAt(x, y);
			if (child == null) {
				return false;
			}else {
				Integer index = (Integer) child.getTag();
				if(index != null) {
					 if(index > 4) return true;
				}
				if (dragInfo instanceof ItemInfo) {
					ItemInfo item = (ItemInfo) dragInfo;
					if (item.itemType == 0 || item.itemType == 1) {
						if(index != null) {
							   boolean s = ((QuickLaunchAdapter)getAdapter()).isSpecial(index);
							   if(!s)  hoveredView = child;
							   return !s;
						   }
					}
				}
			}
			return false;
		}

		@Override
		public boolean dispatchTouchEvent(MotionEvent ev) {
			// The gallery's own touch handling sees the event first. Only unconsumed events
			// dismiss popups and reach the child slots.
			if(onTouchEvent(ev)) {
				return true;
			}else {
				
				launcher.dismissPopups();
				return super.dispatchTouchEvent(ev);
			}

		}

		@Override
		public boolean onDown(MotionEvent e) {
			getSelectedView();
			// Marks the touched slot selected and focusable, which gives pressed feedback before
			// the gesture is classified.
			View v = viewAtEvent(e);
			if(v != null) {
				v.setFocusable(true);
				v.setSelected(true);
			}
			return super.onDown(e);
		}

	



		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			launcher.dismissPopups();
			 // A fling becomes one DPAD step, so it moves one page instead of scrolling with
			 // momentum. A rightward swipe (e2.x greater than e1.x) sends DPAD_LEFT.
			 int keyCode = e2.getX() > e1.getX() ? KeyEvent.KEYCODE_DPAD_LEFT :
		            KeyEvent.KEYCODE_DPAD_RIGHT;
			 onKeyDown(keyCode, null);
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			// The casts expect a slot view and a shortcut item. dropItem runs only when the slot
			// has a drag controller.
			QuickLaunchView hotSeatIcon = (QuickLaunchView) viewAtEvent(e);
			AppShortcutInfo info = (AppShortcutInfo) itemAtEvent(e);
			if(hotSeatIcon != null && 
					info != null)
			{
					if(hotSeatIcon.getDragController() != null) {
							hotSeatIcon.dropItem(info);
					}
			}
			super.onLongPress(e);
		}

		 
		 @Override
		public boolean onSingleTapUp(MotionEvent e) {
			View v = viewAtEvent(e);
			AppShortcutInfo info = (AppShortcutInfo) itemAtEvent(e);
			if(v != null && 
				info != null) {
				// Container -1 or an attached folder opens a folder. Any other shortcut is
				// launched through an AppInfo built from it.
				if(info.container == -1 || 
						info.folder != null) {
					if(info.folder != null) {
						launcher.openFolder(info.folder, info, null);
					}else {
						launcher.openFolder(null, info, null);
					}

				}else {
					AppInfo app = new AppInfo(info,launcher);
					launcher.startShortcut(app, v, true);
					 return super.onSingleTapUp(e);
				} 
			}
				// An empty slot reacts to a tap only when it is special, by running its own click
				// listener.
				if(v != null && 
						info == null) {
						int index = (Integer) v.getTag();
						QuickLaunchAdapter adapter = (QuickLaunchAdapter) getAdapter();
						if(adapter.isSpecial(index)) {
							OnClickListener listener = adapter.getClickListener(index);
							listener.onClick(v);
						}
				} 
			 return super.onSingleTapUp(e);
		}
		
}
