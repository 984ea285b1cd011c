/*
 * Shows the installed apps with a lock toggle for each and saves each app's lock state as a
 * boolean in the default SharedPreferences, keyed by package name. Access goes through a password
 * dialog. If no "password" is saved, a create dialog opens; its cancel starts MyService and loads
 * the list. Otherwise a confirm dialog opens, and its cancel loads the list and also sets the
 * master lock button. The AsyncTask classes fill appInfo in the background and then attach a
 * LazyAdapter on the UI thread. The master button writes one state to every listed app, and a row
 * tap toggles one app; both also store "isVarified" as false.
 */
package com.minovik.MoboTool.main.applocker;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minovik.MobaTool.main.utility.SetFonts;
import com.minovik.MobaTool.main.utility.StaticData;
import com.minovik.MoboTool.main.DialogAppLockerPassword;
import com.minovik.MoboTool.main.DialogConfirmation;
import com.minovik.MoboTool.main.bottomTab.BottomTabView;
import com.minovik.MoboTool.main.bottomTab.UpperBottomView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.belratec.mobatool.R;

import java.util.ArrayList;

public class AppLockerActivity extends Activity implements
		android.view.View.OnClickListener {
	String TAG = "AppLockerActivity";
	ListView applist;
	LazyAdapter adaptor;
	/**
	 * Apps on screen, replaced by each load. The adapter is built on this same list, so a row
	 * position indexes both this list and the adapter's apps.
	 */
	ArrayList<MyData> appInfo;
	Button reset, lock;
	StaticData mStaticData;
	public static ArrayList<String> arrCallClickRowPos = new ArrayList<String>();
	SharedPreferences app_preferences;
	String password;
	TextView txtLock;
	/**
	 * isTapLock true means the next master tap locks every app and false means it unlocks them.
	 * isCheck is the value LockApp writes. isAllAppLock is cleared by shwoListOfAppsFirst when any
	 * app is unlocked.
	 */
	boolean isTapLock, isCheck, isAllAppLock;
	private RelativeLayout rlBottomView, rlUpperBottomTabView;
	/**
	 * Created in powerOn; stays null if creation fails, which is why every lifecycle use checks
	 * for null.
	 */
	protected PowerManager.WakeLock mWakeLock;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appInfo = new ArrayList<MyData>();
		// Both flags start true so that only an unlocked app found by shwoListOfAppsFirst can turn
		// isAllAppLock false.
		isTapLock = true;
		isAllAppLock = true;
		setContentView(R.layout.activity_applocker);
		getUiComponents();
		initialization();
	}

	public void getUiComponents() {
		applist = ((ListView) findViewById(R.id.mainListView));
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.txt_reset).setOnClickListener(this);
		findViewById(R.id.ll_reset_pass).setOnClickListener(this);
		// The lock row is hidden, but the lock text and black lock image inside it still get this
		// listener.
		findViewById(R.id.ll_lock).setVisibility(View.GONE);
		findViewById(R.id.ll_lock).setOnClickListener(this);
		findViewById(R.id.txt_lock).setOnClickListener(this);
		findViewById(R.id.imgBlackLock).setOnClickListener(this);
		txtLock = (TextView) findViewById(R.id.txt_lock);
		/** initBottomView */
		initBottomView();
		/* call method to set font */
		getCustomFonts();
		// A failure while building the banner is only logged, so the rest of the screen still sets
		// up.
		try {
			setAdView();
		} catch (Exception e) {
			Log.e(TAG + " adview()", e.toString());
		}
	}

	private void initialization() {
		mStaticData = new StaticData();
		app_preferences = PreferenceManager
				.getDefaultSharedPreferences(AppLockerActivity.this);
		password = app_preferences.getString("password", "");
		// getString returns "" when the key is missing, so an empty value means no password was
		// ever created; the list stays hidden until the create dialog is cancelled.
		if (password.equals("")) {
			System.out.println("Password not set");
			creatNewPass();
			applist.setVisibility(View.GONE);
		} else {
			confirmaPass();
		}
		// The wake lock is held while the activity is in front: released in onPause, taken again
		// in onResume.
		powerOn();
	}

	/** To set Backlight Unlock */
	private void powerOn() {
		try {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Tag");
			try {
				// With reference counting off, one release undoes any number of acquires. onCreate
				// acquires here and onResume acquires again right after, yet the single release in
				// onPause still frees the lock.
				mWakeLock.setReferenceCounted(false);
				mWakeLock.acquire();
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}

		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}

		try {
			// Keeps the screen on through the window flag as well, independent of whether the wake
			// lock could be made.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		} catch (Exception e) {
			Log.e("FLAG_KEEP_SCREEN_ON", e.toString());
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mWakeLock != null) {
			mWakeLock.acquire();
		}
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
	protected void onDestroy() {
		super.onDestroy();
		// onPause has normally released the lock already; this second release is wrapped so any
		// exception it raises cannot escape onDestroy.
		if (mWakeLock != null) {
			try {
				mWakeLock.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/** method to set custom text to Ui Views */
	public void getCustomFonts() {

		SetFonts.setFontNottbl(this,
				(TextView) findViewById(R.id.txt_title_app_locker), SetFonts.TYPE_OF_VIEW_TEXTVIEW);

	}

	private void initBottomView() {
		// Adds the shared bottom tab bar with the settings tab shown as selected.
		rlBottomView = (RelativeLayout) findViewById(R.id.rl_bottom_tab);
		BottomTabView bottomTabView = new BottomTabView(this, BottomTabView.TAB_SETTINGS);
		bottomTabView.setOuterTab(BottomTabView.TAB_SETTINGS);
		rlBottomView.addView(bottomTabView.getBottomTabView());
	}

	private void initUpperBottomView() {
		rlUpperBottomTabView = (RelativeLayout) findViewById(R.id.rl_others);
		UpperBottomView bottomTabView = new UpperBottomView(this, 4, UpperBottomView.UPPERTAB_NONE);
		bottomTabView.setOuterTab(4);
		rlUpperBottomTabView.addView(bottomTabView.getBottomTabView());
	}

	/**
	 * The list loads only from the dialog's cancel callback. Turning off cancel on outside touch
	 * keeps a stray tap from skipping the password step.
	 */
	private void confirmaPass() {
		DialogAppLockerPassword passwordDialog = new DialogAppLockerPassword(this,
				"CONFIRM");
		passwordDialog.show();
		passwordDialog.setCanceledOnTouchOutside(false);
		passwordDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				applist.setVisibility(View.VISIBLE);
				loadAllAppsFirstTime();
			}
		});
	}

	/**
	 * The list loads only after this dialog is cancelled. It uses LoadTask, so the master button
	 * keeps the Lock state set in onCreate instead of being synced to saved states.
	 */
	private void creatNewPass() {
		DialogAppLockerPassword passwordDialog = new DialogAppLockerPassword(this,
				"CREATE");
		passwordDialog.show();
		passwordDialog.setCanceledOnTouchOutside(false);
		passwordDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				Intent in = new Intent(AppLockerActivity.this, MyService.class);
				try {
					// A failure to start the service is swallowed so the list still loads.
					startService(in);
				} catch (Exception e) {

				}
				try {

					applist.setVisibility(View.VISIBLE);
					loadAllApps();

				} catch (Exception e) {
					Log.e(TAG + " getWifiNetworkDetails", e.toString());
				}
			}
		});
	}

	private void creatResetPass() {
		DialogAppLockerPassword passwordDialog = new DialogAppLockerPassword(this,
				"RESET_PASSWORD");
		passwordDialog.show();
		// Shows the success message whenever this dialog is cancelled.
		passwordDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {

				showDialofInfo("password changed successfully");

			}
		});
	}

	// create a method of Dialog Information here
	private void showDialofInfo(String strInfo) {
		DialogConfirmation dialogConfirm = new DialogConfirmation(this,
				strInfo, "");

		dialogConfirm.show();
	}

	private void loadAllAppsFirstTime() {
		new LoadTaskFirst().execute();
	}

	private void loadAllApps() {
		new LoadTask().execute();
	}

	private void shwoListOfAppsFirst() {
		appInfo = AppUtils.getInstalledAppInfoForLocaker(this);
		// After a remove, i-- makes the loop check the item that moved into slot i. For [A, tts,
		// B], i=1 removes tts and B moves to index 1; i becomes 0, then the loop's increment
		// returns it to 1 and B is checked.
		for (int i = 0; i < appInfo.size(); i++) {
			if (appInfo.get(i).packageName
					.equalsIgnoreCase(StaticData.getDefaultTts(getApplicationContext()))) {
				appInfo.remove(i);
				i--;
				System.out.println("share tts found-"
						+ StaticData.getDefaultTts(getApplicationContext()));
			} else if (appInfo.get(i).packageName.equalsIgnoreCase("com.android.providers.settings") 
						||appInfo.get(i).packageName.contains(".settings")) {
				System.out.println("settings not add" + appInfo.get(i).packageName);
				appInfo.remove(i);
				i--;
			}
			else {
				// A package with no saved entry counts as unlocked. For an empty list,
				// isAllAppLock stays true and the master button shows UnLock.
				boolean app_state = app_preferences.getBoolean(
						appInfo.get(i).packageName, false);
				if (app_state == true) {
					appInfo.get(i).isLock = true;
				} else {
					appInfo.get(i).isLock = false;
					isAllAppLock = false;
				}

				System.out.println("appInfo>>" + appInfo.get(i).appName + " "
						+ appInfo.get(i).isLock);
			}
		}

	}

	/**
	 * Applies the same filtering as shwoListOfAppsFirst but leaves isAllAppLock untouched; used
	 * after a new password is created.
	 */
	private void shwoListOfApps() {
		appInfo = AppUtils.getInstalledAppInfoForLocaker(this);
		for (int i = 0; i < appInfo.size(); i++) {
			boolean app_state = app_preferences.getBoolean(
					appInfo.get(i).packageName, false);
			if (appInfo.get(i).packageName
					.equalsIgnoreCase(StaticData.getDefaultTts(getApplicationContext()))) {
				appInfo.remove(i);
				i--;
				System.out.println("share tts found-"
						+ StaticData.getDefaultTts(getApplicationContext()));
			} else if (appInfo.get(i).packageName
					.equalsIgnoreCase("com.android.providers.settings") || appInfo.get(i).packageName.toLowerCase().contains(".settings")) {
				System.out.println("settings not add" + appInfo.get(i).packageName);
				System.out.println("appInfo setting>>" + appInfo.get(i).appName + " "
						+ appInfo.get(i).isLock + " package name-"+ appInfo.get(i).packageName);
				appInfo.remove(i);
				i--;
			} else {

				if (app_state == true) {
					appInfo.get(i).isLock = true;
				} else {
					appInfo.get(i).isLock = false;
				}
				System.out.println("appInfo>>" + appInfo.get(i).appName + " "
						+ appInfo.get(i).isLock + " package name-"+ appInfo.get(i).packageName);
			}

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.ll_reset_pass:
		case R.id.txt_reset:
			creatResetPass();
			break;
		case R.id.ll_lock:
		case R.id.txt_lock:
		case R.id.imgBlackLock:
			// The icon and label show the action the button will do next. isTapLock is still the
			// old value here and LockApp flips it. Example: isTapLock true shows UnLock, and
			// LockApp then locks every app and sets isTapLock false.
			if (isTapLock == true) {
				findViewById(R.id.imgBlackLock).setBackgroundResource(
						R.drawable.unlock_black);
				txtLock.setText("UnLock");
			} else {
				findViewById(R.id.imgBlackLock).setBackgroundResource(
						R.drawable.black_lock);
				txtLock.setText("Lock");
			}
			new LockTask().execute();
			break;
		default:
			break;
		}

	}

	/**
	 * Runs on LockTask's background thread. It flips isTapLock, then writes isCheck both to each
	 * app's isLock flag and to its preference. An app is skipped only when its package equals the
	 * default TTS package and does not contain "com.android.settings". Each app is committed
	 * separately.
	 */
	private void LockApp() {
		if (isTapLock == true) {
			isTapLock = false;
			isCheck = true;
		} else {
			isTapLock = true;
			isCheck = false;
		}

		for (int j = 0; j < appInfo.size(); j++) {
			if (StaticData.getDefaultTts(getApplicationContext()).equalsIgnoreCase(
					appInfo.get(j).packageName)
					&& !appInfo.get(j).packageName
							.contains("com.android.settings")) {

			} else {
				SharedPreferences app_preferences = PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor editor = app_preferences.edit();
				System.out.println("After lock pakg "
						+ appInfo.get(j).packageName);
				System.out
						.println("After lock islock " + appInfo.get(j).isLock);
				// Updating the in-memory flag lets LockTask's notifyDataSetChanged redraw the rows
				// without reloading preferences.
				appInfo.get(j).isLock = isCheck;
				editor.putBoolean(appInfo.get(j).packageName, isCheck);
				editor.putBoolean("isVarified", false);
				editor.commit();
			}
		}
	}
	/**
	 * Builds a smart-banner AdView, adds it to ll_ad_view and loads it with a plain AdRequest;
	 * getUiComponents catches exceptions from this.
	 */
	public void setAdView() {

		// Create the adView.
		AdView adView = new AdView(AppLockerActivity.this);
		adView.setAdUnitId("YOUR_AD_UNIT_ID");
		adView.setAdSize(AdSize.SMART_BANNER);
		LinearLayout layout = (LinearLayout) findViewById(R.id.ll_ad_view);
		layout.addView(adView);
		// Initiate a generic request to load it with an ad.
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}
	/**
	 * Draws each app row with its name, icon and lock image. Tapping the lock image flips that
	 * app's state in memory and in preferences.
	 */
	public class LazyAdapter extends ArrayAdapter<MyData> {
		private int resource;
		private LayoutInflater inflater;
		Activity ctx, activity;
		MyData data;
		ArrayList<MyData> apps;

		public LazyAdapter(Activity context, int resourceId,
				ArrayList<MyData> objects) {

			super(context, resourceId, objects);
			ctx = context;
			resource = resourceId;
			inflater = LayoutInflater.from(context);
			activity = context;
			apps = objects;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			RelativeLayout row;
			row = (RelativeLayout) inflater.inflate(resource, null);
			// data is one field shared by every row, so it holds whichever row was bound last.
			data = apps.get(position);
			TextView txtTitle = (TextView) row.findViewById(R.id.txt_app_name);
			ImageView imgAppIcon = (ImageView) row.findViewById(R.id.img_app);
			final ImageView imgLock = (ImageView) row
					.findViewById(R.id.img_arrow);
			txtTitle.setText(data.getappName());
			imgAppIcon.setImageDrawable(data.getappIcon());
			System.out.println("in adap-" + data.getappName() + " " + data.isLock);
			if (data.isLock == true) {
				imgLock.setBackgroundResource(R.drawable.lock);
				System.out.println("in adap in true-" + data.getappName() + " " + data.isLock);
			} else {
				imgLock.setBackgroundResource(R.drawable.unlock);
				System.out.println("in adap in false -" + data.getappName() + " " + data.isLock);
			}
			imgLock.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Read again at click time because later getView calls have overwritten data
					// since this row was bound.
					data = apps.get(position);
					SharedPreferences app_preferences = PreferenceManager
							.getDefaultSharedPreferences(getApplicationContext());
					SharedPreferences.Editor editor = app_preferences.edit();
					isAllAppLock = true;
					if (apps.get(position).isLock == true) {

						// appInfo and apps are the same list when the adapter comes from a load
						// task, so this and the next line set the same object.
						appInfo.get(position).isLock = false;
						apps.get(position).isLock = false;
						editor.putBoolean(apps.get(position).packageName,
								false);
						editor.putBoolean("isVarified", false);
						editor.commit();
					} else {
						appInfo.get(position).isLock = true;
						apps.get(position).isLock = true;
						editor.putBoolean(apps.get(position).packageName,
								true);
						editor.putBoolean("isVarified", false);
						editor.commit();
					}
					// Redraws the rows so the tapped row's icon matches its new isLock value.
					LazyAdapter.this.notifyDataSetChanged();
				}
			});
			return row;
		}

	}

	/**
	 * Shows the progress dialog on the UI thread, builds the filtered list in the background, then
	 * hides the dialog and attaches a new adapter.
	 */
	class LoadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			mStaticData.showCustomLoadingProgressbar(AppLockerActivity.this);
		}

		@Override
		protected Void doInBackground(Void... params) {
			shwoListOfApps();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// Errors while hiding the progress dialog are ignored so the adapter is still
				// attached.
				mStaticData.stopLoadingProgressBar();
			} catch (Exception e) {

			}

			adaptor = new LazyAdapter(AppLockerActivity.this, R.layout.row_app_locker_list,
					appInfo);
			applist.setAdapter(adaptor);
		}

	}

	/**
	 * Like LoadTask, but afterwards it also syncs the master button with the saved states.
	 */
	class LoadTaskFirst extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			mStaticData.showCustomLoadingProgressbar(AppLockerActivity.this);
		}

		@Override
		protected Void doInBackground(Void... params) {

			System.out.println("lock -in LOckAPp first");
			shwoListOfAppsFirst();

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			try {
				mStaticData.stopLoadingProgressBar();
			} catch (Exception e) {
			}

			System.out.println("IS tap lock " + isTapLock);
			// All apps locked shows UnLock and sets isTapLock false, so the next master tap
			// unlocks everything; otherwise it shows Lock and the next tap locks everything.
			if (isAllAppLock == true) {
				findViewById(R.id.imgBlackLock).setBackgroundResource(
						R.drawable.unlock_black);
				txtLock.setText("UnLock");
				isTapLock = false;
			} else {
				findViewById(R.id.imgBlackLock).setBackgroundResource(
						R.drawable.black_lock);
				txtLock.setText("Lock");
				isTapLock = true;
			}
			adaptor = new LazyAdapter(AppLockerActivity.this, R.layout.row_app_locker_list,
					appInfo);
			applist.setAdapter(adaptor);

		}

	}

	/**
	 * Runs LockApp in the background behind the progress dialog, then redraws the list from the
	 * changed isLock flags.
	 */
	class LockTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			mStaticData.showCustomLoadingProgressbar(AppLockerActivity.this);
		}

		@Override
		protected Void doInBackground(Void... params) {

			System.out.println("lock -in LOckAPp");
			LockApp();

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			try {
				mStaticData.stopLoadingProgressBar();
			} catch (Exception e) {

			}

			// Uses the adapter created by whichever load task ran last.
			adaptor.notifyDataSetChanged();

		}

	}

}
