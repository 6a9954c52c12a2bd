/*
 * Talks to the theme and wallpaper store endpoints. Callers fill the URL templates, read fetches a
 * whole answer as UTF-8 text, the list methods parse it with org.json into bean objects, and save
 * streams an answer to a file while posting progress to Handlers. Network and parse failures
 * become null for the list methods, false for the wallpaper setter and a -7 message for downloads.
 * Everything blocks on the caller's thread except getShiShi, which starts its own thread and
 * answers through a Handler.
 */
package com.Zenvora.launcher.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.Zenvora.launcher.Constant;
import com.Zenvora.launcher.bean.DownLoad;
import com.Zenvora.launcher.bean.OnLineTheme;
import com.Zenvora.launcher.bean.OnLineWallpaper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * The requests of the theme and wallpaper stores, hot words and counters, and the parsing of their
 * JSON answers. Every address is on Constant.SERVER_URL; PPAGE, PNUM, TYPE, CATEGARY, PNAME and CID
 * are the placeholders that the callers fill in.
 */
public class NetWorkUtil {
	/**
	 * Example: page 2 with 20 items per page turns PPAGE and PNUM into ...&page=2&num=20.
	 */
	public static final String THEME_NEW = Constant.SERVER_URL + "/store/theme/list?order=new&page=PPAGE&num=PNUM";
	public static final String THEME_HOT = Constant.SERVER_URL + "/store/theme/list?order=hot&page=PPAGE&num=PNUM";
	public static final String THEME_CATEGARY = Constant.SERVER_URL + "/store/theme/list?cid=CATEGARY&page=PPAGE&num=PNUM";
	public static final String THEME_SEARCH = Constant.SERVER_URL + "/store/theme/list?name=PNAME&page=PPAGE&num=PNUM";
	public static final String THEME_COMMENT = Constant.SERVER_URL + "/store/theme/comments?page=PPAGE&num=PNUM&id=CID";
	/**
	 * Also carries PCONTENT, which takes the comment's text.
	 */
	public static final String THEME_COMMENT_ADD = Constant.SERVER_URL + "/store/theme/comment/add?id=CID&content=PCONTENT";
	public static final String COUNT_THEME_LOOK = Constant.SERVER_URL + "/store/theme/count?kind=look";
	public static final String COUNT_THEME_DOWN = Constant.SERVER_URL + "/store/theme/count?kind=down";
	public static final String WALLPAPER_THREE_NEW = Constant.SERVER_URL + "/store/wallpaper/list?order=new&measure=TYPE&page=PPAGE&num=PNUM";
	public static final String WALLPAPER_THREE_HOT = Constant.SERVER_URL + "/store/wallpaper/list?order=hot&measure=TYPE&page=PPAGE&num=PNUM";
	public static final String WALLPAPER_CATEGARY = Constant.SERVER_URL + "/store/wallpaper/list?type=CATEGARY&measure=TYPE&page=PPAGE&num=PNUM";
	public static final String WALLPAPER_THREE_SEARCH = Constant.SERVER_URL + "/store/wallpaper/list?name=PNAME&measure=TYPE&page=PPAGE&num=PNUM";
	/**
	 * Ends in from=, so getShiShi appends its source value directly.
	 */
	public static final String HOT_WORDS = Constant.SERVER_URL + "/hotwords?from=";

	private static NetWorkUtil instance;

	/**
	 * Lazily created under the class lock, so concurrent first calls share one instance.
	 */
	public static synchronized NetWorkUtil getInstant() {
		if (instance == null) {
			instance = new NetWorkUtil();
		}
		return instance;
	}

