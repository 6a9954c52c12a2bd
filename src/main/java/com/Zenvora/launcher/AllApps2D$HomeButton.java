package com.Zenvora.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

public class AllApps2D$HomeButton extends ImageButton
{

    @Override
    public View focusSearch(int i)
    {
        // Only FOCUS_UP may move focus off this button. Other directions return null, so
        // focus stays here.
        if(i == View.FOCUS_UP)
        {
            return super.focusSearch(i);
        } else
        {
            return null;
        }
    }

    public AllApps2D$HomeButton(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
    }
}
