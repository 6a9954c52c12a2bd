/*
 * Binds each JSON font object to a recycled row and sets the download button from the files on
 * disk: an existing NAME.zip in AppConfig.fontDir counts as downloaded. A tap disables the button
 * and runs download on a new thread. That thread writes the preview, writes the archive under a
 * .zip.part name and renames it, then unpacks it into a folder named after the font. Success and
 * failure are reported only by broadcasts; the adapter never calls notifyDataSetChanged itself.
 */
package com.Zenvora.launcher.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.Zenvora.launcher.AppConfig;
import com.Zenvora.launcher.R;
import com.Zenvora.launcher.util.ActivityUtil;
import com.Zenvora.launcher.util.NetworkUtil;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The fonts of the store, a row each (preview, name, size, download button). A download puts
 * NAME.zip and its preview NAME.png into AppConfig.fontDir, unpacks it and tells the font screens.
 */
public class FontStoreAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Raw list of JSONObject entries, cast in getView; the adapter only reads it.
     */
    private final ArrayList fonts;

    public FontStoreAdapter(Context context, ArrayList fonts) {
        this.context = context;
        this.fonts = fonts;
    }

    @Override
    public int getCount() {
        return fonts.size();
    }

    @Override
    public Object getItem(int position) {
        return fonts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The archive path; its existence is the "downloaded" test in getView, so download must end
     * with this exact file.
     */
    static File zipFile(String name) {
        return new File(AppConfig.fontDir, name + ".zip");
    }

    /** Downloads the font and its preview, unpacks it and broadcasts the refreshes. */
    void download(JSONObject font) throws IOException {
        String name = font.optString("name");
        File png = new File(AppConfig.fontDir, name + ".png");
        // The parent is AppConfig.fontDir, created here on the first download.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(NetworkUtil.request(font.optString("preview"), null));
        }
        // The archive is written under .zip.part and renamed only after the full body is written.
        // If the request throws, no NAME.zip appears and the row still offers the download.
        File part = new File(AppConfig.fontDir, name + ".zip.part");
        try (FileOutputStream out = new FileOutputStream(part)) {
            out.write(NetworkUtil.request(font.optString("url"), null));
        }
        part.renameTo(zipFile(name));
        // For the name "Round" this unpacks fontDir/Round.zip into the folder fontDir/Round.
        ActivityUtil.unzip(zipFile(name), AppConfig.fontDir + File.separator + name);
        // The first broadcast goes to the installed-fonts list, the second to the store list.
        context.sendBroadcast(new Intent("com.Zenvora.launcher.refresh.local.font"));
        context.sendBroadcast(new Intent("com.Zenvora.launcher.refresh.fontstore"));
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) view = LayoutInflater.from(context).inflate(R.layout.font_store_item, parent, false);
        final JSONObject font = (JSONObject) fonts.get(position);
        String name = font.optString("name");
        ((TextView) view.findViewById(R.id.font_item_name)).setText(font.optString("title", name));
        ((TextView) view.findViewById(R.id.font_item_size)).setText(font.optLong("size") / 1024 + " KB");
        // The same path that download writes; before a download the default preview drawable is
        // shown.
        File png = new File(AppConfig.fontDir, name + ".png");
        ImageView preview = (ImageView) view.findViewById(R.id.font_item_preview);
        if (png.isFile()) preview.setImageBitmap(BitmapFactory.decodeFile(png.getPath()));
        else preview.setImageResource(R.drawable.font_preview_default);
        final Button button = (Button) view.findViewById(R.id.font_item_download);
        boolean downloaded = zipFile(name).isFile();
        button.setEnabled(!downloaded);
        button.setText(downloaded ? R.string.font_downloaded : R.string.font_download);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling at once keeps further taps from starting a second download thread for
                // the same row.
                button.setEnabled(false);
                button.setText(R.string.font_downloading);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // NetworkUtil.request returns the whole body, so the blocking work
                            // runs off the UI thread.
                            download(font);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Only IOException is caught here. The button is left disabled with
                            // its "downloading" text; only the broadcast's receiver can reset the
                            // state.
                            context.sendBroadcast(new Intent("com.Zenvora.launcher.clear.dowingfont.data"));
                        }
                    }
                }).start();
            }
        });
        return view;
    }
}
