/*
 * Shows a list of five manager screens with a bottom tab bar and a banner ad, and opens the
 * matching screen when a row is tapped. onCreate runs getUiComponents (list, back button, tab bar,
 * title font, ad), then initialization (wake lock, keep-screen-on flag, empty list and adapter).
 * updateList then fills the five rows and listClick wires the taps. The wake lock and the ad view
 * are fields shared by onResume, onPause and onDestroy, which retake, release or forward to them,
 * skipping any that is null.
 */
package com.minovik.MoboTool.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minovik.MobaTool.main.data.Info_Manager_App;
import com.minovik.MobaTool.main.database.DbHelper;
import com.minovik.MobaTool.main.utility.SetFonts;
import com.minovik.MoboTool.main.bottomTab.ActivityStack;
import com.minovik.MoboTool.main.bottomTab.BottomTabView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.belratec.mobatool.R;

import java.util.ArrayList;

public class ManagersHomeActivity extends Activity implements View.OnClickListener {

	DbHelper mDBHelper;
	AdapterMangerHome adapterHome;
	Button bt1;
	private String TAG = "ManagersHomeActivity";
	private ListView list_managers;

	private RelativeLayout rlBottomView;

	protected PowerManager.WakeLock mWakeLock;
	private AdView adView;
	/**
	 * Backing list for adapterHome; its order fixes the positions that listClick switches on.
	 */
	ArrayList<Info_Manager_App> arrManager;

