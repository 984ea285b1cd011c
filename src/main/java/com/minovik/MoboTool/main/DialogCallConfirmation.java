/*
 * Asks the user to confirm deleting one call record and performs the deletion off the UI thread.
 * onCreate shows the call's number and copies its callId into rowId. The yes button starts
 * deletePopupTask, which deletes that row through DbHelper behind a loading bar. The task then
 * removes the same id from the shared CallUtility.arrCallCheckedId selection before cancelling the
 * dialog; the no button only dismisses.
 */
package com.minovik.MoboTool.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.minovik.MobaTool.main.data.Info_Call_Details;
import com.minovik.MobaTool.main.data.Info_Running_App;
import com.minovik.MobaTool.main.database.DbHelper;
import com.minovik.MobaTool.main.utility.CallUtility;
import com.minovik.MobaTool.main.utility.SmsUtilityFunctions;
import com.minovik.MobaTool.main.utility.StaticData;
import com.belratec.mobatool.R;

public class DialogCallConfirmation extends Dialog implements View.OnClickListener {

	String TAG = "DialogCallConfirmation";

	// Context

	Activity mAct;
	Info_Call_Details objCall;
	int pos;

	ImageView imgAppicon;
	TextView txtNumber;
	Info_Running_App objInstalledApp;
	SmsUtilityFunctions mUtilityFunctions;
	/**
	 * Copied from objCall.callId in onCreate and read by the background task, so it is set before
	 * the yes button can be pressed.
	 */
	public int rowId;
	DbHelper mDBHelper;
	ActivityManager am;
	Button btYes, btNo;
	StaticData mStaticData;

	// Constructor
	public DialogCallConfirmation(Activity context, Info_Call_Details objCallDetails, int pos) {
		super(context);
		mAct = context;
		objCall = objCallDetails;
		this.pos = pos;
	}

	// onCreate Call
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.dialog_delete_confirmation);

		mUtilityFunctions = new SmsUtilityFunctions(mAct);
		am = (ActivityManager) mAct.getSystemService(Context.ACTIVITY_SERVICE);
		mStaticData = new StaticData();
		mDBHelper = DbHelper.getDBAdapter(mAct);

		btYes = (Button) findViewById(R.id.btnYes);
		btNo = (Button) findViewById(R.id.btnNo);
		txtNumber = (TextView) findViewById(R.id.txtNumber);
		// A null objCall is caught here and only printed, leaving the number blank instead of
		// stopping the dialog.
		try {
			txtNumber.setText(objCall.strNumber);
			System.out.println("objSms.strNumber id " + objCall.strNumber);
		} catch (Exception e) {
			System.out.println("objSms.strNumber id wxcep");
		}

		// If objCall is null the id keeps its default of 0, and that value is what the delete task
		// later uses.
		try {
			rowId = objCall.callId;
			System.out.println("row id " + rowId);
		} catch (Exception e) {
			System.out.println("row id wxcep" + rowId);
		}

		findViewById(R.id.btnYes).setOnClickListener(this);
		findViewById(R.id.btnNo).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnYes:
			try {
				new deletePopupTask().execute();
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
			break;
		case R.id.btnNo:
			dismiss();
			break;

		}
	}

	/**
	 * The back key is ignored, so the dialog closes only through its buttons or the finished
	 * delete.
	 */
	@Override
	public void onBackPressed() {
	}



	// //////////////////////////Delete Selected Call//////////////////////////////
	private class deletePopupTask extends AsyncTask<String, Integer, Void> {
		@Override
		protected void onPreExecute() {
			mStaticData.showCustomLoadingProgressbar(mAct);
		}

		@Override
		protected Void doInBackground(String... params) {
			System.out.println("in call row background " + rowId);

			try {
				// The id is passed as a string. Any database exception is logged, and
				// onPostExecute still runs afterwards.
				mDBHelper.DeleteCallRecord(String.valueOf(rowId));
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			mStaticData.stopLoadingProgressBar();

			// The selection holds ids in string form, so rowId is converted with String.valueOf
			// for both the lookup and the removal.
			if (CallUtility.arrCallCheckedId.size() > 0 && CallUtility.arrCallCheckedId.contains(String.valueOf(rowId))) {
				CallUtility.arrCallCheckedId.remove(String.valueOf(rowId));
			}
			// cancel() rather than dismiss(), so a cancel listener set by the caller is notified
			// once the delete has finished.
			DialogCallConfirmation.this.cancel();

		}
	}

}
