/*
 * Shows how full the device's SD card, internal storage and RAM are, each as a percentage on a
 * read-only seek bar plus free-space text. onCreate first builds the screen (bottom tab, banner
 * ad, view lookups, fonts), then initialization takes a full wake lock and starts
 * MemoryStatusTask. The task shows a loading indicator through StaticData and reads the values
 * from MemoryStatusUtils off the main thread into the activity's fields. It then hides the
 * indicator on the main thread and calls showMemoryData to copy those fields into the views. Those
 * fields are the only state shared between the background and main threads.
 */
package com.minovik.MoboTool.main;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.minovik.MobaTool.main.utility.MemoryStatusUtils;
import com.minovik.MobaTool.main.utility.SetFonts;
import com.minovik.MobaTool.main.utility.StaticData;
import com.minovik.MoboTool.main.bottomTab.ActivityStack;
import com.minovik.MoboTool.main.bottomTab.BottomTabView;
import com.minovik.MoboTool.main.bottomTab.UpperBottomView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.belratec.mobatool.R;

public class MemoryStatusActivity extends Activity implements
		View.OnClickListener {
	private String TAG = "MemoryStatusActivity";

	private RelativeLayout rlBottomView, rlUpperBottomTabView;
	public TextView txtRamValue, txtInternamValue, txtSdValue, txtRamPercent,
			txtInternelPercent, txtSdPercent;
	String sdCardFreeMemory, ramFreeMemory, internalMemoryFree;
	/**
	 * These hold the used share as 0–100. showMemoryData puts the raw value on the seek bar and
	 * shows 100 minus it as text: with ramPercent 70, the bar sits at 70 and the text reads "30%".
	 */
	int sdCardPercent, ramPercent, internalMemoryPercent;
	SeekBar barRam, barSdCard, barInternalMem;
	protected PowerManager.WakeLock mWakeLock;
	StaticData mStaticData;
	/**
	 * Stays 0 when the intent has no extras, and Bundle.getInt also returns 0 when the key is
	 * missing.
	 */
	int selected_tab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.memory_status_screen);
		ActivityStack.addActivity(this);
		// Views must be looked up before initialization starts the task, because the task's result
		// is written into them. Each step's exceptions are only logged, so a failure in one step
		// does not stop the others.
		getUiComponents();

		try {
			initialization();
		} catch (Exception e) {
			Log.e(TAG + " initialization", e.toString());
		}
		try {
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		} catch (Exception e) {
			Log.e("FLAG_KEEP_SCREEN_ON", e.toString());

		}

	}

	public void getUiComponents() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {

			selected_tab = extras.getInt("SELECTED_TAB");

		}
		System.out.println("rec tab " + selected_tab);
		initBottomView();

		try {

			setAdView();
		} catch (Exception ex) {

			Log.e(TAG, ex.toString());
		}
		barRam = (SeekBar) findViewById(R.id.seekBar_cpu);
		barSdCard = (SeekBar) findViewById(R.id.seekBar_sd);
		barInternalMem = (SeekBar) findViewById(R.id.seekBar_internal_memo);

		// The bars only display values, so they are disabled to stop the user from dragging them.
		barRam.setEnabled(false);
		barSdCard.setEnabled(false);
		barInternalMem.setEnabled(false);

		txtRamValue = (TextView) findViewById(R.id.txt_cpu_free_memo);
		txtSdValue = (TextView) findViewById(R.id.txt_sd_free_memo);
		txtInternamValue = (TextView) findViewById(R.id.txt_internal_free_memo);

		txtRamPercent = (TextView) findViewById(R.id.txt_cpu_percent);
		txtSdPercent = (TextView) findViewById(R.id.txt_sd_percent);
		txtInternelPercent = (TextView) findViewById(R.id.txt_internal_memo_percent);

		// Both clicks are routed to onClick through the View.OnClickListener this activity
		// implements.
		findViewById(R.id.btn_memory_tool).setOnClickListener(this);
		findViewById(R.id.img_back).setOnClickListener(this);

		getCustomFonts();

	}

	public void getCustomFonts() {
		SetFonts.setFontNottbl(MemoryStatusActivity.this,
				(TextView) findViewById(R.id.txt_title_memory_status), SetFonts.TYPE_OF_VIEW_TEXTVIEW);
		SetFonts.setFontHelveticaLtBold(MemoryStatusActivity.this,
				(TextView) findViewById(R.id.txt_cpu), SetFonts.TYPE_OF_VIEW_TEXTVIEW);
		SetFonts.setFontHelveticaLtBold(MemoryStatusActivity.this,
				(TextView) findViewById(R.id.txt_sd), SetFonts.TYPE_OF_VIEW_TEXTVIEW);
		SetFonts.setFontHelveticaLtBold(MemoryStatusActivity.this,
				(TextView) findViewById(R.id.txt_internel_memo), SetFonts.TYPE_OF_VIEW_TEXTVIEW);

	}

	private void initialization() {

		try {
			PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
			// This and FLAG_KEEP_SCREEN_ON both keep the display on while this screen is shown. The
			// lock is released in onPause and taken again in onResume.
			mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Tag");
			// Without reference counting, one release frees the lock however many times it was
			// acquired. That matters here: onCreate acquires it, onResume acquires it again right
			// away, and onPause releases it only once.
			mWakeLock.setReferenceCounted(false);
			mWakeLock.acquire();
		} catch (Exception e) {
			Log.e("POERMANAGER in GAMEScreen", e.toString());

		}
		// Must be created before getMemoryDetails, because the task's onPreExecute uses it at
		// once.
		mStaticData = new StaticData();
		try {
			getMemoryDetails();
		} catch (Exception e) {
			Log.e(TAG + " -getMemoryDetails", e.toString());
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Stays null if creating the lock failed in initialization.
		if (mWakeLock != null) {
			mWakeLock.acquire();
		}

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
		};
	}

	@Override
	public void onPause() {
		// The wake lock is held only while the screen is in front; onResume takes it again.
		if (mWakeLock != null) {
			mWakeLock.release();
		}
		try {
			// Hides the loading indicator if the screen leaves before the task has finished.
			mStaticData.stopLoadingProgressBar();
		} catch (Exception e) {
			Log.e(TAG + " background runningInfoTask()", e.toString());
		}
		super.onPause();
	}

	/**
	 * go for memory detials
	 */
	private void getMemoryDetails() {
		try {
			// A new task instance is needed on each call, since an AsyncTask can be executed only
			// once.
			new MemoryStatusTask().execute();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}

	}

	/**
	 * setting memory data to list
	 */
	private void showMemoryData() {
		try {

			// If formatSize failed in the background, the field is still null and the text begins
			// with "null".
			txtSdValue.setText(sdCardFreeMemory + "free(");
		} catch (Exception e) {

			Log.e(TAG, e.toString());
		}

		try {

			// A failed percent read leaves the field at 0, so the text shows "100%" and the bar
			// sits at 0.
			txtSdPercent.setText((100 - sdCardPercent) + "%");
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		try {

			txtInternamValue.setText(internalMemoryFree + "free(");
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}

		try {

			txtInternelPercent.setText((100 - internalMemoryPercent) + "%");
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}

		try {

			// The RAM text is read here on the main thread from getTotalAvailableMemory, not from
			// the value collected in the background.
			txtRamValue.setText(MemoryStatusUtils.getTotalAvailableMemory(this)
					+ "MB free(");
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		try {

			txtRamPercent.setText((100 - ramPercent) + "%");
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}

		try {
			// SeekBar clamps progress to the range 0 to its max. Every view update has its own
			// try, so one failing view does not block the rest.
			barSdCard.setProgress(sdCardPercent);

		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}

		try {
			barInternalMem.setProgress(internalMemoryPercent);

		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}

		try {
			barRam.setProgress(ramPercent);

		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}

	}

	/**
	 * class for loading memory status
	 * 
	 */
	private class MemoryStatusTask extends AsyncTask<Bundle, Void, Void> {

		@Override
		protected void onPreExecute() {

			// Checking isFinishing keeps the indicator from being shown on a screen that is
			// closing.
			if (!isFinishing()) {
				mStaticData
						.showCustomLoadingProgressbar(MemoryStatusActivity.this);

			}

		}

		@Override
		protected Void doInBackground(Bundle... params) {

			// Each value is fetched in its own try. A failure leaves that field at its default
			// (null or 0) while the others still load.
			if (!isFinishing()) {
				try {
					sdCardFreeMemory = MemoryStatusUtils
							.formatSize(MemoryStatusUtils
									.getAvailableExternalMemorySize());
				} catch (Exception e) {
					Log.e(TAG + "getMemoryStatusTask/sdCardFreeMemory",
							e.toString());
				}
				try {
					sdCardPercent = MemoryStatusUtils.getTotalSdcardPercent();
				} catch (Exception e) {
					Log.e(TAG + "getMemoryStatusTask/sdCardPercent",
							e.toString());
				}
				try {
					internalMemoryFree = MemoryStatusUtils
							.formatSize(MemoryStatusUtils
									.getAvailableInternalMemorySize());
				} catch (Exception e) {
					Log.e(TAG + "getMemoryStatusTask/internalMemoryFree",
							e.toString());
				}
				try {
					internalMemoryPercent = MemoryStatusUtils
							.getTotalInternalMemoryPercent();
				} catch (Exception e) {
					Log.e(TAG + "getMemoryStatusTask/internalMemoryPercent",
							e.toString());
				}
				try {
					ramFreeMemory = MemoryStatusUtils
							.formatSize(MemoryStatusUtils
									.getRamAvailableValue(MemoryStatusActivity.this));
				} catch (Exception e) {
					Log.e(TAG + "getMemoryStatusTask/ramFreeMemory",
							e.toString());
				}
				try {
					ramPercent = MemoryStatusUtils
							.getRAMpercent(MemoryStatusActivity.this);
				} catch (Exception e) {
					Log.e(TAG + "getMemoryStatusTask/ramPercent", e.toString());
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void param) {
			// Runs on the main thread, so views can be touched here. It skips the update if the
			// activity is already finishing.
			if (isFinishing() == false) {
				try {
					mStaticData.stopLoadingProgressBar();
				} catch (Exception e) {

					Log.e(TAG + " onPostExecute", e.toString());
				}
				try {
					showMemoryData();
				} catch (Exception e) {
					Log.e(TAG + "getMemoryStatusTask/setMemoryDataToList",
							e.toString());
				}

			}

		}

	}

	/**
	 * Initializing the side bottom menu items
	 */
	private void initBottomView() {
		rlBottomView = (RelativeLayout) findViewById(R.id.rl_bottom_tab);
		// TAB_TOOLS is passed both to the constructor and to setOuterTab.
		BottomTabView bottomTabView = new BottomTabView(this, BottomTabView.TAB_TOOLS);
		bottomTabView.setOuterTab(BottomTabView.TAB_TOOLS);
		rlBottomView.addView(bottomTabView.getBottomTabView());
	}

	private void initUpperBottomView() {
		rlUpperBottomTabView = (RelativeLayout) findViewById(R.id.rl_others);
		// Uses the tab index read from the intent in getUiComponents, together with the memory tab
		// constant.
		UpperBottomView bottomTabView = new UpperBottomView(this,selected_tab,UpperBottomView.UPPERTAB_MEMORY);
		bottomTabView.setOuterTab(0);
		rlUpperBottomTabView.addView(bottomTabView.getBottomTabView());
	}

	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.img_back:
			finish();
			break;

		case R.id.btn_memory_tool:
			// Opens the system's internal storage settings screen.
			startActivity(new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS));
			break;

		default:
			break;
		}

	}

	/**
	 * setting admob adds in the add view
	 */
	public void setAdView() {
		// Create an ad.
		AdView adView = new AdView(this);
		adView.setAdUnitId("YOUR_AD_UNIT_ID");
		adView.setAdSize(AdSize.SMART_BANNER);

		// Add the AdView to the view hierarchy. The view will have no size
		// until the ad is loaded.
		LinearLayout layout = (LinearLayout) findViewById(R.id.ll_ad_view);
		// The ad container must be a LinearLayout. Otherwise this cast throws, and getUiComponents
		// logs the error and goes on without an ad.
		layout.addView(adView);

		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Start loading the ad in the background.
		adView.loadAd(adRequest);

	}
}
