/*
 * Static helpers map a Wi-Fi signal level to a drawable and a capabilities string to a security
 * label. Instance methods report whether Wi-Fi or Bluetooth is on, caching the system manager or
 * adapter in a field.
 */
package com.minovik.MobaTool.main.utility;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.minovik.MobaTool.main.data.Info_WiFI_Details;
import com.belratec.mobatool.R;

import java.util.ArrayList;

public class WiFiUtility {

	private WifiManager wifiManager;
	Info_WiFI_Details objWifi;
	BluetoothAdapter mBluetoothAdapter;
	Activity mActivity;
	ArrayList<Info_WiFI_Details> arrWifi = new ArrayList<Info_WiFI_Details>();

	public boolean isWifiEnable(Activity appCont) {
		boolean status;
		wifiManager = (WifiManager)appCont.getSystemService(Context.WIFI_SERVICE);
		if (wifiManager.isWifiEnabled()) {
			status = true;

		} else {
			status = false;
		}
		return status;
	}

	public boolean isBtEnable() {
		boolean status = false;
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter.isEnabled()) {
			status = true;
			Log.e("BT", " enable");
		} else {
			Log.e("BT", " disable");
		}
		return status;
	}

	public static int getSignalImage(int signal) {
		int img = 0;
		// Levels 0 to 3 pick a drawable, and any negative level picks no_signal; a level above 3
		// returns 0, which is no resource.
		if (signal == 3) {
			img = R.drawable.full_sigal;
		}
		if (signal == 2) {
			img = R.drawable.three_signal;
		}
		if (signal == 1) {
			img = R.drawable.two_signal;
		}
		if (signal == 0) {
			img = R.drawable.one_signal;
		}
		if (signal < 0) {
			img = R.drawable.no_signal;
		}
		return img;
	}

	public static String getWifiSecurity(String capabilities) {
		String strType;
		// Order decides the label: a string containing both, such as "[WPA2-EAP-CCMP]", returns
		// "WPA/WPA2 PSK" because WPA is tested first.
		if (capabilities.contains("WPA")) {
			strType = "WPA/WPA2 PSK";

		} else if (capabilities.contains("WEP")) {
			strType = "WEP";
		} else {
			if (capabilities.contains("EAP")) {
				strType = "EAP";
			} else {
				strType = "OPEN";
			}
		}
		return strType;
	}
}
