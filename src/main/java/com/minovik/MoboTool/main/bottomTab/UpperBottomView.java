/*
 * Builds a strip of shortcut buttons for the wireless, memory, application and battery screens,
 * plus Wi-Fi and Bluetooth toggle buttons, inflated from the upper_bottom layout so a host
 * Activity can embed it through getBottomTabView. The constructor inflates the layout and finds
 * the buttons first. It then fetches the WifiManager and default BluetoothAdapter, paints both
 * toggles from the current radio state, and highlights the selected tab; each step reads fields
 * that the earlier steps filled. One listener handles every click: navigation buttons start the
 * matching Activity, and toggle buttons flip the radio and recolor the button green or red. Radio
 * errors are caught and logged.
 */
package com.minovik.MoboTool.main.bottomTab;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.minovik.MoboTool.main.ApplicationManagerActivity;
import com.minovik.MoboTool.main.BatteryStatusActivity;
import com.minovik.MoboTool.main.MemoryStatusActivity;
import com.minovik.MoboTool.main.WirelessHomeActivity;
import com.belratec.mobatool.R;

public class UpperBottomView {
	Button btnBattery, btnWireless,
			btnMemory, btnApplicationManager;
	/**
	 * btnBatteryUsage is looked up from the same btn_battery_usage id as btnBattery, so both
	 * fields point to one view.
	 */
	private Button btWifiToggle,
			btBlutoothToggle, btnBatteryUsage;
	UpperBottomTabClickListener bottomTabClickListener;
	/**
	 * Tab ids accepted by setTabSelection; any other value leaves every button background as it
	 * was.
	 */
	public static final int UPPERTAB_NONE = 0;
	public static final int UPPERTAB_WIRELESS = 1;
	public static final int UPPERTAB_MEMORY = 2;
	public static final int UPPERTAB_APPLICATION = 3;
	public static final int UPPERTAB_BATTERY = 4;
	View bottomTabView;
	// Bottom tab
	private WifiManager wifiManager;
	BluetoothAdapter mBluetoothAdapter;
	Activity activity;
	/**
	 * Set to UPPERTAB_NONE (0) in the constructor and not reassigned in this class, so the
	 * SELECTED_TAB extra sent on clicks carries 0 unless other code changes this field.
	 */
	int selectedTabScreen;
	/**
	 * Tab to highlight, taken from the constructor's selectedUpperTab argument.
	 */
	int selectedUpperTabScreen;
	/**
	 * Holds the value last passed to setOuterTab; it stays -1 until that is called.
	 */
	int OuterTab = -1;
	int toScroll = 0;
	private static String TAG = "UpperBottomView";

	// Constructor
	public UpperBottomView(Activity act, int selectedTab, int selectedUpperTab) {
		activity = act;
		selectedTabScreen = UPPERTAB_NONE;
		selectedUpperTabScreen = selectedUpperTab;
		// Buttons must be found before initialization, because setSignalToggle paints the toggle
		// buttons, and setTabSelection needs the tab buttons too.
		initBottomTabView();
		initialization();
		setTabSelection(selectedUpperTabScreen);
	}

	// init bottom view
	void initBottomTabView() {

		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the caller has to add the returned view to its own layout.
		bottomTabView = inflater.inflate(R.layout.upper_bottom, null);
		bottomTabClickListener = new UpperBottomTabClickListener();
		// Each toggle is reachable from both its button and its ll_ container; both ids map to the
		// same case in the listener.
		bottomTabView.findViewById(R.id.bt_bluetooth_signal_toggle)
				.setOnClickListener(bottomTabClickListener);
		bottomTabView.findViewById(R.id.btn_wf_signal_toggle)
				.setOnClickListener(bottomTabClickListener);
		bottomTabView.findViewById(R.id.ll_wifi_toggle).setOnClickListener(
				bottomTabClickListener);
		bottomTabView.findViewById(R.id.ll_bluetooth_toggle)
				.setOnClickListener(bottomTabClickListener);
		bottomTabView.findViewById(R.id.btn_battery_usage).setOnClickListener(
				bottomTabClickListener);
		bottomTabView.findViewById(R.id.btn_memory).setOnClickListener(
				bottomTabClickListener);
		bottomTabView.findViewById(R.id.btn_application).setOnClickListener(
				bottomTabClickListener);
		bottomTabView.findViewById(R.id.btn_wireless).setOnClickListener(
				bottomTabClickListener);
		btnBattery = (Button) bottomTabView.findViewById(R.id.btn_battery_usage);
		btnWireless = (Button) bottomTabView.findViewById(R.id.btn_wireless);

		btnMemory = (Button) bottomTabView.findViewById(R.id.btn_memory);
		btnApplicationManager = (Button) bottomTabView
				.findViewById(R.id.btn_application);
		btWifiToggle = (Button) bottomTabView
				.findViewById(R.id.btn_wf_signal_toggle);
		btBlutoothToggle = (Button) bottomTabView
				.findViewById(R.id.bt_bluetooth_signal_toggle);
		btnBatteryUsage = (Button) bottomTabView
				.findViewById(R.id.btn_battery_usage);

	}

