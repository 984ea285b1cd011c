/*
 * Asks for the stored password before a locked app is opened, reading the target package from the
 * "package" preference. A matching password marks the entry as verified for that package, launches
 * it and clears "package". Cancel or back sends the user to the home screen instead. The activity
 * finishes whenever it is paused, so it never stays behind another screen.
 */
package com.minovik.MoboTool.main.applocker;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.minovik.MoboTool.main.DialogConfirmation;
import com.belratec.mobatool.R;

public class LockScreenActivity extends Activity implements View.OnClickListener{
ActivityManager am ; 
SharedPreferences app_preferences ;
EditText edOldPass;
EditText edNewPass;
EditText edConfirmPass;
TextView txtConfirmPass;
Button close;
private String TAG = "LockScreenActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_screen);
		app_preferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		 am = (ActivityManager)getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		txtConfirmPass=(TextView)findViewById(R.id.txt_confirm_password);
		edNewPass=(EditText)findViewById(R.id.ed_new_pass);
		edConfirmPass=(EditText)findViewById(R.id.ed_confirm_pass);
		txtConfirmPass.setVisibility(View.GONE);
		edConfirmPass.setVisibility(View.GONE);
		findViewById(R.id.btCancel).setOnClickListener(this);
		findViewById(R.id.btSetPass).setOnClickListener(this);
		
    	Log.e("package ", app_preferences.getString("package", ""));
	    	// When the stored target is this app itself, the prompt closes at once without asking.
	    	if(app_preferences.getString("package", "").equals(getPackageName())){
	    		finish();  		
	    		
	    	}
	}
	/**
	 * Finishing on pause means the prompt never resumes; leaving it drops any typed password.
	 */
	protected void onPause() {
        super.onPause(); // Always call the superclass method first
        finish();
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btCancel:
			cancelForegrooundApp();
			break;
			
		case R.id.btSetPass:
			matchPassword();
			break;

		default:
			break;
		}
	}
	String strPassword;
	private void matchPassword() {
		strPassword = app_preferences
				.getString("password", "");
		
		// An empty entry shows "Please Enter password"; otherwise the entry must equal the stored
		// "password" preference exactly, case included.
		if(edNewPass.getText().toString().length()>0){
			if(strPassword.equals(edNewPass.getText().toString())){
				SharedPreferences.Editor editor = app_preferences.edit();
				// Marked as verified, for this package alone, before the target app is launched.
				editor.putBoolean("isVarified",true);
				editor.putString("verifiedPackage", app_preferences.getString("package", ""));
				editor.commit();
				// Launches only when a target is stored and it is not this app.
				if(!app_preferences.getString("package", "").equalsIgnoreCase("") && !app_preferences.getString("package", "").equalsIgnoreCase(getPackageName())){
						Log.e("package ", app_preferences.getString("package", ""));
					// getLaunchIntentForPackage returns null for a package without a launcher
					// activity; startActivity then throws, and the catch finishes the activity.
					Intent LaunchIntent =getPackageManager().getLaunchIntentForPackage(app_preferences.getString("package", ""));
					try {
						startActivity(LaunchIntent);
					} catch (Exception e1) {
					
						finish();
					}
					// "package" is cleared whether or not the launch succeeded, so a retry needs a
					// new target.
					SharedPreferences.Editor packageEditor = app_preferences.edit();
					packageEditor.putString("package","");			
					packageEditor.commit();
					
				}
				finish();
			}else{
			 showDialofInfo("Wrong password");
			}
		}else{
			showDialofInfo("Please Enter password");
		}
	}
	@Override
	public void onBackPressed() {
		cancelForegrooundApp();
	}
	private void showDialofInfo(String strInfo) {
		DialogConfirmation dialogConfirm = new DialogConfirmation(this, strInfo, "");
		dialogConfirm.show();
	}
	/**
	 * Goes to the home screen instead of the locked app, then closes the prompt.
	 */
	private void cancelForegrooundApp(){
		 
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
		 
	}
}
