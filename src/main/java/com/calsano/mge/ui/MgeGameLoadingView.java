package com.calsano.mge.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.downloader.callback.DownloadListener;
import com.calsano.mge.R;

import org.egret.egretframeworknative.engine.IGameZipUpdateListener;

/**
 * Full-screen progress bar that download, game-zip update and game-center callbacks all feed
 * through updateProgress on a 0 to 100 scale. Finishing a download removes the inflated layout
 * from the view.
 */
public class MgeGameLoadingView extends FrameLayout  implements DownloadListener, IGameZipUpdateListener
{
    private ProgressBar progressBar;
    private Context context;
    
    public MgeGameLoadingView(Context context){
        super(context);
        
        this.context = context;
        initView();
    }
    
    private void initView(){
        // Inflated without a parent, so the layout's root parameters are not applied; the view is
        // then added as this frame's only child.
        View v = LayoutInflater.from(context).inflate(R.layout.mge_game_loading_view, null);
        
        progressBar = (ProgressBar)(v.findViewById(R.id.progress));

        addView(v);
    }

    @Override
    public void onDownloadStart() {
         //开始下载
         updateProgress(0f);
    }

    public void updateProgress(final float progress)
    {
        if(progressBar != null){
            // Values at or above 100 are pinned to 100 and others truncated, so 59.9 shows as 59.
            if(progress >= 100.0f){
                progressBar.setProgress(100);
            }
            else{
                progressBar.setProgress((int)progress);
            }
        }
    }

    @Override
    public void onDownloadProgress(int progress) {
        updateProgress(progress);
    }

    public void updateSpeed(int progress, int speed) {
        //progress   0-100
        updateProgress(progress);
        
        TextView text = (TextView)findViewById(R.id.speed);
        if(text != null){
            // speed/1024 is integer division, so 3000 gives 2. The text view is gone after
            // onDownloadFinish, hence the null check.
            text.setText(String.format(context.getString(R.string.mge_download_speed), speed/1024));
        }
    }

    public void updateProgressRatio(String title, int currentValue, int totalValue) {
        // 3 of 8 gives 37.5, shown as 37.
        updateProgress(currentValue * 100f / totalValue);
    }

    @Override
    public void onDownloadFinish() {
        //结束
        removeAllViews();
    }

    public void setProgressFraction(int currentValue, int totalValue) {
        if(progressBar != null){
            // Integer math, so 3 of 8 gives 37, with no cap at 100.
            progressBar.setProgress(currentValue * 100 / totalValue);
        }        
    }

    @Override
    public void onGameZipUpdateError() {

    }

    @Override
    public void onGameZipUpdateProgress(float value) {
        updateProgress((int)value);
    }

    @Override
    public void onGameZipUpdateSuccess() {
        updateProgress(100f);
    }
}
