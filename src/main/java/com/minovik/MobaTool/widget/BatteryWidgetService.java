/*
 * Draws the battery widget. On each start it fills in internal and SD card usage percentages and
 * the last battery level, then pushes a new RemoteViews to the widget id from the intent. A
 * receiver registered in onCreate and released in onDestroy writes the level field that onStart
 * reads. As a result, the widget shows whatever the latest ACTION_BATTERY_CHANGED broadcast
 * delivered, or 0 until the first one is handled. Tapping the main layout opens HomeActivity.
 */
package com.minovik.MobaTool.widget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.minovik.MobaTool.main.utility.MemoryStatusUtils;
import com.minovik.MoboTool.main.HomeActivity;
import com.belratec.mobatool.R;

public class BatteryWidgetService extends Service {
	public static final String UPDATE = "update";
	RemoteViews remoteView;
	int sdCardPercent;
	int internalMemoryPercent;
	String internalMemoryFree;
	String sdCardFreeMemory;
	private AudioManager amanager;
	public static final String TAG = "BatteryWidgetService";
	BluetoothAdapter mBluetoothAdapter;
	WifiManager wifiManager;
	LocationManager locationManager;
	static String WIFI = "001";
	static String BT = "002";
	static String GPS = "003";
	static String AIRPLANE = "004";
	int ringerType;
	/**
	 * The battery percent, 0 to 100, written by batteryChargerReceiver and read by onStart.
	 */
	int level;

	private String strBatteryLevel = "";
	/**
	 * Filled from strBatteryLevel by a Handler post in the receiver, so it lags that field by one
	 * message.
	 */
	private String strBatteryLevelValue = "";
	
	@Override
	public void onCreate() {
		Log.d(TAG, "onCreate");
		mBluetoothAdapter=BluetoothAdapter.getDefaultAdapter();
		// ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery state
		// without waiting for a change. Registered once here, released in onDestroy.
		registerBatteryLevel();
	}

	@Override
	public void onDestroy() {
		// Pairs with registerBatteryLevel in onCreate. Unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		unregisterReceiver(batteryChargerReceiver);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// A restart by the system brings no intent, and so no widget to draw.
		if (intent == null) return;
		int widgetId = intent.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
		remoteView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.battery_widget);
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());

		Intent intentPending = new Intent(getApplicationContext(), HomeActivity.class);
		// Request code 0 with FLAG_UPDATE_CURRENT means every widget start reuses the same
		// PendingIntent.
		PendingIntent pendingIntentApp = PendingIntent.getActivity(getApplicationContext(), 0, intentPending, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteView.setOnClickPendingIntent(R.id.rlWidgetMain, pendingIntentApp);

		// If a read fails, the catch only logs, so the field keeps its previous value (0 on the
		// first start).
		try { // Get SDCard Percent
			sdCardPercent = MemoryStatusUtils.getTotalSdcardPercent();
		} catch (Exception e) {
			Log.e(TAG + "getMemoryStatusTask/sdCardPercent", e.toString());
		}
		try { // Get internal memory percent
			internalMemoryPercent = MemoryStatusUtils.getTotalInternalMemoryPercent();
		} catch (Exception e) {
			Log.e(TAG + "getMemoryStatusTask/internalMemoryPercent", e.toString());
		}
		// set the text
		remoteView.setTextViewText(R.id.txt_internal_mm, "Internal Used Memory(" + internalMemoryPercent + ")%");
		remoteView.setTextViewText(R.id.txt_external_mm, "External Used Memory(" + sdCardPercent + ")%");
		// level is -1 after an invalid broadcast.
		remoteView.setTextViewText(R.id.txt_battery_percent,level+"%");
		 // At 90 or above, the red bar is shown and the normal bar is hidden; below 90 it is the
		 // reverse. For example, 93 draws the red bar at 93 of 100, and 89 draws the normal one.
		 // Exactly one bar of the pair is visible.
		 if(internalMemoryPercent>=90){
		 remoteView.setProgressBar(R.id.progress_internal_red, 100, internalMemoryPercent, false); 
		 remoteView.setViewVisibility(R.id.progress_internal_red, View.VISIBLE); 
		 remoteView.setViewVisibility(R.id.progress_internal, View.GONE);
		 }else{
			 remoteView.setProgressBar(R.id.progress_internal, 100, internalMemoryPercent, false);
			 remoteView.setViewVisibility(R.id.progress_internal, View.VISIBLE); 
			 remoteView.setViewVisibility(R.id.progress_internal_red, View.GONE);
		 }
		 if(sdCardPercent>=90){
		 remoteView.setProgressBar(R.id.progress_external_red, 100, sdCardPercent, false); 
		 remoteView.setViewVisibility(R.id.progress_external_red, View.VISIBLE); 
		 remoteView.setViewVisibility(R.id.progress_external, View.GONE);
		 }else{
			 remoteView.setProgressBar(R.id.progress_external, 100, sdCardPercent, false);
			 remoteView.setViewVisibility(R.id.progress_external, View.VISIBLE); 
			 remoteView.setViewVisibility(R.id.progress_external_red, View.GONE);
		 }
		   // The same max of 100 as the memory bars, since level is already a percent.
		   remoteView.setProgressBar(R.id.progress_battery, 100, level, false);

		appWidgetManager.updateAppWidget(widgetId, remoteView);
		super.onStart(intent, startId);
	}
private void registerBatteryLevel()
{
    IntentFilter batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
    registerReceiver(batteryChargerReceiver, batteryLevelFilter);
}
private BroadcastReceiver batteryChargerReceiver = new BroadcastReceiver()
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Both extras default to -1, which the check below rejects.
        int rawlevel = intent.getIntExtra("level", -1);
        int scale = intent.getIntExtra("scale", -1);
        // The reset comes first, so a broadcast without a valid level and scale leaves -1 instead
        // of the previous reading.
        level = -1;

        if (rawlevel >= 0 && scale > 0)
        {
            // Multiplying before dividing keeps precision, and integer division then truncates.
            // For example, rawlevel 37 with scale 40 gives 3700 / 40 = 92, since 92.5 is cut to
            // 92.
            level = (rawlevel * 100) / scale;
            strBatteryLevel = String.valueOf(level);

            Log.d(TAG, "B:Level" + strBatteryLevel);

            // new Handler() binds to the looper of the thread running onReceive. That is the main
            // thread for a receiver registered without a handler, so run() executes on it after
            // onReceive returns.
            Handler handler = new Handler();
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    strBatteryLevelValue = strBatteryLevel;
                }
            });
        }

    }
};
}
