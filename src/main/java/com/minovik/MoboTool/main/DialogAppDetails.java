/*
 * Dialog for one running app, showing its name and icon with buttons to stop it, uninstall it or
 * close the dialog. onCreate gets the ActivityManager from the owning activity and wires the three
 * buttons to onClick. Stop kills the process by pid and asks the system to kill the package's
 * background processes. Uninstall sends an ACTION_DELETE intent for the package. Both then cancel
 * the dialog, while close dismisses it.
 */
package com.minovik.MoboTool.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.minovik.MobaTool.main.data.Info_Running_App;
import com.belratec.mobatool.R;

public class DialogAppDetails extends Dialog implements View.OnClickListener {

	String TAG = "DialogAppDetails";

	Button btStop, btUninstall;
	TextView txtAppName;
	ImageView imgAppicon;

	ActivityManager am;
	Activity mAct;

	Info_Running_App objInstalledApp;

	/**
	 * The owning activity supplies the ActivityManager and starts the uninstall screen.
	 */
	public DialogAppDetails(ApplicationManagerActivity context,
			Info_Running_App objRunningApp) {
		super(context);
		mAct = context;
		objInstalledApp = objRunningApp;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A transparent window background leaves only the layout's own background visible.
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		setContentView(R.layout.dialog_app_option);

		am = (ActivityManager) mAct.getSystemService(mAct.ACTIVITY_SERVICE);

		btStop = (Button) findViewById(R.id.btn_stop);
		btUninstall = (Button) findViewById(R.id.btn_uninstall);

		txtAppName = (TextView) findViewById(R.id.txt_app_name);

		imgAppicon = (ImageView) findViewById(R.id.img_app_icon);

		findViewById(R.id.btn_stop).setOnClickListener(this);
		findViewById(R.id.btn_uninstall).setOnClickListener(this);
		findViewById(R.id.btn_close).setOnClickListener(this);

		txtAppName.setText(objInstalledApp.appName);

		imgAppicon.setBackgroundDrawable(objInstalledApp.appIcon);

	}

	private void uninstallApp(String strPackage) {

		Uri packageURI = Uri.parse("package:" + strPackage);

		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);

		mAct.startActivity(uninstallIntent);

	}

	/**
	 * The back key does nothing, so the dialog closes only through its buttons.
	 */
	@Override
	public void onBackPressed() {

	}

	private void stopApp(Info_Running_App objRunningApp) {
		System.out.println("PID " + objRunningApp.pId);
		System.out.println("Package name " + objRunningApp.packageName);

		// Runs both kill calls three times, for i from 0 to 2; an exception from either call is
		// logged and does not end the loop.
		for (int i = 0; i <= 2; i++) {

			try {
				android.os.Process.killProcess(objRunningApp.pId);

			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}

			try {
				am.killBackgroundProcesses(objRunningApp.packageName);

			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_stop:

			stopApp(objInstalledApp);

			// cancel() also notifies any cancel listener, unlike the dismiss() used for the close
			// button.
			cancel();

			break;

		case R.id.btn_uninstall:

			// If starting the uninstall screen throws, the exception is logged and the dialog
			// still closes.
			try {
				uninstallApp(objInstalledApp.packageName);
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}

			cancel();
			break;

		case R.id.btn_close:
			dismiss();
			break;

		}
	}
}
