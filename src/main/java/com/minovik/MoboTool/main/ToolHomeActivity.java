/*
 * Shows a two-tab list of tool entries and opens the screen for the tapped entry. onCreate keeps
 * the device awake and builds the tabs, bottom bar and ad. It then loads the SYSTEM list through
 * ToolListTask, which fills a fresh list off the UI thread and binds it in onPostExecute. The
 * current tab is kept in ToolType, which the tab clicks, the background load and the item click
 * handler all share. The entry order in addToolList fixes which position openSystemTool or
 * openSdTool reacts to. The wake lock is taken in onCreate and onResume and released in onPause
 * and onDestroy.
 */
package com.minovik.MoboTool.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minovik.MobaTool.main.data.Info_Running_App;
import com.minovik.MobaTool.main.database.DbHelper;
import com.minovik.MobaTool.main.utility.SetFonts;
import com.minovik.MobaTool.main.utility.StaticData;
import com.minovik.MoboTool.main.bottomTab.ActivityStack;
import com.minovik.MoboTool.main.bottomTab.BottomTabView;
import com.minovik.MoboTool.main.bottomTab.UpperBottomView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.belratec.mobatool.R;

import java.util.ArrayList;

public class ToolHomeActivity extends Activity implements View.OnClickListener {

	private String TAG = "ToolHomeActivity";
	private RelativeLayout rlSystem, rlSd;
	ListView listApp;
	ToolListAdapter adapterApp;
	Button bt1;
	ActivityManager am;
	/**
	 * Current tab, either "SYSTEM" or "TOOL"; onClick sets it before each reload, and the item
	 * click handler reads it to pick the screen opener.
	 */
	private String ToolType = "SYSTEM";
	private TextView txtRunningApp, txtAllApp;
	public Info_Running_App objRunningApp = new Info_Running_App();
	int selected_tab;
	/**
	 * Each finished ToolListTask replaces this with its own list, which is also the adapter's
	 * data, so clearing it in onClick empties the list on screen.
	 */
	ArrayList<String> arrListOption=new ArrayList<String>();
	protected PowerManager.WakeLock mWakeLock;
	private RelativeLayout rlUpperBottomTabView, rlBottomView;
	DbHelper mDBHelper;
	StaticData mStaticData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* POER MANAGER */
		try {
			// The wake lock is held while the screen is in front: released in onPause and taken
			// again in onResume. If creating or acquiring it fails, the error is logged, mWakeLock may
			// stay null, and the screen still opens.
			final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Tag");
			// The lock is not reference counted, so one release() frees it however many times
			// acquire() ran; onCreate and onResume both acquire without a matching count of
			// releases.
			mWakeLock.setReferenceCounted(false);
			mWakeLock.acquire();
		} catch (Exception e) {
			Log.e("POERMANAGER in ApplicationManagerActivity", e.toString());
		}
		/* KEEP SCREEN ON */
		try {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		setContentView(R.layout.tool_setting_home_screen);

		ActivityStack.addActivity(this);
		// getUiComponents runs first so that listApp exists before the list is bound.
		// initialization then creates mStaticData, which the task's onPreExecute needs, just
		// before it starts the task.
		getUiComponents();
		initialization();

	}

	private void initialization() {
		mStaticData = new StaticData();
		am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		/* LOAD THE TOOL LIST */
		try {
			loadToolList(ToolType);
		} catch (Exception e) {
			Log.e(TAG + " initialization()/getAppInfo", e.toString());
		}

	}

	public void getUiComponents() {
		listApp = (ListView) findViewById(R.id.list_application);
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.rl_system_tool).setOnClickListener(this);
		findViewById(R.id.rl_sd_tool).setOnClickListener(this);
		findViewById(R.id.img_all).setOnClickListener(this);
		findViewById(R.id.img_running).setOnClickListener(this);
		findViewById(R.id.txt_app_all).setOnClickListener(this);
		findViewById(R.id.txt_running).setOnClickListener(this);
		rlSystem = (RelativeLayout) findViewById(R.id.rl_system_tool);
		rlSd = (RelativeLayout) findViewById(R.id.rl_sd_tool);
		txtRunningApp = (TextView) findViewById(R.id.txt_running);
		txtAllApp = (TextView) findViewById(R.id.txt_app_all);
		
		

