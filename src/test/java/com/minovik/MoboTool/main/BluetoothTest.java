/*
 * Robolectric tests for the Bluetooth screen that is opened from the wireless section. They cover
 * listing bonded and discovered devices, a rescan, the dialog shown when the adapter is off or
 * absent, picking a file in the browser screen and sending it to the Bluetooth share activity, and
 * the toasts shown when sending cannot happen. The @Before method puts one bonded headset on an
 * enabled default adapter through its shadow. Each test changes that adapter before or after
 * opening the screen. The helpers read rows by asking the list's adapter for a fresh view, and
 * build shadow devices with a name, a bond state and a device class.
 */
package com.minovik.MoboTool.main;

import static com.minovik.MoboTool.main.HomeActivityTest.text;
import static com.minovik.MoboTool.main.NavigationTest.hasBackground;
import static com.minovik.MoboTool.main.WifiTest.openWireless;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.belratec.mobatool.R;
import com.minovik.MobaTool.main.utility.WiFiUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {

	/**
	 * The default adapter, which the screen under test also reads. Tests switch its enabled flag
	 * through the shadow.
	 */
	private BluetoothAdapter adapter;

	@Before
	public void pairedHeadset() {
		adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		// Exactly one bonded device, so assertRows expects one row, "Headset" / "Paired", straight
		// after opening.
		shadowOf(adapter).setBondedDevices(Collections.singleton(device("00:11:22:33:44:01", "Headset", BluetoothDevice.BOND_BONDED)));
	}

	@Test
	public void listsPairedDevicesDiscoversAndRescans() {
		Activity screen = openBluetooth();
		assertRows(screen, "Headset", "Paired");
		// Opening the screen has already started discovery, as the shadow adapter's flag shows.
		assertTrue(adapter.isDiscovering());
		assertTrue(new WiFiUtility().isBtEnable());

		// A found broadcast with a new, unbonded device. The main looper must be idled so the
		// screen's receiver runs before the list is read. BOND_NONE shows as "Not Paired" in row
		// 1.
		screen.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
				.putExtra(BluetoothDevice.EXTRA_DEVICE, device("00:11:22:33:44:02", "Speaker", BluetoothDevice.BOND_NONE)));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ((ListView) screen.findViewById(R.id.list_bluetooth_device)).getAdapter().getCount());
		assertEquals("Speaker", row(screen, 1, R.id.txtLable));
		assertEquals("Not Paired", row(screen, 1, R.id.txtValue));

		// Discovery is cancelled first, so the isDiscovering check after the scan click proves the
		// button started it again. The rescan drops the discovered speaker and lists only the
		// bonded headset.
		adapter.cancelDiscovery();
		screen.findViewById(R.id.btn_scan).performClick();
		assertRows(screen, "Headset", "Paired");
		assertTrue(adapter.isDiscovering());
	}

	@Test
	public void bluetoothOffOrMissingShowsDisabledDialog() {
		shadowOf(adapter).setEnabled(false);
		Activity screen = openBluetooth();
		assertDisabledDialog(screen);

		// With Bluetooth unsupported, the activity is built directly with setup(). It must show
		// the same confirmation dialog and an empty list as the disabled case.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		assertDisabledDialog(Robolectric.buildActivity(BluetoothHomeActivity.class).setup().get());
	}

	@Test
	public void browsedFileIsSentThroughBluetoothApp() throws Exception {
		// photo.jpg in DCIM on the shadow external storage is what the browser will offer.
		File folder = new File(Environment.getExternalStorageDirectory(), "DCIM");
		folder.mkdirs();
		File photo = new File(folder, "photo.jpg");
		photo.createNewFile();
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
		send.addDataType("*/*");
		// Two activities accept ACTION_SEND for any type. The send intent must still name the
		// Bluetooth package explicitly, not leave the choice open.
		for (ComponentName app : new ComponentName[] { new ComponentName("com.example.mail", "com.example.mail.Compose"),
				new ComponentName("com.android.bluetooth", "com.android.bluetooth.opp.BluetoothOppLauncherActivity") }) {
			shadowOf(pm).addActivityIfNotPresent(app);
			shadowOf(pm).addIntentFilterForActivity(app, send);
		}

		Activity screen = openBluetooth();
		screen.findViewById(R.id.bt_browse).performClick();
		// The browse button starts BrowseFileActivity for a result. The test builds that activity
		// itself from the captured intent.
		ShadowActivity.IntentForResult browse = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(BrowseFileActivity.class.getName(), browse.intent.getComponent().getClassName());
		Activity browser = Robolectric.buildActivity(BrowseFileActivity.class, browse.intent).setup().get();
		assertTrue(hasBackground(browser.findViewById(R.id.rl_tab_hardware_info), R.drawable.tab_select));
		ListView files = browser.findViewById(R.id.lv_files);
		// After the first click, entry 0 is "..", so that click entered a folder. The second click
		// then picks the entry below it, which must be photo.jpg for the path check to hold, and
		// finishes the browser.
		files.performItemClick(null, 0, 0);
		assertEquals("..", files.getAdapter().getItem(0));
		files.performItemClick(null, 1, 1);
		assertTrue(browser.isFinishing());
		// Hands the browser's result code and intent back to the Bluetooth screen, as
		// onActivityResult would, so the chosen path appears.
		shadowOf(screen).receiveResult(browse.intent, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
		assertEquals(photo.getAbsolutePath(), text(screen, R.id.txt_browse_path));

		screen.findViewById(R.id.bt_send).performClick();
		Intent sent = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("application/octet-stream", sent.getType());
		assertEquals("com.android.bluetooth", sent.getComponent().getPackageName());
		assertEquals(Uri.parse("file://" + photo.getAbsolutePath()), sent.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void sendWithoutFileOrWithBluetoothOffToasts() {
		Activity screen = openBluetooth();
		// With no file browsed, the toast reports the missing file.
		screen.findViewById(R.id.bt_send).performClick();
		assertEquals("No File selected", ShadowToast.getTextOfLatestToast());
		shadowOf(adapter).setEnabled(false);
		// The adapter is now off and there is still no file, yet the Bluetooth toast wins. So the
		// adapter check comes first, and neither press starts an activity.
		screen.findViewById(R.id.bt_send).performClick();
		assertEquals("Bluetooth not enable", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(screen).getNextStartedActivity());
	}

	private static Activity openBluetooth() {
		return openWireless(R.id.rl_bluetooth_details, BluetoothHomeActivity.class);
	}

	/**
	 * Reads the most recent dialog from ShadowDialog. It must be a DialogConfirmation carrying the
	 * disabled message, and the device list must be empty.
	 */
	private static void assertDisabledDialog(Activity screen) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof DialogConfirmation);
		assertEquals("Bluetooth is disabled.", ((TextView) dialog.findViewById(R.id.txtMessage)).getText().toString());
		assertEquals(0, ((ListView) screen.findViewById(R.id.list_bluetooth_device)).getAdapter().getCount());
	}

	/**
	 * Expects exactly one row with the given label and state.
	 */
	private static void assertRows(Activity screen, String name, String state) {
		assertEquals(1, ((ListView) screen.findViewById(R.id.list_bluetooth_device)).getAdapter().getCount());
		assertEquals(name, row(screen, 0, R.id.txtLable));
		assertEquals(state, row(screen, 0, R.id.txtValue));
	}

	private static String row(Activity screen, int position, int view) {
		ListView list = screen.findViewById(R.id.list_bluetooth_device);
		// getView with a null convertView inflates a new row, so the text does not depend on the
		// ListView having laid out.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(view)).getText().toString();
	}

	private static BluetoothDevice device(String address, String name, int bondState) {
		BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
		shadowOf(device).setName(name);
		shadowOf(device).setBondState(bondState);
		// BluetoothClass has no public constructor, so ReflectionHelpers calls it with the
		// PHONE_SMART device class and the shadow returns that class for the device.
		shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
				ClassParameter.from(int.class, BluetoothClass.Device.PHONE_SMART)));
		return device;
	}
}
