/*
 * Widget provider whose onUpdate starts one service per widget id. For the clock service only, it
 * also schedules a broadcast of the same update one second ahead, so updates keep repeating while
 * widgets exist. onDisabled cancels that alarm, and subclasses only choose which service runs.
 */
package com.minovik.MobaTool.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Clock widget provider. On each update it starts the widget's service once for every widget id,
 * passing the id as EXTRA_APPWIDGET_ID; the service draws the widget. While clock widgets exist,
 * it asks for the next update one second later, so the clock keeps time.
 */
public class MobaToolWidgetProvider extends AppWidgetProvider {

	/**
	 * Service started for each widget id; it is compared by identity to decide whether the
	 * one-second alarm is set.
	 */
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
		// Only the clock service reschedules itself; subclasses with other services update only
		// when the host asks.
		if (widgetService == MobaToolWidgetService.class) {
			int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, getClass()));
			if (ids.length > 0) {
				((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC,
						System.currentTimeMillis() + 1000, nextUpdate(context, ids));
			}
		}
	}

	@Override
	public void onDisabled(Context context) {
		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(nextUpdate(context, new int[0]));
	}

	private PendingIntent nextUpdate(Context context, int[] ids) {
		// The action, class and request code 0 must match what onDisabled builds, because
		// PendingIntent matching ignores extras; FLAG_UPDATE_CURRENT refreshes the id list when
		// the intent is reused.
		Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE, null, context, getClass());
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
		return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
