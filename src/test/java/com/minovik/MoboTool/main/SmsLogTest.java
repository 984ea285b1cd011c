/*
 * Robolectric tests of the SMS log screen, which is reached from the log manager screen. Each test
 * starts from an emptied app SMS table, a faked SMS content provider and a faked contact lookup
 * for the inbox number. The provider holds one inbox, one sent and one draft message, and opening
 * the screen imports those rows into the table and lists them newest first. The tests then drive
 * the tabs, check boxes, backup, delete, dial, detail screen and long-press dialog through rows
 * the adapter draws afresh. They call idle() after each action so that posted work and dialogs
 * land before the assertions read them.
 */
package com.minovik.MoboTool.main;

import static com.minovik.MoboTool.main.NavigationTest.follow;
import static com.minovik.MoboTool.main.NavigationTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belratec.mobatool.R;
import com.minovik.MobaTool.main.data.Info_Sms_detail;
import com.minovik.MobaTool.main.database.DbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SmsLogTest {

	/** 13 May 2014, noon UTC: the same calendar day in nearly every time zone. */
	private static final long MAY_13 = 1399982400000L;

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Kept so the first test can check that the screen closes the contact-lookup cursor once it
	 * has read the name.
	 */
	private RoboCursor alice;

	@Before
	public void phoneWithThreeMessagesAndOneContact() {
		// The background work of AsyncTasks runs inline on the calling thread, but the results
		// they post to the main looper still wait for idle(), so every action is followed by one.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The app's database helper is a process-wide singleton and outlives a test in this
		// sandbox: start from an empty SMS table.
		DbHelper db = DbHelper.getDBAdapter(app);
		// Deleting every row the helper lists for "ALL" keeps rows imported by an earlier test
		// from adding to the expected counts.
		for (Info_Sms_detail sms : db.getSmsList("ALL")) {
			db.DeleteSmsRecord(String.valueOf(sms.smsId));
		}
		// Columns are address, date, type and body, as set in smsProvider. Types "1", "2" and "3"
		// come out as the in, out and draft icons below. The one-minute date steps fix the
		// newest-first order 5550303, 5550202, 5550101.
		smsProvider(new Object[][] {
				{ "5550101", MAY_13, "1", "Hello from Alice" },
				{ "5550202", MAY_13 + 60000, "2", "Sent text" },
				{ "5550303", MAY_13 + 120000, "3", "Draft text" } });
		alice = aliceInContacts(app);
	}

	@Test
	public void opensFromLogManagerListsImportedMessagesAndTabsFilter() {
		Activity sms = openSmsLog();
		assertRows(sms, "5550303", "5550202", "5550101");
		// Position 2 is the oldest message, the inbox one whose number the contact cursor
		// resolves, so its name field shows the contact name while the draft at position 0 falls
		// back to its number.
		View inbox = row(sms, 2);
		assertEquals("Alice", text(inbox, R.id.tv_name));
		assertTrue(alice.isClosed());
		assertEquals("5550303", text(row(sms, 0), R.id.tv_name));
		// The leading space is part of the rendered time text, so the comparison must keep it.
		assertEquals(" May 13", text(inbox, R.id.tv_time));
		assertEquals(R.drawable.sms_in, icon(inbox, R.id.img_sms_icon));
		assertEquals(R.drawable.sms_out, icon(row(sms, 1), R.id.img_sms_icon));
		assertEquals(R.drawable.sms_draft, icon(row(sms, 0), R.id.img_sms_icon));

		// click() idles after the tap, so the filtered rows are loaded by the time assertRows
		// reads the adapter.
		click(sms, R.id.rl_sms_inbox);
		assertRows(sms, "5550101");
		// Clicked directly instead of through click() so the list can be checked before the looper
		// runs.
		sms.findViewById(R.id.txt_sent).performClick();
		// The list lets go of the old tab's rows at once, before the new tab's rows load.
		assertEquals(0, ((ListView) sms.findViewById(R.id.list_sms_log)).getCount());
		idle();
		assertRows(sms, "5550202");
		click(sms, R.id.rl_sms_draft);
		assertRows(sms, "5550303");
		click(sms, R.id.rl_sms_all);
		assertRows(sms, "5550303", "5550202", "5550101");
	}

	@Test
	public void reopeningImportsOnlyMessagesNewerThanTheLastImport() {
		// The first open imports all three messages and records the import.
		openSmsLog();
		// The replacement provider repeats the oldest message and adds one dated a day past the
		// current clock, so the new one is newer than the first import whenever that ran. Had the
		// repeat been imported again, 5550101 would show twice and the count would be 5, not 4.
		smsProvider(new Object[][] {
				{ "5550101", MAY_13, "1", "Hello from Alice" },
				{ "5550404", System.currentTimeMillis() + 86400000L, "1", "Newer" } });
		assertRows(openSmsLog(), "5550404", "5550303", "5550202", "5550101");
	}

	@Test
	public void checkedRowsAreBackedUpAndDeletedAndTheCallIconDials() throws Exception {
		Activity sms = openSmsLog();
		View optionBar = sms.findViewById(R.id.rl_main_option);
		// The option bar shows only while at least one row is checked.
		assertEquals(View.GONE, optionBar.getVisibility());

		// Rows 0 and 2 are the draft and inbox messages. row() draws a new view on each call, so
		// the check state asserted below lives in the adapter, not in these views.
		row(sms, 0).findViewById(R.id.img_check).performClick();
		row(sms, 2).findViewById(R.id.img_check).performClick();
		idle();
		assertEquals(View.VISIBLE, optionBar.getVisibility());
		assertEquals(R.drawable.checked, icon(row(sms, 2), R.id.img_check));
		click(sms, R.id.txt_backup);
		pressOk("Moved to SDCard successfully");
		// Pressing OK reloads the list and clears the checks, which hides the bar again.
		assertEquals(View.GONE, optionBar.getVisibility());
		// Backup writes one file per checked row under external storage, named number-date.txt and
		// holding the number, a blank line and the body.
		File backup = new File(Environment.getExternalStorageDirectory(), "MobaTool/SmsBackup");
		assertEquals("5550101\n\nHello from Alice", Files.readString(new File(backup, "5550101-" + MAY_13 + ".txt").toPath()));
		assertEquals("5550303\n\nDraft text", Files.readString(new File(backup, "5550303-" + (MAY_13 + 120000) + ".txt").toPath()));

		// Delete with nothing checked (the bar is hidden then) asks for a row first.
		click(sms, R.id.ll_delete);
		pressOk("Select any row first.");
		// After the reload, row 1 is still the sent message 5550202.
		row(sms, 1).findViewById(R.id.img_check).performClick();
		click(sms, R.id.img_delete);
		pressOk(" Deleted successfully");
		assertRows(sms, "5550303", "5550101");
		assertEquals(View.GONE, optionBar.getVisibility());

		// With the sent row gone, row 1 is now 5550101, and its call icon starts an ACTION_CALL
		// intent whose data is tel: followed by the number.
		row(sms, 1).findViewById(R.id.img_make_call).performClick();
		Intent call = shadowOf(sms).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:5550101"), call.getData());
	}

	@Test
	public void tappingARowShowsTheMessageDetails() {
		Activity sms = openSmsLog();
		// Each type gets its own prefix before the name or number: received from, sent to, saved
		// as. The inbox message uses the contact name.
		assertEquals("Received from Alice, ", text(details(sms, 2), R.id.txt_name));
		assertEquals("Sent to 5550202, ", text(details(sms, 1), R.id.txt_name));
		View draft = details(sms, 0);
		assertEquals("Saved as 5550303, ", text(draft, R.id.txt_name));
		assertEquals("5550303", text(draft, R.id.txt_number));
		assertEquals("May 13", text(draft, R.id.txt_time));
		assertEquals("Draft text", text(draft, R.id.txt_sms_body));
	}

	@Test
	public void longPressBacksUpOrDeletesOneMessageOrCancels() throws Exception {
		Activity sms = openSmsLog();
		// A long press on position 2 opens a DialogSmsLongPress whose header shows that row's
		// number.
		Dialog options = longPress(sms, 2);
		assertEquals("5550101", text(options.getWindow().getDecorView(), R.id.txtNumber));
		// The SD card button writes the same number-date.txt file as the checkbox backup, and the
		// dialog is closed once OK is pressed.
		options.findViewById(R.id.btnSdcard).performClick();
		pressOk("Seleceted Sms Moved to SD Card.");
		assertFalse(options.isShowing());
		assertEquals("5550101\n\nHello from Alice", Files.readString(new File(Environment.getExternalStorageDirectory(),
				"MobaTool/SmsBackup/5550101-" + MAY_13 + ".txt").toPath()));

		// A checked row deleted from its long-press menu no longer counts as checked.
		row(sms, 2).findViewById(R.id.img_check).performClick();
		longPress(sms, 2).findViewById(R.id.btnDelete).performClick();
		pressOk("Seleceted Sms Deleted");
		assertRows(sms, "5550303", "5550202");
		assertEquals(View.GONE, sms.findViewById(R.id.rl_main_option).getVisibility());

		// Cancel closes the dialog and leaves the list as it was.
		options = longPress(sms, 0);
		options.findViewById(R.id.btnCancel).performClick();
		idle();
		assertFalse(options.isShowing());
		assertRows(sms, "5550303", "5550202");
	}

	/** The phone's contacts know 5550101 as Alice. */
	static RoboCursor aliceInContacts(Application app) {
		RoboCursor alice = new RoboCursor();
		// The single column is the display name the app reads from the PhoneLookup result.
		alice.setColumnNames(Arrays.asList(ContactsContract.PhoneLookup.DISPLAY_NAME));
		alice.setResults(new Object[][] { { "Alice" } });
		// The shadow hands out this cursor only for this exact filter URI, so a lookup for any
		// other number finds no match and that row shows the bare number.
		shadowOf(app.getContentResolver()).setCursor(
				Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, "5550101"), alice);
		return alice;
	}

	private void smsProvider(Object[][] rows) {
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(Arrays.asList("address", "date", "type", "body"));
		cursor.setResults(rows);
		shadowOf(app.getContentResolver()).setCursor(Uri.parse("content://sms/"), cursor);
	}

	private static Activity openSmsLog() {
		// Goes through LogHomeActivity's SMS log row as a user would and asserts that
		// SmsLogMainActivity is started; idle() then lets the import's posted results fill the
		// list.
		Activity sms = tap(Robolectric.buildActivity(LogHomeActivity.class).setup().get(), R.id.rl_sms_log, SmsLogMainActivity.class);
		idle();
		return sms;
	}

	/** Taps the row and opens the screen its Intent starts. */
	private static View details(Activity sms, int position) {
		ListView list = sms.findViewById(R.id.list_sms_log);
		// The same position is passed as the row id.
		list.performItemClick(row(sms, position), position, position);
		return follow(sms, SmsDetailsActivity.class).getWindow().getDecorView();
	}

	private static Dialog longPress(Activity sms, int position) {
		return longPress(sms, R.id.list_sms_log, position, DialogSmsLongPress.class);
	}

	/** Long-presses the row of the list and returns the dialog it opens, of the given class. */
	static Dialog longPress(Activity activity, int listId, int position, Class<? extends Dialog> dialogClass) {
		ListView list = activity.findViewById(listId);
		// Calls the list's long-click listener directly, with a freshly drawn row view, instead of
		// simulating a touch.
		list.getOnItemLongClickListener().onItemLongClick(list, row(activity, listId, position), position, position);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Asserting the class makes sure the dialog is the one this press opened, not an earlier
		// dialog still reported as the latest.
		assertEquals(dialogClass, dialog.getClass());
		return dialog;
	}

	/** Checks the reported message and presses OK on it, which reloads the list. */
	static void pressOk(String message) {
		// The first idle lets the confirmation dialog be shown; the second runs the reload that OK
		// starts.
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(DialogConfirmation.class, dialog.getClass());
		assertEquals(message, text(dialog.getWindow().getDecorView(), R.id.txtMessage));
		dialog.findViewById(R.id.btnOk).performClick();
		idle();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	private static void assertRows(Activity sms, String... numbers) {
		assertRows(sms, R.id.list_sms_log, numbers);
	}

	/** The list shows exactly these numbers, in this order. */
	static void assertRows(Activity activity, int listId, String... numbers) {
		ListView list = activity.findViewById(listId);
		// A list with no adapter yet counts as empty.
		assertEquals(numbers.length, list.getAdapter() == null ? 0 : list.getAdapter().getCount());
		for (int i = 0; i < numbers.length; i++) {
			assertEquals(numbers[i], text(row(activity, listId, i), R.id.tv_number));
		}
	}

	private static View row(Activity sms, int position) {
		return row(sms, R.id.list_sms_log, position);
	}

	/** The row the list's adapter draws at position. */
	static View row(Activity activity, int listId, int position) {
		ListView list = activity.findViewById(listId);
		// Passing null as convertView makes the adapter inflate a new row on each call, detached
		// from the list on screen.
		return list.getAdapter().getView(position, null, list);
	}

	static int icon(View row, int id) {
		// Reads the resource id the background drawable was created from, so the icon has to be
		// set as a background and not as an image source.
		return shadowOf(((ImageView) row.findViewById(id)).getBackground()).getCreatedFromResId();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static void idle() {
		// Runs main-looper tasks due within the next 100 ms of the paused clock, so short delays
		// posted by the screen also run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}
}
