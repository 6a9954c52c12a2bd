/*
 * Lists the installed themes in a gallery and lets the user apply, preview or uninstall one
 * through a context menu. onCreate builds the adapter from ThemeManager's installed themes and
 * hands the activity to small listener classes for the gallery, the download-more button and the
 * preview's apply and back buttons. Every context-menu action works on selectedTheme and runs only
 * when it is non-null. Opening the preview sets previewShowing and disables the download-more
 * button, and hidePreview undoes both together, so the two must stay in step.
 */
package com.Zenvora.launcher2;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.Zenvora.launcher.R;

public class ThemeSettingActivity extends Activity {

    private Gallery gallery;
    /**
     * Theme the context-menu actions act on; while it is null, onContextItemSelected skips every
     * action and only defers to the superclass.
     */
    ThemeInfo selectedTheme = null;
    Button downloadMoreButton;
    private ThemeAdapter themeAdapter;

    private FrameLayout previewLayout;
    private Button applyButton;
    private Button backButton;
    private ImageView previewImage;

    /**
     * Read by onKeyDown so that Back closes the preview overlay instead of the activity while it
     * is showing.
     */
    private boolean previewShowing = false;
    // Context menu item ids
    private final int menuApply = 1;
    /**
     * Choosing this id matches no action, so it only reaches the superclass call at the end.
     */
    private final int menuReserved = 2;
    private final int menuDelete = 3;
    private final int menuPreview = 4;

    /**
     * One listener instance is passed to the adapter, so every gallery item shares it.
     */
    private View.OnClickListener galleryItemClickListener = new GalleryClickListener(this);

    /**
     * Undoes what the preview case sets up: hides the overlay, clears the flag and lets the
     * download-more button take clicks again.
     */
    final void hidePreview(){
        previewLayout.setVisibility(View.GONE);
        previewShowing = false;
        downloadMoreButton.setClickable(true);
    }

    public final int getScreenWidth(){
        return getWindowManager().getDefaultDisplay().getWidth();
    }

    /**
     * A theme that is already current only gets a toast; any other theme restarts Launcher with a
     * "ThemePackageName" extra, which is never null because the built-in theme sends this app's
     * own package name.
     */
    final void applyTheme(ThemeInfo themeInfo){

        if(themeInfo.isCurrentTheme()){
            Toast.makeText(this, R.string.themesetting_toast_theme_has_setted, Toast.LENGTH_LONG).show();
        }
        else{
            Intent intent = new Intent();
            intent.setClass(this,Launcher.class);
            // A null package name stands for the built-in theme
            if(themeInfo.getPackageName()==null){
                intent.putExtra("ThemePackageName", this.getPackageName());
            }
            else{
                intent.putExtra("ThemePackageName", themeInfo.getPackageName());
            }
            startActivity(intent);
        }

    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {

        if (selectedTheme == null) {
            return super.onContextItemSelected(menuItem);
        }

        switch (menuItem.getItemId()) {
        case menuReserved:
            break;
        case menuDelete: {
                String packageName = selectedTheme.getPackageName();
                if (packageName != null) {
                    // ACTION_DELETE with a "package:" URI asks the system to uninstall that
                    // theme's app; the built-in theme has no package, so choosing delete for it
                    // does nothing.
                    Uri packageURI = Uri.parse("package:"+packageName);
                    Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
                    startActivity(uninstallIntent);
                }

            }
            break;
        case menuApply:
            applyTheme(selectedTheme);
            break;
        case menuPreview: {
            if (selectedTheme == null) {
                break;
            }

            // bringToFront lifts the overlay above the gallery, and the download-more button is
            // disabled so it cannot be tapped behind the preview.
            previewLayout.setVisibility(View.VISIBLE);
            previewLayout.bringToFront();
            downloadMoreButton.setClickable(false);

            // getPreviewDrawable throws NameNotFoundException when the theme's package cannot be
            // found, and the bundled full-screen image is shown instead.
            try {
                previewImage.setImageDrawable(selectedTheme.getPreviewDrawable());
            } catch (PackageManager.NameNotFoundException e) {
                previewImage.setImageResource(R.drawable.preview_fullscreen);
            }

            previewShowing = true;
        }
            break;
        default:
            break;
        }

        // Handled items still return the superclass result rather than true.
        return super.onContextItemSelected(menuItem);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView adds content, or the framework
        // throws, so both window settings come first.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.theme_setting_layout);

        gallery = (Gallery)findViewById(R.id.theme_setting_gallery);

        // On a new instance themeAdapter is always null, so the adapter is built from the current
        // installed-theme list; refresh runs only if onCreate is entered again on the same
        // instance.
        if (themeAdapter == null) {
            themeAdapter = new ThemeAdapter(this, galleryItemClickListener, ThemeManager.getInstalledThemes(this));
        } else {
            themeAdapter.refresh();
        }
        gallery.setAdapter(themeAdapter);
        gallery.setLongClickable(false);

        downloadMoreButton = (Button) findViewById(R.id.themesetting_download_more);
        downloadMoreButton.setOnCreateContextMenuListener(new DownloadMoreContextListener(this));
        downloadMoreButton.setOnClickListener(new DownloadMoreClickListener(this));
        // setOnCreateContextMenuListener makes the view long-clickable, so this call has to come
        // after it to turn long-press off again.
        downloadMoreButton.setLongClickable(false);

        previewLayout = (FrameLayout)findViewById(R.id.themesetting_previewlayout);
        applyButton  = (Button)findViewById(R.id.themesetting_preview_apply);
        backButton = (Button)findViewById(R.id.themesetting_preview_back);
        previewImage = (ImageView)findViewById(R.id.themesetting_preview_imageview);

        applyButton.setOnClickListener(new ApplyClickListener(this));
        backButton.setOnClickListener(new BackClickListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back while the preview shows closes only the preview and consumes the event; any other
        // key, or Back without a preview, goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && previewShowing)
        {
            hidePreview();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
