/*
 * Opens a full Launcher through HomeTest and records the first item on home screen 2 as the
 * selected item in the PopupUtil singleton. It then taps the transparent option in
 * ChoseCostomIconActivity and checks that the item's icon becomes fully transparent and the picker
 * finishes. The selection is stored before the picker is created.
 */
package com.Zenvora.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.Zenvora.launcher.bean.ItemInfo;
import com.Zenvora.launcher.util.PopupUtil;
import com.Zenvora.model.FavoriteItem;
import com.Zenvora.view.CellLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The custom icon screen, used on the started Launcher as a new user would. */
@RunWith(RobolectricTestRunner.class)
public class CustomIconScreenTest {

    @Test
    public void homeItemGetsTheTransparentIcon() throws Exception {
        HomeTest home = new HomeTest();
        Launcher launcher = home.start();
        launcher.workSpace.setCurrentScreen(2);
        CellLayout page = (CellLayout) launcher.workSpace.getChildAt(launcher.workSpace.currentScreen);
        View itemView = page.getChildAt(0);
        FavoriteItem favorite = (FavoriteItem) itemView.getTag(R.string.allapp_app);
        ItemInfo item = new ItemInfo();
        item.cellX = favorite.cellX;
        item.cellY = favorite.cellY;
        item.packName = favorite.packageName;
        item.title = favorite.title;
        // Dots become underscores, so com.android.browser gives com_android_browser.
        item.iconName = favorite.packageName.replace(".", "_");
        PopupUtil popup = PopupUtil.getInstance(launcher);
        popup.selectedItem = item;
        popup.anchorView = itemView;
        itemView.setTag(favorite.title);

        ChoseCostomIconActivity picker = Robolectric.buildActivity(ChoseCostomIconActivity.class).setup().get();
        picker.findViewById(R.id.customIconTransparentButton).performClick();
        Bitmap icon = ((BitmapDrawable) ((ImageView) itemView.findViewById(R.id.allapp_img_appItem)).getDrawable()).getBitmap();
        // Scaling to one pixel without filtering samples the icon, and the unsigned shift leaves
        // its alpha as 0 to 255; 0 means fully transparent.
        assertEquals(0, Bitmap.createScaledBitmap(icon, 1, 1, false).getPixel(0, 0) >>> 24);
        assertTrue(picker.isFinishing());
        // Called directly because HomeTest's @After does not run for this class; it clears the
        // Launcher's static state for later tests.
        home.stop();
    }
}
