package com.Zenvora.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.Zenvora.model.UpdateInfo;
import com.Zenvora.service.DownLoadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The skin, theme-setting, settings and update screens, used as a new user would. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void updateDialogShowsTitleAndTextAndStartsTheDownload() {
        UpdateInfo info = new UpdateInfo();
        info.setTitle("Version 2");
        info.setDescription("Faster folders");
        info.setDownloadUrl(Constant.SERVER_URL + "/update/launcher.apk");
        Intent start = new Intent(app, UpdateDialog.class).putExtra("MAIN_APP", info);
        UpdateDialog dialog = Robolectric.buildActivity(UpdateDialog.class, start).setup().get();
        assertEquals("Version 2", ((TextView) dialog.findViewById(R.id.dialog_tv_title)).getText().toString());
        assertEquals("Faster folders", ((TextView) dialog.findViewById(R.id.dialog_tv_content)).getText().toString());
        dialog.findViewById(R.id.dialog_btn_ok).performClick();
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), download.getComponent().getClassName());
        assertEquals(info.getDownloadUrl(), ((UpdateInfo) download.getSerializableExtra("MAIN_APP")).getDownloadUrl());
        assertTrue(dialog.isFinishing());
    }
}
