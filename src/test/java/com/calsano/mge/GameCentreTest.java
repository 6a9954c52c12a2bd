package com.calsano.mge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.Zenvora.stub.StubServer;
import com.calsano.mge.game.cocosplay.CocosPlayGameActivity;
import com.calsano.mge.game.cocosplay.CocosPlayPluginProxy;
import com.calsano.mge.game.egret.EgretNestLoginImpl;
import com.calsano.mge.game.egret.EgretNestPayImpl;
import com.calsano.mge.game.laya.LayaGameActivity;
import com.calsano.mge.ui.MgeGameCenterActivity;
import com.calsano.mge.ui.MgeGameLoadingView;
import com.calsano.mge.ui.MgeLoginActivity;
import com.calsano.mge.ui.MgePaymentActivity;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The game centre: from a game's id or link to its runtime, through the stand-in server's game-centre services. */
@RunWith(RobolectricTestRunner.class)
public class GameCentreTest {
    /**
     * The Robolectric application: its shadow records every startActivity call, and its
     * SharedPreferences are the ones the activities read and write.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() {
        StubServer.start();
    }

    /** Drives the main looper until the condition holds; the web requests run on Volley's threads in real time. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of idle-then-sleep, about 10 seconds of sleeping; each idle runs the
        // callbacks that the network threads have posted to the main looper by then.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The condition is read once more after the loop, so a result that lands during the last
        // sleep still passes; otherwise the test fails with "in time".
        assertTrue("in time", condition.getAsBoolean());
    }

    private Intent nextStarted() throws InterruptedException {
        // peek leaves the intent in place, so only getNextStartedActivity consumes it, and
        // successive calls return the started intents in start order.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    private Activity openGameCentre(Intent intent) {
        // setClass overwrites the component on the caller's intent, so a bare intent and a link()
        // intent both open the game centre; setup() runs create, start and resume before the
        // activity is returned.
        return Robolectric.buildActivity(MgeGameCenterActivity.class, intent.setClass(app, MgeGameCenterActivity.class)).setup().get();
    }

    private static Intent link(String inner) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("mge://" + Base64.encodeToString(inner.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP)));
    }

    @Test
    public void idAndLinkStartTheGameInItsRuntime() throws Exception {
        openGameCentre(new Intent().putExtra("package_id", "mge.game.starfruit"));
        Intent cocos = nextStarted();
        assertEquals(CocosPlayGameActivity.class.getName(), cocos.getComponent().getClassName());
        assertEquals("mge.game.starfruit", cocos.getStringExtra("game_key"));
        assertEquals("Star Fruit", cocos.getStringExtra("game_name"));
        // Opening the game centre must leave an account signed in, since its uid is passed on to
        // the runtime.
        assertEquals(MgeAccountManager.getCurrentAccount().getUid(), cocos.getStringExtra("account_uid"));

        // A link that names another game leads to the Laya runtime, which gets the game's script
        // address as StartPlugin instead of the Cocos extras.
        openGameCentre(link("mge://game?package_id=mge.game.towerrun&from=launcher"));
        Intent laya = nextStarted();
        assertEquals(LayaGameActivity.class.getName(), laya.getComponent().getClassName());
        assertEquals("http://games.example/towerrun/index.js", laya.getStringExtra("StartPlugin"));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void chineseDeviceStartsTheGameWithItsChineseName() throws Exception {
        openGameCentre(new Intent().putExtra("package_id", "mge.game.starfruit"));
        // Under the zh-rCN locale the name passed to the runtime is the game's Chinese name rather
        // than its English one.
        assertEquals("星果", nextStarted().getStringExtra("game_name"));
    }

    @Test
    public void badIdAndBadLinksShowTheirErrors() throws Exception {
        Activity unknown = openGameCentre(new Intent().putExtra("package_id", "no.such.game"));
        // An unknown id is only rejected after the detail request answers, so the test waits for
        // the activity to finish on its own.
        waitFor(unknown::isFinishing);
        assertEquals(app.getString(R.string.mge_error_invalid_game), ShadowToast.getTextOfLatestToast());
        // A failed lookup must leave no cached detail behind under the id.
        assertFalse(app.getSharedPreferences("single_game_setting", 0).contains("no.such.game"));

        Intent cutShort = new Intent(Intent.ACTION_VIEW, Uri.parse("mge://bWdlO"));
        // Three bad inputs: a link whose inner URL lacks the from parameter that the good link
        // has, an intent with neither data nor an id, and a link whose Base64 host is cut short.
        // Each is rejected during setup, with no waiting.
        for (Intent bad : new Intent[] {link("mge://game?package_id=mge.game.starfruit"), new Intent(), cutShort}) {
            // Clearing toasts first makes the latest toast the one from this round's activity.
            ShadowToast.reset();
            assertTrue(openGameCentre(bad).isFinishing());
            assertEquals(app.getString(R.string.mge_error_invalid_url), ShadowToast.getTextOfLatestToast());
        }
        // None of the bad inputs, the unknown id included, may start a runtime.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void cachedDetailServesForThreeDays() throws Exception {
        String detail = "{\"package_id\":\"cached.game\",\"en_name\":\"Cached\",\"orientation\":\"portrait\",\"support_sdk\":\"cocos\"}";
        // One day in milliseconds, 86,400,000; the L keeps the arithmetic in long like
        // System.currentTimeMillis.
        long day = 24L * 60 * 60 * 1000;
        // The cache holds the detail JSON under the package id and the time it was saved, in
        // milliseconds as a string, under id + "_time". commit() writes synchronously, so the
        // activity built next reads it.
        app.getSharedPreferences("single_game_setting", 0).edit().putString("cached.game", detail)
                .putString("cached.game_time", String.valueOf(System.currentTimeMillis() - 2 * day)).commit();
        openGameCentre(new Intent().putExtra("package_id", "cached.game"));
        // The same id ends in the invalid-game error once its cache is too old, so this
        // two-day-old start can only have come from the cache.
        assertEquals("cached.game", nextStarted().getStringExtra("game_key"));

        app.getSharedPreferences("single_game_setting", 0).edit()
                .putString("cached.game_time", String.valueOf(System.currentTimeMillis() - 4 * day)).commit();
        // At four days the entry no longer counts and the server lookup decides.
        Activity stale = openGameCentre(new Intent().putExtra("package_id", "cached.game"));
        waitFor(stale::isFinishing);
        assertEquals(app.getString(R.string.mge_error_invalid_game), ShadowToast.getTextOfLatestToast());
    }

    /** A game plug-in's listener, as MgeLoginActivity receives it. */
    public static class PluginListener implements AccountListener {
        /**
         * Stays null until onSuccess runs; the test polls it.
         */
        JSONObject userInfo;

