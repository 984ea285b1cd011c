/*
 * Holds a running app's name, process id, package name and icon drawable.
 */
package com.minovik.MobaTool.main.data;

import android.graphics.drawable.Drawable;

public class Info_Running_App {
    public String appName;
    public int pId;
    public String packageName;
    public Drawable appIcon;
}
