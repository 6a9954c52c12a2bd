package com.Zenvora.launcher2;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Handler;

import com.Zenvora.component.ComponentManager;

import dalvik.system.VMRuntime;

import java.lang.reflect.Field;

public class LauncherApplication extends Application {
	public LauncherModel model ;
	public IconCache appCache;
	private final ContentObserver favoritesObserver = new PackageObserver(this, new Handler());

	@Override
	public void onCreate() {

		// try to give the VM a little more headroom...
		VMRuntime.getRuntime().setMinimumHeapSize(4 * 1024 * 1024);

		super.onCreate();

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

		this.getContentResolver().registerContentObserver(
				LauncherSettings.CONTENT_URI, true, favoritesObserver);
		
		ComponentManager.getInstance().init(getApplicationContext());
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		// unregisterReceiver drops both registrations of the model.
		unregisterReceiver(model);
		getContentResolver().unregisterContentObserver(favoritesObserver);
	}

	final LauncherModel getModel() {
		return model;
	}

	final IconCache getAppCache() {
		return appCache;
	}

	final LauncherModel initModel(Launcher launcher) {
        model.initialize(launcher);
		return model;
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
	
}
