/*
 * Shows installed applications in one list that switches between three modes: all, running and
 * whitelisted, held as a string in AppType. Each tab click resets the three tab headers,
 * highlights the chosen one, empties the shown list and starts AppInfoTask. That task reads
 * AppType on a background thread, asks AppUtils for matching apps and hands the result to a new
 * ApplicationAdapter on the UI thread. Row clicks outside the whitelist mode open a details
 * dialog, and cancelling it reloads the current mode. A screen wake lock is taken on creation and
 * on resume, and dropped on pause and destroy.
 */
package com.minovik.MoboTool.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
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
import com.minovik.MobaTool.main.utility.AppUtils;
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

public class ApplicationManagerActivity extends Activity implements View.OnClickListener
{

	private static final String TAG = "ApplicationManagerActivity";
	/**
	 * Current list mode. ALL and WHITELIST are matched ignoring case, and any other value, such as
	 * RUNNING, selects running apps. AppInfoTask reads it in doInBackground, so the value at that
	 * moment picks the list.
	 */
	private String AppType = "ALL";
	private String isSystemApp = "SYSTEMAPP";
	Button bt1;StaticData mStaticData;
	/**
	 * Row last clicked, set from arrAppRunning in the item click handler and passed to the details
	 * dialog.
	 */
	public Info_Running_App objRunningApp = new Info_Running_App();
	private RelativeLayout rlRunning,rlAll,rlWhitelist;
	ActivityManager am;
	/**
	 * Backing list for the list view. AppInfoTask replaces it with each result, and the new
	 * adapter wraps that same object. So clear() here empties what the adapter shows, and row
	 * positions index it directly.
	 */
	private ArrayList<Info_Running_App> arrAppRunning = new ArrayList<Info_Running_App>();
	ListView listApp;
	ApplicationAdapter adapterApp;
	TextView txtRunningApp,txtWhitelist,txtAllApp;
	
	
	DbHelper mDBHelper;
	protected PowerManager.WakeLock mWakeLock;
	// Bottom Tab
	int selected_tab;
	private RelativeLayout rlUpperBottomTabView;
	private RelativeLayout rlBottomView;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		//power manager
		try {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			// This lock is held while the screen is in front (onPause releases it, onResume takes it
			// again). It stays null if acquiring it
			// throws, which the null check in onDestroy relies on.
			mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK,"My Tag"); 
			// Not reference counted, so the acquire in onResume after the acquire here does not
			// stack up, and one release frees the lock.
			mWakeLock.setReferenceCounted(false);
			mWakeLock.acquire();
		} catch (Exception e) {
			Log.e("POERMANAGER in ApplicationManagerActivity",e.toString());
		}
		
		try {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} catch (Exception ew) {
			Log.e(TAG, ew.toString());
		}
		// The layout must be set before getUiComponents, whose findViewById calls need it.
		setContentView(R.layout.application_manager_screen);
		ActivityStack.addActivity(this);
		getUiComponents();
		
		initialization();
		
	}

	private void initialization() 
	{
		// Created before getAppInfo because AppInfoTask's onPreExecute shows its progress bar
		// through mStaticData; onPause also uses it.
		mStaticData = new StaticData();
		am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		
		try {
			// The first load uses the default ALL mode, which matches the tab getCustomFonts
			// highlights.
			getAppInfo();
		} catch (Exception e) {
			Log.e(TAG+" initialization()/getAppInfo", e.toString());
		}

	}
	
	
	public void getUiComponents() 
	{
		// Bundle.getInt returns 0 for a missing SELECTED_TAB key, and with no extras at all
		// selected_tab keeps its field default, also 0.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			selected_tab = bundle.getInt("SELECTED_TAB");
		}
		
		listApp = (ListView) findViewById(R.id.list_application);
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.rl_app_all).setOnClickListener(this);
		findViewById(R.id.rl_app_running).setOnClickListener(this);
		findViewById(R.id.rl_app_whitelist).setOnClickListener(this);
		
		findViewById(R.id.img_all).setOnClickListener(this);
		findViewById(R.id.img_running).setOnClickListener(this);
		findViewById(R.id.img_whitelist).setOnClickListener(this);
		findViewById(R.id.txt_app_all).setOnClickListener(this);
        findViewById(R.id.txt_running).setOnClickListener(this);
        findViewById(R.id.txt_whitelist).setOnClickListener(this);
        
		rlRunning = (RelativeLayout) findViewById(R.id.rl_app_running);
		rlAll = (RelativeLayout) findViewById(R.id.rl_app_all);
		rlWhitelist = (RelativeLayout) findViewById(R.id.rl_app_whitelist);
		
		txtRunningApp = (TextView) findViewById(R.id.txt_running);
		txtAllApp = (TextView) findViewById(R.id.txt_app_all);
		txtWhitelist = (TextView) findViewById(R.id.txt_whitelist);
		initBottomView();
		
		getCustomFonts();
		// An ad failure is logged and does not stop the rest of the screen from setting up.
		try {
			setAdView();
		} catch (Exception e) {
			Log.e(TAG+" adview()", e.toString());
		}
		
		
		listApp.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int row_pos,long id) 
			{
				// row_pos indexes arrAppRunning directly, which holds because the current adapter
				// was built on that very list.
				objRunningApp = arrAppRunning.get(row_pos);
				
				// whitelisted apps have no details dialog
				if(!AppType.equalsIgnoreCase("WHITELIST"))
				{
					try {
						showAppDetailsDialog(objRunningApp);
					} catch (Exception e) {
						Log.e(TAG+" addWifiDetails", e.toString());
					}
				}
			}
		});
	}
	@Override
	public void onPause() 
	{
		// The wake lock is held only while the screen is in front; onResume takes it again.
		if (mWakeLock != null) {
			mWakeLock.release();
		}
		try {
			// Closes a loading indicator that a running AppInfoTask may have left open, so it does
			// not stay over the paused screen.
			mStaticData.stopLoadingProgressBar();
		} catch (Exception e) {
			Log.e(TAG+" background runningInfoTask()", e.toString());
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
	protected void onDestroy()
	{
		super.onDestroy();
		// The null check covers a lock that was never created in onCreate, and release is wrapped
		// because onPause may already have released it.
		if(mWakeLock != null)
		{
			try {
				mWakeLock.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Sets the title font and puts the tab headers in their starting state, with ALL highlighted
	 * to match the default AppType. setTitleHover must run before the highlight, or it would
	 * overwrite it.
	 */
	public void getCustomFonts() 
	{
		SetFonts.setFontNottbl(this, findViewById(R.id.txt_title_application),SetFonts.TYPE_OF_VIEW_TEXTVIEW);
		
        setTitleHover();
		
		setTitleHover();
		rlAll.setBackgroundResource(R.drawable.tab_title_select);
		findViewById(R.id.img_all).setVisibility(View.VISIBLE);
		
		SetFonts.setFontHelveticaLtBold(this, findViewById(R.id.txt_inbox),SetFonts.TYPE_OF_VIEW_TEXTVIEW);
		txtAllApp.setTextAppearance(this, R.style.style_normal_log_list_title_blue);
	}


	/**
	 * Chooses the loader from AppType: ALL and WHITELIST are matched by name ignoring case, and
	 * every other value falls through to the running list.
	 */
	private void getAppInfo() 
	{
		if(AppType.equalsIgnoreCase("ALL"))
		{
			getAllAppInfo();
		}
		else if(AppType.equalsIgnoreCase("WHITELIST"))
		{
			getWhiteListAppInfo();
		}
		else
		{
			getRunningAppInfo();
		}
		
	}
	/**
	 * All three loaders start the same task; the mode travels through AppType, not through which
	 * loader is called.
	 */
	private void getAllAppInfo() 
	{		
		try {
			new AppInfoTask().execute();
		} catch (Exception e) {
			Log.e(TAG+" getAllAppInfo()", e.toString());
		}
		
	}
	private void getRunningAppInfo() 
	{		
		try {
			new AppInfoTask().execute();
		} catch (Exception e) {
			Log.e(TAG+" getRunningAppInfo()", e.toString());
		}
		
	}
	private void getWhiteListAppInfo() 
	{		
		try {
			new AppInfoTask().execute();
		} catch (Exception e) {
			Log.e(TAG+" getAllAppInfo()", e.toString());
		}
		
	}

	

	private void showAppDetailsDialog(Info_Running_App objRunningApp) 
	{
		DialogAppDetails dialogApp = new DialogAppDetails(ApplicationManagerActivity.this, objRunningApp);
		dialogApp.show();
		// Cancelling the dialog reloads the list for whatever AppType is current.
		dialogApp.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			
			@Override
			public void onCancel(DialogInterface dialog) 
			{
				getAppInfo();
			}
		});
	}
	
	/**
	 * Fills rl_bottom_tab with the bottom tab bar, marked on its managers tab.
	 */
	private void initBottomView() {
		rlBottomView = (RelativeLayout) findViewById(R.id.rl_bottom_tab);
		BottomTabView bottomTabView = new BottomTabView(this, BottomTabView.TAB_MANAGERS);
		bottomTabView.setOuterTab(BottomTabView.TAB_MANAGERS);
		rlBottomView.addView(bottomTabView.getBottomTabView());
	}
	
	private void initUpperBottomView() {
		rlUpperBottomTabView = (RelativeLayout) findViewById(R.id.rl_others);
		UpperBottomView bottomTabView = new UpperBottomView(this,
				selected_tab, UpperBottomView.UPPERTAB_APPLICATION);
		bottomTabView.setOuterTab(0);
		rlUpperBottomTabView.addView(bottomTabView.getBottomTabView());
	}

	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
			case R.id.img_back:

			finish();
			break;
		case R.id.rl_app_all:
		case R.id.txt_app_all:
		case R.id.img_all:
			// Each tab case follows the same order: set the mode, reset all headers, highlight
			// this one, clear the list and notify the adapter so the old rows vanish at once, then
			// load. adapterApp is null until the first non-empty result arrives.
			AppType = "ALL";
			setTitleHover();
			rlAll.setBackgroundResource(R.drawable.tab_title_select);
			SetFonts.setFontHelveticaLtBold(this, findViewById(R.id.txt_inbox),SetFonts.TYPE_OF_VIEW_TEXTVIEW);
			txtAllApp.setTextAppearance(this, R.style.style_normal_log_list_title_blue);
			
			findViewById(R.id.img_all).setVisibility(View.VISIBLE);
			
			arrAppRunning.clear();
			if (adapterApp != null) adapterApp.notifyDataSetChanged();
			try {
				getAppInfo();
			} catch (Exception e) {
				Log.e(TAG+" initialization()/getAppInfo", e.toString());
			}
			break;

		case R.id.rl_app_running:
		case R.id.txt_running:
		case R.id.img_running:
			AppType = "RUNNING";
			setTitleHover();
			rlRunning.setBackgroundResource(R.drawable.tab_title_select);
			SetFonts.setFontHelveticaLtBold(this, findViewById(R.id.txt_inbox),SetFonts.TYPE_OF_VIEW_TEXTVIEW);
			txtRunningApp.setTextAppearance(this, R.style.style_normal_log_list_title_blue);
			findViewById(R.id.img_running).setVisibility(View.VISIBLE);
			
			arrAppRunning.clear();
			if (adapterApp != null) adapterApp.notifyDataSetChanged();
			try {
				getAppInfo();
			} catch (Exception e) {
				Log.e(TAG+" initialization()/getAppInfo", e.toString());
			}
			break;
			
		case R.id.rl_app_whitelist:
		case R.id.txt_whitelist:
		case R.id.img_whitelist:
			AppType = "WHITELIST";
			setTitleHover();
			rlWhitelist.setBackgroundResource(R.drawable.tab_title_select);
			SetFonts.setFontHelveticaLtBold(this, findViewById(R.id.txt_inbox),SetFonts.TYPE_OF_VIEW_TEXTVIEW);
			txtWhitelist.setTextAppearance(this, R.style.style_normal_log_list_title_blue);
			findViewById(R.id.img_whitelist).setVisibility(View.VISIBLE);
			arrAppRunning.clear();
			if (adapterApp != null) adapterApp.notifyDataSetChanged();
			try {
				getAppInfo();
			} catch (Exception e) {
				Log.e(TAG+" initialization()/getAppInfo", e.toString());
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Puts all three headers in their unselected look: backgrounds, fonts, black text style and
	 * hidden indicator images. Callers apply the selected look afterward.
	 */
	private void setTitleHover() 
	{
		rlRunning.setBackgroundResource(R.drawable.tab_all);
		rlAll.setBackgroundResource(R.drawable.tab_off);
		rlWhitelist.setBackgroundResource(R.drawable.tab_off);
		
		
		SetFonts.setFontHelveticaCE(this, findViewById(R.id.txt_running),SetFonts.TYPE_OF_VIEW_TEXTVIEW);
		SetFonts.setFontHelveticaCE(this, findViewById(R.id.txt_all),SetFonts.TYPE_OF_VIEW_TEXTVIEW);
        SetFonts.setFontHelveticaCE(this, findViewById(R.id.txt_whitelist),SetFonts.TYPE_OF_VIEW_TEXTVIEW);
        
		txtAllApp.setTextAppearance(this, R.style.style_normal_log_list_title_black);
		txtRunningApp.setTextAppearance(this, R.style.style_normal_log_list_title_black);
		txtWhitelist.setTextAppearance(this, R.style.style_normal_log_list_title_black);
		
		findViewById(R.id.img_all).setVisibility(View.INVISIBLE);
		findViewById(R.id.img_running).setVisibility(View.INVISIBLE);
		findViewById(R.id.img_whitelist).setVisibility(View.INVISIBLE);
	}
	
	//Adview
	public void setAdView()
	{
		// Builds a smart banner inside ll_ad_view and requests an ad at once. Any exception
		// reaches the caller, which logs it.
		AdView adView = new AdView(ApplicationManagerActivity.this);
		adView.setAdUnitId("YOUR_AD_UNIT_ID");
		adView.setAdSize(AdSize.SMART_BANNER);
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll_ad_view);
		ll.addView(adView);
		 AdRequest adRequest = new AdRequest.Builder()
            .build();
		 
		 adView.loadAd(adRequest);
	}
	
	
	




	/**
	 * Binds each Info_Running_App to a row_application_list row showing its name and icon. As an
	 * inner class, it inflates rows through the activity's getSystemService.
	 */
	public class ApplicationAdapter extends ArrayAdapter<Info_Running_App>
	{
		private ArrayList<Info_Running_App> arrApp = new ArrayList<Info_Running_App>();
		/**
		 * Shared across rows, these fields hold only the views of the row being bound in the
		 * current getView call.
		 */
		private TextView txtAppName;
		private ImageView imgAppIcon,imgArrow;
		
		public int signalLevel;
		Info_Running_App objRunningApp = new Info_Running_App();
		private RelativeLayout rlRow;
		
		public ApplicationAdapter(Context mContext, int textViewResourceId,ArrayList<Info_Running_App> arrAppDetails) 
		{
			super(mContext, textViewResourceId, arrAppDetails);
			this.arrApp = arrAppDetails;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			View rowView = convertView;
					
			try 
			{
				objRunningApp = arrApp.get(position);
				
				// A recycled convertView is reused, but in both branches the child views are
				// looked up again, so rows carry no view holder.
				if (rowView == null) 
				{
					LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					rowView = inflater.inflate(R.layout.row_application_list, null, false);
	
					txtAppName = (TextView) rowView.findViewById(R.id.txt_app_name);
					imgAppIcon = (ImageView) rowView.findViewById(R.id.img_app);
					imgArrow = (ImageView) rowView.findViewById(R.id.img_arrow);
				} 
				else 
				{
					txtAppName = (TextView) rowView.findViewById(R.id.txt_app_name);
					imgAppIcon = (ImageView) rowView.findViewById(R.id.img_app);
					imgArrow = (ImageView) rowView.findViewById(R.id.img_arrow);
				}
					
					try 
					{
						txtAppName.setText(objRunningApp.appName);
					} 
					catch (Exception e) 
					{
						Log.e(TAG+ "listadapter-appName", e.toString());
					}
					
				// The icon is set only when both icon and name are present; otherwise the image
				// view keeps whatever it had.
				if(objRunningApp.appIcon != null && objRunningApp.appName != null)
				{
						try 
						{
							System.out.println(objRunningApp.appName+ " name " + objRunningApp.appIcon);
							imgAppIcon.setBackgroundDrawable(objRunningApp.appIcon);
						} 
						catch (Exception e) 
						{
							Log.e(TAG+ " in ApplicationAdapter-appIcon ", e.toString());
						}
				
				}
				
			} 
			catch (Exception e)
			{
				Log.e(TAG, e.toString());
			}
			return rowView;
		}
	}
	
	
	/**
	 * Loads apps for AppType in the background. onPreExecute shows the loading indicator on the UI
	 * thread, doInBackground swaps in the new list, and onPostExecute closes the indicator and
	 * shows the list.
	 */
	private class AppInfoTask extends AsyncTask<Void, Void, Void>
	{

		@Override
		protected void onPreExecute()
		{
			mStaticData.showCustomLoadingProgressbar(ApplicationManagerActivity.this);
		}
		@Override
		protected Void doInBackground(Void... params) 
		{
			try
			{
				// On an exception, arrAppRunning keeps its prior object, which a tab click has
				// already emptied, so the list stays blank.
				arrAppRunning = AppUtils.getAppInfo(ApplicationManagerActivity.this, AppType); 
			} catch (Exception e) 
			{
				Log.e(TAG+" background getDeviceInfo()", e.toString());
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) 
		{
			try
			{
				mStaticData.stopLoadingProgressBar();
			} catch (Exception e) 
			{
				Log.e(TAG+" background runningInfoTask()", e.toString());
			}
			
			try 
			{
				// An empty result keeps the current adapter, which already shows the cleared list.
				// A non-empty result gets a fresh adapter around the new list object, which item
				// clicks then index.
				if(arrAppRunning.size() > 0 )
				{
					System.out.println("in post execute");
						adapterApp = new ApplicationAdapter(ApplicationManagerActivity.this, R.layout.row_wifi_network, arrAppRunning);
						listApp.setAdapter(adapterApp);	
				
				}
			} catch (Exception e) 
			{
				Log.e(TAG+ "WifiReceiver-setAdapter", e.toString());
			}
		}
		
	}
}
