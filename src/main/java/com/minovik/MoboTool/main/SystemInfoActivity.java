/*
 * Shows device facts in an expandable list with five groups: System, CPU/Processor, Display,
 * Camera and Memory. onCreate first binds the views (list, back button, bottom tab, title font,
 * banner ad), then initialization takes a wake lock, builds the helpers and starts SystemInfoTask.
 * That task shows a loading bar, gathers every value off the UI thread through getDeviceInfo into
 * objInfo, and then, back on the UI thread, pairs each group title with its rows and sets the
 * adapter. The wake lock is released in onPause, taken again in onResume and released once more in
 * onDestroy.
 */
package com.minovik.MoboTool.main;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minovik.MobaTool.main.data.Info_System;
import com.minovik.MobaTool.main.data.Info_System_Details;
import com.minovik.MobaTool.main.database.DbHelper;
import com.minovik.MobaTool.main.utility.CameraUtils;
import com.minovik.MobaTool.main.utility.MemoryStatusUtils;
import com.minovik.MobaTool.main.utility.SetFonts;
import com.minovik.MobaTool.main.utility.StaticData;
import com.minovik.MobaTool.main.utility.SystemInfoUtility;
import com.minovik.MoboTool.main.bottomTab.ActivityStack;
import com.minovik.MoboTool.main.bottomTab.BottomTabView;
import com.minovik.MoboTool.main.bottomTab.UpperBottomView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.belratec.mobatool.R;

import java.util.ArrayList;

public class SystemInfoActivity extends Activity implements View.OnClickListener {

	DisplayMetrics metrics;
	int width;

	StaticData mStaticData;

	protected PowerManager.WakeLock mWakeLock;

	String isEmulate;
	Boolean isSDPresent;

	/**
	 * Static, so the instance is shared across activity instances; each initialization replaces
	 * it, and getDeviceInfo reads it on the background thread.
	 */
	static SystemInfoUtility systemUtility;

	private AdView adView;

	ExpandableListView expandListSystem;

	Button bt1;

	/**
	 * Child rows per group; index i here belongs to title i in arrGroupSystem, so both lists must
	 * be filled in the same order.
	 */
	public ArrayList<ArrayList<Info_System_Details>> listDeviceInfo;

	SystemDetailsAdapter adapterSystemInfo;

	private RelativeLayout rlAll, rlInbox, rlSent, rlDraft, rlBottomView,
			rlUpperBottomTabView;
	private TextView tvTitleall, tvTitleInbox, tvTitleSent, tvTitleDraft;

	private ListView listSms;

	DbHelper mDBHelper;

	long longDate;
	private String strSmsName, strSmsNumber, strSmsType, strSmsTime;
	private String smsType = "ALL";

	private String TAG = "SystemInfoActivity";

	/**
	 * Starts empty, is replaced by the result built in doInBackground, and is read in
	 * onPostExecute to fill the groups.
	 */
	public Info_System objInfo = new Info_System();

