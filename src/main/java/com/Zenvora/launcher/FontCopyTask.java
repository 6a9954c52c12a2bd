/*
 * Unpacks the downloaded fonts through the activity, then copies the first file of each font
 * folder's AppConfig.fontFileDir subfolder into dir. After that it downloads the font list from
 * NetworkUtil.FONT_URL and posts it to the activity's handler as FontHandler.MSG_FONTS. That
 * message is also sent when the fetch or its parsing fails, carrying whatever items were gathered,
 * so the store screen still leaves its loading state.
 */
package com.Zenvora.launcher;

import com.Zenvora.launcher.util.ActivityUtil;
import com.Zenvora.launcher.util.NetworkUtil;

import org.json.JSONArray;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Unpacks the downloaded fonts, copies their font files into dir (the folder fonts are used from),
 * then fetches the font store's list for the screen (FontHandler).
 */
class FontCopyTask implements Runnable {
    private final FontMainActivity activity;
    private final String dir;

    FontCopyTask(FontMainActivity activity, String dir) {
        this.activity = activity;
        this.dir = dir;
    }

    @Override
    public void run() {
        // Both folders are made before unzipping, so the unpacked fonts and the copies have
        // somewhere to go; mkdirs does nothing when a folder already exists.
        new File(AppConfig.fontDir).mkdirs();
        new File(dir).mkdirs();
        activity.unzipDownloadedFonts();
        // listFiles returns null when the folder can't be listed, and that case is treated as
        // having no fonts.
        File[] fonts = new File(AppConfig.fontDir).listFiles();
        for (File font : fonts == null ? new File[0] : fonts) {
            File[] files = new File(font, AppConfig.fontFileDir).listFiles();
            // Entries that aren't folders are skipped, as are those whose font subfolder
            // ActivityUtil.isEmpty reports empty; only the first file of a subfolder is copied.
            if (!font.isDirectory() || ActivityUtil.isEmpty(files)) continue;
            File target = new File(dir, files[0].getName());
            // A target with the same byte length counts as already copied: a 120000-byte source
            // with a 120000-byte copy is skipped. A missing target reads as length 0, so it is
            // copied.
            if (target.length() == files[0].length()) continue;
            // try-with-resources closes both streams even when a copy fails. The error is logged
            // and the loop goes on to the next font; a partial target differs in length, so the
            // next run copies it again.
            try (InputStream in = new FileInputStream(files[0]); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Holds the JSONObjects of the reply; entries added before a parse error are kept and
        // still sent.
        ArrayList items = new ArrayList();
        try {
            JSONArray list = new JSONArray(NetworkUtil.get(NetworkUtil.FONT_URL));
            for (int i = 0; i < list.length(); i++) items.add(list.getJSONObject(i));
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.handler.obtainMessage(FontHandler.MSG_FONTS, items).sendToTarget();
    }
}
