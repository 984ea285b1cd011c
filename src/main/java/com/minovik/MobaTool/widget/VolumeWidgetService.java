/*
 * Draws the volume widget for the widget id in the start intent. The main area and three buttons
 * open HomeActivity and the cleaner activities. The normal, vibrate and silent buttons send
 * VolumeWidgetClickedService an intent carrying the widget id and an event code. The current
 * ringer mode is read once per start into ringerType. setAllVolumeDefaultBg and then highlightMode
 * run on the remoteView built in the same call, before the view is pushed.
 * VolumeWidgetClickedService repeats this wiring with the same request codes and event codes.
 */
package com.minovik.MobaTool.widget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.minovik.MoboTool.main.APkCLeanerActivity;
import com.minovik.MoboTool.main.ClearCacheActivity;
import com.minovik.MoboTool.main.HomeActivity;
import com.minovik.MoboTool.main.SdkCleanerActivity;
import com.belratec.mobatool.R;

public class VolumeWidgetService extends Service {

	public static final String TAG = "VolumeWidgetService";
	public static final String UPDATE = "update";
	/**
	 * Created fresh in each onStart; the helper methods only write into it.
	 */
	RemoteViews remoteView;

	/**
	 * Event codes carried in the CLCIK_EVENT extra; VolumeWidgetClickedService compares against
	 * these same fields with equals, so the three values must stay distinct.
	 */
	static String NORMAL_MODE = "001";
	static String VIBRATE_MODE = "002";
	static String DEAD_MODE = "003";
	private AudioManager amanager;
	int ringerType;
	
	@Override
	public void onCreate() {
		Log.d(TAG, "onCreate");
	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onStart(Intent intent, int startId) 
	{
		// A restart by the system brings no intent, and so no widget to draw.
		if (intent == null) return;
		int appWidgetId = intent.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
		amanager=(AudioManager)getSystemService(Context.AUDIO_SERVICE);
		// Read once per start. highlightMode works from this snapshot.
		ringerType=amanager.getRingerMode();
		remoteView = new RemoteViews(getApplicationContext().
				getPackageName(), R.layout.volume_widget);
		
		Intent intentPending=new Intent(getApplicationContext(), HomeActivity.class);
		// The home and cleaner shortcuts all use request code 0 yet stay separate, because each
		// names a different activity.
		PendingIntent pendingIntentApp = PendingIntent.getActivity(getApplicationContext(), 0, intentPending, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteView.setOnClickPendingIntent(R.id.rlWidgetMain,pendingIntentApp);
		
		
		
		Intent intentSdk=new Intent(getApplicationContext(), SdkCleanerActivity.class);
		PendingIntent pendingIntentSdk = PendingIntent.getActivity(getApplicationContext(), 0, intentSdk, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteView.setOnClickPendingIntent(R.id.bt_sd_cleaner,pendingIntentSdk);
		
		
		Intent intentApk=new Intent(getApplicationContext(), APkCLeanerActivity.class);
		PendingIntent pendingIntentApk = PendingIntent.getActivity(getApplicationContext(), 0, intentApk, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteView.setOnClickPendingIntent(R.id.bt_apk_cleaner,pendingIntentApk);
		
		Intent intentCache=new Intent(getApplicationContext(), ClearCacheActivity.class);
		PendingIntent pendingIntentCache = PendingIntent.getActivity(getApplicationContext(), 0, intentCache, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteView.setOnClickPendingIntent(R.id.bt_cache_cleaner,pendingIntentCache);
		
		
		
		Intent normalMode = new Intent(getApplicationContext(),
				VolumeWidgetClickedService.class);
		
		normalMode.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		normalMode.putExtra("CLCIK_EVENT", NORMAL_MODE);
		
		// Request codes 0, 1 and 2 are needed because the three intents differ only in extras,
		// which PendingIntent matching ignores. With one shared code, FLAG_UPDATE_CURRENT would
		// merge them, and all three buttons would send DEAD_MODE, the last one set.
		PendingIntent normalIntent = PendingIntent.getService(
				getApplicationContext(), 0, normalMode,
				PendingIntent.FLAG_UPDATE_CURRENT);

		remoteView.setOnClickPendingIntent(R.id.bt_normal, normalIntent);
		
		// Click on Vibrate
		Intent vibrateMode = new Intent(getApplicationContext(),
						VolumeWidgetClickedService.class);
		
		vibrateMode.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		vibrateMode.putExtra("CLCIK_EVENT", VIBRATE_MODE);
		
		PendingIntent vibrateIntent = PendingIntent.getService(
				getApplicationContext(), 1, vibrateMode,
				PendingIntent.FLAG_UPDATE_CURRENT);

		remoteView.setOnClickPendingIntent(R.id.bt_vibrate, vibrateIntent);
		
		// Click on Silent
		Intent deadMode = new Intent(getApplicationContext(),
				VolumeWidgetClickedService.class);
		
		deadMode.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		deadMode.putExtra("CLCIK_EVENT", DEAD_MODE);
		
		PendingIntent deadIntent = PendingIntent.getService(
				getApplicationContext(), 2, deadMode,
				PendingIntent.FLAG_UPDATE_CURRENT);

		remoteView.setOnClickPendingIntent(R.id.bt_dead, deadIntent);

		// Reset all three first, because highlightMode only sets a highlight and never clears one.
		setAllVolumeDefaultBg();
		
		highlightMode();
		
		// Requst to update widget
		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(getApplicationContext());
		
		// With no widget id extra this pushes to id 0, since getInt defaults to 0.
		appWidgetManager.updateAppWidget(appWidgetId, remoteView);
		
		super.onStart(intent, startId);
	}
	
	private void setAllVolumeDefaultBg()
	{
		remoteView.setImageViewResource(R.id.bt_normal, R.drawable.volume_widget_bg);
		remoteView.setImageViewResource(R.id.bt_vibrate, R.drawable.volume_widget_bg);
		remoteView.setImageViewResource(R.id.bt_dead, R.drawable.volume_widget_bg);
	}
	
	private void highlightMode()
	{  
		
		
		System.out.println("RINGER "+ringerType);
		
		// A ringer value other than the three known modes leaves no button highlighted, because
		// setAllVolumeDefaultBg has already made all three plain.
		if(ringerType==AudioManager.RINGER_MODE_NORMAL)
		{
			remoteView.setImageViewResource(R.id.bt_normal, R.drawable.volume_widget_bg_f);
		}
		
		else 
		if(ringerType==AudioManager.RINGER_MODE_VIBRATE)
		{
			remoteView.setImageViewResource(R.id.bt_vibrate, R.drawable.volume_widget_bg_f);
		}
		else
			if(ringerType==AudioManager.RINGER_MODE_SILENT)
			{
				remoteView.setImageViewResource(R.id.bt_dead, R.drawable.volume_widget_bg_f);
			}
		
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is only started.
		return null;
	}

}
