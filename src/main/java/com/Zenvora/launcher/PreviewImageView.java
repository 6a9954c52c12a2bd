/*
 * A single thumbnail in the workspace preview grid that acts as both drag source and drop target,
 * forwarding each drag event to its PreviewImageLayout along with the index in its tag. startDrag
 * hands the view to the drag controller, hides it and marks its page as current. onDragStart moves
 * the dragged thumbnail to this one's index, onDrop moves the workspace screens, and
 * onDropComplete resets the layout. setDropTarget must be called before startDrag; without a
 * layout, every event is ignored.
 */
package com.Zenvora.launcher;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class PreviewImageView extends ImageView implements AllAppsContainer, DragController2 {

	final private Paint dragPaint = new Paint();

	private DragController dropTarget;
	private PreviewImageLayout layout;

	public PreviewImageView(Context context) {
		super(context);
		initPaint(context);
	}

	public PreviewImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint(context);
	}

	private void initPaint(Context context) {
		int color = context.getResources().getColor(R.color.preview_drag_color_filter);
		dragPaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
	}

	private int getItemIndex() {
		// The tag must be a PreviewItemTag, or the cast fails.
		return ((PreviewItemTag) getTag()).index;
	}

	public final void startDrag() {
		dropTarget.startDrag(this, this, getTag(), DragController.DRAG_ACTION_PREVIEW, true);
		setVisibility(INVISIBLE);
		if (layout != null) {
			layout.setCurrentPage(getItemIndex());
		}
	}

	@Override
	public final void onDragOver(int x, int y, DragSource dragSource, Object dragInfo) {
	}

	@Override
	public final void onDropComplete(View target, boolean success) {
		if (layout != null) {
			layout.childPreviewDropComplete(getItemIndex(), success, target);
		}
	}

	public final void setLayout(PreviewImageLayout layout) {
		this.layout = layout;
	}

	public final void setDropTarget(DragController dropTarget) {
		this.dropTarget = dropTarget;
	}

	@Override
	public final void onDrop(AllAppsContainer source, int x, int y, int xOffset, int yOffset, DragSource dragSource,
			Object dragInfo) {
		if (layout != null) {
			layout.childPreviewDragDrop(getItemIndex());
		}
	}

	@Override
	public final void onDragEnd(DragSource dragSource) {
	}

	@Override
	public final void onDragStart(DragSource dragSource, Object info) {
		if (layout != null) {
			// Passing pending true means an enter that arrives during an animation is queued
			// rather than lost.
			layout.childPreviewDragEnter(getItemIndex(), true, true);
		}
	}

	@Override
	public final boolean acceptDrop(AllAppsContainer source, int x, int y, Object dragInfo) {
		return dragInfo instanceof PreviewItemTag;
	}

}
