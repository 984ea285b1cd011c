/*
 * Shows a menu with a Wi-Fi entry and a Bluetooth entry, and tapping any view of an entry
 * highlights it and opens WifiHomeActivity or BluetoothHomeActivity. onCreate builds the views,
 * adds a banner ad and keeps the screen awake with a wake lock plus a window flag. The
 * "SELECTED_TAB" value read from this screen's own intent is passed on unchanged to the next
 * screen. onResume calls setView, which clears both highlights, so neither entry shows as selected
 * when the user comes back.
 */
package com.minovik.MoboTool.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minovik.MobaTool.main.utility.SetFonts;
import com.minovik.MoboTool.main.bottomTab.ActivityStack;
import com.minovik.MoboTool.main.bottomTab.BottomTabView;
import com.minovik.MoboTool.main.bottomTab.UpperBottomView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.belratec.mobatool.R;

public class WirelessHomeActivity extends Activity implements
		View.OnClickListener {

	private RelativeLayout rlBottomView;
	private RelativeLayout rlUpperBottomTabView;
	/**
	 * Read from the "SELECTED_TAB" extra. It stays 0 when the intent has no extras.
	 */
	int selected_tab;
	ImageView imgWifi, imgBluetooth;
	private String TAG = "WirelessHomeActivity";
	TextView txtWifi, txtBT;

	protected PowerManager.WakeLock mWakeLock;// for keeping screen on

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Zero turns off window animations, which matches the no-animation flag and
		// overridePendingTransition(0, 0) used when leaving this screen.
		getWindow().setWindowAnimations(0);
		setContentView(R.layout.wireless_home_screen);
		ActivityStack.addActivity(WirelessHomeActivity.this);

		// Sets imgWifi, imgBluetooth, txtWifi and txtBT, which setView needs in onResume. onResume
		// always runs after onCreate.
		getUiComponents();
		// A failing ad setup is only logged, so the rest of the screen still loads.
		try {
			setAdView();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		try {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			// FULL_WAKE_LOCK keeps both the screen and the CPU on. The lock is held from here
			// until onPause releases it; onResume takes it again.
			mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Tag");
			// onCreate and then onResume both call acquire. Because the lock is not counted, a
			// single release in onPause frees it.
			mWakeLock.setReferenceCounted(false);
			mWakeLock.acquire();
		} catch (Exception ex) {
			Log.e("POERMANAGER in GAMEScreen", ex.toString());
		}
		try {
			// Keeps the screen on while this window is visible, separately from the wake lock.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} catch (Exception ex) {
			Log.e("FLAG_KEEP_SCREEN_ON", ex.toString());
		}

	}

	/**
	 * Reads the tab extra, attaches the bottom tab bar, styles the title and stores the entry
	 * views. The whole row, its icon and its label are all routed to the same onClick case.
	 */
	public void getUiComponents() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			selected_tab = bundle.getInt("SELECTED_TAB");
		}

		// Initialize Bottom View
		initBottomView();
		getCustomFonts();

		imgWifi = (ImageView) findViewById(R.id.img_wifi_home);
		imgBluetooth = (ImageView) findViewById(R.id.img_bt_home);
		txtWifi = (TextView) findViewById(R.id.txt_wifi_home);
		txtBT = (TextView) findViewById(R.id.txt_bt_home);
		findViewById(R.id.rl_wifi_details).setOnClickListener(this);
		findViewById(R.id.rl_bluetooth_details).setOnClickListener(this);
		findViewById(R.id.img_wifi_home).setOnClickListener(this);
		findViewById(R.id.img_bt_home).setOnClickListener(this);
		findViewById(R.id.txt_wifi_home).setOnClickListener(this);
		findViewById(R.id.txt_bt_home).setOnClickListener(this);
		findViewById(R.id.img_back).setOnClickListener(this);

	}

	public void getCustomFonts() {
		TextView txtTitle = (TextView) findViewById(R.id.txt_title_wireless);
		SetFonts.setFontNottbl(WirelessHomeActivity.this, txtTitle, SetFonts.TYPE_OF_VIEW_TEXTVIEW);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Null when newWakeLock threw in onCreate.
		if (mWakeLock != null) {
			mWakeLock.acquire();
		}
		setView();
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
		// mWakeLock stays null if newWakeLock threw. The lock is not reference counted, so
		// releasing it after onPause did is harmless; a failing release is only printed.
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
				WirelessHomeActivity.this, BottomTabView.TAB_MANAGERS);
		bottomTabView.setOuterTab(BottomTabView.TAB_MANAGERS);
		rlBottomView.addView(bottomTabView.getBottomTabView());
	}

	private void initUpperBottomView() {
		rlUpperBottomTabView = (RelativeLayout) findViewById(R.id.rl_others);
		UpperBottomView bottomTabView = new UpperBottomView(
				WirelessHomeActivity.this, selected_tab, UpperBottomView.UPPERTAB_WIRELESS);
		bottomTabView.setOuterTab(2);
		rlUpperBottomTabView.addView(bottomTabView.getBottomTabView());
	}

	@Override
	public void onClick(View v) {
		// Tapping the row, the icon or the label of an entry takes the same path.
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;

		case R.id.rl_wifi_details:
		case R.id.img_wifi_home:
		case R.id.txt_wifi_home:
			// Clears both entries first, so only the tapped one stays highlighted until this
			// screen resumes.
			setView();
			imgWifi.setBackgroundResource(R.drawable.wifi_ic_f);
			findViewById(R.id.rl_wifi_details).setBackgroundResource(
					R.drawable.bg_list_hover);
			txtWifi.setTextAppearance(WirelessHomeActivity.this,
					R.style.style_normal_log_home_skyblue);
			Intent intent = new Intent(WirelessHomeActivity.this,
					WifiHomeActivity.class);
			intent.putExtra("SELECTED_TAB", selected_tab);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
			// Must come right after startActivity so that the opening transition uses no
			// animation.
			overridePendingTransition(0, 0);
			break;
		case R.id.rl_bluetooth_details:
		case R.id.img_bt_home:
		case R.id.txt_bt_home:
			setView();
			imgBluetooth.setBackgroundResource(R.drawable.bluetrooh_tab_f);
			findViewById(R.id.rl_bluetooth_details).setBackgroundResource(
					R.drawable.bg_list_hover);
			txtBT.setTextAppearance(WirelessHomeActivity.this,
					R.style.style_normal_log_home_skyblue);
			Intent intent1 = new Intent(WirelessHomeActivity.this,
					BluetoothHomeActivity.class);
			intent1.putExtra("SELECTED_TAB", selected_tab);
			intent1.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent1);
			overridePendingTransition(0, 0);
			break;
		default:
			break;
		}

	}

	/**
	 * Resets both entries to the plain background, unfocused icons and black label style. Both
	 * onResume and onClick rely on it.
	 */
	private void setView() {
		findViewById(R.id.rl_wifi_details).setBackgroundResource(
				R.drawable.bg_list);
		findViewById(R.id.rl_bluetooth_details).setBackgroundResource(
				R.drawable.bg_list);
		imgWifi.setBackgroundResource(R.drawable.wifi_ic);
		imgBluetooth.setBackgroundResource(R.drawable.bluetrooh__b);
		txtWifi.setTextAppearance(WirelessHomeActivity.this,
				R.style.style_normal_log_home_black);
		txtBT.setTextAppearance(WirelessHomeActivity.this,
				R.style.style_normal_log_home_black);
	}

	/**
	 * Creates a smart banner, places it in ll_ad_view and requests an ad. If the container is
	 * missing, the exception goes to the catch in onCreate.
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
