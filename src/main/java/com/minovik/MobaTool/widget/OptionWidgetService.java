/*
 * Builds the option widget's view each time the service is started, for the widget id carried in
 * the start intent. The main area opens HomeActivity. The Wi-Fi and Bluetooth buttons send
 * OptionWidgetClickedService an intent holding the widget id and an event code. The GPS and
 * airplane buttons open system settings screens. onStart fetches the audio, location and Wi-Fi
 * managers before calling the toggle helpers, which read them and write icons into the shared
 * remoteView field; only then is the view pushed through AppWidgetManager. The Bluetooth adapter
 * is the one value set earlier, once in onCreate.
 */
package com.minovik.MobaTool.widget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.minovik.MoboTool.main.HomeActivity;
import com.belratec.mobatool.R;

public class OptionWidgetService extends Service {

	public static final String TAG = "OptionWidgetService";
	public static final String UPDATE = "update";
	/**
	 * Created fresh in each onStart and filled by the toggle helpers; the helpers depend on
	 * onStart having built it first.
	 */
	RemoteViews remoteView;
	/**
	 * Event codes sent in the CLCIK_EVENT extra of tap intents so the receiving service can tell
	 * which button was pressed.
	 */
	static String WIFI = "001";
	static String BT = "002";
	static String GPS = "003";
	static String AIRPLANE = "004";

	private AudioManager amanager;
	int ringerType;
	LocationManager locationManager;

	// bluetooth vars
	BluetoothAdapter mBluetoothAdapter;

	// wifi
	WifiManager wifiManager;

