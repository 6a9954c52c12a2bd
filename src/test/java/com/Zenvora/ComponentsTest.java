/*
 * Checks under Robolectric that three screens are declared and show a window after setup, and that
 * three receivers are declared and survive one onReceive call. assertStarts resolves an explicit
 * intent and then builds the activity through its lifecycle. assertReceives finds a receiver by
 * the broadcast action when one is given, or else by its component name, and then creates it
 * through its no-argument constructor.
 */
package com.Zenvora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.Zenvora.Theme.AboutActivity;
import com.Zenvora.launcher.ClearDefaultLauncher;
import com.Zenvora.launcher.Setting;
import com.Zenvora.receiver.MessageReceiver;
import com.Zenvora.receiver.PhoneReceiver;
import com.Zenvora.receiver.UpdateReceiver;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The plain components: each is declared in the manifest and starts when the host starts it. */
@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void assertStarts(Class<? extends Activity> type) {
        Intent intent = new Intent().setClass(app, type);
        // Resolving first makes a missing manifest entry fail with the type's name, rather than
        // somewhere inside the build.
        assertNotNull(type + " is declared", app.getPackageManager().resolveActivity(intent, 0));
        assertTrue(Robolectric.buildActivity(type, intent).setup().get().getWindow().getDecorView().isShown());
    }

    @Test
    public void screensStart() {
        assertStarts(AboutActivity.class);
        assertStarts(ClearDefaultLauncher.class);
        assertStarts(Setting.class);
    }

    private void assertReceives(Class<? extends BroadcastReceiver> type, String action) throws Exception {
        if (action != null) {
            List<ResolveInfo> found = app.getPackageManager().queryBroadcastReceivers(new Intent(action), 0);
            // Only the first receiver that matches the action is compared, so this app's receiver
            // must be the first match.
            assertEquals(type.getName(), found.get(0).activityInfo.name);
        } else {
            assertNotNull(app.getPackageManager().getReceiverInfo(new ComponentName(app, type), 0));
        }
        // With a null action the intent is empty, and the receiver must cope with that.
        type.getDeclaredConstructor().newInstance().onReceive(app, new Intent(action));
    }

    @Test
    public void receiversAreDeclaredAndReceive() throws Exception {
        assertReceives(PhoneReceiver.class, "android.intent.action.PHONE_STATE");
        assertReceives(MessageReceiver.class, "android.provider.Telephony.SMS_RECEIVED");
        assertReceives(UpdateReceiver.class, null);
    }
}