	/**
	 * Reused for each launch from the list, so only the latest intent is kept.
	 */
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window animations are turned off for this activity's window.
		getWindow().setWindowAnimations(0);
		setContentView(R.layout.managers_home_screen);
		ActivityStack.addActivity(this);
		// getUiComponents must run first, because updateList and listClick use list_managers,
		// which it looks up.
		try {
			getUiComponents();
		} catch (Exception e) {
			Log.e(TAG + " getUiComponents",
					e.toString());
		}
		try {
			initialization();
		} catch (Exception e) {
			Log.e(TAG + " initializaion",
					e.toString());
		}
		// Runs outside any try. It needs arrManager and adapterHome from initialization and
		// list_managers from getUiComponents, and a failure here ends onCreate.
		updateList();
		listClick();
	}

	private void initialization() {

		try {
			final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			// Held while the activity is in the foreground: onPause releases it and onResume
			// takes it again.
			mWakeLock = pm.newWakeLock(
					PowerManager.FULL_WAKE_LOCK, "My Tag");
			// onCreate acquires the lock and onResume acquires it again; with counting off these
			// do not stack, and onPause's single release frees the lock.
			mWakeLock.setReferenceCounted(false);
			mWakeLock.acquire();
		} catch (Exception e) {
			Log.e("POERMANAGER in GAMEScreen", e.toString());

		}
		try {
			getWindow().addFlags(
					android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} catch (Exception e) {
			Log.e("FLAG_KEEP_SCREEN_ON", e.toString());

		}
		// The wake-lock steps above have their own catches, so a failure there does not skip
		// creating the list and adapter.
		arrManager = new ArrayList<Info_Manager_App>();
		adapterHome = new AdapterMangerHome(this, arrManager);
	}

	private void updateList() {
		// Entry order sets list positions: 0 System, 1 Log, 2 Location, 3 Application, 4 Wireless,
		// which listClick maps to screens. Reordering here means changing listClick too.
		arrManager.add(new Info_Manager_App("System Manager",
				R.drawable.system_manager));
		arrManager.add(new Info_Manager_App("Log Manager",
				R.drawable.log_manager));
		arrManager.add(new Info_Manager_App("Location Manager",
				R.drawable.location_manager));
		arrManager.add(new Info_Manager_App("Application Manager",
				R.drawable.application_man));
		arrManager.add(new Info_Manager_App("Wireless Manager",
				R.drawable.wireless_manager));
		// The adapter was built on this same list in initialization; notifyDataSetChanged makes
		// the ListView redraw with the five rows added.
		list_managers.setAdapter(adapterHome);
		adapterHome.setItems(arrManager);
		adapterHome.notifyDataSetChanged();

	}

	private void listClick() {
		list_managers.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions 0 to 4 follow updateList's order, and any other position does nothing.
				// FLAG_ACTIVITY_NO_ANIMATION is paired with
				// overridePendingTransition(0, 0) so there is no transition.
				if (position == 0) {
					intent = new Intent(ManagersHomeActivity.this,
							SystemInfoActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(intent);
					overridePendingTransition(0, 0);
				} else if (position == 1) {
					intent = new Intent(ManagersHomeActivity.this,
							LogHomeActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(intent);
					overridePendingTransition(0, 0);
				} else if (position == 2) {
					intent = new Intent(ManagersHomeActivity.this,
							LocationMapActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(intent);
					overridePendingTransition(0, 0);
				} else if (position == 3) {
					intent = new Intent(ManagersHomeActivity.this,
							ApplicationManagerActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(intent);
					overridePendingTransition(0, 0);
				} else if (position == 4) {
					intent = new Intent(ManagersHomeActivity.this,
							WirelessHomeActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(intent);
					overridePendingTransition(0, 0);
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mWakeLock != null) {
			mWakeLock.acquire();
		}
		if (adView != null) {
			// Forwards the activity lifecycle to the banner; adView stays null if setAdView never
			// assigned it.
			adView.resume();
		}
	}

	public void getUiComponents() {

		list_managers = (ListView) findViewById(R.id.list_managers);

		findViewById(R.id.img_back).setOnClickListener(this);
		initBottomView();
		getCustomFonts();
		try {
			setAdView();
		} catch (Exception e) {
			Log.e(TAG + " adview()",
					e.toString());
		}
	}

	@Override
	public void onPause() {
		// The wake lock is held only while the screen is in front; onResume takes it again.
		if (mWakeLock != null) {
			mWakeLock.release();
		}
		if (adView != null) {
			// Pauses the banner along with the activity, matching the resume call in onResume.
			adView.pause();
		}
		super.onPause();
	}

	public void getCustomFonts() {

		SetFonts.setFontNottbl(this,
				findViewById(R.id.txt_title_application), SetFonts.TYPE_OF_VIEW_TEXTVIEW);

		TextView txtTitle = (TextView) findViewById(R.id.txt_title_application);
		txtTitle.setText(getString(R.string.managers));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adView != null) {
			// Frees the banner's resources before the wake lock is released below.
			adView.destroy();
		}
		if (mWakeLock != null) {
			try {
				// The lock is not reference counted, so releasing it after onPause did is harmless.
				// The catch lets onDestroy finish.
				mWakeLock.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Rounds dips times screen density to the nearest pixel. At density 1.5, 3 dips gives 4.5 +
	 * 0.5 = 5.0, which casts to 5; without the 0.5, the cast would cut 4.5 down to 4.
	 */
	public int getPixelsFromDips(float dips) {
		// Get the screen's density scale
		final float scale = getResources().getDisplayMetrics().density;
		// Convert the dps to pixels, based on density scale
		return (int) (dips * scale + 0.5f);
	}

	private void initBottomView() {
		rlBottomView = (RelativeLayout) findViewById(R.id.rl_bottom_tab);
		BottomTabView v = new BottomTabView(this, BottomTabView.TAB_MANAGERS);
		v.setOuterTab(BottomTabView.TAB_MANAGERS);
		rlBottomView.addView(v.getBottomTabView());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back button closes this screen and returns to the previous activity.
		case R.id.img_back:
			finish();
			break;
		}
	}

	public void setAdView() {
		// Assigned before the layout lookup, so adView is set even if adding or loading later
		// throws, which getUiComponents only logs.
		adView = new AdView(this);
		adView.setAdUnitId("YOUR_AD_UNIT_ID");
		adView.setAdSize(AdSize.SMART_BANNER);
		LinearLayout layout = (LinearLayout) findViewById(R.id.ll_ad_view);
		layout.addView(adView);

		// Initiate a generic request to load it with an ad
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}
}
