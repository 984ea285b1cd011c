/*
 * Shows the details of one Wi-Fi network, all read from static fields of Info_wifi_network_detail:
 * the network name, a connected flag and a list of label/value rows. onCreate adds the screen to
 * ActivityStack, runs initialization to take a wake lock and point arrWifiDetails at the shared
 * list, then getUiComponents to find the views and add the bottom tab bar, title font and banner
 * ad. getWifiNetworkDetails runs last because it writes into the views found before it. The wake
 * lock is released in onPause and onDestroy and taken again in onResume.
 */
package com.minovik.MoboTool.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minovik.MobaTool.main.data.Info_System_Details;
import com.minovik.MobaTool.main.data.Info_WiFI_Details;
import com.minovik.MobaTool.main.data.Info_wifi_network_detail;
import com.minovik.MobaTool.main.utility.SetFonts;
import com.minovik.MobaTool.main.utility.StaticData;
import com.minovik.MobaTool.main.utility.TimeStampData;
import com.minovik.MoboTool.main.bottomTab.ActivityStack;
import com.minovik.MoboTool.main.bottomTab.BottomTabView;
import com.minovik.MoboTool.main.bottomTab.UpperBottomView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.belratec.mobatool.R;

import java.util.ArrayList;

public class WifiDetailsActivity extends Activity implements
		View.OnClickListener {
	private String TAG = "WifiDetailsActivity";
	
	private TextView tvNetworkLable,txtConnectionStatus;
	private RelativeLayout rlBottomView,rlUpperBottomTabView;
	Info_WiFI_Details objWifi;
	StaticData mStaticData;
	/**
	 * After initialization this is the same list object as
	 * Info_wifi_network_detail.arrWifiDetails, so the adapter and the static data share one set of
	 * items.
	 */
	public ArrayList<Info_System_Details> arrWifiDetails = new ArrayList<Info_System_Details>();
	private ListView listWifiNetwork;
	private WifiNetworkAdapter adapterNetworkList;
	private boolean isDelete = false,isBackup = false;
	TimeStampData mTimeStamp;
	/**
	 * Stays 0 when the intent has no extras or no SELECTED_TAB key, since getInt returns 0 for a
	 * missing key.
	 */
	int selected_tab;
	String strSSId;
	protected PowerManager.WakeLock mWakeLock;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifi_details);
		ActivityStack.addActivity(WifiDetailsActivity.this);
		// initialization must run before getWifiNetworkDetails so the list is in place, and
		// getUiComponents must run before it so the TextViews and ListView are not null; a failure
		// there is only logged and leaves the views unfilled.
		initialization();
		getUiComponents();
		try {
			getWifiNetworkDetails();
		} catch (Exception e) {
			Log.e(TAG + " getWifiNetworkDetails", e.toString());
		}
	}
	
	private void initialization(){
		try {
			PowerManager pm = (PowerManager)this.getSystemService(Context.POWER_SERVICE);
			// This wake lock and the keep-screen-on flag keep the display awake while this
			// activity is in front. onPause releases the lock and onResume takes it again.
			mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Tag");
			// With reference counting off, one release undoes any number of acquire calls, so the
			// acquire here and the one in onResume need no matching pair.
			mWakeLock.setReferenceCounted(false);
			mWakeLock.acquire();
		} catch (Exception e) {
			Log.e("POERMANAGER in GAMEScreen", e.toString());
		}
		
		try {
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} catch (Exception e) {
			Log.e("FLAG_KEEP_SCREEN_ON", e.toString());
		}
		
		mStaticData = new StaticData();
		arrWifiDetails = Info_wifi_network_detail.arrWifiDetails;
	}

	public void getUiComponents() {
		
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			selected_tab = mBundle.getInt("SELECTED_TAB");
		}
		
		listWifiNetwork = (ListView) findViewById(R.id.list_wifi_network);
		tvNetworkLable = (TextView) findViewById(R.id.txt_ssid);
		txtConnectionStatus = (TextView) findViewById(R.id.txt_ssid_value);
		findViewById(R.id.img_back).setOnClickListener(WifiDetailsActivity.this);
		initBottomView();
		getCustomFonts();
		// A failing ad setup is logged here so the rest of the screen still loads.
		try {
			setAdView();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}
	
	public void getCustomFonts(){
		SetFonts.setFontNottbl(WifiDetailsActivity.this, (TextView) findViewById(R.id.txt_title_wifi_manager), SetFonts.TYPE_OF_VIEW_TEXTVIEW);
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
	protected void onResume() {
		super.onResume();
		if (mWakeLock != null) {
			mWakeLock.acquire();
		}
	 }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		 if (mWakeLock != null){
			 try{
				 // Any exception from release only prints a stack trace, so the rest of
				 // destruction is not interrupted.
				 mWakeLock.release();
			 }catch (Exception e) {
				e.printStackTrace();
			}
		
		 }
	}
	
	private void initBottomView() {
		
		rlBottomView = (RelativeLayout) findViewById(R.id.rl_bottom_tab);
		final BottomTabView bottomTabView = new BottomTabView(
				WifiDetailsActivity.this, BottomTabView.TAB_MANAGERS);
		bottomTabView.setOuterTab(BottomTabView.TAB_MANAGERS);
		rlBottomView.addView(bottomTabView.getBottomTabView());

	}

	private void initUpperBottomView() {
		
		rlUpperBottomTabView = (RelativeLayout) findViewById(R.id.rl_others);
		final UpperBottomView bottomTabView = new UpperBottomView(
				WifiDetailsActivity.this, selected_tab,
				1/* selestedTabIndex */);
		rlUpperBottomTabView.addView(bottomTabView.getBottomTabView());

	}
	
	private void getWifiNetworkDetails(){
		
		tvNetworkLable.setText(Info_wifi_network_detail.strNetworkName);
		// The status text is picked from the static flag: true gives "Connected", false gives "Not
		// Connected".
		if (Info_wifi_network_detail.isConnected) {
			txtConnectionStatus.setText("Connected");
		} else {
			txtConnectionStatus.setText("Not Connected");
		}
		
		// With an empty list no adapter is set, so the ListView shows no rows.
		if (arrWifiDetails.size() > 0) {
			
			adapterNetworkList = new WifiNetworkAdapter(
					WifiDetailsActivity.this, R.layout.row_wifi_network, arrWifiDetails);
			listWifiNetwork.setAdapter(adapterNetworkList);

		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Closing here leads to onPause and onDestroy, which release the wake lock.
		case R.id.img_back:
			finish();
			break;
		default:
			break;
		}
	}


	/**
	 * Builds one label/value row for each Info_System_Details item in the list it is given.
	 */
	public class WifiNetworkAdapter extends ArrayAdapter<Info_System_Details> {

		private TextView txtLable, txtValue;
		Info_System_Details objSystemDetail;
		public ArrayList<Info_System_Details> arrWifiDetails = new ArrayList<Info_System_Details>();

		public WifiNetworkAdapter(Context context, int textViewResourceId,
				ArrayList<Info_System_Details> arrApp) {
			super(context, textViewResourceId, arrApp);
			this.arrWifiDetails = arrApp;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View rowView = convertView;
			// Reads the item from the static list by position; it is the list the activity handed
			// in, so positions up to getCount() - 1 line up with the adapter.
			objSystemDetail = Info_wifi_network_detail.arrWifiDetails.get(position);
			// A recycled row is reused without inflating again; both branches look the TextViews
			// up again because no holder is kept, and the txtLable and txtValue fields point only
			// at the row being bound.
			if (rowView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				// Inflating with a null parent and attach false returns the row itself for the
				// ListView to attach.
				rowView = inflater.inflate(R.layout.row_system_info, null,
						false);

				txtLable = (TextView) rowView.findViewById(R.id.txtLable);
				txtValue = (TextView) rowView.findViewById(R.id.txtValue);

			} else {
				
				txtLable = (TextView) rowView.findViewById(R.id.txtLable);
				txtValue = (TextView) rowView.findViewById(R.id.txtValue);

			}
			
			
				txtLable.setText(objSystemDetail.strLable);
				txtValue.setText(objSystemDetail.strValue);
			
			return rowView;
		}
	}
	
	public void setAdView(){
   	 AdView adView;
        adView = new AdView(this); 
        adView.setAdUnitId("YOUR_AD_UNIT_ID");
        // SMART_BANNER lets the banner height follow the screen size and its width fill the
        // screen.
        adView.setAdSize(AdSize.SMART_BANNER);
        // Add the AdView to the view hierarchy.
        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.ll_ad_view);
        // The container must be a LinearLayout; a missing or different view throws here, and
        // getUiComponents catches and logs it.
        mainLayout.addView(adView); 
        // Request for Ads
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // Load ads into Banner Ads
        adView.loadAd(adRequest);
	}
}
