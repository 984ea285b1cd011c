/*
 * Shows the phone's call log as a list that can be filtered and multi-selected, with the rows kept
 * in a local database. On create, an AsyncTask imports calls newer than a saved timestamp through
 * CallUtility and saves a new stamp. Its completion starts a second task, which loads the rows for
 * the current callType filter and binds them to CallListAdapter. Checking a row adds its call id
 * to the static CallUtility.arrCallCheckedId list. That list is the shared selection:
 * checkFunctionRowVisibilty reads it to show or hide the delete row, and deleteSelectedCalls reads
 * it to delete rows. After a delete or a confirmation dialog, the list is reloaded from the
 * database.
 */
package com.minovik.MoboTool.main;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minovik.MobaTool.main.data.Info_Call_Details;
import com.minovik.MobaTool.main.database.DbHelper;
import com.minovik.MobaTool.main.utility.AppUtils;
import com.minovik.MobaTool.main.utility.CallUtility;
import com.minovik.MobaTool.main.utility.SetFonts;
import com.minovik.MobaTool.main.utility.StaticData;
import com.minovik.MobaTool.main.utility.TimeStampData;
import com.minovik.MoboTool.main.bottomTab.ActivityStack;
import com.minovik.MoboTool.main.bottomTab.BottomTabView;
import com.minovik.MoboTool.main.bottomTab.UpperBottomView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.belratec.mobatool.R;

import java.util.ArrayList;

/**
 * Serves as the click listener for the tab, delete and back views, and onClick dispatches on the
 * view id. The three AsyncTask classes run one after another (import, then load) or on their own
 * (delete). They share the activity's fields, so a task's background step and its onPostExecute
 * both see the same arrCallDetail and isDelete.
 */
public class CallLogMainActivity extends Activity implements View.OnClickListener {
	DbHelper mDBHelper;
	CallUtility mUtilityFunctions;
	StaticData mStaticData;
	Button bt1;
	/**
	 * callTimeStamp is read once in initialization and passed to the import, so one visit imports
	 * from the stamp that was stored when the screen was created.
	 */
	long callTimeStamp, longDate;
	TimeStampData mTimeStamp;
	private ListView listCall;
	private CallListAdapter adapterCallList;
	private RelativeLayout rlOutgoing, rlIncoming, rlUpperBottomTabView;
	private RelativeLayout rlAll, rlMissed, rlBottomView;
	private TextView tvTitleIncoming, tvTitleOutgoing, tvTitleall,
			tvTitleMissed;

	/**
	 * The filter passed to DbHelper.getCallList, one of "ALL", "INCOMING", "OUTGOING" or "MISSED".
	 * It starts as "ALL" to match the tab that getCustomFonts highlights.
	 */
	private String callType = "ALL";
	private String TAG = "CallLogMainActivity";
	/**
	 * Replaced as a whole by showCallDetailsTask. The long-press handler indexes it by list
	 * position, so it has to be the same list the current adapter was built from.
	 */
	ArrayList<Info_Call_Details> arrCallDetail = new ArrayList<Info_Call_Details>();
	/**
	 * Holds the row that was last long-pressed, which is handed to the call confirmation dialog.
	 */
	Info_Call_Details objCallDetails;
	protected PowerManager.WakeLock mWakeLock;
	/**
	 * isDelete is written in deleteSelectedCalls.doInBackground and read in its onPostExecute to
	 * choose which dialog text to show.
	 */
	private boolean isDelete = false, isBackup = false;

