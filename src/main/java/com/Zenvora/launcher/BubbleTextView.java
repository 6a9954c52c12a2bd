/*
 * Text view that draws its own background and, optionally, a rounded dark bubble behind its first
 * line of text. The background set in XML is taken over at construction and removed from the view.
 * draw, drawableStateChanged, the attach and detach hooks, setFrame and verifyDrawable then do for
 * it what the view would do for its own background. setFrame flags a size or position change, and
 * draw applies the new bounds lazily.
 */
package com.Zenvora.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

public class BubbleTextView extends TextView {
		private final int maxWidth = 1000;
        private final RectF textBounds;
        private float cornerRadius;
        private float horizontalPadding;
        private float verticalPadding;
        private Drawable background;
        private boolean boundsDirty;
        private Paint paint;

        
        public BubbleTextView(Context context)
        {
            super(context);
            textBounds = new RectF();
            initPaint();
        }

        public BubbleTextView(Context context, AttributeSet attributeset)
        {
            super(context, attributeset);
            textBounds = new RectF();
            initPaint();
        }

        public BubbleTextView(Context context, AttributeSet attributeset, int i)
        {
            super(context, attributeset, i);
            textBounds = new RectF();
            initPaint();
        }

        private void initPaint()
        {
            setFocusable(true);
            background = getBackground();
            setBackgroundDrawable(null);
            // Flag 1 is ANTI_ALIAS_FLAG. Sizes are density-scaled: at density 2.0 the corner
            // radius is 16 px, horizontal padding 10 px and vertical padding 2 px.
            paint = new Paint(1);
            paint.setColor(getContext().getResources().getColor(R.color.bubble_dark_background));
            float f = getContext().getResources().getDisplayMetrics().density;
            cornerRadius = 8F * f;
            horizontalPadding = 5F * f;
            verticalPadding = 1.0F * f;
        }

        @Override
        public void draw(Canvas canvas)
        {
            if(background != null)
            {
                int i = getScrollX();
                int j = getScrollY();
                if(boundsDirty)
                {
                    background.setBounds(0, 0, getRight() - getLeft(), getBottom() - getTop());
                    boundsDirty = false;
                }
                // The background is drawn at the scroll offset so it stays fixed to the view while
                // the text scrolls. (i | j) == 0 holds only when both offsets are zero.
                if((i | j) == 0)
                {
                    background.draw(canvas);
                } else
                {
                    canvas.translate(i, j);
                    background.draw(canvas);
                    canvas.translate(-i, -j);
                }
            }
            Layout layout = getLayout();
            RectF rectf = textBounds;
            int k = getCompoundPaddingLeft();
            int l = getExtendedPaddingTop();
            rectf.set((float)(k + layout.getLineLeft(0)) - horizontalPadding, (float)(l + layout.getLineTop(0)) - verticalPadding, Math.min((float)(k + layout.getLineRight(0)) + horizontalPadding, (float)getScrollX() + ((float)getRight() - (float)getLeft())), (float)(l + layout.getLineBottom(0)) + verticalPadding);
            // Launcher.showTextBackground is read at each draw, so a change shows on the next
            // redraw.
            boolean showBackground = Launcher.showTextBackground;
            if(showBackground)
                canvas.drawRoundRect(rectf, cornerRadius, cornerRadius, paint);
            super.draw(canvas);
        }

        @Override
        protected void drawableStateChanged()
        {
            Drawable drawable = background;
            // The captured background no longer gets state changes from the view, so the drawable
            // state is forwarded here.
            if(drawable != null && drawable.isStateful())
                drawable.setState(getDrawableState());
            super.drawableStateChanged();
        }

        @Override
        protected void onAttachedToWindow()
        {
            super.onAttachedToWindow();
            // Registering the view as callback lets the background request redraws; verifyDrawable
            // below accepts it for that.
            if(background != null)
                background.setCallback(this);
        }

        @Override
        protected void onDetachedFromWindow()
        {
            super.onDetachedFromWindow();
            // The callback is cleared on detach so the drawable no longer refers to the view.
            if(background != null)
                background.setCallback(null);
        }

        @Override
        protected boolean setFrame(int i, int j, int k, int l)
        {
            if(getLeft() != i || getRight() != k || getTop() != j || getBottom() != l)
                boundsDirty = true;
            return super.setFrame(i, j, k, l);
        }

        @Override
        protected boolean verifyDrawable(Drawable drawable)
        {
            return drawable == background || super.verifyDrawable(drawable);
        }

    }
