/*
 * Runs the base provider's update with BatteryWidgetService; the clock alarm is skipped for it.
 */
package com.minovik.MobaTool.widget;

/**
 * Battery widget provider: starts BatteryWidgetService for each widget id on update.
 */
public class BatteryWidgetProvider extends MobaToolWidgetProvider {

	public BatteryWidgetProvider() {
		super(BatteryWidgetService.class);
	}
}