	@Override
	public void onCreate() {
		Log.d(TAG, "onCreate");
		// Fetched once here; setBtToggle reads it on every start.
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onStart(Intent intent, int startId) {

		// A restart by the system brings no intent, and so no widget to draw. Otherwise the start
		// intent must carry extras. getInt returns 0 when the widget id key is absent.
		if (intent == null) return;
		int appWidgetId = intent.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
		remoteView = new RemoteViews(getApplicationContext().
				getPackageName(), R.layout.option_widget);

		amanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

		// Click on Main

		Intent intentPending=new Intent(getApplicationContext(), HomeActivity.class);
		PendingIntent pendingIntentApp = PendingIntent.getActivity(getApplicationContext(), 0, intentPending, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteView.setOnClickPendingIntent(R.id.rlWidgetMain,pendingIntentApp);


		// Click on WIFI

		Intent wifi = new Intent(getApplicationContext(),
				OptionWidgetClickedService.class);
		wifi.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		wifi.putExtra("CLCIK_EVENT", WIFI);
		// Request code 0 here and 1 for Bluetooth keep these as two PendingIntents. Both intents
		// name the same service and differ only in extras, which PendingIntent matching ignores.
		// With one shared code, FLAG_UPDATE_CURRENT would overwrite the first intent's extras, and
		// both buttons would send BT.
		PendingIntent wifiIntent = PendingIntent.getService(
				getApplicationContext(), 0, wifi,
				PendingIntent.FLAG_UPDATE_CURRENT);

		remoteView.setOnClickPendingIntent(R.id.bt_wifi, wifiIntent);

		// Click on BT

		Intent blueTooth = new Intent(getApplicationContext(),
				OptionWidgetClickedService.class);
		blueTooth.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		blueTooth.putExtra("CLCIK_EVENT", BT);
		PendingIntent btIntent = PendingIntent.getService(
				getApplicationContext(), 1, blueTooth,
				PendingIntent.FLAG_UPDATE_CURRENT);

		remoteView.setOnClickPendingIntent(R.id.bt_bt, btIntent);

		// Click on GPS opens the location settings
		Intent intentGps=new Intent(   Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// Request code 0 is reused here and for the airplane and home intents; they still give
		// separate PendingIntents because their actions or target components differ.
		PendingIntent pendingGps = PendingIntent.getActivity(getApplicationContext(), 0, intentGps, PendingIntent.FLAG_UPDATE_CURRENT);

		remoteView.setOnClickPendingIntent(R.id.bt_gps, pendingGps);

		// Click on Airplane opens the airplane mode settings
		Intent intentAirplane=new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
		PendingIntent pendingAirplane = PendingIntent.getActivity(getApplicationContext(), 0, intentAirplane, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteView.setOnClickPendingIntent(R.id.bt_airplane,pendingAirplane);

		// Set All icon according to current modes
		setWifiToggle();
		setBtToggle();
		gpsToggle();
		airplaneToggle();

		// Request to update the widget
		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(getApplicationContext());

		// Replaces the widget's whole view with remoteView; with no widget id extra this targets
		// id 0.
		appWidgetManager.updateAppWidget(appWidgetId, remoteView);
		super.onStart(intent, startId);
	}

	public void setWifiToggle() {

		// When enabled, the button shows the _h drawable and the indicator is visible; otherwise
		// it shows the plain drawable, and GONE removes the indicator so it takes no layout space.
		if (wifiManager.isWifiEnabled()) {
			remoteView.setImageViewResource(R.id.bt_wifi, R.drawable.btn_wifi_h);
			remoteView.setViewVisibility(R.id.img_show_wifi, View.VISIBLE);
		} else {
			remoteView.setImageViewResource(R.id.bt_wifi, R.drawable.btn_wifi);
			remoteView.setViewVisibility(R.id.img_show_wifi, View.GONE);
		}
	}

	// change Toggle bt
	public void setBtToggle() {

		if (mBluetoothAdapter.isEnabled()) {
			remoteView.setImageViewResource(R.id.bt_bt, R.drawable.btn_bt_h);
			remoteView.setViewVisibility(R.id.img_show_bt, View.VISIBLE);
		} else {
			remoteView.setImageViewResource(R.id.bt_bt, R.drawable.btn_bt);
			remoteView.setViewVisibility(R.id.img_show_bt, View.GONE);
		}

	}

	private void gpsToggle() {
		// Only the GPS provider is checked, so network-based location alone leaves the button
		// unhighlighted.
		boolean isGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (isGPS) {
			remoteView.setImageViewResource(R.id.bt_gps, R.drawable.btn_gps_h);
			remoteView.setViewVisibility(R.id.img_show_gps, View.VISIBLE);
		} else {   
			remoteView.setImageViewResource(R.id.bt_gps, R.drawable.btn_gps);
			remoteView.setViewVisibility(R.id.img_show_gps, View.GONE);
		}
	}

	private void changeAirModeAuto() {

         // The setting reads 1 when on, and a missing setting counts as 0; the opposite value is
         // written, e.g. read 1, write 0.
         boolean isEnable= Settings.System.getInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
		Settings.System.putInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON,
				isEnable ? 0 : 1);

	}

	private void airplaneToggle() {
		// Any exception from the settings read or the view updates is caught and dropped, so the
		// airplane button may keep the layout's own image.
		try {
			boolean isEnabled = (Settings.System.getInt(
					getContentResolver(),
					Settings.System.AIRPLANE_MODE_ON, 0) == 1);


			System.out.println("airplane mode " + isEnabled);

                // The icon follows isAirplaneModeOn, a second read of the same setting; isEnabled
                // above only feeds the log line.
                if (isAirplaneModeOn(getApplicationContext())) {

                    remoteView
                            .setImageViewResource(R.id.bt_airplane, R.drawable.btn_airplane_h);
                    remoteView.setViewVisibility(R.id.img_show_airplane,
                            View.VISIBLE);
                }
                else
                {
                    remoteView
                            .setImageViewResource(R.id.bt_airplane, R.drawable.btn_airplane);
                    remoteView.setViewVisibility(R.id.img_show_airplane,
                            View.GONE);
                }

		} catch (Exception e) {

		}

	}
	/**
	 * Gets the state of Airplane Mode.
	 *
	 * @param context
	 * @return true if enabled.
	 */
	private static boolean isAirplaneModeOn(Context context) {

		// Any nonzero value counts as on; an absent setting falls back to 0, so off.
		return Settings.System.getInt(context.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0) != 0;

	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is only started.
		return null;
	}

}
