/*
 * Shows an image view during a drag that deletes whatever is dropped on it. onDragStart runs only
 * for ItemInfo or ScreenInfo payloads: it builds the animations once, registers its on-screen
 * bounds with the drag controller as the delete region, and becomes visible. onDragEnter and
 * onDragExit flip the transition drawable and tint or untint the drag view. onDrop removes an item
 * from its container and the database, or asks the launcher to confirm deleting a screen. endDrag
 * clears the region and hides the view. The drag controller must be set before a drag starts, and
 * the inflated drawable must be a TransitionDrawable.
 */
package com.Zenvora.launcher2;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.Zenvora.launcher.R;

public class DeleteZone extends ImageView implements DropTarget, DragSource {
    /**
     * True only after onDragStart accepted the payload, so endDrag clears the delete region only
     * for drags this zone took part in.
     */
    private boolean dragActive;
    private TransitionDrawable transition;
    private DragController dragController;
    /**
     * Reused buffer for getLocationOnScreen, so no array is allocated on each drag.
     */
    private final int[] location = new int[2];
    private final RectF dropBounds = new RectF();
    /**
     * Carries a SRC_ATOP filter in the delete colour; it is applied to the drag view while the
     * drag view is over the zone.
     */
    private final Paint paint = new Paint();
    
    private Launcher launcher;
    
    private AnimationSet showAnimation;
    private AnimationSet hideAnimation;
    private Animation fadeIn;
    private Animation fadeOut;
    private View hostView;
    
    /**
     * Styled attribute at index 0, default 1; mode 1 uses only a fade, and any other value also
     * slides the zone in and out.
     */
    private int animationMode;

    public DeleteZone(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeleteZone(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final int color = context.getResources().getColor(R.color.delete_color_filter);
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));

        // The TypedArray must be recycled once the value has been read.
        final TypedArray types = context.obtainStyledAttributes(attrs, com.Zenvora.res.Styleable.DELETE_ZONE,
                defStyle, 0);

        animationMode = types.getInt(0, 1);

