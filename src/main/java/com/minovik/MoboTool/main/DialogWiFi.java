/*
 * Shows one scanned Wi-Fi network and either joins it or forgets it through WifiManager. onCreate
 * compares the network's SSID, ignoring case, with the SSID the caller passes as current. On a
 * match it marks the network connected, hides the password row and labels the main button as
 * forget; otherwise it shows the password row and a connect label. The main button calls
 * connectNetwork, which either removes saved configurations for that SSID or builds a
 * WifiConfiguration for the security type and adds and enables it. The dialog cancels itself after
 * either path, whatever the outcome.
 */
package com.minovik.MoboTool.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minovik.MobaTool.main.data.Info_WiFI_Details;
import com.minovik.MobaTool.main.utility.WiFiUtility;
import com.belratec.mobatool.R;

import java.util.List;

public class DialogWiFi extends Dialog implements View.OnClickListener {

	String TAG = "DialogWiFi";

	Activity mAct;
	String strSSid, strPassword, strMainSSID, strSecurityType;
	Button btConnect, btcancel;
	EditText edPassword;
	/**
	 * Set only in onCreate from the SSID comparison. It decides in connectNetwork whether the main
	 * button forgets the network or connects to it.
	 */
	private boolean isConnect = false;
	WifiManager mainWifi;
	Info_WiFI_Details objWifiDetails;

	public DialogWiFi(Activity context, Info_WiFI_Details objWifi, String SSID) {
		super(context);
		mAct = context;
		objWifiDetails = objWifi;
		// SSID the caller treats as current. It may be null, in which case the dialog always
		// offers to connect.
		strMainSSID = SSID;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.dialog_wifi);

		mainWifi = (WifiManager) mAct.getSystemService(Context.WIFI_SERVICE);
		TextView txtStatus = (TextView) findViewById(R.id.txt_status_value);
		TextView txtSignal = (TextView) findViewById(R.id.txt_signal_value);
		TextView txtWifiName = (TextView) findViewById(R.id.txtWifiName);
		TextView txtSecurity = (TextView) findViewById(R.id.txt_security_value);
		btConnect = (Button) findViewById(R.id.btn_Ok);
		btcancel = (Button) findViewById(R.id.btn_cancel);
		RelativeLayout rlPassword = (RelativeLayout) findViewById(R.id.rl_password);
		edPassword = (EditText) findViewById(R.id.ed_text_password);

		strSSid = objWifiDetails.strSSID;
		// Derived once from the scan's capability value and reused both for the label and for
		// choosing the connect method.
		strSecurityType = WiFiUtility.getWifiSecurity(objWifiDetails.Capability);
		try {

			if (strMainSSID != null && strMainSSID.equalsIgnoreCase(objWifiDetails.strSSID)) {
				isConnect = true;
				rlPassword.setVisibility(View.GONE);
				txtStatus.setText("Connected");
				btConnect.setText(mAct.getResources().getString(R.string.str_forget));

			} else {
				rlPassword.setVisibility(View.VISIBLE);
				txtStatus.setText("Not Connected");
				isConnect = false;
				btConnect.setText(mAct.getResources().getString(R.string.str_connect));
			}
		} catch (Exception e) {
			Log.e(TAG + " in Wifiadapter ", e.toString());
		}

		txtSignal.setText(String.valueOf(objWifiDetails.signal));
		txtSecurity.setText(strSecurityType);
		txtWifiName.setText(objWifiDetails.strSSID);

		findViewById(R.id.btn_Ok).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	// /////////////////////////////////Connect To Network///////////////////////////////////
	private void connectNetwork() {

		if (isConnect) {
			forgettWifi(strSSid, strSecurityType);
		} else {

			strPassword = edPassword.getText().toString();
			
			// The substring checks run in order. A value containing both "WPA" and "EAP" takes the
			// WPA branch, EAP is reached only when neither WPA nor WEP appears, and anything else
			// is treated as an open network.
			if (strSecurityType.contains("WPA")) {
				try {
					connectWpaTypeWifi(strSSid, strPassword, strSecurityType);
				} catch (Exception e) {
					Toast.makeText(mAct, "Unable to connect due to some error ", Toast.LENGTH_LONG).show();
					Log.e(TAG + "connectWpaTypeWifi", e.toString());
				}
			} else if (strSecurityType.contains("WEP")) {
				try {
					connectWEPNetwork(strSSid, strPassword);
				} catch (Exception e) {
					Toast.makeText(mAct, "Unable to connect due to some error ", Toast.LENGTH_LONG).show();
					Log.e(TAG + "connectWEPNetwork", e.toString());
				}
			} else if (strSecurityType.contains("EAP")) {
				Toast.makeText(mAct, "cant connect to EAP type of network", Toast.LENGTH_LONG).show();
			} else {
				try {
					connectNetworkOPEN(strSSid);
				} catch (Exception e) {
					Toast.makeText(mAct, "Unable to connect due to some error ", Toast.LENGTH_LONG).show();
					Log.e(TAG + "connectWEPNetwork", e.toString());
				}
			}
		}
		// Runs after every branch, including caught failures and the EAP refusal, so the dialog
		// never stays open after the main button.
		cancel();
	}

