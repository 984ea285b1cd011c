/*
 * Keeps app settings in the private SharedPreferences file SPPECH_PREF through paired static
 * setters and getters, and shows or hides a custom animated loading dialog. Every setter commits
 * at once. Each getter returns a fixed default when its key was never written, except that
 * brightness and stream volumes fall back to the device's current value. Those device-backed
 * defaults read the static mContext and audioManager, which only the StaticData(Context)
 * constructor assigns, so an instance must be built with a context before such a getter runs. The
 * dialog state is per instance, so the same instance must show and stop it.
 */
package com.minovik.MobaTool.main.utility;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.provider.Settings;
import android.util.Log;
import android.widget.ImageView;

import com.belratec.mobatool.R;

public class StaticData {

	public final static String ADMOB_PUBLISHER_ID = "YOUR_ADMOB_PUBLISHER_ID";

	/**
	 * Dialog, animation and starter state set by showCustomLoadingProgressbar and read by
	 * stopLoadingProgressBar and Starter.
	 */
	private ProgressDialog pd;
	private AnimationDrawable animator = null;
	private Starter starter = null;
	private String TAG = "StaticData";
	/**
	 * These are static, so each StaticData(Context) call replaces the context and AudioManager
	 * that all static getters use.
	 */
	static Context mContext;
	static AudioManager audioManager;
	/**
	 * Leaves mContext and audioManager as they are.
	 */
	public StaticData() {

	}

	public StaticData(Context act) {
		mContext = act;
		audioManager = (AudioManager)mContext.getSystemService(mContext.AUDIO_SERVICE);
	}