	/**
	 * Order matters. initialization clears the shared selection before getUiComponents calls
	 * checkFunctionRowVisibilty. The import starts last because its completion reloads the list
	 * and needs listCall to be set already.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_log_main_screen);

		ActivityStack.addActivity(this);
		initialization();
		getUiComponents();

		// Only the start of the task is guarded here; errors inside the task are logged by the
		// task itself.
		try {
			getCallDetails();
		} catch (Exception e) {
			Log.e(TAG + " getCallDetails()", e.toString());
		}

	}

	/**
	 * Acquires the wake lock, sets the keep-screen-on flag, creates the helpers and reads the
	 * import stamp. The lock and the flag each have their own try block, so a failure in one does
	 * not skip the rest of the setup.
	 */
	private void initialization() {
		try {
			PowerManager mgr = (PowerManager) this
					.getSystemService(Context.POWER_SERVICE);
			// A full wake lock with no timeout stays held until onPause releases it; onResume takes
			// it again.
			// FLAG_KEEP_SCREEN_ON below also keeps the screen on while this window is shown.
			mWakeLock = mgr.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Tag");
			// onCreate acquires the lock and onResume acquires it again as the screen starts.
			// Because the lock is not reference counted, the single release in onPause still frees
			// it.
			mWakeLock.setReferenceCounted(false);
			mWakeLock.acquire();

		} catch (Exception mException) {
			Log.e("POERMANAGER in GAMEScreen", mException.toString());
		}

		try {
			getWindow().addFlags(
					android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} catch (Exception e) {
			Log.e("FLAG_KEEP_SCREEN_ON", e.toString());
		}

		mStaticData = new StaticData();
		mDBHelper = DbHelper.getDBAdapter(this);
		mUtilityFunctions = new CallUtility(this);

		mTimeStamp = new TimeStampData(this);
		// The import compares against this value. The stamp is replaced only after an import
		// succeeds.
		callTimeStamp = mTimeStamp.getCallTimeStamp();
		// Empties the static selection lists so that no checks left from an earlier visit show up
		// on this one.
		CallUtility.clearSelectRowArray();
	}

	/**
	 * Each tab registers both its layout and its text label, so a tap on either one reaches the
	 * same onClick case.
	 */
	public void getUiComponents() {
		// Runs before any rows exist. The selection was just cleared, so this hides the delete
		// row.
		checkFunctionRowVisibilty();

		listCall = (ListView) findViewById(R.id.list_call_log);
		findViewById(R.id.ll_delete).setOnClickListener(this);
		findViewById(R.id.img_delete).setOnClickListener(this);
		findViewById(R.id.txt_delete).setOnClickListener(this);
		findViewById(R.id.rl_call_incoming).setOnClickListener(this);
		findViewById(R.id.txt_incoming).setOnClickListener(this);
		findViewById(R.id.rl_call_outgoing).setOnClickListener(this);
		findViewById(R.id.txt_outgoing).setOnClickListener(this);
		findViewById(R.id.rl_call_all).setOnClickListener(this);
		findViewById(R.id.txt_all).setOnClickListener(this);
		findViewById(R.id.rl_call_missed).setOnClickListener(this);
		findViewById(R.id.txt_missed).setOnClickListener(this);
		findViewById(R.id.img_back).setOnClickListener(this);

		rlIncoming = (RelativeLayout) findViewById(R.id.rl_call_incoming);
		rlAll = (RelativeLayout) findViewById(R.id.rl_call_all);
		rlOutgoing = (RelativeLayout) findViewById(R.id.rl_call_outgoing);
		rlMissed = (RelativeLayout) findViewById(R.id.rl_call_missed);
		tvTitleIncoming = (TextView) findViewById(R.id.txt_incoming);
		tvTitleall = (TextView) findViewById(R.id.txt_all);
		tvTitleOutgoing = (TextView) findViewById(R.id.txt_outgoing);
		tvTitleMissed = (TextView) findViewById(R.id.txt_missed);
		// The bottom view and the ad are each guarded, so a failure in either still lets the fonts
		// and the long-press listener below be set up.
		try {
			initBottomView();
		} catch (Exception e) {
			Log.e(TAG + "initBottomView()", e.toString());
		}
		getCustomFonts();
		try {
			setAdView();

		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		// The long press opens the call confirmation dialog for the row at pos. Returning true
		// consumes the event, so no normal item click follows it.
		listCall.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int pos, long id) {

				objCallDetails = arrCallDetail.get(pos);
				dialogCall(objCallDetails, pos);

				return true;
			}
		});
	}

	/**
	 * Sets the starting tab look. setTitleHover resets all four tabs, then the All tab gets the
	 * selected background, the bold font, the blue style and its indicator image. These are the
	 * same steps as the ALL case in onClick.
	 */
	public void getCustomFonts() {
		SetFonts.setFontNottbl(this,
				(TextView) findViewById(R.id.txt_title_call_log),
				SetFonts.TYPE_OF_VIEW_TEXTVIEW);
		setTitleHover();
		rlAll.setBackgroundResource(R.drawable.tab_title_select);
		SetFonts.setFontHelveticaLtBold(this,
				(TextView) findViewById(R.id.txt_all),
				SetFonts.TYPE_OF_VIEW_TEXTVIEW);
		tvTitleall
				.setTextAppearance(this, R.style.style_normal_log_list_title_blue);
		findViewById(R.id.img_all).setVisibility(View.VISIBLE);
	}

	/**
	 * Hides any loading spinner that a running task showed, so it does not stay on screen after
	 * this activity leaves the front. Errors from hiding it are logged.
	 */
	@Override
	public void onPause() {
		// The wake lock is held only while the screen is in front; onResume takes it again.
		if (mWakeLock != null) {
			mWakeLock.release();
		}
		try {
			mStaticData.stopLoadingProgressBar();
		} catch (Exception e) {
			Log.e(TAG + " background runningInfoTask()", e.toString());
		}

		super.onPause();
	}

	/**
	 * Only starts the import. The list load follows from the import task's onPostExecute.
	 */
	private void getCallDetails() {

		new insertCallDetailToDb().execute();

	}

	/**
	 * Builds a BottomTabView with the managers tab marked as the outer tab, then adds its view to
	 * rl_bottom_tab.
	 */
	private void initBottomView() {

		rlBottomView = (RelativeLayout) findViewById(R.id.rl_bottom_tab);

		BottomTabView bottomTabView = new BottomTabView(CallLogMainActivity.this, BottomTabView.TAB_MANAGERS);
		bottomTabView.setOuterTab(BottomTabView.TAB_MANAGERS);
		rlBottomView.addView(bottomTabView.getBottomTabView());

	}

	/**
	 * Builds an UpperBottomView with 2 passed both to the constructor and to setOuterTab, then
	 * adds its view to rl_others.
	 */
	private void initUpperBottomView() {

		rlUpperBottomTabView = (RelativeLayout) findViewById(R.id.rl_others);

		UpperBottomView bottomTabView = new UpperBottomView(
				CallLogMainActivity.this, 2, UpperBottomView.UPPERTAB_NONE);
		bottomTabView.setOuterTab(2);

		rlUpperBottomTabView.addView(bottomTabView.getBottomTabView());
	}

	/**
	 * Each call starts a new task. The task reads callType in the background, so the load uses
	 * whatever filter is set when it runs.
	 */
	private void getCallDetailsFromDB() {
		new showCallDetailsTask().execute();
	}

	/**
	 * Acquires the wake lock again after onPause released it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (mWakeLock != null) {
			mWakeLock.acquire();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Null when creating the lock failed above. The lock is not reference counted, so a release
		// after onPause did is harmless.
		// Errors are only printed.
		if (mWakeLock != null) {
			try {
				mWakeLock.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * clickPos is the tapped list position and goes to the dialog along with the row. Cancelling
	 * the dialog in any way shows the "Deleted Successfully" confirmation, and cancelling that
	 * confirmation reloads the list.
	 */
	private void dialogCall(final Info_Call_Details objCallDetails,
			int clickPos) {
		System.out.println("click objSmsClick-" + objCallDetails.strNumber);
		DialogCallConfirmation dialogApp = new DialogCallConfirmation(
				CallLogMainActivity.this, objCallDetails, clickPos);

		dialogApp.show();
		dialogApp.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				showSuccessDialog("Deleted Successfully",
						"Success");
			}
		});
	}

	/**
	 * This is the shared refresh path after a delete. When the confirmation is cancelled, it
	 * updates the delete row's visibility and reloads the rows for the current callType.
	 */
	private void showSuccessDialog(String strDialog, String strTitle) {

		DialogConfirmation dialogConfirm = new DialogConfirmation(
				CallLogMainActivity.this, strDialog, strTitle);

		dialogConfirm.show();
		dialogConfirm.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

				checkFunctionRowVisibilty();
				try {
					getCallDetailsFromDB();
				} catch (Exception e) {
					Log.e(TAG, e.toString());
				}
			}
		});
	}

	/**
	 * Deletes every id in the shared selection, whatever filter is shown.
	 */
	private void deleteSelectedRow() {
		new deleteSelectedCalls().execute();
	}

	/**
	 * The four filter cases follow the same steps. Each one resets all tabs, highlights the chosen
	 * tab, clears the selection, empties the list, and then reloads for the new callType.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_delete:
		case R.id.img_delete:
		case R.id.txt_delete:
			// The layout, the icon and the text of the delete row all lead to the same delete.
			deleteSelectedRow();
			break;

		case R.id.img_back:

			finish();

			break;

		case R.id.rl_call_all:
		case R.id.txt_all:
			callType = "ALL";
			setTitleHover();
			rlAll.setBackgroundResource(R.drawable.tab_title_select);
			SetFonts.setFontHelveticaLtBold(this,
					(TextView) findViewById(R.id.txt_all),
					SetFonts.TYPE_OF_VIEW_TEXTVIEW);
			tvTitleall
					.setTextAppearance(
							this,
							R.style.style_normal_log_list_title_blue);
			findViewById(R.id.img_all).setVisibility(View.VISIBLE);
			CallUtility.clearSelectRowArray();
			arrCallDetail.clear();
			// adapterCallList is null until a load has returned rows. When it exists, it was built
			// from arrCallDetail, so clearing that list and notifying empties the visible rows
			// before the reload.
			if (adapterCallList != null)
				adapterCallList.notifyDataSetChanged();
			getCallDetailsFromDB();

			break;

		case R.id.rl_call_incoming:

		case R.id.txt_incoming:

			callType = "INCOMING";
			setTitleHover();
			rlIncoming.setBackgroundResource(R.drawable.tab_title_select);
			SetFonts.setFontHelveticaLtBold(this,
					(TextView) findViewById(R.id.txt_inbox),
					SetFonts.TYPE_OF_VIEW_TEXTVIEW);
			tvTitleIncoming
					.setTextAppearance(this,
							R.style.style_normal_log_list_title_blue);
			findViewById(R.id.img_incoming).setVisibility(View.VISIBLE);
			CallUtility.clearSelectRowArray();
			arrCallDetail.clear();
			if (adapterCallList != null)
				adapterCallList.notifyDataSetChanged();
			getCallDetailsFromDB();

			break;

		case R.id.rl_call_outgoing:

		case R.id.txt_outgoing:

			callType = "OUTGOING";
			setTitleHover();
			rlOutgoing.setBackgroundResource(R.drawable.tab_title_select);
			SetFonts.setFontHelveticaLtBold(this,
					(TextView) findViewById(R.id.txt_sent),
					SetFonts.TYPE_OF_VIEW_TEXTVIEW);
			tvTitleOutgoing
					.setTextAppearance(this,
							R.style.style_normal_log_list_title_blue);
			findViewById(R.id.img_outgoing).setVisibility(View.VISIBLE);
			CallUtility.clearSelectRowArray();
			arrCallDetail.clear();
			if (adapterCallList != null)
				adapterCallList.notifyDataSetChanged();
			getCallDetailsFromDB();

			break;
		case R.id.rl_call_missed:

		case R.id.txt_missed:

			callType = "MISSED";
			setTitleHover();
			rlMissed.setBackgroundResource(R.drawable.tab_title_select);
			SetFonts.setFontHelveticaLtBold(this,
					(TextView) findViewById(R.id.txt_draft),
					SetFonts.TYPE_OF_VIEW_TEXTVIEW);
			tvTitleMissed
					.setTextAppearance(this,
							R.style.style_normal_log_list_title_blue);
			findViewById(R.id.img_missed).setVisibility(View.VISIBLE);
			CallUtility.clearSelectRowArray();
			arrCallDetail.clear();
			if (adapterCallList != null)
				adapterCallList.notifyDataSetChanged();
			getCallDetailsFromDB();
			break;

		}
	}

	/**
	 * Puts every tab into its unselected look: background, font, black text style and a hidden
	 * indicator image. Callers then apply the selected look to one tab. The All tab's unselected
	 * background is tab_off, while the other three use tab_all.
	 */
	private void setTitleHover() {
		rlIncoming.setBackgroundResource(R.drawable.tab_all);
		rlAll.setBackgroundResource(R.drawable.tab_off);
		rlOutgoing.setBackgroundResource(R.drawable.tab_all);
		rlMissed.setBackgroundResource(R.drawable.tab_all);

		SetFonts.setFontHelveticaCE(this,
				(TextView) findViewById(R.id.txt_inbox),
				SetFonts.TYPE_OF_VIEW_TEXTVIEW);
		SetFonts.setFontHelveticaCE(this, (TextView) findViewById(R.id.txt_all),
				SetFonts.TYPE_OF_VIEW_TEXTVIEW);
		SetFonts.setFontHelveticaCE(this,
				(TextView) findViewById(R.id.txt_sent),
				SetFonts.TYPE_OF_VIEW_TEXTVIEW);
		tvTitleIncoming
				.setTextAppearance(this,
						R.style.style_normal_log_list_title_black);
		tvTitleOutgoing
				.setTextAppearance(this,
						R.style.style_normal_log_list_title_black);
		tvTitleall.setTextAppearance(this,
				R.style.style_normal_log_list_title_black);
		tvTitleMissed.setTextAppearance(this,
				R.style.style_normal_log_list_title_black);

		findViewById(R.id.img_all).setVisibility(View.INVISIBLE);
		findViewById(R.id.img_incoming).setVisibility(View.INVISIBLE);
		findViewById(R.id.img_outgoing).setVisibility(View.INVISIBLE);
		findViewById(R.id.img_missed).setVisibility(View.INVISIBLE);
	}

	/**
	 * Shows the delete row when at least one call id is checked. Otherwise the row is set to GONE,
	 * so it takes no layout space. This runs after loads, after dialogs and from the adapter.
	 */
	private void checkFunctionRowVisibilty() {
		if (CallUtility.arrCallCheckedId.size() > 0) {
			findViewById(R.id.rl_del_row).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_delete).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.rl_del_row).setVisibility(View.GONE);
			findViewById(R.id.ll_delete).setVisibility(View.GONE);

		}
	}

	/**
	 * Shows a spinner, deletes each checked id in the background, then shows a result dialog. For
	 * example, with three checked ids, DeleteCallRecord is called three times, isDelete becomes
	 * true and "Deleted Successfully" is shown. With none checked, "Select any row first." is
	 * shown.
	 */
	private class deleteSelectedCalls extends AsyncTask<Bundle, Void, Void> {

		@Override
		protected void onPreExecute() {

			if (!isFinishing())
				mStaticData.showCustomLoadingProgressbar(CallLogMainActivity.this);
		}

		@Override
		protected Void doInBackground(Bundle... params) {

			// When the activity is finishing, no delete is attempted and isDelete keeps the value
			// it had before.
			if (!isFinishing()) {
				if (CallUtility.arrCallCheckedId.size() > 0) {
					for (int i = 0; i < CallUtility.arrCallCheckedId.size(); i++) {

						String callId = CallUtility.arrCallCheckedId.get(i);
						// A failed delete for one id is logged and the loop moves on to the next
						// id.
						try {
							mDBHelper.DeleteCallRecord(callId);
						} catch (Exception e) {
							Log.e(TAG + " deleteSelectedCalls", e.toString());
						}

						// isDelete is set after each id whatever the delete call did, so any
						// non-empty selection leads to the success text.
						isDelete = true;
					}

				} else {
					isDelete = false;

				}

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			if (!isFinishing()) {
				mStaticData.stopLoadingProgressBar();
				// The selection is cleared before the dialog. When the dialog is cancelled, the
				// reload and the visibility check then hide the delete row.
				CallUtility.clearSelectRowArray();
				if (isDelete) {
					showSuccessDialog("Deleted Successfully",
							"Success");
				} else {
					showSuccessDialog("Select any row first.",
							"Select");
				}
			}
		}

	}

	/**
	 * Loads the rows for callType into arrCallDetail off the main thread, then binds them on the
	 * main thread.
	 */
	private class showCallDetailsTask extends AsyncTask<Bundle, Void, Void> {

		@Override
		protected void onPreExecute() {

			if (!isFinishing())
				mStaticData.showCustomLoadingProgressbar(CallLogMainActivity.this);
		}

		@Override
		protected Void doInBackground(Bundle... params) {
			if (!isFinishing()) {
				try {
					// On an exception, arrCallDetail keeps its earlier list, which may already
					// have been cleared by onClick.
					arrCallDetail = mDBHelper.getCallList(callType);
					System.out.println("arrCallDetail size "
							+ arrCallDetail.size());
				} catch (Exception e) {
					Log.e(TAG + " showCallDetailsTask()/doInBackground()",
							e.toString());
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (!isFinishing()) {
				try {
					mStaticData.stopLoadingProgressBar();
				} catch (Exception e) {
					Log.e(TAG + " showCallDetailsTask/stopLoadingProgressBar()",
							e.toString());
				}

				// A new adapter is built for each non-empty result. An empty result removes the
				// adapter, so no rows from the earlier list remain.
				if (arrCallDetail.size() > 0) {
					try {
						adapterCallList = new CallListAdapter(
								CallLogMainActivity.this,
								R.layout.row_sms_list, arrCallDetail);
						listCall.setAdapter(adapterCallList);
					} catch (NullPointerException nullPointerException) {
						nullPointerException.printStackTrace();
					} catch (Exception mException) {
						mException.printStackTrace();
					}
				} else {

					listCall.setAdapter(null);
				}
				// Run after binding, so the delete row matches the selection once the list is
				// shown.
				checkFunctionRowVisibilty();

			}
		}
	}

	/**
	 * Inflates row_sms_list for each call and shows the contact name, number, time, type icon, a
	 * check toggle and a dial button. The view fields hold the views of the row that was bound
	 * most recently.
	 */
	public class CallListAdapter extends ArrayAdapter<Info_Call_Details> {

		private TextView txtSenderName, txtSenderNumber, txtSenderTime;
		private ImageView imgCheck, imgPhoneCall, imgSmsType;
		/**
		 * Set by setSelectedPosition, which also redraws the list; -1 until it is set.
		 */
		private int selectedPos = -1;
		private String strTime;
		private ArrayList<Info_Call_Details> arrCallRecord = new ArrayList<Info_Call_Details>();
		Info_Call_Details objCallRecord = new Info_Call_Details();

		public CallListAdapter(Context context, int textViewResourceId,
				ArrayList<Info_Call_Details> arrCallRecord) {
			super(context, textViewResourceId, arrCallRecord);
			// Keeps its own reference to the list passed to ArrayAdapter, so
			// arrCallRecord.get(position) returns the items this adapter displays.
			this.arrCallRecord = arrCallRecord;
		}

		public void setSelectedPosition(int pos) {
			selectedPos = pos;
			// inform the view of this change
			notifyDataSetChanged();
		}

		public int getSelectedPosition() {
			return selectedPos;
		}

		/**
		 * A recycled convertView is reused when one is given. Either way, the row's child views
		 * are looked up again, so the fields point at this row.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View rowView = convertView;
			try {
				// objCallRecord is one field shared by all rows. For that reason the click
				// listeners below fetch arrCallRecord.get(position) again rather than trusting the
				// field at click time.
				objCallRecord = arrCallRecord.get(position);
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}

			if (rowView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.row_sms_list, null, false);

				txtSenderName = (TextView) rowView.findViewById(R.id.tv_name);
				txtSenderNumber = (TextView) rowView
						.findViewById(R.id.tv_number);
				txtSenderTime = (TextView) rowView.findViewById(R.id.tv_time);
				imgCheck = (ImageView) rowView.findViewById(R.id.img_check);
				imgPhoneCall = (ImageView) rowView
						.findViewById(R.id.img_make_call);
				imgSmsType = (ImageView) rowView
						.findViewById(R.id.img_sms_icon);
			} else {
				txtSenderName = (TextView) rowView.findViewById(R.id.tv_name);
				txtSenderNumber = (TextView) rowView
						.findViewById(R.id.tv_number);
				txtSenderTime = (TextView) rowView.findViewById(R.id.tv_time);
				imgCheck = (ImageView) rowView.findViewById(R.id.img_check);
				imgPhoneCall = (ImageView) rowView
						.findViewById(R.id.img_make_call);
				imgSmsType = (ImageView) rowView
						.findViewById(R.id.img_sms_icon);
			}

			// The name comes from AppUtils.contactName for the number. strdate is parsed as epoch
			// milliseconds and formatted by AppUtils.millisToDate with a leading space. Parse and
			// lookup errors are logged.
			try {
				txtSenderName
						.setText(AppUtils.contactName(objCallRecord.strNumber,
								CallLogMainActivity.this));
				txtSenderNumber.setText(objCallRecord.strNumber);
				strTime = " "
						+ AppUtils.millisToDate(Long
								.parseLong(objCallRecord.strdate));

			} catch (NullPointerException e) {
				Log.e(TAG, e.toString());

			} catch (Exception mException) {

				Log.e(TAG, mException.toString());

			}
			// The type icon is chosen by a case-insensitive match on strType. Any value other than
			// INCOMING or OUTGOING gets the missed icon. A null strType throws and is logged.
			try {
				if (objCallRecord.strType.equalsIgnoreCase("INCOMING"))
					imgSmsType.setBackgroundResource(R.drawable.in_coming);
				else if (objCallRecord.strType.equalsIgnoreCase("OUTGOING"))
					imgSmsType.setBackgroundResource(R.drawable.out_going);
				else if (objCallRecord.strType.equalsIgnoreCase("MISSED"))
					imgSmsType.setBackgroundResource(R.drawable.missed);
				else
					imgSmsType.setBackgroundResource(R.drawable.missed);
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}

			// Called for every bound row, so the delete row is kept in step with the shared
			// selection whenever the list draws.
			checkFunctionRowVisibilty();

			txtSenderTime.setText(strTime);

			// The check image reflects whether this row's callId, as a String, is in the shared
			// selection. Recomputing it here keeps recycled rows from showing another row's check.
			try {
				if (CallUtility.arrCallCheckedId.size() > 0) {
					Log.e("arr greater", "array greater");
					if (CallUtility.arrCallCheckedId.contains(String
							.valueOf(objCallRecord.callId))) {
						imgCheck.setBackgroundResource(R.drawable.checked);
					} else {
						imgCheck.setBackgroundResource(R.drawable.uncheck);
					}
				} else {
					Log.e("arr smaller", "array smaller");
					imgCheck.setBackgroundResource(R.drawable.uncheck);
				}
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}

			// Toggles this row in both shared lists. For example, a tap on position 4 with callId
			// 57 adds "4" and "57", and a second tap removes both. Both lists store Strings, so
			// remove matches by value, not by index.
			imgCheck.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					objCallRecord = arrCallRecord.get(position);

					if (CallUtility.arrCallCheckedId.size() > 0) {
						if (CallUtility.arrCallCheckedId.contains(String
								.valueOf(objCallRecord.callId))) {
							try {
								CallUtility.arrCallClickRowPos.remove(String
										.valueOf(position));
								CallUtility.arrCallCheckedId
										.remove(String.valueOf(objCallRecord.callId));
							} catch (IndexOutOfBoundsException e) {
								Log.e(TAG, e.toString());
							}
							imgCheck.setBackgroundResource(R.drawable.uncheck);
							// Redraws all rows so that each check image is recomputed from
							// arrCallCheckedId.
							notifyDataSetChanged();
						} else {
							try {
								CallUtility.arrCallClickRowPos.add(String
										.valueOf(position));
								CallUtility.arrCallCheckedId
										.add(String.valueOf(objCallRecord.callId));
							} catch (IndexOutOfBoundsException e) {
								Log.e(TAG, e.toString());
							}

							imgCheck.setBackgroundResource(R.drawable.checked);
							notifyDataSetChanged();
						}
					} else {
						CallUtility.arrCallClickRowPos.add(String
								.valueOf(position));
						CallUtility.arrCallCheckedId.add(String
								.valueOf(objCallRecord.callId));
						imgCheck.setBackgroundResource(R.drawable.checked);
						notifyDataSetChanged();
					}
					// Checking the first row shows the delete row, and unchecking the last one
					// hides it.
					checkFunctionRowVisibilty();
				}
			});
			// ACTION_CALL with a tel: URI places the call directly, without the dialer
			// confirmation. Android allows this only with the CALL_PHONE permission.
			imgPhoneCall.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					objCallRecord = arrCallRecord.get(position);

					Intent callIntent = new Intent(Intent.ACTION_CALL);
					callIntent.setData(Uri.parse("tel:"
							+ objCallRecord.strNumber));
					startActivity(callIntent);
				}
			});

			return rowView;
		}
	}

	/**
	 * Imports new calls from the stored stamp, then chains into showCallDetailsTask. The spinner
	 * is hidden here and shown again by the load task.
	 */
	private class insertCallDetailToDb extends AsyncTask<Bundle, Void, Void> {

		@Override
		protected void onPreExecute() {

			if (!isFinishing()) {
				mStaticData.showCustomLoadingProgressbar(CallLogMainActivity.this);
			}
		}

		@Override
		protected Void doInBackground(Bundle... params) {
			if (!isFinishing()) {
				try {
					mUtilityFunctions.insertCallsToDB(callTimeStamp);
					// The stamp is saved only when the import above did not throw, so a failed
					// import is tried again from the old stamp next time.
					mTimeStamp.saveCallTimeStamp(System.currentTimeMillis());
				} catch (Exception mException) {
					Log.e(TAG + " insertCallDetailToDb()/doInBackground()",
							mException.toString());
				}
			}
			return null;
		}

		/**
		 * The reload runs even when the import failed, so rows that are already stored are still
		 * shown.
		 */
		@Override
		protected void onPostExecute(Void result) {
			if (!isFinishing()) {
				try {
					mStaticData.stopLoadingProgressBar();
				} catch (Exception e) {
					Log.e(TAG
							+ " insertCallDetailToDb()/onPostExecute()stopLoadingProgressBar",
							e.toString());
				}
				try {
					getCallDetailsFromDB();
				} catch (Exception e) {
					Log.e(TAG
							+ " insertCallDetailToDb()/onPostExecute()getCallDetailsFromDB",
							e.toString());
				}
			}
		}
	}

	/**
	 * Adds a SMART_BANNER AdView to ll_ad_view and loads a default AdRequest. onCreate's caller
	 * catches and logs any failure here.
	 */
	public void setAdView() {
		// Create the adView
		AdView adView = new AdView(this);

		adView.setAdUnitId("YOUR_AD_UNIT_ID");

		adView.setAdSize(AdSize.SMART_BANNER);
		LinearLayout layout = (LinearLayout) findViewById(R.id.ll_ad_view);
		// Add the adView to it
		layout.addView(adView);
		// Initiate a generic request to load it with an ad
		AdRequest adRequest = new AdRequest.Builder().build();

		adView.loadAd(adRequest);
	}

}
