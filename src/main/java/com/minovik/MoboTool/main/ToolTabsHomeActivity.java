/*
 * Shows a fixed three-entry menu (Battery Status, Memory Status and ToolKit) and opens the
 * matching screen on tap; ToolKit leads to ToolHomeActivity. onCreate builds the views, bottom bar
 * and ad, then creates the wake lock, list and adapter, then fills and binds the list and attaches
 * the click handler. Each later step relies on fields that an earlier one set. The wake lock and
 * the ad view are released or paused in onPause, taken again or resumed in onResume, and freed in
 * onDestroy.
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

public class ToolTabsHomeActivity extends Activity implements View.OnClickListener {
	private ListView list_managers;
	private RelativeLayout rlBottomView;
	Button bt1;
	private String TAG = "ToolTabsHomeActivity";
	/**
	 * Kept as a field so the lifecycle methods can pause, resume and destroy the banner; it stays
	 * null if creating the AdView fails.
	 */
	private AdView adView;
	protected PowerManager.WakeLock mWakeLock;
	AdapterMangerHome adapterHome;
	/**
	 * Menu entries; their order sets the positions that listClick handles.
	 */
	ArrayList<Info_Manager_App> arrManager;
	DbHelper mDBHelper;
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.managers_home_screen);
		ActivityStack.addActivity(this);
		try {
			getUiComponents();
		} catch (Exception e) {
			Log.e(TAG + " getUiComponents", e.toString());
		}
		try {
			initialization();
		} catch (Exception e) {
			Log.e(TAG + " initializaion", e.toString());
		}
		// updateList uses list_managers from getUiComponents, and arrManager and adapterHome from
		// initialization, so it must run after both.
		updateList();
		listClick();

	}

	private void initialization() {

		// POER MANAGER
		try {
			// The wake lock is released in onPause and taken again in onResume; the keep-screen-on
			// flag lasts until onDestroy.
			final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Tag");
			// The lock is not reference counted, so the single release in onPause frees it even
			// after the acquire here and a later one in onResume.
			mWakeLock.setReferenceCounted(false);
			mWakeLock.acquire();
		} catch (Exception e) {
			Log.e("POERMANAGER in GAMEScreen", e.toString());
		}
		// KEEP SCREEN ON
		try {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} catch (Exception e) {
			Log.e("FLAG_KEEP_SCREEN_ON", e.toString());
		}
		arrManager = new ArrayList<Info_Manager_App>();
		adapterHome = new AdapterMangerHome(ToolTabsHomeActivity.this, arrManager);
	}

	private void updateList() {
		// Positions 0, 1 and 2, in this order, match the branches in listClick.
		arrManager.add(new Info_Manager_App("Battery Status", R.drawable.battery_status));
		arrManager.add(new Info_Manager_App("Memory Status", R.drawable.memory_status));
		arrManager.add(new Info_Manager_App("ToolKit", R.drawable.tool_kit));
		list_managers.setAdapter(adapterHome);
		adapterHome.setItems(arrManager);
		adapterHome.notifyDataSetChanged();
	}

	private void listClick() {
		list_managers.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions outside 0 to 2 start nothing.
				if (position == 0) {
					intent = new Intent(ToolTabsHomeActivity.this, BatteryStatusActivity.class);
					// The no-animation flag and overridePendingTransition(0, 0) together remove
					// the screen transition.
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					ToolTabsHomeActivity.this.startActivity(intent);
					ToolTabsHomeActivity.this.overridePendingTransition(0, 0);
				} else if (position == 1) {
					intent = new Intent(ToolTabsHomeActivity.this, MemoryStatusActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					ToolTabsHomeActivity.this.startActivity(intent);
					ToolTabsHomeActivity.this.overridePendingTransition(0, 0);
				} else if (position == 2) {
					intent = new Intent(ToolTabsHomeActivity.this, ToolHomeActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					ToolTabsHomeActivity.this.startActivity(intent);
					ToolTabsHomeActivity.this.overridePendingTransition(0, 0);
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
			Log.e(TAG + " adview()", e.toString());
		}
	}

	@Override
	public void onPause() {
		// The wake lock is held only while the screen is in front; onResume takes it again.
		if (mWakeLock != null) {
			mWakeLock.release();
		}
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	/* SET CUSTOM FONTS FOR NORMAL BUTTON AND TEXTVIEW */
	public void getCustomFonts() {
		SetFonts.setFontNottbl(this, (TextView) findViewById(R.id.txt_title_application), SetFonts.TYPE_OF_VIEW_TEXTVIEW);
		((TextView) findViewById(R.id.txt_title_application)).setText(getString(R.string.tools));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adView != null) {
			adView.destroy();
		}
		if (mWakeLock != null) {
			try {
				// The release is wrapped so that a failing release, after onPause has already
				// released the lock, cannot escape onDestroy.
				mWakeLock.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void initBottomView() {
		rlBottomView = (RelativeLayout) findViewById(R.id.rl_bottom_tab);

		BottomTabView bottomTabView = new BottomTabView(ToolTabsHomeActivity.this, BottomTabView.TAB_TOOLS);
		bottomTabView.setOuterTab(BottomTabView.TAB_TOOLS);
		rlBottomView.addView(bottomTabView.getBottomTabView());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;

		default:
			break;
		}

	}

	public void setAdView() {
		adView = new AdView(this);
		adView.setAdUnitId("YOUR_AD_UNIT_ID");
		adView.setAdSize(AdSize.SMART_BANNER);
		LinearLayout layout = (LinearLayout) findViewById(R.id.ll_ad_view);
		layout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	/**
	 * Converts density-independent pixels to pixels and rounds half up before the cast: 3 dips at
	 * density 1.5 give 4.5 + 0.5 = 5.0, so the result is 5.
	 */
	public int getPixelsFromDips(float dips) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dips * scale + 0.5f);
	}

}
