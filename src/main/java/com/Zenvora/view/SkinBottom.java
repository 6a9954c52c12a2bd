/*
 * Shows a bar of three tab buttons inflated from skin_bottom, with exactly one highlighted by blue
 * text and the selected background. A click clears the previous highlight, highlights the clicked
 * button and reports its child index in the inflated container to the listener. selectTab changes
 * the highlight the same way but does not notify the listener.
 */
package com.Zenvora.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.Zenvora.launcher.R;

public class SkinBottom extends LinearLayout implements View.OnClickListener {
    private Context context;

    private LinearLayout container;

    private Button defaultButton;
    private Button newButton;
    private Button hotButton;
    private Button selectedButton;

    private SkinSelectListener listener;

    public SkinBottom(Context context) {
        super(context);
        init(context);
    }

    public SkinBottom(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        // Inflated with no parent, then added below at full width, so the bar fills this layout
        // horizontally.
        container = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.skin_bottom, null);

        defaultButton = (Button) container.findViewById(R.id.skin_default);
        newButton = (Button) container.findViewById(R.id.skin_new);
        hotButton = (Button) container.findViewById(R.id.skin_hot);

        defaultButton.setOnClickListener(this);
        newButton.setOnClickListener(this);
        hotButton.setOnClickListener(this);

        defaultButton.setTextColor(Color.BLUE);
        defaultButton.setBackgroundResource(R.drawable.skin_bar_selected);

        // The default tab starts highlighted, so the first click or selectTab has a previous
        // button to reset.
        selectedButton = defaultButton;

        addView(container, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public final void selectTab(int index) {
        if (selectedButton != null) {
            selectedButton.setTextColor(Color.BLACK);
            selectedButton.setBackgroundDrawable(null);
        }
        // The index is a child position in the inflated container, and that child must be a
        // Button. An index out of range gives null from getChildAt, which then fails on the next
        // line.
        Button v = (Button) container.getChildAt(index);
        v.setBackgroundResource(R.drawable.skin_bar_selected);
        v.setTextColor(Color.BLUE);
        selectedButton = v;
    }

    public final void setOnSkinSelectListener(SkinSelectListener listener) {
        this.listener = listener;
    }

    public void onClick(View v) {
        if (selectedButton != null) {
            selectedButton.setTextColor(Color.BLACK);
            selectedButton.setBackgroundDrawable(null);
        }

        Button tmp = (Button) v;
        tmp.setTextColor(Color.BLUE);
        tmp.setBackgroundResource(R.drawable.skin_bar_selected);

        if (listener != null) {
            // The index comes from the clicked button's position in the container. Clicking the
            // tab that is already selected notifies the listener again.
            listener.onSkinSelected(container.indexOfChild(v));
        }

        selectedButton = tmp;
    }
}
