/*
 * Runs one battery-driven power-saving pass each time the service is started. It arms an alarm to
 * start itself again one second later, reads the charge from the sticky ACTION_BATTERY_CHANGED
 * broadcast and, when the saver is switched on in StaticData, picks a profile from the charge band
 * and the user's threshold. Each profile lowers brightness and stream volumes, and the lower
 * profiles also shorten the screen timeout and switch off sync, Wi-Fi, Bluetooth and mobile data.
 * setVolumeLevel raises a profile-applied flag, which applyDefaultVolumeNBrightNess checks before
 * it writes back the values that saveVolumeNBrightness stored.
 */
package com.minovik.MoboTool.main.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.widget.RemoteViews;

import com.minovik.MobaTool.main.utility.StaticData;

import java.lang.reflect.Method;
import java.util.Calendar;

public class BatteryService extends Service {

    /**
     * Fallback in milliseconds for the screen-off timeout when that setting cannot be read in
     * setScreenTimeOUt.
     */
    private static final int DELAY = 15000;
    public static final String TAG = "BatteryService";
    RemoteViews remoteView;
    /**
     * Screen-off timeout read just before setScreenTimeOUt overwrites it; afterwards it is only
     * printed.
     */
    int defTimeOut;
    /**
     * Last computed charge percentage, or -1 when the battery extras are missing or the scale is
     * not positive.
     */
    int level;
    BluetoothAdapter mBluetoothAdapter;
    AudioManager audioManager;
    StaticData mStatic;
    /**
     * Created on the thread that builds the service, so runnables posted through it run on that
     * thread's looper.
     */
    private final Handler _handler = new Handler();
    private WifiManager wifiManager;

