/*
 * Robolectric tests for the device-log screen. It runs a logcat reader, shows the lines coloured
 * by level, clears the log, shares the lines as HTML, and stops its reader when left. The logcat
 * in stubs/bin follows a real file with tail. Setup writes three lines to that file and kills
 * leftover readers, and the same kill runs after every test. Because lines come from another
 * process, awaitLines polls the main looper against the wall clock until the list matches.
 */
package com.minovik.MoboTool.main;

import static com.minovik.MoboTool.main.NavigationTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.a3.logcat.Level;
import com.belratec.mobatool.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class DeviceLogTest {

	/**
	 * An info line, an error line, and a stack-trace line without a level. The trace is expected
	 * to take the error line's colour.
	 */
	private static final String INFO = "05-13 12:00:00.000  1200  1200 I ActivityManager: Start proc 1234:com.example/u0a1";
	private static final String ERROR = "05-13 12:00:01.000  1234  1250 E AndroidRuntime: FATAL EXCEPTION: main";
	private static final String TRACE = "	at com.example.Main.run(Main.java:42)";

	/** The buffer the logcat stand-in in stubs/bin plays: $LOGCAT_BUFFER, else logcat-buffer.txt in $TMPDIR or /tmp. */
	private static final File BUFFER = new File(orElse(System.getenv("LOGCAT_BUFFER"),
			orElse(System.getenv("TMPDIR"), "/tmp") + "/logcat-buffer.txt"));

	@Before
	public void deviceLogWithAnErrorAndItsTrace() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Overwrites the buffer with exactly these three lines.
		Files.write(BUFFER.toPath(), Arrays.asList(INFO, ERROR, TRACE));
		stopLogcat();
	}

	/** The screen's readers follow the log until stopped; stop the logcat processes earlier tests or this one started. */
	@After
	public void stopLogcat() {
		// Kills every tail process below this JVM, so a reader cannot feed lines into a later
		// test.
		readers().forEach(ProcessHandle::destroy);
	}

	@Test
	public void showsTheLogLinesColouredByLevelNewestLast() {
		Activity log = openDeviceLog();
		awaitLines(log, INFO, ERROR, TRACE);
		assertEquals(Level.I.getColor(), row(log, 0).getCurrentTextColor());
		assertEquals(Level.E.getColor(), row(log, 1).getCurrentTextColor());
		// Row 2, the trace, carries the E colour of the line before it.
		assertEquals(Level.E.getColor(), row(log, 2).getCurrentTextColor());
	}

	@Test
	public void clearEmptiesTheLogAndTheList() throws Exception {
		Activity log = openDeviceLog();
		awaitLines(log, INFO, ERROR, TRACE);
		log.findViewById(R.id.txt_delete).performClick();
		awaitLines(log);
		// Clear empties both the list and the buffer file, down to 0 bytes.
		assertEquals(0, BUFFER.length());

		String warning = "05-13 12:00:02.000  1200  1210 W PackageManager: low space";
		// The reader is still following the file, so a line appended after the clear shows up
		// alone.
		Files.write(BUFFER.toPath(), Arrays.asList(warning), StandardOpenOption.APPEND);
		awaitLines(log, warning);
	}

	@Test
	public void shareSendsTheShownLinesAsHtml() {
		Activity log = openDeviceLog();
		awaitLines(log, INFO, ERROR, TRACE);
		log.findViewById(R.id.ll_share_log).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		Intent chooser = shadowOf(log).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/html", send.getType());
		// The subject is "Android Log: " followed by a month abbreviation, day, four-digit year, a
		// 24-hour time and a trailing part matched loosely.
		assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT),
				send.getStringExtra(Intent.EXTRA_SUBJECT).matches("Android Log: [A-Z][a-z]{2} \\d{1,2}, \\d{4} \\d\\d:\\d\\d:\\d\\d .+"));
		Spanned html = (Spanned) send.getCharSequenceExtra(Intent.EXTRA_TEXT);
		// HTML folds each run of white space into one space.
		assertEquals(Level.I.getColor(), colourOf(html, "I ActivityManager: Start proc 1234:com.example/u0a1"));
		assertEquals(Level.E.getColor(), colourOf(html, "E AndroidRuntime: FATAL EXCEPTION: main"));
		assertEquals(Level.E.getColor(), colourOf(html, "at com.example.Main.run(Main.java:42)"));
		// The info line comes before the trace in the HTML, so the shared lines run oldest first.
		assertTrue(html.toString().indexOf("Start proc") < html.toString().indexOf("Main.java:42"));
	}

	@Test
	public void leavingWithBackStopsTheReader() throws Exception {
		// Built directly so the controller stays available for the lifecycle calls below.
		ActivityController<DeviceLogActivity> controller = Robolectric.buildActivity(DeviceLogActivity.class).setup();
		awaitLines(controller.get(), INFO, ERROR, TRACE);
		controller.get().findViewById(R.id.img_back).performClick();
		controller.pause().stop().destroy();
		// Gives the readers up to 5 seconds to exit after back and destroy.
		for (long end = System.currentTimeMillis() + 5000; readers().count() > 0 && System.currentTimeMillis() < end; ) {
			Thread.sleep(50);
		}
		assertEquals(0, readers().count());
	}

	private static Activity openDeviceLog() {
		return tap(Robolectric.buildActivity(LogHomeActivity.class).setup().get(), R.id.rl_device_log, DeviceLogActivity.class);
	}

	/** Lets the main thread take the lines the logcat reader posts until the list shows exactly lines. */
	private static void awaitLines(Activity log, String... lines) {
		ListAdapter adapter = ((ListView) log.findViewById(R.id.txt_log)).getAdapter();
		String[] shown = {};
		// Polls for up to 10 seconds. On timeout, the assertEquals below reports the expected
		// lines against the last lines shown.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).idle();
			shown = new String[adapter.getCount()];
			for (int i = 0; i < shown.length; i++) {
				shown[i] = row(log, i).getText().toString();
			}
			// Needs the same lines in the same order and count, so stale or extra rows keep the
			// loop waiting.
			if (Arrays.equals(lines, shown)) {
				return;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertEquals(Arrays.asList(lines), Arrays.asList(shown));
	}

	/** The row the list's adapter draws at position. */
	private static TextView row(Activity log, int position) {
		ListView list = log.findViewById(R.id.txt_log);
		// The row view is itself the TextView. getView with a null convertView builds it fresh.
		return (TextView) list.getAdapter().getView(position, null, list);
	}

	private static int colourOf(Spanned html, String line) {
		int start = html.toString().indexOf(line);
		assertTrue(line, start >= 0);
		// Finds the first occurrence of the line and fails if it is missing. It returns the colour
		// of the first ForegroundColorSpan overlapping that range.
		return html.getSpans(start, start + line.length(), ForegroundColorSpan.class)[0].getForegroundColor();
	}

	/** The logcat processes that this test's readers run: the stand-in in stubs/bin follows the buffer with tail. */
	private static Stream<ProcessHandle> readers() {
		// Walks all descendants, not just children. A process whose command cannot be read counts
		// as no reader.
		return ProcessHandle.current().descendants()
				.filter(p -> p.info().command().map(c -> c.endsWith("/tail")).orElse(false));
	}

	private static String orElse(String value, String fallback) {
		// Both null and empty fall back, so an empty variable does not produce a bare path.
		return value == null || value.isEmpty() ? fallback : value;
	}
}
