/*
 * Builds one update of a home-screen clock widget each time the service is started with a widget
 * id. The update holds the time as text, each of hours, minutes and seconds as a row of lit or
 * cleared images for its binary bits, a location line and the mobile operator name, all collected
 * in one RemoteViews and pushed at the end of onStart. Location runs on the side:
 * initLocationListener reads which providers are on and registers MyLocationListener, which on its
 * first fix unregisters itself and stores a reverse-geocoded address in addName. onStart reads
 * addName in the same pass that registers the listener, so the address it shows comes from an
 * earlier fix, or is empty. The provider flags and addName are fields shared between onStart and
 * the listener, and initLocationListener has to run before onStart tests those flags.
 */
package com.minovik.MobaTool.widget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.RemoteViews;

import com.minovik.MobaTool.main.checkNetworkConnection.NetworkConnection;
import com.minovik.MoboTool.main.HomeActivity;
import com.belratec.mobatool.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MobaToolWidgetService extends Service {

	double mLatitude = 0;
	double mLongitude = 0;
	Location location1 = null;
	/**
	 * Starts empty and is written only by the listener, so it keeps the last address across starts
	 * until a new fix replaces it.
	 */
	String addName = "";
	/**
	 * The same instance is registered in initLocationListener and removed in onLocationChanged and
	 * onDestroy, and removal matches by this reference.
	 */
	private LocationListener locListener = new MyLocationListener();
	private LocationManager locManager;
	/**
	 * Refreshed by initLocationListener on every start; if isProviderEnabled throws, the value
	 * from the previous start stays.
	 */
	private boolean gps_enabled = false;
	private boolean network_enabled = false;

	/**
	 * One flag per place value, rebuilt from scratch by each update call and then read by the
	 * matching set method; hours stop at 16 because 0 to 23 fits in five bits, while minutes and
	 * seconds reach 32 for 0 to 59.
	 */
	private boolean sec_32 = false, sec_16 = false, sec_8 = false, sec_4 = false, sec_2 = false,
			sec_1 = false;
	private boolean min_32 = false, min_16 = false, min_8 = false, min_4 = false, min_2 = false,
			min_1 = false;
	private boolean hrs_16 = false, hrs_8 = false, hrs_4 = false, hrs_2 = false, hrs_1 = false;

	public static final String UPDATE = "update";
	public static final String TAG = "MobaToolWidgetService";

	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means the service can only be started, not bound.
		return null;
	}

	@Override
	public void onCreate() {
		Log.d(TAG, "onCreate");

		// Kept for the whole life of the service, used to register the listener on each start and
		// to unregister it in onDestroy.
		locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

	}

	@Override
	public void onStart(Intent intent, int startId) {

		// A restart by the system brings no intent, and so no widget to draw. getIntExtra yields 0
		// when the start carries no widget id.
		if (intent == null) return;
		int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);

		// get instances of remoteViews,pendingIntents and UI components
		RemoteViews remoteView = new RemoteViews(getApplicationContext().getPackageName(),
				R.layout.first_widget);
		Intent intentPending = new Intent(getApplicationContext(), HomeActivity.class);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent across starts; tapping
		// the time area opens HomeActivity.
		PendingIntent pendingIntentApp = PendingIntent.getActivity(getApplicationContext(), 0,
				intentPending, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteView.setOnClickPendingIntent(R.id.ll_device_time, pendingIntentApp);

		// The initLocationListener call that follows must come before the location checks, since
		// it is what sets gps_enabled and network_enabled for this start.
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
		// ********************Widget Location
		// *******************************************
		initLocationListener();

		// Create a instance of SimpleDateFormat to get current time in proper
		// format
		SimpleDateFormat hours_sdf = new SimpleDateFormat("HH");
		SimpleDateFormat mins_sdf = new SimpleDateFormat("mm");
		SimpleDateFormat secs_sdf = new SimpleDateFormat("ss");

		// One captured instant feeds the text and all three bit rows, so they cannot disagree
		// across a second boundary.
		Date currentTime = Calendar.getInstance().getTime();

		// *************Widget Location ********************************
		if (!gps_enabled || !network_enabled || !(NetworkConnection.isNetworkAvailable(getApplicationContext()))) {
			// The fallback text is set unless GPS, the network provider and a data connection are
			// all available.
			try {
				remoteView.setTextViewText(R.id.txt_location,
						"No location available");
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
		}
		
		// At 09:05:07, for example, the text reads "09 : 05 : 07".
		remoteView.setTextViewText(
				R.id.txt_timer,
				hours_sdf.format(currentTime.getTime()) + " : "
						+ mins_sdf.format(currentTime.getTime()) + " : "
						+ secs_sdf.format(currentTime.getTime()));
		// The two-digit strings parse to plain ints, so "07" gives 7, which is what the bit rows
		// take.
		int seconds = Integer.parseInt(secs_sdf.format(currentTime.getTime()));
		updateSecondsView(seconds, remoteView);
		
		int minutes = Integer.parseInt(mins_sdf.format(currentTime.getTime()));
		updateMinutesView(minutes, remoteView);
		
		int hours = Integer.parseInt(hours_sdf.format(currentTime.getTime()));
		updateHoursView(hours, remoteView);
		
		
		// Runs after the fallback above, so whenever the network provider and a connection are up
		// it replaces that text with addName, whether or not GPS is on.
		if (network_enabled && (NetworkConnection.isNetworkAvailable(getApplicationContext()))) {
				try {
					remoteView.setTextViewText(R.id.txt_location,
							addName);
				} catch (Exception e) {
					Log.e(TAG, e.toString());
				}
			
		}		
			// *****************Network Operator
			try {
				// getCurrentNetworkOperator catches its own errors, so this catch only guards the
				// RemoteViews call.
				remoteView.setTextViewText(R.id.txt_network_operator,
						getCurrentNetworkOperator());
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}

		// Sends the whole set of edits at once; nothing reaches the widget before this call.
		appWidgetManager.updateAppWidget(appWidgetId, remoteView);
		super.onStart(intent, startId);
	}

	@Override
	public void onDestroy() {
		// Ends any registration still waiting if no fix arrived before the service stops.
		locManager.removeUpdates(locListener);
		super.onDestroy();
	}

	private void initLocationListener() {

		try {
			// A thrown exception leaves the flag as it was from the previous start.
			gps_enabled = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

		} catch (Exception ex) {


		}

		try {
			network_enabled = locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		} catch (Exception ex) {


		}
		

		// GPS is preferred, and the network provider is asked only when GPS is off; with neither
		// on, no listener is registered. Zero time and distance ask for updates as often as
		// possible, but the listener drops out after the first fix.
		if (gps_enabled) {
			locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locListener);
		} else if (network_enabled) {
			locManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locListener);
		}

	}

	/**
	 * Handles one fix per registration: it unregisters at once, then reverse-geocodes only while
	 * the network provider and a connection are up, and otherwise clears addName so an old address
	 * is not shown.
	 */
	class MyLocationListener implements LocationListener {
		@Override
		public void onLocationChanged(Location location) {
			if (location != null) {

				locManager.removeUpdates(locListener);
				double longitude = location.getLongitude();
				double latitude = location.getLatitude();

				if (network_enabled
						&& (NetworkConnection.isNetworkAvailable(getApplicationContext()))) {
					try {
						// GetAddress returns null when the geocoder throws IOException, and that
						// null is stored as is.
						addName = GetAddress(latitude, longitude);
					} catch (Exception ex) {
						Log.e(TAG + "onLocationChanged()-addName", ex.toString());
					}
				} else {
					addName = "";
				}

			}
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
	}

	public Bitmap buildUpdate(String time) {
		// Draws the given string into a 160 by 84 bitmap with the asset font, in white at size 55,
		// centred on x = 50 with its baseline at y = 60; the font is loaded again on every call.
		Bitmap myBitmap = Bitmap.createBitmap(160, 84, Bitmap.Config.ARGB_4444);
		Canvas myCanvas = new Canvas(myBitmap);
		Paint paint = new Paint();
		Typeface clock = Typeface.createFromAsset(getAssets(), "fonts/DIGITAL-7.TTF");
		paint.setAntiAlias(true);
		paint.setSubpixelText(true);
		paint.setTypeface(clock);
		paint.setStyle(Style.FILL);
		paint.setColor(Color.WHITE);
		paint.setTextSize(55);
		paint.setTextAlign(Paint.Align.CENTER);
		// make sure you are using /assets/... and not /res/drawable/...
		myCanvas.drawText(time, 50, 60, paint);
		return myBitmap;
	}

	public void updateHoursView(int number, RemoteViews remoteView) {
		// Clearing all flags first keeps bits from the previous start from staying lit. The value
		// is peeled from the highest place down: 13 skips 16, takes 8 leaving 5, takes 4 leaving
		// 1, skips 2, and sets the 1 flag, so 8, 4 and 1 light up.
		hrs_16 = false;
		hrs_8 = false;
		hrs_4 = false;
		hrs_2 = false;
		hrs_1 = false;
		int quotient = 0;
		if (number >= 16) {
			quotient = number / 16;
			number %= 16;
			// For inputs below 32, quotient is always 1 inside this block, so the flag simply marks
			// that the bit is present.
			if (quotient > 0 || number == 0) {
				hrs_16 = true;
			}
		}
		if (number >= 8) {
			quotient = number / 8;
			number %= 8;
			if (quotient > 0 || number == 0) {
				hrs_8 = true;
			}
		}
		if (number >= 4) {
			quotient = number / 4;
			number %= 4;
			if (quotient > 0 || number == 0) {
				hrs_4 = true;
			}
		}
		if (number >= 2) {
			quotient = number / 2;
			number %= 2;
			if (quotient > 0 || number == 0) {
				hrs_2 = true;
			}
		}
		if (number == 1) {
			hrs_1 = true;
		}
		setHoursView(remoteView);
	}

	private void setHoursView(RemoteViews remoteView) {
		// Resource 0 clears the image, so each place shows its drawable only when its flag is set.
		if (hrs_1) {
			remoteView.setImageViewResource(R.id.imgHrs1, R.drawable.s1);
		} else {
			remoteView.setImageViewResource(R.id.imgHrs1, 0);
		}
		if (hrs_2) {
			remoteView.setImageViewResource(R.id.imgHrs2, R.drawable.s2);
		} else {
			remoteView.setImageViewResource(R.id.imgHrs2, 0);
		}

		if (hrs_4) {
			remoteView.setImageViewResource(R.id.imgHrs4, R.drawable.s4);
		} else {
			remoteView.setImageViewResource(R.id.imgHrs4, 0);
		}
		if (hrs_8) {
			remoteView.setImageViewResource(R.id.imgHrs8, R.drawable.s6);
		} else {
			remoteView.setImageViewResource(R.id.imgHrs8, 0);
		}
		if (hrs_16) {
			remoteView.setImageViewResource(R.id.imgHrs16, R.drawable.s8);
		} else {
			remoteView.setImageViewResource(R.id.imgHrs16, 0);
		}

	}

	/*
	 * Splits the minutes into binary bits and shows them on the widget
	 */
	public void updateMinutesView(int number, RemoteViews remoteView) {
		// Same greedy split as the hours, starting at 32 since minutes reach 59: 59 takes 32
		// leaving 27, 16 leaving 11, 8 leaving 3, skips 4, takes 2 leaving 1, then sets 1,
		// lighting 32, 16, 8, 2 and 1.
		min_32 = false;
		min_16 = false;
		min_8 = false;
		min_4 = false;
		min_2 = false;
		min_1 = false;
		int quotient = 0;
		if (number >= 32) {
			quotient = number / 32;
			number %= 32;
			if (quotient > 0 || number == 0) {
				min_32 = true;
			}
		}
		if (number >= 16) {
			quotient = number / 16;
			number %= 16;
			if (quotient > 0 || number == 0) {
				min_16 = true;
			}
		}
		if (number >= 8) {
			quotient = number / 8;
			number %= 8;
			if (quotient > 0 || number == 0) {
				min_8 = true;
			}
		}
		if (number >= 4) {
			quotient = number / 4;
			number %= 4;
			if (quotient > 0 || number == 0) {
				min_4 = true;
			}
		}
		if (number >= 2) {
			quotient = number / 2;
			number %= 2;
			if (quotient > 0 || number == 0) {
				min_2 = true;
			}
		}
		if (number == 1) {
			min_1 = true;
		}
		setMinutesView(remoteView);
	}

	private void setMinutesView(RemoteViews remoteView) {
		// Each place value has its own drawable, and resource 0 clears the unset ones.
		if (min_1) {
			remoteView.setImageViewResource(R.id.imgmin1, R.drawable.s2);
		} else {
			remoteView.setImageViewResource(R.id.imgmin1, 0);
		}
		if (min_2) {
			remoteView.setImageViewResource(R.id.imgmin2, R.drawable.s3);
		} else {
			remoteView.setImageViewResource(R.id.imgmin2, 0);
		}

		if (min_4) {
			remoteView.setImageViewResource(R.id.imgmin4, R.drawable.s4);
		} else {
			remoteView.setImageViewResource(R.id.imgmin4, 0);
		}
		if (min_8) {
			remoteView.setImageViewResource(R.id.imgmin8, R.drawable.s6);
		} else {
			remoteView.setImageViewResource(R.id.imgmin8, 0);
		}
		if (min_16) {
			remoteView.setImageViewResource(R.id.imgmin16, R.drawable.s7);
		} else {
			remoteView.setImageViewResource(R.id.imgmin16, 0);
		}
		if (min_32) {
			remoteView.setImageViewResource(R.id.imgmin32, R.drawable.s8);
		} else {
			remoteView.setImageViewResource(R.id.imgmin32, 0);
		}

	}

	public void updateSecondsView(int number, RemoteViews remoteView) {
		// Splits seconds exactly as updateMinutesView splits minutes; for 7 the 4, 2 and 1 flags
		// are set and the rest stay cleared.
		sec_32 = false;
		sec_16 = false;
		sec_8 = false;
		sec_4 = false;
		sec_2 = false;
		sec_1 = false;
		int quotient = 0;
		if (number >= 32) {
			quotient = number / 32;
			number %= 32;
			if (quotient > 0 || number == 0) {
				sec_32 = true;
			}
		}
		if (number >= 16) {
			quotient = number / 16;
			number %= 16;
			if (quotient > 0 || number == 0) {
				sec_16 = true;
			}
		}
		if (number >= 8) {
			quotient = number / 8;
			number %= 8;
			if (quotient > 0 || number == 0) {
				sec_8 = true;
			}
		}
		if (number >= 4) {
			quotient = number / 4;
			number %= 4;
			if (quotient > 0 || number == 0) {
				sec_4 = true;
			}
		}
		if (number >= 2) {
			quotient = number / 2;
			number %= 2;
			if (quotient > 0 || number == 0) {
				sec_2 = true;
			}
		}
		if (number == 1) {
			sec_1 = true;
		}
		setSecondView(remoteView);
	}

	private void setSecondView(RemoteViews remoteView) {
		// Mirrors setMinutesView, using the seconds image ids.
		if (sec_1) {
			remoteView.setImageViewResource(R.id.imgsec1, R.drawable.s2);
		} else {
			remoteView.setImageViewResource(R.id.imgsec1, 0);
		}
		if (sec_2) {
			remoteView.setImageViewResource(R.id.imgsec2, R.drawable.s3);
		} else {
			remoteView.setImageViewResource(R.id.imgsec2, 0);
		}

		if (sec_4) {
			remoteView.setImageViewResource(R.id.imgsec4, R.drawable.s4);
		} else {
			remoteView.setImageViewResource(R.id.imgsec4, 0);
		}
		if (sec_8) {
			remoteView.setImageViewResource(R.id.imgsec8, R.drawable.s6);
		} else {
			remoteView.setImageViewResource(R.id.imgsec8, 0);
		}
		if (sec_16) {
			remoteView.setImageViewResource(R.id.imgsec16, R.drawable.s7);
		} else {
			remoteView.setImageViewResource(R.id.imgsec16, 0);
		}
		if (sec_32) {
			remoteView.setImageViewResource(R.id.imgsec32, R.drawable.s8);
		} else {
			remoteView.setImageViewResource(R.id.imgsec32, 0);
		}

	}

	/*
	 * This Method is used to get the current network operator name of the
	 * device from sim
	 * 
	 * @return - network operator name from the sim card
	 */
	public String getCurrentNetworkOperator() {
		// Returned as is when the SIM is absent; each failing path below also ends with this text.
		String networkOperatorName = "No Network";

		try {
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

			// If sim is not their then it means that default sim is not exist
			// on the this
			boolean isSimAbsent = (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT);

			if (!isSimAbsent) {
				// When Sim is inserted into the device , sim name is not null
				// that's why check sim is coverd or not
				String operatorName = telephonyManager.getNetworkOperatorName();

				// A null name still reaches the equalsIgnoreCase call below, which throws, so the
				// catch yields "No Network"; an empty name reaches the same text through the
				// isActivated check.
				if (operatorName != null) {
					networkOperatorName = operatorName;
				} else {
					networkOperatorName = "No Network";
				}

				// If Sim name is equal to empty particular sim is not
				// activated, then set no network
				boolean isActivated = !operatorName.equalsIgnoreCase(
						"");
				if (!isActivated) {
					networkOperatorName = "No Network";
				}
			}
		} catch (Exception e) {
			networkOperatorName = "No Network";

			Log.e(TAG, "getCurrentNetworkOperator()" + e);
		}
		return networkOperatorName;
	}

	// *****************Get Address

	public String GetAddress(double lat, double lon) {
		// Stays null if getFromLocation throws IOException, so callers can receive null.
		String ret = null;
		// The English locale asks for address text in English whatever the device language.
		Geocoder geocoder = new Geocoder(this, Locale.ENGLISH);
		try {
			// Asks for at most one match and uses only the first.
			List<Address> addresses = geocoder.getFromLocation(lat, lon, 1);
			if (addresses != null && !addresses.isEmpty()) {
				Address returnedAddress = addresses.get(0);
				StringBuilder strReturnedAddress = new StringBuilder();
				// Joins every address line from index 0 through getMaxAddressLineIndex with no
				// separator, so lines "A" and "B" give "AB"; an address with no lines yields an
				// empty string.
				for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {

					strReturnedAddress.append(returnedAddress.getAddressLine(i));

				}
				ret = strReturnedAddress.toString();
			} else {
				// An empty or null list gives this placeholder instead of null.
				ret = "No Address returned!";
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ret;
	}
}
