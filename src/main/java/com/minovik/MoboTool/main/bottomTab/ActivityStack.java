/*
 * Keeps a process-wide list of activities in the order they were added, and the last one added is
 * the top. Clearing finishes every tracked activity and then empties the list.
 */
package com.minovik.MoboTool.main.bottomTab;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;

public class ActivityStack {

    public static ArrayList<Activity> MobaTool_ActivityStack=new ArrayList<Activity>();
    public static String TAG = "ActivityStack";

    /**
     * destory Activity record stack
     */
    public static void clearActivityStack(){
        for (int i = 0; i < MobaTool_ActivityStack.size(); i++) {
            try {
                // Each finish is wrapped on its own, so a failing activity is logged and the rest
                // are still finished.
                MobaTool_ActivityStack.get(i).finish();
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }
        MobaTool_ActivityStack.clear();
    }
    /**
     * send an Activity to the stack
     */
    public static void addActivity(Activity activity){
        MobaTool_ActivityStack.add(activity);
    }

    /**
     * get stack length
     */
    public static int getActivityStackSize(){
        return MobaTool_ActivityStack.size();
    }
    /**
     * get top activity
     */
    public static Activity getActivityMobaTool(){
        // An empty stack gives null, which BottomTabView treats as having no tracked screen.
        if(getActivityStackSize()>=1)
            return (MobaTool_ActivityStack.get(getActivityStackSize()-1));

        return null;
    }
}
