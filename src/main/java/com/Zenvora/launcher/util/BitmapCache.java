/*
 * Caches bitmaps in two tiers: an LRU memory cache of about 4 MB sized by bitmap bytes, and up to
 * 30 soft references that hold what the LRU drops. getBitmap checks the LRU first, then the soft
 * map. setBitmaps returns a cached hit or downloads on a pool of five threads and posts the result
 * to a handler, while get downloads on the calling thread. The singleton and both caches are
 * static and shared; clearCache empties them until load rebuilds the LRU.
 */
package com.Zenvora.launcher.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint("HandlerLeak")
public class BitmapCache {

	private static BitmapCache bitmapCacheManager;

	private static Context mContext;

	private static LruCache<String, Bitmap> mMemoryCache;

	ExecutorService executorService = Executors.newFixedThreadPool(5);

	private String KEY = "KEY_";

	private int CODE = 0;

	private Handler handler;

	private Bitmap bitmap;
	
	private ImageView img_iv;

	public Bitmap defaultBitmap;//默认图标

	public static BitmapCache getIntant(Context mContext) {
		if (bitmapCacheManager == null) {
			bitmapCacheManager = new BitmapCache();
		}
		BitmapCache.mContext = mContext;
		return bitmapCacheManager.load(mContext);
	}

	/**
	 * Estimates size as width × height × bytes per pixel; a 100×100 ARGB_8888 bitmap gives
	 * 100*100*4 = 40000, and any other config counts 4 bytes.
	 */
	public static int getByteCount(Bitmap mBitmap) {
		int bytes = 4;
		Config config = mBitmap.getConfig();
		int bytetall = 4;
		int width = mBitmap.getWidth();
		int height = mBitmap.getHeight();
		if (config == Config.ALPHA_8) {
			bytetall = 1;
		} else if (config == Config.RGB_565) {
			bytetall = 2;
		} else if (config == Config.ARGB_4444) {
			bytetall = 2;
		} else if (config == Config.ARGB_8888) {
			bytetall = 4;
		}
		bytes = width * height * bytetall;
		return bytes;
	}

