package com.a3.logcat;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the log viewer library's reader, which is not served here. start() runs the
 * device's logcat program and reads its lines until stop(): it first sends what 2 (clear), then
 * the lines in batches as what 0 with a List of String. setPlay(false) holds lines back until
 * setPlay(true).
 */
public class Logcat {
	static final int CAT_WHAT = 0;
	static final int CLEAR_WHAT = 2;
	private static final int BATCH_SIZE = 100;

	public Format mFormat = Format.THREADTIME;
	private final Handler mHandler;
	private final List<String> pending = new ArrayList<String>();
	private volatile boolean running;
	private boolean play = true;
	private Process process;

	public Logcat(Context context, Handler handler) {
		mHandler = handler;
	}

	public void start() {
		running = true;
		mHandler.sendEmptyMessage(CLEAR_WHAT);
		BufferedReader reader = null;
		try {
			process = Runtime.getRuntime().exec(new String[] { "logcat", "-v", mFormat.option });
			reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 8192);
			String line;
			while (running && (line = reader.readLine()) != null) {
				synchronized (pending) {
					pending.add(line);
				}
				if (!reader.ready() || pending.size() >= BATCH_SIZE) {
					flush();
				}
			}
		} catch (IOException e) {
			Log.e("Logcat", "error reading log", e);
		} finally {
			stop();
		}
	}

	public void stop() {
		running = false;
		if (process != null) {
			process.destroy();
		}
	}

	public void setPlay(boolean play) {
		synchronized (pending) {
			this.play = play;
		}
		if (play) {
			flush();
		}
	}

	private void flush() {
		synchronized (pending) {
			if (!play || pending.isEmpty()) {
				return;
			}
			mHandler.sendMessage(Message.obtain(mHandler, CAT_WHAT, new ArrayList<String>(pending)));
			pending.clear();
		}
	}
}