        @Override
        public void onSuccess(JSONObject userInfo) {
            this.userInfo = userInfo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }

    @Test
    public void loginScreenSignsInAndTellsThePlugin() throws Exception {
        // Clearing the static current account through reflection makes the first round sign in
        // from nothing, while the second round starts with the account the first left behind. Both
        // rounds must hand the listener the current uid and token.
        java.lang.reflect.Field current = MgeAccountManager.class.getDeclaredField("currentAccount");
        current.setAccessible(true);
        current.set(null, null);
        for (int i = 0; i < 2; i++) {
            PluginListener listener = new PluginListener();
            Intent intent = new Intent(app, MgeLoginActivity.class).putExtra("com.calsano.mge.MgeAccountListener", listener);
            Robolectric.buildActivity(MgeLoginActivity.class, intent).setup();
            waitFor(() -> listener.userInfo != null);
            assertEquals(MgeAccountManager.getCurrentAccount().getUid(), listener.userInfo.getString("uid"));
            assertEquals(MgeAccountManager.getCurrentAccount().getSdk_authtoken(), listener.userInfo.getString("sdk_authtoken"));
        }
    }

    /** Runs the payment screen that a game's payment opened, and waits for the game's answer. */
    private void payOnStartedScreen(JSONObject[] answer) throws Exception {
        // Robolectric does not run started activities, so the payment screen that the game asked
        // for is built here from its recorded intent.
        Intent payment = nextStarted();
        assertEquals(MgePaymentActivity.class.getName(), payment.getComponent().getClassName());
        Robolectric.buildActivity(MgePaymentActivity.class, payment).setup();
        waitFor(() -> answer[0] != null);
        // MgeHandler answers every pay request unpaid, so PAYMENT_FAILURE is the expected result.
        assertEquals(MgePaymentActivity.PAYMENT_FAILURE, answer[0].getInt("result"));
    }

