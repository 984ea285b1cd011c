/*
 * Runs the base provider's update with OptionWidgetService; no clock alarm is set for it.
 */
package com.minovik.MobaTool.widget;

/**
 * Option widget provider: starts OptionWidgetService for each widget id on update.
 */
public class OptionWidgetProvider extends MobaToolWidgetProvider {

	public OptionWidgetProvider() {
		super(OptionWidgetService.class);
	}
}
