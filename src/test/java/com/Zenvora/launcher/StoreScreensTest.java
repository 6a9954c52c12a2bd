/*
 * Exercises the search, feedback-shortcut and store code against StubServer. Activities are built
 * with Robolectric and awaited with idleUntil, which SettingScreensTest also uses. The store test
 * calls NetWorkUtil directly on URL templates whose placeholders are filled by page() and by
 * replace.
 */
package com.Zenvora.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.Zenvora.launcher.bean.OnLineTheme;
import com.Zenvora.launcher.bean.OnLineWallpaper;
import com.Zenvora.launcher.util.NetWorkUtil;
import com.Zenvora.stub.StubServer;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The store, push, search and feedback screens, used as a new user would with the stand-in server running. */
@RunWith(RobolectricTestRunner.class)
public class StoreScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs the main looper until the condition holds (background fetches answer in real time). */
    static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Runs at most 100 rounds of idling and then sleeping 50 ms, about five seconds in all. It
        // never fails by itself, so a condition that is still false is caught by the next
        // assertion. The final idle runs the tasks posted by whatever made the condition true.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void searchShowsHotWordsAndOpensOne() throws Exception {
        StubServer.start();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_search_search);
        // The hot words arrive in the background, so the list has no adapter until they do; eight
        // are expected.
        idleUntil(() -> list.getAdapter() != null);
        assertEquals(8, list.getAdapter().getCount());
        // The list is given a 480 by 800 size before the first row's view is built and clicked.
        list.layout(0, 0, 480, 800);
        list.getAdapter().getView(0, null, list).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getDataString().contains("word=spring"));
    }

    @Test
    public void feedbackAnswersAShortcutToItself() {
        // Sent ACTION_CREATE_SHORTCUT, the activity answers at once with a shortcut result and
        // finishes. The query also checks that it is the first activity registered for that
        // action.
        Intent ask = new Intent(Intent.ACTION_CREATE_SHORTCUT).setClass(app, OpenFeedBackActivity.class);
        assertEquals(OpenFeedBackActivity.class.getName(),
                app.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_CREATE_SHORTCUT), 0).get(0).activityInfo.name);
        OpenFeedBackActivity activity = Robolectric.buildActivity(OpenFeedBackActivity.class, ask).setup().get();
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("Feedback", result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent target = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(OpenFeedBackActivity.class.getName(), target.getComponent().getClassName());
    }

    private static String page(String url, int page, int num) {
        // Fills the PPAGE, PNUM and TYPE placeholders, with TYPE always "0". For example,
        // page(THEME_NEW, 2, 2) asks for the second page of two items.
        return url.replace("PPAGE", String.valueOf(page)).replace("PNUM", String.valueOf(num)).replace("TYPE", "0");
    }

    @Test
    public void storeParsesPagesCategoriesAndSearches() throws Exception {
        StubServer.start();
        NetWorkUtil net = NetWorkUtil.getInstant();
        // Paged by two, the new list gives 2 themes, then 1, then none, so the third page comes
        // back as an empty list rather than null.
        ArrayList<OnLineTheme> first = net.getTheme(page(NetWorkUtil.THEME_NEW, 1, 2), null, "");
        assertEquals("Forest", first.get(0).name);
        assertEquals(2, first.size());
        assertTrue(first.get(0).path.startsWith(Constant.SERVER_URL) && first.get(0).getImgs().size() == 1);
        assertEquals(1, net.getTheme(page(NetWorkUtil.THEME_NEW, 2, 2), null, "").size());
        assertTrue(net.getTheme(page(NetWorkUtil.THEME_NEW, 3, 2), null, "").isEmpty());
        assertEquals("Rose", net.getTheme(page(NetWorkUtil.THEME_HOT, 1, 8), null, "").get(0).name);
        assertEquals(2, net.getTheme(page(NetWorkUtil.THEME_CATEGARY.replace("CATEGARY", "1"), 1, 8), null, "").size());
        // The search word is URL-encoded in GBK before it replaces PNAME.
        String search = NetWorkUtil.THEME_SEARCH.replace("PNAME", URLEncoder.encode("ros", "gbk"));
        assertEquals("Rose", net.getTheme(page(search, 1, 8), null, "").get(0).name);
        ArrayList<OnLineWallpaper> papers = net.getWallpaper(page(NetWorkUtil.WALLPAPER_CATEGARY.replace("CATEGARY", "1"), 1, 10), null, "");
        assertEquals("Orange dusk", papers.get(0).name);
        assertEquals(2, papers.size());
        assertEquals("Calm colours", net.getComments(NetWorkUtil.THEME_COMMENT.replace("PPAGE", "1").replace("PNUM", "4").replace("CID", "1")).get(0));
        // An address the server does not serve yields null instead of an empty list.
        assertEquals(null, net.getTheme(Constant.SERVER_URL + "/store/none", null, ""));
    }
}
