/*
 * Lets the user choose any font color on a ColorPickerView and saves it in the same preferences
 * the grid dialog uses. Saving writes a custom-color flag, the picked color and the picker angle,
 * then broadcasts the color-change action; cancel simply closes the screen.
 */
package com.Zenvora.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.Zenvora.launcher.util.PreferenceHelper;
import com.Zenvora.launcher.view.BrandButton;
import com.Zenvora.launcher.view.ColorPickerView;

public class Font_MoreColorPicer_Activity extends BaseActivity implements View.OnClickListener{
    private ColorPickerView colorPicker;
    private View savingView;
    private BrandButton saveButton,cancelButton;

    private void initViews() {
        colorPicker = (ColorPickerView)findViewById(R.id.fontColorPicker);
        saveButton = (BrandButton)findViewById(R.id.fontColor_ok_button);
        cancelButton = (BrandButton)findViewById(R.id.fontColor_cancel_button);
        savingView = findViewById(R.id.font_content_saving);
    }

    private void bindListeners(){
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void saveColor(){
        savingView.setVisibility(View.VISIBLE);
        // false marks the color as custom, matching what applyColor(false) writes in the grid
        // dialog.
        PreferenceHelper.getInstance(this).put(this,"CURRENT_FONT_COLOR_TYPE",Boolean.valueOf(false));
        PreferenceHelper.getInstance(this).put(this,"CURRENT_FONT_CORLOR",Integer.valueOf(colorPicker.getColor()));
        // The picker's angle is stored alongside the color under PRE_FONT_COLOR_MORE_ANGLE.
        PreferenceHelper.getInstance(this).put(this,"PRE_FONT_COLOR_MORE_ANGLE",Float.valueOf(colorPicker.getAngle()));
        Intent sendIntent = new Intent("com.Zenvora.launcher.change.color.action");
        sendBroadcast(sendIntent);
        // Saving leaves this screen open; only the cancel button finishes it.
        savingView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.fontColor_cancel_button:
                finish();
                break;
            case R.id.fontColor_ok_button:
                saveColor();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_more_color_picker);
        initViews();
        bindListeners();
    }

}
