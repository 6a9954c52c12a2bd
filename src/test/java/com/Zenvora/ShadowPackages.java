package com.Zenvora;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * The device's package manager. A device resolves an intent by its action, data or component, so an empty
 * intent finds no activity; Robolectric 4.18.1's own matches it to every activity that has a filter.
 */
@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
public class ShadowPackages extends ShadowApplicationPackageManager {
    @Implementation
    @Override
    protected List<ResolveInfo> queryIntentActivities(Intent intent, int flags) {
        if (intent.getAction() == null && intent.getComponent() == null && intent.getPackage() == null
                && intent.getData() == null && intent.getType() == null) {
            return new ArrayList<ResolveInfo>();
        }
        return super.queryIntentActivities(intent, flags);
    }
}
