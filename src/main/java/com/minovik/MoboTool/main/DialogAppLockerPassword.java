/*
 * A modal dialog that creates, checks or changes one password kept in the default shared
 * preferences under the key "password". The constructor fixes a mode string. onCreate shows or
 * hides the old and confirm fields for that mode, and onClick sends the set button to setPass,
 * confirmPassword or resetPassword. Every successful path ends in cancel(), while rejected input
 * opens a DialogConfirmation and leaves this dialog open for another try. Cancelling in the CREATE
 * or CONFIRM mode also finishes the owning activity.
 */
package com.minovik.MoboTool.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belratec.mobatool.R;

public class DialogAppLockerPassword extends Dialog implements View.OnClickListener {

	/**
	 * Mode chosen by the caller. "CREATE" and "CONFIRM" are matched exactly, and any other value
	 * falls through to the reset layout and reset behaviour; a null value throws in onCreate.
	 */
	String DIALOG_TYPE;
	Activity mAct;
	EditText edNewPass, edOldPass, edConfirmPass;
	TextView txtTitle, txtNewPass, txtOldPass, txtConfirmPass;
	SharedPreferences app_preferences;

	String oldPass;

	public DialogAppLockerPassword(Activity context, String strDialogType) {
		super(context);
		mAct = context;
		this.DIALOG_TYPE = strDialogType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.dialog_set_password);

		// The preferences are fetched here, so the password methods rely on onCreate having run
		// before any click.
		app_preferences = PreferenceManager.getDefaultSharedPreferences(mAct);

		txtTitle = (TextView) findViewById(R.id.txt_title_dialog);
		txtNewPass = (TextView) findViewById(R.id.txt_new_pass);
		txtOldPass = (TextView) findViewById(R.id.txt_old_pass);
		txtConfirmPass = (TextView) findViewById(R.id.txt_confirm_password);
		edOldPass = (EditText) findViewById(R.id.ed_old_pass);
		edNewPass = (EditText) findViewById(R.id.ed_new_pass);
		edConfirmPass = (EditText) findViewById(R.id.ed_confirm_pass);

		txtOldPass.setText("Old Password");
		txtConfirmPass.setText("Confirm Password");

		// CREATE hides only the old-password row and keeps the new and confirm fields. CONFIRM
		// also hides the confirm row, leaving one entry field. Every other mode shows all three.
		if (DIALOG_TYPE.equals("CREATE")) {

			txtTitle.setText(" Password");
			txtNewPass.setText(" Password");

			txtOldPass.setVisibility(View.GONE);
			edOldPass.setVisibility(View.GONE);
		} else if (DIALOG_TYPE.equals("CONFIRM")) {

			txtTitle.setText(" Password");
			txtNewPass.setText(" Password");

			txtOldPass.setVisibility(View.GONE);
			edOldPass.setVisibility(View.GONE);
			txtConfirmPass.setVisibility(View.GONE);
			edConfirmPass.setVisibility(View.GONE);
		} else {

			txtTitle.setText("Reset Password");
			txtNewPass.setText("New Password");

			txtOldPass.setVisibility(View.VISIBLE);
			edOldPass.setVisibility(View.VISIBLE);
			txtConfirmPass.setVisibility(View.VISIBLE);
			edConfirmPass.setVisibility(View.VISIBLE);
		}

		findViewById(R.id.btCancel).setOnClickListener(this);
		findViewById(R.id.btSetPass).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Cancel Dialog //
		case R.id.btCancel:
			// In reset mode only the dialog closes and the activity stays; in the other two modes
			// the activity is finished as well.
			this.dismiss();
			if (DIALOG_TYPE.equals("CREATE")) {
				mAct.finish();
			} else if (DIALOG_TYPE.equals("CONFIRM")) {
				mAct.finish();
			}
			break;

		// Set Pass
		case R.id.btSetPass:
			if (DIALOG_TYPE.equals("CREATE")) {
				setPass();
			} else if (DIALOG_TYPE.equals("CONFIRM")) {
				confirmPassword();
			} else {
				resetPassword();
			}

			break;

		}
	}

	/**
	 * Compares the single visible field with the stored password. An empty entry is rejected
	 * before any comparison, and a match closes the dialog through cancel().
	 */
	private void confirmPassword() {
		oldPass = app_preferences.getString("password", "");
		if (edNewPass.getText().toString().length() > 0) {
			if (oldPass.equals(edNewPass.getText().toString())) {
				cancel();
			} else {
				showDialofInfo("Wrong password");
			}
		} else {
			showDialofInfo("Please enter password");
		}
	}

	/**
	 * Checks the old password first and only then hands off to resetPass, which validates and
	 * stores the new pair. For example, with "abc" stored, an old field of "abc" passes on, while
	 * "abd" shows the mismatch message.
	 */
	private void resetPassword() {
		oldPass = app_preferences.getString("password", "");
		if (edOldPass.getText().toString().length() > 0) {
			if (oldPass.equals(edOldPass.getText().toString())) {
				resetPass();
			} else {
				showDialofInfo("Old Password not match");
			}
		} else {
			showDialofInfo("Please Enter Old Password");
		}
	}

	private void resetPass() {
		// Both fields must be non-empty and equal. commit() writes synchronously, so the new value
		// is stored before cancel() closes the dialog.
		if (edNewPass.getText().toString().length() > 0 && edConfirmPass.getText().toString().length() > 0) {
			if (edConfirmPass.getText().toString().equals(edNewPass.getText().toString())) {
				SharedPreferences.Editor editor = app_preferences.edit();
				editor.putString("password", edNewPass.getText().toString());
				editor.commit();

				cancel();
			} else {
				showDialofInfo("Confirm Password not match");
			}
		} else {
			showDialofInfo("Please Enter password");
		}
	}

	private void setPass() {
		// Same checks and write as resetPass but with no old-password check, so any existing value
		// under the key is overwritten.
		if (edNewPass.getText().toString().length() > 0 && edConfirmPass.getText().toString().length() > 0) {
			if (edConfirmPass.getText().toString().equals(edNewPass.getText().toString())) {
				SharedPreferences.Editor editor = app_preferences.edit();
				editor.putString("password", edNewPass.getText().toString());
				editor.commit();

				cancel();
			} else {
				showDialofInfo("Confirm Password not match");
			}
		} else {
			showDialofInfo("Please Enter password");
		}
	}

	/**
	 * The empty override swallows the back key, so the dialog closes only through its buttons or a
	 * successful check.
	 */
	@Override
	public void onBackPressed() {

	}

	private void showDialofInfo(String strInfo) {

		// Opens a new dialog with an empty title over this one; this dialog stays open behind it.
		DialogConfirmation dialogConfirm = new DialogConfirmation(mAct, strInfo, "");
		dialogConfirm.show();
	}

}
