/*
 * Offers backup, delete or cancel for one SMS. onCreate shows the number and copies smsId into
 * rowId. The backup button runs backupPopupTask, which writes the message through
 * SmsUtilityFunctions.createBackupFileToSDCard. The delete button runs deleteSelectedSms, which
 * removes the row through DbHelper and drops the id from the shared
 * SmsUtilityFunctions.arrCheckedSmsId selection. Both tasks show a loading bar around their work
 * and end in showSuccessDialog, whose cancellation also closes this dialog.
 */
package com.minovik.MoboTool.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.minovik.MobaTool.main.data.Info_Running_App;
import com.minovik.MobaTool.main.data.Info_Sms_detail;
import com.minovik.MobaTool.main.database.DbHelper;
import com.minovik.MobaTool.main.utility.SmsUtilityFunctions;
import com.minovik.MobaTool.main.utility.StaticData;
import com.belratec.mobatool.R;

public class DialogSmsLongPress extends Dialog implements View.OnClickListener {

	String TAG = "DialogSmsLongPress";

	// Context

	Activity mAct;
	Info_Sms_detail objSms;
	int pos;

	ImageView imgAppicon;
	TextView txtNumber;
	Info_Running_App objInstalledApp;
	SmsUtilityFunctions mUtilityFunctions;
	/**
	 * Set from objSms.smsId in onCreate; it stays 0 if objSms is null.
	 */
	int rowId;
	DbHelper mDBHelper;
	ActivityManager am;
	Button btBackup, btDelete, btnCancel;
	StaticData mStaticData;

	// Constructor
	public DialogSmsLongPress(Activity context, Info_Sms_detail objSmsDetails, int pos) {
		super(context);
		mAct = context;
		objSms = objSmsDetails;
		this.pos = pos;
	}

	// onCreate Call
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.dialog_sms_options_detail);

		mUtilityFunctions = new SmsUtilityFunctions(mAct);
		am = (ActivityManager) mAct.getSystemService(Context.ACTIVITY_SERVICE);
		mStaticData = new StaticData();
		mDBHelper = DbHelper.getDBAdapter(mAct);

		btBackup = (Button) findViewById(R.id.btnSdcard);
		btDelete = (Button) findViewById(R.id.btnDelete);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		txtNumber = (TextView) findViewById(R.id.txtNumber);
		// A null objSms is caught and printed, so the dialog still opens with an empty number.
		try {
			txtNumber.setText(objSms.strNumber);
			System.out.println("objSms.strNumber id " + objSms.strNumber);
		} catch (Exception e) {
			System.out.println("objSms.strNumber id wxcep");
		}
		
		try {
			rowId = objSms.smsId;
			System.out.println("row id " + rowId);
		} catch (Exception e) {
			System.out.println("row id wxcep" + rowId);
		}
		
		findViewById(R.id.btnSdcard).setOnClickListener(this);
		findViewById(R.id.btnDelete).setOnClickListener(this);
		findViewById(R.id.btnCancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Start backup Task//
		case R.id.btnSdcard:
			try {
				// The backup runs as a background task; an exception thrown while starting it is
				// only logged, and the dialog stays open.
				new backupPopupTask().execute();
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
			break;

		// Start Delete Task //
		case R.id.btnDelete:
			try {
				new deleteSelectedSms().execute();
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
			break;

		// Dismiss //
		case R.id.btnCancel:
			dismiss();
			break;
		}
	}

	// //////////////////BackUp Sms in SDCard///////////////////////
	private class backupPopupTask extends AsyncTask<Integer, Integer, Void> {
		@Override
		protected void onPreExecute() {
			mStaticData.showCustomLoadingProgressbar(mAct);
		}

		@Override
		protected Void doInBackground(Integer... params) {
			// Runs on a worker thread and touches no views. The backup helper receives the whole
			// Info_Sms_detail, not just the id.
			System.out.println("name" + objSms.strName);
			System.out.println("body"+objSms.strBody);
			mUtilityFunctions.createBackupFileToSDCard(objSms);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			mStaticData.stopLoadingProgressBar();
			// The success message appears on every completion, because doInBackground returns
			// nothing that could be inspected.
			showSuccessDialog("Seleceted Sms Moved to SD Card.", "Success");
		}
	}

	// //////////////////////////Delete Selected SMS//////////////////////////////
	private class deleteSelectedSms extends AsyncTask<Bundle, Void, Void> {
		@Override
		protected void onPreExecute() {
			mStaticData.showCustomLoadingProgressbar(mAct);
		}

		@Override
		protected Void doInBackground(Bundle... params) {

			// Only IndexOutOfBoundsException is caught here; any other exception from the delete
			// propagates out of doInBackground.
			try {
				mDBHelper.DeleteSmsRecord(String.valueOf(rowId));
			} catch (IndexOutOfBoundsException e) {
				Log.e(TAG, e.toString());
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			mStaticData.stopLoadingProgressBar();
			// Ids in the shared selection are strings, so rowId is converted the same way for both
			// contains and remove.
			if (SmsUtilityFunctions.arrCheckedSmsId.size() > 0
					&& SmsUtilityFunctions.arrCheckedSmsId.contains(String.valueOf(rowId))) {
				SmsUtilityFunctions.arrCheckedSmsId.remove(String.valueOf(rowId));
			}
			
			showSuccessDialog("Seleceted Sms Deleted", "Success");
		}
	}

	/**
	 * To show dialog
	 */
	private void showSuccessDialog(String strDialog, String strTitle) {
		// The listener is attached after show(). When the user cancels the message dialog, this
		// dialog is cancelled too, so one action closes both.
		DialogConfirmation dialogConfirm = new DialogConfirmation(mAct, strDialog, strTitle);
		dialogConfirm.show();

		dialogConfirm.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				cancel();
			}
		});
	}

	/**
	 * The back key is swallowed, so the dialog closes only through the cancel button or after a
	 * task's message is cancelled.
	 */
	@Override
	public void onBackPressed() {
	}

}
