/*
 * Edits a short text and returns it to the calling activity as a result. launch starts it with the
 * current text and a size limit, onCreate prefills and focuses the field, a text watcher reports
 * changes, and limitInputLength trims the input. finish hands the field's text back under
 * PARAM_EDIT_TEXT with RESULT_OK, whichever way the screen closes.
 */
package com.Zenvora.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Window;

import com.Zenvora.launcher.util.ActivityUtil;
import com.Zenvora.launcher.util.EditTextHelper;
import com.Zenvora.launcher.view.BrandEditText;
import com.Zenvora.launcher.wallpaper.diy.base.CameraBaseActivity;
import com.Zenvora.launcher.wallpaper.diy.util.StringUtils;

public class EditPicTextActivity extends CameraBaseActivity {
    /**
     * Size limit read from PARAM_MAX_SIZE in onCreate, falling back to 10 when the extra is
     * absent.
     */
    int maxSize = 10;
    private long lastToastTime = 0;
    private long lastInputTime = 0;
    private String logTag = "Edit_pic_tag";
    BrandEditText editText;
    TextWatcher textWatcher = new EditTextWatcher(this);

    /**
     * Characters with codes 1 to 126 count as half a unit and every other character as a whole
     * unit, then the total is rounded: "ab" gives 1, and "abc" gives 1.5, which rounds to 2.
     */
    final long countCharWidth(CharSequence s) {
        double count = 0;
        for(int t=0; t< s.length(); t++) {
            char ch = s.charAt(t);
            if (ch > 0 && ch < 127) {
                count += 0.5;
            } else {
                count += 1;
            }
        }
        return Math.round(count);
    }

    @Override
    public void finish() {
        ActivityUtil.hideSoftInput(this, editText);
        // The keyboard is hidden first, and the result is set before super.finish so the caller
        // receives it.
        setResult(RESULT_OK, new Intent().putExtra("PARAM_EDIT_TEXT", editText.getText().toString()));
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_edit_pic_text);
        editText = (BrandEditText) this.findViewById(R.id.edit_text);
        editText.setMaxLines(2);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        maxSize = getIntent().getIntExtra("PARAM_MAX_SIZE", 10);
        String text = getIntent().getStringExtra("PARAM_EDIT_TEXT");

        if (StringUtils.isNotEmpty(text)) {
            EditTextHelper.getInstance().setText(editText, text);
            // Places the cursor after the prefilled text.
            editText.setSelection(text.length());
        }


        TaskRunner.post(new SetupTask(this));
        // The watcher is added after the prefill, so setting the initial text does not reach it.
        editText.addTextChangedListener(textWatcher);

    }


    public static void launch(Activity activity, String content, int maxSize,
                              int requestCode) {
        Intent intent = new Intent(activity, EditPicTextActivity.class);
        intent.putExtra("PARAM_EDIT_TEXT", content);
        // Passing 0 leaves the extra out, so onCreate falls back to its default of 10.
        if (maxSize != 0) {
            intent.putExtra("PARAM_MAX_SIZE", maxSize);
        }
        activity.startActivityForResult(intent, requestCode);
    }


    public void limitInputLength(Editable s, int start, int lengthBefore, int count){
        // The toast appears only when count exceeds maxSize by exactly 1, for example maxSize 10
        // and count 11; the deletion below runs whatever count is.
        if(count - maxSize == 1){
            long currentToastTime = System.currentTimeMillis();
            showToast("\u4f60\u8f93\u5165\u7684\u5b57\u6570\u5df2\u7ecf\u8d85\u8fc7\u4e86\u9650\u5236\uff01", 0);
            Log.d(logTag, "toast one time！");
            lastToastTime = currentToastTime;
        }
        // Removes the range from one before start up to lengthBefore, then writes the text back
        // into the field and moves the cursor to the end.
        s.delete(start-1, lengthBefore);
        EditTextHelper.getInstance().setText(editText, s);
        editText.setSelection(s.length());
    }
}
