package com.minovik.MobaTool.widget;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

/**
 * Clock widget provider. On each update it starts the widget's service once for every widget id,
 * passing the id as EXTRA_APPWIDGET_ID; the service draws the widget.
 */
public class MobaToolWidgetProvider extends AppWidgetProvider {

	private final Class<? extends Service> widgetService;

	public MobaToolWidgetProvider() {
		this(MobaToolWidgetService.class);
	}

	MobaToolWidgetProvider(Class<? extends Service> widgetService) {
		this.widgetService = widgetService;
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		for (int appWidgetId : appWidgetIds) {
			Intent intent = new Intent(context, widgetService);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			context.startService(intent);
		}
	}
}
