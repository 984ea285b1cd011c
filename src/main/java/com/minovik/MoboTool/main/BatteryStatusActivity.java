/*
 * Shows live battery state: charge percent on a read-only seek bar and as text, temperature in
 * Fahrenheit and Celsius, and a plug icon while on AC or USB power. A receiver for
 * ACTION_BATTERY_CHANGED is registered in onResume and unregistered in onDestroy. Each broadcast
 * computes the values into fields and posts the view updates to a Handler. The power-saver toggle
 * flips a stored flag. Switching it on first snapshots the current stream volumes and screen
 * brightness into StaticData and then opens BatterySavingActivity. A full wake lock follows the
 * same acquire/release cycle across onCreate, onPause, onResume and onDestroy.
 */
package com.minovik.MoboTool.main;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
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
import android.widget.SeekBar;
import android.widget.TextView;

import com.minovik.MobaTool.main.utility.SetFonts;
import com.minovik.MobaTool.main.utility.StaticData;
import com.minovik.MoboTool.main.bottomTab.ActivityStack;
import com.minovik.MoboTool.main.bottomTab.BottomTabView;
import com.minovik.MoboTool.main.bottomTab.ISyncWifiNBt;
import com.minovik.MoboTool.main.bottomTab.UpperBottomViewNew;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.belratec.mobatool.R;

