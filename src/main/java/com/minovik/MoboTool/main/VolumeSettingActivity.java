/*
 * Shows the phone's ringer mode as three tabs (normal, vibrate, silent) and five seek bars that
 * set the ringtone, media, notification, alarm and voice-call stream volumes through AudioManager.
 * The tab picked is kept in ModeType, and every mode check reads it. changeVolume and the vibrate
 * checkbox code read ModeType to lock or unlock controls. Dragging a bar writes its stream at
 * once, but the ringer mode and the pre-Jelly-Bean vibrate setting are written only when the save
 * button calls saveProfile. A wake lock and the keep-screen-on flag hold the display lit while the
 * screen is shown.
 */
package com.minovik.MoboTool.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.minovik.MobaTool.main.database.DbHelper;
import com.minovik.MobaTool.main.utility.SetFonts;
import com.minovik.MoboTool.main.bottomTab.ActivityStack;
import com.minovik.MoboTool.main.bottomTab.BottomTabView;
import com.minovik.MoboTool.main.bottomTab.UpperBottomView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.belratec.mobatool.R;

public class VolumeSettingActivity extends Activity implements OnClickListener {

	private ListView listCall;
	private RelativeLayout rlBottomView,rlUpperBottomTabView;
	/**
	 * The picked tab: "NORMAL", "VIBRATION" or "DEAD", always compared with equalsIgnoreCase. It
	 * starts as "ALL", which matches no branch in any mode check, until getCustomFonts sets it
	 * from the current ringer mode.
	 */
	private String ModeType = "ALL";
	private RelativeLayout rlNormal, rlVibrate, rlDead;
	private TextView tvTitleNormal, tvTitleVibrate, tvTitleDead;
	private String TAG = "VolumeSettingActivity";
	DbHelper mDBHelper;

