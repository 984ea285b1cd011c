/*
 * Watches the foreground app by restarting itself: each start reads the top task, sets a wakeup
 * alarm that starts this service again 30 ms later, and then stops itself. Locked state is kept in
 * the default shared preferences as one boolean per package name, next to the keys "isVarified",
 * "verifiedPackage" and "package". Going to the launcher or to this app clears verification. A
 * locked app that is not the verified one brings up LockScreenActivity.
 */
package com.minovik.MoboTool.main.applocker;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.minovik.MobaTool.main.utility.StaticData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Set;

public class MyService extends Service {
    private Context ctx;
    ArrayList<ArrayList<String>> aboutRecords;
    ArrayList<MyData> ksgaboutList = new ArrayList<MyData>();

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service runs only through start requests, including the
        // ones its own alarm sends.
        return null;
    }

    /**
     * Each start checks the foreground task once, schedules the next start by alarm 30 ms later,
     * then stops itself. The launcher or this app resets verification; any other package marked
     * locked shows the lock screen until that package is verified.
     */
    @Override
    @Deprecated
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        ctx = this;
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        // Resolves the default home activity so that its package, the current launcher, can be
        // compared with the foreground package.
        ResolveInfo resolveInfo = getPackageManager().resolveActivity(i, PackageManager.MATCH_DEFAULT_ONLY);
        String currentHomePackage = resolveInfo.activityInfo.packageName;

        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        SharedPreferences app_preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Top activity of the most recent running task, taken as the app now in the foreground.
        ComponentName taskInfo = am.getRunningTasks(1).get(0).topActivity;

        // Reschedule this service so the foreground app keeps being checked
        Intent intent2 = new Intent(this, MyService.class);
        // The same request code and flags on every start give the same PendingIntent, so each
        // alarm set below replaces the previous one instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent2, 0);

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        calendar.add(Calendar.MILLISECOND, 30);
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        // Stops this instance at once; the alarm set above is what starts the next check.
        stopService(new Intent(this, MyService.class));

        // Returning to the launcher or to this app clears the verified flag, so a locked app
        // opened afterwards asks again.
        if (taskInfo.getPackageName().equals(currentHomePackage) || taskInfo.getPackageName().equals(getPackageName())) {
            SharedPreferences.Editor editor = app_preferences.edit();
            editor.putBoolean("isVarified", false);
            editor.commit();
        } else {
            if (isLockedPackage(taskInfo.getPackageName())) {
                SharedPreferences.Editor editor = app_preferences.edit();
                // Records the locked package last seen in front under the "package" key.
                editor.putString("package", taskInfo.getPackageName());
                editor.commit();
                // Verification holds only for the package it was given to, so a different locked
                // app asks again.
                boolean isVerified = app_preferences.getBoolean("isVarified", false)
                        && taskInfo.getPackageName().equals(app_preferences.getString("verifiedPackage", ""));
                if (!isVerified) {
                    Intent lockIntent = new Intent();
                    // A Service has no activity task of its own, so starting an activity from it
                    // needs FLAG_ACTIVITY_NEW_TASK.
                    lockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    lockIntent.setClass(MyService.this, LockScreenActivity.class);
                    // The lock screen is skipped when the foreground package matches, ignoring
                    // case, the value StaticData.getDefaultTts returns for the application
                    // context.
                    if (!StaticData.getDefaultTts(getApplicationContext()).equalsIgnoreCase(taskInfo.getPackageName()))
                        startActivity(lockIntent);

                }
            }

        }

    }

    /**
     * Reads every entry of the default preferences and returns the boolean stored under the
     * package name, or false when no such key exists; the unchecked cast means that entry's value
     * must be a Boolean.
     */
    private boolean isLockedPackage(String packageName) {
        SharedPreferences app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
        HashMap<String, Boolean> prefrences_all = (HashMap<String, Boolean>) app_preferences.getAll();
        Set<String> packages = prefrences_all.keySet();

        if (packages.contains(packageName)) {
            return prefrences_all.get(packageName);
        }
        return false;
    }
}
