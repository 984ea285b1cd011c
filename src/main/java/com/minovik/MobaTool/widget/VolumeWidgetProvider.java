/*
 * Runs the base provider's update with VolumeWidgetService; no clock alarm is set for it.
 */
package com.minovik.MobaTool.widget;

/**
 * Volume widget provider: starts VolumeWidgetService for each widget id on update.
 */
public class VolumeWidgetProvider extends MobaToolWidgetProvider {

	public VolumeWidgetProvider() {
		super(VolumeWidgetService.class);
	}
}
