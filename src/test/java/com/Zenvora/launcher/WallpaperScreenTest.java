/*
 * Robolectric tests of WallpaperActivityBase, whose ViewFlipper sub_paper_container shows the
 * downloaded list as child 3, the wallpaper detail as child 4 and a category's wallpapers as child
 * 1. One test takes a saved file through preview, set, save to the gallery folder and delete; the
 * other takes a store wallpaper from the featured grid through saving and setting, then opens a
 * category with the server from StubServer.start(). Both use files under AppConfig.wallpaperDir,
 * which the JVM shares between them. The static item helper lays a grid out so its cells exist,
 * and StoresTest uses it too.
 */
package com.Zenvora.launcher;

import static com.Zenvora.launcher.StoreScreensTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ViewFlipper;

import com.Zenvora.launcher.util.PreferenceHelper;
import com.Zenvora.stub.StubServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The wallpaper screen, used as a new user would. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperScreenTest {

    @Test
    public void savedWallpaperIsPreviewedAppliedSavedAndDeleted() throws Exception {
        // Every file in the folder is deleted first, so the downloaded list below holds exactly
        // this sea.png.
        File paper = new File(AppConfig.wallpaperDir, "sea.png");
        paper.getParentFile().mkdirs();
        for (File file : paper.getParentFile().listFiles()) file.delete(); // the other test's downloads (same folder in this JVM)
        // A 60x40 blue PNG is the saved wallpaper.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(paper)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        WallpaperActivityBase store = Robolectric.buildActivity(WallpaperActivityBase.class).setup().get();
        ViewFlipper flipper = store.findViewById(R.id.sub_paper_container);
        // The gift button shows the downloaded list, flipper child 3.
        store.findViewById(R.id.btn_gift).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, flipper.getDisplayedChild());
        GridView saved = store.findViewById(R.id.gv_downloaded_list);
        assertEquals(1, saved.getAdapter().getCount());
        // Clicking the only row opens its detail, child 4.
        saved.getAdapter().getView(0, null, saved).performClick();
        assertEquals(4, flipper.getDisplayedChild());

        View bar = store.findViewById(R.id.wall_local_detail_bar);
        // Preview is a toggle: the first click hides the detail bar and the second shows it again.
        store.findViewById(R.id.wall_local_detail_preview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, bar.getVisibility());
        store.findViewById(R.id.wall_local_detail_preview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, bar.getVisibility());

        store.findViewById(R.id.wall_local_detail_setDesktop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Setting the wallpaper stores the file's full path under CURRENT_PAPER_NAME.
        assertEquals(paper.getPath(), PreferenceHelper.getInstance(store).get(store, "CURRENT_PAPER_NAME", ""));
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());

        // Saving copies the file into the YooWallpaperSave subfolder; equal lengths show the whole
        // file was copied.
        File copy = new File(AppConfig.wallpaperDir, "YooWallpaperSave/sea.png");
        store.findViewById(R.id.wall_local_detail_saveWall).performClick();
        idleUntil(() -> "Wallpaper saved to the gallery".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(paper.length(), copy.length());

        store.findViewById(R.id.wall_local_detail_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> !paper.exists());
        assertFalse(paper.exists());
        // After deleting, the screen is back on the list, child 3, and the list is empty.
        assertEquals(3, flipper.getDisplayedChild());
        assertEquals(0, saved.getAdapter().getCount());
    }

    /**
     * The raw sizes go to measure as MeasureSpecs with no mode bits, i.e. UNSPECIFIED, and layout
     * then fixes the grid at 480x800 so it creates its child views. getChildAt counts only the
     * children laid out, so position must fall on the first screen of the grid.
     */
    static View item(GridView grid, int position) {
        grid.measure(480, 800);
        grid.layout(0, 0, 480, 800);
        return grid.getChildAt(position);
    }

    @Test
    public void storeWallpaperIsSavedAndSetAndCategoriesOpen() throws Exception {
        StubServer.start();
        WallpaperActivityBase store = Robolectric.buildActivity(WallpaperActivityBase.class).setup().get();
        ViewFlipper flipper = store.findViewById(R.id.sub_paper_container);
        GridView featured = store.featuredGrid.findViewById(R.id.wallpaper_gridview_result);
        idleUntil(() -> featured.getAdapter() != null);
        // The apply button of the first featured cell opens that wallpaper's detail, child 4.
        item(featured, 0).findViewById(R.id.wallpaper_item_apply).performClick();
        assertEquals(4, flipper.getDisplayedChild());

        // The first featured wallpaper is saved under the name paper2.png.
        File copy = new File(AppConfig.wallpaperDir, "YooWallpaperSave/paper2.png");
        store.findViewById(R.id.wall_local_detail_saveWall).performClick();
        idleUntil(copy::isFile);
        assertTrue(copy.length() > 0);
        store.findViewById(R.id.wall_local_detail_setDesktop).performClick();
        idleUntil(() -> "Wallpaper set".equals(ShadowToast.getTextOfLatestToast()));
        // Setting it stores the path of the downloaded paper2.png in wallpaperDir, not that of the
        // gallery copy.
        assertEquals(new File(AppConfig.wallpaperDir, "paper2.png").getPath(),
                PreferenceHelper.getInstance(store).get(store, "CURRENT_PAPER_NAME", ""));

        // Back leaves the detail before the categories tab is opened.
        store.onBackPressed();
        store.findViewById(R.id.txv_categories_tab).performClick();
        GridView categories = store.findViewById(R.id.gv_category);
        idleUntil(() -> categories.getAdapter() != null);
        // The server lists 2 categories; opening the first shows child 1, whose grid fills with 2
        // wallpapers.
        assertEquals(2, categories.getAdapter().getCount());
        categories.performItemClick(item(categories, 0), 0, 0);
        assertEquals(1, flipper.getDisplayedChild());
        GridView sky = store.findViewById(R.id.ly_category).findViewById(R.id.wallpaper_gridview_result);
        idleUntil(() -> sky.getAdapter() != null);
        assertEquals(2, sky.getAdapter().getCount());
    }
}
