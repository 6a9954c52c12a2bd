/*
 * Lays out hot-search words as colored chips that flow left to right and wrap to new lines, capped
 * at three rows. setWords stores the list and requests a layout. onMeasure then rebuilds the
 * children from createItemView, which cycles through the words by nextIndex, until a chip would
 * open a fourth row. onLayout places the children using the same wrap test and spacing. nextIndex
 * survives between passes, so onMeasure first winds it back by the current child count, making a
 * repeated measure show the same words.
 */
package com.Zenvora.launcher.widgetview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Zenvora.launcher.R;
import com.Zenvora.launcher.bean.HotWord;

import java.util.ArrayList;

public class SearchHotWordsView extends ViewGroup {

    /**
     * Chip background colors, chosen by nextIndex modulo the array length so they repeat every
     * seven chips.
     */
    private int[] colors = new int[]{-12070916, -11758, -15020967, -13576773, -35310, -107405, -2799396};

    private Context context;
    private View.OnClickListener clickListener;
    /**
     * These are the fallbacks; readAttributes replaces them with the TagCloudLayout dimensions
     * when those are set.
     */
    private int verticalSpacing = 15;	//行间距
    private int horizontalSpacing = 30;//列间距

    private ArrayList words;
    /** 固定显示的层数 */
    private final int maxRows = 3;
    private int nextIndex = 0;

    public SearchHotWordsView(final Context context) {
        super(context);
        this.context = context;
        readAttributes(null);
    }

    public SearchHotWordsView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(attrs);
    }

    public SearchHotWordsView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        readAttributes(attrs);
    }

    private void readAttributes(final AttributeSet attrs) {
        // Index 0 of the styleable gives the vertical spacing and index 1 the horizontal spacing,
        // with 15 and 30 px when absent.
        final TypedArray a = this.context.obtainStyledAttributes( attrs, R.styleable.TagCloudLayout );
        try {
            verticalSpacing = a.getDimensionPixelSize( 0, 15 );
            horizontalSpacing = a.getDimensionPixelSize( 1, 30 );
        } finally {
            a.recycle();
        }
    }

    /**
     * reset the tags.
     */
    public void reset() {
        removeAllViews();
        measure(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
    }

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    public void setWords(ArrayList hotWords) {
        // A null or empty list is ignored, so the current words and chips stay as they are.
        if ((hotWords == null) || (hotWords.size() == 0)) {
            return;
        }
        // Starting at 0 makes the next measure pass begin from the first word of the new list.
        nextIndex = 0;
        removeAllViews();
        words = hotWords;
        requestLayout();
    }

    public View createItemView()  {
        if ((words == null) || (words.size() == 0)) {
            return  null;
        }
        TextView group = (TextView) LayoutInflater.from(context).inflate(R.layout.search_hotword_cloud_item, null);

        // nextIndex is incremented here, before the color line reads it, so the color index runs
        // one ahead of the word index. With 5 words and nextIndex 7, the chip shows word 2, and
        // nextIndex becomes 8, which selects colors[1]. The modulo lets words repeat when the list
        // is too short to fill three rows.
        HotWord lhotWord = (HotWord) words.get(nextIndex++ % words.size());
        group.setText(lhotWord.word);
        group.setTextSize(14.0f);//字体大小14sp
        group.setTextColor(-1);
        group.setTag(lhotWord);

        if (clickListener != null) {
            group.setOnClickListener(clickListener);
        }
        ((GradientDrawable)group.getBackground()).setColor(colors[nextIndex % colors.length]);
        return group;
    }

    /**
     * 实现ViewGroup必须重写的的方法
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int max_width = r - l;  //本ViewGroup的宽度
        final int paddingLeft = getPaddingLeft();//得到内边距的左边marging
        int childLeft = paddingLeft;
        int childTop = getPaddingTop();
        final int paddingRight = getPaddingRight();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) { //循环当前布局中的每一个孩子
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) { //如果child为不可见的直接跳过
                continue;
            } else {  //设置每一个child的位置
                final int childWidth = child.getMeasuredWidth(); //得到child的宽度
                final int childHeight = child.getMeasuredHeight();//得到child的高度
                lineHeight = Math.max(childHeight, lineHeight);
                // A chip wraps when its right edge plus the right padding would pass the width.
                // The new row starts below the tallest chip of the previous row plus
                // verticalSpacing.
                if (childLeft + childWidth + paddingRight > max_width) { //如果此时到这个child的时候已经大于了最大宽度则换行
                    childLeft = paddingLeft;
                    childTop += verticalSpacing + lineHeight; //换行后下移一行的高度，并加上间距
                    lineHeight = childHeight;
                }   //得到child这左上右下的坐标
                child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
                childLeft += horizontalSpacing + childWidth;
            }
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int width = resolveSize(0, widthMeasureSpec);
        int lines = 1;
        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();
        final int paddingTop = getPaddingTop();
        final int paddingBottom = getPaddingBottom();
        int childLeft = paddingLeft;  //测量时childLeft==paddingleft
        int childTop = paddingTop;    //同
        int lineHeight = 0;
        // Each pass refills the same rows: the items of the last pass go and their words come
        // first again.
        nextIndex -= getChildCount();
        removeAllViewsInLayout();
        View item = createItemView();
        // createItemView returns null only when no words are set, so with words present this loop
        // ends only through the row cap below.
        while (item != null) {
            item.measure(getChildMeasureSpec(widthMeasureSpec,  paddingLeft + paddingRight, ViewGroup.LayoutParams.WRAP_CONTENT),
                    getChildMeasureSpec(heightMeasureSpec, paddingTop + paddingBottom, ViewGroup.LayoutParams.WRAP_CONTENT));
            final int childHeight = item.getMeasuredHeight();
            final int childWidth = item.getMeasuredWidth();
            lineHeight = Math.max(childHeight, lineHeight);
            if (childLeft + childWidth + paddingRight > width) {
                lines++;
                // The chip that would open a fourth row is never added. Undoing its increment
                // leaves nextIndex just past the last shown word, so the rewind at the next pass
                // lands exactly on the first shown word.
                if ((lines) > maxRows) {
                    // Have set max lines.
                    if (nextIndex > 0) {
                        nextIndex--;
                    }
                    requestLayout();
                    invalidate();
                    break;
                }
                childLeft = paddingLeft;
                childTop += verticalSpacing + childHeight;
                lineHeight = childHeight;
            }
            childLeft += horizontalSpacing + childWidth;
            addView(item);
            item = createItemView();
        }
        // Height runs from the top padding through the last row's tallest chip to the bottom
        // padding. With top padding 10, two rows of 40 px chips and spacing 15, childTop is 65 and
        // the height is 105 plus the bottom padding, before resolveSize applies the spec.
        int height = childTop + lineHeight + paddingBottom;
        height = resolveSize(height, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
