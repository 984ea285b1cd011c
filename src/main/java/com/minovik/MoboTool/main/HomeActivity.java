/*
 * Shows a home screen with a binary clock, battery level, RAM use, mobile network name and a
 * street address for the current location. onCreate finds the views and inflates three tile
 * groups, then initialization takes a wake lock, registers a battery broadcast receiver, paints
 * the time once and starts a Handler tick that repaints every second. Each tick formats the
 * wall-clock time, writes it as text and splits hours, minutes and seconds into power-of-two tiles
 * whose visibility is held in boolean flags. Location updates are requested in onResume and
 * removed in onPause, and when the network provider is on each fix is turned into an address on a
 * worker thread. onDestroy unregisters the receiver, stops the tick and releases the lock.
 */
package com.minovik.MoboTool.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.minovik.MobaTool.main.utility.MemoryStatusUtils;
import com.minovik.MobaTool.main.utility.SetFonts;
import com.minovik.MoboTool.main.bottomTab.ActivityStack;
import com.minovik.MoboTool.main.bottomTab.BottomTabView;
import com.minovik.MoboTool.main.bottomTab.UpperBottomView;
import com.minovik.MoboTool.main.receiver.BatteryService;
import com.belratec.mobatool.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HomeActivity extends Activity implements View.OnClickListener {
	protected PowerManager.WakeLock mWakeLock;
	private String TAG = "HomeActivity";
	private TextView txtBattery, txtBatteryPercent, txtLocation,txtTimer, txtNetworkOperator;
	TextView txtRam;
	/**
	 * Created with the activity on the main thread, so timerUpdate runs on that thread and may
	 * touch views directly.
	 */
	private Handler handlerTimer = new Handler();
	private SimpleDateFormat hours_sdf, mins_sdf, secs_sdf;
	private RelativeLayout viewSecondsAnimation, viewMinutesAnimation,viewHoursAnimation;
	private ImageView imgsec32, imgsec16, imgsec8, imgsec4, imgsec2, imgsec1;
	private ImageView imgMin32, imgMin16, imgMin8, imgMin4, imgMin2, imgMin1;
	private ImageView imgHrs16, imgHrs8, imgHrs4, imgHrs2, imgHrs1;
	/**
	 * One flag per tile, named by the power of two it stands for; the update methods write them
	 * and the matching set method turns each into VISIBLE or INVISIBLE.
	 */
	private boolean sec_32 = false, sec_16 = false, sec_8 = false,sec_4 = false, sec_2 = false, sec_1 = false;
	private boolean min_32 = false, min_16 = false, min_8 = false,min_4 = false, min_2 = false, min_1 = false;
	private boolean hrs_16 = false, hrs_8 = false, hrs_4 = false,hrs_2 = false, hrs_1 = false;
	/**
	 * Last hour and minute drawn, so getCurrentTime redraws those tile groups only when the value
	 * changes; seconds are redrawn on every tick.
	 */
	private int previousHours = 0,previousMinutes = 0;
	double mLatitude = 0;
	double mLongitude = 0;
	Location location1 = null;

	private LocationManager locManager;
	/**
	 * One listener object is used for every request and every removeUpdates call, so removal
	 * matches what was registered.
	 */
	private LocationListener locListener = new MyLocationListener();
	/**
	 * Provider states read by initLocationListener; network_enabled also decides in
	 * MyLocationListener whether an address is looked up.
	 */
	private boolean gps_enabled = false;
	private boolean network_enabled = false;
	
	private Date currentTime;
	private RelativeLayout rlUpperBottomTabView;
	private RelativeLayout rlBottomView;
	private SeekBar seekBatteryStatus;
	private Button btBlutoothToggle;
	private Button btWifiToggle;
	
	private Button btnBatteryUsage;
	private int timeSeconds,timeMinutes, timeHours;
		

	private int MY_DATA_CHECK_CODE = 0;
	private boolean isSpeechScreen= false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_screen);
		ActivityStack.addActivity(this);
		// getUiComponents must run first: initialization writes to txtNetworkOperator,
		// seekBatteryStatus and the tile views that it finds.
		getUiComponents();
		initialization();
	}
	
	
	public void getUiComponents() {
			
		txtLocation = (TextView) findViewById(R.id.txt_location);
		txtTimer = (TextView) findViewById(R.id.txt_timer);
		txtNetworkOperator = (TextView) findViewById(R.id.txt_network_operator);
		seekBatteryStatus = (SeekBar) findViewById(R.id.seekBar1);
		txtBattery = (TextView)findViewById(R.id.txt_battery);
		txtBatteryPercent = (TextView) findViewById(R.id.text_battery_percent);
		txtRam = (TextView)findViewById(R.id.text_processor_speed);
		viewSecondsAnimation = (RelativeLayout)findViewById(R.id.rlAnimationSeconds);
		viewMinutesAnimation = (RelativeLayout)findViewById(R.id.rlAnimationMinutes);
		viewHoursAnimation   = (RelativeLayout)findViewById(R.id.rlAnimationHours);
		initBottomView();
		inflateSecondsView();
		inflateMinutesView();
		inflateHoursView();
		System.out.println(" packagen ame -"+getPackageName());
	}

	private void initialization() {
		try {
			PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
			// The wake lock is held without a timeout until onPause; onResume takes it again.
			// FLAG_KEEP_SCREEN_ON below
			// also keeps the screen on while this window is visible.
			mWakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Tag");
			try {
				// With reference counting off, one release frees the lock however many acquire
				// calls came before, so the extra acquire in the first onResume needs no matching
				// release.
				mWakeLock.setReferenceCounted(false);
				mWakeLock.acquire();
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		//To make screen to keep on.
		try {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);	
		} catch (Exception e) {
			Log.e("FLAG_KEEP_SCREEN_ON",e.toString());
		}
		try {
			registerBatteryLevel();
		} catch (Exception e) {
			Log.e(TAG, "registerBatteryLevel()-" + e);
		}
		try {
			// Default text that stays if the lookup below throws before setting a name.
			txtNetworkOperator.setText("No Network");
			setCurrentNetworkOperator();	
		} catch (Exception e) {
			Log.e(TAG, "setCurrentNetworkOperator()-" + e);
		}
		// The seek bar only displays the battery level, so touch input is turned off.
		seekBatteryStatus.setEnabled(false);
		getCustomFonts();
		// Get current timestamp.
		try {
			// Paints the clock at once; updateTime only schedules the first tick one second later.
			getCurrentTime();	
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		
		// Update screen contents
		try {
			updateTime();	
		} catch (Exception e) {
			Log.e(TAG, "updateTime()-" + e);
		}
		// Must be set before onResume calls initLocationListener on it; onCreate always runs
		// before onResume.
		locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		
		// New Battery service Class start.
		try {
			startService(new Intent(this, BatteryService.class));
		} catch (Exception e) {
			Log.e(TAG + " start battery service", e.toString());
		}
		
	}

	public void initLocationListener() {
		
		// If a check throws, the flag keeps its value from the previous call, which is false on
		// the first call.
		try {
			gps_enabled = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception e) {
		}
		try {
			network_enabled = locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		} catch (Exception e) {
			
		}

		if (!gps_enabled && !network_enabled) {
			txtLocation.setText("");
		}
		// GPS is preferred and the network provider is used only when GPS is off. Updates are
		// asked for at most every 1000 ms and after a move of 100 metres.
		if (gps_enabled) {
			locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 100.0F, locListener);
		} else if (network_enabled) {
			locManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000L, 100.0F, locListener);
		}
	}
	
	public void getCustomFonts(){
		SetFonts.setFontdigital(this, findViewById(R.id.txt_timer), SetFonts.TYPE_OF_VIEW_TEXTVIEW);
		SetFonts.setFontdigital(this, findViewById(R.id.text_battery_percent), SetFonts.TYPE_OF_VIEW_TEXTVIEW);
		SetFonts.setFontdigital(this, findViewById(R.id.text_processor_speed), SetFonts.TYPE_OF_VIEW_TEXTVIEW);
		SetFonts.setFontNottbl(this, findViewById(R.id.txt_network_operator), SetFonts.TYPE_OF_VIEW_TEXTVIEW);
		SetFonts.setFontNottbl(this, findViewById(R.id.txt_battery), SetFonts.TYPE_OF_VIEW_TEXTVIEW);

	}
	

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and after each return from onPause, which released the lock.
		if (mWakeLock != null) {
			mWakeLock.acquire();
		}
		try {
			initLocationListener();	
		} catch (Exception e) {
			Log.e(TAG + "onResume", e.toString());
		}
	}


	@Override
	public void onPause() {
		// The wake lock is held only while the screen is in front; onResume takes it again.
		if (mWakeLock != null) {
			mWakeLock.release();
		}
		
		try {
			// Stops fixes while the screen is not in front; onResume registers the same listener
			// again.
			locManager.removeUpdates(locListener);	
		} catch (Exception e) {
			Log.e(TAG + "onPause()", e.toString());
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// unregister the receiver.
		try {
			// unregisterReceiver throws IllegalArgumentException if registerBatteryLevel had
			// failed; catching it lets the rest of the teardown still run.
			unregisterReceiver(batteryChargerReceiver);	
		} catch (Exception e) {
			Log.e(TAG + " onDestroy-batteryChargerReceiver", e.toString());
		}
		// Stop clock
		try {
			// Removes the pending tick so timerUpdate stops rescheduling itself once the activity
			// is gone.
			stopClockUpDate();	
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		try {
			locManager.removeUpdates(locListener);	
		} catch (Exception e) {
			Log.e(TAG + "onDestroy() remove updates", e.toString());
		}

		// onPause has already released the wake lock; the lock is not reference counted, so this
		// release is harmless.
		if (mWakeLock != null) {
			try {
				mWakeLock.release();	
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onDestroy();
	}

	/**
	 * This method is used to initialize the bottom tab view.
	 * 
	 */
	private void initBottomView() {

		rlBottomView = (RelativeLayout) findViewById(R.id.rl_bottom_tab);
		BottomTabView bottomTabView = new BottomTabView(this, BottomTabView.TAB_HOME);

		bottomTabView.setOuterTab(BottomTabView.TAB_HOME);
		rlBottomView.addView(bottomTabView.getBottomTabView());
	}

	/**
	 * This method is used to set the upper bottom tab view.
	 * 
	 */
	private void initUpperBottomView() {
		rlUpperBottomTabView = (RelativeLayout) findViewById(R.id.rl_others);
		// Builds the strip with tab 0 and no tab marked, and places it inside rl_others.
		UpperBottomView bottomTabView = new UpperBottomView(this, 0, UpperBottomView.UPPERTAB_NONE);
		bottomTabView.setOuterTab(0);
		rlUpperBottomTabView.addView(bottomTabView.getBottomTabView());
	}
	
	
	/**
	 * This method is used to inflate seconds view and to initialize the tiles ids.
	 * 
	 */
	private void inflateSecondsView(){
		LayoutInflater inflaterSeconds  = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent so its tiles can be looked up before the view is added to its
		// container below.
		View viewSeconds = inflaterSeconds.inflate(R.layout.secondsview, null, false);
		imgsec1 = (ImageView)viewSeconds.findViewById(R.id.imgsec1);
		imgsec2 = (ImageView)viewSeconds.findViewById(R.id.imgsec2);
		imgsec4 = (ImageView)viewSeconds.findViewById(R.id.imgsec4);
		imgsec8 = (ImageView)viewSeconds.findViewById(R.id.imgsec8);
		imgsec16 = (ImageView)viewSeconds.findViewById(R.id.imgsec16);
		imgsec32 = (ImageView)viewSeconds.findViewById(R.id.imgsec32);
		// The minute and hour methods below follow the same steps with their own layouts and
		// containers.
		viewSecondsAnimation.addView(viewSeconds);
	}
	
	
	/**
	 * This method is used to inflate minute view and to initialize the tiles ids.
	 * 
	 */
	private void inflateMinutesView(){
		LayoutInflater inflaterMinutes  = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View viewMinutes = inflaterMinutes.inflate(R.layout.minutesview, null, false);
		imgMin1 = (ImageView)viewMinutes.findViewById(R.id.imgmin1);
		imgMin2 = (ImageView)viewMinutes.findViewById(R.id.imgmin2);
		imgMin4 = (ImageView)viewMinutes.findViewById(R.id.imgmin4);
		imgMin8 = (ImageView)viewMinutes.findViewById(R.id.imgmin8);
		imgMin16 = (ImageView)viewMinutes.findViewById(R.id.imgmin16);
		imgMin32 = (ImageView)viewMinutes.findViewById(R.id.imgmin32);
		viewMinutesAnimation.addView(viewMinutes);
		
	}

	/**
	 * This method is used to inflate hours view and to initialize the tiles ids.
	 * 
	 */
	private void inflateHoursView(){
		LayoutInflater inflaterHours  = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View viewHours = inflaterHours.inflate(R.layout.hoursview, null, false);
		imgHrs1 = (ImageView)viewHours.findViewById(R.id.imgHrs1);
		imgHrs2 = (ImageView)viewHours.findViewById(R.id.imgHrs2);
		imgHrs4 = (ImageView)viewHours.findViewById(R.id.imgHrs4);
		imgHrs8 = (ImageView)viewHours.findViewById(R.id.imgsHrs8);
		imgHrs16 = (ImageView)viewHours.findViewById(R.id.imgHrs16);
		viewHoursAnimation.addView(viewHours);

	}
	
	/**
	 *  Update the text view(network operator name) for current network operator.
	 * */
	public void setCurrentNetworkOperator() {
		try {
			boolean isNooperatorPresent = false;
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			// Every SIM state other than absent, including unknown or locked, counts as present
			// and leads to the operator name lookup.
			int SIM_STATE = telephonyManager.getSimState();
			switch (SIM_STATE) {
			case TelephonyManager.SIM_STATE_ABSENT:
				isNooperatorPresent = false;
				break;
			default:
				isNooperatorPresent = true;
				break;
			}

			if (!isNooperatorPresent) {
				txtNetworkOperator.setText("No Network");
			} else {
				String strOperatorName = telephonyManager.getNetworkOperatorName();

				// A missing name and an empty one both end as No Network, and any exception on the
				// way reaches the catch block, which sets the same text.
				if (strOperatorName != null) {
					txtNetworkOperator.setText(strOperatorName);
				} else {
					txtNetworkOperator.setText("No Network");
				}
				if (strOperatorName.equalsIgnoreCase("")) {
					txtNetworkOperator.setText("No Network");
				}
			}
		} catch (Exception e) {
			txtNetworkOperator.setText("No Network");
			Log.e(TAG, "setCurrentNetworkOperator()" + e);
		}
	}




	/**
	 * This method is used to set visibility of second view
	 */
	private void setSecondView() {
		if (sec_1) {
			imgsec1.setVisibility(View.VISIBLE);
		} else {
			imgsec1.setVisibility(View.INVISIBLE);
		}
		if (sec_2) {
			imgsec2.setVisibility(View.VISIBLE);
		} else {
			imgsec2.setVisibility(View.INVISIBLE);
		}
		if (sec_4) {
			imgsec4.setVisibility(View.VISIBLE);
		} else {
			imgsec4.setVisibility(View.INVISIBLE);
		}
		if (sec_8) {
			imgsec8.setVisibility(View.VISIBLE);
		} else {
			imgsec8.setVisibility(View.INVISIBLE);
		}
		if (sec_16) {
			imgsec16.setVisibility(View.VISIBLE);
		} else {
			imgsec16.setVisibility(View.INVISIBLE);
		}
		if (sec_32) {
			imgsec32.setVisibility(View.VISIBLE);
		} else {
			imgsec32.setVisibility(View.INVISIBLE);
		}
		viewSecondsAnimation.invalidate();
	}
	
	

	/**
	 * This method is used to set visibility of minute view
	 */
	private void setMinutesView() {
		if (min_1) {
			imgMin1.setVisibility(View.VISIBLE);
		} else {
			imgMin1.setVisibility(View.INVISIBLE);
		}
		if (min_2) {
			imgMin2.setVisibility(View.VISIBLE);
		} else {
			imgMin2.setVisibility(View.INVISIBLE);
		}
		if (min_4) {
			imgMin4.setVisibility(View.VISIBLE);
		} else {
			imgMin4.setVisibility(View.INVISIBLE);
		}
		if (min_8) {
			imgMin8.setVisibility(View.VISIBLE);
		} else {
			imgMin8.setVisibility(View.INVISIBLE);
		}
		if (min_16) {
			imgMin16.setVisibility(View.VISIBLE);
		} else {
			imgMin16.setVisibility(View.INVISIBLE);
		}
		if (min_32) {
			imgMin32.setVisibility(View.VISIBLE);
		} else {
			imgMin32.setVisibility(View.INVISIBLE);
		}
		viewMinutesAnimation.invalidate();
	}


	/**
	 * This method is used to set visibility of hours view
	 */
	private void setHoursView() {
		if (hrs_1) {
			imgHrs1.setVisibility(View.VISIBLE);
		} else {
			imgHrs1.setVisibility(View.INVISIBLE);
		}
		if (hrs_2) {
			imgHrs2.setVisibility(View.VISIBLE);
		} else {
			imgHrs2.setVisibility(View.INVISIBLE);
		}
		if (hrs_4) {
			imgHrs4.setVisibility(View.VISIBLE);
		} else {
			imgHrs4.setVisibility(View.INVISIBLE);
		}
		if (hrs_8) {
			imgHrs8.setVisibility(View.VISIBLE);
		} else {
			imgHrs8.setVisibility(View.INVISIBLE);
		}
		if (hrs_16) {
			imgHrs16.setVisibility(View.VISIBLE);
		} else {
			imgHrs16.setVisibility(View.INVISIBLE);
		}
		viewHoursAnimation.invalidate();
	}
	

	/**
	 * This method is used to updaet hours view according to time.
	 * 
	 * @param hrs
	 */
	public void updateHoursView(int hrs) {
			
		// Clears all flags first so tiles from the previous hour do not stay lit.
		hrs_16 = false;
		hrs_8 = false;
		hrs_4 = false;
		hrs_2 = false;
		hrs_1 = false;
		
		int number = hrs;
		int quotient;
		int remainder;
				
		// Hours view. Each block peels off one power of two, largest first. Inside a block number
		// is at least the power, so quotient is at least 1 and the flag is always set. The
		// remainder carries the lower bits on. For example, hour 21 is 16 + 4 + 1, which sets
		// hrs_16, hrs_4 and hrs_1. Five tiles cover 0 to 31, so every "HH" value from 0 to 23
		// fits, and hour 0 shows no tiles.
		if (number >= 16) {
			quotient = number / 16;
			remainder = number % 16;
			if (quotient > 0 || remainder == 0) {
				hrs_16 = true;
				System.out.println("hrs_16 true");
			}
			number = remainder;
		}
		if (number >= 8) {
			quotient = number / 8;
			remainder = number % 8;
			if (quotient > 0 || remainder == 0) {
				hrs_8 = true;
				System.out.println("hrs_8 true");
			}
			number = remainder;
		}
		if (number >= 4) {
			quotient = number / 4;
			remainder = number % 4;
			if (quotient > 0 || remainder == 0) {
				hrs_4 = true;
				System.out.println("hrs_4 true");
			}
			number = remainder;
		}
		if (number >= 2) {
			quotient = number / 2;
			remainder = number % 2;
			if (quotient > 0 || remainder == 0) {
				hrs_2 = true;
				System.out.println("hrs_2 true");
			}
			number = remainder;
		}
		if (number == 1) {
			hrs_1 = true;
			System.out.println("hrs_1 true");
		}

		setHoursView();
	}

	/**
	 * This method is used to updaet minute view according to time.
	 * 
	 * @param min
	 */
	public void updateMinutesView(int min) {
		// Six tiles cover 0 to 63, enough for 0 to 59. Minute 59 is 32 + 16 + 8 + 2 + 1 and sets
		// every flag but min_4; minute 0 leaves all tiles hidden.
		min_32 = false;
		min_16 = false;
		min_8 = false;
		min_4 = false;
		min_2 = false;
		min_1 = false;
		int number = min;
		int quotient;
		int remainder;
		
		
		// Same peeling as in updateHoursView: each block sets its flag and passes the remainder
		// down to the next smaller power.
		if (number >= 32) {
			quotient = number / 32;
			remainder = number % 32;
			if (quotient > 0 || remainder == 0) {
				min_32 = true;
			}
			number = remainder;
		}
	

		if (number >= 16) {
			quotient = number / 16;
			remainder = number % 16;
			if (quotient > 0 || remainder == 0) {
				min_16 = true;
			}
			number = remainder;
		}
		if (number >= 8) {
			quotient = number / 8;
			remainder = number % 8;
			if (quotient > 0 || remainder == 0) {
				min_8 = true;
			}
			number = remainder;
		}
		if (number >= 4) {
			quotient = number / 4;
			remainder = number % 4;
			if (quotient > 0 || remainder == 0) {
				min_4 = true;
			}
			number = remainder;
		}
		if (number >= 2) {
			quotient = number / 2;
			remainder = number % 2;
			if (quotient > 0 || remainder == 0) {
				min_2 = true;
			}
			number = remainder;
		}
		if (number == 1) {
			min_1 = true;
		}
		setMinutesView();
	}

	
	
	

	

	/**
	 * This method is used to updaet second view according to time.
	 * 
	 * @param sec
	 */
	public void updateSecondsView(int sec) {
		// Reset so only the bits of the new second show. Second 45 becomes 13 after the 32 block,
		// then 5 after the 8 block, then 1 after the 4 block, lighting sec_32, sec_8, sec_4 and
		// sec_1.
		sec_32 = false;
		sec_16 = false;
		sec_8 = false;
		sec_4 = false;
		sec_2 = false;
		sec_1 = false;
		int number = sec;
		int quotient;
		int remainder;

		if (number >= 32) {
			quotient = number / 32;
			remainder = number % 32;
			if (quotient > 0 || remainder == 0) {
				sec_32 = true;
			}
			number = remainder;
		}
		if (number >= 16) {
			quotient = number / 16;
			remainder = number % 16;
			if (quotient > 0 || remainder == 0) {
				sec_16 = true;
			}
			number = remainder;
		}
		if (number >= 8) {
			quotient = number / 8;
			remainder = number % 8;
			if (quotient > 0 || remainder == 0) {
				sec_8 = true;
			}
			number = remainder;
		}
		if (number >= 4) {
			quotient = number / 4;
			remainder = number % 4;
			if (quotient > 0 || remainder == 0) {
				sec_4 = true;
			}
			number = remainder;
		}
		if (number >= 2) {
			quotient = number / 2;
			remainder = number % 2;
			if (quotient > 0 || remainder == 0) {
				sec_2 = true;
			}
			number = remainder;
		}
		if (number == 1) {
			sec_1 = true;
		}

		setSecondView();
	}

	/**
	 * This method is used to update time.
	 * 
	 */
	private void updateTime() {

		try {
			// Removing first keeps a repeated call from queueing a second copy of the runnable.
			handlerTimer.removeCallbacks(timerUpdate);
		} catch (Exception e) {
			Log.e(TAG, "updateTime()-removeCallbacks" + e);
		}
		try {
			// Only the first tick is delayed here; from then on timerUpdate schedules itself.
			handlerTimer.postDelayed(timerUpdate, 1000);
		} catch (Exception e) {
			Log.e(TAG, "updateTime()-postDelayed" + e);
		}
		
	}

	public Runnable timerUpdate = new Runnable() {

		public void run() {

			// With start at 0 the times below are plain uptime in milliseconds, the clock that
			// postAtTime uses.
			final long start = 0;
			long minutes, seconds;

			long millis = SystemClock.uptimeMillis() - start;

			seconds = (millis / 1000);
			minutes = seconds / 60;

			// minutes * 60 + seconds rebuilds the whole-second uptime. For uptime 125 400 ms:
			// seconds 125, minutes 2, seconds 5, so the next run is at (120 + 5 + 1) * 1000 = 126
			// 000 ms.
			seconds = seconds % 60;

			try {
				// Errors are caught here so a failed repaint still reaches the rescheduling step
				// below; without it the clock would stop ticking.
				getCurrentTime();	
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				Log.e(TAG + "timerUpdate getcurrentTime", e.toString());
			}
			
			// Schedule the next tick at the start of the next uptime second.
			try {
				handlerTimer.postAtTime(this, start + (((minutes * 60) + seconds + 1) * 1000));
			} catch (Exception e) {
				Log.e(TAG + "timerUpdate handlerTimer.postAtTime", e.toString());
			}
		}
	};

	/**
	 * Stop the handler for clock update.
	 */
	public void stopClockUpDate() {
		try {
			handlerTimer.removeCallbacks(timerUpdate);
		} catch (Exception e) {
			Log.e(TAG, "stopClockUpDate()" + e);
		}
	}

	/**
	 * This method is used to get current time.
	 */
	public void getCurrentTime() {
		/**
		 * Setting time stamp in string.
		 * */
		hours_sdf = new SimpleDateFormat("HH");
		// The formatters are rebuilt on each tick; HH is the 24-hour field, 00 to 23, so the hour
		// always fits the five hour tiles.
		mins_sdf = new SimpleDateFormat("mm");
		secs_sdf = new SimpleDateFormat("ss");

		// One instant is taken and all three fields are read from it, so the text and the tiles
		// agree.
		currentTime = Calendar.getInstance().getTime();
		
		/**
		 * Setting RAM volume information.
		 * */
		try {
			// Errors from the RAM lookup are swallowed so the time still updates.
			txtRam.setText(String.valueOf(MemoryStatusUtils.getRAMpercent(this)) + "%");
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		/**
		 * Setting current time stamp.
		 * */
		txtTimer.setText(hours_sdf.format(currentTime.getTime()) + "  " + mins_sdf.format(currentTime.getTime()) + "  "
				+ secs_sdf.format(currentTime.getTime()));

		// Parsing the two-digit strings gives the numbers for the tile views, for example 07
		// becomes 7.
		int hours = Integer.parseInt(hours_sdf.format(currentTime.getTime()));
		int minutes = Integer.parseInt(mins_sdf.format(currentTime.getTime()));
		int seconds = Integer.parseInt(secs_sdf.format(currentTime.getTime()));
		
		// Update seconds view with current timestamp
		try {
			updateSecondsView(seconds);	
		} catch (Exception e) {
			Log.e(TAG + " updateSecondsView", e.toString());
		}
				
		
		// Update hours view with current timestamp
		if (previousHours != hours) {
			previousHours = hours;
			updateHoursView(hours);

		}
		// Update minutes view with current timestamp
		if (previousMinutes != minutes) {
			previousMinutes = minutes;
			updateMinutesView(minutes);
		}

		
	}

	class MyLocationListener implements LocationListener {

		public void onLocationChanged(Location location) {
			// Copied into finals so the worker thread can read them.
			if (location != null) {
				final double longitude = location.getLongitude();
				final double latitude = location.getLatitude();

				// The address is looked up only when the network provider is enabled. A GPS-only
				// device therefore never gets location text. The lookup may go to the network, so
				// it runs off the UI thread, and the text is set back on it.
				if (network_enabled) {
					new Thread(new Runnable() {
						public void run() {
							String addName = null;
							try {
								addName = GetAddress(latitude, longitude);	
							} catch (Exception e) {
								Log.e(TAG, e.toString());
							}

							final String address = addName;
							// A null result, from an IOException in GetAddress or an exception
							// caught above, leaves the last location text in place.
							if (addName != null) {
								runOnUiThread(new Runnable() {
									public void run() {
										txtLocation.setText("Location:" + address);
									}
								});
							}
						}
					}).start();
				}
			}
		}

		public void onProviderDisabled(String provider) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	}

	public String GetAddress(double lat, double lng) {

		String ret = null;
		// Locale.ENGLISH asks for the address text in English whatever the device language is.
		Geocoder geocoder = new Geocoder(this, Locale.ENGLISH);
		try {
			// Asks for at most one result.
			List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
			if (addresses != null && !addresses.isEmpty()) {
				Address returnedAddress = addresses.get(0);
				StringBuilder strReturnedAddress = new StringBuilder();

				// Lines are joined with no separator; an address with no lines gives an empty
				// string, since the index is then -1 and the loop does not run.
				for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
					strReturnedAddress.append(returnedAddress.getAddressLine(i));
				}
				ret = strReturnedAddress.toString();
			} else {
				// A null or empty list, when no address is known for the fix.
				ret = "No Address returned!";
			}
		} catch (IOException e) {
			// On IOException ret stays null, which the caller treats as nothing to show.
			e.printStackTrace();
		}

		return ret;
	}


	/**
	 * Used to register receiver to receive the battery status received
	 * information.
	 */
	private void registerBatteryLevel() {
		final IntentFilter batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current level
		// right after registering, not only on the next change.
		registerReceiver(batteryChargerReceiver, batteryLevelFilter);

	}

	/**
	 * This Receiver is used to Receive the phone battery status.
	 * 
	 */
	private BroadcastReceiver batteryChargerReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Missing extras give -1, which the check below rejects, leaving the display
			// untouched.
			int rawLevels = intent.getIntExtra("level", -1);
			int scales = intent.getIntExtra("scale", -1);
			level = -1;
			if (rawLevels >= 0 && scales > 0) {
				// Scaled to a percentage with integer division: level 45 of scale 50 gives 90, and
				// 7 of 9 gives 77.
				level = (rawLevels * 100) / scales;
				strBatteryLevel = String.valueOf(level);
				Log.d(TAG, "B:Level" + strBatteryLevel);
				Runnable r = new Runnable() {
					@Override
					public void run() {
						seekBatteryStatus.setProgress(level);
						txtBatteryPercent.setText(strBatteryLevel + "%");
					}
				};
				// The Handler is bound to the thread running onReceive, the main thread for this
				// registration, so the views change on a later turn of the main message loop.
				Handler handler = new Handler();
				handler.post(r);
			}

		}
	};
	/**
	 * Written by onReceive and read by the posted Runnable when it runs, so a later broadcast can
	 * change them before an earlier post is handled.
	 */
	private int level;
	private String strBatteryLevel;

	

	@Override
	public void onClick(View v) {
		v.getId();
	}

	
				
}
