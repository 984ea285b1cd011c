/*
 * Shows the device's live log in a list. A background Logcat reader posts batches of lines to
 * mHandler. cat() turns each line into a LogEntry with a level, appends it to LogEntryAdapter
 * while trimming the oldest beyond WINDOW_SIZE, and then scrolls to the end. onResume builds a
 * fresh adapter and calls reset() to start the reader; onPause releases the wake lock, and
 * onDestroy also stops the reader. The delete buttons empty the system log buffer and restart
 * reading, while the share buttons pause the reader, dump the entries as coloured HTML in an
 * AsyncTask and pass the result to a share chooser.
 */
package com.minovik.MoboTool.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.a3.logcat.BackgroundColor;
import com.a3.logcat.Format;
import com.a3.logcat.Level;
import com.a3.logcat.LogEntry;
import com.a3.logcat.Logcat;
import com.a3.logcat.Prefs;
import com.minovik.MobaTool.main.utility.SetFonts;
import com.minovik.MobaTool.main.utility.StaticData;
import com.minovik.MoboTool.main.bottomTab.ActivityStack;
import com.minovik.MoboTool.main.bottomTab.BottomTabView;
import com.minovik.MoboTool.main.bottomTab.UpperBottomView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.belratec.mobatool.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DeviceLogActivity extends Activity implements View.OnClickListener {
	/**
	 * CAT_WHAT and CLEAR_WHAT are the msg.what codes that mHandler switches on.
	 */
	static final int CAT_WHAT = 0;
	static final int FILTER_DIALOG = 1;
	static final int CLEAR_WHAT = 2;
	/**
	 * Cap on list entries: cat(String) drops the oldest entry only when the count is above this,
	 * then adds, so the list settles at 1001 entries (1000 gives 1001; 1001 drops to 1000, then
	 * gives 1001 again).
	 */
	static final int WINDOW_SIZE = 1000;

	/**
	 * Formats the timestamp in the share subject line built by share().
	 */
	static final SimpleDateFormat LOG_DATE_FORMAT = new SimpleDateFormat(
			"MMM d, yyyy HH:mm:ss ZZZZ");

	private static final int PREFS_REQUEST = 1;
	/**
	 * Cached pool whose threads create and start each new Logcat reader for reset(), off the main
	 * thread.
	 */
	private static final Executor EX = Executors.newCachedThreadPool();

	private String TAG = "Device Log Activity";

	private Logcat mLogcat;
	private AlertDialog mFilterDialog;
	private LogEntryAdapter mLogEntryAdapter;
	private Prefs mPrefs;
	private ListView mLogList;
	/**
	 * Level of the most recent line that had one; cat() gives it to lines whose level cannot be
	 * parsed.
	 */
	private Level mLastLevel = Level.V;
	/**
	 * True while the reader streams; the share task sets it false while it dumps, and playLog()
	 * acts only when it is false.
	 */
	private boolean mPlay = true;
	private RelativeLayout rlBottomView, rlUpperBottomTabView;
	protected PowerManager.WakeLock mWakeLock;
	StaticData mStaticData;
	StringBuilder log;
	long smsTimeStamp;
	/**
	 * HTML written by the share task's doInBackground and read by share() in onPostExecute.
	 */
	String content;
	Handler handler;
	boolean html = true;
	long longDate;

	// Receives log lines and clear events from Logcat
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CAT_WHAT:
				// CAT_WHAT messages must carry a List<String> in obj, or this cast throws
				// ClassCastException.
				final List<String> lines = (List<String>) msg.obj;
				cat(lines);
				break;
			case CLEAR_WHAT:
				mLogEntryAdapter.clear();

				break;
			}
		}
	};

	private void jumpBottom() {
		// Resumes streaming if it was paused, then selects the last row so the list shows the
		// newest line.
		playLog();
		mLogList.setSelection(mLogEntryAdapter.getCount() - 1);
	}

	private void cat(String text) {
		// remove(0) is LogEntryAdapter's index overload, which looks up the entry and removes it
		// by value.
		if (mLogEntryAdapter.getCount() > WINDOW_SIZE) {
			mLogEntryAdapter.remove(0);
		}

		Format format = mLogcat.mFormat;
		// A null result means no level was found, so the line inherits mLastLevel; a parsed level
		// becomes the new mLastLevel. For example, a line without a level that follows a line
		// parsed as level X is also shown as X.
		Level level = format.getLevel(text);
		if (level == null) {
			level = mLastLevel;
		} else {
			mLastLevel = level;
		}

		LogEntry entry = new LogEntry(text, level);
		mLogEntryAdapter.add(entry);
	}

	private void cat(List<String> lines) {
		for (final String line : lines) {
			cat(line);
		}
		// Scrolls once per batch rather than once per line.
		jumpBottom();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_log_screen);

		ActivityStack.addActivity(this);

		// Sets up the wake lock and prefs before the views are wired; the list adapter and the
		// reader are only created later, in onResume.
		initialization();
		getUiComponents();
	}

	/*------------------------ Initialization ---------------------*/

	public void initialization() {
		try {
			// Keeps the screen fully awake while logs stream. The lock is released in onPause and
			// taken again in onResume.
			// If acquiring it fails, mWakeLock may stay null, and onDestroy checks for that.
			mWakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
					.newWakeLock(PowerManager.FULL_WAKE_LOCK,
							"My Tag");
			mWakeLock.setReferenceCounted(false);
			mWakeLock.acquire();
		} catch (final Exception e) {
			Log.e("POERMANAGER in GAMEScreen", e.toString());
		}

		try {
			// Keeps the screen on through the window flag as well, whether or not the wake lock
			// was acquired.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} catch (final Exception e) {
			Log.e("FLAG_KEEP_SCREEN_ON", e.toString());
		}

		mPrefs = new Prefs(this);
		mStaticData = new StaticData();
	}

	/*------------------------ UI Components---------------------*/

	@SuppressWarnings("deprecation")
	public void getUiComponents() {
		mLogList = (ListView) findViewById(R.id.txt_log);

		// All three views of each button group map to the same case in onClick, so a tap anywhere
		// on the group has the same effect.
		findViewById(R.id.ll_delete).setOnClickListener(this);
		findViewById(R.id.img_delete).setOnClickListener(this);
		findViewById(R.id.txt_delete).setOnClickListener(this);

		findViewById(R.id.ll_share_log).setOnClickListener(this);
		findViewById(R.id.img_share).setOnClickListener(this);
		findViewById(R.id.txt_share).setOnClickListener(this);

		findViewById(R.id.img_back).setOnClickListener(this);

		initBottomView();

		getCustomFonts();

		// A failure while building the ad is logged, so it does not stop the screen from opening.
		try {
			setAdView();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}

	}

	/*------------------------ Custom Fonts ---------------------*/

	public void getCustomFonts() {
		SetFonts.setFontNottbl(this, (TextView) findViewById(R.id.txt_title_device_log), SetFonts.TYPE_OF_VIEW_TEXTVIEW);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The lock is not reference-counted, so acquiring it again after initialization() does not
		// stack, and one release frees it.
		if (mWakeLock != null) {
			mWakeLock.acquire();
		}
		try {
			onNewIntent(getIntent());
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		try {
			// Each resume builds a new empty adapter and restarts the reader, so the list starts
			// over whenever the screen returns.
			initDeviceLog();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	private void initDeviceLog() {
		try {
			final int color = BackgroundColor.WHITE.getColor();

			mLogList.setBackgroundColor(color);
			mLogList.setCacheColorHint(color);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		try {
			// The adapter and LogEntryAdapter's own methods share this one backing list, sized for
			// WINDOW_SIZE entries.
			mLogEntryAdapter = new LogEntryAdapter(this, R.layout.entry, new ArrayList<LogEntry>(WINDOW_SIZE));
			mLogList.setAdapter(mLogEntryAdapter);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		try {
			reset();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	/** Stops the current Logcat reader and starts a new one in the background */
	public void reset() {
		// Level carry-over restarts at V for the new stream.
		mLastLevel = Level.V;

		if (mLogcat != null) {
			mLogcat.stop();
		}
		mPlay = true;
		// The new Logcat is stored in mLogcat only once the pool thread runs, so right after
		// reset() returns, mLogcat may still be null or hold the stopped reader.
		EX.execute(new Runnable() {
			@Override
			public void run() {
				try {
					mLogcat = new Logcat(DeviceLogActivity.this, mHandler);
					mLogcat.start();
				} catch (Exception e) {
					Log.e(TAG, e.toString());
				}

			}
		});
	}

	private void playLog() {
		if (!mPlay) {
			getWindow().setTitle(getResources().getString(R.string.app_name));
			// An existing reader is only unpaused; if there is none yet, reset() starts one.
			if (mLogcat != null) {

				mLogcat.setPlay(true);
				mPlay = true;
			} else {
				try {
					reset();
				} catch (Exception e) {
					Log.e(TAG, e.toString());
				}
			}
		}

	}

	private void getAllLogs() {

		String currentDateandTime = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
		currentDateandTime = sdf.format(new java.util.Date());

		try {

			Process process = Runtime.getRuntime().exec(
					new String[] { "logcat", "-v", "threadtime", "-t", "200", "-d" });

			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(process.getInputStream()));

			StringBuilder log = new StringBuilder();
			String line;
			while ((line = bufferedReader.readLine()) != null) {

				log.append(line + "\n");

			}// end of while

			File path = new File(Environment.getExternalStorageDirectory(),
					"MobaTool");
			File subPath = new File(Environment.getExternalStorageDirectory(),
					"LOGCAT_BACKUP");

			File file = new File(subPath + File.separator + "Log/"
					+ currentDateandTime + ".txt");
			String content = DeviceLogActivity.dumpToHtml("", log.toString());

			if (!path.exists()) {
				path.mkdir();
			}
			if (!subPath.exists()) {
				subPath.mkdir();
			}

			BufferedWriter bw = null;

			try {
				file.createNewFile();

				bw = new BufferedWriter(new FileWriter(file), 1024);
				bw.write(content);
			}

			catch (IOException e) {
				Log.e("alogcat", "error saving log", e);
			}

			finally {
				if (bw != null) {
					try {
						bw.close();
					} catch (IOException e) {
						Log.e("alogcat", "error closing log", e);
					}
				}
			}

		} catch (IOException e) {
			Log.d("D: error generate log -->", "" + e.getMessage().toString());
		}

	}

	// *****************************************************************
	// bottom tab

	private void initBottomView() {
		rlBottomView = (RelativeLayout) findViewById(R.id.rl_bottom_tab);
		// Builds the bottom tab bar with the managers tab selected and adds it to rl_bottom_tab.
		BottomTabView bottomTabView = new BottomTabView(this, BottomTabView.TAB_MANAGERS);		
		bottomTabView.setOuterTab(BottomTabView.TAB_MANAGERS);
		rlBottomView.addView(bottomTabView.getBottomTabView());
	}

	private void initUpperBottomView() {
		rlUpperBottomTabView = (RelativeLayout) findViewById(R.id.rl_others);

		UpperBottomView bottomTabView = new UpperBottomView(this, 0, UpperBottomView.UPPERTAB_NONE);
		rlUpperBottomTabView.addView(bottomTabView.getBottomTabView());
	}

	// *****************************************************************

	private void clear() {

		try {
			// Clears the device's log buffer, not just this view, and waits until it is empty.
			// onClick then calls reset() so the view restarts from the emptied buffer.
			Runtime.getRuntime().exec(new String[] { "logcat", "-c" }).waitFor();

		} catch (IOException | InterruptedException e) {
			Log.e("alogcat", "error clearing log", e);
		}

	}

	private void share() {
		// Html.fromHtml turns the HTML in content into styled text for EXTRA_TEXT; content must
		// already have been set by the share task.
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("text/html");
		shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				"Android Log: " + LOG_DATE_FORMAT.format(new Date()));

		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,
				Html.fromHtml(content));

		startActivity(Intent.createChooser(shareIntent,
				"Share Android Log ..."));
	}

	private static String dumpToHtml(String heading, String body) {

		final String headingHtml = TextUtils.htmlEncode(heading);

		final String stringBody = "<p>" + body + "</p>";

		String last = "<font color=\"#000000\" face=\"sans-serif\"><b>"
				+ headingHtml + "</b></font><br/>\n<p>" + stringBody;

		return last;
	}

	@SuppressWarnings("unchecked")
	private String dump(boolean html) {
		final StringBuilder sb = new StringBuilder();
		Level lastLevel = Level.V;

		// Iterates a copy, so the loop never reads the adapter's live list.
		final List<LogEntry> entries = new ArrayList<LogEntry>(
				mLogEntryAdapter.getEntries());
		for (final LogEntry le : entries) {
			if (!html) {
				sb.append(le.getText());
				sb.append('\n');
			} else {
				Level level = le.getLevel();
				if (level == null) {
					level = lastLevel;
				} else {
					lastLevel = level;
				}

				sb.append("<font color=\"");
				sb.append(level.getHexColor());
				sb.append("\" face=\"sans-serif\"><b>");
				sb.append(TextUtils.htmlEncode(le.getText()));
				sb.append("</b></font><br/>\n");
			}

		}
		return sb.toString();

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

		// Stops the reader that onResume started, so it no longer runs or posts to this screen.
		if (mLogcat != null) {
			mLogcat.stop();
		}

		if (mWakeLock != null) {
			try {
				mWakeLock.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * ArrayAdapter over the caller's list that shows each entry as a TextView coloured by its
	 * level and sized from Prefs.
	 */
	public class LogEntryAdapter extends ArrayAdapter<LogEntry> {
		private Activity mActivity;
		private List<LogEntry> entries;

		private Prefs mPrefs;

		public LogEntryAdapter(Activity activity, int textViewResourceId,
				List<LogEntry> entries) {
			super(activity, textViewResourceId, entries);
			this.mActivity = activity;
			this.entries = entries;
			this.mPrefs = new Prefs(activity);
		}

		@Override
		public boolean areAllItemsEnabled() {
			// With areAllItemsEnabled and isEnabled both false, rows cannot be clicked or
			// selected.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return false;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final LogEntry entry = entries.get(position);
			TextView te = null;

			// Reuses the recycled row when the ListView passes one; the root of the entry layout
			// must be a TextView for either cast to work.
			if (convertView == null) {
				te = (TextView) mActivity.getLayoutInflater().inflate(
						R.layout.entry, null);
			} else {
				te = (TextView) convertView;
			}

			te.setText(entry.getText());
			// getLevel() is non-null for entries built by cat(), because mLastLevel starts at V
			// and is only ever set to a parsed, non-null level.
			te.setTextColor(entry.getLevel().getColor());
			// Reads the text size from prefs on every bind and applies it in dp.
			te.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mPrefs.getTextsize()
					.getValue().intValue());
			return te;
		}

		public LogEntry get(int position) {

			return entries.get(position);
		}

		/**
		 * Looks up the entry at the position and passes it to ArrayAdapter.remove(T), which also
		 * notifies the list.
		 */
		public void remove(int position) {
			final LogEntry entry = entries.get(position);
			remove(entry);
		}

		public List<LogEntry> getEntries() {
			// Read-only view of the live list; dump() copies it before iterating.
			return Collections.unmodifiableList(entries);
		}
	}

	// /<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<< Ui Click
	// event>>>>>>>>>>>>>>>>>>>>

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.img_back:
			finish();
			break;

		case R.id.ll_delete:
		case R.id.img_delete:
		case R.id.txt_delete:

			// clear() waits on the main thread for the buffer to empty before reset() replaces the
			// reader.
			clear();
			reset();

			break;

		case R.id.ll_share_log:
		case R.id.img_share:
		case R.id.txt_share:

			getLogShareTask();

			break;
		}
	}

	private void getLogShareTask() {
		// A new task is made for each tap, because an AsyncTask instance can execute only once.
		new logValuesToStringTask().execute();
	}

	// run a background job and once complete the background job update the UI
	private class logValuesToStringTask extends AsyncTask<Bundle, Void, Void> {

		// can use UI thread here
		@Override
		protected void onPreExecute() {
			// Each step checks isFinishing() and skips its work once the activity is closing.
			if (!isFinishing())
				Toast.makeText(getApplicationContext(), "collecting data...",
						Toast.LENGTH_LONG).show();
		}

		@Override
		protected Void doInBackground(final Bundle... param) {
			if (!isFinishing()) {
				if (mLogcat != null) {

					// Pauses the reader so no new lines are added while the HTML dump is built.
					mLogcat.setPlay(false);
					mPlay = false;
				}
				content = dump(true);
			}

			return null;
		}

		// can use UI thread here
		@Override
		protected void onPostExecute(final Void result) {
			if (!isFinishing()) {
				share();

				// After sharing, streaming resumes, or a new reader is started if none existed
				// yet.
				if (mLogcat != null) {
					mLogcat.setPlay(true);
					mPlay = true;
				} else {

					reset();
				}
			}

		}
	}

	// ////////////////////////////////////////// Admob ///////////////////////////
	public void setAdView() {
		// Create an ad.

		AdView mAdView = new AdView(this);
		mAdView.setAdUnitId("YOUR_AD_UNIT_ID");
		// Smart banner sized to the screen width, added to ll_ad_view and loaded there.
		mAdView.setAdSize(AdSize.SMART_BANNER);

		// Add the AdView to the view hierarchy. The view will have no size
		// until the ad is loaded.
		LinearLayout layout = (LinearLayout) findViewById(R.id.ll_ad_view);
		layout.addView(mAdView);

		// Start loading the ad in the background.
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}

}
