/*
 * Shows a white-on-dark text hint pinned to the bottom-right corner of the frame. After
 * setCallback, a tap anywhere on the frame calls the callback's onEnter; before it, taps do
 * nothing here.
 */
package com.Zenvora.launcher.view.greenhand;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.Zenvora.launcher.GreenEnterCallback;
import com.Zenvora.launcher.R;

/** The first-run guide to the custom wallpaper button; a tap tells the callback. */
public class DiyEnterGreenView extends FrameLayout {
    public DiyEnterGreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView text = new TextView(context);
        text.setText(R.string.diy_guide);
        text.setTextColor(0xFFFFFFFF);
        text.setBackgroundColor(0xCC000000);
        text.setPadding(24, 24, 24, 24);
        // WRAP_CONTENT keeps the hint only as large as its text, and the gravity pins it to the
        // bottom-right corner.
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM | android.view.Gravity.RIGHT));
    }

    public void setCallback(final GreenEnterCallback callback) {
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Each setCallback call replaces the click listener, so only the latest callback
                // is called.
                callback.onEnter();
            }
        });
    }
}
