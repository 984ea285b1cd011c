/*
 * Robolectric tests of the Wi-Fi screens, opened through Managers and then the Wireless Manager.
 * Setup enables the shadowed WifiManager, connects it to HomeNet and stubs five scan results
 * covering WPA2 PSK, open, EAP and WEP networks, listed in scan order. The tests check the
 * connection header and rows, the disabled and empty-scan paths, the details screen, and the
 * per-row dialog that connects, forgets or cancels. Results are read back from the WifiManager's
 * configured networks and from the shadow toasts.
 */
package com.minovik.MoboTool.main;

import static com.minovik.MoboTool.main.HomeActivityTest.text;
import static com.minovik.MoboTool.main.NavigationTest.follow;
import static com.minovik.MoboTool.main.NavigationTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belratec.mobatool.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class WifiTest {

	private WifiManager wifi;

	@Before
	public void connectedToHomeNet() {
		wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		// The connected network's BSSID matches the first scan result, which is the row later
		// marked as connected.
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("HomeNet");
		shadowOf(info).setBSSID("00:11:22:33:44:55");
		shadowOf(info).setLinkSpeed(72);
		shadowOf(wifi).setConnectionInfo(info);
		// Rows 0 to 4 are HomeNet, Cafe, Office, Lab and Attic. The capability strings decide the
		// security text and the dialog's connect path, and level and frequency show on the details
		// screen.
		shadowOf(wifi).setScanResults(Arrays.asList(
				scan("HomeNet", "00:11:22:33:44:55", "[WPA2-PSK-CCMP][ESS]", -50, 2437),
				scan("Cafe", "66:77:88:99:aa:bb", "[ESS]", -90, 5180),
				scan("Office", "10:20:30:40:50:60", "[WPA2-PSK-CCMP][ESS]", -70, 2412),
				scan("Lab", "10:20:30:40:50:61", "[EAP][ESS]", -70, 2412),
				scan("Attic", "10:20:30:40:50:62", "[WEP][ESS]", -70, 2412)));
	}

	@Test
	public void listShowsConnectionScansAndMarksConnectedNetwork() {
		Activity home = openWifi();
		// Opening starts a scan and announces it with this toast.
		assertEquals("Searching for Wi-Fi networks\u2026", ShadowToast.getTextOfLatestToast());
		// The header shows the SSID wrapped in quotes, unlike the row label checked below.
		assertEquals("\"HomeNet\"", text(home, R.id.txt_nw_Lable));
		assertEquals("00:11:22:33:44:55", text(home, R.id.txt_nwValue));
		assertEquals("72MbPs", text(home, R.id.txt_speedValue));

		ListView list = rows(home);
		// populateItems inside rows() adds one child per adapter item, so all five scans are
		// children without a layout pass.
		assertEquals(5, list.getChildCount());
		View connected = list.getChildAt(0), other = list.getChildAt(1);
		assertEquals("HomeNet", ((TextView) connected.findViewById(R.id.txtLable)).getText().toString());
		assertEquals(View.VISIBLE, connected.findViewById(R.id.img_check_connection).getVisibility());
		// Only the connected row gets the highlight background and a visible check; the other rows
		// have no background and an invisible, not gone, check.
		assertEquals(R.drawable.connected_wifi, resId(connected.findViewById(R.id.rlRowMain)));
		// Robolectric's calculateSignalLevel gives every RSSI the top level (3), so each row shows full bars.
		assertEquals(R.drawable.full_sigal, resId(connected.findViewById(R.id.img_network_signal)));
		assertEquals("Cafe", ((TextView) other.findViewById(R.id.txtLable)).getText().toString());
		assertEquals(View.INVISIBLE, other.findViewById(R.id.img_check_connection).getVisibility());
		assertNull(other.findViewById(R.id.rlRowMain).getBackground());
	}

	@Test
	public void wifiOffShowsDisabledDialogAndEmptyScanEmptiesListAndToastsNoNetwork() {
		// With Wi-Fi off before opening, the screen shows a DialogConfirmation instead of
		// scanning.
		wifi.setWifiEnabled(false);
		Activity home = openWifi();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof DialogConfirmation);
		assertEquals("WiFi is disabled currently.", ((TextView) dialog.findViewById(R.id.txtMessage)).getText().toString());

		wifi.setWifiEnabled(true);
		// Re-enabling and broadcasting scan results lets the screen's receiver rebuild the list
		// from the stubbed scans.
		home.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		assertEquals(5, rows(home).getChildCount());
		shadowOf(wifi).setScanResults(Collections.<ScanResult>emptyList());
		// The shadow posts no broadcast for an empty scan; the hardware would.
		home.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		// Runs the receiver's posted work so the toast and the emptied list exist before they are
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("No Wi-Fi network found", ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows(home).getChildCount());
	}

	@Test
	public void tappingNetworkOpensItsDetails() {
		Activity home = openWifi();
		// The list's click listener opens the details of position 0, so no row view is needed.
		rows(home).performItemClick(null, 0, 0);
		Activity details = follow(home, WifiDetailsActivity.class);
		assertEquals("HomeNet", text(details, R.id.txt_ssid));
		assertEquals("Connected", text(details, R.id.txt_ssid_value));
		ListView list = rows(details);
		// Each row is a label and a value: the WPA2-PSK capability becomes "WPA/WPA2 PSK",
		// frequency 2437 becomes "2437 MHz" and level -50 becomes "-50 dbM".
		String[][] expected = { { "Security", "WPA/WPA2 PSK" }, { "BSSID", "00:11:22:33:44:55" }, { "Frequency", "2437 MHz" }, { "Signal", "-50 dbM" } };
		assertEquals(expected.length, list.getChildCount());
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i][0], ((TextView) list.getChildAt(i).findViewById(R.id.txtLable)).getText().toString());
			assertEquals(expected[i][1], ((TextView) list.getChildAt(i).findViewById(R.id.txtValue)).getText().toString());
		}

		rows(home).performItemClick(null, 1, 1);
		details = follow(home, WifiDetailsActivity.class);
		assertEquals("Cafe", text(details, R.id.txt_ssid));
		assertEquals("Not Connected", text(details, R.id.txt_ssid_value));
	}

	@Test
	public void dialogConnectsOtherNetworksAndRescans() {
		Activity home = openWifi();
		// Counted first so the test can prove that connecting shows exactly one new toast.
		int toasts = ShadowToast.shownToastCount();
		// Row 2 is Office, a WPA2 PSK network that is not connected, so the dialog offers Connect
		// with a password field.
		Dialog dialog = arrow(home, 2);
		assertEquals("Office", ((TextView) dialog.findViewById(R.id.txtWifiName)).getText().toString());
		assertEquals("Not Connected", ((TextView) dialog.findViewById(R.id.txt_status_value)).getText().toString());
		assertEquals("-70", ((TextView) dialog.findViewById(R.id.txt_signal_value)).getText().toString());
		assertEquals("WPA/WPA2 PSK", ((TextView) dialog.findViewById(R.id.txt_security_value)).getText().toString());
		assertEquals("Connect", ((TextView) dialog.findViewById(R.id.btn_Ok)).getText().toString());
		((EditText) dialog.findViewById(R.id.ed_text_password)).setText("secret");
		press(dialog, R.id.btn_Ok);
		assertFalse(dialog.isShowing());
		WifiConfiguration office = saved("Office");
		// The password is stored in quotes as the pre-shared key, key management NONE is not set
		// and the new network is enabled, and then a rescan follows.
		assertEquals("\"secret\"", office.preSharedKey);
		assertFalse(office.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
		assertTrue(shadowOf(wifi).isNetworkEnabled(office.networkId));
		assertEquals("Searching for Wi-Fi networks\u2026", ShadowToast.getTextOfLatestToast());
		assertEquals(toasts + 1, ShadowToast.shownToastCount());

		// Cafe is open ("[ESS]" only), so Connect with no password still saves and enables it.
		press(arrow(home, 1), R.id.btn_Ok);
		assertTrue(shadowOf(wifi).isNetworkEnabled(saved("Cafe").networkId));

		// Lab's EAP capability is refused with a toast, and nothing is saved.
		press(arrow(home, 3), R.id.btn_Ok);
		assertTrue(ShadowToast.showedToast("cant connect to EAP type of network"));
		assertNull(saved("Lab"));

		// Attic is WEP, so the password goes, quoted, into wepKeys[0] instead of preSharedKey.
		dialog = arrow(home, 4);
		((EditText) dialog.findViewById(R.id.ed_text_password)).setText("wepkey");
		press(dialog, R.id.btn_Ok);
		assertEquals("\"wepkey\"", saved("Attic").wepKeys[0]);
		assertTrue(shadowOf(wifi).isNetworkEnabled(saved("Attic").networkId));
	}

	@Test
	public void dialogForgetsConnectedNetworkAndCancelCloses() {
		WifiConfiguration home = new WifiConfiguration();
		// The SSID is stored in quotes, the form saved() matches, so the dialog has a saved
		// network to forget.
		home.SSID = "\"HomeNet\"";
		wifi.addNetwork(home);
		Activity screen = openWifi();
		// Row 0 is the connected network, so the dialog shows Forget and hides the password field.
		Dialog dialog = arrow(screen, 0);
		assertEquals("Connected", ((TextView) dialog.findViewById(R.id.txt_status_value)).getText().toString());
		assertEquals("Forget", ((TextView) dialog.findViewById(R.id.btn_Ok)).getText().toString());
		assertEquals(View.GONE, dialog.findViewById(R.id.rl_password).getVisibility());
		press(dialog, R.id.btn_Ok);
		assertNull(saved("HomeNet"));

		// Cancel must close the dialog without saving Cafe and without showing a toast.
		int toasts = ShadowToast.shownToastCount();
		dialog = arrow(screen, 1);
		press(dialog, R.id.btn_cancel);
		assertFalse(dialog.isShowing());
		assertNull(saved("Cafe"));
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	private static ListView rows(Activity activity) {
		// Idles first so that broadcasts and posted updates settle; populateItems then builds the
		// children from the adapter, so getChildAt works without a layout pass.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = activity.findViewById(R.id.list_wifi_network);
		shadowOf(list).populateItems();
		return list;
	}

	private static Dialog arrow(Activity home, int row) {
		// The arrow icon, not the row itself, opens the network dialog, which getLatestDialog then
		// returns.
		rows(home).getChildAt(row).findViewById(R.id.img_arrow).performClick();
		return ShadowDialog.getLatestDialog();
	}

	private static void press(Dialog dialog, int button) {
		dialog.findViewById(button).performClick();
		// Idles so that the work posted by the button runs before the caller checks results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private WifiConfiguration saved(String ssid) {
		for (WifiConfiguration config : wifi.getConfiguredNetworks()) {
			// Configured SSIDs carry surrounding quotes, so the plain name is wrapped before
			// comparing. Null means there is no saved configuration.
			if (config.SSID.equals("\"" + ssid + "\"")) {
				return config;
			}
		}
		return null;
	}

	static int resId(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/** Managers, then the Wireless Manager row, then the given row of that screen. */
	static Activity openWireless(int row, Class<?> type) {
		Activity managers = Robolectric.buildActivity(ManagersHomeActivity.class).setup().get();
		ListView list = managers.findViewById(R.id.list_managers);
		// Position 4 of the managers list must start WirelessHomeActivity, as follow() checks; the
		// given row of that screen is then tapped, expecting an activity of the given type.
		list.performItemClick(null, 4, 4);
		return tap(follow(managers, WirelessHomeActivity.class), row, type);
	}

	private static Activity openWifi() {
		return openWireless(R.id.rl_wifi_details, WifiHomeActivity.class);
	}

	private static ScanResult scan(String ssid, String bssid, String capabilities, int level, int frequency) {
		// The scan fields are set directly on a new ScanResult, one object per stubbed network.
		ScanResult result = new ScanResult();
		result.SSID = ssid;
		result.BSSID = bssid;
		result.capabilities = capabilities;
		result.level = level;
		result.frequency = frequency;
		return result;
	}
}
