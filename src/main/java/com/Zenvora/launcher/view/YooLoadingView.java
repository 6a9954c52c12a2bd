/*
 * Hosts the category_list_loading layout, made of a LoadingViewBg background and a spinner image,
 * inside this RelativeLayout. During setup the background gets a LoadingStateListener built with
 * this view. stopLoading passes the request to the background's stopAnimation.
 * createRotateAnimation returns a rotation for callers, and nothing in this class starts it.
 */
package com.Zenvora.launcher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.Zenvora.launcher.R;

public class YooLoadingView extends RelativeLayout {

    private Context context;

    private View contentView;

    LoadingViewBg loadingBackground;

    ImageView spinnerImage;

    public YooLoadingView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public YooLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public YooLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView(){
        contentView= View.inflate(context,R.layout.category_list_loading,null);
        loadingBackground = (LoadingViewBg)contentView.findViewById(R.id.yoo_loading_bg);
        spinnerImage = (ImageView)contentView.findViewById(R.id.spinner_img);
        // The listener holds a reference to this view, so the background can call back into it.
        loadingBackground.setLoadingListener(new LoadingStateListener(this));
        addView(contentView,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT));
    }


    /**
     * The pivot values of 0.5 relative to the view itself put the turn around its centre, and one
     * full turn lasts 500 ms. No repeat count is set, so once started it plays a single turn.
     */
    public Animation createRotateAnimation(){
        android.view.animation.Animation anim = new RotateAnimation(0.0f, 360.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(500);
        return anim;
    }

    public void stopLoading(){
        loadingBackground.stopAnimation();
    }

}
