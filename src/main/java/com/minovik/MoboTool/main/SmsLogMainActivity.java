/*
 * Lists the phone's SMS messages by type (all, inbox, sent, draft) and lets the user open, call,
 * delete or back up them. On start, getSmsDetail copies messages newer than a saved time stamp
 * into the local database, and its onPostExecute starts showSmsDetail, which reads the rows for
 * the current smsType into arrSmsDetail and binds them through SmsListAdapter. Row check boxes
 * write message ids and row positions into static lists held by SmsUtilityFunctions. The delete
 * and backup tasks read those lists. Dialogs and tab changes reload the list from the database. A
 * wake lock and the keep-screen-on flag are held while the screen is in front.
 */
package com.minovik.MoboTool.main;

import android.annotation.SuppressLint;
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minovik.MobaTool.main.data.Info_Sms_detail;
import com.minovik.MobaTool.main.database.DbHelper;
import com.minovik.MobaTool.main.utility.AppUtils;
import com.minovik.MobaTool.main.utility.SetFonts;
import com.minovik.MobaTool.main.utility.SmsUtilityFunctions;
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

public class SmsLogMainActivity extends Activity implements View.OnClickListener {

	private ListView listSms;
	private SmsListAdapter adapterSmsList;
	private String strSmsNumber, strSmsName, strSmsTime, strSmsType;

	/**
	 * Filter passed to mDBHelper.getSmsList. It holds "ALL", "INBOX", "SENT" or "DRAFT". The tab
	 * branches in onClick set it, and it starts as "ALL" to match the tab that getCustomFonts
	 * highlights.
	 */
	private String smsType = "ALL";
	Button bt1;

	private TextView tvTitleInbox, tvTitleall, tvTitleSent, tvTitleDraft;
	/**
	 * Read once in initialization. getSmsDetail passes it to insertSmstoDB, so saving a newer
	 * stamp later in the same run does not change the value used by this run's insert.
	 */
	long smsTimeStamp;

	private String TAG = "SmsLogMainActivity";

	AppUtils mAppUtil;

	TimeStampData mTimeStamp;

	private RelativeLayout rlInbox, rlAll, rlSent, rlDraft,rlBottomView,rlUpperBottomTabView;

	/**
	 * Rows on screen. showSmsDetail replaces this reference with the database result and hands the
	 * same object to the new adapter. Clearing it in onClick therefore also empties that adapter.
	 * The click handlers and BackupTask index into it by list position.
	 */
	ArrayList<Info_Sms_detail> arrSmsDetail = new ArrayList<Info_Sms_detail>();

	SmsUtilityFunctions mUtilityFunctions;

	long longDate;

	/**
	 * Scratch slot for the message last clicked, long-pressed or backed up. Each handler
	 * overwrites it before reading its fields.
	 */
	Info_Sms_detail objSmsDetails;

	/**
	 * Both flags are written in doInBackground on a worker thread. isDelete is read afterwards in
	 * onPostExecute on the UI thread, where it chooses the delete task's dialog text.
	 */
	private boolean isDelete = false, isBackup = false;


	protected PowerManager.WakeLock mWakeLock;

	DbHelper mDBHelper;