    @Test
    public void cocosGameRunsAndItsPaymentAnswersUnpaid() throws Exception {
        Intent intent = new Intent(app, CocosPlayGameActivity.class).putExtra("game_key", "mge.game.starfruit")
                .putExtra("game_name", "Star Fruit").putExtra("orientation", "portrait").putExtra("account_uid", "g1");
        CocosPlayGameActivity game = Robolectric.buildActivity(CocosPlayGameActivity.class, intent).setup().get();
        // Idling lets the work that setup posted to the main looper finish before the view is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup root = game.findViewById(android.R.id.content);
        // The runtime's text sits in the first child of the first child of the content root.
        View view = ((ViewGroup) root.getChildAt(0)).getChildAt(0);
        assertEquals("Cocos Play: Star Fruit (mge.game.starfruit)", ((TextView) view).getText().toString());
        // The network-failure code must show a dialog with its message rather than fail silently.
        game.onDownloadGameFailure("error_network_failed");
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("连接异常,请检查网络设置后重试!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // A one-element array lets the lambda store the answer from inside a lambda.
        JSONObject[] answer = new JSONObject[1];
        // org.json accepts single quotes and unquoted keys, so this short form parses.
        JSONObject order = new JSONObject("{pay_fee:'6', goods_id:'gem', service_id:'s1', item_name:'Gems', lock:false, params:'o1'}");
        CocosPlayPluginProxy channel = new CocosPlayPluginProxy(game, "Star Fruit", "g1");
        // The cast gives the lambda its target type.
        channel.pay(order, (ValueCallback<JSONObject>) result -> answer[0] = result);
        payOnStartedScreen(answer);
        // Once the answer is delivered, the proxy must no longer hold a payment receiver.
        assertNull(channel.getPaymentReceiver());
    }

    @Test
    public void layaGameRunsWithItsOptions() {
        Intent intent = new Intent(app, LayaGameActivity.class).putExtra("Orientation", "landscape")
                .putExtra("StartPlugin", "http://games.example/t.js").putExtra("Option", "package_id,t;uid,g1");
        Activity game = Robolectric.buildActivity(LayaGameActivity.class, intent).setup().get();
        ViewGroup root = game.findViewById(android.R.id.content);
        assertEquals("Laya: http://games.example/t.js {package_id=t, uid=g1}", ((TextView) root.getChildAt(1)).getText().toString());
    }

    /** The Egret runtime's Nest proxy: it hands in the call's parameters and takes the answer. */
    public static class NestProxy {
        final String param;
        JSONObject[] answer = new JSONObject[1];

        NestProxy(String param) {
            this.param = param;
        }

        public String getParam() {
            return param;
        }

        public void callback(String result) throws Exception {
            answer[0] = new JSONObject(result);
        }
    }

    @Test
    public void egretBridgesSignInAndPay() throws Exception {
        boolean[] signedIn = new boolean[1];
        // checkLogin reports the current account, so the test signs in first, through autoLogin on
        // its own Volley queue, and waits for the success.
        MgeAccountManager.getInstance(app).autoLogin(null, new MgeAccountListener() {
            public void onSuccess(JSONObject userInfo) {
                signedIn[0] = true;
            }

            public void onFailure(JSONObject response) {
            }

            public void onError(Exception error) {
            }
        }, com.android.volley.toolbox.Volley.newRequestQueue(app));
        waitFor(() -> signedIn[0]);
        NestProxy login = new NestProxy(null);
        new EgretNestLoginImpl("s1", "en").checkLogin(login);
        assertEquals(MgeAccountManager.getCurrentAccount().getUid(), login.answer[0].getString("uid"));
        // Only the length of the sign is checked, not its value.
        assertEquals(32, login.answer[0].getString("sign").length());

        NestProxy pay = new NestProxy("{uid:'g1', cp_id:'c1', service_id:'s1', pay_fee:'6', goods_id:'gem', game_name:'G',"
                + " item_name:'Gems', lock:false, params:'o1'}");
        EgretNestPayImpl payImpl = new EgretNestPayImpl(app);
        payImpl.pay(pay);
        payOnStartedScreen(pay.answer);
        // After answering, the Nest payment must no longer hold its result receiver.
        assertNull(payImpl.getResultReceiver());
    }

    @Test
    public void loadingViewShowsProgressAsAShare() {
        MgeGameLoadingView view = new MgeGameLoadingView(app);
        ProgressBar progress = view.findViewById(R.id.progress);
        // 1 of 4 must show as 25 on the bar, and 3 of 4 below as 75, so both calls turn their two
        // numbers into a share of the bar.
        view.updateProgressRatio("", 1, 4);
        assertEquals(25, progress.getProgress());
        view.setProgressFraction(3, 4);
        assertEquals(75, progress.getProgress());
    }
}
