/*
 * Shows a horizontally scrolling strip of screen thumbnails, one slot per Launcher workspace
 * CellLayout, between left and right buttons whose backgrounds follow the scroll-edge callbacks.
 * setItemCount and relayoutItems size the slots from the container height and the screen aspect
 * ratio, add or remove slots, and capture each screen at 0.2 scale. setItemCount redraws only
 * screens tagged space_full, while relayoutItems redraws every screen. During a drag, onDragMove
 * either scrolls near the edges or highlights the slot under the finger and posts a delayed
 * handler message keyed by that slot. onItemTouch reports the slot on drop, and a tap on a
 * thumbnail reports its stored position to the index listener. Both sizing methods cast the
 * context to Launcher.
 */
package com.Zenvora.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.Zenvora.launcher.Launcher;
import com.Zenvora.launcher.R;
import com.Zenvora.model.AppInfo;
import com.Zenvora.util.ScreenMetrics;

public class AllAppDesk extends LinearLayout implements View.OnClickListener, com.Zenvora.util.ItemActionListener, ScrollEdgeListener {

  public IndexListener itemClickListener;
  ItemSelectListener selectionListener;
  ActionListener dropListener;
  MessageListener pageChangeListener;

  private View contentView;
  private Button leftButton, rightButton;
  /**
   * Widths are in pixels. itemWidth + itemGap is the span of one slot, which onDragMove uses to
   * map a touch x to a slot.
   */
  private int availableWidth, itemWidth, itemGap;
  /**
   * Slot under the dragged item, or -1 for none. It also serves as the what of the pending handler
   * message.
   */
  int selectedPosition = -1;
  /**
   * Screen width divided by screen height, so each thumbnail keeps the screen's shape.
   */
  private float scaleRatio;
  private Context context;
  private LinearLayout itemContainer;
  private ImageView selectedImage;
  private YooHorizontalScrollView scrollView;
  /**
   * Up to four slots share the available width; a larger count spreads over the scroll range.
   */
  private final int maxColumns = 4;
  private Handler handler = new DeskMessageHandler(this);

  public AllAppDesk(Context context) {

    super(context);
    initViews(context);
  }

  public AllAppDesk(Context context, AttributeSet attrs) {

    super(context, attrs);
    initViews(context);
  }