	/**
	 * The setters use commit, which writes synchronously. Its success flag is ignored here.
	 */
	public static void setIsCallSpeech(Context act, boolean value) {
		SharedPreferences prefSetting = act.getSharedPreferences(
				"SPPECH_PREF", act.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefSetting.edit();
		editor.putBoolean("IS_CALL_SPEECH", value);
		editor.commit();

	}

	/**
	 * Call speech defaults to on until a value is saved.
	 */
	public static boolean getIsCallSpeech(Context act) {
		SharedPreferences prefSetting = act.getSharedPreferences("SPPECH_PREF",
				act.MODE_PRIVATE);
		return prefSetting.getBoolean("IS_CALL_SPEECH", true);
	}

	public static void setIsSmsSpeech(Context act, boolean value) {
		SharedPreferences prefSetting = act.getSharedPreferences(
				"SPPECH_PREF", act.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefSetting.edit();
		editor.putBoolean("IS_SMS_SPEECH", value);
		editor.commit();

	}

	/**
	 * SMS speech also defaults to on.
	 */
	public static boolean getIsSmsSpeech(Context act) {
		SharedPreferences prefSetting = act.getSharedPreferences("SPPECH_PREF",
				act.MODE_PRIVATE);
		return prefSetting.getBoolean("IS_SMS_SPEECH", true);
	}
	public static void setIsPowerSaver(Context act, boolean value) {
		SharedPreferences prefSetting = act.getSharedPreferences(
				"SPPECH_PREF", act.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefSetting.edit();
		editor.putBoolean("IS_POWER_SAVER", value);
		editor.commit();

	}

	/**
	 * Power saver defaults to off.
	 */
	public static boolean getIsPOWERSAVER(Context act) {
		SharedPreferences prefSetting = act.getSharedPreferences("SPPECH_PREF",
				act.MODE_PRIVATE);
		return prefSetting.getBoolean("IS_POWER_SAVER", false);
	}

	public static void setIsProfileApplied(Context act, boolean value) {
		SharedPreferences prefSetting = act.getSharedPreferences(
				"SPPECH_PREF", act.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefSetting.edit();
		editor.putBoolean("IS_PROFILE_APPLIED", value);
		editor.commit();

	}

	public static boolean getIsProfileApplied(Context act) {
		SharedPreferences prefSetting = act.getSharedPreferences("SPPECH_PREF",
				act.MODE_PRIVATE);
		// True from the time a power profile lowers the settings until they are restored.
		return prefSetting.getBoolean("IS_PROFILE_APPLIED", false);
	}

	/**
	 * Stored as given, with no range check. getPowerSaverPercent falls back to 40 when nothing was
	 * saved.
	 */
	public static void setPowerSaverPercent(Context act, int value) {
		SharedPreferences prefSetting = act.getSharedPreferences(
				"SPPECH_PREF", act.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefSetting.edit();
		editor.putInt("POWER_PERCENT", value);
		editor.commit();

	}

	public static int getPowerSaverPercent(Context act) {
		SharedPreferences prefSetting = act.getSharedPreferences("SPPECH_PREF",
				act.MODE_PRIVATE);
		return prefSetting.getInt("POWER_PERCENT", 40);
	}
	//Brightness Setting
	public static void setDeafaultBrightness(Context act, int value) {
		SharedPreferences prefSetting = act.getSharedPreferences(
				"SPPECH_PREF", act.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefSetting.edit();
		editor.putInt("BRIGHTNESS", value);
		editor.commit();

	}

	public static int getDeafaultBrightness(Context act) {
		SharedPreferences prefSetting = act.getSharedPreferences("SPPECH_PREF",
				act.MODE_PRIVATE);
		
		// With no saved value, this returns the system SCREEN_BRIGHTNESS setting, or 1 if that
		// setting is absent. The lookup goes through the static mContext, not act.
		return prefSetting.getInt("BRIGHTNESS",Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,1));
	}
	//Volume Setting
	public static void setAlarmVolume(Context act, int value) {
		SharedPreferences prefSetting = act.getSharedPreferences(
				"SPPECH_PREF", act.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefSetting.edit();
		editor.putInt("STREAM_ALARM", value);
		editor.commit();

	}

	public static int getAlarmVolume(Context act) {
		SharedPreferences prefSetting = act.getSharedPreferences("SPPECH_PREF",
				act.MODE_PRIVATE);
		
		// The default argument is evaluated before getInt runs, so audioManager is queried even
		// when a value is stored. Every stream getter below follows this pattern with its own key
		// and stream.
		return prefSetting.getInt("STREAM_ALARM",audioManager.getStreamVolume(AudioManager.STREAM_ALARM));
	}
	
	
	public static void setDTMF(Context act, int value) {
		SharedPreferences prefSetting = act.getSharedPreferences(
				"SPPECH_PREF", act.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefSetting.edit();
		editor.putInt("STREAM_DTMF", value);
		editor.commit();

	}

	public static int getDTMF(Context act) {
		SharedPreferences prefSetting = act.getSharedPreferences("SPPECH_PREF",
				act.MODE_PRIVATE);
		
		// Key STREAM_DTMF; with no saved value, this returns the DTMF stream's live volume.
		return prefSetting.getInt("STREAM_DTMF",audioManager.getStreamVolume(AudioManager.STREAM_DTMF));
	}
	
	public static void setMusic(Context act, int value) {
		SharedPreferences prefSetting = act.getSharedPreferences(
				"SPPECH_PREF", act.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefSetting.edit();
		editor.putInt("STREAM_MUSIC", value);
		editor.commit();

	}
	public static int getMusic(Context act) {
		SharedPreferences prefSetting = act.getSharedPreferences("SPPECH_PREF",
				act.MODE_PRIVATE);
		
		// Key STREAM_MUSIC, paired with setMusic; the default is the music stream's live volume.
		return prefSetting.getInt("STREAM_MUSIC",audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
	public static void setNotification(Context act, int value) {
		SharedPreferences prefSetting = act.getSharedPreferences(
				"SPPECH_PREF", act.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefSetting.edit();
		editor.putInt("STREAM_NOTIFICATION", value);
		editor.commit();

	}
	public static int getNotification(Context act) {
		SharedPreferences prefSetting = act.getSharedPreferences("SPPECH_PREF",
				act.MODE_PRIVATE);
		
		// Key STREAM_NOTIFICATION, paired with setNotification.
		return prefSetting.getInt("STREAM_NOTIFICATION",audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
	}
	public static void setRingtone(Context act, int value) {
		SharedPreferences prefSetting = act.getSharedPreferences(
				"SPPECH_PREF", act.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefSetting.edit();
		editor.putInt("STREAM_RING", value);
		editor.commit();

	}
	public static int getRingTone(Context act) {
		SharedPreferences prefSetting = act.getSharedPreferences("SPPECH_PREF",
				act.MODE_PRIVATE);
		
		// Key STREAM_RING, written by setRingtone; the getter name differs in case.
		return prefSetting.getInt("STREAM_RING",audioManager.getStreamVolume(AudioManager.STREAM_RING));
	}
	public static void setSystem(Context act, int value) {
		SharedPreferences prefSetting = act.getSharedPreferences(
				"SPPECH_PREF", act.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefSetting.edit();
		editor.putInt("STREAM_SYSTEM", value);
		editor.commit();

	}
	public static int getSystem(Context act) {
		SharedPreferences prefSetting = act.getSharedPreferences("SPPECH_PREF",
				act.MODE_PRIVATE);
		
		// Key STREAM_SYSTEM, paired with setSystem.
		return prefSetting.getInt("STREAM_SYSTEM",audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM));
	}
	public static void setVoiceCall(Context act, int value) {
		SharedPreferences prefSetting = act.getSharedPreferences(
				"SPPECH_PREF", act.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefSetting.edit();
		editor.putInt("STREAM_VOICE_CALL", value);
		editor.commit();

	}
	public static int getVoiceCall(Context act) {
		SharedPreferences prefSetting = act.getSharedPreferences("SPPECH_PREF",
				act.MODE_PRIVATE);
		
		// Key STREAM_VOICE_CALL, paired with setVoiceCall.
		return prefSetting.getInt("STREAM_VOICE_CALL",audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
	}
	public static void setDefaultTts(Context act, String value) {
		SharedPreferences prefSetting = act.getSharedPreferences(
				"SPPECH_PREF", act.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefSetting.edit();
		editor.putString("DEAFULT_TTS", value);
		editor.commit();

	}
	public static String getDefaultTts(Context act) {
		SharedPreferences prefSetting = act.getSharedPreferences("SPPECH_PREF",
				act.MODE_PRIVATE);
		
		// Returns an empty string when no TTS value was ever saved.
		return prefSetting.getString("DEAFULT_TTS","");
	}
	
	/**
	 * Shows an indeterminate dialog that neither the back key nor an outside touch can cancel. Its
	 * custom layout supplies an image whose background should be an AnimationDrawable. Each step
	 * logs its failure and continues.
	 */
	public void showCustomLoadingProgressbar(Context con) {
		pd = new ProgressDialog(con);
		pd.setIndeterminate(true);
		pd.setCancelable(false);
		pd.setCanceledOnTouchOutside(false);
		try {
			pd.show();
		} catch (Exception e) {
			Log.e(TAG + "showCustomLoadingProgressbar pd.show", e.toString());
		}
		try {
			// setContentView comes after show, so it replaces the layout the dialog installs when
			// it is first shown.
			pd.setContentView(R.layout.progress_dialog_custom);
		} catch (Exception e) {
			Log.e(TAG + "showCustomLoadingProgressbar pd.setContentView",
					e.toString());
		}
		ImageView imgProgressBar = (ImageView) pd
				.findViewById(R.id.imgProgressBar);

		try {
			// A background that is not an AnimationDrawable throws ClassCastException here. The
			// exception is caught and animator stays unset.
			animator = (AnimationDrawable) imgProgressBar.getBackground();
		} catch (OutOfMemoryError e) {
			Log.e(TAG, e.toString());

		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		// Without an animation, the dialog is cancelled at once, so no empty dialog stays on
		// screen.
		if (animator == null) {
			try {
				pd.cancel();
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
		} else {
			// Clearing the foreground image leaves the animated background visible.
			imgProgressBar.setImageDrawable(null);
			starter = new Starter();
			try {
				// Posting defers start until the view's message queue runs it, after the dialog
				// has been laid out.
				imgProgressBar.post(starter);
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
		}
	}

	/**
	 * Does nothing when no dialog was created on this instance or it is already hidden.
	 */
	public void stopLoadingProgressBar() {
		if (pd != null && pd.isShowing()) {
			try {
				pd.dismiss();
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
		}
	}

	/**
	 * Runs on the UI thread through post and reads animator from the enclosing instance. It
	 * catches OutOfMemoryError as well as exceptions, so a failed start is only logged.
	 */
	class Starter implements Runnable {
		public void run() {
			try {
				animator.start();
			} catch (OutOfMemoryError e) {
				Log.e(TAG, e.toString());

			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
		}
	}
}
