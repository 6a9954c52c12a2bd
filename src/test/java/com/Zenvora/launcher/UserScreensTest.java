/*
 * Robolectric tests of the account screens, run with the server from StubServer.start(). signIn
 * taps the Weibo screen's login button and waits until LauncherModel holds a complete user record.
 * The other tests then work on that record: UserCenterOptionActivity opened with type 1 edits the
 * nickname and with type 0 confirms the sign-out, AlbumActivity and
 * UserCenterWallpaperEditActivity turn a camera photo into the avatar, and the user centre and
 * comment list show the record. Waiting is done with StoreScreensTest.idleUntil, and results are
 * read back through LauncherModel and the activities' shadows.
 */
package com.Zenvora.launcher;

import static com.Zenvora.launcher.StoreScreensTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.Zenvora.launcher.bean.UserInfo;
import com.Zenvora.launcher.db.LauncherModel;
import com.Zenvora.stub.StubServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sign-in, nickname and sign-out, used as a new user would with the stand-in server running. */
@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {
    /**
     * The application whose stored sign-in LauncherModel reads and whose shadow records started
     * activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Signs in through the Weibo screen, as a user who taps its login button. */
    private UserInfo signIn() throws Exception {
        // Starts the server each time, so every test that signs in has it running.
        StubServer.start();
        WBAuthActivity auth = Robolectric.buildActivity(WBAuthActivity.class).setup().get();
        // The login button is looked up by a literal id, so it depends on the generated resource
        // ids staying as they are.
        auth.findViewById(2131427341).performClick();
        // the record is whole once its nickname, written after the ids, is in
        idleUntil(() -> LauncherModel.isLoggedIn(app) && !LauncherModel.getUserInfo(app).nickName.isEmpty());
        // The auth screen closes itself once the record is written.
        assertTrue(auth.isFinishing());
        return LauncherModel.getUserInfo(app);
    }

    @Test
    public void weiboSignInGivesTheUser() throws Exception {
        // No user is stored before the first sign-in in a test.
        assertFalse(LauncherModel.isLoggedIn(app));
        UserInfo user = signIn();
        // Both ids come from the server's sign-in answer: id 10000 is also the number later seen
        // in the avatar URL.
        assertEquals("10000", user.id);
        assertEquals("1000001", user.uid);
    }

    /**
     * Builds the option screen for a given type, with from set to 1; type 1 is the nickname editor
     * and type 0 the sign-out confirmation in the tests below.
     */
    private UserCenterOptionActivity option(int type) {
        Intent intent = new Intent(app, UserCenterOptionActivity.class).putExtra("type", type).putExtra("from", 1);
        return Robolectric.buildActivity(UserCenterOptionActivity.class, intent).setup().get();
    }

    @Test
    public void nicknameIsSavedAndKeptShort() throws Exception {
        signIn();
        UserCenterOptionActivity editor = option(1);
        EditText name = editor.findViewById(R.id.ucoa_nickname_edit);
        // The field keeps only the first 16 characters: "A very long new nickname" is cut after
        // "new ", trailing space included.
        name.setText("A very long new nickname");
        assertEquals("A very long new ", name.getText().toString());
        editor.findViewById(R.id.ucoa_save).performClick();
        idleUntil(editor::isFinishing);
        // The success toast text, followed by the shortened name stored in the user record.
        assertEquals("修改用户名成功", ShadowToast.getTextOfLatestToast());
        assertEquals("A very long new ", LauncherModel.getUserInfo(app).nickName);

        // A second editor with an untouched field: saving it sets RESULT_CANCELED and finishes it
        // at once, with no wait.
        UserCenterOptionActivity empty = option(1);
        empty.findViewById(R.id.ucoa_save).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(empty).getResultCode());
        assertTrue(empty.isFinishing());
    }

    @Test
    public void photoFromTheCameraBecomesTheAvatar() throws Exception {
        signIn();
        // The album needs mounted external storage before it offers the camera.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class,
                new Intent(app, AlbumActivity.class).putExtra("type", 0)).setup().get();
        GridView grid = album.findViewById(R.id.wallpaper_detail_gv);
        // The album's list is ready once its progress bar is gone.
        idleUntil(() -> album.progressBar.getVisibility() == View.GONE);
        // The first cell of the album grid is the camera entry: clicking it starts an
        // IMAGE_CAPTURE intent.
        grid.getAdapter().getView(0, null, grid).performClick();
        Intent camera = shadowOf(album).getNextStartedActivity();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        // The intent's "output" extra, MediaStore.EXTRA_OUTPUT, names the file the camera must
        // write; the test writes a 400x300 PNG there itself.
        File photo = new File(((Uri) camera.getParcelableExtra("output")).getPath());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // An OK result from the camera makes the album start the editor for a result, passing the
        // photo's absolute path as "path".
        shadowOf(album).receiveResult(camera, Activity.RESULT_OK, null);
        Intent edit = shadowOf(album).getNextStartedActivityForResult().intent;
        assertEquals(photo.getAbsolutePath(), edit.getStringExtra("path"));

        UserCenterWallpaperEditActivity editor = Robolectric.buildActivity(UserCenterWallpaperEditActivity.class, edit).setup().get();
        editor.findViewById(R.id.saveBtn).performClick();
        // Saving uploads the cropped picture; the editor finishes only after that and reports
        // RESULT_OK.
        idleUntil(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The avatar URL is built from SERVER_URL, /user/picture and the user id 10000 from
        // sign-in, with possibly more after it.
        assertTrue(LauncherModel.getUserInfo(app).imageUrl.startsWith(Constant.SERVER_URL + "/user/picture?id=10000"));
        // Passing the editor's OK result back to the album closes the album too.
        shadowOf(album).receiveResult(edit, Activity.RESULT_OK, null);
        assertTrue(album.isFinishing());
    }

    @Test
    public void userCentreShowsTheUserAndItsMenu() throws Exception {
        // The same type-1 intent is used signed out and signed in.
        Intent intent = new Intent(app, UserCenterActivity.class).putExtra("type", 1);
        UserCenterActivity signedOut = Robolectric.buildActivity(UserCenterActivity.class, intent).setup().get();
        assertEquals("Not signed in", ((TextView) signedOut.findViewById(R.id.nickname)).getText().toString());
        // Signed out, the Weibo row starts WBAuthActivity.
        signedOut.findViewById(R.id.weiboLayout).performClick();
        assertEquals(WBAuthActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        UserInfo user = signIn();
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class, intent).setup().get();
        // jjInfo is filled once the user centre has loaded the record, and only then is the
        // nickname checked.
        idleUntil(() -> centre.jjInfo != null);
        assertEquals(user.nickName, ((TextView) centre.findViewById(R.id.nickname)).getText().toString());
        assertEquals(View.GONE, centre.findViewById(R.id.loginLayout).getVisibility());
        assertEquals(View.VISIBLE, centre.findViewById(R.id.comment_layout).getVisibility());
        centre.findViewById(R.id.right_arrow_imageview).performClick();
        // The arrow opens a popup window; its name entry starts the option screen with type 1, the
        // nickname editor.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.user_menu_name).performClick();
        Intent editor = shadowOf(app).getNextStartedActivity();
        assertEquals(UserCenterOptionActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(1, editor.getIntExtra("type", -1));
    }

    @Test
    public void commentsAreListedAPageAtATime() throws Exception {
        signIn();
        UserCommentActivity screen = Robolectric.buildActivity(UserCommentActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.comment_listview);
        idleUntil(() -> list.getAdapter() != null);
        // The first page holds 10 comments.
        assertEquals(10, list.getAdapter().getCount());
        // Building the last row, index 9, asks for the next page, which brings the list to 13.
        list.getAdapter().getView(9, null, list);
        idleUntil(() -> list.getAdapter().getCount() == 13);
        assertEquals(13, list.getAdapter().getCount());
        // Building row 12 then adds nothing: after a full idle the count is still 13.
        list.getAdapter().getView(12, null, list);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(13, list.getAdapter().getCount());
    }

    @Test
    public void logoutSignsOut() throws Exception {
        signIn();
        UserCenterOptionActivity confirm = option(0);
        // Confirming sign-out finishes the screen and clears the stored record, so getUserInfo
        // returns null.
        confirm.findViewById(R.id.logout_confirm).performClick();
        idleUntil(confirm::isFinishing);
        assertTrue(confirm.isFinishing());
        assertNull(LauncherModel.getUserInfo(app));
    }
}