public class BatteryStatusActivity extends Activity implements
		View.OnClickListener {
	// UI Variables

	ImageView imgPowerSaver;
	ImageView imgBack;
	ImageView imgPlug;

	// Other Classes Variables
	AudioManager audioManager;
	private WifiManager wifiManager;
	BluetoothAdapter mBluetoothAdapter;

	// Local Variables
	int previousLevel;
	private SeekBar seekBatteryStatus;
	TextView txtChargingValue;
	TextView txtBatteryTemp;
	/**
	 * Filled by the receiver just before it posts the UI update that reads them.
	 */
	String strBatteryLevel;
	String strBatteryTempFharen;
	String strBatteryTempCelcius;
	private RelativeLayout rlBottomView;
	private RelativeLayout rlUpperBottomTabView;
	/**
	 * Rebuilt on every resume; checkUpperBottomSignal pushes wifi and Bluetooth state into it.
	 */
	private UpperBottomViewNew bottomUpperTabView;
	private String TAG = "BatteryStatusActivity";
	int selected_tab;

	/**
	 * Charge percent from 0 to 100, or -1 when the broadcast lacks usable level or scale; read
	 * later by the posted UI runnable.
	 */
	int level;
	protected PowerManager.WakeLock mWakeLock;// this keeps screen from sleeping

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.battery_status_screen);
		ActivityStack.addActivity(this);
		getUiComponents();
		// Runs after getUiComponents() because setTogglePowerSaver() and the seek bar call need
		// the views fetched there.
		initialization();
		try {
			setAdView();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		try {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK,
					"My Tag");
			mWakeLock.setReferenceCounted(false);
			mWakeLock.acquire();
		} catch (Exception e) {
			Log.e("POERMANAGER in GAMEScreen", e.toString());
		}
		try {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} catch (Exception e) {
			Log.e("FLAG_KEEP_SCREEN_ON", e.toString());
		}

	}

	/**
	 * Fetch all the UI Components from layout file
	 */
	public void getUiComponents() {

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			selected_tab = bundle.getInt("SELECTED_TAB");
		}
		System.out.println("rec tab " + selected_tab);
		initBottomView();
		txtChargingValue = (TextView) findViewById(R.id.txtChargingValue);
		txtBatteryTemp = (TextView) findViewById(R.id.txtTempValue);
		imgPlug = (ImageView) findViewById(R.id.img_plug);
		imgPowerSaver = (ImageView) findViewById(R.id.img_power_saver);
		seekBatteryStatus = (SeekBar) findViewById(R.id.seekBar1);
		findViewById(R.id.img_power_saver).setOnClickListener(this);
		findViewById(R.id.img_back).setOnClickListener(this);
		getCustomFonts();

	}

	public void initialization() {
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		setTogglePowerSaver();
		// Disabled so the bar only displays the level and cannot be dragged.
		seekBatteryStatus.setEnabled(false);

	}

	public void getCustomFonts() {
		SetFonts.setFontNottbl(BatteryStatusActivity.this,
				(TextView) findViewById(R.id.txt_title_battery_status),
				SetFonts.TYPE_OF_VIEW_TEXTVIEW);
	}

	@Override
	protected void onResume() {

		super.onResume();
		if (mWakeLock != null) {
			mWakeLock.acquire();
		}

		// Built before the receiver is registered. ACTION_BATTERY_CHANGED is sticky, so the first
		// broadcast arrives right after registration and checkUpperBottomSignal expects
		// bottomUpperTabView to exist.
		initUpperBottomView();

		try {
			registerBatteryLevel();
		} catch (Exception e) {
			Log.e(TAG, "registerBatteryLevel()-" + e);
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
		try {
			// unregisterReceiver throws IllegalArgumentException when the receiver is not
			// registered, for example if registerBatteryLevel failed; the exception is logged and
			// ignored.
			unregisterReceiver(batteryChargerReceiver);
		} catch (Exception e) {
			Log.e(TAG + " onDestroy" + "-batteryChargerReceiver", e.toString());
		}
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
		BottomTabView bottomView = new BottomTabView(BatteryStatusActivity.this,
				BottomTabView.TAB_TOOLS);
		bottomView.setOuterTab(BottomTabView.TAB_TOOLS);
		rlBottomView.addView(bottomView.getBottomTabView());
	}

	private void initUpperBottomView() {
		rlUpperBottomTabView = (RelativeLayout) findViewById(R.id.rl_others);

		bottomUpperTabView = new UpperBottomViewNew(BatteryStatusActivity.this,
				selected_tab, 4, new SyncWifiBtClass());
		bottomUpperTabView.setOuterTab(0);
		// Runs on every resume, so the view from an earlier resume is replaced, not stacked.
		rlUpperBottomTabView.removeAllViews();
		rlUpperBottomTabView.addView(bottomUpperTabView.getBottomTabView());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.img_power_saver:
			try {
				togglePowerSaver();
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Turning the flag off only updates the flag and the image. Turning it on saves volumes and
	 * brightness first, then opens BatterySavingActivity with the transition animation suppressed
	 * both by the intent flag and by overridePendingTransition(0, 0).
	 */
	private void togglePowerSaver() {
		if (StaticData
				.getIsPOWERSAVER(getApplicationContext())) {
			StaticData
					.setIsPowerSaver(getApplicationContext(), false);
			imgPowerSaver.setBackgroundResource(R.drawable.toggle_off);
		} else {
			StaticData
					.setIsPowerSaver(getApplicationContext(), true);
			saveVolumeNBrightness();
			imgPowerSaver.setBackgroundResource(R.drawable.toggle_on);
			Intent intent = new Intent(BatteryStatusActivity.this,
					BatterySavingActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
			overridePendingTransition(0, 0);
		}
	}

	/**
	 * Shows the stored flag on the toggle image when the screen is created.
	 */
	private void setTogglePowerSaver() {
		if (StaticData
				.getIsPOWERSAVER(getApplicationContext()))
			imgPowerSaver.setBackgroundResource(R.drawable.toggle_on);
		else
			imgPowerSaver.setBackgroundResource(R.drawable.toggle_off);

	}

	/**
	 * Snapshots the alarm, DTMF, music, notification, ring, system and voice-call volumes plus
	 * screen brightness. getInt returns 1 when the brightness setting is not found.
	 */
	private void saveVolumeNBrightness() {
		StaticData
				.setAlarmVolume(getApplicationContext(),
						audioManager
								.getStreamVolume(AudioManager.STREAM_ALARM));
		StaticData.setDeafaultBrightness(getApplicationContext(), Settings.System.getInt(getContentResolver(),
				android.provider.Settings.System.SCREEN_BRIGHTNESS, 1));
		StaticData.setDTMF(getApplicationContext(), audioManager
				.getStreamVolume(AudioManager.STREAM_DTMF));
		StaticData.setMusic(getApplicationContext(), audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC));
		StaticData.setNotification(getApplicationContext(), audioManager
				.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
		StaticData.setRingtone(getApplicationContext(), audioManager
				.getStreamVolume(AudioManager.STREAM_RING));
		StaticData.setSystem(getApplicationContext(), audioManager
				.getStreamVolume(AudioManager.STREAM_SYSTEM));
		StaticData.setVoiceCall(getApplicationContext(),
				audioManager
						.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
	}

	// //////////////////////// battery
	// ///////////////////////////////////////////

	private void registerBatteryLevel() {

		IntentFilter batteryLevelFilter = new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED);
		this.registerReceiver(batteryChargerReceiver, batteryLevelFilter);

	}

	/**
	 * Runs on the main thread, because it is registered without a Handler.
	 */
	private BroadcastReceiver batteryChargerReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			// Reported in tenths of a degree Celsius; -1 when the extra is absent.
			int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);

			// ...then the level

			int rawlevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
			level = -1;
			// Needs a non-negative level and a positive scale, which also prevents division by
			// zero. Example: rawlevel 45, scale 50 gives 4500 / 50 = 90. Temperature 312 gives 312
			// / 10 = 31 (integer division drops the .2), so "31 C", and 9 * 31 / 5 + 32 gives
			// about 87.8, so "87.8 F". A missing temperature (-1) gives "0 C" and "32.0 F".
			if (rawlevel >= 0 && scale > 0) {
				level = (rawlevel * 100) / scale;
				strBatteryLevel = String.valueOf(level);
				strBatteryTempCelcius = String.valueOf(temperature / 10) + " "
						+ "C";
				strBatteryTempFharen = String
						.valueOf(convertCelsiusToFahrenheit(temperature / 10)) + " "
						+ "F";

				Log.d(TAG, "B:Level" + strBatteryLevel);
				try {
					checkUpperBottomSignal();
				} catch (NullPointerException npe) {
					npe.printStackTrace();
				} catch (Exception e) {

					e.printStackTrace();
				}
				// The Handler is bound to the current looper, so the views update after onReceive
				// returns. The runnable reads the fields at run time.
				new Handler().post(new Runnable() {

					@Override
					public void run() {

						seekBatteryStatus.setProgress(level);
						txtChargingValue.setText(strBatteryLevel + "%");
						txtBatteryTemp.setText(strBatteryTempFharen + " / "
								+ strBatteryTempCelcius);

					}
				});

			}

			// Only AC or USB count as charging. Any other value, including -1 when the extra is
			// missing, hides the plug icon.
			int plugState = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
			if (plugState == BatteryManager.BATTERY_PLUGGED_AC
					|| plugState == BatteryManager.BATTERY_PLUGGED_USB) {
				Log.d(TAG, "Charge Status" + "true");
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						try {
							updateChargeStatus(true);
						} catch (NullPointerException npe) {
							npe.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}

			else {
				Log.d(TAG, "Charge Status" + "false");

				new Handler().post(new Runnable() {
					@Override
					public void run() {

						try {
							updateChargeStatus(false);
						} catch (NullPointerException npe) {
							npe.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

			}

		}
	};

	
/**
 * Callback handed to UpperBottomViewNew; its methods are empty.
 */
private class SyncWifiBtClass implements ISyncWifiNBt
{

	@Override
	public void isWifiOn(boolean isWifiOn) {

	}

	@Override
	public void isBTOn(boolean isBTOn) {

	}

}
	/**
	 * Only pushes the "off" state: enabled radios are never reported from here. Each check has its
	 * own try, so a failure in one does not skip the other. getDefaultAdapter() returns null on
	 * devices without Bluetooth.
	 */
	private void checkUpperBottomSignal() {
		try {
			if (!wifiManager.isWifiEnabled()) {
				bottomUpperTabView.setWifiToggle(false);
			}
		} catch (NullPointerException npe) {
			npe.printStackTrace();
		} catch (Exception e) {

			e.printStackTrace();
		}

		try {
			if (!mBluetoothAdapter.isEnabled()) {
				bottomUpperTabView.setBluetoothToggle(false);
			}

		} catch (NullPointerException npe) {
			npe.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * INVISIBLE rather than GONE keeps the icon's space in the layout.
	 */
	private void updateChargeStatus(boolean chargeStatus) {

		Log.d(TAG, "Connected from charger:" + chargeStatus);
		if (chargeStatus) {
			imgPlug.setVisibility(View.VISIBLE);
		} else

			imgPlug.setVisibility(View.INVISIBLE);

	}

	/**
	 * Requires imgPlug's background to be an AnimationDrawable; otherwise the cast throws
	 * ClassCastException.
	 */
	private void startChargingStatusAnimation() {
		AnimationDrawable frameAnimation = (AnimationDrawable) imgPlug
				.getBackground();
		frameAnimation.start();
	}

	/**
	 * Float arithmetic keeps fractions. Example: 25 gives 9 * 25 / 5 + 32 = 77.
	 */
	private float convertCelsiusToFahrenheit(float celsius) {

		return (9 * celsius / 5) + 32;
	}

	/**
	 * Same banner setup as BatterySavingActivity; exceptions reach the catch in onCreate.
	 */
	public void setAdView() {
		AdView adView = new AdView(this);
		adView.setAdUnitId("YOUR_AD_UNIT_ID");
		adView.setAdSize(AdSize.SMART_BANNER);
		LinearLayout adcontainer = (LinearLayout) findViewById(R.id.ll_ad_view);
		adcontainer.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

}
