/*
 * Handles a tap on one of the option widget's toggle buttons. It reads the target widget id and an
 * event string from the start intent, runs the matching toggle, and pushes a newly built
 * RemoteViews to that widget. Each toggle method writes into the shared remoteView field and uses
 * the service fields, so onStart must create the view and fetch the services before dispatching.
 * Because the RemoteViews is rebuilt on each start, it carries changes only for the views the
 * chosen toggle touched.
 */
package com.minovik.MobaTool.widget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.belratec.mobatool.R;

public class BatteryWidgetClickedService extends Service {
	String TAG = "BatteryWidgetClickedService";
	RemoteViews remoteView;
	WifiManager wifiManager;
	LocationManager locationManager;
	BluetoothAdapter mBluetoothAdapter;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// The id picks which widget instance receives the update at the end of this method.
		int widgetId = intent.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
		remoteView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.option_widget);
		// get the event you have passed to the intent
		String strEvent = intent.getExtras().getString("CLCIK_EVENT");
		wifiManager = (WifiManager) getSystemService(Service.WIFI_SERVICE);
		locationManager = (LocationManager) getSystemService(Service.LOCATION_SERVICE);
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// These are four separate checks rather than an else-if chain. An event matching none of
		// them still reaches updateAppWidget, with a RemoteViews holding no toggle changes.
		if (strEvent.equals(OptionWidgetService.BT)) {
			Log.e(TAG, "BT");
			setBtToggle();
		}

		if (strEvent.equals(OptionWidgetService.WIFI)) {
			setWifiToggle();
			Log.e(TAG, "WIFI");
		}

		if (strEvent.equals(OptionWidgetService.GPS)) {
			
			gpsToggle();
			Log.e(TAG, "GPS");
			
		}
		if (strEvent.equals(OptionWidgetService.AIRPLANE)) {
			airplaneToggle();
			Log.e(TAG, "GPS");
		}

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(BatteryWidgetClickedService.this.getApplicationContext());
		// update the widget
		appWidgetManager.updateAppWidget(widgetId, remoteView);
		super.onStart(intent, startId);
	}

	public void setWifiToggle() {
		// The branch follows the current state. The icon and indicator then show the state just
		// requested, not one confirmed by the radio.
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
			remoteView.setImageViewResource(R.id.bt_wifi, R.drawable.btn_wifi_h);
			remoteView.setViewVisibility(R.id.img_show_wifi, View.VISIBLE);

		} else {
			wifiManager.setWifiEnabled(false);
			remoteView.setImageViewResource(R.id.bt_wifi, R.drawable.btn_wifi);
			remoteView.setViewVisibility(R.id.img_show_wifi, View.GONE);

		}
	}

	public void setBtToggle() {
		// enable() and disable() only start the change, so the drawn state is the requested one.
		if (mBluetoothAdapter.isEnabled()) {
			mBluetoothAdapter.disable();
			remoteView.setImageViewResource(R.id.bt_bt, R.drawable.btn_bt);
			remoteView.setViewVisibility(R.id.img_show_bt, View.GONE);
		} else {
			mBluetoothAdapter.enable();
			remoteView.setImageViewResource(R.id.bt_bt, R.drawable.btn_bt_h);
			remoteView.setViewVisibility(R.id.img_show_bt, View.VISIBLE);
		}
	}
	private void gpsToggle() {
		// GPS itself is never switched here. The provider state only picks the icon and indicator.
		boolean isGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (isGPS) {
			remoteView.setImageViewResource(R.id.bt_gps, R.drawable.btn_gps_h);
			remoteView.setViewVisibility(R.id.img_show_gps, View.VISIBLE);
			// Both branches bind the same settings intent, so a tap always opens the location
			// source settings screen. Request code 0 with FLAG_UPDATE_CURRENT reuses a single
			// PendingIntent.
			Intent intentPending = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			PendingIntent pendingIntentApp = PendingIntent.getActivity(getApplicationContext(), 0, intentPending, PendingIntent.FLAG_UPDATE_CURRENT);
			remoteView.setOnClickPendingIntent(R.id.bt_gps, pendingIntentApp);
		} else {
			remoteView.setImageViewResource(R.id.bt_gps, R.drawable.btn_gps);
			remoteView.setViewVisibility(R.id.img_show_gps, View.GONE);
			Intent intentPending = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			PendingIntent pendingIntentApp = PendingIntent.getActivity(getApplicationContext(), 0, intentPending, PendingIntent.FLAG_UPDATE_CURRENT);
			remoteView.setOnClickPendingIntent(R.id.bt_gps, pendingIntentApp);
		}
	}
	
	private void airplaneToggle() {
		try {
			// Below API 16 the setting is written directly and the change broadcast. From 16 on, as
			// in OptionWidgetClickedService, the button opens the airplane mode settings screen.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
				remoteView.setOnClickPendingIntent(R.id.bt_airplane, PendingIntent.getActivity(getApplicationContext(), 0,
						new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS), PendingIntent.FLAG_UPDATE_CURRENT));
				// On API 16 and up, the icon and indicator are left as the layout defines them,
				// since no state is read.
				return;
			}
			// A missing setting reads as 0, which counts as off.
			boolean isAirplaneMode=Settings.System.getInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
	        Settings.System.putInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, isAirplaneMode ? 0 : 1);
	        // The broadcast's "state" extra carries the new value, the opposite of the one just
	        // read.
	        sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", !isAirplaneMode));
	        // show the new state after toggling
	        if (!isAirplaneMode) {
				remoteView.setImageViewResource(R.id.bt_airplane, R.drawable.btn_airplane_h);
				remoteView.setViewVisibility(R.id.img_show_airplane,View.VISIBLE);
			} else {
				remoteView.setImageViewResource(R.id.bt_airplane, R.drawable.btn_airplane);
				remoteView.setViewVisibility(R.id.img_show_airplane, View.GONE);
			}
		} catch (Exception e) {
		}
        
	}
}
