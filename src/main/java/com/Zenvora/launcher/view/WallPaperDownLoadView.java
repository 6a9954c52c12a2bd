/*
 * Inflates wallpaper_download_view and adds it as a child that fills this LinearLayout, with no
 * behaviour beyond that.
 */
package com.Zenvora.launcher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.Zenvora.launcher.R;

public class WallPaperDownLoadView extends LinearLayout {
    private Context context;
    private View contentView;
    public WallPaperDownLoadView(Context context) {
        super(context);
        this.context = context;
        initView();
    }
    public WallPaperDownLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }
    /**
     * With a null root the layout's own root params are dropped, so the fill-parent params given
     * to addView decide its size.
     */
    private void initView(){
        contentView =  LayoutInflater.from(context).inflate(R.layout.wallpaper_download_view,null);

        addView(contentView,new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));

    }

}
