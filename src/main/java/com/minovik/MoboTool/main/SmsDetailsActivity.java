/*
 * Shows one SMS message handed in through intent extras. onCreate first binds the text views and
 * attaches the bottom tab bar, title font and banner ad. It then takes a wake lock and reads the
 * extras in initialization, and only after that fills the views in setSmsDetails, which needs the
 * strings initialization stores. The wake lock is released in onPause and onDestroy and taken
 * again in onResume. The back image is the only click target, and it closes the screen.
 */
package com.minovik.MoboTool.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minovik.MobaTool.main.data.Info_System;
import com.minovik.MobaTool.main.data.Info_System_Details;
import com.minovik.MobaTool.main.utility.AppUtils;
import com.minovik.MobaTool.main.utility.SetFonts;
import com.minovik.MobaTool.main.utility.StaticData;
import com.minovik.MobaTool.main.utility.SystemInfoUtility;
import com.minovik.MoboTool.main.bottomTab.ActivityStack;
import com.minovik.MoboTool.main.bottomTab.BottomTabView;
import com.minovik.MoboTool.main.bottomTab.UpperBottomView;
import com.belratec.mobatool.R;

import java.util.ArrayList;

public class SmsDetailsActivity extends Activity implements View.OnClickListener {

	private RelativeLayout rlBottomView;
	private RelativeLayout rlUpperBottomTabView;
	private TextView tvName;
	private TextView tvNumber;
	private TextView tvTime;
	private TextView tvDetails;
	private ListView listSms;
	private String strSmsId;
	private String strSmsName;
	private String strSmsNumber;
	private String strSmsTime;
	private String strSmsBody;
	private String strSmsType;
	private String strMssgType;
	Button bt1;
	
	
	
	// Up upper bottom tabs
	private RelativeLayout rlInbox;
	private RelativeLayout rlSent;
	private RelativeLayout rlDraft;
	private RelativeLayout rlAll;
	private TextView tvTitleInbox;
	private TextView tvTitleSent;
	private TextView tvTitleDraft;
	private TextView tvTitleall;

	
	private String smsType = "ALL";
	
	
	
	
	private String TAG = "SmsDetailsActivity";

