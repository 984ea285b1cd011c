package com.a3.logcat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the log viewer library's line formats, which is not served here. THREADTIME is
 * logcat's "-v threadtime" line: date, time, pid, tid, level, tag and message.
 */
public enum Format {
	THREADTIME("threadtime", "^\\S+\\s+\\S+\\s+\\d+\\s+\\d+\\s+([VDIWEF])\\s");

	final String option;
	private final Pattern levelPattern;

	Format(String option, String levelRegex) {
		this.option = option;
		this.levelPattern = Pattern.compile(levelRegex);
	}

	/** The line's level, or null when the line has none (a continuation line). */
	public Level getLevel(String line) {
		Matcher m = levelPattern.matcher(line);
		return m.find() ? Level.valueOf(m.group(1)) : null;
	}
}
