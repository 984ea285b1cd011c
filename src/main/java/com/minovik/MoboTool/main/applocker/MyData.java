/*
 * Holds one app's label, package name, icon and process id as built by AppUtils and shown in each
 * LazyAdapter row; the fields are public and also reachable through the getters and setters.
 */
package com.minovik.MoboTool.main.applocker;

import android.graphics.drawable.Drawable;

public class MyData {
	public String appName;
	public String packageName;
	public boolean isLock = false;
	public Drawable appIcon;
	/**
	 * -1 when the installed-package builders find no running process with this package name.
	 */
	public int pId;
	public int getpId() {
		return pId;
	}
	public void setpId(int pId) {
		this.pId = pId;
	}
	public String getappName() {
		return appName;
	}
	public void setappName(String appName) {
		this.appName = appName;
	}
	public String getpackageName() {
		return packageName;
	}
	public void setpackageName(String  packageName) {
		this.packageName = packageName;
	}
	public Drawable getappIcon() {
		return appIcon;
	}
	public void setappIcon(Drawable  appIcon) {
		this.appIcon = appIcon;
	}
	
	

	
}