    /**
     * Returning null means clients can only start this service, never bind to it.
     */
    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    /**
     * The system services are fetched again on every start, because the helper methods below read
     * these fields.
     */
    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        wifiManager = (WifiManager) this.getSystemService(WIFI_SERVICE);
        try {
            // On devices without Bluetooth this is null; turnBluetoothOff then throws, and that
            // is caught and logged there.
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        mStatic = new StaticData(getApplicationContext());

        // The same component, request code 0 and flags give the same PendingIntent each time, so
        // AlarmManager.set replaces the earlier alarm instead of adding another.
        Intent myIntent = new Intent(this, BatteryService.class);
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, myIntent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.SECOND, 1);
        // RTC_WAKEUP wakes the device at the set time, so each start arms the next and the check
        // repeats about once a second.
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        // Stopping here does not end this call: checkBatteryLevel below still runs, and the alarm
        // set above starts the service again.
        stopService(new Intent(BatteryService.this, BatteryService.class));
        try {
            // Exceptions from the restore and save helpers are not caught inside
            // checkBatteryLevel, so they end up here.
            checkBatteryLevel();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }

        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Turns the sticky battery broadcast into a percentage and chooses the profile, or the restore
     * of saved values, for the current band.
     */
    private void checkBatteryLevel() {
        Intent batteryIntent = null;
        try {
            // With a null receiver, registerReceiver registers nothing and only returns the last
            // sticky ACTION_BATTERY_CHANGED intent.
            batteryIntent = getApplicationContext()
                    .registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        int rawlevel;
        try {
            // If batteryIntent is null, this throws and rawlevel becomes 0; scale then also
            // becomes 0, so level stays -1 and nothing is changed.
            rawlevel = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        } catch (Exception e) {
            rawlevel = 0;
            Log.e(TAG, e.toString());
        }
        int scale;
        try {
            scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        } catch (Exception e) {
            scale = 0;
            Log.e(TAG, e.toString());
        }
        level = -1;
        // Integer percentage that truncates: rawlevel 37 with scale 100 gives 37, and rawlevel 7
        // with scale 9 gives 700 / 9 = 77.
        if (rawlevel >= 0 && scale > 0) {
            level = (rawlevel * 100) / scale;


            if (StaticData.getIsPOWERSAVER(getApplicationContext())) {

                // Only the values 10, 20, 30 and 40 are matched below; any other threshold always
                // falls through to the restore branch.
                int threshold = StaticData.getPowerSaverPercent(getApplicationContext());
                System.out.println("level power get level on -" + level);
                // Within a band, a threshold at or above the band's top picks that threshold's
                // profile, and a lower threshold restores. For example, level 25 with threshold 40
                // applies the forty profile, while threshold 20 restores.
                if (level <= 40 && level > 30) {
                    if (threshold == 40) {
                        try {
                            setPowerModeForFourty();
                        } catch (Exception e) {
                            Log.e(TAG, e.toString());
                        }
                    } else {
                        // Restoring first clears the profile flag, so the save that follows stores
                        // the values just written back.
                        applyDefaultVolumeNBrightNess();
                        saveVolumeNBrightness();
                    }
                } else if (level <= 30 && level > 20) {
                    if (threshold == 30) {
                        try {
                            setPowerModeForThirty();
                        } catch (Exception e) {
                            Log.e(TAG, e.toString());
                        }
                    } else if (threshold == 40) {
                        try {
                            setPowerModeForFourty();
                        } catch (Exception e) {
                            Log.e(TAG, e.toString());
                        }
                    } else {
                        applyDefaultVolumeNBrightNess();
                        saveVolumeNBrightness();
                    }
                } else if (level <= 20 && level > 10) {
                    if (threshold == 20) {
                        try {
                            setPowerModeForTwenty();
                        } catch (Exception e) {
                            Log.e(TAG, e.toString());
                        }
                    } else if (threshold == 30) {
                        try {
                            setPowerModeForThirty();
                        } catch (Exception e) {
                            Log.e(TAG, e.toString());
                        }
                    } else if (threshold == 40) {
                        try {
                            setPowerModeForFourty();
                        } catch (Exception e) {
                            Log.e(TAG, e.toString());
                        }
                    } else {
                        applyDefaultVolumeNBrightNess();
                        saveVolumeNBrightness();
                    }
                } else if (level <= 10) {
                    if (threshold == 10) {
                        try {
                            setPowerModeForTen();
                        } catch (Exception e) {
                            Log.e(TAG, e.toString());
                        }
                    } else if (threshold == 20) {
                        try {
                            setPowerModeForTwenty();
                        } catch (Exception e) {
                            Log.e(TAG, e.toString());
                        }
                    } else if (threshold == 30) {
                        try {
                            setPowerModeForThirty();
                        } catch (Exception e) {
                            Log.e(TAG, e.toString());
                        }
                    } else if (threshold == 40) {
                        try {
                            setPowerModeForFourty();
                        } catch (Exception e) {
                            Log.e(TAG, e.toString());
                        }
                    } else {
                        applyDefaultVolumeNBrightNess();
                        saveVolumeNBrightness();
                    }

                } else {

                    // Above 40 percent the user's stored volumes and brightness are put back once
                    // after a profile, and the current ones are saved again.
                    applyDefaultVolumeNBrightNess();
                    saveVolumeNBrightness();
                }
            }

        }

    }

    /**
     * Only delegates to Service, so an alarm that is already armed still fires after the service
     * is destroyed.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    /**
     * An exception from getDataFrame is logged here. The re-post happens at the end of
     * getDataFrame, so a throw before it ends the cycle.
     */
    private final Runnable getData = new Runnable() {
        public void run() {
            try {
                getDataFrame();
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }

        }
    };

    private void getDataFrame() {
        registerBatteryLevel();
        System.out.println("MyTimerExecution");
        // Re-posts the same runnable, so once it is started it repeats every DATA_INTERVAL
        // milliseconds until its callbacks are removed from _handler.
        _handler.postDelayed(getData,
                DATA_INTERVAL);
    }

    private void registerBatteryLevel() {
        @SuppressWarnings("unused")
        IntentFilter batteryLevelFilter = new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED);
    }

