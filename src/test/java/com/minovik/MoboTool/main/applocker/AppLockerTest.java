/*
 * Robolectric tests for the app locker flow. The password dialog in AppLockerActivity creates a
 * password on the first visit, checks it on later ones and resets it. The list shows launchable
 * apps, and each row toggles a lock flag. MyService starts LockScreenActivity when a locked
 * package is on top, and LockScreenActivity checks the password. All of these share state only
 * through the default SharedPreferences: "password", one boolean per package name, "package" for
 * the app being unlocked, and "isVarified". The setup installs one launchable app and one home
 * app.
 */
package com.minovik.MoboTool.main.applocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belratec.mobatool.R;
import com.minovik.MoboTool.main.DialogAppLockerPassword;
import com.minovik.MoboTool.main.DialogConfirmation;
import com.minovik.MoboTool.main.HomeActivity;
import com.minovik.MoboTool.main.SettingHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppLockerTest {

	private static final String CHAT = "com.example.chat";
	private static final String LAUNCHER = "com.example.launcher";
	private Application app;
	private SharedPreferences prefs;

	@Before
	public void installApps() {
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// Runs each AsyncTask on the calling thread, so app loading is finished once the main
		// looper has been idled.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Chat gets a label and a MAIN/LAUNCHER activity, which makes it the one app expected in
		// the list.
		PackageInfo chat = new PackageInfo();
		chat.packageName = CHAT;
		chat.applicationInfo = new ApplicationInfo();
		chat.applicationInfo.packageName = CHAT;
		chat.applicationInfo.nonLocalizedLabel = "Chat";
		shadowOf(app.getPackageManager()).installPackage(chat);
		ComponentName chatMain = new ComponentName(CHAT, CHAT + ".Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(chatMain);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(chatMain, launcher);
		// Gives the HOME intent a resolving activity in the launcher package, which the last
		// service check puts in the foreground.
		ResolveInfo home = new ResolveInfo();
		home.activityInfo = new ActivityInfo();
		home.activityInfo.packageName = LAUNCHER;
		home.activityInfo.name = LAUNCHER + ".Home";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
	}

	@Test
	public void firstVisitCreatesPasswordStartsServiceAndListsApps() {
		Activity cancelled = openAppLocker();
		shadowOf(dialog(DialogAppLockerPassword.class)).clickOn(R.id.btCancel);
		// Cancelling the create-password dialog finishes the locker activity instead of leaving it
		// open without a password.
		assertTrue(cancelled.isFinishing());

		Activity locker = openAppLocker();
		Dialog create = dialog(DialogAppLockerPassword.class);
		// With no stored password the dialog shows a confirm field, and the app list stays hidden
		// until a password is saved.
		assertEquals(View.VISIBLE, create.findViewById(R.id.ed_confirm_pass).getVisibility());
		assertEquals(View.GONE, locker.findViewById(R.id.mainListView).getVisibility());
		submit(create, null, "", "");
		assertRefused("Please Enter password");
		submit(create, null, "1234", "4321");
		assertRefused("Confirm Password not match");
		// Neither the empty entry nor the mismatched one stored anything.
		assertEquals("", prefs.getString("password", ""));
		submit(create, null, "1234", "1234");

		assertEquals("1234", prefs.getString("password", ""));
		// Saving the first password starts MyService. openAppLocker clears older starts, so this
		// one comes from the dialog.
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(List.of("Chat"), listedApps(locker));
		assertEquals(View.GONE, locker.findViewById(R.id.ll_lock).getVisibility());
	}

	@Test
	public void laterVisitAsksForPasswordBeforeListing() {
		prefs.edit().putString("password", "1234").commit();
		Activity locker = openAppLocker();
		Dialog confirm = dialog(DialogAppLockerPassword.class);
		// Once a password exists, the dialog only verifies it, so the confirm field is hidden.
		assertEquals(View.GONE, confirm.findViewById(R.id.ed_confirm_pass).getVisibility());
		submit(confirm, null, "9999", null);
		assertRefused("Wrong password");
		// A wrong password leaves the list without an adapter, so no apps were loaded.
		assertNull(((ListView) locker.findViewById(R.id.mainListView)).getAdapter());
		submit(confirm, null, "1234", null);
		assertEquals(List.of("Chat"), listedApps(locker));
		// A later visit starts no service; only creating the password does.
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void rowToggleLocksAppAndResetChangesPassword() {
		prefs.edit().putString("password", "1234").commit();
		Activity locker = openAppLocker();
		submit(dialog(DialogAppLockerPassword.class), null, "1234", null);
		listedApps(locker);
		ListView list = locker.findViewById(R.id.mainListView);
		// The arrow toggles the boolean stored under the package name. populateItems rebinds the
		// rows so the icon shows the new flag.
		list.getChildAt(0).findViewById(R.id.img_arrow).performClick();
		assertTrue(prefs.getBoolean(CHAT, false));
		shadowOf(list).populateItems();
		assertEquals(R.drawable.lock, lockIcon(list));
		list.getChildAt(0).findViewById(R.id.img_arrow).performClick();
		// The default is true here, so a false result proves that false was written rather than
		// missing.
		assertFalse(prefs.getBoolean(CHAT, true));
		shadowOf(list).populateItems();
		assertEquals(R.drawable.unlock, lockIcon(list));

		locker.findViewById(R.id.txt_reset).performClick();
		Dialog reset = dialog(DialogAppLockerPassword.class);
		// A reset needs the old password: "0000" is refused, and only "1234" lets "5678" replace
		// it.
		submit(reset, "0000", "5678", "5678");
		assertRefused("Old Password not match");
		submit(reset, "1234", "5678", "5678");
		assertEquals("5678", prefs.getString("password", ""));
		assertEquals("password changed successfully", message());
	}

	@Test
	public void serviceOpensLockScreenForLockedAppUntilVerified() {
		prefs.edit().putString("password", "1234").putBoolean(CHAT, true).commit();
		// With Chat locked and on top, the service starts the lock screen and records Chat under
		// "package" for the later relaunch.
		runServiceWithForeground(CHAT);
		Intent lock = shadowOf(app).getNextStartedActivity();
		assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());
		assertEquals(CHAT, prefs.getString("package", ""));

		Activity screen = Robolectric.buildActivity(LockScreenActivity.class, lock).setup().get();
		((EditText) screen.findViewById(R.id.ed_new_pass)).setText("1234");
		screen.findViewById(R.id.btSetPass).performClick();
		// A correct password sets "isVarified", starts the stored package again and closes the
		// lock screen.
		assertTrue(prefs.getBoolean("isVarified", false));
		assertEquals(CHAT, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
		assertTrue(screen.isFinishing());

		// While "isVarified" holds, Chat on top again starts nothing.
		runServiceWithForeground(CHAT);
		assertNull(shadowOf(app).getNextStartedActivity());
		// Switching straight to another locked app asks again.
		prefs.edit().putBoolean("com.example.mail", true).commit();
		runServiceWithForeground("com.example.mail");
		assertEquals(LockScreenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// Bringing this app itself to the foreground clears "isVarified". Bringing the home app
		// forward, checked just below, clears it too.
		runServiceWithForeground(app.getPackageName());
		assertFalse(prefs.getBoolean("isVarified", true));
		prefs.edit().putBoolean("isVarified", true).commit();
		runServiceWithForeground(LAUNCHER);
		assertFalse(prefs.getBoolean("isVarified", true));
	}

	@Test
	public void lockScreenRefusesWrongPasswordAndCancelOrBackGoesHome() {
		prefs.edit().putString("password", "1234").putString("package", CHAT).commit();
		// Built without an intent: the lock screen gets its package only from the "package"
		// preference.
		Activity screen = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.ed_new_pass)).setText("9999");
		screen.findViewById(R.id.btSetPass).performClick();
		assertRefused("Wrong password");
		assertFalse(prefs.getBoolean("isVarified", false));
		screen.findViewById(R.id.btCancel).performClick();
		// Cancel, and below it Back, both send the user to the home screen and finish the lock
		// screen.
		assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertTrue(screen.isFinishing());

		Activity back = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
		back.onBackPressed();
		assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertTrue(back.isFinishing());
	}

	/** Launcher, Settings tab, App Locker row, as a user taps through. */
	private Activity openAppLocker() {
		Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.rl_tab_setting).performClick();
		Activity setting = Robolectric.buildActivity(SettingHomeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		setting.findViewById(R.id.rl_app_locker).performClick();
		Intent locker = shadowOf(setting).getNextStartedActivity();
		assertEquals(AppLockerActivity.class.getName(), locker.getComponent().getClassName());
		// Clears everything the navigation started, so later checks see only what
		// AppLockerActivity and its dialogs start.
		shadowOf(app).clearNextStartedActivities();
		shadowOf(app).clearStartedServices();
		return Robolectric.buildActivity(AppLockerActivity.class, locker).setup().get();
	}

	/**
	 * Fakes a single running task whose top activity belongs to the package. It then builds a
	 * fresh service and delivers one start command, so nothing carries over between calls except
	 * the preferences.
	 */
	private void runServiceWithForeground(String packageName) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(packageName, packageName + ".Main");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		Robolectric.buildService(MyService.class, new Intent(app, MyService.class)).create().startCommand(0, 1);
	}

	/**
	 * A null old password or confirm skips that field, for dialogs where it is hidden. Idling the
	 * main looper afterwards runs any work the click posted.
	 */
	private static void submit(Dialog dialog, String old, String password, String confirm) {
		if (old != null) {
			((EditText) dialog.findViewById(R.id.ed_old_pass)).setText(old);
		}
		((EditText) dialog.findViewById(R.id.ed_new_pass)).setText(password);
		if (confirm != null) {
			((EditText) dialog.findViewById(R.id.ed_confirm_pass)).setText(confirm);
		}
		dialog.findViewById(R.id.btSetPass).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Checks the confirmation text, then presses OK so that dialog closes and the next lookup
	 * finds a fresh one.
	 */
	private static void assertRefused(String expected) {
		assertEquals(expected, message());
		dialog(DialogConfirmation.class).findViewById(R.id.btnOk).performClick();
	}

	private static String message() {
		return ((TextView) dialog(DialogConfirmation.class).findViewById(R.id.txtMessage)).getText().toString();
	}

	/**
	 * Searches the newest dialogs first and takes only one still showing. Without a match it fails
	 * the test instead of returning null.
	 */
	private static Dialog dialog(Class<? extends Dialog> type) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) {
				return shown.get(i);
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " showing");
	}

	/**
	 * Reads which drawable the first row's arrow background was created from.
	 */
	private static int lockIcon(ListView list) {
		return shadowOf(list.getChildAt(0).findViewById(R.id.img_arrow).getBackground()).getCreatedFromResId();
	}

	/**
	 * Idles first so loading posted to the main looper has run. The visibility check fails early
	 * if the list is still hidden.
	 */
	private static List<String> listedApps(Activity locker) {
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = locker.findViewById(R.id.mainListView);
		assertEquals(View.VISIBLE, list.getVisibility());
		shadowOf(list).populateItems();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			names.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_app_name)).getText().toString());
		}
		return names;
	}
}