        types.recycle();
    }
    
    @Override
    public final void endDrag() {
        if (dragActive) {
            dragActive = false;
            // Clearing the region stops the controller from treating this area as a delete target.
            dragController.setDeleteRegion((RectF) null);
            // While the launcher is in preview the zone stays visible.
            if (launcher == null || !launcher.inPreview) {
                setVisibility(View.GONE);
            }
        }
        // Runs on every endDrag, including drags this zone ignored.
        if (launcher != null) {
            launcher.hideButtons();
        }
    }

    @Override
    public final void onDragEnter(int x, int y, DragView dragView, Object dragInfo) {
        // Each enter and exit reverses the transition. The pair stays in step because onDragStart
        // resets the drawable to its first layer.
        transition.reverseTransition(250);
        dragView.setPaint(paint);
        // A theme drawable replaces the image only when both the theme manager and the drawable
        // exist; otherwise the current image stays.
        ThemeManager tm = ThemeManager.getInstance();
        if (tm != null) {
            Drawable fg = tm.getDrawable(R.drawable.launcher_pro_style_icon_delete_selected);
            if (fg != null) {
                setImageDrawable(fg);
            }
        }
    }

    final void setHostView(View view) {
        hostView = view;
    }
    
    final void setLauncher(Launcher l) {
        launcher = l;
    }
    
    @Override
    public final boolean acceptDrop(DragObject dragObject, int x, int y, Object dragInfo) {
        return true;
    }
    
    @Override
    public final void onDrop(DragObject dragObject, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        // Stored items are detached from their container and deleted from the database; a
        // ScreenInfo payload leads to a confirmation prompt instead.
        if (dragInfo instanceof ItemInfo) {
            ItemInfo itemInfo = (ItemInfo) dragInfo;
            // items with container -1 are not stored yet
            if (itemInfo.container != -1L) {
                // Container -100 is treated as the desktop here; widgets placed there are also
                // removed from the launcher.
                boolean desktop = itemInfo.container == -100L;
                if (desktop) {
                    if (itemInfo instanceof LauncherWidgetInfo) {
                        LauncherWidgetInfo widget = (LauncherWidgetInfo)itemInfo;
                        launcher.removeWidget(widget);
                    }
                } else if (dragObject instanceof UserFolder) {
                    UserFolder userFolder = (UserFolder) dragObject;
                    UserFolderInfo folderInfo = (UserFolderInfo) userFolder.getFolderInfo();
                    AppInfo appInfo = (AppInfo) itemInfo;
                    folderInfo.contents.remove(appInfo);
                }
                // A folder also loses its stored contents and is removed from the launcher; a
                // widget releases its app widget id when a host exists.
                if (itemInfo instanceof UserFolderInfo) {
                    UserFolderInfo foldInfo = (UserFolderInfo) itemInfo;
                    LauncherModel.deleteUserFolderContentsFromDatabase(launcher, foldInfo);
                    Launcher.removeFolder(foldInfo);
                } else if (itemInfo instanceof LauncherWidgetInfo) {
                    LauncherWidgetInfo widgetInfo = (LauncherWidgetInfo) itemInfo;
                    final LauncherAppWidgetHost widgetHost = launcher.getWidgetHost();
                    if (widgetHost != null) {
                        widgetHost.deleteAppWidgetId(widgetInfo.appWidgetId);
                    }
                }
                // Every stored item's own row is deleted last, whatever its type.
                LauncherModel.deleteItemFromDatabase(launcher, itemInfo);
            }
        } else if (dragInfo instanceof ScreenInfo) {
            // The preview layout is reset before the launcher is asked to confirm deleting the
            // screen.
            PreviewImageLayout layout = launcher.getPreviewLayout();
            if (layout != null) {
                layout.reset();
            }
            ScreenInfo si = (ScreenInfo) dragInfo;
            Log.v("Launcher", "DeleteZone will delete Preview Item " + si.screenIndex);
            launcher.confirmScreenDelete(si);
        }
    }

    @Override
    public final void onDragOver(int x, int y, DragView dragView, Object dragInfo) {
    }

    @Override
    public final void onDragExit(DragView dragView) {
        transition.reverseTransition(250);
        // A null paint removes the delete tint applied on enter.
        dragView.setPaint(null);
        ThemeManager tm = ThemeManager.getInstance();
        if (tm != null) {
            Drawable fg = tm.getDrawable(R.drawable.launcher_pro_style_icon_delete_normal);
            if (fg != null) {
                setImageDrawable(fg);
            }
        }
    }

    final void setDragController(DragController controller) {
        dragController = controller;
    }
    
    @Override
    public final void onDragStart(Object dragInfo) {
        if (dragInfo instanceof ItemInfo || dragInfo instanceof ScreenInfo) {
            dragActive = true;
            // Animations are built on the first drag and reused afterwards, so animationMode is
            // only read at that point.
            if (showAnimation == null) {
                showAnimation = new ZoneAnimationSet();
                showAnimation.setInterpolator(new AccelerateInterpolator());
                final Animation alpha = new AlphaAnimation(0.0f, 1.0f);
                showAnimation.addAnimation(alpha);
                if (animationMode != 1) {
                    // Slides in from one view-width to the right of its resting position.
                    final Animation translate = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 1.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.ABSOLUTE, 0.0f,
                            Animation.ABSOLUTE, 0.0f);
                    showAnimation.addAnimation(translate);
                }
                showAnimation.setDuration(200);
            }
            if (fadeIn == null) {
                fadeIn = new AlphaAnimation(0.0f, 1.0f);
                fadeIn.setDuration(200);
            }
            if (hideAnimation == null) {
                hideAnimation = new ZoneAnimationSet();
                hideAnimation.setInterpolator(new AccelerateInterpolator());
                final Animation alpha = new AlphaAnimation(1.0f, 0.0f);
                hideAnimation.addAnimation(alpha);
                if (animationMode != 1) {
                    hideAnimation.addAnimation(new ZoneHideAnimation());
                }
                hideAnimation.setDuration(200);
            }
            if (fadeOut == null) {
                fadeOut = new AlphaAnimation(1.0f, 0.0f);
                fadeOut.setFillAfter(true);
                fadeOut.setDuration(200);
            }
            
            final int[] location = this.location;
            getLocationOnScreen(location);
            // Bounds are in screen coordinates: the on-screen origin plus the view's own width and
            // height.
            dropBounds.set(location[0], location[1], location[0] +
                    getRight() - getLeft(), location[1] + getBottom() - getTop());
            dragController.setDeleteRegion(dropBounds);
            // Resetting puts the drawable back on its first layer, so the following enter and exit
            // pair starts from a known state.
            transition.resetTransition();

            // In preview mode the zone appears without animating, but it still becomes visible.
            if (launcher == null || !launcher.inPreview) {
                startAnimation(showAnimation);
            }
            setVisibility(View.VISIBLE);
            if (launcher != null) {
                launcher.showButtons();
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must supply a TransitionDrawable, or this cast fails; the drag callbacks
        // depend on this field.
        transition = (TransitionDrawable) getDrawable();
    }

    @Override
    public void setVisibility(int visibility) {
        // Every visibility change, including those from onDragStart and endDrag, also updates the
        // launcher's status bar flags when a launcher is set.
        if (launcher != null) {
            launcher.applyStatusBarFlags(visibility);
        }
        
        super.setVisibility(visibility);
    }

}
