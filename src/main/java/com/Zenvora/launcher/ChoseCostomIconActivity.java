/*
 * Lets the user replace the icon of the home-screen item selected in the launcher's popup.
 * initViews takes that item from PopupUtil, finds its view at the item's cell on the workspace's
 * current screen, and shows its current icon and the theme's icon for it. The user can keep the
 * shown icon, use a transparent one, use the theme icon, or pick a gallery image that is cropped
 * to 200 by 200, saved as a JPEG and styled. Each chosen bitmap goes to applyIcon, which updates
 * the view, the shortcut list and the icon cache and closes the screen, while
 * LauncherModel.updateIconType records the kind of icon chosen.
 */
package com.Zenvora.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Zenvora.launcher.bean.ItemInfo;
import com.Zenvora.launcher.db.LauncherModel;
import com.Zenvora.launcher.adapter.IconPickerAdapter;
import com.Zenvora.launcher.util.ActivityUtil;
import com.Zenvora.launcher.util.IconCache;
import com.Zenvora.launcher.util.PopupUtil;
import com.Zenvora.launcher.util.PreferenceHelper;
import com.Zenvora.launcher.util.ShortcutHelper;
import com.Zenvora.launcher.util.StringUtil;
import com.Zenvora.util.IconUtil;
import com.Zenvora.view.CellLayout;
import com.Zenvora.view.YooImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ChoseCostomIconActivity extends BaseActivity implements View.OnClickListener {
  private ItemInfo targetItem;
  private GridView iconGrid;
  private PackageManager packageManager;
  private ApplicationInfo appInfo;
  private ArrayList shortcutList;
  private LinearLayout galleryButton;
  private LinearLayout defaultIconButton;
  private LinearLayout transparentButton;
  private LinearLayout drawerBackground;
  private ImageView currentIcon;
  private ImageView backButton;
  private LinearLayout confirmButton;
  private Launcher launcher;
  /**
   * View of the item on the current workspace screen; when it is null, applyIcon only closes the
   * screen.
   */
  private View targetView;
  private ImageView previewImage;
  /**
   * Request codes for onActivityResult: 0 for the gallery pick, whose result starts a crop, and 1
   * for that crop, whose result carries the bitmap.
   */
  private final int galleryRequestCode = 0;
  private final int cropRequestCode = 1;

  private void setClickListeners() {
    backButton.setOnClickListener(this);
    confirmButton.setOnClickListener(this);
    transparentButton.setOnClickListener(this);
    galleryButton.setOnClickListener(this);
    defaultIconButton.setOnClickListener(this);
  }

  /**
   * The home item found at the cell gets the new icon. The item is removed from the shortcut list and added
   * back with its icon set, the bitmap is cached under the popup anchor's tag, and the screen
   * closes in every case.
   */
  private void applyIcon(Bitmap newIcon) {
    if (targetView == null) {
      finish();
    } else {
      ((YooImageView) targetView.findViewById(R.id.allapp_img_appItem)).setImageDrawable(new BitmapDrawable(newIcon));
      shortcutList = LauncherModel.getShortcuts();
      shortcutList.remove(targetItem);
      targetItem.iconBitmap = newIcon;
      shortcutList.add(targetItem);
      IconCache.getInstance(this).put(
          PopupUtil.getInstance((Context) launcher).anchorView.getTag().toString(), newIcon);
      finish();
    }
  }

  /**
   * Stores a string preference through PreferenceHelper; used to remember the saved file path of a
   * cropped icon.
   */
  private void saveSetting(String name, String value) {
    PreferenceHelper prefHelper = PreferenceHelper.getInstance(this);
    prefHelper.put(this, name, value);
  }

  private void initViews() {
    launcher = LauncherApplication.getInstance().getLauncher();
    // selectedItem is the item the popup was opened for; without it there is nothing to edit, so
    // the screen closes.
    targetItem = PopupUtil.getInstance((Context) launcher).selectedItem;
    if (targetItem == null) {
      finish();
      return;
    }
    // Only the current screen is searched, at the item's cellX and cellY.
    targetView = ((CellLayout) launcher.getWorkspace().getChildAt(
        launcher.getWorkspace().currentScreen)).getViewAt(targetItem.cellX, targetItem.cellY);
    iconGrid = ((GridView) findViewById(R.id.customIconGrid));
    iconGrid.setAdapter(new IconPickerAdapter(this));
    confirmButton = ((LinearLayout) findViewById(R.id.customIconConfirmButton));
    galleryButton = ((LinearLayout) findViewById(R.id.customIconGalleryButton));
    transparentButton = ((LinearLayout) findViewById(R.id.customIconTransparentButton));
    drawerBackground = ((LinearLayout) findViewById(R.id.customIconDrawerBackground));
    defaultIconButton = ((LinearLayout) findViewById(R.id.defaultIconButton));
    previewImage = ((ImageView) findViewById(R.id.icon_pack_preview_image));
    drawerBackground.setBackgroundDrawable(IconUtil.loadDrawable(this, "drawer", ActivityUtil.getThemePackage(),
            R.drawable.iconpack_drawer));
    currentIcon = ((ImageView) findViewById(R.id.currentIcon));
    backButton = ((ImageView) findViewById(R.id.backButton));
    ShortcutHelper.bind(this, targetItem);
    // The theme-icon option is hidden when the active theme is the launcher's own package and the
    // item also belongs to that package, or when the theme has no resource named by iconName;
    // otherwise the preview shows that resource.
    if (ActivityUtil.getThemePackage().equalsIgnoreCase("com.Zenvora.launcher")
        && targetItem.packName != null
        && targetItem.packName.toLowerCase().contains("com.Zenvora.launcher".toLowerCase())) {
      defaultIconButton.setVisibility(View.GONE);
    } else {
      if (IconUtil.hasResource(this, ActivityUtil.getThemePackage(), targetItem.iconName))
        previewImage.setImageDrawable(IconUtil.loadDrawable(this,
            targetItem.iconName, ActivityUtil.getThemePackage(),
            R.drawable.iconpack_icon_preview));
        else defaultIconButton.setVisibility(View.GONE);
    }
    // Items with no package, or belonging to the launcher, take their current icon from the
    // launcher drawable named iconName; getIdentifier returns 0 when none exists, which leaves the
    // layout's image. Other items show their app icon, and a missing package is only printed.
    if (StringUtil.isEmpty(targetItem.packName) || targetItem.packName.contains("com.Zenvora.launcher")) {
      int id = getResources().getIdentifier(targetItem.iconName, "drawable",
          "com.Zenvora.launcher");
      if (id != 0)
        currentIcon.setImageDrawable(getResources().getDrawable(id));
    } else {
      try {
        packageManager = launcher.getPackageManager();
        appInfo = packageManager.getApplicationInfo(targetItem.packName, 0);
        Drawable icon = appInfo.loadIcon(packageManager);
        currentIcon.setImageDrawable(icon);

      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Requests a square crop of the picked image at 200 by 200; "return-data" makes the crop
   * activity return the bitmap in the "data" extra, which onActivityResult reads under
   * cropRequestCode.
   */
  public void cropImage(Uri uri) {
    Intent intent = new Intent("com.android.camera.action.CROP");
    intent.setDataAndType(uri, "image/*");
    intent.putExtra("crop", "true");
    intent.putExtra("aspectX", 1);
    intent.putExtra("aspectY", 1);

    intent.putExtra("outputX", 200);
    intent.putExtra("outputY", 200);
    intent.putExtra("return-data", true);
    startActivityForResult(intent, cropRequestCode);
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // A result with no data intent is ignored, so nothing changes.
    if (data == null || "".equals(data)) {
      return;
    } else if (requestCode == galleryRequestCode) {
      Uri uri = data.getData();
      cropImage(uri);
    } else if (requestCode == cropRequestCode) {
      // Crop results without extras or without a bitmap are ignored.
      Bundle extras = data.getExtras();
      if (extras != null) {
        Bitmap bmap = (Bitmap) extras.getParcelable("data");
        if (bmap == null) {
          return;
        }
        ByteArrayOutputStream output =
            new ByteArrayOutputStream();
        // The bitmap is compressed to JPEG at quality 100 in memory, and those bytes are then
        // written to the custom icon directory.
        bmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
        // 6 is the type this class records for a gallery-cropped icon; confirm records 4 and
        // transparent 5.
        LauncherModel.updateIconType(this,(int)targetItem.id,6);
        FileOutputStream fos = null;
        try {
          // The file name is iconName plus 1 or 0 for iconVariant; for example, key "mail" with the
          // variant on gives "mail1.jpg".
          fos = new FileOutputStream(
              AppConfig.customIconDir
                  + File.separator + targetItem.iconName + (AppConfig.iconVariant ? 1 : 0)
                  + ".jpg");
          fos.write(output.toByteArray());
        } catch (FileNotFoundException e) {
          e.printStackTrace();
        } catch (IOException e) {
          e.printStackTrace();
        } finally {
          ActivityUtil.closeQuietly(null, output);
          ActivityUtil.closeQuietly(null, fos);
        }
        LauncherModel.updateIconType(this,(int)targetItem.id,6);
        // The key appends the boolean itself, so key "clock" with the variant off becomes
        // "clockfalse", while the stored value is the path ending in "clock0.jpg".
        saveSetting(targetItem.iconName + AppConfig.iconVariant, AppConfig.customIconDir
            + File.separator + targetItem.iconName + (AppConfig.iconVariant ? 1 : 0) + ".jpg");
        // With useIconShape the cropped bitmap gets the styler's shape, otherwise its default
        // style; applyIcon then shows and caches the result.
        if(AppConfig.useIconShape) {
          applyIcon(IconUtil.drawableToBitmap(
              new BitmapDrawable(LauncherApplication.getInstance().getIconStyler().applyShape(bmap)), this));
        } else {
          applyIcon(IconUtil.drawableToBitmap(
              new BitmapDrawable(LauncherApplication.getInstance().getIconStyler().applyDefaultStyle(bmap)), this));
        }
        finish();
      }
    }
  }

  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.backButton:
        finish();
        break;
      case R.id.customIconConfirmButton:
        Drawable icon = currentIcon.getDrawable();
        Bitmap bitmap = null;
        // The shape is applied only when shapes are on and the theme has no icon for iconName, so
        // a themed icon keeps its own look.
        if (AppConfig.useIconShape
            && !ActivityUtil.hasThemeIcon(targetItem.iconName, launcher))
          bitmap = IconUtil.drawableToBitmap(
              new BitmapDrawable(LauncherApplication.getInstance().getIconStyler()
                  .applyShape(IconUtil.drawableToBitmap(icon, LauncherApplication.getInstance().getLauncher()))), this);
        else
          bitmap = IconUtil.drawableToBitmap(icon, LauncherApplication.getInstance().getLauncher());
        LauncherModel.updateIconType(this,(int)targetItem.id,4);
        applyIcon(bitmap);
        break;
      case R.id.customIconGalleryButton:
        // Picks from external MediaStore images; the result arrives under galleryRequestCode and
        // is passed on to cropImage.
        final Intent galleryIntent = new Intent("android.intent.action.PICK",
            null);
        galleryIntent.setDataAndType(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            "image/*");
        startActivityForResult(galleryIntent, galleryRequestCode);
        break;
      case R.id.customIconTransparentButton:
        // The transparent icon is the launcher drawable named transparent_icon.
        int id = getResources().getIdentifier(
            "transparent_icon", "drawable",
            "com.Zenvora.launcher");
        applyIcon(IconUtil.drawableToBitmap(getResources().getDrawable(id), this));
        LauncherModel.updateIconType(this,(int)targetItem.id,5);
        break;
      case R.id.defaultIconButton:
        // Loads the theme's drawable for iconName, passing iconpack_icon_preview as the fallback
        // resource.
        applyIcon(IconUtil.drawableToBitmap(IconUtil.loadDrawable(this, targetItem.iconName,
            ActivityUtil.getThemePackage(),
            R.drawable.iconpack_icon_preview),
            this));
        LauncherModel.updateIconType(this,(int)targetItem.id,(Integer) null);
      default:
        break;
    }
  }

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_icon_picker);
    // The window is sized to its content, so the picker appears as a compact panel rather than
    // full screen.
    getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    initViews();
    // With no item chosen initViews has closed the screen before finding its views.
    if (isFinishing()) return;
    setClickListeners();
  }
}