	private BitmapCache load(Context mContext) {
		if (mMemoryCache == null) {
			int cacheSize = 1024 * 1024 * 4;// 内存中最多能用多少内存来存储bitmap,以字节为单位
			createHandler();
			mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
				@SuppressLint("NewApi")
				protected int sizeOf(String key, Bitmap value) {
					int bytes;
					// Bitmap.getByteCount exists from API 12, so older versions use the estimate
					// instead.
					if (Utils.getSDKVersionNumber() < 12) {
						bytes = getByteCount(value);
					} else {
						bytes = value.getByteCount();
					}
					return bytes;
				}

				// Every entry leaving the LRU, whether evicted, replaced or removed, moves into
				// the soft map, so getBitmap can still find it while memory allows.
				protected void entryRemoved(boolean evicted, String key,
						Bitmap oldValue, Bitmap newValue) {
					synchronized (softBitmapCache) {
						softBitmapCache.put(key, new SoftReference<Bitmap>(
								oldValue));
					}
				}
			};
		}
		loadDefaultIcon();
		return bitmapCacheManager;
	}

	/**
	 * 默认的bitmap加载方式
	 */
	private void loadDefaultIcon() {
	}

	public void createHandler() {
		if (handler == null) {
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					Bitmap bitmap = (Bitmap) msg.obj;
					if(bitmap != null && img_iv != null){
						img_iv.setImageBitmap(bitmap);
					}
					super.handleMessage(msg);
				}
			};
		}
	}
	
	public Bitmap setBitmaps(final String key, final String url){
		Bitmap bitmap = getBitmap(key);
		// 缓存中没有bitmap的时候，开启子线程下载图片并放到缓存中
		if(bitmap == null){
			executorService.submit(new Runnable() {
				@Override
				public void run() {
					Bitmap loaded = null;
					try {
						loaded = NetWorkUtil.getInstant().downImg(url,key, 0, 0);
						putBitmap(key, loaded);
					} catch (Exception e) {}
					// Posts even when the download failed, with a null bitmap, which the handler
					// ignores.
					handler.obtainMessage(0, loaded).sendToTarget();
				}
			});
		}
		return bitmap;
	}

	/**
	 * 把bitmap放进内存缓存中
	 * 
	 * @param key
	 * @param bitmap
	 */
	private BitmapCache putBitmap(String key, Bitmap bitmap) {
		if (key == null || "".equals(key) || bitmap == null) {
			return bitmapCacheManager;
		}
		// Keeps an existing entry for the key rather than replacing it.
		if (mMemoryCache != null && mMemoryCache.get(key) == null) {
			synchronized (mMemoryCache) {
				mMemoryCache.put(key, bitmap);
			}
		}
		return bitmapCacheManager;
	}

	public String add(String url, Bitmap bitmap) {
		String key = "";
		if (url != null && !"".equals(url) && bitmap != null) {
			// The key is the last path segment, so ".../icons/a.png" gives "a.png" and URLs ending
			// in the same file name share one entry.
			key = url.substring(url.lastIndexOf("/") + 1);
			putBitmap(key, bitmap);
		}
		return key;
	}

	public String addLocalBitmap(Bitmap bitmap) {
		String key = KEY + CODE;
		CODE++;
		putBitmap(key, bitmap);
		return key;
	}

	// soft reference
	private final static int SOFT_CACHE_CAPACITY = 30;

	/**
	 * The third argument, true, orders entries by access, so removeEldestEntry drops the least
	 * recently used reference once a 31st entry arrives.
	 */
	private static LinkedHashMap<String, SoftReference<Bitmap>> softBitmapCache = new LinkedHashMap<String, SoftReference<Bitmap>>(SOFT_CACHE_CAPACITY, 0.75f, true) {
				/** serialVersionUID */
				private static final long serialVersionUID = -2645319093145177453L;

				@Override
				public SoftReference<Bitmap> put(String key, SoftReference<Bitmap> value) {
					return super.put(key, value);
				}

				@Override
				protected boolean removeEldestEntry(Map.Entry<String, SoftReference<Bitmap>> eldest) {
					if (size() > SOFT_CACHE_CAPACITY) {
						return true;
					}
					return false;
				}
			};

	public Bitmap getBitmap(String key) {
		if (key == null || "".equals(key)) {
			return null;
		}
		Bitmap getbitmap = null;
		LruCache<String, Bitmap> memoryCache = mMemoryCache;
		if (memoryCache != null) {
			synchronized (memoryCache) {
				getbitmap = memoryCache.get(key);
				if (getbitmap != null && !getbitmap.isRecycled()) {
					return getbitmap;
				}
			}
		}
		synchronized (softBitmapCache) {
			SoftReference<Bitmap> bitmapReference = softBitmapCache.get(key);
			if (bitmapReference != null) {
				getbitmap = bitmapReference.get();
				if (getbitmap != null && !getbitmap.isRecycled()) {
					return getbitmap;
				}
				// Must remove when item is null
				softBitmapCache.remove(key);
			}
		}
		return null;
	}

	public Bitmap get(String key, String url) {
		Bitmap bitmap = getBitmap(key);
		// url must be non-null; an empty one skips the download and returns whatever the caches
		// held.
		if (bitmap == null && !url.equals("")) {
			try {
				bitmap = NetWorkUtil.getInstant().downImg(url, key, 0,
						0);
				putBitmap(key, bitmap);
			} catch (Exception outofmemoryAndroid) {
				clearCache();
				load(mContext);
				bitmap = NetWorkUtil.getInstant().downImg(url, key, 0,
						0);
				putBitmap(key, bitmap);
			}
		}
		return bitmap;
	}

	public static void clearCache() {
		if (softBitmapCache != null) {
			softBitmapCache.clear();
		}
		// With mMemoryCache null, puts are skipped and getBitmap checks only the soft map until
		// load runs again.
		System.gc();
		System.runFinalization();
		mMemoryCache = null;
	}
}