	public boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** One page of themes, or null when the store can't be reached or answers otherwise. */
	public ArrayList<OnLineTheme> getTheme(String url, Bitmap defaultBitmap, String colorText) {
		try {
			// id, name and path are required: a missing one throws and the whole page becomes
			// null. The other fields use opt, defaulting to 0 or an empty string.
			JSONArray array = new JSONObject(read(url)).getJSONArray("themes");
			ArrayList<OnLineTheme> themes = new ArrayList<OnLineTheme>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				OnLineTheme theme = new OnLineTheme();
				theme.id = o.getInt("id");
				theme.cid = o.optInt("cid");
				theme.name = o.getString("name");
				theme.size = o.optString("size");
				theme.author = o.optString("author");
				theme.info = o.optString("info");
				theme.path = o.getString("path");
				theme.popular = o.optInt("popular");
				theme.smallIconPath = o.optString("smallIconPath");
				theme.iconPath = o.optString("iconPath");
				theme.pckName = o.optString("pckName");
				// Every theme gets the same defaultBitmap instance; no icon is fetched here.
				theme.icon = defaultBitmap;
				JSONArray imgs = o.optJSONArray("imgs");
				// A missing imgs array is allowed and leaves the image list empty.
				for (int j = 0; imgs != null && j < imgs.length(); j++) {
					theme.addImg(imgs.getString(j));
				}
				themes.add(theme);
			}
			return themes;
		} catch (Exception e) {
			return null;
		}
	}

	/** One page of wallpapers, or null when the store can't be reached or answers otherwise. */
	public ArrayList<OnLineWallpaper> getWallpaper(String url, Bitmap defaultBitmap, String colorText) {
		try {
			JSONArray array = new JSONObject(read(url)).getJSONArray("wallpapers");
			ArrayList<OnLineWallpaper> papers = new ArrayList<OnLineWallpaper>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				OnLineWallpaper paper = new OnLineWallpaper();
				// id, name, savepath and thumbpath are required; one missing field makes the whole
				// page null.
				paper.id = o.getInt("id");
				paper.type = o.optInt("type");
				paper.name = o.getString("name");
				paper.savepath = o.getString("savepath");
				paper.thumbpath = o.getString("thumbpath");
				paper.date = o.optString("date");
				paper.measure = o.optInt("measure");
				paper.size = o.optInt("size");
				paper.dc_cancel = o.optInt("dc_cancel");
				paper.dc_finish = o.optInt("dc_finish");
				paper.icon = defaultBitmap;
				papers.add(paper);
			}
			return papers;
		} catch (Exception e) {
			return null;
		}
	}

	/** The comments of a theme, newest first, or null. */
	public ArrayList<String> getComments(String url) {
		try {
			JSONArray array = new JSONObject(read(url)).getJSONArray("comments");
			ArrayList<String> comments = new ArrayList<String>();
			for (int i = 0; i < array.length(); i++) {
				comments.add(array.getString(i));
			}
			return comments;
		} catch (Exception e) {
			return null;
		}
	}

	/** Fetches an image, keeping a copy at path (read from there when present). */
	public Bitmap downImg(String url, String path, float width, float height) {
		try {
			File file = new File(path);
			// An existing file at path is decoded as it is, so repeat calls make no request.
			if (!file.exists()) {
				save(url, file, null);
			}
			// decodeFile gives null when the file isn't a decodable image.
			return BitmapFactory.decodeFile(path);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Downloads url to path, reporting to both handlers the percentage done (what = 0..100, obj = the
	 * DownLoad), and -7 on failure to the first alone, whose screen tells the user. The finished
	 * file's length is stored under its path in SPUtil, where the callers look for it before they
	 * install the file.
	 */
	public void downLoadFile(Context context, String url, Handler handler, String path, DownLoad downLoad, Handler mainHandler) {
		try {
			// save reports only 0 to 99 during the copy. The 100 below comes after the length is
			// stored, so a listener that sees 100 can find the length in SPUtil.
			long length = save(url, new File(path), downLoad, handler, mainHandler);
			// Keyed by the file's path, with the number of bytes written as the value.
			SPUtil.getInstant(context).saveSettings(context, path, (int) length);
			send(downLoad, 100, handler, mainHandler);
		} catch (IOException e) {
			// Removes any partial file so nothing incomplete is left at path.
			new File(path).delete();
			send(downLoad, -7, handler);
		}
	}

	/**
	 * Same download with no second handler; send skips the null.
	 */
	public void downLoadFile(Context context, String url, Handler handler, String path, DownLoad downLoad) {
		downLoadFile(context, url, handler, path, downLoad, null);
	}

	/** Downloads a wallpaper to path unless it is there, then sets it unless onlySave. */
	public boolean dowLoadWallpaper(String url, String path, boolean onlySave, Context context) {
		try {
			File file = new File(path);
			// Reuses a file already at path, e.g. a wallpaper saved earlier with onlySave set.
			if (!file.exists()) {
				save(url, file, null);
			}
			if (!onlySave) {
				InputStream in = new FileInputStream(file);
				try {
					// The stream is closed in finally whether or not setting the wallpaper
					// succeeds.
					WallpaperManager.getInstance(context).setStream(in);
				} finally {
					in.close();
				}
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Fetches the hot words; the JSON text reaches handler as msg.obj. */
	public static void getShiShi(final Handler handler, final String from) {
		// A new thread per call, since read blocks; the text reaches the handler's own thread. On
		// failure the trace is only printed and the handler gets no message.
		new Thread() {
			@Override
			public void run() {
				try {
					Message msg = handler.obtainMessage(0, read(HOT_WORDS + from));
					handler.sendMessage(msg);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/** Sends a request and returns the answer's text. */
	public static String getSoapResult(String body, URL url) throws IOException {
		return read(url.toString());
	}

	/**
	 * Reachable from the whole package. Connecting times out after 10 s and each read after 20 s;
	 * a non-200 status throws with the URL and code in the message.
	 */
	static String read(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(20000);
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException(url + ": " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * Returns the bytes actually written, which can differ from Content-Length; on a non-200
	 * status it throws before the file is created.
	 */
	private static long save(String url, File file, DownLoad downLoad, Handler... handlers) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(20000);
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException(url + ": " + connection.getResponseCode());
			}
			// getContentLength is -1 when the server sends no length; progress then stays at 0
			// until downLoadFile sends its final 100.
			long total = connection.getContentLength();
			File parent = file.getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			long done = 0;
			// Starting at -1 means the first chunk always sends a message, even one at 0.
			int percent = -1;
			byte[] buffer = new byte[8192];
			try {
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
					done += n;
					// Scaled to 99 so the copy never reports 100 itself; e.g. 5,000 of 10,000
					// bytes gives 5000*99/10000 = 49. done is long, so the product doesn't
					// overflow on large files, and a message goes out only when the whole percent
					// changes.
					int now = total > 0 ? (int) (done * 99 / total) : 0;
					if (now != percent) {
						percent = now;
						send(downLoad, percent, handlers);
					}
				}
			} catch (IOException e) {
				// On a read or write failure the partial file is deleted before the exception is
				// passed on.
				out.close();
				file.delete();
				throw e;
			} finally {
				out.close();
				in.close();
			}
			return done;
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * obj is the same DownLoad in every message, so a listener can tell which download is
	 * reporting; null handlers are skipped.
	 */
	private static void send(DownLoad downLoad, int what, Handler... handlers) {
		for (Handler handler : handlers) {
			if (handler != null) {
				handler.sendMessage(handler.obtainMessage(what, downLoad));
			}
		}
	}
}
