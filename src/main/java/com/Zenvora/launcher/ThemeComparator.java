package com.Zenvora.launcher;

import android.content.Context;

import com.Zenvora.model.SkinInfo;

import java.util.Comparator;

/** The app's own default theme first, then the installed themes, the newest first. */
final class ThemeComparator implements Comparator<SkinInfo> {
	private final String ownPackage;

	ThemeComparator(Context context) {
		ownPackage = context.getPackageName();
	}

	@Override
	public int compare(SkinInfo a, SkinInfo b) {
		boolean aOwn = ownPackage.equals(a.getPackageName());
		boolean bOwn = ownPackage.equals(b.getPackageName());
		if (aOwn != bOwn) {
			return aOwn ? -1 : 1;
		}
		return Long.compare(b.getLastModified(), a.getLastModified());
	}
}