		// rlSystem, rlSd, txtAllApp and txtRunningApp must be assigned before this point, because
		// getCustomFonts() and resetTabs() use them.
		initBottomView();
		getCustomFonts();
		try {
			setAdView();
		} catch (Exception e) {
			Log.e(TAG + " adview()", e.toString());
		}
		listApp.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {

				// A failure while starting the chosen screen is logged, and this screen stays
				// open.
				try {
					// The same list position means a different screen depending on ToolType.
					// "SYSTEM" uses openSystemTool(); any other value uses openSdTool().
					if (ToolType.equals("SYSTEM")) {
						openSystemTool(pos);
					} else {
						openSdTool(pos);
					}
				} catch (Exception e) {
					Log.e(TAG + " addWifiDetails", e.toString());
				}

			}
		});
	}

	/**
	 * Maps SYSTEM positions to screens in addToolList order: 0 SD Card Cleaner opens
	 * SdkCleanerActivity, 1 Cache Cleaner opens ClearCacheActivity, 2 Apk Cleaner opens
	 * APkCLeanerActivity; any other position does nothing.
	 */
	public void openSystemTool(int positionClick) {
		if (positionClick == 0) {
			Intent i = new Intent(ToolHomeActivity.this, SdkCleanerActivity.class);
			// The no-animation flag and overridePendingTransition(0, 0) together drop the
			// transition, so the next screen appears at once.
			i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			ToolHomeActivity.this.startActivity(i);
			ToolHomeActivity.this.overridePendingTransition(0, 0);
		} else if (positionClick == 1) {

			Intent i = new Intent(ToolHomeActivity.this, ClearCacheActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			ToolHomeActivity.this.startActivity(i);
			ToolHomeActivity.this.overridePendingTransition(0, 0);

		} else if (positionClick == 2) {

			Intent i = new Intent(ToolHomeActivity.this, APkCLeanerActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			ToolHomeActivity.this.startActivity(i);
			ToolHomeActivity.this.overridePendingTransition(0, 0);

		}
	}
	
	/**
	 * The TOOL list has one entry, so only position 0 opens a screen, MoveToSDCardMainList.
	 */
	public void openSdTool(int positionClick) {
		if (positionClick == 0) {
			Intent i = new Intent(ToolHomeActivity.this, MoveToSDCardMainList.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			ToolHomeActivity.this.startActivity(i);
			ToolHomeActivity.this.overridePendingTransition(0, 0);
		}
	}

	@Override
	public void onPause() {
		// The wake lock is held only while the screen is in front; onResume takes it again.
		if (mWakeLock != null) {
			mWakeLock.release();
		}
		try {
			// Hides the loading bar if a list load is still running when the screen leaves; a
			// failure here is only logged.
			mStaticData.stopLoadingProgressBar();
		} catch (Exception e) {
			Log.e(TAG + " background runningInfoTask()", e.toString());
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mWakeLock != null) {
			mWakeLock.acquire();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mWakeLock != null) {
			try {
				// The release is wrapped so that a failing release cannot escape onDestroy;
				// onPause has usually released the lock already.
				mWakeLock.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/* SET CUSTOM FONTS FOR NORMAL BUTTON AND TEXTVIEW */
	public void getCustomFonts() {
		SetFonts.setFontNottbl(this, (TextView) findViewById(R.id.txt_title_tool), SetFonts.TYPE_OF_VIEW_TEXTVIEW);
		// resetTabs() resets both tabs to the unselected look. The lines after it mark the
		// SYSTEM tab as selected, matching the initial ToolType.
		resetTabs();
		resetTabs();
		rlSystem.setBackgroundResource(R.drawable.tab_title_select);
		findViewById(R.id.img_all).setVisibility(View.VISIBLE);
		SetFonts.setFontHelveticaLtBold(this, (TextView) findViewById(R.id.txt_inbox), SetFonts.TYPE_OF_VIEW_TEXTVIEW);
		txtAllApp.setTextAppearance(this, R.style.style_normal_log_list_title_blue);
	}

	/**
	 * Starts the load for the given type and returns before any entry is added.
	 */
	private void loadToolList(final String ToolType) {

		getToolList(ToolType);

	}

	/* FILL THE OPTION LIST FOR THE GIVEN TOOL TYPE */
	private void getToolList(String ToolType) {
		try {

			// execute() returns at once; the list is bound later on the UI thread in
			// onPostExecute.
			new ToolListTask(ToolType).execute();

		} catch (Exception e) {
			Log.e(TAG + " getAllAppInfo()", e.toString());
		}

	}

	/**
	 * Shows a loading bar, fills a list of its own off the UI thread, then makes it arrListOption
	 * and binds it to the list, so the bound list is never changed from the worker and two loads
	 * never add to the same list.
	 */
	private class ToolListTask extends AsyncTask<Void, Void, Void> {

		String type;
		ArrayList<String> arrTool = new ArrayList<String>();

		public ToolListTask(String type){
			this.type=type;
		}
		
		@Override
		protected void onPreExecute() {
			mStaticData.showCustomLoadingProgressbar(ToolHomeActivity.this);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs on the worker thread and writes only to this task's arrTool.
			addToolList(type, arrTool);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try{
				mStaticData.stopLoadingProgressBar();
			}catch (Exception e) {
				Log.e(TAG + " background runningInfoTask()", e.toString());
			}
			
			try {
				// An empty result, as from an unknown type, skips the binding, so the previous
				// adapter stays in place on a list that onClick has already cleared, and nothing
				// shows.
				arrListOption = arrTool;
				if (arrListOption.size() > 0) {
					System.out.println("in post execute");
					// A new adapter is built on each load over the list that arrListOption now
					// points to; for example, SYSTEM gives three rows and TOOL gives one.
					adapterApp = new ToolListAdapter(ToolHomeActivity.this, R.layout.row_wifi_network, arrListOption);
					listApp.setAdapter(adapterApp);

				}
			} catch (Exception e) {
				Log.e(TAG + "WifiReceiver-setAdapter", e.toString());
			}
			
			
		}
		
	}
	
	/**
	 * The order of the entries defines the positions that openSystemTool() and openSdTool() react
	 * to. An unknown type adds nothing.
	 */
	private void addToolList(String type, ArrayList<String> arrList){
		if(type.equals("SYSTEM")){
			arrList.add("SD Card Cleaner");
			arrList.add("Cache Cleaner");
			arrList.add("Apk Cleaner");
			
		}else if(type.equals("TOOL")){
			arrList.add("SD Card");
		}
	}
	private void initBottomView() {
		rlBottomView = (RelativeLayout) findViewById(R.id.rl_bottom_tab);
		BottomTabView bottomTabView = new BottomTabView(ToolHomeActivity.this, BottomTabView.TAB_TOOLS);
		bottomTabView.setOuterTab(BottomTabView.TAB_TOOLS);
		rlBottomView.addView(bottomTabView.getBottomTabView());
	}

	private void initUpperBottomView() {
		rlUpperBottomTabView = (RelativeLayout) findViewById(R.id.rl_others);

		UpperBottomView bottomTabView = new UpperBottomView(ToolHomeActivity.this, 4, UpperBottomView.UPPERTAB_NONE);
		bottomTabView.setOuterTab(4);
		rlUpperBottomTabView.addView(bottomTabView.getBottomTabView());
	}

	/**
	 * Binds each string to a row of row_application_list with a fixed icon and a hidden trailing
	 * arrow; the layout id passed to the constructor goes only to the base class.
	 */
	public class ToolListAdapter extends ArrayAdapter<String> {
		private ArrayList<String> arrApp = new ArrayList<String>();
		private TextView txtAppName;
		private RelativeLayout rlRow;
		private ImageView imgAppIcon, imgArrow;
		public int signalLevel;
		Info_Running_App objRunningApp = new Info_Running_App();

		public ToolListAdapter(Context context, int textViewResourceId, ArrayList<String> arrAppDetails) {
			super(context, textViewResourceId, arrAppDetails);
			// Keeps the caller's list object itself, so clearing arrListOption in onClick also
			// empties this adapter.
			arrApp = arrAppDetails;

		}

		@Override
		public View getView(int position, View rowView, ViewGroup parent) {
			try {
				// A recycled row already holds its child views, so only a null rowView is
				// inflated; both branches then look the three views up again.
				if (rowView == null) {
					LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					// Inflated without a parent; the ListView attaches the row after getView
					// returns it.
					rowView = inflater.inflate(R.layout.row_application_list, null, false);
					txtAppName = (TextView) rowView.findViewById(R.id.txt_app_name);
					imgAppIcon = (ImageView) rowView.findViewById(R.id.img_app);
					imgArrow = (ImageView) rowView.findViewById(R.id.img_arrow);
				} else {
					txtAppName = (TextView) rowView.findViewById(R.id.txt_app_name);
					imgAppIcon = (ImageView) rowView.findViewById(R.id.img_app);
					imgArrow = (ImageView) rowView.findViewById(R.id.img_arrow);
				}
				imgAppIcon.setBackgroundResource(R.drawable.row_arrow);
				imgArrow.setVisibility(View.INVISIBLE);
				try {
					// A failure for one row is logged, and that row keeps whatever text it had
					// before.
					txtAppName.setText(arrApp.get(position).toString());

				} catch (Exception e) {
					Log.e(TAG + "listadapter-appName", e.toString());

				}
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
			return rowView;

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();

			break;
		case R.id.rl_system_tool:
		case R.id.img_all:
		case R.id.txt_app_all:
			// Switching tabs first resets both tabs, then highlights this one, then clears the
			// list, telling its adapter, and reloads it for the new type.
			ToolType = "SYSTEM";
			resetTabs();
			rlSystem.setBackgroundResource(R.drawable.tab_title_select);
			SetFonts.setFontHelveticaLtBold(this, (TextView) findViewById(R.id.txt_inbox), SetFonts.TYPE_OF_VIEW_TEXTVIEW);
			txtAllApp.setTextAppearance(this, R.style.style_normal_log_list_title_blue);
			findViewById(R.id.img_all).setVisibility(View.VISIBLE);
			arrListOption.clear();
			if (adapterApp != null) {
				adapterApp.notifyDataSetChanged();
			}
			try {
				loadToolList(ToolType);
			} catch (Exception e) {
				Log.e(TAG + " initialization()/getAppInfo", e.toString());
			}

			break;
		case R.id.rl_sd_tool:
		case R.id.img_running:
		case R.id.txt_running:
			// Same steps as the SYSTEM branch, but for the SD tab, its title and its marker image.
			ToolType = "TOOL";
			resetTabs();
			rlSd.setBackgroundResource(R.drawable.tab_title_select);
			SetFonts.setFontHelveticaLtBold(this, (TextView) findViewById(R.id.txt_inbox), SetFonts.TYPE_OF_VIEW_TEXTVIEW);
			txtRunningApp.setTextAppearance(this, R.style.style_normal_log_list_title_blue);
			findViewById(R.id.img_running).setVisibility(View.VISIBLE);
			arrListOption.clear();
			if (adapterApp != null) {
				adapterApp.notifyDataSetChanged();
			}
			try {
				loadToolList(ToolType);
			} catch (Exception e) {
				Log.e(TAG + " initialization()/getAppInfo", e.toString());
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Changes only views: both tabs get plain fonts, black titles and hidden marker images, while
	 * ToolType and the list stay as they are.
	 */
	private void resetTabs() {
		rlSystem.setBackgroundResource(R.drawable.tab_all);
		rlSd.setBackgroundResource(R.drawable.tab_off);
		SetFonts.setFontHelveticaCE(this, (TextView) findViewById(R.id.txt_running), SetFonts.TYPE_OF_VIEW_TEXTVIEW);
		SetFonts.setFontHelveticaCE(this, (TextView) findViewById(R.id.txt_all), SetFonts.TYPE_OF_VIEW_TEXTVIEW);
		txtAllApp.setTextAppearance(this, R.style.style_normal_log_list_title_black);
		txtRunningApp.setTextAppearance(this, R.style.style_normal_log_list_title_black);
		findViewById(R.id.img_all).setVisibility(View.INVISIBLE);
		findViewById(R.id.img_running).setVisibility(View.INVISIBLE);

	}

	/**
	 * Adds a smart-banner AdView to ll_ad_view and loads it with a default request;
	 * getUiComponents logs any exception thrown here.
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
