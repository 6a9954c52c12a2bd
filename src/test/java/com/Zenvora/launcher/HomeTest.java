package com.Zenvora.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Zenvora.Start;
import com.Zenvora.stub.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The HOME activity on the device with the stand-in apps, used as a new user would. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    final Application app = RuntimeEnvironment.getApplication();

    Launcher start() throws Exception {
        Start.installStandInApps(app);
        StubServer.start();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        StoreScreensTest.idleUntil(() -> launcher.loadingLayout.getVisibility() == View.GONE);
        return launcher;
    }

    /** The texts of the visible views under view, in order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    @Test
    public void startsWithHomeItemsDockAndDrawer() throws Exception {
        Launcher launcher = start();
        assertEquals("[Browser, Camera, Phone, Messaging, Settings]", texts(launcher.workSpace.getChildAt(2)).toString());
        assertEquals("[Phone, Browser, Messaging, Apps, Toggles, , , ]", texts(launcher.mainBar).toString());
        ((ViewGroup) launcher.mainBar.getChildAt(0)).getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> drawer = texts(launcher.allApp);
        for (String[] standIn : Start.APPS) assertEquals(standIn[1], 1, drawer.stream().filter(standIn[1]::equals).count());
    }
}
