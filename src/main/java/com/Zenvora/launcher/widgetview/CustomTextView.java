/*
 * A TextView that swaps in new text halfway through a rotation animation. showWithDelay stores the
 * word, builds the animation once, and posts this view to the given handler. run() starts the
 * animation, and the progress callback applies the pending word once progress passes 0.5. Clearing
 * the waiting flag then keeps the text from being applied again on later frames of the same call.
 */
package com.Zenvora.launcher.widgetview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import com.Zenvora.launcher.util.EditTextHelper;

public class CustomTextView extends TextView implements ProgressListener, Runnable {

    private RotationAnimation animation;
    private String pendingWord = "";
    private boolean waiting;

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context) {
        super(context);
    }

    /**
     * RotationAnimation回调
     */
    @Override
    public void onAnimationProgress(float progress) {
        if (waiting && progress > 0.5f) {
            EditTextHelper.getInstance().applyText(this, pendingWord);
            waiting = false;
        }
    }

    public void showWithDelay(String word, long delay, Handler handler) {
        waiting = true;

        if (animation == null) {
            // The animation is built on the first call from half the width and height measured at
            // that moment, then reused. A later size change therefore does not change its
            // arguments.
            animation = new RotationAnimation(getWidth() / 2, getHeight() / 2);
            animation.setProgressListener(this);
            animation.setFillAfter(true);
        }
        pendingWord = word;
        // Each call posts this view again, so calls that overlap before run() starts each the
        // animation.
        handler.postDelayed(this, delay);
    }

    @Override
    public void run() {
        startAnimation(animation);
    }
}
