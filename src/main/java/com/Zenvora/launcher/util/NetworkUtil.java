/*
 * Holds the store's web-service addresses, tells whether a network is connected, and performs
 * blocking HTTP requests. request opens a connection, writes an optional body, rejects any status
 * but 200 and reads the whole reply into memory. get wraps request for text replies. Calls block
 * the thread until the reply ends or a timeout fires.
 */
package com.Zenvora.launcher.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.Zenvora.launcher.Constant;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The newer screens' network state and web-service addresses (all under Constant.SERVER_URL). */
public class NetworkUtil {
    // The wallpaper store's lists are the older store's (NetWorkUtil.WALLPAPER_*), a page at a time.
    public static final String FEATURED_URL = Constant.SERVER_URL + "/store/wallpaper/list?order=hot&page=PPAGE&num=PNUM";
    public static final String HOT_URL = Constant.SERVER_URL + "/store/wallpaper/list?order=hot&page=PPAGE&num=PNUM";
    public static final String NEW_URL = Constant.SERVER_URL + "/store/wallpaper/list?order=new&page=PPAGE&num=PNUM";
    public static final String CATEGORIES_URL = Constant.SERVER_URL + "/store/wallpaper/categories";
    public static final String CATEGORY_URL = Constant.SERVER_URL + "/store/wallpaper/list?type=CATEGARY&page=PPAGE&num=PNUM";
    public static final String FONT_URL = Constant.SERVER_URL + "/fonts/list";
    public static final String USER_URL = Constant.SERVER_URL + "/user/";

    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final NetworkUtil instance = new NetworkUtil();

    public static NetworkUtil getInstance() {
        return instance;
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as no network, the same as having no active
        // network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The body of a GET (body null) or POST to url; throws on a status other than 200. */
    public static byte[] request(String url, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Connecting may take up to 10 seconds, and each read may wait up to 20 seconds, before a
        // timeout, which is an IOException.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        if (body != null) {
            // Enabling output makes HttpURLConnection send a POST. The body is written and its
            // stream closed before the status is read.
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
        }
        try {
            // Any other code, such as 404, becomes an IOException that carries the URL and the
            // code.
            if (connection.getResponseCode() != 200) throw new IOException(url + ": " + connection.getResponseCode());
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
                return bytes.toByteArray();
            }
        } finally {
            // Runs whether the read succeeds or throws, so the connection is released either way.
            connection.disconnect();
        }
    }

    public static String get(String url) throws IOException {
        // The reply bytes are decoded as UTF-8 whatever charset the server declares.
        return new String(request(url, null), "UTF-8");
    }
}