	// ///////////////////////////Forget network//////////////////////////////
	private void forgettWifi(String strSSid, String securityType) {

		// Saved configurations hold SSIDs wrapped in double quotes, so the plain name is quoted
		// before comparing; for example, Home matches the stored "Home" with its quotes. Every
		// matching entry is removed, not just the first.
		List<WifiConfiguration> list = mainWifi.getConfiguredNetworks();
		for (WifiConfiguration i : list) {
			if (i.SSID != null && i.SSID.equals("\"" + strSSid + "\"")) {

				mainWifi.removeNetwork(i.networkId);
			}
		}
	}

	// //////////////////////////////Connect Wpa Type Wifi////////////////////////////
	private void connectWpaTypeWifi(String strSSid, String strPassword, String strSecurityType) {

		Log.e("nw ssid ", strSSid);
		WifiConfiguration wc = new WifiConfiguration();
		// WifiConfiguration reads a quoted SSID or key as ASCII text rather than as hex.
		wc.SSID = "\"" + strSSid + "\"";
		wc.preSharedKey = "\"" + strPassword + "\"";
		wc.status = WifiConfiguration.Status.ENABLED;

		wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
		wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);

		// Allows WPA-PSK with both TKIP and CCMP ciphers and both RSN and WPA protocols, so one
		// configuration covers WPA and WPA2 personal networks.
		wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);

		wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
		wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);

		wc.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
		wc.allowedProtocols.set(WifiConfiguration.Protocol.WPA);

		wc.preSharedKey = "\"" + strPassword + "\"";

		// addNetwork returns the new network id, or -1 on failure. The id is enabled with
		// disableOthers set to true between the disconnect and the reconnect.
		int res = mainWifi.addNetwork(wc);
		mainWifi.saveConfiguration();
		mainWifi.disconnect();
		mainWifi.enableNetwork(res, true);
		mainWifi.reconnect();

		List<WifiConfiguration> list = mainWifi.getConfiguredNetworks();

		System.out.println("list size " + list.size());
		// A negative id means the add failed; the toast appends the number of saved networks to
		// its text.
		if (res < 0) {
			Toast.makeText(mAct, "Not Connected" + String.valueOf(list.size()), Toast.LENGTH_LONG).show();
		}
	}

	// ///////////////////////////////Connect to WEP network///////////////////
	private void connectWEPNetwork(String strSSid, String strPassword) {
		// WEP setup uses no key management, allows both open and shared authentication, and stores
		// the quoted password as key 0. hiddenSSID is set so networks that do not broadcast their
		// name can be matched.
		WifiConfiguration wc = new WifiConfiguration();
		wc.SSID = "\"" + strSSid + "\"";
		wc.hiddenSSID = true;
		wc.status = WifiConfiguration.Status.DISABLED;
		wc.priority = 40;

		wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		wc.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
		wc.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
		wc.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
		wc.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
		wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
		wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
		wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
		wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);

		wc.wepKeys[0] = "\"" + strPassword + "\"";
		wc.wepTxKeyIndex = 0;

		// Wi-Fi is switched on before the add, because the add and enable calls follow at once.
		// Unlike the WPA path there is no explicit disconnect or reconnect, and each result is
		// only logged.
		mainWifi.setWifiEnabled(true);
		int res = mainWifi.addNetwork(wc);
		Log.d("WifiPreference", "add Network returned " + res);
		boolean es = mainWifi.saveConfiguration();
		Log.d("WifiPreference", "saveConfiguration returned " + es);
		boolean b = mainWifi.enableNetwork(res, true);
		Log.d("WifiPreference", "enableNetwork returned " + b);

	}

	// //////////////////////Connect to Open network
	// ///////////////////////////
	private void connectNetworkOPEN(String strSSid) {
		// An open network needs only the quoted SSID and key management NONE. The id from
		// addNetwork goes straight into enableNetwork.
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + strSSid + "\"";
		config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		config.status = WifiConfiguration.Status.ENABLED;

		mainWifi.enableNetwork(mainWifi.addNetwork(config), true);
		mainWifi.saveConfiguration();
		mainWifi.reconnect();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_Ok:
			connectNetwork();
			break;

		case R.id.btn_cancel:
			dismiss();
			break;
		}
	}

	/**
	 * The back key is ignored, so the dialog closes only through its two buttons.
	 */
	@Override
	public void onBackPressed() {
	}

}
