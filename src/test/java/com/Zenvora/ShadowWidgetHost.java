package com.Zenvora;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The widget host's part of updateAppWidget(provider, views) and partiallyUpdateAppWidget, which Robolectric leaves out: each widget shows the views. */
@Implements(AppWidgetManager.class)
public class ShadowWidgetHost extends ShadowAppWidgetManager {
    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        updateAppWidget(getAppWidgetIds(provider), views);
    }

    @Implementation
    protected void partiallyUpdateAppWidget(int[] ids, RemoteViews views) {
        for (int id : ids) views.reapply(RuntimeEnvironment.getApplication(), getViewFor(id));
    }
}
