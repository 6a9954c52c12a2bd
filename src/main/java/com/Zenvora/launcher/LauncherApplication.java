package com.Zenvora.launcher;

import android.app.Application;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import dalvik.system.VMRuntime;

import java.lang.reflect.Field;

public class LauncherApplication extends Application {
	private static LauncherApplication instance;

	public static LauncherApplication getInstance() {
		return instance;
	}

	/** The running HOME activity, or null before it is created. */
	public Launcher getLauncher() {
		return Launcher.getInstance();
	}

	public Launcher getLaunche() {
		return getLauncher();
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

		// one image loader for the screens that show online thumbnails
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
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

	private com.Zenvora.launcher.db.LauncherModel model;

	/** The app's one model of the drawer's apps and the desktop's shortcuts. */
	public com.Zenvora.launcher.db.LauncherModel getModel() {
		if (model == null) model = new com.Zenvora.launcher.db.LauncherModel(this);
		return model;
	}

	/** Leaves the launcher: closes the HOME activity. */
	public void exitApp() {
		if (getLauncher() != null) getLauncher().finish();
	}
}