	public Info_System objInfo = new Info_System();
	SystemDetailsAdapter adapterSystemInfo; // adapter for System Info List
	ExpandableListView expandListSystem; // list for System Info
	protected PowerManager.WakeLock mWakeLock;
	private ArrayList<String> arrGroupSystem = new ArrayList<String>();
	public ArrayList<ArrayList<Info_System_Details>> listDeviceInfo;
	static SystemInfoUtility systemUtility = null;
	StaticData mStaticData;
	int width;
	long longDate;
	DisplayMetrics metrics;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_detail_screen);
		// Adds this screen to the ActivityStack list kept by the bottom-tab code, before any view
		// setup runs.
		ActivityStack.addActivity(this);
		getUiComponents();
		// An exception from initialization is logged and not rethrown, so setSmsDetails still runs
		// with whatever fields were set before the failure.
		try {
			initialization();
		} catch (Exception e) {
			Log.e(TAG + " initializaion", e.toString());
		}

		setSmsDetails();
	}

	/**
	 * Builds the header from the type extra, matched ignoring case. For example, type "sent" with
	 * name "Home" gives "Sent to Home, ". A type other than INBOX, SENT or DRAFT leaves
	 * strMssgType unset, so it prints as "null".
	 */
	private void setSmsDetails() {


		tvNumber.setText(strSmsNumber);
		if (strSmsType.equalsIgnoreCase("INBOX")) {
			strMssgType = "Received from ";
		}
		else if (strSmsType.equalsIgnoreCase("SENT")) {
			strMssgType = "Sent to ";

		}
		else if (strSmsType.equalsIgnoreCase("DRAFT")) {
			strMssgType = "Saved as ";
		}		
		tvName.setText(strMssgType +strSmsName + ", ");
		// SMS_TIME must be a whole number of milliseconds in string form. Long.parseLong throws
		// NumberFormatException on null or other text, and that is not caught here.
		tvTime.setText(AppUtils.millisToDate(Long.parseLong(strSmsTime)));
		tvDetails.setText(strSmsBody);

	}

	private void initialization() {

		try {
			// The wake lock is held until onPause; onResume takes it again. Each keep-awake step has its
			// own try, so a failure in one does not skip the other.
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK,
					"My Tag");
			// With reference counting off, repeated acquire calls from onResume do not stack, and
			// a single release in onPause or onDestroy frees the lock.
			mWakeLock.setReferenceCounted(false);
			mWakeLock.acquire();
		} catch (Exception e) {
			Log.e("POERMANAGER in GAMEScreen", e.toString());
		}
		try {
			// The window flag keeps the screen on while this window is visible, apart from the
			// wake lock.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} catch (Exception e1) {
			Log.e("FLAG_KEEP_SCREEN_ON", e1.toString());
		}
		
		
		// Bundle.getString returns null for a missing key. If there are no extras at all, the
		// reads after the if throw NullPointerException, which onCreate catches and logs.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			strSmsNumber = extras.getString("SMS_NUMBER");
		}
		strSmsName = extras.getString("SMS_NAME");
		strSmsTime = extras.getString("SMS_TIME");
		strSmsBody = extras.getString("SMS_BODY");
		strSmsType = extras.getString("SMS_TYPE");

	}

	/**
	 * Finds the four text views and routes the back image to onClick, then builds the tabs and the
	 * font. Only the ad step is wrapped, so a failing ad does not stop the screen from showing.
	 */
	public void getUiComponents() {
		
		tvNumber = (TextView) findViewById(R.id.txt_number);
		tvName = (TextView) findViewById(R.id.txt_name);
		tvTime = (TextView) findViewById(R.id.txt_time);
		tvDetails = (TextView) findViewById(R.id.txt_sms_body);
		findViewById(R.id.img_back).setOnClickListener(this);
		initBottomView();
		getCustomFonts();

		try {
			setAdView();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	@Override
	public void onPause() {
		// The wake lock is held only while the screen is in front; onResume takes it again.
		if (mWakeLock != null) {
			mWakeLock.release();
		}
		// A failure while stopping the progress bar is only logged, so super.onPause is still
		// reached.
		try {
			mStaticData.stopLoadingProgressBar();
		} catch (Exception e) {
			Log.e(TAG + " background runningInfoTask()", e.toString());
		}

		super.onPause();
	}

	// * THESE ARE THE CUSTOM FONTS
	public void getCustomFonts() {
		SetFonts.setFontNottbl(this,
				(TextView) findViewById(R.id.txt_title_sms_log),
				SetFonts.TYPE_OF_VIEW_TEXTVIEW);
	}
	
	
	
	@Override
	public void onClick(View v) {
		// Only img_back gets this listener, so only that id does anything.
		switch (v.getId()) {
		case R.id.img_back: {
			finish();
		}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mWakeLock != null) {
			// On the first resume the lock is already held from initialization; acquiring again is
			// harmless because the lock is not reference counted.
			mWakeLock.acquire();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases once more in case onPause did not. The try keeps an exception from release from
		// escaping the lifecycle call.
		if (mWakeLock != null) {
			try {
				mWakeLock.release();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	private void initBottomView() {
		rlBottomView = (RelativeLayout) this.findViewById(R.id.rl_bottom_tab);
		// Marks the tools tab as current both when building the view and through setOuterTab, then
		// places the bar in rl_bottom_tab.
		BottomTabView bottomTabView = new BottomTabView(this, BottomTabView.TAB_TOOLS);
		bottomTabView.setOuterTab(BottomTabView.TAB_TOOLS);

		rlBottomView.addView(bottomTabView.getBottomTabView());
	}
	
	private void initUpperBottomView() {
		rlUpperBottomTabView = (RelativeLayout) this.findViewById(R.id.rl_others);
		UpperBottomView bottomTabView = new UpperBottomView(this, 2, UpperBottomView.UPPERTAB_NONE);
		bottomTabView.setOuterTab(2);

		rlUpperBottomTabView.addView(bottomTabView.getBottomTabView());

	}
	

	/**
	 * Builds a smart-banner AdView in code. The ad unit id and size are set before the view is
	 * added to ll_ad_view and before a default request starts loading.
	 */
	public void setAdView(){
		com.google.android.gms.ads.AdView adview;
		adview = new com.google.android.gms.ads.AdView(this);
		adview.setAdUnitId("YOUR_AD_UNIT_ID");
		adview.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
		
		LinearLayout llAdView = (LinearLayout) findViewById(R.id.ll_ad_view);
		llAdView.addView(adview);
		com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
		adview.loadAd(adRequest);
	}
}
