package com.a3.logcat;

/**
 * Stand-in for the log viewer library's log line, which is not served here: its text and level.
 */
public class LogEntry {
	private final String text;
	private final Level level;

	public LogEntry(String text, Level level) {
		this.text = text;
		this.level = level;
	}

	public String getText() {
		return text;
	}

	public Level getLevel() {
		return level;
	}
}
