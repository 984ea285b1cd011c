package com.a3.logcat;

import android.graphics.Color;

/**
 * Stand-in for the log viewer library's log levels, which is not served here: each level with the
 * colour its lines are shown in on a white background.
 */
public enum Level {
	V("#555555"), D("#00008B"), I("#006400"), W("#B35900"), E("#CC0000"), F("#8B008B");

	private final String hexColor;

	Level(String hexColor) {
		this.hexColor = hexColor;
	}

	public int getColor() {
		return Color.parseColor(hexColor);
	}

	public String getHexColor() {
		return hexColor;
	}
}