	private ArrayList<String> arrGroupSystem = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hardware_info_screen);
		ActivityStack.addActivity(this);
		// getUiComponents must run before initialization, since initialization puts listeners on
		// expandListSystem and the task later sets its adapter; each call has its own try so a
		// failure in one is only logged.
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
	}

	private void initialization() {
		// Keep screen on during the program work
		try {
			final PowerManager pm = (PowerManager) getSystemService(this.POWER_SERVICE);
			// FULL_WAKE_LOCK keeps both screen and CPU on until onPause releases it;
			// onResume takes it again. The window
			// flag below keeps the screen on while the window is shown.
			mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK,
					"My Tag");
			// onCreate acquires and then onResume acquires again; without reference counting those
			// two acquires do not stack, so the single release in onPause frees the lock.
			mWakeLock.setReferenceCounted(false);
			mWakeLock.acquire();
		} catch (Exception e) {
			Log.e("POERMANAGER in GAMEScreen", e.toString());
		}
		try {
			// The window flag only affects this window while it is shown; the wake lock above also
			// holds the CPU.
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} catch (Exception e) {
			Log.e("FLAG_KEEP_SCREEN_ON", e.toString());
		}

		mStaticData = new StaticData();
		systemUtility = new SystemInfoUtility(SystemInfoActivity.this);
		// Both group listeners only log; expanding and collapsing are handled by the list itself.
		expandListSystem.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				Log.e("onGroupExpand", "OK");
			}
		});

		// listview group is collapsed listener
		expandListSystem.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

			@Override
			public void onGroupCollapse(int groupPosition) {
				Log.e("onGroupCollapse", "OK");
			}
		});

		try {
			// Returns at once; the rows appear when the task's onPostExecute sets the adapter.
			getSystemInfo();
		} catch (Exception e) {
			Log.e(TAG + " getSysteminfo", e.toString());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Null when newWakeLock threw during initialization, so this check avoids a
		// NullPointerException.
		if (mWakeLock != null) {
			mWakeLock.acquire();
		}
		if (adView != null) {
			adView.resume();
		}
	}

	public void getUiComponents() {
		expandListSystem = (ExpandableListView) findViewById(R.id.expand_list_sys_info);
		findViewById(R.id.img_back).setOnClickListener(this);
		initBottomView();
		getCustomFonts();
		// The ad gets its own try so an ad failure cannot stop the list and tabs from being set
		// up.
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
		try {
			// Dismisses the loading dialog when the screen is left while the task is still
			// running.
			mStaticData.stopLoadingProgressBar();
		} catch (Exception e) {
			Log.e(TAG + " background runningInfoTask()", e.toString());
		}
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	private void getSystemInfo() {
		try {
			new SystemInfoTask().execute();
		} catch (Exception e) {
			Log.e(TAG + " getSystemInfo()", e.toString());
		}
	}

	public void getCustomFonts() {
		TextView txt1 = (TextView) findViewById(R.id.txt_title_application);
		SetFonts.setFontNottbl(this, txt1, SetFonts.TYPE_OF_VIEW_TEXTVIEW);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adView != null) {
			adView.destroy();
		}
		if (mWakeLock != null) {
			// The lock is not reference counted, so releasing it after onPause did is
			// harmless.
			// Errors are caught.
			try {

				mWakeLock.release();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Turns a dp value into pixels and rounds half up. At density 1.5, 11 gives 16.5 + 0.5 = 17.
	 */
	public int getPixelsFromDips(float dips) {
		// Get the screen's density scale
		final float scale = getResources().getDisplayMetrics().density;
		// Convert the dps to pixels, based on density scale
		return (int) (dips * scale + 0.5f);
	}

	/**
	 * Builds a new Info_System and fills its lists in a fixed order, which is the order the rows
	 * appear in. Every value is read in its own try, so one failing lookup drops only that row and
	 * the rest are still added. CPU rows are added by getCpuInfo on the object passed to it. Runs
	 * on the task's background thread.
	 */
	public Info_System getDeviceInfo() {
		Info_System objDeviceInfo = new Info_System();
		try {

			try {
				objDeviceInfo.arrSystemInfo.add(new Info_System_Details(
						"Model", systemUtility.getModel())); // device model
			} catch (Exception e) {
				Log.e(TAG + "/systemUtility.getModel", e.toString());
			}
			try {
				objDeviceInfo.arrSystemInfo.add(new Info_System_Details(
						"Manufacturer", systemUtility.getManufacurer()));
			} catch (Exception e) {
				Log.e(TAG + "/systemUtility.getManufacurer", e.toString());
			}

			try {
				objDeviceInfo.arrSystemInfo
						.add(new Info_System_Details("Device Name",
								systemUtility.getDeviceName()));
			} catch (Exception e) {
				Log.e(TAG + "/systemUtility.getDeviceName", e.toString());
			}

			try {
				objDeviceInfo.arrSystemInfo
						.add(new Info_System_Details("Version",
								systemUtility.getOsVersionName()));
			} catch (Exception e) {
				Log.e(TAG + "/systemUtility.getOsVersionName", e.toString());
			}
			try {
				objDeviceInfo.arrSystemInfo.add(new Info_System_Details(
						"Sdk", systemUtility.getSDk()));
			} catch (Exception e) {
				Log.e(TAG + "/systemUtility.getSDk", e.toString());
			}

			try {
				objDeviceInfo.arrSystemInfo
						.add(new Info_System_Details("OS Build No.",
								systemUtility.getOSBuildNumber()));
			} catch (Exception e) {
				Log.e(TAG + "/systemUtility.getOSBuildNumber", e.toString());
			}
			try {
				objDeviceInfo.arrSystemInfo
						.add(new Info_System_Details("Phone Type",
								systemUtility.getPhoneType()));
			} catch (Exception e) {
				Log.e(TAG + "/systemUtility.getPhoneType", e.toString());
			}

			try {
				systemUtility.getCpuInfo(objDeviceInfo);
			} catch (Exception e) {
				Log.e(TAG + "/systemUtility.getCpuInfo", e.toString());
			}

			try {
				objDeviceInfo.arrDisplayInfo
						.add(new Info_System_Details("Screen",
								systemUtility.getScreenSize()));
			} catch (Exception e) {
				Log.e(TAG + "/systemUtility.getScreenSize", e.toString());
			}
			// The orientation row is a fixed text, not read from the device.
			try {
				objDeviceInfo.arrDisplayInfo
						.add(new Info_System_Details("Orientation",
								"Portrait"));
			} catch (Exception e) {
				Log.e(TAG + "/systemUtility.Orientation", e.toString());
			}

			try {
				objDeviceInfo.arrCameraInfo
						.add(new Info_System_Details("No of Camera",
								CameraUtils.strNumberOfCamera()));
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
			try {
				objDeviceInfo.arrCameraInfo
						.add(new Info_System_Details("Back Camera",
								CameraUtils.getBackMegaPixel()));
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
			try {
				objDeviceInfo.arrCameraInfo
						.add(new Info_System_Details("Front Camera",
								CameraUtils.getFrontMegaPixel()));
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}

			try {
				objDeviceInfo.arrMemoryInfo.add(new Info_System_Details(
						"Internal Total",
						MemoryStatusUtils.formatSize(MemoryStatusUtils
								.getTotalInternalMemorySize())));
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
			try {
				objDeviceInfo.arrMemoryInfo
						.add(new Info_System_Details("Internal Available",
								MemoryStatusUtils.formatSize(MemoryStatusUtils
										.getAvailableInternalMemorySize())));
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
			// The mount state is kept in isSDPresent so the next block reuses the same answer;
			// when storage is not mounted, both External rows read "Not Available" instead of
			// sizes.
			try {
				isSDPresent = Environment.getExternalStorageState()
						.equals(Environment.MEDIA_MOUNTED);
				if (isSDPresent) {
					objDeviceInfo.arrMemoryInfo
							.add(new Info_System_Details("External Total",
									MemoryStatusUtils
											.formatSize(MemoryStatusUtils
													.getTotalExternalMemorySize())));
				} else {
					objDeviceInfo.arrMemoryInfo
							.add(new Info_System_Details("External Total",
									"Not Available"));
				}
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
			try {
				// Depends on the block above having set isSDPresent.
				if (isSDPresent) {
					objDeviceInfo.arrMemoryInfo
							.add(new Info_System_Details("External Available",
									MemoryStatusUtils
											.formatSize(MemoryStatusUtils
													.getAvailableExternalMemorySize())));
				} else {
					objDeviceInfo.arrMemoryInfo
							.add(new Info_System_Details("External Available",
									"Not Available"));
				}
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}

		} catch (Exception e) {
			Log.e(TAG + " getDeviceInfo", e.toString());
		}

		// Returned even when some rows failed, so callers get whatever rows were collected.
		return objDeviceInfo;
	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread,
	 * so the views are touched only before and after the slow lookups.
	 */
	private class SystemInfoTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {

			try {
				mStaticData.showCustomLoadingProgressbar(SystemInfoActivity.this);
			} catch (Exception e) {
				Log.e(TAG + "SystemInfoTask-onPreExecute", e.toString());
			}

		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// onPostExecute reads this field, and AsyncTask makes the assignment visible
				// there.
				objInfo = getDeviceInfo();

			} catch (Exception e) {
				Log.e(TAG + " background getDeviceInfo()", e.toString());
				mStaticData.stopLoadingProgressBar();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				// Stopped before the list is built, so the loader goes away even if building the
				// list throws.
				mStaticData.stopLoadingProgressBar();

			} catch (Exception e) {
				Log.e(TAG + "SystemInfoTask()-onPostExecute", e.toString());
			}
			try {
				// Five titles and five row lists are added pairwise; for example, title 2 "Display
				// " pairs with arrDisplayInfo, which holds the Screen and Orientation rows.
				listDeviceInfo = new ArrayList<ArrayList<Info_System_Details>>();
				arrGroupSystem.add("System ");
				arrGroupSystem.add("CPU/Processor ");
				arrGroupSystem.add("Display ");
				arrGroupSystem.add("Camera ");
				arrGroupSystem.add("Memory ");

				listDeviceInfo.add(objInfo.arrSystemInfo);
				listDeviceInfo.add(objInfo.arrCpuInfo);
				listDeviceInfo.add(objInfo.arrDisplayInfo);
				listDeviceInfo.add(objInfo.arrCameraInfo);
				listDeviceInfo.add(objInfo.arrMemoryInfo);

				if (objInfo != null) {
					adapterSystemInfo = new SystemDetailsAdapter(
							SystemInfoActivity.this, listDeviceInfo,
							arrGroupSystem);
					// A transparent selector and zero divider height leave row looks to the
					// adapter.
					expandListSystem.setSelector(new ColorDrawable(Color.TRANSPARENT));
					expandListSystem.setDividerHeight(0);
					expandListSystem.setAdapter(adapterSystemInfo);

					// Move the group indicator to the right edge once the list is laid out
					ViewTreeObserver vto = expandListSystem
							.getViewTreeObserver();
					// Runs after every layout pass, so the bounds follow size changes. With the
					// list at left 0 and width 1080, getRight is 1080 and the indicator is drawn
					// from 1020 to 1080, at the right edge.
					vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							expandListSystem
									.setIndicatorBounds(
											expandListSystem.getRight() - 60,
											expandListSystem.getWidth());
						}
					});
				}

			} catch (Exception e) {
				Log.e(TAG + " postExecute", e.toString());
			}
		}
	}

	/**
	 * Adds the shared bottom tab bar with the managers tab marked as the current tab.
	 */
	private void initBottomView() {
		rlBottomView = (RelativeLayout) findViewById(R.id.rl_bottom_tab);
		BottomTabView bottomTabView = new BottomTabView(SystemInfoActivity.this,
				BottomTabView.TAB_MANAGERS);
		bottomTabView.setOuterTab(BottomTabView.TAB_MANAGERS);
		rlBottomView.addView(bottomTabView.getBottomTabView());
	}

	/**
	 * Puts an UpperBottomView with tab 1 and no upper tab selected into the rl_others container.
	 */
	private void initUpperBottomView() {
		rlUpperBottomTabView = (RelativeLayout) findViewById(R.id.rl_others);
		UpperBottomView bottomTabView = new UpperBottomView(
				SystemInfoActivity.this, 1, UpperBottomView.UPPERTAB_NONE);
		bottomTabView.setOuterTab(1);
		rlUpperBottomTabView.addView(bottomTabView.getBottomTabView());
	}

	@Override
	public void onClick(View v) {
		// Only the back image is handled; finish closes this screen and returns to the previous
		// one.
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Creates a smart-size banner, adds it to the ad container and loads a default request;
	 * onPause, onResume and onDestroy then pause, resume and destroy it.
	 */
	public void setAdView() {
		adView = new AdView(this);
		adView.setAdUnitId("YOUR_AD_UNIT_ID");
		adView.setAdSize(AdSize.SMART_BANNER);
		LinearLayout layout = (LinearLayout) findViewById(R.id.ll_ad_view);
		layout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();

		adView.loadAd(adRequest);

	}

}
