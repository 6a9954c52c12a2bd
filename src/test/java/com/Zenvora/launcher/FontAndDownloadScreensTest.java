/*
 * Drives the font store and local font list, the font colour screens, the wallpaper cropper, the
 * picture-text editor and the download list as a user would, with StubServer answering network
 * requests. Robolectric only records activity and service starts. Each test therefore builds the
 * next screen itself, or runs DownloadService on the recorded intent. Results are read back from
 * PreferenceHelper, files on disk and list rows, and background work is waited for with
 * StoreScreensTest.idleUntil.
 */
package com.Zenvora.launcher;

import static com.Zenvora.launcher.StoreScreensTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.Zenvora.ShadowWallpaper;
import com.Zenvora.launcher.download.DownloadManager;
import com.Zenvora.launcher.download.DownloadService;
import com.Zenvora.launcher.download.DownloadTask;
import com.Zenvora.launcher.util.PreferenceHelper;
import com.Zenvora.launcher.view.ColorPickerView;
import com.Zenvora.launcher.view.CropCanvas;
import com.Zenvora.stub.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The font, colour and download screens, used as a new user would with the stand-in server running. */
@RunWith(RobolectricTestRunner.class)
public class FontAndDownloadScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Object pref(String key, Object def) {
        // Returns def when the key is absent; its boxed type must match the stored one for
        // assertEquals to pass, e.g. 240f, not 240.
        return PreferenceHelper.getInstance(app).get(app, key, def);
    }

    private static View row(ListView list, int position) {
        // Raw sizes passed as measure specs carry no mode bits, so they are UNSPECIFIED; the
        // layout pass then gives the list 480 by 800 and makes it create its visible rows.
        list.measure(480, 800);
        list.layout(0, 0, 480, 800);
        // The index counts visible children, which matches the adapter position only while the
        // list is at its top.
        return list.getChildAt(position);
    }

    @Test
    public void fontIsDownloadedUsedAndDeleted() throws Exception {
        StubServer.start();
        FontMainActivity store = Robolectric.buildActivity(FontMainActivity.class).setup().get();
        ListView storeList = store.findViewById(R.id.font_store_listview);
        idleUntil(() -> storeList.getAdapter() != null);
        // StubServer's catalogue holds two fonts.
        assertEquals(2, storeList.getAdapter().getCount());
        row(storeList, 0).findViewById(R.id.font_item_download).performClick();
        // The download is expected to unpack into a folder named after the font, with a fonts
        // subfolder holding the .ttf and a preview image beside the folder.
        File font = new File(AppConfig.fontDir, "DejaVuSansMono-Oblique/fonts/DejaVuSansMono-Oblique.ttf");
        idleUntil(font::isFile);
        assertTrue(font.isFile() && new File(AppConfig.fontDir, "DejaVuSansMono-Oblique.png").isFile());
        // Called with a null view as a button handler; the activity it starts is only recorded, so
        // the local list is built next by hand.
        store.showLocalFont(null);
        assertEquals(FontLocalActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        FontLocalActivity local = Robolectric.buildActivity(FontLocalActivity.class).setup().get();
        ListView list = local.findViewById(R.id.font_listview);
        assertEquals(2, list.getAdapter().getCount());
        // Selecting row 1 stores the downloaded font's path, so that row is the downloaded one;
        // row 0 is the other local entry.
        row(list, 1).performClick();
        assertEquals(font.getPath(), pref("CURRENT_FONT_PATH", ""));

        // Delete mode is entered, row 1 marked, and the batch delete confirmed through the
        // dialog's positive button; idling runs the work the deletion posted.
        local.deleteLocalFont(null);
        row(list, 1).performClick();
        local.confirmBatchDelete(null);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
        // Both the downloaded archive and the unpacked font must be gone.
        assertFalse(new File(AppConfig.fontDir, "DejaVuSansMono-Oblique.zip").exists() || font.exists());
        // The default x would come back for a missing key, so reading the empty string proves the
        // current font was reset to empty.
        assertEquals("", pref("CURRENT_FONT_PATH", "x"));
    }

    @Test
    public void colourBoxStoresTheChosenOrTheDefaultColour() {
        FontColorBoxActivity box = Robolectric.buildActivity(FontColorBoxActivity.class).setup().get();
        GridView grid = box.findViewById(R.id.fontColorBox_content_list);
        // The preset at index 11 starts selected.
        assertEquals(11, box.selectedIndex);
        // Position and id 2 pick the third preset; the confirm button is found by its raw id.
        grid.performItemClick(null, 2, 2);
        box.findViewById(2131230916).performClick();
        assertEquals(Color.parseColor("#ff299d"), pref("CURRENT_FONT_CORLOR", 0));
        // Choosing a preset stores its colour and sets the type flag false; the default button
        // then sets it true and leaves the colour as it was.
        assertEquals(false, pref("CURRENT_FONT_COLOR_TYPE", true));

        box.findViewById(R.id.fontColor_default_button).performClick();
        assertEquals(true, pref("CURRENT_FONT_COLOR_TYPE", false));
        assertEquals(Color.parseColor("#ff299d"), pref("CURRENT_FONT_CORLOR", 0));

        // The more-colours picker set to angle 240 and confirmed stores pure blue and keeps the
        // angle as a float.
        Font_MoreColorPicer_Activity more = Robolectric.buildActivity(Font_MoreColorPicer_Activity.class).setup().get();
        ((ColorPickerView) more.findViewById(R.id.fontColorPicker)).setAngle(240);
        more.findViewById(R.id.fontColor_ok_button).performClick();
        assertEquals(Color.BLUE, pref("CURRENT_FONT_CORLOR", 0));
        assertEquals(240f, pref("PRE_FONT_COLOR_MORE_ANGLE", 0f));
    }

    @Test
    public void colourBoxConfirmedWithNoPresetPickedKeepsTheColour() {
        // With blue already stored and no preset tapped, confirming must not overwrite it.
        PreferenceHelper.getInstance(app).put(app, "CURRENT_FONT_CORLOR", Color.BLUE);
        FontColorBoxActivity box = Robolectric.buildActivity(FontColorBoxActivity.class).setup().get();
        box.findViewById(2131230916).performClick();
        assertEquals(Color.BLUE, pref("CURRENT_FONT_CORLOR", 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the device's own picture decoder, as the start has it
    public void photoIsCroppedWithinItselfAndSetAsWallpaper() throws Exception {
        // A blank 400 by 300 PNG in the cache dir is the photo the editor gets through its path
        // extra.
        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        WallpaperEditActivity editor = Robolectric.buildActivity(WallpaperEditActivity.class,
                new Intent(app, WallpaperEditActivity.class).putExtra("path", photo.getPath())).setup().get();
        CropCanvas canvas = editor.findViewById(R.id.cropCanvas);
        // The canvas is laid out and drawn once into a throwaway 480 by 800 bitmap before the crop
        // rectangle is read.
        canvas.measure(480, 800);
        canvas.layout(0, 0, 480, 800);
        canvas.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        RectF before = new RectF(canvas.getCropRect());
        // A far move left and down is clamped: the width is kept and the left edge stops at 0.
        canvas.moveCropRect(-1000, 1000);
        RectF crop = canvas.getCropRect();
        assertEquals(before.width(), crop.width(), 0.01f);
        assertEquals(canvas.getCropRect().left, 0f, 0.01f);
        Bitmap cropped = canvas.cropBitmap();
        // The cropped image cannot exceed the 400 by 300 photo.
        assertTrue(cropped.getWidth() <= 400 && cropped.getHeight() <= 300);

        editor.findViewById(R.id.saveBtn).performClick();
        // The wallpaper captured by ShadowWallpaper must have the same pixels as the crop.
        assertTrue(cropped.getWidth() > 0 && cropped.sameAs(ShadowWallpaper.wallpaper));
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void pictureTextIsKeptToItsSizeAndHandedBack() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        EditPicTextActivity.launch(caller, "ab", 2, 7);
        // The started activity is only recorded, so the screen is built from its recorded intent.
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        EditPicTextActivity screen = Robolectric.buildActivity(EditPicTextActivity.class, intent).setup().get();
        assertEquals("ab", screen.editText.getText().toString());
        screen.editText.append("c");
        // The first append is kept and the escaped character after it is refused, leaving three
        // characters.
        screen.editText.append("\u4e2d");
        assertEquals("abc", screen.editText.getText().toString());
        screen.finish();
        // Finishing hands the text back under PARAM_EDIT_TEXT in the result intent.
        assertEquals("abc", shadowOf(screen).getResultIntent().getStringExtra("PARAM_EDIT_TEXT"));
    }

    private static DownloadTask task() {
        DownloadTask task = new DownloadTask();
        task.pkg = "com.example.notes";
        task.taskName = "Notes";
        // The same package and URL each time, so a fresh task names the same file as the stored
        // one.
        task.downloadUrl = Constant.SERVER_URL + "/downloads/com.example.notes.apk";
        return task;
    }

    /** Runs DownloadService on the intent it was last sent, as the system does. */
    private void runService() {
        // Each call consumes the next recorded service start, so calls must follow the actions
        // that send them, one to one.
        Intent sent = shadowOf(app).getNextStartedService();
        Robolectric.buildService(DownloadService.class, sent).create().startCommand(0, 1);
    }

    private DownloadTask stored() {
        ArrayList list = DownloadManager.getInstance().getDownloadList();
        // The first entry is taken as the only download, or null while none is stored.
        return list.isEmpty() ? null : (DownloadTask) list.get(0);
    }

    @Test
    public void downloadIsListedPausedResumedAndDeleted() throws Exception {
        StubServer.start();
        DownloadService.startTask(app, 1, task());
        runService();
        idleUntil(() -> stored() != null && stored().state == DownloadManager.STATE_DONE);
        // A complete download has the full 20176-byte length of the file StubServer serves.
        assertEquals(20176, DownloadManager.getFile(stored()).length());

        DownLoadListActivity screen = Robolectric.buildActivity(DownLoadListActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.download_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertTrue(((TextView) row(list, 0).findViewById(R.id.download_item_state)).getText().toString().startsWith("Done"));

        // Setting the task to waiting first lets pauseAll move it to paused.
        stored().setState(app, DownloadManager.STATE_WAITING);
        DownloadManager.getInstance().pauseAll();
        assertEquals(DownloadManager.STATE_PAUSED, stored().state);
        // Deleting the file makes the resume fetch it whole again, checked by the same length
        // below.
        DownloadManager.getFile(stored()).delete();
        // The refresh broadcast makes the open list redraw, so its button reads Resume.
        app.sendBroadcast(new Intent("com.Zenvora.launcher.action_refresh_download_data"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Button action = row(list, 0).findViewById(R.id.download_item_action);
        assertEquals("Resume", action.getText().toString());
        action.performClick();
        runService();
        idleUntil(() -> stored().state == DownloadManager.STATE_DONE);
        assertEquals(20176, DownloadManager.getFile(stored()).length());

        // Deleting the row sends the service a request, run here; the list then hides and the
        // empty view shows.
        row(list, 0).findViewById(R.id.download_item_delete).performClick();
        runService();
        idleUntil(() -> list.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_downlist_container).getVisibility());
        // The stored task is gone by now, so a new task with the same fields gives the file's
        // path.
        assertFalse(DownloadManager.getFile(task()).exists());
    }
}
