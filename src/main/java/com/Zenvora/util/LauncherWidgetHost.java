/*
 * Widget host created with host id 256, whose views are LauncherWidgetHostView instances, so
 * hosted widgets get the launcher's long-press and focus handling.
 */
package com.Zenvora.util;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

public final class LauncherWidgetHost extends AppWidgetHost {
    public LauncherWidgetHost(final Context context) {
        super(context, 256);
    }
    
    @Override
    protected final AppWidgetHostView onCreateView(final Context context, final int appWidgetId, final AppWidgetProviderInfo appWidgetProviderInfo) {
        return new LauncherWidgetHostView(context);
    }
}
