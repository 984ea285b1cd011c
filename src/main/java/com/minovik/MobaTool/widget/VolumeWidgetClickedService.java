/*
 * Handles a tap on one of the volume widget's three ringer buttons. It reads the widget id and
 * event code from the start intent and rebuilds the whole widget view with every click target. It
 * then applies the chosen ringer mode through AudioManager, highlights the matching button and
 * pushes the view through AppWidgetManager. The event codes are VolumeWidgetService's NORMAL_MODE,
 * VIBRATE_MODE and DEAD_MODE strings, so both classes depend on those shared fields.
 */
package com.minovik.MobaTool.widget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.minovik.MoboTool.main.APkCLeanerActivity;
import com.minovik.MoboTool.main.ClearCacheActivity;
import com.minovik.MoboTool.main.HomeActivity;
import com.minovik.MoboTool.main.SdkCleanerActivity;
import com.belratec.mobatool.R;

public class VolumeWidgetClickedService extends Service {

	//bluetooth vars
	BluetoothAdapter mBluetoothAdapter;

	RemoteViews remoteView;
	String TAG="VolumeWidgetClickedService";

	private AudioManager amanager;

	//wifi
	WifiManager wifiManager;

	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{
		// Stays 0 when the intent or its extras are null, since the exception is printed and
		// execution goes on; the update at the end then targets widget id 0.
		int appWidgetId = 0;
		try {
			 appWidgetId = intent.getExtras()
					.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		Log.e("CLCIK ", "call service start");
		
		remoteView = new RemoteViews(getApplicationContext().
				getPackageName(), R.layout.volume_widget);
		
		amanager= (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		// A restart by the system brings no intent, and so no tap to handle.
		if (intent == null) return super.onStartCommand(intent, flags, startId);
		// Expected to be one of VolumeWidgetService's three mode codes, put there by the tap
		// intents built in that class or below.
		String strEvent = intent.getExtras().getString("CLCIK_EVENT");

		// updateAppWidget replaces the whole view, so the click targets VolumeWidgetService sets
		// are set again with its request codes. Copies of this tap's intent keep the widget id.
		remoteView.setOnClickPendingIntent(R.id.rlWidgetMain, PendingIntent.getActivity(getApplicationContext(), 0,
				new Intent(getApplicationContext(), HomeActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
		remoteView.setOnClickPendingIntent(R.id.bt_sd_cleaner, PendingIntent.getActivity(getApplicationContext(), 0,
				new Intent(getApplicationContext(), SdkCleanerActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
		remoteView.setOnClickPendingIntent(R.id.bt_apk_cleaner, PendingIntent.getActivity(getApplicationContext(), 0,
				new Intent(getApplicationContext(), APkCLeanerActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
		remoteView.setOnClickPendingIntent(R.id.bt_cache_cleaner, PendingIntent.getActivity(getApplicationContext(), 0,
				new Intent(getApplicationContext(), ClearCacheActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
		// Codes 0, 1 and 2 match VolumeWidgetService's, and each copy names the same service, so
		// these replace the extras of the existing PendingIntents. Swapping two codes here would
		// make those buttons send each other's event.
		remoteView.setOnClickPendingIntent(R.id.bt_normal, PendingIntent.getService(getApplicationContext(), 0,
				new Intent(intent).putExtra("CLCIK_EVENT", VolumeWidgetService.NORMAL_MODE), PendingIntent.FLAG_UPDATE_CURRENT));
		remoteView.setOnClickPendingIntent(R.id.bt_vibrate, PendingIntent.getService(getApplicationContext(), 1,
				new Intent(intent).putExtra("CLCIK_EVENT", VolumeWidgetService.VIBRATE_MODE), PendingIntent.FLAG_UPDATE_CURRENT));
		remoteView.setOnClickPendingIntent(R.id.bt_dead, PendingIntent.getService(getApplicationContext(), 2,
				new Intent(intent).putExtra("CLCIK_EVENT", VolumeWidgetService.DEAD_MODE), PendingIntent.FLAG_UPDATE_CURRENT));

			System.out.println("CLECK EVENT "+strEvent);
			// The codes differ, so at most one branch runs; an unknown code changes no ringer
			// mode, and the pushed view keeps the layout's default images.
			if (strEvent.equals(VolumeWidgetService.NORMAL_MODE)) {
				Log.e("CLCIK ", "call");

				setNormalMode();
			}
			if (strEvent.equals(VolumeWidgetService.VIBRATE_MODE)) {

				setVibrate();
			}
			if (strEvent.equals(VolumeWidgetService.DEAD_MODE)) {

				setDeadMode();
			}
		
		// Requst to update widget
		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(getApplicationContext());
		
		appWidgetManager.updateAppWidget(appWidgetId, remoteView);
		
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is only started.
		return null;
	}
	
	public void setNormalMode() 
	{  
		// Because remoteView is rebuilt on every tap, each mode method sets all three images: the
		// _f drawable on the chosen button and the plain one on the other two.
		amanager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		remoteView.setImageViewResource(R.id.bt_normal, R.drawable.volume_widget_bg_f);
		remoteView.setImageViewResource(R.id.bt_vibrate, R.drawable.volume_widget_bg);
		remoteView.setImageViewResource(R.id.bt_dead, R.drawable.volume_widget_bg);
		 
	}
	
	
	// change toggle
	public void setVibrate() {
		
		amanager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);

		remoteView.setImageViewResource(R.id.bt_vibrate, R.drawable.volume_widget_bg_f);
		remoteView.setImageViewResource(R.id.bt_normal, R.drawable.volume_widget_bg);
		remoteView.setImageViewResource(R.id.bt_dead, R.drawable.volume_widget_bg);


	}
	
	
	// change Toggle
	public void setDeadMode() {

		amanager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		remoteView.setImageViewResource(R.id.bt_dead, R.drawable.volume_widget_bg_f);
		remoteView.setImageViewResource(R.id.bt_normal, R.drawable.volume_widget_bg);
		remoteView.setImageViewResource(R.id.bt_vibrate, R.drawable.volume_widget_bg);

	}
	

}
