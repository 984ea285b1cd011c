/*
 * Robolectric tests of the volume settings screen, opened from the launcher through the Settings
 * tab. Each test first sets the shadowed AudioManager's ringer mode or stream volumes, then opens
 * the screen and checks that it reads them on start: the tab chosen by the ringer mode, the five
 * stream seek bars and the vibrate check. Changes made on the screen are then read back from the
 * same AudioManager, so the screen and the test share its state.
 */
package com.minovik.MoboTool.main;

import static com.minovik.MoboTool.main.NavigationTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.widget.SeekBar;

import com.belratec.mobatool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VolumeSettingTest {

	private final AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);

	@Test
	public void opensOnTabOfCurrentRingerMode() {
		// In vibrate mode only the vibration tab's image is shown, and the vibrate check shows its
		// disabled drawable.
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		Activity volume = openVolumeSettings();
		assertTrue(volume.findViewById(R.id.img_vibration).isShown());
		assertFalse(volume.findViewById(R.id.img_normal).isShown());
		assertFalse(volume.findViewById(R.id.img_dead).isShown());
		assertEquals(R.drawable.disable_check, background(volume, R.id.img_vibrate_check));
	}

	@Test
	public void barsShowAndSetStreamVolumes() {
		int[] streams = { AudioManager.STREAM_RING, AudioManager.STREAM_MUSIC, AudioManager.STREAM_NOTIFICATION, AudioManager.STREAM_ALARM, AudioManager.STREAM_VOICE_CALL };
		int[] bars = { R.id.seek_ringtone, R.id.seek_media, R.id.seek_notification, R.id.seek_alarm, R.id.seek_voice_call };
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		for (int i = 0; i < streams.length; i++) {
			// Stream i gets volume i + 1, so ring starts at 1 and voice call at 5. Flags 0 asks
			// for no volume UI.
			audio.setStreamVolume(streams[i], i + 1, 0);
		}
		Activity volume = openVolumeSettings();
		for (int i = 0; i < streams.length; i++) {
			SeekBar bar = volume.findViewById(bars[i]);
			assertEquals("bar " + i, i + 1, bar.getProgress());
			assertEquals("max " + i, audio.getStreamMaxVolume(streams[i]), bar.getMax());
			// Moving a bar writes through at once. 5 - i reverses the order, so ring goes from 1
			// to 5 and voice call from 5 to 1.
			bar.setProgress(5 - i);
			assertEquals("stream " + streams[i], 5 - i, audio.getStreamVolume(streams[i]));
		}
		// The voice call bar stops at 1, and so does the stream.
		SeekBar voice = volume.findViewById(R.id.seek_voice_call);
		// Asking for 0 leaves both the bar and the voice call stream at 1.
		voice.setProgress(0);
		assertEquals(1, voice.getProgress());
		assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
	}

	@Test
	public void vibrateCheckTogglesInNormalTab() {
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		Activity volume = openVolumeSettings();
		// In normal mode the check starts unchecked, and each click flips it.
		assertEquals(R.drawable.setting_uncheck, background(volume, R.id.img_vibrate_check));
		volume.findViewById(R.id.img_vibrate_check).performClick();
		assertEquals(R.drawable.setting_check, background(volume, R.id.img_vibrate_check));
		volume.findViewById(R.id.img_vibrate_check).performClick();
		assertEquals(R.drawable.setting_uncheck, background(volume, R.id.img_vibrate_check));
	}

	@Test
	public void saveProfileSetsRingerModeOfChosenTabAndCloses() {
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		Activity volume = openVolumeSettings();
		// Choosing the silent tab changes only the screen; the ringer mode stays as it was until
		// save.
		volume.findViewById(R.id.rl_dead).performClick();
		assertTrue(volume.findViewById(R.id.img_dead).isShown());
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		// Save applies the chosen tab's mode, here RINGER_MODE_SILENT, and finishes the activity.
		volume.findViewById(R.id.btn_save_profile).performClick();
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertTrue(volume.isFinishing());
	}

	/** Launcher, Settings tab, Volume row, as a user taps through. */
	private static Activity openVolumeSettings() {
		Activity setting = tap(NavigationTest.launcherScreen(), R.id.rl_tab_setting, SettingHomeActivity.class);
		return tap(setting, R.id.rl_volume, VolumeSettingActivity.class);
	}

	private static int background(Activity activity, int id) {
		// Returns the resource id the view's background drawable was created from.
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}
}
