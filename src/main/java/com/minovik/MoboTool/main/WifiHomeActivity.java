/*
 * Lists the Wi-Fi networks found by a scan and shows the current connection's SSID, BSSID and link
 * speed. onCreate gets the wake lock, the WifiManager and the scan-results receiver, builds the
 * views, then starts a scan if Wi-Fi is on or shows a dialog if it is off. When the scan finishes,
 * WifiReceiver copies the results into arrWifi and binds a WifiNetworkAdapter to the list. Tapping
 * a row fills the static Info_wifi_network_detail list and opens WifiDetailsActivity; tapping a
 * row's arrow opens DialogWiFi, and cancelling that dialog starts a new scan.
 */
package com.minovik.MoboTool.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minovik.MobaTool.main.data.Info_System_Details;
import com.minovik.MobaTool.main.data.Info_WiFI_Details;
import com.minovik.MobaTool.main.data.Info_wifi_network_detail;
import com.minovik.MobaTool.main.utility.CallUtility;
import com.minovik.MobaTool.main.utility.SetFonts;
import com.minovik.MobaTool.main.utility.StaticData;
import com.minovik.MobaTool.main.utility.TimeStampData;
import com.minovik.MobaTool.main.utility.WiFiUtility;
import com.minovik.MoboTool.main.bottomTab.ActivityStack;
import com.minovik.MoboTool.main.bottomTab.BottomTabView;
import com.minovik.MoboTool.main.bottomTab.UpperBottomView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.belratec.mobatool.R;

import java.util.ArrayList;
import java.util.List;

