/*
 * Shows the launcher's settings screen from an XML preference resource and keeps the all-apps
 * style item's summary in step with its chosen entry. The summary is set in onResume and again on
 * each shared-preference change while the activity is in the foreground, because the change
 * listener is registered in onResume and removed in onPause. Tapping the theme item opens its
 * intent for a result, and a result code of 200 from any child screen is passed back to this
 * screen's caller and closes this screen.
 */
package com.Zenvora.launcher;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.Zenvora.util.ImageLoader;

/**
 * 启动器设置界面
 */
public class LauncherSettingActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	private ListPreference allAppsStylePreference;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked, so a 200 from any request code is forwarded along with
		// its data.
		if (resultCode == 200) {
			setResult(200, data);
			System.gc();
			finish();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.launcher_self_setting_main);
		// This is looked up once, and onResume and onSharedPreferenceChanged dereference it, so
		// the key must exist in the XML resource.
		allAppsStylePreference = (ListPreference) getPreferenceScreen().findPreference(getString(R.string.selfsettingkey_allapps_screen_change_style));
		ImageLoader.init(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		boolean result;
		// 找到了theme分类的设置
		if (preference.getTitle().equals(getString(R.string.self_setting_theme_title))) {
			startActivityForResult(preference.getIntent(), 2);
			result = true;
		} else {
			result = super.onPreferenceTreeClick(preferenceScreen, preference);
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		allAppsStylePreference.setSummary(allAppsStylePreference.getEntry());
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		allAppsStylePreference.setSummary(allAppsStylePreference.getEntry());
	}

}
