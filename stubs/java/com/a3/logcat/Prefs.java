package com.a3.logcat;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Stand-in for the log viewer library's settings, which is not served here: the text size of the
 * log lines, kept in the default preferences under "textsize".
 */
public class Prefs {
	private final SharedPreferences prefs;

	public Prefs(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public Textsize getTextsize() {
		return Textsize.valueOf(prefs.getString("textsize", Textsize.MEDIUM.name()));
	}

	public enum Textsize {
		SMALL(10), MEDIUM(12), LARGE(16);

		private final Integer value;

		Textsize(int value) {
			this.value = value;
		}

		public Integer getValue() {
			return value;
		}
	}
}
