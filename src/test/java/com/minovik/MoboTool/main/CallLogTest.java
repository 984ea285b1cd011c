/*
 * Robolectric tests for the call-log screen opened from the log home. It imports calls from the
 * call-log provider into the app's database, lists them newest first with an icon per call type,
 * filters them by tab, deletes checked or long-pressed calls, and dials from a row. Setup runs
 * AsyncTask work inline, deletes every call already stored in the shared DbHelper, points the
 * provider at a cursor of three calls, and adds a contact through SmsLogTest. Opening, row, dialog
 * and assertion helpers delegate to SmsLogTest with this screen's list id.
 */
package com.minovik.MoboTool.main;

import static com.minovik.MoboTool.main.NavigationTest.tap;
import static com.minovik.MoboTool.main.SmsLogTest.click;
import static com.minovik.MoboTool.main.SmsLogTest.icon;
import static com.minovik.MoboTool.main.SmsLogTest.idle;
import static com.minovik.MoboTool.main.SmsLogTest.pressOk;
import static com.minovik.MoboTool.main.SmsLogTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.CallLog;
import android.view.View;
import android.widget.ListView;

import com.belratec.mobatool.R;
import com.minovik.MobaTool.main.data.Info_Call_Details;
import com.minovik.MobaTool.main.database.DbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CallLogTest {

	/** 13 May 2014, noon UTC: the same calendar day in nearly every time zone. */
	private static final long MAY_13 = 1399982400000L;
	/**
	 * Columns follow callProvider's order: number, cached name, date, type, new flag, duration.
	 * The dates are one minute apart, so newest first is missed 5550303, outgoing 5550202,
	 * incoming 5550101.
	 */
	private static final Object[][] THREE_CALLS = {
			{ "5550101", "Alice", MAY_13, CallLog.Calls.INCOMING_TYPE, 0, 65 },
			{ "5550202", null, MAY_13 + 60000, CallLog.Calls.OUTGOING_TYPE, 0, 12 },
			{ "5550303", null, MAY_13 + 120000, CallLog.Calls.MISSED_TYPE, 1, 0 } };

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void phoneWithThreeCallsAndOneContact() {
		// Background work runs on the calling thread. Results posted to the main looper still need
		// idle().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The app's database helper is a process-wide singleton and outlives a test in this
		// sandbox: start from an empty call table.
		DbHelper db = DbHelper.getDBAdapter(app);
		// "ALL" returns every stored call. Each one is removed by its id, so counts start from the
		// provider's rows alone.
		for (Info_Call_Details call : db.getCallList("ALL")) {
			db.DeleteCallRecord(String.valueOf(call.callId));
		}
		callProvider(THREE_CALLS);
		SmsLogTest.aliceInContacts(app);
	}

	@Test
	public void opensFromLogManagerListsImportedCallsAndTabsFilter() {
		Activity calls = openCallLog();
		// Row 2, the incoming call, shows the contact's name. The outgoing call has no cached name
		// and shows its number. Both rows get their type icon.
		assertRows(calls, "5550303", "5550202", "5550101");
		View incoming = row(calls, 2);
		assertEquals("Alice", text(incoming, R.id.tv_name));
		assertEquals("5550202", text(row(calls, 1), R.id.tv_name));
		assertEquals(" May 13", text(incoming, R.id.tv_time));
		assertEquals(R.drawable.in_coming, icon(incoming, R.id.img_sms_icon));
		assertEquals(R.drawable.out_going, icon(row(calls, 1), R.id.img_sms_icon));
		assertEquals(R.drawable.missed, icon(row(calls, 0), R.id.img_sms_icon));

		// Tabs are clicked through their container or their text view, and both switch the filter.
		click(calls, R.id.rl_call_incoming);
		assertRows(calls, "5550101");
		click(calls, R.id.txt_outgoing);
		assertRows(calls, "5550202");
		// A row checked on one tab is no longer checked after switching tabs.
		row(calls, 0).findViewById(R.id.img_check).performClick();
		assertEquals(View.VISIBLE, calls.findViewById(R.id.rl_del_row).getVisibility());
		calls.findViewById(R.id.rl_call_missed).performClick();
		// The list lets go of the old tab's rows at once, before the new tab's rows load.
		assertEquals(0, ((ListView) calls.findViewById(R.id.list_call_log)).getCount());
		// Lets the missed tab's load deliver its rows.
		idle();
		assertRows(calls, "5550303");
		assertEquals(View.GONE, calls.findViewById(R.id.rl_del_row).getVisibility());
		click(calls, R.id.rl_call_all);
		assertRows(calls, "5550303", "5550202", "5550101");
	}

	@Test
	public void reopeningImportsCallsNewerThanTheLastImportThatWorked() {
		// The phone refuses the first read, as it does while the app lacks the call-log permission.
		shadowOf(app.getContentResolver()).setCursor(Uri.parse("content://call_log/calls"), new RoboCursor() {
			@Override
			public void setQuery(Uri uri, String[] columns, String selection, String[] args, String order) {
				throw new SecurityException("Permission Denial");
			}
		});
		assertRows(openCallLog());
		// With the provider restored, the second open imports all three calls.
		callProvider(THREE_CALLS);
		openCallLog();
		// 5550101 is dated at MAY_13 again, and 5550404 is a day ahead of now. Four rows with no
		// second 5550101 show that only calls newer than the last successful import are taken.
		callProvider(new Object[][] {
				{ "5550101", "Alice", MAY_13, CallLog.Calls.INCOMING_TYPE, 0, 65 },
				{ "5550404", null, System.currentTimeMillis() + 86400000L, CallLog.Calls.INCOMING_TYPE, 0, 5 } });
		assertRows(openCallLog(), "5550404", "5550303", "5550202", "5550101");
	}

	@Test
	public void checkedCallsAreDeletedAndTheCallIconDials() {
		Activity calls = openCallLog();
		View deleteRow = calls.findViewById(R.id.rl_del_row);
		assertEquals(View.GONE, deleteRow.getVisibility());
		// Delete with nothing checked (the row is hidden then) asks for a row first.
		click(calls, R.id.ll_delete);
		pressOk("Select any row first.");
		assertRows(calls, "5550303", "5550202", "5550101");

		// Checks missed (row 0) and incoming (row 2). The delete row appears and row 2 draws the
		// checked icon.
		row(calls, 0).findViewById(R.id.img_check).performClick();
		row(calls, 2).findViewById(R.id.img_check).performClick();
		assertEquals(View.VISIBLE, deleteRow.getVisibility());
		assertEquals(R.drawable.checked, icon(row(calls, 2), R.id.img_check));
		click(calls, R.id.txt_delete);
		pressOk("Deleted Successfully");
		// Only the unchecked outgoing call is left, and with nothing checked the delete row hides
		// again.
		assertRows(calls, "5550202");
		assertEquals(View.GONE, deleteRow.getVisibility());

		// The row's call icon starts ACTION_CALL with a tel: Uri of that row's number.
		row(calls, 0).findViewById(R.id.img_make_call).performClick();
		Intent call = shadowOf(calls).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:5550202"), call.getData());
	}

	@Test
	public void longPressAsksThenDeletesThatCallOnYesAndClosesOnNo() {
		Activity calls = openCallLog();
		// Long-pressing row 1 opens the call confirmation for 5550202. No closes it and deletes
		// nothing.
		Dialog confirm = longPress(calls, 1);
		assertEquals("5550202", text(confirm.getWindow().getDecorView(), R.id.txtNumber));
		confirm.findViewById(R.id.btnNo).performClick();
		idle();
		assertFalse(confirm.isShowing());
		assertRows(calls, "5550303", "5550202", "5550101");

		// A checked call deleted from its long-press dialog no longer counts as checked.
		row(calls, 1).findViewById(R.id.img_check).performClick();
		longPress(calls, 1).findViewById(R.id.btnYes).performClick();
		pressOk("Deleted Successfully");
		assertRows(calls, "5550303", "5550101");
		assertEquals(View.GONE, calls.findViewById(R.id.rl_del_row).getVisibility());
	}

	/**
	 * Registers a new cursor with the six call-log columns for the call-log content Uri. It
	 * replaces any cursor set earlier for that Uri, including the throwing one.
	 */
	private void callProvider(Object[][] rows) {
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(Arrays.asList(CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, CallLog.Calls.DATE,
				CallLog.Calls.TYPE, CallLog.Calls.NEW, CallLog.Calls.DURATION));
		cursor.setResults(rows);
		shadowOf(app.getContentResolver()).setCursor(Uri.parse("content://call_log/calls"), cursor);
	}

	/**
	 * Builds a new log home each time and taps its call-log row. idle() lets the import task post
	 * its rows before the list is read.
	 */
	private static Activity openCallLog() {
		Activity calls = tap(Robolectric.buildActivity(LogHomeActivity.class).setup().get(), R.id.rl_call_log, CallLogMainActivity.class);
		idle();
		return calls;
	}

	private static Dialog longPress(Activity calls, int position) {
		return SmsLogTest.longPress(calls, R.id.list_call_log, position, DialogCallConfirmation.class);
	}

	private static void assertRows(Activity calls, String... numbers) {
		SmsLogTest.assertRows(calls, R.id.list_call_log, numbers);
	}

	private static View row(Activity calls, int position) {
		return SmsLogTest.row(calls, R.id.list_call_log, position);
	}
}
