/*
 * Lets the user pick a font color from a fixed grid of twelve hex colors or restore the default,
 * storing the choice in preferences and broadcasting a color-change action. onCreate finds the
 * views, builds the grid and preselects the stored color, then attaches listeners. Grid taps only
 * move selectedIndex, and the confirm button is what saves it. The more button opens the free-form
 * picker and closes this dialog, and press feedback on confirm and cancel comes from onTouch
 * recoloring their text.
 */
package com.Zenvora.launcher;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.Zenvora.launcher.util.PreferenceHelper;
import com.Zenvora.launcher.view.BrandButton;

public class FontColorBoxActivity extends BaseActivity implements View.OnClickListener,
        View.OnTouchListener,AdapterView.OnItemClickListener{

    private ViewGroup rootView;
    private View loadingView;
    private ImageView moreColorButton;
    private BrandButton cancelButton, defaultColorButton,confirmButton;
    private GridView colorGrid;
    private ColorAdapter colorAdapter;


    /**
     * Position in colors of the current choice; -1 means nothing is selected, which stops the
     * confirm button from saving.
     */
    int selectedIndex = -1;

    Drawable selectedDrawable;

    String colors[] = {"#ff4300","#eb0b76","#ff299d","#ffff00","#66ff33","#04e2ca","#33ccff","#66ffff","#333333","#9966ff","#cc33ff","#ffffff"};

    private void initViews() {
        rootView = (ViewGroup) this.getWindow().getDecorView();
        // Alpha 00 makes the window's decor view fully transparent.
        rootView.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        moreColorButton = (ImageView)findViewById(R.id.fontColorBox_more);
        defaultColorButton = (BrandButton)findViewById(R.id.fontColor_default_button);
        cancelButton = (BrandButton)findViewById(2131230915);
        confirmButton = (BrandButton)findViewById(2131230916);
        colorGrid = ((GridView) findViewById(R.id.fontColorBox_content_list));
        loadingView = findViewById(2131230922);
    }

    private void applyColor(boolean defaultColor){
        loadingView.setVisibility(View.VISIBLE);
        // The flag records whether the default color is in use; a custom color value is written
        // only when the flag is false.
        PreferenceHelper.getInstance(this).put(this,"CURRENT_FONT_COLOR_TYPE",Boolean.valueOf(defaultColor));
        if(!defaultColor){
            // Stores the parsed ARGB int, so "#ffffff" is saved as the same value as Color.WHITE.
            PreferenceHelper.getInstance(this).put(this,"CURRENT_FONT_CORLOR",Integer.valueOf(Color.parseColor(colors[selectedIndex])));
        }
        Intent sendIntent = new Intent("com.Zenvora.launcher.change.color.action");
        // Sent after the preferences are written, so receivers that read them see the new choice.
        sendBroadcast(sendIntent);
        loadingView.setVisibility(View.GONE);
    }

    private void bindListeners(){
        moreColorButton.setOnClickListener(this);
        defaultColorButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        colorGrid.setOnItemClickListener(this);

        // These touch listeners only change text color; onTouch returns false, so the click
        // listeners above still fire.
        confirmButton.setOnTouchListener(this);
        cancelButton.setOnTouchListener(this);
    }

    private void setupColorGrid(){
        colorAdapter = new ColorAdapter(this);
        colorGrid.setAdapter(colorAdapter);
        if(!AppConfig.useDefaultFontColor){
            // With no stored color the default Color.WHITE applies, which equals the parsed
            // "#ffffff" and so selects index 11.
            int cc = (Integer) PreferenceHelper.getInstance(this).get(this, "CURRENT_FONT_CORLOR", Color.WHITE);
            int len = colors.length;
            // A stored color missing from colors leaves selectedIndex at -1; the loop has no
            // break, so the last match wins.
            for(int i = 0;i<len;i++){
                if(Color.parseColor(colors[i]) == cc)
                    selectedIndex = i;
            }
        }
        selectedDrawable = getResources().getDrawable(R.drawable.font_color_item_box_selected_bg);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.fontColorBox_more:
                startActivity(new Intent(this.getApplicationContext(),Font_MoreColorPicer_Activity.class));
                // finish after startActivity closes this dialog so the picker takes its place.
                finish();
                break;
            case R.id.fontColor_default_button:
                applyColor(true);
                break;
            case 2131230915: // cancel button
                finish();
                break;
            case 2131230916: // confirm button
                // Without a selection the confirm tap does nothing.
                if(selectedIndex >= 0){
                    applyColor(false);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_fontbox_activity);
        initViews();
        setupColorGrid();
        bindListeners();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        selectedIndex = position;
        // Redraws the grid so the adapter can mark the new position.
        colorAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()){
            case MotionEvent.ACTION_DOWN:
                if(view.getId() == 2131230916){
                    confirmButton.setTextColor(Color.parseColor("#e64a19"));
                }else{
                    // Any view other than confirm is treated as cancel, the only other view given
                    // this listener.
                    cancelButton.setTextColor(Color.parseColor("#e64a19"));
                }
                break;
            // Every action other than ACTION_DOWN, including moves, restores the resting color.
            default:
                if(view.getId() == 2131230916){
                    confirmButton.setTextColor(Color.parseColor("#999999"));
                }else{
                    cancelButton.setTextColor(Color.parseColor("#ff7e0e"));
                }
                break;
        }
        return false;
    }
}