public class WifiHomeActivity extends Activity implements View.OnClickListener {
	private String TAG = "WifiHomeActivity";
	private ListView listWifiNetwork;
	private TextView tvNetworkLable,tvNw_BSSID,tvSpeedLable,tv_nw_speedValue;
	WifiManager mainWifi;
	WifiReceiver receiverWifi;
	private RelativeLayout rlBottomView, rlUpperBottomTabView;
	/**
	 * Last raw scan results; WifiReceiver overwrites them on each broadcast.
	 */
	List<ScanResult> wifiList;
	/**
	 * Network chosen by the last row tap, or the last entry built by WifiReceiver; the adapter
	 * keeps its own field of the same name.
	 */
	Info_WiFI_Details objWifi;
	private WifiNetworkAdapter adapterNetworkList;
	/**
	 * Connected SSID with quotes stripped, read once in initialization; it stays null if that
	 * lookup threw. The adapter uses it to highlight the connected row, and it is passed to
	 * DialogWiFi.
	 */
	String strSSId = null;
	 /**
	  * Backing list shared by WifiReceiver, the item-click handler and the adapter, so a row
	  * position indexes the same entry in all three.
	  */
	 ArrayList<Info_WiFI_Details> arrWifi = new ArrayList<Info_WiFI_Details>();
	private boolean isConnect = false, isDelete = false, isBackup = false;
	StaticData mStaticData;
	String strPassword;
	CallUtility mUtilityFunctions;
	TimeStampData mTimeStamp;
	/**
	 * Tab index from the SELECTED_TAB extra; it stays 0 when the intent has no extras.
	 */
	int selected_tab;
	long callTimeStamp,longDate;
	/**
	 * Wake lock for put on CPU
	 */
	protected PowerManager.WakeLock mWakeLock;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifi_home_screen);
		ActivityStack.addActivity(this);
		// Must run before getUiComponents, because setNetworkInfo and the scan below read
		// mainWifi. If this throws before mainWifi is set, the isWifiEnabled call fails and is
		// only logged at the catch below.
		try {
			initialization();
		} catch (Exception e) {
			Log.e(TAG + " initialization", e.toString());
		}
		getUiComponents();
		try {
			
			if (mainWifi.isWifiEnabled()) {
				getWifiNetworkDetails();
			} else {
				showDialogWifiEnable();
			}
		} catch (Exception e) {
			Log.e(TAG + " getWifiNetworkDetails", e.toString());
		}
	}

	private void showDialogWifiEnable() {
		// This dialog informs the user that WiFi is disabled
		DialogConfirmation dialogConfirm = new DialogConfirmation(
				this,"WiFi is disabled currently.", "Information");
		dialogConfirm.show();

	}

	private void initialization() {
		// Functionality needed in whole application is desclare here.
		try {
			final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			// FULL_WAKE_LOCK keeps both the CPU and the screen on.
			mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK,
					"My Tag");
			// Held while the screen is in front: onPause releases it and onResume takes it again.
			mWakeLock.setReferenceCounted(false);
			// The lock is not reference counted, so this acquire and the one in onResume that
			// follows on first start do not stack; a single release in onPause frees it.
			mWakeLock.acquire();
		} catch (Exception e) {
			Log.e("POERMANAGER in GAMEScreen", e.toString());
		}
		try {
			// Keeps the display on through the window flag, even if the wake lock above could not
			// be created.
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} catch (Exception e) {
			Log.e("FLAG_KEEP_SCREEN_ON", e.toString());
		}

		this.mStaticData = new StaticData();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			this.selected_tab = bundle.getInt("SELECTED_TAB");
		}
		// The receiver is created here and registered right away; onResume registers it again, and
		// onPause unregisters it.
		mainWifi = (WifiManager) getSystemService(Context.WIFI_SERVICE); // Initiates
																			// wifi
																			// service
		receiverWifi = new WifiReceiver();
		try {
			registerReceiver(receiverWifi, new IntentFilter(
					WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		} catch (Exception e) {
			// If already registered then it will throw in exceptions. To avoid
			// that, its in try/catch
			Log.e(TAG + " registerReceiver", e.toString());
		}
		try {
			// getSSID returns the name in double quotes, e.g. "\"Home\"", while ScanResult.SSID
			// has none; stripping them gives "Home", which can then match scan entries.
			strSSId = mainWifi
					.getConnectionInfo().getSSID().replace("\"", "");
		} catch (Exception e) {
			Log.e(TAG + " getWifiNetworkDetails", e.toString());
		}

	}

	public void getUiComponents() {
		// This function initializes the view and their properties
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			this.selected_tab = bundle.getInt("SELECTED_TAB");
		}
		System.out.println("rec tab " + this.selected_tab);
		listWifiNetwork = (ListView) findViewById(R.id.list_wifi_network);
		tvNetworkLable = (TextView) findViewById(R.id.txt_nw_Lable);
		tvNw_BSSID = (TextView) findViewById(R.id.txt_nwValue);
		tv_nw_speedValue = (TextView) findViewById(R.id.txt_speedValue);
		tvSpeedLable = (TextView) findViewById(R.id.txt_speedLable);
		// A transparent cache hint stops the list from painting a solid background while it
		// scrolls.
		listWifiNetwork.setCacheColorHint(Color.TRANSPARENT);
		findViewById(R.id.img_back).setOnClickListener(this);
		initBottomView();

		getCustomFonts();
		try {
			setAdView();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		listWifiNetwork.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long id) {
				// Clears the static detail list first; addWifiDetails appends to it, so without
				// this a second tap would show both networks' rows.
				Info_wifi_network_detail.arrWifiDetails.clear();
				objWifi = arrWifi.get(pos);				
				try {
					addWifiDetails(objWifi);
				} catch (Exception e) {
					Log.e(TAG+" addWifiDetails", e.toString());
				}
				Intent nextView;
				nextView = new Intent(WifiHomeActivity.this,WifiDetailsActivity.class);
				// Together with overridePendingTransition(0, 0), this opens the details screen
				// without any transition animation.
				nextView.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(nextView);
				overridePendingTransition(0, 0);
			}

		});
		try {
			setNetworkInfo();
		} catch (Exception e) {
			Log.e(TAG+" setNetworkInfo", e.toString());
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
		}
	}

	public class WifiNetworkAdapter extends ArrayAdapter<Info_WiFI_Details>

	{
		/**
		 * Holds the same list reference as arrWifi, so clearing arrWifi in WifiReceiver also
		 * empties this adapter.
		 */
		private ArrayList<Info_WiFI_Details> arrWIFIrecord = new ArrayList<Info_WiFI_Details>();
		Info_WiFI_Details objWifi;
		/**
		 * Kept from row to row; if calculateSignalLevel throws, the row gets the level of the row
		 * drawn before it.
		 */
		public int signalLevel;
		public WifiNetworkAdapter(Context context, int textViewResourceId,
				ArrayList<Info_WiFI_Details> arrWiFI) {
			super(context, textViewResourceId, arrWiFI);
			this.arrWIFIrecord = arrWiFI;
			objWifi = new Info_WiFI_Details();
		}

		private RelativeLayout  rlRow;
		private TextView txtNetworkName;
		private ImageView  imgArrow,imgIsConnected,imgSignalLevel;
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A recycled convertView is reused. Both branches look up the child views because they
			// are kept in adapter fields and not in a tag on the row.
			View v = convertView;
			try {

				objWifi = arrWIFIrecord.get(position);
				if (v == null) {
					LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					v = vi.inflate(R.layout.row_wifi_network, null, false);
					rlRow = (RelativeLayout) v.findViewById(R.id.rlRowMain);
					txtNetworkName = (TextView) v.findViewById(R.id.txtLable);
					imgSignalLevel = (ImageView) v.findViewById(R.id.img_network_signal);
					imgIsConnected = (ImageView) v.findViewById(R.id.img_check_connection);
					imgArrow = (ImageView) v.findViewById(R.id.img_arrow);				

				} else {

					rlRow = (RelativeLayout) v.findViewById(R.id.rlRowMain);
					txtNetworkName = (TextView) v.findViewById(R.id.txtLable);
					imgSignalLevel = (ImageView) v.findViewById(R.id.img_network_signal);
					imgIsConnected = (ImageView) v.findViewById(R.id.img_check_connection);
					imgArrow = (ImageView) v.findViewById(R.id.img_arrow);
				}
				
				try {
					txtNetworkName.setText(objWifi.strSSID);
				} catch (Exception e) {
					Log.e(TAG + "listadapter-networkname", e.toString());
				}
				try
				{
					// The match ignores case, so a scan entry "home" is highlighted when connected
					// to "Home"; addWifiDetails uses a case-sensitive comparison instead.
					if(strSSId!=null && strSSId.equalsIgnoreCase(objWifi.strSSID)){
						imgIsConnected.setVisibility(View.VISIBLE);
						rlRow.setBackgroundResource(R.drawable.connected_wifi);
					}
					else
					{
						imgIsConnected.setVisibility(View.INVISIBLE);
						// Resource 0 removes the background, so a recycled row that showed the
						// connected highlight does not keep it.
						rlRow.setBackgroundResource(0);
					}
				}
				catch(Exception e)	
				{
					Log.e(TAG + " in Wifiadapter ", e.toString());
				}
				try {
					// Maps the RSSI onto four buckets, 0 to 3: -50 dBm gives 3 and -100 dBm gives
					// 0. WiFiUtility turns the bucket into an icon.
					signalLevel=WifiManager.calculateSignalLevel(objWifi.signal, 4);
				} catch (Exception e) {
					Log.e(TAG + " in Wifiadapter ", e.toString());
				}
				System.out.println("signal "+objWifi.signal);
				imgSignalLevel.setBackgroundResource(WiFiUtility.getSignalImage(signalLevel));
			} catch (Exception e) {
				Log.e(TAG + " in WifiReceiver ", e.toString());
			}
			// A new listener is attached on each bind and replaces the old one. It captures
			// position and reads the item again when clicked, so a recycled row opens the network
			// it currently shows.
			imgArrow.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					objWifi = arrWIFIrecord.get(position);
					showWifiConnectDialog(objWifi);
				}

				
			});

			return v;

		}

	}

	private void addWifiDetails(Info_WiFI_Details objWifi) {
		System.out.println("obj ssid"+objWifi.strSSID);
		System.out.println("obj bssid "+objWifi.strBSSID);
		try {
			Info_wifi_network_detail.strNetworkName = objWifi.strSSID;
			// Marks the network as connected only if the stripped current SSID equals the scanned
			// SSID exactly.
			if (mainWifi.getConnectionInfo().getSSID() != null
					&& mainWifi.getConnectionInfo()
							.getSSID().replace("\"", "").equals(objWifi.strSSID)) {
				Info_wifi_network_detail.isConnected = true;
			} else {
				Info_wifi_network_detail.isConnected = false;
			}
		

			// Adds four rows in a fixed order: Security, BSSID, Frequency and Signal. For example,
			// a frequency of 2412 becomes "2412 MHz" and a level of -60 becomes "-60 dbM".
			Info_wifi_network_detail.arrWifiDetails.add(new Info_System_Details(
					"Security", WiFiUtility.getWifiSecurity(objWifi.Capability)));
			Info_wifi_network_detail.arrWifiDetails.add(new Info_System_Details(
					"BSSID", objWifi.strBSSID));
			Info_wifi_network_detail.arrWifiDetails.add(new Info_System_Details(
					"Frequency", objWifi.frequency+" MHz"));
			Info_wifi_network_detail.arrWifiDetails.add(new Info_System_Details(
					"Signal", objWifi.signal+" dbM"));

		} catch (Exception e) {
			Log.e(TAG + " addwifiDetails", e.toString());
		}
		
	}

	private void setNetworkInfo() {
		try
		{
			if(mainWifi.getConnectionInfo().getSSID()!=null)
			{
				// Shows the SSID as returned, so the surrounding quotes stay visible here, unlike
				// in strSSId.
				tvNetworkLable.setText(mainWifi.getConnectionInfo().getSSID());
			}
			else
			{
				tvNetworkLable.setText("Not Connected");
			}
			if(mainWifi.getConnectionInfo().getBSSID()!=null)
			{				
				tvNw_BSSID.setText(mainWifi.getConnectionInfo().getBSSID());
			}
			else
			{
				tvNw_BSSID.setText("");
			}
			// A link speed of 0 or less means no speed is known, and the field is left empty; 72
			// displays as "72MbPs".
			if(mainWifi.getConnectionInfo().getLinkSpeed()>0)
			{		
				tv_nw_speedValue.setText(mainWifi.getConnectionInfo().getLinkSpeed()+"MbPs");
			}
			else
			{
				tv_nw_speedValue.setText("");
			}
		}
		catch(Exception e)
		{
			Log.e(TAG + " in setnetworkinfo() method ", e.toString());
		}
		
	}
	public void getCustomFonts() {
		// This is used to set custom font on the title
		SetFonts.setFontNottbl(this,
				(TextView) findViewById(R.id.txt_title_wifi_manager), SetFonts.TYPE_OF_VIEW_TEXTVIEW);
		

	}

	@Override
	protected void onPause() {
		// The wake lock is held only while the screen is in front; onResume takes it again.
		if (mWakeLock != null) {
			// Releasing here and acquiring in onResume ties the wake lock to the screen being in
			// the foreground.
			mWakeLock.release();
		}

		// unregister Receiver for Wi-Fi
		try {
			// Pairs with the registration in onResume; if it is not registered, the exception is
			// only logged.
			unregisterReceiver(receiverWifi);
		} catch (Exception e) {
			Log.e(TAG + " onPause() unregisterReceiver", e.toString());
		}
		try {
			// Hides the spinner in case the scan results did not arrive before the screen left the
			// foreground.
			mStaticData.stopLoadingProgressBar();
		} catch (Exception e) {
			Log.e(TAG + " background runningInfoTask()", e.toString());
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
	

		// register receiver for Wi-Fi
		try {
			registerReceiver(receiverWifi, new IntentFilter(
					WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		} catch (Exception e) {
			// If already registered then it will throw in exceptions. To avoid
			// that, its in try/catch
			Log.e(TAG + " onResume registerReceiver", e.toString());
		}
		super.onResume();
		if (mWakeLock != null) {
			// Acquires the lock again after onPause released it; since it is not reference
			// counted, a repeated acquire does not need a matching extra release.
			mWakeLock.acquire();
		}
	}

	private void initBottomView() {
		rlBottomView = (RelativeLayout) findViewById(R.id.rl_bottom_tab);
		// Builds the shared bottom tab bar with the managers tab selected and places it in
		// rl_bottom_tab.
		BottomTabView bottomTabView = new BottomTabView(this, BottomTabView.TAB_MANAGERS);
		bottomTabView.setOuterTab(BottomTabView.TAB_MANAGERS);
		rlBottomView.addView(bottomTabView.getBottomTabView());
	}

	private void initUpperBottomView() {
		rlUpperBottomTabView = (RelativeLayout) findViewById(R.id.rl_others);
		UpperBottomView bottomTabView = new UpperBottomView(this,selected_tab, UpperBottomView.UPPERTAB_WIRELESS);
		rlUpperBottomTabView.addView(bottomTabView.getBottomTabView());

	}

	private void getWifiNetworkDetails() {
		try {
			// Checks Wi-Fi again because this also runs when the connect dialog is cancelled, by
			// which time Wi-Fi may be off.
			if (mainWifi.isWifiEnabled()) {
				Toast.makeText(this,
						getResources().getString(R.string.str_searching_wifi),
						Toast.LENGTH_LONG).show();
				mainWifi.startScan(); // SCAN_RESULTS_AVAILABLE_ACTION will be
										// called when scanning will complete;
										// then onReceive will be called
				try {
					// The spinner stays up until WifiReceiver or onPause stops it.
					mStaticData.showCustomLoadingProgressbar(this);
				} catch (Exception e) {
					Log.e(TAG, e.toString());
				}
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.str_wifi_disable),
						Toast.LENGTH_LONG).show();
			}

		} catch (Exception e) {
			Log.e(TAG + " getWifiNetworkDetails()/startScan()", e.toString());
		}

	}

	
	/*
	 * *************************************************************** this
	 * class display the wifi network list in listview
	 */
	class WifiReceiver extends BroadcastReceiver {

		
		@Override
		public void onReceive(Context c, Intent intent) {
			try {
				// Empties the shared list and refreshes the old adapter first, so the list does
				// not show entries from the previous scan while new ones are added.
				arrWifi.clear();
				if (adapterNetworkList != null) adapterNetworkList.notifyDataSetChanged();
				System.out.println("in receiver");
				wifiList = mainWifi.getScanResults();
				// Copies the SSID, level, capabilities, frequency and BSSID of each ScanResult
				// into an Info_WiFI_Details entry, keeping the scan order.
				for (int i = 0; i < wifiList.size(); i++) {
					objWifi = new Info_WiFI_Details();
					objWifi.strSSID = wifiList.get(i).SSID;
					objWifi.signal = wifiList.get(i).level;
					objWifi.Capability = wifiList.get(i).capabilities;
					objWifi.frequency = wifiList.get(i).frequency;
					objWifi.strBSSID = wifiList.get(i).BSSID;					
					arrWifi.add(objWifi);
				}
			} catch (Exception e) {
				Log.e(TAG + " in WifiReceiver ", e.toString());
			}
			try {
				// A new adapter is created for each non-empty scan. With no results, only a toast
				// appears, and the old adapter stays bound to the now empty list.
				if(arrWifi.size()>0){
					System.out.println("in post execute");		
					adapterNetworkList = new WifiNetworkAdapter(WifiHomeActivity.this,R.layout.row_wifi_network, arrWifi);
					listWifiNetwork.setAdapter(adapterNetworkList);
				}
				else
				{
					Toast.makeText(WifiHomeActivity.this, getResources().getString(R.string.str_no_wifi), Toast.LENGTH_LONG).show();
				}
				try {
					// Stops the spinner whether or not any networks were found.
					mStaticData.stopLoadingProgressBar();
				} catch (Exception e) {
					Log.e(TAG, e.toString());
				}
			} catch (Exception e) {
				Log.e(TAG + "WifiReceiver-setAdapter", e.toString());
			}
		}
	}
	private void showWifiConnectDialog(Info_WiFI_Details objWiFIDetails)
	{
		DialogWiFi dialogWifi = new DialogWiFi(this, objWiFIDetails,strSSId);
		dialogWifi.show();
		// The listener is attached after show(). Cancelling the dialog starts a new scan so the
		// list reflects any connection change made in the dialog.
		dialogWifi.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				try {
					getWifiNetworkDetails();
				} catch (Exception e) {
					Log.e(TAG + " getWifiNetworkDetails", e.toString());
				}
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the back image is registered with this listener; it closes the screen.
		switch (v.getId()) {
		case R.id.img_back:
				
				finish();
			
			break;
		}
	}
	public void setAdView() {
		AdView adView = new AdView(this);		
			adView.setAdUnitId("YOUR_AD_UNIT_ID");
	    // A smart banner fits the ad to the screen width; it is added to ll_ad_view before the
	    // request is loaded.
	    adView.setAdSize(AdSize.SMART_BANNER);
	    LinearLayout layout = (LinearLayout)findViewById(R.id.ll_ad_view);
	    layout.addView(adView);
	    // Create an ad request.
	    AdRequest adRequest = new AdRequest.Builder()
	            .build();
	    adView.loadAd(adRequest);
    }
}