	Button bt1;
	private AudioManager amanager;
	/**
	 * Ringer mode read once in initialization; only getCustomFonts uses it, to choose the starting
	 * tab.
	 */
	int ringerType;
	SeekBar seekRingtone, seekMedia, seekNotification, seekAlarm,
			seekVoiceCall;
	ImageView imgCheckVibrate;
	/**
	 * Checkbox state that saveProfile writes for NORMAL mode; both setVibrateCheck and the method
	 * of the same name set it, along with the checkbox image.
	 */
	boolean isVibrateCheck;
	/**
	 * Stays null if creating it in initialization threw, so each use checks for null first.
	 */
	protected WakeLock mWakeLock;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.volume_setting_screen);
		ActivityStack.addActivity(VolumeSettingActivity.this);
		// Must run before getUiComponents, because it fills amanager and ringerType, which
		// getCustomFonts reads there.
		initialization();
		getUiComponents();

		// Comes last: it needs the seek bars found in getUiComponents and the ModeType that
		// getCustomFonts set from the ringer mode.
		changeVolume();
	}

	/**
	 * change volume
	 */
	private void changeVolume() {

		// Called again on every tab click, so each bar's range, progress and listeners are set
		// anew for the current ModeType. A new touch or change listener replaces the one set
		// before, which is how the DEAD lock is put on or lifted.
		changeRingToneVolume();

		changeMediaVolume();

		changeNotificationVolume();

		changeAlarmVolume();

		changeVoiceCallVolume();

	}

	/**
	 * intialization
	 */
	private void initialization() {

		amanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		try {
			PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
			// FULL_WAKE_LOCK keeps the screen lit at full brightness while held.
			mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK,"My Tag");
			// Not reference counted: this acquire plus the one in onResume still need only a
			// single release to free the lock.
			mWakeLock.setReferenceCounted(false);
			mWakeLock.acquire();

		} catch (Exception er) {
			Log.e("POERMANAGER in GAMEScreen", er.toString());
		}

		try {
			// Window flag that keeps the screen on while this window is visible, separate from the
			// wake lock above.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		} catch (Exception er) {
			Log.e("FLAG_KEEP_SCREEN_ON", er.toString());
		}

		ringerType = amanager.getRingerMode();
	}

	/**
	 * Declaration of the all variables used in the class.
	 */

	public void getUiComponents() {

		// list

		listCall = (ListView) findViewById(R.id.list_call_log);

		// onclick
		findViewById(R.id.rl_normal).setOnClickListener(this);
		// Each row and its label are both wired to the same onClick case, so a tap on either picks
		// that mode.
		findViewById(R.id.txt_normal).setOnClickListener(this);

		findViewById(R.id.rl_vibration).setOnClickListener(this);
		findViewById(R.id.txt_vibration).setOnClickListener(this);

		findViewById(R.id.rl_dead).setOnClickListener(this);
		findViewById(R.id.txt_dead).setOnClickListener(this);

		findViewById(R.id.img_vibrate_check).setOnClickListener(this);
		findViewById(R.id.btn_save_profile).setOnClickListener(this);
		findViewById(R.id.img_back).setOnClickListener(this);

		rlNormal = (RelativeLayout) findViewById(R.id.rl_normal);
		rlVibrate = (RelativeLayout) findViewById(R.id.rl_vibration);
		rlDead = (RelativeLayout) findViewById(R.id.rl_dead);

		tvTitleNormal = (TextView) findViewById(R.id.txt_normal);
		tvTitleVibrate = (TextView) findViewById(R.id.txt_vibration);
		tvTitleDead = (TextView) findViewById(R.id.txt_dead);

		// seek bar

		seekRingtone = (SeekBar) findViewById(R.id.seek_ringtone);
		seekMedia = (SeekBar) findViewById(R.id.seek_media);
		seekNotification = (SeekBar) findViewById(R.id.seek_notification);
		seekAlarm = (SeekBar) findViewById(R.id.seek_alarm);
		seekVoiceCall = (SeekBar) findViewById(R.id.seek_voice_call);

		imgCheckVibrate = (ImageView) findViewById(R.id.img_vibrate_check);

		try {
			// Errors from the bottom tab bar are logged so the fonts, checkbox and ad setup below
			// still run.
			initBottomView();
		} catch (Exception e) {
			Log.e(TAG + "initBottomView()", e.toString());
		}

		getCustomFonts();

		// Needed after getCustomFonts. On the first run, setTitleHover's own call inside it saw
		// ModeType "ALL" and matched nothing; this call uses the mode just chosen.
		isVibrateCheck();

		try {
			// An ad failure is logged and does not stop the screen from showing.
			setAdView();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}

	}// end of getUiComponent Method.

	/**
	 * This method changes the custom font to the selected font.
	 */
	public void getCustomFonts() {

		SetFonts.setFontNottbl(this,
				(TextView) findViewById(R.id.txt_title_volume_log), SetFonts.TYPE_OF_VIEW_TEXTVIEW);
		// Clears all three tabs to their unselected look; the branch below then highlights one.
		setTitleHover();
		// For example, a phone in vibrate mode gives ModeType "VIBRATION" and highlights the
		// vibrate tab. A ringer mode matching none of the three leaves ModeType "ALL" with no tab
		// highlighted.
		if (ringerType == AudioManager.RINGER_MODE_SILENT) {

			ModeType = "DEAD";

			rlDead.setBackgroundResource(R.drawable.tab_title_select);
			SetFonts.setFontHelveticaLtBold(this,
					(TextView) findViewById(R.id.txt_normal), SetFonts.TYPE_OF_VIEW_TEXTVIEW);
			tvTitleDead
					.setTextAppearance(this,
							R.style.style_normal_log_list_title_blue);
			findViewById(R.id.img_dead).setVisibility(View.VISIBLE);

		} else if (ringerType == AudioManager.RINGER_MODE_VIBRATE) {
			ModeType = "VIBRATION";
			rlVibrate.setBackgroundResource(R.drawable.tab_title_select);
			SetFonts.setFontHelveticaLtBold(this,
					(TextView) findViewById(R.id.txt_normal), SetFonts.TYPE_OF_VIEW_TEXTVIEW);
			tvTitleVibrate
					.setTextAppearance(this,
							R.style.style_normal_log_list_title_blue);
			findViewById(R.id.img_vibration).setVisibility(View.VISIBLE);

		} else if (ringerType == AudioManager.RINGER_MODE_NORMAL) {
			ModeType = "NORMAL";
			rlNormal.setBackgroundResource(R.drawable.tab_title_select);
			SetFonts.setFontHelveticaLtBold(this,
					(TextView) findViewById(R.id.txt_normal), SetFonts.TYPE_OF_VIEW_TEXTVIEW);
			tvTitleNormal
					.setTextAppearance(this,
							R.style.style_normal_log_list_title_blue);

			findViewById(R.id.img_normal).setVisibility(View.VISIBLE);

		}

	}

	@Override
	public void onPause() {
		// The wake lock is held only while the screen is in front; onResume takes it again.
		if (mWakeLock != null) {
			mWakeLock.release();
		}
		super.onPause();

	}

	private void initBottomView() {
		rlBottomView = (RelativeLayout) findViewById(R.id.rl_bottom_tab);
		// Builds the shared bottom tab bar with the settings tab marked and adds it to
		// rl_bottom_tab.
		BottomTabView bottomTabView = new BottomTabView(this, BottomTabView.TAB_SETTINGS);
		bottomTabView.setOuterTab(BottomTabView.TAB_SETTINGS);

		rlBottomView.addView(bottomTabView.getBottomTabView());
	}

	/*
	 * Description: bottom view and less tab view are different..
	 */
	@SuppressWarnings("unused")
	private void initUpperBottomView() {
		// Places an UpperBottomView into the rl_others container, apart from the bottom tab bar.
		rlUpperBottomTabView = (RelativeLayout) findViewById(R.id.rl_others);
		UpperBottomView bottomTabView = new UpperBottomView(this, 4,UpperBottomView.UPPERTAB_NONE);
		bottomTabView.setOuterTab(4);

		rlUpperBottomTabView.addView(bottomTabView.getBottomTabView());
	}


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
		if (mWakeLock != null) {
			try {
				// A failure in release is printed here rather than thrown out of onDestroy.
				mWakeLock.release();
			} catch (Exception er) {

				er.printStackTrace();
			}

		}

	}

	private void changeRingToneVolume() {
		// The bar range equals the stream's index range, so a position of 4 sets volume index 4.
		seekRingtone.setMax(amanager.getStreamMaxVolume(AudioManager.STREAM_RING));
		seekRingtone.setKeyProgressIncrement(1);

		// In DEAD mode the touch listener returns true, taking every touch so the bar can't be
		// dragged, and its progress is not refreshed from the stream.
		if (ModeType.equalsIgnoreCase("DEAD")) {
			seekRingtone.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
		} else {
			// setMax ran first, so the stream's current index always fits the bar's range.
			seekRingtone.setProgress(amanager.getStreamVolume(AudioManager.STREAM_RING));
			seekRingtone.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning false lets the bar handle touches again, replacing any blocking
					// listener set while the mode was DEAD.
					return false;
				}
			});
			seekRingtone
			.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
				public void onStopTrackingTouch(SeekBar seekBar) {
				}// end of onStopTrackingTouch Method.

				public void onStartTrackingTouch(SeekBar seekBar) {
				}// end of onStartTrackingTouch Method.

				// fromUser is ignored, so any progress change, including one made by setProgress,
				// is written to the stream.
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// FLAG_PLAY_SOUND plays a sample at the new level and FLAG_SHOW_UI shows the
					// system volume panel.
					amanager.setStreamVolume(
							AudioManager.STREAM_RING,
							progress,
							AudioManager.FLAG_PLAY_SOUND
							| AudioManager.FLAG_SHOW_UI);
				}// end of onProgressChanged Method.
			});
		}
	}

	private void changeNotificationVolume() {
		seekNotification.setMax(amanager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION));
		seekNotification.setKeyProgressIncrement(1);
		// Unlike the ringtone bar, this one shows the stream's current volume even in DEAD mode,
		// though touches are then blocked.
		seekNotification
		.setProgress(amanager.getStreamVolume(AudioManager.STREAM_NOTIFICATION));

		if (ModeType.equalsIgnoreCase("DEAD")) {
			seekNotification.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
		} else {

			seekNotification.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return false;
				}
			});

			seekNotification
			.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
				public void onStopTrackingTouch(SeekBar seekBar) {
				}// end of onStopTrackingTouch Method.

				public void onStartTrackingTouch(SeekBar seekBar) {
				}// end of onStartTrackingTouch Method.

				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					amanager.setStreamVolume(
							AudioManager.STREAM_NOTIFICATION,
							progress,
							AudioManager.FLAG_PLAY_SOUND
							+ AudioManager.FLAG_SHOW_UI);
				}// end of onProgressChanged Method.
			});
		}

	}

	/**
	 * No ModeType check: the alarm bar stays adjustable in every mode, including DEAD.
	 */
	private void changeAlarmVolume() {
		seekAlarm.setMax(amanager.getStreamMaxVolume(AudioManager.STREAM_ALARM));
		seekAlarm.setKeyProgressIncrement(1);
		seekAlarm.setProgress(amanager
				.getStreamVolume(AudioManager.STREAM_ALARM));
		seekAlarm.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar seekBar) {
			}// end of onStopTrackingTouch Method.

			public void onStartTrackingTouch(SeekBar seekBar) {
			}// end of onStartTrackingTouch Method.

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				amanager.setStreamVolume(AudioManager.STREAM_ALARM, progress,
						AudioManager.FLAG_PLAY_SOUND
						| AudioManager.FLAG_SHOW_UI);
			}// end of onProgressChanged Method.
		});

	}

	private void changeVoiceCallVolume() {
		seekVoiceCall.setMax(amanager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL));
		seekVoiceCall.setKeyProgressIncrement(1);

		if (ModeType.equalsIgnoreCase("DEAD")) {

			seekVoiceCall.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
		} else {

			seekVoiceCall.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return false;
				}
			});

			seekVoiceCall.setProgress(amanager.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
			seekVoiceCall.setMax(amanager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL)); 
			seekVoiceCall
			.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
				public void onStopTrackingTouch(SeekBar seekBar) {
				}// end of onStopTrackingTouch Method.

				public void onStartTrackingTouch(SeekBar seekBar) {
				}// end of onStartTrackingTouch Method.

				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// Dragging to 0 moves the thumb back to 1. setProgress calls this listener
					// again with 1, which sets the volume, so this call stops there.
					if (progress==0) {
						seekBar.setProgress(1);
						return;
					}

					// Only FLAG_PLAY_SOUND is passed here, so the system volume panel is not shown
					// for this stream.
					amanager.setStreamVolume(
							AudioManager.STREAM_VOICE_CALL,
							progress,
							AudioManager.FLAG_PLAY_SOUND);
				}// end of onProgressChanged Method.
			});
		}
	}

	/**
	 * Like the alarm bar, the media bar is never locked, whatever the mode.
	 */
	private void changeMediaVolume() {
		seekMedia.setMax(amanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		seekMedia.setKeyProgressIncrement(1);
		seekMedia.setProgress(amanager
				.getStreamVolume(AudioManager.STREAM_MUSIC));
		seekMedia.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
			}// end of onStopTrackingTouch Method.

			public void onStartTrackingTouch(SeekBar seekBar) {
			}// end of onStartTrackingTouch Method.

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				amanager.setStreamVolume(AudioManager.STREAM_MUSIC, progress,
						AudioManager.FLAG_PLAY_SOUND
						| AudioManager.FLAG_SHOW_UI);
			}// end of onProgressChanged Method.
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;

		case R.id.rl_normal:
		case R.id.txt_normal:

			// Picking a tab changes only ModeType and the display; the device's ringer mode is
			// left as it is until saveProfile runs.
			ModeType = "NORMAL";
			setTitleHover();
			rlNormal.setBackgroundResource(R.drawable.tab_title_select);

			SetFonts.setFontHelveticaLtBold(this,
					(TextView) findViewById(R.id.txt_normal), SetFonts.TYPE_OF_VIEW_TEXTVIEW);

			tvTitleNormal
					.setTextAppearance(this,
							R.style.style_normal_log_list_title_blue);
			findViewById(R.id.img_normal).setVisibility(View.VISIBLE);
			// Re-run so the ringtone, notification and voice-call bars get the lock or unlock for
			// the new mode.
			changeVolume();
			isVibrateCheck();
			break;

		case R.id.rl_vibration:
		case R.id.txt_vibration:

			ModeType = "VIBRATION";
			setTitleHover();
			rlVibrate.setBackgroundResource(R.drawable.tab_title_select);
			SetFonts.setFontHelveticaLtBold(this,
					(TextView) findViewById(R.id.txt_sent), SetFonts.TYPE_OF_VIEW_TEXTVIEW);
			tvTitleVibrate
					.setTextAppearance(this,
							R.style.style_normal_log_list_title_blue);
			findViewById(R.id.img_vibration).setVisibility(View.VISIBLE);
			// Unlocks the bars that DEAD mode locked, if it was the mode before.
			changeVolume();
			isVibrateCheck();

			break;

		case R.id.rl_dead:
		case R.id.txt_dead:

			ModeType = "DEAD";
			setTitleHover();
			rlDead.setBackgroundResource(R.drawable.tab_title_select);

			SetFonts.setFontHelveticaLtBold(this,
					(TextView) findViewById(R.id.txt_dead), SetFonts.TYPE_OF_VIEW_TEXTVIEW);
			tvTitleDead
					.setTextAppearance(this,
							R.style.style_normal_log_list_title_blue);
			findViewById(R.id.img_dead).setVisibility(View.VISIBLE);

			// Locks the ringtone, notification and voice-call bars for silent mode.
			changeVolume();
			isVibrateCheck();

			break;

		case R.id.img_vibrate_check:
			// Toggles the box only in NORMAL mode; in the other modes it just re-applies the fixed
			// state.
			setVibrateCheck();
			break;

		case R.id.btn_save_profile:
			// Writes the chosen mode before closing, so leaving by the back button instead
			// discards the tab choice.
			saveProfile();
			finish();
			break;

		default:
			break;
		}

	}

	@SuppressLint("NewApi")
	private void saveProfile() {

		// With ModeType still "ALL", none of the branches match and nothing is written.
		if (ModeType.equalsIgnoreCase("DEAD")) {

			amanager.setRingerMode(AudioManager.RINGER_MODE_SILENT);

		} else if (ModeType.equalsIgnoreCase("VIBRATION")) {
			amanager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);

		} else if (ModeType.equalsIgnoreCase("NORMAL")) {
			amanager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

			// The vibrate setting is written only below JELLY_BEAN and only in NORMAL mode; on
			// newer systems the checkbox state is not saved.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {

				if (isVibrateCheck) {
					amanager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
							AudioManager.VIBRATE_SETTING_ON);
				} else {
					amanager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
							AudioManager.VIBRATE_SETTING_OFF);

				}

			}

		}

	}

	/**
	 * DEAD forces the box off and VIBRATION forces it on, using the disable images. NORMAL flips
	 * it: a ticked box tapped once becomes setting_uncheck with isVibrateCheck false.
	 */
	private void setVibrateCheck() {

		if (ModeType.equalsIgnoreCase("DEAD")) {
			imgCheckVibrate.setBackgroundResource(R.drawable.disable_uncheck);
			isVibrateCheck = false;

		} else if (ModeType.equalsIgnoreCase("VIBRATION")) {
			imgCheckVibrate.setBackgroundResource(R.drawable.disable_check);
			isVibrateCheck = true;

		} else if (ModeType.equalsIgnoreCase("NORMAL")) {

			if (isVibrateCheck) {
				imgCheckVibrate
						.setBackgroundResource(R.drawable.setting_uncheck);
				isVibrateCheck = false;
			} else {
				imgCheckVibrate.setBackgroundResource(R.drawable.setting_check);
				isVibrateCheck = true;
			}
		}
	}

	@SuppressLint("NewApi")
	private void isVibrateCheck() {
		// Same fixed states as setVibrateCheck for DEAD and VIBRATION, but NORMAL reads the
		// system's ringer vibrate setting, so any tap not yet saved is undone when a tab is picked
		// again.
		if (ModeType.equalsIgnoreCase("DEAD")) {
			imgCheckVibrate.setBackgroundResource(R.drawable.disable_uncheck);
			isVibrateCheck = false;

		} else if (ModeType.equalsIgnoreCase("VIBRATION")) {
			imgCheckVibrate.setBackgroundResource(R.drawable.disable_check);
			isVibrateCheck = true;

		} else if (ModeType.equalsIgnoreCase("NORMAL")) {

			if (amanager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER) == AudioManager.VIBRATE_SETTING_ON) {
				imgCheckVibrate
						.setBackgroundResource(R.drawable.setting_check);
				isVibrateCheck = true;
			} else {
				imgCheckVibrate
						.setBackgroundResource(R.drawable.setting_uncheck);
				isVibrateCheck = false;
			}
		}
	}

	private void setTitleHover() {
		// Normal uses tab_off while the other two use tab_all as their unselected background.
		rlNormal.setBackgroundResource(R.drawable.tab_off);
		rlVibrate.setBackgroundResource(R.drawable.tab_all);
		rlDead.setBackgroundResource(R.drawable.tab_all);

		SetFonts.setFontHelveticaCE(this,
				(TextView) findViewById(R.id.txt_normal), SetFonts.TYPE_OF_VIEW_TEXTVIEW);
		SetFonts.setFontHelveticaCE(this,
				(TextView) findViewById(R.id.txt_vibration), SetFonts.TYPE_OF_VIEW_TEXTVIEW);
		SetFonts.setFontHelveticaCE(this,
				(TextView) findViewById(R.id.txt_dead), SetFonts.TYPE_OF_VIEW_TEXTVIEW);

		tvTitleNormal.setTextAppearance(this,
				R.style.style_normal_log_list_title_black);
		tvTitleVibrate.setTextAppearance(this,
				R.style.style_normal_log_list_title_black);
		tvTitleDead.setTextAppearance(this,
				R.style.style_normal_log_list_title_black);

		findViewById(R.id.img_normal).setVisibility(View.INVISIBLE);
		findViewById(R.id.img_vibration).setVisibility(View.INVISIBLE);
		findViewById(R.id.img_dead).setVisibility(View.INVISIBLE);
		// Uses whatever ModeType holds at this moment; onClick sets the new mode before calling
		// here, so the checkbox matches the tab being picked.
		isVibrateCheck();
	}
	/**
	 * Adds a smart banner ad to the ad container and loads it.
	 */
	public void setAdView(){

		AdView mAdView = new AdView(this);
		mAdView.setAdUnitId("YOUR_AD_UNIT_ID");
		mAdView.setAdSize(AdSize.SMART_BANNER);
		// The container must be a LinearLayout; a failed cast throws and is caught in
		// getUiComponents.
		LinearLayout layout = (LinearLayout)findViewById(R.id.ll_ad_view);
		layout.addView(mAdView);
		AdRequest adRequest = new AdRequest.Builder().build();
		// A default request with no extra targeting; loading starts here and fills the banner when
		// an ad arrives.
		mAdView.loadAd(adRequest);

	}// End .. setAdView
}