    private void applyDefaultVolumeNBrightNess() {
        // Written from the values saved by saveVolumeNBrightness, only after a profile lowered
        // them; otherwise each run would undo the user's own changes since the last save.
        if (!StaticData.getIsProfileApplied(getApplicationContext())) {
            return;
        }
        // Writing system brightness needs permission to change system settings; a failure here
        // skips every later step, including the flag reset.
        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,
                StaticData.getDeafaultBrightness(getApplicationContext()));
        audioManager.setStreamVolume(AudioManager.STREAM_ALARM,
                StaticData.getAlarmVolume(getApplicationContext()), 0);
        audioManager.setStreamVolume(AudioManager.STREAM_DTMF,
                StaticData.getDTMF(getApplicationContext()), 0);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                StaticData.getMusic(getApplicationContext()), 0);
        audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION,
                StaticData.getNotification(getApplicationContext()), 0);
        audioManager.setStreamVolume(AudioManager.STREAM_RING,
                StaticData.getRingTone(getApplicationContext()), 0);
        audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM,
                StaticData.getSystem(getApplicationContext()), 0);
        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                StaticData.getVoiceCall(getApplicationContext()), 0);
        // The flag is cleared last, so if an earlier write throws, the flag stays set and the next
        // run tries the restore again.
        StaticData.setIsProfileApplied(getApplicationContext(), false);
    }

    /**
     * Records the current brightness and the volume of each stream in StaticData; if the
     * brightness setting is absent, 1 is stored.
     */
    private void saveVolumeNBrightness() {
        StaticData.setAlarmVolume(getApplicationContext(),
                audioManager.getStreamVolume(AudioManager.STREAM_ALARM));
        // Brightness is taken from Settings.System with a default of 1 when the value is not
        // present.
        StaticData.setDeafaultBrightness(getApplicationContext(),
                android.provider.Settings.System.getInt(getContentResolver(),
                        android.provider.Settings.System.SCREEN_BRIGHTNESS, 1));
        StaticData.setDTMF(getApplicationContext(),
                audioManager.getStreamVolume(AudioManager.STREAM_DTMF));
        StaticData.setMusic(getApplicationContext(),
                audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        StaticData.setNotification(getApplicationContext(),
                audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
        StaticData.setRingtone(getApplicationContext(),
                audioManager.getStreamVolume(AudioManager.STREAM_RING));
        StaticData.setSystem(getApplicationContext(),
                audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM));
        StaticData.setVoiceCall(getApplicationContext(),
                audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
    }

    /**
     * Switches off account sync for the whole device, and only when it is currently on.
     */
    private void autoSync() {
        if(ContentResolver.getMasterSyncAutomatically()){
            try {

                ContentResolver.setMasterSyncAutomatically(false);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }


    }

    /**
     * The strongest profile: brightness 255 * 1 / 10 = 25, volumes at one tenth of each maximum
     * and a 15-second timeout, then mobile data, sync, Wi-Fi and Bluetooth are switched off. Each
     * of those radio and sync steps has its own try, so one failure does not skip the rest.
     */
    private void setPowerModeForTen() {
        setBrightness(1);
        setVolumeLevel(1);
        try {
            turnMobileDataOff();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        setScreenTimeOUt(15000);
        try {
            autoSync();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        try {
            turnWifiOff();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        try {
            turnBluetoothOff();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Brightness 255 * 3 / 10 = 76, volumes at three tenths and a 15-second timeout, with sync,
     * Wi-Fi and Bluetooth off; mobile data is left as it is.
     */
    private void setPowerModeForTwenty() {
        setBrightness(3);
        setVolumeLevel(3);
        setScreenTimeOUt(15000);
        // Not wrapped here because autoSync and turnWifiOff already catch and log their own
        // failures.
        autoSync();
        turnWifiOff();
        try {
            turnBluetoothOff();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Brightness 255 * 4 / 10 = 102, volumes at four tenths and a 30-second timeout; the radios
     * are left untouched.
     */
    private void setPowerModeForThirty() {
        setBrightness(4);
        setVolumeLevel(4);
        setScreenTimeOUt(30000);
    }

    /**
     * The mildest profile: brightness 255 * 5 / 10 = 127 and volumes at half of each maximum.
     */
    private void setPowerModeForFourty() {
        setBrightness(5);
        setVolumeLevel(5);
    }

    /**
     * A null wifiManager or a refused change is caught and logged here rather than passed to the
     * caller.
     */
    private void turnWifiOff() {
        try {
            if (wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(false);
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * A null adapter on devices without Bluetooth throws here, and that is caught and logged.
     */
    private void turnBluetoothOff() {
        try {
            if (mBluetoothAdapter.isEnabled()) {
                mBluetoothAdapter.disable();
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Reads the old timeout into defTimeOut, falling back to DELAY if it cannot be read, then
     * writes the new value in milliseconds; each step fails on its own.
     */
    private void setScreenTimeOUt(int valueScreenTimeOut) {
        try {
            defTimeOut = android.provider.Settings.System.getInt(getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT, DELAY);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        try {
            android.provider.Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT,
                    valueScreenTimeOut);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        System.out.println("defTimeOut-" + defTimeOut);
    }

    /**
     * ValuePercent is in tenths of the 0 to 255 brightness range: 3 gives 765 / 10 = 76.
     */
    private void setBrightness(int ValuePercent) {
        try {
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,
                    ((255 * ValuePercent) / 10));
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * The flag is set before any volume changes, so even a partial change is later restored by
     * applyDefaultVolumeNBrightNess.
     */
    private void setVolumeLevel(int valueTenths) {
        StaticData.setIsProfileApplied(getApplicationContext(), true);
        // Each stream is set to its own maximum times valueTenths / 10, truncated: a maximum of 15
        // at 3 tenths gives 4, and a maximum of 7 at 1 tenth gives 0.
        audioManager.setStreamVolume(AudioManager.STREAM_ALARM,
                ((audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM) * valueTenths) / 10), 0);
        audioManager.setStreamVolume(AudioManager.STREAM_DTMF,
                ((audioManager.getStreamMaxVolume(AudioManager.STREAM_DTMF) * valueTenths) / 10), 0);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                ((audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * valueTenths) / 10), 0);
        audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION,
                ((audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION) * valueTenths) / 10), 0);
        audioManager.setStreamVolume(AudioManager.STREAM_RING,
                ((audioManager.getStreamMaxVolume(AudioManager.STREAM_RING) * valueTenths) / 10), 0);
        audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM,
                ((audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM) * valueTenths) / 10), 0);
        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                ((audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL) * valueTenths) / 10), 0);

    }


    /**
     * Calls the ConnectivityManager method getMobileDataEnabled through reflection and returns
     * false if it is absent or the call fails.
     */
    private boolean getMobileDataEnabled() {

        ConnectivityManager connectivityManager = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean mobileDataEnabled = false;
        try {

            Method getMobileDataEnabledMethod = connectivityManager.getClass()
                    .getMethod("getMobileDataEnabled");
            mobileDataEnabled = (Boolean) getMobileDataEnabledMethod
                    .invoke(connectivityManager);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return mobileDataEnabled;
    }

    private void turnMobileDataOff() {
        // If the reflective read fails, it reports false, so no attempt to switch data off is
        // made.
        if (getMobileDataEnabled()) {
            Log.e(TAG, "Mob data true");
            try {
                setMobileDataEnabled(false);
            } catch (Exception e1) {
                Log.e(TAG, e1.toString());
            }
        }
    }

    /**
     * Calls setMobileDataEnabled(boolean) through reflection; a missing method or a refused call
     * is only printed, and the caller is not told.
     */
    private void setMobileDataEnabled(boolean enabled) {

        final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        Method mobileDataEnabledMethod;
        try {
            mobileDataEnabledMethod = connectivityManager.getClass().getMethod(
                    "setMobileDataEnabled", Boolean.TYPE);

            mobileDataEnabledMethod.invoke(connectivityManager, enabled);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Interval in milliseconds used by getDataFrame; as a static field, it is set when the class
     * is first loaded, before any instance uses it.
     */
    private static int DATA_INTERVAL = (1 * 1000);
}