	StaticData mStaticData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_log_main);
		// Registers this screen with ActivityStack before any views or tasks are set up.
		ActivityStack.addActivity(SmsLogMainActivity.this);
		// Order matters here. initialization reads the time stamp and creates the helpers the
		// tasks use. getUiComponents finds the list view that showSmsDetail later fills.
		initialization();
		getUiComponents();

		try {
			// Starts the import-then-show chain. The list stays empty until both tasks have run.
			getSmsDetails();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}



	// --------------------------------------------------------------------------------
	// Method name:initialization
	// parameters :
	// Description :create the instance
	// Return value:
	// --------------------------------------------------------------------------------
	private void initialization() {

		try {
			final PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
			// The wake lock is held while this screen is in front: released in onPause, taken again
			// in onResume.
			// Together with FLAG_KEEP_SCREEN_ON it keeps the screen on while messages load.
			mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Tag");
			// With reference counting off, a single release frees the lock no matter how many
			// times acquire was called. The acquire here and the one in onResume are therefore
			// both undone by one release in onPause.
			mWakeLock.setReferenceCounted(false);
			mWakeLock.acquire();

		} catch (Exception e) {
			Log.e("POERMANAGER in SmsLog", e.toString());
		}

		try {
			// Failures to set the flag are logged and setup goes on.
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} catch (Exception e) {
			Log.e("FLAG_KEEP_SCREEN_ON", e.toString());
		}
		mStaticData = new StaticData();
		mDBHelper = DbHelper.getDBAdapter(this);
		mUtilityFunctions = new SmsUtilityFunctions(this);
		mTimeStamp = new TimeStampData(this);
		// The new stamp is saved only later in getSmsDetail, so this value is the starting point
		// for this run's import.
		smsTimeStamp = mTimeStamp.getSmsTimeStamp();
		SmsUtilityFunctions.clearSelectedRow();

	}

	// --------------------------------------------------------------------------------
	// Method name:getUiComponents
	// parameters :
	// Description :getting xml component link with java code
	// Return value: void
	// --------------------------------------------------------------------------------
	@SuppressLint("NewApi")
	public void getUiComponents() {
		// Runs before the list exists. It shows the delete/backup row from the static checked-id
		// list alone.
		checkFunctionRowVisibilty();
		listSms = (ListView) findViewById(R.id.list_sms_log);

		// The container, icon and label of each action all go to onClick, which treats each group
		// as one button.
		findViewById(R.id.ll_delete).setOnClickListener(this);
		findViewById(R.id.img_delete).setOnClickListener(this);
		findViewById(R.id.txt_delete).setOnClickListener(this);
		findViewById(R.id.ll_backup).setOnClickListener(this);
		findViewById(R.id.img_backup).setOnClickListener(this);
		findViewById(R.id.txt_backup).setOnClickListener(this);

		findViewById(R.id.rl_sms_inbox).setOnClickListener(this);
		findViewById(R.id.txt_inbox).setOnClickListener(this);
		findViewById(R.id.rl_sms_sent).setOnClickListener(this);
		findViewById(R.id.txt_sent).setOnClickListener(this);
		findViewById(R.id.rl_sms_all).setOnClickListener(this);
		findViewById(R.id.txt_all).setOnClickListener(this);
		findViewById(R.id.rl_sms_draft).setOnClickListener(this);
		findViewById(R.id.txt_draft).setOnClickListener(this);
		findViewById(R.id.img_back).setOnClickListener(this);
		// Kept as fields because setTitleHover and the tab branches of onClick restyle them.
		rlInbox = (RelativeLayout) findViewById(R.id.rl_sms_inbox);
		rlAll = (RelativeLayout) findViewById(R.id.rl_sms_all);
		rlSent = (RelativeLayout) findViewById(R.id.rl_sms_sent);
		rlDraft = (RelativeLayout) findViewById(R.id.rl_sms_draft);

		tvTitleInbox = (TextView) findViewById(R.id.txt_inbox);
		tvTitleall = (TextView) findViewById(R.id.txt_all);
		tvTitleSent = (TextView) findViewById(R.id.txt_sent);
		tvTitleDraft = (TextView) findViewById(R.id.txt_draft);
		initBottomView();

		getCustomFonts();

		try {
			// An ad failure is logged and does not stop the rest of the screen setup.
			setAdView();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}

		listSms.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Does nothing while the list is empty. Otherwise it opens SmsDetailsActivity with
				// the tapped row's fields as extras.
				if (arrSmsDetail.size() > 0)
				{
				 try {
					// position matches arrSmsDetail because the adapter was built on that same
					// list object. If get throws, objSmsDetails keeps the previously clicked
					// message.
					objSmsDetails = arrSmsDetail.get(position);
				} catch (Exception e) {
					Log.e(TAG, e.toString());
				}

				Intent mIntent = new Intent(SmsLogMainActivity.this, SmsDetailsActivity.class);
				mIntent.putExtra("SMS_NUMBER", objSmsDetails.strNumber);
				mIntent.putExtra("SMS_NAME", objSmsDetails.strName);
				mIntent.putExtra("SMS_TIME", objSmsDetails.strdate);
				mIntent.putExtra("SMS_BODY", objSmsDetails.strBody);
				mIntent.putExtra("SMS_ID", objSmsDetails.smsId);
				mIntent.putExtra("SMS_TYPE", objSmsDetails.strType);
				startActivity(mIntent);

				}

			}
		});

		// Opens the long-press dialog for the row. Returning true consumes the long click, so the
		// item click listener does not also fire.
		listSms.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int pos, long id) {
				objSmsDetails = arrSmsDetail.get(pos);
				System.out.println("click -" + objSmsDetails.strNumber);
				dialogSms(objSmsDetails, pos);
				
				return true;
			}

		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Takes the lock back after onPause released it. The null check covers the case where
		// creating the lock in initialization threw.
		if (mWakeLock != null) {
			mWakeLock.acquire();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mWakeLock != null) {
			// Any exception from release is printed, and teardown continues.
			try {
				mWakeLock.release();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onPause() {
		// The wake lock is held only while the screen is in front; onResume takes it again.
		if (mWakeLock != null) {
			mWakeLock.release();
		}
		try {
			// Stops any loading bar a running task has shown. Failures are logged.
			mStaticData.stopLoadingProgressBar();
		} catch (Exception e) {
			Log.e(TAG + " background runningInfoTask()", e.toString());
		}
		super.onPause();
	}

	// --------------------------------------------------------------------------------
	// Method name:getCustomFonts
	// parameters :
	// Description :fonts customisation
	// Return value: void
	// --------------------------------------------------------------------------------

	public void getCustomFonts() {
		SetFonts.setFontNottbl(SmsLogMainActivity.this, (TextView) findViewById(R.id.txt_title_sms_log), SetFonts.TYPE_OF_VIEW_TEXTVIEW);
		// Resets every tab to the unselected look first, then marks ALL as selected, the same
		// sequence onClick uses.
		setTitleHover();
		// Select All By default
		rlAll.setBackgroundResource(R.drawable.tab_title_select);
		SetFonts.setFontHelveticaLtBold(SmsLogMainActivity.this, (TextView) findViewById(R.id.txt_all), SetFonts.TYPE_OF_VIEW_TEXTVIEW);
		tvTitleall.setTextAppearance(SmsLogMainActivity.this, R.style.style_normal_log_list_title_blue);
		findViewById(R.id.img_all).setVisibility(View.VISIBLE);

	}

	// --------------------------------------------------------------------------------
	// Method name:getSmsDetails
	// parameters :
	// Description :getting the sms from the phone and store in table
	// Return value: void
	// --------------------------------------------------------------------------------

	private void getSmsDetails() {
		try {
			// AsyncTask.execute must be called on the UI thread, and onCreate calls this there.
			new getSmsDetail().execute();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}
	
	private void initBottomView()
	{
		rlBottomView = (RelativeLayout) findViewById(R.id.rl_bottom_tab);
		// Builds the shared bottom tab bar with TAB_MANAGERS as the active tab and places it
		// inside rl_bottom_tab.
		BottomTabView bottomTabView =new BottomTabView(SmsLogMainActivity.this , BottomTabView.TAB_MANAGERS);
		bottomTabView.setOuterTab(BottomTabView.TAB_MANAGERS);
		rlBottomView.addView(bottomTabView.getBottomTabView());
	}
	private void initUpperBottomView()
	{
		rlUpperBottomTabView = (RelativeLayout) findViewById(R.id.rl_others);
		UpperBottomView bottomTabView =new UpperBottomView(SmsLogMainActivity.this , 1,UpperBottomView.UPPERTAB_NONE);
		bottomTabView.setOuterTab(1);
		rlUpperBottomTabView.addView(bottomTabView.getBottomTabView());
	}

	// --------------------------------------------------------------------------------
	// Method name:getSmsDetailsFromDB
	// parameters :
	// Description :getting the sms from database into list
	// Return value: void
	// --------------------------------------------------------------------------------
	private void getSmsDetailsFromDB() {

		// Each call starts a new showSmsDetail. Its doInBackground reads smsType when it runs, so
		// the newest tab choice is the one applied.
		new showSmsDetail().execute();

	}

	private void dialogSms(Info_Sms_detail objSmsClick, int clickPos) {
		System.out.println("click objSmsClick-" + objSmsClick.strNumber);
		// Opens the long-press dialog for one message and its row position.
		DialogSmsLongPress dialogApp = new DialogSmsLongPress(SmsLogMainActivity.this, objSmsClick, clickPos);
		dialogApp.show();
		// On cancel, the action row is rechecked and the list is reloaded from the database, so
		// the screen shows whatever the dialog left in the database and in the checked set.
		dialogApp.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				checkFunctionRowVisibilty();
				try {
					getSmsDetailsFromDB();
				} catch (Exception e) {
					Log.e(TAG + "getSmsDetailsFromDB", e.toString());
				}

			}
		});
	}

	/**
	 * Shows the result of a delete or backup. Cancelling it rechecks the action row and reloads
	 * the list, which drops rows deleted from the database.
	 */
	private void showSuccessDialog(String strDialog, String strTitle) {

		DialogConfirmation dialogConfirm = new DialogConfirmation(SmsLogMainActivity.this, strDialog, strTitle);
		dialogConfirm.show();
		dialogConfirm.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				checkFunctionRowVisibilty();
				try {
					getSmsDetailsFromDB();
				} catch (Exception e) {
					Log.e(TAG + "getSmsDetailsFromDB", e.toString());
				}

			}
		});

	}

	@Override
	public void onClick(View v) {
		// Every tab branch follows the same order: set smsType, reset all tabs with setTitleHover,
		// style the chosen tab, clear the rows and notify the adapter so the old tab's rows vanish
		// at once, then reload from the database.
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;

		case R.id.ll_delete:
		case R.id.img_delete:
		case R.id.txt_delete:
			// Deletes the messages whose ids are in arrCheckedSmsId. With none checked, the task
			// shows a prompt to select a row.
			new deleteSelectedSms().execute();
			break;

		case R.id.rl_sms_all:
		case R.id.txt_all:
			smsType = "ALL";
			setTitleHover();
			rlAll.setBackgroundResource(R.drawable.tab_title_select);
			SetFonts.setFontHelveticaLtBold(SmsLogMainActivity.this, (TextView) findViewById(R.id.txt_all), SetFonts.TYPE_OF_VIEW_TEXTVIEW);
			tvTitleall.setTextAppearance(SmsLogMainActivity.this, R.style.style_normal_log_list_title_blue);
			findViewById(R.id.img_all).setVisibility(View.VISIBLE);
			// clearSelectedRow is called because the stored row positions index the old tab's
			// list, and BackupTask would apply them to the new one.
			SmsUtilityFunctions.clearSelectedRow();
			arrSmsDetail.clear();
			if (adapterSmsList != null)
				adapterSmsList.notifyDataSetChanged();
			getSmsDetailsFromDB();
			break;
		case R.id.rl_sms_inbox:
		case R.id.txt_inbox:
			smsType = "INBOX";
			setTitleHover();
			rlInbox.setBackgroundResource(R.drawable.tab_title_select);
			SetFonts.setFontHelveticaLtBold(SmsLogMainActivity.this, (TextView) findViewById(R.id.txt_inbox), SetFonts.TYPE_OF_VIEW_TEXTVIEW);
			tvTitleInbox.setTextAppearance(SmsLogMainActivity.this, R.style.style_normal_log_list_title_blue);
			findViewById(R.id.img_incoming).setVisibility(View.VISIBLE);
			arrSmsDetail.clear();
			if (adapterSmsList != null)
				adapterSmsList.notifyDataSetChanged();
			SmsUtilityFunctions.clearSelectedRow();
			getSmsDetailsFromDB();

			break;
		case R.id.rl_sms_sent:
		case R.id.txt_sent:
			smsType = "SENT";
			setTitleHover();
			rlSent.setBackgroundResource(R.drawable.tab_title_select);
			SetFonts.setFontHelveticaLtBold(SmsLogMainActivity.this, (TextView) findViewById(R.id.txt_sent), SetFonts.TYPE_OF_VIEW_TEXTVIEW);
			tvTitleSent.setTextAppearance(SmsLogMainActivity.this, R.style.style_normal_log_list_title_blue);
			findViewById(R.id.img_sent).setVisibility(View.VISIBLE);
			arrSmsDetail.clear();
			if (adapterSmsList != null)
				adapterSmsList.notifyDataSetChanged();
			SmsUtilityFunctions.clearSelectedRow();
			getSmsDetailsFromDB();
			break;
		case R.id.rl_sms_draft:
		case R.id.txt_draft:
			smsType = "DRAFT";
			setTitleHover();
			rlDraft.setBackgroundResource(R.drawable.tab_title_select);
			SetFonts.setFontHelveticaLtBold(SmsLogMainActivity.this, (TextView) findViewById(R.id.txt_draft), SetFonts.TYPE_OF_VIEW_TEXTVIEW);
			tvTitleDraft.setTextAppearance(SmsLogMainActivity.this, R.style.style_normal_log_list_title_blue);
			findViewById(R.id.img_draft).setVisibility(View.VISIBLE);
			arrSmsDetail.clear();
			if (adapterSmsList != null)
				adapterSmsList.notifyDataSetChanged();
			SmsUtilityFunctions.clearSelectedRow();
			getSmsDetailsFromDB();
			break;
		case R.id.ll_backup:
		case R.id.img_backup:
		case R.id.txt_backup:
			// Backs up the checked rows, found through their stored positions in arrSmsDetail.
			new BackupTask().execute();
			break;
		default:
			break;

		}
	}

	/**
	 * Puts all four tabs into the unselected look. Callers then style only the chosen tab, so this
	 * call must come before that styling.
	 */
	private void setTitleHover() {
		rlDraft.setBackgroundResource(R.drawable.tab_all);
		rlAll.setBackgroundResource(R.drawable.tab_off);
		rlSent.setBackgroundResource(R.drawable.tab_all);
		rlInbox.setBackgroundResource(R.drawable.tab_all);

		SetFonts.setFontHelveticaCE(SmsLogMainActivity.this, (TextView) findViewById(R.id.txt_inbox), SetFonts.TYPE_OF_VIEW_TEXTVIEW);
		SetFonts.setFontHelveticaCE(SmsLogMainActivity.this, (TextView) findViewById(R.id.txt_all), SetFonts.TYPE_OF_VIEW_TEXTVIEW);
		SetFonts.setFontHelveticaCE(SmsLogMainActivity.this, (TextView) findViewById(R.id.txt_sent), SetFonts.TYPE_OF_VIEW_TEXTVIEW);
		tvTitleDraft.setTextAppearance(SmsLogMainActivity.this, R.style.style_normal_log_list_title_black);
		tvTitleInbox.setTextAppearance(SmsLogMainActivity.this, R.style.style_normal_log_list_title_black);
		tvTitleall.setTextAppearance(SmsLogMainActivity.this, R.style.style_normal_log_list_title_black);
		tvTitleSent.setTextAppearance(SmsLogMainActivity.this, R.style.style_normal_log_list_title_black);
		findViewById(R.id.img_all).setVisibility(View.INVISIBLE);
		findViewById(R.id.img_incoming).setVisibility(View.INVISIBLE);
		findViewById(R.id.img_sent).setVisibility(View.INVISIBLE);
		findViewById(R.id.img_draft).setVisibility(View.INVISIBLE);
	}

	/**
	 * Called on every row bind, on each check toggle, after each list load and after dialogs
	 * close, so the action row follows arrCheckedSmsId.
	 */
	private void checkFunctionRowVisibilty() {
		// Show the function row only while some sms is checked
		if (SmsUtilityFunctions.arrCheckedSmsId.size() > 0) {
			findViewById(R.id.rl_main_option).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.rl_main_option).setVisibility(View.GONE);
		}

	}

	// --------------------------------------------------------------------------------
	// Class name:SmsListAdapter
	// parameters :
	// Description :adapter for sms list
	// --------------------------------------------------------------------------------

	public class SmsListAdapter extends ArrayAdapter<Info_Sms_detail> {

		/**
		 * Reassigned on every getView call, so after binding they point at the row bound last. The
		 * check listener's notifyDataSetChanged rebinds all visible rows from arrCheckedSmsId.
		 */
		private TextView txtSenderNumber, txtSenderName, txtSenderTime;
		private ImageView imgCheck, imgPhoneCall, imgSmsType;
		/**
		 * -1 means no row is selected. setSelectedPosition changes it and redraws the list.
		 */
		private int selectedPos = -1;

		/**
		 * The constructor's list. When built by showSmsDetail it is the same object as
		 * arrSmsDetail.
		 */
		private ArrayList<Info_Sms_detail> arrSmsRecord = new ArrayList<Info_Sms_detail>();
		/**
		 * Scratch record, overwritten on each bind and each click.
		 */
		Info_Sms_detail objSmsRecord = new Info_Sms_detail();

		public SmsListAdapter(Context context, int textViewResourceId, ArrayList<Info_Sms_detail> arrSmsRecord) {
			super(context, textViewResourceId, arrSmsRecord);
			this.arrSmsRecord = arrSmsRecord;
		}

		public void setSelectedPosition(int pos) {

			selectedPos = pos;
			// inform the view of this change
			notifyDataSetChanged();
		}

		public int getSelectedPosition() {
			return selectedPos;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// Reuses the recycled row when one is given. Both branches look up the same child
			// views, because holders are not stored on the row.
			View rowView = convertView;
			objSmsRecord = arrSmsRecord.get(position);
			LayoutInflater inf;
			if (rowView == null) {

				inf = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				// Inflated with a null parent and attachToRoot false, so the root layout params
				// from the XML are not applied.
				rowView = inf.inflate(R.layout.row_sms_list, null, false);
				txtSenderName = (TextView) rowView.findViewById(R.id.tv_name);
				txtSenderNumber = (TextView) rowView.findViewById(R.id.tv_number);
				txtSenderTime = (TextView) rowView.findViewById(R.id.tv_time);
				imgCheck = (ImageView) rowView.findViewById(R.id.img_check);
				imgPhoneCall = (ImageView) rowView.findViewById(R.id.img_make_call);
				imgSmsType = (ImageView) rowView.findViewById(R.id.img_sms_icon);
			} else {
				txtSenderName = (TextView) rowView.findViewById(R.id.tv_name);
				txtSenderNumber = (TextView) rowView.findViewById(R.id.tv_number);
				txtSenderTime = (TextView) rowView.findViewById(R.id.tv_time);
				imgCheck = (ImageView) rowView.findViewById(R.id.img_check);
				imgPhoneCall = (ImageView) rowView.findViewById(R.id.img_make_call);
				imgSmsType = (ImageView) rowView.findViewById(R.id.img_sms_icon);
			}

			try {

				objSmsRecord = arrSmsRecord.get(position);

				System.out.println("type" + objSmsRecord.strType);
				// Looks up the contact name by number through AppUtils on every bind.
				txtSenderName.setText(AppUtils.contactName(objSmsRecord.strNumber, SmsLogMainActivity.this));
				txtSenderNumber.setText(objSmsRecord.strNumber);
				// strdate holds epoch milliseconds as text, for example "0" gives
				// AppUtils.millisToDate(0L). A non-numeric value throws, is caught below, and the
				// time text keeps whatever an earlier bind of this recycled row set.
				String strTime = " " + AppUtils.millisToDate(Long.parseLong(objSmsRecord.strdate));

				try {
					// Any type other than INBOX, SENT or DRAFT falls back to the draft icon. A
					// null strType throws and is logged, leaving the icon unchanged.
					if (objSmsRecord.strType.equalsIgnoreCase("INBOX"))
						imgSmsType.setBackgroundResource(R.drawable.sms_in);
					else if (objSmsRecord.strType.equalsIgnoreCase("SENT"))
						imgSmsType.setBackgroundResource(R.drawable.sms_out);
					else if (objSmsRecord.strType.equalsIgnoreCase("DRAFT"))
						imgSmsType.setBackgroundResource(R.drawable.sms_draft);
					else
						imgSmsType.setBackgroundResource(R.drawable.sms_draft);
				} catch (Exception e) {
					Log.e(TAG, e.toString());
				}
				txtSenderTime.setText(strTime);

			} catch (NullPointerException e) {
				Log.e(TAG, e.toString());
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}

			try {
				// Ids are compared as strings because the toggle stores String.valueOf(smsId). For
				// example, smsId 42 matches the entry "42".
				if (SmsUtilityFunctions.arrCheckedSmsId.size() > 0) {

					if (SmsUtilityFunctions.arrCheckedSmsId.contains(String.valueOf(objSmsRecord.smsId))) {
						System.out.print(" contaibds objSmsRecord.smsId" + objSmsRecord.smsId);

						imgCheck.setBackgroundResource(R.drawable.checked);
					}

					else {
						System.out.print("(objSmsRecord.smsId" + objSmsRecord.smsId);
						imgCheck.setBackgroundResource(R.drawable.uncheck);
					}

				} else {
					imgCheck.setBackgroundResource(R.drawable.uncheck);
				}
			} catch (NullPointerException e) {
				Log.e(TAG, e.toString());
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
			// Rechecked on each bind so the action row follows the checked set even if it changed
			// elsewhere.
			checkFunctionRowVisibilty();
			// Toggles this row's id in arrCheckedSmsId and its position in arrClickRowPos
			// together. Both are stored as strings, so remove(String) removes by value, not by
			// index: position 3 removes the entry "3".
			imgCheck.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// position is the final parameter captured when this row was bound, not the
					// row bound last.
					objSmsRecord = arrSmsRecord.get(position);
					Log.e("button click-", String.valueOf(objSmsRecord.smsId));
					if (SmsUtilityFunctions.arrCheckedSmsId.size() > 0) {

						if (SmsUtilityFunctions.arrCheckedSmsId.contains(String.valueOf(objSmsRecord.smsId))) {
							Log.e("contains-", String.valueOf(objSmsRecord.smsId));
							System.out.print(" in button arr size" + objSmsRecord.smsId);
							System.out.print(" contaibds objSmsRecord.smsId" + objSmsRecord.smsId);
							try {
								SmsUtilityFunctions.arrClickRowPos.remove(String.valueOf(position));
								SmsUtilityFunctions.arrCheckedSmsId.remove(String.valueOf(objSmsRecord.smsId));
							} catch (IndexOutOfBoundsException e) {
								Log.e(TAG, e.toString());
							}
							imgCheck.setBackgroundResource(R.drawable.uncheck);
							notifyDataSetChanged();
						}

						else {
							Log.e("nor contains click-", String.valueOf(objSmsRecord.smsId));
							System.out.print("(objSmsRecord.smsId" + objSmsRecord.smsId);
							try {
								SmsUtilityFunctions.arrClickRowPos.add(String.valueOf(position));
								SmsUtilityFunctions.arrCheckedSmsId.add(String.valueOf(objSmsRecord.smsId));

							} catch (IndexOutOfBoundsException e) {
								Log.e(TAG, e.toString());
							}
							imgCheck.setBackgroundResource(R.drawable.checked);
							notifyDataSetChanged();

						}

					} else {

						// With an empty checked set, the row is simply added to both lists.
						SmsUtilityFunctions.arrClickRowPos.add(String.valueOf(position));
						SmsUtilityFunctions.arrCheckedSmsId.add(String.valueOf(objSmsRecord.smsId));
						imgCheck.setBackgroundResource(R.drawable.checked);
						notifyDataSetChanged();


					}
					checkFunctionRowVisibilty();
				}
			});

			imgPhoneCall.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					objSmsRecord = arrSmsRecord.get(position);
					// ACTION_CALL dials the number at once without a confirmation screen, and it
					// needs the CALL_PHONE permission.
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					callIntent.setData(Uri.parse("tel:" + objSmsRecord.strNumber));
					startActivity(callIntent);
				}
			});

			return rowView;
		}

	}

	// --------------------------------------------------------------------------------
	// Class name:deleteSelectedSms
	// parameters :
	// Description :to delete selcted sms by check box
	// Return value: void
	// --------------------------------------------------------------------------------

	private class deleteSelectedSms extends AsyncTask<Bundle, Void, Void> {

		@Override
		protected void onPreExecute() {
			if (!SmsLogMainActivity.this.isFinishing())
				mStaticData.showCustomLoadingProgressbar(SmsLogMainActivity.this);
		}

		@Override
		protected Void doInBackground(Bundle... params) {
			// Skipped while the screen is finishing, in which case isDelete keeps its previous
			// value.
			if (!SmsLogMainActivity.this.isFinishing()) {
				if (SmsUtilityFunctions.arrCheckedSmsId.size() > 0) {

					for (int i = 0; i < SmsUtilityFunctions.arrCheckedSmsId.size(); i++) {

						System.out.println(" array size -" + SmsUtilityFunctions.arrCheckedSmsId.size());
						String smsId = SmsUtilityFunctions.arrCheckedSmsId.get(i);
						try {
							// An id that fails to delete is logged and the loop goes on. isDelete
							// is still set to true for it.
							mDBHelper.DeleteSmsRecord(smsId);
						} catch (Exception e) {
							Log.e(TAG + "-deleteSelectedSms", e.toString());
						}
						isDelete = true;
					}
				} else {
					// With nothing checked, isDelete false makes onPostExecute ask the user to
					// select a row.
					isDelete = false;
				}
			}
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {

			if (!SmsLogMainActivity.this.isFinishing()) {
				mStaticData.stopLoadingProgressBar();
				// The selection is cleared after every run, before the dialog whose cancel reloads
				// the list.
				SmsUtilityFunctions.clearSelectedRow();

				if (isDelete)
					showSuccessDialog(" Deleted successfully", "Success");
				else
					showSuccessDialog("Select any row first.", "Select");

			}
		}

	}

	// --------------------------------------------------------------------------------
	// Class name:getSmsDetail
	// parameters :
	// Description :to get sms details and insert into database
	// Return value: void
	// --------------------------------------------------------------------------------

	private class getSmsDetail extends AsyncTask<Bundle, Void, Void> {

		@Override
		protected void onPreExecute() {
			if (!SmsLogMainActivity.this.isFinishing())
				try {
					mStaticData.showCustomLoadingProgressbar(SmsLogMainActivity.this);
				} catch (Exception e) {
					Log.e(TAG + "getSmsDetail()/onPreExecute", e.toString());
				}

		}

		@Override
		protected Void doInBackground(Bundle... params) {
			// Skipped while the screen is finishing, and then no new stamp is saved.
			if (!SmsLogMainActivity.this.isFinishing()) {
				try {
					mUtilityFunctions.insertSmstoDB(smsTimeStamp);
					// The new time stamp is stored only when the insert step did not throw. The
					// insert in this run uses the value read in initialization, so the next launch
					// starts from this moment, or from the old stamp again after a failure.
					mTimeStamp.saveSmsTimeStamp(System.currentTimeMillis());

				} catch (Exception e) {
					Log.e(TAG + "sms", e.toString());
				}

			}
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {

			if (!SmsLogMainActivity.this.isFinishing()) {
				try {
					mStaticData.stopLoadingProgressBar();
				} catch (Exception e) {
					Log.e(TAG + "getSmsDetail()/stopLoadingProgressBar", e.toString());
				}
				try {

					// Runs only after the import finishes, so the list includes the newly inserted
					// messages.
					getSmsDetailsFromDB();

				} catch (Exception e) {
					Log.e(TAG + "getSmsDetail", e.toString());
				}

			}
		}
	}

	// --------------------------------------------------------------------------------
	// Class name:showSmsDetail
	// parameters :
	// Description :to get sms from database into list
	// Return value: void
	// --------------------------------------------------------------------------------

	private class showSmsDetail extends AsyncTask<Bundle, Void, Void> {

		@Override
		protected void onPreExecute() {
			if (!SmsLogMainActivity.this.isFinishing())
				try {
					mStaticData.showCustomLoadingProgressbar(SmsLogMainActivity.this);
				} catch (Exception e) {
					Log.e(TAG + "showSmsDetail/showCustomLoadingProgressbar", e.toString());
				}

		}

		@Override
		protected Void doInBackground(Bundle... params) {

			if (!SmsLogMainActivity.this.isFinishing()) {
				try {

					// Replaces arrSmsDetail with a new list. If getSmsList throws, the old list
					// stays, and it may already have been cleared by a tab change.
					arrSmsDetail = mDBHelper.getSmsList(smsType);

				} catch (Exception e) {
					Log.e(TAG + " showSmsDetail ", e.toString());
				}
			}
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {

			if (!SmsLogMainActivity.this.isFinishing()) {
				try {
					mStaticData.stopLoadingProgressBar();
				} catch (Exception e) {
					Log.e(TAG + "showSmsDetail/showSmsDetail", e.toString());
				}
				// An empty result detaches the adapter from the list instead of binding an empty
				// one. adapterSmsList keeps its previous value.
				if (arrSmsDetail.size() > 0) {
					try {
						adapterSmsList = new SmsListAdapter(SmsLogMainActivity.this, R.layout.row_sms_list,
								arrSmsDetail);
						listSms.setAdapter(adapterSmsList);
					} catch (NullPointerException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					listSms.setAdapter(null);
				}
				listSms.invalidate();
				// Rechecked after the new rows are bound so the action row matches the current
				// selection.
				checkFunctionRowVisibilty();
			}

		}
	}

	// --------------------------------------------------------------------------------
	// Class name:BackupTask
	// parameters :
	// Description :to backup sms records to sdcard
	// Return value: void
	// --------------------------------------------------------------------------------
	private class BackupTask extends AsyncTask<Bundle, Void, Void> {

		@Override
		protected void onPreExecute() {
			if (!SmsLogMainActivity.this.isFinishing())
				mStaticData.showCustomLoadingProgressbar(SmsLogMainActivity.this);
		}

		@Override
		protected Void doInBackground(Bundle... params) {
			if (!SmsLogMainActivity.this.isFinishing()) {
				// The loop runs arrCheckedSmsId.size() times and reads arrClickRowPos at the same
				// index. It relies on the check toggle adding to and removing from both lists in
				// step.
				if (SmsUtilityFunctions.arrClickRowPos.size() > 0) {
					for (int i = 0; i < SmsUtilityFunctions.arrCheckedSmsId.size(); i++) {
						String pos = SmsUtilityFunctions.arrClickRowPos.get(i);
						try {
							// The stored position is parsed back to an int to index arrSmsDetail,
							// so the entry "2" gives the third row. If the index is out of range,
							// objSmsDetails keeps its previous value.
							objSmsDetails = arrSmsDetail.get(Integer.valueOf(pos));
						} catch (IndexOutOfBoundsException e) {
							Log.e(TAG, e.toString());
						}
						mUtilityFunctions.createBackupFileToSDCard(objSmsDetails);
						isBackup = true;

					}
				} else {
					isBackup = false;
				}
			}

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {

			if (!SmsLogMainActivity.this.isFinishing()) {
				mStaticData.stopLoadingProgressBar();

				// The selection is cleared only when something was checked. The success text is
				// shown in every case.
				if (SmsUtilityFunctions.arrCheckedSmsId.size() > 0)
					SmsUtilityFunctions.clearSelectedRow();

				showSuccessDialog("Moved to SDCard successfully", "Success");

			}
		}

	}
	 /**
	  * Builds a smart-banner AdView in code, adds it to ll_ad_view and requests an ad.
	  * getUiComponents catches and logs anything this throws.
	  */
	 public void setAdView()
	    {
	        AdView adView = new AdView(this);
	        adView.setAdUnitId("YOUR_AD_UNIT_ID");
	        adView.setAdSize(AdSize.SMART_BANNER);
	        LinearLayout layout = (LinearLayout) findViewById(R.id.ll_ad_view);
	        layout.addView(adView);
	        AdRequest adRequest = new AdRequest.Builder().build();
	        adView.loadAd(adRequest);
	    }

}
