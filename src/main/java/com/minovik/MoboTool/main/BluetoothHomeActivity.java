/*
 * Lists Bluetooth devices and sends a chosen file over Bluetooth. onCreate builds the views,
 * bottom tab and ad banner, then takes a wake lock, registers mReceiver for ACTION_FOUND and, if
 * the adapter is enabled, adds bonded devices to the list and starts discovery. Devices found by
 * discovery reach mReceiver and go into the same BTDeviceListAdapter, whose rows are backed by
 * arrBTDetails. The browse button opens BrowseFileActivity, whose result sets strSelectedPath, and
 * the send button hands that file to a send intent aimed at the com.android.bluetooth package.
 */
package com.minovik.MoboTool.main;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minovik.MobaTool.main.data.Info_WiFI_Details;
import com.minovik.MobaTool.main.data.Info_bluetooth_devices;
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
import java.util.List;
import java.util.Set;

public class BluetoothHomeActivity extends Activity implements View.OnClickListener {

	private String TAG = "BluetoothHomeActivity";
	private ListView listBTDevices;
	private BTDeviceListAdapter adapterDeviceList;
	private RelativeLayout rlUpperBottomTabView;
	private RelativeLayout rlBottomView;
	/**
	 * Tab index taken from the "SELECTED_TAB" extra and passed on to BrowseFileActivity; stays 0
	 * when the intent has no extras.
	 */
	int selected_tab;
	private TextView txtBrowsePath;
	private Button btBrowse;
	/**
	 * Stays null until the file explorer returns RESULT_OK; the send button refuses to send while
	 * it is null.
	 */
	String strSelectedPath = null;
	/**
	 * Shared scratch field: both the bonded-device loop and mReceiver assign a new instance to it
	 * before each add, so earlier rows are not overwritten.
	 */
	Info_bluetooth_devices objBluetoothDevices;
	Info_bluetooth_devices objPairedDevice;
	Info_WiFI_Details objWifi;
	BluetoothAdapter btAdapter;
	IntentFilter filter;
	StaticData mStaticData;
	String strSSId;
	protected PowerManager.WakeLock mWakeLock;
	/**
	 * Backing list handed to the adapter, so adapter add and clear calls change this list too.
	 */
	public ArrayList<Info_bluetooth_devices> arrBTDetails = new ArrayList<Info_bluetooth_devices>();
	public ArrayList<Info_bluetooth_devices> arrPaired = new ArrayList<Info_bluetooth_devices>();
	/**
	 * Request code that onActivityResult matches to read the chosen file path.
	 */
	private final int ACTIVITY_FILE_EXPLORER = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bluetooth_home_screen);
		ActivityStack.addActivity(this);
		getUiComponents();
		// The adapter must exist before initialization, because getBTDeviceDetail adds bonded
		// devices to it straight away.
		adapterDeviceList = new BTDeviceListAdapter(
				BluetoothHomeActivity.this, R.layout.row_wifi_network,
				arrBTDetails);
		listBTDevices.setAdapter(adapterDeviceList);
		initialization();
	}

	private void initialization() {
		try {
			final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			// Held while the screen is in front: onPause releases it and onResume takes it again.
			this.mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK,
					"My Tag");
			// With reference counting off, repeated acquire calls from onResume do not stack, and
			// one release drops the lock.
			this.mWakeLock.setReferenceCounted(false);
			this.mWakeLock.acquire();
		} catch (Exception e) {
			Log.e("POERMANAGER in GAMEScreen", e.toString());

		}
		try {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}

		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
			selected_tab = bundle.getInt("SELECTED_TAB");

		try {
			// Returns null on hardware without Bluetooth; getBTDeviceDetail and isBluetoothEnable
			// both check for null before using btAdapter.
			btAdapter = BluetoothAdapter.getDefaultAdapter();
		} catch (Exception e) {
		}

		// The filter holds only ACTION_FOUND, so mReceiver receives found-device broadcasts.
		filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		try {
			// Register the BroadcastReceiver
			registerReceiver(mReceiver, filter);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		try {
			// Runs after the receiver is registered, so devices reported by the discovery started
			// here reach mReceiver.
			getBTDeviceDetail();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	public void getUiComponents() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
			selected_tab = bundle.getInt("SELECTED_TAB");
		listBTDevices = (ListView) findViewById(R.id.list_bluetooth_device);
		txtBrowsePath = (TextView) findViewById(R.id.txt_browse_path);
		btBrowse = (Button) findViewById(R.id.bt_browse);
		findViewById(R.id.btn_scan).setOnClickListener(this);
		findViewById(R.id.bt_browse).setOnClickListener(this);
		findViewById(R.id.bt_send).setOnClickListener(this);
		findViewById(R.id.img_back).setOnClickListener(this);
		initBottomView();
		getCustomFonts();
		// A failure while building the banner is logged and the screen carries on without an ad.
		try {
			setAdView();
		} catch (Exception e) {
			Log.e(TAG + "adview", e.toString());
		}
	}

	public void getCustomFonts() {
		SetFonts.setFontNottbl(this,
				(TextView) findViewById(R.id.txt_title_bluetooth_manager),
				SetFonts.TYPE_OF_VIEW_TEXTVIEW);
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
	public void onDestroy() {
		try {
			// Unregister the ACTION_FOUND receiver.
			unregisterReceiver(mReceiver);
		} catch (Exception e) {
			Log.e(TAG + " onDestroy", e.toString());
		}
		if (mWakeLock != null) {
			try {
				mWakeLock.release();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mWakeLock != null) {
			mWakeLock.acquire();
		}
	}

	private void initBottomView() {
		rlBottomView = (RelativeLayout) findViewById(R.id.rl_bottom_tab);
		BottomTabView btView = new BottomTabView(this, BottomTabView.TAB_MANAGERS);
		btView.setOuterTab(BottomTabView.TAB_MANAGERS);
		// Attaches the managers bottom tab bar to rl_bottom_tab.
		rlBottomView.addView(btView.getBottomTabView());
	}

	private void initUpperBottomView() {
		rlUpperBottomTabView = (RelativeLayout) findViewById(R.id.rl_others);
		// Builds the wireless upper tab bar using selected_tab and attaches it to rl_others.
		UpperBottomView btView = new UpperBottomView(this, selected_tab, UpperBottomView.UPPERTAB_WIRELESS);
		rlUpperBottomTabView.addView(btView.getBottomTabView());
	}

	private void showDialogBTEnable() {
		DialogConfirmation dialog = new DialogConfirmation(
				BluetoothHomeActivity.this, "Bluetooth is disabled.",
				"Information");
		dialog.show();
	}

	/**
	 * Either shows the "Bluetooth is disabled." dialog or lists devices; for example, a null
	 * adapter or one that is switched off takes the dialog path and the list stays empty.
	 */
	private void getBTDeviceDetail() {

		if (btAdapter == null || !btAdapter.isEnabled())
			showDialogBTEnable();
		else {
			try {
				getAllDeviceDetails();
			} catch (Exception e) {
				Log.e(TAG + " getAllDeviceDetails()", e.toString());
			}
		}

	}

	/**
	 * Adds one row per bonded device, then starts discovery once. If building any row throws, the
	 * outer catch ends the loop and discovery is not started.
	 */
	private void getPairedDeviceDetails() {
		Set<BluetoothDevice> pairedDevices = null;
		try {
			pairedDevices = btAdapter.getBondedDevices();
			// Add every paired device to the list

			for (BluetoothDevice device : pairedDevices) {
				System.out.println("DEvice ADd: " + device.getAddress());
				objBluetoothDevices = new Info_bluetooth_devices();
				objBluetoothDevices.strBtName = device.getName();
				objBluetoothDevices.strAddress = device.getAddress();
				objBluetoothDevices.strClass = getSTRBluetoothClass(device
						.getBluetoothClass());
				objBluetoothDevices.strState = getSTRBondState(device
						.getBondState());
				adapterDeviceList.add(objBluetoothDevices);
				adapterDeviceList.notifyDataSetChanged();
				System.out.println("device name in do in background"
						+ device.getName());

			}
			try {
				// Discovery runs asynchronously; each device it finds arrives later as an
				// ACTION_FOUND broadcast handled by mReceiver.
				btAdapter.startDiscovery();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void getAllDeviceDetails() {
		getPairedDeviceDetails();
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_scan:
			try {
				// Clearing first removes the old rows from arrBTDetails, so a rescan lists bonded
				// devices again instead of adding them twice.
				adapterDeviceList.clear();
				getBTDeviceDetail();
			} catch (Exception e) {
				Log.e(TAG + " getAllDeviceDetails", e.toString());
			}
			break;
		case R.id.bt_browse:
			Intent intent = new Intent(this, BrowseFileActivity.class);
			intent.putExtra("SELECTED_TAB", selected_tab);
			// The chosen path comes back through onActivityResult under ACTIVITY_FILE_EXPLORER.
			startActivityForResult(intent, ACTIVITY_FILE_EXPLORER);
			break;
		case R.id.bt_send:
			// Bluetooth state is checked before the file, so with Bluetooth off the user sees
			// "Bluetooth not enable" even when no file is chosen.
			if (isBluetoothEnable()) {
				if (strSelectedPath != null) {
					try {
						sendFileViaBT();
					} catch (Exception e) {
						Log.e(TAG + " sendFileViaBT", e.toString());
					}
				} else
					Toast.makeText(this, "No File selected", Toast.LENGTH_LONG)
							.show();
			} else
				Toast.makeText(this, "Bluetooth not enable", Toast.LENGTH_LONG)
						.show();
			break;
		}
	}

	/**
	 * True only when an adapter exists and is enabled; any exception is logged and yields false.
	 */
	private boolean isBluetoothEnable() {
		boolean isBtEnable = false;
		try {
			if (btAdapter == null) {

			} else if (!btAdapter.isEnabled()) {

			} else {
				isBtEnable = true;
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}

		return isBtEnable;
	}

	private void sendFileViaBT() {
		System.out.println("File path" + strSelectedPath);
		Uri fileUri = Uri.parse("file://" + strSelectedPath);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		// Set the MIME type
		intent.setType("image/*");
		intent.setType("plain/text");
		// Each setType call replaces the one before, so the intent ends up typed
		// application/octet-stream.
		intent.setType("application/octet-stream"); // type for any file

		// Get all apps handling the intent and pick the Bluetooth one
		PackageManager pm = this.getPackageManager();
		// Lists every activity that can handle this send intent with its current type.
		List<ResolveInfo> appsList = pm.queryIntentActivities(intent, 0);
		String packagename = null;
		if (appsList.size() > 0) {
			boolean btFound = false;
			for (ResolveInfo info : appsList) {
				packagename = info.activityInfo.packageName;
				// On a match, setClassName makes the intent explicit, so startActivity opens that
				// activity directly. With no match a toast is shown but the intent is still
				// started implicitly.
				if (packagename.equals("com.android.bluetooth")) {

					String className = info.activityInfo.name;
					intent.setClassName(packagename, className);
					btFound = true;
					break;// found
				}
			}
			if (!btFound) {
				Toast.makeText(this, "Bluetooth not found", Toast.LENGTH_SHORT)
						.show();
			}
		}

		// If no activity can handle the intent, startActivity throws, and the catch in onClick
		// logs it.
		intent.putExtra(Intent.EXTRA_STREAM, fileUri);
		startActivity(intent);
	}

	private String getSTRBondState(int intBoundState) {
		// Any value other than these three also reads "Not Paired".
		switch (intBoundState) {
		case BluetoothDevice.BOND_NONE:
			return "Not Paired";

		case BluetoothDevice.BOND_BONDING:
			return "Pairing is in progress";

		case BluetoothDevice.BOND_BONDED:
			return "Paired";

		default:
			return "Not Paired";

		}
	}

	/**
	 * Maps the full device class to a label; any class not listed here, such as audio devices,
	 * reads "Uncategorized". A null bluetoothClass throws NullPointerException, which mReceiver
	 * catches, leaving strClass unset.
	 */
	private String getSTRBluetoothClass(BluetoothClass bluetoothClass) {
		switch (bluetoothClass.getDeviceClass()) {
		case BluetoothClass.Device.COMPUTER_DESKTOP:
			return "Computer Desktop";

		case BluetoothClass.Device.COMPUTER_HANDHELD_PC_PDA:
			return "Computer Handleld PC PDA";

		case BluetoothClass.Device.COMPUTER_LAPTOP:
			return "Computer Laptop";

		case BluetoothClass.Device.COMPUTER_PALM_SIZE_PC_PDA:
			return "Computer Palm Size PC PDA";

		case BluetoothClass.Device.COMPUTER_SERVER:
			return "Computer Server";

		case BluetoothClass.Device.COMPUTER_UNCATEGORIZED:
			return "Computer Uncategorized";

		case BluetoothClass.Device.COMPUTER_WEARABLE:
			return "Computer Wearable";

		case BluetoothClass.Device.PHONE_CELLULAR:
			return "Phone Cellular";

		case BluetoothClass.Device.PHONE_CORDLESS:
			return "Phone Cordless";

		case BluetoothClass.Device.PHONE_ISDN:
			return "Phone ISDN";

		case BluetoothClass.Device.PHONE_MODEM_OR_GATEWAY:
			return "Phone Modem or Gateway";

		case BluetoothClass.Device.PHONE_SMART:
			return "Phone Smart";

		case BluetoothClass.Device.PHONE_UNCATEGORIZED:
			return "Phone Uncategorized";

		default:
			return "Uncategorized";

		}
	}

	/**
	 * Inner adapter that shows one row per device, with the name as the label and the bond state
	 * as the value.
	 */
	public class BTDeviceListAdapter extends ArrayAdapter<Info_bluetooth_devices> {

		Info_bluetooth_devices objBT_DeviceDetails;
		public ArrayList<Info_bluetooth_devices> arrBTDetails = new ArrayList<Info_bluetooth_devices>();
		private TextView txtLable, txtValue;

		public BTDeviceListAdapter(Context context, int textViewResourceId,
				ArrayList<Info_bluetooth_devices> arrBTdevices) {
			super(context, textViewResourceId, arrBTdevices);
			// Keeps the same list object given to super, so get(position) reads the rows that add
			// and clear change.
			arrBTDetails = arrBTdevices;
		}

		@Override
		public boolean isEnabled(int position) {
			// Returning false for every position makes the rows neither clickable nor selectable.
			return false;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			objBT_DeviceDetails = arrBTDetails.get(position);
			// Rows are inflated from row_system_info when no recycled view is given; a recycled
			// view is reused and only its text is reset.
			if (view == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.row_system_info, null, false);
				txtLable = (TextView) view.findViewById(R.id.txtLable);
				txtValue = (TextView) view.findViewById(R.id.txtValue);

			} else {
				txtLable = (TextView) view.findViewById(R.id.txtLable);
				txtValue = (TextView) view.findViewById(R.id.txtValue);

			}
			txtLable.setText(objBT_DeviceDetails.strBtName);
			txtValue.setText(objBT_DeviceDetails.strState);

			return view;

		}
	}

	// create a BroadcastReceiver for ACTION_FOUND

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			System.out.println("in bt receiver");
			// When discovery finds a device
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				// Get the BluetoothDevice object from the Intent
				objBluetoothDevices = new Info_bluetooth_devices();
				// The found device arrives as a parcelable extra under EXTRA_DEVICE.
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				objBluetoothDevices.strBtName = device.getName();
				objBluetoothDevices.strAddress = device.getAddress();
				// Class and bond state are read in separate try blocks, so a failure in one leaves
				// that field null while the device is still added.
				try {
					objBluetoothDevices.strClass = getSTRBluetoothClass(device
							.getBluetoothClass());
				} catch (Exception e) {
					Log.e(TAG + " mReceiver/getSTRBluetoothClass",
							e.toString());
				}
				try {
					objBluetoothDevices.strState = getSTRBondState(device
							.getBondState());
				} catch (Exception e) {
					Log.e(TAG + " mReceiver/getSTRBondState", e.toString());
				}

				// Receivers registered this way run on the main thread, so the adapter can be
				// changed here directly.
				adapterDeviceList.add(objBluetoothDevices);
				adapterDeviceList.notifyDataSetChanged();

			}

			// Nothing is done when discovery is finished
			else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
					.equals(action)) {
			}
		}
	};

	// File Explorer
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (requestCode) {
		case ACTIVITY_FILE_EXPLORER:
			if (resultCode == RESULT_OK) {
				// On RESULT_OK the result intent is expected to carry extras holding the
				// "FILE_PATH" string.
				Bundle bd = data.getExtras();
				strSelectedPath = bd.getString("FILE_PATH");
				// Shows the chosen path so the user can see what bt_send will transfer.
				txtBrowsePath.setText(strSelectedPath);
			}
			break;

		default:
			break;
		}
	}

	// sets advertisement view
	public void setAdView() {
		// Builds a smart banner in code and adds it to ll_ad_view before loading, so the ad shows
		// in that layout once it loads.
		AdView adView = new AdView(this);
		adView.setAdUnitId("YOUR_AD_UNIT_ID");
		adView.setAdSize(AdSize.SMART_BANNER);

		// Add the AdView to the view hierarchy.
		LinearLayout layout = (LinearLayout) this.findViewById(R.id.ll_ad_view);
		layout.addView(adView);

		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Start loading the ad.
		adView.loadAd(adRequest);
	}

}
