/*
 * Shows the latest fix from GPS, or from the network provider when GPS is off, as latitude,
 * longitude and a one-result Geocoder address. onResume starts updates and replays the last known
 * location, and onPause stops them, so no listener outlives the visible screen. Each fix writes
 * the coordinates at once, looks up the address on a worker thread, and posts the text back with
 * runOnUiThread.
 */
package com.minovik.MoboTool.main;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minovik.MobaTool.main.utility.SetFonts;
import com.minovik.MoboTool.main.bottomTab.ActivityStack;
import com.minovik.MoboTool.main.bottomTab.BottomTabView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.belratec.mobatool.R;

import java.util.List;
import java.util.Locale;

/**
 * Shows the device's current location as text: latitude, longitude and the address, found the
 * way the home screen finds it.
 */
public class LocationMapActivity extends Activity implements View.OnClickListener, LocationListener {

	private String TAG = "LocationMapActivity";
	private TextView txtLatitude, txtLongitude, txtAddress;
	/**
	 * Created in onCreate and used by onResume and onPause to register and unregister this
	 * activity as the location listener.
	 */
	private LocationManager locManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_screen);
		ActivityStack.addActivity(this);

		txtLatitude = (TextView) findViewById(R.id.txt_latitude);
		txtLongitude = (TextView) findViewById(R.id.txt_longitude);
		txtAddress = (TextView) findViewById(R.id.txt_address);
		findViewById(R.id.img_back).setOnClickListener(this);
		SetFonts.setFontNottbl(this, findViewById(R.id.txt_title_location), SetFonts.TYPE_OF_VIEW_TEXTVIEW);

		RelativeLayout rlBottomView = (RelativeLayout) findViewById(R.id.rl_bottom_tab);
		BottomTabView bottomTabView = new BottomTabView(this, BottomTabView.TAB_LOCATION);
		bottomTabView.setOuterTab(BottomTabView.TAB_LOCATION);
		rlBottomView.addView(bottomTabView.getBottomTabView());

		try {
			setAdView();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		locManager = (LocationManager) getSystemService(LOCATION_SERVICE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		String provider = null;
		// GPS wins when both providers are enabled; with neither, the screen shows a message and
		// no listener is registered.
		if (locManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			provider = LocationManager.GPS_PROVIDER;
		} else if (locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			provider = LocationManager.NETWORK_PROVIDER;
		}
		if (provider == null) {
			txtAddress.setText("No location provider is enabled");
			return;
		}
		txtAddress.setText("Searching for location...");
		// Asks for updates at most once a second and only after 100 metres of movement; they are
		// delivered to onLocationChanged on the main thread, which called this.
		locManager.requestLocationUpdates(provider, 1000L, 100.0F, this);
		// The cached fix fills the screen at once instead of waiting for the first update; null
		// means no fix is cached.
		Location lastLocation = locManager.getLastKnownLocation(provider);
		if (lastLocation != null) {
			onLocationChanged(lastLocation);
		}
	}

	@Override
	protected void onPause() {
		// Stops updates while the screen is hidden, so the listener is not kept past pause.
		locManager.removeUpdates(this);
		super.onPause();
	}

	@Override
	public void onLocationChanged(final Location location) {
		txtLatitude.setText(String.valueOf(location.getLatitude()));
		txtLongitude.setText(String.valueOf(location.getLongitude()));
		// The lookup may go to the network, so it runs off the UI thread.
		new Thread(new Runnable() {
			public void run() {
				try {
					// Asks for at most one result, in English; getFromLocation can throw
					// IOException when the service is unavailable, and the catch below only logs
					// it.
					List<Address> addresses = new Geocoder(LocationMapActivity.this, Locale.ENGLISH).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
					final StringBuilder strAddress = new StringBuilder();
					if (addresses != null && !addresses.isEmpty()) {
						// Address lines run from 0 to getMaxAddressLineIndex inclusive, hence the
						// <=; they are joined with no separator.
						for (int i = 0; i <= addresses.get(0).getMaxAddressLineIndex(); i++) {
							strAddress.append(addresses.get(0).getAddressLine(i));
						}
					} else {
						strAddress.append("No Address returned!");
					}
					// Views may only be touched on the UI thread, so the text is posted back
					// there.
					runOnUiThread(new Runnable() {
						public void run() {
							txtAddress.setText(strAddress.toString());
						}
					});
				} catch (Exception e) {
					Log.e(TAG, e.toString());
				}
			}
		}).start();
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		}
	}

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
