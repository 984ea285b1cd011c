/*
 * Shows a menu of three log screens (SMS, call and device), each reached by tapping its row, icon
 * or label, along with a bottom tab bar and a banner ad. onCreate registers the activity with
 * ActivityStack, wires the views, loads the ad and keeps the screen awake. onPause drops the wake
 * lock and onResume takes it again. A tap first runs setView to clear every highlight, then
 * highlights the chosen entry and starts its screen. Because onResume also calls setView, the
 * highlight is gone when the user comes back.
 */
package com.minovik.MoboTool.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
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

/**
 * Activity to show log related activity
 * 
 */
public class LogHomeActivity extends Activity implements View.OnClickListener {

	private String TAG = "LogHomeActivity";
	private RelativeLayout rlBottomView;
	private RelativeLayout rlUpperBottomTabView;
	/**
	 * Labels of the three entries, which setView and onClick restyle, so getUiComponents must
	 * assign them before onResume runs.
	 */
	TextView txtSms, txtCall, txtDevice;
	ImageView imgBack;
	/**
	 * Created once in onCreate and shared by onResume, onPause and onDestroy; it stays null if
	 * creating it failed, which each of them checks.
	 */
	protected PowerManager.WakeLock mWakeLock;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.log_home_screen);
		ActivityStack.addActivity(this);
		getUiComponents();
		// Each setup step has its own try, so a failing ad load or wake lock is only logged and
		// the later steps still run.
		try {
			setAdView();
		} catch (Exception e) {
			Log.e(TAG, e.toString());

		}
		try {
			final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			// FULL_WAKE_LOCK keeps the screen and CPU on while it is held. This lock is released
			// when the activity pauses and taken again when it resumes.
			mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Tag");
			// onCreate acquires the lock and onResume acquires it again right after; with counting
			// off these do not stack, so the single release in onPause frees the lock.
			mWakeLock.setReferenceCounted(false);
			mWakeLock.acquire();
		} catch (Exception e) {
			Log.e(TAG, e.toString());

		}
		try {
			// This flag keeps the screen on only while this window is visible, separately from the
			// wake lock.
			getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} catch (Exception e) {
			Log.e("FLAG_KEEP_SCREEN_ON", e.toString());

		}
	}

	/**
	 * This method is used to intialize different objects.
	 */
	public void getUiComponents() {
		initBottomView();
		txtSms = (TextView) findViewById(R.id.txt_sms_home);
		txtCall = (TextView) findViewById(R.id.txt_call_home);
		txtDevice = (TextView) findViewById(R.id.txt_device_home);
		// Each entry's row, icon and label share this listener, and onClick maps all three IDs to
		// one case, so tapping any of them opens the same screen.
		findViewById(R.id.rl_sms_log).setOnClickListener(this);
		findViewById(R.id.rl_call_log).setOnClickListener(this);
		findViewById(R.id.rl_device_log).setOnClickListener(this);
		findViewById(R.id.img_call_home).setOnClickListener(this);
		findViewById(R.id.img_sms_home).setOnClickListener(this);
		findViewById(R.id.img_device_home).setOnClickListener(this);
		findViewById(R.id.txt_call_home).setOnClickListener(this);
		findViewById(R.id.txt_sms_home).setOnClickListener(this);
		findViewById(R.id.txt_device_home).setOnClickListener(this);
		findViewById(R.id.img_back).setOnClickListener(this);
		getCustomFonts();

	}

	public void getCustomFonts() {
		// Only the title gets the custom font; the three labels keep the styles that setView and
		// onClick set.
		SetFonts.setFontNottbl(this,
				(TextView) findViewById(R.id.txt_title_log), SetFonts.TYPE_OF_VIEW_TEXTVIEW);

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mWakeLock != null) {
			mWakeLock.acquire();
		}
		// Clears the highlight left by the tap that opened a child screen, so every entry shows
		// its normal look on return.
		setView();
	}

	/**
	 * Releases the wake lock when the activity pauses
	 * 
	 */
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
				// The lock is not reference counted, so releasing it after onPause did is harmless.
				// The catch keeps teardown going.
				mWakeLock.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Method to show bottom tab
	 */
	private void initBottomView() {
		rlBottomView = (RelativeLayout) findViewById(R.id.rl_bottom_tab);
		BottomTabView v = new BottomTabView(this, BottomTabView.TAB_MANAGERS);
		v.setOuterTab(BottomTabView.TAB_MANAGERS);
		rlBottomView.addView(v.getBottomTabView());
	}

	/**
	 * Method to show the upper bottom tab
	 */
	private void initUpperBottomView() {
		rlUpperBottomTabView = (RelativeLayout) findViewById(R.id.rl_others);
		UpperBottomView v = new UpperBottomView(this, 2, UpperBottomView.UPPERTAB_NONE);
		v.setOuterTab(2);
		rlUpperBottomTabView.addView(v.getBottomTabView());
	}

	/**
	 * This is implemented to listen all the button click happening in the
	 * activity.
	 * 
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			// Closes this screen and returns to whichever activity started it.
			finish();
			break;

		case R.id.rl_sms_log:
		case R.id.img_sms_home:
		case R.id.txt_sms_home:
			// Resets all three entries first, so only the tapped one ends up highlighted.
			setView();
			findViewById(R.id.rl_sms_log).setBackgroundResource(
					R.drawable.bg_list_hover);
			findViewById(R.id.img_sms_home).setBackgroundResource(
					R.drawable.sms_f);
			txtSms.setTextAppearance(this, R.style.style_normal_log_home_skyblue);
			Intent smsLogs = new Intent(this, SmsLogMainActivity.class);
			// Together with overridePendingTransition(0,0), the next screen opens with no transition.
			smsLogs.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(smsLogs);
			overridePendingTransition(0,0);
			break;

		case R.id.rl_call_log:
		case R.id.img_call_home:
		case R.id.txt_call_home:
			setView();
			findViewById(R.id.rl_call_log).setBackgroundResource(
					R.drawable.bg_list_hover);
			findViewById(R.id.img_call_home).setBackgroundResource(
					R.drawable.call_detail_f);
			txtCall.setTextAppearance(this, R.style.style_normal_log_home_skyblue);
			// Unlike the SMS and device entries, this starts without FLAG_ACTIVITY_NO_ANIMATION or
			// overridePendingTransition, so the default transition plays.
			Intent callDetails = new Intent(this, CallLogMainActivity.class);
			startActivity(callDetails);
			break;

		case R.id.rl_device_log:
		case R.id.img_device_home:
		case R.id.txt_device_home:
			setView();
			findViewById(R.id.rl_device_log).setBackgroundResource(
					R.drawable.bg_list_hover);
			findViewById(R.id.img_device_home).setBackgroundResource(
					R.drawable.cal_log_f);
			txtDevice.setTextAppearance(this, R.style.style_normal_log_home_skyblue);
			Intent devicelog = new Intent(this, DeviceLogActivity.class);
			devicelog.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(devicelog);
			overridePendingTransition(0,0);
			break;

		default:
			break;
		}
	}

	/**
	 * Restores all three entries to their normal look: plain row background, unselected icon and
	 * black label style. It needs txtSms, txtCall and txtDevice already set by getUiComponents.
	 */
	private void setView() {
		findViewById(R.id.rl_sms_log).setBackgroundResource(R.drawable.bg_list);
		findViewById(R.id.rl_call_log).setBackgroundResource(R.drawable.bg_list);
		findViewById(R.id.rl_device_log).setBackgroundResource(
				R.drawable.bg_list);
		findViewById(R.id.img_call_home).setBackgroundResource(
				R.drawable.call_detail);
		findViewById(R.id.img_sms_home).setBackgroundResource(R.drawable.sms);
		findViewById(R.id.img_device_home).setBackgroundResource(
				R.drawable.cal_log);
		txtCall.setTextAppearance(this, R.style.style_normal_log_home_black);
		txtSms.setTextAppearance(this, R.style.style_normal_log_home_black);
		txtDevice.setTextAppearance(this, R.style.style_normal_log_home_black);
	}

	/**
	 * Method for loading Ad on the screen
	 */
	public void setAdView() {
		// The banner is built in code and kept only in this local variable rather than a field, so
		// onPause, onResume and onDestroy do not reach it.
		AdView adView = new AdView(this);
		adView.setAdUnitId("YOUR_AD_UNIT_ID");
		adView.setAdSize(AdSize.SMART_BANNER);
		LinearLayout layout = (LinearLayout) findViewById(R.id.ll_ad_view);
		layout.addView(adView);

		// Initiate a generic request to load it with an ad
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}
}