	private void initialization() {
		try {
			// If this fails, wifiManager stays null, and every Wi-Fi method checks for null before
			// use.
			wifiManager = (WifiManager) (activity)
					.getSystemService(Activity.WIFI_SERVICE);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}

		try {
			// getDefaultAdapter returns null on devices without Bluetooth; the null checks in the
			// toggle methods cover that case.
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}

		try {
			// Paints the toggles once at startup; an exception here is logged and the view is
			// still built.
			setSignalToggle();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}

	}

	/**
	 * This function return an New View with Bottom Tab *
	 */

	public View getBottomTabView() {
		return bottomTabView;
	}

	/**
	 * This function is used to handle the click of bottom tab button *
	 * 
	 */

	class UpperBottomTabClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Ids not listed here fall through with no action.
			switch (v.getId()) {

			case R.id.btn_wireless:
				System.out.println("TAB " + selectedTabScreen);
				System.out.println("Wireless click");

				Intent wirelessIntent;
				// When ActivityStack returns an activity, the stack is cleared and the target
				// screen gets the SELECTED_TAB extra; when it returns null, the target is started
				// without that extra.
				Activity topActivity = ActivityStack.getActivityMobaTool();
				if (topActivity != null) {
					ActivityStack.clearActivityStack();
					wirelessIntent = new Intent(activity,
							WirelessHomeActivity.class);
					wirelessIntent.putExtra("SELECTED_TAB",
							selectedTabScreen);
					activity.startActivity(wirelessIntent);
				} else if (topActivity == null) {
					wirelessIntent = new Intent(activity,
							WirelessHomeActivity.class);
					activity.startActivity(wirelessIntent);
				}
				break;
			case R.id.btn_memory:
				// Memory and application clicks reset all tab backgrounds to their defaults before
				// starting the screen; wireless and battery clicks do not.
				setButtonCommon();
				System.out.println("TAB " + selectedTabScreen);
				topActivity = ActivityStack.getActivityMobaTool();

				if (topActivity != null) {
					ActivityStack.clearActivityStack();
					Intent memoryIntent = new Intent(activity,
							MemoryStatusActivity.class);
					memoryIntent.putExtra("SELECTED_TAB",
							selectedTabScreen);
					activity.startActivity(memoryIntent);
				} else if (topActivity == null) {
					Intent memoryIntent = new Intent(activity,
							MemoryStatusActivity.class);
					activity.startActivity(memoryIntent);
				}

				break;
			case R.id.btn_application:
				setButtonCommon();
				System.out.println("TAB " + selectedTabScreen);
				topActivity = ActivityStack.getActivityMobaTool();
				if (topActivity != null) {
					ActivityStack.clearActivityStack();
					Intent appManagerIntent = new Intent(activity,
							ApplicationManagerActivity.class);
					appManagerIntent.putExtra("SELECTED_TAB",
							selectedTabScreen);
					activity.startActivity(appManagerIntent);
				} else if (topActivity == null) {
					Intent appManagerIntent = new Intent(activity,
							ApplicationManagerActivity.class);
					activity.startActivity(appManagerIntent);
				}
				break;

			case R.id.btn_battery_usage:
				System.out.println("TAB " + selectedTabScreen);
				topActivity = ActivityStack.getActivityMobaTool();
				if (topActivity != null) {
					ActivityStack.clearActivityStack();
					Intent batteryStatusIntent = new Intent(activity,
							BatteryStatusActivity.class);
					batteryStatusIntent.putExtra("SELECTED_TAB",
							selectedTabScreen);
					activity.startActivity(batteryStatusIntent);
				} else if (topActivity == null) {
					Intent batteryStatusIntent = new Intent(activity,
							BatteryStatusActivity.class);
					activity.startActivity(batteryStatusIntent);
				}
				break;
			// The toggle calls are wrapped here as well as inside the methods, so any exception
			// ends as a log line instead of escaping the click handler.
			case R.id.btn_wf_signal_toggle:
			case R.id.ll_wifi_toggle:
				try {
					getWifiToggle();
				} catch (Exception e) {
					Log.e(TAG, e.toString());
				}
				break;

			case R.id.ll_bluetooth_toggle:
			case R.id.bt_bluetooth_signal_toggle:
				try {
					getBluetoothToggle();
				} catch (Exception e) {
					Log.e(TAG, e.toString());
				}
				break;
			}

		}
	}

	public void setOuterTab(int selectedTab) {
		OuterTab = selectedTab;
	}

	/**
	 * Resets the four tab backgrounds, then puts the focused drawable on one of them. Example:
	 * UPPERTAB_MEMORY (2) sets btn_memory_bg on the memory button, then memory_f over it.
	 */
	void setTabSelection(int selectedTab) {
		switch (selectedTab) {
		case UPPERTAB_NONE:

			break;
		case UPPERTAB_WIRELESS:
			setButtonCommon();
			btnWireless.setBackgroundResource(R.drawable.wireless_f);
			break;
		case UPPERTAB_MEMORY:
			setButtonCommon();
			btnMemory.setBackgroundResource(R.drawable.memory_f);

			break;
		case UPPERTAB_APPLICATION:
			setButtonCommon();
			btnApplicationManager.setBackgroundResource(R.drawable.application_f);
			break;
		case UPPERTAB_BATTERY:
			setButtonCommon();
			// btnBatteryUsage is the same view as btnBattery, so this replaces the default that
			// setButtonCommon just set.
			btnBatteryUsage.setBackgroundResource(R.drawable.battery_f);
			break;
		}

	}

	/**
	 * Restores the unselected drawable on the four tab buttons; the Wi-Fi and Bluetooth toggles
	 * keep their colors.
	 */
	void setButtonCommon() {
		btnBattery.setBackgroundResource(R.drawable.btn_battery_background);
		btnWireless.setBackgroundResource(R.drawable.btn_wireless_bg);
		btnMemory.setBackgroundResource(R.drawable.btn_memory_bg);
		btnApplicationManager
				.setBackgroundResource(R.drawable.btn_application_bg);

	}

	/**
	 * Reads isWifiEnabled and requests the opposite state, setting the button green when turning
	 * on and red when turning off; nothing happens when wifiManager is null.
	 */
	private void getWifiToggle() {
		try {
			if (wifiManager != null) {

				try {
					if (!wifiManager.isWifiEnabled()) {
						wifiManager.setWifiEnabled(true);
						btWifiToggle.setBackgroundResource(R.drawable.green_signal);
					} else {
						btWifiToggle.setBackgroundResource(R.drawable.red_signal);
						wifiManager.setWifiEnabled(false);
					}
				} catch (Exception e) {
					Log.e(TAG, e.toString());
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}

	}

	/**
	 * Shows the toast first, then does for Bluetooth what getWifiToggle does for Wi-Fi; with a
	 * null adapter only the toast appears.
	 */
	private void getBluetoothToggle() {
		Toast.makeText(activity, "Updating Bluetooth..", Toast.LENGTH_LONG)
				.show();
		try {
			if (mBluetoothAdapter != null) {
				try {

					if (!mBluetoothAdapter.isEnabled()) {
						mBluetoothAdapter.enable();
						btBlutoothToggle
								.setBackgroundResource(R.drawable.green_signal);

					} else {
						btBlutoothToggle
								.setBackgroundResource(R.drawable.red_signal);
						mBluetoothAdapter.disable();

					}

				} catch (Exception e) {
					Log.e(TAG, e.toString());

				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}

	}

	// signal

	public void setSignalToggle() {
		// An enabled radio gets a green button and a disabled one red; the enable/disable and
		// setWifiEnabled calls below request the state the radio already reports.
		if (mBluetoothAdapter != null) {
			try {
				if (mBluetoothAdapter.isEnabled()) {
					mBluetoothAdapter.enable();
					btBlutoothToggle.setBackgroundResource(R.drawable.green_signal);
				} else {
					btBlutoothToggle.setBackgroundResource(R.drawable.red_signal);
					mBluetoothAdapter.disable();
				}
			} catch (Exception e) {
				// Logged under the activity's toString rather than TAG.
				Log.e(activity.toString(), e.toString());
			}
		}

		// Without braces this if guards only the single try statement that follows, which holds
		// the whole Wi-Fi block.
		if (wifiManager != null)
			try {
				if (wifiManager.isWifiEnabled()) {
					try {
						wifiManager.setWifiEnabled(true);
						btWifiToggle.setBackgroundResource(R.drawable.green_signal);
					} catch (Exception e) {
						Log.e(activity.toString(), e.toString());
					}
				} else {
					try {
						btWifiToggle.setBackgroundResource(R.drawable.red_signal);
					} catch (Exception e) {
						Log.e(activity.toString(), e.toString());
					}
					wifiManager.setWifiEnabled(false);
				}
			} catch (Exception e) {
				Log.e(activity.toString(), e.toString());
			}
	}

}
