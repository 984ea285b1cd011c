/*
 * Settings home screen with entries for wireless options, app locker and volume, plus a tools
 * entry whose row is hidden. Each entry's row, icon and label share one click handler. The handler
 * first resets every entry to its plain look with setView, then highlights the tapped entry and
 * starts the matching activity with no transition animation. onResume clears that highlight and
 * rebuilds the upper strip each time the screen returns, while the bottom tab bar is added once in
 * onCreate. A full wake lock and the keep-screen-on flag are held while the screen is in front.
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
import com.minovik.MoboTool.main.applocker.AppLockerActivity;
import com.minovik.MoboTool.main.bottomTab.ActivityStack;
import com.minovik.MoboTool.main.bottomTab.BottomTabView;
import com.minovik.MoboTool.main.bottomTab.UpperBottomView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.belratec.mobatool.R;

public class SettingHomeActivity extends Activity implements View.OnClickListener {

	ImageView imgBack;
	
	protected PowerManager.WakeLock mWakeLock;
	private String TAG = "SettingHomeActivity";
	
	/**
	 * Kept as fields because setView and onClick restyle these labels on every reset and
	 * highlight.
	 */
	TextView txtWireless, txtAppLocker, txtVolume, txtTools;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_home_screen);
		ActivityStack.addActivity(this);
		// Must run before onResume's setView, which uses the label fields and would throw
		// NullPointerException if they were still null; onCreate completes first, so the order
		// holds.
		getUiComponents();
		
		
				try {
					// Ad failures are only logged, so the rest of the screen still loads.
					setAdView();
				} catch (Exception e) {
					Log.e(TAG, e.toString());
				}
				
				
		
		try {
			// Wake lock is held while the screen is in front: released in onPause, taken again in
			// onResume.
			mWakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)) 
					.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Tag"); 
			// With reference counting off, one release in onPause frees the lock even though
			// onCreate and onResume both acquire it on first start.
			mWakeLock.setReferenceCounted(false);
			mWakeLock.acquire();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		
		try {
			// Keeps the display on while this window is visible, apart from the wake lock.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		} catch (Exception e) {
			Log.e("FLAG_KEEP_SCREEN_ON", e.toString());
		}

	}

	public void getUiComponents() {

		initBottomView();
		
		txtWireless = (TextView) findViewById(R.id.txt_wireless);
		txtAppLocker = (TextView) findViewById(R.id.txt_app_locker);
		txtVolume = (TextView) findViewById(R.id.txt_volume);
		txtTools = (TextView) findViewById(R.id.txt_tool);

		// The row, icon and label of each entry all get this listener, so a tap anywhere on an
		// entry reaches onClick.
		findViewById(R.id.rl_wireless).setOnClickListener(this);
		findViewById(R.id.rl_app_locker).setOnClickListener(this);
		findViewById(R.id.rl_volume).setOnClickListener(this);
		findViewById(R.id.rl_tool).setOnClickListener(this);
		findViewById(R.id.img_wireless).setOnClickListener(this);
		findViewById(R.id.img_app_locker).setOnClickListener(this);
		findViewById(R.id.img_volume).setOnClickListener(this);
		findViewById(R.id.img_tool).setOnClickListener(this);
		findViewById(R.id.txt_wireless).setOnClickListener(this);
		findViewById(R.id.txt_app_locker).setOnClickListener(this);
		findViewById(R.id.txt_volume).setOnClickListener(this);
		findViewById(R.id.txt_tool).setOnClickListener(this);
		findViewById(R.id.img_back).setOnClickListener(this);
		// The tools row is hidden, but its listeners stay set and setView still restyles it.
		findViewById(R.id.rl_tool).setVisibility(View.GONE);

		getCustomFonts();
	}

	public void getCustomFonts(){
		TextView title = (TextView) findViewById(R.id.txt_title_setting);
		SetFonts.setFontNottbl(SettingHomeActivity.this, title, SetFonts.TYPE_OF_VIEW_TEXTVIEW);

	}
	@Override
	protected void onResume() {
		super.onResume();
		// Takes the lock again after onPause released it; on first start, the lock is already held
		// from onCreate.
		if (mWakeLock != null) {
			mWakeLock.acquire();
		}
		initUpperBottomView();
		// Clears the highlight left by the last tap, since an entry is highlighted just before
		// another screen opens.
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
		// release wakelock
		super.onDestroy();
		if(mWakeLock!=null){
			try {
				// onPause has normally released the lock already; the try keeps any exception from
				// this release out of teardown.
				mWakeLock.release();
			} catch (Exception e) {
				e.printStackTrace(); 
			}
		}
	}

	/* initialize bottom option view */
	private RelativeLayout rlBottomView;
	private RelativeLayout rlUpperBottomTabView;

	private void initBottomView() {
		rlBottomView = (RelativeLayout) findViewById(R.id.rl_bottom_tab);
		BottomTabView bottomTabView = new BottomTabView(this, BottomTabView.TAB_SETTINGS);
		bottomTabView.setOuterTab(BottomTabView.TAB_SETTINGS);
		rlBottomView.addView(bottomTabView.getBottomTabView());

	}

	/* initializes upper bottom view */
	private void initUpperBottomView() {
		rlUpperBottomTabView = (RelativeLayout) findViewById(R.id.rl_others);
		UpperBottomView bottomTabView = new UpperBottomView(this, 4, UpperBottomView.UPPERTAB_NONE);
		bottomTabView.setOuterTab(4);
		// Runs on every resume: the strip made on the last resume is replaced, not stacked.
		rlUpperBottomTabView.removeAllViews();
		rlUpperBottomTabView.addView(bottomTabView.getBottomTabView());
	}
	@Override
	public void onClick(View v) {
		// Each entry is matched by three ids, so its row, icon and label act the same.
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;

		case R.id.rl_wireless:
		case R.id.img_wireless:
		case R.id.txt_wireless:

			// Resets every entry first, so that only one is highlighted at a time.
			setView();
			findViewById(R.id.rl_wireless).setBackgroundResource(
					R.drawable.bg_list_hover);
			findViewById(R.id.img_wireless).setBackgroundResource(
					R.drawable.wire_f);
			txtWireless.setTextAppearance(this,
					R.style.style_normal_log_home_skyblue);

			Intent wireless = new Intent(SettingHomeActivity.this,
					WirelessOptionsScreen.class);
			// NO_ANIMATION on the intent, together with overridePendingTransition(0, 0) right
			// after startActivity, suppresses the switch animation.
			wireless.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(wireless);
			overridePendingTransition(0, 0);
			break;

		case R.id.rl_app_locker:
		case R.id.img_app_locker:
		case R.id.txt_app_locker:

			setView();
			findViewById(R.id.rl_app_locker).setBackgroundResource(
					R.drawable.bg_list_hover);
			findViewById(R.id.img_app_locker).setBackgroundResource(
					R.drawable.app_locker_f);
			txtAppLocker.setTextAppearance(this,
					R.style.style_normal_log_home_skyblue);

			Intent appLock = new Intent(SettingHomeActivity.this,
					AppLockerActivity.class);
			appLock.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(appLock);
			overridePendingTransition(0, 0);
			break;

		case R.id.rl_volume:
		case R.id.img_volume:
		case R.id.txt_volume:

			setView();
			findViewById(R.id.rl_volume).setBackgroundResource(
					R.drawable.bg_list_hover);
			findViewById(R.id.img_volume).setBackgroundResource(
					R.drawable.volume_f);
			txtVolume.setTextAppearance(this,
					R.style.style_normal_log_home_skyblue);

			Intent mVolume = new Intent(SettingHomeActivity.this,
					VolumeSettingActivity.class);
			mVolume.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(mVolume);
			overridePendingTransition(0, 0);
			break;

		case R.id.rl_tool:
		case R.id.img_tool:
		case R.id.txt_tool:

			setView();
			findViewById(R.id.rl_tool).setBackgroundResource(
					R.drawable.bg_list_hover);
			findViewById(R.id.img_tool).setBackgroundResource(R.drawable.tool_f);
			txtTools.setTextAppearance(this,
					R.style.style_normal_log_home_skyblue);

			Intent mTools = new Intent(SettingHomeActivity.this,
					ToolHomeActivity.class);
			mTools.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(mTools);
			overridePendingTransition(0, 0);
			break;

		default:
			break;
		}
	}

	private void setView() {
		// Restores the plain background, icon and black label style for all four entries. onClick
		// calls this before highlighting one entry, and onResume calls it to clear any highlight.
		findViewById(R.id.rl_wireless).setBackgroundResource(R.drawable.bg_list);
		findViewById(R.id.rl_volume).setBackgroundResource(R.drawable.bg_list);
		findViewById(R.id.rl_app_locker).setBackgroundResource(R.drawable.bg_list);
		findViewById(R.id.rl_tool).setBackgroundResource(R.drawable.bg_list);
		findViewById(R.id.img_wireless).setBackgroundResource(R.drawable.wire);
		findViewById(R.id.img_app_locker).setBackgroundResource(R.drawable.app_locker);
		findViewById(R.id.img_volume).setBackgroundResource(R.drawable.volume);
		findViewById(R.id.img_tool).setBackgroundResource(R.drawable.tool);
		txtWireless.setTextAppearance(this, R.style.style_normal_log_home_black);
		txtAppLocker.setTextAppearance(this, R.style.style_normal_log_home_black);
		txtVolume.setTextAppearance(this, R.style.style_normal_log_home_black);
		txtTools.setTextAppearance(this, R.style.style_normal_log_home_black);
		
	}
	
	public void setAdView() {

		// Create the adView.
		AdView adView = new AdView(this);
		adView.setAdUnitId("YOUR_AD_UNIT_ID");
		// SMART_BANNER sizes the banner to the screen width. onCreate logs any exception from
		// here, including a null ll_ad_view.
		adView.setAdSize(AdSize.SMART_BANNER);

		LinearLayout layout = (LinearLayout) findViewById(R.id.ll_ad_view);

		// Add the adView to it.
		layout.addView(adView);
		// Initiate a generic request to load it with an ad.
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

}