  private void initViews(Context context) {

    this.context = context;
    contentView = LayoutInflater.from(this.context).inflate(R.layout.allappdesk, null);
    leftButton = (Button) contentView.findViewById(R.id.allappdesk_iv_left);
    rightButton = (Button) contentView.findViewById(R.id.allappdesk_iv_right);
    scrollView = (YooHorizontalScrollView) contentView.findViewById(R.id.allappdesk_hs_content);
    scrollView.setScrollListener(this);
    itemContainer = (LinearLayout) contentView.findViewById(R.id.allappdesk_ll_content);
    addView(contentView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
    scaleRatio = (float) ScreenMetrics.screenWidth / (float) ScreenMetrics.screenHeight;
    // 15 dp is rounded to pixels and subtracted once per side. For example, a width of 720 at
    // density 2 gives 30 px per side, leaving 660.
    availableWidth = ScreenMetrics.screenWidth - (int) (this.context.getResources().getDisplayMetrics().density * 15 + 0.5f) * 2;
  }

  /**
   * Walks the slots by index and pairs each with the workspace screen at the same index.
   */
  private void applyThumbnails(Launcher launcher) {

    for (int i = 0; i < itemContainer.getChildCount(); i++) {
      CellLayout layout = (CellLayout) launcher.workSpace.getChildAt(i);
      // Screens whose space_full tag is false keep their thumbnail.
      try {
        boolean flag = (Boolean) layout.getTag(R.string.space_full);
        if (!flag) {
          continue;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      Bitmap bmp = MenuGridView.captureLayout((CellLayout) launcher.workSpace.getChildAt(i), 0.2f);
      CellLayout itemLayout = (CellLayout) launcher.workSpace.getChildAt(i);
      // Clearing the flag means later calls skip this screen until the flag is set to true again.
      itemLayout.setTag(R.string.space_full, false);
      LinearLayout optionContainer = (LinearLayout) itemContainer.getChildAt(i);
      ImageView imageView = (ImageView) optionContainer.getChildAt(0);
      imageView.setImageBitmap(bmp);
      imageView.setOnClickListener(this);
      imageView.setTag(R.string.tag_position, Integer.valueOf(i));
    }
  }

  /**
   * Captures every screen regardless of the space_full flag and leaves the flag as it is.
   */
  private void refreshThumbnails(Launcher launcher) {

    for (int i = 0; i < itemContainer.getChildCount(); i++) {
      Bitmap bmp = MenuGridView.captureLayout((CellLayout) launcher.workSpace.getChildAt(i), 0.2f);
      LinearLayout optionContainer = (LinearLayout) itemContainer.getChildAt(i);
      ImageView imageView = (ImageView) optionContainer.getChildAt(0);
      imageView.setImageBitmap(bmp);
      imageView.setOnClickListener(this);
      imageView.setTag(R.string.tag_position, Integer.valueOf(i));
    }
  }

  /**
   * Restores the normal background and cancels the pending message for the selected slot. It does
   * not reset selectedPosition, so callers that need that reset it themselves.
   */
  private void clearSelection() {

    if (selectedPosition != -1) {
      handler.removeMessages(selectedPosition);
      if (selectedImage != null) {
        selectedImage.setBackgroundResource(R.drawable.thumbnail_bg);
      }
      selectedImage = null;
    }
  }

  /**
   * Calculates the thumbnail sizes for the item count and redraws the changed thumbnails.
   */
  public final void setItemCount(int itemCount, int containerHeight) {

    // For example, a height of 100 px after padding with a ratio of 0.5625 gives an itemWidth of
    // 56 + 10 = 66.
    containerHeight = containerHeight - contentView.getPaddingBottom() - contentView.getPaddingTop();
    itemWidth = (int) (containerHeight * scaleRatio) + 10;
    // With fewer than four items, the gap spreads them across the whole width: 660 px, 66 px items
    // and a count of 2 give a gap of 264. A count of 0 falls to the four-column formula, which
    // avoids dividing by zero.
    if (itemCount != 0 && itemCount < maxColumns) {
      itemGap = (availableWidth - itemWidth * itemCount) / itemCount;
    } else {
      itemGap = (availableWidth - itemWidth * maxColumns) / maxColumns;
    }
    int diff = itemCount - itemContainer.getChildCount();
    if (diff < 0) {
      for (int i = itemContainer.getChildCount() - 1; i >= itemCount; i--) {
        itemContainer.removeViewAt(i);
      }
    } else {
      for (int i = 0; i < diff; i++) {
        ImageView imageView = new ImageView(context);
        imageView.setBackgroundResource(R.drawable.thumbnail_bg);
        LinearLayout optionContainer = new LinearLayout(context);
        optionContainer.addView(imageView, new LayoutParams(itemWidth, containerHeight));
        optionContainer.setGravity(Gravity.CENTER);
        imageView.setOnClickListener(this);
        // Each new slot is tagged with the index it is about to take, which is the child count
        // before it is added.
        imageView.setTag(R.string.tag_position, Integer.valueOf(itemContainer.getChildCount()));
        itemContainer.addView(optionContainer);
      }
    }
    int childNums = itemContainer.getChildCount();
    for (int i = 0; i < childNums; i++) {
      View optionContainer = itemContainer.getChildAt(i);
      // Half the gap goes on each side, so a slot spans itemWidth + itemGap.
      optionContainer.setPadding(itemGap / 2, 0, itemGap / 2, 0);
    }
    applyThumbnails((Launcher) context);
    invalidate();
  }

  @Override
  public final void onItemClick(AppInfo item, View view) {
  }

  /**
   * Sets the listener notified when an app is dropped.
   */
  public final void setDropListener(ActionListener listener) {

    dropListener = listener;
  }

  public final void setPageChangeListener(MessageListener listener) {

    pageChangeListener = listener;
  }

  /**
   * Set item click listener
   */
  public final void setItemClickListener(IndexListener listener) {

    itemClickListener = listener;
  }

  public final void setSelectionListener(ItemSelectListener listener) {

    selectionListener = listener;
  }

  @Override
  public final boolean isSelectionMode() {

    // Any selection-mode query also drops the current highlight and its pending message.
    clearSelection();
    return false;
  }

  /**
   * Handles one move event of a drag. It always returns false.
   */
  public final boolean onDragMove(MotionEvent event, AppInfo item) {

    float x = event.getRawX();
    // Within the right button's width plus 10 px of the right screen edge, the strip scrolls 8 px
    // per event and the selection is dropped; the left edge works the same way in reverse.
    if (x > ScreenMetrics.screenWidth - rightButton.getWidth() - 10) {
      clearSelection();
      selectedPosition = -1;
      scrollView.scrollBy(8, 0);
      invalidate();
    } else if (x < leftButton.getWidth() + 10) {
      clearSelection();
      selectedPosition = -1;
      scrollView.scrollBy(-8, 0);
      invalidate();
    } else {
      // The finger x is shifted by the left button's right edge and the scroll offset, then
      // divided by the slot span. For example, x 300, right edge 40, scroll 0 and a span of 182
      // give slot 1. Values past the end are clamped to the last slot.
      int position = (int) ((x - leftButton.getRight() + scrollView.getScrollX()) / (itemWidth + itemGap));
      if (position >= itemContainer.getChildCount()) {
        position = itemContainer.getChildCount() - 1;
      }
      if (position != selectedPosition) {
        if (selectedImage != null) {
          selectedImage.setBackgroundResource(R.drawable.thumbnail_bg);
        }
        LinearLayout optionContainer = (LinearLayout) itemContainer.getChildAt(position);
        selectedImage = (ImageView) optionContainer.getChildAt(0);
        if (selectedImage != null) {
          selectedImage.setBackgroundResource(R.drawable.thumbnail_bg_sel);
        }

        AnimationSet animationSet = new AnimationSet(true);
        // Grows the slot 1.3 times across and 1.4 times down, pivoting on its bottom centre, over
        // 300 ms.
        ScaleAnimation animation = new ScaleAnimation(1f, 1.3f, 1f, 1.4f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
        animation.setDuration(300);
        animationSet.addAnimation(animation);
        itemContainer.getChildAt(position).startAnimation(animation);

        // The message for the previous slot is cancelled before a new one with the dragged item is
        // posted for 800 ms later. Moving to another slot within that time restarts the wait.
        handler.removeMessages(selectedPosition);
        Message msg = handler.obtainMessage(position);
        msg.obj = item;
        handler.sendMessageDelayed(msg, 800);
        selectedPosition = position;
      }
    }
    return false;
  }

  /**
   * On drop, reports selectedPosition, which is -1 if the finger was last in an edge band, then
   * makes the dragged view visible again and clears the position.
   */
  @Override
  public final boolean onItemTouch(MotionEvent event, AppInfo item, View view,
    com.Zenvora.util.ItemActionListener dragListener) {

    if (selectionListener != null) {
      selectionListener.onItemSelected(selectedPosition, item);
    }
    if (dropListener != null) {
      dropListener.onAction();
    }
    view.setVisibility(View.VISIBLE);
    selectedPosition = -1;
    return false;
  }

  @Override
  public final void onScrolled() {

    leftButton.setBackgroundResource(R.drawable.left_has);
  }

  /**
   * Calculate and layout the thumbnails and make some tweaks.
   */
  public final void relayoutItems(int itemCount, int height) {

    height = height - contentView.getPaddingBottom() - contentView.getPaddingTop();
    itemWidth = (int) (height * scaleRatio) + 10;
    if (itemCount != 0 && itemCount < maxColumns) {
      itemGap = (availableWidth - itemWidth * itemCount) / itemCount;
    } else {
      itemGap = (availableWidth - itemWidth * maxColumns) / maxColumns;
    }
    int diff = itemCount - itemContainer.getChildCount();
    if (diff < 0) {
      for (int i = itemContainer.getChildCount() - 1; i >= itemCount; i--) {
        itemContainer.removeViewAt(i);
      }
    } else {
      for (int i = 0; i < diff; i++) {
        ImageView option = new ImageView(context);
        option.setBackgroundResource(R.drawable.thumbnail_bg);
        option.setOnClickListener(this);
        option.setTag(R.string.tag_position, Integer.valueOf(i));
        LinearLayout optionContainer = new LinearLayout(context);
        optionContainer.addView(option, new LayoutParams(itemWidth, height));
        optionContainer.setGravity(Gravity.CENTER);
        itemContainer.addView(optionContainer);
      }
    }
    int childNums = itemContainer.getChildCount();
    for (int i = 0; i < childNums; i++) {
      View optionContainer = itemContainer.getChildAt(i);
      optionContainer.setPadding(itemGap / 2, 0, itemGap / 2, 0);
    }
    refreshThumbnails((Launcher) context);
    invalidate();
  }

  @Override
  public final void onItemLongClick(AppInfo item, View view) {
  }

  @Override
  public final void onScrolling() {

    rightButton.setBackgroundResource(R.drawable.right_has);
  }

  @Override
  public final void onStartReached() {

    leftButton.setBackgroundResource(R.drawable.left_able);
  }

  @Override
  public final void onEndReached() {

    rightButton.setBackgroundResource(R.drawable.right_able);
  }

  @Override
  public void onClick(View view) {

    // The tag was set when the slot was created or redrawn, so it holds the slot's index.
    Integer position = (Integer) view.getTag(R.string.tag_position);
    if (itemClickListener != null) {
      itemClickListener.onIndexChanged(position);
    }
  }

  @Override
  public void setVisibility(int visibility) {

    // Hiding the strip drops the highlight and the selected position, but other visibility changes
    // keep them.
    if (visibility == View.GONE) {
      selectedPosition = -1;
      if (selectedImage != null) {
        selectedImage.setBackgroundResource(R.drawable.thumbnail_bg);
      }
    }
    super.setVisibility(visibility);
  }
}
