/*
 * Shows a screen where the user picks one of four power-saver percentages (10, 20, 30 or 40) and
 * stores the choice through StaticData. onCreate reads the SELECTED_TAB extra, adds the bottom tab
 * bar, wires the click listeners, applies the title font, and then marks whichever option is
 * already stored. Each tap clears every radio image and marker text, saves the new percentage and
 * marks only the tapped option. A banner ad is added, and a full wake lock plus the keep-screen-on
 * window flag hold the screen on while the activity is visible.
 */
package com.minovik.MoboTool.main;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.PowerManager;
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
import com.minovik.MoboTool.main.bottomTab.UpperBottomView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.belratec.mobatool.R;

public class BatterySavingActivity extends Activity implements
		View.OnClickListener {
	// UI Variables

	ImageView imgBack;
	/**
	 * Radio images for the four options, matched in order to 10, 20, 30 and 40 percent.
	 */
	ImageView imgSelectOne;
	ImageView imgSelectTwo;
	ImageView imgSelectThree;
	ImageView imgSelectFour;

	// Other Classes Variables
	AudioManager audioManager;

	// Local Variables
	int level;
	private SeekBar seekBatteryStatus;
	TextView txtChargingValue;
	TextView txtBatteryTemp;
	private RelativeLayout rlBottomView;
	private RelativeLayout rlUpperBottomTabView;
	private String TAG = "BatterySavingActivity";
	/**
	 * Set from the SELECTED_TAB extra; stays 0 when the intent carries no extras.
	 */
	int selected_tab;

	protected PowerManager.WakeLock mWakeLock;// this keeps screen from sleeping

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.battery_saving_screen);
		ActivityStack.addActivity(this);
		// Must run before initialization(), because getPowerSaverValue() there uses the imgSelect
		// views fetched here and would throw on null views otherwise.
		getUiComponents();
		initialization();
		// A failure while building the ad is only logged, so the rest of the screen still comes
		// up.
		try {
			setAdView();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}

		// The wake lock is acquired here, released in onPause and taken again in onResume. The
		// window flag below is
		// set in its own try block, so a failure in one still lets the other apply.
		try {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK,
					"My Tag");
			// With counting off, the acquire in onCreate and the one in the first onResume leave a
			// single hold, which one release in onPause clears.
			mWakeLock.setReferenceCounted(false);
			mWakeLock.acquire();
		} catch (Exception e) {
			Log.e("POWERMANAGER in GAMEScreen", e.toString());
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

		// getExtras() returns null when no extras were put on the intent, hence the check.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			selected_tab = bundle.getInt("SELECTED_TAB");
		}
		System.out.println("rec tab " + selected_tab);
		initBottomView();
		imgSelectOne = (ImageView) findViewById(R.id.img_select_one);
		imgSelectTwo = (ImageView) findViewById(R.id.img_select_two);
		imgSelectThree = (ImageView) findViewById(R.id.img_select_three);
		imgSelectFour = (ImageView) findViewById(R.id.img_select_four);
		// The image and the row container of each option both go to onClick and map to the same
		// percentage, so tapping either one selects it.
		findViewById(R.id.img_select_one).setOnClickListener(this);
		findViewById(R.id.img_select_two).setOnClickListener(this);
		findViewById(R.id.img_select_three).setOnClickListener(this);
		findViewById(R.id.img_select_four).setOnClickListener(this);
		findViewById(R.id.ll_battery_percent_one).setOnClickListener(this);
		findViewById(R.id.ll_battery_percent_two).setOnClickListener(this);
		findViewById(R.id.ll_battery_percent_three).setOnClickListener(this);
		findViewById(R.id.ll_battery_percent_four).setOnClickListener(this);
		findViewById(R.id.img_back).setOnClickListener(this);
		getCustomFonts();

	}

	public void initialization() {
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		// Reflects the stored choice on screen at startup.
		getPowerSaverValue();

	}

	public void getCustomFonts() {
		SetFonts.setFontNottbl(BatterySavingActivity.this,
				(TextView) findViewById(R.id.txt_title_battery_saving),
				SetFonts.TYPE_OF_VIEW_TEXTVIEW);
	}

	@Override
	protected void onResume() {

		super.onResume();
		// Null when creating the lock in onCreate failed; there is then nothing to acquire.
		if (mWakeLock != null) {
			mWakeLock.acquire();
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
		// mWakeLock stays null if creating it failed. The lock is not reference counted, so
		// releasing it after onPause did is harmless; exceptions are printed and ignored.
		if (mWakeLock != null) {
			try {
				mWakeLock.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Callers hide all four markers first and then show only the chosen one, so at most one stays
	 * visible.
	 */
	private void hideSelectTexts() {
		findViewById(R.id.txt_select_one).setVisibility(View.INVISIBLE);
		findViewById(R.id.txt_select_two).setVisibility(View.INVISIBLE);
		findViewById(R.id.txt_select_three).setVisibility(View.INVISIBLE);
		findViewById(R.id.txt_select_four).setVisibility(View.INVISIBLE);

	}

	/**
	 * Builds the shared bottom tab bar with the tools tab marked and adds it to rl_bottom_tab.
	 */
	private void initBottomView() {
		rlBottomView = (RelativeLayout) findViewById(R.id.rl_bottom_tab);
		BottomTabView bottomView = new BottomTabView(BatterySavingActivity.this,
				BottomTabView.TAB_TOOLS);
		bottomView.setOuterTab(BottomTabView.TAB_TOOLS);
		rlBottomView.addView(bottomView.getBottomTabView());
	}

	private void initUpperBottomView() {
		rlUpperBottomTabView = (RelativeLayout) findViewById(R.id.rl_others);

		UpperBottomView upperBottomView = new UpperBottomView(
				BatterySavingActivity.this, selected_tab,
				UpperBottomView.UPPERTAB_BATTERY);
		upperBottomView.setOuterTab(0);
		rlUpperBottomTabView.addView(upperBottomView.getBottomTabView());

	}

	@Override
	public void onClick(View v) {
		// Runs before the switch for every click, including back and unknown ids. Example: tapping
		// ll_battery_percent_three unselects all four images, hides the texts, saves 30, then
		// selects imgSelectThree and shows txt_select_three.
		resetRadioButtons();
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.img_select_one:
		case R.id.ll_battery_percent_one:
			hideSelectTexts();
			savePowerSAverPercent(10);
			imgSelectOne.setBackgroundResource(R.drawable.radio_select);
			findViewById(R.id.txt_select_one).setVisibility(View.VISIBLE);
			break;
		case R.id.img_select_two:
		case R.id.ll_battery_percent_two:
			hideSelectTexts();
			savePowerSAverPercent(20);
			imgSelectTwo.setBackgroundResource(R.drawable.radio_select);
			findViewById(R.id.txt_select_two).setVisibility(View.VISIBLE);
			break;
		case R.id.img_select_three:
		case R.id.ll_battery_percent_three:
			hideSelectTexts();
			savePowerSAverPercent(30);
			imgSelectThree.setBackgroundResource(R.drawable.radio_select);
			findViewById(R.id.txt_select_three).setVisibility(View.VISIBLE);
			break;
		case R.id.img_select_four:
		case R.id.ll_battery_percent_four:
			hideSelectTexts();
			savePowerSAverPercent(40);
			imgSelectFour.setBackgroundResource(R.drawable.radio_select);
			findViewById(R.id.txt_select_four).setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}

	}

	private void resetRadioButtons() {
		imgSelectOne.setBackgroundResource(R.drawable.radio_unselect);
		imgSelectTwo.setBackgroundResource(R.drawable.radio_unselect);
		imgSelectThree.setBackgroundResource(R.drawable.radio_unselect);
		imgSelectFour.setBackgroundResource(R.drawable.radio_unselect);

	}

	/**
	 * Stores the percentage chosen in onClick.
	 */
	private void savePowerSAverPercent(int percent) {

		// Uses the application context, so the stored value does not depend on this activity's
		// lifetime.
		StaticData.setPowerSaverPercent(getApplicationContext(),
				percent);
	}

	/**
	 * The stored percent is read again for each comparison. Only an exact 10, 20, 30 or 40 marks
	 * an option; any other value leaves every marker text hidden and sets no radio image here.
	 */
	private void getPowerSaverValue() {
		hideSelectTexts();
		if (StaticData.getPowerSaverPercent(getApplicationContext()) == 10) {

			imgSelectOne.setBackgroundResource(R.drawable.radio_select);
			findViewById(R.id.txt_select_one).setVisibility(View.VISIBLE);

		} else if (StaticData.getPowerSaverPercent(getApplicationContext()) == 20) {

			imgSelectTwo.setBackgroundResource(R.drawable.radio_select);
			findViewById(R.id.txt_select_two).setVisibility(View.VISIBLE);
		} else if (StaticData.getPowerSaverPercent(getApplicationContext()) == 30) {

			imgSelectThree.setBackgroundResource(R.drawable.radio_select);
			findViewById(R.id.txt_select_three).setVisibility(View.VISIBLE);
		} else if (StaticData.getPowerSaverPercent(getApplicationContext()) == 40) {
			imgSelectFour.setBackgroundResource(R.drawable.radio_select);
			findViewById(R.id.txt_select_four).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Creates a smart banner in code, adds it to ll_ad_view and requests an ad. Any exception,
	 * such as a missing container, reaches the catch in onCreate.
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
