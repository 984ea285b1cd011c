package com.a3.logcat;

import android.graphics.Color;

/**
 * Stand-in for the log viewer library's background colours, which is not served here.
 */
public enum BackgroundColor {
	WHITE(Color.WHITE);

	private final int color;

	BackgroundColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}
}
