package com.Zenvora.launcher;

import com.Zenvora.util.CrashHandler;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.Zenvora.launcher.db.LauncherModel;
import com.Zenvora.launcher.util.IconCache;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import dalvik.system.VMRuntime;

import java.lang.reflect.Field;

public class LauncherApplication extends Application {
	private static LauncherApplication instance;

	public static LauncherApplication getInstance() {
		return instance;
	}

	public LauncherModel model ;
	public IconCache appCache;
	/** The running HOME activity, followed through the activity callbacks. */
	private Launcher launcher;

	/** The running HOME activity, or null when none is created. */
	public Launcher getLauncher() {
		return launcher;
	}

	public Launcher getLaunche() {
		return getLauncher();
	}

	/** Told when a user signs in; none is set. */
	private UserChangeListener userChangeListener;

	public UserChangeListener getUserChangeListener() {
		return userChangeListener;
	}

	/** Where Weibo sign-in hands its result. */
	public AuthTarget getAuthTarget() {
		return AuthManager.getInstance(this);
	}

	public static float getScreenDensity() {
		return instance.getResources().getDisplayMetrics().density;
	}

	/** The shape a picture is cropped to: the screen's. */
	public int getCropWidth() {
		return AppConfig.screenWidth;
	}

	public int getCropHeight() {
		return AppConfig.screenHeight;
	}

	public void showToast(int msgId) {
		Toast.makeText(this, msgId, Toast.LENGTH_SHORT).show();
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCreate() {

		// try to give the VM a little more headroom...
		VMRuntime.getRuntime().setMinimumHeapSize(4 * 1024 * 1024);

		super.onCreate();
		instance = this;
		CrashHandler.install(this);

		// one image loader for the screens that show online thumbnails
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        // The cache is built first because the model takes it.
        appCache = new IconCache(this);
        model = new LauncherModel(this, appCache);

		// Package broadcasts carry a package: URI, so the filter needs that data scheme to match.
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
		filter.addDataScheme("package");
		registerReceiver(model, filter);

		// A separate filter without a data scheme is used, because the external-application
		// broadcasts carry no URI.
		filter = new IntentFilter();
		// The external application actions are looked up by reflection
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			String availableIntent = getIntentActionConstant("ACTION_EXTERNAL_APPLICATIONS_AVAILABLE");
			String unavailableIntent = getIntentActionConstant("ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE");
			if (availableIntent != null && unavailableIntent != null) {
				filter.addAction(availableIntent);
				filter.addAction(unavailableIntent);
				registerReceiver(model, filter);
			}
		} 

		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity activity, Bundle state) {
				if (activity instanceof Launcher) launcher = (Launcher) activity;
			}
			public void onActivityDestroyed(Activity activity) {
				if (activity == launcher) launcher = null;
			}
			public void onActivityStarted(Activity activity) {}
			public void onActivityResumed(Activity activity) {}
			public void onActivityPaused(Activity activity) {}
			public void onActivityStopped(Activity activity) {}
			public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
		});
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		// unregisterReceiver drops both registrations of the model.
		unregisterReceiver(model);
	}

	final IconCache getAppCache() {
		return appCache;
	}

	public static boolean isScreenLarge() {
		int size = instance.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	
	public static String getAppsAvailableAction() {
        return getIntentActionConstant("ACTION_EXTERNAL_APPLICATIONS_AVAILABLE");
	}
	
	public static String getAppsUnavailableAction() {
        return getIntentActionConstant("ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE");
	}
	
	/**
	 * Returns the value of the static field with this name on Intent. The result is null when the
	 * name is null, the field is absent, or reading fails. A missing field leaves field null, and
	 * the exception from the read is swallowed in finally.
	 */
	public static String getIntentActionConstant(String fieldName) {
	    String retValue =  null;
	    Class<?> wrapperClazz = null;
	    Field field = null;
	 
	    if (fieldName == null)
		return null;
	 
	    try {
		wrapperClazz = Class.forName("android.content.Intent");
		Field[] fields = wrapperClazz.getDeclaredFields();
		for (Field f : fields) {
		    if (fieldName.equals(f.getName())) {
			field = f;
			break;
		    }
		}
	 
	    } catch (Exception ex) {
	    } finally  {
		try  {
		    retValue = (String)field.get(null);
		} catch (Exception e) {			
		}
	    }
	    return retValue;
	}

	/** The app's one model of the drawer's apps and the desktop's shortcuts. */
	public LauncherModel getModel() {
		return model;
	}

	/** Shapes and styles the icons the user picks (the icon cache does it for the app's icons). */
	public IconCache getIconStyler() {
		return appCache;
	}

	/** Leaves the launcher: closes the HOME activity. */
	public void exitApp() {
		if (getLauncher() != null) getLauncher().finish();
	}
}
