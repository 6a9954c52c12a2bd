package com.Zenvora.launcher.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.Zenvora.launcher.service.SearchWidgetService;

/**
 * Search widget with two rotating hot words: SearchWidgetService fills and updates its views.
 */
public class SearchWidget extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		context.startService(new Intent(context, SearchWidgetService.class));
	}
}
