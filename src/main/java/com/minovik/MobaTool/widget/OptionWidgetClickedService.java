package com.minovik.MobaTool.widget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.minovik.MoboTool.main.HomeActivity;
import com.belratec.mobatool.R;

/**
 * Handles one tap on the option widget. The "CLCIK_EVENT" extra names the button, and one toggle
 * runs per start.
 */
public class OptionWidgetClickedService extends Service {
	RemoteViews remoteView;
	String TAG = "OptionWidgetClickedService";
	WifiManager wifiManager;
	LocationManager locationManager;
	BluetoothAdapter mBluetoothAdapter;


	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Stays 0 if the extras or id are missing.
		int appWidgetId = 0;
		try {
			appWidgetId = intent.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
		} catch (NullPointerException e2) {
			e2.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		// A fresh RemoteViews holds only the edits made on this start. updateAppWidget replaces
		// the whole view, so every click target and icon is set again below.
		remoteView = new RemoteViews(getApplicationContext().getPackageName(),
				R.layout.option_widget);

		// A restart by the system brings no intent, and so no tap to handle.
		if (intent == null) return super.onStartCommand(intent, flags, startId);
		String strEvent = intent.getExtras().getString("CLCIK_EVENT");
		
		wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		// Instance of Location Service to check the gps state
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		// Instance of Bluetooth Service to enabled and disabled the bluetooth
		try{
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		}catch(NullPointerException e){

			e.printStackTrace();
		}

		// The click targets and request codes are OptionWidgetService's; copies of this tap's
		// intent keep the widget id. Each icon shows the current state until a toggle sets its own.
		remoteView.setOnClickPendingIntent(R.id.rlWidgetMain, PendingIntent.getActivity(getApplicationContext(), 0,
				new Intent(getApplicationContext(), HomeActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
		remoteView.setOnClickPendingIntent(R.id.bt_wifi, PendingIntent.getService(getApplicationContext(), 0,
				new Intent(intent).putExtra("CLCIK_EVENT", OptionWidgetService.WIFI), PendingIntent.FLAG_UPDATE_CURRENT));
		remoteView.setOnClickPendingIntent(R.id.bt_bt, PendingIntent.getService(getApplicationContext(), 1,
				new Intent(intent).putExtra("CLCIK_EVENT", OptionWidgetService.BT), PendingIntent.FLAG_UPDATE_CURRENT));
		remoteView.setOnClickPendingIntent(R.id.bt_airplane, PendingIntent.getActivity(getApplicationContext(), 0,
				new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS), PendingIntent.FLAG_UPDATE_CURRENT));
		remoteView.setImageViewResource(R.id.bt_wifi, wifiManager.isWifiEnabled() ? R.drawable.btn_wifi_h : R.drawable.btn_wifi);
		remoteView.setViewVisibility(R.id.img_show_wifi, wifiManager.isWifiEnabled() ? View.VISIBLE : View.GONE);
		remoteView.setImageViewResource(R.id.bt_bt, mBluetoothAdapter.isEnabled() ? R.drawable.btn_bt_h : R.drawable.btn_bt);
		remoteView.setViewVisibility(R.id.img_show_bt, mBluetoothAdapter.isEnabled() ? View.VISIBLE : View.GONE);
		boolean isAirplane = Settings.System.getInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
		remoteView.setImageViewResource(R.id.bt_airplane, isAirplane ? R.drawable.btn_airplane_h : R.drawable.btn_airplane);
		remoteView.setViewVisibility(R.id.img_show_airplane, isAirplane ? View.VISIBLE : View.GONE);
		gpsToggle();

		// Each check is independent; an event matching no constant still pushes the views set
		// above.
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
		
		
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
		appWidgetManager.updateAppWidget(appWidgetId, remoteView);

		return super.onStartCommand(intent, flags, startId);
	}
	/**
	 * Flips Wi-Fi. The icon shows the requested state, not a confirmed one.
	 */
	public void setWifiToggle() {
		// GETTING WIFI STATUS
		
		boolean isOn = wifiManager.isWifiEnabled();

		if(!isOn)
		{
			
				
			wifiManager.setWifiEnabled(true);
			remoteView.setImageViewResource(R.id.bt_wifi, R.drawable.btn_wifi_h);
			remoteView.setViewVisibility(R.id.img_show_wifi, View.VISIBLE);
			
		}else
		{
			
			wifiManager.setWifiEnabled(false);
			remoteView.setImageViewResource(R.id.bt_wifi, R.drawable.btn_wifi);
			remoteView.setViewVisibility(R.id.img_show_wifi, View.GONE);
			
		}

	}


	/**
	 * This method is used to perform the functionality set the
	 * value of bluetooth that is on or off
	 */
	public void setBtToggle() {
		// Flips Bluetooth. The icon follows the requested state, since enable and disable finish
		// asynchronously.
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
	/**
	 * This method is used to show whether gps is on or off
	 * and to link the button to the location settings
	 */
	private void gpsToggle() {
		// GPS cannot be switched from here. This only mirrors its state and sends the tap to the
		// location settings screen.
		boolean isGPS = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);

		if(isGPS){
			remoteView.setImageViewResource(R.id.bt_gps,R.drawable.btn_gps_h);
			remoteView.setViewVisibility(R.id.img_show_gps, View.VISIBLE);

			// Request code 0 is also used for the airplane settings intent; the two stay distinct
			// because their actions differ.
			Intent intentGps = new Intent(
					Settings.ACTION_LOCATION_SOURCE_SETTINGS);

			PendingIntent pendingIntentApp = PendingIntent.getActivity(
					getApplicationContext(), 0, intentGps,
					PendingIntent.FLAG_UPDATE_CURRENT);

			remoteView.setOnClickPendingIntent(R.id.bt_gps, pendingIntentApp);

		}else{
			remoteView.setImageViewResource(R.id.bt_gps,R.drawable.btn_gps);
			remoteView.setViewVisibility(R.id.img_show_gps, View.GONE);
			Intent intentGps = new Intent(
					Settings.ACTION_LOCATION_SOURCE_SETTINGS);

			PendingIntent pendingIntentApp = PendingIntent.getActivity(
					getApplicationContext(), 0, intentGps,
					PendingIntent.FLAG_UPDATE_CURRENT);

			remoteView.setOnClickPendingIntent(R.id.bt_gps, pendingIntentApp);

		}

	}
	/**
	 * This method is used to perform the functionality set the
	 * value of airplane mode that is on or off
	 */
	private void airplaneToggle(){
		// Any failure is swallowed, and the button keeps the look of the state read on this start.
		try {
			// Get the value of airplane mode
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
				// Below API 16 the setting is written directly. From 16 on, the button opens the
				// airplane mode settings screen instead.
				changeAirModeAuto();
			} else {
				Intent intentAirplane = new Intent(
						Settings.ACTION_AIRPLANE_MODE_SETTINGS);

				PendingIntent pendingIntentApp = PendingIntent.getActivity(
						getApplicationContext(), 0, intentAirplane,
						PendingIntent.FLAG_UPDATE_CURRENT);
				remoteView.setOnClickPendingIntent(R.id.bt_airplane, pendingIntentApp);
			}

		} catch (Exception e) {

		}
	}
	private void changeAirModeAuto() {
		// A missing setting counts as off, default 0; the value written below is its opposite.
		boolean isEnabled = Settings.System.getInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;

		// Toggling the enabled state, and telling the radios of the change
		Settings.System.putInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, isEnabled ? 0 : 1);
		sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", !isEnabled));

		// Update the widget icon to the new state
		if (!isEnabled) {
			remoteView.setImageViewResource(R.id.bt_airplane,R.drawable.btn_airplane_h);
			remoteView.setViewVisibility(R.id.img_show_airplane, View.VISIBLE);

		} else {
			remoteView.setImageViewResource(R.id.bt_airplane,R.drawable.btn_airplane);
			remoteView.setViewVisibility(R.id.img_show_airplane, View.GONE);
		}
	}

}
