/*
 * Settings screen with six switches: Wi-Fi, Bluetooth, mobile data, master auto-sync, GPS and
 * auto-rotate. Each switch is an image set to toggle_on or toggle_off. setSignalToggle reads the
 * current system state into every image on create and again on resume, and onClick flips one
 * setting and redraws its image straight away. Wi-Fi and Bluetooth state is also copied to
 * bottomUpperTabView when that view exists, and SyncWifiBtClass lets that view push changes back
 * into these images. The wake lock is taken in onCreate and onResume and released in onPause and
 * onDestroy.
 */
package com.minovik.MoboTool.main;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minovik.MobaTool.main.utility.SetFonts;
import com.minovik.MoboTool.main.bottomTab.ActivityStack;
import com.minovik.MoboTool.main.bottomTab.BottomTabView;
import com.minovik.MoboTool.main.bottomTab.ISyncWifiNBt;
import com.minovik.MoboTool.main.bottomTab.UpperBottomViewNew;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.belratec.mobatool.R;

import java.lang.reflect.Method;

public class WirelessOptionsScreen extends Activity implements
		View.OnClickListener {

	private RelativeLayout rlBottomView;
	private RelativeLayout rlUpperBottomTabView;
	private ImageView imgBack;
	private ImageView imgWifi;
	private ImageView imgBt, imgMobileData;
	private ImageView imgAutoSync, imgRotation;
	private ImageView imgGPS;
	private BluetoothAdapter mBluetoothAdapter;
	private WifiManager wifiManager;
	/**
	 * Each Bluetooth tap gives handler and runable new values in initTimer, and the runnable
	 * refreshes the tab bar's Bluetooth state after a delay.
	 */
	private Handler handler;
	Runnable runable;
	/**
	 * May be null. Every use either checks for null or sits inside a try/catch, so a null value
	 * skips only the tab bar update.
	 */
	private UpperBottomViewNew bottomUpperTabView;
	private String TAG = "WirelessOptionsScreen";

	protected PowerManager.WakeLock mWakeLock;// for keeping screen on

	private LocationManager locationManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wireless_option_screen);
		ActivityStack.addActivity(WirelessOptionsScreen.this);

		// getUiComponents attaches the listeners, and initialization then gets the system services
		// and the image views that setSignalToggle needs.
		getUiComponents();
		initialization();
		try {
			setAdView();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}

		try {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Tag");
			mWakeLock.setReferenceCounted(false);
			mWakeLock.acquire();
		} catch (Exception ex) {
			Log.e("POERMANAGER in GAMEScreen", ex.toString());
		}
		try {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} catch (Exception ex) {
			Log.e("FLAG_KEEP_SCREEN_ON", ex.toString());
		}

	}

	private void initialization() {
		wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
		try {
			// getDefaultAdapter returns null on a device without Bluetooth. getBluetoothToggle
			// returns early in that case, and setBT catches the resulting exception.
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		} catch (Exception e) {
			e.printStackTrace();
		}
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		imgWifi = (ImageView) findViewById(R.id.img_wifi);
		imgBt = (ImageView) findViewById(R.id.img_bt);
		imgMobileData = (ImageView) findViewById(R.id.img_mobile_data);
		imgAutoSync = (ImageView) findViewById(R.id.img_syncing);
		imgGPS = (ImageView) findViewById(R.id.img_gps);
		imgRotation = (ImageView) findViewById(R.id.img_rotation);
		setSignalToggle();
	}

	public void getUiComponents() {
		// Initialize Bottom View
		initBottomView();
		findViewById(R.id.img_wifi).setOnClickListener(this);
		findViewById(R.id.img_bt).setOnClickListener(this);
		findViewById(R.id.img_mobile_data).setOnClickListener(this);
		findViewById(R.id.img_syncing).setOnClickListener(this);
		findViewById(R.id.img_gps).setOnClickListener(this);
		findViewById(R.id.img_rotation).setOnClickListener(this);
		findViewById(R.id.img_back).setOnClickListener(this);
		getCustomFonts();

	}

	public void getCustomFonts() {
		TextView txtTitle = (TextView) findViewById(R.id.txt_title_wireless_option);
		SetFonts.setFontNottbl(WirelessOptionsScreen.this, txtTitle, SetFonts.TYPE_OF_VIEW_TEXTVIEW);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mWakeLock != null) {
			mWakeLock.acquire();
		}
		try {
			// Reads every state again, for example after the user comes back from the location
			// settings that gpsToggle opened. An exception from one step skips the steps after it
			// and is logged.
			setGps();
			setSignalToggle();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}

	}

	@Override
	protected void onPause() {
		// The wake lock is held only while the screen is in front; onResume takes it again.
		if (mWakeLock != null) {
			mWakeLock.release();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		if (mWakeLock != null) {
			try {
				mWakeLock.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private void initBottomView() {
		rlBottomView = (RelativeLayout) findViewById(R.id.rl_bottom_tab);
		BottomTabView bottomTabView = new BottomTabView(
				WirelessOptionsScreen.this, BottomTabView.TAB_SETTINGS);
		bottomTabView.setOuterTab(BottomTabView.TAB_SETTINGS);
		rlBottomView.addView(bottomTabView.getBottomTabView());
	}

	private void initUpperBottomView() {
		rlUpperBottomTabView = (RelativeLayout) findViewById(R.id.rl_others);
		// The SyncWifiBtClass callback lets this tab view report Wi-Fi and Bluetooth changes back
		// into this screen's images.
		bottomUpperTabView = new UpperBottomViewNew(WirelessOptionsScreen.this,
				4, 0, new SyncWifiBtClass());
		bottomUpperTabView.setOuterTab(4);
		rlUpperBottomTabView.addView(bottomUpperTabView.getBottomTabView());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.img_wifi:
			getWifiToggle();
			break;
		case R.id.img_bt:
			getBluetoothToggle();
			break;
		case R.id.img_mobile_data:
			setMobDataToggle();
			break;
		case R.id.img_syncing:
			autoSync();
			break;
		case R.id.img_gps:
			gpsToggle();
			break;
		case R.id.img_rotation:
			autoRotateToggle();
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the current state and asks for the opposite one. The image shows the requested state
	 * at once, not a confirmed one.
	 */
	private void getWifiToggle() {
		if (!wifiManager.isWifiEnabled()) {
			// turn WIFI on
			wifiManager.setWifiEnabled(true);
			imgWifi.setBackgroundResource(R.drawable.toggle_on);
			if (bottomUpperTabView != null) {
				bottomUpperTabView.setWifiToggle(true);
			}
		} else {
			// turn WIFI off
			imgWifi.setBackgroundResource(R.drawable.toggle_off);
			wifiManager.setWifiEnabled(false);
			if (bottomUpperTabView != null) {
				bottomUpperTabView.setWifiToggle(false);
			}
		}
	}

	/**
	 * Called only through SyncWifiBtClass. It changes only the image, not the radio.
	 */
	private void setWifiToggle(boolean isWifiOn) {
		if (isWifiOn) {
			imgWifi.setBackgroundResource(R.drawable.toggle_on);
		} else {
			imgWifi.setBackgroundResource(R.drawable.toggle_off);
		}
	}

	/**
	 * The toast appears even when there is no adapter, and in that case the method returns before
	 * anything changes. enable and disable finish later, so the tab bar is checked again through
	 * initTimer instead of being set here.
	 */
	private void getBluetoothToggle() {

		Toast.makeText(WirelessOptionsScreen.this, "Updating Bluetooth..",
				Toast.LENGTH_LONG).show();
		if (mBluetoothAdapter == null)
			return;
		// if Bluetooth is OFF, turn it on
		if (!mBluetoothAdapter.isEnabled()) {

			mBluetoothAdapter.enable();
			imgBt.setBackgroundResource(R.drawable.toggle_on);
		} else {
			// If Bluetooth is ON, turn it off
			imgBt.setBackgroundResource(R.drawable.toggle_off);
			mBluetoothAdapter.disable();
		}
		initTimer();

	}

	private void setBluetoothToggle(boolean isBTOn) {
		if (isBTOn) {
			imgBt.setBackgroundResource(R.drawable.toggle_on);
		} else {
			imgBt.setBackgroundResource(R.drawable.toggle_off);
		}
	}

	public void initTimer() {
		handler = new Handler();

		runable = new Runnable() {

			@Override
			public void run() {
				try {
					updateBottomBarBluetooth();
				} catch (NullPointerException npe) {

				} catch (Exception ex) {

				}
			}
		};
		// Waits 3000 ms so the adapter has time to finish switching before its state is read.
		handler.postDelayed(runable, 3000);

	}

	/**
	 * Copies the adapter's current state to the tab bar. Exceptions, such as a null tab view, are
	 * swallowed.
	 */
	private void updateBottomBarBluetooth() {
		try {
			if (mBluetoothAdapter.isEnabled()) {
				bottomUpperTabView.setBluetoothToggle(true);
			} else {
				bottomUpperTabView.setBluetoothToggle(false);
			}
		} catch (Exception ex) {

		}
		// Removes any copy of this runnable still queued on the handler.
		handler.removeCallbacks(runable);
	}

	/**
	 * Fills all six switches from the system. setBT and setWifi catch their own errors, while an
	 * exception in the others reaches the caller.
	 */
	private void setSignalToggle() {
		setBT();
		setWifi();
		setAutoRotate();
		setMobData();
		setAutoSync();
		setGps();
	}

	private void setWifi() {
		try {
			if (wifiManager.isWifiEnabled()) {

				try {
					// WIFI is on
					imgWifi.setBackgroundResource(R.drawable.toggle_on);
					// When bottomUpperTabView is null, the image is already set before the
					// exception, which is then only logged.
					bottomUpperTabView.setWifiToggle(true);
				} catch (Exception e) {
					Log.e(TAG, e.toString());
				}
			} else {
				try {
					// WIFI is off
					imgWifi.setBackgroundResource(R.drawable.toggle_off);
					bottomUpperTabView.setWifiToggle(false);
				} catch (Exception e) {
					Log.e(TAG, e.toString());
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	private void setBT() {

		try {
			// if Bluetooth is ON
			if (mBluetoothAdapter.isEnabled()) {
				imgBt.setBackgroundResource(R.drawable.toggle_on);
				bottomUpperTabView.setBluetoothToggle(true);
			} else {
				// If Bluetooth is OFF
				imgBt.setBackgroundResource(R.drawable.toggle_off);
				bottomUpperTabView.setBluetoothToggle(false);
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	private void setAutoRotate() {
		// ACCELEROMETER_ROTATION is 1 when auto-rotate is on. A missing setting reads as the
		// default 0, which shows as off.
		if (android.provider.Settings.System.getInt(getContentResolver(),
				android.provider.Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
			imgRotation.setBackgroundResource(R.drawable.toggle_on);
		} else {
			imgRotation.setBackgroundResource(R.drawable.toggle_off);
		}

	}

	/**
	 * Flips the system setting. For example, a stored 1 writes 0 and shows toggle_off.
	 */
	private void autoRotateToggle() {
		if (android.provider.Settings.System.getInt(getContentResolver(),
				android.provider.Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
			android.provider.Settings.System.putInt(getContentResolver(),
					android.provider.Settings.System.ACCELEROMETER_ROTATION, 0);
			imgRotation.setBackgroundResource(R.drawable.toggle_off);
		} else {
			android.provider.Settings.System.putInt(getContentResolver(),
					android.provider.Settings.System.ACCELEROMETER_ROTATION, 1);
			imgRotation.setBackgroundResource(R.drawable.toggle_on);
		}
	}

	/**
	 * If reflection fails, getMobileDataEnabled reports false, so a tap tries to enable mobile
	 * data and the image shows on.
	 */
	private void setMobDataToggle() {
		if (getMobileDataEnabled()) {
			Log.e(TAG, "Mob data true");
			setMobileDataEnabled(false);
			imgMobileData.setBackgroundResource(R.drawable.toggle_off);
		} else {
			Log.e(TAG, "Mob data false");
			setMobileDataEnabled(true);
			imgMobileData.setBackgroundResource(R.drawable.toggle_on);
		}
	}

	private void setMobData() {
		if (getMobileDataEnabled()) {
			Log.e(TAG, "Mob data true");
			imgMobileData.setBackgroundResource(R.drawable.toggle_on);
		} else {
			Log.e(TAG, "Mob data false");
			imgMobileData.setBackgroundResource(R.drawable.toggle_off);
		}
	}

	/**
	 * Looks up a public no-argument getMobileDataEnabled method on the runtime class of
	 * ConnectivityManager. Any failure in lookup, call or unboxing leaves the default false.
	 */
	private boolean getMobileDataEnabled() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		Method getMobileDataEnabledMethod = null;
		boolean mobileDataEnabled = false; // Assume disabled
		try {
			getMobileDataEnabledMethod = cm.getClass().getMethod(
					"getMobileDataEnabled");
			mobileDataEnabled = (Boolean) getMobileDataEnabledMethod.invoke(cm);
		} catch (Exception e) {
			// Some problem accessing the private API
			e.printStackTrace();
		}

		return mobileDataEnabled;
	}

	/**
	 * Boolean.TYPE selects the overload that takes a primitive boolean. A failure is only printed,
	 * and the caller still changes the image.
	 */
	private void setMobileDataEnabled(boolean enable) {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		Method setMobileDataEnabledMethod;
		try {
			setMobileDataEnabledMethod = cm.getClass().getMethod(
					"setMobileDataEnabled", Boolean.TYPE);
			setMobileDataEnabledMethod.invoke(cm, enable);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return;
	}

	/**
	 * Master sync covers all accounts. Reads the current value and writes the opposite.
	 */
	private void autoSync() {
		System.out.println("Is sync -" + ContentResolver.getMasterSyncAutomatically());
		if (ContentResolver.getMasterSyncAutomatically()) {
			ContentResolver.setMasterSyncAutomatically(false);
			imgAutoSync.setBackgroundResource(R.drawable.toggle_off);
		} else {
			ContentResolver.setMasterSyncAutomatically(true);
			imgAutoSync.setBackgroundResource(R.drawable.toggle_on);
		}
	}

	private void setAutoSync() {
		System.out.println("Is sync -" + ContentResolver.getMasterSyncAutomatically());
		if (ContentResolver.getMasterSyncAutomatically()) {
			imgAutoSync.setBackgroundResource(R.drawable.toggle_on);
		} else {
			imgAutoSync.setBackgroundResource(R.drawable.toggle_off);
		}
	}

	private void setGps() {
		boolean enabled = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);

		if (enabled) {
			imgGPS.setBackgroundResource(R.drawable.toggle_on);
		} else {
			imgGPS.setBackgroundResource(R.drawable.toggle_off);
		}
	}

	/**
	 * Both branches open the same location settings screen, and the image is flipped before the
	 * user decides. setGps in onResume redraws it from the real provider state afterwards.
	 */
	private void gpsToggle() {
		boolean enabled = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);

		// GPS can't be switched directly, so send the user to the location settings
		if (enabled) {
			imgGPS.setBackgroundResource(R.drawable.toggle_off);
			Intent intent = new Intent(
					android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			startActivityForResult(intent, 0);
		} else {
			imgGPS.setBackgroundResource(R.drawable.toggle_on);
			Intent intent = new Intent(
					android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			startActivityForResult(intent, 0);
		}
	}

	/**
	 * Receives Wi-Fi and Bluetooth state from UpperBottomViewNew and updates only this screen's
	 * images, not the system settings.
	 */
	private class SyncWifiBtClass implements ISyncWifiNBt {

		@Override
		public void isWifiOn(boolean isWifiOn) {
			setWifiToggle(isWifiOn);
		}

		@Override
		public void isBTOn(boolean isBTOn) {
			setBluetoothToggle(isBTOn);

		}

	}

	/**
	 * Same banner setup as on the wireless home screen. onCreate logs any exception from it.
	 */
	public void setAdView() {
		AdView adView = new AdView(this);
		adView.setAdUnitId("YOUR_AD_UNIT_ID");
		adView.setAdSize(AdSize.SMART_BANNER);

		LinearLayout layout = (LinearLayout) findViewById(R.id.ll_ad_view);
		layout.addView(adView);

		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

}
